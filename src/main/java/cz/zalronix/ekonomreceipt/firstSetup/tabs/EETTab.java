/*
 * Sets up EET for the user's cash register, and makes sure a cash register and a card register
 * exist. When the view is created, the fragment loads the user's Access row. For each of the two
 * RegisterAccess rows it does not find, it creates a Register with default values and a
 * RegisterAccess linking user, register and agenda, then stores the link on Access. All EET
 * settings live on the cash register: the on/off flag, establishment id, number and certificate.
 * The switch shows or hides the EET fields to match. The card register is used only so the cash
 * register number cannot be set to the card register's number. Picking a certificate opens
 * CertificateFinder, and saveCertificate takes an imported certificate, turns EET on and stores it
 * on the cash register.
 */
package cz.zalronix.ekonomreceipt.firstSetup.tabs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Switch;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Access;
import cz.zalronix.ekonomreceipt.database.entities.Certificate;
import cz.zalronix.ekonomreceipt.database.entities.Register;
import cz.zalronix.ekonomreceipt.database.entities.RegisterAccess;
import cz.zalronix.ekonomreceipt.database.entities.User;
import cz.zalronix.ekonomreceipt.eet.TestRegisterSaleTask;
import cz.zalronix.ekonomreceipt.eet.certificate.CertificateFinder;
import cz.zalronix.ekonomreceipt.eet.certificate.CertificateImport;
import cz.zalronix.ekonomreceipt.firstSetup.LocalSetupActivity;
import cz.zalronix.ekonomreceipt.other.Methods;
import cz.zalronix.ekonomreceipt.other.Variables;

public class EETTab extends Fragment {
    /**
     * Mirrors the cash register number last accepted from the field. It is reset to "" when an
     * entry is rejected, and an empty value is what turns the field red.
     */
    public static String idCash = "";
    public Activity activity;

    EditText etIDEstablishment, etIDCashRegister, etCertificate;
    ImageButton btnCertificate;
    static Context context;
    Button btnTestEET;
    ImageButton imageButton;
    Switch sEet;
    TextInputLayout tilCert,tilEstab,tilCash;

    User user;
    /**
     * Holds the EET flag, establishment id, number and certificate. Every edit in this fragment is
     * written to this object.
     */
    Register registerCash;
    /**
     * Read only for its number, which the cash register number must not equal.
     */
    Register registerCard;
    RegisterAccess registerAccessCard;
    RegisterAccess registerAccessCash;
    Access access;

    AppDatabase db;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_eet, container, false);

        activity = getActivity();

        user = ((LocalSetupActivity) getActivity()).getUser_2();

        etIDEstablishment = (EditText) rootView.findViewById(R.id.et_id_establishment);
        etIDCashRegister = (EditText) rootView.findViewById(R.id.et_id_cash_register);
        btnTestEET = (Button) rootView.findViewById(R.id.btn_test_eet);
        etCertificate = (EditText) rootView.findViewById(R.id.et_certificate);
        tilCert = (TextInputLayout) rootView.findViewById(R.id.certificate);
        tilEstab = (TextInputLayout) rootView.findViewById(R.id.id_establishment);
        sEet = rootView.findViewById(R.id.s_eet);
        tilCash = (TextInputLayout) rootView.findViewById(R.id.id_cash_register);

        btnCertificate = (ImageButton) rootView.findViewById(R.id.btn_choose_certificate);

        imageButton = (ImageButton) rootView.findViewById(R.id.ib_info);

        db = AppDatabase.getAppDatabase(getContext());
        // The user's Access row points to both RegisterAccess rows. Each RegisterAccess row in
        // turn points to its Register.
        access = db.accessDao().getAccess(user.getAccessId());
        registerAccessCard = db.registerAccessDao().get(access.getCardRegisterAccess());
        registerAccessCash = db.registerAccessDao().get(access.getCashRegisterAccess());
        // When no cash register link exists, a register is created with number "1" and
        // establishment id "1". Its link ids are read from the new objects and stored on Access,
        // and then the three rows are written.
        if(registerAccessCash == null)
        {
            registerCash = new Register();
            registerCash.setNumber("1");
            registerCash.setIdEstablishment("1");
            registerCash.setAgendaId(access.getAgendaId());


            registerAccessCash = new RegisterAccess();
            registerAccessCash.setUserId(user.getId());
            registerAccessCash.setRegisterId(registerCash.getId());
            registerAccessCash.setAgendaId(access.getAgendaId());

            access.setCashRegisterAccess(registerAccessCash.getId());

            db.registerDao().insert(registerCash);
            db.registerAccessDao().insert(registerAccessCash);
            db.accessDao().update(access);
        }
        else
        {
            // An existing cash register is reached through its RegisterAccess row.
            registerCash = db.registerDao().getRegister(registerAccessCash.getRegisterId());
        }

        // The card register is created in the same way, with number "EUK" and no establishment id.
        if(registerAccessCard == null)
        {
            registerCard = new Register();
            registerCard.setNumber("EUK");
            registerCard.setAgendaId(access.getAgendaId());


            registerAccessCard = new RegisterAccess();
            registerAccessCard.setUserId(user.getId());
            registerAccessCard.setRegisterId(registerCard.getId());
            registerAccessCard.setAgendaId(access.getAgendaId());

            access.setCardRegisterAccess(registerAccessCard.getId());

            db.registerDao().insert(registerCard);
            db.registerAccessDao().insert(registerAccessCard);
            db.accessDao().update(access);
        }
        else
        {
            registerCard = db.registerDao().getRegister(registerAccessCard.getRegisterId());
        }

        // Visibility is set before the switch listener is attached, so this initial setChecked
        // does not save anything or call saveUser. The Test EET button appears only when the
        // stored certificate name is non-empty.
        sEet.setChecked(registerCash.isEetActive());
        if(sEet.isChecked())
        {
            etIDEstablishment.setVisibility(View.VISIBLE);
            etCertificate.setVisibility(View.VISIBLE);
            if (registerCash.getCertName() != null && registerCash.getCertName().length() > 0) {
                btnTestEET.setVisibility(View.VISIBLE);
            }
            sEet.setText("Zapnuto");
            tilCert.setVisibility(View.VISIBLE);
            tilEstab.setVisibility(View.VISIBLE);
            btnCertificate.setVisibility(View.VISIBLE);
        }
        else
        {
            sEet.setText("Vypnuto");
            etIDEstablishment.setVisibility(View.INVISIBLE);
            btnTestEET.setVisibility(View.INVISIBLE);
            etCertificate.setVisibility(View.INVISIBLE);
            tilCert.setVisibility(View.INVISIBLE);
            tilEstab.setVisibility(View.INVISIBLE);
            btnCertificate.setVisibility(View.INVISIBLE);
        }
        // Both this field and the button further down set CertificateImport.tempActivity before
        // opening CertificateFinder.
        etCertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CertificateImport.tempActivity = getActivity();
                startActivity(new Intent(getActivity(),CertificateFinder.class));
            }
        });

        // Only a null check happens here, so a stored empty name still sets
        // Variables.importCertificate to true. The visibility check above, by contrast, requires a
        // non-empty name.
        if(registerCash.getCertName() != null)
        {
            etCertificate.setText(registerCash.getCertName());
            Variables.importCertificate = true;
        }

        sEet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is stored on the cash register. The labels, visibility and saveUser
                // call below follow the new state.
                registerCash.setEetActive(isChecked);
                db.registerDao().update(registerCash);
                sEet.setText(isChecked ? "Zapnuto" : "Vypnuto");
                // When the switch is turned on, the Test EET button appears only if the
                // certificate field already holds text.
                if(isChecked)
                {
                    etIDEstablishment.setVisibility(View.VISIBLE);

                    etCertificate.setVisibility(View.VISIBLE);
                    if (etCertificate.getText().toString().length() > 0) {
                        btnTestEET.setVisibility(View.VISIBLE);
                    }
                    tilCert.setVisibility(View.VISIBLE);
                    tilEstab.setVisibility(View.VISIBLE);
                    btnCertificate.setVisibility(View.VISIBLE);
                }
                else
                {
                    etIDEstablishment.setVisibility(View.INVISIBLE);
                    btnTestEET.setVisibility(View.INVISIBLE);
                    etCertificate.setVisibility(View.INVISIBLE);
                    tilCert.setVisibility(View.INVISIBLE);
                    tilEstab.setVisibility(View.INVISIBLE);
                    btnCertificate.setVisibility(View.INVISIBLE);
                }
                ((LocalSetupActivity)getActivity()).saveUser();
            }
        });

        // The stored values are filled in before the watchers are attached, so filling them does
        // not cause a save. idCash is set to the loaded number here.
        etIDEstablishment.setText(registerCash.getIdEstablishment());
        etIDCashRegister.setText(idCash = registerCash.getNumber());
        // An empty stored number tints the field red from the start.
        if(idCash.length() == 0)
        {
            etIDCashRegister.getBackground().mutate().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
            etIDCashRegister.setHighlightColor(getResources().getColor(R.color.red));
        }

        // Shows an information dialog with a single OK button, which closes it.
        imageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                dialogBuilder.setTitle(getString(R.string.eet));
                dialogBuilder.setMessage(getString(R.string.eet_id_info));
                dialogBuilder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        dialog.cancel();
                    }
                });

                AlertDialog b = dialogBuilder.create();
                b.show();
            }
        });

        etIDEstablishment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored on the cash register as it is typed.
                registerCash.setIdEstablishment(etIDEstablishment.getText().toString());
                db.registerDao().update(registerCash);
            }
        });

        etIDCashRegister.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // idCash is cleared first, so a rejected entry leaves it empty and the field red.
                // Text equal to the card register's number is not stored and a toast is shown. Any
                // other text is saved, including an empty string. For example, with the card
                // number "EUK", typing "EUK" is rejected and the field turns red. Typing "2" is
                // saved and the field takes the accent colour, while clearing the field saves ""
                // and turns it red.
                idCash = "";
                if(!etIDCashRegister.getText().toString().equals(registerCard.getNumber()))
                {
                    registerCash.setNumber(idCash = etIDCashRegister.getText().toString());
                    db.registerDao().update(registerCash);
                }
                else
                {
                    Methods.showToast(getContext(), "ID pokladny musí být jiné než číslo evidence pro karetní platby");
                }
                if (idCash.length() > 0) {
                    etIDCashRegister.setHighlightColor(getResources().getColor(R.color.colorAccent));
                    etIDCashRegister.getBackground().mutate().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                } else {
                    etIDCashRegister.setHighlightColor(getResources().getColor(R.color.red));
                    etIDCashRegister.getBackground().mutate().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                }
            }
        });

        btnCertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CertificateImport.tempActivity = getActivity();
                startActivity(new Intent(getActivity(),CertificateFinder.class));
            }
        });

        btnTestEET.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The register is read again from the database through Variables.user and not
                // through this fragment's user or registerCash. Whatever is stored at the moment
                // of the click is what TestRegisterSaleTask receives.
                new TestRegisterSaleTask(getActivity()).execute(db.registerDao().getRegister(db.registerAccessDao().get(db.accessDao().getAccess(Variables.user.getAccessId()).getCashRegisterAccess()).getRegisterId()));
            }
        });

        return rootView;
    }

    /**
     * If the switch was off, setChecked(true) fires its listener. That shows the EET fields and
     * calls saveUser on the activity. The Test EET button shows at once either way. The register
     * is updated with the certificate id before the certificate row is inserted.
     */
    public void saveCertificate(Certificate certificate, String name)
    {
        Methods.showToast(getActivity(),getActivity().getString(R.string.import_cert));

        sEet.setChecked(true);
        sEet.setVisibility(View.VISIBLE);
        btnTestEET.setVisibility(View.VISIBLE);

        // The name is written into the field after setChecked(true) at the top of this method. If
        // the switch listener fires there, it sees the old field text, but the Test EET button is
        // made visible anyway just above.
        etCertificate.setText(name);

        // All three values are set on the in-memory register, then a single update writes the
        // name, the certificate id and the active flag together.
        registerCash.setCertName(name);
        registerCash.setCertificateId(certificate.getId());
        registerCash.setEetActive(true);

        db.registerDao().update(registerCash);
        db.certificateDao().insert(certificate);
    }
}
