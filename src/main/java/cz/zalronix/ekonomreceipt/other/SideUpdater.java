/*
 * Updates the app outside a store: checks how it was installed, asks an update server for the
 * current version, downloads that build and launches the system installer. isNewestVersion stores
 * the fetched version text in a field, and the download file name is built from it, so it must run
 * before downloadAndInstallNewestVersion. A downloaded archive is installed only if its package
 * name and signature set match the running app; on a mismatch it is deleted.
 */
package cz.zalronix.ekonomreceipt.other;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class SideUpdater {
    private String TAG = "SideUpdater";
    /**
     * Empty until isNewestVersion succeeds; also forms the download file name.
     */
    private String version = "";
    private Activity activity;
    /**
     * Folder on external storage that holds downloaded archives, created by the constructor when
     * it does not exist.
     */
    private String path = Environment.getExternalStorageDirectory() + "/cz.zalronix.ekonomreceipt/";

    public SideUpdater(Activity activity) {
        this.activity = activity;
        if (!new File(path).exists())
            new File(path).mkdir();
    }

    public boolean isSideInstall() {
        try {
            final PackageManager packageManager = activity.getPackageManager();
            final String installer = packageManager.getInstallerPackageName(activity.getPackageName());
            // True when the installer is null, empty or any package other than the store one named
            // here; an exception gives false.
            return !(installer != null && !installer.isEmpty()
                    && installer.equals("com.android.vending"));
        } catch (Throwable e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
        return false;
    }

    public boolean isNewestVersion() {
        try {
            HttpClient client = new DefaultHttpClient();
            HttpGet get = new HttpGet(Variables.UPDATE_URL + "/wp-content/uploads/apk/currentversion");
            HttpResponse response = client.execute(get);
            final HttpEntity e = response.getEntity();
            version = EntityUtils.toString(e, "UTF-8");
            // The built-in version is compared character by character: "2.0.9" differs at index 4
            // where '9' > '8', giving S2_IS_BIGGER and true; an equal text gives SAME and false.
            return (Methods.compareStrings("2.0.8", version) == Methods.compareStringValue.S2_IS_BIGGER);

        } catch (Exception e) {
            // Any network or read failure is reported as "no newer version".
            return false;
        }
    }

    public void downloadAndInstallNewestVersion(ProgressDialog progressDialog) {
        try {
            // An earlier file with the same version name is removed first; failures are only
            // logged so the download still proceeds.
            File file = getUpdateFile();
            if (file.exists()) {
                file.delete();
                file.getCanonicalFile().delete();
                activity.getApplicationContext().deleteFile(file.getName());
            }
        } catch (Exception e) {
            Log.e(TAG, "Same APK");
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
        try {
            URL url = new URL(Variables.UPDATE_URL + "/wp-content/uploads/apk/app-release.apk");
            URLConnection con = url.openConnection();
            con.connect();
            File file = getUpdateFile();
            InputStream is = new BufferedInputStream(url.openStream(), 8192);
            try {
                // The archive is streamed in 1 KB chunks and both streams are closed even when a
                // read or write fails.
                OutputStream fos = new FileOutputStream(file);
                try {
                    byte data[] = new byte[1024];
                    int count;
                    while ((count = is.read(data)) != -1) {
                        fos.write(data, 0, count);
                    }
                    fos.flush();
                } finally {
                    fos.close();
                }
            } finally {
                is.close();
            }
            // The signature check runs before the dialog closes and before install, and every exit
            // path from this block dismisses the dialog.
            if (!hasMatchingSignature(file)) {
                Log.e(TAG, "APK signature does not match the installed application");
                file.delete();
                progressDialog.dismiss();
                return;
            }
            progressDialog.dismiss();
            installUpdate();
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            progressDialog.dismiss();
        }
    }

    private void installUpdate() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {                    File file = getUpdateFile();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.addCategory(Intent.CATEGORY_DEFAULT);
                    // From API 24 a file URI cannot be handed to another app, so a FileProvider
                    // content URI with a read grant is used instead.
                    if (Build.VERSION.SDK_INT >= 24) {
                        i.setDataAndType(FileProvider.getUriForFile(activity, "cz.zalronix.ekonomreceipt.provider", file), "application/vnd.android.package-archive");
                        i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    }
                    // addFlags keeps the read grant set just above; calling setFlags here would
                    // overwrite it.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(i);
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }
            }
        });

    }

    private File getUpdateFile() throws IOException {
        File base = new File(path).getCanonicalFile();
        File file = new File(path + "ekonom_uctenka-" + version + ".apk").getCanonicalFile();
        // The name contains server text, so the canonical path must sit directly in the update
        // folder: a version such as "../x" resolves elsewhere and throws.
        if (!base.equals(file.getParentFile()))
            throw new IOException("Invalid update file name");
        return file;
    }

    private boolean hasMatchingSignature(File file) {
        PackageManager packageManager = activity.getPackageManager();
        PackageInfo archive = packageManager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !activity.getPackageName().equals(archive.packageName))
            return false;
        try {
            PackageInfo installed = packageManager.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0)
                return false;
            // Sets compare regardless of order, so the check passes only when both sides carry the
            // same certificates.
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
