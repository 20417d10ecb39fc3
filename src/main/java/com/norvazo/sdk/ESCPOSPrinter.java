package com.norvazo.sdk;

import android.content.Context;

import com.norvazo.csjposlib.facade.PrinterLib;

/**
 * The public face of PrinterLib: the operations the app uses. Results are PrinterLib's codes.
 */
public class ESCPOSPrinter extends PrinterLib {

    @Override
    public int setContext(Context context) {
        return super.setContext(context);
    }

    @Override
    public CitizenPrinterInfo[] searchCitizenPrinter(int timeout, int times, int[] lastErrorCode) {
        return super.searchCitizenPrinter(timeout, times, lastErrorCode);
    }

    // type 0 is a network printer at the given IP address (port 9100)
    public int connect(int type, String address) {
        return connectLib(type, address);
    }

    @Override
    public int setEncoding(String encoding) {
        return super.setEncoding(encoding);
    }

    @Override
    public int transactionPrint(int cmd) {
        return super.transactionPrint(cmd);
    }

    @Override
    public int printData(byte[] data) {
        return super.printData(data);
    }

    @Override
    public int printText(String data, int alignment, int attribute, int textSize) {
        return super.printText(data, alignment, attribute, textSize);
    }

    @Override
    public int cutPaper(int mode) {
        return super.cutPaper(mode);
    }

    public int disconnect() {
        return disconnectLib();
    }
}
