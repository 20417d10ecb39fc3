/*
 * Renders CustomEntity rows in category_row, showing the title and number of each entry. Rows are
 * coloured by their header flag: header rows are black, and other rows use the platform
 * tab_indicator_text colour. CatalogFragment.setAllAdapter feeds it product headers carrying
 * summed quantities, each followed by its per-register rows. That contrast sets the totals apart
 * from their entries.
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

public class CatalogReportAdapterExtended extends ArrayAdapter<CustomEntity> {
    private List<CustomEntity> list;
    private Context context;

    public CatalogReportAdapterExtended(Context context, List<CustomEntity> list) {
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
        // A recycled view keeps its old text and colours, so each field must be set again below.
        if (convertView == null){
            v = inflater.inflate(R.layout.category_row, null);
        } else {
            v = convertView;
        }
        TextView tvTitle = v.findViewById(R.id.tv_name);
        TextView tvSubtitle = v.findViewById(R.id.tv_quantity);

        CustomEntity item = list.get(position);
        tvTitle.setText(item.getTitle());
        // The number is converted with String.valueOf, so setText gets text rather than a value it
        // could read as a resource id.
        tvSubtitle.setText(String.valueOf(item.getNumber()));

        // Both branches set both colours. A recycled view that last showed a header would
        // otherwise keep black text on an ordinary row, and the reverse.
        if(!item.isHeader()) {
            tvTitle.setTextColor(context.getResources().getColor(android.R.color.tab_indicator_text));
            tvSubtitle.setTextColor(context.getResources().getColor(android.R.color.tab_indicator_text));
        } else {
            tvSubtitle.setTextColor(context.getResources().getColor(android.R.color.black));
            tvTitle.setTextColor(context.getResources().getColor(android.R.color.black));
        }

        return v;
    }
}
