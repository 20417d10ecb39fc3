/*
 * Tests card payment through the SumUp API, with the receipt printed on a stub network printer.
 * The toPayment helper stores the terminal type and one 121 item, adds the item to the sale by
 * search and opens payment. The test then answers the login and checkout intents the screen
 * starts, first with a failed checkout and then with a successful one. Last, it checks the card
 * message stored on the receipt and the bytes the printer received.
 */
package cz.zalronix.ekonomreceipt.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sumup.merchant.Models.TransactionInfo;
import com.sumup.merchant.api.SumUpAPI;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cz.zalronix.ekonomreceipt.LocalShop;
import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Access;
import cz.zalronix.ekonomreceipt.database.entities.Company;
import cz.zalronix.ekonomreceipt.database.entities.PriceItem;
import cz.zalronix.ekonomreceipt.other.Variables;
import stubs.server.PrinterServer;

@RunWith(RobolectricTestRunner.class)
public class SumUpPaymentTest {

    /** Terminal type as the terminal settings store it; "Rohlík" for 121 Kč (21 %) found and put on the table; "Zaplatit". */
    static AppDatabase toPayment(Activity sale, int terminal) {
        // The terminal type is written before payment, in the preference file and key the terminal
        // settings use.
        sale.getSharedPreferences("ERE.PAYMENT.TERMINAL", Context.MODE_PRIVATE).edit().putInt("TERMINAL", terminal).apply();
        AppDatabase db = AppDatabase.getAppDatabase(sale);
        Access access = db.accessDao().getAccess(Variables.user.getAccessId());
        // The price already includes the 21 % VAT.
        PriceItem item = new PriceItem();                              // as the item editor stores it
        item.setKey("000000001");
        item.setName("Rohlík");
        item.setSearchName("rohlik");
        item.setKind("2");
        item.setVatRateValue("21");
        item.setPrice(121);
        item.setAgendaId(access.getAgendaId());
        db.priceItemDao().insert(item);
        Company company = db.companyDao().getCompany(access.getCompanyId());
        company.setStreet("Dlouhá 1");                                 // the receipt prints the address
        db.companyDao().update(company);
        LocalShop.type(sale, R.id.et_search, "rohlik");
        // The first call only filters the catalogue. The trailing newline in the second acts as
        // Enter and adds the one match.
        LocalShop.type(sale, R.id.et_search, "rohlik\n");              // Enter adds the single match
        ((SaleActivity) sale).btnPayment(null);                        // "Zaplatit"
        return db;
    }

    /**
     * Takes the next activity started for a result and checks its action and request code as one
     * string, so a failure shows both. The intent is returned so the caller can answer it.
     */
    static Intent started(Activity activity, String action, int requestCode) {
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action + " " + requestCode, next.intent.getAction() + " " + next.requestCode);
        return next.intent;
    }

    @Test
    public void loginAndCheckoutInCrownsThenTheReceiptWithTheCardMessage() throws Exception {
        Activity sale = LocalShop.setUp();
        AppDatabase db = toPayment(sale, 1);
        // The printer stub listens on port 9100 and is stopped in finally, even when an assertion
        // fails.
        PrinterServer.start(9100);
        try {
            sale.findViewById(R.id.btn_payment_bottom).performClick();                               // "Karta"
            // Login is request 2 and result 1 counts as logged in. The screen then starts checkout
            // as request 3, and result 2 makes it fail.
            shadowOf(sale).receiveResult(started(sale, SumUpAPI.ACTION_LOGIN, 2), 1, null);         // logged in
            shadowOf(sale).receiveResult(started(sale, SumUpAPI.ACTION_CHECKOUT, 3), 2, null);      // transaction failed
            assertEquals("Transakce neproběhla.", ShadowToast.getTextOfLatestToast());
            // A failed checkout leaves no receipt for transfer.
            assertEquals(0, db.receiptDao().getAllForTransfer().size());

            sale.findViewById(R.id.btn_payment_bottom).performClick();
            // Result 11 also leads on to checkout.
            shadowOf(sale).receiveResult(started(sale, SumUpAPI.ACTION_LOGIN, 2), 11, null);        // already logged in
            Intent checkout = started(sale, SumUpAPI.ACTION_CHECKOUT, 3);
            // The total goes as a serializable extra and the currency as a string; 121 matches the
            // item's price.
            assertEquals("121 CZK", checkout.getSerializableExtra("total") + " " + checkout.getStringExtra("currency"));
            shadowOf(sale).receiveResult(checkout, 1, new Intent().putExtra("tx-info",
                    new TransactionInfo("TX42", new BigDecimal("121"), "CZK", new TransactionInfo.Card("4242", "VISA"))));
            // K1 is the number of the first card receipt in this run.
            String stars = "********************************\n", message = db.receiptDao().getByNumber("K1").getCardMessage();
            assertEquals(stars + "Prodej schválen\nČástka: 121.0 CZK\nxxxx xxxx xxxx 4242\nTyp karty: VISA\nKód transakce: TX42\n" + stars, message);
            // The printed bytes, decoded as UTF-8, include the same card message.
            assertTrue(new String(PrinterServer.received(), "UTF-8").contains(message));
        } finally {
            PrinterServer.stop();
        }
    }
}
