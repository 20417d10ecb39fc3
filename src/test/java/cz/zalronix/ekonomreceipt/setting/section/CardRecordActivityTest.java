/*
 * Tests the card-payment settings screen, reached from the sale screen through the settings menu
 * at position 2. A stored receipt numbered K2 makes number 2 clash under the default prefix.
 * Typing the cash register's id as the terminal id is refused with a toast. Leaving the screen is
 * blocked while a clash is shown. Once the values are valid, the test checks the number line, the
 * terminal preference and the register row they reach.
 */
package cz.zalronix.ekonomreceipt.setting.section;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cz.zalronix.ekonomreceipt.AppRun;
import cz.zalronix.ekonomreceipt.LocalShop;
import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.NumberLine;
import cz.zalronix.ekonomreceipt.database.entities.Receipt;
import cz.zalronix.ekonomreceipt.other.Variables;

@RunWith(RobolectricTestRunner.class)
public class CardRecordActivityTest {

    @Test
    public void cardSeriesAndTerminalIdAreStoredAndChecked() throws Exception {
        Activity sale = LocalShop.setUp();
        AppDatabase db = AppDatabase.getAppDatabase(sale);
        String agenda = db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId();
        // Only the number is set on the receipt, which is all the clash check below needs.
        Receipt paid = new Receipt();                                            // a card receipt numbered K2 exists
        paid.setNumber("K2");
        db.receiptDao().insert(paid);
        shadowOf(sale).clickMenuItem(R.id.action_settings);
        Activity settings = AppRun.follow(sale);
        ((ListView) settings.findViewById(R.id.list_view)).performItemClick(null, 2, 2);   // card payments
        Activity card = AppRun.follow(settings);

        LocalShop.type(card, R.id.et_number_card, "2");                           // K2 is taken
        assertTrue(card.findViewById(R.id.tv_warning_card).isShown());
        card.onBackPressed();
        // Back does not finish the screen while the number clash is shown.
        assertFalse(card.isFinishing());
        // With the prefix KP, number 2 becomes KP2 and no longer clashes with K2.
        LocalShop.type(card, R.id.et_prefix_card, "KP");
        LocalShop.type(card, R.id.et_terminal_id, LocalShop.CASH_REGISTER);      // the cash register's id, as the wizard stored it
        assertEquals("Číslo evidence pro karetní platby musí být jiné než ID pokladny", ShadowToast.getTextOfLatestToast());
        LocalShop.type(card, R.id.et_terminal_id, "EUK2");
        card.onBackPressed();
        assertTrue(card.isFinishing());

        // In this agenda the number line at index 1 is the card one: title KP2, prefix KP, number
        // 2.
        NumberLine line = db.numberLineDao().getAll(agenda).get(1);
        assertEquals("KP2 KP 2", line.getTitle() + " " + line.getLine() + " " + line.getNumber());
        // The terminal id is stored both in the terminal preferences and as the number of the
        // agenda's second register.
        assertEquals("EUK2", card.getSharedPreferences("ERE.Setting.Terminal", Context.MODE_PRIVATE).getString("terminal_id", ""));
        assertEquals("EUK2", db.registerDao().getAll(agenda).get(1).getNumber());
    }
}
