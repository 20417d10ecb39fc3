// Stand-in for com.google.android.gms.vision.barcode.BarcodeDetector of Google Play services vision
// (not on Maven Central, and needs Play services on the device). The detector built last is kept in
// latest, so that the run (a test) can feed it frames with receiveFrame, as the camera would.
package com.google.android.gms.vision.barcode;

import android.content.Context;

import com.google.android.gms.vision.Detector;

public class BarcodeDetector extends Detector<Barcode> {
    public static BarcodeDetector latest;

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setBarcodeFormats(int formats) {
            return this;
        }

        public BarcodeDetector build() {
            latest = new BarcodeDetector();
            return latest;
        }
    }
}
