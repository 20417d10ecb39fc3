/*
 * Builds rows for paying part of a table's receipt. Each row shows an item's name, the quantity
 * chosen to pay and how much remains, with plus and minus buttons. Each row's limit is the
 * quantity of the item at the same position in Variables.actualTable, so this list must line up
 * with that table's receipt items. A click updates the item in place, adjusts
 * SaleActivity.quantityOfItems, reprices the item and asks the hosting SaleActivity to
 * recalculate, so the context must be a SaleActivity.
 */
package cz.zalronix.ekonomreceipt.sale.adpaters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.entities.ReceiptItem;
import cz.zalronix.ekonomreceipt.other.ReceiptItemEditor;
import cz.zalronix.ekonomreceipt.other.Variables;
import cz.zalronix.ekonomreceipt.sale.SaleActivity;

import java.util.List;

public class PaymentAdapter extends ArrayAdapter<ReceiptItem> {
    private List<ReceiptItem> list;
    private Context context;


    public PaymentAdapter(List<ReceiptItem> list, Context context) {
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
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        // The holder from a recycled row's tag replaces this new one, so the five view lookups
        // happen only when a row is inflated.
        PaymentAdapter.ViewHolder holder = new PaymentAdapter.ViewHolder();

        // If holder not exist then locate all view from UI file.
        if (convertView == null) {
            // inflate UI from XML file
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.payment_row, null);

            // get all UI view
            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.tvQuantity = convertView.findViewById(R.id.tv_quantity);
            holder.btnMinus = convertView.findViewById(R.id.btn_minus);
            holder.btnPlus = convertView.findViewById(R.id.btn_plus);
            holder.tvRemainingAmount = convertView.findViewById(R.id.tv_remaining_amount);

            // set tag for holder
            convertView.setTag(holder);

        } else {
            // if holder created, get tag from view
            holder = (PaymentAdapter.ViewHolder) convertView.getTag();
        }

        final ReceiptItem receiptItem = list.get(position);
        // Read by position on each bind; it is the cap for the plus button and the base of the
        // remaining amount.
        final double maxQuantity = Variables.actualTable.getReceiptItems().get(position).getQuantity();

        holder.tvQuantity.setText(Double.toString(receiptItem.getQuantity()));
        holder.tvName.setText(receiptItem.getName());

        // Quantity below zero hides both buttons, at zero only plus shows, at the limit only minus
        // shows, otherwise both show; the exact equality holds because the plus handler assigns
        // the limit value itself when it clamps.
        if (receiptItem.getQuantity() < 0){
            holder.btnMinus.setVisibility(View.INVISIBLE);
            holder.btnPlus.setVisibility(View.INVISIBLE);
        }
        else if (receiptItem.getQuantity() == 0){
            holder.btnPlus.setVisibility(View.VISIBLE);
            holder.btnMinus.setVisibility(View.INVISIBLE);
        } else if (receiptItem.getQuantity() == maxQuantity){
            holder.btnPlus.setVisibility(View.INVISIBLE);
            holder.btnMinus.setVisibility(View.VISIBLE);
        } else {
            holder.btnPlus.setVisibility(View.VISIBLE);
            holder.btnMinus.setVisibility(View.VISIBLE);
        }

        // Final copies are needed because holder is reassigned above and so cannot be captured by
        // the anonymous listeners.
        final TextView tvQuantity = holder.tvQuantity;
        final TextView tvRemainingAmount = holder.tvRemainingAmount;
        // Rounds to three decimals, so a limit of 1 with 0.9 chosen shows 0.1 instead of
        // 0.09999999999999998.
        holder.tvRemainingAmount.setText("Zbývá: " + (Math.round((maxQuantity-receiptItem.getQuantity())*1000)/1000d));

        final ImageButton btnPlus = holder.btnPlus;
        final ImageButton btnMinus = holder.btnMinus;
        // Listeners are set again on every bind so that they capture this row's item and limit,
        // not those of the row the recycled view showed before.
        holder.btnPlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Steps up by one while the result stays below the limit, otherwise clamps to the
                // limit; with a limit of 3 and 1.5 chosen, clicks give 2.5, then 3, then nothing.
                if (receiptItem.getQuantity() < maxQuantity && receiptItem.getQuantity()+1<maxQuantity) {
                    receiptItem.setQuantity(Math.round((receiptItem.getQuantity()+1) * 1000) / 1000d);
                } else if (receiptItem.getQuantity() < maxQuantity) {
                    receiptItem.setQuantity(maxQuantity);
                } else {
                    return;
                }
                // Counted once per accepted click, whether the step was a full unit or a clamp.
                SaleActivity.quantityOfItems++;

                // Runs after setQuantity so that it receives the item with its new quantity, and
                // before the activity recalculates.
                ReceiptItemEditor.changeReceiptItemPrice(receiptItem);


                ((SaleActivity) context).recalculate();
                tvQuantity.setText(Double.toString(receiptItem.getQuantity()));
                btnMinus.setVisibility(View.VISIBLE);
                tvRemainingAmount.setText("Zbývá: " + (Math.round((maxQuantity-receiptItem.getQuantity())*1000)/1000d));

                if (receiptItem.getQuantity() == maxQuantity) {
                    btnPlus.setVisibility(View.INVISIBLE);
                }
            }
        });

        holder.btnMinus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Mirrors the plus step: subtracts one while the result stays above zero,
                // otherwise drops to zero; 1.5 goes to 0.5, then to 0, and later clicks are
                // ignored.
                if (receiptItem.getQuantity() > 0 && receiptItem.getQuantity() - 1 > 0) {
                    receiptItem.setQuantity(Math.round((receiptItem.getQuantity() - 1) * 1000) / 1000d);
                } else if (receiptItem.getQuantity() > 0) {
                    receiptItem.setQuantity(0);
                } else {
                    return;
                }
                SaleActivity.quantityOfItems--;

                ReceiptItemEditor.changeReceiptItemPrice(receiptItem);
                ((SaleActivity) context).recalculate();
                tvQuantity.setText(Double.toString(receiptItem.getQuantity()));
                tvRemainingAmount.setText("Zbývá: " + (Math.round((maxQuantity-receiptItem.getQuantity())*1000)/1000d));
                btnPlus.setVisibility(View.VISIBLE);

                if (receiptItem.getQuantity() == 0) {
                    btnMinus.setVisibility(View.INVISIBLE);
                }
            }
        });

        holder.tvQuantity.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With a negative limit the row opens no edit dialog; otherwise the activity
                // receives the row position.
                if (maxQuantity < 0)
                    return;
                ((SaleActivity) context).showEditPaymentItemDialog(position);
            }
        });

        return convertView;
    }

    public static class ViewHolder {
        TextView tvName;
        TextView tvQuantity;
        TextView tvRemainingAmount;
        ImageButton btnMinus;
        ImageButton btnPlus;
    }
}
