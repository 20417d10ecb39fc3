/*
 * Checks that the printer settings screen finds a printer, stores the choice in the
 * ERE.Setting.Printer preferences and test-prints to it, once over the network and once over
 * Bluetooth. The network case makes every network report a loopback address and runs a
 * PrinterServer on port 9100. The Bluetooth case uses a bonded device from BluetoothPrinterTest.
 * Both expect the found printer at spinner position 1 and the same test marker in the printed
 * bytes.
 */
package cz.zalronix.ekonomreceipt.setting.section;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.os.Looper;
import android.widget.Spinner;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.printer.printers.BluetoothPrinter;
import cz.zalronix.ekonomreceipt.printer.printers.BluetoothPrinterTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.PrinterServer;

@RunWith(RobolectricTestRunner.class)
public class PrinterActivityTest {

    // The screen searches and connects behind a progress dialog; wait as the user does until it closes.
    private static void waitForDialog() throws InterruptedException {
        // Takes the dialog showing now; the wait ends when it closes or after 200 rounds of 50 ms,
        // about 10 seconds, and returns without error either way.
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 200 && dialog.isShowing(); i++) {
            Thread.sleep(50);
            // Each round idles the main looper so results posted by the background search or
            // connect reach the screen and can close the dialog.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The name is asserted before selecting, so a failed search shows up as a name mismatch
     * instead of a wrong stored value.
     */
    private static void choosePrinter(PrinterActivity activity, String name) {
        Spinner printers = activity.findViewById(R.id.sp_printers);
        assertEquals(name, printers.getItemAtPosition(1));
        printers.setSelection(1);
        // Idling delivers the selection callback, which stores the choice.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void networkPrinterIsStoredAndTestPrinted() throws Exception {
        // the device's network is the loopback one, where the printer listens
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        LinkProperties link = new LinkProperties();
        link.addLinkAddress(new LinkAddress("127.0.0.1/8"));
        // Every network from getAllNetworks gets the same properties, so whichever one the screen
        // reads yields the loopback address.
        for (Network network : manager.getAllNetworks()) shadowOf(manager).setLinkProperties(network, link);
        PrinterServer.start(9100);
        try {
            PrinterActivity activity = Robolectric.setupActivity(PrinterActivity.class);
            waitForDialog();
            // Switching to Wi-Fi starts a new search behind another dialog, hence the second wait.
            activity.findViewById(R.id.rb_wifi).performClick();
            waitForDialog();
            choosePrinter(activity, "127.0.0.1");
            SharedPreferences settings = activity.getSharedPreferences("ERE.Setting.Printer", Context.MODE_PRIVATE);
            assertTrue(settings.getBoolean("WIFI", false));
            // Both the Wi-Fi flag and the address are stored.
            assertEquals("127.0.0.1", settings.getString("WIFI_ADDRESS", null));
            activity.findViewById(R.id.btn_test_print).performClick();
            assertTrue(new String(PrinterServer.received(), "UTF-8").contains("PVMTEST001"));
        } finally {
            PrinterServer.stop();
        }
    }

    @Test
    public void bluetoothPrinterIsStoredAndTestPrinted() throws Exception {
        // The device is expected to appear as "Tiskárna" and be stored under the MAC asserted
        // below.
        BluetoothDevice device = BluetoothPrinterTest.bondedPrinter();
        PrinterActivity activity = Robolectric.setupActivity(PrinterActivity.class);
        waitForDialog();
        choosePrinter(activity, "Tiskárna");
        // Choosing the Bluetooth printer connects behind another dialog.
        waitForDialog();
        assertEquals("00:11:22:33:44:55", activity.getSharedPreferences("ERE.Setting.Printer", Context.MODE_PRIVATE).getString("MAC_address", null));
        activity.findViewById(R.id.btn_test_print).performClick();
        assertEquals(activity.getString(R.string.successfully_print), ShadowToast.getTextOfLatestToast());
        // Bluetooth bytes are decoded as ISO-8859-2, the network ones as UTF-8; the marker is
        // plain ASCII, so either decoding finds it.
        assertTrue(new String(BluetoothPrinterTest.received(device), "ISO-8859-2").contains("PVMTEST001"));

        Robolectric.setupActivity(PrinterActivity.class);                // opened again: the printer stays connected
        waitForDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // isConnected is static, so it reflects the connection left from the first screen.
        assertTrue(BluetoothPrinter.isConnected());
    }
}
