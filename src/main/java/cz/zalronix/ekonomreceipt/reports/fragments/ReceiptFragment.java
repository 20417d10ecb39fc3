/*
 * Shows receipts and a grand total labelled "Celkem:", prints the report, and can export the
 * receipts afterwards. setAdapter shows one given receipt list. setAllAdapter queries each
 * register access over a date range and builds a header per register with that register's sum,
 * followed by its receipts unless onlyTotal is set. Both fill methods store receiptList,
 * totalPrice and onlyTotal, and setAllAdapter also stores customEntities. The print button reads
 * these according to ReportActivity.spinnerPosition, so a fill method must run before printing.
 */
package cz.zalronix.ekonomreceipt.reports.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Receipt;
import cz.zalronix.ekonomreceipt.database.entities.Register;
import cz.zalronix.ekonomreceipt.database.entities.RegisterAccess;
import cz.zalronix.ekonomreceipt.ekonomOnline.Export;
import cz.zalronix.ekonomreceipt.other.Methods;
import cz.zalronix.ekonomreceipt.printer.PrintBuilder;
import cz.zalronix.ekonomreceipt.printer.printers.BluetoothPrinter;
import cz.zalronix.ekonomreceipt.printer.printers.WifiPrinter;
import cz.zalronix.ekonomreceipt.reports.CustomEntity;
import cz.zalronix.ekonomreceipt.reports.ReportActivity;
import cz.zalronix.ekonomreceipt.reports.adapters.ReceiptReportAdapter;
import cz.zalronix.ekonomreceipt.reports.adapters.ReceiptReportAdapterExtended;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ReceiptFragment extends Fragment {

    Button btnPrint;
    ListView listView;
    TextView tvTotal;
    TextView tvNoItem;
    /**
     * Rows from setAllAdapter, printed when the spinner is at 0. It stays null until that method
     * runs.
     */
    List<CustomEntity> customEntities;
    List<Receipt> receiptList;
    /**
     * Grand total of every receipt loaded by the last fill call. Both fill methods reset it to
     * zero first.
     */
    double totalPrice = 0;
    /**
     * When true, setAdapter hides the list and setAllAdapter adds only register headers. The flag
     * is also passed to the day report printout.
     */
    boolean onlyTotal;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_receipt_report, container, false);

        btnPrint = v.findViewById(R.id.btn_print);
        listView = v.findViewById(R.id.list_view);
        tvTotal = v.findViewById(R.id.tv_total);
        tvNoItem = v.findViewById(R.id.tv_no_item);

        btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String data = "";
                if(ReportActivity.spinnerPosition == 0){
                    data = new PrintBuilder(getActivity().getApplicationContext()).createCustomReport(customEntities, false);
                } else {
                    // Any spinner position other than 0 prints the plain receipt list with the
                    // stored total and onlyTotal flag.
                    data = new PrintBuilder(getActivity().getApplicationContext()).createReportReceiptDay(receiptList, totalPrice, onlyTotal);
                }

                SharedPreferences preferences = getActivity().getSharedPreferences("ERE.Setting.Printer", Context.MODE_PRIVATE);
                boolean wifi = preferences.getBoolean("WIFI", false);
                if(wifi){
                    new WifiPrinter(getActivity()).print(data);
                } else {
                    BluetoothPrinter.print(data);
                }

                // After printing, receipts are exported when enabled: the shown ones, for "Vše"
                // those of every register.
                preferences = getActivity().getSharedPreferences("ERE.Setting.Other", Context.MODE_PRIVATE);
                // If the setting was never saved it defaults to false, so no export happens.
                boolean send = preferences.getBoolean("SEND_RECEIPTS_REPORT", false);

                if(send){
                    Export.receiptByDate(getActivity(), receiptList);
                }
            }
        });

        return v;
    }


    public void setAdapter(List<Receipt> receipts, boolean onlyTotal) {
        this.onlyTotal = onlyTotal;
        // Reset first, so calling setAdapter again does not add to the previous total.
        totalPrice = 0;
        for(Receipt receipt : receipts){
            totalPrice += receipt.getTotalPriceWithVat();
        }

        this.receiptList = receipts;

        tvNoItem.setVisibility(receipts.size() > 0 ? View.INVISIBLE : View.VISIBLE);
        // With onlyTotal the list stays hidden even when there are receipts, leaving only the
        // total text visible.
        listView.setVisibility(onlyTotal ? View.INVISIBLE : receipts.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        tvTotal.setVisibility(receipts.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        ReceiptReportAdapter adapter = new ReceiptReportAdapter(getActivity(), receipts);
        listView.setAdapter(adapter);
        tvTotal.setText("Celkem: " + String.format(Locale.getDefault(), "%.2f", totalPrice));
    }

    /**
     * Runs one receipt query per access on the calling thread and looks each register up by id. It
     * collects every fetched receipt into receiptList, which is what the print path and export
     * use.
     */
    public void setAllAdapter(List<RegisterAccess> registerAccess, Date dateFrom, Date dateTo, boolean onlyTotal) {
        totalPrice = 0;
        List<CustomEntity> entities = new ArrayList<>();
        // A fresh list, so receipts from an earlier call are neither printed nor exported again.
        receiptList = new ArrayList<>();
        Log.e("Time", "SetAllAdapter - receipts");
        AppDatabase db = AppDatabase.getAppDatabase(getActivity());
        for(RegisterAccess access : registerAccess){

            List<Receipt> receipts = db.receiptDao().getByDate(Methods.convertDateToString(dateFrom),
                    Methods.convertDateToString(dateTo),
                    access.getRegisterId(), access.getContractId(),
                    access.getDepartmentId(), access.getBusinessActionId());

            Log.e("Time", db.registerDao().getRegister(access.getRegisterId()).getNumber() + ": " + receipts.size());
            receiptList.addAll(receipts);

            // This local shadows the field inside the loop. It holds one register's sum for its
            // header, while this.totalPrice below builds the grand total.
            double totalPrice = 0;
            for(Receipt receipt : receipts){
                totalPrice += receipt.getTotalPriceWithVat();
            }

            Register register = db.registerDao().getRegister(access.getRegisterId());
            // A header is added even for a register with no receipts, and its sum is 0.
            entities.add(new CustomEntity(register.getNumber(), totalPrice, true));
            for(Receipt r : receipts){
                this.totalPrice += r.getTotalPriceWithVat();
                if(!onlyTotal)
                    entities.add(new CustomEntity(r.getNumber(), r.getTotalPriceWithVat(), false));
            }
        }
        // drop trailing headers of registers without receipts
        if(!onlyTotal){
            // Only trailing headers are removed. [H1, r, H2, H3] becomes [H1, r], while an empty
            // register's header in the middle stays. With onlyTotal every header is kept, since
            // the headers are the whole report.
            while (entities.size() > 0){
                CustomEntity entity = entities.get(entities.size() - 1);
                if(entity.isHeader()){
                    entities.remove(entities.size() - 1);
                } else {
                    break;
                }
            }
        }

        Log.e("Time", "Custom Entities: " + entities.size());
        // Visibility depends on the row count, so in onlyTotal mode the headers keep the list
        // shown.
        tvNoItem.setVisibility(entities.size() > 0 ? View.INVISIBLE : View.VISIBLE);
        listView.setVisibility(entities.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        tvTotal.setVisibility(entities.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        ReceiptReportAdapterExtended adapter = new ReceiptReportAdapterExtended(getActivity(), entities);
        this.customEntities = entities;
        listView.setAdapter(adapter);
        // Outside the loop totalPrice refers to the field again, so this shows the grand total
        // across all registers.
        tvTotal.setText("Celkem: " + String.format(Locale.getDefault(), "%.2f", totalPrice));
    }
}
