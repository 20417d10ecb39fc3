/*
 * Exercises the catalogue screen through its UI. The static helpers read the topmost dialog, pick
 * dialog lines, type into the name dialog, confirm warnings, long-press rows and read a list's
 * adapter rows. catalog and reopen move between the sale screen and the catalogue. Each dialog
 * step idles the main looper so the screen has handled the last tap before the next read. The
 * tests start from a local shop set up through the wizard and add rows partly through dialogs and
 * partly straight into the database. They then check both the lists on screen and the stored rows.
 */
package cz.zalronix.ekonomreceipt.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cz.zalronix.ekonomreceipt.AppRun;
import cz.zalronix.ekonomreceipt.LocalShop;
import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.PriceItem;
import cz.zalronix.ekonomreceipt.other.Variables;
import cz.zalronix.ekonomreceipt.sale.SaleActivity;

@RunWith(RobolectricTestRunner.class)
public class CatalogActivityTest {

    /** The dialog on top, after the screen has handled what the last tap posted. */
    static AlertDialog dialog() {
        // Without idling, a dialog shown from a posted step would not yet be the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        // The cast assumes the latest dialog is a support AlertDialog; any other kind throws
        // ClassCastException.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Picks a line of the dialog's list (the FAB's "new" choice, a category's edit/delete). */
    static void choose(int which) {
        // The index is passed as both position and id.
        dialog().getListView().performItemClick(null, which, which);
    }

    /** Types a name into the category/price group dialog and saves it. */
    static void name(String name) {
        AlertDialog d = dialog();
        ((EditText) d.findViewById(R.id.et_dialog_category_name)).setText(name);
        // The save button is a view inside the dialog's own layout, not the dialog's positive
        // button, so it is clicked through findViewById.
        d.findViewById(R.id.btn_dialog_create_save).performClick();
        // Idling after the save lets the screen store the name and refresh its list before the
        // test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void confirm() {
        // Used for the delete warnings. Idling afterwards lets the deletion and the list refresh
        // run before the next assertion.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void longPress(ListView list, int pos) {
        // The listener is called directly with a null view, so the row need not be laid out; a
        // list without a long-click listener throws NullPointerException.
        list.getOnItemLongClickListener().onItemLongClick(list, null, pos, pos);
    }

    static List<Object> rows(ListView list) {
        List<Object> rows = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        // A list with no adapter gives an empty list instead of throwing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) rows.add(adapter.getItem(i));
        return rows;
    }

    /** The sale screen's menu "Katalog". */
    static Activity catalog(Activity sale) throws Exception {
        // Clicking the menu item only records the started intent; follow builds the catalogue
        // activity from it.
        shadowOf(sale).clickMenuItem(R.id.action_catalog);
        return AppRun.follow(sale);
    }

    /** Back to the sale screen and into the catalogue again: the lists come from the database anew. */
    static Activity reopen(Activity catalog) throws Exception {
        // If back started nothing, follow returns the catalogue itself, and the assertion below
        // fails.
        catalog.onBackPressed();
        Activity sale = AppRun.follow(catalog);
        assertTrue(sale instanceof SaleActivity);
        return catalog(sale);
    }

    /** J21: categories added, renamed and deleted; items listed by category; an item and then the whole catalogue deleted. */
    @Test
    public void categoriesAndItems() throws Exception {
        Activity catalog = catalog(LocalShop.setUp());
        catalog.findViewById(R.id.fab).performClick();
        // The FAB's dialog lists the item first and the category second.
        choose(1);                                                       // "Kategorie"
        name("Pečivo");
        AppDatabase db = AppDatabase.getAppDatabase(catalog);
        // Items are inserted under the agenda of the current user's access, the same agenda the
        // category dialog stored under.
        String agenda = db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId();
        // get(0) is the only stored category, the one just created through the dialog.
        item(db, agenda, "Chléb", db.categoryDao().getAll(agenda).get(0).getId());
        item(db, agenda, "Rohlík", null);                               // as the editor stores "Nezařazeno"
        item(db, agenda, "Chléb", null);                                // a second item of the same name

        // Reopening is needed because the items went straight into the database, and the lists
        // already on screen do not show them.
        catalog = reopen(catalog);
        ListView categories = catalog.findViewById(R.id.lv_category), items = catalog.findViewById(R.id.lv_price_items);
        // The two fixed rows come first, then the stored categories, so position 2 is Pečivo.
        assertEquals("[Vše, Nezařazeno, Pečivo]", rows(categories).toString());
        categories.performItemClick(null, 2, 2);
        assertEquals("[Chléb]", rows(items).toString());
        categories.performItemClick(null, 1, 1);                        // "Nezařazeno"
        // Both uncategorised items are listed in insertion order.
        assertEquals("[Rohlík, Chléb]", rows(items).toString());
        categories.performItemClick(null, 0, 0);
        // The first row lists every item in insertion order, both Chléb rows included.
        assertEquals("[Chléb, Rohlík, Chléb]", rows(items).toString());

        longPress(categories, 2);
        choose(0);                                                       // "Upravit"
        name("Chleba");
        assertEquals("[Vše, Nezařazeno, Chleba]", rows(categories).toString());
        // The rename reaches the database as well as the list.
        assertEquals("Chleba", db.categoryDao().getAll(agenda).get(0).getName());
        longPress(categories, 2);
        choose(1);                                                       // "Smazat", then the warning
        confirm();
        assertEquals("[Vše, Nezařazeno]", rows(categories).toString());
        // The category table of the agenda is empty after the delete.
        assertTrue(db.categoryDao().getAll(agenda).isEmpty());

        // The item list still shows all items (position 0 was clicked last), so position 2 is the
        // second Chléb. Deleting it leaves [Chléb, Rohlík].
        longPress(items, 2);
        confirm();
        assertEquals("[Chléb, Rohlík]", rows(items).toString());
        // Position 0 is now the first Chléb, which leaves Rohlík as the single stored item.
        longPress(items, 0);
        confirm();
        assertEquals("[Rohlík]", rows(items).toString());
        assertEquals(1, db.priceItemDao().getAll(agenda).size());

        shadowOf(catalog).clickMenuItem(R.id.action_delete_catalog);
        confirm();
        assertTrue(db.priceItemDao().getAll(agenda).isEmpty());
        catalog.onBackPressed();
        // Back from the catalogue still leads to the sale screen after the whole catalogue is
        // gone.
        assertTrue(AppRun.follow(catalog) instanceof SaleActivity);
    }

    /**
     * Stores an item with only name, agenda and category set; a null category is how an
     * uncategorised item is kept.
     */
    static void item(AppDatabase db, String agenda, String name, String categoryId) {
        PriceItem item = new PriceItem();
        item.setName(name);
        item.setAgendaId(agenda);
        item.setCategoryId(categoryId);
        db.priceItemDao().insert(item);
    }

    /** J22: price groups added, renamed and deleted on the second tab, then with the whole catalogue. */
    @Test
    public void priceGroups() throws Exception {
        Activity catalog = catalog(LocalShop.setUp());
        ((ViewGroup) ((ViewGroup) catalog.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // On this tab the FAB opens the name dialog straight away, with no choice to pick first.
        catalog.findViewById(R.id.fab).performClick();
        name("Zaměstnanci");
        ListView groups = catalog.findViewById(R.id.lv_price_group);
        View empty = ((View) groups.getParent()).findViewById(R.id.tv_empty);   // "Žádné cenové úrovně"
        // Rows and visibility are joined into one string so a single assertion checks both: the
        // empty text is hidden once a group exists.
        assertEquals("[Zaměstnanci] " + View.INVISIBLE, rows(groups) + " " + empty.getVisibility());
        catalog.findViewById(R.id.fab).performClick();
        name("Akce");
        catalog = reopen(catalog);
        groups = catalog.findViewById(R.id.lv_price_group);
        assertEquals("[Zaměstnanci, Akce]", rows(groups).toString());
        // A plain click on a group opens the rename dialog, while a long press asks to delete it.
        groups.performItemClick(null, 0, 0);
        name("Personál");
        assertEquals("[Personál, Akce]", rows(groups).toString());
        longPress(groups, 0);
        confirm();
        assertEquals("[Akce]", rows(groups).toString());

        shadowOf(catalog).clickMenuItem(R.id.action_delete_catalog);
        confirm();
        // The empty text is looked up again through the list's parent after the catalogue is
        // deleted.
        empty = ((View) groups.getParent()).findViewById(R.id.tv_empty);
        shadowOf(Looper.getMainLooper()).idle();
        // AppRun.texts reads what is shown rather than the adapter, so the check covers the empty
        // list together with the visible empty text.
        assertEquals("[] " + View.VISIBLE, AppRun.texts(groups) + " " + empty.getVisibility());     // what the tab shows
    }
}
