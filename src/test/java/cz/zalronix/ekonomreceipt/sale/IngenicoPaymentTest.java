/*
 * Pays three times through a card terminal reached over a bound service and checks the outcome of
 * each attempt. The terminal's pay state and status decide what the sale screen does. A declined
 * answer and a lost connection each show their toast and leave no receipt saved. An approved
 * answer saves K1 with the terminal's duplicate text and prints it. The call log shows that all
 * three attempts log in and out.
 */
package cz.zalronix.ekonomreceipt.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cz.ingenico.ingpcl.services.IIngCZRemote;
import cz.zalronix.ekonomreceipt.LocalShop;
import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import stubs.server.PrinterServer;

@RunWith(RobolectricTestRunner.class)
public class IngenicoPaymentTest {

    @Test
    public void payAndPollThenTheReceiptWithTheTerminalsDuplicate() throws Exception {
        Activity sale = LocalShop.setUp();
        AppDatabase db = SumUpPaymentTest.toPayment(sale, 2);
        final StringBuffer calls = new StringBuffer();
        // One-element arrays let the test change the answer and the connection flag between
        // attempts while the anonymous Stub still reads them.
        final String[] answer = {"DECLINED"};
        final boolean[] lost = {false};                                  // the terminal drops the connection once paying
        IIngCZRemote.Stub terminal = new IIngCZRemote.Stub() {
            boolean paying;
            public int login(String pkg, String password) { paying = false; calls.append("login ").append(password); return 0; }
            // status reports 0 only after pay has run while lost is set; login clears paying, so
            // the next attempt starts out connected.
            public int status(String pkg) { return paying && lost[0] ? 0 : 1; }
            public void logout(String pkg) { calls.append(", logout; "); }
            public int pay(String pkg, String amount, String currency) { paying = true; calls.append(", pay ").append(amount).append(" ").append(currency); return 7; }
            public String payState(String pkg, int token) { return answer[0]; }
            public int verifySgn(String pkg, int token, boolean print) { return 0; }
            public int startTermInit(String pkg) { return 0; }
            public void setPrinterSettings(String pkg, int charsPerLine, String separator) { }
            public String duplicatePrint(String pkg, int token) { return "DUPLIKÁT " + token; }
        };
        // Robolectric gives this Stub as the binder to any bindService call for that component
        // name, so the sale code's calls land here.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("cz.ingenico.mposservice", "cz.ingenico.ingpcl.services.IngCZService"), terminal);
        PrinterServer.start(9100);
        try {
            sale.findViewById(R.id.btn_payment_bottom).performClick();                      // "Karta": declined
            LocalShop.settle();
            assertEquals(sale.getString(R.string.ingenico_payment_declined), ShadowToast.getTextOfLatestToast());
            lost[0] = true;
            sale.findViewById(R.id.btn_payment_bottom).performClick();                      // connection lost
            LocalShop.settle();
            assertEquals(sale.getString(R.string.ingenico_not_connected), ShadowToast.getTextOfLatestToast());
            assertEquals(0, db.receiptDao().getAllForTransfer().size());
            lost[0] = false;
            answer[0] = "APPROVED";
            sale.findViewById(R.id.btn_payment_bottom).performClick();
            LocalShop.settle();
            // pay returns token 7, and duplicatePrint with 7 gives "DUPLIKÁT 7", which must be
            // stored as the receipt's card message.
            assertEquals("DUPLIKÁT 7", db.receiptDao().getByNumber("K1").getCardMessage());
            assertTrue(new String(PrinterServer.received(), "UTF-8").contains("DUPLIKÁT 7"));
            // Each of the three attempts (declined, lost, approved) logs in with 1234, pays 12100
            // CZK and logs out.
            assertEquals("login 1234, pay 12100 CZK, logout; login 1234, pay 12100 CZK, logout; login 1234, pay 12100 CZK, logout; ", calls.toString());
        } finally {
            PrinterServer.stop();
        }
    }
}
