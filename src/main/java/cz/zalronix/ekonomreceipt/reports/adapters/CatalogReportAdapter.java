/*
 * Shows each PriceItem as a category_row line, with its name as the title and its favorite number
 * as the subtitle. Names longer than 15 characters are cut short. getCount and getView both read
 * the list reference stored here.
 */
package cz.zalronix.ekonomreceipt.reports.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.entities.PriceItem;

import java.util.List;

public class CatalogReportAdapter extends ArrayAdapter<PriceItem> {
    private List<PriceItem> list;
    private Context context;

    public CatalogReportAdapter(Context context, List<PriceItem> list) {
        super(context, R.layout.payment_row, list);
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Reads the stored list rather than the superclass copy, so the row count always matches
        // what getView indexes.
        return list.size();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v;
        // A recycled row is reused as is, so inflation only happens when the ListView has no view
        // to hand back.
        if (convertView == null){
            v = inflater.inflate(R.layout.category_row, null);
        } else {
            v = convertView;
        }
        TextView tvTitle = v.findViewById(R.id.tv_name);
        TextView tvSubtitle = v.findViewById(R.id.tv_quantity);

        PriceItem item = list.get(position);

        // A 20-character name shows its first 15 characters followed by "...", 18 characters in
        // all. A name of exactly 15 characters is shown whole.
        if(item.getName().length() > 15){
            tvTitle.setText(item.getName().substring(0, 15) + "...");
        } else {
            tvTitle.setText(item.getName());
        }

        // The number is turned into text first, so setText never treats a numeric value as a
        // string resource id.
        tvSubtitle.setText(String.valueOf(item.getFavoriteNumber()));

        return v;
    }
}
