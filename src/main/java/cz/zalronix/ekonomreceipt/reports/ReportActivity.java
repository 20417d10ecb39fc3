/*
 * Shows a daily sales report in two pager tabs, receipts at position 0 and goods at position 1,
 * with a toolbar spinner listing "Vše" followed by the register number of each register access the
 * current user has. Each spinner selection recomputes the report window from the stored TIME_FROM
 * and TIME_TO settings. It then gives both fragments either the whole access list with the window,
 * or receipts queried for the one chosen register. The options menu toggles onlyNumber and
 * refreshes only the receipt fragment. The fragment references are set by the pager adapter, and
 * the spinner and menu handlers call into them, so both pages must have been attached before a
 * selection arrives.
 */
package cz.zalronix.ekonomreceipt.reports;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.SlidingTabLayout;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.RegisterAccess;
import cz.zalronix.ekonomreceipt.other.Methods;
import cz.zalronix.ekonomreceipt.other.Variables;
import cz.zalronix.ekonomreceipt.reports.fragments.CatalogFragment;
import cz.zalronix.ekonomreceipt.reports.fragments.ReceiptFragment;
import cz.zalronix.ekonomreceipt.sale.SaleActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ReportActivity extends AppCompatActivity {

    AppDatabase db;

    /**
     * Static and set only when a single register is chosen; picking "Vše" leaves the previous
     * value in place.
     */
    public static RegisterAccess registerAccess;
    /**
     * 0 means "Vše"; any n above 0 maps to registerAccesses.get(n - 1).
     */
    public static int spinnerPosition;

    /**
     * Bounds of the report window as computed by getTimeForReport.
     */
    public static Date dateFrom, dateTo;

    String sReceipts;
    String sPriceItems;

    String[] Titles; // This will Store the Titles of the Tabs which are Going to be passed when ViewPagerAdapter is created
    int numbOfTabs = 2; //This will Store the Number of Tabs

    ViewPager pager;
    ReportActivity.ViewPagerAdapter adapter;

    /**
     * Filled by getRegisters in the same order as the spinner entries after "Vše".
     */
    List<RegisterAccess> registerAccesses;

    int state = 0;
    /**
     * Set from the checkable menu item and passed to the receipt fragment on every refresh.
     */
    public boolean onlyNumber;
    SlidingTabLayout tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_report);

        getTimeForReport();

        spinnerPosition = 0;

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_left_white_24dp);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The database must be set before getRegisters runs below, because that method queries it.
        db = AppDatabase.getAppDatabase(this);

        sReceipts = "Účtenky";
        sPriceItems = "Zboží";

        // The order must match getItem, where position 0 is the receipt fragment and position 1 is
        // the catalog fragment.
        Titles = new String[]{sReceipts, sPriceItems};

        adapter = new ReportActivity.ViewPagerAdapter(getSupportFragmentManager(), Titles, numbOfTabs);

        pager = findViewById(R.id.pager);
        pager.setAdapter(adapter);

        tabs = findViewById(R.id.tabs);
        tabs.setDistributeEvenly(true);
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(android.R.color.white);
            }
        });
        tabs.setViewPager(pager);

        final Spinner spinner = findViewById(R.id.spinner);

        final ArrayAdapter<String> spinnerArrayAdapter =
                new ArrayAdapter<>(toolbar.getContext(), android.R.layout.simple_spinner_item, getRegisters());

        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(spinnerArrayAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                Log.e("Time", "Access - " + adapterView.getItemAtPosition(position));
                // The window is recomputed on each selection, so it follows the current clock
                // rather than the moment the screen opened.
                getTimeForReport();
                spinnerPosition = position;
                // With "Vše" the fragments receive the full access list and the window, and they
                // gather the data themselves.
                if (position == 0) {
                    // catalogFragment and receiptFragment are the instances last attached by
                    // ViewPagerAdapter.instantiateItem.
                    catalogFragment.setAllAdapter(registerAccesses, dateFrom, dateTo);
                    receiptFragment.setAllAdapter(registerAccesses, dateFrom, dateTo, onlyNumber);
                } else {
                    // The offset skips the "Vše" entry, so spinner position 2 picks
                    // registerAccesses.get(1).
                    registerAccess = registerAccesses.get(position - 1);
                    // The same query runs twice, so each fragment gets its own result list.
                    catalogFragment.setAdapter(db.receiptDao().getByDate(Methods.convertDateToString(dateFrom),
                            Methods.convertDateToString(dateTo),
                            registerAccess.getRegisterId(), registerAccess.getContractId(), registerAccess.getDepartmentId(), registerAccess.getBusinessActionId()));
                    receiptFragment.setAdapter(db.receiptDao().getByDate(Methods.convertDateToString(dateFrom),
                            Methods.convertDateToString(dateTo),
                            registerAccess.getRegisterId(), registerAccess.getContractId(), registerAccess.getDepartmentId(), registerAccess.getBusinessActionId()), onlyNumber);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinner.setSelection(spinnerPosition);
    }

    @Override
    public void onBackPressed() {
        SaleActivity.onBack = true;
        Intent intent = new Intent(ReportActivity.this, SaleActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_reports, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_only_price) {
            // The checked state is flipped by hand and then read back into onlyNumber.
            item.setChecked(!item.isChecked());
            onlyNumber = item.isChecked();
            // This uses the same branch as the spinner; in the single-register case it reuses the
            // registerAccess saved by the last selection.
            if (spinnerPosition == 0) {
                receiptFragment.setAllAdapter(registerAccesses, dateFrom, dateTo, onlyNumber);
            } else {
                receiptFragment.setAdapter(db.receiptDao().getByDate(Methods.convertDateToString(dateFrom),
                        Methods.convertDateToString(dateTo),
                        registerAccess.getRegisterId(), registerAccess.getContractId(), registerAccess.getDepartmentId(), registerAccess.getBusinessActionId()), onlyNumber);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    //Create an Adapter for the View Pager
    class ViewPagerAdapter extends FragmentStatePagerAdapter {

        CharSequence Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when ViewPagerAdapter is created
        int NumbOfTabs; // Store the number of tabs, this will also be passed when the ViewPagerAdapter is created

        //Build a Constructor and assign the variables
        ViewPagerAdapter(FragmentManager fragmentManager, CharSequence[] mTitles, int mNumbOfTabsNumb) {
            super(fragmentManager);
            this.Titles = mTitles;
            this.NumbOfTabs = mNumbOfTabsNumb;
        }

        @Override
        public Fragment getItem(int position) {
            state = position;
            switch (position) {
                case 0:
                    // A fresh fragment is created and remembered here; pages restored from state
                    // reach the field through instantiateItem instead.
                    receiptFragment = new ReceiptFragment();
                    return receiptFragment;
                case 1:
                    catalogFragment = new CatalogFragment();
                    return catalogFragment;
                default:
                    // With NumbOfTabs at 2, positions beyond 1 are not requested.
                    return null;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Restored fragments do not pass through getItem, so the fields are taken from here.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) receiptFragment = (ReceiptFragment) fragment;
            else if (position == 1) catalogFragment = (CatalogFragment) fragment;
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return Titles[position];
        }

        // This method return the number of tabs for the tabs Strip
        @Override
        public int getCount() {
            return NumbOfTabs;
        }
    }

    private ArrayList<String> getRegisters() {
        ArrayList<String> result = new ArrayList<>();

        // Accesses are filtered by the current user's id and by the agenda of that user's access,
        // so Variables.user must already be set.
        registerAccesses = db.registerAccessDao().getAll(Variables.user.getId(), db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId());

        //Přidá první prvek.
        result.add("Vše");

        for (RegisterAccess registerAccess : registerAccesses) {
            // One register lookup per access, only to show its number in the spinner.
            result.add(db.registerDao().getRegister(registerAccess.getRegisterId()).getNumber());
        }

        return result;
    }

    ReceiptFragment receiptFragment;
    CatalogFragment catalogFragment;

    void getTimeForReport() {
        Date todayTime = Calendar.getInstance().getTime();
        // Both times are expected as "HH:MM" and default to "00:00"; each part goes through
        // Integer.parseInt.
        String sFrom = getSharedPreferences("ERE.Setting.Other", Context.MODE_PRIVATE).getString("TIME_FROM", "00:00");
        String sTo = getSharedPreferences("ERE.Setting.Other", Context.MODE_PRIVATE).getString("TIME_TO", "00:00");
        Calendar cal = Calendar.getInstance();
        cal.setTime(todayTime);
        cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(sFrom.split(":")[0]));
        cal.set(Calendar.MINUTE, Integer.parseInt(sFrom.split(":")[1]));
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        dateFrom = cal.getTime();
        cal = Calendar.getInstance();
        cal.setTime(todayTime);
        cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(sTo.split(":")[0]));
        cal.set(Calendar.MINUTE, Integer.parseInt(sTo.split(":")[1]));
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        dateTo = cal.getTime();

        Log.e("Time", "!dateTo.after(dateFrom) = " + (!dateTo.after(dateFrom)));
        // When the end time is not after the start time, the window crosses midnight. With
        // 22:00–06:00 at 23:30 the start has passed, so the end moves to tomorrow's 06:00. At
        // 03:00 the start is still ahead, so it moves back to yesterday's 22:00. With both
        // defaults at "00:00" the end equals the start, and the window becomes midnight to the
        // next midnight.
        if (!dateTo.after(dateFrom)) {
            //DateTo je menší než DateFrom
            if (!dateFrom.after(todayTime)) {
                //Jsme v intervalu
                //Přičte k DateTo 1 den
                dateTo = changeDay(dateTo, true);
            } else {
                //Odečte 1 den od DateFrom
                dateFrom = changeDay(dateFrom, false);
            }
        } else {
            // The same-day window has not started yet, so both ends move back one day. For
            // example, 08:00–16:00 at 07:00 becomes yesterday's 08:00–16:00.
            if (todayTime.before(dateFrom)) {
                dateFrom = changeDay(dateFrom, false);
                dateTo = changeDay(dateTo, false);
            }
        }

        Log.e("Time", "Od: " + dateFrom.toString() + ", do: " + dateTo.toString());
    }

    /**
     * Moves the date one calendar day forward or back and keeps the time of day.
     */
    Date changeDay(Date date, boolean isAdd) {
        Date result;
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        if (isAdd) cal.add(Calendar.DAY_OF_MONTH, 1);
        else cal.add(Calendar.DAY_OF_MONTH, -1);
        result = cal.getTime();
        return result;
    }
}
