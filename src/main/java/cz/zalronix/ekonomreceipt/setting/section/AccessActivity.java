/*
 * Lets the signed-in user browse their accesses grouped by company and choose which register
 * access an agenda uses for card payments and which for cash payments. prepareData fills the
 * company list and two maps keyed by company name; clicking a child row calls showAgendaDetails,
 * which sets the current access and loads the register spinners. Any spinner change runs
 * validation, which writes the choice into access, saves it through the DAO, and shows the linked
 * department, contract, business action, series and EET state. The test button sends a test sale
 * for the register behind the cash access, and the menu can re-import the user's settings.
 */
package cz.zalronix.ekonomreceipt.setting.section;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Access;
import cz.zalronix.ekonomreceipt.database.entities.Agenda;
import cz.zalronix.ekonomreceipt.database.entities.Company;
import cz.zalronix.ekonomreceipt.database.entities.Register;
import cz.zalronix.ekonomreceipt.database.entities.RegisterAccess;
import cz.zalronix.ekonomreceipt.eet.TestRegisterSaleTask;
import cz.zalronix.ekonomreceipt.ekonomOnline.Import;
import cz.zalronix.ekonomreceipt.other.ExpandableListAdapter;
import cz.zalronix.ekonomreceipt.other.Variables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AccessActivity extends AppCompatActivity {
    ExpandableListView expandableListView;
    ExpandableListAdapter adapter;
    /**
     * Both spinners get the same adapter, whose first entry is a placeholder, so spinner position
     * p stands for registerAccesses index p - 1.
     */
    Spinner spRegisterCard, spRegisterCash;
    TextView tvCompanyName, tvAgendaName, tvRegisterCard, tvRegisterCash, tvSeriesCard, tvSeriesCash, tvBusinessActionCard, tvContractCard, tvDepartmentCard, tvBusinessActionCash, tvContractCash, tvDepartmentCash, tvPrintHeader, tvPrintFooter, tvInfo, tvRoundingDirection, tvRoundingOption, tvEET;
    ScrollView scrollView;
    Button btnTestEET;
    AppDatabase db;

    /**
     * Group titles for the expandable list, in the order each company name first appears in the
     * user's accesses; each name is added once.
     */
    List<String> companies = new ArrayList<>();
    /**
     * Company name to agenda names, filled in step with accessListHashMap so that a child position
     * indexes both lists alike.
     */
    HashMap<String, List<String>> listDataChild = new HashMap<>();
    HashMap<String, List<Access>> accessListHashMap = new HashMap<>();
    /**
     * The access currently shown; it stays null until a child row is clicked, and validation
     * changes and saves it.
     */
    Access access;
    /**
     * Register accesses of the current user for the shown agenda; their order fixes the spinner
     * positions.
     */
    List<RegisterAccess> registerAccesses;
    boolean canExit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The database is fetched before prepareData, which reads accesses, agendas and companies
        // through it.
        db = AppDatabase.getAppDatabase(AccessActivity.this);


        expandableListView = findViewById(R.id.expandable_list_view);
        spRegisterCard = findViewById(R.id.sp_register_card);
        spRegisterCash = findViewById(R.id.sp_register_cash);
        tvAgendaName = findViewById(R.id.tv_agenda);
        tvCompanyName = findViewById(R.id.tv_company);
        tvRegisterCard = findViewById(R.id.tv_register_card);
        tvRegisterCash = findViewById(R.id.tv_register_cash);
        tvSeriesCard = findViewById(R.id.tv_series_card);
        tvSeriesCash = findViewById(R.id.tv_series_cash);
        tvBusinessActionCard = findViewById(R.id.tv_business_action_card);
        tvContractCard = findViewById(R.id.tv_contract_card);
        tvDepartmentCard = findViewById(R.id.tv_department_card);
        tvBusinessActionCash = findViewById(R.id.tv_business_action_cash);
        tvContractCash = findViewById(R.id.tv_contract_cash);
        tvDepartmentCash = findViewById(R.id.tv_department_cash);
        scrollView = findViewById(R.id.scrollable);
        tvInfo = findViewById(R.id.tv_info);
        tvEET = findViewById(R.id.tv_eet);
        btnTestEET = findViewById(R.id.btn_test_eet);
        tvPrintFooter = findViewById(R.id.tv_print_footer);
        tvPrintHeader = findViewById(R.id.tv_print_header);
        tvRoundingDirection = findViewById(R.id.tv_rounding_direction);
        tvRoundingOption = findViewById(R.id.tv_rounding_option);

        // The detail panel stays hidden until an agenda is picked from the list.
        scrollView.setVisibility(View.INVISIBLE);


        // This must run before the adapter is built below, because the adapter receives the
        // companies and listDataChild lists that this fills.
        prepareData();

        // Each selection change in either spinner runs validation, which saves the new pairing
        // straight away.
        spRegisterCash.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                validation();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spRegisterCard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                validation();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        adapter = new ExpandableListAdapter(AccessActivity.this, companies, listDataChild);
        expandableListView.setAdapter(adapter);

        // Returning false leaves the list's default click handling in place.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                showAgendaDetails(i, i1);
                return false;
            }
        });

        btnTestEET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Follows the saved cash register access id to its RegisterAccess and then to its
                // Register. The button is only given a height when that cash register has EET
                // active, and in that case the cash access id is set.
                new TestRegisterSaleTask(AccessActivity.this).execute(db.registerDao().getRegister(db.registerAccessDao().get(access.getCashRegisterAccess()).getRegisterId()));
            }
        });
    }

    /**
     * Reads both spinners, rejects an empty or duplicate pairing, fills the card and cash detail
     * fields, and always ends by saving access.
     */
    private void validation() {
        RegisterAccess cardRegisterAccess, cashRegisterAccess;

        // Position 0 is the "Vybrat pokladnu" placeholder, so it means no choice; position 2, for
        // example, picks registerAccesses.get(1).
        if (!(spRegisterCard.getSelectedItemPosition() == 0)) {
            cardRegisterAccess = registerAccesses.get(spRegisterCard.getSelectedItemPosition() - 1);
        } else {
            cardRegisterAccess = null;
        }

        if (!(spRegisterCash.getSelectedItemPosition() == 0)) {
            cashRegisterAccess = registerAccesses.get(spRegisterCash.getSelectedItemPosition() - 1);
        } else {
            cashRegisterAccess = null;
        }

        // Both entries come from the same list, so equal positions give the same object and the
        // reference comparison catches one register chosen for both card and cash. For example,
        // card at 1 and cash at 1 both resolve to index 0 and are rejected. Both sides are then
        // cleared and EET is shown as off.
        if ((cardRegisterAccess == null && cashRegisterAccess == null) || (cardRegisterAccess == cashRegisterAccess)) {
            canExit = false;
            setRedTextColor(tvRegisterCard);
            setRedTextColor(tvRegisterCash);
            access.setCardRegisterAccess(null);
            access.setCashRegisterAccess(null);
            tvDepartmentCard.setText("-");
            tvContractCard.setText("-");
            tvBusinessActionCard.setText("-");
            tvSeriesCard.setText("-");

            tvDepartmentCash.setText("-");
            tvContractCash.setText("-");
            tvBusinessActionCash.setText("-");
            tvSeriesCash.setText("-");

            setRedTextColor(tvEET);
            tvEET.setText("EET vypnuto");

            // The test button is hidden by setting its height and margins to zero, not by changing
            // its visibility.
            btnTestEET.getLayoutParams().height = 0;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) btnTestEET.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            btnTestEET.setLayoutParams(lp);

        } else {
            // Each linked record is looked up by its id; a null id shows "-" in its field.
            if (cashRegisterAccess != null) {
                setNormalTextColor(tvRegisterCash);
                access.setCashRegisterAccess(cashRegisterAccess.getId());

                if (cashRegisterAccess.getDepartmentId() != null) {
                    tvDepartmentCash.setText(db.departmentDao().getDepartment(cashRegisterAccess.getDepartmentId()).getNumber());
                } else {
                    tvDepartmentCash.setText("-");
                }

                if (cashRegisterAccess.getContractId() != null) {
                    tvContractCash.setText(db.contractDao().getContract(cashRegisterAccess.getContractId()).getNumber());
                } else {
                    tvContractCash.setText("-");
                }

                if (cashRegisterAccess.getBusinessActionId() != null) {
                    tvBusinessActionCash.setText(db.businessActionDao().getBusinessAction(cashRegisterAccess.getBusinessActionId()).getNumber());
                } else {
                    tvBusinessActionCash.setText("-");
                }

                if (cashRegisterAccess.getNumberLineId() != null) {
                    tvSeriesCash.setText(db.numberLineDao().getNumberLine(cashRegisterAccess.getNumberLineId()).getTitle());
                } else {
                    tvSeriesCash.setText("-");
                }


                // The EET status and the test button depend only on the cash register; the card
                // register has no effect on them.
                if (db.registerDao().getRegister(cashRegisterAccess.getRegisterId()).isEetActive()) {
                    setGreenTextColor(tvEET);
                    tvEET.setText("EET zapnuto");

                    // Converts dp to pixels with the system density; at density 2.0 this gives 20
                    // px margins and an 80 px button height.
                    int dp10 = (int) (10 * Resources.getSystem().getDisplayMetrics().density);

                    btnTestEET.getLayoutParams().height = (int) (40 * Resources.getSystem().getDisplayMetrics().density);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) btnTestEET.getLayoutParams();
                    lp.setMargins(dp10, dp10, dp10, dp10);
                    btnTestEET.setLayoutParams(lp);

                } else {
                    setRedTextColor(tvEET);
                    tvEET.setText("EET vypnuto");

                    btnTestEET.getLayoutParams().height = 0;
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) btnTestEET.getLayoutParams();
                    lp.setMargins(0, 0, 0, 0);
                    btnTestEET.setLayoutParams(lp);
                }

            } else {
                // With only a card register chosen, the cash side is cleared and EET is shown as
                // off, while the card side below is still filled.
                setRedTextColor(tvRegisterCash);
                setRedTextColor(tvEET);
                tvEET.setText("EET vypnuto");

                btnTestEET.getLayoutParams().height = 0;
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) btnTestEET.getLayoutParams();
                lp.setMargins(0, 0, 0, 0);
                btnTestEET.setLayoutParams(lp);

                access.setCashRegisterAccess(null);
                tvDepartmentCash.setText("-");
                tvContractCash.setText("-");
                tvBusinessActionCash.setText("-");
                tvSeriesCash.setText("-");
            }
            // The card side repeats the cash lookups, without the EET handling.
            if (cardRegisterAccess != null) {
                setNormalTextColor(tvRegisterCard);
                access.setCardRegisterAccess(cardRegisterAccess.getId());

                if (cardRegisterAccess.getDepartmentId() != null) {
                    tvDepartmentCard.setText(db.departmentDao().getDepartment(cardRegisterAccess.getDepartmentId()).getNumber());
                } else {
                    tvDepartmentCard.setText("-");
                }

                if (cardRegisterAccess.getContractId() != null) {
                    tvContractCard.setText(db.contractDao().getContract(cardRegisterAccess.getContractId()).getNumber());
                } else {
                    tvContractCard.setText("-");
                }

                if (cardRegisterAccess.getBusinessActionId() != null) {
                    tvBusinessActionCard.setText(db.businessActionDao().getBusinessAction(cardRegisterAccess.getBusinessActionId()).getNumber());
                } else {
                    tvBusinessActionCard.setText("-");
                }

                if (cardRegisterAccess.getNumberLineId() != null) {
                    tvSeriesCard.setText(db.numberLineDao().getNumberLine(cardRegisterAccess.getNumberLineId()).getTitle());
                } else {
                    tvSeriesCard.setText("-");
                }
            } else {
                setRedTextColor(tvRegisterCard);
                access.setCardRegisterAccess(null);
                tvDepartmentCard.setText("-");
                tvContractCard.setText("-");
                tvBusinessActionCard.setText("-");
                tvSeriesCard.setText("-");
            }
        }
        // This runs on every path, including the reset branch, so each spinner change is stored at
        // once.
        db.accessDao().update(access);
    }

    /**
     * The three helpers below set text colour from resources and mark fields as missing (red), set
     * (black) or EET on (green).
     */
    private void setRedTextColor(TextView mTextView) {
        mTextView.setTextColor(getResources().getColor(R.color.red));
    }

    private void setNormalTextColor(TextView mTextView) {
        mTextView.setTextColor(getResources().getColor(android.R.color.black));
    }

    private void setGreenTextColor(TextView mTextView) {
        mTextView.setTextColor(getResources().getColor(R.color.eol_green));
    }


    /**
     * Shows the detail panel for the clicked agenda and rebuilds the register spinners. The
     * spinners' selection changes then lead to validation.
     */
    private void showAgendaDetails(int groupPosition, int childPosition) {
        scrollView.setVisibility(View.VISIBLE);
        tvInfo.setVisibility(View.INVISIBLE);

        // The group position indexes companies and the child position indexes that company's list;
        // these match because prepareData appends to both maps together.
        access = accessListHashMap.get(companies.get(groupPosition)).get(childPosition);
        Agenda agenda = db.agendaDao().getAgenda(access.getAgendaId());

        tvCompanyName.setText(companies.get(groupPosition));
        tvAgendaName.setText(agenda.getName());

        // The literal text "null" is treated as missing, the same as a real null.
        if (access.getPrintHeader() != null && !access.getPrintHeader().equals("null")) {
            tvPrintHeader.setText(access.getPrintHeader());
        } else {
            tvPrintHeader.setText("-");
        }

        if (access.getPrintFooter() != null && !access.getPrintFooter().equals("null")) {
            tvPrintFooter.setText(access.getPrintFooter());
        } else {
            tvPrintFooter.setText("-");
        }

        // Only values 0 and 2 are mapped; any other value leaves the text from the agenda shown
        // before.
        switch (agenda.getRoundingOption()) {
            case 0:
                tvRoundingOption.setText("Koruny");
                break;
            case 2:
                tvRoundingOption.setText("Haléře");
                break;
        }

        switch (agenda.getRoundingDirection()) {
            case 0:
                tvRoundingDirection.setText("Nahoru");
                break;
            case 1:
                tvRoundingDirection.setText("Přirozeně");
                break;
            case 2:
                tvRoundingDirection.setText("Dolů");
                break;
        }

        // This replaces the list that validation indexes, so it must be loaded before the spinner
        // adapter is built from it.
        registerAccesses = db.registerAccessDao().getAll(Variables.user.getId(), agenda.getId());

        List<String> registerNumbers = new ArrayList<>();

        // The placeholder at index 0 is the reason for the +1 and -1 offsets between spinner
        // positions and list indexes.
        registerNumbers.add("Vybrat pokladnu");

        for (RegisterAccess registerAccess : registerAccesses) {
            Register register = db.registerDao().getRegister(registerAccess.getRegisterId());
            registerNumbers.add(register.getNumber());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(AccessActivity.this, android.R.layout.simple_spinner_item, registerNumbers);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spRegisterCard.setAdapter(adapter);
        spRegisterCash.setAdapter(adapter);

        // Restores the saved choice as 1 + its list index; a saved access at index 2 selects
        // position 3. If getIndexOf returns -1, the result is position 0, the placeholder.
        if (access.getCashRegisterAccess() != null) {
            spRegisterCash.setSelection(1 + getIndexOf(db.registerAccessDao().get(access.getCashRegisterAccess())));
        }

        if (access.getCardRegisterAccess() != null) {
            spRegisterCard.setSelection(1 + getIndexOf(db.registerAccessDao().get(access.getCardRegisterAccess())));
        }
    }

    /**
     * Compares ids with equals, so matching depends on the id value and not on object identity;
     * returns -1 when no entry matches.
     */
    private int getIndexOf(RegisterAccess registerAccess) {
        for (int i = 0; i < registerAccesses.size(); i++) {
            if (registerAccesses.get(i).getId().equals(registerAccess.getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Clears all three collections first, so repeated calls from update do not add duplicate rows.
     */
    private void prepareData() {
        listDataChild.clear();
        companies.clear();
        accessListHashMap.clear();
        List<Access> accessList = db.accessDao().getAll(Variables.user.getId());
        for (Access access : accessList) {
            Agenda agenda = db.agendaDao().getAgenda(access.getAgendaId());
            Company company = db.companyDao().getCompany(access.getCompanyId());

            // Accesses are grouped by company name. The first access of a company creates its
            // entries and adds the name to companies, and later ones are appended, so two accesses
            // for company A give one group with two agenda rows.
            if (listDataChild.get(company.getName()) == null) {
                listDataChild.put(company.getName(), new ArrayList<>(Arrays.asList(agenda.getName())));
                accessListHashMap.put(company.getName(), new ArrayList<>(Arrays.asList(access)));
                companies.add(company.getName());
            } else {
                listDataChild.get(company.getName()).add(agenda.getName());
                accessListHashMap.get(company.getName()).add(access);
            }
        }
    }


    /**
     * Reloads the data, hides the detail panel, and attaches a new adapter built from the
     * refreshed lists.
     */
    public void update() {
        prepareData();

        scrollView.setVisibility(View.INVISIBLE);

        adapter = new ExpandableListAdapter(AccessActivity.this, companies, listDataChild);
        expandableListView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_access, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        switch (id) {
            // Starts an import of the settings of the current user.
            case R.id.action_update_accesses:
                Import.userSetting(AccessActivity.this, Variables.user);
                return true;

            // The Up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
