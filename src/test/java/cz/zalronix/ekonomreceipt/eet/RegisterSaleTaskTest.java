/*
 * Runs a whole cash sale with EET on, end to end under Robolectric, against the stub EET and
 * printer servers. The test finishes the setup wizard and imports a freshly generated certificate
 * on the cash-record screen. It then inserts one priced item and sells it twice through sell():
 * first with the stub EET server up, then with it stopped. Finally it restarts the stub and
 * relaunches the app to accept the offered resend. sell() captures each printout into a shared
 * one-slot array, and the finally block stops every server even when an assertion fails.
 */
package cz.zalronix.ekonomreceipt.eet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cz.zalronix.ekonomreceipt.AppRun;
import cz.zalronix.ekonomreceipt.LocalShop;
import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.EET;
import cz.zalronix.ekonomreceipt.database.entities.PriceItem;
import cz.zalronix.ekonomreceipt.database.entities.Receipt;
import cz.zalronix.ekonomreceipt.eet.certificate.CertificateImportTest;
import cz.zalronix.ekonomreceipt.eet.certificate.CertificateLoaderTest;
import cz.zalronix.ekonomreceipt.other.Variables;
import cz.zalronix.ekonomreceipt.sale.CashPaymentActivity;
import cz.zalronix.ekonomreceipt.sale.SaleActivity;
import cz.zalronix.ekonomreceipt.setting.section.CashRecordActivity;
import stubs.server.EetServer;
import stubs.server.PrinterServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterSaleTaskTest {
    /**
     * Holds the generated .p12 file for the duration of the test.
     */
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    /** Sells the catalogue's one item for cash and returns the receipt once the sale screen has saved it and printed (the print in printed[0]). */
    private static Receipt sell(SaleActivity sale, String number, String[] printed) throws Exception {
        ((GridView) sale.findViewById(R.id.gw_catalog)).performItemClick(null, 0, 0);
        sale.btnPayment(null);                                                 // "Zaplatit"
        sale.findViewById(R.id.btn_payment_top).performClick();               // "Hotovost"
        // The payment button starts CashPaymentActivity; its intent is reused both to build the
        // keypad screen and to route its result back.
        Intent pay = shadowOf(sale).getNextStartedActivity();
        Activity keypad = Robolectric.buildActivity(CashPaymentActivity.class, pay).setup().get();
        keypad.findViewById(R.id.btn_print).performClick();
        // Cleared after the keypad closes and before its result reaches the sale screen, so the
        // captured bytes belong to this sale only.
        PrinterServer.reset();
        // Delivers the keypad's result code and intent to the sale screen as the framework would
        // on return.
        shadowOf(sale).receiveResult(pay, shadowOf(keypad).getResultCode(), shadowOf(keypad).getResultIntent());
        AppDatabase db = AppDatabase.getAppDatabase(sale);
        // Polls until a receipt with this number is stored; reading it earlier would return null.
        LocalShop.until(() -> db.receiptDao().getByNumber(number) != null);
        // Newlines are dropped so a label and its value split across print lines can still be
        // found with contains.
        printed[0] = new String(PrinterServer.received(), "UTF-8").replace("\n", "");
        return db.receiptDao().getByNumber(number);
    }

    /** J18: a cash sale with EET on is registered with its FIK, kept as offline with its codes when the stand-in is down, printed, and resent later as a repeat. */
    @Test
    public void cashSaleIsRegisteredKeptOfflineAndResent() throws Exception {
        // Both stubs are started before any screen, since the wizard and the sale reach them.
        AppRun.startServers();
        PrinterServer.start(9100);
        try {
            Activity wizard = LocalShop.wizard();
            LocalShop.type(wizard, R.id.et_street, "Dlouhá 1");               // the receipt prints the street
            // fill completes the wizard's fields and the right button finishes it; follow returns
            // the screen it opened, whose context reaches the database.
            LocalShop.fill(wizard).findViewById(R.id.btn_right).performClick();
            AppDatabase db = AppDatabase.getAppDatabase(AppRun.follow(wizard));
            CashRecordActivity cash = Robolectric.setupActivity(CashRecordActivity.class);
            LocalShop.type(cash, R.id.et_prefix_cash, "0");                   // receipt numbers "01", "02": a leading zero
            // The certificate is generated on the fly and locked with the shared test password.
            CertificateImportTest.importCertificate(cash, CertificateLoaderTest.p12(tmp.getRoot()), CertificateLoaderTest.PASSWORD);
            PriceItem bread = new PriceItem();
            bread.setName("Chléb");
            bread.setKey("1");
            bread.setUnit("ks");
            bread.setVatRateValue("21");
            bread.setPrice(121);
            // The item gets the agenda of the signed-in user's access, so the sale screen's
            // catalogue shows it as its one entry.
            bread.setAgendaId(db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId());
            db.priceItemDao().insert(bread);
            SaleActivity sale = Robolectric.setupActivity(SaleActivity.class);  // the catalogue with the bread
            String[] printed = new String[1];

            Receipt sent = sell(sale, "01", printed);
            // The EET row is looked up by the GUID stored on the receipt, and must carry the same
            // BKP and PKP.
            EET row = db.eetDao().getById(sent.getEETGuid());
            assertEquals(sent.getBKP(), row.getBkp());
            assertEquals(sent.getPKP(), row.getPkp());
            // The stub holds exactly one accepted sale at this point; its value is the FIK it
            // issued.
            String fik = EetServer.sales().values().iterator().next();          // the stand-in accepted the sale
            // With a FIK present, the print shows BKP and FIK but not the PKP.
            assertTrue(printed[0].contains("BKP: " + sent.getBKP()) && printed[0].contains("FIK: " + fik) && !printed[0].contains(sent.getPKP()));
            // The three values are joined so a single assertion checks them, e.g. "abc abc O" for
            // FIK "abc" and state "O".
            assertEquals(fik + " " + fik + " O", sent.getFIK() + " " + row.getFik() + " " + row.getState());
            assertTrue(sent.isRegistered() && !sent.isOffline() && sent.getEetDate() != null);
            assertEquals(sale.getString(R.string.have_fik), sent.getResult());

            // With the stub down, the second sale cannot be registered and must be kept offline.
            EetServer.stop();
            Receipt offline = sell(sale, "02", printed);
            assertTrue(offline.isOffline() && offline.getBKP() != null && printed[0].contains("BKP: " + offline.getBKP()));
            // An offline send leaves the EET row without a result.
            assertNull(db.eetDao().getById(offline.getEETGuid()).getResult());
            assertEquals(sale.getString(R.string.fik_not_registered), offline.getResult());

            // The address the restarted stub returns becomes the EET URL the app uses.
            Variables.EET_PLAYGROUND_URL = EetServer.start(0);
            Variables.START_OF_APP = true;                                      // the app starts again and offers the resend
            AppRun.launch();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            String done = sale.getString(R.string.success_retry_registered) + ": 1";   // only the offline sale is resent
            LocalShop.until(() -> done.equals(ShadowToast.getTextOfLatestToast()));
            // The restarted stub starts empty, so its one sale is the resend.
            assertEquals(1, EetServer.sales().size());
            row = db.eetDao().getById(offline.getEETGuid());
            assertTrue(row.getSales().contains(" prvni_zaslani=\"false\""));       // a repeat with the number and codes of the first send
            // The receipt number without its first character: "02" gives "2", the prefix "0" typed
            // on the cash-record screen being removed.
            assertTrue(row.getSales().contains(" porad_cis=\"" + offline.getNumber().substring(1) + "\""));
            assertTrue(row.getSales().contains(">" + offline.getBKP() + "</bkp>"));
            Receipt late = db.receiptDao().get(offline.getId());
            // The FIK from the new stub is now on the receipt, and the row keeps state "O".
            assertEquals(EetServer.sales().values().iterator().next() + " O", late.getFIK() + " " + row.getState());
            assertTrue(late.isRegistered() && late.isOffline());                // registered late, still marked offline
        } finally {
            // Runs even when an assertion fails, so the ports are released for later tests.
            PrinterServer.stop();
            AppRun.stopServers();
        }
    }
}
