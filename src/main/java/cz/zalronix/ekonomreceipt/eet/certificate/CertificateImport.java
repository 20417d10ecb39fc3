package cz.zalronix.ekonomreceipt.eet.certificate;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.entities.Certificate;
import cz.zalronix.ekonomreceipt.firstSetup.LocalSetupActivity;
import cz.zalronix.ekonomreceipt.other.Methods;
import cz.zalronix.ekonomreceipt.setting.section.CashRecordActivity;

import java.io.File;

/**
 * Asks the password of the chosen certificate file, loads it and gives it to the screen that
 * started the import (tempActivity): the cash register settings or the local setup wizard.
 */
public class CertificateImport extends AppCompatActivity {

    public static Activity tempActivity;
    public static File certFile;

    EditText etPassword;
    Button btnImport, btnCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_import);

        ((TextView) findViewById(R.id.tv_cert_name)).setText(certFile.getName());
        etPassword = findViewById(R.id.et_cert_password);
        btnImport = findViewById(R.id.btn_cert_import);
        btnCancel = findViewById(R.id.btn_cert_cancel);

        btnImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Certificate certificate = new CertificateLoader().loadCertificate(CertificateImport.this, certFile, etPassword.getText().toString());
                // A wrong password (or a file that is no certificate) keeps the screen open.
                if (certificate == null) {
                    Methods.showToast(CertificateImport.this, getString(R.string.cert_import_wrong_password));
                    return;
                }
                if (tempActivity instanceof CashRecordActivity) {
                    ((CashRecordActivity) tempActivity).saveCertificate(certificate, certFile.getName());
                } else {
                    ((LocalSetupActivity) tempActivity).eetTab.saveCertificate(certificate, certFile.getName());
                }
                finish();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The picked certificate was copied to the cache for this screen only.
        if (isFinishing()) {
            certFile.delete();
        }
    }
}
