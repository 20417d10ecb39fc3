/*
 * Fills a grid with one cell per price item, showing its name and its price with two decimals;
 * getView inflates the single_grid layout only when no recycled cell is passed in, and rebinds
 * both text views on every call.
 */
package cz.zalronix.ekonomreceipt.sale.adpaters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.entities.PriceItem;

import java.util.List;
import java.util.Locale;

public class CatalogGridAdapter extends BaseAdapter {

    private Context mContext;
    private final List<PriceItem> priceItemList;

    public CatalogGridAdapter(Context context, List<PriceItem> priceItemList) {
        this.mContext = context;
        this.priceItemList = priceItemList;
    }

    @Override
    public int getCount() {
        return priceItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled cell already holds the inflated layout, so only a fresh call inflates; no
        // holder is kept, so the two text views are looked up again on each bind.
        if (convertView == null) {
            // inflate UI from XML file
            convertView = layoutInflater.inflate(R.layout.single_grid, null);
        }
        TextView tvName = convertView.findViewById(R.id.item_name);
        TextView tvPrice = convertView.findViewById(R.id.item_price);

        PriceItem priceItem = priceItemList.get(position);

        tvName.setText(priceItem.getName());
        // Formats with the device locale, so 12.5 shows as 12.50, or as 12,50 where the locale
        // uses a decimal comma.
        tvPrice.setText(String.format(Locale.getDefault(), "%.2f", priceItem.getPrice()));

        return convertView;
    }
}
