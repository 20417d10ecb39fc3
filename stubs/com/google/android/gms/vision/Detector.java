// Stand-in for com.google.android.gms.vision.Detector of Google Play services vision (not on Maven
// Central, and needs Play services on the device): hands the items found in a camera frame to the
// registered Processor. The frames come from the run (a test calls receiveFrame), as the camera
// would deliver them.
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {

    public interface Processor<T> {
        void release();

        void receiveDetections(Detections<T> detections);
    }

    public static class Detections<T> {
        private final SparseArray<T> detectedItems;

        public Detections(SparseArray<T> detectedItems) {
            this.detectedItems = detectedItems;
        }

        public SparseArray<T> getDetectedItems() {
            return detectedItems;
        }
    }

    private Processor<T> processor;

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    /** Releases the processor; frames that come later are dropped. */
    public void release() {
        if (processor != null) {
            processor.release();
            processor = null;
        }
    }

    /** Stand-in for a camera frame: passes the items found in it to the processor. */
    public void receiveFrame(SparseArray<T> detectedItems) {
        if (processor != null) {
            processor.receiveDetections(new Detections<>(detectedItems));
        }
    }
}
