/*
 * Renders the current receipt's lines with name, quantity and total price with VAT, plus an action
 * bar of delete, edit, plus and minus buttons. Only the row whose position equals
 * SaleActivity.rIPosition shows that bar, and the menu button asks the activity to open it for
 * this row or close it. Every action is forwarded by row position to the hosting SaleActivity, so
 * the context must be a SaleActivity, and positions refer to the list as it was when the row was
 * bound.
 */
package cz.zalronix.ekonomreceipt.sale.adpaters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.entities.ReceiptItem;
import cz.zalronix.ekonomreceipt.sale.SaleActivity;

import java.util.ArrayList;
import java.util.Locale;

public class ReceiptItemAdapter extends ArrayAdapter<ReceiptItem> {
    private ArrayList<ReceiptItem> receiptItemList;
    private Context context;

    public ReceiptItemAdapter(ArrayList<ReceiptItem> receiptItemList, Context context) {
        super(context, R.layout.receipt_item_row, receiptItemList);
        this.receiptItemList = receiptItemList;
        this.context = context;
    }

    public void add(ArrayList<ReceiptItem> receiptItemList) {
        this.receiptItemList = receiptItemList;
    }

    @Override
    public int getCount() {
        return receiptItemList.size();
    }

    @Override
    public ReceiptItem getItem(int position) {
        return receiptItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return receiptItemList.get(position).hashCode();
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder tagged on a recycled row replaces this new one, so the ten lookups run only
        // for a freshly inflated row.
        ViewHolder holder = new ViewHolder();

        // If holder not exist then locate all view from UI file.
        if (convertView == null) {
            // inflate UI from XML file
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.receipt_item_row, null);

            // get all UI view
            holder.tvName = convertView.findViewById(R.id.tv_item_name);
            holder.tvPrice = convertView.findViewById(R.id.tv_item_price);
            holder.tvQuantity = convertView.findViewById(R.id.tv_item_quantity);
            holder.tvQuantity2 = convertView.findViewById(R.id.tv_quantity2);
            holder.ibtnDelete = convertView.findViewById(R.id.ibtn_delete);
            holder.ibtnEdit = convertView.findViewById(R.id.ibtn_edit);
            holder.ibtnMenu = convertView.findViewById(R.id.ibtn_menu);
            holder.ibtnMinus = convertView.findViewById(R.id.ibtn_minus);
            holder.ibtnPlus = convertView.findViewById(R.id.ibtn_plus);
            holder.linearLayout = convertView.findViewById(R.id.linear_layout);

            // set tag for holder
            convertView.setTag(holder);

        } else {
            // if holder created, get tag from view
            holder = (ViewHolder) convertView.getTag();
        }

        final LinearLayout linearLayout = holder.linearLayout;

        // Recomputed on every bind because a recycled row may still carry another position's open
        // bar; INVISIBLE keeps the bar's space in the layout.
        if (position == SaleActivity.rIPosition)
            linearLayout.setVisibility(View.VISIBLE);
        else
            linearLayout.setVisibility(View.INVISIBLE);

        final ReceiptItem receiptItem = receiptItemList.get(position);

        holder.tvName.setText(receiptItem.getName());
        // Double.toString gives a quantity of 2 as 2.0, and the same string feeds both quantity
        // views.
        String quantity = Double.toString(receiptItem.getQuantity());
        holder.tvQuantity.setText(quantity + " x ");
        holder.tvQuantity2.setText(quantity);
        // The larger quantity text shrinks with the string's length: 1.0 has 3 characters and gets
        // 25sp, 12.5 has 4 and gets 20sp, and 123.25 has 6 and gets 15sp.
        if (quantity.length() > 5) {
            holder.tvQuantity2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        } else if (quantity.length() > 3) {
            holder.tvQuantity2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        } else {
            holder.tvQuantity2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        }
        holder.tvPrice.setText(String.format(Locale.getDefault(), "%.2f", receiptItem.getTotalPriceWithVat()));

        // Listeners are reattached on each bind so that they use this row's position and item, not
        // those of the row the recycled view showed before.
        holder.ibtnDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((SaleActivity) context).deleteReceiptItem(position);
            }
        });

        // Tapping the quantity, price or name opens the same edit dialog as the edit button.
        holder.tvQuantity.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((SaleActivity) context).showEditDialog(position);
            }
        });

        holder.tvPrice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((SaleActivity) context).showEditDialog(position);
            }
        });

        holder.tvName.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((SaleActivity) context).showEditDialog(position);
            }
        });

        holder.ibtnEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only the edit button closes the open bar before the dialog; the text taps leave
                // it as it is.
                linearLayout.setVisibility(View.INVISIBLE);
                ((SaleActivity) context).showEditDialog(position);
            }
        });

        holder.ibtnPlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Skips the increment when it would bring the quantity to exactly zero, so a
                // quantity of -1 stays at -1.
                if (receiptItem.getQuantity() + 1 != 0)
                    ((SaleActivity) context).incrementPriceItem(position);
            }
        });

        holder.ibtnMinus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A quantity of 1 cannot be lowered to 0 here, but 0.5 still goes on to the
                // activity, since 0.5 minus 1 is not exactly zero.
                if (receiptItem.getQuantity() - 1 != 0)
                    ((SaleActivity) context).decrementPriceItem(position);
            }
        });

        holder.ibtnMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((SaleActivity) context).receiptItemMenu(position == SaleActivity.rIPosition ? -1 : position);
            }
        });

        return convertView;
    }

    public static class ViewHolder {
        TextView tvName;
        TextView tvPrice;
        TextView tvQuantity;
        TextView tvQuantity2;
        ImageButton ibtnMenu;
        ImageButton ibtnDelete;
        ImageButton ibtnMinus;
        ImageButton ibtnPlus;
        ImageButton ibtnEdit;
        LinearLayout linearLayout;
    }
}
