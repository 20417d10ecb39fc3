package cz.zalronix.ekonomreceipt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.firstSetup.tabs.DocumentNumberTab;
import cz.zalronix.ekonomreceipt.other.Variables;

/** Steps of the online jobs: a new online user's first start (J7), a cash sale, waiting for the app's worker threads. */
public class Online {

    /** Threads that ran before the test started the app; settle() leaves them alone. */
    private static Set<Thread> before = new HashSet<>();

    /**
     * A new install: drops the state an earlier test left in statics (the sandbox is shared), starts the stand-in
     * servers and runs AsyncTasks on threads of their own, so that settle() can join them.
     */
    public static void start() throws Exception {
        Field database = AppDatabase.class.getDeclaredField("INSTANCE");
        database.setAccessible(true);
        database.set(null, null);
        Variables.user = null;
        Variables.actualTable = null;
        Variables.START_OF_APP = true;
        Variables.signIn = Variables.inTables = Variables.isPaymentMode = false;
        DocumentNumberTab.error = false;
        before = new HashSet<>(Thread.getAllStackTraces().keySet());
        AppRun.startServers();
        ShadowPausedAsyncTask.overrideExecutor(r -> new Thread(r).start());
    }

    /** Idles the main looper and joins the app's worker threads until nothing is left to run. */
    public static void settle() throws InterruptedException {
        boolean busy = true;
        while (busy) {
            shadowOf(Looper.getMainLooper()).idle();
            busy = false;
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t.getName().startsWith("Thread-") && !t.isDaemon() && !before.contains(t)) {
                    t.join(20000);
                    if (t.isAlive()) throw new AssertionError(t.getName() + " still runs");
                    busy = true;
                }
            }
            busy |= !shadowOf(Looper.getMainLooper()).isIdle();  // posted by a thread that ended before it was seen
        }
    }

    /** Clicks a view, waits for the work it started and opens the activities started on the way. */
    public static Activity click(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        settle();
        return AppRun.follow(a);
    }

    /** A new online user's first start through the setup to the sale screen with the imported catalogue (J7). */
    public static Activity setUp(String name, String password) throws Exception {
        Activity a = click(AppRun.launch(), R.id.btn_yes);
        LocalShop.type(a, R.id.et_account_name, "pekarna");
        LocalShop.type(a, R.id.et_name, name);
        LocalShop.type(a, R.id.et_password, password);
        a = click(a, R.id.btn_login);
        pickRegisters(a.getWindow().getDecorView(), 0, 1, 2);
        a = click(click(a, R.id.btn_right), R.id.btn_right);
        return click(a, R.id.btn_import_catalog);
    }

    /** Sells one piece of the catalogue's first item for cash; the cash screen answers OK. */
    public static void sell(Activity sale) throws Exception {
        ((GridView) sale.findViewById(R.id.gw_catalog)).performItemClick(null, 0, 0);
        clickText(sale.getWindow().getDecorView(), "Zaplatit");
        sale.findViewById(R.id.btn_payment_top).performClick();
        shadowOf(sale).receiveResult(shadowOf(sale).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        settle();
    }

    /** Clicks the view that shows the given text. */
    public static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v.performClick();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** Opens the first agenda of a company in the access list and picks its registers (spinner positions; 0 = none). */
    public static void pickRegisters(View root, int company, int cash, int card) throws Exception {
        ExpandableListView list = root.findViewById(R.id.expandable_list_view);
        list.expandGroup(company);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(company, 0)), 0);
        ((Spinner) root.findViewById(R.id.sp_register_cash)).setSelection(cash);
        ((Spinner) root.findViewById(R.id.sp_register_card)).setSelection(card);
        settle();
    }
}
