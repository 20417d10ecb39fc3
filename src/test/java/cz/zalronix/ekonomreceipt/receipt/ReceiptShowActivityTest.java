/*
 * Exercises the receipt detail screen without EET. It covers the header and VAT breakdown shown,
 * printing again, e-mail, a cancellation refused on repeat, a print refused for an EET error, and
 * copying the items back to the sale screen. open() is also used by the EET test. A stub network
 * printer on port 9100 runs for each test, and Sales.printed reads and clears what it received.
 */
package cz.zalronix.ekonomreceipt.receipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cz.zalronix.ekonomreceipt.AppRun;
import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Receipt;
import cz.zalronix.ekonomreceipt.email.EmailActivity;
import cz.zalronix.ekonomreceipt.other.Variables;
import stubs.server.PrinterServer;

@RunWith(RobolectricTestRunner.class)
public class ReceiptShowActivityTest {
    @Before
    public void printer() {
        PrinterServer.start(9100);
    }

    @After
    public void stop() {
        PrinterServer.stop();
    }

    /** Opens the receipt list from the sale screen's menu, then the receipt in the given row. */
    static Activity[] open(Activity sale, int row) throws Exception {
        shadowOf(sale).clickMenuItem(R.id.action_receipt);
        Activity list = AppRun.follow(sale);
        ((ListView) list.findViewById(R.id.list_view)).performItemClick(null, row, row);
        // Both screens are returned so that callers can act on the list screen as well.
        return new Activity[]{list, AppRun.follow(list)};
    }

    /** J25 without EET: the receipt shown; print again; e-mail; storno, refused the second time; print refused for an EET error; copy to the table. */
    @Test
    public void showsPrintsMailsCancelsAndCopiesReceipt() throws Exception {
        Activity sale = Sales.shop("Rohlík", "15", 5, "Káva", "21", 40);
        Sales.sell(sale, "Jan Dvořák", 0, 1, 1);                           // P1: a roll and two coffees, 85.00
        AppDatabase db = AppDatabase.getAppDatabase(sale);
        Activity[] screens = open(sale, 0);
        Activity show = screens[1];
        // Worked example: 5.00 for the roll at 15 % plus 2 × 40.00 for coffee at 21 % makes 85.00.
        // 80/1.21 is 66.12 with VAT 13.88, and 5/1.15 is 4.35 with VAT 0.65. The expected totals
        // 70.46 and 14.54 are the unrounded sums rounded once, not the sums of the rounded rows
        // (70.47, 14.53). Everything from "BKP" on is cut off.
        assertEquals(String.join("|", "IČ: 26145731\nDIČ: CZ26145731\nPekárna Novák s.r.o.\nLipová 12\nBrno 60200\nČeská republika\nProvozovna: 11\nPokladna: POK1",
                "Odběratel\n12345678\nJan Dvořák", "Datum", new SimpleDateFormat("d.M.yyyy").format(new Date()), "Číslo", "P1",
                "Sazba", "Základ", "DPH", "21%\n15%", "66.12\n4.35\n", "13.88\n0.65", "Celkem:", "70.46", "14.54", "Celkem s DPH", "85.00"),
                String.join("|", AppRun.texts(show.findViewById(R.id.tv_info).getRootView())).split("\\|BKP")[0]);
        // Drains the sale's print so the reprint is read on its own.
        Sales.printed();

        shadowOf(show).clickMenuItem(R.id.action_print);
        assertTrue(Sales.printed().contains(String.format("Číslo:%26s\n", "P1")));

        shadowOf(show).clickMenuItem(R.id.action_send_email);
        // E-mail starts EmailActivity with the receipt's id instead of sending anything directly.
        Intent mail = shadowOf(show).getNextStartedActivity();
        Receipt p1 = db.receiptDao().getByNumber("P1");
        assertEquals(EmailActivity.class.getName() + " " + p1.getId(), mail.getComponent().getClassName() + " " + mail.getStringExtra(Variables.RECEIPT_ID));

        shadowOf(show).clickMenuItem(R.id.action_cancellation);
        Receipt storno = db.receiptDao().getByNumber("P2");
        // The storno mirrors P1 with every amount and quantity negated, keeps the customer, and
        // refers to P1 by number.
        assertEquals("P1 -85.00 -66.12 -13.88 -4.35 -0.65 Rohlík -1.0 Káva -2.0 Jan Dvořák", String.format(Locale.US, "%s %.2f %.2f %.2f %.2f %.2f %s %s %s %s %s",
                storno.getCancellation(), storno.getTotalPriceWithVat(), storno.getPriceBase(), storno.getVatBase(), storno.getPriceLower(), storno.getVatLower(),
                storno.getItems().get(0).getName(), storno.getItems().get(0).getQuantity(), storno.getItems().get(1).getName(), storno.getItems().get(1).getQuantity(),
                storno.getSubscriberName()));
        // The number line has moved past P1 and P2, so the next number is P3.
        assertEquals("P3", db.numberLineDao().getNumberLine(storno.getSeriesId()).getLine() + db.numberLineDao().getNumberLine(storno.getSeriesId()).getNumber());
        String text = Sales.printed();
        // "Celkem s DPH:" is 13 chars plus 19 for the amount, which makes a 32-char line.
        assertTrue(text, text.contains(String.format("Číslo:%26s\n", "P2")) && text.contains(String.format("Celkem s DPH:%19s\n", "-85.00")));
        AlertDialog copy = ShadowAlertDialog.getLatestAlertDialog();                    // "Chcete vytvořit kopii účtenky?"
        // Declining the copy leaves P1 as it is. A second cancellation is then refused with a
        // toast naming the storno, and no third receipt appears.
        copy.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(show).clickMenuItem(R.id.action_cancellation);
        assertEquals("Účtenka je již stornovaná dokladem P2", ShadowToast.getTextOfLatestToast());
        assertEquals(2, db.receiptDao().getAllForTransfer().size());

        storno.setError(true);                                                           // EET refused it, as SaleService stores a refusal
        storno.setErrorCode("5");
        db.receiptDao().update(storno);
        // A fresh screen is built for the storno's id so that it loads the stored error state.
        Activity refused = Robolectric.buildActivity(ReceiptShowActivity.class, new Intent().putExtra(Variables.RECEIPT_ID, storno.getId())).setup().get();
        shadowOf(refused).clickMenuItem(R.id.action_print);
        assertEquals(show.getString(R.string.receipt_with_error), ShadowToast.getTextOfLatestToast());
        // The printer got nothing, because the last printed() cleared its buffer.
        assertEquals(0, PrinterServer.received().length);

        shadowOf(show).clickMenuItem(R.id.action_copy);                                  // onto the free table; the screens close to the sale screen
        assertTrue(show.isFinishing());
        // Restarting the list screen makes it finish as well, which leaves only the sale screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(screens[0]);
        assertTrue(screens[0].isFinishing());
        // Resuming the sale screen loads the copied items onto the free table "Výdej".
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(sale);
        assertEquals("Výdej", Variables.actualTable.getName());
        // Each row reads quantity, name, quantity × line price: two coffees make 80.00.
        assertEquals("[1.0 Rohlík 1.0 x  5.00, 2.0 Káva 2.0 x  80.00]", Sales.rows(sale.findViewById(R.id.lv_receipt_items)).toString());
    }
}
