/*
 * Drives the sale screen's table list under Robolectric. Two tables are stored through the
 * SaleScreen helpers, and the screen is reopened so it reads them. The list is then checked after
 * a name filter, after a long-press move of one table's lines into another, and after opening a
 * table. Assertions read the rendered texts or the stored table lines, and each helper runs the
 * main looper before they check.
 */
package cz.zalronix.ekonomreceipt.sale;

import static cz.zalronix.ekonomreceipt.sale.SaleScreen.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cz.zalronix.ekonomreceipt.AppRun;
import cz.zalronix.ekonomreceipt.LocalShop;
import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.entities.PriceItem;
import cz.zalronix.ekonomreceipt.database.entities.Table;

@RunWith(RobolectricTestRunner.class)
public class SaleActivityTablesTest {

    /** J9: the table list with state and name filter, moving a table's items to another by long press, opening one. */
    @Test
    public void tablesListFilterMoveAndOpen() throws Exception {
        SaleActivity sale = (SaleActivity) LocalShop.setUp();
        // Two lines share the coffee item, so the move below has a line to merge into.
        PriceItem coffee = item("Káva", "101", 50, "21"), tea = item("Čaj", "102", 30, "21");
        Table one = table("Stůl 1", coffee, tea), two = table("Stůl 2", coffee);
        // reopen returns a new SaleActivity, and every later step must use it rather than the
        // activity setUp returned.
        sale = reopen(sale);
        shadowOf(sale).clickMenuItem(R.id.action_table);
        idle();
        View tables = sale.findViewById(R.id.lv_tables);
        // The list flattens to pairs of name and state text; the first pair is a row that is not
        // one of the stored tables.
        assertEquals(Arrays.asList("Výdej", "Volno", "Stůl 1", "Obsazeno", "Stůl 2", "Obsazeno"), AppRun.texts(tables));
        LocalShop.type(sale, R.id.et_search_table, "2");
        idle();
        assertEquals(Arrays.asList("Stůl 2", "Obsazeno"), AppRun.texts(tables));
        // Clearing the filter brings back every row, so the long press can find Stůl 1.
        LocalShop.type(sale, R.id.et_search_table, "");
        idle();

        tap(tables, "Stůl 1", true);                                    // "Přesun Stůl 1 do": Výdej, Stůl 2
        tap(dialog(), "Stůl 2", false);
        // The source table is stored with no lines once its items are moved.
        assertEquals("", lines(one));
        // Stůl 2 already held one coffee, so the moved coffee merges into quantity 2 at 2 × 50 =
        // 100.0, while tea is appended as its own line at 30.0.
        assertEquals("Káva 2.0 100.0;Čaj 1.0 30.0;", lines(two));
        assertEquals(Arrays.asList("Výdej", "Volno", "Stůl 1", "Volno", "Stůl 2", "Obsazeno"), AppRun.texts(tables));

        tap(tables, "Stůl 2", false);
        assertEquals(View.VISIBLE, sale.findViewById(R.id.rl_catalog).getVisibility());
        assertEquals(Arrays.asList("2.0", "Káva", "2.0 x ", "100.00", "1.0", "Čaj", "1.0 x ", "30.00"), AppRun.texts(sale.findViewById(R.id.lv_receipt_items)));
        // The subtitle names the opened table and the agenda.
        assertEquals("Stůl 2, Agenda", sale.getSupportActionBar().getSubtitle());
    }
}
