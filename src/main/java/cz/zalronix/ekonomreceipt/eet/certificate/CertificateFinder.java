/*
 * Activity with no layout of its own. onCreate opens the system chooser at once, and
 * onActivityResult copies the picked document into the app cache, stores the copy in the static
 * CertificateImport.certFile and starts that screen. It finishes after every result, whether the
 * file was picked, the pick was cancelled or the copy failed.
 */
package cz.zalronix.ekonomreceipt.eet.certificate;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.v7.app.AppCompatActivity;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.other.Methods;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user pick the .p12 certificate file with the system file picker, copies it to the
 * cache under its own name and hands it to CertificateImport.
 */
public class CertificateFinder extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type is accepted. Whether the file is a certificate is found out only when it
        // is loaded with the password.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.cert_finder_title)), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick skips the copy and the toast and just finishes.
        if (resultCode == RESULT_OK) {
            try {
                Uri uri = data.getData();
                // Fallback name, used when the provider offers no display name.
                String name = uri.getLastPathSegment();
                Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        name = cursor.getString(0);
                    }
                    cursor.close();
                }
                // getName strips any directory part, so the copy lands directly in the cache dir:
                // "a/b/cert.p12" becomes cert.p12. A file of the same name there is overwritten.
                File file = new File(getCacheDir(), new File(name).getName());
                InputStream in = getContentResolver().openInputStream(uri);
                try {
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[4096];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }

                // Must be set before startActivity, because CertificateImport reads it in
                // onCreate.
                CertificateImport.certFile = file;
                startActivity(new Intent(this, CertificateImport.class));
            } catch (Exception e) {
                Methods.showToast(this, getString(R.string.cert_finder_error));
            }
        }
        finish();
    }
}
