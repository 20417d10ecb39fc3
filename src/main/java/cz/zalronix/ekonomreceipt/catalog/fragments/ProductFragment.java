/*
 * Shows two lists for the current user's agenda: categories with two fixed rows on top, and price
 * item names that a category tap filters. The lists are kept index-aligned in pairs: sPriceItems
 * with priceItems, and rows 2 onward of sCategoryList with categoryList, so a row position maps to
 * an entity by pos or pos - 2. A tap on an item opens the item editor, and long presses delete
 * items or edit and delete categories. After each database write the lists and adapters are
 * rebuilt, mostly through refreshList. The list views, adapters and db are static and shared by
 * all instances; onDestroyView clears them.
 */
package cz.zalronix.ekonomreceipt.catalog.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import cz.zalronix.ekonomreceipt.catalog.PriceItemEditorActivity;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Category;
import cz.zalronix.ekonomreceipt.database.entities.PriceItem;
import cz.zalronix.ekonomreceipt.other.Methods;
import cz.zalronix.ekonomreceipt.other.Variables;

import java.util.ArrayList;
import java.util.List;

public class ProductFragment extends Fragment {
    /**
     * Static, so they outlive this instance until onDestroyView clears them; refreshList and the
     * handlers read them directly.
     */
    static ListView pricesListView, categoryListView;
    static TextView tvEmpty;
    public static AppDatabase db;
    public static ArrayAdapter<String> priceAdapter, categoryAdapter;
    /**
     * Label of the first category row, read from resources in onCreateView; refreshList uses it,
     * so it must run after onCreateView.
     */
    public String all;
    public ArrayList<String> sCategoryList = new ArrayList<>(), sPriceItems = new ArrayList<>();
    public List<Category> categoryList;
    public List<PriceItem> priceItems;

    public ProductFragment() {
    }

    /**
     * Maps items to their names in the same order, so index i of the result matches index i of the
     * input; an empty input gives an empty list.
     */
    private ArrayList<String> getNameOfPrices(List<PriceItem> l) {
        ArrayList<String> items = new ArrayList<>();

        for (PriceItem p : l) {
            items.add(p.getName());
        }

        return items;
    }

    /**
     * Reloads the categories and all price items for the agenda and rebuilds both adapters from
     * scratch. Everything is cleared first so rows are not duplicated. It does not keep any
     * category filter chosen by a tap, so afterwards the price list shows every item of the
     * agenda. Only the clears are null-checked: the addAll calls need both adapters, so it must
     * run between onCreateView and onDestroyView.
     */
    public void refreshList() {
        if(priceAdapter != null) {
            priceAdapter.clear();
        }

        sPriceItems.clear();

        if(priceItems != null) {
            priceItems.clear();
        }
        sCategoryList.clear();

        if(categoryList != null) {
            categoryList.clear();
        }

        if(categoryAdapter != null) {
            categoryAdapter.clear();
        }

        // Each query looks up the user's access record again to get the agenda id; both run
        // synchronously on the calling thread.
        categoryList = db.categoryDao().getAll(db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId());
        priceItems = db.priceItemDao().getAll(db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId());

        // Rows 0 and 1 are fixed, so categoryList entry i appears at row i + 2; for example, a tap
        // on row 3 maps to categoryList.get(1).
        sCategoryList.add(all);
        sCategoryList.add("Nezařazeno");

        for(Category c : categoryList) {
            sCategoryList.add(c.getName());
        }

        sPriceItems.addAll(getNameOfPrices(priceItems));

        priceAdapter.addAll(sPriceItems);
        categoryAdapter.addAll(sCategoryList);

        // When there are no items, an adapter that was attached earlier is still attached but
        // already empty after the clear above, so the list shows nothing.
        if (priceItems.size() > 0) {
            pricesListView.setAdapter(priceAdapter);
            tvEmpty.setVisibility(View.INVISIBLE);
        } else {
            tvEmpty.setVisibility(View.VISIBLE);
        }

        // sCategoryList always holds the two fixed rows, so this check always passes.
        if (sCategoryList.size() > 0) {
            categoryListView.setAdapter(categoryAdapter);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product, container, false);
        // Fresh adapters replace the static ones left by an earlier view; they stay empty until
        // the addAll calls below.
        priceAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        categoryAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        all = getString(R.string.all);

        if(priceAdapter != null) {
            priceAdapter.clear();
        }

        // The adapters were just created, so these clears matter for the instance lists, which are
        // empty on a new instance but still hold old rows when the view is recreated for the same
        // instance.
        if(sPriceItems != null) {
            sPriceItems.clear();
        }

        if(priceItems != null) {
            priceItems.clear();
        }

        if(sCategoryList != null) {
            sCategoryList.clear();
        }

        if(categoryList != null) {
            categoryList.clear();
        }

        if(categoryAdapter != null) {
            categoryAdapter.clear();
        }

        // db is static and is set before the first query below uses it.
        db = AppDatabase.getAppDatabase(getActivity());

        categoryList = db.categoryDao().getAll(db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId());
        priceItems = db.priceItemDao().getAll(db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId());

        sCategoryList.add(getString(R.string.all));
        // The second fixed row stands for items without a category.
        sCategoryList.add("Nezařazeno");

        for(Category c : categoryList) {
            sCategoryList.add(c.getName());
        }

        sPriceItems.addAll(getNameOfPrices(priceItems));
        pricesListView = view.findViewById(R.id.lv_price_items);
        categoryListView = view.findViewById(R.id.lv_category);
        tvEmpty = view.findViewById(R.id.tv_empty);

        priceAdapter.addAll(sPriceItems);
        categoryAdapter.addAll(sCategoryList);

        // The price adapter is attached only when items exist; the category adapter is attached
        // regardless, because it always has the two fixed rows.
        if (priceItems.size() > 0) {
            tvEmpty.setVisibility(View.INVISIBLE);
            pricesListView.setAdapter(priceAdapter);
        } else {
            tvEmpty.setVisibility(View.VISIBLE);
        }

        if (sCategoryList.size() > 0) {
            categoryListView.setAdapter(categoryAdapter);
        }

        // The tapped position indexes priceItems directly. The editor gets the item's id with
        // isCreated set to true, and the hosting activity is finished after the editor starts.
        pricesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                PriceItem pi = priceItems.get(pos);
                Intent intent = new Intent(getActivity(), PriceItemEditorActivity.class);
                intent.putExtra("isCreated", true);
                intent.putExtra("id", pi.getId());
                startActivity(intent);
                getActivity().finish();
            }
        });

        // Returning true consumes the long press so the tap handler does not also open the editor.
        pricesListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int pos, long l) {
                AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
                b.setTitle(getString(R.string.warning));
                b.setMessage(getString(R.string.delete_price_item));
                b.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                    }
                });

                b.setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // The database row and both lists are removed at the same pos, keeping
                        // sPriceItems and priceItems aligned, and the adapter is refilled in order.
                        db.priceItemDao().delete(priceItems.get(pos));
                        sPriceItems.remove(pos);
                        priceItems.remove(pos);
                        // The adapter is refilled from sPriceItems instead of being reloaded, so
                        // the category filter in effect stays in effect after the delete.
                        priceAdapter.clear();
                        priceAdapter.addAll(sPriceItems);
                        dialog.dismiss();
                    }
                });

                b.show();
                return true;
            }
        });

        // Rows 0 and 1 cannot be edited, and a toast says so. Any other row gets a chooser whose
        // position decides the action.
        categoryListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int pos, long l) {
                if (pos == 0 || pos == 1) {
                    Methods.showToast(getActivity(), getString(R.string.non_editable));
                } else {
                    AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
                    ArrayAdapter<String> things = new ArrayAdapter<>(getActivity(), android.R.layout.select_dialog_item);
                    things.add(getString(R.string.edit));
                    things.add(getString(R.string.delete));
                    b.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                        }
                    });
                    b.setAdapter(things, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // whichButton is the position in things: 0 for edit and 1 for delete,
                            // the order in which they were added.
                            switch (whichButton) {
                                case 0://edit
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                                    final View dialogView = inflater.inflate(R.layout.category_dialog, null);
                                    builder.setView(dialogView);
                                    builder.setCancelable(false);
                                    final AlertDialog dialogCreate = builder.create();
                                    dialogCreate.show();
                                    TextView tvTitle = dialogView.findViewById(R.id.tv_dialog_title);
                                    final EditText etNameCategory = dialogView.findViewById(R.id.et_dialog_category_name);
                                    // pos - 2 maps the category row back to categoryList; for
                                    // example, row 4 is categoryList.get(2).
                                    etNameCategory.setText(categoryList.get(pos - 2).getName());
                                    Button ok = dialogView.findViewById(R.id.btn_dialog_create_save);
                                    Button cancelButton = dialogView.findViewById(R.id.btn_dialog_cancel);
                                    tvTitle.setText(getString(R.string.category));
                                    ok.setText(getString(R.string.save));
                                    cancelButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialogCreate.dismiss();
                                        }
                                    });

                                    ok.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Empty text leaves the dialog open; otherwise the
                                            // same Category object is renamed and passed to
                                            // update, so its id selects the row.
                                            if (etNameCategory.getText().length() > 0) {
                                                Category category = categoryList.get(pos - 2);
                                                category.setName(etNameCategory.getText().toString());
                                                db.categoryDao().update(category);
                                                // The category adapter is rebuilt here, and
                                                // refreshList then clears and rebuilds it again
                                                // together with the price list, so the price list
                                                // goes back to every item of the agenda.
                                                categoryAdapter.clear();
                                                sCategoryList.clear();
                                                categoryList.clear();
                                                categoryList.addAll(db.categoryDao().getAll(
                                                        db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId()));
                                                sCategoryList.add(getString(R.string.all));
                                                sCategoryList.add("Nezařazeno");

                                                for(Category c : categoryList) {
                                                    sCategoryList.add(c.getName());
                                                }

                                                categoryAdapter.addAll(sCategoryList);
                                                refreshList();
                                                dialogCreate.dismiss();
                                            }
                                        }
                                    });
                                    break;
                                case 1://delete
                                    AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(getActivity());
                                    deleteBuilder.setTitle(getString(R.string.warning));
                                    deleteBuilder.setMessage(getString(R.string.delete_category_dialog));
                                    deleteBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int i) {
                                            dialog.dismiss();
                                        }
                                    });

                                    deleteBuilder.setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int i) {
                                            // The category is deleted from the database first,
                                            // then its adapter row and its categoryList entry; the
                                            // price items are then reloaded, and refreshList
                                            // rebuilds both lists from the database again.
                                            db.categoryDao().delete(categoryList.get(pos - 2));
                                            // remove takes the name string, so it drops the first
                                            // adapter row with that name; pos still indexes
                                            // sCategoryList because that list is unchanged at this
                                            // point.
                                            categoryAdapter.remove(sCategoryList.get(pos));
                                            categoryList.remove(pos - 2);
                                            priceAdapter.clear();
                                            sPriceItems.clear();
                                            priceItems.clear();
                                            priceItems.addAll(db.priceItemDao().getAll(db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId()));
                                            sPriceItems.addAll(getNameOfPrices(priceItems));
                                            priceAdapter.addAll(sPriceItems);
                                            refreshList();
                                            dialog.dismiss();
                                        }
                                    });

                                    deleteBuilder.show();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    b.show();
                }
                return true;
            }
        });

        // A tap filters the price list in place. Row 0 shows all items, row 1 shows items without a
        // category id, and other rows show the items of categoryList.get(pos - 2). The empty
        // label is not updated here.
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                priceAdapter.clear();
                sPriceItems.clear();
                priceItems.clear();

                // Every branch fills priceItems and sPriceItems in the same order, so later taps
                // and long presses on the price list still index the matching item.
                if (pos == 0) {
                    priceItems.addAll(db.priceItemDao().getAll(db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId()));
                    sPriceItems.addAll(getNameOfPrices(priceItems));
                } else if (pos == 1) {
                    priceItems.addAll(Methods.getNotClassified(db.priceItemDao().getAll(db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId())));
                    sPriceItems.addAll(getNameOfPrices(priceItems));
                } else {
                    // The query filters by both the tapped category's id and the agenda id.
                    priceItems.addAll(db.priceItemDao().getByCatId(
                            categoryList.get(pos - 2).getId(), db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId()));
                    sPriceItems.addAll(getNameOfPrices(priceItems));
                }

                priceAdapter.addAll(sPriceItems);
            }
        });

        return view;
    }

    /**
     * The static views and adapters are cleared only while pricesListView is still this view's
     * list, so a newer view that already set them is not wiped; db is left set.
     */
    @Override
    public void onDestroyView() {
        // getView still returns this fragment's view here, because super.onDestroyView has not run
        // yet.
        View v = getView();
        if (v != null && pricesListView == v.findViewById(R.id.lv_price_items)) {
            pricesListView = null;
            categoryListView = null;
            tvEmpty = null;
            priceAdapter = null;
            categoryAdapter = null;
        }
        super.onDestroyView();
    }
}
