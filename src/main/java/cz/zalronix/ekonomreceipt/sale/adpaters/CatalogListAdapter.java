/*
 * Lists price items as rows of the category_row layout, putting the name in tv_name and the price,
 * not a quantity, in tv_quantity; getCount and getView both read the list passed to the
 * constructor.
 */
package cz.zalronix.ekonomreceipt.sale.adpaters;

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
import java.util.Locale;

public class CatalogListAdapter extends ArrayAdapter<PriceItem> {
    private List<PriceItem> list;
    private Context context;


    public CatalogListAdapter(Context context, List<PriceItem> list) {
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

        // A recycled row is reused as it is, and the two text views are looked up again on every
        // bind.
        if (convertView == null) {
            // inflate UI from XML file
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.category_row, null);
        }

        TextView tv_name = convertView.findViewById(R.id.tv_name);
        TextView tv_quantity = convertView.findViewById(R.id.tv_quantity);

        PriceItem priceItem = list.get(position);
        tv_name.setText(priceItem.getName());
        // Two decimals in the device locale, so a price of 3 appears as 3.00.
        tv_quantity.setText(String.format(Locale.getDefault(), "%.2f", priceItem.getPrice()));
        return convertView;
    }
}
