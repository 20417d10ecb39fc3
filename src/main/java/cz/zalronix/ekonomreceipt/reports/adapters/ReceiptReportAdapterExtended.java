/*
 * Shows the per-register receipt report built by ReceiptFragment.setAllAdapter. Header rows carry
 * a register total and are drawn in the app's eol_light_blue colour. Receipt rows have a black
 * title and a tab_indicator_text subtitle. Every number is formatted to two decimals in the
 * default locale.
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
import cz.zalronix.ekonomreceipt.reports.CustomEntity;

import java.util.List;
import java.util.Locale;

public class ReceiptReportAdapterExtended extends ArrayAdapter<CustomEntity> {
    private List<CustomEntity> list;
    private Context context;

    public ReceiptReportAdapterExtended(Context context, List<CustomEntity> list) {
        super(context, R.layout.payment_row);
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The superclass was constructed without the list, so its own count would be zero. This
        // override is what gives the ListView any rows to draw.
        return list.size();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v;
        if (convertView == null){
            // Inflation happens only without a recycled view; reused rows get every field and
            // colour reset below.
            v = inflater.inflate(R.layout.category_row, null);
        } else {
            v = convertView;
        }
        TextView tvTitle = v.findViewById(R.id.tv_name);
        TextView tvSubtitle = v.findViewById(R.id.tv_quantity);

        CustomEntity item = list.get(position);
        tvTitle.setText(item.getTitle());
        // The number prints with two decimals, e.g. 99.9 becomes "99.90", or "99,90" under a
        // comma-decimal locale.
        tvSubtitle.setText(String.format(Locale.getDefault(), "%.2f",item.getNumber()));

        // Colours are set in both branches because recycled views carry over the colours of
        // whatever row they showed last.
        if(item.isHeader()) {
            tvTitle.setTextColor(context.getResources().getColor(R.color.eol_light_blue));
            tvSubtitle.setTextColor(context.getResources().getColor(R.color.eol_light_blue));
        } else {
            tvTitle.setTextColor(context.getResources().getColor(android.R.color.black));
            tvSubtitle.setTextColor(context.getResources().getColor(android.R.color.tab_indicator_text));
        }

        return v;
    }
}
