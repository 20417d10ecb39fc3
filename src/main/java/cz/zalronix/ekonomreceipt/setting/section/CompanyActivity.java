/*
 * Lets the user edit the company record linked to the current user's access, and writes every
 * change straight to the database. onCreate follows user, access and company, and creates and
 * links an empty company when none exists. It then fills the form and only after that attaches
 * listeners that copy each field into the shared company object and call saveCompany. Two image
 * buttons start a worker thread that URL-encodes the etIC or etName text and passes it, with this
 * activity, to an ARES download. The static progress dialog shown by initProgressDialog is
 * dismissed when that thread ends or when setData runs.
 */
package cz.zalronix.ekonomreceipt.setting.section;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Switch;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Access;
import cz.zalronix.ekonomreceipt.database.entities.Company;
import cz.zalronix.ekonomreceipt.database.entities.User;
import cz.zalronix.ekonomreceipt.other.Methods;
import cz.zalronix.ekonomreceipt.other.Variables;
import cz.zalronix.ekonomreceipt.other.ares.ARES;

import java.net.URLEncoder;

public class CompanyActivity extends AppCompatActivity {
    AppDatabase db;
    User user;
    /**
     * The one row this screen edits; every listener changes it in place and saveCompany writes the
     * whole object back.
     */
    Company company;

    EditText etName, etDIC, etIC, etPSC, etStreet, etCity;
    Switch aDPH;
    ImageButton btnLoadDataFromAresIC, btnLoadDataFromAresName;
    /**
     * Reference to this activity, kept for the anonymous listeners and runnables and passed to the
     * ARES download calls.
     */
    Activity activity;


    /**
     * Fills the form from downloaded values; it can be called off the UI thread because the view
     * updates are posted with runOnUiThread. Because the text watchers are already attached, each
     * setText here also saves that field, so one call leads to six database updates; the VAT
     * switch is left as it was. Street and house number are joined with a space, so street S and
     * number 12 give S 12.
     */
    public void setData(String _dic, String _name, String _city, String _street, String _psc, String _number, String _ic) {
        ringProgressDialog.dismiss();
        // The parameters are copied into final locals so the anonymous Runnable below can capture
        // them.
        final String dic = _dic;
        final String companyName = _name;
        final String companyCity = _city;
        final String companyStreet = _street;
        final String companyZipCode = _psc;
        final String companyHouseNumber = _number;
        final String ico = _ic;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                etName.setText(companyName);
                etDIC.setText(dic);
                etPSC.setText(companyZipCode);
                etStreet.setText(companyStreet + " " + companyHouseNumber);
                etCity.setText(companyCity);
                etIC.setText(ico);
            }
        });
    }

    /**
     * Shows a message supplied by the caller as a toast, posted to the UI thread so a worker
     * thread can call it.
     */
    public void showError(final String error) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Methods.showToast(activity, error);
            }
        });
    }

    /**
     * Works like showError but always shows the fixed error_while_loading_data text.
     */
    public void noLength() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Methods.showToast(activity, activity.getString(R.string.error_while_loading_data));
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSharedPreferences("ERE.Setting.Company", MODE_PRIVATE).edit();
        activity = this;

        etName = (EditText) findViewById(R.id.et_company_name);
        etDIC = (EditText) findViewById(R.id.et_dic);
        etIC = (EditText) findViewById(R.id.et_ic);
        etPSC = (EditText) findViewById(R.id.et_zip_code);
        etStreet = (EditText) findViewById(R.id.et_street);
        etCity = (EditText) findViewById(R.id.et_city);
        btnLoadDataFromAresIC = (ImageButton) findViewById(R.id.btn_load_from_ares_ic);
        btnLoadDataFromAresName = (ImageButton) findViewById(R.id.btn_load_from_ares_name);

        // Shows the blocking progress dialog first, then runs the download on a new thread so the
        // network call stays off the UI thread.
        btnLoadDataFromAresIC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initProgressDialog();
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // URLEncoder makes the raw text safe for a query: a space becomes +
                            // while letters, digits and dots stay, so ABC s.r.o. is sent as
                            // ABC+s.r.o.
                            ARES.downloadDataIC(URLEncoder.encode(etIC.getText().toString(), "UTF-8"), activity);
                        } catch (final Exception er) {
                            // The failure toast is posted to the UI thread, and execution then
                            // falls through to the dismiss, so the dialog closes on success and on
                            // error alike.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Methods.showToast(activity, "Chyba při stahování dat");
                                }
                            });
                        }
                        ringProgressDialog.dismiss();
                    }
                }).start();
            }
        });
        btnLoadDataFromAresName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initProgressDialog();
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // Same flow as the IC button, but the search uses the text of the name
                            // field.
                            ARES.downloadDataNazev(URLEncoder.encode(etName.getText().toString(), "UTF-8"), activity);
                        } catch (Exception er) {
                            Methods.showToast(activity, "Chyba při stahování dat");
                        }
                        ringProgressDialog.dismiss();
                    }
                }).start();
            }
        });
        aDPH = (Switch) findViewById(R.id.a_dph);

        user = Variables.user;

        // The lookup chain is the user's access id, then the access row, then its company id, then
        // the company; a null company means the access has none yet.
        db = AppDatabase.getAppDatabase(this);
        company = db.companyDao().getCompany(db.accessDao().getAccess(user.getAccessId()).getCompanyId());
        if (company == null) {
            // An empty company is inserted, and the access row is reloaded and pointed at its id,
            // so the next opening of this screen finds this record instead of creating another.
            company = new Company();
            company.setAccessId(user.getAccessId());
            db.companyDao().insert(company);
            Access access = db.accessDao().getAccess(user.getAccessId());
            access.setCompanyId(company.getId());
            db.accessDao().update(access);
        }

        // The form is filled before any watcher is attached, so loading the stored values does not
        // trigger saves.
        etName.setText(company.getName());
        etDIC.setText(company.getDic());
        etIC.setText(company.getIc());
        etPSC.setText(company.getZipCode());
        etStreet.setText(company.getStreet());
        etCity.setText(company.getCity());
        aDPH.setChecked(company.isVatPayer());

        // Each watcher copies the whole field text into company after every edit and saves at
        // once, so one keystroke means one database update; only afterTextChanged does any work.
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                company.setName(etName.getText().toString());
                saveCompany();
            }
        });

        etDIC.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                company.setDic(etDIC.getText().toString());
                saveCompany();
            }
        });

        etIC.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                company.setIc(etIC.getText().toString());
                saveCompany();
            }
        });

        etPSC.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                company.setZipCode(etPSC.getText().toString());
                saveCompany();
            }
        });

        etStreet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                company.setStreet(etStreet.getText().toString());
                saveCompany();
            }
        });

        etCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                company.setCity(etCity.getText().toString());
                saveCompany();
            }
        });


        // The VAT-payer flag is saved the same way, on every toggle.
        aDPH.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                company.setVatPayer(b);
                saveCompany();
            }
        });
    }
    
    /**
     * Updates the existing row; it relies on onCreate having inserted the company when it was new.
     */
    void saveCompany() {
        db.companyDao().update(company);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow acts as back and closes the screen; any other item goes to the
        // default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Static, so it holds the dialog from the most recent initProgressDialog call; the worker
     * threads, setData and dismissProgressDialog all dismiss whatever it refers to at that moment.
     */
    public static ProgressDialog ringProgressDialog;

    public void initProgressDialog() {
        // An indeterminate spinner, made non-cancelable so the user cannot close it while the
        // download thread runs.
        ringProgressDialog = ProgressDialog.show(activity, getString(R.string.ares), getString(R.string.download_data_from_ares), true);
        ringProgressDialog.setCancelable(false);
    }

    public void dismissProgressDialog() {
        ringProgressDialog.dismiss();
    }
}
