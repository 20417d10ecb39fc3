/*
 * Shows the stored receipts of one register access, picked in a spinner, as a list filtered by a
 * search text and loaded in pages of 50. It also offers menu actions to export receipts, delete
 * receipts already exported and retry registration. The spinner selection, a search change,
 * refreshListView and onRestart each reload the first page through the receipt DAO's getBySkip
 * with a "%text%" pattern, or null for an empty search. Each reload rebuilds the adapter and
 * stretches the ListView to fit every row. The load-more button appends further pages by raising
 * offset. State lives in static fields shared by all callbacks, and nearly every query reads
 * registerAccess, which only onItemSelected sets.
 */
package cz.zalronix.ekonomreceipt.receipt;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Access;
import cz.zalronix.ekonomreceipt.database.entities.Receipt;
import cz.zalronix.ekonomreceipt.database.entities.RegisterAccess;
import cz.zalronix.ekonomreceipt.eet.RetryRegisterSalesTask;
import cz.zalronix.ekonomreceipt.ekonomOnline.Export;
import cz.zalronix.ekonomreceipt.ekonomOnline.Questions;
import cz.zalronix.ekonomreceipt.other.Methods;
import cz.zalronix.ekonomreceipt.other.Variables;
import cz.zalronix.ekonomreceipt.sale.SaleActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ReceiptListActivity extends AppCompatActivity {

    /**
     * The access chosen in the spinner; every receipt query and menu action reads its register,
     * contract, department and business action ids from here.
     */
    static RegisterAccess registerAccess;
    static Access access;
    /**
     * The receipts currently shown; paging appends to this list and the adapter is rebuilt over it
     * after each change.
     */
    static List<Receipt> receiptList;
    static ListView listView;
    static EditText etSearch;
    static AppDatabase db;
    static ReceiptsListViewAdapter adapter;
    /**
     * Index of the chosen spinner item, reset to 0 in onCreate so the spinner starts at the first
     * access.
     */
    static int spinnerPosition;
    TextView tvNoneReceipt;
    static ReceiptListActivity activity;
    /**
     * Filled by getRegisters in the same order as the spinner labels, so a spinner position
     * indexes straight into this list.
     */
    List<RegisterAccess> registerAccesses;
    static Context context;
    static Button btnLoadAnotherReceipt;
    /**
     * How many receipts the last loaded page skipped; always a multiple of 50, set back to 0 on
     * every reload from the first page.
     */
    static int offset;
    static ImageButton btnCancel;

    /**
     * Range for exportByDate; the start is kept at 00:00:00 and the end at 23:59:59, so choosing
     * one day for both covers that whole day.
     */
    static Date dateFrom;
    static Date dateTo;

    String sDateFrom;
    String sDateTo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_list);

        spinnerPosition = 0;
        offset = 0;

        db = AppDatabase.getAppDatabase(this);

        access = db.accessDao().getAccess(Variables.user.getAccessId());

        tvNoneReceipt = (TextView) findViewById(R.id.tv_none_receipt);
        listView = (ListView) findViewById(R.id.list_view);

        etSearch = (EditText) findViewById(R.id.et_search);
        btnLoadAnotherReceipt = (Button) findViewById(R.id.btn_load_another_receipt);
        btnCancel = (ImageButton) findViewById(R.id.btn_cancel_search);

        activity = this;
        context = this;

        // The row position indexes receiptList directly, which holds because the adapter is always
        // built over that same list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ReceiptListActivity.this, ReceiptShowActivity.class);
                intent.putExtra(Variables.RECEIPT_ID, receiptList.get(position).getId());
                startActivity(intent);
            }
        });

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar ab = getSupportActionBar();
        ab.setDisplayShowTitleEnabled(false);
        // The up arrow arrives as android.R.id.home in onOptionsItemSelected.
        ab.setDisplayHomeAsUpEnabled(true);

        final Spinner spinner = (Spinner) findViewById(R.id.spinner);
        // The labels are register numbers; getRegisters also refills registerAccesses in the same
        // order.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(toolbar.getContext(), android.R.layout.simple_spinner_item, getRegisters());
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                registerAccess = registerAccesses.get(position);
                spinnerPosition = position;

                // The first page skips 0 rows, and a non-empty search is wrapped for a substring
                // match, so typing 12 passes "%12%"; an empty field passes null.
                receiptList = db.receiptDao().getBySkip(registerAccess.getRegisterId(), registerAccess.getContractId(), registerAccess.getDepartmentId(), registerAccess.getBusinessActionId(), 0, etSearch.getText().length() > 0 ? "%" + etSearch.getText().toString() + "%" : null);
                adapter = new ReceiptsListViewAdapter(receiptList, ReceiptListActivity.this);
                listView.setAdapter(adapter);
                offset = 0;

                // With no receipts the empty message shows and the load-more button is collapsed
                // to zero height.
                if (receiptList.size() == 0) {
                    tvNoneReceipt.setVisibility(View.VISIBLE);
                    btnLoadAnotherReceipt.getLayoutParams().height = 0;
                } else {
                    tvNoneReceipt.setVisibility(View.INVISIBLE);

                    // Fewer than 50 rows means the first page was not full, so there is nothing
                    // more to load; exactly 50 shows the 50dp button, even if no further receipts
                    // exist.
                    if (receiptList.size() < 50)
                        btnLoadAnotherReceipt.getLayoutParams().height = 0;
                    else
                        btnLoadAnotherReceipt.getLayoutParams().height = Methods.convertDpToPixels(ReceiptListActivity.this, 50);
                }
                // Runs after the button height change so the list is resized to the new row set.
                updateListViewHeight();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the search reloads the list through the watcher below.
                etSearch.setText("");
            }
        });
        // onCreate never queries receipts itself; the first load comes from onItemSelected for
        // this selection.
        spinner.setSelection(spinnerPosition);

        // Any text change, including the clear done by the cancel button, reloads from the first
        // page.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshListView();
            }
        });

        // Loads the next page of 50 receipts
        btnLoadAnotherReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Worked case: the first page holds 50 rows, a click sets offset to 50 and fetches
                // rows from 50 onward. If 30 come back the list holds 80, which is under 100, so
                // the button collapses; if 50 come back it holds 100 and the button stays.
                offset += 50;
                receiptList.addAll(db.receiptDao().getBySkip(registerAccess.getRegisterId(), registerAccess.getContractId(), registerAccess.getDepartmentId(), registerAccess.getBusinessActionId(), offset, etSearch.getText().length() > 0 ? "%" + etSearch.getText().toString() + "%" : null));
                adapter = new ReceiptsListViewAdapter(receiptList, ReceiptListActivity.this);
                listView.setAdapter(adapter);

                if (receiptList.size() < (offset + 50))
                    btnLoadAnotherReceipt.getLayoutParams().height = 0;
                else
                    btnLoadAnotherReceipt.getLayoutParams().height = Methods.convertDpToPixels(ReceiptListActivity.this, 50);
                updateListViewHeight();
            }
        });
    }

    /**
     * Opens a dialog only when the selected access has at least one receipt; otherwise it shows a
     * none-receipt toast. The dialog starts with today as both dates, and the two pickers can
     * replace them. Export passes the receipts between the two formatted dates to
     * Export.receiptByDate.
     */
    void exportByDate() {

        if (db.receiptDao().getAll(registerAccess.getRegisterId(), registerAccess.getContractId(), registerAccess.getDepartmentId(), registerAccess.getBusinessActionId()).size() > 0) {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            // set the custom layout
            alertDialogBuilder.setTitle(getString(R.string.export_by_date));
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View customView = layoutInflater.inflate(R.layout.dialog_export_by_date, null);
            alertDialogBuilder.setView(customView);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton(context.getString(R.string.export), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (dateFrom != null && dateTo != null) {
                        // Both bounds are converted with Methods.convertDateToString before the
                        // getByDate query, together with the access's four ids.
                        Export.receiptByDate(ReceiptListActivity.this, db.receiptDao().getByDate(Methods.convertDateToString(dateFrom), Methods.convertDateToString(dateTo), registerAccess.getRegisterId(), registerAccess.getContractId(), registerAccess.getDepartmentId(), registerAccess.getBusinessActionId()));
                    }
                    else if (dateFrom != null)
                        Methods.showToast(context, getString(R.string.no_date_to_export));
                    else
                        Methods.showToast(context, getString(R.string.no_date_from_export));
                }
            });
            alertDialogBuilder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Cancel clears both dates; reopening the dialog sets them to today again
                    // before it shows.
                    dateFrom = null;
                    dateTo = null;

                    dialog.cancel();
                }
            });
            alertDialogBuilder.create();

            final TextView tvFrom = (TextView) customView.findViewById(R.id.tv_from);
            final TextView tvTo = (TextView) customView.findViewById(R.id.tv_to);

            tvFrom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar calendar = Calendar.getInstance();
                    // The picker always opens on today's date, not on the date chosen before.
                    int year = calendar.get(calendar.YEAR);
                    int month = calendar.get(calendar.MONTH);
                    int day = calendar.get(calendar.DAY_OF_MONTH);

                    DatePickerDialog mDatePicker = new DatePickerDialog(ReceiptListActivity.this, new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {
                            Calendar calendar = Calendar.getInstance();
                            // Month is 0-based here as in Calendar; the time is forced to midnight
                            // so the range starts at the beginning of the chosen day.
                            calendar.set(selectedYear, selectedMonth, selectedDay, 0, 0 , 0);
                            dateFrom = calendar.getTime();

                            // The month gets +1 for display, so a selectedMonth of 0 is shown as
                            // 1, matching the d.M.yyyy text used for the defaults.
                            tvFrom.setText(selectedDay + "." + (selectedMonth + 1) + "." + selectedYear);
                        }
                    }, year, month, day);
                    mDatePicker.show();

                }
            });

            tvTo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(calendar.YEAR);
                    int month = calendar.get(calendar.MONTH);
                    int day = calendar.get(calendar.DAY_OF_MONTH);

                    DatePickerDialog mDatePicker = new DatePickerDialog(ReceiptListActivity.this, new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {
                            Calendar calendar = Calendar.getInstance();
                            // The end is set to 23:59:59 so receipts from any time on the chosen
                            // end day fall inside the range.
                            calendar.set(selectedYear, selectedMonth, selectedDay, 23, 59, 59);
                            dateTo = calendar.getTime();

                            tvTo.setText(selectedDay + "." + (selectedMonth + 1) + "." + selectedYear);
                        }
                    }, year, month, day);
                    mDatePicker.show();
                }
            });

            // Defaults run before the dialog shows: today from 00:00:00 to 23:59:59, adjusted on
            // the Date taken from a fresh Calendar.
            Calendar c = Calendar.getInstance();
            dateFrom = c.getTime();
            dateFrom.setHours(0);
            dateFrom.setMinutes(0);
            dateFrom.setSeconds(0);

            c = Calendar.getInstance();
            dateTo = c.getTime();
            dateTo.setHours(23);
            dateTo.setMinutes(59);
            dateTo.setSeconds(59);

            // The d.M.yyyy pattern writes no leading zeros, the same form the picker callbacks put
            // in the text views.
            SimpleDateFormat sdf = new SimpleDateFormat("d.M.yyyy");
            sDateFrom = sdf.format(dateFrom);
            sDateTo = sdf.format(dateTo);

            tvFrom.setText(sDateFrom);
            tvTo.setText(sDateTo);

            alertDialogBuilder.show();
        }
        else
            Methods.showToast(context, context.getString(R.string.none_receipt));
    }

    /**
     * Posts its work to the UI thread because the delete-exported worker thread calls it as well
     * as the text watcher. It also releases the orientation lock set by export-last.
     */
    public void refreshListView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);

                offset = 0;
                // The old list object is emptied before receiptList points to the new query
                // result, and the adapter is then rebuilt over the new list.
                receiptList.clear();
                receiptList = db.receiptDao().getBySkip(registerAccess.getRegisterId(), registerAccess.getContractId(), registerAccess.getDepartmentId(), registerAccess.getBusinessActionId(), 0, etSearch.getText().length() > 0 ? "%" + etSearch.getText().toString() + "%" : null);

                if (receiptList.size() == 0) {
                    tvNoneReceipt.setVisibility(View.VISIBLE);
                    btnLoadAnotherReceipt.getLayoutParams().height = 0;
                }
                else {
                    tvNoneReceipt.setVisibility(View.INVISIBLE);

                    // Same button rule as the spinner handler: a first page under 50 rows hides
                    // the button.
                    if (receiptList.size() < 50)
                        btnLoadAnotherReceipt.getLayoutParams().height = 0;
                    else
                        btnLoadAnotherReceipt.getLayoutParams().height = Methods.convertDpToPixels(ReceiptListActivity.this, 50);
                }

                adapter = new ReceiptsListViewAdapter(receiptList, ReceiptListActivity.this);
                listView.setAdapter(adapter);
                updateListViewHeight();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_receipt_list, menu);
        // The three export and delete actions appear only when Variables.user.isEOL() returns
        // true.
        menu.findItem(R.id.action_export_by_date).setVisible(Variables.user.isEOL());
        menu.findItem(R.id.action_export_last).setVisible(Variables.user.isEOL());
        menu.findItem(R.id.action_delete_exported).setVisible(Variables.user.isEOL());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // finish() follows the back handling so the activity is closed from the home arrow
                // as well.
                onBackPressed();
                finish();
                return true;
            case R.id.action_export_by_date:
                exportByDate();
                return true;
            case R.id.action_export_last:
                // Lock the current orientation while exporting
                if (getResources().getConfiguration().orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                else
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                // The not-exported receipts of the selected access are queried twice, once for the
                // emptiness check and once to pass to Export.notExportedReceipt.
                if (db.receiptDao().getNotExport(false, registerAccess.getRegisterId(), registerAccess.getContractId(), registerAccess.getDepartmentId(), registerAccess.getBusinessActionId()).size() > 0)
                    Export.notExportedReceipt(this, db.receiptDao().getNotExport(false, registerAccess.getRegisterId(), registerAccess.getContractId(), registerAccess.getDepartmentId(), registerAccess.getBusinessActionId()), true, false);
                else {
                    // No export runs in this branch, so the orientation lock set above is released
                    // here before the info dialog.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);

                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                    builder.setTitle("Informace");
                    builder.setMessage("Všechny účtenky byly exportované");
                    builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.create();
                    builder.show();
                }
                return true;
            case R.id.action_delete_exported:
                // A non-cancelable progress dialog stays up while the worker thread deletes.
                final ProgressDialog progress = ProgressDialog.show(this, "", "Mazání exportovaných účtenek", true, false);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Asks Questions for the numbers of exported receipts, using the selected
                        // register's number and the agenda id of the user's access. Each local
                        // receipt found by number is deleted; numbers with no local receipt are
                        // skipped.
                        List<String> exportedReceipts = Questions.getListOfExportedReceipts(ReceiptListActivity.this, db.registerDao().getRegister(registerAccess.getRegisterId()).getNumber(), db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId());

                        for (String receiptNumber : exportedReceipts) {
                            Receipt r = db.receiptDao().getByNumber(receiptNumber);
                            if (r != null)
                                db.receiptDao().delete(r);
                        }

                        // refreshListView posts itself to the UI thread, so calling it from this
                        // worker thread is how the list gets reloaded after the deletes.
                        refreshListView();
                        progress.dismiss();
                    }
                }).start();

                return true;
            case R.id.action_repeat_registry:
                // Retries registration of sales for the currently selected access.
                new RetryRegisterSalesTask(this, registerAccess, false).execute("");
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Sets SaleActivity.onBack before the normal back handling, so every way of leaving
        // through onBackPressed sets it.
        SaleActivity.onBack = true;
        super.onBackPressed();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // On returning to this screen, reloads the first page for the current access and search,
        // restarting paging at offset 0.
        offset = 0;
        receiptList = db.receiptDao().getBySkip(registerAccess.getRegisterId(), registerAccess.getContractId(), registerAccess.getDepartmentId(), registerAccess.getBusinessActionId(), 0, etSearch.getText().length() > 0 ? "%" + etSearch.getText().toString() + "%" : null);
        adapter = new ReceiptsListViewAdapter(receiptList, this);
        listView.setAdapter(adapter);
        // Same rule as the first-page loads: under 50 rows collapses the button, otherwise it is
        // 50dp tall.
        btnLoadAnotherReceipt.getLayoutParams().height = receiptList.size() < 50 ? 0 : Methods.convertDpToPixels(this, 50);
        updateListViewHeight();

        // When SaleActivity.setTable is set, this screen is left right after reloading, through
        // onBackPressed, which also sets SaleActivity.onBack.
        if (SaleActivity.setTable != null)
            onBackPressed();
    }

    /**
     * Reloads registerAccesses for the user and the agenda of the user's access, and looks up one
     * register per access to get its number as the label. List order is kept, so label i belongs
     * to registerAccesses.get(i).
     */
    private ArrayList<String> getRegisters() {
        ArrayList<String> list = new ArrayList<String>();
        registerAccesses = db.registerAccessDao().getAll(Variables.user.getId(), db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId());
        for (RegisterAccess r : registerAccesses)
            list.add(db.registerDao().getRegister(r.getRegisterId()).getNumber());
        return list;
    }

    /**
     * Sets the ListView's height to the sum of all its rows, so every loaded receipt shows without
     * the list scrolling itself.
     */
    void updateListViewHeight() {

        int myListViewHeight = 0;

        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            // Passing 0 for both specs measures each row with an unspecified size, so it reports
            // its natural height.
            listItem.measure(0, 0);
            myListViewHeight += listItem.getMeasuredHeight();
        }

        // Change ListView height
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count minus one; for example, three rows of 100px
        // with a 2px divider give 300 + 4 = 304px.
        params.height = myListViewHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
}
