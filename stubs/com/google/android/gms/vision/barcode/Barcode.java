// Stand-in for com.google.android.gms.vision.barcode.Barcode of Google Play services vision (not on
// Maven Central, and needs Play services on the device): one barcode found in a frame.
package com.google.android.gms.vision.barcode;

public class Barcode {
    public static final int EAN_13 = 32;
    public static final int EAN_8 = 64;

    public String displayValue;
}
