package com.norvazo.csjposlib.facade;

import com.norvazo.csjposlib.receipt.PrinterConnection;

/**
 * The driver for network, Bluetooth and USB printers of this library.
 */
public class StandardDriver extends PrinterDriver {

    public StandardDriver(String encoding, PrinterConnection connection) {
        super(encoding, connection);
    }
}
