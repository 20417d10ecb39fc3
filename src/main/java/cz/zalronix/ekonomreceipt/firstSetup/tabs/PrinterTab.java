/*
 * Lets the user choose a receipt printer over Bluetooth or WiFi, set the characters per line and
 * run a test print, keeping the choices in the "ERE.Setting.Printer" shared preferences.
 * onCreateView wires the views, and the radio buttons and update button start
 * searchForBluetoothPrinter or searchForWiFiPrinter. Each search gathers entries on a background
 * thread with a placeholder at index 0, then on the UI thread swaps in the new list and spinner
 * adapter and calls selectSavedPrinter. Picking an entry connects to a bonded Bluetooth device or
 * saves a WiFi address. Bluetooth spinner position p maps to element p-1 of the static
 * boundedPrinters set.
 */
package cz.zalronix.ekonomreceipt.firstSetup.tabs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class PrinterTab extends Fragment {

    Button btnHelp, btnTestPrint;
    EditText etSetQuantityOfChars;
    Spinner spPrinters;
    /**
     * Static, so it is shared by every instance of this tab; it is filled only by
     * searchForBluetoothPrinter and stays null until a Bluetooth search finds a working adapter.
     */
    private static Set<BluetoothDevice> boundedPrinters;
    /**
     * Backs the spinner entries; the search methods replace this reference on the UI thread rather
     * than editing it, so index lookups use whichever list the current adapter shows.
     */
    List<String> list = new ArrayList<String>();
    Button btnUpdateList;
    RadioButton rbBluetooth, rbWifi;
    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_printers, container, false);
        // The same preference file is reopened by selectSavedPrinter, and its "WIFI" flag decides
        // which branch onItemSelected takes.
        final SharedPreferences printerSetting = getActivity().getSharedPreferences("ERE.Setting.Printer", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = printerSetting.edit();

        spPrinters = rootView.findViewById(R.id.sp_printers);
        btnTestPrint = rootView.findViewById(R.id.btn_test_print);
        etSetQuantityOfChars = rootView.findViewById(R.id.et_set_quantity_of_chars);
        btnUpdateList = rootView.findViewById(R.id.btn_update_list);
        // Hidden until a Bluetooth device is confirmed connected; the WiFi path never makes it
        // visible.
        btnTestPrint.setVisibility(View.INVISIBLE);
        rbBluetooth = rootView.findViewById(R.id.rb_bluetooth);
        rbWifi = rootView.findViewById(R.id.rb_wifi);
        btnHelp = rootView.findViewById(R.id.btn_help);

        // The radio buttons are checked here, before any listener is attached, so this initial
        // state does not start a search; the explicit search further down does that once.
        if (printerSetting.getBoolean("WIFI", false)) {
            rbWifi.setChecked(true);
        } else {
            rbBluetooth.setChecked(true);
        }

        rbWifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only the WiFi button's listener writes the flag, so when the WiFi button becomes
                // unchecked this stores false; the Bluetooth listener stores nothing.
                printerSetting.edit().putBoolean("WIFI", b).apply();
                if (b) {
                    searchForWiFiPrinter();
                }
            }
        });

        rbBluetooth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    searchForBluetoothPrinter();
                }
            }
        });

        btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                alertDialog.setTitle("Nápověda");
                // These figures are advice shown to the user; the field default of 32 below
                // matches the 57mm entry.
                alertDialog.setMessage("Doporučené nastavení podle šířky papíru:\n" +
                        "57mm: " + 32 + " znaků\n" +
                        "76mm: " + 44 + " znaků\n" +
                        "80mm: " + 47 + " znaků");
                alertDialog.setNeutralButton(getString(R.string.close), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                alertDialog.create().show();
            }
        });

        // Fills the spinner for whichever transport was restored above; the search runs on its own
        // thread, so the list is still empty when the rest of this method runs.
        if (rbBluetooth.isChecked()) {
            searchForBluetoothPrinter();
        } else {
            searchForWiFiPrinter();
        }
        //================================================================================Update List
        btnUpdateList.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (rbBluetooth.isChecked()) {
                    searchForBluetoothPrinter();
                } else {
                    searchForWiFiPrinter();
                }
            }
        });
        //================================================================================TextWatcher
        etSetQuantityOfChars.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field is skipped so that clearing the text keeps the last stored value;
                // Integer.parseInt throws on text that is not a decimal int, such as a value above
                // 2147483647.
                if (etSetQuantityOfChars.getText().length() > 0) {
                    editor.putInt(Variables.QUANTITY_OF_CHARS, Integer.parseInt(etSetQuantityOfChars.getText().toString())).apply();
                }
            }
        });
        //================================================================================Spinners
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.getActivity(), android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // At this point the adapter wraps the initial empty list; the search started above later
        // replaces it with a new adapter.
        spPrinters.setAdapter(adapter);

        if (rbBluetooth.isChecked()) {
            String savedMACAddress = printerSetting.getString("MAC_address", "");
            if (savedMACAddress.length() > 0 && BluetoothPrinter.isConnected()) {
                // Spinner position is device index plus one because of the placeholder entry at
                // position 0, hence setSelection(i + 1).
                for (int i = 0; i < boundedPrinters.size(); i++) {
                    if (((BluetoothDevice) boundedPrinters.toArray()[i]).getAddress().equals(savedMACAddress)) {
                        spPrinters.setSelection(i + 1);
                        break;
                    }
                }
            }
        } else {
            // Unlike Bluetooth, WiFi entries are matched by the address text itself, so the list
            // index is already the spinner position.
            String savedWiFiAddress = printerSetting.getString("WIFI_ADDRESS", "");
            if (savedWiFiAddress.length() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).equals(savedWiFiAddress)) {
                        spPrinters.setSelection(i);
                        break;
                    }
                }
            }
        }

        // The watcher is already attached, so setting the text here also writes the value back;
        // with nothing stored this saves the default 32.
        etSetQuantityOfChars.setText(String.valueOf(printerSetting.getInt(Variables.QUANTITY_OF_CHARS, 32)));
        // Kept for the test-print listener, which builds the test receipt with this context.
        context = getActivity();
        //==============================================================================nastavení tiskárny

        btnTestPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rbBluetooth.isChecked()) {
                    // The static device reference is set only by a connection attempt in
                    // onItemSelected, so without a picked printer this shows the no-device message
                    // instead of printing.
                    if (BluetoothPrinter.mmDevice != null) {
                        if (BluetoothPrinter.print(new PrintBuilder(context).createTestReceipt())) {
                            Methods.showToast(getActivity(), getString(R.string.successfully_print));
                        } else {
                            Methods.showToast(getActivity(), getString(R.string.unsuccessfully_print_test));
                        }
                    } else {
                        Methods.showToast(getActivity(), getString(R.string.no_connected_device));
                    }
                } else {
                    try {
                        // Any exception from building or sending the WiFi receipt is logged and
                        // turned into the failure toast; nothing here reports success.
                        new WifiPrinter(getActivity()).print(new PrintBuilder(context).createTestReceipt());
                    } catch (Exception e) {
                        Log.e("Printer Setting - WiFi", String.valueOf(e.getMessage()), e);
                        Methods.showToast(getActivity(), getString(R.string.unsuccessfully_print_test));
                    }
                }
            }
        });

        spPrinters.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                // The branch follows the stored flag, not the radio buttons; that flag is written
                // synchronously when the WiFi button changes, so the two agree by the time the new
                // list is selected.
                if (!printerSetting.getBoolean("WIFI", false)) {
                    // Position 0 is the placeholder (or the cannot-search message), which has no
                    // device behind it.
                    if (position != 0) {
                        // If the chosen device is already the connected one, no reconnect is
                        // needed and the test button is simply shown; this is also the case when
                        // selectSavedPrinter restores the selection.
                        if (BluetoothPrinter.isConnectToDevice(((BluetoothDevice) boundedPrinters.toArray()[position - 1]).getAddress()) && BluetoothPrinter.isConnected()) {
                            btnTestPrint.setVisibility(View.VISIBLE);
                        } else {
                            // Opening the Bluetooth socket blocks, so it runs on a separate thread
                            // behind a non-cancelable dialog while the UI thread stays free.
                            final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "", "Připojování k tiskárně", true);
                            progressDialog.setCancelable(false);
                            Thread td = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Any earlier connection is closed before the new device is
                                    // set, so at most one device is held open at a time.
                                    BluetoothPrinter.closeBT();
                                    BluetoothPrinter.setBluetoothDevice((BluetoothDevice) boundedPrinters.toArray()[position - 1]);
                                    if (BluetoothPrinter.openBT()) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Methods.showToast(getActivity(), getString(R.string.successfully_connect_to_device));
                                                // The MAC address is saved only after openBT
                                                // succeeds, so a failed attempt leaves the previous
                                                // saved printer in place.
                                                editor.putString("MAC_address", ((BluetoothDevice) boundedPrinters.toArray()[position - 1]).getAddress()).apply();
                                                btnTestPrint.setVisibility(View.VISIBLE);
                                                progressDialog.dismiss();
                                            }
                                        });
                                    } else {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Resetting to position 0 fires onItemSelected
                                                // again, which closes Bluetooth and hides the test
                                                // button through the placeholder branch.
                                                spPrinters.setSelection(0);
                                                btnTestPrint.setVisibility(View.INVISIBLE);
                                                Methods.showToast(getActivity(), getString(R.string.unsuccessfully_connect_to_device));
                                                progressDialog.dismiss();
                                            }
                                        });
                                    }
                                }
                            });
                            td.start();
                        }
                    } else {
                        // Choosing the placeholder drops the current connection.
                        BluetoothPrinter.closeBT();
                        btnTestPrint.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (position != 0) {
                        WifiPrinter wifiPrinter = new WifiPrinter(getActivity());
                        // Position 0 is skipped, so the placeholder text is never saved as an
                        // address; list.get uses the same position because WiFi entries have no
                        // offset.
                        wifiPrinter.saveAddress(list.get(position));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        return rootView;
    }

    /**
     * Must be called while the fragment is attached, because the activity is captured up front and
     * used from the background thread.
     */
    void searchForWiFiPrinter() {
        final Activity activity = getActivity();
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "",
                "Vyhledávání Tiskáren", false, false);
        Thread td = new Thread(new Runnable() {
            @Override
            public void run() {
                // The new list starts empty, so the placeholder always ends up at index 0. It is
                // filled here and handed to the spinner on the UI thread.
                final List<String> found = new ArrayList<>();
                found.add(activity.getString(R.string.choose_printer));
                // searchForPrinters runs on this background thread; its result is used directly,
                // and an empty array only produces a toast and a list holding just the
                // placeholder.
                CitizenPrinterInfo[] devices = new WifiPrinter(activity).searchForPrinters();
                if (devices.length > 0) {
                    for (CitizenPrinterInfo device : devices) {
                        found.add(device.ipAddress);
                    }
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Methods.showToast(activity, "Nebyly nalezené žádné tiskárny");
                        }
                    });
                }
                // A new adapter over the new list is built here and attached on the UI thread.
                final ArrayAdapter<String> ip_list = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, found);
                ip_list.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list reference and adapter are swapped together on the UI thread, so
                        // onItemSelected and selectSavedPrinter index the same entries the spinner
                        // shows.
                        list = found;
                        spPrinters.setAdapter(ip_list);
                        // Runs after the adapter swap so the saved printer's position is looked up
                        // in the new list.
                        selectSavedPrinter(activity);
                    }
                });
                progressDialog.dismiss();
            }
        });
        td.start();
    }

    void searchForBluetoothPrinter() {
        final Activity activity = getActivity();
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "",
                "Vyhledávání Tiskáren", false, false);
        Thread td = new Thread(new Runnable() {
            @Override
            public void run() {
                // A new list, so no entries are left over from a previous (e.g. WiFi) search
                final List<String> found = new ArrayList<>();
                // When no Bluetooth adapter is available, boundedPrinters keeps its previous value
                // and the spinner gets one disabled entry explaining that searching is impossible.
                if (BluetoothPrinter.setAdapter()) {
                    // The names are added in this set's iteration order, and onItemSelected later
                    // indexes boundedPrinters.toArray() with the same offset.
                    boundedPrinters = BluetoothPrinter.getBoundedDevice();
                    // After the placeholder, the names start at spinner position 1.
                    found.add(activity.getString(R.string.choose_printer));
                    if (boundedPrinters.size() > 0) {
                        for (BluetoothDevice bt : boundedPrinters) {
                            found.add(bt.getName());
                        }
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Methods.showToast(activity, "Nebyly nalezené žádné tiskárny");
                            }
                        });
                    }
                } else {
                    found.add(activity.getString(R.string.cannot_search_for_printers));
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The spinner stays disabled until something enables it again; this
                            // method never does.
                            spPrinters.setEnabled(false);
                        }
                    });
                }
                final ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, found);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        list = found;
                        spPrinters.setAdapter(adapter);
                        selectSavedPrinter(activity);
                    }
                });
                progressDialog.dismiss();
            }
        });
        td.start();
    }

    /**
     * Restores the spinner to the stored printer after a search has replaced the list; a
     * programmatic setSelection fires onItemSelected, which then confirms or reopens the
     * connection.
     */
    private void selectSavedPrinter(Context ctx) {
        SharedPreferences printerSetting = ctx.getSharedPreferences("ERE.Setting.Printer", Context.MODE_PRIVATE);
        if (rbBluetooth.isChecked()) {
            String savedMACAddress = printerSetting.getString("MAC_address", "");
            // Bluetooth is restored only while a connection is already open, so opening the tab or
            // refreshing never starts a new connection on its own.
            if (savedMACAddress.length() > 0 && BluetoothPrinter.isConnected() && boundedPrinters != null) {
                Object[] devices = boundedPrinters.toArray();
                // The second bound keeps i + 1 a valid spinner position; for example, three
                // devices with a list of four entries allow positions 1 to 3.
                for (int i = 0; i < devices.length && i + 1 < list.size(); i++) {
                    if (((BluetoothDevice) devices[i]).getAddress().equals(savedMACAddress)) {
                        spPrinters.setSelection(i + 1);
                        break;
                    }
                }
            }
        } else {
            // indexOf returns -1 when the address is missing and 0 would be the placeholder, so
            // only a result above 0 is selected; a saved address at index 2 selects spinner
            // position 2.
            int position = list.indexOf(printerSetting.getString("WIFI_ADDRESS", ""));
            if (position > 0) {
                spPrinters.setSelection(position);
            }
        }
    }
}
