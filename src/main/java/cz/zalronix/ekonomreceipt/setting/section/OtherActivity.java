/*
 * Settings screen where each control saves its value as soon as it changes. Checkboxes, the
 * payment-type spinner and the report time window go to the "ERE.Setting.Other" preferences
 * through one shared editor. The print header and footer live on the user's Access row in the
 * database and are saved on each edit. The layout depends on Variables.user.isEOL(): EOL users
 * lose the payment-type row and the receipts block, and other users lose the EKONOM online block.
 * Each control is filled before its listener is attached, so loading the form does not trigger
 * writes.
 */
package cz.zalronix.ekonomreceipt.setting.section;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Access;
import cz.zalronix.ekonomreceipt.other.Variables;

public class OtherActivity extends AppCompatActivity {

    TextView tvPaymentType;
    TextView tvPrintHeader;
    TextView tvPrintFooter;
    TextView tvReportFrom;
    TextView tvReportTo;
    Spinner spPaymentType;
    EditText etPrintHeader;
    EditText etPrintFooter;
    CheckBox cbSale;
    CheckBox cbImportCatalog;
    CheckBox cbExportReceipt;
    CheckBox cbSendReceipts;
    CheckBox cbEditDialog;
    CheckBox cbTestModeEET;
    CheckBox cbVibrateOnAddPriceItem;
    CheckBox cbExportReceiptOnSaving;
    SharedPreferences sharedPreferences;
    /**
     * A single editor is reused by all listeners. Each put is followed by apply(), so every change
     * is committed on its own and written asynchronously.
     */
    SharedPreferences.Editor editor;
    AppDatabase db;
    /**
     * Access row of the current user, loaded once in onCreate. The header and footer watchers
     * change it in place and save the whole row.
     */
    Access access;
    RelativeLayout rlEkonomOnline;
    RelativeLayout rlReceipts;
    /**
     * Report window bounds as "HH:MM" strings. The pickers parse them back with split(":"), so
     * they must keep exactly that shape.
     */
    String timeFrom;
    String timeTo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sharedPreferences = getSharedPreferences("ERE.Setting.Other", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        tvPaymentType = findViewById(R.id.tv_payment_type);
        spPaymentType = findViewById(R.id.sp_payment_type);
        cbSale = findViewById(R.id.cb_sale);
        cbSendReceipts = findViewById(R.id.cb_send_receipts);
        cbImportCatalog = findViewById(R.id.cb_import_catalog);
        cbExportReceipt = findViewById(R.id.cb_export_receipt);
        cbTestModeEET = findViewById(R.id.cb_test_mode_eet);
        cbEditDialog = findViewById(R.id.cb_edit_dialog);
        cbVibrateOnAddPriceItem = findViewById(R.id.cb_vibrate_on_add_price_item);
        cbExportReceiptOnSaving = findViewById(R.id.cb_export_receipt_on_saving);
        etPrintFooter = findViewById(R.id.et_print_footer);
        etPrintHeader = findViewById(R.id.et_print_header);
        tvPrintFooter = findViewById(R.id.tv_print_footer);
        tvPrintHeader = findViewById(R.id.tv_print_header);
        tvReportFrom = findViewById(R.id.tv_report_from);
        tvReportTo = findViewById(R.id.tv_report_to);
        rlEkonomOnline = findViewById(R.id.rl_ekonom_online);
        rlReceipts = findViewById(R.id.rl_receipts);
        db = AppDatabase.getAppDatabase(this);
        // Needs Variables.user to be set and to have an Access row, because the header and footer
        // fields are read from it further down.
        access = db.accessDao().getAccess(Variables.user.getAccessId());
        // Blocks are hidden by zeroing their layout height, and for the RelativeLayouts also their
        // margins, so the freed space collapses. The spinner is also made INVISIBLE.
        if (Variables.user.isEOL()) {
            tvPaymentType.getLayoutParams().height = 0;
            spPaymentType.getLayoutParams().height = 0;
            spPaymentType.setVisibility(View.INVISIBLE);
            rlReceipts.getLayoutParams().height = 0;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlReceipts.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            // setLayoutParams re-applies the changed params so the zero height and margins take
            // effect in the next layout.
            rlReceipts.setLayoutParams(params);
        } else {
            rlEkonomOnline.getLayoutParams().height = 0;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlEkonomOnline.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            rlEkonomOnline.setLayoutParams(params);
        }
        // Both bounds default to midnight, so a window never set shows "00:00" to "00:00".
        timeFrom = sharedPreferences.getString("TIME_FROM", "00:00");
        timeTo = sharedPreferences.getString("TIME_TO", "00:00");

        tvReportFrom.setText(timeFrom);
        tvReportTo.setText(timeTo);
        tvReportFrom.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TimePickerDialog timePicker;
                // The picker opens at the stored time: "07:05" splits into hour 7 and minute 5.
                // The final true selects 24-hour mode.
                timePicker = new TimePickerDialog(OtherActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Pads each part to two digits: hour 7 and minute 5 become "07:05", while
                        // 14 and 30 stay "14:30". This keeps the stored value in the form the
                        // split above parses.
                        String hours = String.valueOf(selectedHour);
                        String minutes = String.valueOf(selectedMinute);
                        if (hours.length() == 1) hours = "0" + hours;
                        if (minutes.length() == 1) minutes = "0" + minutes;
                        timeFrom = hours + ":" + minutes;                        tvReportFrom.setText(timeFrom);
                        // The field is updated along with the preference, so reopening the picker
                        // starts from the newly chosen time.
                        editor.putString("TIME_FROM", timeFrom).apply();

                    }
                }, Integer.parseInt(timeFrom.split(":")[0]), Integer.parseInt(timeFrom.split(":")[1]), true);//Yes 24 hour time
                timePicker.show();
            }
        });
        tvReportTo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TimePickerDialog timePicker;
                timePicker = new TimePickerDialog(OtherActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        String hours = String.valueOf(selectedHour);
                        String minutes = String.valueOf(selectedMinute);
                        if (hours.length() == 1) hours = "0" + hours;
                        if (minutes.length() == 1) minutes = "0" + minutes;
                        // Same formatting as the start time, stored under TIME_TO. The two bounds
                        // are saved independently of each other.
                        timeTo = hours + ":" + minutes;                        tvReportTo.setText(timeTo);
                        editor.putString("TIME_TO", timeTo).apply();
                    }
                }, Integer.parseInt(timeTo.split(":")[0]), Integer.parseInt(timeTo.split(":")[1]), true);//Yes 24 hour time
                timePicker.show();
            }
        });
        etPrintHeader.setText(access.getPrintHeader());
        etPrintFooter.setText(access.getPrintFooter());
        // Defaults when nothing is stored: sale, edit dialog and vibrate start checked, and the
        // other five start unchecked.
        cbSale.setChecked(sharedPreferences.getBoolean("sale", true));
        cbSendReceipts.setChecked(sharedPreferences.getBoolean("SEND_RECEIPTS_REPORT", false));
        cbImportCatalog.setChecked(sharedPreferences.getBoolean("IMPORT_CATALOG", false));
        cbExportReceipt.setChecked(sharedPreferences.getBoolean("EXPORT_RECEIPT", false));
        cbEditDialog.setChecked(sharedPreferences.getBoolean("EDIT_DIALOG", true));
        cbTestModeEET.setChecked(sharedPreferences.getBoolean("TEST_MODE_EET", false));
        cbVibrateOnAddPriceItem.setChecked(sharedPreferences.getBoolean("VIBRATE_ON_ADD", true));
        cbExportReceiptOnSaving.setChecked(sharedPreferences.getBoolean("EXPORT_ON_SAVING", false));
        // Listeners are attached only after the setChecked calls above, so showing the stored
        // values does not write them back.
        cbSale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                editor.putBoolean("sale", b).apply();
            }
        });
        cbImportCatalog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                editor.putBoolean("IMPORT_CATALOG", b).apply();
            }
        });
        cbExportReceipt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                editor.putBoolean("EXPORT_RECEIPT", b).apply();
            }
        });
        cbSendReceipts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                editor.putBoolean("SEND_RECEIPTS_REPORT", b).apply();
            }
        });
        cbEditDialog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                editor.putBoolean("EDIT_DIALOG", b).apply();
            }
        });

        cbTestModeEET.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                editor.putBoolean("TEST_MODE_EET", b).apply();
            }
        });

        cbVibrateOnAddPriceItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                editor.putBoolean("VIBRATE_ON_ADD", b).apply();
            }
        });
        cbExportReceiptOnSaving.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                editor.putBoolean("EXPORT_ON_SAVING", b).apply();
            }
        });

        // The saved payment_type is the position in this array (0 "Vše", 1 "Hotově", 2 "Karta").
        // Reordering the items would change what stored values mean.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, new String[]{"Vše", "Hotově", "Karta"});
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPaymentType.setAdapter(adapter);
        // The selection is restored before the listener is set. The default 0 selects "Vše".
        spPaymentType.setSelection(sharedPreferences.getInt("payment_type", 0));
        spPaymentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                editor.putInt("payment_type", i).apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        etPrintFooter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, so each keystroke writes the full Access row through
                // accessDao().update.
                access.setPrintFooter(etPrintFooter.getText().toString());
                db.accessDao().update(access);
            }
        });
        etPrintHeader.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirrors the footer watcher. It changes the same shared access object and saves
                // the same row, so the header and footer edits never overwrite each other's field.
                access.setPrintHeader(etPrintHeader.getText().toString());
                db.accessDao().update(access);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow behaves like Back, followed by an explicit finish(). Returning true marks
        // the menu event as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
