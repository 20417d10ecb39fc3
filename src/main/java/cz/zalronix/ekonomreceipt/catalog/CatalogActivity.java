/*
 * Shows a two-page catalog screen for the current user's agenda: a swipeable pager with a products
 * page and a price-groups page, a floating button that creates entries, and a menu to delete or
 * import the catalog. onCreate looks up the agenda id from the user's access record in the shared
 * database, then wires up the toolbar, pager, tabs and button. The adapter keeps productFragment
 * and priceGroupFragment pointing at the pager's live pages, and the creation dialogs and
 * refreshLists call into those fields after writing to the database. Leaving by back or by the
 * toolbar arrow starts the sale screen and finishes this one.
 */
package cz.zalronix.ekonomreceipt.catalog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.SlidingTabLayout;
import cz.zalronix.ekonomreceipt.catalog.fragments.PriceGroupFragment;
import cz.zalronix.ekonomreceipt.catalog.fragments.ProductFragment;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Category;
import cz.zalronix.ekonomreceipt.database.entities.PriceGroup;
import cz.zalronix.ekonomreceipt.database.entities.PriceItem;
import cz.zalronix.ekonomreceipt.ekonomOnline.Import;
import cz.zalronix.ekonomreceipt.other.Variables;
import cz.zalronix.ekonomreceipt.sale.SaleActivity;

import java.util.List;

public class CatalogActivity extends AppCompatActivity {
    /**
     * Public and written by the adapter; the category save handler pushes new categories straight
     * into this fragment's lists.
     */
    public ProductFragment productFragment;
    PriceGroupFragment priceGroupFragment;
    /**
     * Tab labels indexed by pager position, so their order must match the cases in getItem.
     */
    String Titles[];
    /**
     * Page count handed to the adapter; getItem returns null for any position past 1, so raising
     * this without adding cases leaves pages with no fragment.
     */
    int numbOfTabs = 2;
    ViewPagerAdapter adapter;
    ViewPager pager;
    SlidingTabLayout tabs;
    String sProducts;
    String sPriceGroup;
    int state = 0;
    /**
     * Database handle assigned in onCreate and used later by the dialog handlers and the delete
     * action.
     */
    static AppDatabase db;

    /**
     * Agenda of the current user's access record; every insert here sets it and the delete action
     * queries by it, so the screen only touches that agenda's rows.
     */
    String agendaId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalog);

        Toolbar myToolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        db = AppDatabase.getAppDatabase(this);

        // Needs Variables.user to be set and its access id to match a stored access record,
        // because the result of getAccess is dereferenced directly.
        agendaId = db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId();

        // These instances are placeholders. ViewPagerAdapter.instantiateItem overwrites both fields
        // when the pager creates or restores its pages.
        productFragment = new ProductFragment();
        priceGroupFragment = new PriceGroupFragment();

        myToolbar.setNavigationIcon(R.drawable.ic_arrow_left_white_24dp);
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Position 0 is products and position 1 is price groups, matching the cases in getItem.
        sProducts = (String)getString(R.string.products);
        sPriceGroup = (String)getString(R.string.price_groups);
        Titles = new String[]{sProducts,sPriceGroup};
        adapter =  new ViewPagerAdapter(getSupportFragmentManager(),Titles,numbOfTabs);

        pager = findViewById(R.id.pager);
        // Setting the adapter makes the pager build its pages through instantiateItem, which
        // replaces the placeholder fragment fields.
        pager.setAdapter(adapter);



        tabs = findViewById(R.id.tabs);
        tabs.setDistributeEvenly(true); // To make the Tabs Fixed set this true, This makes the tabs Space Evenly in Available width


        // Setting Custom Color for the Scroll bar indicator of the Tab View
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // Same white indicator for every tab position.
                return getResources().getColor(android.R.color.white);
            }
        });

        // Attached after the pager has its adapter, so the tab strip can read the page titles and
        // count from it.
        tabs.setViewPager(pager);

        ///////////////////////////FAB BUTTON///////////////////////////////
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Which entry the button creates depends on the visible page: page 0 offers a
                // choice list, and any other page opens the price-group dialog directly.
                final AlertDialog.Builder builder = new AlertDialog.Builder(CatalogActivity.this);
                builder.setTitle(getString(R.string.new_));

                    // Uses the page on screen, not the state field, which only records the last
                    // page built.
                    if(pager.getCurrentItem() == 0) {
                        // The order of these two entries sets the which values below: 0 opens the
                        // price-item editor, 1 opens the category dialog.
                        final ArrayAdapter<String> priceArray = new ArrayAdapter<>(CatalogActivity.this, android.R.layout.select_dialog_item);
                        priceArray.add(getString(R.string.price_item));
                        priceArray.add(getString(R.string.category));

                        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setAdapter(priceArray, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        startActivity(new Intent(CatalogActivity.this, PriceItemEditorActivity.class));
                                        // Finishing means the editor replaces this screen instead
                                        // of sitting on top of it.
                                        finish();
                                        break;
                                    ///////////////////// CATEGORY //////////////////////
                                    case 1:
                                        // A local builder that shadows the outer one; this dialog
                                        // uses a custom layout with its own save and cancel
                                        // buttons.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(CatalogActivity.this);
                                        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                                        View v = inflater.inflate(R.layout.category_dialog, null);

                                        builder.setView(v);
                                        // Not cancelable, so only the layout's own buttons close
                                        // the dialog.
                                        builder.setCancelable(false);

                                        final AlertDialog dialogCategory = builder.create();
                                        dialogCategory.show();

                                        final TextView tvDialogTitle = v.findViewById(R.id.tv_dialog_title);
                                        final EditText etNameCategory = v.findViewById(R.id.et_dialog_category_name);
                                        Button save = v.findViewById(R.id.btn_dialog_create_save);
                                        Button cancel = v.findViewById(R.id.btn_dialog_cancel);

                                        tvDialogTitle.setText(getString(R.string.category));
                                        save.setText(getString(R.string.save));
                                        cancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialogCategory.dismiss();
                                            }
                                        });

                                        save.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // With an empty name the click does nothing and the
                                                // dialog stays open; a name of only spaces still
                                                // passes this check.
                                                if (etNameCategory.getText().length() > 0) {
                                                    Category category = new Category();
                                                    category.setName(etNameCategory.getText().toString());
                                                    category.setAgendaID(agendaId);
                                                    // After the insert, three in-memory collections are
                                                    // updated so the products page shows the new
                                                    // category without reloading: the fragment's
                                                    // categoryList, its name list, and the static
                                                    // categoryAdapter.
                                                    db.categoryDao().insert(category);
                                                    productFragment.categoryList.add(category);
                                                    productFragment.sCategoryList.add(category.getName());
                                                    // categoryAdapter is static on ProductFragment, so
                                                    // this reaches it through the class rather than
                                                    // through the productFragment field.
                                                    ProductFragment.categoryAdapter.add(category.getName());

                                                    dialogCategory.dismiss();
                                                }
                                            }
                                        });

                                        break;

                                }
                            }
                        });
                        builder.show();
                    }
                    //////////////////////////////PRICE GROUPS////////////////////////
                    else{
                        AlertDialog.Builder builderCreate = new AlertDialog.Builder(CatalogActivity.this);
                        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                        // Reuses the category dialog layout; only the title text changes, so the
                        // name field keeps its category id.
                        View v = inflater.inflate(R.layout.category_dialog, null);

                        builderCreate.setView(v);
                        builderCreate.setCancelable(false);

                        final AlertDialog dialogCreate = builderCreate.create();
                        dialogCreate.show();

                        final TextView tvDialogTitle = v.findViewById(R.id.tv_dialog_title);
                        final EditText etNamePriceGroup = v.findViewById(R.id.et_dialog_category_name);
                        Button save = v.findViewById(R.id.btn_dialog_create_save);
                        Button cancel = v.findViewById(R.id.btn_dialog_cancel);

                        tvDialogTitle.setText(getString(R.string.price_group));
                        save.setText(getString(R.string.save));
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogCreate.dismiss();
                            }
                        });

                        save.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // As with categories, an empty name leaves the dialog open and
                                // inserts nothing.
                                if (etNamePriceGroup.getText().length() > 0) {
                                    PriceGroup priceGroup = new PriceGroup(etNamePriceGroup.getText().toString());
                                    priceGroup.setAgendaId(agendaId);
                                    db.priceGroupDao().insert(priceGroup);
                                    // Unlike the category path, this reloads the price-group page
                                    // from the database through whichever instance the field
                                    // holds.
                                    priceGroupFragment.refreshList();
                                    dialogCreate.dismiss();
                                }
                            }
                        });

                    }
                }
        });
    }

    /**
     * Called after the catalog is deleted; reloads both pages through the instances the fields
     * currently point to.
     */
    public void refreshLists(){
        productFragment.refreshList();
        priceGroupFragment.refreshList();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    class ViewPagerAdapter extends FragmentStatePagerAdapter
    {
        /**
         * Held by reference, not copied, so it is the same array built in onCreate.
         */
        CharSequence Titles[];
        int NumbOfTabs;

        ViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabsumb)
        {
            super(fm);

            this.Titles = mTitles;
            this.NumbOfTabs = mNumbOfTabsumb;

        }

        @Override
        public Fragment getItem(int position)
        {
            // The pager calls this whenever it builds a page, so each call replaces the matching
            // field. refreshLists and the FAB handlers therefore act on the instance the pager
            // returned most recently, not on the ones made in onCreate. The value stored in state is the
            // last page built, which can differ from the page on screen.
            state = position;
            switch (position)
            {
                case 0:
                    productFragment = new ProductFragment();
                    return productFragment;

                case 1:
                    priceGroupFragment = new PriceGroupFragment();
                    return priceGroupFragment;

                default:
                    // Reached only if getCount is raised above 2.
                    return null;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // The superclass either returns a page the fragment manager already holds, for example
            // after a restore where getItem is not called, or builds a new one through getItem.
            // Capturing the result here keeps both fields pointing at the pages actually shown.
            Object item = super.instantiateItem(container, position);
            if (item instanceof ProductFragment) {
                productFragment = (ProductFragment) item;
            } else if (item instanceof PriceGroupFragment) {
                priceGroupFragment = (PriceGroupFragment) item;
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // Position must be below the length of Titles; with two tabs, 0 and 1 are both valid.
            return Titles[position];
        }

        @Override
        public int getCount()
        {
            return NumbOfTabs;
        }
    }


    @Override
    public void onBackPressed() {
        // Raises the static SaleActivity.onBack flag before starting the sale screen, then
        // finishes this activity so it does not stay beneath it.
        SaleActivity.onBack = true;
        startActivity(new Intent(CatalogActivity.this, SaleActivity.class));
        finish();
    }

    //////////////////////////////////////MENU/////////////////////////////////////
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_catalog, menu);
        // The import entry is only visible when the current user's isEOL returns true.
        menu.findItem(R.id.action_import_catalog).setVisible(Variables.user.isEOL());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch(id){
            case R.id.action_delete_catalog:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Smazat katalog");
                builder.setMessage("Opravdu chcete smazat katalog?");
                builder.setNegativeButton("NE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // On confirm, the agenda's price items, then price groups, then categories are
                // loaded and deleted one row at a time; rows of other agendas are not touched.
                builder.setPositiveButton("ANO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        List<PriceItem> priceItems = db.priceItemDao().getAll(agendaId);
                        for (PriceItem item :
                                priceItems) {
                            db.priceItemDao().delete(item);
                        }
                        // Clearing only empties the local list; the rows were already deleted from
                        // the database.
                        priceItems.clear();

                        List<PriceGroup> priceGroups = db.priceGroupDao().getAll(agendaId);
                        for (PriceGroup priceGroup :
                                priceGroups) {
                            db.priceGroupDao().delete(priceGroup);
                        }
                        priceGroups.clear();

                        List<Category> categories = db.categoryDao().getAll(agendaId);
                        for (Category category :
                                categories) {
                            db.categoryDao().delete(category);
                        }
                        categories.clear();

                        // Runs after all three deletions, so both pages reload from tables that
                        // hold nothing for this agenda.
                        refreshLists();

                        dialog.dismiss();
                    }
                });

                builder.show();
                break;
            case R.id.action_import_catalog:
                // Passes this activity and the current user to the importer; as the last case, it
                // goes on to the return below.
                Import.catalog( this, Variables.user);
        }

        // Both handled cases still reach here, so the method returns the superclass result rather
        // than true.
        return super.onOptionsItemSelected(item);
    }
}
