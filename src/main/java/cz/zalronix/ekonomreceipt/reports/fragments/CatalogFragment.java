/*
 * Shows products sold, ranked by total quantity, and prints the shown report. There are two fill
 * paths. setAdapter merges the items of a given receipt list into a ranked list. setAllAdapter
 * queries each register access over a date range, ranks each register's products, then groups the
 * rows by product name under a header holding the summed quantity. The print button picks which
 * stored result to print from ReportActivity.spinnerPosition, so the matching fill method must
 * have run first. Output goes to the Wi-Fi or Bluetooth printer according to the "WIFI" setting.
 * Both fill methods touch the views, so they need onCreateView to have run.
 */
package cz.zalronix.ekonomreceipt.reports.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.PriceItem;
import cz.zalronix.ekonomreceipt.database.entities.Receipt;
import cz.zalronix.ekonomreceipt.database.entities.ReceiptItem;
import cz.zalronix.ekonomreceipt.database.entities.Register;
import cz.zalronix.ekonomreceipt.database.entities.RegisterAccess;
import cz.zalronix.ekonomreceipt.other.Methods;
import cz.zalronix.ekonomreceipt.printer.PrintBuilder;
import cz.zalronix.ekonomreceipt.printer.printers.BluetoothPrinter;
import cz.zalronix.ekonomreceipt.printer.printers.WifiPrinter;
import cz.zalronix.ekonomreceipt.reports.CustomEntity;
import cz.zalronix.ekonomreceipt.reports.ReportActivity;
import cz.zalronix.ekonomreceipt.reports.adapters.CatalogReportAdapter;
import cz.zalronix.ekonomreceipt.reports.adapters.CatalogReportAdapterExtended;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CatalogFragment extends Fragment {

    /**
     * Ranked list from the last setAdapter call, printed when the spinner is not at 0. It starts
     * empty rather than null.
     */
    List<PriceItem> priceItemList = new ArrayList<>();
    ListView listView;
    Button btnPrint;
    TextView tvNoItem;
    /**
     * Grouped rows from the last setAllAdapter call, printed when the spinner is at 0. It stays
     * null until setAllAdapter runs.
     */
    List<CustomEntity> customEntities;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_catalog_report, container, false);
        btnPrint = v.findViewById(R.id.btn_print);
        listView = v.findViewById(R.id.list_view);
        tvNoItem = v.findViewById(R.id.tv_no_item);

        btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String data = "";
                // Position 0 prints the grouped rows with createCustomReport, and any other
                // position prints the ranked list with createProductsReport.
                if(ReportActivity.spinnerPosition == 0){
                    data = new PrintBuilder(getActivity().getApplicationContext()).createCustomReport(customEntities, true);
                } else {
                    data = new PrintBuilder(getActivity().getApplicationContext()).createProductsReport(priceItemList);
                }

                SharedPreferences preferences = getActivity().getSharedPreferences("ERE.Setting.Printer", Context.MODE_PRIVATE);
                // If the setting was never saved it defaults to false, so printing goes to
                // Bluetooth.
                boolean wifi = preferences.getBoolean("WIFI", false);

                if(wifi){
                    new WifiPrinter(getActivity()).print(data);
                } else {
                    BluetoothPrinter.print(data);
                }
            }
        });

        return v;
    }

    /**
     * Merges receipt items by key into PriceItems, summing absolute quantities. Items with
     * quantities 2 and -1 under one key count 3, not 1. The merged list is then ranked, shown and
     * stored for printing.
     */
    public void setAdapter(List<Receipt> receipts) {
        List<PriceItem> priceItems = new ArrayList<>();
        List<PriceItem> finalList = new ArrayList<>();
        for(Receipt r : receipts){
            for(ReceiptItem item : r.getItems()){
                boolean contain = false;
                for(PriceItem item1 : priceItems){
                    // Keys in priceItems stay unique because an entry is added only when no key
                    // matched. So at most one entry is updated per receipt item.
                    if(item.getKey().equals(item1.getKey())){
                        item1.setFavoriteNumber(item1.getFavoriteNumber() + Math.abs(item.getQuantity()));
                        contain = true;
                    }
                }
                if(!contain){
                    PriceItem item2 = new PriceItem();
                    item2.setKey(item.getKey());
                    item2.setName(item.getName());
                    item2.setFavoriteNumber(Math.abs(item.getQuantity()));
                    priceItems.add(item2);
                }
            }
        }

        // order by sold quantity, highest first
        while (priceItems.size() > 0){
            // This is a selection sort. Each pass picks the largest count, and the strict < keeps
            // the earlier entry on ties. That entry is copied to finalList and removed. Counts [3,
            // 5, 5] come out as the 5 at index 1, then the other 5, then 3.
            PriceItem item = priceItems.get(0);
            for(int i = 1; i < priceItems.size(); i++ ){
                PriceItem item1 = priceItems.get(i);
                if(item.getFavoriteNumber() < item1.getFavoriteNumber()){
                    item = item1;
                }
            }
            finalList.add(createPriceItem(item));
            priceItems.remove(item);
        }

        // With no items, the list is hidden and the no-item text is shown instead.
        listView.setVisibility(finalList.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        tvNoItem.setVisibility(finalList.size() > 0 ? View.INVISIBLE : View.VISIBLE);
        CatalogReportAdapter adapter = new CatalogReportAdapter(getActivity(), finalList);
        // Stored so the print button prints exactly the rows on screen.
        priceItemList = finalList;
        listView.setAdapter(adapter);

    }

    public void setAllAdapter(List<RegisterAccess> registerAccess, Date dateFrom, Date dateTo) {
        List<PriceItem> priceItems = new ArrayList<>();
        List<CustomEntity> finalList = new ArrayList<>();
        List<CustomEntity> customEntities = new ArrayList<>();
        AppDatabase db = AppDatabase.getAppDatabase(getActivity());
        // priceItems is declared outside this loop, but the ranking loop below drains it. Each
        // access therefore starts with empty counts, and every row counts one register only.
        for(RegisterAccess access : registerAccess){

            // The query filters by date range and by this access's register, contract, department
            // and business action ids. It runs on the calling thread.
            List<Receipt> receipts = db.receiptDao().getByDate(Methods.convertDateToString(dateFrom),
                    Methods.convertDateToString(dateTo),
                    access.getRegisterId(), access.getContractId(),
                    access.getDepartmentId(), access.getBusinessActionId());

            for(Receipt r : receipts){
                for(ReceiptItem item : r.getItems()){
                    boolean contain = false;
                    for(PriceItem item1 : priceItems){
                        if(item.getKey().equals(item1.getKey())){
                            // Same absolute-value summing as setAdapter, so negative quantities
                            // add to the count instead of cancelling it.
                            item1.setFavoriteNumber(item1.getFavoriteNumber() + (item.getQuantity() >= 0 ? item.getQuantity() : -item.getQuantity()));
                            contain = true;
                        }
                    }
                    if(!contain){
                        PriceItem item2 = new PriceItem();
                        item2.setKey(item.getKey());
                        item2.setName(item.getName());
                        item2.setFavoriteNumber(Math.abs(item.getQuantity()));
                        priceItems.add(item2);
                    }
                }
            }

            // order by sold quantity, highest first
            while (priceItems.size() > 0){
                PriceItem item = priceItems.get(0);
                for(int i = 1; i < priceItems.size(); i++ ){
                    PriceItem item1 = priceItems.get(i);
                    if(item.getFavoriteNumber() < item1.getFavoriteNumber()){
                        item = item1;
                    }
                }
                Register register = db.registerDao().getRegister(access.getRegisterId());
                CustomEntity entity = new CustomEntity(register.getNumber(), item.getFavoriteNumber(), false, item.getName());
                customEntities.add(entity);
                priceItems.remove(item);
            }
        }

        // group entries by product name, each group headed by its total
        while (customEntities.size() > 0){
            // Takes the first remaining row and pulls every row with the same product name into
            // its group. Grouping matches names, not keys. Groups appear in the order their first
            // row was produced.
            CustomEntity customEntity = customEntities.get(0);
            List<CustomEntity> entities = new ArrayList<>();
            entities.add(customEntity);
            customEntities.remove(0);
            for(int i = 0; i < customEntities.size(); i++){
                CustomEntity customEntity1 = customEntities.get(i);
                if(customEntity1.getSubTitle().equals(customEntity.getSubTitle())){
                    entities.add(new CustomEntity(customEntity1.getTitle(), customEntity1.getNumber(), customEntity1.isHeader(), customEntity1.getSubTitle()));
                    customEntities.remove(customEntity1);
                    // Removing shifts the next row into slot i. Stepping back makes the loop check
                    // that row instead of skipping it.
                    i--;
                }
            }
            double total = 0;
            for(CustomEntity entity : entities){
                total += entity.getNumber();
            }
            // The header uses the product name as its title and the summed quantity as its number.
            // For example, register R1 sold 3 coffees and R2 sold 2. That gives a header "coffee"
            // with 5, followed by the R1 row with 3 and the R2 row with 2.
            finalList.add(new CustomEntity(customEntity.getSubTitle(), total, true));
            finalList.addAll(entities);
        }

        listView.setVisibility(finalList.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        tvNoItem.setVisibility(finalList.size() > 0 ? View.INVISIBLE : View.VISIBLE);
        // The header flag drives the row colours in this adapter, setting group totals apart from
        // their per-register rows.
        CatalogReportAdapterExtended adapter = new CatalogReportAdapterExtended(getActivity(), finalList);
        this.customEntities = finalList;
        listView.setAdapter(adapter);
    }

    /**
     * Returns a new PriceItem carrying only the key, name and count of the given one.
     */
    PriceItem createPriceItem(PriceItem item){
        PriceItem newItem = new PriceItem();
        newItem.setKey(item.getKey());
        newItem.setName(item.getName());
        newItem.setFavoriteNumber(item.getFavoriteNumber());

        return newItem;
    }
}
