/*
 * Lists Receipt rows in category_row, with the receipt number as the title and its total with VAT
 * as the subtitle. The total is formatted to two decimals. getCount and getView both read the
 * stored list.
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
import cz.zalronix.ekonomreceipt.database.entities.Receipt;

import java.util.List;
import java.util.Locale;

public class ReceiptReportAdapter extends ArrayAdapter<Receipt> {
    private List<Receipt> list;
    private Context context;

    public ReceiptReportAdapter(Context context, List<Receipt> list) {
        super(context, R.layout.payment_row, list);
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v;
        // Only a null convertView triggers inflation; any recycled row is refilled in place.
        if (convertView == null){
            v = inflater.inflate(R.layout.category_row, null);
        } else {
            v = convertView;
        }
        TextView tvTitle = v.findViewById(R.id.tv_name);
        TextView tvSubtitle = v.findViewById(R.id.tv_quantity);

        Receipt item = list.get(position);
        tvTitle.setText(item.getNumber());
        // The default locale picks the decimal separator: 1234.5 shows as "1234.50" in an English
        // locale and "1234,50" in a Czech one.
        tvSubtitle.setText(String.format(Locale.getDefault(), "%.2f",item.getTotalPriceWithVat()));

        return v;
    }
}
