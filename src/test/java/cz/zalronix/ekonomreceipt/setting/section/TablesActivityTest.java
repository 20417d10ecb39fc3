/*
 * Works through the table settings ("Stoly") of a local shop: add one table, add a numbered range,
 * rename, delete, refuse to edit the first row, and finally delete all. Each time it checks that
 * the sale screen's table list shows the same rows. A table of another agenda is inserted first to
 * show that the list is filtered by agenda. The helpers share one path: sale menu to settings,
 * entry 5 to the tables screen, dialogs answered through ShadowDialog, and back to the sale screen
 * with its table list opened.
 */
package cz.zalronix.ekonomreceipt.setting.section;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import cz.zalronix.ekonomreceipt.AppRun;
import cz.zalronix.ekonomreceipt.LocalShop;
import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TablesActivityTest {

    /** Sale screen menu → "Nastavení". */
    private static Activity settings(Activity sale) throws Exception {
        shadowOf(sale).clickMenuItem(R.id.action_settings);
        return AppRun.follow(sale);
    }

    /** The settings entry "Stoly". */
    private static Activity tables(Activity settings) throws Exception {
        ((ListView) settings.findViewById(R.id.list_view)).performItemClick(null, 5, 5);
        return AppRun.follow(settings);
    }

    /**
     * Rows may be Table entities or other objects; tables give their name and anything else its
     * toString, so the settings list and the sale list both compare as plain name lists.
     */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            out.add(row instanceof Table ? ((Table) row).getName() : row.toString());
        }
        return out;
    }

    /** Types into the open dialog's fields in turn and presses "Uložit". */
    private static void save(int[] ids, String... texts) {
        // ids and texts pair by index, so texts needs at least as many entries as ids.
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int i = 0; i < ids.length; i++) ((EditText) dialog.findViewById(ids[i])).setText(texts[i]);
        dialog.findViewById(R.id.btn_dialog_create_save).performClick();
    }

    /** The positive button of the open question. */
    private static void yes() {
        // button1 is the positive button; idling lets the change reach the list before the next
        // check.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Back from the tables screen and from settings; returns the sale screen showing its table list. */
    private static Activity back(Activity tables, Activity settings) throws Exception {
        tables.finish();
        settings.onBackPressed();
        Activity sale = AppRun.follow(settings);
        // Opening the table list on the sale screen fills lv_tables, which the test reads next.
        shadowOf(sale).clickMenuItem(R.id.action_table);
        return sale;
    }

    @Test
    public void tablesAreAddedRenamedDeletedAndShownOnTheSaleScreen() throws Exception {
        Activity sale = LocalShop.setUp();
        AppDatabase db = AppDatabase.getAppDatabase(sale);
        // Inserted directly into the database; it is deleted right after the filter check so it
        // cannot affect later rows or the delete-all count.
        Table foreign = new Table("Cizí", "jiná agenda");
        db.tablesDao().insert(foreign);
        Activity settings = settings(sale);
        Activity tables = tables(settings);
        ListView list = tables.findViewById(R.id.lv_tables);
        // "Výdej" is the one table the shop already has.
        assertEquals(Arrays.asList("Výdej"), rows(list));                // not the table of another agenda
        db.tablesDao().delete(foreign);
        shadowOf(tables).clickMenuItem(R.id.action_add_single_table);
        save(new int[]{R.id.et_dialog_category_name}, "Bar");
        shadowOf(tables).clickMenuItem(R.id.action_add_multiple_tables);
        // The range 1 to 3 adds "Stůl 1" to "Stůl 3" after "Bar", giving the order Výdej, Bar,
        // Stůl 1, Stůl 2, Stůl 3; the positions clicked below follow this order.
        save(new int[]{R.id.et_table_name, R.id.et_from, R.id.et_to}, "Stůl", "1", "3");
        list.performItemClick(null, 3, 3);                               // "Stůl 2" renamed
        save(new int[]{R.id.et_dialog_category_name}, "Terasa");
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);   // "Bar" deleted
        yes();
        // After "Bar" is removed, position 0 is still "Výdej", which refuses the long click with a
        // toast.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);   // the first stays
        assertEquals("Nelze editovat!", ShadowToast.getTextOfLatestToast());
        List<String> expected = Arrays.asList("Výdej", "Stůl 1", "Terasa", "Stůl 3");
        assertEquals(expected, rows(list));
        sale = back(tables, settings);
        assertEquals(expected, rows((ListView) sale.findViewById(R.id.lv_tables)));

        settings = settings(sale);
        tables = tables(settings);
        // Delete-all empties both lists, including "Výdej", which a single long click refused to
        // edit.
        shadowOf(tables).clickMenuItem(R.id.action_delete_all_items);
        yes();
        assertEquals(0, rows((ListView) tables.findViewById(R.id.lv_tables)).size());
        sale = back(tables, settings);
        assertEquals(0, rows((ListView) sale.findViewById(R.id.lv_tables)).size());
    }
}
