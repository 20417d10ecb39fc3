/*
 * Binds a company record to the setup form and saves every edit to the database as it happens.
 * When the view is created, the company is found through the user's Access row, or a blank one is
 * created and linked, and the fields are filled before any listener is attached. The download
 * button runs an ARES lookup on a background thread. The results come back through setData,
 * showError or noLength, and each of them closes the shared progress dialog that
 * initProgressDialog opened. A value that setData writes into a field fires that field's watcher,
 * so downloaded data is saved the same way as typed data.
 */
package cz.zalronix.ekonomreceipt.firstSetup.tabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Switch;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Access;
import cz.zalronix.ekonomreceipt.database.entities.Company;
import cz.zalronix.ekonomreceipt.database.entities.User;
import cz.zalronix.ekonomreceipt.firstSetup.LocalSetupActivity;
import cz.zalronix.ekonomreceipt.other.Methods;
import cz.zalronix.ekonomreceipt.other.ares.ARES;

import java.net.URLEncoder;

public class CompanyTab extends Fragment {

    EditText etName, etDIC, etIC, etZipCode, etStreet, etCity, etNameIC;
    Activity activity;
    Switch aDPH;
    ImageButton btnDownloadFromAres;
    User user;
    /**
     * Static so the download thread and the ARES result callbacks close the same dialog. It stays
     * null until the first download click, so setData, showError, noLength and
     * dismissProgressDialog all expect initProgressDialog to have run first.
     */
    public static ProgressDialog ringProgressDialog;

    AppDatabase db;

    /**
     * The single row this form edits. Every listener changes one property on it and then writes
     * the whole row back through saveCompany.
     */
    Company company;

    public CompanyTab()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View rootView = inflater.inflate(R.layout.tab_company, container, false);


        // The host activity must be LocalSetupActivity, or this cast throws.
        user = ((LocalSetupActivity)getActivity()).getUser_2();

        activity = getActivity();
        etName = (EditText) rootView.findViewById(R.id.et_company_name);
        etDIC = (EditText) rootView.findViewById(R.id.et_dic);
        etIC = (EditText) rootView.findViewById(R.id.et_ic);
        etZipCode = (EditText) rootView.findViewById(R.id.et_zip_code);
        etStreet = (EditText) rootView.findViewById(R.id.et_street);
        etCity  = (EditText) rootView.findViewById(R.id.et_city);
        btnDownloadFromAres = (ImageButton) rootView.findViewById(R.id.btn_load_from_ares);
        etNameIC = (EditText) rootView.findViewById(R.id.et_company_name_or_ico);
        aDPH = (Switch) rootView.findViewById(R.id.a_dph);

        db = AppDatabase.getAppDatabase(getContext());

        // The company is found through the user's access. If none exists, a blank one is
        // inserted, and its id is then copied into the Access row so both records point at each
        // other.
        company = db.companyDao().getCompany(db.accessDao().getAccess(user.getAccessId()).getCompanyId());
        if(company == null)
        {
            company = new Company();
            company.setAccessId(user.getAccessId());
            db.companyDao().insert(company);
            Access access =  db.accessDao().getAccess(user.getAccessId());
            access.setCompanyId(company.getId());
            db.accessDao().update(access);
        }

        // The fields and the switch are filled before their listeners are attached further down.
        // Because of that order, loading the stored values does not trigger a save.
        etName.setText(company.getName());
        etDIC.setText(company.getDic());
        etIC.setText(company.getIc());
        etZipCode.setText(company.getZipCode());
        etStreet.setText(company.getStreet());
        etCity.setText(company.getCity());
        aDPH.setChecked(company.isVatPayer());

        btnDownloadFromAres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is created on the UI thread before the worker starts, so the static
                // field is already set when the worker dismisses it.
                initProgressDialog();
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try
                        {
                            // Text made only of digits is sent to the IC lookup, and anything else
                            // goes to the name lookup. The text is URL-encoded as UTF-8 first. For
                            // example, "12345678" goes to downloadDataIC, and "Alpha Beta" reaches
                            // downloadDataNazev as "Alpha+Beta".
                            if(TextUtils.isDigitsOnly(etNameIC.getText().toString()))
                                ARES.downloadDataIC(URLEncoder.encode(etNameIC.getText().toString(), "UTF-8"), getActivity());
                            else
                                ARES.downloadDataNazev(URLEncoder.encode(etNameIC.getText().toString(), "UTF-8"), getActivity());
                        }
                        catch (Exception e)
                        {
                            // Toasts have to be shown on the UI thread, so the failure message is
                            // posted through the activity.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Methods.showToast(getActivity(),"Chyba při stahování dat");
                                }
                            });

                        }
                        // This runs after both the success path and the catch block, so the dialog
                        // is closed whether or not the lookup threw.
                        ringProgressDialog.dismiss();
                    }
                });
                thread.start();

            }

        });

        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke sets the name and triggers a full row update on the UI thread.
                // The five other text fields below follow the same pattern.
                company.setName(etName.getText().toString());
                saveCompany();
            }
        });

        etDIC.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                company.setDic(etDIC.getText().toString());
                saveCompany();
            }
        });

        etIC.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                company.setIc(etIC.getText().toString());
                saveCompany();
            }
        });

        etZipCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                company.setZipCode(etZipCode.getText().toString());
                saveCompany();
            }
        });

        etStreet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                company.setStreet(etStreet.getText().toString());
                saveCompany();
            }
        });

        etCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                company.setCity(etCity.getText().toString());
                saveCompany();
            }
        });

        aDPH.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The VAT flag is saved the moment the switch changes. setData never touches this
                // switch, so a download leaves it as it was.
                company.setVatPayer(isChecked);
                saveCompany();
            }
        });

        return rootView;
    }

    /**
     * Closes the dialog and then posts the field updates to the UI thread, because views can only
     * be changed there. Each setText fires that field's watcher, so the six values are saved one
     * row update at a time. Street and house number are joined with a space, so "Main" and "12"
     * become "Main 12".
     */
    public void setData(final String dic, final String company_name, final String company_city, final String company_street, final String company_zip, final String company_house, final String company_ic)
    {
        ringProgressDialog.dismiss();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                etName.setText(company_name);
                etDIC.setText(dic);
                etZipCode.setText(company_zip);
                etStreet.setText(company_street + " " + company_house);
                etCity.setText(company_city);
                etIC.setText(company_ic);
            }
        });
    }

    /**
     * Closes the dialog and shows the caller's message as a toast on the UI thread.
     */
    public void showError(final String error)
    {
        ringProgressDialog.dismiss();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Methods.showToast(activity,error);
            }
        });
    }

    /**
     * Same as showError, but with a fixed error string from resources.
     */
    public void noLength() {
        ringProgressDialog.dismiss();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Methods.showToast(activity, activity.getString(R.string.error_while_loading_data));
            }
        });

    }

    public void initProgressDialog()
    {
        // The third argument makes the dialog indeterminate, and setCancelable(false) stops the
        // back key from closing it. Only a dismiss call removes it.
        ringProgressDialog = ProgressDialog.show(activity,getString(R.string.ares) , getString(R.string.download_data_from_ares), true);
        ringProgressDialog.setCancelable(false);
    }

    public void dismissProgressDialog()
    {
        ringProgressDialog.dismiss();
    }

    void saveCompany()
    {
        // Writes every column of the current company row through the DAO on the calling thread. It
        // relies on the id set by the lookup or insert in onCreateView.
        db.companyDao().update(company);
    }

}
