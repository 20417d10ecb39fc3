/*
 * Adapts a list of receipts to rows of the receipt_row layout. Each new row caches its four views
 * in a ViewHolder kept as the row's tag, so a recycled row skips the lookups. The row shows the
 * receipt number, the price with VAT plus " Kč", a cloud icon for the export state, and a status
 * line that collapses to zero height when there is no text.
 */
package cz.zalronix.ekonomreceipt.receipt;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.entities.Receipt;

import java.util.List;

public class ReceiptsListViewAdapter extends ArrayAdapter<Receipt> {

    /**
     * getCount reads this reference directly, so the row count follows this list rather than
     * anything else held by the ArrayAdapter.
     */
    private List<Receipt> receiptList;
    private Context context;

    ReceiptsListViewAdapter(List<Receipt> receiptList, Context context) {
        super(context, R.layout.receipt_row, receiptList);
        this.receiptList = receiptList;
        this.context = context;
    }

    public static class ViewHolder {
        TextView tvReceiptNumber;
        TextView tvStatus;
        ImageView ivStatus;
        TextView tvPrice;
    }

    @Override
    public int getCount() {
        return receiptList.size();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This fresh holder is filled only when a row is inflated; for a recycled row it is
        // replaced by the holder from the row's tag.
        ViewHolder viewHolder = new ViewHolder();

        if (convertView == null) {
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.receipt_row, null);
            viewHolder.tvReceiptNumber = convertView.findViewById(R.id.tv_receipt_number);
            viewHolder.tvStatus = convertView.findViewById(R.id.tv_status);
            viewHolder.ivStatus = convertView.findViewById(R.id.iv_status);
            viewHolder.tvPrice = convertView.findViewById(R.id.tv_price);
            // Every row built here carries its holder as the tag, which is what the cast in the
            // else branch depends on.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Receipt r = receiptList.get(position);
        viewHolder.tvReceiptNumber.setText(r.getNumber());
        viewHolder.tvPrice.setText(r.getTotalPriceWithVat() + " Kč");

        if (r.isExported()) {
            viewHolder.ivStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.cloud_exported));
        } else {
            viewHolder.ivStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.cloud_not_exported));
        }

        String s;
        // An error row reads as the error label, the code in brackets, then the text, for example
        // "<label> (5) - text"; otherwise the server result is shown as is.
        if (r.isError()) {
            s = context.getString(R.string.error) + " (" + r.getErrorCode() + ") - " + r.getErrorText();
        } else {
            s = r.getResult();
        }

        // Height is set back to WRAP_CONTENT each time because a recycled row may arrive with a
        // zero height left by a receipt that had no status.
        if (s != null && s.length() > 0) {
            viewHolder.tvStatus.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            viewHolder.tvStatus.setText(s);
        } else {
            viewHolder.tvStatus.setText("");
            viewHolder.tvStatus.getLayoutParams().height = 0;
        }

        return convertView;
    }
}
