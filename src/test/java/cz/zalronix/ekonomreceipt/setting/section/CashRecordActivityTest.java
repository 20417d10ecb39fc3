/*
 * Tests the cash-register settings screen against stub servers: its number series, register id,
 * establishment id, EET switch, certificate import and the Test EET button. A stored receipt
 * P000000001 makes number 1 clash. A card terminal id set first lets the test check that the two
 * ids must differ. Each valid change is read back from the database. The screen is then opened
 * again to check that the EET state persists, and Test EET is run with the stub EET server up and
 * then down.
 */
package cz.zalronix.ekonomreceipt.setting.section;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Switch;
import android.widget.TextView;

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
import cz.zalronix.ekonomreceipt.database.entities.Receipt;
import cz.zalronix.ekonomreceipt.database.entities.Register;
import cz.zalronix.ekonomreceipt.eet.certificate.CertificateImportTest;
import cz.zalronix.ekonomreceipt.eet.certificate.CertificateLoaderTest;
import stubs.server.EetServer;

@RunWith(RobolectricTestRunner.class)
public class CashRecordActivityTest {
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Reads the text shown in a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks Test EET and polls until the toast shows the expected answer. The assertion repeats
     * the check so a timeout fails with both texts shown.
     */
    private static void testEet(Activity cash, int answer) throws Exception {
        cash.findViewById(R.id.btn_test_eet).performClick();
        LocalShop.until(() -> cash.getString(answer).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(cash.getString(answer), ShadowToast.getTextOfLatestToast());
    }

    /** J31 with J5 and J6: number series, register id, establishment, EET switch, certificate and Test EET of the cash register. */
    @Test
    public void cashRegisterSettings() throws Exception {
        AppRun.startServers();
        try {
            AppDatabase db = AppDatabase.getAppDatabase(LocalShop.setUp());
            Receipt used = new Receipt();
            used.setNumber("P000000001");
            db.receiptDao().insert(used);
            // Sets the card terminal id first, so the cash register id TERM1 can be refused later.
            LocalShop.type(Robolectric.setupActivity(CardRecordActivity.class), R.id.et_terminal_id, "TERM1");
            CashRecordActivity cash = Robolectric.setupActivity(CashRecordActivity.class);
            // The screen first shows the ids the setup wizard stored, with EET off.
            assertEquals(LocalShop.CASH_REGISTER + " " + LocalShop.ESTABLISHMENT + " false", text(cash, R.id.et_id_cash_register) + " "
                    + text(cash, R.id.et_id_establishment) + " " + ((Switch) cash.findViewById(R.id.s_eet)).isChecked());   // the register as the wizard stored it

            LocalShop.type(cash, R.id.et_number_cash, "000000001");          // used: warned, leaving refused
            assertTrue(cash.findViewById(R.id.tv_warning_cash).isShown());
            cash.onBackPressed();
            assertFalse(cash.isFinishing());
            // The stored number line keeps only the digits, without the P prefix.
            LocalShop.type(cash, R.id.et_number_cash, "0000000025");         // cut to 10 characters with "P"
            assertEquals("P000000002", ((TextView) cash.findViewById(R.id.tv_show_document_number_cash)).getText().toString());
            assertEquals("000000002", db.numberLineDao().getNumberLine(cash.numberLine_cash.getId()).getNumber());

            LocalShop.type(cash, R.id.et_id_cash_register, "TERM1");         // the card terminal's id
            assertEquals("ID pokladny musí být jiné než číslo evidence pro karetní platby", ShadowToast.getTextOfLatestToast());
            // After the refusal the register keeps its old id.
            assertEquals(LocalShop.CASH_REGISTER, db.registerDao().getRegister(cash.register.getId()).getNumber());
            LocalShop.type(cash, R.id.et_id_cash_register, "POK2");
            LocalShop.type(cash, R.id.et_id_establishment, "12");
            assertEquals("12", db.registerDao().getRegister(cash.register.getId()).getIdEstablishment());

            ((Switch) cash.findViewById(R.id.s_eet)).setChecked(true);
            // The import screen finishes once the certificate is loaded and stored.
            assertTrue(CertificateImportTest.importCertificate(cash, CertificateLoaderTest.p12(tmp.getRoot()), CertificateLoaderTest.PASSWORD).isFinishing());
            assertTrue(cash.findViewById(R.id.btn_test_eet).isShown());       // at once after the import
            ((Switch) cash.findViewById(R.id.s_eet)).setChecked(false);        // EET off reaches the register
            // Turning EET off is stored on the register at once.
            assertFalse(db.registerDao().getRegister(cash.register.getId()).isEetActive());
            ((Switch) cash.findViewById(R.id.s_eet)).setChecked(true);
            Register register = db.registerDao().getRegister(cash.register.getId());
            assertEquals("POK2", register.getNumber());
            assertTrue(register.isEetActive());
            assertEquals("eet.p12", register.getCertName());
            // The register's certificate id points at a stored certificate row.
            assertEquals(register.getCertificateId(), db.certificateDao().getById(register.getCertificateId()).getId());
            cash.onBackPressed();
            assertTrue(cash.isFinishing());

            // A new activity reads the stored state, so the switch and button show what was saved.
            cash = Robolectric.setupActivity(CashRecordActivity.class);      // opened again: EET on, Test EET offered
            assertTrue(((Switch) cash.findViewById(R.id.s_eet)).isChecked());
            assertTrue(cash.findViewById(R.id.btn_test_eet).isShown());
            testEet(cash, R.string.eet_test_ok);
            // With the EET server stopped, the same test reports the offline answer.
            EetServer.stop();
            testEet(cash, R.string.eet_test_offline);
        } finally {
            // Stops the stub servers even when an assertion fails.
            AppRun.stopServers();
        }
    }
}
