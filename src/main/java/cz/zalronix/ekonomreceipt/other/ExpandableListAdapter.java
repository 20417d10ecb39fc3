/*
 * Feeds an ExpandableListView from a list of group titles and a map from each title to its child
 * titles. Group and child rows share one plain text row built by row, and the ids are just
 * positions. The lists are held by reference, so changes to them show only after the view is told
 * the data changed.
 */
package cz.zalronix.ekonomreceipt.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * Companies as groups, their agendas as children.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> groups;
    private HashMap<String, List<String>> children;

    public ExpandableListAdapter(Context context, List<String> groups, HashMap<String, List<String>> children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group title with no map entry throws NullPointerException. Two equal titles share one
        // child list.
        return children.get(groups.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Unique only within its group: the first child of every group gets 0.
        return childPosition;
    }

    /**
     * Ids are positions, which shift when the lists change, so they are not stable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return row((String) getGroup(groupPosition), convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return row((String) getChild(groupPosition, childPosition), convertView, parent);
    }

    private View row(String text, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given, and inflates the platform layout, whose text
        // view is text1, only otherwise.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(text);
        return convertView;
    }

    /**
     * Agendas must be clickable: the screens pick the access on a child click.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
