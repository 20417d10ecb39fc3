/*
 * Turns printer calls into ESC/POS byte sequences and sends them through one private send method.
 * That method writes to the connection, or, while a transaction is open, appends to a held buffer
 * that transactionPrint(12) writes out in one go. Sizes and positions given in map-mode units are
 * converted to dots through the FontTable at 203 dpi, and the line width in dots limits image
 * printing. The lineStarted flag tracks whether text has stopped mid-line, so a cut can finish
 * that line first. getStatus writes straight to the connection and answers 0 rather than throwing.
 */
package com.norvazo.csjposlib.facade;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norvazo.csjposlib.core.error.PrinterException;
import com.norvazo.csjposlib.receipt.BarcodeEncoder2D;
import com.norvazo.csjposlib.receipt.CommandBuffer;
import com.norvazo.csjposlib.receipt.FontTable;
import com.norvazo.csjposlib.receipt.PrinterCommands;
import com.norvazo.csjposlib.receipt.PrinterConnection;
import com.norvazo.csjposlib.receipt.PrinterSettings;
import com.norvazo.csjposlib.receipt.RasterImage;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * A receipt printer spoken to in ESC/POS over a PrinterConnection. Codes and constants follow the
 * point-of-sale device standard (bitmap width -11 "as is", positions -1/-2/-3 left/center/right,
 * text positions -11/-12/-13 none/above/below, transactions 11 start and 12 print). Page mode,
 * watermarks, black mark feeds and stacked GS1 DataBar are not supported (error 106).
 */
public abstract class PrinterDriver {

    private static final byte ESC = 27;

    private static final byte GS = 29;

    private static final byte DLE = 16;

    /**
     * Dots per inch, passed to every FontTable unit conversion.
     */
    private static final int RESOLUTION = 203;

    private PrinterConnection connection;

    private String encoding;

    private PrinterCommands commands = new PrinterCommands();

    private PrinterSettings settings = new PrinterSettings();

    private FontTable fontTable = new FontTable(RESOLUTION);

    // Output held back by transactionPrint(11), or null
    private CommandBuffer transaction;

    /**
     * False while the last text sent did not end in a newline; cut then prints the partial line
     * before cutting.
     */
    private boolean lineStarted = true;

    // 1 dots, 2 twips, 3 1/1000 inch, 4 1/100 mm
    private int mapMode = 1;

    /**
     * recLineSpacing and recLineWidth keep the values callers set, in map-mode units; each is
     * stored only after its command was sent without error.
     */
    private int recLineSpacing = 30;

    private int recLineWidth = 576;

    /**
     * The same line width in dots, the limit that printBitmap checks images against.
     */
    private int lineWidthDots = 576;

    protected PrinterDriver(String encoding, PrinterConnection connection) {
        this.encoding = encoding;
        this.connection = connection;
    }

    // The connection is already open; the driver starts outside any transaction
    public void open() throws PrinterException {
        // A buffer left over from an earlier transaction is dropped, so output after open goes
        // straight out.
        transaction = null;
    }

    public void initialize() throws PrinterException {
        // ESC @ resets the printer's settings, so UTF-8 mode is selected again afterwards when the
        // encoding calls for it.
        send(new byte[]{ESC, '@'});
        if (isUtf8()) {
            send(commands.utf8Mode());
        }
        lineStarted = true;
    }

    public int disconnect() {
        connection.close();
        return 0;
    }

    public void setEncoding(String encoding) {
        // Only a switch to UTF-8 sends a command. If that send fails, the old encoding is restored
        // and the error is swallowed, so callers see no failure.
        String previous = this.encoding;
        this.encoding = encoding;
        try {
            if (isUtf8()) {
                send(commands.utf8Mode());
            }
        } catch (PrinterException e) {
            this.encoding = previous;
        }
    }

    public void transactionPrint(int control) throws PrinterException {
        // Starting again while a transaction is open replaces its buffer, dropping whatever it
        // held.
        if (control == 11) {
            transaction = new CommandBuffer();
        } else if (control == 12) {
            if (transaction != null) {
                byte[] data = transaction.toByteArray();
                // The buffer is cleared before writing, so the driver is back outside the
                // transaction even if the write throws, and the held bytes are gone.
                transaction = null;
                connection.write(data);
            }
        } else {
            throw new PrinterException(106, "The input value is wrong.");
        }
    }

    // Drops the output held back by a transaction
    public void clearOutput() throws PrinterException {
        // Outside a transaction nothing is held and nothing happens; inside one, the transaction
        // stays open with an empty buffer.
        if (transaction != null) {
            transaction = new CommandBuffer();
        }
    }

    public int printData(byte[] data) throws PrinterException {
        // Unlike writeData, this goes through send and so is held back during a transaction.
        send(data);
        return 0;
    }

    // Straight to the printer, also during a transaction
    public int writeData(byte[] data) throws PrinterException {
        connection.write(data);
        return 0;
    }

    public byte[] readData(int length) throws PrinterException {
        return connection.read(length);
    }

    /**
     * alignment 0 left, 1 center, 2 right; attribute bits 8 bold, 16 reverse, 128 underline;
     * textSize holds width - 1 in its high and height - 1 in its low four bits.
     */
    public int printText(String data, int alignment, int attribute, int textSize) throws PrinterException {
        if (alignment == 0) {
            send(commands.alignLeft());
        } else if (alignment == 1) {
            send(commands.alignCenter());
        } else if (alignment == 2) {
            send(commands.alignRight());
        } else {
            throw new PrinterException(106, "The input value is wrong.");
        }
        // Three bits per dimension are used, giving sizes 1 to 8. Example: textSize 0x12 gives
        // width 2 and height 3. The size is set back to 1 x 1 afterwards, but the alignment stays
        // for later output.
        send(commands.characterSize((textSize >> 4 & 7) + 1, (textSize & 7) + 1));
        printStyled(data, attribute);
        send(commands.characterSize(1, 1));
        return 0;
    }

    // The text cut or padded to width columns, aligned in them as in printText, then right spaces
    public int printPaddingText(String data, int align, int width, int right, int style) throws PrinterException {
        // Longer text is cut to width characters. Example: "abc" with width 8 and align 1 gives
        // space 5, two spaces before and three plus right after.
        if (data.length() > width) {
            data = data.substring(0, width);
        }
        int space = width - data.length();
        int before = align == 1 ? space / 2 : align == 2 ? space : 0;
        printStyled(spaces(before) + data + spaces(space - before + right), style);
        return 0;
    }

    /**
     * Text with escape sequences. Only the paper cuts ESC|#P and ESC|#fP (feed and cut) are acted
     * on, # being the percentage (100, a full cut, when left out); other sequences are skipped.
     */
    public void printNormal(String data) throws PrinterException {
        StringBuilder plain = new StringBuilder();
        int i = 0;
        while (i < data.length()) {
            if (!data.startsWith("\u001b|", i)) {
                plain.append(data.charAt(i++));
                continue;
            }
            // j scans what follows ESC |: optional digits read into number (-1 when there are
            // none), an optional f, then the letter that ends the sequence.
            int j = i + 2;
            int number = -1;
            while (j < data.length() && Character.isDigit(data.charAt(j))) {
                number = Math.max(number, 0) * 10 + (data.charAt(j++) - '0');
            }
            boolean feed = j < data.length() && data.charAt(j) == 'f';
            if (feed) {
                j++;
            }
            if (j < data.length() && data.charAt(j) == 'P') {
                // Text gathered so far is printed before the cut so it comes out ahead of it.
                // Example: "ab" ESC|75P "cd" prints ab, cuts at 75, then prints cd; a missing
                // number or one over 100 becomes 100.
                printString(plain.toString());
                plain.setLength(0);
                cut(number < 0 || number > 100 ? 100 : number, feed);
            } else {
                // Any other sequence is skipped through its first uppercase letter; if there is
                // none, the scan runs past the end and the rest of data is not printed.
                while (j < data.length() && !Character.isUpperCase(data.charAt(j))) {
                    j++;
                }
            }
            i = j + 1;
        }
        printString(plain.toString());
    }

    public void cutPaper(int percent) throws PrinterException {
        cut(percent, false);
    }

    public int unitFeed(int units) throws PrinterException {
        // One feed command carries at most 255 dots. Example: 600 dots go out as feeds of 255, 255
        // and 90.
        int dots = fontTable.toVerticalDots(RESOLUTION, mapMode, units);
        for (; dots > 255; dots -= 255) {
            send(commands.feedDots(255));
        }
        send(commands.feedDots(dots));
        lineStarted = true;
        return 0;
    }

    // pinNumber 2 or 5 of the drawer connector, pulseTime in milliseconds
    public int openDrawer(int pinNumber, int pulseTime) throws PrinterException {
        // ESC p counts pulse time in 2 ms units in one byte, so 100 ms becomes 50 and anything
        // from 510 ms up becomes 255. The same value is used for both the on time and the off
        // time.
        byte time = (byte) Math.min(pulseTime / 2, 255);
        send(new byte[]{ESC, 'p', (byte) (pinNumber == 5 ? 1 : 0), time, time});
        return 0;
    }

    // Symbologies 101 UPC-A, 102 UPC-E, 103 EAN-8, 104 EAN-13, 106 ITF, 107 Codabar, 108 Code 39,
    // 109 Code 93, 110 Code 128, 123 Code 128 with code set selectors, 131 and 132 GS1 DataBar
    public void printBarCode(String data, int symbology, int width, int height, int position, int textPosition)
            throws PrinterException {
        int kind;
        // Symbology numbers map to the GS k type byte of the form that carries an explicit data
        // length.
        switch (symbology) {
            case 101:
                kind = 65;
                break;
            case 102:
                kind = 66;
                break;
            case 103:
                kind = 68;
                break;
            case 104:
                kind = 67;
                break;
            case 106:
                kind = 70;
                break;
            case 107:
                kind = 71;
                break;
            case 108:
                kind = 69;
                break;
            case 109:
                kind = 72;
                break;
            case 110:
                kind = 73;
                // Code 128 data on the printer must open with a code set selector; 110 adds {B so
                // plain text prints in set B, while 123 expects the caller's own selectors.
                data = "{B" + data;
                break;
            case 123:
                kind = 73;
                break;
            case 131:
                kind = 75;
                break;
            case 132:
                kind = 78;
                break;
            default:
                throw new PrinterException(106, "Barcode is not supported.");
        }
        byte[] bytes = text(data);
        send(position(position));
        send(new byte[]{GS, 'H', (byte) (textPosition == -12 ? 1 : textPosition == -13 ? 2 : 0)});
        send(new byte[]{GS, 'h', (byte) Math.min(height, 255)});
        send(new byte[]{GS, 'w', (byte) width});
        // The data length travels in one byte, so the encoded data must stay within 255 bytes.
        send(new byte[]{GS, 'k', (byte) kind, (byte) bytes.length});
        send(bytes);
        // Alignment is set back to left because position may have changed it for the barcode.
        send(commands.alignLeft());
        lineStarted = true;
    }

    // errorCorrection 0 L, 1 M, 2 Q, 3 H
    public void printQRCode(String data, int moduleSize, int errorCorrection, int position) throws PrinterException {
        // The data is encoded before anything is sent, so an unsupported encoding fails without
        // partial output.
        byte[] bytes = text(data);
        send(position(position));
        send(BarcodeEncoder2D.qrCommand(bytes, bytes.length, moduleSize, errorCorrection));
        send(commands.alignLeft());
        lineStarted = true;
    }

    // option 0 standard, 1 truncated; rows 0 automatic; errorCorrection level 0 to 8
    public void printPDF417(String data, int option, int rows, int moduleWidth, int rowHeight, int errorCorrection,
            int position) throws PrinterException {
        byte[] bytes = text(data);
        // The store command's length counts the data plus its three parameter bytes and is sent
        // low byte first. Example: 300 bytes give 303, sent as 47 and 1.
        int size = bytes.length + 3;
        send(position(position));
        send(new byte[]{GS, '(', 'k', 3, 0, 48, 65, 0});
        send(new byte[]{GS, '(', 'k', 3, 0, 48, 66, (byte) rows});
        send(new byte[]{GS, '(', 'k', 3, 0, 48, 67, (byte) moduleWidth});
        send(new byte[]{GS, '(', 'k', 3, 0, 48, 68, (byte) rowHeight});
        send(new byte[]{GS, '(', 'k', 4, 0, 48, 69, 48, (byte) (48 + errorCorrection)});
        send(new byte[]{GS, '(', 'k', 3, 0, 48, 70, (byte) option});
        send(new byte[]{GS, '(', 'k', (byte) (size % 256), (byte) (size / 256), 48, 80, 48});
        send(bytes);
        send(new byte[]{GS, '(', 'k', 3, 0, 48, 81, 48});
        send(commands.alignLeft());
        lineStarted = true;
    }

    /**
     * width -11 prints one dot per pixel, another width scales the image to it. Pixels are set
     * black or white by their brightness; the diffusion choice is not used.
     */
    public void printBitmap(Bitmap bitmap, int width, int position, int diffusion, boolean doubleDensity)
            throws PrinterException {
        bitmap = scale(bitmap, width);
        // Without double density each pixel takes two dots across, so the width is doubled before
        // the check. Example: a 400-pixel image fits a 576-dot line only with doubleDensity;
        // otherwise 800 dots raise 114/206.
        if (bitmap.getWidth() * (doubleDensity ? 1 : 2) > lineWidthDots) {
            throw new PrinterException(114, 206);
        }
        RasterImage image = new RasterImage(bitmap);
        image.position = position;
        send(settings.imageCommand(image, doubleDensity));
        lineStarted = true;
    }

    public void printBitmap(String path, int width, int position, int diffusion, boolean doubleDensity)
            throws PrinterException {
        printBitmap(decode(path), width, position, diffusion, doubleDensity);
    }

    public void printBitmap(byte[] data, int width, int position, int diffusion, boolean doubleDensity)
            throws PrinterException {
        // Data that BitmapFactory cannot decode gives error 114 with reason 207.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            throw new PrinterException(114, 207);
        }
        printBitmap(bitmap, width, position, diffusion, doubleDensity);
    }

    // Stores the image in the printer's non-volatile memory under index 0 to 99
    public void setNVBitmap(int index, String path, int width, int diffusion, boolean doubleDensity)
            throws PrinterException {
        send(new RasterImage(scale(decode(path), width)).graphics.encode(index, true));
    }

    public int printNVBitmap(int index) throws PrinterException {
        // The key is sent as two ASCII digits, taken from the last two decimal digits of index.
        // Example: 7 gives '0' '7', and 123 gives '2' '3'.
        send(new byte[]{GS, '(', 'L', 6, 0, 48, 69, (byte) ('0' + index / 10 % 10), (byte) ('0' + index % 10), 1, 1});
        lineStarted = true;
        return 0;
    }

    // 1 normal, 0x0101 turned right by 90 degrees, 0x0103 upside down
    public void rotatePrint(int rotation) throws PrinterException {
        // Each code changes only its own setting: 0x0101 leaves upside-down printing as it was,
        // and 0x0103 leaves the 90-degree turn as it was; only 1 clears both.
        if (rotation == 1) {
            send(new byte[]{ESC, 'V', 0});
            send(commands.invertOff());
        } else if (rotation == 0x0101) {
            send(new byte[]{ESC, 'V', 1});
        } else if (rotation == 0x0103) {
            send(commands.invertOn());
        } else {
            throw new PrinterException(106, "The input value is wrong.");
        }
    }

    public int getMapMode() {
        return mapMode;
    }

    public void setMapMode(int mode) throws PrinterException {
        // Values outside 1 to 4 are refused, and the mode stays as it was.
        if (mode < 1 || mode > 4) {
            throw new PrinterException(106, "The input value is wrong.");
        }
        mapMode = mode;
    }

    public int getRecLineSpacing() {
        return recLineSpacing;
    }

    public void setRecLineSpacing(int spacing) throws PrinterException {
        // The spacing is converted with the current map mode, so changing the map mode later does
        // not convert it again; the stored value changes only if the send succeeds.
        send(commands.lineSpacing(fontTable.toVerticalDots(RESOLUTION, mapMode, spacing)));
        recLineSpacing = spacing;
    }

    public int getRecLineWidth() {
        return recLineWidth;
    }

    public void setRecLineWidth(int width) throws PrinterException {
        int dots = fontTable.toHorizontalDots(RESOLUTION, mapMode, width);
        // GS W takes the width low byte first. Example: 576 dots are sent as 64 and 2.
        send(new byte[]{GS, 'W', (byte) (dots % 256), (byte) (dots / 256)});
        recLineWidth = width;
        lineWidthDots = dots;
    }

    // The printer's answer to DLE EOT mode (1 printer, 2 offline cause, 3 error cause, 4 paper), or 0
    public int getStatus(int mode) {
        try {
            // This is written straight to the connection, even during a transaction, because the
            // answer must be read right away.
            connection.write(new byte[]{DLE, 4, (byte) mode});
            byte[] answer = connection.read(1);
            return answer.length == 0 ? 0 : answer[0] & 0xff;
        } catch (PrinterException e) {
            return 0;
        }
    }

    public int getStatus() {
        return getStatus(1);
    }

    // 0 ready, 1105 no answer, 1201 cover open, 1202 out of paper
    public int checkPrinter() {
        int offline = getStatus(2);
        // A real DLE EOT answer always has its fixed bits set, so 0 means the printer did not
        // answer.
        if (offline == 0) {
            return 1105;
        }
        // Bit 0x04 of the offline-cause byte is taken as cover open, then bits 0x60 of the paper
        // byte as out of paper; cover open wins when both hold.
        if ((offline & 0x04) != 0) {
            return 1201;
        }
        if ((getStatus(4) & 0x60) != 0) {
            return 1202;
        }
        return 0;
    }

    /**
     * The page mode getters report an empty state instead of throwing like the setters below.
     */
    public int getPageModeDescriptor() {
        return 0;
    }

    public String getPageModeArea() {
        return "";
    }

    public String getPageModePrintArea() {
        return "";
    }

    public int getPageModePrintDirection() {
        return 0;
    }

    public int getPageModeStation() {
        return 0;
    }

    public int getPageModeHorizontalPosition() {
        return 0;
    }

    public int getPageModeVerticalPosition() {
        return 0;
    }

    public void pageModePrint(int control) throws PrinterException {
        throw new PrinterException(106, "Page mode is not supported.");
    }

    public void clearPrintArea() throws PrinterException {
        throw new PrinterException(106, "Page mode is not supported.");
    }

    public void setPageModePrintArea(String area) throws PrinterException {
        throw new PrinterException(106, "Page mode is not supported.");
    }

    public void setPageModePrintDirection(int direction) throws PrinterException {
        throw new PrinterException(106, "Page mode is not supported.");
    }

    public void setPageModeHorizontalPosition(int position) throws PrinterException {
        throw new PrinterException(106, "Page mode is not supported.");
    }

    public void setPageModeVerticalPosition(int position) throws PrinterException {
        throw new PrinterException(106, "Page mode is not supported.");
    }

    public void watermarkPrint(int left, int width, int top, int height, int color) throws PrinterException {
        throw new PrinterException(106, "Watermarks are not supported.");
    }

    public void markFeed(int type) throws PrinterException {
        throw new PrinterException(106, "Mark feed is not supported.");
    }

    public void printGS1DataBarStacked(String data, int symbology, int width, int height, int position)
            throws PrinterException {
        throw new PrinterException(106, "Barcode is not supported.");
    }

    private void cut(int percent, boolean feed) throws PrinterException {
        // Text still waiting without a closing newline is printed before the paper is cut.
        if (!lineStarted) {
            send(commands.printLine());
        }
        send(feed ? commands.feedCut(percent) : commands.cut(percent));
        lineStarted = true;
    }

    private void printStyled(String data, int attribute) throws PrinterException {
        // Only the requested attributes are switched on, but all three are switched off
        // afterwards, so no style carries into later output.
        if ((attribute & 8) != 0) {
            send(commands.boldOn());
        }
        if ((attribute & 16) != 0) {
            send(commands.reverseOn());
        }
        if ((attribute & 128) != 0) {
            send(commands.underlineOn());
        }
        printString(data);
        send(commands.boldOff());
        send(commands.reverseOff());
        send(commands.underlineOff());
    }

    private void printString(String data) throws PrinterException {
        // Empty text sends nothing and leaves lineStarted unchanged.
        if (data.length() > 0) {
            send(text(data));
            lineStarted = data.endsWith("\n");
        }
    }

    private byte[] position(int position) {
        // -2 centers and -3 right-aligns. Any other value left-aligns, and a value of 0 or more
        // also moves to that absolute position, converted from map-mode units to dots.
        if (position == -2) {
            return commands.alignCenter();
        }
        if (position == -3) {
            return commands.alignRight();
        }
        CommandBuffer buffer = new CommandBuffer();
        buffer.append(commands.alignLeft());
        if (position >= 0) {
            buffer.append(commands.absolutePosition(fontTable.toHorizontalDots(RESOLUTION, mapMode, position)));
        }
        return buffer.toByteArray();
    }

    private byte[] text(String data) throws PrinterException {
        try {
            // An empty encoding name uses the platform's default charset; a name Java does not
            // support gives error 106.
            return encoding.length() == 0 ? data.getBytes() : data.getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            throw new PrinterException(106, e.toString());
        }
    }

    private boolean isUtf8() {
        // Charsets are compared rather than names, so aliases of UTF-8 count too; an unknown name
        // makes Charset.forName throw an unchecked exception.
        return encoding.length() > 0 && Charset.forName(encoding).equals(StandardCharsets.UTF_8);
    }

    private void send(byte[] data) throws PrinterException {
        if (transaction != null) {
            transaction.append(data);
        } else {
            connection.write(data);
        }
    }

    private static String spaces(int count) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < count; i++) {
            s.append(' ');
        }
        return s.toString();
    }

    private static Bitmap scale(Bitmap bitmap, int width) {
        // A width of 0 or below (-11 included), or the image's own width, keeps the bitmap;
        // otherwise the height follows the aspect ratio, at least 1. Example: 384x200 scaled to
        // 576 gives 576x300.
        if (width <= 0 || width == bitmap.getWidth()) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, Math.max(1, bitmap.getHeight() * width / bitmap.getWidth()), true);
    }

    private static Bitmap decode(String path) throws PrinterException {
        // A missing file gives 109; a file that does not decode as an image gives 114 with reason
        // 207.
        if (!new File(path).exists()) {
            throw new PrinterException(109, "The file does not exist.");
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new PrinterException(114, 207);
        }
        return bitmap;
    }
}
