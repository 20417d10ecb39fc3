/*
 * Shows the current user's accesses as an expandable list of companies with their agendas, and
 * lets the user bind registers to the chosen agenda. prepareData fills the company list and two
 * maps keyed by company name before the adapter is built. Clicking an agenda runs
 * showAgendaDetails, which stores the clicked Access in the access field, loads the agenda's
 * register accesses and fills both spinners. Each spinner selection runs validation, which updates
 * the detail texts, shows or collapses the EET test button and writes the chosen card and cash
 * register accesses back through the access DAO.
 */
package cz.zalronix.ekonomreceipt.firstSetup.tabs;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import cz.zalronix.ekonomreceipt.other.ExpandableListAdapter;
import cz.zalronix.ekonomreceipt.other.Variables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AccessTab extends Fragment {

    /*
    A tab for displaying list of companies and agendas available to the user
     */

    boolean canExit;
    /**
     * Group headers in the order each company is first met; a group's position here is the
     * parentPos passed to showAgendaDetails.
     */
    List<String> companies = new ArrayList<>();
    /**
     * Company name to agenda names, kept in the same order as the matching list in
     * accessListHashMap, so child index i names the agenda of Access i.
     */
    HashMap<String, List<String>> listDataChild = new HashMap<>();
    /**
     * Company name to Access rows; indexed with the same child position as listDataChild.
     */
    HashMap<String, List<Access>> accessListHashMap = new HashMap<>();
    ExpandableListAdapter adapter;
    ExpandableListView expandableListView;

    /**
     * Access of the agenda clicked last; it is null until showAgendaDetails runs, and validation
     * both reads and persists it.
     */
    Access access;
    /**
     * Register accesses of the shown agenda for the current user; spinner position p maps to index
     * p - 1, because position 0 is the placeholder entry.
     */
    List<RegisterAccess> registerAccesses;
    TextView tvCompanyName, tvAgendaName, tvRegisterCard, tvRegisterCash,
             tvSeriesCard, tvSeriesCash, tvBusinessActionCard, tvContractCard,
             tvDepartmentCard, tvBusinessActionCash, tvContractCash,
             tvDepartmentCash, tvEET, tvInfo, tvPrintHeader, tvPrintFooter,
             tvRoundingOption, tvRoundingDirection;
    Spinner spRegisterCard, spRegisterCash;

    AppDatabase db;
    Button btnTestEET;
    ScrollView scrollView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final View view = inflater.inflate(R.layout.activity_access, container, false);

        db = AppDatabase.getAppDatabase(getActivity());

        expandableListView = view.findViewById(R.id.expandable_list_view);

        //Find all UI elements
        spRegisterCard = view.findViewById(R.id.sp_register_card);
        spRegisterCash = view.findViewById(R.id.sp_register_cash);
        btnTestEET = view.findViewById(R.id.btn_test_eet);

        tvAgendaName = view.findViewById(R.id.tv_agenda);
        tvCompanyName = view.findViewById(R.id.tv_company);
        tvRegisterCard = view.findViewById(R.id.tv_register_card);
        tvRegisterCash = view.findViewById(R.id.tv_register_cash);
        tvSeriesCard = view.findViewById(R.id.tv_series_card);
        tvSeriesCash = view.findViewById(R.id.tv_series_cash);
        tvBusinessActionCard = view.findViewById(R.id.tv_business_action_card);
        tvContractCard = view.findViewById(R.id.tv_contract_card);
        tvDepartmentCard = view.findViewById(R.id.tv_department_card);
        tvBusinessActionCash = view.findViewById(R.id.tv_business_action_cash);
        tvContractCash = view.findViewById(R.id.tv_contract_cash);
        tvDepartmentCash = view.findViewById(R.id.tv_department_cash);
        scrollView = view.findViewById(R.id.scrollable);
        tvInfo = view.findViewById(R.id.tv_info);
        tvEET = view.findViewById(R.id.tv_eet);
        tvPrintFooter = view.findViewById(R.id.tv_print_footer);
        tvPrintHeader = view.findViewById(R.id.tv_print_header);
        tvRoundingDirection = view.findViewById(R.id.tv_rounding_direction);
        tvRoundingOption = view.findViewById(R.id.tv_rounding_option);

        // The detail panel stays hidden until an agenda is clicked, because its fields depend on
        // access.
        scrollView.setVisibility(View.INVISIBLE);

        // Must run before the adapter below is created, since the adapter is built from the lists
        // and maps that this call fills.
        prepareData();

        //Revalidate whenever a register is selected in either spinner
        spRegisterCash.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Depends on access and registerAccesses, which showAgendaDetails sets when it
                // gives the spinners their adapter.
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

        adapter = new ExpandableListAdapter(getActivity(), companies, listDataChild);

        expandableListView.setAdapter(adapter);

        //Show the details of the clicked agenda
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view,
                                        int parentPos, int childPos, long l) {
                showAgendaDetails(parentPos, childPos);
                // Returning false reports the click as not consumed, so the list's own handling of
                // the child click still runs.
                return false;
            }
        });

        //Sends a testing registration to EET
        btnTestEET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resolves the stored cash register access id to its RegisterAccess row and then
                // to its Register. The button only gets a visible height when validation finds EET
                // active on the cash register.
                new TestRegisterSaleTask(getActivity()).execute(
                        db.registerDao().getRegister(db.registerAccessDao().get(access.getCashRegisterAccess()).getRegisterId()));

            }
        });

        return view;
    }

    private void validation() {

        /*
        Make sure the necessary data is selected and store the selection in the access
         */

        RegisterAccess ra_card = null;
        // Example: position 3 selects registerAccesses.get(2); position 0 is "Vybrat pokladnu" and
        // leaves ra_card null.
        if (spRegisterCard.getSelectedItemPosition() != 0) {
            ra_card = registerAccesses.get(spRegisterCard.getSelectedItemPosition() - 1);
        }

        RegisterAccess ra_cash = null;
        if (spRegisterCash.getSelectedItemPosition() != 0) {
            ra_cash = registerAccesses.get(spRegisterCash.getSelectedItemPosition() - 1);
        }

        //No register selected or the same register selected for both
        if (ra_card == null && ra_cash == null || ra_card == ra_cash) {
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
            // The button is collapsed by giving it zero height and zero margins, without changing
            // its visibility.
            btnTestEET.getLayoutParams().height = 0;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnTestEET.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            btnTestEET.setLayoutParams(params);
        } else {
            // The cash side decides the EET state and the test button, because the test sale uses
            // the cash register.
            if (ra_cash != null) {
                setNormalTextColor(tvRegisterCash);
                access.setCashRegisterAccess(ra_cash.getId());
                tvDepartmentCash.setText("-");
                tvContractCash.setText("-");
                tvBusinessActionCash.setText("-");
                tvSeriesCash.setText("-");
                // Each reference is optional; when its id is null, the field keeps the "-" set
                // just above.
                if (ra_cash.getDepartmentId() != null)
                    tvDepartmentCash.setText(db.departmentDao().getDepartment(ra_cash.getDepartmentId()).getNumber());
                if (ra_cash.getContractId() != null)
                    tvContractCash.setText(db.contractDao().getContract(ra_cash.getContractId()).getNumber());
                if (ra_cash.getBusinessActionId() != null)
                    tvBusinessActionCash.setText(db.businessActionDao().getBusinessAction(ra_cash.getBusinessActionId()).getNumber());
                if (ra_cash.getNumberLineId() != null)
                    tvSeriesCash.setText(db.numberLineDao().getNumberLine(ra_cash.getNumberLineId()).getTitle());

                // The register row is looked up again so that its EET flag decides between the
                // green label with the expanded button and the red label with the collapsed
                // button.
                if (db.registerDao().getRegister(ra_cash.getRegisterId()).isEetActive()) {
                    setGreenTextColor(tvEET);
                    // Converts dp to pixels with the system display density; at density 2.0 the
                    // margins become 20 px and the height becomes 100 px.
                    int margin = (int) (10 * Resources.getSystem().getDisplayMetrics().density);
                    btnTestEET.getLayoutParams().height = (int) (50 * Resources.getSystem().getDisplayMetrics().density);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnTestEET.getLayoutParams();
                    params.setMargins(margin, margin, margin, margin);
                    btnTestEET.setLayoutParams(params);
                }
                else {
                    setRedTextColor(tvEET);
                    btnTestEET.getLayoutParams().height = 0;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnTestEET.getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                    btnTestEET.setLayoutParams(params);
                }

            } else {
                setRedTextColor(tvRegisterCash);
                setRedTextColor(tvEET);
                btnTestEET.getLayoutParams().height = 0;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnTestEET.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                btnTestEET.setLayoutParams(params);
                access.setCashRegisterAccess(null);
                tvDepartmentCash.setText("-");
                tvContractCash.setText("-");
                tvBusinessActionCash.setText("-");
                tvSeriesCash.setText("-");
            }
            // The card side only fills its own text fields; it has no effect on the EET label or
            // the test button.
            if (ra_card != null) {
                setNormalTextColor(tvRegisterCard);
                access.setCardRegisterAccess(ra_card.getId());
                tvDepartmentCard.setText("-");
                tvContractCard.setText("-");
                tvBusinessActionCard.setText("-");
                tvSeriesCard.setText("-");
                if (ra_card.getDepartmentId() != null)
                    tvDepartmentCard.setText(db.departmentDao().getDepartment(ra_card.getDepartmentId()).getNumber());
                if (ra_card.getContractId() != null)
                    tvContractCard.setText(db.contractDao().getContract(ra_card.getContractId()).getNumber());
                if (ra_card.getBusinessActionId() != null)
                    tvBusinessActionCard.setText(db.businessActionDao().getBusinessAction(ra_card.getBusinessActionId()).getNumber());
                if (ra_card.getNumberLineId() != null)
                    tvSeriesCard.setText(db.numberLineDao().getNumberLine(ra_card.getNumberLineId()).getTitle());
            } else {
                setRedTextColor(tvRegisterCard);
                access.setCardRegisterAccess(null);
                tvDepartmentCard.setText("-");
                tvContractCard.setText("-");
                tvBusinessActionCard.setText("-");
                tvSeriesCard.setText("-");
            }

        }

        // Runs after every selection, valid or not, so cleared bindings are persisted too.
        db.accessDao().update(access);
    }

    private void setRedTextColor(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.red));
    }
    private void setNormalTextColor(TextView tv) {
        tv.setTextColor(getResources().getColor(android.R.color.black));
    }
    private void setGreenTextColor(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.eol_green));
    }

    /*
    Display a detailed info about the agenda
     */
    private void showAgendaDetails(final int parentPos, final int childPos) {
        // Reveals the panel and hides the info text, which is visible only while no agenda has
        // been chosen.
        scrollView.setVisibility(View.VISIBLE);
        tvInfo.setVisibility(View.INVISIBLE);
        // Group and child positions index the parallel structures built by prepareData, which
        // yields the Access behind the clicked row.
        access = accessListHashMap.get(companies.get(parentPos)).get(childPos);
        Agenda agenda = db.agendaDao().getAgenda(access.getAgendaId());
        tvCompanyName.setText(companies.get(parentPos));
        tvAgendaName.setText(agenda.getName());
        // A missing header and the literal string "null" are both shown as "-".
        if (access.getPrintHeader() == null || access.getPrintHeader().equals("null"))
            tvPrintHeader.setText("-");
        else
            tvPrintHeader.setText(access.getPrintHeader());
        if (access.getPrintFooter() == null || access.getPrintFooter().equals("null"))
            tvPrintFooter.setText("-");
        else
            tvPrintFooter.setText(access.getPrintFooter());

        // Only values 0 and 2 are mapped; any other value leaves whatever text the view already
        // had.
        switch (agenda.getRoundingOption()) {
            case 0:
                tvRoundingOption.setText("Koruny");
                break;
            case 2:
                tvRoundingOption.setText("Haléře");
        }

        // Values outside 0 to 2 likewise leave the previous text in place.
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

        //Get all register accesses from this agenda and this user
        registerAccesses = db.registerAccessDao().getAll(Variables.user.getId(), agenda.getId());

        List<String> registers = new ArrayList<>();
        // The placeholder at position 0 creates the one-position offset used in validation and in
        // the setSelection calls below.
        registers.add("Vybrat pokladnu");
        for (RegisterAccess ra : registerAccesses) {
            registers.add(db.registerDao().getRegister(ra.getRegisterId()).getNumber());
        }

        ArrayAdapter<String> registerAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, registers);

        registerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Both spinners share one adapter, so they offer the same registers in the same order.
        spRegisterCard.setAdapter(registerAdapter);
        spRegisterCash.setAdapter(registerAdapter);

        // Adds 1 to skip the placeholder. If the stored access is not in the list, getIndexOf
        // returns -1 and the selection falls back to position 0.
        if (access.getCashRegisterAccess() != null)
            spRegisterCash.setSelection(getIndexOf(db.registerAccessDao().get(access.getCashRegisterAccess())) + 1);

        if (access.getCardRegisterAccess() != null)
            spRegisterCard.setSelection(getIndexOf(db.registerAccessDao().get(access.getCardRegisterAccess())) + 1);
    }

    /**
     * Matches by id with equals rather than by object identity, so a row fetched separately from
     * the DAO still finds its list position; it returns -1 when nothing matches.
     */
    private int getIndexOf(RegisterAccess registerAccess) {
        for (int i = 0; i < registerAccesses.size(); i++) {
            if (registerAccesses.get(i).getId().equals(registerAccess.getId())) {
                return i;
            }
        }
        return -1;
    }

    /*
    Get all data and arrange them into HashMaps for the ExpandableListView
     */
    private void prepareData() {
        // Example: accesses for company X/agenda A, company Y/agenda B and company X/agenda C give
        // companies [X, Y], X mapped to [A, C] and Y mapped to [B].
        List<Access> accesses = db.accessDao().getAll(Variables.user.getId());
        for (Access a : accesses) {
            Agenda agenda = db.agendaDao().getAgenda(a.getAgendaId());
            Company company = db.companyDao().getCompany(a.getCompanyId());
            // The first access of a company creates both lists and the header. Later accesses
            // append to both lists, which keeps them aligned by index. Companies with equal names
            // merge into one group.
            if (!listDataChild.containsKey(company.getName())) {
                listDataChild.put(company.getName(), new ArrayList<String>(Arrays.asList(agenda.getName())));
                accessListHashMap.put(company.getName(), new ArrayList<Access>(Arrays.asList(a)));
                companies.add(company.getName());
            } else {
                listDataChild.get(company.getName()).add(agenda.getName());
                accessListHashMap.get(company.getName()).add(a);
            }
        }
    }
}
