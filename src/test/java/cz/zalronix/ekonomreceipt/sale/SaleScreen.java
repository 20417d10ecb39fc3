package cz.zalronix.ekonomreceipt.sale;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import cz.zalronix.ekonomreceipt.AppRun;
import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.PriceItem;
import cz.zalronix.ekonomreceipt.database.entities.ReceiptItem;
import cz.zalronix.ekonomreceipt.database.entities.Table;
import cz.zalronix.ekonomreceipt.other.Methods;
import cz.zalronix.ekonomreceipt.other.ReceiptItemEditor;

/** The sale screen of the local shop (LocalShop): catalogue and tables made through the app's entities, and a user's taps. */
public class SaleScreen {

    /** A catalogue item of the current agenda, stored as the item editor stores it. */
    public static PriceItem item(String name, String code, double price, String vat) {
        PriceItem item = new PriceItem();
        item.setName(name);
        item.setSearchName(Methods.getSearchableString(name));
        item.setCode(code);
        item.setKey(code);
        item.setPrice(price);
        item.setVatRateValue(vat);
        item.setAgendaId(SaleActivity.access.getAgendaId());
        db().priceItemDao().insert(item);
        return item;
    }

    /** A table of the current agenda holding one piece of each item, as the tables screen and the sale screen store it. */
    public static Table table(String name, PriceItem... items) {
        Table table = new Table(name, SaleActivity.access.getAgendaId());
        for (PriceItem item : items) table.getReceiptItems().add(ReceiptItemEditor.create(item, ++SaleActivity.line, 1));
        db().tablesDao().insert(table);
        return table;
    }

    public static AppDatabase db() {
        return SaleActivity.db;
    }

    /** Opens the settings from the menu and goes back, as after changing the catalogue or tables: a new sale screen. */
    public static SaleActivity reopen(Activity sale) throws Exception {
        shadowOf(sale).clickMenuItem(R.id.action_settings);
        Activity settings = AppRun.follow(sale);
        settings.onBackPressed();
        return (SaleActivity) AppRun.follow(settings);
    }

    /** Hands the answer of a screen the sale screen started for a result back to it. */
    public static void answer(Activity sale, Activity screen) {
        shadowOf(sale).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    /** Taps the shown view with this text as a finger does: its own click, else the click on its row of a list or grid. */
    public static void tap(View root, String text, boolean longPress) {
        View v = find(root, text);
        if (longPress ? v.isLongClickable() : v.hasOnClickListeners()) {
            if (longPress) v.performLongClick(); else v.performClick();
        } else {
            while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int at = list.getPositionForView(v);
            if (longPress) list.getOnItemLongClickListener().onItemLongClick(list, v, at, at);
            else list.performItemClick(v, at, at);
        }
        idle();
    }

    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text, false);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The dialog on show. */
    public static View dialog() {
        idle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The window opened last (a popup menu). */
    public static View popup(Activity activity) {
        idle();
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        return views.get(views.size() - 1);
    }

    /** The lines of a table as stored, as "name quantity total;". */
    public static String lines(Table table) {
        return lines(db().tablesDao().getById(table.getId()).get(0).getReceiptItems());
    }

    public static String lines(List<ReceiptItem> items) {
        StringBuilder s = new StringBuilder();
        for (ReceiptItem i : items)
            s.append(i.getName()).append(' ').append(i.getQuantity()).append(' ').append(i.getTotalPriceWithVat()).append(';');
        return s.toString();
    }

    static View find(View v, String text) {
        if (v.isShown() && v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
