package com.norvazo.csjposlib.core.error;

/**
 * A failed printer operation. The error code and the extended reason use the numbering of
 * the point-of-sale device standard: 106 illegal, 108 offline, 109 no such file, 111 failure,
 * 112 timeout, 114 extended (reason 201 cover open, 203 paper empty, 206 too big, 207 bad format).
 */
public class PrinterException extends Exception {

    private int errorCode;

    private int reason;

    public PrinterException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public PrinterException(int errorCode, int reason) {
        super("Printer error " + errorCode + " (" + reason + ")");
        this.errorCode = errorCode;
        this.reason = reason;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getReason() {
        return reason;
    }
}
