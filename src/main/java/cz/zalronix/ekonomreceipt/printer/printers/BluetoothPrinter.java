/*
 * Keeps one Bluetooth printer connection in static fields shared by every caller and sends receipt
 * text to it over an RFCOMM socket. Callers first get the default adapter with setAdapter, pick a
 * device from the bonded set and store it with setBluetoothDevice, and then connect with openBT.
 * print writes from a background thread, and closeBT drops the socket so that isConnected reports
 * false again.
 */
package cz.zalronix.ekonomreceipt.printer.printers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Set;
import java.util.UUID;

public class BluetoothPrinter {
    private static BluetoothAdapter mBluetoothAdapter;
    private static BluetoothSocket mmSocket;
    public static BluetoothDevice mmDevice;

    public static boolean setAdapter() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return mBluetoothAdapter != null;
    }

    public static boolean isBluetooth() {
        return !(mBluetoothAdapter == null);
    }

    /**
     * Needs setAdapter to have found an adapter first, because the adapter field is used directly.
     */
    public static Set<BluetoothDevice> getBoundedDevice() {
        return mBluetoothAdapter.getBondedDevices();
    }

    public static void setBluetoothDevice(BluetoothDevice device) {
        mmDevice = device;
    }

    public static boolean openBT() {
        try {
            // An existing socket is only logged and then replaced, not closed here.
            if (mmSocket != null) {
                Log.w("PrintActivity", "mmSocket is not Null");
            }
            // The standard Serial Port Profile UUID for serial-style Bluetooth devices.
            UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
            mmSocket = mmDevice.createRfcommSocketToServiceRecord(SPP_UUID);
            // This is a blocking connect, and any failure, including a device that was never set,
            // ends as false.
            mmSocket.connect();
            return true;
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isConnectToDevice(String id) {
        return mmDevice != null
                && id.equals(mmDevice.getAddress())
                && isConnected();
    }

    public static boolean isConnected() {
        return mmSocket != null && mmSocket.isConnected();
    }

    /**
     * Returns true as soon as the writer thread starts, so a later write failure only appears as a
     * printed stack trace.
     */
    public static boolean print(final String printString) {
        if (!isConnected()) return false;
        try {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        OutputStream mmOutputStream = mmSocket
                                .getOutputStream();
                        // These zero-length writes send no data; with the pauses they delay the
                        // text by about one second.
                        mmOutputStream.write(new byte[]{});
                        Thread.sleep(500);
                        mmOutputStream.write(new byte[]{});
                        Thread.sleep(500);
                        // Characters outside ISO-8859-2 (Latin-2) are replaced during encoding and
                        // are not printed as written.
                        mmOutputStream.write(printString.getBytes(Charset.forName("ISO-8859-2")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();

            return true;
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void closeBT() {
        try {
            if (mmSocket != null) {
                mmSocket.close();
                mmSocket = null;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
