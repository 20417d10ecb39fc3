/*
 * Adds priced items to the receipt items of the table whose id comes in the intent, finding each
 * item by an EAN-8 or EAN-13 code. The code comes either from the camera through a barcode
 * detector or from text that a keyboard-style reader types into a field and ends with a newline.
 * Digits keyed on the number pad become the quantity for the next added item and are then reset.
 * The shared flags setCamera, scan and isCamera pick the input mode, hold back camera detections
 * while a result is pending, and record whether the camera started. Each add is saved through the
 * tables DAO, and a result panel shows for 1500 ms before the input view returns.
 */
package cz.zalronix.ekonomreceipt.sale;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.PriceItem;
import cz.zalronix.ekonomreceipt.database.entities.ReceiptItem;
import cz.zalronix.ekonomreceipt.database.entities.Table;
import cz.zalronix.ekonomreceipt.other.Methods;
import cz.zalronix.ekonomreceipt.other.ReceiptItemEditor;
import cz.zalronix.ekonomreceipt.other.Variables;

import java.io.IOException;
import java.util.ArrayList;

public class EANReaderActivity extends AppCompatActivity {

    ImageButton btnEANSwitch;
    RelativeLayout rlEANScanner,rlResult, rlEANReader;
    EditText etEANReader;

    TextView tvPriceItem, tvQuantity, tvResult, tvSetQuanitity;

    AppDatabase db;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * True when camera scanning is the chosen mode; it is mirrored to the "setCamera" preference
     * and checked on every batch of detections.
     */
    boolean setCamera ;
    /**
     * Loaded once in onCreate; addReceiptItem changes its receipt items in memory and then writes
     * the whole table back.
     */
    Table table;

    /**
     * Quantity digits typed on the pad, kept as text; empty means a quantity of 1 when the next
     * item is added.
     */
    String number = "";
    /**
     * Set once a camera detection is handled; later detections are ignored until a 1500 ms timer
     * or the dialog's cancel button clears it.
     */
    boolean scan = false;
    /**
     * Becomes true only after cameraSource.start succeeds; the switch button reads it to decide
     * whether camera mode can be offered.
     */
    boolean isCamera = false;

    SurfaceView cameraView;
    CameraSource cameraSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ean_reader);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        db= AppDatabase.getAppDatabase(this);

        // Takes the first row the DAO returns for the id, so a matching table is expected to
        // exist.
        table= db.tablesDao().getById(getIntent().getStringExtra("table_id")).get(0);

        cameraView=findViewById(R.id.camera_view);
        tvSetQuanitity=findViewById(R.id.tv_set_quantity);
        tvQuantity=findViewById(R.id.tv_quantity);
        tvResult=findViewById(R.id.tv_result);
        rlResult=findViewById(R.id.rl_result);
        tvPriceItem=findViewById(R.id.tv_price_item);
        rlEANReader = findViewById(R.id.rl_ean_reader);
        etEANReader = findViewById(R.id.et_ean_code);
        rlEANScanner=findViewById(R.id.rl_ean_scanner);
        btnEANSwitch = findViewById(R.id.btn_ean_switch);

        sharedPreferences = getSharedPreferences("ERE.Setting", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // The preference defaults to true, so the first launch opens in camera mode.
        if(sharedPreferences.getBoolean("setCamera", true)) {
            setCamera = true;
            btnEANSwitch.setImageResource(R.drawable.ic_barcode_scan_white_24dp);
            rlEANScanner.setVisibility(View.VISIBLE);
            rlEANReader.setVisibility(View.INVISIBLE);
        }else {
            setCamera = false;
            btnEANSwitch.setImageResource(R.drawable.ic_camera_white_24dp);
            rlEANReader.setVisibility(View.VISIBLE);
            rlEANScanner.setVisibility(View.INVISIBLE);
            etEANReader.requestFocus();

        }
        // Restricting the formats to EAN_8 and EAN_13 matches the 8 or 13 character lengths that
        // the typed path accepts.
        final BarcodeDetector barcodeDetector =
                new BarcodeDetector.Builder(this)
                        .setBarcodeFormats(Barcode.EAN_8 | Barcode.EAN_13)
                        .build();
        // When permission is missing and no rationale is due, the request uses code 1, which
        // onRequestPermissionsResult handles; otherwise the red unavailable panel is shown
        // straight away.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions( this,new String[]{Manifest.permission.CAMERA}, 1);
            } else {
                rlResult.setBackgroundColor(getResources().getColor(R.color.red));
                rlResult.setVisibility(View.VISIBLE);
                rlEANScanner.setVisibility(View.INVISIBLE);
                tvQuantity.setText("");
                tvResult.setText("");
                tvPriceItem.setText("Kamera není dostupná");
                isCamera=false;
            }
        }

        etEANReader.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Acts only once the text ends with a newline, the key a reader sends after a
                // code, so the partial input before it is left alone.
                if(etEANReader.getText().toString().endsWith("\n")){
                    // All newlines are stripped, then only 8 or 13 characters pass; for example
                    // "4006381333931\n" gives 13 characters and is looked up, while a 10 character
                    // code just clears the field.
                    String code = etEANReader.getText().toString().replace("\n", "");
                    if(code.length()==8 || code.length()==13) {
                        PriceItem priceItem = null;
                        AppDatabase db = AppDatabase.getAppDatabase(EANReaderActivity.this);
                        // The lookup is limited to the agenda of the current user's access, so the
                        // same EAN in another agenda is not found.
                        priceItem = db.priceItemDao().getByEAN(code, db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId());
                        if(priceItem != null) {
                            addReceiptItem(priceItem);
                        } else {
                            rlResult.setBackgroundColor(getResources().getColor(R.color.red));
                            rlResult.setVisibility(View.VISIBLE);
                            rlEANReader.setVisibility(View.INVISIBLE);
                            tvQuantity.setText("");
                            tvResult.setText("");
                            // Clearing the field fires this listener again, but empty text does
                            // not end with a newline, so nothing more happens.
                            etEANReader.setText("");
                            tvPriceItem.setText("Nenalezeno");
                            // After 1500 ms the not-found panel hides and focus returns to the
                            // field for the next code.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    rlResult.setVisibility(View.INVISIBLE);
                                    rlEANReader.setVisibility(View.VISIBLE);
                                    etEANReader.requestFocus();
                                }
                            }, 1500);
                        }
                    } else {
                        etEANReader.setText("");
                    }
                }
            }
        });

        btnEANSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a working camera, the button toggles between the scanner and the typed
                // field, decided by which is visible, and stores the choice.
                if(isCamera) {
                    if(rlEANReader.getVisibility() == View.VISIBLE){
                        editor.putBoolean("setCamera", true).apply();
                        setCamera = true;
                        btnEANSwitch.setImageResource(R.drawable.ic_barcode_scan_white_24dp);
                        rlEANScanner.setVisibility(View.VISIBLE);
                        rlEANReader.setVisibility(View.INVISIBLE);
                        rlResult.setVisibility(View.INVISIBLE);
                    } else{
                        editor.putBoolean("setCamera", false).apply();
                        setCamera = false;
                        btnEANSwitch.setImageResource(R.drawable.ic_camera_white_24dp);
                        rlEANReader.setVisibility(View.VISIBLE);
                        rlEANScanner.setVisibility(View.INVISIBLE);
                        etEANReader.requestFocus();
                        rlResult.setVisibility(View.INVISIBLE);
                    }
                }
                else {
                    editor.putBoolean("setCamera", false).apply();
                    setCamera = false;
                    if(rlEANReader.getVisibility() == View.VISIBLE) {
                        btnEANSwitch.setImageResource(R.drawable.ic_barcode_scan_white_24dp);
                        rlResult.setVisibility(View.VISIBLE);
                        rlEANReader.setVisibility(View.INVISIBLE);
                    } else {
                        btnEANSwitch.setImageResource(R.drawable.ic_camera_white_24dp);
                        rlEANReader.setVisibility(View.VISIBLE);
                        etEANReader.requestFocus();
                        rlResult.setVisibility(View.INVISIBLE);
                    }

                }
            }
        });

        // Autofocus helps the detector read small barcodes; the source is started only once the
        // preview surface exists.
        cameraSource = new CameraSource.Builder(this, barcodeDetector)
                .setAutoFocusEnabled(true).build();

        cameraView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                try {
                    // Permission is checked again here because the surface can be created before
                    // the user has answered the request.
                    if (ContextCompat.checkSelfPermission(EANReaderActivity.this,
                            Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED) {
                        cameraSource.start(cameraView.getHolder());
                        rlResult.setVisibility(View.INVISIBLE);
                        rlEANScanner.setVisibility(View.VISIBLE);
                        isCamera=true;
                    } else {
                        isCamera=false;
                        // Storing false makes the next launch open in typed mode instead of trying
                        // the camera again.
                        editor.putBoolean("setCamera", false).apply();
                        rlResult.setBackgroundColor(getResources().getColor(R.color.red));
                        rlResult.setVisibility(View.VISIBLE);
                        rlEANScanner.setVisibility(View.INVISIBLE);
                        tvQuantity.setText("");
                        tvResult.setText("");
                        tvPriceItem.setText("Kamera není dostupná");
                    }
                } catch (IOException e) {
                    // A failed start is handled like a missing permission: camera mode is turned
                    // off and remembered, and the message is logged.
                    isCamera=false;
                    editor.putBoolean("setCamera", false).apply();
                    rlResult.setVisibility(View.VISIBLE);
                    rlEANScanner.setVisibility(View.INVISIBLE);
                    rlResult.setBackgroundColor(getResources().getColor(R.color.red));
                    tvResult.setText("Kamera nenalezena");
                    Log.e("CAMERA SOURCE", String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                // Stopping here pairs with the start in surfaceCreated; onDestroy does the final
                // release.
                cameraSource.stop();
            }
        });

        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                final SparseArray<Barcode> barcodeSparseArray = detections.getDetectedItems();
                if (barcodeSparseArray.size() != 0) {
                    // The work is posted to the UI thread through tvResult so that views, the
                    // database lookup and the dialog are all handled there.
                    tvResult.post(new Runnable() {
                        @Override
                        public void run() {
                            // Detections are dropped unless camera mode is chosen and no earlier
                            // result is still pending.
                            if (setCamera) {
                                if(!scan) {
                                    final ArrayList<PriceItem> priceItems = new ArrayList<>();
                                    final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(EANReaderActivity.this, android.R.layout.select_dialog_item);

                                    // Codes with no price item are skipped, so priceItems and
                                    // arrayAdapter stay in the same order and the dialog's index
                                    // maps straight to an item.
                                    for (int i = 0; i < barcodeSparseArray.size(); i++) {
                                        PriceItem priceItem = db.priceItemDao().getByEAN(barcodeSparseArray.valueAt(i).displayValue, db.accessDao()
                                                .getAccess(Variables.user.getAccessId()).getAgendaId());
                                        if (priceItem != null) {
                                            priceItems.add(priceItem);
                                            arrayAdapter.add(priceItem.getName());
                                        }
                                    }


                                    // The flag is set before the outcome is shown, so frames that
                                    // arrive during the vibration, panel or dialog are ignored.
                                    scan = true;

                                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                    // From API 26 (O) the one-shot VibrationEffect is used; older
                                    // versions use the plain 500 ms vibrate call.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                                    } else {
                                        vibrator.vibrate(500);
                                    }
                                    setCamera = true;

                                    final AlertDialog.Builder builder = new AlertDialog.Builder(EANReaderActivity.this);

                                    // No match shows the red not-found panel, and scanning is
                                    // rearmed 1500 ms later; a single match is added directly.
                                    if(priceItems.size()==0) {
                                        rlResult.setBackgroundColor(getResources().getColor(R.color.red));
                                        rlResult.setVisibility(View.VISIBLE);
                                        rlEANScanner.setVisibility(View.INVISIBLE);
                                        tvQuantity.setText("");
                                        tvResult.setText("");
                                        tvPriceItem.setText("Nenalezeno");
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                rlResult.setVisibility(View.INVISIBLE);
                                                rlEANScanner.setVisibility(View.VISIBLE);
                                                scan = false;
                                            }
                                        }, 1500);
                                    } else if(priceItems.size() == 1) {
                                        addReceiptItem(priceItems.get(0));
                                    }else {

                                        // Several matches open a dialog that cannot be dismissed
                                        // by tapping outside it, so the user has to pick an item
                                        // or cancel, and either choice rearms scanning.
                                        builder.setTitle("Bylo nalezeno více výsledků");
                                        builder.setCancelable(false);
                                        builder.setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                scan = false;
                                                dialogInterface.dismiss();
                                            }
                                        });

                                        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int which) {
                                                if(priceItems.get(which) != null){
                                                    addReceiptItem(priceItems.get(which));
                                                    dialogInterface.dismiss();
                                                }else {
                                                    Methods.showToast(EANReaderActivity.this, "Pod tímto EAN kódem nebyl nalezen produkt");
                                                    scan = false;
                                                }
                                            }
                                        });

                                        EANReaderActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                builder.show();
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    });

                }
            }
        });


    }

    /**
     * Uses the typed quantity, or 1 when none was typed, and merges it into an existing receipt
     * item with the same key or adds a new line.
     */
    private void addReceiptItem(PriceItem priceItem){
        if(number.length() == 0)
            number = "1";

        rlResult.setVisibility(View.VISIBLE);
        rlEANScanner.setVisibility(View.INVISIBLE);
        rlEANReader.setVisibility(View.INVISIBLE);
        // The green panel covers both input views until the delayed runnable below restores one of
        // them.
        rlResult.setBackgroundColor(getResources().getColor(R.color.eol_green));
        tvPriceItem.setText(priceItem.getName());
        tvResult.setText("Přidáno");
        tvQuantity.setText(number+"x");
        tvSetQuanitity.setText("");
        boolean add = false;
        if(table.getReceiptItems().size() > 0) {
            for (ReceiptItem item : table.getReceiptItems()) {
                if (item.getKey().equals(priceItem.getKey())) {
                    // The sign follows the existing item, so a negative line moves further from
                    // zero; for example, a quantity of -2 with number "3" passes -3 to
                    // changeQuantity.
                    if (item.getQuantity() < 0)
                        ReceiptItemEditor.changeQuantity(item, -Integer.parseInt(number));
                    else
                        ReceiptItemEditor.changeQuantity(item, Integer.parseInt(number));
                    add = true;
                    break;
                }
            }
            if (!add) {
                // Nothing matched the key, so a new line is created with the typed quantity.
                addNewReceiptItem(priceItem, Integer.parseInt(number));
            }
        }else {
            addNewReceiptItem(priceItem, Integer.parseInt(number));
        }
        // The whole table, with its changed receipt items, is written in one update.
        db.tablesDao().update(table);
        // Clearing the number makes the next add fall back to a quantity of 1.
        number = "";

        // After 1500 ms, this returns to whichever mode is active at that moment. In either mode
        // it also rearms camera scanning.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(setCamera){
                    rlResult.setVisibility(View.INVISIBLE);
                    rlEANScanner.setVisibility(View.VISIBLE);
                    scan = false;
                }else {
                    rlResult.setVisibility(View.INVISIBLE);
                    etEANReader.setText("");
                    scan = false;
                    rlEANReader.setVisibility(View.VISIBLE);
                    etEANReader.requestFocus();
                }
            }
        }, 1500);

    }

    /**
     * Increments the shared SaleActivity.line counter before creating the item, so each new line
     * gets the next number; for example, if line is 4 the item gets 5.
     */
    private void addNewReceiptItem(PriceItem priceItem, Integer quantity) {
        SaleActivity.line++;
        table.getReceiptItems().add(ReceiptItemEditor.create(priceItem, SaleActivity.line, quantity));
    }

    /**
     * The keypad handlers are bound from the layout, and each one appends its digits through
     * addNumber.
     */
    public void btn0(View view) {
        addNumber("0");
    }

    public void btn1(View view) {
        addNumber("1");
    }

    public void btn2(View view) {
        addNumber("2");
    }

    public void btn3(View view) {
        addNumber("3");
    }

    public void btn4(View view) {
        addNumber("4");
    }

    public void btn5(View view) {
        addNumber("5");
    }

    public void btn6(View view) {
        addNumber("6");
    }

    public void btn7(View view) {
        addNumber("7");
    }

    public void btn8(View view) {
        addNumber("8");
    }

    public void btn9(View view) {
        addNumber("9");
    }

    /**
     * The multi-digit keys append all their digits in one step, or none of them if the result
     * would not fit in an int.
     */
    public void btn00(View view) {
        addNumber("00");
    }

    public void btn000(View view) {
        addNumber("000");
    }

    /**
     * Removes the last typed character; with one character or fewer the quantity is cleared and
     * shows blank, which means 1 again. For example, "12" becomes "1" and shows "1x".
     */
    public void btnDelete(View view) {
        if (number.length() > 1) {
            number = number.substring(0, number.length() - 1);
            tvSetQuanitity.setText(number + "x");
        } else {
            number = "";
            tvSetQuanitity.setText("");
        }
    }

    /**
     * Accepts the new digits only if the combined text still parses as an int; for example,
     * "99999999" plus "000" gives 99999999000, which is above 2147483647, so number stays
     * unchanged. Leading zeros pass, so "00" parses to 0.
     */
    void addNumber(String item) {
        boolean success = true;

        try {
            Integer.parseInt(number + item);
        } catch (NumberFormatException ex) {
            success = false;
        }
        if (success) {
            number += item;
            tvSetQuanitity.setText(number + "x");
        }
    }

    public void btnBack(View view) {
        onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults) {
        // Code 1 is the request made in onCreate; on grant the camera is started here, because
        // surfaceCreated may already have run while permission was missing.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    if (ContextCompat.checkSelfPermission(EANReaderActivity.this,
                            Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED) {
                        cameraSource.start(cameraView.getHolder());
                        rlResult.setVisibility(View.INVISIBLE);
                        rlEANScanner.setVisibility(View.VISIBLE);
                        isCamera=true;
                    }else {
                        isCamera=false;
                        rlResult.setBackgroundColor(getResources().getColor(R.color.red));
                        rlResult.setVisibility(View.VISIBLE);
                        rlEANScanner.setVisibility(View.INVISIBLE);
                        tvQuantity.setText("");
                        tvResult.setText("");
                        tvPriceItem.setText("Kamera není dostupná");
                    }
                } catch (IOException e) {
                    isCamera=false;
                    rlResult.setVisibility(View.VISIBLE);
                    rlEANScanner.setVisibility(View.INVISIBLE);
                    rlResult.setBackgroundColor(getResources().getColor(R.color.red));
                    tvResult.setText("Kamera nenalezena");
                }
            } else {
                // On denial the red unavailable panel and a toast are shown, but unlike
                // surfaceCreated this branch leaves the stored preference as it is.
                isCamera=false;
                rlResult.setBackgroundColor(getResources().getColor(R.color.red));
                rlResult.setVisibility(View.VISIBLE);
                rlEANScanner.setVisibility(View.INVISIBLE);
                tvQuantity.setText("");
                tvResult.setText("");
                tvPriceItem.setText("Kamera není dostupná");
                Methods.showToast(EANReaderActivity.this, getString(R.string.unsuccess_permission_camera));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the camera and its underlying barcode detector.
        if (cameraSource != null) {
            cameraSource.release();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Treats the action bar's up arrow like back and also finishes the activity.
            case android.R.id.home:
                onBackPressed();
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
