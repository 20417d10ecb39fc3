/*
 * Sets up how the app sends email. A switch, stored as ext_app and on by default, hides the
 * credential form. With it off, the user enters an address and password and can send a test
 * message or open EmailSettingActivity for manual server setup. The test send builds an Email from
 * the form plus the stored ssl, startssl, port and smtp values and runs it in SendEmailAsyncTask;
 * only a successful send stores the credentials. The static sEmail, password and emailActivity
 * fields carry state from the activity into the static task class and its failure dialog, so they
 * must be set before the task or intent reads them.
 */
package cz.zalronix.ekonomreceipt.setting.section;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.email.Email;
import cz.zalronix.ekonomreceipt.email.EmailSettingActivity;
import cz.zalronix.ekonomreceipt.other.Methods;

import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;

public class EmailActivity extends AppCompatActivity {
    /**
     * Static copies of the form values, set before a test send or a manual-config launch and read
     * later by SendEmailAsyncTask to save or forward them.
     */
    static String password;
    static String sEmail;
    EditText etMail;
    EditText etPassword;
    Switch sExtApp;
    Button btnSendTestMail;
    Button btnManualConfig;
    TextInputLayout etMailL;
    TextInputLayout etPasswordL;

    /**
     * The most recently created instance; the failure dialog uses it as the Intent context.
     */
    static EmailActivity emailActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_email);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        emailActivity = this;

        etMail = (EditText) findViewById(R.id.et_mail);
        etPassword = (EditText) findViewById(R.id.et_password);
        sExtApp = (Switch) findViewById(R.id.s_ext_app);
        btnSendTestMail = (Button) findViewById(R.id.btn_send_test_mail);
        btnManualConfig = (Button) findViewById(R.id.btn_manual_config);
        etMailL = (TextInputLayout) findViewById(R.id.mail);
        etPasswordL = (TextInputLayout) findViewById(R.id.password);
        // Restores the switch, which defaults to on (external app) when nothing is stored.
        sExtApp.setChecked(getSharedPreferences("ERE.Setting.Email", MODE_PRIVATE).getBoolean("ext_app", true));

        // Applied before the listener is attached, so the starting state does not depend on a
        // change event; hideElements also writes the same value back to preferences.
        hideElements(sExtApp.isChecked());

        sExtApp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                hideElements(b);
            }
        });

        // Prefills the form with the stored credentials, or leaves it empty when none were saved.
        etMail.setText(this.getSharedPreferences("ERE.Setting.Email", MODE_PRIVATE).getString("email", ""));
        etPassword.setText(this.getSharedPreferences("ERE.Setting.Email", MODE_PRIVATE).getString("password", ""));

        btnSendTestMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless the address is non-empty and matches
                // Patterns.EMAIL_ADDRESS and a password is entered; the match also guarantees the
                // @ that the split below depends on.
                if (etMail.getText().toString().length() > 0 && Patterns.EMAIL_ADDRESS.matcher(etMail.getText().toString()).matches()) {
                    if (etPassword.getText().toString().length() > 0) {
                        sEmail = etMail.getText().toString();
                        password = etPassword.getText().toString();
                        // The test message is sent from and to the entered address.
                        String[] to = {etMail.getText().toString()};
                        SendEmailAsyncTask sendEmailAsyncTask = new SendEmailAsyncTask(EmailActivity.this);
                        // ssl defaults to on and startssl to off when no manual configuration is
                        // stored.
                        sendEmailAsyncTask.email = new Email(etMail.getText().toString(), etPassword.getText().toString(),
                                getSharedPreferences("ERE.Setting.Email", MODE_PRIVATE).getBoolean("ssl", true),
                                getSharedPreferences("ERE.Setting.Email", MODE_PRIVATE).getBoolean("startssl", false));
                        sendEmailAsyncTask.email.set_from(etMail.getText().toString());
                        sendEmailAsyncTask.email.setBody("Testovací email od " + getString(R.string.app_name));
                        sendEmailAsyncTask.email.set_to(to);
                        sendEmailAsyncTask.email.set_subject("Test emailu");
                        // The stored port, 465 by default, goes into both set_sport and set_port.
                        sendEmailAsyncTask.email.set_sport(getSharedPreferences("ERE.Setting.Email", MODE_PRIVATE).getString("port", "465"));
                        // The default host comes from the domain part: for an address ending in
                        // @d, split("@")[1] is d, which gives smtp.d; it is used only when no smtp
                        // value is stored.
                        sendEmailAsyncTask.email.set_host(getSharedPreferences("ERE.Setting.Email", MODE_PRIVATE).getString("smtp", "smtp." + sEmail.split("@")[1]));
                        sendEmailAsyncTask.email.set_port(getSharedPreferences("ERE.Setting.Email", MODE_PRIVATE).getString("port", "465"));
                        sendEmailAsyncTask.execute();
                    }
                }
            }
        });

        btnManualConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current form values, which may not be saved yet, to the manual
                // settings screen; request code 1 is the same one the failure dialog uses.
                Intent intent = new Intent(EmailActivity.this, EmailSettingActivity.class);
                sEmail = etMail.getText().toString();
                password = etPassword.getText().toString();
                intent.putExtra("email", sEmail);
                intent.putExtra("password", password);
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * hide true means the external app is used: the fields and test button are disabled, the hints
     * are switched off and the views become INVISIBLE, which keeps their space in the layout. The
     * choice is saved to preferences on every call.
     */
    void hideElements(boolean hide) {
        btnSendTestMail.setEnabled(!hide);
        etMail.setEnabled(!hide);
        etPassword.setEnabled(!hide);
        etPasswordL.setHintEnabled(!hide);
        etMailL.setHintEnabled(!hide);
        if (hide) {
            btnSendTestMail.setVisibility(View.INVISIBLE);
            etMail.setVisibility(View.INVISIBLE);
            etPassword.setVisibility(View.INVISIBLE);
            btnManualConfig.setVisibility(View.INVISIBLE);
        } else {
            btnSendTestMail.setVisibility(View.VISIBLE);
            etMail.setVisibility(View.VISIBLE);
            etPassword.setVisibility(View.VISIBLE);
            btnManualConfig.setVisibility(View.VISIBLE);
        }
        getSharedPreferences("ERE.Setting.Email", MODE_PRIVATE).edit().putBoolean("ext_app", hide).apply();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen the same way back does.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A static nested class, so it keeps no hidden reference to the activity; it holds the
     * activity passed in and reads the outer static fields. The caller must set email before
     * calling execute.
     */
    static class SendEmailAsyncTask extends AsyncTask<Void, Void, Boolean> {
        Email email;
        Activity activity;

        SendEmailAsyncTask(Activity _activity) {
            activity = _activity;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // send runs on the background thread; its boolean result picks the success or
                // failure toast, while any exception it throws goes to the catches below.
                if (email.send()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Methods.showToast(activity, "Testovací email byl odeslán");
                            // Credentials are stored only after a successful send, taken from the
                            // static fields captured when the button was pressed.
                            activity.getSharedPreferences("ERE.Setting.Email", MODE_PRIVATE).edit().putString("email", sEmail).apply();
                            activity.getSharedPreferences("ERE.Setting.Email", MODE_PRIVATE).edit().putString("password", password).apply();
                            // Stores the ssl the send used: on when none was stored, so a
                            // STARTTLS setup stays as it is.
                            activity.getSharedPreferences("ERE.Setting.Email", MODE_PRIVATE).edit().putBoolean("ssl", activity.getSharedPreferences("ERE.Setting.Email", MODE_PRIVATE).getBoolean("ssl", true)).apply();
                        }
                    });
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Methods.showToast(activity, "Odeslání testovacího emailu selhalo");
                        }
                    });
                }
            } catch (final AuthenticationFailedException e) {
                Log.e(SendEmailAsyncTask.class.getName(), "Špatné prihlašovací údaje");
                e.printStackTrace();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Methods.showToast(activity, e.toString());
                    }
                });
                return false;
            } catch (MessagingException e) {
                // Any other mail failure is treated as a connection problem, and the user is
                // offered the manual settings screen.
                Log.e(SendEmailAsyncTask.class.getName(), "Odeslání testovacího emailu selhalo");
                e.printStackTrace();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder ad = new AlertDialog.Builder(activity);
                        ad.setTitle("Varovani");
                        ad.setMessage("Nepodařilo se navázat spojení. Chcete ručně nastavit připojení k poštovnímu serveru?");
                        ad.setPositiveButton("Ano", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The intent carries the static credentials; it is built on
                                // emailActivity but started by the task's activity with request
                                // code 1.
                                Intent intent = new Intent(emailActivity, EmailSettingActivity.class);
                                intent.putExtra("email", sEmail);
                                intent.putExtra("password", password);
                                activity.startActivityForResult(intent, 1);
                            }
                        });
                        // The dialog cannot be cancelled, so the user has to choose Ano or close.
                        ad.setCancelable(false);
                        ad.setNeutralButton(activity.getString(R.string.close), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        AlertDialog pleaseWait = ad.create();
                        pleaseWait.show();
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
            // Reached whenever send returned without throwing, whatever boolean it reported.
            return true;
        }
    }

}
