/*
 * Runs one online user through a restart, a sign-out and three sign-in attempts against stub EET
 * and online-service servers. A sale made while the EET server is stopped gets no EET reply.
 * Signing out then sends that sale to EET, exports the receipt and opens the login screen with the
 * name filled in. The sign-in part checks that a failed price-list import leaves the sign-in flag
 * off, and that without a network a wrong password is refused. Servers are stopped after the test
 * whether it passes or fails.
 */
package cz.zalronix.ekonomreceipt.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.widget.TextView;

import cz.zalronix.ekonomreceipt.AppRun;
import cz.zalronix.ekonomreceipt.LocalShop;
import cz.zalronix.ekonomreceipt.Online;
import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Access;
import cz.zalronix.ekonomreceipt.database.entities.Certificate;
import cz.zalronix.ekonomreceipt.database.entities.Register;
import cz.zalronix.ekonomreceipt.eet.certificate.CertificateLoader;
import cz.zalronix.ekonomreceipt.ekonomOnline.LoginActivity;
import cz.zalronix.ekonomreceipt.other.Variables;
import stubs.server.EetServer;
import stubs.server.EolServer;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J8: later start of an online user, sign-out, sign-in again online and offline. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {
    /**
     * The agenda id the stub service knows; the access is pointed back to it after the failing
     * sign-in.
     */
    private static final String AGENDA = "5b1e7c2a-41d0-4c8e-9f3a-0c6d2e8b1a01";

    /**
     * Holds the generated keystore and is removed after the test.
     */
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void stop() {
        AppRun.stopServers();
    }

    @Test
    public void laterStartSignOutAndSignIn() throws Exception {
        Online.start();
        Activity a = Online.setUp("novak", "Rohlik.2024");
        // EET on for the cash register; the sale is made while the EET service is down
        File p12 = new File(tmp.getRoot(), "eet.p12");
        // The JDK's keytool writes a new RSA key pair into a PKCS12 store, and waitFor blocks
        // until it exits, because the loader reads the file on the next line.
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA", "-dname", "CN=CZ26145731",
                "-storetype", "PKCS12", "-keystore", p12.getPath(), "-storepass", "heslo1").start().waitFor();
        Certificate c = new CertificateLoader().loadCertificate(a, p12, "heslo1");
        AppDatabase db = AppDatabase.getAppDatabase(a);
        db.certificateDao().insert(c);
        // The register stored by the online setup gets EET switched on with the new certificate,
        // so the next sale is sent to EET.
        Register r = db.registerDao().getRegister("c7a10001-0000-4000-8000-00000000a001");
        r.setEetActive(true);
        r.setCertificateId(c.getId());
        db.registerDao().update(r);
        // The EET server is down for the sale and restarted afterwards on port 0. Its new URL
        // replaces the playground one, so only a later send can reach it.
        EetServer.stop();
        Online.sell(a);
        Variables.EET_PLAYGROUND_URL = EetServer.start(0);

        // a later start takes the stored login
        Variables.user = null;
        // Clearing the user and flagging an app start makes launch act as a fresh start, which has
        // to restore the user from the stored login.
        Variables.START_OF_APP = true;
        a = AppRun.launch();
        assertTrue(a instanceof SaleActivity);
        assertEquals("novak", Variables.user.getEolName());

        // Both the export and import switches are turned on before signing out.
        a.getSharedPreferences("ERE.Setting.Other", 0).edit().putBoolean("EXPORT_RECEIPT", true).putBoolean("IMPORT_CATALOG", true).apply();
        shadowOf(a).clickMenuItem(R.id.action_sign_out);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the background work that the sign-out confirmation starts.
        Online.settle();
        // Exactly one sale reached EET: the one made while the service was down.
        assertEquals(1, EetServer.sales().size());
        assertEquals("P240000003", EolServer.receipts(AGENDA).get(2).get("doklad"));
        assertTrue(db.receiptDao().getByNumber("P240000003").isExported());
        // The FIK stored on the receipt equals the one the stub EET server answered with.
        assertEquals(EetServer.sales().values().iterator().next(), db.receiptDao().getByNumber("P240000003").getFIK());
        Activity login = AppRun.follow(a);
        assertTrue(login instanceof LoginActivity);
        assertEquals("novak", ((TextView) login.findViewById(R.id.et_name)).getText().toString());

        // signed in, but the service refuses the agenda's price list: the sign-in flag goes with the failed import
        Access access = db.accessDao().getAccess(db.userDao().getAll().get(0).getAccessId());
        // An agenda id the stub does not know makes the price-list import fail.
        access.setAgendaId("gone");
        db.accessDao().update(access);
        LocalShop.type(login, R.id.et_password, "Rohlik.2024");
        // Online.click returns the activity shown afterwards, so getting the login screen back
        // means sign-in did not go through.
        assertEquals(login, Online.click(login, R.id.btn_login));
        assertEquals("Agenda nenalezena", ShadowToast.getTextOfLatestToast());
        assertFalse(Variables.signIn);
        access.setAgendaId(AGENDA);
        db.accessDao().update(access);

        // offline only the stored password lets the user in
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // A wrong password is refused with the no-internet message.
        LocalShop.type(login, R.id.et_password, "Rohlik");
        assertEquals(login, Online.click(login, R.id.btn_login));
        assertEquals("Nejste připojeni k internetu pro stažení Vašich dat", ShadowToast.getTextOfLatestToast());
        LocalShop.type(login, R.id.et_password, "Rohlik.2024");
        // The stored password lets the user in with no network.
        assertTrue(Online.click(login, R.id.btn_login) instanceof SaleActivity);
    }
}
