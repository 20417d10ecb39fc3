/*
 * Supplies the rows of the settings list: each row is inflated from setting_row, shows the string
 * at its position as the title, and gets an icon picked by position from one of two fixed tables
 * chosen by Variables.user.isEOL(). The icons only line up if the caller passes titles in the
 * matching order, so the title lists built in SettingActivity and the case numbers here must
 * change together.
 */
package cz.zalronix.ekonomreceipt.setting;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.other.Variables;

import java.util.List;

public class ListViewAdapter extends ArrayAdapter<String> {
    private Context context;
    /**
     * The same list object given to super; getCount and getView read it directly.
     */
    private List<String> list;

    ListViewAdapter(List<String> list, Context context) {
        super(context, R.layout.setting_row, list);
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The row count is the number of titles passed in, so an empty list shows no rows.
        return list.size();
    }

    /**
     * Keeps a row's two child views so findViewById runs only when the row is first inflated; it
     * is stored as the row's tag.
     */
    public static class ViewHolder {
        TextView tvTitle;
        ImageView img;
    }

    @Override
    public @NonNull
    View getView(int position, View convertView, ViewGroup parent) {
        // Used only when a new row is inflated; for a recycled row it is replaced by the holder
        // read from the tag.
        ViewHolder holder = new ViewHolder();

        // A null convertView means there is no row to reuse, so one is inflated and its children
        // are looked up once. Otherwise the tag set at that time is read back, which relies on
        // every convertView having come from this method.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.setting_row, null);

            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.img = (ImageView) convertView.findViewById(R.id.img);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvTitle.setText(list.get(position));

        // Each table must follow the title order SettingActivity uses for the same isEOL() value:
        // six icons in the first table, nine in the second. A position with no case leaves
        // whatever icon the recycled row already showed.
        if (Variables.user.isEOL()) {
            switch (position) {
                case 0:
                    holder.img.setImageResource(R.drawable.ic_view_dashboard_grey600_24dp);
                    break;
                case 1:
                    holder.img.setImageResource(R.drawable.ic_printer_grey600_24dp);
                    break;
                case 2:
                    holder.img.setImageResource(R.drawable.ic_cellphone_wireless_grey600_24dp);
                    break;
                case 3:
                    holder.img.setImageResource(R.drawable.ic_map_marker_grey600_24dp);
                    break;
                case 4:
                    holder.img.setImageResource(R.drawable.ic_at_grey600_24dp);
                    break;
                case 5:
                    holder.img.setImageResource(R.drawable.ic_menu_grey600_24dp);
                    break;
            }
        } else {
            switch (position) {
                case 0:
                    holder.img.setImageResource(R.drawable.ic_briefcase_grey600_24dp);
                    break;
                case 1:
                    holder.img.setImageResource(R.drawable.ic_deskphone_grey600_24dp);
                    break;
                case 2:
                    holder.img.setImageResource(R.drawable.ic_credit_card_grey600_24dp);
                    break;
                case 3:
                    holder.img.setImageResource(R.drawable.ic_printer_grey600_24dp);
                    break;
                case 4:
                    holder.img.setImageResource(R.drawable.ic_cellphone_wireless_grey600_24dp);
                    break;
                case 5:
                    holder.img.setImageResource(R.drawable.ic_map_marker_grey600_24dp);
                    break;
                case 6:
                    holder.img.setImageResource(R.drawable.ic_at_grey600_24dp);
                    break;
                case 7:
                    holder.img.setImageResource(R.drawable.ic_cloud_sync_grey600_24dp);
                    break;
                case 8:
                    holder.img.setImageResource(R.drawable.ic_menu_grey600_24dp);
                    break;
            }
        }
        return convertView;
    }

}
