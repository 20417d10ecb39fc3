/*
 * Prints receipt text on a network printer through the ESC/POS SDK and opens a new connection for
 * every job. searchForPrinters lists the printers the SDK finds, and saveAddress stores the chosen
 * address in private preferences. print reads that address back through connect, sends the text,
 * cuts the paper and disconnects. getMessage turns nonzero result codes into messages, which are
 * shown as toasts on the UI thread.
 */
package cz.zalronix.ekonomreceipt.printer.printers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.norvazo.sdk.CitizenPrinterInfo;
import com.norvazo.sdk.ESCPOSPrinter;

import cz.zalronix.ekonomreceipt.other.Methods;

public class WifiPrinter {

    /**
     * Supplies the context for the SDK and for preferences, and the UI thread for toasts.
     */
    private Activity activity;

    public WifiPrinter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Posts to the UI thread, so a failure reported during a print running off the main thread can
     * still show its toast.
     */
    private void showToast(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Methods.showToast(activity, message);
            }
        });
    }

    public CitizenPrinterInfo[] searchForPrinters() {
        CitizenPrinterInfo[] findResults;
        int[] result = new int[1];
        ESCPOSPrinter printer = new ESCPOSPrinter();
        printer.setContext(activity);
        // The status code written into result is not checked, and the array comes back as the SDK
        // returns it.
        findResults = printer.searchCitizenPrinter(0, 3, result);
        return findResults;
    }

    public void saveAddress(String adress) {
        SharedPreferences.Editor pref = activity.getSharedPreferences("ERE.Setting.Printer", Context.MODE_PRIVATE).edit();
        // This is the same preferences file and key that connect reads, so the address applies
        // from the next print.
        pref.putString("WIFI_ADDRESS", adress);
        pref.apply();
    }

    private int connect(ESCPOSPrinter printer) {
        int result;
        // Without a saved address no connection is attempted, and the app's own code 1111 becomes
        // the result.
        if (activity.getSharedPreferences("ERE.Setting.Printer", Context.MODE_PRIVATE).getString("WIFI_ADDRESS", null) != null) {
            result = printer.connect(0, activity.getSharedPreferences("ERE.Setting.Printer", Context.MODE_PRIVATE).getString("WIFI_ADDRESS", null));
        } else {
            // 1111: no network printer address has been saved
            result = 1111;
        }
        if (result != 0) {
            showToast(getMessage(result));
        }
        return result;
    }

    public void print(String text) {
        ESCPOSPrinter printer = new ESCPOSPrinter();
        int result = connect(printer);
        if (result != 0) {
            showToast(getMessage(result));
            return;
        }
        // Uses UTF-8 here, unlike the ISO-8859-2 encoding on the Bluetooth path.
        printer.setEncoding("UTF-8");
        // The calls with 11 and 12 bracket the job, and only the result of the closing call is
        // checked.
        printer.transactionPrint(11);
        printer.printData(new byte[]{});
        printer.printText(text, 1, 0, 0);
        printer.cutPaper(-4);
        result = printer.transactionPrint(12);
        // Disconnects after every job, even when the closing call failed, so the next print
        // connects again.
        printer.disconnect();
        if (result != 0) {
            showToast(getMessage(result));
        }
    }

    /**
     * Codes not listed fall through the switch to a generic message. Code 0 maps to a success
     * text, although callers only pass nonzero codes.
     */
    private String getMessage(int error) {
        switch (error) {
            case 1001:
                return "The printer is already connected.";
            case 1102:
                return "The printer is off-line.";
            case 1104:
                return "The Service cannot perform the requested procedure.";
            case 1101:
                return "Unsupported operation with the Device, or an invalid parameter value was used.";
            case 1103:
                return "The file name does not exist.";
            case 1002:
                return "The printer is not connected.";
            case 1204:
                return "The specified bitmap is either too big.";
            case 1203:
                return "The specified file is in an unsupported format.";
            case 1202:
                return "The printer is out of paper.";
            case 1003:
                return "Failed connection to the printer.";
            case 1201:
                return "The cover of the printer opens.";
            case 1105:
                return "The Service timed out waiting for a response from the printer.";
            case 1106:
                return "The printer cannot be found in the printer search.";
            case 1004:
                return "Failed to check the support model after connecting to the device.";
            case 1005:
                return "Failed to check the printer status after connecting to the device.";
            case 1111:
                return "Není vybraná síťová tiskárna";
            case 0:
                return "The operation is success.";
        }
        return "The other error.";
    }
}
