/*
 * Signs a user in with the typed account name, user name and password, then opens the sale screen.
 * When a network is connected or connecting, a stored user found by account and user name gets the
 * typed password, and EOL.getCookie is called on a worker thread with its result passed to
 * loginResult. An unknown user is built as a new User and handed to Import.userSetting. Offline,
 * the stored user must match all three fields. loginResult records the signed-in user in Variables
 * and shared preferences, then starts Import.catalog or opens SaleActivity.
 */
package cz.zalronix.ekonomreceipt.ekonomOnline;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.User;
import cz.zalronix.ekonomreceipt.firstSetup.EOLSetupActivity;
import cz.zalronix.ekonomreceipt.other.Methods;
import cz.zalronix.ekonomreceipt.other.Variables;
import cz.zalronix.ekonomreceipt.sale.SaleActivity;

public class LoginActivity extends AppCompatActivity {

    /**
     * User of the latest attempt, read by loginResult; the online new-user branch declares a local
     * of the same name, so this field is not set on that path.
     */
    User user;

    EditText etUserName, etPassword, etAccountName;
    Button btnSignIn;
    AppDatabase db;
    ConnectivityManager cm;
    ProgressDialog progressDialog;

    /**
     * Static overload taking an Activity, so startActivity(this) in loginResult resolves here
     * rather than to the Intent version; it opens SaleActivity with a sign_in extra of true and
     * finishes the caller so Back does not return to the form.
     */
    public static void startActivity(Activity activity) {
        Variables.signIn = false;
        Intent intent = new Intent(activity, SaleActivity.class);
        intent.putExtra("sign_in", true);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        db = AppDatabase.getAppDatabase(this);
        etUserName = findViewById(R.id.et_name);
        etPassword = findViewById(R.id.et_password);
        etAccountName = findViewById(R.id.et_account_name);
        btnSignIn = findViewById(R.id.btn_login);
        cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        etUserName.setText(getIntent().getStringExtra("user_name"));
        etAccountName.setText(getIntent().getStringExtra("account_name"));

        // When a user name was passed in, focus moves straight to the password field.
        if (etUserName.getText().length() > 0)
            etPassword.requestFocus();
        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getActiveNetworkInfo returns null when there is no active network, so it is
                // checked before isConnectedOrConnecting.
                if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting()) { // Online event
                    // The online lookup matches only account and user name; the typed password is
                    // put on the found user and goes to EOL.getCookie, not compared with the
                    // stored value.
                    user = db.userDao().getByCredentials(etAccountName.getText().toString(), etUserName.getText().toString());
                    if (user != null) { // Uživatel je už v databázi uložen
                        user.setEolPassword(etPassword.getText().toString());
                        progressDialog = ProgressDialog.show(LoginActivity.this, "Přihlašování", "Probíhá přihlašování do EKONOM online", false, false);
                        // EOL.getCookie runs off the UI thread, so loginResult may run on this
                        // worker thread; that is why loginResult posts Import.catalog with
                        // runOnUiThread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                loginResult(EOL.getCookie(LoginActivity.this, user, true));
                            }
                        }).start();
                    } else { // Uživatel není v databázi uložen
                        User user = new User();
                        user.setEolName(etUserName.getText().toString());
                        user.setEolPassword(etPassword.getText().toString());
                        user.setEolAccountName(etAccountName.getText().toString());
                        user.setEOL(true);
                        Import.userSetting(LoginActivity.this, user);
                    }
                } else {    // Offline event
                    // The offline lookup also requires the stored password to match.
                    user = db.userDao().getByCredentials(etAccountName.getText().toString(), etUserName.getText().toString(), etPassword.getText().toString());
                    if (user != null) {
                        // Any non-null string counts as success in loginResult; a single space is
                        // passed only to satisfy that check.
                        loginResult(" ");
                    } else {
                        Methods.showToast(LoginActivity.this, "Nejste připojeni k internetu pro stažení Vašich dat");
                    }
                }


            }
        });
    }

    public void finnishEOLSetting() {
        Intent intent = new Intent(this, EOLSetupActivity.class);
        startActivity(intent);
    }

    /**
     * A null result means the sign-in failed: the dialog is dismissed and the form stays open with
     * no message.
     */
    public void loginResult(String result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (result != null) {
            Variables.signIn = true;
            Variables.user = this.user;
            SharedPreferences sharedPreferences = getSharedPreferences("ERE.USER", MODE_PRIVATE);
            sharedPreferences.edit().putBoolean("user_sing_in", true).apply();
            sharedPreferences.edit().putString("user_id", user.getId()).apply();
            // Catalog import runs only when the IMPORT_CATALOG setting (default false) is on and a
            // network is still available; otherwise the sale screen opens directly.
            if (getSharedPreferences("ERE.Setting.Other", MODE_PRIVATE).getBoolean("IMPORT_CATALOG", false) && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Import.catalog(LoginActivity.this, user);
                    }
                });

            } else {
                startActivity(this);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Variables.START_OF_APP = true;
    }
}
