/*
 * Sends a receipt through WifiPrinter to a local stub printer on port 9100. It checks that the
 * stub got the receipt's bytes followed by a cut command, with the address saved to the printer
 * before printing.
 */
package cz.zalronix.ekonomreceipt.printer.printers;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cz.zalronix.ekonomreceipt.printer.PrintBuilder;
import cz.zalronix.ekonomreceipt.printer.PrintBuilderTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.PrinterServer;

@RunWith(RobolectricTestRunner.class)
public class WifiPrinterTest {
    @Test
    public void receiptReachesSavedNetworkPrinterThenCut() throws Exception {
        PrinterServer.start(9100);
        try {
            Activity activity = Robolectric.setupActivity(Activity.class);
            WifiPrinter printer = new WifiPrinter(activity);
            printer.saveAddress("127.0.0.1");
            String text = new PrintBuilder(activity).createReceipt(PrintBuilderTest.receipt(activity));
            printer.print(text);
            String bytes = new String(PrinterServer.received(), "ISO-8859-1");
            // Both sides are decoded as ISO-8859-1, which maps one byte to one char, so indexOf
            // matches the raw UTF-8 byte sequence of the receipt.
            int at = bytes.indexOf(new String(text.getBytes("UTF-8"), "ISO-8859-1"));
            assertTrue(at >= 0);
            // GS V (0x1D 'V') is the ESC/POS paper-cut command, and it must appear after the
            // receipt text.
            assertTrue(bytes.indexOf("\u001dV", at + text.length()) > at);
        } finally {
            PrinterServer.stop();
        }
    }
}
