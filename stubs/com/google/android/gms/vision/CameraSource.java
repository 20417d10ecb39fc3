// Stand-in for com.google.android.gms.vision.CameraSource of Google Play services vision (not on
// Maven Central, and needs Play services on the device): opens no camera; the frames reach the
// detector from the run (Detector.receiveFrame).
package com.google.android.gms.vision;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraSource {

    public static class Builder {
        public Builder(Context context, Detector<?> detector) {
        }

        public Builder setAutoFocusEnabled(boolean enabled) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource();
        }
    }

    public CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        return this;
    }

    public void stop() {
    }
}
