package cz.zalronix.ekonomreceipt.receipt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.robolectric.Robolectric;

import cz.zalronix.ekonomreceipt.AppRun;
import cz.zalronix.ekonomreceipt.LocalShop;
import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Company;
import cz.zalronix.ekonomreceipt.database.entities.PriceItem;
import cz.zalronix.ekonomreceipt.database.entities.Receipt;
import cz.zalronix.ekonomreceipt.other.Variables;
import cz.zalronix.ekonomreceipt.sale.AddSubscriberActivity;
import cz.zalronix.ekonomreceipt.sale.CashPaymentActivity;
import cz.zalronix.ekonomreceipt.sale.SaleActivity;
import stubs.server.PrinterServer;

/** Receipts of the local shop (LocalShop) made as its user makes them: the sale screen's cash payment. */
public class Sales {

    /** The shop's sale screen with catalogue items "name", "VAT rate" (21 or 15), price, ... stored as the item editor stores them. */
    public static Activity shop(Object... items) throws Exception {
        Activity sale = LocalShop.setUp();
        AppDatabase db = AppDatabase.getAppDatabase(sale);
        Company company = db.companyDao().getCompany(db.accessDao().getAccess(Variables.user.getAccessId()).getCompanyId());
        company.setStreet("Lipová 12");                                // the address, as the company settings store it
        company.setCity("Brno");
        company.setZipCode("60200");
        db.companyDao().update(company);
        for (int i = 0; i < items.length; i += 3) {
            PriceItem item = new PriceItem();
            item.setKey(String.valueOf(i));
            item.setName((String) items[i]);
            item.setUnit("ks");
            item.setVatRateValue((String) items[i + 1]);
            item.setKind(items[i + 1].equals("21") ? "2" : "1");        // as the editor sets it for 21 % and 15 %
            item.setPrice((Integer) items[i + 2]);
            item.setAgendaId(db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId());
            db.priceItemDao().insert(item);
        }
        shadowOf(sale).clickMenuItem(R.id.action_settings);            // back from the settings: the catalogue reloaded
        Activity settings = AppRun.follow(sale);
        settings.onBackPressed();
        return AppRun.follow(settings);
    }

    /** Taps the catalogue items at these positions, "Zaplatit", the customer form (when a name is given), "Hotovost" and "Tisk" on the cash screen. */
    public static void sell(Activity sale, String customer, int... items) throws Exception {
        GridView catalogue = sale.findViewById(R.id.gw_catalog);
        for (int i : items) catalogue.performItemClick(null, i, i);
        ((SaleActivity) sale).btnPayment(null);
        if (customer != null) {
            ((SaleActivity) sale).btnAddSubscriber(null);
            Intent form = shadowOf(sale).getNextStartedActivity();
            Activity subscriber = Robolectric.buildActivity(AddSubscriberActivity.class, form).setup().get();
            LocalShop.type(subscriber, R.id.et_subscriber_ico, "12345678");
            LocalShop.type(subscriber, R.id.et_subscriber_name, customer);
            subscriber.findViewById(R.id.btn_save).performClick();
            shadowOf(sale).receiveResult(form, shadowOf(subscriber).getResultCode(), shadowOf(subscriber).getResultIntent());
        }
        sale.findViewById(R.id.btn_payment_top).performClick();
        Intent pay = shadowOf(sale).getNextStartedActivity();
        Activity cash = Robolectric.buildActivity(CashPaymentActivity.class, pay).setup().get();
        cash.findViewById(R.id.btn_print).performClick();
        shadowOf(sale).receiveResult(pay, shadowOf(cash).getResultCode(), shadowOf(cash).getResultIntent());
        LocalShop.until(() -> !Variables.isPaymentMode);               // saved (with EET on, once EET has answered)
    }

    /** Stores a sold receipt again under another number and register, some hours back, as the sale screen stores receipts. */
    public static void store(AppDatabase db, Receipt sold, String number, String registerId, int hoursBack) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.HOUR_OF_DAY, -hoursBack);
        sold.setId(UUID.randomUUID().toString());
        sold.setNumber(number);
        sold.setRegisterId(registerId);
        sold.setExposeDate(date.getTime());
        db.receiptDao().insert(sold);
    }

    /** What the network printer (PrinterServer) got since the last call; waits for it to arrive. */
    public static String printed() throws Exception {
        LocalShop.until(() -> PrinterServer.received().length > 0);
        String text = new String(PrinterServer.received(), "UTF-8");
        PrinterServer.reset();
        return text;
    }

    /** The rows of a list as a user reads them: each row's texts joined by spaces. */
    public static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(text(list.getAdapter().getView(i, null, list)));
        return rows;
    }

    private static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        String text = "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String child = text(((ViewGroup) v).getChildAt(i));
            text += text.isEmpty() || child.isEmpty() ? child : " " + child;
        }
        return text;
    }
}
