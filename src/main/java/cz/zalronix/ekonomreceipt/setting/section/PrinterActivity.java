/*
 * Lets the user pick a receipt printer and set how many characters fit on a printed line. The
 * printer is chosen either over Bluetooth from the paired devices or over WiFi from addresses
 * found by a network search. The chosen transport is kept as the WIFI flag in the
 * ERE.Setting.Printer preferences, and each radio button starts a search for its transport. Each
 * search runs on a worker thread and builds a fresh list headed by a placeholder, then swaps the
 * spinner adapter on the UI thread. Picking a spinner entry either connects over Bluetooth and
 * saves the MAC address, or saves the WiFi address. The test button sends a test receipt over the
 * current transport.
 */
package cz.zalronix.ekonomreceipt.setting.section;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.norvazo.sdk.CitizenPrinterInfo;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.other.Methods;
import cz.zalronix.ekonomreceipt.other.Variables;
import cz.zalronix.ekonomreceipt.printer.PrintBuilder;
import cz.zalronix.ekonomreceipt.printer.printers.BluetoothPrinter;
import cz.zalronix.ekonomreceipt.printer.printers.WifiPrinter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PrinterActivity extends AppCompatActivity {

    /**
     * Current spinner entries, where index 0 is always a placeholder or message. Each search
     * replaces the whole list on the UI thread instead of adding to it, and the WiFi branch of the
     * selection listener reads IP addresses from it.
     */
    List<String> list = new ArrayList<>();
    /**
     * Paired devices from the last successful Bluetooth search, shared with the selection
     * listener. The name list is filled by iterating this same set, so spinner position p maps to
     * array element p - 1; for example, position 2 picks the second device.
     */
    private static Set<BluetoothDevice> boundedPrinters;

    Button btnUpdateList, btnTestPrint, btnHelp;
    Spinner spPrinters;
    EditText etSetQuantityOfChars;
    /**
     * Assigned in onCreate and used by the test-print handler to build the receipt.
     */
    Context context;

    RadioButton rbBluetooth, rbWifi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_printers);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The listeners below share this preferences object and its editor.
        final SharedPreferences printerSetting = getSharedPreferences("ERE.Setting.Printer", MODE_PRIVATE);
        final SharedPreferences.Editor editor = printerSetting.edit();
        spPrinters = (Spinner) findViewById(R.id.sp_printers);
        btnTestPrint = (Button) findViewById(R.id.btn_test_print);
        etSetQuantityOfChars = (EditText) findViewById(R.id.et_set_quantity_of_chars);
        btnUpdateList = (Button) findViewById(R.id.btn_update_list);
        rbBluetooth = (RadioButton) findViewById(R.id.rb_bluetooth);
        rbWifi = (RadioButton) findViewById(R.id.rb_wifi);
        btnHelp = (Button) findViewById(R.id.btn_help);

        // The saved transport is restored before the radio listeners are attached, so this does
        // not start a search; the explicit search further down does that.
        if(printerSetting.getBoolean("WIFI", false))
            rbWifi.setChecked(true);
        else
            rbBluetooth.setChecked(true);

        // Nastaveni helpu
        btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PrinterActivity.this);
                builder.setTitle("Nápověda");
                // Each line pairs a paper width with its recommended line length; for example,
                // 57mm paper fits 32 characters, which is also the default used below.
                builder.setMessage("Doporučené nastavení podle šířky papíru:" +
                        "\n57mm: 32 znaků" +
                        "\n76mm: 44 znaků" +
                        "\n80mm: 47 znaků");
                builder.setNeutralButton(getString(R.string.close), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        // The WIFI flag is written on every change, so an uncheck stores false. Only a check
        // starts a WiFi search. The Bluetooth listener never writes the flag.
        rbWifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                printerSetting.edit().putBoolean("WIFI", isChecked).apply();
                if (isChecked) {
                    searchForWiFiPrinter();
                }
            }
        });
        rbBluetooth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    searchForBluetoothPrinter();
            }
        });

        // Nastaveni počtu znaků na radku
        etSetQuantityOfChars.setText(String.valueOf(printerSetting.getInt(Variables.QUANTITY_OF_CHARS, 32)));
        // The stored value is put in the field before the watcher is attached, so restoring it
        // does not write it straight back.
        etSetQuantityOfChars.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // An empty field is skipped, so clearing the text keeps the last saved value. Each
                // keystroke saves: typing 44 stores 4 and then 44.
                if (etSetQuantityOfChars.getText().length() > 0)
                    editor.putInt(Variables.QUANTITY_OF_CHARS, Integer.parseInt(etSetQuantityOfChars.getText().toString())).apply();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        // Seznam nalezenych tisken
        ArrayAdapter<String> printersAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
        printersAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // This adapter wraps the initial empty list and is replaced once the first search
        // finishes.
        spPrinters.setAdapter(printersAdapter);

        // The first search follows whichever radio button was restored from preferences.
        if (rbBluetooth.isChecked())
            searchForBluetoothPrinter();
        else
            searchForWiFiPrinter();

        context = this;

        // Aktualizace seznamu tisken
        btnUpdateList.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Repeats the search for the selected transport, which replaces both the list and
                // the adapter.
                if (rbBluetooth.isChecked())
                    searchForBluetoothPrinter();
                else
                    searchForWiFiPrinter();

            }

        });

        // Odeslani testovaci teckza
        btnTestPrint.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (rbBluetooth.isChecked()) {
                    // A Bluetooth test needs a device already set on the printer class. The
                    // boolean from print picks the toast.
                    if (BluetoothPrinter.mmDevice != null) {
                        if (BluetoothPrinter.print(new PrintBuilder(context).createTestReceipt()))
                            Methods.showToast(PrinterActivity.this, getString(R.string.successfully_print));
                        else
                            Methods.showToast(PrinterActivity.this, getString(R.string.unsuccessfully_print_test));
                    } else
                        Methods.showToast(PrinterActivity.this, getString(R.string.no_connected_device));
                } else {
                    try {
                        new WifiPrinter(PrinterActivity.this).print(new PrintBuilder(context).createTestReceipt());
                    } catch (Exception ex) {
                        // A WiFi test print failure is logged and reported with a toast.
                        Log.e("Printer Setting - WiFi", String.valueOf(ex.getMessage()));
                        Methods.showToast(PrinterActivity.this, getString(R.string.unsuccessfully_print_test));
                    }
                }

            }
        });

        // Pripojeni k tiskarne
        spPrinters.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, final int position, long l) {
                // The branch is chosen by the stored WIFI flag, not by reading the radio buttons.
                if (!printerSetting.getBoolean("WIFI", false)) {
                    // Position 0 is the placeholder, so choosing it closes the Bluetooth link and
                    // hides the test button.
                    if (position != 0) {
                        // A reconnect happens only when the chosen device is not the current one
                        // or the link is down. Otherwise the test button is just shown. For
                        // example, position 1 checks the address of array element 0.
                        if (!BluetoothPrinter.isConnectToDevice(((BluetoothDevice) boundedPrinters.toArray()[position - 1]).getAddress()) || !BluetoothPrinter.isConnected()) {
                            // This dialog cannot be cancelled, so it blocks input until the
                            // connection attempt ends.
                            final ProgressDialog progressDialog = ProgressDialog.show(PrinterActivity.this, "", "Připojování k tiskárně", true);
                            progressDialog.setCancelable(false);
                            // openBT runs off the UI thread, and every view change is posted back
                            // with runOnUiThread.
                            new Thread(new Runnable() {
                                public void run() {
                                    // Any existing link is closed before the new device is set and
                                    // opened.
                                    BluetoothPrinter.closeBT();
                                    BluetoothPrinter.setBluetoothDevice(((BluetoothDevice) boundedPrinters.toArray()[position - 1]));
                                    if (BluetoothPrinter.openBT()) {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                Methods.showToast(PrinterActivity.this, getString(R.string.successfully_connect_to_device));
                                                // The MAC address is saved only after a successful
                                                // connect. A later Bluetooth search uses it to
                                                // select the connected device again.
                                                editor.putString("MAC_address", ((BluetoothDevice) boundedPrinters.toArray()[position - 1]).getAddress()).apply();
                                                btnTestPrint.setVisibility(View.VISIBLE);
                                                progressDialog.dismiss();
                                            }
                                        });
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                // Resetting to position 0 changes the selection, so
                                                // the listener runs again and reaches the
                                                // placeholder branch.
                                                spPrinters.setSelection(0);
                                                btnTestPrint.setVisibility(View.INVISIBLE);
                                                Methods.showToast(PrinterActivity.this, getString(R.string.unsuccessfully_connect_to_device));
                                                progressDialog.dismiss();
                                            }
                                        });
                                    }
                                }
                            }).start();
                        } else
                            btnTestPrint.setVisibility(View.VISIBLE);
                    } else {
                        BluetoothPrinter.closeBT();
                        btnTestPrint.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // Entries after the placeholder are IP address strings from the WiFi search,
                    // and the chosen one is saved.
                    if (position != 0)
                        new WifiPrinter(PrinterActivity.this).saveAddress(list.get(position));
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

    }

    /**
     * Searches the network for printers on a worker thread. A progress dialog that cannot be
     * cancelled stays up until the new adapter has been posted.
     */
    void searchForWiFiPrinter() {
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", "Vyhledávání Tiskáren", false, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The new list is always empty, so the placeholder is always added first. It is
                // filled here and handed to the spinner on the UI thread.
                final List<String> found = new ArrayList<>();
                found.add(getString(R.string.choose_printer));
                // Each printer found adds its ipAddress after the placeholder; for example, two
                // printers make a list of three entries.
                CitizenPrinterInfo[] printerInfo = new WifiPrinter(PrinterActivity.this).searchForPrinters();
                if (printerInfo.length > 0) {
                    for (CitizenPrinterInfo info: printerInfo) {
                        found.add(info.ipAddress);
                    }
                } else {
                    // When nothing is found, the user gets a toast and the spinner holds only the
                    // placeholder.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("Nebyly nalezené žádné tiskárny");
                        }
                    });
                }

                // A new adapter is built over the new list, and both are attached on the UI
                // thread because views may only be changed there.
                final ArrayAdapter<String> printersAdapter = new ArrayAdapter<>(PrinterActivity.this,
                        android.R.layout.simple_spinner_item, found);
                printersAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                runOnUiThread(new Runnable() {
                    public void run() {
                        list = found;
                        spPrinters.setAdapter(printersAdapter);
                    }
                });
                // Dismissed from the worker thread right after the adapter swap has been posted.
                progressDialog.dismiss();
            }
        }).start();
    }

    /**
     * Lists the devices already paired with the phone rather than running a discovery scan, on a
     * worker thread behind a progress dialog.
     */
    void searchForBluetoothPrinter() {
        final ProgressDialog progressDialog = ProgressDialog.show(this, "Vyhledávání Tiskáren", "", false, false);
        new Thread(new Runnable() {
            @Override
            public void run() {

                final List<String> found = new ArrayList<>();
                // When setAdapter returns false, the list holds a single message entry, the
                // spinner is disabled, and boundedPrinters keeps its earlier value.
                if (BluetoothPrinter.setAdapter()) {
                    // The static set is replaced before the names are read from it, so spinner
                    // positions and array indices stay aligned.
                    boundedPrinters = BluetoothPrinter.getBoundedDevice();

                    // Like the WiFi search, this path starts from a new list, so repeated searches
                    // do not duplicate entries.
                    found.add(getString(R.string.choose_printer));
                    if (boundedPrinters.size() > 0) {
                        for (BluetoothDevice adaptedDevice : boundedPrinters)
                            found.add(adaptedDevice.getName());
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast("Nebyly nalezené žádné tiskárny");
                            }
                        });
                    }
                } else {
                    found.add(getString(R.string.cannot_search_for_printers));
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // The spinner is disabled so the message entry cannot be picked.
                            spPrinters.setEnabled(false);
                        }
                    });
                }

                final ArrayAdapter<String> printersAdapter = new ArrayAdapter<>(PrinterActivity.this,
                        android.R.layout.simple_spinner_item, found);
                printersAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                runOnUiThread(new Runnable() {
                    public void run() {
                        list = found;
                        spPrinters.setAdapter(printersAdapter);
                        // The connected printer stays chosen, so the new adapter's position 0
                        // does not disconnect it.
                        String saved = getSharedPreferences("ERE.Setting.Printer", MODE_PRIVATE).getString("MAC_address", "");
                        // Reselection happens only while a link is up and at least one device is
                        // listed. For example, if the saved MAC belongs to array element 1, the
                        // spinner is set to position 2.
                        if (BluetoothPrinter.isConnected() && found.size() > 1) {
                            Object[] devices = boundedPrinters.toArray();
                            for (int i = 0; i < devices.length; i++) {
                                if (((BluetoothDevice) devices[i]).getAddress().equals(saved))
                                    spPrinters.setSelection(i + 1);
                            }
                        }
                    }
                });
                progressDialog.dismiss();
            }
        }).start();
    }

    /**
     * Shows a toast in this activity's context.
     */
    private void showToast(String text) {
        Methods.showToast(this, text);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home button goes back and finishes this activity. Any other item goes
        // to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home: {
                // app icon in action bar clicked; goto parent activity.
                onBackPressed();
                finish();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
