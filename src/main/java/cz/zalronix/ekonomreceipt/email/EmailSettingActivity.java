/*
 * Lets the user edit and test SMTP account settings. The port, host and encryption flags are
 * loaded from the "ERE.Setting.Email" preferences, while the address and password come from intent
 * extras. The spinner maps its three positions to the two encryption flags and a default port. The
 * test button checks the fields, copies them into the static fields, builds an Email and runs
 * SendEmailAsyncTask. That task reads those same statics and writes them back to the preferences
 * only when the send succeeds, so the statics must be assigned before execute() is called.
 */
package cz.zalronix.ekonomreceipt.email;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.other.Methods;

import java.util.ArrayList;
import java.util.List;

import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;

public class EmailSettingActivity extends AppCompatActivity {

    Button btnShowPassword, btnSendTestMail;
    /**
     * Static state for the reveal toggle. It is reset to false in onCreate, so the first press
     * always shows the password as plain text.
     */
    static boolean isShow;
    Spinner spEncryption;
    EditText etEmail, etPassword, etSMTP, etSMTPPort;
    /**
     * These are static so the static nested task can read them when it saves settings. The test
     * button fills them just before starting the task, and nothing else writes them.
     */
    static String email, password, smtp, smtp_port;
    /**
     * Both false means an unencrypted connection. They start from preferences and are then
     * overwritten by the spinner listener.
     */
    static boolean bEncryptionSSL, bEncryptionSTARTSSL;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_setting);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        isShow = false;

        etEmail = findViewById(R.id.et_mail);
        etPassword = findViewById(R.id.et_password);
        etSMTP = findViewById(R.id.et_smtp);
        etSMTPPort = findViewById(R.id.et_smtp_port);
        btnSendTestMail = findViewById(R.id.btn_send_test_mail);
        btnShowPassword = findViewById(R.id.btn_show_password);
        spEncryption = findViewById(R.id.encryption);


        btnShowPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between masked and plain display and swaps the eye icon to match the
                // new state.
                if (isShow) {
                    isShow = false;
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    btnShowPassword.setBackground(getResources().getDrawable(R.drawable.ic_eye_grey600_24dp));
                } else {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    btnShowPassword.setBackground(getResources().getDrawable(R.drawable.ic_eye_off_grey600_24dp));
                    isShow = true;
                }
                // Moves the cursor back to the end of the text after the display mode changes.
                etPassword.setSelection(etPassword.getText().toString().length());
            }
        });

        // Entry order is significant: positions 0, 1 and 2 are what the setSelection logic below
        // and the listener's switch map to the flag combinations.
        List<String> encryptionLIst = new ArrayList<String>();
        encryptionLIst.add("Nezabezpečený");
        encryptionLIst.add("SSL");
        encryptionLIst.add("STARTTLS");

        // This is the same preferences file the task writes after a successful test. The keys read
        // here match the keys it stores.
        SharedPreferences sp = getSharedPreferences("ERE.Setting.Email", MODE_PRIVATE);
        etSMTPPort.setText(sp.getString("port", ""));
        etSMTP.setText(sp.getString("smtp", ""));
        bEncryptionSSL = sp.getBoolean("ssl", false);
        bEncryptionSTARTSSL = sp.getBoolean("startssl", false);

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, encryptionLIst);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spEncryption.setAdapter(dataAdapter);

        // SSL wins when both stored flags are true. For example, ssl=true with startssl=true
        // selects position 1, not 2.
        if (!bEncryptionSSL && !bEncryptionSTARTSSL) {
            spEncryption.setSelection(0);
        } else if (bEncryptionSSL) {
            spEncryption.setSelection(1);
        } else {
            spEncryption.setSelection(2);
        }

        // Each selection made after the first callback overwrites the port with that mode's usual
        // default (25, 465, 587), replacing any port typed earlier; a loaded port is kept.
        spEncryption.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // True only until the first onItemSelected call, which the spinner makes for the
            // initial selection set above.
            private boolean first = true;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // On that first call, a port loaded from preferences is kept and the flags,
                // already loaded, stay as they are. For example, a stored "2525" with SSL stays
                // 2525, while an empty stored port at position 0 becomes "25".
                boolean keepPort = first && etSMTPPort.getText().length() > 0;
                first = false;
                if (keepPort) {
                    return;
                }

                switch (position) {
                    case 0:
                        bEncryptionSSL = false;
                        bEncryptionSTARTSSL = false;
                        etSMTPPort.setText("25");
                        break;
                    case 1:
                        bEncryptionSSL = true;
                        bEncryptionSTARTSSL = false;
                        etSMTPPort.setText("465");
                        break;
                    case 2:
                        bEncryptionSSL = false;
                        bEncryptionSTARTSSL = true;
                        etSMTPPort.setText("587");
                        break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Address and password come from the launching intent, not from preferences, even though
        // the task saves them there.
        etEmail.setText(getIntent().getStringExtra("email"));
        etPassword.setText(getIntent().getStringExtra("password"));

        btnSendTestMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four fields must be non-empty and the address must match the platform email
                // pattern. If any check fails, only a toast is shown and nothing is sent.
                if ((etEmail.getText().toString().length() > 0) &&
                        (android.util.Patterns.EMAIL_ADDRESS.matcher(etEmail.getText().toString()).matches()) &&
                        (etPassword.getText().toString().length() > 0) &&
                        (etSMTP.getText().toString().length() > 0) &&
                        (etSMTPPort.getText().toString().length() > 0)) {

                    // Snapshot of the values the task will store on success, taken at the moment
                    // the test starts.
                    email = etEmail.getText().toString();
                    password = etPassword.getText().toString();
                    smtp = etSMTP.getText().toString();
                    smtp_port = etSMTPPort.getText().toString();

                    // The test message is sent from the entered address to that same address.
                    String[] to = {etEmail.getText().toString()};
                    SendEmailAsyncTask task = new SendEmailAsyncTask(EmailSettingActivity.this);
                    task.m = new Email(etEmail.getText().toString(), etPassword.getText().toString(), bEncryptionSSL, bEncryptionSTARTSSL);
                    task.m.set_from(etEmail.getText().toString());
                    task.m.setBody("Test mail from " + getString(R.string.app_name));
                    task.m.set_to(to);
                    task.m.set_port(smtp_port);
                    task.m.set_host(smtp);
                    // The same port string is passed to both set_port and set_sport.
                    task.m.set_sport(smtp_port);
                    task.m.set_subject("Test");
                    task.execute();
                } else {

                    Methods.showToast(EmailSettingActivity.this, " ");
                }
            }
        });


    }


    /**
     * Static, so it keeps no implicit reference to the outer instance. It holds the activity
     * explicitly and reads the outer static fields. Field m must be assigned before execute().
     */
    static class SendEmailAsyncTask extends AsyncTask<Void, Void, Boolean> {
        Activity activity;

        SendEmailAsyncTask(Activity activity) {
            this.activity = activity;

        }
        Email m;

        @Override
        protected Boolean doInBackground(Void... params) {
            try {

                // send() runs on the background thread. Toasts and preference writes are posted to
                // the UI thread through runOnUiThread.
                if (m.send()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Methods.showToast(activity, "Testovací email je odeslaný");

                            // Settings are persisted only in this success branch. A failed send or
                            // any exception leaves the stored preferences unchanged.
                            SharedPreferences.Editor sp = activity.getSharedPreferences("ERE.Setting.Email", MODE_PRIVATE).edit();
                            // Stored under "email", where the settings screen and the receipt
                            // mail read the address; this screen reads it from the intent.
                            sp.putString("email", email).apply();
                            sp.putString("password", password).apply();
                            // Keys "port", "smtp", "ssl" and "startssl" are the ones onCreate
                            // reads back when the screen is opened again.
                            sp.putString("port", smtp_port).apply();
                            sp.putString("smtp", smtp).apply();
                            sp.putBoolean("ssl", bEncryptionSSL).apply();
                            sp.putBoolean("startssl", bEncryptionSTARTSSL).apply();
                        }
                    });


                } else {
                    activity.runOnUiThread(new Runnable() { // In case of modifying UI from AsyncTask
                        public void run() {
                            Methods.showToast(activity, "Odeslání testovacího emailu selhalo");
                        }
                    });
                }

                // Returns true whenever send() returns, whether it reported success or failure.
                // False is returned only from the catch blocks.
                return true;
            } catch (AuthenticationFailedException e) {
                Log.e(SendEmailAsyncTask.class.getName(), "Špatné přihlašovací údaje");
                e.printStackTrace();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Methods.showToast(activity, e.toString());
                    }
                });
                return false;
            } catch (MessagingException e) {
                Log.e(SendEmailAsyncTask.class.getName(), "Odeslaní emailu selhalo");
                e.printStackTrace();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Methods.showToast(activity, e.toString());
                    }
                });
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Methods.showToast(activity, e.toString());
                    }
                });
                return false;
            }


        }
    }


    /**
     * The home arrow enabled in onCreate behaves exactly like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
