/*
 * Runs the point-of-sale screen. It keeps the items of the selected table, lets the user add items
 * from a catalog filtered by category, search text and price group, and takes them through cash or
 * card payment to a receipt that is numbered, saved and printed. Three panels share one layout and
 * setView switches among them: the table list (0), the catalog with the table's items (1) and the
 * payment list (2). Most state is static or kept in Variables, so it outlives recreation and is
 * shared with adapters. Payment works on copies in paymentRIList, finishReceipt builds the receipt
 * from them, and saveReceipt subtracts the paid quantities from the table.
 */
package cz.zalronix.ekonomreceipt.sale;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sumup.merchant.Models.TransactionInfo;
import com.sumup.merchant.api.SumUpAPI;
import com.sumup.merchant.api.SumUpLogin;
import com.sumup.merchant.api.SumUpPayment;
import com.sumup.merchant.api.SumUpState;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.catalog.CatalogActivity;
import cz.zalronix.ekonomreceipt.catalog.PriceItemEditorActivity;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Access;
import cz.zalronix.ekonomreceipt.database.entities.Agenda;
import cz.zalronix.ekonomreceipt.database.entities.BusinessAction;
import cz.zalronix.ekonomreceipt.database.entities.Category;
import cz.zalronix.ekonomreceipt.database.entities.Company;
import cz.zalronix.ekonomreceipt.database.entities.Contract;
import cz.zalronix.ekonomreceipt.database.entities.Department;
import cz.zalronix.ekonomreceipt.database.entities.NumberLine;
import cz.zalronix.ekonomreceipt.database.entities.PriceCategory;
import cz.zalronix.ekonomreceipt.database.entities.PriceGroup;
import cz.zalronix.ekonomreceipt.database.entities.PriceItem;
import cz.zalronix.ekonomreceipt.database.entities.Receipt;
import cz.zalronix.ekonomreceipt.database.entities.ReceiptItem;
import cz.zalronix.ekonomreceipt.database.entities.Register;
import cz.zalronix.ekonomreceipt.database.entities.RegisterAccess;
import cz.zalronix.ekonomreceipt.database.entities.Table;
import cz.zalronix.ekonomreceipt.database.entities.User;
import cz.zalronix.ekonomreceipt.eet.RegisterSaleTask;
import cz.zalronix.ekonomreceipt.eet.RetryRegisterSalesTask;
import cz.zalronix.ekonomreceipt.ekonomOnline.Export;
import cz.zalronix.ekonomreceipt.ekonomOnline.Import;
import cz.zalronix.ekonomreceipt.ekonomOnline.LoginActivity;
import cz.zalronix.ekonomreceipt.other.IngenicoTerminal;
import cz.zalronix.ekonomreceipt.other.Methods;
import cz.zalronix.ekonomreceipt.other.PriceCalculator;
import cz.zalronix.ekonomreceipt.other.ReceiptItemEditor;
import cz.zalronix.ekonomreceipt.other.SideUpdater;
import cz.zalronix.ekonomreceipt.other.Variables;
import cz.zalronix.ekonomreceipt.printer.PrintBuilder;
import cz.zalronix.ekonomreceipt.printer.printers.BluetoothPrinter;
import cz.zalronix.ekonomreceipt.printer.printers.WifiPrinter;
import cz.zalronix.ekonomreceipt.receipt.ReceiptListActivity;
import cz.zalronix.ekonomreceipt.reports.ReportActivity;
import cz.zalronix.ekonomreceipt.sale.adpaters.CatalogGridAdapter;
import cz.zalronix.ekonomreceipt.sale.adpaters.CatalogListAdapter;
import cz.zalronix.ekonomreceipt.sale.adpaters.CategoryAdapter;
import cz.zalronix.ekonomreceipt.sale.adpaters.PaymentAdapter;
import cz.zalronix.ekonomreceipt.sale.adpaters.ReceiptItemAdapter;
import cz.zalronix.ekonomreceipt.sale.adpaters.TableAdapter;
import cz.zalronix.ekonomreceipt.setting.SettingActivity;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import openeet.lite.EetSaleDTO;

/**
 * Much of the working state is in static fields and in Variables, not in the instance. A new
 * instance created after rotation or after coming back from another screen therefore finds the
 * same receipt, table, access and catalog. Code that needs a clean start has to reset these fields
 * itself, as createNewReceipt and backToEdit do.
 */
public class SaleActivity extends AppCompatActivity {

    /**
     * When true, the end of onCreate picks the view again from the table state and then clears the
     * flag.
     */
    public static boolean onBack = false;
    /**
     * Index of the receipt item whose menu is open, or -1 for none. receiptItemMenu sets it, and
     * adding, deleting or editing an item resets it to -1.
     */
    public static int rIPosition = -1;
    /**
     * Sum of the absolute quantities copied by btnPayment, so one sold item and one returned item
     * count as 2. btnCash and creditCard refuse to pay while it is 0.
     */
    public static double quantityOfItems;
    /**
     * Set before opening another screen. While it is true, onRestoreInstanceState keeps the
     * table's current items instead of replacing them with the saved JSON, and it clears the flag
     * there.
     */
    public static boolean toAnotherActivity = false;
    /**
     * Receipt being paid for. onCreate, backToEdit and createNewReceipt replace it with an empty
     * one, finishReceipt fills it from paymentRIList, and saveReceipt stores it.
     */
    public static Receipt receipt;
    /**
     * Copies of the table's items shown in the payment view. Quantities here can be lowered to pay
     * only part of a table, and saveReceipt subtracts what was paid from the table afterwards.
     */
    public static ArrayList<ReceiptItem> paymentRIList = new ArrayList<>();


    /**
     * Edit dialog shown by showEditDialog. Its close button cancels it through this field, because
     * the button's callback is built before the dialog exists.
     */
    static AlertDialog dialogCreate;
    /**
     * Total with VAT for the current view. recalculate and deleteReceiptItem rebuild it from zero
     * each time, so it never carries a stale sum forward.
     */
    public static double totalAmount;
    /**
     * Subscriber name for the toolbar subtitle, cut to 18 characters in onActivityResult. An empty
     * value leaves the subscriber part out of the subtitle.
     */
    public static String sSubscriber = "";
    public static String sTotalAmount = "0";
    /**
     * Discount label for the toolbar, the sale string followed by ": 15%" for example. It is empty
     * when there is no discount.
     */
    public static String sDiscount = "";
    public static boolean returnFromEmail = false;

    /**
     * Position of the current access in the list built by getAgendas. The agenda chooser uses it
     * as the preselected entry.
     */
    static int setSpinner = 0;
    /**
     * Stops a second tap from opening another edit dialog while one is showing. Both dialog
     * buttons clear it again.
     */
    static boolean clickedEditDialog = false;
    /**
     * Agenda index last tapped in the chooser dialog. The dialog's select button reads it.
     */
    static int choosingAgenda = 0;
    static AppDatabase db;
    /**
     * Access the user currently works in: its agenda, its company and its two register accesses.
     * Most queries filter by its agenda id, and the catalog methods do nothing while it is null.
     */
    static Access access;
    /**
     * Price group picked from the group menu. It is read only while isSetPriceGroup is true.
     */
    static PriceGroup priceGroup;
    /**
     * Catalog items shown in the grid or list. Click positions index straight into this list, so
     * it must stay in step with the adapter that was set last.
     */
    static List<PriceItem> priceItemList;
    public static List<Table> tableList;
    /**
     * Card and cash register accesses. Each gives a register, a number line and the business
     * action, department and contract stamped on receipts. Either one can be null, and the export
     * and check code tests for that.
     */
    static RegisterAccess registerAccessCard;
    static RegisterAccess registerAccessCash;
    /**
     * A table stored here becomes the actual table on the next onResume, which then clears the
     * field.
     */
    public static Table setTable;
    /**
     * Discount as a fraction, so 15 percent is 0.15. finishReceipt stores 1 - discount as the
     * price coefficient, which is 0.85 in that case.
     */
    public static double discount;
    /**
     * Whether the last discount came from the spinner. When it did, discountDialog preselects
     * spinnerPosition the next time it opens.
     */
    public static boolean fromSpinner;
    /**
     * Set just before the spinner writes its value into the discount field, so the field's text
     * watcher does not reset the spinner to its first entry.
     */
    public static boolean fromSpinner2;
    public static int spinnerPosition;
    public static boolean bReturn;
    /**
     * Category filter for catalog queries. An empty string means all categories.
     */
    public static String categoryId = "";
    /**
     * Counter that gives each new receipt item its line number. addNewReceiptItem raises it by one
     * before using it.
     */
    public static int line;

    public LinearLayout llCashRegister;
    public TextView tvTitleP;
    public LinearLayout llButtons;
    public MenuItem itemDeleteAll;
    public MenuItem itemOrder;
    public MenuItem itemTables;

    public TextView tvIndicatorP;
    public TextView tvBarP;
    public TextView tvInputBarP;

    public TextView tvIndicator;
    public TextView tvBar;
    public TextView tvInputBar;

    public LinearLayout llButtonBottom;
    public LinearLayout llButtonTop;
    public ListView lvPaymentItems;
    public ListView lvReceiptItems;

    TableRow tableRow;
    Button btnAddPriceItem;
    ImageButton ibtnMenu;
    ImageButton ibtnCatalog;
    ImageButton ibtnPriceGroup;
    ImageButton ibtnSearch;
    ImageButton ibtnCloseSearch;
    ImageButton ibtnEan;
    ListView listView;
    GridView gvPriceItems;
    public TextView tvEmpty;
    Spinner spinner;
    RelativeLayout rlPayment;
    RelativeLayout rlCatalog;
    RelativeLayout rlSearch;
    RelativeLayout rlTables;

    public ListView lvTables;

    public EditText etSearch;

    Button btnImportCatalog;
    Button btnPaymentBottom;
    Button btnPaymentTop;
    Button btnReset;
    Button btnEdit;
    RelativeLayout relativeLayout;

    IngenicoTerminal ingenicoTerminal;

    /**
     * True while listView shows the price group menu, so a tap picks a group and not a catalog
     * item.
     */
    public boolean inGroup = false;
    /**
     * When true, setPriceGroupPrices replaces item prices with those of priceGroup after every
     * catalog load.
     */
    public boolean isSetPriceGroup = false;
    /**
     * clickedCategory and clickedGroup record which menu button was pressed last. The catalog and
     * group buttons use them to decide whether a press goes back to the items or switches to the
     * other menu.
     */
    public boolean clickedCategory = false;
    public boolean clickedGroup = false;
    /**
     * True while listView shows a category or group menu instead of catalog items. Item clicks and
     * long clicks check it.
     */
    public boolean menuActive = false;

    ArrayAdapter<String> priceGroupAdapter;
    /**
     * Names for the group menu. "Výchozí" sits at index 0 for default prices, followed by the
     * priceGroupList names, so menu position p maps to priceGroupList index p - 1.
     */
    List<String> sPriceGroupList = new ArrayList<>();
    List<PriceGroup> priceGroupList;

    ReceiptItemAdapter receiptItemAdapter;

    /**
     * Clears the "user_sing_in" flag and opens LoginActivity with the current account and user
     * names filled in, then drops Variables.user and finishes the calling activity. The names are
     * read before the user is set to null, so that order must stay.
     */
    public static void signOut(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences("ERE.USER", Context.MODE_PRIVATE);
        preferences.edit().putBoolean("user_sing_in", false).apply();
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("account_name", Variables.user.getEolAccountName());
        intent.putExtra("user_name", Variables.user.getEolName());
        Variables.user = null;
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Progress dialog for terminal payment, EET registration and sign-out registration. It is
     * public and static, so code outside this class can show or dismiss the same instance.
     */
    public static ProgressDialog ringProgressDialog;

    /**
     * Builds an EetSaleDTO from the finished receipt, the company of the current access and the
     * cash register, then starts RegisterSaleTask with it. Only the cash register access is used
     * because this runs after a cash payment (request code 4). The money fields are plain
     * Double.toString values of the receipt sums, so 121.0 is sent as "121.0". The receipt is
     * marked with setDoEET(true) before the task starts.
     */
    public void doEET() {
        EetSaleDTO sale = new EetSaleDTO();
        Company company = db.companyDao().getCompany(access.getCompanyId());
        Register register = db.registerDao().getRegister(registerAccessCash.getRegisterId());

        sale.dic_popl = company.getDic();
        sale.id_provoz = register.getIdEstablishment();
        sale.id_pokl = register.getNumber();
        if (receipt.getNumber() != null) {
            // leading zeros are dropped from the receipt number
            char[] c = receipt.getNumber().toCharArray();
            for (int i = 0; i < c.length; i++) {
                if (c[i] == '0') {
                    c[i] = ' ';
                } else {
                    break;
                }
            }
            String text = "";
            int length = c.length;
            for (int i = 0; i < length; i++) {
                text += Character.valueOf(c[i]).toString();
            }
            // For "0000123" the loop blanks the four zeros and trim gives "123". A number made
            // only of zeros ends up as an empty string.
            sale.porad_cis = text.trim();
        }
        if (receipt.getExposeDate() != null) {
            // The pattern gives local time followed by a numeric zone offset without a colon, such
            // as +0100.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            sale.dat_trzby = df.format(receipt.getExposeDate());
        }
        // The taxed bases and VAT sums come from finishReceipt. Base, lower and second lower rates
        // map to zakl_dan1/dan1, zakl_dan2/dan2 and zakl_dan3/dan3.
        sale.celk_trzba = Double.toString(receipt.getTotalPriceWithVat());
        sale.zakl_nepodl_dph = Double.toString(receipt.getPriceOther());
        sale.zakl_dan1 = Double.toString(receipt.getPriceBase());
        sale.dan1 = Double.toString(receipt.getVatBase());
        sale.zakl_dan2 = Double.toString(receipt.getPriceLower());
        sale.dan2 = Double.toString(receipt.getVatLower());
        sale.zakl_dan3 = Double.toString(receipt.getPriceLower2());
        sale.dan3 = Double.toString(receipt.getVatLower2());
        receipt.setDoEET(true);
        sale.rezim = "0";
        // The register is looked up again by id here, and the task gets both the receipt and that
        // register.
        new RegisterSaleTask(this, receipt, db.registerDao().getRegister(registerAccessCash.getRegisterId())).execute(sale);
    }

    /**
     * Commits a paid receipt. Each paid quantity is subtracted from the table item with the same
     * id, and table items that reach 0 are removed. The table is saved, the favorite counters of
     * the sold catalog items go up, the receipt is stored, and unexported receipts may be
     * exported. Example: the table holds 3 of an item and 2 are paid, so 1 remains. Paying all 3
     * removes the line. Entries in paymentRIList must keep the ids of their table items, or
     * nothing is subtracted.
     */
    public void saveReceipt() {
        // The receipt's discount ends here, so the lines left on the table are repriced without it.
        discount = 0;
        for (ReceiptItem ri : receipt.getItems()) {
            for (int i = 0; i < Variables.actualTable.getReceiptItems().size(); i++) {
                ReceiptItem receiptItem = Variables.actualTable.getReceiptItems().get(i);
                if (ri.getId().equals(receiptItem.getId())) {
                    receiptItem.setQuantity(receiptItem.getQuantity() - ri.getQuantity());
                    // Reprices the line so its totals match the lowered quantity.
                    ReceiptItemEditor.changeReceiptItemPrice(receiptItem);
                    if (receiptItem.getQuantity() == 0) {
                        // The break right after the removal ends the index loop, so the shifted
                        // indexes are never read.
                        Variables.actualTable.getReceiptItems().remove(receiptItem);
                    }
                    break;
                }
            }
        }
        // The table is saved once after all subtractions, so the stored table holds only what is
        // still unpaid.
        db.tablesDao().update(Variables.actualTable);
        for (ReceiptItem receiptItem : receipt.getItems()) {
            // Looks up the catalog item by the receipt item's catalog GUID and adds the sold
            // quantity to its favorite counter. Sorting mode 2 orders the catalog by this counter.
            PriceItem priceItem = db.priceItemDao().getById(receiptItem.getCatalogGUID());
            priceItem.incrementFavoriteNumber(receiptItem.getQuantity());
            priceItemList.size();
            db.priceItemDao().update(priceItem);
        }
        // Tries insert first. Any exception from insert leads to an update of the same receipt.
        try {
            db.receiptDao().insert(receipt);
        } catch (Exception e) {
            db.receiptDao().update(receipt);
        }

        // Exports only for EOL users who turned on "EXPORT_ON_SAVING". Unexported receipts from
        // both register accesses are gathered into one list, so a single export call covers them.
        if (Variables.user.isEOL() && getSharedPreferences("ERE.Setting.Other", MODE_PRIVATE).getBoolean("EXPORT_ON_SAVING", false)) {
            List<Receipt> receipts = new ArrayList<>();
            if (registerAccessCash != null) {
                receipts.addAll(db.receiptDao().getNotExport(false, registerAccessCash.getRegisterId(), registerAccessCash.getContractId(), registerAccessCash.getDepartmentId(), registerAccessCash.getBusinessActionId()));
            }
            if (registerAccessCard != null) {
                receipts.addAll(db.receiptDao().getNotExport(false, registerAccessCard.getRegisterId(), registerAccessCard.getContractId(), registerAccessCard.getDepartmentId(), registerAccessCard.getBusinessActionId()));
            }
            if (receipts.size() > 0) {
                Export.notExportedReceipt(this, receipts, false, false);
            }
        }
    }

    /**
     * Switches among three panels of one layout. 0 shows the table list reloaded from the
     * database, 1 shows the catalog with the actual table's items, and 2 shows the payment list
     * from paymentRIList. It also sets Variables.inTables and Variables.isPaymentMode, which
     * onResume, onRestart and onRestoreInstanceState read to return to the same panel. Menu items
     * can still be null before onCreateOptionsMenu runs, hence the null checks.
     */
    public void setView(int v) {
        switch (v) {
            case 0://Tables
                // The table list is reloaded on every switch, so totals and item counts shown per
                // table are current.
                lvTables.setAdapter(new TableAdapter(tableList = db.tablesDao().getAllForTransfer(), this));
                rlCatalog.setVisibility(View.INVISIBLE);
                rlPayment.setVisibility(View.INVISIBLE);
                rlTables.setVisibility(View.VISIBLE);
                if(itemDeleteAll!=null) itemDeleteAll.setVisible(false);
                if(itemOrder!=null)itemOrder.setVisible(false);
                Variables.inTables = true;
                break;
            case 1: //Hlavni okno
                Variables.isPaymentMode = false;
                // Going back to the catalog discards the payment copies, so partial quantities
                // chosen in payment are lost.
                paymentRIList.clear();
                // A new adapter wraps the table's own item list. receiptItemAdapter must exist
                // before recalculate runs in catalog mode.
                lvReceiptItems.setAdapter(receiptItemAdapter = new ReceiptItemAdapter(Variables.actualTable.getReceiptItems(), this));
                if(this.itemDeleteAll!= null) {
                    if (Variables.actualTable.getReceiptItems().size() > 0) {
                        itemDeleteAll.setVisible(true);
                        itemOrder.setVisible(true);
                    } else {
                        itemDeleteAll.setVisible(false);
                        itemOrder.setVisible(false);
                    }
                }
               if(itemTables!=null) {
                    // With a single table, switching tables makes no sense, so the tables menu
                    // item is hidden.
                    if (tableList.size() == 1) {
                        itemTables.setVisible(false);
                        itemOrder.setVisible(false);
                    } else {
                        itemTables.setVisible(true);
                        itemOrder.setVisible(true);
                    }
                }
                // Clearing the search field fires its watcher, which reloads the catalog without a
                // filter.
                etSearch.setText("");
                // recalculate runs after isPaymentMode is cleared, so the total is summed from the
                // table's items.
                recalculate();
                rlCatalog.setVisibility(View.VISIBLE);
                rlPayment.setVisibility(View.INVISIBLE);
                rlTables.setVisibility(View.INVISIBLE);
                Variables.inTables = false;
                if (spinner != null) {
                    spinner.setEnabled(true);
                }
                break;
            case 2://Payment
                // The flag is set before recalculate below, so the total comes from paymentRIList
                // and is shown in tvInputBarP.
                Variables.isPaymentMode = true;
                Variables.inTables = false;
                lvPaymentItems.setAdapter(new PaymentAdapter(paymentRIList, this));
                if (this.itemDeleteAll!= null) itemDeleteAll.setVisible(false);
                if (this.itemOrder!= null)itemOrder.setVisible(false);
                if (this.itemTables!= null) {
                    itemTables.setVisible(false);
                }
                rlCatalog.setVisibility(View.INVISIBLE);
                rlPayment.setVisibility(View.VISIBLE);
                rlTables.setVisibility(View.INVISIBLE);
                recalculate();
                showButtons();
                // The agenda spinner is locked during payment, so the access cannot change under a
                // half-built receipt.
                if (spinner != null) {
                    spinner.setEnabled(false);
                }
                break;
        }
    }

    /**
     * Binds the views, then resolves the user on the app's first start. Without EOL settings it
     * uses, or first creates, the single local user. With EOL it continues with the one stored
     * signed-in user or sends the user to LoginActivity. It then connects the saved Bluetooth
     * printer in the background, picks the starting panel, loads agendas and the catalog, and
     * wires every listener. A redirect that calls finish still runs the rest of this method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale);
        // db is static and reused by every method and callback below.
        db = AppDatabase.getAppDatabase(this);
        btnEdit = findViewById(R.id.btn_back);
        llCashRegister = findViewById(R.id.ll_cash_register);
        lvPaymentItems = findViewById(R.id.lv_payment_items);
        tvIndicatorP = findViewById(R.id.tv_indicate_items_p);
        tvBarP = findViewById(R.id.tv_bar_p);
        tvInputBarP = findViewById(R.id.tv_input_bar_p);
        tvTitleP = findViewById(R.id.text_p);

        gvPriceItems = findViewById(R.id.gw_catalog);
        btnAddPriceItem = findViewById(R.id.btn_add_price_item);
        etSearch = findViewById(R.id.et_search);
        listView = findViewById(R.id.list_view);

        ibtnMenu = findViewById(R.id.cb_menu);
        ibtnSearch = findViewById(R.id.cb_search);
        ibtnCatalog = findViewById(R.id.cb_catalog);
        ibtnPriceGroup = findViewById(R.id.cb_price_group);
        rlSearch = findViewById(R.id.rl_search);
        btnImportCatalog = findViewById(R.id.btn_import_catalog);

        ibtnCloseSearch = findViewById(R.id.btn_cancel_search);
        tvEmpty = findViewById(R.id.tv_empty);

        lvReceiptItems = findViewById(R.id.lv_receipt_items);
        tvIndicator = findViewById(R.id.tv_indicate_items);
        tvBar = findViewById(R.id.tv_bar);
        tvInputBar = findViewById(R.id.tv_input_bar);

        rlPayment = findViewById(R.id.rl_payment);
        rlCatalog = findViewById(R.id.rl_catalog);

        lvTables = findViewById(R.id.lv_tables);

        btnReset = findViewById(R.id.btn_reset);

        ibtnEan = findViewById(R.id.cb_ean);
        btnPaymentTop = findViewById(R.id.btn_payment_top);
        btnPaymentBottom = findViewById(R.id.btn_payment_bottom);




        // etSearchTable is assigned before its watcher is attached further down.
        etSearchTable = findViewById(R.id.et_search_table);
        rlTables = findViewById(R.id.rl_tables);

        // Starts with no category filter, so the first catalog load shows every item.
        categoryId = "";
        tableList = db.tablesDao().getAllForTransfer();
        lvTables.setAdapter(new TableAdapter(tableList, this));
        // Variables.START_OF_APP is cleared at once, so rotations and later creations skip this
        // block.
        if (Variables.START_OF_APP) {
            android.util.Log.e("SaleActivity", "APP_START");
            Variables.START_OF_APP = false;
            SumUpState.init(this);
            SharedPreferences preferences = getSharedPreferences("ERE.USER", MODE_PRIVATE);
            // When "eol_set" is false the app runs in local mode with exactly one user. On first
            // run createNewUser builds that user from the data already in the database.
            if (!preferences.getBoolean("eol_set", false)) {
                if (db.userDao().getAll().size() == 0) {
                    createNewUser();
                }
                // Local mode always takes the first stored user and loads its access and register
                // accesses directly.
                Variables.user = db.userDao().getAll().get(0);
                access = db.accessDao().getAccess(Variables.user.getAccessId());
                registerAccessCash = db.registerAccessDao().get(access.getCashRegisterAccess());
                registerAccessCard = db.registerAccessDao().get(access.getCardRegisterAccess());
                getAgendas();
            } else {
                if (preferences.getBoolean("user_sing_in", false)) {
                    // With several stored users and none in memory, the login screen opens filled
                    // in with the names of the user saved under "user_id".
                    if (db.userDao().getAll().size() > 1) {
                        if (Variables.user == null) {
                            Intent i = new Intent(this, LoginActivity.class);
                            i.putExtra("user_name", db.userDao().getById(preferences.getString("user_id", null)).getEolName());
                            i.putExtra("account_name", db.userDao().getById(preferences.getString("user_id", null)).getEolAccountName());
                            startActivity(i);
                            finish();
                        }
                    } else {
                        // With one stored user, that user is taken without a login, and the
                        // catalog is imported when the user is EOL and "IMPORT_CATALOG" is on.
                        Variables.user = db.userDao().getAll().get(0);
                        getAgendas();
                        if (Variables.user.isEOL() && getSharedPreferences("ERE.Setting.Other", MODE_PRIVATE).getBoolean("IMPORT_CATALOG", false)) {
                            Import.catalog(this, Variables.user);
                        }
                    }
                } else {
                    // Not signed in: the login screen opens filled in with the last user's names,
                    // and this screen finishes.
                    Intent i = new Intent(this, LoginActivity.class);
                    i.putExtra("account_name", db.userDao().getById(preferences.getString("user_id", null)).getEolAccountName());
                    i.putExtra("user_name", db.userDao().getById(preferences.getString("user_id", null)).getEolName());
                    startActivity(i);
                    finish();
                }
            }
            // Without an access there is no register to check for unregistered receipts.
            if (access != null) {
                checkUnregisteredReceipt();
            }

            // Runs on a worker thread so connecting to the printer does not hold up the screen.
            // Toasts are posted back with runOnUiThread because they must run on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (BluetoothPrinter.setAdapter()) {
                        boundedPrinters = BluetoothPrinter.getBoundedDevice();
                        if (boundedPrinters.size() > 0) {
                            // Only the bonded device whose address matches the MAC saved in
                            // "ERE.Setting.Printer" is used.
                            String mac = getSharedPreferences("ERE.Setting.Printer", MODE_PRIVATE).getString("MAC_address", "");
                            for (BluetoothDevice device : boundedPrinters) {
                                if (device.getAddress().equals(mac)) {
                                    // Reconnects only when not already connected to that address,
                                    // and closes any earlier link first.
                                    if (!BluetoothPrinter.isConnectToDevice(device.getAddress())) {
                                        BluetoothPrinter.closeBT();
                                        BluetoothPrinter.setBluetoothDevice(device);
                                        bluetoothDevice = device;
                                        if (BluetoothPrinter.openBT()) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showToast(getString(R.string.successfully_connect_to_device));
                                                }
                                            });
                                        } else {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showToast(getString(R.string.unsuccessfully_connect_to_device));
                                                }
                                            });

                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }).start();
            // Picks the starting panel. With several tables and no chosen table, or when the table
            // list was open last, the table list is shown. With a chosen table its items are
            // shown. Otherwise the first table is used, and a default "Na stojáka" table is
            // created in the current agenda when none exist.
            if (tableList.size() > 1 && (Variables.actualTable == null || Variables.inTables)) {
                setView(0);
            }
            else if(Variables.actualTable != null){
                setView(1);
            }
            else
            {
                if (tableList.size() == 0) {
                    AppDatabase.getAppDatabase(this).tablesDao().insert(new Table("Na stojáka", db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId()));
                    tableList = db.tablesDao().getAllForTransfer();
                }
                Variables.actualTable = tableList.get(0);
                setView(1);
                if (Variables.user != null) {
                    getAgendas();
                }
                setToolbarText();
            }
        }

        // After a sign-in, the "sign_in" extra asks for the unregistered-receipt check even
        // outside the first start.
        if (getIntent().getBooleanExtra("sign_in", false)) {
            checkUnregisteredReceipt();
        }

        // getAgendas also clears categoryId and can switch access to the user's first access, so
        // it runs before the catalog loads.
        getAgendas();
        setToolbarText();
        refreshCatalog(false);


        // Filters the table list with a %text% pattern through tablesDao().search, and reloads all
        // tables when the field is empty. tableList is replaced either way, so table click
        // positions index the filtered list. The empty label shows when nothing matches.
        etSearchTable.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etSearchTable.getText().length() > 0) {
                    lvTables.setAdapter(new TableAdapter(tableList = db.tablesDao().search("%" + etSearchTable.getText().toString() + "%"), SaleActivity.this));

                } else {
                    lvTables.setAdapter(new TableAdapter(tableList = db.tablesDao().getAllForTransfer(), SaleActivity.this));
                }
                if (tableList.size() > 0) {
                    lvTables.setVisibility(View.VISIBLE);
                    findViewById(R.id.tvEmptyTables).setVisibility(View.INVISIBLE);
                } else {
                    lvTables.setVisibility(View.INVISIBLE);
                    findViewById(R.id.tvEmptyTables).setVisibility(View.VISIBLE);
                }
            }
        });

        // These views exist only in the portrait layout. showButtons checks the orientation before
        // it touches them.
        llButtonTop = findViewById(R.id.ll_buttons_top);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            llButtonBottom = findViewById(R.id.ll_buttons_bottom);
            llButtons = findViewById(R.id.ll_buttons);
            relativeLayout = findViewById(R.id.relative);
            tableRow = findViewById(R.id.table_row);
        }
        // A fresh receipt is started unless the activity is being recreated, so a receipt
        // half-built before rotation is kept.
        if (savedInstanceState == null || receipt == null) {
            receipt = new Receipt();
        }
        categoryList = new ArrayList<>();

        // Closing the search bar also reloads the catalog in the current category without a text
        // filter.
        ibtnCloseSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSearchBar();
                setCatalog();

            }
        });
        btnImportCatalog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Import.catalog(SaleActivity.this, Variables.user);
            }
        });

        // Local users cannot import, so the import button is collapsed to zero width with no side
        // margins.
        if (Variables.user != null && !Variables.user.isEOL())
        {
            btnImportCatalog.getLayoutParams().width = 0;
            ViewGroup.LayoutParams btnLayout = btnImportCatalog.getLayoutParams();
            if(btnLayout instanceof  ViewGroup.MarginLayoutParams)
            {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)btnLayout;
                marginLayoutParams.rightMargin = 0;
                marginLayoutParams.leftMargin = 0;
            }
            btnImportCatalog.setLayoutParams(btnLayout);
        }
        // A non-empty catalog collapses the import button as well.
        if(priceItemList!=null && priceItemList.size() > 0)
        {
            btnImportCatalog.getLayoutParams().width = 0;
        }
            // Reset sets every payment quantity above 0 to 0 and reprices it, so the user can then
            // enter only what is being paid now. Return lines with negative quantities are left
            // unchanged.
            if (btnReset != null)
                btnReset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (ReceiptItem ri : paymentRIList) {
                            if (ri.getQuantity() > 0) {
                                ri.setQuantity(0);
                                ReceiptItemEditor.changeReceiptItemPrice(ri);
                            }
                        }
                        lvPaymentItems.setAdapter(new PaymentAdapter(paymentRIList, SaleActivity.this));
                    }
                });
        // The EAN reader gets the actual table's id, so it adds to the same table.
        ibtnEan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SaleActivity.this, EANReaderActivity.class);
                intent.putExtra("table_id", Variables.actualTable.getId());
                startActivity(intent);
            }
        });

        // Catalog button. Reloads the catalog, hides the add and import buttons, then shows either
        // the category menu or the items depending on which menu was open.
        ibtnCatalog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshCatalog(false);
                if (btnAddPriceItem.getVisibility() == View.VISIBLE) {
                    btnAddPriceItem.setVisibility(View.INVISIBLE);
                }
                if (btnImportCatalog.getVisibility() == View.VISIBLE) {
                    btnImportCatalog.setVisibility(View.INVISIBLE);
                }
                // Unless the group menu was open last, the button toggles between the category
                // menu and the items. Coming from the group menu it always opens the category
                // menu.
                if (!clickedGroup) {
                    if (menuActive) {
                        tvEmpty.setVisibility(View.INVISIBLE);
                        setBtnAddPriceItem();
                        menuActive = false;
                        if (!Variables.user.isListMode()) {
                            listView.setVisibility(View.INVISIBLE);
                            gvPriceItems.setVisibility(View.VISIBLE);
                            catalogGridAdapter = new CatalogGridAdapter(SaleActivity.this, priceItemList);
                            gvPriceItems.setAdapter(catalogGridAdapter);
                        } else {
                            listView.setVisibility(View.VISIBLE);
                            catalogListAdapter = new CatalogListAdapter(SaleActivity.this, priceItemList);
                            listView.setAdapter(catalogListAdapter);
                            gvPriceItems.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        menuActive = true;
                        // categoryList always holds the "all" and "Nezařazeno" entries, so a size
                        // above 2 means at least one real category exists.
                        if (categoryList.size() > 2) {
                            listView.setVisibility(View.VISIBLE);
                            tvEmpty.setVisibility(View.INVISIBLE);
                            listView.setAdapter(new CategoryAdapter(categoryList, SaleActivity.this));
                        } else {
                            listView.setVisibility(View.INVISIBLE);
                            tvEmpty.setVisibility(View.VISIBLE);
                            tvEmpty.setText("Žádné kategorie");
                        }
                        gvPriceItems.setVisibility(View.INVISIBLE);

                        hideSearchBar();

                    }
                } else {
                    menuActive = true;
                    if (categoryList.size() > 2) {
                        listView.setVisibility(View.VISIBLE);
                        tvEmpty.setVisibility(View.INVISIBLE);
                        listView.setAdapter(new CategoryAdapter(categoryList, SaleActivity.this));
                    } else {
                        listView.setVisibility(View.INVISIBLE);
                        tvEmpty.setVisibility(View.VISIBLE);
                        tvEmpty.setText("Žádné kategorie");
                    }
                    gvPriceItems.setVisibility(View.INVISIBLE);
                    hideSearchBar();
                }
                // Records that the category menu was used last and leaves group selection mode.
                clickedGroup = false;
                clickedCategory = true;
                inGroup = false;
            }
        });

        // Price group button. Mirrors the catalog button: it toggles between the group menu and
        // the items, or switches to the group menu when the category menu was open last.
        ibtnPriceGroup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshCatalog(false);
                if (btnAddPriceItem.getVisibility() == View.VISIBLE) {
                    btnAddPriceItem.setVisibility(View.INVISIBLE);
                }
                if (btnImportCatalog.getVisibility() == View.VISIBLE) {
                    btnImportCatalog.setVisibility(View.INVISIBLE);
                }
                if (!clickedCategory) {
                    if (menuActive) {
                        inGroup = false;
                        tvEmpty.setVisibility(View.INVISIBLE);
                        setBtnAddPriceItem();
                        menuActive = false;
                        if (!Variables.user.isListMode()) {
                            listView.setVisibility(View.INVISIBLE);
                            gvPriceItems.setVisibility(View.VISIBLE);
                            catalogGridAdapter = new CatalogGridAdapter(SaleActivity.this, priceItemList);
                            gvPriceItems.setAdapter(catalogGridAdapter);
                        } else {
                            listView.setVisibility(View.VISIBLE);
                            catalogListAdapter = new CatalogListAdapter(SaleActivity.this, priceItemList);
                            listView.setAdapter(catalogListAdapter);
                            gvPriceItems.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        menuActive = true;
                        // sPriceGroupList always starts with the default entry, so a size above 1
                        // means at least one real group exists.
                        if (sPriceGroupList.size() > 1) {
                            listView.setVisibility(View.VISIBLE);
                            tvEmpty.setVisibility(View.INVISIBLE);
                            listView.setAdapter(priceGroupAdapter);
                        } else {
                            listView.setVisibility(View.INVISIBLE);
                            tvEmpty.setVisibility(View.VISIBLE);
                            tvEmpty.setText("Žádné cenové úrovně");
                        }
                        // inGroup makes the next list tap pick a price group.
                        inGroup = true;
                        gvPriceItems.setVisibility(View.INVISIBLE);
                        hideSearchBar();
                    }
                } else {
                    menuActive = true;
                    if (sPriceGroupList.size() > 1) {
                        listView.setVisibility(View.VISIBLE);
                        tvEmpty.setVisibility(View.INVISIBLE);
                        listView.setAdapter(priceGroupAdapter);
                    } else {
                        listView.setVisibility(View.INVISIBLE);
                        tvEmpty.setVisibility(View.VISIBLE);
                        tvEmpty.setText("Žádné cenové úrovně");
                    }
                    inGroup = true;
                    gvPriceItems.setVisibility(View.INVISIBLE);
                    hideSearchBar();
                }
                clickedGroup = true;
                clickedCategory = false;
            }
        });

        // Search button. Shows the items in the current view mode and opens or closes the search
        // bar.
        ibtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Variables.user.isListMode()) {
                    listView.setVisibility(View.VISIBLE);
                    gvPriceItems.setVisibility(View.INVISIBLE);
                    tvEmpty.setVisibility(View.INVISIBLE);
                } else {
                    tvEmpty.setVisibility(View.INVISIBLE);
                    listView.setVisibility(View.INVISIBLE);
                    gvPriceItems.setVisibility(View.VISIBLE);
                }
                clickedGroup = false;
                clickedCategory = true;
                inGroup = false;
                // The search bar is hidden by a layout height of 0. The first press sets it to
                // Methods.convertDpToPixels(this, 60), focuses the field and asks for the
                // keyboard. A second press hides it through hideSearchBar.
                if (rlSearch.getHeight() == 0) {
                    rlSearch.getLayoutParams().height = Methods.convertDpToPixels(SaleActivity.this, 60);
                    etSearch.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    hideSearchBar();
                }
                listView.setAdapter(catalogListAdapter);
            }
        });
        // Backed by sPriceGroupList, which refreshCatalog rebuilds in place, so this adapter is
        // created only once.
        priceGroupAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, sPriceGroupList);
        gvPriceItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Both branches add one piece. Group prices are already in priceItemList through
                // setPriceGroupPrices, so no branch needs its own price handling.
                if (isSetPriceGroup) {

                    addPriceItem(priceItemList.get(position), 1);
                } else {

                    addPriceItem(priceItemList.get(position), 1);
                }
            }
        });
        // Long press asks for a quantity instead of adding one piece.
        gvPriceItems.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showAddPriceItemDialog(position);
                return true;
            }
        });
        // Opens the item editor with the current category preselected and finishes this screen.
        btnAddPriceItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SaleActivity.this, PriceItemEditorActivity.class);
                intent.putExtra(Variables.CATEGORY_ID, categoryId);
                startActivity(intent);
                finish();
            }
        });
        setBtnAddPriceItem();

        getAgendas();


        // In list mode with no menu open, a tap adds the item. Otherwise the tap is a menu choice
        // in the group or category menu, after which the items are shown again.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Variables.user.isListMode() && !menuActive) {
                    if (isSetPriceGroup) {
                        addPriceItem(priceItemList.get(position), 1.0);
                    } else {
                        addPriceItem(priceItemList.get(position), 1.0);
                    }
                } else {
                    // In the group menu, position 0 is the default price list and position p picks
                    // priceGroupList.get(p - 1). The catalog then reloads in the current category
                    // so the new prices appear.
                    if (inGroup) {
                        if (position == 0) {
                            isSetPriceGroup = false;
                            if (categoryId.length() > 0) {
                                onCategoryClick(categoryId);
                            } else {
                                firstCategoryClick();
                            }
                        } else {
                            priceGroup = priceGroupList.get(position - 1);
                            isSetPriceGroup = true;
                            if (categoryId.length() > 0) {
                                onCategoryClick(categoryId);
                            } else {
                                firstCategoryClick();
                            }
                        }
                        inGroup = false;
                    } else {
                        // In the category menu, position 0 is "all", the last position is the
                        // "Nezařazeno" entry, and any other position is a real category whose id
                        // becomes categoryId.
                        if (position == 0) {
                            firstCategoryClick();
                        } else if (position == categoryList.size() - 1) {
                            onCLickNotClassified();
                        } else {

                            onCategoryClick(categoryId = categoryList.get(position).getId());
                        }
                    }
                    // After any menu choice the items are shown again, in the grid or in the list
                    // by view mode.
                    menuActive = false;
                    if (!Variables.user.isListMode())
                    {
                        listView.setVisibility(View.INVISIBLE);
                        gvPriceItems.setVisibility(View.VISIBLE);
                        gvPriceItems.setAdapter(catalogGridAdapter);
                    }
                    else
                    listView.setAdapter(catalogListAdapter);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Long presses on menu rows are ignored, and only catalog items get the quantity
                // dialog.
                if (!menuActive) {
                    showAddPriceItemDialog(position);
                }
                return true;
            }
        });
        // Catalog popup menu: view mode, EOL import and export, and the three sort orders.
        ibtnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(SaleActivity.this, v);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_view_mode:
                                // The view mode is stored on the user and saved with
                                // userDao().update, then the catalog reloads in the new mode.
                                Variables.user.setListMode(!Variables.user.isListMode());
                                db.userDao().update(Variables.user);
                                gvPriceItems.setVisibility(Variables.user.isListMode() ? View.INVISIBLE : View.VISIBLE);
                                listView.setVisibility(Variables.user.isListMode() ? View.VISIBLE : View.INVISIBLE);
                                refreshCatalog(false);
                                break;
                            case R.id.action_import:
                                Import.catalog(SaleActivity.this, Variables.user);
                                return true;
                            case R.id.action_export:
                                // Export runs only when at least one register access has
                                // unexported receipts. When none do, an info dialog says all
                                // receipts were exported.
                                if (registerAccessCard != null || registerAccessCash != null) {
                                    if ((registerAccessCash != null && db.receiptDao().getNotExport(false, registerAccessCash.getRegisterId(), registerAccessCash.getContractId(), registerAccessCash.getDepartmentId(), registerAccessCash.getBusinessActionId()).size() > 0) || (registerAccessCard != null && db.receiptDao().getNotExport(false, registerAccessCard.getRegisterId(), registerAccessCard.getContractId(), registerAccessCard.getDepartmentId(), registerAccessCard.getBusinessActionId()).size() > 0)) {
                                        List<Receipt> receipts = new ArrayList<>();
                                        if (registerAccessCash != null) {
                                            receipts.addAll(db.receiptDao().getNotExport(false, registerAccessCash.getRegisterId(), registerAccessCash.getContractId(), registerAccessCash.getDepartmentId(), registerAccessCash.getBusinessActionId()));
                                        }
                                        if (registerAccessCard != null) {
                                            receipts.addAll(db.receiptDao().getNotExport(false, registerAccessCard.getRegisterId(), registerAccessCard.getContractId(), registerAccessCard.getDepartmentId(), registerAccessCard.getBusinessActionId()));
                                        }
                                        if (receipts.size() > 0) {
                                            Export.notExportedReceipt(SaleActivity.this, receipts, true, false);
                                        }
                                    } else {
                                        android.app.AlertDialog.Builder info = new android.app.AlertDialog.Builder(SaleActivity.this);
                                        info.setTitle("Informace");
                                        info.setMessage("Všechny účtenky byly exportované");
                                        info.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                            }
                                        });
                                        info.create();
                                        info.show();
                                    }
                                }
                                return true;

                            // Sort modes: 0 ascending, 1 descending, 2 by favorite count. These
                            // branches change only the in-memory user before reloading the
                            // catalog.
                            case R.id.action_catalog_asc:
                                Variables.user.setSortingMode(0);
                                refreshCatalog(false);
                                return true;
                            case R.id.action_catalog_desc:
                                Variables.user.setSortingMode(1);
                                refreshCatalog(false);
                                return true;
                            case R.id.action_favorite_sort:
                                Variables.user.setSortingMode(2);
                                refreshCatalog(false);
                                break;
                        }
                        return false;
                    }
                });
                popupMenu.getMenuInflater().inflate(R.menu.menu_catalog_eol, popupMenu.getMenu());
                // The title names the mode a tap would switch to, tiles or list.
                popupMenu.getMenu().findItem(R.id.action_view_mode).setTitle(Variables.user.isListMode() ? "Zobrazit dlaždice" : "Zobrazit seznam");
                // Local users get no import or export entries.
                if (!Variables.user.isEOL()) {
                    popupMenu.getMenu().findItem(R.id.action_import).setVisible(false);
                    popupMenu.getMenu().findItem(R.id.action_export).setVisible(false);
                }
                popupMenu.show();
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = etSearch.getText().toString();
                // A trailing newline, as an Enter key would type, adds the item when exactly one
                // item matches. The text is then written back without newlines, and that setText
                // fires this watcher again, which runs the search on the cleaned text.
                if (text.endsWith("\n")) {
                    if (priceItemList.size() == 1) {
                        addPriceItem(priceItemList.get(0), 1.0);
                    }
                    String str = text.replaceAll("\n", "");
                    etSearch.setText(str);
                    etSearch.setSelection(str.length());
                } else {
                    // The text goes through Methods.getSearchableString before the query.
                    searchItems(Methods.getSearchableString(text));
                }
            }
        });
        // Sets the first visibility of the grid and list from the user's view mode.
        if (Variables.user != null) {

            if (Variables.user.isListMode()) {
                listView.setVisibility(View.VISIBLE);
                gvPriceItems.setVisibility(View.INVISIBLE);
            } else {
                listView.setVisibility(View.INVISIBLE);
                gvPriceItems.setVisibility(View.VISIBLE);
            }
        }
        // Picks the panel again, with the same rules as on first start, when onBack was set.
        if(onBack)
        {
            onBack = false;
            if (tableList.size() > 1 && (Variables.actualTable == null || Variables.inTables)) {
                setView(0);
            } else if (Variables.actualTable != null) {
                setView(1);
            } else {
                if (tableList ==null ||tableList.size() == 0) {
                    AppDatabase.getAppDatabase(this).tablesDao().insert(new Table("Na stojáka", db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId()));
                    tableList = db.tablesDao().getAllForTransfer();
                }
                Variables.actualTable = tableList.get(0);
                setView(1);
                setToolbarText();
            }
        }
    }

    /**
     * Warns when the device is online and the cash register access has receipts not yet
     * registered, and shows their count. The positive button starts RetryRegisterSalesTask for the
     * cash register access. Card receipts are not counted, because only the cash register access
     * is queried.
     */
    public void checkUnregisteredReceipt() {
        ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // A null active network counts as offline, and no dialog is shown then.
        if (connectionManager.getActiveNetworkInfo() != null && connectionManager.getActiveNetworkInfo().isConnectedOrConnecting() && registerAccessCash != null && db.receiptDao().getUnregistered(false, registerAccessCash.getRegisterId(), registerAccessCash.getContractId(), registerAccessCash.getDepartmentId(), registerAccessCash.getBusinessActionId()).size() > 0) {
            android.app.AlertDialog alert = new android.app.AlertDialog.Builder(this).create();
            alert.setTitle(getString(R.string.unregistered_receipt_warning));
            alert.setMessage(getString(R.string.unregistered_receipt_message) + ": " + db.receiptDao().getUnregistered(false, registerAccessCash.getRegisterId(), registerAccessCash.getContractId(), registerAccessCash.getDepartmentId(), registerAccessCash.getBusinessActionId()).size());
            alert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.repeat_registry), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new RetryRegisterSalesTask(SaleActivity.this, registerAccessCash, false).execute("");
                }
            });
            alert.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alert.show();
        }
    }

    /**
     * Collapses the search bar to height 0 and clears its text only when it is open. Clearing the
     * text reloads the unfiltered catalog through the search watcher.
     */
    public void hideSearchBar() {
        if (rlSearch.getLayoutParams().height > 0) {
            etSearch.setText("");
            rlSearch.getLayoutParams().height = 0;
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard if it is shown, and leaves it hidden otherwise.
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }
    }

    /**
     * Asks for a quantity of the catalog item at position and adds it with addPriceItem, through
     * the Add button or the keyboard's Done action. Empty input adds nothing. The position is read
     * again when the button is pressed, so priceItemList must not change while the dialog is open.
     */
    public void showAddPriceItemDialog(final int position) {
        final EditText etQuantity = new EditText(this);
        etQuantity.setInputType(12290);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(Methods.convertDpToPixels(this, 20), 0, Methods.convertDpToPixels(this, 20), 0);
        FrameLayout frameLayout = new FrameLayout(this);
        etQuantity.setLayoutParams(params);
        etQuantity.requestFocus();

        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        frameLayout.addView(etQuantity);

        // Not cancelable from outside, so only the buttons or Done close it.
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(priceItemList.get(position).getName())
                .setMessage("Zadejte požadované množství")
                .setView(frameLayout)
                .setCancelable(false)
                .setPositiveButton("Přidat", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (etQuantity.getText().length() > 0) {
                            try {
                                addPriceItem(priceItemList.get(position), Double.parseDouble(etQuantity.getText().toString()));
                            } catch (NumberFormatException e) {
                                // text that is not a number adds nothing
                            }
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .create();
        // Done adds the item and dismisses the dialog itself, because the positive button is not
        // involved on this path.
        etQuantity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (etQuantity.getText().length() > 0) {
                        try {
                            addPriceItem(priceItemList.get(position), Double.parseDouble(etQuantity.getText().toString()));
                            dialog.dismiss();
                        } catch (NumberFormatException e) {
                            // text that is not a number adds nothing
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        // Asks for the keyboard as soon as the dialog opens, so the quantity can be typed at once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    /**
     * Lets the user choose how much of a payment line to pay now. paymentRIList is copied from the
     * table in the same order, so position indexes both lists. The entry is rounded to three
     * decimals and clamped between 0 and the table's quantity. With 3 on the table, 5 becomes 3
     * and -1 becomes 0. The line is then repriced, the total recalculated and the payment list
     * rebuilt.
     */
    public void showEditPaymentItemDialog(final int position) {
        final ReceiptItem ri = paymentRIList.get(position);
        final EditText etQuantity = new EditText(this);
        etQuantity.setInputType(12290);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(Methods.convertDpToPixels(this, 20), 0, Methods.convertDpToPixels(this, 20), 0);
        FrameLayout frameLayout = new FrameLayout(this);
        etQuantity.setLayoutParams(params);
        etQuantity.requestFocus();

        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        frameLayout.addView(etQuantity);

        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(ri.getName())
                .setMessage("Zadejte požadované množství (max " + Variables.actualTable.getReceiptItems().get(position).getQuantity() + ")")
                .setView(frameLayout)
                .setCancelable(false)
                .setPositiveButton("Potvrdit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (etQuantity.getText().length() > 0) {
                            double aQuantity = Variables.actualTable.getReceiptItems().get(position).getQuantity();
                            double q = Double.parseDouble(etQuantity.getText().toString());
                            // Rounds to three decimals: 1.23456 times 1000 is 1234.56, which
                            // rounds to 1235 and gives 1.235.
                            q = Math.round((q) * 1000) / 1000.0;
                            if ((q >= 0) && (q <= aQuantity)) {
                                ri.setQuantity(q);
                            } else {
                                if (q > aQuantity) {
                                    ri.setQuantity(aQuantity);

                                } else {
                                    ri.setQuantity(0);
                                }
                            }
                            ReceiptItemEditor.changeReceiptItemPrice(ri);
                            recalculate();
                            lvPaymentItems.setAdapter(new PaymentAdapter(paymentRIList, SaleActivity.this));
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .create();
        // The Done path repeats the button's clamping and repricing, then closes the dialog.
        etQuantity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (etQuantity.getText().length() > 0) {
                        double aQuantity = Variables.actualTable.getReceiptItems().get(position).getQuantity();
                        double q = Double.parseDouble(etQuantity.getText().toString());
                        q = Math.round((q) * 1000) / 1000.0;
                        if ((q >= 0) && (q <= aQuantity)) {
                            ri.setQuantity(q);
                        } else {
                            if (q > aQuantity) {
                                ri.setQuantity(aQuantity);
                            } else {
                                ri.setQuantity(0);
                            }
                        }
                        ReceiptItemEditor.changeReceiptItemPrice(ri);
                        recalculate();
                        lvPaymentItems.setAdapter(new PaymentAdapter(paymentRIList, SaleActivity.this));
                        dialog.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    /**
     * Raises the quantity of the table item at position by one. The item list is copied into the
     * tableList entry with the same id so the table list shows the same items, then the table is
     * saved and the totals refreshed.
     */
    public void incrementPriceItem(int position) {
        ReceiptItemEditor.changeQuantity(Variables.actualTable.getReceiptItems().get(position), 1);
        for (Table table : tableList) {
            if (table.getId().equals(Variables.actualTable.getId())) {
                table.setReceiptItems(Variables.actualTable.getReceiptItems());
                break;
            }
        }
        db.tablesDao().update(Variables.actualTable);
        recalculate();

    }

    /**
     * Lowers the quantity of the table item at position by one. Whatever
     * ReceiptItemEditor.changeQuantity does at 0 applies. The list is mirrored into tableList and
     * saved as in incrementPriceItem.
     */
    public void decrementPriceItem(int position) {
        ReceiptItemEditor.changeQuantity(Variables.actualTable.getReceiptItems().get(position), -1);
        for (Table table : tableList) {
            if (table.getId().equals(Variables.actualTable.getId())) {
                table.setReceiptItems(Variables.actualTable.getReceiptItems());
                break;
            }
        }
        db.tablesDao().update(Variables.actualTable);
        recalculate();

    }

    /**
     * Kept so the menu handlers can put the last catalog adapter back without querying again.
     */
    CatalogGridAdapter catalogGridAdapter;
    CatalogListAdapter catalogListAdapter;

    public EditText etSearchTable;

    /**
     * Reloads priceItemList for the current agenda. It is filtered by categoryId when that is set
     * and ordered by the user's sort mode: 0 ascending, 1 descending, 2 by favorite count. Any
     * other mode keeps the previous list. Group prices are applied in memory, the grid or list
     * gets a fresh adapter, and setBtnAddPriceItem handles an empty result.
     */
    public void setCatalog() {
        if (access != null) {
            if (categoryId.length() > 0) {
                switch (Variables.user.getSortingMode()) {
                    case 0:
                        priceItemList = db.priceItemDao().getByCatIdAsc(categoryId, access.getAgendaId());
                        break;
                    case 1:
                        priceItemList = db.priceItemDao().getByCatIdDesc(categoryId, access.getAgendaId());
                        break;
                    case 2:
                        priceItemList = db.priceItemDao().getFavoriteByCatId(categoryId, access.getAgendaId());
                        break;
                }
            } else {
                switch (Variables.user.getSortingMode()) {
                    case 0:
                        priceItemList = db.priceItemDao().getAllAsc(access.getAgendaId());
                        break;
                    case 1:
                        priceItemList = db.priceItemDao().getAllDesc(access.getAgendaId());
                        break;
                    case 2:
                        priceItemList = db.priceItemDao().getAllByFavorite(access.getAgendaId());
                        break;
                }
            }
            // Group prices must be applied after every load, because each query returns items with
            // their default prices.
            if (isSetPriceGroup) {
                setPriceGroupPrices();
            }
            if (Variables.user.isListMode())
            {
                listView.setVisibility(View.VISIBLE);
                gvPriceItems.setVisibility(View.INVISIBLE);
                catalogListAdapter = new CatalogListAdapter(SaleActivity.this, priceItemList);
                listView.setAdapter(catalogListAdapter);
            }
            else
            {
                catalogGridAdapter = new CatalogGridAdapter(SaleActivity.this, priceItemList);
                gvPriceItems.setAdapter(catalogGridAdapter);
                listView.setVisibility(View.INVISIBLE);
                gvPriceItems.setVisibility(View.VISIBLE);
            }
            setBtnAddPriceItem();
        }

    }

    /**
     * Makes the tapped table the actual table, updates the toolbar and menu items, and opens the
     * catalog panel. The menu items are used without null checks, so the options menu must already
     * exist.
     */
    public void setOnClickTable(int position) {
        if (!itemTables.isVisible()) {
            itemTables.setVisible(true);
        }
        Variables.inTables = false;
        Variables.actualTable = tableList.get(position);
        setToolbarText();
        if (Variables.actualTable.getReceiptItems().size() > 0) {
            itemDeleteAll.setVisible(true);
            itemOrder.setVisible(true);
        } else {
            itemDeleteAll.setVisible(false);
            itemOrder.setVisible(false);

        }
        setView(1);
    }

    /**
     * Moves all items of the long-pressed table into another table picked from a list of the
     * others. Items with the same key merge by adding quantities, and the rest are appended. The
     * source table is then emptied and both tables are saved. Example: moving 2 of item A into a
     * table that holds 1 of A leaves it with 3 of A. A table with no items opens no dialog.
     */
    public void setOnLongClickTable(final int position) {
        if(tableList.get(position).getReceiptItems().size()>0)
        {
            AlertDialog.Builder dialog = new AlertDialog.Builder(SaleActivity.this);
            dialog.setTitle("Přesun " + tableList.get(position).getName() + " do");
            // The copy leaves out the source table, so which indexes this copy and its names, not
            // tableList.
            final List<Table> tables = new ArrayList<>(tableList);
            tables.remove(tableList.get(position));
            final List<String> names = new ArrayList<>();
            for(Table t: tables)
            {
                names.add(t.getName());
            }
            dialog.setItems(names.toArray(new String[names.size()]), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                        for(ReceiptItem itemz: tableList.get(position).getReceiptItems()) {
                            boolean exists = false;
                            for (ReceiptItem ri : tables.get(which).getReceiptItems()) {
                                if (ri.getKey().equals(itemz.getKey())) {
                                    ReceiptItemEditor.changeQuantity(ri, itemz.getQuantity());
                                    exists = true;
                                    break;
                                }
                            }
                            if (!exists) {
                                // Unmatched items are appended as the same objects. The clear
                                // below empties only the source list, not the items.
                                tables.get(which).getReceiptItems().add(itemz);
                            }
                        }
                        tableList.get(position).getReceiptItems().clear();
                        db.tablesDao().update(tables.get(which));
                    db.tablesDao().update(tableList.get(position));
                    lvTables.setAdapter(new TableAdapter(tableList, SaleActivity.this));
                        dialog.cancel();

                }
            });
            AlertDialog d = dialog.create();
            d.show();
        }
    }

    /**
     * Starts payment by copying every table item into paymentRIList and summing absolute
     * quantities into quantityOfItems. Items of 2 and -1 give 3. The payment title mentions
     * returns when any copied quantity is negative. An empty table only shows a toast.
     */
    public void btnPayment(View view) {
        if (isItems()) {
            itemTables.setVisible(false);
            // Keeps the catalog total as text before the view switch, because recalculate in
            // setView(2) then sums the payment copies.
            sTotalAmount = Double.toString(totalAmount);
            paymentRIList.clear();
            quantityOfItems = 0;
            for (ReceiptItem ri : Variables.actualTable.getReceiptItems()) {
                paymentRIList.add(ReceiptItemEditor.copy(ri));
                quantityOfItems += Math.abs(ri.getQuantity());
            }
            tvTitleP.setText("Položky k úhradě");
            for(ReceiptItem z: paymentRIList)
            {
                if(z.getQuantity()<0)
                {
                    tvTitleP.setText("Položky k úhradě (včetně vratek)");
                    break;
                }
            }
            setView(2);
        } else showToast(getString(R.string.none_items));
    }

    /**
     * The subscriber screen answers with request code 1 in onActivityResult. toAnotherActivity
     * keeps the table items across a possible recreation.
     */
    public void btnAddSubscriber(View view) {
        toAnotherActivity = true;
        startActivityForResult(new Intent(SaleActivity.this, AddSubscriberActivity.class), 1);
    }

    public void btnDiscount(View view) {
        discountDialog();
    }


    public void btnBackToEdit(View view) {
        backToEdit();
    }

    /**
     * Leaves payment without paying. It returns to the catalog and drops the receipt being built.
     * Discount, subscriber and spinner state are reset so none of them carry over. The table is
     * saved but its items are unchanged, because payment worked on copies.
     */
    public void backToEdit() {
        setView(1);
        if (tableList.size() > 1) {
            itemTables.setVisible(true);
        }
        receipt = new Receipt();
        totalAmount = 0;
        db.tablesDao().update(Variables.actualTable);
        bReturn = false;
        discount = 0;
        spinnerPosition = 0;
        fromSpinner = false;
        sDiscount = "";
        sSubscriber = "";
        Variables.isPaymentMode = false;
        setToolbarText();
        if (Variables.actualTable.getReceiptItems().size() != 0) {
            itemDeleteAll.setVisible(true);
            itemOrder.setVisible(true);
        }
    }

    /**
     * Pays in cash. The cash number line must still yield a number of at most 10 characters, and
     * quantityOfItems must not be 0. The receipt is then filled and CashPaymentActivity opens with
     * request code 4. Example: line "P" with number "000000009" gives "P000000010", exactly 10
     * characters, so payment may go on.
     */
    public void btnCash(View view) {
        NumberLine nl = db.numberLineDao().getNumberLine(registerAccessCash.getNumberLineId());
        if ((nl.getLine() + incrementNumber(nl.getNumber())).length() <= 10) {
            if (quantityOfItems != 0) {
                receipt.setPaymentType("Hotovost");
                // finishReceipt runs before the limit check because it computes the total being
                // checked.
                finishReceipt();
                // Totals of 10000 or more need a subscriber name on the receipt. Smaller totals
                // need none.
                if ((receipt.getTotalPriceWithVat() >= 10000 && receipt.getSubscriberName() != null) || receipt.getTotalPriceWithVat() < 10000) {
                    Intent intent = new Intent(this, CashPaymentActivity.class);
                    intent.putExtra("TOTAL", receipt.getTotalPriceWithVat());
                    startActivityForResult(intent, 4);
                } else {
                    showToast(getString(R.string.none_subscriber));
                }
            } else showToast("V účtence nejsou položky!");
        } else {
            showToast("K dokladu nelze přiřadit číslo, vytvořte novou číselnou řadu.");
        }
    }

    /**
     * Pays by card. It makes the same number-line and quantity checks as btnCash against the card
     * number line. The total must also be above 0, since returns cannot go to a card. The
     * "TERMINAL" setting picks the device: 0 opens CardPaymentActivity with code 5, 1 opens the
     * SumUp login with code 2, and 2 runs the Ingenico terminal.
     */
    private void creditCard() {
        NumberLine nl = db.numberLineDao().getNumberLine(registerAccessCard.getNumberLineId());

        if ((nl.getLine() + incrementNumber(nl.getNumber())).length() <= 10) {
            if (quantityOfItems != 0) {
                receipt.setPaymentType("Karta");
                finishReceipt();
                if (receipt.getTotalPriceWithVat() > 0) {
                    if ((receipt.getTotalPriceWithVat() >= 10000 && receipt.getSubscriberName() != null) || receipt.getTotalPriceWithVat() < 10000) {
                        // The result text for card receipts is set to the no_eet string before any
                        // terminal is contacted.
                        receipt.setResult(getString(R.string.no_eet));
                        switch (getSharedPreferences("ERE.PAYMENT.TERMINAL", MODE_PRIVATE).getInt("TERMINAL", 0)) {
                            case 0:
                                Intent intent = new Intent(this, CardPaymentActivity.class);
                                intent.putExtra("TOTAL", String.valueOf(receipt.getTotalPriceWithVat()));
                                startActivityForResult(intent, 5);
                                break;
                            case 1:
                                // The SumUp checkout itself starts in onActivityResult after a
                                // successful login (request code 2).
                                SumUpLogin sumupLogin = SumUpLogin.builder("YOUR_SUMUP_AFFILIATE_KEY").build();
                                SumUpAPI.openLoginActivity(this, sumupLogin, 2);
                                break;
                            case 2:
                                ingenicoPayment();
                                break;

                        }

                    } else {
                        showToast(getString(R.string.none_subscriber));
                    }
                } else {
                    showToast("Peníze není možné vrátit na kartu");
                }
            } else showToast("V účtence nejsou položky!");
        } else {
            showToast("K dokladu nelze přiřadit číslo, vytvořte novou číselnou řadu.");
        }
    }

    /**
     * Runs the whole Ingenico exchange on a worker thread behind a progress dialog that cannot be
     * cancelled. The steps are: start the service, wait for its binding, log in, check
     * availability, pay, then poll the payment state. Only an approved state saves, prints,
     * advances the card number line and starts a new receipt, and those steps run on the UI
     * thread. The service is stopped on the normal path and on exceptions.
     */
    void ingenicoPayment() {
        ringProgressDialog = new ProgressDialog(this);
        ringProgressDialog.setMessage("Kontaktování terminálu");
        ringProgressDialog.setCancelable(false);
        ringProgressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ingenicoTerminal = new IngenicoTerminal(SaleActivity.this);
                    if (ingenicoTerminal.startService()) {
                        // Loops until the service binding fills iIngCZRemote.
                        while (ingenicoTerminal.iIngCZRemote == null) {
                            Log.e("ING", "Waiting");
                        }
                        if (!ingenicoTerminal.unaviable) {
                            if (ingenicoTerminal.login()) {
                                if (ingenicoTerminal.isAvailable(false)) {

                                    final int transactionZ = ingenicoTerminal.pay(receipt.getTotalPriceWithVat());
                                    String state;
                                    boolean connected;
                                    // Polling continues while the terminal reports INPROGRESS and
                                    // stays connected. The state left after the loop decides the
                                    // outcome.
                                    do {
                                        state = ingenicoTerminal.payState(transactionZ);
                                        connected = ingenicoTerminal.getConnectionToTerminal();
                                    } while (state.contains("INPROGRESS") && connected);
                                    if (connected) {
                                        if (state.contains("DECLINED")) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showToast(getString(R.string.ingenico_payment_declined));
                                                }
                                            });
                                        } else if (state.contains("CANCELLED")) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showToast(getString(R.string.ingenico_payment_cancelled));
                                                }
                                            });
                                        } else if (state.contains("APPROVED")) {


                                            // The terminal's text for this transaction is read on
                                            // the worker thread and stored as the receipt's card
                                            // message, so the printed receipt includes it.
                                            final String print = ingenicoTerminal.duplicatePrint(transactionZ);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ingenicoTerminal.setPrinterSettings();
                                                    receipt.setCardMessage(print);
                                                    // Saves before printing and before
                                                    // saveCardNumberLine, and createNewReceipt comes
                                                    // last because it replaces the receipt object used
                                                    // here.
                                                    saveReceipt();
                                                    String printText = new PrintBuilder(SaleActivity.this).createReceipt(receipt);
                                                    if (getSharedPreferences("ERE.Setting.Printer", MODE_PRIVATE).getBoolean("WIFI", false)) {
                                                        new WifiPrinter(SaleActivity.this).print(printText);
                                                    } else BluetoothPrinter.print(printText);
                                                    saveCardNumberLine();
                                                    createNewReceipt();
                                                }
                                            });

                                        } else if (state.contains("SGN_CHECK")) {
                                        }
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showToast(getString(R.string.ingenico_not_connected));
                                            }
                                        });
                                    }
                                    // Logs out only after a successful login. The service is
                                    // stopped further down whenever startService succeeded.
                                    ingenicoTerminal.logout();
                                }
                            }
                        }
                        ingenicoTerminal.stopService();
                    }
                    ringProgressDialog.dismiss();
                } catch (Exception e) {
                    Log.e("Ingenico", String.valueOf(e.getMessage()));
                    if(ingenicoTerminal!=null) {
                        ingenicoTerminal.stopService();
                    }
                    ringProgressDialog.dismiss();
                }

            }
        }).start();
    }

    /**
     * Adds quantity of a catalog item to the actual table. A line with the same key gets its
     * quantity changed, and otherwise a new line is created. For an existing return the amount is
     * subtracted, so adding 1 to -2 gives -3 and the line stays a return. Unless "VIBRATE_ON_ADD"
     * is off it vibrates for 50 ms, then it saves the table, recalculates and scrolls the item
     * list.
     */
    public void addPriceItem(PriceItem priceItem, double quantity) {
        boolean added = false;
        if (getSharedPreferences("ERE.Setting.Other", MODE_PRIVATE).getBoolean("VIBRATE_ON_ADD", true)) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // VibrationEffect exists only from API 26, so older devices use the plain duration
            // call.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
            {
                vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
            }
            else vibrator.vibrate(50);
        }
        rIPosition = -1;
        int position = 0;
        if (Variables.actualTable.getReceiptItems().size() > 0) {
                for (ReceiptItem ri : Variables.actualTable.getReceiptItems()) {
                    // Items are matched by key, not by catalog id, so lines with the same key are
                    // merged.
                    if (ri.getKey().equals(priceItem.getKey())) {
                        if (ri.getQuantity() < 0)
                            ReceiptItemEditor.changeQuantity(ri, 0 - quantity);
                        else
                            ReceiptItemEditor.changeQuantity(ri, quantity);
                        added = true;
                        position = Variables.actualTable.getReceiptItems().indexOf(ri);
                        break;
                    }
                }
            if (!added) {
                addNewReceiptItem(priceItem, quantity);
                // A new line sits at index size - 1, so scrolling to size targets the end of the
                // list.
                position = Variables.actualTable.getReceiptItems().size();
            }
        } else {
            addNewReceiptItem(priceItem, quantity);
            position = Variables.actualTable.getReceiptItems().size();
        }
        // Copies the item list into the tableList entry with the same id, so the table list shows
        // the change without a reload.
        for (Table table : tableList) {
            if (table.getId().equals(Variables.actualTable.getId())) {
                table.setReceiptItems(Variables.actualTable.getReceiptItems());
                break;
            }
        }
        db.tablesDao().update(Variables.actualTable);
        recalculate();
        lvReceiptItems.smoothScrollToPosition(position);
    }

    /**
     * Rebuilds totalAmount from zero. In payment mode it sums paymentRIList into tvInputBarP.
     * Otherwise it sums the actual table's items into tvInputBar, toggles the empty indicator and
     * the delete and order menu items, and pushes the items into receiptItemAdapter. Example:
     * lines of 50.00 and 25.50 show 75.50, with the decimal sign of the default locale, which can
     * be a comma.
     */
    public void recalculate() {
        totalAmount = 0;
        if (Variables.isPaymentMode) {
            for (ReceiptItem ri : paymentRIList) {
                totalAmount += ri.getTotalPriceWithVat();
            }
            tvInputBarP.setText(String.format(Locale.getDefault(), "%.2f", totalAmount));
        } else {
            if (Variables.actualTable != null) {
                if (Variables.actualTable.getReceiptItems() != null) {
                    for (ReceiptItem ri : Variables.actualTable.getReceiptItems()) {
                        totalAmount += ri.getTotalPriceWithVat();
                    }
                }
                if (Variables.actualTable.getReceiptItems() != null) {
                    if (Variables.actualTable.getReceiptItems() == null || Variables.actualTable.getReceiptItems().size() != 0) {
                        tvIndicator.setVisibility(View.INVISIBLE);
                        if (itemDeleteAll != null) itemDeleteAll.setVisible(true);
                        if (itemOrder != null)itemOrder.setVisible(true);
                    } else {
                        tvIndicator.setVisibility(View.VISIBLE);
                        if (itemDeleteAll != null)itemDeleteAll.setVisible(false);
                        if (itemOrder != null)itemOrder.setVisible(false);
                    }
                } else {
                    tvIndicator.setVisibility(View.VISIBLE);
                    if (itemDeleteAll != null)itemDeleteAll.setVisible(false);
                    if (itemOrder != null)itemOrder.setVisible(false);
                }
                // receiptItemAdapter must already exist. setView(1) creates it before any
                // catalog-mode recalculation.
                receiptItemAdapter.add(Variables.actualTable.getReceiptItems());

                receiptItemAdapter.notifyDataSetChanged();
            }
            tvInputBar.setText(String.format(Locale.getDefault(), "%.2f", totalAmount));
        }
    }

    /**
     * Reprices the first table item with the same key as receiptItem and recalculates. Nothing
     * happens when no key matches.
     */
    private void changeReceiptItemPrice(ReceiptItem receiptItem) {
        for (ReceiptItem ri : Variables.actualTable.getReceiptItems()) {
            if (ri.getKey().equals(receiptItem.getKey())) {
                ReceiptItemEditor.changeReceiptItemPrice(ri);
                recalculate();
                break;
            }
        }
    }

    /**
     * Creates the line with the next line number, appends it and mirrors the list into tableList.
     * The label here still shows the old total, because addPriceItem calls recalculate afterwards.
     * The menu items are used without null checks, so the options menu must exist.
     */
    private void addNewReceiptItem(PriceItem priceItem, double quantity) {
        line += 1;
        Variables.actualTable.getReceiptItems().add(ReceiptItemEditor.create(priceItem, line, quantity));
        for (Table table : tableList) {
            if (table.getId().equals(Variables.actualTable.getId())) {
                table.setReceiptItems(Variables.actualTable.getReceiptItems());
                break;
            }
        }
        tvInputBar.setText(String.format(Locale.getDefault(), "%.2f", totalAmount));
        itemDeleteAll.setVisible(true);
        itemOrder.setVisible(true);
    }

    /**
     * Resets after a completed payment. It makes a new empty receipt, clears discount, spinner and
     * subscriber state, leaves payment mode and reloads the catalog. It then shows the table list
     * when several tables exist, or the catalog otherwise. Items left on the table after a partial
     * payment stay there.
     */
    public void createNewReceipt() {
        receipt = new Receipt();
        bReturn = false;
        discount = 0;
        spinnerPosition = 0;
        fromSpinner = false;
        Variables.isPaymentMode = false;
        if (Variables.actualTable.getReceiptItems().size() == 0) {
            tvIndicator.setVisibility(View.VISIBLE);
            itemDeleteAll.setVisible(false);
            itemOrder.setVisible(false);
        }
        recalculate();
        sDiscount = "";
        sSubscriber = "";
        setToolbarText();
        refreshCatalog(false);
        if (tableList.size() > 1) {
            setView(0);
        } else setView(1);
    }

    /**
     * Marks the item whose menu is open. recalculate refreshes receiptItemAdapter so the list is
     * redrawn with the new rIPosition.
     */
    public void receiptItemMenu(int position) {
        rIPosition = position;
        recalculate();
    }

    public boolean isItems() {
        return Variables.actualTable.getReceiptItems().size() > 0;
    }

    /**
     * Removes the table item at position and sums the total again here instead of calling
     * recalculate. It also updates the label, menu items and empty indicator, mirrors the list
     * into tableList and saves the table.
     */
    public void deleteReceiptItem(int position) {
        rIPosition = -1;
        Variables.actualTable.getReceiptItems().remove(position);
        totalAmount = 0;
        for (ReceiptItem ri : Variables.actualTable.getReceiptItems()) {
            totalAmount += ri.getTotalPriceWithVat();
        }
        tvInputBar.setText(String.format(Locale.getDefault(), "%.2f", totalAmount));
        receiptItemAdapter.add(Variables.actualTable.getReceiptItems());
        receiptItemAdapter.notifyDataSetChanged();
        if (Variables.actualTable.getReceiptItems().size() == 0) {
            itemDeleteAll.setVisible(false);
            itemOrder.setVisible(false);
            tvIndicator.setVisibility(View.VISIBLE);
        } else {
            itemDeleteAll.setVisible(true);
            itemOrder.setVisible(true);
            tvIndicator.setVisibility(View.INVISIBLE);
        }
        for (Table table : tableList) {
            if (table.getId().equals(Variables.actualTable.getId())) {
                table.setReceiptItems(Variables.actualTable.getReceiptItems());
                break;
            }
        }
        db.tablesDao().update(Variables.actualTable);
    }

    /**
     * Edits the quantity and price of one table item. The sale and return radio buttons follow the
     * sign of the quantity and flip it when chosen: picking return turns 2 into -2. Price editing
     * is off when "EDIT_DIALOG" is false. Saving writes the quantity and price, then reprices the
     * line, or removes it when the quantity field is empty or exactly "0", and saves the table.
     */
    public void showEditDialog(final int position) {
        if (!clickedEditDialog) {
            clickedEditDialog = true;
            rIPosition = -1;
            AlertDialog.Builder builder = new AlertDialog.Builder(SaleActivity.this);
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.dialog_edit_receipt_item, null);
            final EditText etQuantity = view.findViewById(R.id.et_quantity);
            etQuantity.requestFocus();
            final EditText etPrice = view.findViewById(R.id.et_price);
            final RadioButton rbSale = view.findViewById(R.id.rb_sale);
            final RadioButton rbReturn = view.findViewById(R.id.rb_return);
            etQuantity.setText(String.valueOf(Variables.actualTable.getReceiptItems().get(position).getQuantity()));
            etQuantity.setSelection(etQuantity.getText().length());
            etPrice.setText(String.valueOf(Variables.actualTable.getReceiptItems().get(position).getPrice()));
            if (!getSharedPreferences("ERE.Setting.Other", MODE_PRIVATE).getBoolean("EDIT_DIALOG", true)) {
                etPrice.setEnabled(false);
            }
            rbSale.setChecked(Variables.actualTable.getReceiptItems().get(position).getQuantity() > 0);
            rbReturn.setChecked(Variables.actualTable.getReceiptItems().get(position).getQuantity() < 0);

            rbSale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Choosing sale makes a negative quantity positive, and choosing return below
                    // makes a positive one negative. Each setText runs the quantity watcher, which
                    // sets the radio buttons again to match.
                    if (etQuantity.getText().length() == 0) return;
                    double q = Double.parseDouble(etQuantity.getText().toString());
                    if (isChecked && q < 0) {
                        etQuantity.setText(String.valueOf(q * -1));
                    }
                }
            });
            rbReturn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (etQuantity.getText().length() == 0) return;
                    double q = Double.parseDouble(etQuantity.getText().toString());
                    if (isChecked && q > 0) {
                        etQuantity.setText(String.valueOf(q * -1));
                    }
                }
            });
            builder.setTitle(R.string.edit_receipt_item);
            builder.setView(view);
            builder.setCancelable(false);
            etQuantity.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        double quantity = Double.parseDouble(etQuantity.getText().toString());
                        // Typing a sign or value keeps the radio buttons in step: a quantity of 0
                        // unchecks both.
                        rbSale.setChecked(quantity > 0);
                        rbReturn.setChecked(quantity < 0);
                    } catch (NumberFormatException e) {
                        // drop the last typed character when the text is not a number
                        String str = etQuantity.getText().toString();
                        if (str.length() > 0) {
                            int p = etQuantity.getSelectionEnd();
                            int lp = str.length() - 1;
                            etQuantity.setText(str.substring(0, str.length() - 1));
                            // When the cursor was past the new end it goes to the new last
                            // position, otherwise it stays where it was.
                            if (p > lp) {
                                etQuantity.setSelection(lp);
                            } else {
                                etQuantity.setSelection(p);
                            }
                        }
                    }
                }
            });

            builder.setNegativeButton(getString(R.string.close), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    clickedEditDialog = false;
                    dialogCreate.cancel();
                }
            });
            builder.setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (etQuantity.getText().length() > 0) {
                        Variables.actualTable.getReceiptItems().get(position).setQuantity(Double.parseDouble(etQuantity.getText().toString()));
                    }
                    if (etPrice.getText().length() > 0) {
                        Variables.actualTable.getReceiptItems().get(position).setPrice(Double.parseDouble(etPrice.getText().toString()));
                    }
                    // Only the exact text "0" counts as zero here, and other texts that parse to 0
                    // take the repricing branch.
                    if (etQuantity.getText().length() > 0 && !etQuantity.getText().toString().equals("0")) {
                        changeReceiptItemPrice(Variables.actualTable.getReceiptItems().get(position));
                    } else {
                        Variables.actualTable.getReceiptItems().remove(Variables.actualTable.getReceiptItems().get(position));
                        recalculate();
                    }
                    db.tablesDao().update(Variables.actualTable);

                    clickedEditDialog = false;
                }
            });
            // Kept in the static field so the close button defined above can cancel this instance.
            dialogCreate = builder.create();
            dialogCreate.setCancelable(false);
            dialogCreate.show();
        }
    }

    /**
     * Fills the receipt for printing and saving. It sets company details, the table name as
     * description, the current time, the price coefficient, header and footer, and a number from
     * the number line of the payment type. Business action, department and contract come from that
     * register access when they exist. Prices without VAT from paymentRIList are summed by rate,
     * VAT is computed for 21, 15 and 10 percent, and the total is rounded by the agenda's options.
     * Lines with quantity 0 still go through the sums but are left off the receipt's items.
     */
    public void finishReceipt() {
        Company c = db.companyDao().getCompany(access.getCompanyId());
        receipt.setCompanyName(c.getName());
        receipt.setCompanyDic(c.getDic());
        receipt.setCompanyIc(c.getIc());
        receipt.setCompanyZipCode(c.getZipCode());
        receipt.setCompanyStreet(c.getStreet());
        receipt.setCompanyCity(c.getCity());
        receipt.setCompanyPhone(c.getPhone());
        receipt.setCompanyCountry(c.getCountry());
        receipt.setCompanyEmail(c.getEmail());
        receipt.setCompanyFax(c.getFax());
        receipt.setCompanyMobile(c.getMobile());
        receipt.setCompanyWeb(c.getWeb());
        receipt.setDescription(Variables.actualTable.getName());
        receipt.setExposeDate(Calendar.getInstance().getTime());
        receipt.setPriceCoefficient(1 - discount);
        receipt.setPrintFooter(access.getPrintFooter());
        receipt.setPrintHeader(access.getPrintHeader());
        NumberLine nl;
        Register r;
        // The payment type must be set before this call, and btnCash and creditCard set it. Any
        // type other than "Karta" uses the cash register access.
        if (receipt.getPaymentType().equals("Karta")) {
            nl = db.numberLineDao().getNumberLine(registerAccessCard.getNumberLineId());
            r = db.registerDao().getRegister(registerAccessCard.getRegisterId());
            BusinessAction ba = db.businessActionDao().getBusinessAction(registerAccessCard.getBusinessActionId());
            if (ba != null) {
                receipt.setBusinessActionId(ba.getId());
                receipt.setBusinessActionValue(ba.getNumber());
            }
            Department d = db.departmentDao().getDepartment(registerAccessCard.getDepartmentId());
            if (d != null) {
                receipt.setDepartmentId(d.getId());
                receipt.setDepartmentValue(d.getNumber());
            }
            Contract c2 = db.contractDao().getContract(registerAccessCard.getContractId());
            if (c2 != null) {
                receipt.setContractId(c2.getId());
                receipt.setContractValue(c2.getNumber());
            }
        } else {
            nl = db.numberLineDao().getNumberLine(registerAccessCash.getNumberLineId());
            r = db.registerDao().getRegister(registerAccessCash.getRegisterId());
            BusinessAction ba = db.businessActionDao().getBusinessAction(registerAccessCash.getBusinessActionId());
            if (ba != null) {
                receipt.setBusinessActionId(ba.getId());
                receipt.setBusinessActionValue(ba.getNumber());
            }
            Department d = db.departmentDao().getDepartment(registerAccessCash.getDepartmentId());
            if (d != null) {
                receipt.setDepartmentId(d.getId());
                receipt.setDepartmentValue(d.getNumber());
            }
            Contract c2 = db.contractDao().getContract(registerAccessCash.getContractId());
            if (c2 != null) {
                receipt.setContractId(c2.getId());
                receipt.setContractValue(c2.getNumber());
            }
        }
        // The number is the line prefix followed by the current number, so "P" and "000000009"
        // give "P000000009". The number line advances only after payment succeeds, through
        // saveCardNumberLine or saveCashNumberLine.
        receipt.setNumber(nl.getLine() + nl.getNumber());
        receipt.setSeriesId(nl.getId());
        receipt.setSeriesValue(nl.getLine());
        receipt.setRegisterId(r.getId());
        receipt.setRegisterValue(r.getNumber());
        receipt.setIdEstablishment(r.getIdEstablishment());
        ArrayList<ReceiptItem> receiptItems = new ArrayList<>();
        double priceBase = 0.0, priceLower = 0.0, priceLower2 = 0.0, priceZero = 0.0, priceOther = 0.0;

        for (ReceiptItem ri : paymentRIList) {
            // Rates are matched as strings. A null rate goes to priceOther, which doEET sends as
            // zakl_nepodl_dph.
            if (ri.getVatRateValue() != null) {
                switch (ri.getVatRateValue()) {
                    case "21":
                        priceBase += ri.getTotalPriceWithoutVat();
                        break;
                    case "15":
                        priceLower += ri.getTotalPriceWithoutVat();
                        break;
                    case "10":
                        priceLower2 += ri.getTotalPriceWithoutVat();
                        break;
                    case "0":
                        priceZero += ri.getTotalPriceWithoutVat();
                        break;
                }
            } else {
                priceOther += ri.getTotalPriceWithoutVat();
            }
            if (ri.getQuantity() == 0) {
                continue;
            }
            receiptItems.add(ri);
        }
        // Zero-rate and other amounts get no VAT. Only the three rated sums go through
        // PriceCalculator.
        double priceBaseV = PriceCalculator.calculateVatFromPriceWithoutVat(priceBase, 21.0);
        double priceLowerV = PriceCalculator.calculateVatFromPriceWithoutVat(priceLower, 15.0);
        double priceLower2V = PriceCalculator.calculateVatFromPriceWithoutVat(priceLower2, 10.0);
        receipt.setPriceLower(priceLower);
        receipt.setPriceLower2(priceLower2);
        receipt.setPriceBase(priceBase);
        receipt.setPriceZero(priceZero);
        receipt.setPriceOther(priceOther);
        receipt.setVatBase(priceBaseV);
        receipt.setVatLower(priceLowerV);
        receipt.setVatLower2(priceLower2V);

        Agenda ag = db.agendaDao().getAgenda(access.getAgendaId());
        // Example: priceBase 100 with a computed VAT of 21 and priceOther 10 gives 131 before
        // rounding.
        double total = priceOther + priceZero + priceBase + priceLower + priceLower2 + priceBaseV + priceLowerV + priceLower2V;
        // Rounding follows the agenda's rounding option and direction, so the same items can give
        // different totals in different agendas.
        double roundingTotal = PriceCalculator.roundUsingOptions(total, ag.getRoundingOption(), ag.getRoundingDirection());
        // Formatting with Locale.US to two decimals and parsing back cuts the total to cents:
        // 131.456 becomes 131.46. Locale.US keeps the dot that parseDouble accepts.
        receipt.setTotalPriceWithVat(Double.parseDouble(String.format(Locale.US, "%.2f", roundingTotal)));
        receipt.setDoEET(false);
        receipt.setItems(receiptItems);
    }

    /**
     * Advances the card number line after a successful card payment. It is read fresh from the
     * database, so the stored number moves exactly one step.
     */
    public void saveCardNumberLine() {
        NumberLine nl = db.numberLineDao().getNumberLine(registerAccessCard.getNumberLineId());
        nl.setNumber(incrementNumber(nl.getNumber()));
        AppDatabase.getAppDatabase(this).numberLineDao().update(nl);
    }

    /**
     * Advances the cash number line after a successful cash payment without EET. It reads the line
     * fresh from the database, as the card version does.
     */
    public void saveCashNumberLine() {
        NumberLine nl = db.numberLineDao().getNumberLine(registerAccessCash.getNumberLineId());
        nl.setNumber(incrementNumber(nl.getNumber()));
        AppDatabase.getAppDatabase(this).numberLineDao().update(nl);
    }

    /**
     * Adds one to a digit string and pads it with zeros back to the old width. "0099" becomes
     * "0100", and "999" becomes "1000", one character longer. btnCash and creditCard use the
     * result to check the 10-character limit.
     */
    public String incrementNumber(String number) {
        String incrementedNumber = Integer.toString(Integer.parseInt(number) + 1);
        while (incrementedNumber.length() < number.length()) {
            incrementedNumber = "0" + incrementedNumber;
        }
        return incrementedNumber;
    }

    /**
     * Applies the current discount to every payment line through ReceiptItemEditor.applySale,
     * stores the discount on the receipt and rebuilds the payment list. The sum made in the loop
     * is replaced by recalculate, which sums paymentRIList again.
     */
    public void applySale() {
        totalAmount = 0;
        for (ReceiptItem ri : paymentRIList) {
            ri = ReceiptItemEditor.applySale(ri);
            totalAmount += ri.getTotalPriceWithVat();
        }
        receipt.setDiscount(discount);
        recalculate();
        lvPaymentItems.setAdapter(new PaymentAdapter(paymentRIList, this));
    }

    /**
     * Shows table, agenda, subscriber and discount in the action bar subtitle, leaving out the
     * parts that are empty. Example: table "A", agenda "B", subscriber "C" and a 10% sale give "A,
     * B, C" followed by the sale label. Nothing is set while there is no user.
     */
    void setToolbarText() {
        if (Variables.user != null) {
            getSupportActionBar().setSubtitle(((Variables.actualTable != null) ? Variables.actualTable.getName() + ", " : "") + db.agendaDao().getAgenda(db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId()).getName() + ((sSubscriber.length() > 0) ? ", " + sSubscriber : "") + ((sDiscount.length() > 0) ? ", " + sDiscount : ""));
        }
    }

    /**
     * Discount dialog. A spinner offers fixed percentages and a text field takes any value. Apply
     * converts the text to a fraction, labels the toolbar, applies the discount to the payment
     * lines and closes the dialog. The local dialogCreate hides the static field of the same name.
     */
    public void discountDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_discount, null);
        builder.setView(v);
        builder.setCancelable(false);
        final AlertDialog dialogCreate = builder.create();
        dialogCreate.show();
        final EditText etDiscount = v.findViewById(R.id.et_dialog_discount_percentage);
        final Spinner spDiscount = v.findViewById(R.id.sp_discount_percentage);
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.choose));
        list.add("0%");
        int p = 0;
        // Adds "5%" to "50%" after "choose" and "0%", so spinner position 2 is 5% and position 11
        // is 50%.
        for (int i = 0; i < 10; i++) {
            p += 5;
            list.add(Integer.toString(p) + "%");
        }
        spDiscount.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, list));
        // Reopening shows the current discount as a percentage: 0.15 becomes "15.0".
        if (discount != 0) {
            etDiscount.setText(Double.toString(discount * 100));
            etDiscount.setSelection(etDiscount.getText().length(), etDiscount.getText().length());
        }
        etDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A spinner-driven change sets fromSpinner2 first, so only typing by hand resets
                // the spinner to "choose".
                if (fromSpinner2) {
                    fromSpinner2 = false;
                } else {
                    spDiscount.setSelection(0);
                }
            }
        });
        Button btnCancel = v.findViewById(R.id.btn_dialog_cancel);
        Button btnApply = v.findViewById(R.id.btn_dialog_apply);
        if (fromSpinner) {
            spDiscount.setSelection(spinnerPosition);
        }
        spDiscount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (spDiscount.getSelectedItemPosition() != 0) {
                    String s = spDiscount.getSelectedItem().toString();
                    s = s.replace("%", "");
                    s = s.trim();
                    // "25%" loses its sign, parses to 25 and gives a discount of 0.25. The field
                    // then shows "25".
                    double doubleValue = Integer.parseInt(s);
                    discount = doubleValue / 100;
                    fromSpinner2 = true;
                    fromSpinner = true;
                    etDiscount.setText(Integer.toString((int) doubleValue));
                    etDiscount.setSelection(etDiscount.getText().length(), etDiscount.getText().length());
                } else {
                    fromSpinner2 = false;
                    fromSpinner = false;
                }
                // Remembers the position so the next dialog can preselect it when fromSpinner is
                // true.
                spinnerPosition = spDiscount.getSelectedItemPosition();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCreate.dismiss();
            }
        });
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field always wins on apply: "12.5" gives 0.125, and an empty field gives 0.
                if (etDiscount.getText().length() > 0)
                    discount = Double.parseDouble(etDiscount.getText().toString()) / 100;
                else discount = 0;
                // Only a positive discount gets a toolbar label.
                if (discount > 0)
                    sDiscount = getString(R.string.sale) + ": " + etDiscount.getText().toString() + "%";
                else sDiscount = "";

                applySale();
                setToolbarText();
                dialogCreate.dismiss();
            }
        });

    }

    /**
     * Filters the catalog by search text. Empty text reloads it like setCatalog, with the sort
     * mode. Other text uses a %parameter% pattern over all items or within categoryId, and those
     * queries take no sort mode. Group prices are applied and the adapter for the current view
     * mode is replaced, but panel visibility is left as it is.
     */
    public void searchItems(String parameter) {
        if (access != null) {
            if (parameter.equals("") || parameter.length() == 0) {
                if (categoryId.length() > 0) {
                    switch (Variables.user.getSortingMode()) {
                        case 0:
                            priceItemList = db.priceItemDao().getByCatIdAsc(categoryId, access.getAgendaId());
                            break;
                        case 1:
                            priceItemList = db.priceItemDao().getByCatIdDesc(categoryId, access.getAgendaId());
                            break;
                        case 2:
                            priceItemList = db.priceItemDao().getFavoriteByCatId(categoryId, access.getAgendaId());
                            break;
                    }
                } else {
                    switch (Variables.user.getSortingMode()) {
                        case 0:
                            priceItemList = db.priceItemDao().getAllAsc(access.getAgendaId());
                            break;
                        case 1:
                            priceItemList = db.priceItemDao().getAllDesc(access.getAgendaId());
                            break;
                        case 2:
                            priceItemList = db.priceItemDao().getAllByFavorite(access.getAgendaId());
                            break;
                    }
                }
            } else {
                if (categoryId.equals("")) {
                    priceItemList = db.priceItemDao().getByParameter("%" + parameter + "%", access.getAgendaId());
                } else {
                    priceItemList = db.priceItemDao().getByCatIdAndPar(categoryId, "%" + parameter + "%", access.getAgendaId());
                }
            }
            if (isSetPriceGroup) {
                setPriceGroupPrices();
            }
            if (Variables.user.isListMode()) {
                catalogListAdapter = new CatalogListAdapter(this, priceItemList);
                listView.setAdapter(catalogListAdapter);
            }
            else {
                catalogGridAdapter = new CatalogGridAdapter(this, priceItemList);
                gvPriceItems.setAdapter(catalogGridAdapter);
            }
        }
    }

    /**
     * Selects "all": clears the category filter and reloads.
     */
    public void firstCategoryClick() {
        categoryId = "";
        setCatalog();
        setBtnAddPriceItem();
    }

    /**
     * Before signing out, exports unexported receipts from both register accesses when
     * "EXPORT_RECEIPT" is on. Otherwise, or when there is nothing to export, it signs out at once.
     */
    public void checkNotExportedForSignOut() {
        if (getSharedPreferences("ERE.Setting.Other", MODE_PRIVATE).getBoolean("EXPORT_RECEIPT", false)) {
            List<Receipt> receipts = new ArrayList<>();
            if (registerAccessCash != null) {
                receipts.addAll(db.receiptDao().getNotExport(false, registerAccessCash.getRegisterId(), registerAccessCash.getContractId(), registerAccessCash.getDepartmentId(), registerAccessCash.getBusinessActionId()));
            }
            if (registerAccessCard != null) {
                receipts.addAll(db.receiptDao().getNotExport(false, registerAccessCard.getRegisterId(), registerAccessCard.getContractId(), registerAccessCard.getDepartmentId(), registerAccessCard.getBusinessActionId()));
            }
            if (receipts.size() > 0) {
                Export.notExportedReceipt(this, receipts, true, true);

            } else signOut(this);
        } else signOut(this);
    }

    /**
     * Shows items without a category, kept from the agenda's items in the sort order. categoryId is
     * cleared afterwards, so a later reload shows all items again.
     */
    public void onCLickNotClassified() {

        switch (Variables.user.getSortingMode()) {
            case 0:
                priceItemList = Methods.getNotClassified(db.priceItemDao().getAllAsc(access.getAgendaId()));
                break;
            case 1:
                priceItemList = Methods.getNotClassified(db.priceItemDao().getAllDesc(access.getAgendaId()));
                break;
            case 2:
                priceItemList = Methods.getNotClassified(db.priceItemDao().getAllByFavorite(access.getAgendaId()));
                break;
        }
        if (isSetPriceGroup) {
            setPriceGroupPrices();
        }
        if (Variables.user.isListMode()) {
            catalogListAdapter = new CatalogListAdapter(this, priceItemList);
            listView.setAdapter(catalogListAdapter);
        }
        else {
            catalogGridAdapter = new CatalogGridAdapter(this, priceItemList);
            gvPriceItems.setAdapter(catalogGridAdapter);
        }
        categoryId = "";
        setBtnAddPriceItem();
    }

    /**
     * Category menu entries. refreshCatalog always puts "all" first and "Nezařazeno" last, around
     * the agenda's categories.
     */
    List<Category> categoryList = new ArrayList<>();

    /**
     * Sets the category filter and reloads the catalog.
     */
    public void onCategoryClick(String category) {
        categoryId = category;
        setCatalog();
        setBtnAddPriceItem();
    }

    /**
     * Replaces each loaded item's price with the price stored for that item in priceGroup. Items
     * without such a price keep their default. Only the in-memory items change, and nothing is
     * written back.
     */
    void setPriceGroupPrices() {
        for (PriceItem priceItem : priceItemList) {
            PriceCategory priceCategory = db.priceCategoryDao().getByProdIdAndGroupId(priceItem.getId(), priceGroup.getId());
            if (priceCategory != null) {
                priceItem.setPrice(priceCategory.getValue());
            }
        }
    }

    /**
     * For an empty catalog, EOL users see the import button, local users see the add button, and
     * nobody is shown either button without a user. Both item views are hidden then. A non-empty
     * catalog hides both buttons.
     */
    void setBtnAddPriceItem() {
        if (priceItemList != null && priceItemList.size() > 0) {
            btnAddPriceItem.setVisibility(View.INVISIBLE);
            btnImportCatalog.setVisibility(View.INVISIBLE);
        } else {
            if (Variables.user != null) {
                if (Variables.user.isEOL()) {
                    btnImportCatalog.setVisibility(View.VISIBLE);
                    btnAddPriceItem.setVisibility(View.INVISIBLE);
                } else {
                    btnImportCatalog.setVisibility(View.INVISIBLE);
                    btnAddPriceItem.setVisibility(View.VISIBLE);
                }
            } else {
                btnAddPriceItem.setVisibility(View.INVISIBLE);
                btnImportCatalog.setVisibility(View.INVISIBLE);
            }
            listView.setVisibility(View.INVISIBLE);
            gvPriceItems.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Rebuilds the category and price group menus for the current agenda and reloads the catalog.
     * With reset true it first clears menu state and group pricing. Nothing happens while access
     * is null.
     */
    public void refreshCatalog(boolean reset) {
        if (reset) {
            inGroup = false;
            isSetPriceGroup = false;
            clickedCategory = false;
            clickedGroup = false;
            menuActive = false;
            tvEmpty.setVisibility(View.INVISIBLE);
        }
        if (access != null) {
            btnAddPriceItem.setVisibility(View.INVISIBLE);
            btnImportCatalog.setVisibility(View.INVISIBLE);
            categoryList.clear();
            categoryList.add(new Category(getString(R.string.all)));
            for (Category cat : db.categoryDao().getAll(access.getAgendaId())) categoryList.add(cat);
            categoryList.add(new Category("Nezařazeno"));
            priceGroupList = db.priceGroupDao().getAll(access.getAgendaId());
            sPriceGroupList.clear();
            sPriceGroupList.add("Výchozí");
            for (PriceGroup pg : priceGroupList) sPriceGroupList.add(pg.getName());
            setCatalog();
        }
    }

    /**
     * Sets up the payment panel buttons. The payment type comes from the "payment_type" setting
     * for local users, and for EOL users from which register accesses exist: 0 both, 1 cash only,
     * 2 card only, 3 none. The "sale" setting and the orientation decide which button row shows
     * and what weights the rows get.
     */
    public void showButtons() {
        int typePayment;
        if (!Variables.user.isEOL()) {
            SharedPreferences sp = getSharedPreferences("ERE.Setting.Other", MODE_PRIVATE);
            typePayment = sp.getInt("payment_type", 0);
        } else {
            if (access.getCardRegisterAccess() != null && access.getCashRegisterAccess() != null) {
                typePayment = 0;
            } else if (access.getCashRegisterAccess() != null) {
                typePayment = 1;
            } else if (access.getCardRegisterAccess() != null) {
                typePayment = 2;
            } else typePayment = 3;
        }
        // With "sale" on, portrait uses weights 7, 1 and 3 and shows the top button row with the
        // edit button.
        if (getSharedPreferences("ERE.Setting.Other", MODE_PRIVATE).getBoolean("sale", true)) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                relativeLayout.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 7));
                tableRow.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
                llButtons.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 3));
                llButtons.setWeightSum(2);
                llButtonTop.setVisibility(View.VISIBLE);
                btnEdit.setVisibility(View.VISIBLE);
                llButtonBottom.setVisibility(View.INVISIBLE);
            }
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                btnEdit.setVisibility(View.INVISIBLE);
                llButtonBottom.setVisibility(View.VISIBLE);
                llButtonTop.setVisibility(View.INVISIBLE);
                // With one payment button, the row of extra buttons gets weight 0 and the button
                // row shrinks to 1.5.
                if (typePayment != 0) {
                    relativeLayout.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 8.5f));
                    tableRow.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0));
                    llButtons.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.5f));
                    llButtons.setWeightSum(1);
                } else {
                    relativeLayout.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 7));
                    tableRow.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
                    llButtons.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 3));
                    llButtons.setWeightSum(2);
                }
            } else {
                LinearLayout.LayoutParams btnParams = (LinearLayout.LayoutParams) llButtonTop.getLayoutParams();
                // Turns dp into pixels with rounding. At density 2, 3 dp gives (int) 6.5 = 6 px,
                // and -6 dp gives (int) -11.5 = -11 px.
                btnParams.setMargins(0, (int) (3 * this.getResources().getDisplayMetrics().density + 0.5f),
                        (int) (-6 * this.getResources().getDisplayMetrics().density + 0.5f), (int) (3 * this.getResources().getDisplayMetrics().density + 0.5f));
                llButtonTop.setLayoutParams(btnParams);
                llButtonTop.setWeightSum(1);
                if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                    Button button = findViewById(R.id.btn_subscriber);
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
                } else {
                    Button button = findViewById(R.id.btn_subscriber);
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
                }
            }
        }

        // Card and cash both get a button in type 0. Only the bottom button gets a click listener
        // here.
        switch (typePayment) {
            case 0: {
                btnPaymentBottom.setText(getString(R.string.card));
                btnPaymentTop.setText(getString(R.string.cash));
                btnPaymentBottom.setVisibility(View.VISIBLE);
                btnPaymentTop.setVisibility(View.VISIBLE);
                btnPaymentBottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        creditCard();
                    }
                });
                break;
            }
            case 1: {
                btnPaymentBottom.setText(getString(R.string.cash));
                btnPaymentBottom.setVisibility(View.VISIBLE);
                btnPaymentTop.setVisibility(View.INVISIBLE);
                btnPaymentBottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        btnCash(v);
                    }
                });
                break;
            }
            case 2: {
                btnPaymentBottom.setText(getString(R.string.card));
                btnPaymentBottom.setVisibility(View.VISIBLE);
                btnPaymentTop.setVisibility(View.INVISIBLE);
                btnPaymentBottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        creditCard();
                    }
                });
                break;
            }
            case 3: {
                btnPaymentBottom.setVisibility(View.INVISIBLE);
                btnPaymentTop.setVisibility(View.INVISIBLE);
                break;
            }
        }
    }

    void showToast(String message) {
        Methods.showToast(this, message);
    }

    /**
     * Builds the local user on first run in local mode. A user, agenda, access and company are
     * linked through the ids of the new objects, and the company comes from "ERE.Setting.Company".
     * The first two stored registers and number lines become cash and card. Existing receipts and
     * catalog rows are moved under the new agenda, and everything is saved at the end. At least
     * two registers and two number lines must already exist.
     */
    void createNewUser() {

        User user = new User();
        Agenda agenda = new Agenda();
        Access access = new Access();
        Company company = new Company();

        user.setAdmin(true);
        user.setEOL(false);
        // Ids are read from objects that are not yet saved, so these entities must carry an id
        // from construction.
        user.setAccessId(access.getId());

        access.setUserId(user.getId());
        access.setAgendaId(agenda.getId());
        access.setCompanyId(company.getId());

        agenda.setName("Agenda");

        SharedPreferences pref = getSharedPreferences("ERE.Setting.Company", MODE_PRIVATE);
        company.setName(pref.getString("company_name", ""));
        company.setDic(pref.getString("company_dic", ""));
        company.setIc(pref.getString("company_ic", ""));
        company.setZipCode(pref.getString("company_psc", ""));
        company.setStreet(pref.getString("company_street", ""));
        company.setCity(pref.getString("company_city", ""));
        company.setVatPayer(pref.getBoolean("company_dph", true));

        Register registerCash;
        Register registerCard;

        List<Register> registers = db.registerDao().getAllForTransfer();
        // Index 0 becomes the cash register and index 1 the card register. The same order is used
        // for number lines below.
        registerCash = registers.get(0);
        registerCard = registers.get(1);


        SharedPreferences eetPref = getSharedPreferences("ERE.Setting.EET", MODE_PRIVATE);
        // The cash register takes its establishment id from the EET settings, with "1" when none
        // is stored.
        registerCash.setIdEstablishment(eetPref.getString("id_establishment", "1"));

        List<NumberLine> numberLines = db.numberLineDao().getAllForTransfer();
        NumberLine hotovost = numberLines.get(0);
        NumberLine numberLineCard = numberLines.get(1);

        RegisterAccess regAHotovost = new RegisterAccess();
        RegisterAccess regACard = new RegisterAccess();
        regAHotovost.setAgendaId(agenda.getId());
        regAHotovost.setRegisterId(registerCash.getId());
        regAHotovost.setNumberLineId(hotovost.getId());
        regAHotovost.setUserId(user.getId());
        regACard.setAgendaId(agenda.getId());
        regACard.setRegisterId(registerCard.getId());
        regACard.setNumberLineId(numberLineCard.getId());
        regACard.setUserId(user.getId());


        access.setCashRegisterAccess(regAHotovost.getId());
        access.setCardRegisterAccess(regACard.getId());

        // Existing receipts are assigned to the card or cash register and number line by their
        // payment type.
        List<Receipt> receipts = db.receiptDao().getAllForTransfer();
        for (Receipt receipt : receipts) {
            if (receipt.getPaymentType().equals("Karta")) {
                receipt.setRegisterId(registerCard.getId());
                receipt.setRegisterValue(registerCard.getNumber());
                receipt.setSeriesId(numberLineCard.getId());
                receipt.setSeriesValue(numberLineCard.getLine());
            } else {
                receipt.setRegisterId(registerCash.getId());
                receipt.setRegisterValue(registerCash.getNumber());
                receipt.setSeriesId(hotovost.getId());
                receipt.setSeriesValue(hotovost.getLine());
            }
            db.receiptDao().update(receipt);
        }

        for (PriceItem priceItem : db.priceItemDao().getAllForTransfer()) {
            priceItem.setAgendaId(agenda.getId());
            db.priceItemDao().update(priceItem);
        }
        for (Category category : db.categoryDao().getAllForTransfer()) {
            category.setAgendaID(agenda.getId());
            db.categoryDao().update(category);
        }
        for (PriceGroup priceGroup : db.priceGroupDao().getAllForTransfer()) {
            priceGroup.setAgendaId(agenda.getId());
            db.priceGroupDao().update(priceGroup);
        }
        for (PriceCategory priceCategory : db.priceCategoryDao().getAllForTransfer()) {
            priceCategory.setAgendaId(agenda.getId());
            db.priceCategoryDao().update(priceCategory);
        }
        for (Table table : db.tablesDao().getAllForTransfer()) {
            table.setAgendaId(agenda.getId());
            db.tablesDao().update(table);
        }
        SharedPreferences preferences = getSharedPreferences("ERE.USER", MODE_PRIVATE);
        // "user_id" is stored so later starts can find this user for the login screen.
        preferences.edit().putString("user_id", user.getId()).apply();
        db.registerDao().update(registerCard);
        db.registerDao().update(registerCash);
        db.registerAccessDao().insert(regACard);
        db.registerAccessDao().insert(regAHotovost);
        db.companyDao().insert(company);
        db.agendaDao().insert(agenda);
        db.accessDao().insert(access);
        db.userDao().insert(user);
    }

    /**
     * Shows the EOL user name, the account name when there is one, and whether the user is an
     * admin.
     */
    void showProfileDialog() {
        StringBuilder info = new StringBuilder();
        info.append("Uživatelské jméno: ")
                .append(Variables.user.getEolName());
        if (Variables.user.getEolAccountName() != null) {
            info.append("\n")
                    .append("Název účtu: ")
                    .append(Variables.user.getEolAccountName());
        }
        info.append("\n")
                .append("Administrator: ")
                .append(Variables.user.isAdmin() ? "Ano" : "Ne");


        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Profil uživatele");
        dialog.setMessage(info.toString());
        dialog.setNeutralButton(getString(R.string.close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog d = dialog.create();
        d.show();
    }

    /**
     * Keeps references to the delete, order and tables items for the rest of the class. Delete and
     * order hide when the table is empty or in payment, and tables hides with one table, in
     * payment or without a table. Sign out and profile are only for EOL users, and the catalog
     * item only for local users. Agendas shows only when the user has more than one access.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sale, menu);
        itemDeleteAll = menu.findItem(R.id.action_delete_all_items);
        itemOrder = menu.findItem(R.id.action_print_order);
        itemTables = menu.findItem(R.id.action_table);
        if (Variables.actualTable == null || Variables.actualTable.getReceiptItems() == null || Variables.actualTable.getReceiptItems().size() == 0 || Variables.isPaymentMode) {
            itemDeleteAll.setVisible(false);
            itemOrder.setVisible(false);
        }

        if (Variables.isPaymentMode || tableList.size() == 1 || Variables.actualTable == null) {
            itemTables.setVisible(false);
        }
        if (Variables.user != null) {
            if (!Variables.user.isEOL()) {
                menu.findItem(R.id.action_sign_out).setVisible(false);
                menu.findItem(R.id.action_user_profile).setVisible(false);
            }
            if (Variables.user.isEOL()) {
                menu.findItem(R.id.action_catalog).setVisible(false);
            }
            menu.findItem(R.id.action_agendas).setVisible(getAgendas().size() > 1);

        }
        return true;
    }

    /**
     * Handles the main menu. Settings and catalog finish this screen after starting the next one,
     * while receipts and reports keep it. The rest open dialogs: about and update check, switching
     * tables, clearing items, printing an order, choosing an agenda, signing out and the profile.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_settings:
                startActivity(new Intent(this, SettingActivity.class));
                toAnotherActivity = true;
                finish();
                break;
            case R.id.action_catalog:

                // Only admins may open the catalog editor.
                if (Variables.user.isAdmin()) {
                    startActivity(new Intent(this, CatalogActivity.class));
                    toAnotherActivity = true;
                    finish();
                } else {
                    showToast("Nemáte administrátorské oprávnění!");
                }
                break;
            case R.id.action_receipt:
                startActivity(new Intent(this, ReceiptListActivity.class));
                toAnotherActivity = true;
                break;
            case R.id.action_about_app:
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle("O aplikaci");
                dialog.setMessage("Aktuální verze aplikace: " + "2.0.8");
                dialog.setNegativeButton(getString(R.string.close), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveButton("Zkontrolovat aktualizaci", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SideUpdater updater = new SideUpdater(SaleActivity.this);
                        // A side-installed app checks for updates itself and needs
                        // WRITE_EXTERNAL_STORAGE to store the download. The permission result
                        // arrives in onRequestPermissionsResult with code 1.
                        if (updater.isSideInstall()) {
                            if (ContextCompat.checkSelfPermission(SaleActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(SaleActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                            } else {
                                checkNewVersion();
                            }
                        } else {
                            AlertDialog.Builder store = new AlertDialog.Builder(SaleActivity.this);
                            store.setTitle("Informace");
                            store.setMessage("Vaše aplikace je nainstalovaná z Google Play. Zkontrolujte si to prosím v Google Play.");
                            store.setPositiveButton("Otevřít Google Play", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    final String appPackageName = getPackageName();
                                    try {
                                        // Tries the Play Store app first and falls back to the web
                                        // page when no activity handles the market link.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                    } catch (ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                    }
                                }
                            });
                            store.setNeutralButton(R.string.close, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            store.create().show();
                        }
                    }
                });
                AlertDialog d = dialog.create();
                d.show();
                break;

            // Toggles between the table list and the actual table's items.
            case R.id.action_table:
                if (Variables.actualTable != null) {
                    if (rlTables.getVisibility() == View.VISIBLE) {
                        setView(1);
                    } else setView(0);
                }
                break;
            case R.id.action_delete_all_items:
                android.app.AlertDialog ad = new android.app.AlertDialog.Builder(this).create();
                ad.setTitle("Pozor");
                ad.setMessage("Opravdu chcete smazat všechny položky?");
                ad.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        itemDeleteAll.setVisible(false);
                        itemOrder.setVisible(false);
                        rIPosition = -1;
                        // Clearing the list in place keeps the same list object, which
                        // receiptItemAdapter and tableList also hold.
                        if (Variables.actualTable.getReceiptItems() != null) {
                            Variables.actualTable.getReceiptItems().clear();
                        }
                        db.tablesDao().update(Variables.actualTable);
                        recalculate();
                    }
                });
                ad.setButton(DialogInterface.BUTTON_NEGATIVE, "Zpět", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                ad.show();
                break;

            case R.id.action_print_order:
                // A null order text means there is nothing new to print, and a toast says so. The
                // table is saved in both cases.
                String info = new PrintBuilder(this).createOrder(Variables.actualTable);
                if (info != null) {
                    if (getSharedPreferences("ERE.Setting.Printer", MODE_PRIVATE).getBoolean("WIFI", false)) {
                        new WifiPrinter(SaleActivity.this).print(info);
                    } else BluetoothPrinter.print(info);
                } else showToast("Není přídána nová položka!");
                db.tablesDao().update(Variables.actualTable);
                break;
            case R.id.action_agendas:
                AlertDialog.Builder chooseAgenda = new AlertDialog.Builder(this);
                // Agenda choices, with the company name of each access in brackets.
                final ArrayList<SpinnerItem> spinnerItems = getAgendas();
                chooseAgenda.setTitle("Agendy");
                List<String> agendaName = new ArrayList<>();
                for (SpinnerItem spinnerItem : spinnerItems) {
                    agendaName.add(spinnerItem.getAgenda().getName() + " (" + db.companyDao().getCompany(spinnerItem.getAccess().getCompanyId()).getName() + ")");
                }
                chooseAgenda.setNegativeButton(getString(R.string.close), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                chooseAgenda.setPositiveButton("Vybrat", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Switching agenda empties the actual table, so the user must confirm when
                        // it has items. Both paths then switch access and register accesses, save
                        // the user, reload the catalog and check for unregistered receipts.
                        if (Variables.actualTable != null && Variables.actualTable.getReceiptItems().size() > 0) {
                            android.app.AlertDialog adialog = new android.app.AlertDialog.Builder(SaleActivity.this).create();
                            adialog.setTitle("Pozor");
                            adialog.setMessage("Přepnutím agendy si smažete již zadané položky. Opravdu změnit agendu?");
                            adialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ano, změnit agendu", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Variables.actualTable.getReceiptItems().clear();
                                    db.tablesDao().update(Variables.actualTable);
                                    recalculate();
                                    SpinnerItem spinnerItem = spinnerItems.get(choosingAgenda);
                                    Variables.user.setAccessId(spinnerItem.getAccess().getId());
                                    access = spinnerItem.getAccess();
                                    registerAccessCash = db.registerAccessDao().get(access.getCashRegisterAccess());
                                    registerAccessCard = db.registerAccessDao().get(access.getCardRegisterAccess());
                                    db.userDao().update(Variables.user);
                                    categoryId = "";
                                    refreshCatalog(false);
                                    setSpinner = choosingAgenda;
                                    setToolbarText();
                                    checkUnregisteredReceipt();
                                }
                            });
                            adialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Ne", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Declining puts the agenda spinner back on the current
                                    // agenda.
                                    if (spinner != null) {
                                        spinner.setSelection(setSpinner);
                                    }
                                    dialog.dismiss();
                                }
                            });
                            adialog.show();
                        } else {
                            SpinnerItem spinnerItem = spinnerItems.get(choosingAgenda);
                            Variables.user.setAccessId(spinnerItem.getAccess().getId());
                            access = spinnerItem.getAccess();
                            registerAccessCash = db.registerAccessDao().get(access.getCashRegisterAccess());
                            registerAccessCard = db.registerAccessDao().get(access.getCardRegisterAccess());
                            db.userDao().update(Variables.user);
                            categoryId = "";
                            refreshCatalog(false);
                            setSpinner = choosingAgenda;
                            setToolbarText();
                            checkUnregisteredReceipt();

                        }
                        dialog.dismiss();
                    }
                });
                // setSpinner preselects the current agenda, and each tap stores its index in
                // choosingAgenda.
                chooseAgenda.setSingleChoiceItems(agendaName.toArray(new String[agendaName.size()]), setSpinner, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        choosingAgenda = which;
                    }
                });

                AlertDialog dialog2 = chooseAgenda.create();
                dialog2.show();
                break;
            case R.id.action_sign_out:
                android.app.AlertDialog signOut = new android.app.AlertDialog.Builder(this).create();
                signOut.setTitle("Pozor");
                signOut.setMessage("Opravdu se chcete odhlásit ze zařízení?");
                signOut.setButton(DialogInterface.BUTTON_POSITIVE, "Odhlásit se", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                        // Online with unregistered cash receipts, those receipts are registered
                        // first by RetryRegisterSalesTask with its last argument true. Online
                        // without them, the export check runs. Offline, the user is signed out at
                        // once.
                        if (connectionManager.getActiveNetworkInfo() != null && connectionManager.getActiveNetworkInfo().isConnectedOrConnecting()) {
                            if (registerAccessCash != null && db.receiptDao().getUnregistered(false, registerAccessCash.getRegisterId(), registerAccessCash.getContractId(), registerAccessCash.getDepartmentId(), registerAccessCash.getBusinessActionId()).size() > 0) {
                                ringProgressDialog = ProgressDialog.show(SaleActivity.this, "", "Registrování účtenek", true, false);
                                new RetryRegisterSalesTask(SaleActivity.this, registerAccessCash, true).execute("");
                            } else {
                                checkNotExportedForSignOut();
                            }
                        } else {
                            signOut(SaleActivity.this);
                        }
                    }
                });
                signOut.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                signOut.show();
                break;
            case R.id.action_user_profile:
                showProfileDialog();
                break;
            case R.id.action_today_report:
                startActivity(new Intent(this,
                        ReportActivity.class));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Looks for a newer version on a worker thread when online and shows the result on the UI
     * thread. The download runs on another thread behind a progress dialog that cannot be
     * cancelled. Offline, only a warning is shown.
     */
    public void checkNewVersion() {
        final ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connectionManager.getActiveNetworkInfo() != null && connectionManager.getActiveNetworkInfo().isConnectedOrConnecting()) {
            final SideUpdater sideUpdater = new SideUpdater(SaleActivity.this);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (sideUpdater.isNewestVersion()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder dialog = new AlertDialog.Builder(SaleActivity.this);
                                dialog.setTitle("Aktualizování aplikace");
                                dialog.setMessage("Chcete si nainstalovat nejnovější verzi aplikaci?");
                                dialog.setPositiveButton("Ano", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        final ProgressDialog updatingDialog = ProgressDialog.show(SaleActivity.this, "", "Stahování nové verze", false, false);
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                sideUpdater.downloadAndInstallNewestVersion(updatingDialog);
                                            }
                                        }).start();
                                        dialog.dismiss();
                                    }
                                });
                                dialog.setNegativeButton("Ne", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog d = dialog.create();
                                d.show();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder dialog = new AlertDialog.Builder(SaleActivity.this);
                                dialog.setTitle("Informace");
                                dialog.setMessage("Máte nainstalovanou nejnovější verzi.");
                                dialog.setNeutralButton(R.string.close, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog d = dialog.create();
                                d.show();
                            }
                        });

                    }
                }
            }).start();
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(SaleActivity.this);
            dialog.setTitle(getString(R.string.warning));
            dialog.setMessage(getString(R.string.no_internet_connection));
            dialog.setNeutralButton(getString(R.string.close), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog d = dialog.create();
            d.show();
        }
    }

    /**
     * Code 1 is the storage request made by the update check. When it is granted the check runs,
     * and otherwise a toast explains the refusal.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkNewVersion();

                } else {
                    Methods.showToast(this, getString(R.string.unsuccess_permission_storage));
                }
        }
    }

    /**
     * Request codes: 1 subscriber, 2 SumUp login, 3 SumUp checkout, 4 cash payment, 5 card payment
     * screen. Each success path saves and prints the receipt, advances the matching number line
     * and starts a new receipt. Failures rebuild the payment list so the user can try again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1://přidání odběratele result OK
                if (resultCode == RESULT_OK) {
                    receipt.setSubscriberIco(data.getStringExtra(Variables.SUBSCRIBER_ICO));
                    receipt.setSubscriberDic(data.getStringExtra(Variables.SUBSCRIBER_DIC));
                    receipt.setSubscriberName(data.getStringExtra(Variables.SUBSCRIBER_NAME));
                    receipt.setSubscriberStreet(data.getStringExtra(Variables.SUBSCRIBER_STREET));
                    receipt.setSubscriberZipCode(data.getStringExtra(Variables.SUBSCRIBER_ZIPCODE));
                    receipt.setSubscriberTown(data.getStringExtra(Variables.SUBSCRIBER_TOWN));
                    receipt.setSubscriberCountry(data.getStringExtra(Variables.SUBSCRIBER_COUNTRY));
                    sSubscriber = receipt.getSubscriberName();
                    // Names longer than 18 characters keep 15 and get "...", so the label is 18
                    // characters long.
                    if (sSubscriber.length() > 18) {
                        sSubscriber = sSubscriber.substring(0, 15) + "...";
                    }
                    setToolbarText();
                }
                break;
            case 2://SumUP - přihlášení result OK
                // Login result codes 1 and 11 go on to the checkout in CZK with a random foreign
                // transaction id, answered with code 3.
                if (resultCode == 1 || resultCode == 11) {
                    final SumUpPayment payment = SumUpPayment.builder().total(new BigDecimal(receipt.getTotalPriceWithVat())).currency(SumUpPayment.Currency.CZK).foreignTransactionId(UUID.randomUUID().toString()).skipSuccessScreen().build();
                    SumUpAPI.checkout(this, payment, 3);
                } else {
                    lvPaymentItems.setAdapter(new PaymentAdapter(paymentRIList, this));
                    if (data != null) {
                        showToast(data.getStringExtra("smp-message"));
                    } else {
                        showToast("Chyba");
                    }
                }
                break;
            case 3://Sumup - karta result OK
                // Result 1 is a completed payment. The card message built from the transaction
                // info is printed with the receipt.
                if (resultCode == 1) {
                    if (data != null) {
                        TransactionInfo tr = data.getParcelableExtra("tx-info");
                        String cardNum = "xxxx xxxx xxxx " + tr.getCard().getLast4Digits();
                        String cardType = "Typ karty: " + tr.getCard().getType();
                        String dataCode = "Kód transakce: " + tr.getTransactionCode();
                        String tSum = "Částka: " + Double.toString(tr.getAmount().doubleValue()) + " " + tr.getCurrency();

                        String cardMessage = "********************************\nProdej schválen\n" + tSum + "\n" + cardNum + "\n" + cardType + "\n" + dataCode + "\n********************************\n";
                        receipt.setCardMessage(cardMessage);
                    }
                    String print = new PrintBuilder(SaleActivity.this).createReceipt(receipt);
                    if (getSharedPreferences("ERE.Setting.Printer", MODE_PRIVATE).getBoolean("WIFI", false)) {
                        new WifiPrinter(SaleActivity.this).print(print);
                    } else {
                        BluetoothPrinter.print(print);
                    }
                    // Here the receipt is printed before it is saved, and createNewReceipt runs
                    // before saveCardNumberLine. That number line step does not read the receipt.
                    saveReceipt();
                    createNewReceipt();
                    saveCardNumberLine();
                } else if (resultCode == 2) {
                    showToast("Transakce neproběhla.");
                    lvPaymentItems.setAdapter(new PaymentAdapter(paymentRIList, this));

                } else {
                    lvPaymentItems.setAdapter(new PaymentAdapter(paymentRIList, this));
                    if (data != null) {
                        showToast(data.getStringExtra("smp-message"));
                    } else {
                        showToast("Transakce neproběhla");
                    }
                }
                break;
            case 4:
                if (resultCode == RESULT_OK) {
                    // A fresh id makes saveReceipt's insert create a new row for this receipt.
                    receipt.setId(UUID.randomUUID().toString());
                    // With EET active on the cash register, the receipt goes to doEET behind a
                    // progress dialog. This branch does not save or print it, and it does not
                    // advance the number line.
                    if ((db.registerDao().getRegister(registerAccessCash.getRegisterId()).isEetActive())) {
                        ringProgressDialog = ProgressDialog.show(this, "EET", "Probíhá fiskalizace účtenky", true);
                        ringProgressDialog.setCancelable(false);
                        // Locks the current orientation so the screen does not rotate while the
                        // registration dialog is up.
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        } else {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                        try {
                            doEET();
                        } catch (Exception e) {
                            ringProgressDialog.dismiss();
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                            showToast(getString(R.string.certificate_not_imported));
                        }
                    } else {
                        // Without EET the receipt is stamped with the no_eet text, saved, printed
                        // and closed, and the cash number line is advanced.
                        receipt.setResult(getString(R.string.no_eet));
                        saveReceipt();
                        String print = new PrintBuilder(this).createReceipt(receipt);
                        if (getSharedPreferences("ERE.Setting.Printer", MODE_PRIVATE).getBoolean("WIFI", false)) {
                            new WifiPrinter(SaleActivity.this).print(print);
                        } else {
                            BluetoothPrinter.print(print);
                        }
                        createNewReceipt();
                        saveCashNumberLine();
                    }
                } else {
                    lvPaymentItems.setAdapter(new PaymentAdapter(paymentRIList, this));
                }
                break;
            case 5:
                // The card payment screen confirmed the payment. The receipt is saved, printed,
                // the card number line is advanced and a new receipt started.
                if (resultCode == RESULT_OK) {
                    saveReceipt();
                    String p = new PrintBuilder(this).createReceipt(receipt);
                    if (getSharedPreferences("ERE.Setting.Printer", MODE_PRIVATE).getBoolean("WIFI", false)) {
                        new WifiPrinter(SaleActivity.this).print(p);
                    } else {
                        BluetoothPrinter.print(p);
                    }
                    saveCardNumberLine();
                    createNewReceipt();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Applies a table stored in setTable, then returns to the panel recorded in Variables. When no
     * table is chosen, it shows the table list for several tables or uses the only table.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (setTable != null) {
            Variables.inTables = false;
            Variables.actualTable = setTable;
            setTable = null;
        }
        if (Variables.inTables) {
            setView(0);
        } else {
            setToolbarText();
            if (Variables.isPaymentMode) {
                setView(2);
            } else if (Variables.actualTable != null) {
                setView(1);
            } else {
                List<Table> tables = AppDatabase.getAppDatabase(this).tablesDao().getAllForTransfer();
                if (tables.size() > 1) {
                    setView(0);
                } else {
                    Variables.actualTable = tables.get(0);
                    setView(1);
                }
            }
        }
    }


    /**
     * Restores payment mode, table-list mode and the actual table by id, then reopens the matching
     * panel. When this screen was not left for another one, the table's items are replaced by the
     * JSON saved in onSaveInstanceState. Both flags are cleared at the end.
     */
    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        Variables.isPaymentMode = bundle.getBoolean("is_payment");

        Variables.inTables = bundle.getBoolean("in_tables");
        String tableGuid = bundle.getString("table_guid");
        List<Table> tables = AppDatabase.getAppDatabase(this).tablesDao().getById(tableGuid);
        if (tables != null && tables.size() > 0) {
            Variables.actualTable = tables.get(0);
        }

        if (Variables.inTables) {
            setView(0);
        } else {
            setToolbarText();
            if (Variables.isPaymentMode) {
                setView(2);
                recalculate();
            } else if (Variables.actualTable != null) {
                setView(1);
                recalculate();
            } else {
                setView(0);
            }
        }
        if (!toAnotherActivity) {
            if (Variables.actualTable != null) {
                Variables.actualTable.getReceiptItems().clear();
                // Gson turns the saved JSON array back into ReceiptItem objects, and they refill
                // the existing list in place.
                Variables.actualTable.getReceiptItems().addAll(Arrays.asList(new Gson().fromJson(bundle.getString("receipt_item_list"), ReceiptItem[].class)));
            }
        }

        if ((Variables.actualTable != null && Variables.actualTable.getReceiptItems().size() == 0)) {
            tvIndicator.setVisibility(View.VISIBLE);
        } else {
            if (!Variables.isPaymentMode) {
                if (itemDeleteAll != null) itemDeleteAll.setVisible(true);
            }
        }
        if(itemOrder != null) itemOrder.setVisible(true);
        tvInputBar.setText(String.format(Locale.US, "%.2f", totalAmount));
        toAnotherActivity = false;
        returnFromEmail = false;
    }

    /**
     * Saves the actual table's items as JSON along with the mode flags and the table id. Nothing
     * is saved without an actual table, and the restore code then finds no table id to load.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (Variables.actualTable != null) {
            bundle.putString("receipt_item_list", new Gson().toJson(Variables.actualTable.getReceiptItems()));
            bundle.putBoolean("is_payment", Variables.isPaymentMode);
            bundle.putBoolean("in_tables", Variables.inTables);
            bundle.putString("table_guid", Variables.actualTable.getId());
        }
    }

    /**
     * In payment, back leaves payment. Otherwise it goes to the home screen instead of finishing,
     * so this screen and its state stay in place.
     */
    @Override
    public void onBackPressed() {
        if (Variables.isPaymentMode) {
            backToEdit();
        } else {
            Intent i = new Intent("android.intent.action.MAIN");
            i.addCategory("android.intent.category.HOME");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
    }

    /**
     * Like onResume, but it reloads the actual table from the database by id, so changes made on
     * other screens show up.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (Variables.inTables) setView(0);
        else {
            setToolbarText();
            if (Variables.isPaymentMode) {
                setView(2);
            } else if (Variables.actualTable != null) {
                Variables.actualTable = AppDatabase.getAppDatabase(this).tablesDao().getById(Variables.actualTable.getId()).get(0);
                setView(1);
            } else {
                List<Table> tables = AppDatabase.getAppDatabase(this).tablesDao().getAllForTransfer();
                if (tables.size() > 1) {
                    setView(0);
                } else {
                    Variables.actualTable = tables.get(0);
                    setView(1);
                }
            }
        }
    }

    /**
     * Lists the user's accesses with their agendas and sets access and both register accesses to
     * the one matching the user's access id. Its position goes to setSpinner. When setSpinner ends
     * at 0, the first access is chosen, saved on the user and the catalog reloaded, which also
     * happens when the match was at position 0. It clears categoryId, and returns null without a
     * user.
     */
    private ArrayList<SpinnerItem> getAgendas() {
        categoryId = "";
        if (Variables.user != null) {
            ArrayList<SpinnerItem> spinnerItems = new ArrayList<>();
            List<Access> accesses = db.accessDao().getAll(Variables.user.getId());
            setSpinner = 0;
            int i = 0;
            for (Access access : accesses) {
                Agenda agenda = db.agendaDao().getAgenda(access.getAgendaId());
                spinnerItems.add(new SpinnerItem(agenda, access));
                if (access.getId().equals(Variables.user.getAccessId())) {
                    setSpinner = i;
                    SaleActivity.access = access;
                    registerAccessCash = db.registerAccessDao().get(access.getCashRegisterAccess());
                    registerAccessCard = db.registerAccessDao().get(access.getCardRegisterAccess());
                }
                i++;
            }
            if (setSpinner == 0) {
                Variables.user.setAccessId(accesses.get(0).getId());
                access = accesses.get(0);
                registerAccessCash = db.registerAccessDao().get(access.getCashRegisterAccess());
                registerAccessCard = db.registerAccessDao().get(access.getCardRegisterAccess());
                refreshCatalog(false);
                db.userDao().update(Variables.user);
            }
            return spinnerItems;
        }
        return null;
    }

    /**
     * Bonded Bluetooth devices, filled by the startup thread in onCreate.
     */
    Set<BluetoothDevice> boundedPrinters;
    /**
     * Device connected by the startup thread when it matched the saved address.
     */
    BluetoothDevice bluetoothDevice;

}
