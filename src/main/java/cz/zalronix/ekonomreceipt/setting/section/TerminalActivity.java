/*
 * Lets the user choose which payment terminal the app works with and set it up: a spinner picks
 * one of three entries, its index is saved in the ERE.PAYMENT.TERMINAL preferences and decides
 * which of two panels is visible. The rlSU panel drives the SumUp library's login, logout and
 * payment-settings screens, opens two web pages, and shows its dashboard and settings buttons only
 * while logged in. The rlING panel stores a password in the same preferences and runs an
 * IngenicoTerminal initialization on a background thread. The SumUp login reports back through
 * onActivityResult with request code 1, which re-reads the sign-in state.
 */
package cz.zalronix.ekonomreceipt.setting.section;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.sumup.merchant.CoreState;
import com.sumup.merchant.Models.UserModel;
import com.sumup.merchant.api.SumUpAPI;
import com.sumup.merchant.api.SumUpLogin;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.other.IngenicoTerminal;

public class TerminalActivity extends AppCompatActivity
{
    /**
     * Preference key under which the selected spinner index is stored.
     */
    static String terminal = "TERMINAL";

    Spinner spTerminal;

    Button btnDashboardSU,btnSettingSU,btnSingInOutSU,btnSumUpSite,btnInitING,btnSetPasswordING;

    RelativeLayout rlSU,rlING;

    SharedPreferences sharedPreferences;
    /**
     * One editor shared by the terminal index and the password writes; every write calls apply.
     */
    SharedPreferences.Editor editor;

    /**
     * Reassigned each time the third spinner entry is selected and again by each initialization
     * run.
     */
    IngenicoTerminal ingenicoTerminal;
    /**
     * Cached SumUp login state, refreshed only by checkIfSingIn; the sign-in button uses it to
     * choose between login and logout.
     */
    boolean isSingInSU = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terminal);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btnDashboardSU = findViewById(R.id.btn_dashboard_su);
        btnSettingSU = findViewById(R.id.btn_setting_su);
        btnSingInOutSU = findViewById(R.id.btn_sing_in_out_su);
        btnSumUpSite = findViewById(R.id.btn_sum_up_site_su);

        spTerminal = findViewById(R.id.sp_terminal);
        btnInitING = findViewById(R.id.btn_init_ing);
        rlING = findViewById(R.id.rl_ing);
        rlSU = findViewById(R.id.rl_su);
        btnSetPasswordING = findViewById(R.id.btn_set_password_ing);

        sharedPreferences = getSharedPreferences("ERE.PAYMENT.TERMINAL", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        String[] value = {"Jiný terminál", "SumUp", "Ingenico"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item,
                value);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTerminal.setAdapter(adapter);
        // Restores the saved index, defaulting to 0, the first entry, when nothing was stored.
        spTerminal.setSelection(sharedPreferences.getInt(terminal, 0));
        spTerminal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                terminalType(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Edits the password kept in preferences through the category dialog layout: the field is
        // prefilled with the stored value, empty if none, and Save stores the text as typed, an
        // empty string included.
        btnSetPasswordING.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(TerminalActivity.this);
                LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dView = inflater.inflate(R.layout.category_dialog, null);
                builder.setView(dView);
                builder.setCancelable(false);
                final AlertDialog dialog = builder.create();
                dialog.show();

                final EditText etPassword = dView.findViewById(R.id.et_dialog_category_name);
                Button save = dView.findViewById(R.id.btn_dialog_create_save);
                Button cancel = dView.findViewById(R.id.btn_dialog_cancel);
                TextView tvP = dView.findViewById(R.id.tv_dialog_title);

                SharedPreferences prefs = getSharedPreferences("ERE.PAYMENT.TERMINAL", MODE_PRIVATE);
                String pas = prefs.getString("PASSWORD","");
                etPassword.setText(pas);

                tvP.setText(getString(R.string.password));
                save.setText(getString(R.string.save));

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editor.putString("PASSWORD",etPassword.getText().toString()).apply();
                        dialog.dismiss();
                    }
                });
            }
        });

        btnInitING.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog cannot be cancelled, so the screen stays blocked until the
                // background thread dismisses it.
                final ProgressDialog progressLogin = ProgressDialog.show(TerminalActivity.this,
                        "Kontaktování terminálu", "", false,false);

                // Terminal communication runs off the UI thread in a fixed order: start the
                // service, wait for readiness, log in, check availability, initialize, then log
                // out and stop the service.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ingenicoTerminal = new IngenicoTerminal(TerminalActivity.this);
                        if(ingenicoTerminal.startService()) {
                            // Wait until the terminal service is ready or reports it is unavailable
                            while (!ingenicoTerminal.canContinue) {
                                if(ingenicoTerminal.unaviable) break;
                            }
                            // Each later step runs only if the one before it succeeded; when one
                            // fails, logout and stopService are not reached here.
                            if(!ingenicoTerminal.unaviable) {
                                if (ingenicoTerminal.login()) {
                                    if (ingenicoTerminal.isAvailable(false)) {
                                        ingenicoTerminal.startTermInit();
                                        ingenicoTerminal.logout();
                                        ingenicoTerminal.stopService();
                                    }
                                }
                            }
                        }
                        // Reached on every path through the run that does not throw, so the
                        // progress dialog closes once the steps end.
                        progressLogin.dismiss();
                    }
                }).start();
            }
        });

        btnDashboardSU.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse("http://me.sumup.com/overview"));
                startActivity(intent);
            }
        });

        btnSettingSU.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the SumUp payment settings with request code 2, which onActivityResult
                // does not handle.
                SumUpAPI.openPaymentSettingsActivity(TerminalActivity.this, 2);
            }
        });

        btnSumUpSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse("https://sumup.cz/"));
                startActivity(intent);
            }
        });

        btnSingInOutSU.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Chooses login or logout from the cached flag; the login screen reports back with
                // request code 1.
                if(!isSingInSU) {
                    SumUpLogin sumupLogin = SumUpLogin.builder("YOUR_SUMUP_AFFILIATE_KEY").build();
                    SumUpAPI.openLoginActivity(TerminalActivity.this, sumupLogin, 1);
                }
                else SumUpAPI.logout();
                // Runs straight after the call returns; the outcome of the login screen is applied
                // later through onActivityResult.
                checkIfSingIn();
            }
        });
    }

    /**
     * Reads the login state from the SumUp CoreState, treating a missing instance as logged out,
     * then collapses or restores the dashboard and settings buttons and sets the sign-in button's
     * label.
     */
    void checkIfSingIn()
    {
        if(CoreState.Instance() != null) isSingInSU = CoreState.Instance().get(UserModel.class).isLoggedIn();
        else isSingInSU = false;

        if(!isSingInSU)
        {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnDashboardSU.getLayoutParams();
            // A zero height hides the buttons while they stay in the layout.
            params.height = 0;
            btnDashboardSU.setLayoutParams(params);

            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) btnSettingSU.getLayoutParams();
            params1.height = 0;
            btnSettingSU.setLayoutParams(params1);

            btnSingInOutSU.setText("Přihlásit");
        }
        else
        {
            // Converts 50 dp to pixels with rounding: density 2.0 gives 100.5, cast to 100;
            // density 1.5 gives 75.5, cast to 75.
            int height = (int) (50*getResources().getDisplayMetrics().density + 0.5f);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnDashboardSU.getLayoutParams();
            params.height = height;
            btnDashboardSU.setLayoutParams(params);

            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) btnSettingSU.getLayoutParams();
            params1.height = height;
            btnSettingSU.setLayoutParams(params1);

            btnSingInOutSU.setText("Odhlásit");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the login request is handled; the result code is ignored because the state is read
        // again from CoreState.
        if (requestCode == 1) {
            checkIfSingIn();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the panel for the spinner index (0 neither, 1 rlSU, 2 rlING) and persists the index;
     * any other value changes no visibility but is still saved.
     */
    void terminalType(int type)
    {
        switch (type)
        {
            case 0:
                // INVISIBLE keeps the panels' space in the layout.
                rlING.setVisibility(View.INVISIBLE);
                rlSU.setVisibility(View.INVISIBLE);
                break;

            case 1:
                rlSU.setVisibility(View.VISIBLE);
                rlING.setVisibility(View.INVISIBLE);
                // The SumUp state is re-read each time its panel becomes visible.
                checkIfSingIn();
                break;

            case 2:
                rlSU.setVisibility(View.INVISIBLE);
                rlING.setVisibility(View.VISIBLE);
                // A new IngenicoTerminal is created on every selection of this entry, replacing
                // any earlier instance.
                ingenicoTerminal = new IngenicoTerminal(TerminalActivity.this);

                break;
        }
        editor.putInt(terminal, type).apply();
    }
}
