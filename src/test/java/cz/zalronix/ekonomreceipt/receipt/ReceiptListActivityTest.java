/*
 * Drives the receipt list screen with 52 receipts: P1 to P51 on register POK1 and K1 on the card
 * register EUK. state() condenses the screen into the chosen register, the row count, the first
 * row, the last row's number and whether the load-more button shows. The assertions follow paging,
 * search by number, cancelling the search, restarting, switching register and opening a row.
 */
package cz.zalronix.ekonomreceipt.receipt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cz.zalronix.ekonomreceipt.AppRun;
import cz.zalronix.ekonomreceipt.LocalShop;
import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Receipt;

@RunWith(RobolectricTestRunner.class)
public class ReceiptListActivityTest {

    /** J24: the receipts of the chosen register, 50 at a time with "Načíst další", found by number, search cancelled, one opened. */
    @Test
    public void listsRegisterReceiptsFiftyAtATimeFindsAndOpensOne() throws Exception {
        Activity sale = Sales.shop("Rohlík", "15", 5);
        Sales.sell(sale, null, 0);                                       // P1
        AppDatabase db = AppDatabase.getAppDatabase(sale);
        Receipt sold = db.receiptDao().getByNumber("P1");
        // Copies the sold P1 fifty times as P2 to P51 on the same register, dated now. store gives
        // each copy a new id.
        for (int i = 2; i <= 51; i++) Sales.store(db, sold, "P" + i, sold.getRegisterId(), 0);
        // K1 goes on the card register, so POK1 holds 51 receipts and EUK holds 1.
        Sales.store(db, sold, "K1", db.registerDao().getRegisterByNumber(LocalShop.CARD_REGISTER).getId(), 0);

        shadowOf(sale).clickMenuItem(R.id.action_receipt);
        Activity list = AppRun.follow(sale);
        ListView rows = list.findViewById(R.id.list_view);
        TextView more = list.findViewById(R.id.btn_load_another_receipt);
        // Numbers sorted descending as text run P9, P8, P7, P6, P51, P50, P5, P49 … P11, P10, P1.
        // The first page of 50 therefore ends at P10, and P1 is the 51st.
        assertEquals("POK1: 50, P9 Bez EET 5.0 Kč ... P10, more", state(list));   // numbers sort as text
        more.performClick();
        // After "more" the one remaining receipt, P1, is appended and the button goes away.
        assertEquals("POK1: 51, P9 Bez EET 5.0 Kč ... P1", state(list));
        LocalShop.type(list, R.id.et_search, "P5");
        // "P5" matches P51, P50 and P5 only, because P15 and P25 do not contain it, and the text
        // order puts P51 first.
        assertEquals("POK1: 3, P51 Bez EET 5.0 Kč ... P5", state(list));
        list.findViewById(R.id.btn_cancel_search).performClick();        // cancel clears the search
        assertEquals("POK1: 50, P9 Bez EET 5.0 Kč ... P10, more", state(list));
        ((ReceiptListActivity) list).onRestart();                        // back from a receipt: the first page again
        assertEquals("POK1: 50, P9 Bez EET 5.0 Kč ... P10, more", state(list));
        more.performClick();
        assertEquals("POK1: 51, P9 Bez EET 5.0 Kč ... P1", state(list));
        ((Spinner) list.findViewById(R.id.spinner)).setSelection(1);
        // Idling the main looper runs the spinner's selection listener, which reloads the list for
        // EUK.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("EUK: 1, K1 Bez EET 5.0 Kč ... K1", state(list));

        // Clicking row 0 of EUK's list opens the receipt screen for K1.
        rows.performItemClick(null, 0, 0);
        Activity show = AppRun.follow(list);
        assertEquals("K1", ((TextView) show.findViewById(R.id.tv_number)).getText().toString());
    }

    /** The register chosen, the count, the first row and the last number, and "more" when the button shows. */
    private static String state(Activity list) {
        ListView rows = list.findViewById(R.id.list_view);
        // Only the number, up to the first space, is kept from the last row.
        String last = Sales.rows(rows).get(rows.getAdapter().getCount() - 1);
        // The button counts as shown when its layout height is above zero, not by its visibility.
        return ((Spinner) list.findViewById(R.id.spinner)).getSelectedItem() + ": " + rows.getAdapter().getCount() + ", "
                + Sales.rows(rows).get(0) + " ... " + last.substring(0, last.indexOf(' '))
                + (list.findViewById(R.id.btn_load_another_receipt).getLayoutParams().height > 0 ? ", more" : "");
    }
}
