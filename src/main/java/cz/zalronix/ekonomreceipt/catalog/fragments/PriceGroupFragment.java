/*
 * Shows the price groups of the current user's agenda as a list of names and lets the user rename
 * a group with a tap or delete it with a long press. The list view, empty label, database handle
 * and both lists are static fields, so every instance shares them. priceGroupList and list are
 * kept index-aligned, so a row position picks the matching PriceGroup. Each change writes to the
 * database first, then reloads the agenda's groups, rebuilds the name list and sets a fresh
 * adapter. The agenda is found through Variables.user's access id on every load, so Variables.user
 * must be set before the view is created or refreshed.
 */
package cz.zalronix.ekonomreceipt.catalog.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.PriceGroup;
import cz.zalronix.ekonomreceipt.other.Variables;

import java.util.ArrayList;
import java.util.List;

public class PriceGroupFragment extends Fragment {
    static ListView listView;
    static TextView tvEmpty;
    static AppDatabase db;
    /**
     * Row labels, one per entry of priceGroupList at the same index, so a clicked position indexes
     * both lists.
     */
    public static List<String> list;
    public static List<PriceGroup> priceGroupList;

    public PriceGroupFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_price_group, container, false);

        listView = view.findViewById(R.id.lv_price_group);
        tvEmpty = view.findViewById(R.id.tv_empty);
        db = AppDatabase.getAppDatabase(getActivity());
        list = new ArrayList<>();

        // Groups are loaded for the agenda of the user's access record; the lookup and query run
        // synchronously inside onCreateView.
        priceGroupList = db.priceGroupDao().getAll(db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId());

        for(PriceGroup pg : priceGroupList) {
            list.add(pg.getName());
        }
        listView.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, list));
        // INVISIBLE, unlike GONE, keeps the empty label's space in the layout.
        if(list.size() > 0) {
            tvEmpty.setVisibility(View.INVISIBLE);
        } else {
            tvEmpty.setVisibility(View.VISIBLE);
        }

        // Long press asks for confirmation before deleting; returning true consumes the long press
        // so the tap listener does not also open the rename dialog.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int pos, long l) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.warning));
                builder.setMessage(getString(R.string.delete_price_group_dialog));
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // pos was captured when the long press happened, so it still names the
                        // pressed row; after the delete the whole list is reloaded from the
                        // database instead of being patched locally.
                        db.priceGroupDao().delete(priceGroupList.get(pos));
                        priceGroupList.remove(pos);
                        list.clear();
                        priceGroupList.clear();
                        // The existing list objects are refilled in place, so the static fields
                        // keep the same references.
                        priceGroupList.addAll(db.priceGroupDao().getAll(db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId()));
                        for(PriceGroup pg : priceGroupList) {
                            list.add(pg.getName());
                        }
                        listView.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, list));
                        tvEmpty.setVisibility(list.size() > 0 ? View.INVISIBLE : View.VISIBLE);
                        dialog.dismiss();
                    }
                });
                builder.show();
                return true;
            }
        });
        // A tap reuses the category_dialog layout for a price group, replacing its title and
        // button text; setCancelable(false) means only the two buttons close it.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int pos, long l) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                final View dialogView = inflater.inflate(R.layout.category_dialog, null);
                builder.setView(dialogView);
                builder.setCancelable(false);
                final AlertDialog dialog = builder.create();
                dialog.show();
                TextView tvTitle = dialogView.findViewById(R.id.tv_dialog_title);
                final EditText etNameCategory = dialogView.findViewById(R.id.et_dialog_category_name);
                etNameCategory.setText(priceGroupList.get(pos).getName());
                Button ok = dialogView.findViewById(R.id.btn_dialog_create_save);
                Button cancelButton = dialogView.findViewById(R.id.btn_dialog_cancel);
                tvTitle.setText(getString(R.string.price_group));
                ok.setText(getString(R.string.save));
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Empty text leaves the dialog open and saves nothing; any non-empty text,
                        // whitespace only included, is saved.
                        if(etNameCategory.getText().length() > 0) {
                            // The PriceGroup object held in priceGroupList is renamed in place and
                            // passed to update, so its own id selects the row to change.
                            PriceGroup priceGroup = priceGroupList.get(pos);
                            priceGroup.setName(etNameCategory.getText().toString());
                            db.priceGroupDao().update(priceGroup);
                            list.clear();
                            priceGroupList.clear();
                            priceGroupList.addAll(db.priceGroupDao().getAll(db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId()));
                            for(PriceGroup pg : priceGroupList) {
                                list.add(pg.getName());
                            }
                            listView.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, list));
                            // A rename happens only on an existing row, so at least one group
                            // remains and the label is hidden without checking.
                            tvEmpty.setVisibility(View.INVISIBLE);
                            dialog.dismiss();
                        }
                    }
                });
            }
        });

        return view;
    }

    /**
     * Reloads the groups and rebuilds the list from the static db and views, so it needs
     * onCreateView to have run first. Unlike the dialog handlers, it replaces priceGroupList with
     * the list object the query returns instead of refilling the old one.
     */
    public void refreshList() {
        priceGroupList.clear();
        list.clear();
        priceGroupList = db.priceGroupDao().getAll(db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId());
        for (PriceGroup pg : priceGroupList) {
            list.add(pg.getName());
        }
        listView.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, list));
        tvEmpty.setVisibility(priceGroupList.size() > 0 ? View.INVISIBLE : View.VISIBLE);
    }
}
