/*
 * Checks which settings screens the settings menu offers to three kinds of user. It clicks every
 * menu entry and collects the short class name of each activity started. The same signed-in user
 * is used throughout. Only its admin and EOL flags change between rounds, and a new
 * SettingActivity is built each time so the menu is built again from those flags.
 */
package cz.zalronix.ekonomreceipt.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import cz.zalronix.ekonomreceipt.AppRun;
import cz.zalronix.ekonomreceipt.Online;
import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.other.Variables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J29: the settings menu of an online admin, an online user and a local user. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @After
    public void stop() {
        AppRun.stopServers();
    }

    /** The screens the menu's entries open, in order. */
    private static List<String> screens(Activity settings) {
        ListView list = settings.findViewById(R.id.list_view);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView builds the row the click needs. getNextStartedActivity then removes that
            // intent, so each click is read exactly once.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            // The regex keeps only the class name after the last dot.
            out.add(shadowOf(settings).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
        return out;
    }

    @Test
    public void menuOfEachKindOfUser() throws Exception {
        Online.start();
        Activity sale = Online.setUp("novak", "Rohlik.2024");
        shadowOf(sale).clickMenuItem(R.id.action_settings);
        assertEquals(Arrays.asList("AccessActivity", "PrinterActivity", "TerminalActivity", "TablesActivity", "EmailActivity", "OtherActivity"),
                screens(AppRun.follow(sale)));
        // The flags are changed on Variables.user in memory only; the next menu is built from
        // them.
        Variables.user.setAdmin(false);
        assertEquals(Arrays.asList("AccessActivity"), screens(Robolectric.setupActivity(SettingActivity.class)));
        Variables.user.setEOL(false);
        assertEquals(Arrays.asList("CompanyActivity", "CashRecordActivity", "CardRecordActivity", "PrinterActivity", "TerminalActivity",
                "TablesActivity", "EmailActivity", "LocalToEOLActivity", "OtherActivity"), screens(Robolectric.setupActivity(SettingActivity.class)));
    }
}
