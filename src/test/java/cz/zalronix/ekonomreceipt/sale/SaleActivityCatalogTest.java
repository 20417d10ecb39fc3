/*
 * Walks the catalogue of the sale screen through sorting, filtering, pricing, searching and
 * adding. Three items are set up: Čaj and Káva in the category Nápoje with favourite numbers 3 and
 * 1, Dort with no category, and Káva priced 40 in the price group Akce. Each step picks an option
 * from the menu popup or a side list and compares the name and price texts of the grid. Items
 * added along the way are checked as table lines, and the list view must show the same order as
 * the grid.
 */
package cz.zalronix.ekonomreceipt.sale;

import static cz.zalronix.ekonomreceipt.sale.SaleScreen.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cz.zalronix.ekonomreceipt.AppRun;
import cz.zalronix.ekonomreceipt.LocalShop;
import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.entities.Category;
import cz.zalronix.ekonomreceipt.database.entities.PriceCategory;
import cz.zalronix.ekonomreceipt.database.entities.PriceGroup;
import cz.zalronix.ekonomreceipt.database.entities.PriceItem;
import cz.zalronix.ekonomreceipt.other.Variables;

@RunWith(RobolectricTestRunner.class)
public class SaleActivityCatalogTest {

    /** J10: sorts, category filter (with uncategorised), price group, search without accents, Enter, tap and long press, list view. */
    @Test
    public void catalogueShowsSortsFiltersAndAdds() throws Exception {
        SaleActivity sale = (SaleActivity) LocalShop.setUp();
        Category drinks = new Category("Nápoje");
        drinks.setAgendaID(SaleActivity.access.getAgendaId());
        db().categoryDao().insert(drinks);
        PriceGroup action = new PriceGroup("Akce");
        action.setAgendaId(SaleActivity.access.getAgendaId());
        db().priceGroupDao().insert(action);
        PriceItem coffee = item("Káva", "101", 50, "21"), tea = item("Čaj", "102", 30, "21");
        item("Dort", "201", 80, "15");
        for (PriceItem p : new PriceItem[]{coffee, tea}) {
            p.setCategoryId(drinks.getId());
            p.setFavoriteNumber(p == tea ? 3 : 1);
            db().priceItemDao().update(p);
        }
        PriceCategory actionPrice = new PriceCategory();
        actionPrice.setProductId(coffee.getId());
        actionPrice.setPriceGroupId(action.getId());
        actionPrice.setValue(40);
        db().priceCategoryDao().insert(actionPrice);
        sale = reopen(sale);
        View grid = sale.findViewById(R.id.gw_catalog), list = sale.findViewById(R.id.list_view);
        // The default order is by name in Czech order, where Č comes after C and before D, so Čaj,
        // Dort, Káva.
        assertEquals(Arrays.asList("Čaj", "30.00", "Dort", "80.00", "Káva", "50.00"), AppRun.texts(grid));

        click(sale, R.id.cb_menu);
        tap(popup(sale), "Řadit Z–A", false);
        assertEquals(Arrays.asList("Káva", "50.00", "Dort", "80.00", "Čaj", "30.00"), AppRun.texts(grid));
        click(sale, R.id.cb_menu);
        tap(popup(sale), "Řadit podle oblíbenosti", false);
        // Higher favourite number comes first: tea 3, then coffee 1, then Dort, which has none
        // set.
        assertEquals(Arrays.asList("Čaj", "30.00", "Káva", "50.00", "Dort", "80.00"), AppRun.texts(grid));

        click(sale, R.id.cb_catalog);                // categories: all, Nápoje, uncategorised
        // Each category row is followed by its item count: all 3, Nápoje 2, uncategorised 1.
        assertEquals(Arrays.asList("Vše", "3", "Nápoje", "2", "Nezařazeno", "1"), AppRun.texts(list));
        tap(list, "Nápoje", false);
        assertEquals(Arrays.asList("Čaj", "30.00", "Káva", "50.00"), AppRun.texts(grid));
        click(sale, R.id.cb_catalog);
        tap(list, "Nezařazeno", false);
        assertEquals(Arrays.asList("Dort", "80.00"), AppRun.texts(grid));

        click(sale, R.id.cb_price_group);
        tap(list, "Akce", false);
        // With the group Akce only Káva changes, from 50 to 40, through its PriceCategory; the
        // others keep their base price.
        assertEquals(Arrays.asList("Čaj", "30.00", "Káva", "40.00", "Dort", "80.00"), AppRun.texts(grid));

        click(sale, R.id.cb_search);
        LocalShop.type(sale, R.id.et_search, "KAVA");
        idle();
        // "KAVA" matches Káva, so the search ignores both case and accents.
        assertEquals(Arrays.asList("Káva", "40.00"), AppRun.texts(grid));
        LocalShop.type(sale, R.id.et_search, "20");                       // by code
        idle();
        assertEquals(Arrays.asList("Dort", "80.00"), AppRun.texts(grid));
        LocalShop.type(sale, R.id.et_search, "20\n");                     // Enter adds the single match
        click(sale, R.id.btn_cancel_search);

        tap(grid, "Káva", false);
        tap(grid, "Čaj", true);                                          // long press asks the quantity
        ((EditText) dialog().findFocus()).setText("-");                  // not a number: nothing is added
        tap(dialog(), "Přidat", false);
        tap(grid, "Čaj", true);
        ((EditText) dialog().findFocus()).setText("3");
        tap(dialog(), "Přidat", false);
        // Lines keep the order they were added in: Dort by Enter, Káva at the group price 40, and
        // Čaj at 3 × 30 = 90. The "-" attempt added nothing.
        assertEquals("Dort 1.0 80.0;Káva 1.0 40.0;Čaj 3.0 90.0;", lines(Variables.actualTable));

        click(sale, R.id.cb_menu);
        tap(popup(sale), "Zobrazit seznam", false);
        assertEquals(Arrays.asList("Čaj", "30.00", "Káva", "40.00", "Dort", "80.00"), AppRun.texts(list));
    }
}
