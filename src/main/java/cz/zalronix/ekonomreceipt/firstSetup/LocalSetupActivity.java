/*
 * Runs a four-page local setup wizard covering company, EET, printers and document number, where
 * each page edits the shared Variables.user. onCreate loads the first user row into
 * Variables.user, and every button press writes it back through UserDao.update, so edits are
 * stored as the user moves between pages. On the last page, the wizard finishes only when
 * DocumentNumberTab.error is false and EETTab.idCash is non-empty. It then marks setup complete,
 * adds a default table for the user's agenda if none exists and opens SaleActivity. Otherwise a
 * dialog lists what is missing.
 */
package cz.zalronix.ekonomreceipt.firstSetup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.dao.UserDao;
import cz.zalronix.ekonomreceipt.database.entities.Table;
import cz.zalronix.ekonomreceipt.database.entities.User;
import cz.zalronix.ekonomreceipt.firstSetup.tabs.CompanyTab;
import cz.zalronix.ekonomreceipt.firstSetup.tabs.DocumentNumberTab;
import cz.zalronix.ekonomreceipt.firstSetup.tabs.EETTab;
import cz.zalronix.ekonomreceipt.firstSetup.tabs.PrinterTab;
import cz.zalronix.ekonomreceipt.other.Variables;
import cz.zalronix.ekonomreceipt.sale.SaleActivity;

public class LocalSetupActivity extends FragmentActivity {

    /**
     * Public fields, replaced by the restored fragments in instantiateItem after a recreation.
     */
    public CompanyTab companyTab = new CompanyTab();
    public EETTab eetTab = new EETTab();
    PrinterTab printerTab = new PrinterTab();
    DocumentNumberTab documentNumberTab = new DocumentNumberTab();
    TextView tvTitle;
    Button btnLeft, btnRight;
    UserDao userDao;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);

        userDao = AppDatabase.getAppDatabase(LocalSetupActivity.this).userDao();

        // Requires at least one user row. On an empty table, get(0) throws
        // IndexOutOfBoundsException.
        Variables.user = userDao.getAll().get(0);

        tvTitle = findViewById(R.id.setup_textview);
        btnLeft = findViewById(R.id.btn_left);
        btnLeft.setText(R.string.back);
        btnRight = findViewById(R.id.btn_right);

        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new WizardPageChangeListener());
        updateIndicators(0);

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (viewPager.getCurrentItem() != 0)
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);

                // Saves the user even on the first page, where no page change happens.
                userDao.update(Variables.user);
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saving before any check means tab edits are stored even when the finish
                // validation below fails.
                userDao.update(Variables.user);

                // Index 3 is the last of the four pages, so only a press there attempts to finish.
                if (viewPager.getCurrentItem() != 3) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } else {

                    // Both conditions are read from static fields on the tab classes, not from the
                    // fragment instances held here.
                    if (!DocumentNumberTab.error && EETTab.idCash.length() > 0) {
                        getSharedPreferences("ERE", MODE_PRIVATE).edit().putBoolean("setup_complete", true).apply();


                        // Tables are counted for the agenda of the user's access. A table is
                        // inserted under that agenda only when the count is zero, so repeated
                        // setup adds no duplicate.
                        if (AppDatabase.getAppDatabase(LocalSetupActivity.this).tablesDao()
                                .getAll(AppDatabase.getAppDatabase(LocalSetupActivity.this)
                                        .accessDao().getAccess(Variables.user.getAccessId()).getAgendaId()).size() == 0) {

                            AppDatabase.getAppDatabase(LocalSetupActivity.this).tablesDao()
                                    .insert(new Table("Výdej", AppDatabase.getAppDatabase(LocalSetupActivity.this)
                                            .accessDao().getAccess(Variables.user.getAccessId()).getAgendaId()));
                        }


                        startActivity(new Intent(LocalSetupActivity.this, SaleActivity.class));
                        finish();
                    } else {

                        // The message lists every missing item, one per line. If both checks fail,
                        // it reads "- prefix nebo číslo dokladu", a newline, then "- číslo
                        // pokladny".
                        String message = "";

                        if(DocumentNumberTab.error){
                            message = "- prefix nebo číslo dokladu";
                        }

                        if(EETTab.idCash.length() == 0) {
                            if (message.length() > 0) {
                                message = message + "\n";
                            }
                            message = message + "- číslo pokladny";
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(LocalSetupActivity.this);
                        builder.setTitle("Chybí");
                        builder.setMessage(message);
                        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.create().show();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (viewPager.getCurrentItem() == 0)
            super.onBackPressed();
        else
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);

    }

    /**
     * Sets the left button's visibility, the right button's label and the title for the page at
     * this position. Only the last page, index 3, labels the right button as done.
     */
    public void updateIndicators(int position) {
        switch (position) {
            case 0:
                btnLeft.setVisibility(View.INVISIBLE);
                btnRight.setText(R.string.next);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(getString(R.string.setup_company));
                break;
            case 1:
                btnLeft.setVisibility(View.VISIBLE);
                btnRight.setText(R.string.next);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(getString(R.string.setup_eet));
                break;
            case 2:
                btnLeft.setVisibility(View.VISIBLE);
                btnRight.setText(R.string.next);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(getString(R.string.setup_printers));
                break;
            case 3:
                btnLeft.setVisibility(View.VISIBLE);
                btnRight.setText(R.string.done);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(getString(R.string.setup_document_number));
                break;
        }
    }

    /**
     * Performs the same update the navigation buttons do, for callers outside this class.
     */
    public void saveUser() {
        userDao.update(Variables.user);
    }

    /**
     * Returns the shared Variables.user, the object that saveUser and the buttons persist.
     */
    public User getUser_2() {
        return Variables.user;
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
         * Must match the four positions handled in getItem and instantiateItem.
         */
        private int WIZARD_PAGES_COUNT = 4;

        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return companyTab;
                case 1:
                    return eetTab;
                case 2:
                    return printerTab;
                case 3:
                    return documentNumberTab;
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
                    companyTab = (CompanyTab) item;
                    break;
                case 1:
                    eetTab = (EETTab) item;
                    break;
                case 2:
                    printerTab = (PrinterTab) item;
                    break;
                case 3:
                    documentNumberTab = (DocumentNumberTab) item;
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
