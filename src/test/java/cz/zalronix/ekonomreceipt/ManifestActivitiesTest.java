/*
 * Smoke test over the manifest. After a local shop's setup and one receipt, it builds every
 * declared activity with the extras the screens read, and records each one that throws or shows
 * nothing. Failures are gathered into one string, so a single run reports every broken activity;
 * an empty string means all of them opened.
 */
package cz.zalronix.ekonomreceipt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Receipt;
import cz.zalronix.ekonomreceipt.printer.PrintBuilderTest;
import cz.zalronix.ekonomreceipt.eet.certificate.CertificateImport;
import cz.zalronix.ekonomreceipt.other.Variables;

@RunWith(RobolectricTestRunner.class)
public class ManifestActivitiesTest {

    /** Every activity the manifest declares opens with its layout (or hands on to the system's picker) in a local shop. */
    @Test
    public void everyActivityOpens() throws Exception {
        Activity sale = LocalShop.setUp();
        // A receipt must exist so that the intents can carry a real receipt id.
        Receipt receipt = PrintBuilderTest.receipt(sale);
        // The first table's id goes into the table_id extra, so the list must not be empty at this
        // point.
        String table = AppDatabase.getAppDatabase(sale).tablesDao().getAllForTransfer().get(0).getId();
        // Set once, before the loop, so the certificate screen is built with a file already
        // assigned.
        CertificateImport.certFile = new File("cert.p12");
        StringBuilder failed = new StringBuilder();
        for (ActivityInfo info : sale.getPackageManager()
                .getPackageInfo(sale.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            // Every activity gets the same three extras, whether it reads them or not.
            Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), info.name)
                    .putExtra("TOTAL", "121.0").putExtra(Variables.RECEIPT_ID, receipt.getId()).putExtra("table_id", table);
            try {
                Activity a = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
                // An empty content view counts as a failure only if the activity also started
                // nothing. Screens that hand straight on to another activity or to the system's
                // picker therefore pass.
                if (((ViewGroup) a.findViewById(android.R.id.content)).getChildCount() == 0 && shadowOf(a).getNextStartedActivity() == null)
                    failed.append(info.name).append(": no layout\n");
            } catch (Throwable e) {
                // Catching Throwable records errors as well as exceptions and lets the loop go on
                // to the next activity.
                failed.append(info.name).append(": ").append(e).append("\n");
            }
        }
        // Comparing with the empty string puts the whole list of failures into the assertion
        // message.
        assertEquals("", failed.toString());
    }
}
