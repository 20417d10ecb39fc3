/*
 * Drives certificate import through the screens and offers two helpers that other tests reuse.
 * importCertificate walks the chain: the screen's button, then CertificateFinder, then the system
 * picker answered with a file Uri, then CertificateImport, where the password is typed.
 * cashRegister resolves the signed-in user's cash register through the access tables. The test
 * imports from the setup wizard's EET tab, refusing a wrong password first. After finishing the
 * wizard it checks that the register is linked to the stored certificate with EET active.
 */
package cz.zalronix.ekonomreceipt.eet.certificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Switch;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cz.zalronix.ekonomreceipt.AppRun;
import cz.zalronix.ekonomreceipt.LocalShop;
import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Register;
import cz.zalronix.ekonomreceipt.other.Variables;

@RunWith(RobolectricTestRunner.class)
public class CertificateImportTest {
    /**
     * Holds the generated .p12 file.
     */
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    /** Taps the screen's certificate button, answers the system's file picker with the .p12 and types the password on the import screen, which it returns. */
    public static Activity importCertificate(Activity screen, File p12, String password) {
        screen.findViewById(R.id.btn_choose_certificate).performClick();
        // The certificate button starts CertificateFinder; it is built from that exact intent.
        Activity finder = Robolectric.buildActivity(CertificateFinder.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // The finder asks the system to pick a file for a result; the test answers with RESULT_OK
        // and a file Uri to the .p12.
        shadowOf(finder).receiveResult(shadowOf(finder).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(p12)));
        // After the pick, the finder starts CertificateImport, which is built from that intent.
        Activity importer = Robolectric.buildActivity(CertificateImport.class, shadowOf(finder).getNextStartedActivity()).setup().get();
        LocalShop.type(importer, R.id.et_cert_password, password);
        importer.findViewById(R.id.btn_cert_import).performClick();
        // The import screen is returned so the caller can retype the password or check whether it
        // closed.
        return importer;
    }

    /** The cash register of the signed-in user's access. */
    public static Register cashRegister(Context context) {
        AppDatabase db = AppDatabase.getAppDatabase(context);
        // Resolves the chain user access, then cash register access id, then register access row,
        // then register id, then register; a null link anywhere throws NullPointerException.
        return db.registerDao().getRegister(db.registerAccessDao().get(db.accessDao().getAccess(Variables.user.getAccessId()).getCashRegisterAccess()).getRegisterId());
    }

    /** J5 from the setup wizard's EET tab: a wrong password is refused, the right one stores the certificate, links it to the cash register and turns EET on. */
    @Test
    public void certificateImportedInSetupWizard() throws Exception {
        Activity wizard = LocalShop.fill(LocalShop.wizard());
        wizard.findViewById(R.id.btn_left).performClick();                 // back to the EET tab
        wizard.findViewById(R.id.btn_left).performClick();
        ((Switch) wizard.findViewById(R.id.s_eet)).setChecked(true);
        File p12 = CertificateLoaderTest.p12(tmp.getRoot());

        // "spatne" does not match the file's password.
        Activity importer = importCertificate(wizard, p12, "spatne");
        assertEquals(wizard.getString(R.string.cert_import_wrong_password), ShadowToast.getTextOfLatestToast());
        // On a wrong password the import screen stays open, so the same screen can be retried.
        assertFalse(importer.isFinishing());
        LocalShop.type(importer, R.id.et_cert_password, CertificateLoaderTest.PASSWORD);
        importer.findViewById(R.id.btn_cert_import).performClick();
        assertTrue(importer.isFinishing());
        // The success toast replaces the wrong-password one.
        assertEquals(wizard.getString(R.string.import_cert), ShadowToast.getTextOfLatestToast());
        // The wizard now shows the imported file's name among its visible texts.
        assertTrue(AppRun.texts(wizard.getWindow().getDecorView()).contains("eet.p12"));
        assertTrue(wizard.findViewById(R.id.btn_test_eet).isShown());      // Test EET offered at once

        // Two steps forward from the EET tab bring the wizard back to its last page.
        LocalShop.next(wizard);
        LocalShop.next(wizard);
        wizard.findViewById(R.id.btn_right).performClick();                // "Hotovo"
        Activity sale = AppRun.follow(wizard);
        // The register is read through the screen the wizard opened, after the wizard has saved
        // everything.
        Register register = cashRegister(sale);
        assertEquals(LocalShop.CASH_REGISTER, register.getNumber());
        assertTrue(register.isEetActive());
        assertEquals("eet.p12", register.getCertName());
        // CertificateLoaderTest shows that this field holds the Base64 private key, so a non-null
        // value means the key was stored.
        assertNotNull(AppDatabase.getAppDatabase(sale).certificateDao().getById(register.getCertificateId()).getPassword());
    }
}
