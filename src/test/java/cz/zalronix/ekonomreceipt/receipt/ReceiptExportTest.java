/*
 * Runs the export flow against the stub online service. Sales are made first with export on saving
 * and then without it, and one receipt is marked as refused by EET. The receipt list's menu then
 * exports the last receipts, then today's by date, then deletes the exported ones. state() joins
 * the service's document numbers with the local numbers, suffixed "+" when exported and "-" when
 * not, so each assertion shows both sides at once.
 */
package cz.zalronix.ekonomreceipt.receipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import cz.zalronix.ekonomreceipt.AppRun;
import cz.zalronix.ekonomreceipt.Online;
import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Receipt;
import stubs.server.EolServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** J26: export of receipts to the online service and removal of the ones it holds. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptExportTest {
    @After
    public void stop() {
        // Stops the app's stub servers so none outlive the test.
        AppRun.stopServers();
    }

    /** Numbers of the receipts the service holds, and whether the list's receipts are marked exported. */
    private static String state(AppDatabase db) {
        List<String> numbers = new ArrayList<>();
        // First come the service's documents for this agenda, in the order the service returns
        // them.
        for (Map<String, String> r : EolServer.receipts("5b1e7c2a-41d0-4c8e-9f3a-0c6d2e8b1a01")) numbers.add(r.get("doklad"));
        // Then come the local receipts from getAllForTransfer, each with its export mark.
        for (Receipt r : db.receiptDao().getAllForTransfer()) numbers.add(r.getNumber() + (r.isExported() ? "+" : "-"));
        return numbers.toString();
    }

    @Test
    public void exportsAndDeletesExported() throws Exception {
        Online.start();
        Activity sale = Online.setUp("novak", "Rohlik.2024");
        AppDatabase db = AppDatabase.getAppDatabase(sale);
        // With EXPORT_ON_SAVING on, the next sale is sent as it is saved: P240000003 appears on
        // the service and as "+" locally.
        sale.getSharedPreferences("ERE.Setting.Other", 0).edit().putBoolean("EXPORT_ON_SAVING", true).apply();
        Online.sell(sale);
        assertEquals("[P240000001, P240000002, P240000003, P240000003+]", state(db));
        // Switched off, the next three sales (P240000004 to P240000006) stay local and unexported.
        sale.getSharedPreferences("ERE.Setting.Other", 0).edit().putBoolean("EXPORT_ON_SAVING", false).apply();
        Online.sell(sale);
        Online.sell(sale);
        Online.sell(sale);
        // a receipt that EET refused is left out of the export and stays unexported
        for (Receipt r : db.receiptDao().getAllForTransfer()) {
            if (!r.getNumber().equals("P240000006")) continue;
            // The error flag with code "-3" marks P240000006 as refused. After the export it is
            // still "-".
            r.setError(true);
            r.setErrorCode("-3");
            db.receiptDao().update(r);
        }

        shadowOf(sale).clickMenuItem(R.id.action_receipt);
        Activity list = AppRun.follow(sale);
        shadowOf(list).clickMenuItem(R.id.action_export_last);
        // Waits for the background export and its result dialog.
        Online.settle();
        // Two receipts are counted, P240000004 and P240000005. The refused P240000006 is skipped.
        assertEquals("Bylo exportováno 2 účtenek.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals("[P240000001, P240000002, P240000003, P240000004, P240000005, P240000003+, P240000004+, P240000005+, P240000006-]", state(db));

        // today's receipts by date range: the service takes them again in place of its copies
        shadowOf(list).clickMenuItem(R.id.action_export_by_date);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Online.settle();
        // Three are counted: P240000003 to P240000005 sent again, with the refused one still left
        // out.
        assertEquals("Bylo exportováno 3 účtenek.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // One more sale, P240000007, which stays unexported.
        Online.sell(sale);
        shadowOf(list).clickMenuItem(R.id.action_delete_exported);
        Online.settle();
        // Deleting removes only the local receipts marked exported (3, 4 and 5). The service's
        // list is unchanged.
        assertEquals("[P240000001, P240000002, P240000003, P240000004, P240000005, P240000006-, P240000007-]", state(db));
        // The refused receipt stays visible in the list.
        assertTrue(AppRun.texts(list.getWindow().getDecorView()).contains("P240000006"));
    }
}
