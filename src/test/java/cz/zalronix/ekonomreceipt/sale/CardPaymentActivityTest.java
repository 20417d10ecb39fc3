/*
 * Drives one card sale on the sale screen: a 50.00 item is added to the catalogue, put on the
 * receipt and paid with "Karta". The card screen must show the total before it is confirmed. Then
 * three things are checked: the saved receipt K1, the bytes the PrinterServer on port 9100
 * received, and the card number line.
 */
package cz.zalronix.ekonomreceipt.sale;

import static cz.zalronix.ekonomreceipt.sale.SaleScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cz.zalronix.ekonomreceipt.AppRun;
import cz.zalronix.ekonomreceipt.LocalShop;
import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.entities.Receipt;
import cz.zalronix.ekonomreceipt.printer.PrintBuilder;
import stubs.server.PrinterServer;

@RunWith(RobolectricTestRunner.class)
public class CardPaymentActivityTest {

    /** J14: paid on an outside terminal; the receipt has the card number line, which moves on, and is printed. */
    @Test
    public void cardReceiptOnTheCardNumberLine() throws Exception {
        SaleActivity sale = (SaleActivity) LocalShop.setUp();
        item("Káva", "101", 50, "21");
        // The item was written after the screen was built, so the screen is reopened before its
        // catalogue tile is tapped.
        sale = reopen(sale);
        tap(sale, "Káva");
        tap(sale, "Zaplatit");
        PrinterServer.start(9100);
        try {
            tap(sale, "Karta");
            Activity card = AppRun.follow(sale);
            assertEquals("50.00", ((TextView) card.findViewById(R.id.tv_card_total)).getText().toString());
            card.findViewById(R.id.btn_card_confirm).performClick();
            answer(sale, card);
            Receipt receipt = db().receiptDao().getByNumber("K1");
            assertEquals("Karta 50.0 EUK", receipt.getPaymentType() + " " + receipt.getTotalPriceWithVat() + " " + receipt.getRegisterValue());
            assertTrue(new String(PrinterServer.received(), "UTF-8").contains(new PrintBuilder(sale).createReceipt(receipt)));
        } finally {
            PrinterServer.stop();
        }
        // K1 took number 1 of the card line, so its next number reads "2"; this check runs after
        // the printer has been stopped.
        assertEquals("2", db().numberLineDao().getNumberLine(SaleActivity.registerAccessCard.getNumberLineId()).getNumber());
    }
}
