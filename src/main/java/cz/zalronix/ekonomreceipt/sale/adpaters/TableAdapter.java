/*
 * Lists tables with a name and a state button; a table with any receipt items is drawn in red and
 * labelled Obsazeno, and an empty one in green and labelled Volno. Taps and long presses on either
 * the name or the button call the same SaleActivity handlers with the row position, so the context
 * must be a SaleActivity.
 */
package cz.zalronix.ekonomreceipt.sale.adpaters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.entities.Table;
import cz.zalronix.ekonomreceipt.sale.SaleActivity;

import java.util.List;

public class TableAdapter extends ArrayAdapter<Table> {
    private List<Table> list;
    private Context context;

    public TableAdapter(List<Table> list, Context context) {
        super(context, R.layout.row, list);
        this.list = list;
        this.context = context;

    }

    @Override
    public int getCount() {

        return list.size();
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        // The holder tagged on a recycled row replaces this new one, so the two lookups run only
        // when a row is inflated.
        ViewHolder holder = new ViewHolder();

        // If holder not exist then locate all view from UI file.
        if (convertView == null) {
            // inflate UI from XML file
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row, null);

            // get all UI view
            holder.tvTitle = convertView.findViewById(R.id.tv_title);
            holder.btnState = convertView.findViewById(R.id.btn_state);
            // set tag for holder
            convertView.setTag(holder);

        } else {
            // if holder created, get tag from view
            holder = (ViewHolder) convertView.getTag();
        }
        // Listeners are set on every bind so that a recycled row reports its current position
        // rather than the position it was created for.
        holder.tvTitle.setText(list.get(position).getName());
        //register for this holder view to implement onLongClick
        holder.tvTitle.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                ((SaleActivity) context).setOnLongClickTable(position);
                // The long press is consumed, so the click handler does not also fire on
                // release.
                return true;

            }
        });
        // The state button gets the same long-press handling, so the whole row reacts alike.
        holder.btnState.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                ((SaleActivity) context).setOnLongClickTable(position);
                return true;

            }
        });

        holder.tvTitle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((SaleActivity) context).setOnClickTable(position);

            }


        });

        holder.btnState.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((SaleActivity) context).setOnClickTable(position);

            }


        });
        // Both branches set the color, the text and the background, because a recycled row may
        // still carry the other state's look.
        if (list.get(position).getReceiptItems().size() > 0) {
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.eol_red));
            holder.btnState.setText("Obsazeno");
            holder.btnState.setBackgroundResource(R.drawable.ripple_effect_red);
        } else {
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.eol_green));
            holder.btnState.setBackgroundResource(R.drawable.ripple_effect_green);
            holder.btnState.setText("Volno");
        }
        return convertView;
    }

    /**
     * Holds the two views that are looked up once per inflated row.
     */
    public static class ViewHolder {
        TextView tvTitle;
        Button btnState;
    }

}
