/*
 * Exposes one printer connection through protected methods that return integer result codes
 * instead of throwing. A connectLib overload opens a PrinterConnection over network, a port
 * address or USB, builds an EscPosDriver or StandardDriver from the connection's type, opens and
 * initializes it, and keeps it in the printer field. Most other methods then forward to that
 * driver, returning 1002 when none is held, translating PrinterException through mapErrorCode and
 * usually leaving 1104 for any other exception. Small mapping helpers turn caller values such as
 * 0, 1 and 2 into the driver's negative constants, or reject them with 1101 before the driver is
 * called. setContext must precede USB connection and printer searches, and printTextLocalFont
 * draws text into a Bitmap with Android's text classes and prints it as an image.
 */
package com.norvazo.csjposlib.facade;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.hardware.usb.UsbDevice;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import com.norvazo.csjposlib.comm.search.PrinterSearch;
import com.norvazo.csjposlib.comm.search.SearchResult;
import com.norvazo.csjposlib.core.error.PrinterException;
import com.norvazo.csjposlib.receipt.PrinterConnection;
import com.norvazo.csjposlib.text.TextStyle;
import com.norvazo.sdk.CitizenPrinterInfo;

import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedMap;

/**
 * Each instance holds at most one driver at a time; the character-set snapshot and version values
 * are static and shared by all instances.
 */
public class PrinterLib {

    /**
     * Reported unchanged by getVersionCode; versionName below is reported by getVersionName.
     */
    private static int versionCode = 118;

    private static String versionName = "1.18";

    /**
     * Taken once when the class loads; setEncoding looks up names and aliases in this sorted map
     * rather than asking Charset each time.
     */
    private static SortedMap charsets = Charset.availableCharsets();

    /**
     * Port used by the two-argument connectLib, which has no port parameter of its own.
     */
    private static int defaultPort = 9100;
    /**
     * Floor applied to timeouts in the four-argument connectLib; for example, a request for 300 is
     * raised to 1000, while 5000 is left alone.
     */
    private static int minTimeout = 1000;

    /**
     * Chosen for type 0 by the three-argument connectLib before it delegates.
     */
    private int networkTimeout = 4000;

    /**
     * Chosen for types 1 and 2 by the three-argument connectLib.
     */
    private int localPortTimeout = 8000;

    /**
     * Used for type 3 by every connect path, including the four-argument overload, which ignores
     * its own timeout argument for USB.
     */
    private int usbTimeout = 8000;

    /**
     * Null means no connection; set only after a connection reports 0, and cleared by
     * disconnectLib only when the driver's disconnect returns 0, so while it stays set every
     * connect call returns 1001.
     */
    private PrinterDriver printer;

    /**
     * Passed to connectUsb and to PrinterSearch.setContext; it can only be replaced through
     * setContext, which refuses null.
     */
    private Context context = null;

    /**
     * Filled by the connect overloads when a connection attempt fails, emptied at the start of
     * each connect and by getLastError.
     */
    private String lastError = "";

    /**
     * Handed to the constructor of each new driver and replaced by a successful setEncoding.
     */
    private String encoding = "";

    // Maps 0, 1, 2 to the driver values -1, -2, -3; other non-negative values pass through
    private static int mapHriPosition(int position) {
        // A negative input, including the driver values themselves, becomes 1101, which every
        // caller checks for and returns as the rejection code; for example 1 becomes -2, 7 stays 7
        // and -2 becomes 1101.
        switch (position) {
            case 0:
                position = -1;
                break;
            case 1:
                position = -2;
                break;
            case 2:
                position = -3;
                break;
            default:
                if (position < 0) {
                    position = 1101;
                }
        }

        return position;
    }

    // Converts a driver exception's code and reason into a library result code
    private static int mapErrorCode(int errcode, int reason) {
        // Used by every catch of PrinterException in this class; code 114 is refined by the
        // reason, other listed codes map one to one, and anything unlisted becomes 1101.
        switch (errcode) {
            case 108:
                errcode = 1102;
                break;
            case 109:
                errcode = 1103;
                break;
            case 111:
                errcode = 1104;
                break;
            case 112:
                errcode = 1105;
                break;
            case 114:
                // For example, code 114 with reason 206 gives 1204 and with reason 207 gives 1203,
                // while 114 with any reason not listed gives 1101.
                switch (reason) {
                    case 201:
                        errcode = 1201;

                        break;

                    case 203:
                        errcode = 1202;

                        break;

                    case 206:
                        errcode = 1204;

                        break;

                    case 207:
                        errcode = 1203;

                        break;
                    default:
                        errcode = 1101;
                }
                break;
            default:
                errcode = 1101;
        }

        return (errcode);
    }

    // -11 passes through; other negative values are invalid
    private static int mapBitmapMode(int mode) {
        // For example -11 stays -11, 8 stays 8 and -12 becomes 1101; the caller returns 1101
        // without touching the driver.
        switch (mode) {
            case -11:
                mode = -11;
                break;

            default:
                if (mode < 0) {
                    mode = 1101;
                }
        }

        return mode;
    }

    // Maps 0, 1, 2 to the driver values -1, -2, -3; other non-negative values pass through
    private static int mapPrintPosition(int aligment) {
        // Also applied to the bright argument of the bitmap prints and to the align of
        // printTextLocalFont; for example 2 becomes -3, 80 stays 80 and -1 becomes 1101.
        switch (aligment) {
            case 0:
                aligment = -1;

                break;

            case 1:
                aligment = -2;

                break;


            case 2:
                aligment = -3;

                break;

            default:
                if (aligment < 0) {
                    aligment = 1101;
                }
        }

        return aligment;
    }

    /**
     * Shape shared by the plain wrappers below: result starts at 1104, so an exception other than
     * PrinterException leaves 1104, a PrinterException is translated, and success is reported as 0
     * once the driver call returns.
     */
    protected int clearOutput() {
        int result = 1104;

        try {
            if (printer == null) {
                result = 1002;
            } else {
                printer.clearOutput();

                result = 0;
            }
        } catch (PrinterException e) {
            result = mapErrorCode(e.getErrorCode(), e.getReason());
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Same shape as clearOutput, with the null test written the other way round.
     */
    protected int clearPrintArea() {
        int result = 1104;

        try {
            if (printer != null) {
                printer.clearPrintArea();

                result = 0;
            } else {
                result = 1002;
            }
        } catch (PrinterException e) {
            result = mapErrorCode(e.getErrorCode(), e.getReason());
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * USB-only entry that accepts a specific UsbDevice; types 0 to 2 and unknown types give 1101
     * without opening anything, and an existing driver gives 1001 before any work.
     */
    protected int connectLib(int type, UsbDevice usbDevice) {
        lastError = "";
        try {
            int result = 1003;

            if (printer != null) {
                return 1001;
            }

            PrinterConnection conn = new PrinterConnection();

            switch (type) {
                case 0:
                    result = 1101;
                    break;
                case 1:
                    result = 1101;
                    break;
                case 2:
                    result = 1101;
                    break;
                case 3:
                    try {
                        // The connection's own result is kept; only 0 leads on to building a
                        // driver below, and any other value is returned as it is.
                        result = conn.connectUsb(context, usbDevice, usbTimeout);
                    } catch (PrinterException e) {
                        // Reason 60001 becomes 1004, 60003 becomes 1005 and any other reason 1003;
                        // the message is logged with code and reason and saved for getLastError.
                        if (60001 == e.getReason()) {
                            result = 1004;
                        } else if (60003 == e.getReason()) {
                            result = 1005;
                        } else {
                            result = 1003;
                        }
                        Log.e("CSJPOSLib", e.getMessage() + " (" + e.getErrorCode() + "," + e.getReason() + ")");
                        lastError = e.getMessage();
                    }
                    break;
                default:
                    result = 1101;
            }

            // The connection's type picks the driver class: 2 gives EscPosDriver, anything else
            // StandardDriver, both given the current encoding.
            if (result == 0) {
                if (conn.type == 2) {
                    printer = new EscPosDriver(encoding, conn);
                } else {
                    printer = new StandardDriver(encoding, conn);
                }

                // Open and initialize run in that order; if either throws, the half-built driver
                // is disconnected and 1003 is returned instead of 0.
                try {
                    printer.open();

                    printer.initialize();
                } catch (PrinterException e) {
                    disconnectLib();

                    return 1003;
                }
            }

            return result;
        } catch (Exception e) {
            Log.e("CSJPOSLib", e.toString());
            lastError = e.toString();

            disconnectLib();

            return 1104;
        }
    }

    /**
     * Uses defaultPort, so a network connection goes to 9100 unless the three- or four-argument
     * form is called.
     */
    protected int connectLib(int type, String address) {
        return connectLib(type, address, defaultPort);
    }

    /**
     * Picks a per-type default timeout: type 0 gives 4000, types 1 and 2 give 8000, and other
     * types 8000; for type 3 the value is then ignored because the USB path uses usbTimeout.
     */
    protected int connectLib(int type, String address, int port) {
        int timeout;

        switch (type) {
            case 0:
                timeout = networkTimeout;
                break;
            case 1:
            case 2:
                timeout = localPortTimeout;
                break;
            case 3:
                timeout = usbTimeout;
                break;
            default:
                timeout = 8000;
        }

        return connectLib(type, address, port, timeout);
    }

    /**
     * Connects by address for types 0 to 3; the result codes, driver choice and failure handling
     * match the UsbDevice overload.
     */
    protected int connectLib(int type, String address, int port, int timeout) {
        lastError = "";
        try {
            int result = 1003;

            if (printer != null) {
                return 1001;
            }

            PrinterConnection conn = new PrinterConnection();

            // Clamped before the switch so every path that reads timeout sees at least minTimeout.
            if (timeout < minTimeout) {
                timeout = minTimeout;
            }

            switch (type) {
                case 0:
                    try {
                        // Only type 0 uses the port argument.
                        result = conn.connectNetwork(address, port, timeout);
                    } catch (PrinterException e) {
                        if (60001 == e.getReason()) {
                            result = 1004;
                        } else if (60003 == e.getReason()) {
                            result = 1005;
                        } else {
                            result = 1003;
                        }
                        Log.e("CSJPOSLib", e.getMessage() + " (" + e.getErrorCode() + "," + e.getReason() + ")");
                        lastError = e.getMessage();
                    }
                    break;
                case 1:
                    try {
                        // Types 1 and 2 both go through connectPort with the same address and
                        // timeout, differing only in the boolean, which is false here and true for
                        // type 2.
                        result = conn.connectPort(address, false, timeout);
                    } catch (PrinterException e) {
                        if (60001 == e.getReason()) {
                            result = 1004;
                        } else if (60003 == e.getReason()) {
                            result = 1005;
                        } else {
                            result = 1003;
                        }
                        Log.e("CSJPOSLib", e.getMessage() + " (" + e.getErrorCode() + "," + e.getReason() + ")");
                        lastError = e.getMessage();
                    }
                    break;
                case 2:
                    try {
                        result = conn.connectPort(address, true, timeout);
                    } catch (PrinterException e) {
                        if (60001 == e.getReason()) {
                            result = 1004;
                        } else if (60003 == e.getReason()) {
                            result = 1005;
                        } else {
                            result = 1003;
                        }
                        Log.e("CSJPOSLib", e.getMessage() + " (" + e.getErrorCode() + "," + e.getReason() + ")");
                        lastError = e.getMessage();
                    }
                    break;
                case 3:
                    try {
                        // Type 3 ignores address, port and timeout and passes a null device,
                        // leaving the device choice to connectUsb.
                        result = conn.connectUsb(context, null, usbTimeout);
                    } catch (PrinterException e) {
                        if (60001 == e.getReason()) {
                            result = 1004;
                        } else if (60003 == e.getReason()) {
                            result = 1005;
                        } else {
                            result = 1003;
                        }
                        Log.e("CSJPOSLib", e.getMessage() + " (" + e.getErrorCode() + "," + e.getReason() + ")");
                        lastError = e.getMessage();
                    }
                    break;
                default:
                    result = 1101;
            }

            // Same driver choice and open-then-initialize sequence as the UsbDevice overload.
            if (result == 0) {
                if (conn.type == 2) {
                    printer = new EscPosDriver(encoding, conn);
                } else {
                    printer = new StandardDriver(encoding, conn);
                }

                try {
                    printer.open();

                    printer.initialize();
                } catch (PrinterException e) {
                    disconnectLib();

                    return 1003;
                }
            }

            return result;
        } catch (Exception e) {
            Log.e("CSJPOSLib", e.toString());
            lastError = e.toString();

            disconnectLib();

            return 1104;
        }
    }

    /**
     * Accepts -1 to -4 and 0 to 100; for example 50 and -3 pass, while 101 and -5 return 1101
     * before the driver is checked.
     */
    protected int cutPaper(int mode) {
        switch (mode) {
            case -1:
                break;
            case -2:
                break;
            case -3:
                break;
            case -4:
                break;

            default:
                if ((mode < 0) || (100 < mode)) {
                    return 1101;
                }
        }

        int result = 1104;
        try {
            if (printer != null) {
                // The four negative modes are not sent to the driver's cutPaper; each is written
                // as a fixed escape string through printNormal.
                if (mode == -1) {
                    printer.printNormal("\u001b|P");
                } else if (mode == -2) {
                    printer.printNormal("\u001b|90P");
                } else if (mode == -3) {
                    printer.printNormal("\u001b|fP");
                } else if (mode == -4) {
                    printer.printNormal("\u001b|90fP");
                } else {
                    // Values 0 to 100 go to the driver's cutPaper unchanged.
                    printer.cutPaper(mode);
                }

                result = 0;
            } else {
                result = 1002;
            }
        } catch (PrinterException e) {
            result = mapErrorCode(e.getErrorCode(), e.getReason());
        } catch (Exception e) {
        }

        return (result);
    }

    /**
     * Returns 1002 with no driver; otherwise the driver's disconnect result is returned and the
     * field is cleared only when it is 0. An exception is logged and reported as 1002, leaving the
     * field as it was.
     */
    protected int disconnectLib() {
        try {
            int result = 1002;

            if (printer != null) {
                result = printer.disconnect();
            }

            if (result == 0) {
                printer = null;
            }

            return result;
        } catch (Exception e) {
            Log.e("CSJPOSLib", e.toString());

            return 1002;
        }
    }

    /**
     * Read-and-clear: a second call with no failed connect in between returns an empty string.
     */
    protected String getLastError() {
        String msg = lastError;
        lastError = "";
        return msg;
    }

    /**
     * Falls back to 1 both with no driver and when the driver throws, so a 1 does not by itself
     * show that the driver answered.
     */
    protected int getMapMode() {
        try {
            if (printer != null) {
                int mode = printer.getMapMode();
                return mode;
            }
        } catch (Exception e) {
        }

        return (1);
    }

    /**
     * Gives an empty string with no driver or on any exception.
     */
    protected String getPageModeArea() {
        String area = "";

        try {
            if (printer != null) {
                area = printer.getPageModeArea();
            }
        } catch (Exception e) {
        }

        return area;
    }

    /**
     * Like the page-mode getters that follow, returns 0 with no driver or on any exception instead
     * of an error code.
     */
    protected int getPageModeDescriptor() {
        try {
            if (printer != null) {
                return printer.getPageModeDescriptor();
            }
        } catch (Exception e) {
        }

        return (0);
    }

    protected int getPageModeHorizontalPosition() {
        try {
            if (printer != null) {
                return printer.getPageModeHorizontalPosition();
            }
        } catch (Exception e) {
        }

        return (0);
    }

    protected String getPageModePrintArea() {
        String area = "";

        try {
            if (printer != null) {
                area = printer.getPageModePrintArea();
            }
        } catch (Exception e) {
        }

        return area;
    }

    protected int getPageModePrintDirection() {
        try {
            if (printer != null) {
                return printer.getPageModePrintDirection();
            }
        } catch (Exception e) {
        }

        return (0);
    }

    protected int getPageModeStation() {
        try {
            if (printer != null) {
                return printer.getPageModeStation();
            }
        } catch (Exception e) {
        }

        return (0);
    }

    protected int getPageModeVerticalPosition() {
        try {
            if (printer != null) {
                return printer.getPageModeVerticalPosition();
            }
        } catch (Exception e) {
        }

        return (0);
    }

    /**
     * printTextLocalFont reads the same value from the driver as the minimum height of each
     * rendered text row.
     */
    protected int getRecLineSpacing() {
        try {
            if (printer != null) {
                return printer.getRecLineSpacing();
            }
        } catch (Exception e) {
        }

        return (0);
    }

    /**
     * Falls back to 1, like getMapMode, with no driver or on any exception.
     */
    protected int getRecLineWidth() {
        try {
            if (printer != null) {
                int width = printer.getRecLineWidth();
                return width;
            }
        } catch (Exception e) {
        }

        return (1);
    }

    /**
     * Static value, available with or without a connection.
     */
    protected int getVersionCode() {
        return versionCode;
    }

    protected String getVersionName() {
        return versionName;
    }

    /**
     * The height is passed unchecked; 0 is reported once the driver call returns without throwing.
     */
    protected int markFeed(int height) {
        int result = 1104;

        try {
            if (printer != null) {
                printer.markFeed(height);

                result = 0;
            } else {
                result = 1002;
            }
        } catch (PrinterException e) {
            result = mapErrorCode(e.getErrorCode(), e.getReason());
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Unlike markFeed, the driver's own return value is passed back as the result.
     */
    protected int openDrawer(int pinNumber, int timeout) {
        int result = 1104;

        try {
            if (printer != null) {
                result = printer.openDrawer(pinNumber, timeout);
            } else {
                result = 1002;
            }
        } catch (PrinterException e) {
            result = mapErrorCode(e.getErrorCode(), e.getReason());
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * The type is forwarded unchecked, so range checks rest with the driver.
     */
    protected int pageModePrint(int type) {
        int result = 1104;

        try {
            if (printer != null) {
                printer.pageModePrint(type);

                result = 0;
            } else {
                result = 1002;
            }
        } catch (PrinterException e) {
            result = mapErrorCode(e.getErrorCode(), e.getReason());
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Argument checks sit inside the connected branch, so with no driver the result is 1002 even
     * for invalid arguments; with a driver, symbology is checked first, then HRI position, then
     * font, and the first failure returns 1101.
     */
    protected int printBarCode(String data, int symbology, int weight, int height, int hriPosition, int hriFont) {
        int result = 1104;

        try {
            if (printer != null) {
                int barcodeKind;
                // Translates symbology codes: several pass through, 103 and 105 both give 103, 104
                // and 106 both give 104, and 107 to 112 shift, for example 107 gives 106 and 112
                // gives 123.
                switch (symbology) {
                    case 101:
                        barcodeKind = 101;

                        break;
                    case 102:
                        barcodeKind = 102;

                        break;
                    case 103:
                    case 105:
                        barcodeKind = 103;

                        break;
                    case 104:
                    case 106:
                        barcodeKind = 104;

                        break;
                    case 107:
                        barcodeKind = 106;

                        break;
                    case 108:
                        barcodeKind = 107;

                        break;
                    case 109:
                        barcodeKind = 108;

                        break;
                    case 110:
                        barcodeKind = 109;

                        break;
                    case 111:
                        barcodeKind = 110;

                        break;
                    case 112:
                        barcodeKind = 123;

                        break;
                    case 131:
                        barcodeKind = 131;

                        break;
                    case 132:
                        barcodeKind = 132;

                        break;
                    case 135:
                        barcodeKind = 135;

                        break;
                    case 136:
                        barcodeKind = 136;

                        break;
                    default:
                        barcodeKind = 1101;
                }
                if (barcodeKind == 1101) {
                    return barcodeKind;
                }

                hriPosition = mapHriPosition(hriPosition);
                if (hriPosition == 1101) {
                    return hriPosition;
                }

                // Only 0, 1 and 2 are valid here, giving -11, -12 and -13; unlike the HRI
                // position, no other value passes through.
                switch (hriFont) {
                    case 0:
                        hriFont = -11;
                        break;
                    case 1:
                        hriFont = -12;
                        break;
                    case 2:
                        hriFont = -13;
                        break;
                    default:
                        hriFont = 1101;
                }
                if (hriFont == 1101) {
                    return hriFont;
                }

                // Weight, height and data go to the driver unchecked.
                printer.printBarCode(data, barcodeKind, weight, height, hriPosition, hriFont);

                result = 0;
            } else {
                result = 1002;
            }
        } catch (PrinterException e) {
            result = mapErrorCode(e.getErrorCode(), e.getReason());
        } catch (Exception e) {
        }

        return (result);
    }

    /**
     * Defaults the mode to -11 and algorithm to 0, which the four-argument form decodes as double
     * density with diffusion 1.
     */
    protected int printBitmapLib(Bitmap b, int bright) {
        return printBitmapLib(b, -11, bright, 0);
    }

    protected int printBitmapLib(Bitmap b, int bitCnt, int bright) {
        return printBitmapLib(b, bitCnt, bright, 0);
    }

    /**
     * The algorithm argument packs two settings: the upper nibble controls density and the lower
     * nibble the diffusion method.
     */
    protected int printBitmapLib(Bitmap b, int bitCnt, int bright, int algorithm) {
        int result = 1104;

        try {
            if (printer == null) {
                result = 1002;
            } else {
                bitCnt = mapBitmapMode(bitCnt);
                if (bitCnt == 1101) {
                    return bitCnt;
                }

                // bright goes through the alignment mapping, so 0, 1 and 2 become -1, -2 and -3,
                // other non-negative values pass unchanged and negatives are rejected with 1101.
                bright = mapPrintPosition(bright);
                if (bright == 1101) {
                    return bright;
                }

                boolean doubleDensity = true;

                // Only an upper nibble of exactly 0x20 turns double density off; for example 0x28
                // gives false, while 0x08 and 0x38 give true.
                if ((algorithm & 0xf0) == 0x20) {
                    doubleDensity = false;
                } else {
                    doubleDensity = true;
                }

                // The whole lower nibble must equal 8 or 2 to select those methods; for example
                // 0x28 gives 8, while 0x0A matches neither and gives 1.
                algorithm &= 0xf;

                int diffusion;

                if (algorithm == 0x8) {
                    diffusion = 8;
                } else if (algorithm == 0x2) {
                    diffusion = 2;
                } else {
                    diffusion = 1;
                }

                printer.printBitmap(b, bitCnt, bright, diffusion, doubleDensity);

                result = 0;
            }
        } catch (PrinterException e) {
            result = mapErrorCode(e.getErrorCode(), e.getReason());
        } catch (Exception e) {
            // Unlike the plain wrappers, any other exception is set to 1104 explicitly.
            result = 1104;
        }

        return result;
    }

    /**
     * Same defaults as the Bitmap overloads, with the image given as a String.
     */
    protected int printBitmapLib(String bitmap, int bright) {
        return printBitmapLib(bitmap, -11, bright, 0);
    }

    protected int printBitmapLib(String bitmap, int bitCnt, int bright) {
        return printBitmapLib(bitmap, bitCnt, bright, 0);
    }

    /**
     * Decodes mode, bright and algorithm exactly as the Bitmap variant, then hands the String to
     * the driver's matching printBitmap.
     */
    protected int printBitmapLib(String bitmap, int bitCnt, int bright, int algorithm) {
        int result = 1104;

        try {
            if (printer == null) {
                result = 1002;
            } else {
                bitCnt = mapBitmapMode(bitCnt);
                if (bitCnt == 1101) {
                    return bitCnt;
                }

                bright = mapPrintPosition(bright);
                if (bright == 1101) {
                    return bright;
                }

                boolean doubleDensity = true;

                if ((algorithm & 0xf0) == 0x20) {
                    doubleDensity = false;
                } else {
                    doubleDensity = true;
                }

                algorithm &= 0xf;

                int diffusion;

                if (algorithm == 0x8) {
                    diffusion = 8;
                } else if (algorithm == 0x2) {
                    diffusion = 2;
                } else {
                    diffusion = 1;
                }

                printer.printBitmap(bitmap, bitCnt, bright, diffusion, doubleDensity);

                result = 0;
            }
        } catch (PrinterException e) {
            result = mapErrorCode(e.getErrorCode(), e.getReason());
        } catch (Exception e) {
            result = 1104;
        }

        return result;
    }

    /**
     * Same defaults as the other overloads, with the image given as bytes.
     */
    protected int printBitmapLib(byte[] bitmap, int bright) {
        return printBitmapLib(bitmap, -11, bright, 0);
    }

    protected int printBitmapLib(byte[] bitmap, int bitCnt, int bright) {
        return printBitmapLib(bitmap, bitCnt, bright, 0);
    }

    /**
     * Checks mode and bright like the other variants, but decodes the diffusion bits differently,
     * as shown below.
     */
    protected int printBitmapLib(byte[] bitmap, int bitCnt, int bright, int algorithm) {
        int result = 1104;

        try {
            if (printer == null) {
                result = 1002;
            } else {
                bitCnt = mapBitmapMode(bitCnt);
                if (bitCnt == 1101) {
                    return bitCnt;
                }

                bright = mapPrintPosition(bright);
                if (bright == 1101) {
                    return bright;
                }

                // Density uses the same upper-nibble rule as the other variants; the lower nibble
                // is not masked off first.
                boolean isDouble = true;

                if ((algorithm & 0xf0) == 0x20) {
                    isDouble = false;
                } else {
                    isDouble = true;
                }

                // For example 0x0A sets bit 2 but not bit 1, giving 2 here, whereas the Bitmap and
                // String variants give 1 for the same value; 0x0C gives 8, and 0x20 gives 1.
                int diffusion;

                // The lowest set bit among 1, 2 and 8 selects the method
                if ((algorithm & 0x01) == 0x01) {
                    diffusion = 1;
                } else if ((algorithm & 0x02) == 0x02) {
                    diffusion = 2;
                } else if ((algorithm & 0x08) == 0x08) {
                    diffusion = 8;
                } else {
                    diffusion = 1;
                }

                printer.printBitmap(bitmap, bitCnt, bright, diffusion, isDouble);

                result = 0;
            }
        } catch (PrinterException e) {
            result = mapErrorCode(e.getErrorCode(), e.getReason());
        } catch (Exception e) {
            result = 1104;
        }

        return result;
    }

    /**
     * Raw bytes go to the driver, and its own return value becomes the result.
     */
    protected int printData(byte[] data) {
        int result = 1104;

        try {
            if (printer != null) {
                result = printer.printData(data);
            } else {
                result = 1002;
            }
        } catch (PrinterException e) {
            result = mapErrorCode(e.getErrorCode(), e.getReason());
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Checks the HRI position before the symbology, the reverse of printBarCode; only 133, 134 and
     * 137 are accepted, and they are passed unchanged.
     */
    protected int printGS1DataBarStacked(String data, int symbology, int weight, int height, int hriPosition) {
        int result = 1104;

        try {
            if (printer != null) {
                hriPosition = mapHriPosition(hriPosition);
                if (hriPosition == 1101) {
                    return hriPosition;
                }

                int barcodeKind;
                switch (symbology) {
                    case 133:
                        barcodeKind = 133;

                        break;
                    case 134:
                        barcodeKind = 134;

                        break;
                    case 137:
                        barcodeKind = 137;

                        break;
                    default:
                        barcodeKind = 1101;
                }
                if (barcodeKind == 1101) {
                    return 1101;
                }

                printer.printGS1DataBarStacked(data, barcodeKind, weight, height, hriPosition);

                result = 0;
            } else {
                result = 1002;
            }
        } catch (PrinterException e) {
            result = mapErrorCode(e.getErrorCode(), e.getReason());
        } catch (Exception e) {
        }

        return (result);
    }

    /**
     * The index is forwarded unchecked; the driver's return value is the result.
     */
    protected int printNVBitmap(int index) {
        int result = 1104;

        try {
            if (printer != null) {
                result = printer.printNVBitmap(index);
            } else {
                result = 1002;
            }
        } catch (PrinterException e) {
            result = mapErrorCode(e.getErrorCode(), e.getReason());
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Text goes to the driver as it is, so escape sequences inside it, such as those cutPaper
     * builds, reach the driver unchanged.
     */
    protected int printNormal(String data) {
        int result = 1104;

        try {
            if (printer != null) {
                printer.printNormal(data);

                result = 0;
            } else {
                result = 1002;
            }
        } catch (PrinterException e) {
            result = mapErrorCode(e.getErrorCode(), e.getReason());
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Only the HRI position is validated here; option, sizes and correction level go to the driver
     * unchanged.
     */
    protected int printPDF417(String data, int option, int height, int weightX, int weightY, int correctionLevel, int hriPosition) {
        int result = 1104;

        try {
            if (printer != null) {
                hriPosition = mapHriPosition(hriPosition);
                if (hriPosition == 1101) {
                    return hriPosition;
                }

                printer.printPDF417(data, option, height, weightX, weightY, correctionLevel, hriPosition);

                result = 0;
            } else {
                result = 1002;
            }
        } catch (PrinterException e) {
            result = mapErrorCode(e.getErrorCode(), e.getReason());
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Every argument is forwarded unchecked, and the driver's return value is the result.
     */
    protected int printPaddingText(String data, int align, int width, int right, int style) {
        int result = 1104;

        try {
            if (printer != null) {
                result = printer.printPaddingText(data, align, width, right, style);
            } else {
                result = 1002;
            }
        } catch (PrinterException e) {
            result = mapErrorCode(e.getErrorCode(), e.getReason());
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Only the HRI position is mapped; module size and encode mode reach the driver as given.
     */
    protected int printQRCode(String data, int moduleSize, int encodeMode, int hriPosition) {
        int result = 1104;

        try {
            if (printer != null) {
                hriPosition = mapHriPosition(hriPosition);
                if (hriPosition == 1101) {
                    return hriPosition;
                }

                printer.printQRCode(data, moduleSize, encodeMode, hriPosition);

                result = 0;
            } else {
                result = 1002;
            }
        } catch (PrinterException e) {
            result = mapErrorCode(e.getErrorCode(), e.getReason());
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Unlike printNormal, this returns the driver's own code rather than a fixed 0.
     */
    protected int printText(String data, int alignment, int attribute, int textSize) {
        int result = 1104;

        try {
            if (printer != null) {
                result = printer.printText(data, alignment, attribute, textSize);
            } else {
                result = 1002;
            }
        } catch (PrinterException e) {
            result = mapErrorCode(e.getErrorCode(), e.getReason());
        } catch (Exception e) {
        }

        return result;
    }

    // Renders the text with the given typeface into a bitmap and prints it
    protected int printTextLocalFont(String data, int align, Typeface typeface, int fontsize, int style, int scaletX, int scaletY) {
        int res;

        try {
            if (printer == null) {
                res = 1002;
            } else {
                // With a driver present, arguments are checked in order (data, align, size, style,
                // horizontal scale, vertical scale), and the first failure returns 1101 before
                // anything is drawn.
                if ((null == data) || (0 >= data.length())) {
                    return 1101;
                }

                if ((0 != align)
                        && (1 != align)
                        && (2 != align)) {
                    return 1101;
                }

                if (0 > fontsize) {
                    return 1101;
                }

                // Accepted when style is 0 or has at least one of bits 8, 16, 128, 256 or 512 set;
                // other bits may ride along, so 24 and 9 pass but 1 alone is rejected.
                if ((0 != style)
                        && (8 != (style & 8))
                        && (16 != (style & 16))
                        && (128 != (style & 128))
                        && (256 != (style & 256))
                        && (512 != (style & 512))) {
                    return 1101;
                }

                // Both scales must lie from 1 to 1000; 100 leaves the size unchanged in the
                // formula below.
                if ((0 >= scaletX) || (1000 < scaletX)) {
                    return 1101;
                }

                if ((0 >= scaletY) || (1000 < scaletY)) {
                    return 1101;
                }

                // lineHeight comes from the driver's line spacing and acts as the minimum height
                // of each rendered row.
                TextStyle s = new TextStyle();

                s.alignment = align;
                s.fontSize = fontsize;
                s.typeface = typeface;
                s.style = style;
                s.scaleX = scaletX;
                s.scaleY = scaletY;
                s.lineHeight = printer.getRecLineSpacing();

                boolean bold = false;
                boolean reverse = false;
                boolean underline = false;
                boolean italic = false;
                boolean strikethru = false;

                if (0 != (s.style & 8)) {
                    bold = true;
                }

                if (0 != (s.style & 16)) {
                    reverse = true;
                }

                if (0 != (s.style & 128)) {
                    underline = true;
                }

                if (0 != (s.style & 256)) {
                    italic = true;
                }

                if (0 != (s.style & 512)) {
                    strikethru = true;
                }

                if ((null == data) || (0 == data.length())) {
                    s.bitmap = null;
                    return 1101;
                }

                // Points are converted to pixels through the style's resolution and scaled by
                // scaleY; for example, doubling scaleY from 100 to 200 doubles the text size for
                // the same fontSize.
                float fontTextSize = (float) s.fontSize * s.resolution / 72.0f * (s.scaleY / 100.0f);
                // The cast applies to scaleX before the division, so the ratio is fractional; for
                // example scaleX 150 with scaleY 100 gives 1.5, widening each glyph.
                float fontTextScaleX = (float) s.scaleX / s.scaleY;

                // Reverse printing swaps the pair, giving white text on black line backgrounds.
                int color = 0xff000000;
                int bgcolor = 0xffffffff;
                if (reverse) {
                    color = 0xffffffff;
                    bgcolor = 0xff000000;
                }

                TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(color);
                paint.setTextScaleX(fontTextScaleX);

                if (null != s.typeface) {
                    paint.setTypeface(s.typeface);
                }

                paint.setFakeBoldText(bold);
                paint.setUnderlineText(underline);

                // A negative skew slants the glyphs to give the italic look; the extra width it
                // needs is added per line below.
                if (italic) {
                    paint.setTextSkewX(-0.25f);
                } else {
                    paint.setTextSkewX(0.0f);
                }

                paint.setStrikeThruText(strikethru);
                paint.setTextSize(fontTextSize);

                // Split with limit 0 drops trailing empty strings, so input made only of newlines,
                // such as two newlines, gives an empty array and is replaced by one space.
                String[] lines = data.split("\n", 0);
                if (0 == lines.length) {
                    lines = new String[1];
                    lines[0] = " ";
                }

                float widthImage = 0;
                float heightImage = 0;

                // The first pass only measures, to size the bitmap: width is the widest line and
                // height the sum of row heights.
                for (int idx = 0; idx < lines.length; idx++) {
                    char[] szA = lines[idx].toCharArray();
                    int len = szA.length;

                    // Trim trailing control characters, spaces and ideographic spaces
                    while (len > 0) {
                        if ((0x21 > szA[len - 1]) || (0x3000 == szA[len - 1])) {
                            --len;
                        } else {
                            break;
                        }
                    }

                    // A line that trims to nothing becomes one space, so it still takes a row and
                    // the italic step below always has a last character to measure.
                    lines[idx] = lines[idx].substring(0, len);
                    if (0 == lines[idx].length()) {
                        lines[idx] = " ";
                    }

                    float cx = paint.measureText(lines[idx]);
                    if (italic) {
                        // Room for the slant of the last character: for example a last glyph 20
                        // wide with both scales at 100 adds 20 times 0.25, that is 5.
                        cx += paint.measureText(lines[idx].substring((lines[idx].length() - 1))) * 0.25f * s.scaleY / s.scaleX;
                    }

                    int smaxWidth = (int) Math.ceil(cx);

                    // The layout is given exactly the measured width, and its height is used as
                    // the row height, raised to lineHeight when smaller.
                    StaticLayout sl = new StaticLayout(lines[idx], paint, smaxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                    float cy = sl.getHeight();

                    if (cy < s.lineHeight) {
                        cy = s.lineHeight;
                    }

                    heightImage += cy;

                    if (widthImage < cx) {
                        widthImage = cx;
                    }
                }

                // Sizes are rounded up so no measured pixel is cut off; RGB_565 holds no alpha,
                // which suits the white fill that follows.
                s.bitmap = Bitmap.createBitmap((int) Math.ceil(widthImage), (int) Math.ceil(heightImage), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(s.bitmap);

                Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
                bgPaint.setStyle(Paint.Style.FILL);
                bgPaint.setColor(0xffffffff);
                // The whole canvas is painted white first, so any area outside each line's own
                // rectangle stays white even in reverse mode.
                canvas.drawPaint(bgPaint);

                bgPaint.setColor(bgcolor);

                float poy = 0.0f;
                float pox = 0.0f;

                // The second pass repeats the first pass's measurements, so each row lands where
                // the bitmap size allowed for it.
                for (int idx = 0; idx < lines.length; idx++) {
                    float cx = paint.measureText(lines[idx]);
                    float cy = 0.0f;
                    float italicWidth = 0.0f;

                    if (italic) {
                        italicWidth = paint.measureText(lines[idx].substring((lines[idx].length() - 1))) * 0.25f * s.scaleY / s.scaleX;
                        cx += italicWidth;
                    }

                    int smaxWidth = (int) Math.ceil(cx);

                    StaticLayout sl = new StaticLayout(lines[idx], paint, smaxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

                    cy = sl.getHeight();

                    switch (s.alignment) {
                        default:
                        case 0:
                            break;

                        case 1:
                            // cx already includes italicWidth, so it is not subtracted again here.
                            // For example, with widthImage 100 and cx 60, a centred line starts at
                            // 20.
                            pox = (widthImage - cx) / 2;
                            break;

                        case 2:
                            pox = widthImage - cx;
                            break;
                    }

                    // The translation is undone after each line so the next line's offsets start
                    // from the canvas origin again.
                    canvas.translate(pox, poy);

                    // The background rectangle uses the layout height before it is raised to
                    // lineHeight, so the extra row spacing stays white.
                    canvas.drawRect(0.0f, 0.0f, cx, cy, bgPaint);
                    sl.draw(canvas);
                    canvas.translate(-pox, -poy);

                    // Advances by the same clamped height the first pass added, keeping rows
                    // consistent with the bitmap height.
                    if (cy < s.lineHeight) {
                        cy = (float) s.lineHeight;
                    }

                    poy += cy;
                }

                canvas.save();
                canvas.restore();

                res = 0;

                if (0 != res) {
                    return res;
                }

                // align was already limited to 0, 1 and 2, so this yields -1, -2 or -3 for the
                // printer position of the image.
                int position = mapPrintPosition(align);
                if (position == 1101) {
                    return position;
                }

                // Printed with mode -11, diffusion 1 and double density, the same settings
                // printBitmapLib uses with its defaults and algorithm 0.
                printer.printBitmap(s.bitmap, -11, position, 1, true);
            }
        } catch (PrinterException e) {
            res = mapErrorCode(e.getErrorCode(), e.getReason());
        } catch (Exception e) {
            res = 1104;
        }

        return res;
    }

    /**
     * No try block here, so anything the driver throws reaches the caller.
     */
    protected int printerCheck() {
        if (printer != null) {
            return printer.checkPrinter();
        } else {
            return 1002;
        }
    }

    /**
     * The status array must be non-null with at least one element, because it is written before
     * the try; on failure the code is stored there and an empty array is returned.
     */
    protected byte[] readData(int length, int[] status) {
        status[0] = 0;
        byte[] data = new byte[0];

        try {
            if (printer != null) {
                data = printer.readData(length);
            } else {
                status[0] = 1002;
            }
        } catch (PrinterException e) {
            status[0] = mapErrorCode(e.getErrorCode(), e.getReason());
        } catch (Exception e) {
            status[0] = 1104;
        }

        return data;
    }

    protected int rotatePrint(int degrees) {
        int result = 1104;

        try {
            if (printer != null) {
                printer.rotatePrint(degrees);

                result = 0;
            } else {
                result = 1002;
            }
        } catch (PrinterException e) {
            result = mapErrorCode(e.getErrorCode(), e.getReason());
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Runs a search with this object's context and builds one CitizenPrinterInfo per result; a
     * non-zero search code or any exception gives an empty array, the exception case storing 1104
     * in lastErrorCode when it is given.
     */
    protected CitizenPrinterInfo[] searchCitizenPrinter(int timeout, int times, int[] lastErrorCode) {
        int[] errcode = new int[1];

        try {
            PrinterSearch search = new PrinterSearch();

            search.setContext(context);

            search.search(timeout, times, errcode);

            if (lastErrorCode != null) {
                lastErrorCode[0] = errcode[0];
            }

            if (errcode[0] == 0) {
                // Results are read through the static PrinterSearch.getResults, not from the local
                // search object.
                SearchResult[] results = PrinterSearch.getResults();
                int length = results.length;
                CitizenPrinterInfo[] printerList = new CitizenPrinterInfo[length];

                for (int n = 0; n < length; n++) {
                    printerList[n] = new CitizenPrinterInfo();

                    // A timeout of 0 fills the IP and MAC fields from each result; any other
                    // timeout fills the device address and name instead, leaving the other pair
                    // empty.
                    if (timeout == 0) {
                        printerList[n].ipAddress = results[n].ipAddress;
                        printerList[n].macAddress = results[n].address;
                        printerList[n].bdAddress = "";
                        printerList[n].deviceName = "";
                    } else {
                        printerList[n].ipAddress = "";
                        printerList[n].macAddress = "";
                        printerList[n].bdAddress = results[n].address;
                        printerList[n].deviceName = results[n].deviceName;
                    }
                }

                return printerList;
            } else {
                return new CitizenPrinterInfo[0];
            }
        } catch (Exception e) {
            if (lastErrorCode != null) {
                lastErrorCode[0] = 1104;
            }

            return new CitizenPrinterInfo[0];
        }
    }

    /**
     * Calls the search form that reports an error code only when an array is supplied; any
     * exception gives an empty array and, when possible, 1104.
     */
    protected String[] searchESCPOSPrinter(int target, int searchTime, int[] lastErrorCode) {
        try {
            PrinterSearch search = new PrinterSearch();

            search.setContext(context);

            String names[] = null;

            if (lastErrorCode != null) {
                names = search.search(target, searchTime, lastErrorCode);
            } else {
                names = search.search(target, searchTime);
            }

            return names;
        } catch (Exception e) {
            if (lastErrorCode != null) {
                lastErrorCode[0] = 1104;
            }

            return new String[0];
        }
    }

    /**
     * Needed before a USB connection or a search, since both read this context.
     */
    protected int setContext(Context context) {
        if (context == null) {
            return 1101;
        }

        this.context = context;

        return 0;
    }

    /**
     * Looks for an exact, case-sensitive match first among canonical names and then among aliases;
     * only when neither matches is 1101 returned, leaving the stored encoding as it was.
     */
    protected int setEncoding(String encoding) {
        Charset csc = null;
        Iterator it = charsets.values().iterator();
        boolean find = false;

        while (it.hasNext()) {
            csc = (Charset) it.next();
            if (csc.name().equals(encoding)) {
                find = true;
                break;
            }
        }

        // The alias search runs only after the name search failed, and breaks out of both loops at
        // the first match.
        if (find == false) {
            it = charsets.values().iterator();
            while (it.hasNext()) {
                csc = (Charset) it.next();
                Set<String> alias = csc.aliases();
                Iterator iAlias = alias.iterator();
                while (iAlias.hasNext()) {
                    String str = (String) iAlias.next();
                    if (str.equals(encoding)) {
                        find = true;
                        break;
                    }
                }
                if (find) {
                    break;
                }
            }
            if (!find) {
                return 1101;
            }
        }

        // A live driver is updated at once, and the stored value is used by drivers created by
        // later connections.
        if (printer != null) {
            printer.setEncoding(encoding);
        }

        this.encoding = encoding;

        return 0;
    }

    /**
     * The mode is forwarded unchecked; getMapMode reads it back from the driver.
     */
    protected int setMapMode(int mode) {
        int result = 1104;

        try {
            if (printer != null) {
                printer.setMapMode(mode);

                result = 0;
            } else {
                result = 1002;
            }
        } catch (PrinterException e) {
            result = mapErrorCode(e.getErrorCode(), e.getReason());
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Defaults the mode to -11 like the bitmap print overloads.
     */
    protected int setNVBitmapLib(int index, String bitmap, int algorithm) {
        return setNVBitmapLib(index, bitmap, -11, algorithm);
    }

    /**
     * Takes no bright argument; the density rule matches the bitmap prints, but the diffusion is 8
     * only when the lower nibble is 8 and 4 otherwise, so 0x18 gives 8 and 0x22 gives 4 with
     * density off.
     */
    protected int setNVBitmapLib(int index, String bitmap, int bitcnt, int algorithm) {
        int result = 1104;

        try {
            if (printer == null) {
                result = 1002;
            } else {
                bitcnt = mapBitmapMode(bitcnt);
                if (bitcnt == 1101) {
                    return bitcnt;
                }

                boolean doubleDensity = true;

                if ((algorithm & 0xf0) == 0x20) {
                    doubleDensity = false;
                } else {
                    doubleDensity = true;
                }

                algorithm &= 0xf;

                int diffusion;

                if (algorithm == 0x8) {
                    diffusion = 8;
                } else {
                    diffusion = 4;
                }

                printer.setNVBitmap(index, bitmap, bitcnt, diffusion, doubleDensity);

                result = 0;
            }
        } catch (PrinterException e) {
            result = mapErrorCode(e.getErrorCode(), e.getReason());
        } catch (Exception e) {
            result = 1104;
        }

        return result;
    }

    /**
     * Forwards the position unchecked; the matching getter reads it back from the driver.
     */
    protected int setPageModeHorizontalPosition(int position) {
        int result = 1104;

        try {
            if (printer != null) {
                printer.setPageModeHorizontalPosition(position);

                result = 0;
            } else {
                result = 1002;
            }
        } catch (PrinterException e) {
            result = mapErrorCode(e.getErrorCode(), e.getReason());
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * The area string reaches the driver unparsed; getPageModePrintArea returns the driver's view
     * of it.
     */
    protected int setPageModePrintArea(String mode) {
        int result = 1104;

        try {
            if (printer != null) {
                printer.setPageModePrintArea(mode);

                result = 0;
            } else {
                result = 1002;
            }
        } catch (PrinterException e) {
            result = mapErrorCode(e.getErrorCode(), e.getReason());
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Direction is forwarded unchecked, like the other page-mode setters.
     */
    protected int setPageModePrintDirection(int direction) {
        int result = 1104;

        try {
            if (printer != null) {
                printer.setPageModePrintDirection(direction);

                result = 0;
            } else {
                result = 1002;
            }
        } catch (PrinterException e) {
            result = mapErrorCode(e.getErrorCode(), e.getReason());
        } catch (Exception e) {
        }

        return result;
    }

    protected int setPageModeVerticalPosition(int position) {
        int result = 1104;

        try {
            if (printer != null) {
                printer.setPageModeVerticalPosition(position);

                result = 0;
            } else {
                result = 1002;
            }
        } catch (PrinterException e) {
            result = mapErrorCode(e.getErrorCode(), e.getReason());
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Also changes the minimum row height used by later printTextLocalFont calls, since that
     * method reads this spacing back.
     */
    protected int setRecLineSpacing(int spacing) {
        int result = 1104;

        try {
            if (printer != null) {
                printer.setRecLineSpacing(spacing);

                result = 0;
            } else {
                result = 1002;
            }
        } catch (PrinterException e) {
            result = mapErrorCode(e.getErrorCode(), e.getReason());
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Width is forwarded unchecked; getRecLineWidth falls back to 1 when the driver cannot be
     * read.
     */
    protected int setRecLineWidth(int width) {
        int result = 1104;

        try {
            if (printer != null) {
                printer.setRecLineWidth(width);

                result = 0;
            } else {
                result = 1002;
            }
        } catch (PrinterException e) {
            result = mapErrorCode(e.getErrorCode(), e.getReason());
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Returns 0 with no driver rather than 1002, and has no try block, so driver exceptions reach
     * the caller.
     */
    protected int status() {
        if (printer != null) {
            return printer.getStatus();
        }

        return (0);
    }

    /**
     * Same as status(), with the mode passed to the driver unchecked.
     */
    protected int status(int mode) {
        if (printer != null) {
            return printer.getStatus(mode);
        }

        return (0);
    }

    /**
     * The command is forwarded unchecked, and 0 is reported once the driver call returns.
     */
    protected int transactionPrint(int cmd) {
        int result = 1104;
        try {
            if (printer != null) {
                printer.transactionPrint(cmd);
                result = 0;
            } else {
                result = 1002;
            }
        } catch (PrinterException e) {
            result = mapErrorCode(e.getErrorCode(), e.getReason());
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Returns the driver's own result for the step count rather than a fixed 0.
     */
    protected int unitFeed(int steps) {
        int result = 1104;

        try {
            if (printer != null) {
                result = printer.unitFeed(steps);
            } else {
                result = 1002;
            }
        } catch (PrinterException e) {
            result = mapErrorCode(e.getErrorCode(), e.getReason());
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * All five values are forwarded unchecked; success is 0 once the driver returns.
     */
    protected int watermarkPrint(int left, int width, int top, int height, int color) {
        int result = 1104;

        try {
            if (printer != null) {
                printer.watermarkPrint(left, width, top, height, color);

                result = 0;
            } else {
                result = 1002;
            }
        } catch (PrinterException e) {
            result = mapErrorCode(e.getErrorCode(), e.getReason());
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Like printData, returns the driver's own result for the raw bytes.
     */
    protected int writeData(byte[] data) {
        int result = 1104;

        try {
            if (printer != null) {
                result = printer.writeData(data);
            } else {
                result = 1002;
            }
        } catch (PrinterException e) {
            result = mapErrorCode(e.getErrorCode(), e.getReason());
        } catch (Exception e) {
        }

        return result;
    }
}
