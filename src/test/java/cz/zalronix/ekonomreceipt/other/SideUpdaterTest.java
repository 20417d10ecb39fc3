package cz.zalronix.ekonomreceipt.other;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.widget.TextView;

import cz.zalronix.ekonomreceipt.LocalShop;
import cz.zalronix.ekonomreceipt.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class SideUpdaterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Sale screen menu → "O aplikaci" → "Zkontrolovat aktualizaci"; returns the dialog that answers. */
    private static Dialog check(Activity sale) throws Exception {
        shadowOf(sale).clickMenuItem(R.id.action_about_app);
        Dialog about = ShadowDialog.getLatestDialog();
        // button1 is the dialog's positive button. The helper waits until a dialog other than
        // About is the latest, then returns that answer dialog.
        about.findViewById(android.R.id.button1).performClick();
        LocalShop.until(() -> ShadowDialog.getLatestDialog() != about);
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void newerVersionIsDownloadedAndItsInstallStarted() throws Exception {
        Activity sale = LocalShop.setUp();
        // Write permission is granted because the download is saved under external storage.
        shadowOf(sale.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = folder.getRoot();
        Files.write(new File(dir, "currentversion").toPath(), "2.0.8".getBytes());
        // Port 0 lets the server pick a free port; the base URL it returns is where the app looks
        // for updates.
        Variables.UPDATE_URL = UpdateServer.start(0, dir);
        try {
            assertEquals("Máte nainstalovanou nejnovější verzi.", message(check(sale)));

            // These four bytes are the whole APK content, and they must come back unchanged
            // through the install intent's URI.
            byte[] apk = {'P', 'K', 3, 4};
            Files.write(new File(dir, "app-release.apk").toPath(), apk);
            Files.write(new File(dir, "currentversion").toPath(), "2.0.8.1".getBytes());
            // the package manager reads the downloaded file as this app signed with the installed key
            PackageInfo archive = new PackageInfo();
            archive.packageName = sale.getPackageName();
            archive.signatures = new Signature[]{new Signature("0102")};
            shadowOf(sale.getPackageManager()).getInternalMutablePackageInfo(sale.getPackageName()).signatures = archive.signatures;
            // The archive info is registered for the canonical path where the download is
            // expected: a folder named after the package under external storage, with the version
            // in the file name.
            File download = new File(Environment.getExternalStorageDirectory(), "cz.zalronix.ekonomreceipt/ekonom_uctenka-2.0.8.1.apk");
            shadowOf(sale.getPackageManager()).setPackageArchiveInfo(download.getCanonicalPath(), archive);
            Dialog offer = check(sale);
            assertEquals("Chcete si nainstalovat nejnovější verzi aplikaci?", message(offer));
            offer.findViewById(android.R.id.button1).performClick();                        // "Ano"
            // The download finishes asynchronously, so the test waits until an activity start is
            // queued before taking it.
            LocalShop.until(() -> shadowOf(sale).peekNextStartedActivity() != null);
            Intent install = shadowOf(sale).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            // The data URI uses the app's provider authority and carries read permission; reading
            // it through the content resolver must return the served bytes.
            assertEquals("cz.zalronix.ekonomreceipt.provider", install.getData().getAuthority());
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            assertArrayEquals(apk, sale.getContentResolver().openInputStream(install.getData()).readAllBytes());
        } finally {
            UpdateServer.stop();
        }
    }
}
