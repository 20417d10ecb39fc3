// Stand-in for com.google.android.gms.vision.CameraSource of Google Play services vision (not on
// Maven Central, and needs Play services on the device): opens no camera; the frames reach the
// detector from the run (Detector.receiveFrame).
package com.google.android.gms.vision;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraSource {

    private final Detector<?> detector;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    public static class Builder {
        private final Detector<?> detector;

        public Builder(Context context, Detector<?> detector) {
            this.detector = detector;
        }

        public Builder setAutoFocusEnabled(boolean enabled) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource(detector);
        }
    }

    public CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        return this;
    }

    public void stop() {
    }

    /** Stops the camera and releases the detector it feeds. */
    public void release() {
        detector.release();
    }
}
