/*
 * Shows category rows with each category's name and the number of price items that belong to it in
 * the current user's agenda. On each bind the agenda is found by reading the access record for
 * Variables.user from the database, and the count comes from a fresh price item query. Row counts
 * therefore reflect the database whenever the list is redrawn.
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
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Category;
import cz.zalronix.ekonomreceipt.other.Methods;
import cz.zalronix.ekonomreceipt.other.Variables;

import java.util.List;

public class CategoryAdapter extends ArrayAdapter<Category> {
    private List<Category> list;
    private Context context;
    AppDatabase db;

    public CategoryAdapter(List<Category> list, Context context) {
        super(context, R.layout.payment_row, list);
        this.list = list;
        this.context = context;
        // The database handle is obtained once here and reused for every count query in getView.
        db= AppDatabase.getAppDatabase(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // This new holder is replaced by the one tagged on a recycled row, so findViewById runs
        // only when a row is first inflated.
        CategoryAdapter.ViewHolder holder = new CategoryAdapter.ViewHolder();

        // If holder not exist then locate all view from UI file.
        if (convertView == null) {
            // inflate UI from XML file
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.category_row, null);

            // get all UI view
            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.tvQuantity = convertView.findViewById(R.id.tv_quantity);
            // set tag for holder
            convertView.setTag(holder);

        } else {
            // if holder created, get tag from view
            holder = (CategoryAdapter.ViewHolder) convertView.getTag();
        }

        final Category category = list.get(position);
        holder.tvName.setText(category.getName());
        // first row counts all items, last row counts items without a category
        if (position == 0 || position == list.size()-1) {
            // In a one-element list, position 0 is also the last position, and this test gives
            // that row the all-items total.
            if (position == 0)
                holder.tvQuantity.setText(String.valueOf(db.priceItemDao().getAll(db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId()).size()));
            else
                holder.tvQuantity.setText(String.valueOf(Methods.getNotClassified(db.priceItemDao().getAll(db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId())).size()));
        } else {
            // Middle rows count only the price items whose category id matches this row's
            // category, within the same agenda.
            holder.tvQuantity.setText(String.valueOf(db.priceItemDao().getByCatId(category.getId(), db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId()).size()));
        }
        return convertView;
    }

    /**
     * Caches the two text views of a row so that recycled rows skip the lookups.
     */
    public static class ViewHolder {
        TextView tvName;
        TextView tvQuantity;
    }


}
