/*
 * Checks Bluetooth printing under Robolectric by seeding one paired device into the shadow
 * adapter. The printer's static state is then set up by setAdapter, setBluetoothDevice and openBT,
 * in that order. The bytes written to the device's RFCOMM socket are compared with the receipt
 * text encoded as ISO-8859-2, and after closeBT a further print must return false. The helpers
 * bondedPrinter and received are public and static, so other tests can reuse them.
 */
package cz.zalronix.ekonomreceipt.printer.printers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import cz.zalronix.ekonomreceipt.printer.PrintBuilder;
import cz.zalronix.ekonomreceipt.printer.PrintBuilderTest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
public class BluetoothPrinterTest {

    /** A bonded printer the adapter lists, as the phone pairs it. */
    public static BluetoothDevice bondedPrinter() {
        // The permission is granted before anything else so that the adapter and device calls
        // which require it can run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName("Tiskárna");
        // The adapter lists exactly this one device, so getBoundedDevice().iterator().next() in
        // the test picks it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        return device;
    }

    /** What the printer receives over the device's serial-port socket, until the printing thread ends. */
    public static byte[] received(BluetoothDevice device) throws IOException {
        // The socket shadow's sink yields what was written to the socket's output stream.
        InputStream sink = shadowOf(device.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            // Copies byte by byte until end of stream. An IOException raised when the writing side
            // ends is taken as the end of the data, and whatever was read so far is returned.
            for (int b; (b = sink.read()) != -1; ) bytes.write(b);
        } catch (IOException writerEnded) {
        }
        return bytes.toByteArray();
    }

    @Test
    public void opensBondedPrinterAndPrintsReceiptInIso88592() throws Exception {
        bondedPrinter();
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(BluetoothPrinter.setAdapter());
        BluetoothPrinter.setBluetoothDevice(BluetoothPrinter.getBoundedDevice().iterator().next());
        assertTrue(BluetoothPrinter.openBT());
        assertTrue(BluetoothPrinter.isConnectToDevice("00:11:22:33:44:55"));
        String text = new PrintBuilder(context).createReceipt(PrintBuilderTest.receipt(context));
        assertTrue(BluetoothPrinter.print(text));
        // ISO-8859-2 holds the Czech letters in one byte each, so UTF-8 bytes would differ here
        // for any accented letter in the receipt.
        assertArrayEquals(text.getBytes("ISO-8859-2"), received(BluetoothPrinter.mmDevice));
        BluetoothPrinter.closeBT();
        assertFalse(BluetoothPrinter.print(text));                       // disconnected: nothing is printed
    }
}
