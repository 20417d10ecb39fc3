/*
 * Checks a partial payment with a discount on a cash sale that needs a customer. Two Dort at 6000
 * and two Káva at 50 go to payment, one Káva is taken off, and 10 % is applied: (12000 + 50) × 0.9
 * = 10845.00. Cash is refused with a toast until a customer is entered, because the total is at
 * least 10 000. Receipt P1 then holds the customer, a discount of 0.1 and the discounted lines,
 * while the unpaid Káva stays on the table.
 */
package cz.zalronix.ekonomreceipt.sale;

import static cz.zalronix.ekonomreceipt.sale.SaleScreen.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cz.zalronix.ekonomreceipt.AppRun;
import cz.zalronix.ekonomreceipt.LocalShop;
import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.entities.Receipt;
import cz.zalronix.ekonomreceipt.other.Variables;

@RunWith(RobolectricTestRunner.class)
public class SaleActivityPaymentTest {

    /** J12: part of a line paid, a discount, and the customer that a total from 10 000 on requires. */
    @Test
    public void partPaidWithDiscountAndCustomer() throws Exception {
        SaleActivity sale = (SaleActivity) LocalShop.setUp();
        item("Dort", "201", 6000, "15");
        item("Káva", "101", 50, "21");
        sale = reopen(sale);
        for (String name : new String[]{"Dort", "Dort", "Káva", "Káva"}) tap(sale, name);
        tap(sale, "Zaplatit");
        ListView payment = sale.findViewById(R.id.lv_payment_items);
        payment.getChildAt(1).findViewById(R.id.btn_minus).performClick();  // one Káva of two now
        tap(sale, "Sleva");
        ((EditText) dialog().findViewById(R.id.et_dialog_discount_percentage)).setText("10");
        tap(dialog(), "Použít", false);
        assertEquals("10845.00", ((TextView) sale.findViewById(R.id.tv_input_bar_p)).getText().toString());

        tap(sale, "Hotovost");
        assertEquals("Od 10 000 Kč je nutné zadat odběratele", ShadowToast.getTextOfLatestToast());
        tap(sale, "Odběratel");
        Activity customer = AppRun.follow(sale);
        LocalShop.type(customer, R.id.et_subscriber_name, "Jan Novák");
        tap(customer, "Uložit");
        answer(sale, customer);
        tap(sale, "Hotovost");
        Activity cash = AppRun.follow(sale);
        // Zaplaceno is tapped without typing any amount received.
        tap(cash, "Zaplaceno");
        answer(sale, cash);

        Receipt receipt = db().receiptDao().getByNumber("P1");
        assertEquals("Jan Novák 0.1 10845.0", receipt.getSubscriberName() + " " + receipt.getDiscount() + " " + receipt.getTotalPriceWithVat());
        // Each line is discounted on its own: Dort 2 × 6000 × 0.9 = 10800.0 and Káva 50 × 0.9 =
        // 45.0.
        assertEquals("Dort 2.0 10800.0;Káva 1.0 45.0;", lines(receipt.getItems()));
        assertEquals("Káva 1.0 50.0;", lines(Variables.actualTable));   // the rest stays at its price
    }
}
