/*
 * Runs a cash sale with a returned bottle through the sale screen and the cash screen. Two coffees
 * at 50 and one bottle at 3 marked as a return give 2 × 50 − 3 = 97.00. Typing "2" and "00" gives
 * 200 received and 103.00 to return. Receipt P1 is then checked in the database and against the
 * printed bytes, the cash number line must read 2, and the table must be empty. A last sale
 * without a return checks that the payment title drops its return note.
 */
package cz.zalronix.ekonomreceipt.sale;

import static cz.zalronix.ekonomreceipt.sale.SaleScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cz.zalronix.ekonomreceipt.AppRun;
import cz.zalronix.ekonomreceipt.LocalShop;
import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.entities.Receipt;
import cz.zalronix.ekonomreceipt.other.Variables;
import cz.zalronix.ekonomreceipt.printer.PrintBuilder;
import stubs.server.PrinterServer;

@RunWith(RobolectricTestRunner.class)
public class CashPaymentActivityTest {

    /** J13: cash paid with change; the receipt numbered from the cash line with the company data (no address), saved and printed; the line moves on. */
    @Test
    public void cashReceiptNumberedSavedAndPrinted() throws Exception {
        SaleActivity sale = (SaleActivity) LocalShop.setUp();
        item("Káva", "101", 50, "21");
        item("Láhev", "900", 3, "21");
        sale = reopen(sale);
        tap(sale, "Káva");
        tap(sale, "Káva");
        tap(sale, "Láhev");
        tap(sale.findViewById(R.id.lv_receipt_items), "Láhev", false);  // a returned bottle
        // The return option of the edit dialog turns the bottle line negative, which is why the
        // payment title mentions returns.
        dialog().findViewById(R.id.rb_return).performClick();
        tap(dialog(), "Uložit", false);
        tap(sale, "Zaplatit");
        TextView title = sale.findViewById(R.id.text_p);
        assertEquals("Položky k úhradě (včetně vratek)", title.getText().toString());

        PrinterServer.start(9100);
        try {
            tap(sale, "Hotovost");
            Activity cash = AppRun.follow(sale);
            tap(cash, "2");
            tap(cash, "00");
            // subList(1, 6) skips the first text on the screen and keeps the total, the received
            // label and amount, and the change label and amount.
            assertEquals(Arrays.asList("97.00", "Přijato", "200", "Vrátit", "103.00"), AppRun.texts(cash.getWindow().getDecorView()).subList(1, 6));
            tap(cash, "Zaplaceno");
            answer(sale, cash);
            Receipt receipt = db().receiptDao().getByNumber("P1");
            assertEquals(97, receipt.getTotalPriceWithVat(), 0);
            assertEquals(LocalShop.NAME + LocalShop.IC + LocalShop.DIC + "Výdej", receipt.getCompanyName() + receipt.getCompanyIc() + receipt.getCompanyDic() + receipt.getDescription());
            String printed = new String(PrinterServer.received(), "UTF-8");
            assertTrue(printed.contains(new PrintBuilder(sale).createReceipt(receipt)));
            assertTrue(!printed.contains("null null"));                     // the company's city and postcode were left empty in the wizard
        } finally {
            PrinterServer.stop();
        }
        assertEquals("2", db().numberLineDao().getNumberLine(SaleActivity.registerAccessCash.getNumberLineId()).getNumber());
        assertEquals("", lines(Variables.actualTable));

        tap(sale, "Káva");                                              // the next receipt has no return
        tap(sale, "Zaplatit");
        // The same title view is read again, since the sale screen was not reopened; with no
        // return line the bracketed suffix is gone.
        assertEquals("Položky k úhradě", title.getText().toString());
    }
}
