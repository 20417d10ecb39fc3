package cz.zalronix.ekonomreceipt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Switch;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowDialog;

import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.firstSetup.tabs.DocumentNumberTab;
import cz.zalronix.ekonomreceipt.printer.printers.WifiPrinter;

/** A local shop after the first setup: the walk a new user makes from the launcher through "Ne" and the local setup wizard. */
public class LocalShop {
    public static final String NAME = "Pekárna Novák s.r.o.", IC = "26145731", DIC = "CZ26145731";
    public static final String CASH_REGISTER = "POK1", CARD_REGISTER = "EUK", ESTABLISHMENT = "11", PRINTER = "127.0.0.1";
    public static final String CASH_PREFIX = "P", CARD_PREFIX = "K", NUMBER = "1";

    /** Walks the whole setup and returns the sale screen that "Hotovo" opens. */
    public static Activity setUp() throws Exception {
        Activity wizard = fill(wizard());
        wizard.findViewById(R.id.btn_right).performClick();              // "Hotovo"
        return AppRun.follow(wizard);
    }

    /** Starts the app on a new install, answers "Ne" and returns the setup wizard on its first tab. */
    public static Activity wizard() throws Exception {
        Field database = AppDatabase.class.getDeclaredField("INSTANCE");  // statics outlive a test: drop the last test's database
        database.setAccessible(true);
        database.set(null, null);
        DocumentNumberTab.error = false;                                    // as in a new process
        Activity start = AppRun.launch();
        start.findViewById(R.id.btn_no).performClick();
        return AppRun.follow(start);
    }

    /** Fills the four tabs as a user types them and stays on the last one. */
    public static Activity fill(Activity wizard) throws Exception {
        type(wizard, R.id.et_company_name, NAME);                        // company tab: name, IČ, DIČ, VAT payer
        type(wizard, R.id.et_ic, IC);
        type(wizard, R.id.et_dic, DIC);
        ((Switch) wizard.findViewById(R.id.a_dph)).setChecked(true);
        next(wizard);                                                    // EET tab
        ((Switch) wizard.findViewById(R.id.s_eet)).setChecked(true);    // EET on only to show the establishment field
        type(wizard, R.id.et_id_establishment, ESTABLISHMENT);
        ((Switch) wizard.findViewById(R.id.s_eet)).setChecked(false);   // EET off
        type(wizard, R.id.et_id_cash_register, CASH_REGISTER);           // stores the cash register; the card register keeps its "EUK"
        next(wizard);                                                    // printer tab
        wizard.findViewById(R.id.rb_wifi).performClick();               // network printer; its search runs
        settle();
        new WifiPrinter(wizard).saveAddress(PRINTER);                    // the address, as picking it from the search stores it
        next(wizard);                                                    // document number tab: lines "P1" and "K1"
        type(wizard, R.id.et_prefix_cash, CASH_PREFIX);
        type(wizard, R.id.et_number_cash, NUMBER);
        type(wizard, R.id.et_prefix_card, CARD_PREFIX);
        type(wizard, R.id.et_number_card, NUMBER);
        return wizard;
    }

    /** "Další" (on the last tab "Hotovo"). */
    public static void next(Activity wizard) throws Exception {
        wizard.findViewById(R.id.btn_right).performClick();
        settle();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits until the worker thread behind the progress dialog on show (printer search, ARES) has closed it. */
    public static void settle() throws Exception {
        until(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
    }

    /** Runs the main looper until the condition holds (worker threads post to it), at most 10 s. */
    public static void until(Callable<Boolean> condition) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
