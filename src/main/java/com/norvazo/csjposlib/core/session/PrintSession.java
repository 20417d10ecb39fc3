package com.norvazo.csjposlib.core.session;

/**
 * The session a ReceiptCommandBuilder works for; it is only handed on to the barcode encoder.
 */
public class PrintSession {
}
