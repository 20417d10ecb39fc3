/*
 * Edits one catalog price item and writes it to the app database on save. The item is either
 * loaded by the id passed in the intent or created fresh. onCreate reads the user's company and
 * agenda through the access record, fills the form and the category, VAT and price group spinners,
 * and wires all listeners; spinner selections are posted so they run once the adapters, attached
 * later in onCreate, exist. Per-group prices are kept apart from the item: the group spinner picks
 * a stored price record, and edits of the group field are written to the database as they happen,
 * not on save. The scan button asks for the camera permission and then opens a dialog that fills
 * the EAN field from a detected EAN-13 or EAN-8 barcode.
 */
package cz.zalronix.ekonomreceipt.catalog;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Category;
import cz.zalronix.ekonomreceipt.database.entities.PriceCategory;
import cz.zalronix.ekonomreceipt.database.entities.PriceGroup;
import cz.zalronix.ekonomreceipt.database.entities.PriceItem;
import cz.zalronix.ekonomreceipt.other.Methods;
import cz.zalronix.ekonomreceipt.other.Variables;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Both the save path and the back path end by starting CatalogActivity and finishing this editor.
 */
public class PriceItemEditorActivity extends AppCompatActivity {
    /**
     * Set from the isCreated extra; true means the item exists, is loaded by the id extra and is
     * updated on save, false means a new item is inserted with a fresh key.
     */
    boolean isCreated = false;
    PriceItem priceItem;

    Button btnCancel, btnSave, btnEANCode;
    EditText etName, etCode, etUnit, etPrice, etNote, etEANCode, etPriceGroups;
    TextView tvPriceGroup;
    Spinner spCategory, spPriceGroups, spVatRateValue;

    /**
     * Category spinner labels; index 0 is the placeholder entry, so label i + 1 belongs to
     * categories.get(i).
     */
    List<String> sCategories = new ArrayList<>();
    /**
     * VAT spinner labels: four rates then the no-VAT entry for a VAT payer, only the no-VAT entry
     * otherwise; their positions must match the switches in getKind and getVatRateValue.
     */
    List<String> DPH = new ArrayList<String>();
    /**
     * Price group spinner labels in the same order as priceGroupList, so a spinner position
     * indexes that list directly.
     */
    List<String> sPriceGroups = new ArrayList<>();

    AppDatabase db;
    List<Category> categories;

    /**
     * Whether the company of the user's access is a VAT payer; decides which VAT labels exist and
     * whether the VAT spinner is enabled.
     */
    boolean isDPH;
    /**
     * Stored per-group prices of this item; records created by the group watcher are appended here
     * so later group switches find them.
     */
    List<PriceCategory> priceCategoryList;
    List<PriceGroup> priceGroupList;

    /**
     * Group whose price the group field currently shows.
     */
    PriceGroup priceGroup1;
    /**
     * Stored price record for priceGroup1, or null when none exists yet; the watcher updates it
     * when set and inserts a new one when not.
     */
    PriceCategory priceCategory1;
    /** True while the group field shows the offered base price, which the watcher does not store */
    boolean offeredPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_item_editor);

        // Holds the last_key counter used to number new items; the editor is captured here and
        // used later by the save listener.
        SharedPreferences sharedPref = getSharedPreferences("ERE.Setting.Company", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        db = AppDatabase.getAppDatabase(this);
        // Requires Variables.user to be set before this activity starts; the company is reached
        // through the user's access record.
        isDPH = db.companyDao().getCompany(db.accessDao().getAccess(Variables.user.getAccessId()).getCompanyId()).isVatPayer();

        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnSave = (Button) findViewById(R.id.btn_save);

        etName = (EditText) findViewById(R.id.et_name);
        etCode = (EditText) findViewById(R.id.et_code);
        etUnit = (EditText) findViewById(R.id.et_unit);
        etPrice = (EditText) findViewById(R.id.et_price);
        spVatRateValue = (Spinner) findViewById(R.id.sp_vat_rate_value);
        spCategory = (Spinner) findViewById(R.id.sp_category);
        etNote = (EditText) findViewById(R.id.et_note);
        spPriceGroups = (Spinner) findViewById(R.id.sp_price_groups);
        etPriceGroups = (EditText) findViewById(R.id.et_price_group);
        tvPriceGroup = (TextView) findViewById(R.id.text2);

        etEANCode = (EditText) findViewById(R.id.et_ean_code);
        btnEANCode = (Button) findViewById(R.id.btn_ean_code);

        // Categories and price groups are limited to the agenda of the user's access.
        categories = db.categoryDao().getAll(db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId());

        priceGroupList = db.priceGroupDao().getAll(db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId());
        isCreated = getIntent().getBooleanExtra("isCreated", false);

        if (isCreated) {
            priceItem = db.priceItemDao().getById(getIntent().getStringExtra("id"));
            etUnit.setText(priceItem.getUnit());
            etName.setText(priceItem.getName());
            // Formatted with the default locale, so the field may hold a comma; save swaps it back
            // to a dot before parsing.
            etPrice.setText(String.format(Locale.getDefault(), "%.2f", priceItem.getPrice()));
            etNote.setText(priceItem.getNote());
            etCode.setText(priceItem.getCode());
            etEANCode.setText(priceItem.getEANCode());
            // The VAT selection is restored only for a VAT payer; otherwise the single no-VAT
            // entry stays selected.
            if (isDPH) {
                if (priceItem.getVatRateValue() != null) {
                    // Stored rate strings map back to positions in the order the labels are added
                    // below: 21 to 0, 15 to 1, 10 to 2, 0 to 3, and a null rate to the no-VAT
                    // entry at 4. Any other string leaves the default selection. Each selection is
                    // posted because the adapter is only attached later in onCreate.
                    switch (priceItem.getVatRateValue()) {
                        case "21":
                            spVatRateValue.post(new Runnable() {
                                @Override
                                public void run() {
                                    spVatRateValue.setSelection(0);
                                }
                            });
                            break;
                        case "15":
                            spVatRateValue.post(new Runnable() {
                                @Override
                                public void run() {
                                    spVatRateValue.setSelection(1);
                                }
                            });
                            break;
                        case "10":
                            spVatRateValue.post(new Runnable() {
                                @Override
                                public void run() {
                                    spVatRateValue.setSelection(2);
                                }
                            });
                            break;
                        case "0":
                            spVatRateValue.post(new Runnable() {
                                @Override
                                public void run() {
                                    spVatRateValue.setSelection(3);
                                }
                            });
                    }
                } else {
                    spVatRateValue.post(new Runnable() {
                        @Override
                        public void run() {
                            spVatRateValue.setSelection(4);
                        }
                    });
                }
            }
            // Finds the category's index in categories and selects i + 1 to skip the placeholder;
            // for example the third category, index 2, selects position 3. No match leaves the
            // placeholder selected.
            if (priceItem.getCategoryId() != null) {
                loop:
                for (int i = 0; i < categories.size(); i++) {
                    if (categories.get(i).getId().equals(priceItem.getCategoryId())) {
                        final int position = i + 1;
                        spCategory.post(new Runnable() {
                            @Override
                            public void run() {
                                spCategory.setSelection(position);
                            }
                        });
                        break loop;
                    }
                }
            } else {
                // No stored category selects the placeholder.
                spCategory.setSelection(0);
            }

            // Loaded only for an existing item; a new item starts with an empty list.
            priceCategoryList = db.priceCategoryDao().getByProduct(priceItem.getId());

            // Shows the first group's stored price before any spinner event; the text watcher is
            // not attached yet, so this setText stores nothing. Without a stored price for that
            // group the field shows 0.
            if (priceGroupList != null && priceGroupList.size() > 0) {
                priceGroup1 = priceGroupList.get(0);
                boolean found = false;
                for (PriceCategory pg : priceCategoryList) {
                    if (pg.getPriceGroupId().equals(priceGroup1.getId())) {
                        priceCategory1 = pg;
                        etPriceGroups.setText(Double.toString(pg.getValue()));
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    priceCategory1 = null;
                    etPriceGroups.setText("0");
                }
            } else {
                // With no groups, the spinner and field are collapsed to zero height; the shared
                // branch below collapses them again together with the label.
                ViewGroup.LayoutParams spPriceGroupParams = spPriceGroups.getLayoutParams();
                ViewGroup.LayoutParams priceGroupParams = etPriceGroups.getLayoutParams();
                spPriceGroupParams.height = 0;
                priceGroupParams.height = 0;
                spPriceGroups.setLayoutParams(spPriceGroupParams);
                etPriceGroups.setLayoutParams(priceGroupParams);
            }
        } else {
            priceItem = new PriceItem();
            priceCategoryList = new ArrayList<>();

            // A new item can be opened from a category; its id preselects that category using the
            // same i + 1 offset.
            String categoryId = getIntent().getStringExtra(Variables.CATEGORY_ID);
            if (categoryId != null && !categoryId.equals("")) {
                loop:
                for (int i = 0; i < categories.size(); i++) {
                    if (categories.get(i).getId().equals(categoryId)) {
                        final int position = i + 1;
                        spCategory.post(new Runnable() {
                            @Override
                            public void run() {
                                spCategory.setSelection(position);
                            }
                        });
                        break loop;
                    }
                }
            }
        }

        if (priceGroupList != null && priceGroupList.size() > 0) {
            for (PriceGroup pg : priceGroupList) {
                sPriceGroups.add(pg.getName());
            }
            ArrayAdapter<String> dataAdapterPriceGroup = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, sPriceGroups);
            dataAdapterPriceGroup.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spPriceGroups.setAdapter(dataAdapterPriceGroup);
        } else {
            // No price groups: the label, field and spinner collapse to zero height and are
            // disabled, and the spinner gets no adapter, so it has no item to select.
            ViewGroup.LayoutParams tvParams = tvPriceGroup.getLayoutParams();
            ViewGroup.LayoutParams spPriceGroupParams = etPriceGroups.getLayoutParams();
            ViewGroup.LayoutParams priceGroupParams = spPriceGroups.getLayoutParams();
            priceGroupParams.height = 0;
            spPriceGroupParams.height = 0;
            tvParams.height = 0;

            tvPriceGroup.setLayoutParams(tvParams);
            etPriceGroups.setLayoutParams(spPriceGroupParams);
            spPriceGroups.setLayoutParams(priceGroupParams);
            spPriceGroups.setEnabled(false);
            etPriceGroups.setEnabled(false);
        }

        sCategories.add("Nezařazeno");
        if (categories != null && categories.size() > 0) {
            for (Category category : categories) {
                sCategories.add(category.getName());
            }
        }
        // A non-VAT payer gets only the no-VAT entry, at position 0, and the spinner is disabled.
        if (isDPH) {
            DPH.add("21%");
            DPH.add("15%");
            DPH.add("10%");
            DPH.add("0%");
        } else {
            spVatRateValue.setEnabled(false);
        }
        DPH.add("Mimo DPH");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, sCategories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCategory.setAdapter(dataAdapter);

        dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, DPH);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spVatRateValue.setAdapter(dataAdapter);

        // Runs on each group selection, including the first one after layout. It looks up the
        // group's stored price in priceCategoryList; when found, setText fires the watcher, which
        // writes the same value back through update.
        spPriceGroups.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                PriceGroup pg = priceGroupList.get(position);
                priceGroup1 = pg;
                boolean found = false;

                if (priceCategoryList != null && priceCategoryList.size() > 0) {
                    for (PriceCategory pc : priceCategoryList) {
                        if (pc.getPriceGroupId().equals(pg.getId())) {
                            priceCategory1 = pc;
                            etPriceGroups.setText(Double.toString(pc.getValue()));
                            found = true;
                            break;
                        }
                    }
                }
                if (!found) {
                    priceCategory1 = null;
                    // When no stored value exists for the group, the item's base price is offered.
                    // It is not stored; only a price the user types is.
                    offeredPrice = true;
                    etPriceGroups.setText(etPrice.getText().toString());
                    offeredPrice = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Request code 1 ties this request to onRequestPermissionsResult, which opens the scanner
        // once permission is granted.
        btnEANCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(PriceItemEditorActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(PriceItemEditorActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                } else {
                    showEANScanner();
                }
            }
        });

        // Writes the group field to the database on each change. With a record, an empty field
        // stores 0.0 and parseable text is updated; with none, a new record is built for
        // priceGroup1 and this item, inserted and appended to priceCategoryList, so the next
        // change updates it instead of inserting again. Commas are read as decimal points, so 12,5
        // stores 12.5.
        etPriceGroups.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (offeredPrice) return;
                if (priceCategory1 != null) {
                    if (etPriceGroups.getText().length() > 0) {
                        // Text that is still not a number after the comma swap, such as a lone
                        // minus sign, is not stored yet.
                        try {
                            priceCategory1.setValue(Double.parseDouble(etPriceGroups.getText().toString().replace(",", ".")));
                        } catch (NumberFormatException e) {
                            return;
                        }
                    } else {
                        priceCategory1.setValue(0.0);
                    }
                    db.priceCategoryDao().update(priceCategory1);
                } else {
                    // Text that does not parse resets priceCategory1 to null, so nothing is
                    // inserted and the next change tries again.
                    priceCategory1 = new PriceCategory();
                    if (etPriceGroups.getText().length() > 0) {
                        try {
                            priceCategory1.setValue(Double.parseDouble(etPriceGroups.getText().toString().replace(",", ".")));
                        } catch (NumberFormatException e) {
                            priceCategory1 = null;
                            return;
                        }
                    } else {
                        priceCategory1.setValue(0.0);
                    }
                    priceCategory1.setPriceGroupId(priceGroup1.getId());
                    priceCategory1.setProductId(priceItem.getId());
                    db.priceCategoryDao().insert(priceCategory1);
                    priceCategoryList.add(priceCategory1);
                }

            }
        });
        // Cancel goes through onBackPressed, so it also returns to CatalogActivity.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // An empty name or price marks that field red and stops the save; both checks run, so both
        // fields can be marked at once.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isValid = true;
                if (etName.getText().length() == 0) {
                    etName.setBackgroundResource(R.color.red);
                    isValid = false;
                }

                if (etPrice.getText().length() == 0) {
                    etPrice.setBackgroundResource(R.color.red);
                    isValid = false;
                }
                if (isValid) {
                    priceItem.setCode(etCode.getText().toString());
                    priceItem.setName(etName.getText().toString());
                    // The comma swap lets a price shown in the default-locale format, such as
                    // 12,50, parse as 12.5.
                    priceItem.setPrice(Double.parseDouble(etPrice.getText().toString().replace(",", ".")));
                    priceItem.setUnit(etUnit.getText().toString());
                    priceItem.setNote(etNote.getText().toString());
                    priceItem.setEANCode(etEANCode.getText().toString());
                    priceItem.setSearchName(Methods.getSearchableString(priceItem.getName()));
                    // One spinner position feeds both the kind code and the rate string, so the
                    // label order and both switches must stay aligned.
                    int position = spVatRateValue.getSelectedItemPosition();
                    priceItem.setKind(getKind(position));
                    priceItem.setVatRateValue(getVatRateValue(position));
                    // Position 0 is the placeholder, so the category id is cleared for it.
                    priceItem.setCategoryId(null);
                    if (categories.size() > 0 && spCategory.getSelectedItemPosition() != 0) {
                        Category category = categories.get(spCategory.getSelectedItemPosition() - 1);
                        priceItem.setCategoryId(category.getId());
                    }
                    // The agenda is read again from the user's access, so an existing item also
                    // takes the current agenda.
                    priceItem.setAgendaId(db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId());
                    if (isCreated) {
                        db.priceItemDao().update(priceItem);
                    } else {
                        // The counter is incremented and stored before the insert, and it lives in
                        // preferences, so numbering continues across launches.
                        int last_key = sharedPref.getInt("last_key", 0);
                        last_key++;
                        editor.putInt("last_key", last_key).apply();
                        // Key is the counter left-padded with zeros to nine digits
                        String key = Integer.toString(last_key);
                        // For last_key 42, key is "42", substring(2) leaves seven zeros, and the
                        // result is 000000042; this holds while the counter has at most nine
                        // digits.
                        key = "000000000".substring(key.length()) + key;
                        priceItem.setKey(key);
                        db.priceItemDao().insert(priceItem);
                    }
                    Intent intent = new Intent(PriceItemEditorActivity.this, CatalogActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * Builds a non-cancelable dialog around the camera preview, so only its Cancel button or a
     * detected barcode closes it. The detector reads only the EAN-13 and EAN-8 formats.
     */
    void showEANScanner() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.dialog_ean_scanner, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setTitle("Naskenovat EAN kód");
        dialogBuilder.setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        final SurfaceView cameraView = (SurfaceView) dialogView.findViewById(R.id.camera_view);
        final BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(this).setBarcodeFormats(Barcode.EAN_13 | Barcode.EAN_8).build();
        final CameraSource cameraSource = new CameraSource.Builder(this, barcodeDetector).setAutoFocusEnabled(true).build();
        // Dismissal, by either route, releases the camera source and the detector, so each scan
        // builds a new pair.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cameraSource.release();
                barcodeDetector.release();
            }
        });
        // The camera starts only once the preview surface exists and only while the camera
        // permission is held; a start failure is logged and the preview stays empty. The camera
        // stops when the surface is destroyed.
        cameraView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    if (ContextCompat.checkSelfPermission(PriceItemEditorActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        cameraSource.start(cameraView.getHolder());
                    }
                } catch (IOException e) {
                    Log.e("CAMERA SOURCE", String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                cameraSource.stop();
            }
        });

        // Detections arrive off the UI thread, so the result is posted to the EAN field. The first
        // barcode in the array is taken and the dialog is dismissed, which triggers the release
        // above.
        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {

            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();

                if (barcodes.size() != 0) {
                    etEANCode.post(new Runnable() {
                        @Override
                        public void run() {
                            etEANCode.setText(barcodes.valueAt(0).displayValue);
                            alertDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * Maps the VAT spinner position to the item's kind code: 0 gives 2, 1 gives 1, 2 gives 3, 3
     * gives 0, and 4 or any other position gives N. A non-VAT payer always gets N.
     */
    String getKind(int idx) {
        if (isDPH) {
            switch (idx) {
                case 0:
                    return "2";
                case 1:
                    return "1";
                case 2:
                    return "3";
                case 3:
                    return "0";
                case 4:
                    return "N";
            }
        }
        return "N";
    }

    /**
     * Maps the same positions to the stored rate string: 21, 15, 10 and 0, or null for the no-VAT
     * entry and any other position. A non-VAT payer always gets null.
     */
    String getVatRateValue(int idx) {
        if (isDPH) {
            switch (idx) {
                case 0:
                    return "21";
                case 1:
                    return "15";
                case 2:
                    return "10";
                case 3:
                    return "0";
                case 4:
                    return null;
            }
        }
        return null;
    }

    /**
     * Handles the answer to the scan button's request, identified by code 1. A denial, or an empty
     * result array, shows a toast instead of opening the scanner.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showEANScanner();
            } else {
                Methods.showToast(this, getString(R.string.unsuccess_permission_camera));
            }
        }
    }

    /**
     * super finishes this activity, and CatalogActivity is then started, so leaving by back or by
     * Cancel lands on the catalog.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, CatalogActivity.class);
        startActivity(intent);
        finish();
    }
}
