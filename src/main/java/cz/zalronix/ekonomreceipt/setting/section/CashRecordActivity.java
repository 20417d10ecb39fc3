/*
 * Edits, for the current user's agenda, the cash document number line and the cash register's EET
 * settings, using the first number line and the first register the database returns for that
 * agenda. onCreate fills the fields from those two rows and then installs listeners that write
 * each change straight back, to the database and to the "ERE.Setting.EET" preferences. Prefix and
 * number together are capped at 10 characters, and they are saved only when both are filled and
 * the combined number matches no existing receipt. Certificates are chosen through
 * CertificateFinder after CertificateImport.tempActivity is pointed at this activity, and
 * saveCertificate stores the result. Back navigation stays blocked until the number line and cash
 * register ID are filled and no duplicate warning is shown.
 */
package cz.zalronix.ekonomreceipt.setting.section;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Certificate;
import cz.zalronix.ekonomreceipt.database.entities.NumberLine;
import cz.zalronix.ekonomreceipt.database.entities.Register;
import cz.zalronix.ekonomreceipt.eet.TestRegisterSaleTask;
import cz.zalronix.ekonomreceipt.eet.certificate.CertificateFinder;
import cz.zalronix.ekonomreceipt.eet.certificate.CertificateImport;
import cz.zalronix.ekonomreceipt.other.Methods;
import cz.zalronix.ekonomreceipt.other.Variables;

import java.io.File;
import java.util.List;
import java.util.UUID;

/**
 * Settings screen for the cash document number line and EET: register IDs, certificate choice and
 * the EET switch. Number line edits and the register's EET values are written to the database,
 * and the EET values also to the "ERE.Setting.EET" preferences, as they are typed.
 */
public class CashRecordActivity extends AppCompatActivity {

    EditText etIDEstablishment, etIDCashRegister, etCertificate, etNumber_cash, etPrefix_cash;
    ImageButton btnCertificate, imageButton;
    Button btnTestEET;
    Switch sEet;
    /**
     * Preferences for EET values; every put through eetEditor is applied at once, so each
     * keystroke reaches storage without a separate save step.
     */
    SharedPreferences eetSetting;
    SharedPreferences.Editor eetEditor;
    Context context;
    TextInputLayout tilCert, tilEstab, tilCash, tilNum_cash, tilPref_cash;
    /**
     * Register row loaded in onCreate; the watchers, the EET switch and saveCertificate all change
     * this one instance and then pass it to registerDao().update.
     */
    Register register;
    AppDatabase db;
    /**
     * First number line of the agenda; the two number watchers change it in place and update it,
     * so it always holds the last saved prefix and number.
     */
    NumberLine numberLine_cash;
    List<NumberLine> numberLineList;
    /**
     * Certificate file picked in onActivityResult; kept here and also handed to CertificateImport.
     */
    File selectedFile;
    TextView tvWarning_cash, tvShowDocumentNumber_cash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything below runs once per activity instance; the listeners added here hold on to
        // the fields above.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_record);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//zobrazí šipku zpět

        db = AppDatabase.getAppDatabase(this);

        // The agenda id comes from the access record of Variables.user; the code expects at least
        // one number line, because get(0) on an empty list throws.
        numberLineList = db.numberLineDao().getAll(db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId());
        numberLine_cash = numberLineList.get(0);

        eetSetting = getSharedPreferences("ERE.Setting.EET", Context.MODE_PRIVATE);
        eetEditor = eetSetting.edit();
        context = this;

        etIDEstablishment = findViewById(R.id.et_id_establishment);
        etIDCashRegister = findViewById(R.id.et_id_cash_register);
        etCertificate = findViewById(R.id.et_certificate);
        btnTestEET = findViewById(R.id.btn_test_eet);
        btnTestEET.setVisibility(View.INVISIBLE);
        btnCertificate = findViewById(R.id.btn_choose_certificate);
        sEet = findViewById(R.id.s_eet);
        tilCert = findViewById(R.id.certificate);
        tilEstab = findViewById(R.id.id_establishment);
        tilCash = findViewById(R.id.id_cash_register);
        imageButton = findViewById(R.id.ib_info);
        etPrefix_cash = findViewById(R.id.et_prefix_cash);//prefix cash dokladu
        etNumber_cash = findViewById(R.id.et_number_cash);//cislo cash dokladu
        tvWarning_cash = findViewById(R.id.tv_warning_cash);
        tilNum_cash=findViewById(R.id.number_cash);
        tilPref_cash=findViewById(R.id.prefix_cash);

        etNumber_cash.setText(numberLine_cash.getNumber());
        etPrefix_cash.setText(numberLine_cash.getLine());
        // Characters still free out of 10, e.g. prefix "PD" and number "0001" give 10 - 2 - 4 = 4,
        // so the number filter allows 4 + 4 = 8 and the prefix filter 2 + 4 = 6; whichever field
        // grows, the total stops at 10.
        int numberLength = 10-etPrefix_cash.getText().length()-etNumber_cash.getText().length();//zjisti kolik zbyva znaku do 10-ti pro ucetni system
        // The filters are set after setText, so the loaded values are never cut; they only limit
        // later typing.
        etNumber_cash.setFilters(new InputFilter[]{new InputFilter.LengthFilter(etNumber_cash.getText().length() + numberLength)});//pokud neprekrocime maximalni pocet, tak jsme ochotni pridat dalsi znak
        etPrefix_cash.setFilters(new InputFilter[]{new InputFilter.LengthFilter(etPrefix_cash.getText().length() + numberLength)});//pokud neprekrocime maximalni pocet, tak jsme ochotni pridat dalsi znak
        // Hidden at start even when the stored number already belongs to a receipt; the duplicate
        // check runs only after an edit.
        tvWarning_cash.setVisibility(View.INVISIBLE);

        // Loaded the same way as the number line: the first register of the agenda, and an empty
        // result throws.
        register = db.registerDao().getAll(db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId()).get(0);

        etIDEstablishment.setText(register.getIdEstablishment());
        etIDCashRegister.setText(register.getNumber());
        // A null certificate name leaves the field empty, which also keeps the Test EET button
        // hidden further down.
        if (register.getCertName() != null) {
            etCertificate.setText(register.getCertName());
        }

        tvShowDocumentNumber_cash = findViewById(R.id.tv_show_document_number_cash);
        // Preview of the full document number as prefix followed by number, e.g. "PD" + "0001"
        // shows "PD0001".
        tvShowDocumentNumber_cash.setText(numberLine_cash.getLine()+numberLine_cash.getNumber());

        // Puts the cursor at the end of the prefix so typing appends to it.
        etPrefix_cash.setSelection(etPrefix_cash.getText().toString().length());

        // Filled fields get the accent tint and empty ones red; mutate() gives this view its own
        // copy of the background drawable, so the tint does not spread to other views sharing it.
        if (numberLine_cash.getNumber().length()>0){//vymaluj zelene
            etNumber_cash.setHighlightColor(getResources().getColor(R.color.colorAccent));
            etNumber_cash.getBackground().mutate().setColorFilter(getResources().getColor
                    (R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        }
        else{//vymaluj cervene
            etNumber_cash.setHighlightColor(getResources().getColor(R.color.red));
            etNumber_cash.getBackground().mutate().setColorFilter(getResources().getColor
                    (R.color.red), PorterDuff.Mode.SRC_ATOP);
        }

        if (numberLine_cash.getLine().length()>0){//vymaluj zelene
            etPrefix_cash.setHighlightColor(getResources().getColor(R.color.colorAccent));
            etPrefix_cash.getBackground().mutate().setColorFilter(getResources().getColor
                    (R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        }
        else{//vymaluj cervene
            etPrefix_cash.setHighlightColor(getResources().getColor(R.color.red));
            etPrefix_cash.getBackground().mutate().setColorFilter(getResources().getColor
                    (R.color.red), PorterDuff.Mode.SRC_ATOP);
        }

        // Prefix watcher; it mirrors the number watcher below except that it tints the prefix
        // field.
        etPrefix_cash.addTextChangedListener(new TextWatcher() {//prefix doklady
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Nothing is saved while either field is empty; the preview then keeps its last
                // value.
                if (etPrefix_cash.getText().length()>0 && etNumber_cash.getText().length()>0){
                    tvShowDocumentNumber_cash.setText(etPrefix_cash.getText().toString() +
                            etNumber_cash.getText().toString());
                    // Looks up a receipt by the combined number; a match shows the warning and
                    // leaves the stored number line unchanged, and onBackPressed refuses to leave
                    // while the warning is visible.
                    if (AppDatabase.getAppDatabase(CashRecordActivity.this).receiptDao().getByNumber(tvShowDocumentNumber_cash.getText().toString())!=null){//pokud pokladni doklad existuje
                        tvWarning_cash.setVisibility(View.VISIBLE);//zviditelni text oznamujici chybu
                    }
                    else{
                        tvWarning_cash.setVisibility(View.INVISIBLE);//zneviditelni text oznamujici chybu
                        // Each successful save gives the number line a new random GUID along with
                        // the new title, prefix and number.
                        numberLine_cash.setGUID(UUID.randomUUID().toString());
                        numberLine_cash.setTitle(etPrefix_cash.getText().toString() +
                                etNumber_cash.getText().toString());
                        numberLine_cash.setLine(etPrefix_cash.getText().toString());
                        numberLine_cash.setNumber(etNumber_cash.getText().toString());
                        db.numberLineDao().update(numberLine_cash);
                    }
                }
                // Recomputed after every change so the free space moves between the fields, e.g.
                // prefix "PD" and number "00001234" leave 0, which caps both fields at their
                // current length.
                int numberLength = 10-etPrefix_cash.getText().length()-etNumber_cash.getText().length();//zjisti kolik zbyva znaku do 10-ti pro ucetni system
                etNumber_cash.setFilters(new InputFilter[]{new InputFilter.LengthFilter(etNumber_cash.getText().length() + numberLength)});
                //nastavi delku pole tak, aby souctem delky pole etCash a etNumber byla maximalne 10 (pro ucetni system)
                etPrefix_cash.setFilters(new InputFilter[]{new InputFilter.LengthFilter(etPrefix_cash.getText().length() + numberLength)});
                // Shown whenever the combined length is exactly 10, after any change to either
                // field.
                if(numberLength==0){
                    Methods.showToast(CashRecordActivity.this,"Číselná řada již dosáhla maximální délky znaků");
                }
                if (etPrefix_cash.getText().length()>0){//pokud je pole vyplneno
                    etPrefix_cash.setHighlightColor(getResources().getColor(R.color.colorAccent));//vymaluj ho zeleně
                    etPrefix_cash.getBackground().mutate().setColorFilter(getResources().getColor
                            (R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                }
                else{//vymaluj ho cervene
                    etPrefix_cash.setHighlightColor(getResources().getColor(R.color.red));
                    etPrefix_cash.getBackground().mutate().setColorFilter(getResources().getColor
                            (R.color.red), PorterDuff.Mode.SRC_ATOP);
                }
            }
        });

        // Number watcher; it saves under the same conditions as the prefix watcher.
        etNumber_cash.addTextChangedListener(new TextWatcher() {//cislo dokladu
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the prefix watcher: both fields must be filled before the duplicate
                // check and the save.
                if (etPrefix_cash.getText().length()>0 && etNumber_cash.getText().length()>0){
                    tvShowDocumentNumber_cash.setText(etPrefix_cash.getText().toString() +
                            etNumber_cash.getText().toString());
                    if (AppDatabase.getAppDatabase(CashRecordActivity.this).receiptDao().getByNumber(tvShowDocumentNumber_cash.getText().toString())!=null){//pokud pokladni doklad existuje
                        tvWarning_cash.setVisibility(View.VISIBLE);//zviditelni text oznamujici chybu
                    }
                    else{
                        tvWarning_cash.setVisibility(View.INVISIBLE);//zneviditelni text oznamujici chybu
                        numberLine_cash.setGUID(UUID.randomUUID().toString());
                        numberLine_cash.setTitle(etPrefix_cash.getText().toString() +
                                etNumber_cash.getText().toString());
                        numberLine_cash.setLine(etPrefix_cash.getText().toString());
                        numberLine_cash.setNumber(etNumber_cash.getText().toString());
                        db.numberLineDao().update(numberLine_cash);
                    }
                }
                // Same 10-character budget, recomputed from both fields after this edit.
                int numberLength = 10-etPrefix_cash.getText().length()-etNumber_cash.getText().length();//zjisti kolik zbyva znaku do 10-ti pro ucetni system
                etNumber_cash.setFilters(new InputFilter[]{new InputFilter.LengthFilter(etNumber_cash.getText().length() + numberLength)});
                //nastavi delku pole tak, aby souctem delky pole etCash a etNumber byla maximalne 10 (pro ucetni system)
                etPrefix_cash.setFilters(new InputFilter[]{new InputFilter.LengthFilter(etPrefix_cash.getText().length() + numberLength)});
                if(numberLength==0){
                    Methods.showToast(CashRecordActivity.this,"Číselná řada již dosáhla maximální délky znaků");
                }
                // Only the number field's tint is refreshed here; the prefix keeps its own.
                if (etNumber_cash.getText().length()>0){//pokud je pole vyplneno
                    etNumber_cash.setHighlightColor(getResources().getColor(R.color.colorAccent));//vymaluj ho zeleně
                    etNumber_cash.getBackground().mutate().setColorFilter(getResources().getColor
                            (R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                }
                else{//vymaluj ho cervene
                    etNumber_cash.setHighlightColor(getResources().getColor(R.color.red));
                    etNumber_cash.getBackground().mutate().setColorFilter(getResources().getColor
                            (R.color.red), PorterDuff.Mode.SRC_ATOP);
                }
            }
        });

        // The stored state is set before the change listener is attached further down, so
        // restoring it does not write preferences or the database.
        sEet.setChecked(register.isEetActive());

        if (sEet.isChecked()) {
            etIDEstablishment.setVisibility(View.VISIBLE);
            etCertificate.setVisibility(View.VISIBLE);
            // The Test EET button is offered only when a certificate name is present.
            if (etCertificate.getText().toString().length()>0){
                btnTestEET.setVisibility(View.VISIBLE);
            }
            sEet.setText("Zapnuto");
            tilCert.setVisibility(View.VISIBLE);
            tilEstab.setVisibility(View.VISIBLE);
            btnCertificate.setVisibility(View.VISIBLE);
        } else {
            // The cash register ID field and its layout are never hidden; only the establishment
            // and certificate controls follow the switch.
            sEet.setText("Vypnuto");
            etIDEstablishment.setVisibility(View.INVISIBLE);
            btnTestEET.setVisibility(View.INVISIBLE);
            etCertificate.setVisibility(View.INVISIBLE);
            tilCert.setVisibility(View.INVISIBLE);
            tilEstab.setVisibility(View.INVISIBLE);
            btnCertificate.setVisibility(View.INVISIBLE);
        }

        // Tapping the certificate field opens the same finder as the certificate button.
        etCertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CertificateImport.tempActivity = CashRecordActivity.this;
                startActivity(new Intent(CashRecordActivity.this, CertificateFinder.class));
            }
        });

        sEet.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // A toggle is stored both as "eet_on" in the preferences and as the register's EET
                // flag.
                eetEditor.putBoolean("eet_on", b).apply();
                register.setEetActive(b);
                db.registerDao().update(register);
                sEet.setText(b ? "Zapnuto" : "Vypnuto");
                if (b) {
                    etIDEstablishment.setVisibility(View.VISIBLE);
                    etCertificate.setVisibility(View.VISIBLE);
                    // Turning EET on shows the test button only if a certificate name is already
                    // filled in.
                    if (etCertificate.getText().toString().length()>0){
                        btnTestEET.setVisibility(View.VISIBLE);
                    }
                    tilCert.setVisibility(View.VISIBLE);
                    tilEstab.setVisibility(View.VISIBLE);
                    btnCertificate.setVisibility(View.VISIBLE);
                } else {
                    etIDEstablishment.setVisibility(View.INVISIBLE);
                    btnTestEET.setVisibility(View.INVISIBLE);
                    etCertificate.setVisibility(View.INVISIBLE);
                    tilCert.setVisibility(View.INVISIBLE);
                    tilEstab.setVisibility(View.INVISIBLE);
                    btnCertificate.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Initial tint of the cash register ID; its watcher repeats this check after every edit.
        if (etIDCashRegister.length()>0){//vymaluj zelene
            etIDCashRegister.setHighlightColor(getResources().getColor(R.color.colorAccent));
            etIDCashRegister.getBackground().mutate().setColorFilter(getResources().getColor
                    (R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        }
        else{//vymaluj cervene
            etIDCashRegister.setHighlightColor(getResources().getColor(R.color.red));
            etIDCashRegister.getBackground().mutate().setColorFilter(getResources().getColor
                    (R.color.red), PorterDuff.Mode.SRC_ATOP);
        }

        etIDEstablishment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The establishment ID is stored on every change, empty text included, with no
                // check on its content.
                eetEditor.putString("id_establishment",
                        etIDEstablishment.getText().toString()).apply();
                register.setIdEstablishment(etIDEstablishment.getText().toString());
                db.registerDao().update(register);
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
                // The cash register ID must differ from "terminal_id" in "ERE.Setting.Terminal",
                // which falls back to "EUK" when unset; e.g. with terminal_id "12", typing "12"
                // only shows the toast and stores nothing, while "123" is stored.
                if (!etIDCashRegister.getText().toString().equals(getSharedPreferences("ERE.Setting.Terminal",
                        Context.MODE_PRIVATE).getString("terminal_id", "EUK"))) {
                    eetEditor.putString("id_cash_register",
                            etIDCashRegister.getText().toString()).apply();
                    register.setNumber(etIDCashRegister.getText().toString());
                    db.registerDao().update(register);
                } else {
                    Methods.showToast(CashRecordActivity.this,
                            "ID pokladny musí být jiné než číslo evidence pro karetní platby");
                }
                // The tint follows the field's text even when the value was rejected above.
                if (etIDCashRegister.length()>0){//vymaluj zelene
                    etIDCashRegister.setHighlightColor(getResources().getColor(R.color.colorAccent));
                    etIDCashRegister.getBackground().mutate().setColorFilter(getResources().getColor
                            (R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                }
                else{//vymaluj cervene
                    etIDCashRegister.setHighlightColor(getResources().getColor(R.color.red));
                    etIDCashRegister.getBackground().mutate().setColorFilter(getResources().getColor
                            (R.color.red), PorterDuff.Mode.SRC_ATOP);
                }
            }
        });
        etCertificate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the preference is written here; the register's certificate name is set in
                // saveCertificate.
                eetEditor.putString("eet_certificate_name",
                        etCertificate.getText().toString()).apply();
            }
        });

        btnCertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CertificateImport.tempActivity = CashRecordActivity.this;
                startActivity(new Intent(CashRecordActivity.this, CertificateFinder.class));
            }
        });

        btnTestEET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finds the register through the access's cash register access rather than using
                // the register field, so the test sale may run on a different register row than
                // the one edited on this screen.
                Register register = db.registerDao().getRegister(db.registerAccessDao()
                        .get(db.accessDao().getAccess(Variables.user.getAccessId()).getCashRegisterAccess()).getRegisterId());
                new TestRegisterSaleTask(CashRecordActivity.this).execute(register);
            }
        });
    }

    /**
     * Applies an imported certificate: shows a toast, switches EET on, puts the name in the field
     * and the register, stores the certificate id and EET flag, updates the register and then
     * inserts the certificate row. It uses the context field, so it works only after onCreate has
     * run.
     */
    public void saveCertificate(Certificate certificate, String name) {
        Methods.showToast(context, context.getString(R.string.import_cert));
        // setChecked fires the switch listener only if the state changes; that listener stores
        // "eet_on" and shows the EET fields. The Test EET button shows at once either way.
        sEet.setChecked(true);
        // Makes sure the switch can be seen before the register is updated.
        sEet.setVisibility(View.VISIBLE);
        btnTestEET.setVisibility(View.VISIBLE);
        // Setting the text fires the certificate watcher, which stores the name as
        // "eet_certificate_name".
        etCertificate.setText(name);
        register.setCertName(name);
        register.setCertificateId(certificate.getId());
        register.setEetActive(true);
        db.registerDao().update(register);
        db.certificateDao().insert(certificate);
    }

    @Override
    public void onBackPressed() {
        // When external app mode is off and either the email or the password is empty, "ext_app"
        // is set back to true; with both filled nothing changes.
        if (!getSharedPreferences("ERE.Setting.Email", Context.MODE_PRIVATE).getBoolean("ext_app", true)) {
            if (getSharedPreferences("ERE.Setting.Email", Context.MODE_PRIVATE).getString("email", "")
                    .length() != 0
                    && getSharedPreferences("ERE.Setting.Email", Context.MODE_PRIVATE).getString("password", "")
                    .length() != 0) {
            } else {
                getSharedPreferences("ERE.Setting.Email", Context.MODE_PRIVATE).edit()
                        .putBoolean("ext_app", true).apply();
            }
        }
        // The key "id_cash_register" defaults to "1", so a missing key passes. Leaving also needs
        // the prefix, number and cash register ID filled and no duplicate warning; otherwise only
        // the toast is shown and the activity stays open.
        if (eetSetting.getString("id_cash_register", "1").length() > 0
                && etNumber_cash.getText().length()>0
                && etPrefix_cash.getText().length()>0
                && etIDCashRegister.getText().length()>0
                && tvWarning_cash.getVisibility()==View.INVISIBLE)
            super.onBackPressed();
        else {
            Methods.showToast(CashRecordActivity.this, "Některá pole nejsou vyplněna nebo se někde nachazí chyba!");
        }
    }

    @Override
    public void onStop() {
        // Same email check as onBackPressed, so it also runs when the screen is left without the
        // back button.
        if (!getSharedPreferences("ERE.Setting.Email", Context.MODE_PRIVATE).getBoolean("ext_app", true)) {
            if (getSharedPreferences("ERE.Setting.Email", Context.MODE_PRIVATE).getString("email", "")
                    .length() != 0
                    && getSharedPreferences("ERE.Setting.Email", Context.MODE_PRIVATE).getString("password", "")
                    .length() != 0) {
            } else {
                getSharedPreferences("ERE.Setting.Email", Context.MODE_PRIVATE).edit()
                        .putBoolean("ext_app", true).apply();
            }
        }
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only a successful result with request code 1 that carries "file_path"; any other
        // result is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (data.hasExtra("file_path")) {
                selectedFile = new File(data.getStringExtra("file_path"));
                // The file name is stored as the certificate name before the import starts.
                eetEditor.putString("eet_certificate_name",
                        selectedFile.getName()).apply();
                // The file is passed through a static field on CertificateImport, which must be
                // set before that activity starts.
                CertificateImport.certFile = selectedFile;
                startActivity(new Intent(CashRecordActivity.this, CertificateImport.class));
            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home://šipka zpět
                // The toolbar arrow goes through onBackPressed, so the same checks block it.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
