/*
 * Tests the receipts tab of today's report, its print and the export that follows it. shop()
 * builds the sales shared with CatalogFragmentTest and sets a report window that crosses midnight,
 * and choose() switches the register spinner. The test links the user and its register accesses to
 * an agenda of the stub online service and turns on SEND_RECEIPTS_REPORT. Printing the report then
 * also exports the receipts in the window. The stub printer and the app's servers run around each
 * test.
 */
package cz.zalronix.ekonomreceipt.reports.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cz.zalronix.ekonomreceipt.AppRun;
import cz.zalronix.ekonomreceipt.LocalShop;
import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Access;
import cz.zalronix.ekonomreceipt.database.entities.Receipt;
import cz.zalronix.ekonomreceipt.database.entities.RegisterAccess;
import cz.zalronix.ekonomreceipt.database.entities.User;
import cz.zalronix.ekonomreceipt.other.Variables;
import cz.zalronix.ekonomreceipt.receipt.Sales;
import stubs.server.EolServer;
import stubs.server.PrinterServer;

@RunWith(RobolectricTestRunner.class)
public class ReceiptFragmentTest {
    /**
     * The agenda id the stub service files exported receipts under. The export and the
     * EolServer.receipts query must use the same value.
     */
    static final String AGENDA = "5b1e7c2a-41d0-4c8e-9f3a-0c6d2e8b1a01";

    @Before
    public void servers() {
        PrinterServer.start(9100);
        AppRun.startServers();
    }

    @After
    public void stop() {
        PrinterServer.stop();
        AppRun.stopServers();
    }

    /**
     * The shop's sale screen after two sales of POK1 (P1: a roll and two coffees, 85.00; P2: a coffee, 40.00) and P2 stored
     * again as K1 of the card register, as V1 20 h back and V0 23 h back, with today's window set to cross midnight: it starts
     * 23 h before it ends, and ends an hour or two from now.
     */
    static Activity shop() throws Exception {
        Activity sale = Sales.shop("Rohlík", "15", 5, "Káva", "21", 40);
        // P1: positions 0, 1, 1 are a roll (5.00) and two coffees (80.00), 85.00 in all.
        Sales.sell(sale, null, 0, 1, 1);
        // P2: one coffee, 40.00.
        Sales.sell(sale, null, 1);
        AppDatabase db = AppDatabase.getAppDatabase(sale);
        Receipt p2 = db.receiptDao().getByNumber("P2");
        Sales.store(db, p2, "V1", p2.getRegisterId(), 20);
        Sales.store(db, p2, "V0", p2.getRegisterId(), 23);
        Sales.store(db, p2, "K1", db.registerDao().getRegisterByNumber(LocalShop.CARD_REGISTER).getId(), 0);
        Calendar time = Calendar.getInstance();
        // Example: at 14:30, "to" is 15:30 and "from" is 16:30, so the window runs from 16:30
        // yesterday to 15:30 today. V1 (20 h back) falls inside it and V0 (23 h back) outside. At
        // 22:xx a single hour would give "to" 23:xx and "from" 00:xx, so two hours are added to
        // put both past midnight.
        time.add(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY) == 22 ? 2 : 1);  // both past the same midnight: "from" later than "to"
        SimpleDateFormat hours = new SimpleDateFormat("HH:mm");
        String to = hours.format(time.getTime());
        time.add(Calendar.HOUR_OF_DAY, 1);
        // "from" is one hour after "to", which leaves a window of 23 hours.
        sale.getSharedPreferences("ERE.Setting.Other", Context.MODE_PRIVATE).edit()
                .putString("TIME_FROM", hours.format(time.getTime())).putString("TIME_TO", to).apply();
        // Drains the two sale prints so that later printed() calls return only the report.
        Sales.printed();                                                 // the two receipts
        return sale;
    }

    static void choose(Activity report, int register) {
        ((Spinner) report.findViewById(R.id.spinner)).setSelection(register);
        // Idling runs the spinner's selection listener, which reloads the report for the chosen
        // register.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** J27: today's receipts per register or all with a total per register, totals only, print, then the export. */
    @Test
    public void reportsReceiptsOfTodaysWindowPrintsAndExports() throws Exception {
        Activity sale = shop();
        AppDatabase db = AppDatabase.getAppDatabase(sale);
        User user = Variables.user;                                      // linked to its agenda of the online service, as LocalToEOLActivity links it
        user.setEOL(true);
        user.setEolAccountName("pekarna");
        user.setEolName("novak");
        user.setEolPassword("Rohlik.2024");
        Access access = db.accessDao().getAccess(user.getAccessId());
        // Every register access and the access itself move to AGENDA, so the export targets that
        // agenda.
        for (RegisterAccess ra : db.registerAccessDao().getAll(user.getId(), access.getAgendaId())) {
            ra.setAgendaId(AGENDA);
            db.registerAccessDao().update(ra);
        }
        access.setAgendaId(AGENDA);
        db.accessDao().update(access);
        // With this flag on, printing the report also exports its receipts.
        sale.getSharedPreferences("ERE.Setting.Other", Context.MODE_PRIVATE).edit().putBoolean("SEND_RECEIPTS_REPORT", true).apply();

        shadowOf(sale).clickMenuItem(R.id.action_today_report);
        Activity report = AppRun.follow(sale);
        ListView rows = report.findViewById(R.id.list_view);
        TextView total = report.findViewById(R.id.tv_total);
        // POK1 totals 165.00 = 85 + 40 + 40 for P1, P2 and V1, and EUK totals 40.00 for K1, which
        // makes 205.00. V0 is outside the window.
        assertEquals("[POK1 165.00, P1 85.00, P2 40.00, V1 40.00, EUK 40.00, K1 40.00] Celkem: 205.00", Sales.rows(rows) + " " + total.getText());
        choose(report, 1);
        assertEquals("[P1 85.00, P2 40.00, V1 40.00] Celkem: 165.00", Sales.rows(rows) + " " + total.getText());
        shadowOf(report).clickMenuItem(R.id.action_only_price);
        // Totals only hides the receipt rows and keeps the total.
        assertEquals("false Celkem: 165.00", rows.isShown() + " " + total.getText());
        choose(report, 0);
        // With all registers, totals only leaves one row per register.
        assertEquals("[POK1 165.00, EUK 40.00] Celkem: 205.00", Sales.rows(rows) + " " + total.getText());

        report.findViewById(R.id.btn_print).performClick();
        String printed = Sales.printed();
        // Each line is 32 wide: "POK1" 4 + 28, "EUK" 3 + 29 and "Celkem s DPH" 12 + 20.
        assertTrue(printed, printed.contains(String.format("POK1%28s\n", "165.00") + String.format("--------------------------------\nEUK%29s\n", "40.00"))
                && printed.contains(String.format("Celkem s DPH%20s\n", "205.00")));
        LocalShop.settle();                                              // the export's progress dialog
        // Four receipts are in the window: P1, P2, V1 and K1.
        assertEquals("Bylo exportováno 4 účtenek.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        List<String> exported = new ArrayList<>();
        for (Map<String, String> r : EolServer.receipts(AGENDA)) exported.add(r.get("doklad"));
        // Only the last four are compared, as the service may already hold earlier documents.
        assertEquals("[P1, P2, V1, K1]", exported.subList(exported.size() - 4, exported.size()).toString());
    }
}
