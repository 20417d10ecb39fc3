package cz.zalronix.ekonomreceipt.other;

import android.print.PdfWriteJob;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;

import java.io.File;

/**
 * Saves what a print adapter (e.g. a WebView's) prints as a PDF file, without the print dialog.
 */
public class PdfPrint {

    private final PrintAttributes printAttributes;

    public PdfPrint(PrintAttributes printAttributes) {
        this.printAttributes = printAttributes;
    }

    /**
     * Writes dir/fileName. The adapter works through callbacks on the calling (UI) thread, so the
     * file is complete only once they have run.
     */
    public void printNew(PrintDocumentAdapter printAdapter, File dir, String fileName, String cacheDirPath) {
        PdfWriteJob.write(printAdapter, printAttributes, new File(dir, fileName));
    }
}
