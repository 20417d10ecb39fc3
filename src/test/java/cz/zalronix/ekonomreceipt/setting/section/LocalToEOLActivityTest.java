/*
 * Builds a local shop from a first start without an account, with one catalogue item and one sale.
 * It then opens a settings entry that logs into the online service and links the local data to it.
 * Dialog answers drive the flow: agree to export, choose an agenda, confirm linking. A first pass
 * taps an agenda and cancels, to show the choice is offered again. Afterwards the item must be
 * both local and on the EolServer stub under AGENDA, the sale's total among the server's receipts,
 * and the user flagged online. Choosing registers must end with a success toast and a start of
 * SplashActivity.
 */
package cz.zalronix.ekonomreceipt.setting.section;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import cz.zalronix.ekonomreceipt.AppRun;
import cz.zalronix.ekonomreceipt.LocalShop;
import cz.zalronix.ekonomreceipt.Online;
import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.SplashActivity;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.PriceItem;
import cz.zalronix.ekonomreceipt.other.Variables;
import stubs.server.EolServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J39: a local user links the data to the online service. */
@RunWith(RobolectricTestRunner.class)
public class LocalToEOLActivityTest {
    /**
     * The agenda id under which both the local catalogue and the server's records are read after
     * linking, so both sides are compared under one key.
     */
    private static final String AGENDA = "5b1e7c2a-41d0-4c8e-9f3a-0c6d2e8b1a01";

    @After
    public void stop() {
        AppRun.stopServers();
    }

    /**
     * Presses the given button of the latest alert dialog, then calls Online.settle before the
     * caller looks up the next dialog.
     */
    private static void answer(int button) throws Exception {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        Online.settle();
    }

    @Test
    public void localUserLinksToTheService() throws Exception {
        Online.start();
        // a local shop: first start without an account, an item in the catalogue, one sale
        Activity a = Online.click(AppRun.launch(), R.id.btn_no);
        AppDatabase db = AppDatabase.getAppDatabase(a);
        PriceItem item = new PriceItem();
        item.setKey("1");
        item.setName("Koláč");
        item.setPrice(23);
        item.setCode("");
        item.setUnit("ks");
        item.setNote("");
        item.setEANCode("");
        item.setKind("1");
        item.setVatRateValue("15");
        // The item belongs to the current access's agenda, so it is part of the local catalogue
        // the link later exports.
        item.setAgendaId(db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId());
        db.priceItemDao().insert(item);
        LocalShop.type(a, R.id.et_company_name, "Pekárna Novák s.r.o.");
        LocalShop.type(a, R.id.et_ic, "26145731");
        LocalShop.type(a, R.id.et_dic, "CZ26145731");                  // street, city and postcode left empty
        // btn_right is pressed four times to leave the first-start pages with the typed company
        // data.
        for (int i = 0; i < 4; i++) a = Online.click(a, R.id.btn_right);
        Online.sell(a);

        shadowOf(a).clickMenuItem(R.id.action_settings);
        Activity settings = AppRun.follow(a);
        ListView menu = settings.findViewById(R.id.list_view);
        // Entry 7 of the settings list; the adapter's own row view is passed, so a listener that
        // reads the clicked view gets a real one.
        menu.performItemClick(menu.getAdapter().getView(7, null, menu), 7, 7);
        a = AppRun.follow(settings);
        LocalShop.type(a, R.id.et_account_name, "pekarna");
        LocalShop.type(a, R.id.et_name, "novak");
        LocalShop.type(a, R.id.et_password, "Rohlik.2024");
        a.findViewById(R.id.btn_login).performClick();
        answer(DialogInterface.BUTTON_POSITIVE); // export the data: yes
        AlertDialog agendas = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        agendas.getListView().performItemClick(null, 1, 1);              // the second agenda tapped, then back
        // Cancelling after the tap must not link anything: the login is repeated and the agenda
        // list must be offered again with both entries.
        agendas.cancel();
        a.findViewById(R.id.btn_login).performClick();
        answer(DialogInterface.BUTTON_POSITIVE); // export the data: yes
        // The agenda dialog lists exactly two entries.
        assertEquals(2, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
        answer(DialogInterface.BUTTON_POSITIVE); // the first agenda offered: Pekárna 2024
        answer(DialogInterface.BUTTON_POSITIVE); // link
        assertEquals("Koláč", db.priceItemDao().getAll(AGENDA).get(0).getName());
        // The check reads a different side each time: the local database, the server's catalogue
        // for AGENDA, and the server's receipts, where the single sale of 23 appears as "23.00".
        assertEquals("Koláč", EolServer.records(AGENDA, "KATALOG").get(4).get("nazev"));
        assertEquals("23.00", EolServer.receipts(AGENDA).get(2).get("celkem"));
        assertTrue(Variables.user.isEOL());

        // Linking is followed by a register-choice screen.
        Activity setup = AppRun.follow(a);
        // Registers at positions 0, 1 and 2 are ticked before confirming.
        Online.pickRegisters(setup.getWindow().getDecorView(), 0, 1, 2);
        setup.findViewById(R.id.btn_right).performClick();
        assertEquals("Propojení proběhlo v pořádku, aplikace se restartuje", ShadowToast.getTextOfLatestToast());
        // The restart shows up as the next started activity being SplashActivity.
        assertEquals(SplashActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
    }
}
