/*
 * Changes every option of the "Ostatní" settings screen for a local shop. It checks what lands in
 * the ERE.Setting.Other preferences and in the access's print header and footer. It then returns
 * to the sale screen to see the settings take effect: adding the item must not vibrate, the line
 * editor must lock the price, and paying must offer only cash. The receipt sent to a PrinterServer
 * on port 9100 must carry the header and footer. Today's report must start at the picked time.
 */
package cz.zalronix.ekonomreceipt.setting.section;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import cz.zalronix.ekonomreceipt.AppRun;
import cz.zalronix.ekonomreceipt.LocalShop;
import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Access;
import cz.zalronix.ekonomreceipt.database.entities.Company;
import cz.zalronix.ekonomreceipt.database.entities.PriceItem;
import cz.zalronix.ekonomreceipt.other.Variables;
import cz.zalronix.ekonomreceipt.reports.ReportActivity;
import cz.zalronix.ekonomreceipt.sale.SaleActivity;

import java.util.Calendar;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.PrinterServer;

@RunWith(RobolectricTestRunner.class)
public class OtherActivityTest {

    @Test
    public void settingsAreStoredAndTakeEffectOnTheSaleScreenReceiptAndReport() throws Exception {
        Activity sale = LocalShop.setUp();
        AppDatabase db = AppDatabase.getAppDatabase(sale);
        PriceItem item = new PriceItem();                                // a catalogue item of the shop
        item.setKey("1");
        item.setName("Rohlík");
        item.setSearchName("rohlik");
        item.setUnit("ks");
        item.setVatRateValue("15");
        item.setPrice(5);
        // Tied to the current access's agenda so the sale screen's catalogue shows it at position
        // 0, where it is clicked later.
        item.setAgendaId(db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId());
        db.priceItemDao().insert(item);
        // The company row is loaded through the access's company id, edited and updated before any
        // screen opens.
        Company company = db.companyDao().getCompany(db.accessDao().getAccess(Variables.user.getAccessId()).getCompanyId());
        company.setStreet("Dlouhá 1");                                  // the receipt prints the address
        company.setCity("Brno");
        db.companyDao().update(company);

        shadowOf(sale).clickMenuItem(R.id.action_settings);
        // Each navigation step is a click followed by AppRun.follow on the screen that started the
        // next one.
        Activity settings = AppRun.follow(sale);
        ((ListView) settings.findViewById(R.id.list_view)).performItemClick(null, 8, 8);   // "Ostatní"
        Activity other = AppRun.follow(settings);
        // every switch turned over (the last four are the online user's section)
        for (int id : new int[]{R.id.cb_sale, R.id.cb_edit_dialog, R.id.cb_vibrate_on_add_price_item, R.id.cb_test_mode_eet,
                R.id.cb_import_catalog, R.id.cb_export_receipt, R.id.cb_export_receipt_on_saving, R.id.cb_send_receipts})
            other.findViewById(id).performClick();
        ((Spinner) other.findViewById(R.id.sp_payment_type)).setSelection(1);                 // "Hotově"
        // Tapping the report start field opens a TimePickerDialog; the time is set on the dialog
        // and confirmed, as a user would.
        other.findViewById(R.id.tv_report_from).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(6, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LocalShop.type(other, R.id.et_print_header, "Pekárna Novák, Dlouhá 1");
        LocalShop.type(other, R.id.et_print_footer, "Děkujeme za nákup");
        // Idling lets queued UI work finish before the stored values are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Wrapping getAll() in a TreeMap sorts the keys, upper case before lower case in String
        // order, so toString yields one fixed line. Each switch click flips a default: sale,
        // EDIT_DIALOG and VIBRATE_ON_ADD end false and the rest true. payment_type holds the
        // spinner index 1. TIME_FROM keeps the zero-padded text "06:30".
        assertEquals("{EDIT_DIALOG=false, EXPORT_ON_SAVING=true, EXPORT_RECEIPT=true, IMPORT_CATALOG=true, SEND_RECEIPTS_REPORT=true, "
                        + "TEST_MODE_EET=true, TIME_FROM=06:30, VIBRATE_ON_ADD=false, payment_type=1, sale=false}",
                new TreeMap<>(other.getSharedPreferences("ERE.Setting.Other", Context.MODE_PRIVATE).getAll()).toString());
        // Header and footer are not in the preferences map; they are saved on the access row,
        // re-read here from the database.
        Access access = db.accessDao().getAccess(Variables.user.getAccessId());
        assertEquals("Pekárna Novák, Dlouhá 1|Děkujeme za nákup", access.getPrintHeader() + "|" + access.getPrintFooter());

        // Finishing the section and pressing back in settings returns to the sale screen, which is
        // then checked against the new settings.
        other.finish();
        settings.onBackPressed();
        sale = AppRun.follow(settings);
        ((GridView) sale.findViewById(R.id.gw_catalog)).performItemClick(null, 0, 0);        // adds "Rohlík" without vibrating
        // The Vibrator shadow reports no vibration, since VIBRATE_ON_ADD is false.
        assertFalse(shadowOf((Vibrator) sale.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        ListView lines = sale.findViewById(R.id.lv_receipt_items);
        // Clicking the line's name opens the line editor dialog.
        lines.getAdapter().getView(0, null, lines).findViewById(R.id.tv_item_name).performClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        assertFalse(editor.findViewById(R.id.et_price).isEnabled());                        // the price is locked
        // android.R.id.button2 is the dialog's negative button, closing the editor without
        // changes.
        editor.findViewById(android.R.id.button2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ((SaleActivity) sale).btnPayment(null);                                               // "Zaplatit"
        assertEquals(View.INVISIBLE, sale.findViewById(R.id.ll_buttons_top).getVisibility());  // no discount and subscriber row
        assertEquals(View.INVISIBLE, sale.findViewById(R.id.btn_payment_top).getVisibility());
        Button cash = sale.findViewById(R.id.btn_payment_bottom);                             // cash only
        assertEquals(sale.getString(R.string.cash), cash.getText().toString());
        // The listener must be up before paying, because the receipt is printed once the payment
        // result arrives.
        PrinterServer.start(9100);
        try {
            cash.performClick();
            // Paying starts an activity for a result; replaying its intent with RESULT_OK lets
            // SaleActivity continue to printing.
            Intent payment = shadowOf(sale).getNextStartedActivityForResult().intent;
            shadowOf(sale).receiveResult(payment, Activity.RESULT_OK, new Intent());          // the cash screen confirms
            // The whole printout is the assertion message, so a failure shows what was actually
            // printed.
            String printed = new String(PrinterServer.received(), "UTF-8");
            assertTrue(printed, printed.contains("Pekárna Novák, Dlouhá 1") && printed.contains("Děkujeme za nákup"));
        } finally {
            // In finally, so the listener on 9100 is stopped even when an assertion fails.
            PrinterServer.stop();
        }

        shadowOf(sale).clickMenuItem(R.id.action_today_report);
        AppRun.follow(sale);
        Calendar from = Calendar.getInstance();
        // ReportActivity.dateFrom is read after the report screen has opened.
        from.setTime(ReportActivity.dateFrom);
        // Hour and minute are joined without padding, so the stored "06:30" is expected as "6:30".
        assertEquals("6:30", from.get(Calendar.HOUR_OF_DAY) + ":" + from.get(Calendar.MINUTE));
    }
}
