/*
 * Follows a first start with an online account against the Online stub, whose servers are stopped
 * after each test. A wrong password keeps the login screen and shows an alert, while the right one
 * opens EOLSetupActivity. There the test picks registers, gives register P1 a certificate
 * generated on the fly, and runs Test EET until its success toast appears. It then checks which
 * cash and card registers the access points to, finishes setup into SaleActivity and imports the
 * catalogue, whose names and prices must appear on screen.
 */
package cz.zalronix.ekonomreceipt.ekonomOnline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import cz.zalronix.ekonomreceipt.AppRun;
import cz.zalronix.ekonomreceipt.LocalShop;
import cz.zalronix.ekonomreceipt.Online;
import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Access;
import cz.zalronix.ekonomreceipt.database.entities.Certificate;
import cz.zalronix.ekonomreceipt.database.entities.Register;
import cz.zalronix.ekonomreceipt.eet.certificate.CertificateLoader;
import cz.zalronix.ekonomreceipt.eet.certificate.CertificateLoaderTest;
import cz.zalronix.ekonomreceipt.firstSetup.EOLSetupActivity;
import cz.zalronix.ekonomreceipt.other.Variables;
import cz.zalronix.ekonomreceipt.sale.SaleActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J7: first start with an online account; Test EET from the access tab. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void stop() {
        // Runs after each test, even a failed one, so the stub servers never outlive it.
        AppRun.stopServers();
    }

    @Test
    public void newOnlineUserSignsInImportsAndSetsUp() throws Exception {
        Online.start();
        // The yes button on the first-start screen leads to the login screen.
        Activity login = Online.click(AppRun.launch(), R.id.btn_yes);
        LocalShop.type(login, R.id.et_account_name, "pekarna");
        LocalShop.type(login, R.id.et_name, "novak");
        LocalShop.type(login, R.id.et_password, "Rohlik");
        // A rejected login leaves the same activity in front.
        assertEquals(login, Online.click(login, R.id.btn_login));
        assertEquals(login.getString(R.string.wrong_username_or_password),
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        LocalShop.type(login, R.id.et_password, "Rohlik.2024");
        Activity setup = Online.click(login, R.id.btn_login);
        assertTrue(setup instanceof EOLSetupActivity);
        View tab = setup.getWindow().getDecorView();
        AppDatabase db = AppDatabase.getAppDatabase(setup);
        Online.pickRegisters(tab, 0, 1, 1);
        // The access for this user and the fixed id, read again after the register choice changes.
        Access access = db.accessDao().getAccess(Variables.user.getId(), "5b1e7c2a-41d0-4c8e-9f3a-0c6d2e8b1a01");
        // No cash register access is set at this point.
        assertNull(access.getCashRegisterAccess());
        // This time the loader gets a real context, unlike the loader test.
        Certificate certificate = new CertificateLoader().loadCertificate(setup, CertificateLoaderTest.p12(tmp.getRoot()), CertificateLoaderTest.PASSWORD);
        db.certificateDao().insert(certificate);
        Register p1 = db.registerDao().getRegister("c7a10001-0000-4000-8000-00000000a001");   // P1 with EET on
        p1.setEetActive(true);
        // The certificate must be inserted first, since the register only stores its id.
        p1.setCertificateId(certificate.getId());
        db.registerDao().update(p1);
        Online.pickRegisters(tab, 0, 1, 2);
        // The button tests EET for the cash register now chosen, which is P1.
        setup.findViewById(R.id.btn_test_eet).performClick();                 // Test EET of the cash register chosen
        // Polls until the success toast shows; the next line re-asserts it so a timeout fails with
        // a clear message.
        LocalShop.until(() -> setup.getString(R.string.eet_test_ok).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(setup.getString(R.string.eet_test_ok), ShadowToast.getTextOfLatestToast());
        access = db.accessDao().getAccess(Variables.user.getId(), "5b1e7c2a-41d0-4c8e-9f3a-0c6d2e8b1a01");
        // The chain from access to register matches the cashRegister helper in
        // CertificateImportTest.
        assertEquals("P1", db.registerDao().getRegister(db.registerAccessDao().get(access.getCashRegisterAccess()).getRegisterId()).getNumber());
        assertEquals("K1", db.registerDao().getRegister(db.registerAccessDao().get(access.getCardRegisterAccess()).getRegisterId()).getNumber());

        // Two right presses leave setup for the sale screen.
        Activity sale = Online.click(Online.click(setup, R.id.btn_right), R.id.btn_right);
        assertTrue(sale instanceof SaleActivity);
        // Finishing setup stores setup_complete in the "ERE" preferences.
        assertTrue(sale.getSharedPreferences("ERE", 0).getBoolean("setup_complete", false));
        List<String> texts = AppRun.texts(Online.click(sale, R.id.btn_import_catalog).getWindow().getDecorView());
        // Prices appear with two decimals, e.g. "40.00"; on failure the message lists every text
        // found.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Rohlík", "3.08", "Chléb kmínový", "47.23", "Káva espresso", "40.00")));
    }
}
