/*
 * Prints a PrintDocumentAdapter's document into a file by acting as the print framework: onStart,
 * then onLayout, and once layout finishes, onWrite of all pages into the file, then onFinish. Each
 * step starts only from the callback of the step before it. So write can return before the file is
 * complete when the adapter calls back later.
 */
package android.print;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

/**
 * Runs a print adapter's layout and write into a file. Sits in android.print because the
 * callback classes have package-private constructors.
 */
public class PdfWriteJob {

    public static void write(final PrintDocumentAdapter adapter, PrintAttributes attributes, final File file) {
        adapter.onStart();
        // This first layout has no previous attributes, hence the leading null; the trailing null
        // is the extras bundle.
        adapter.onLayout(null, attributes, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                try {
                    // The file is created when absent and truncated when present, so a longer
                    // earlier document leaves no bytes behind.
                    final ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file,
                            ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE | ParcelFileDescriptor.MODE_READ_WRITE);
                    adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, descriptor, new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
                        @Override
                        public void onWriteFinished(PageRange[] pages) {
                            try {
                                descriptor.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            adapter.onFinish();
                        }

                        @Override
                        public void onWriteFailed(CharSequence error) {
                            // Failure and cancellation take the same cleanup as success: the
                            // descriptor is closed and onFinish ends the adapter's run.
                            onWriteFinished(null);
                        }

                        @Override
                        public void onWriteCancelled() {
                            onWriteFinished(null);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    adapter.onFinish();
                }
            }
        }, null);
    }
}
