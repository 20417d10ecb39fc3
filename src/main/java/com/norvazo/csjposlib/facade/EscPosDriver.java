package com.norvazo.csjposlib.facade;

import com.norvazo.csjposlib.receipt.PrinterConnection;

/**
 * The driver for other ESC/POS printers on a Bluetooth serial port (connection type 2).
 */
public class EscPosDriver extends PrinterDriver {

    public EscPosDriver(String encoding, PrinterConnection connection) {
        super(encoding, connection);
    }
}
