/*
 * Runs a two-page setup wizard, an access page followed by a printer page, inside a ViewPager.
 * Both the buttons and the page-change listener call updateIndicators to keep the title and button
 * labels in step with the current page. Finishing on the last page inserts Variables.user into the
 * database, sets setup flags in preferences, ensures at least one table exists and opens
 * SaleActivity. With the "only_access" extra, the right button instead restarts the app through
 * SplashActivity.
 */
package cz.zalronix.ekonomreceipt.firstSetup;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.SplashActivity;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Table;
import cz.zalronix.ekonomreceipt.firstSetup.tabs.AccessTab;
import cz.zalronix.ekonomreceipt.firstSetup.tabs.PrinterTab;
import cz.zalronix.ekonomreceipt.other.Methods;
import cz.zalronix.ekonomreceipt.other.Variables;
import cz.zalronix.ekonomreceipt.sale.SaleActivity;

public class EOLSetupActivity extends FragmentActivity {

    /**
     * Created eagerly. After a recreation, instantiateItem replaces these with the fragments the
     * FragmentManager restored.
     */
    AccessTab accessTab = new AccessTab();
    PrinterTab printerTab = new PrinterTab();
    TextView tvTitle;
    Button btnLeft, btnRight;
    private ViewPager viewPager;
    /**
     * Taken from the "only_access" extra. It switches the right button from paging to restarting
     * the app.
     */
    boolean onlyAccesses = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);


        tvTitle = findViewById(R.id.setup_textview);
        btnLeft = findViewById(R.id.btn_left);
        btnLeft.setText(R.string.back);
        btnRight = findViewById(R.id.btn_right);

        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new WizardPageChangeListener());
        // Called by hand because ViewPager does not report the initial page through
        // onPageSelected.
        updateIndicators(0);

        onlyAccesses = getIntent().getBooleanExtra("only_access", false);

        // Runs after updateIndicators(0), so these settings override the page-0 labels it just
        // applied.
        if (onlyAccesses) {
            btnLeft.setVisibility(View.INVISIBLE);
            btnRight.setText("Dokončit");
        }

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored on the first page, so the index never drops below 0.
                if (viewPager.getCurrentItem() != 0)
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!onlyAccesses) {
                    // Index 1 is the last page because the adapter reports two pages.
                    if (viewPager.getCurrentItem() != 1) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    } else {

                        AppDatabase database = AppDatabase.getAppDatabase(EOLSetupActivity.this);

                        // Depends on Variables.user having been set before the wizard finishes.
                        // This step writes it into the user table.
                        database.userDao().insert(Variables.user);

                        SharedPreferences sharedPreferences = getSharedPreferences("ERE.USER", MODE_PRIVATE);


                        // The completion flag goes to the "ERE" preferences, while the sign-in
                        // state and user id go to "ERE.USER".
                        getSharedPreferences("ERE", MODE_PRIVATE).edit().putBoolean("setup_complete", true).apply();
                        sharedPreferences.edit().putBoolean("eol_set", true).apply();
                        sharedPreferences.edit().putBoolean("user_sing_in", true).apply();
                        sharedPreferences.edit().putString("user_id", Variables.user.getId()).apply();

                        // A default table with a null agenda is added only when getAllForTransfer
                        // returns an empty list, so running setup again does not create
                        // duplicates.
                        if (database.tablesDao().getAllForTransfer().size() == 0)
                            database.tablesDao().insert(new Table("Na stojáka", null));

                        startActivity(new Intent(EOLSetupActivity.this, SaleActivity.class));
                        finish();
                    }
                } else {
                    Methods.showToast(EOLSetupActivity.this, "Propojení proběhlo v pořádku, aplikace se restartuje");
                    // finishAffinity closes this task's activities before the splash screen
                    // starts, so the app comes back up from its entry screen.
                    finishAffinity();
                    startActivity(new Intent(EOLSetupActivity.this, SplashActivity.class));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back steps one page at a time and leaves the activity only from the first page.
        if (viewPager.getCurrentItem() == 0)
            super.onBackPressed();
        else
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);

    }

    /**
     * Only positions 0 and 1 change anything. Cases 2 and 3 are empty because the adapter has just
     * two pages.
     */
    public void updateIndicators(int position) {
        switch (position) {
            case 0:
                btnLeft.setVisibility(View.INVISIBLE);
                btnRight.setText(R.string.next);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText("Nastavení agend");
                break;
            case 1:
                btnLeft.setVisibility(View.VISIBLE);
                btnRight.setText(R.string.done);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(getString(R.string.setup_printers));
                break;
            case 2:
                break;
            case 3:
                break;
        }
    }

    private class WizardPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int position) {

            updateIndicators(position);

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }


    private class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Must match the positions handled in getItem and instantiateItem. Any other position
         * would get null from getItem.
         */
        private int WIZARD_PAGES_COUNT = 2;

        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return accessTab;
                case 1:
                    return printerTab;
            }
            return null;
        }

        // Pages restored after a recreation do not pass through getItem, so the fields are taken
        // from here.
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    accessTab = (AccessTab) item;
                    break;
                case 1:
                    printerTab = (PrinterTab) item;
                    break;
            }
            return item;
        }

        @Override
        public int getCount() {
            return WIZARD_PAGES_COUNT;
        }
    }
}
