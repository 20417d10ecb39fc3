/*
 * Checks editing receipt lines on the sale screen and printing the kitchen order. Káva and Čaj are
 * added, and Káva is raised to 2 with the row buttons. The order is then printed to the
 * PrinterServer on port 9100. After that, Čaj is edited into a return of 2 at 25 and Káva is
 * deleted from its row. Delete all empties the table and sets the total to 0.00.
 */
package cz.zalronix.ekonomreceipt.sale;

import static cz.zalronix.ekonomreceipt.sale.SaleScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cz.zalronix.ekonomreceipt.LocalShop;
import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.other.Variables;
import stubs.server.PrinterServer;

@RunWith(RobolectricTestRunner.class)
public class SaleActivityReceiptTest {

    /** J11: +1 and −1, kitchen order to the network printer, a line edited to a return at another price, delete, delete all. */
    @Test
    public void receiptLinesEditedOrderedAndDeleted() throws Exception {
        SaleActivity sale = (SaleActivity) LocalShop.setUp();
        item("Káva", "101", 50, "21");
        item("Čaj", "102", 30, "15");
        sale = reopen(sale);
        tap(sale, "Káva");
        tap(sale, "Čaj");
        ListView lines = sale.findViewById(R.id.lv_receipt_items);
        // The first row is Káva; after its menu button, the clicks +, + and − leave 1 + 2 − 1 = 2.
        // idle runs the posted updates after each click.
        for (int button : new int[]{R.id.ibtn_menu, R.id.ibtn_plus, R.id.ibtn_plus, R.id.ibtn_minus}) {
            lines.getChildAt(0).findViewById(button).performClick();
            idle();
        }
        assertEquals("Káva 2.0 100.0;Čaj 1.0 30.0;", lines(Variables.actualTable));

        PrinterServer.start(9100);
        try {
            shadowOf(sale).clickMenuItem(R.id.action_print_order);
            // Each item line is 32 characters wide, like the dashes: "Káva" plus "2.0"
            // right-aligned in 28, and "Čaj" plus "1.0" right-aligned in 29.
            assertTrue(new String(PrinterServer.received(), "UTF-8").contains(String.format("Objednávka\nVýdej\n%s\nKáva%28s\nČaj%29s\n", "--------------------------------", "2.0", "1.0")));
        } finally {
            PrinterServer.stop();
        }

        tap(lines, "Čaj", false);                                        // the edit dialog
        ((EditText) dialog().findViewById(R.id.et_quantity)).setText("2");
        dialog().findViewById(R.id.rb_return).performClick();
        ((EditText) dialog().findViewById(R.id.et_price)).setText("25");
        tap(dialog(), "Uložit", false);
        // A return makes both quantity and sum negative: −2 × 25 = −50.0.
        assertEquals("Káva 2.0 100.0;Čaj -2.0 -50.0;", lines(Variables.actualTable));
        lines.getChildAt(0).findViewById(R.id.ibtn_delete).performClick();
        assertEquals("Čaj -2.0 -50.0;", lines(Variables.actualTable));
        shadowOf(sale).clickMenuItem(R.id.action_delete_all_items);
        tap(dialog(), "Smazat", false);
        assertEquals("", lines(Variables.actualTable));
        assertEquals("0.00", ((TextView) sale.findViewById(R.id.tv_input_bar)).getText().toString());
    }
}
