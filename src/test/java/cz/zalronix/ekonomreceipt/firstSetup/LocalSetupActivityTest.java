/*
 * Drives the first-setup wizard through its tabs as a user would, using LocalShop helpers to open
 * it, type into fields and step with next. It then checks what the wizard stored: database rows
 * for company, registers, number lines and tables, plus SharedPreferences for the printer and the
 * setup flag. The tests cover a full walk to the sale screen, the checks that block finishing, a
 * company lookup by name after AppRun.startServers, and choosing a Bluetooth printer and then a
 * Wi-Fi printer. Registers, number lines and the company are reached through the current user's
 * Access row, so Variables.user must already point at the wizard's user.
 */
package cz.zalronix.ekonomreceipt.firstSetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cz.zalronix.ekonomreceipt.AppRun;
import cz.zalronix.ekonomreceipt.LocalShop;
import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Access;
import cz.zalronix.ekonomreceipt.database.entities.Company;
import cz.zalronix.ekonomreceipt.database.entities.Receipt;
import cz.zalronix.ekonomreceipt.database.entities.Register;
import cz.zalronix.ekonomreceipt.database.entities.RegisterAccess;
import cz.zalronix.ekonomreceipt.other.Variables;
import cz.zalronix.ekonomreceipt.printer.printers.BluetoothPrinter;
import cz.zalronix.ekonomreceipt.sale.SaleActivity;
import stubs.server.PrinterServer;

@RunWith(RobolectricTestRunner.class)
public class LocalSetupActivityTest {

    /**
     * Reads the current text of a TextView by id, so several fields can be compared in one
     * assertion by joining them.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Follows the current user's Access to the RegisterAccess for cash (true) or card (false).
     * Each RegisterAccess links one register and one number line, which the tests then load by id.
     */
    private static RegisterAccess registerAccess(AppDatabase db, boolean cash) {
        Access access = db.accessDao().getAccess(Variables.user.getAccessId());
        return db.registerAccessDao().get(cash ? access.getCashRegisterAccess() : access.getCardRegisterAccess());
    }

    @Test
    public void walkStoresTheShopAndOpensTheSaleScreen() throws Exception {
        // LocalShop.fill completes the first tab on one wizard instance; the fields of the second
        // instance can only come from what was stored.
        LocalShop.fill(LocalShop.wizard());
        Activity wizard = LocalShop.wizard(); // the app closed before "Hotovo" and started again
        // Joining the three fields into one string checks name, IČ and DIČ together, and a
        // mismatch shows all three.
        assertEquals(LocalShop.NAME + LocalShop.IC + LocalShop.DIC, text(wizard, R.id.et_company_name) + text(wizard, R.id.et_ic) + text(wizard, R.id.et_dic));
        assertTrue(((Switch) wizard.findViewById(R.id.a_dph)).isChecked());
        LocalShop.next(wizard);                                          // EET tab: EET on, establishment typed last
        ((Switch) wizard.findViewById(R.id.s_eet)).setChecked(true);
        LocalShop.type(wizard, R.id.et_id_establishment, "207");
        // Three more next steps pass the remaining tabs; after the last one the wizard has started
        // the activity that AppRun.follow opens.
        for (int i = 0; i < 3; i++) LocalShop.next(wizard);
        Activity sale = AppRun.follow(wizard);
        assertEquals(SaleActivity.class, sale.getClass());

        AppDatabase db = AppDatabase.getAppDatabase(sale);
        Access access = db.accessDao().getAccess(Variables.user.getAccessId());
        Company company = db.companyDao().getCompany(access.getCompanyId());
        // The appended true checks that the VAT-payer switch from the first tab was saved on the
        // company.
        assertEquals(LocalShop.NAME + LocalShop.IC + LocalShop.DIC + true, company.getName() + company.getIc() + company.getDic() + company.isVatPayer());
        Register cash = db.registerDao().getRegister(registerAccess(db, true).getRegisterId());
        // The cash register keeps the establishment number typed on the EET tab and the EET
        // switch; the card register is checked only by its number.
        assertEquals(LocalShop.CASH_REGISTER + "207" + true, cash.getNumber() + cash.getIdEstablishment() + cash.isEetActive());
        assertEquals(LocalShop.CARD_REGISTER, db.registerDao().getRegister(registerAccess(db, false).getRegisterId()).getNumber());
        // Cash and card each have their own number line, reached through their own RegisterAccess.
        assertEquals("P1", db.numberLineDao().getNumberLine(registerAccess(db, true).getNumberLineId()).getTitle());
        assertEquals("K1", db.numberLineDao().getNumberLine(registerAccess(db, false).getNumberLineId()).getTitle());
        SharedPreferences printer = sale.getSharedPreferences("ERE.Setting.Printer", Context.MODE_PRIVATE);
        // The printer chosen during fill is stored as Wi-Fi, with its address, in the
        // ERE.Setting.Printer preferences.
        assertEquals(true + LocalShop.PRINTER, printer.getBoolean("WIFI", false) + printer.getString("WIFI_ADDRESS", ""));
        assertTrue(sale.getSharedPreferences("ERE", Context.MODE_PRIVATE).getBoolean("setup_complete", false));
        assertEquals("Výdej", db.tablesDao().getAll(access.getAgendaId()).get(0).getName());
    }

    @Test
    public void doneRefusesWhileSomethingIsMissing() throws Exception {
        Activity wizard = LocalShop.wizard();
        AppDatabase db = AppDatabase.getAppDatabase(wizard);
        // A saved receipt numbered P1 makes that number taken, so the cash number line must refuse
        // it further on.
        Receipt receipt = new Receipt();
        receipt.setNumber("P1");
        db.receiptDao().insert(receipt);
        LocalShop.next(wizard);
        // Giving the cash register the card register's number is refused at once with a toast.
        LocalShop.type(wizard, R.id.et_id_cash_register, LocalShop.CARD_REGISTER);
        assertEquals("ID pokladny musí být jiné než číslo evidence pro karetní platby", ShadowToast.getTextOfLatestToast());
        LocalShop.next(wizard);
        LocalShop.next(wizard);
        // Prefix and number 1 together form the number of the saved receipt, so the warning shows
        // and the number line is not set to it.
        LocalShop.type(wizard, R.id.et_prefix_cash, LocalShop.CASH_PREFIX);
        LocalShop.type(wizard, R.id.et_number_cash, "1");
        assertTrue(wizard.findViewById(R.id.tv_warning_cash).isShown());
        assertNotEquals("P1", db.numberLineDao().getNumberLine(registerAccess(db, true).getNumberLineId()).getTitle());
        // With ten digits typed, the stored title is expected as P123456789, the prefix plus only
        // the first nine digits.
        LocalShop.type(wizard, R.id.et_number_cash, "1234567890");
        assertEquals("P123456789", db.numberLineDao().getNumberLine(registerAccess(db, true).getNumberLineId()).getTitle());
        // Clearing the card prefix adds a second problem to the refused register number, so next
        // on the last tab lists both in one dialog.
        LocalShop.type(wizard, R.id.et_prefix_card, "");
        LocalShop.next(wizard);
        assertEquals("- prefix nebo číslo dokladu\n- číslo pokladny", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // A refused finish leaves setup_complete false and starts no activity.
        assertFalse(wizard.getSharedPreferences("ERE", Context.MODE_PRIVATE).getBoolean("setup_complete", false));
        assertNull(shadowOf(wizard).getNextStartedActivity());
    }

    @Test
    public void aresByNameGivesAPickList() throws Exception {
        // Starts the local servers that answer the lookup; they are stopped at the end of the
        // test.
        AppRun.startServers();
        Activity wizard = LocalShop.wizard();
        LocalShop.type(wizard, R.id.et_company_name_or_ico, "Pekárna");
        wizard.findViewById(R.id.btn_load_from_ares).performClick();
        // The pick list appears only after the server answers, so the test waits for the dialog
        // rather than reading it at once.
        LocalShop.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The name search gives two candidates; clicking position 1 fills the company fields once
        // that company's details arrive, hence the second wait.
        assertEquals(2, list.getCount());
        shadowOf(list).performItemClick(1);
        LocalShop.until(() -> text(wizard, R.id.et_ic).length() > 0);
        assertEquals("Pekárna U Mlýna s.r.o. 28530411 CZ28530411 Mlýnská 4 Olomouc 77900", text(wizard, R.id.et_company_name) + " " + text(wizard, R.id.et_ic)
                + " " + text(wizard, R.id.et_dic) + " " + text(wizard, R.id.et_street) + " " + text(wizard, R.id.et_city) + " " + text(wizard, R.id.et_zip_code));
        AppRun.stopServers();
    }

    @Test
    public void printerTabStoresTheChosenPrinter() throws Exception {
        // BLUETOOTH_CONNECT is granted before the wizard lists bonded devices. The single bonded
        // device, named Tiskárna, then appears at spinner position 1.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("Tiskárna");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        Activity wizard = LocalShop.wizard();
        LocalShop.next(wizard);
        LocalShop.next(wizard);
        Spinner printers = wizard.findViewById(R.id.sp_printers);
        assertEquals("Tiskárna", printers.getItemAtPosition(1));
        // Selecting the printer stores its MAC address and shows the test-print button; settle
        // lets the posted work finish before the checks.
        printers.setSelection(1);
        LocalShop.settle();
        SharedPreferences stored = wizard.getSharedPreferences("ERE.Setting.Printer", Context.MODE_PRIVATE);
        assertEquals("00:11:22:33:44:55", stored.getString("MAC_address", ""));
        assertTrue(wizard.findViewById(R.id.btn_test_print).isShown());
        // Closes the Bluetooth printer connection before the Wi-Fi part.
        BluetoothPrinter.closeBT();

        ConnectivityManager manager = (ConnectivityManager) wizard.getSystemService(Context.CONNECTIVITY_SERVICE);
        LinkProperties link = new LinkProperties();
        link.addLinkAddress(new LinkAddress("127.0.0.1/32"));
        for (Network network : manager.getAllNetworks()) shadowOf(manager).setLinkProperties(network, link);
        PrinterServer.start(9100);
        // Switching to Wi-Fi refills the spinner; selecting position 1 then stores the found
        // address under WIFI_ADDRESS.
        wizard.findViewById(R.id.rb_wifi).performClick();
        LocalShop.settle();
        printers.setSelection(1);
        LocalShop.settle();
        assertEquals("127.0.0.1", stored.getString("WIFI_ADDRESS", ""));
        PrinterServer.stop();
    }
}
