/*
 * Shows one stored receipt, loaded from the ID in the launching intent, as labels for the issuer,
 * the subscriber, the date, the number, a VAT breakdown per rate and the totals; the fiscal code
 * rows are hidden when the receipt was not sent to EET. The options menu drives the actions.
 * Cancellation builds a new receipt with negated amounts and storno items, numbered from the
 * original's series. It then either hands that receipt to RegisterSaleTask for fiscalization or
 * saves it, advances the series counter and prints it. Copy puts the items on a free table for
 * SaleActivity; print and e-mail are the other actions. saveReceipt ends by asking whether to copy
 * the receipt, so a saved cancellation can lead straight into createCopy.
 */
package cz.zalronix.ekonomreceipt.receipt;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Access;
import cz.zalronix.ekonomreceipt.database.entities.NumberLine;
import cz.zalronix.ekonomreceipt.database.entities.Receipt;
import cz.zalronix.ekonomreceipt.database.entities.ReceiptItem;
import cz.zalronix.ekonomreceipt.database.entities.Register;
import cz.zalronix.ekonomreceipt.database.entities.RegisterAccess;
import cz.zalronix.ekonomreceipt.database.entities.Table;
import cz.zalronix.ekonomreceipt.eet.RegisterSaleTask;
import cz.zalronix.ekonomreceipt.ekonomOnline.Export;
import cz.zalronix.ekonomreceipt.email.EmailActivity;
import cz.zalronix.ekonomreceipt.other.Methods;
import cz.zalronix.ekonomreceipt.other.ReceiptItemEditor;
import cz.zalronix.ekonomreceipt.other.Variables;
import cz.zalronix.ekonomreceipt.printer.PrintBuilder;
import cz.zalronix.ekonomreceipt.printer.printers.BluetoothPrinter;
import cz.zalronix.ekonomreceipt.printer.printers.WifiPrinter;
import cz.zalronix.ekonomreceipt.sale.SaleActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import openeet.lite.EetSaleDTO;

public class ReceiptShowActivity extends AppCompatActivity {

    TextView tvInfo, tvSubscriberInfo, tvIssueDate, tvNumber, tvVatType, tvVat, tvTotalVat, tvTotalBase, tvTotalWithVat;
    TextView tvBKP, tvPKP, tvFIK, tvBase;
    /**
     * Title labels for the fiscal codes; onCreate collapses them along with their values when the
     * receipt was not sent to EET.
     */
    TextView tvBKPTitle, tvPKPTitle, tvFIKTitle;
    /**
     * The receipt on screen, loaded once in onCreate and read by every menu action; doEET and
     * saveReceipt take a parameter of the same name that shadows it.
     */
    Receipt receipt;
    AppDatabase appDatabase;

    /**
     * Modal spinner shown while a cancellation is fiscalized; this class only shows it, and being
     * public and static it can be reached without an instance of this activity.
     */
    public static ProgressDialog ringProgressDialog;
    /**
     * Filled by getVat as a side effect, one line per VAT rate present, so it lines up row by row
     * with tvVat; getVat appends, so it is called once per instance.
     */
    String vatType = "";
    String base = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_show);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        tvInfo = findViewById(R.id.tv_info);
        tvSubscriberInfo = findViewById(R.id.tv_subscriber_info);
        tvIssueDate = findViewById(R.id.tv_issue_date);
        tvNumber = findViewById(R.id.tv_number);
        tvVatType = findViewById(R.id.tv_vat_type);
        tvVat = findViewById(R.id.tv_vat);
        tvTotalVat = findViewById(R.id.tv_total_vat);
        tvTotalBase = findViewById(R.id.tv_total_base);
        tvTotalWithVat = findViewById(R.id.tv_total_with_vat);
        tvBKP = findViewById(R.id.tv_bkp);
        tvPKP = findViewById(R.id.tv_pkp);
        tvFIK = findViewById(R.id.tv_fik);
        tvBase = findViewById(R.id.tv_base);
        tvBKPTitle = findViewById(R.id.tv_bkp_tv);
        tvPKPTitle = findViewById(R.id.tv_pkp_tv);
        tvFIKTitle = findViewById(R.id.tv_fik_tv);

        appDatabase = AppDatabase.getAppDatabase(this);
        // The string ID comes from the Variables.RECEIPT_ID extra; the code below dereferences the
        // result without a check, so the ID must match a stored receipt.
        receipt = appDatabase.receiptDao().get(getIntent().getStringExtra(Variables.RECEIPT_ID));


        tvInfo.setText(getInfo());
        tvSubscriberInfo.setText(getSubscriberInfo());
        // getSubscriberInfo returns an empty string when there is no subscriber name, and the
        // block is then shrunk to zero height so it leaves no gap.
        if(tvSubscriberInfo.getText().toString().equals("")) tvSubscriberInfo.setHeight(0);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(receipt.getExposeDate());
        // Calendar.MONTH is zero-based, hence the +1; there is no zero padding, so month index 2
        // on day 5 shows as 5.3 followed by the year.
        tvIssueDate.setText(calendar.get(Calendar.DAY_OF_MONTH) + "." + (calendar.get(Calendar.MONTH)+1) + "." + calendar.get(Calendar.YEAR));
        tvNumber.setText(receipt.getNumber());

        // getVat must run before the next two lines, because it is what fills vatType and base.
        tvVat.setText(getVat());
        tvVatType.setText(vatType);
        tvBase.setText(base);

        // The total base adds the three rate bases and the other (non-VAT) amount, e.g. 100 + 50 +
        // 0 + 20 gives 170.00; the decimal separator follows the device locale.
        tvTotalBase.setText(String.format(Locale.getDefault(),"%.2f",receipt.getPriceBase() + receipt.getPriceLower() + receipt.getPriceLower2() + receipt.getPriceOther()));
        tvTotalWithVat.setText(String.format(Locale.getDefault(),"%.2f",receipt.getTotalPriceWithVat()));
        tvTotalVat.setText(String.format(Locale.getDefault(),"%.2f",receipt.getVatBase() + receipt.getVatLower() + receipt.getVatLower2()));

        // Only EET receipts show BKP, PKP and FIK; otherwise both the value and the title views
        // collapse to zero height instead of showing empty rows.
        if(receipt.isDoEET()){
            tvBKP.setText(receipt.getBKP());
            tvPKP.setText(receipt.getPKP());
            tvFIK.setText(receipt.getFIK());
        }
        else{
            tvBKP.setHeight(0);
            tvPKP.setHeight(0);
            tvFIK.setHeight(0);
            tvBKPTitle.setHeight(0);
            tvPKPTitle.setHeight(0);
            tvFIKTitle.setHeight(0);
        }

    }

    /**
     * Builds three parallel columns, one row per rate whose VAT is above zero: the VAT amount
     * (returned), the rate label (vatType) and the base (base). A rate with zero or negative VAT
     * gets no row, so the rows in tvVat, tvVatType and tvBase stay aligned.
     */
    String getVat(){
        String info = "";
        if(receipt.getVatBase() > 0){
            info += String.format(Locale.getDefault(),"%.2f",receipt.getVatBase()) + "\n";
            vatType += "21%\n";
            base += String.format(Locale.getDefault(),"%.2f",receipt.getPriceBase()) + "\n";
        }
        if(receipt.getVatLower() > 0){
            info += String.format(Locale.getDefault(),"%.2f",receipt.getVatLower()) + "\n";
            vatType += "15%\n";
            base += String.format(Locale.getDefault(),"%.2f",receipt.getPriceLower()) + "\n";
        }
        if(receipt.getVatLower2() > 0){
            info += String.format(Locale.getDefault(),"%.2f",receipt.getVatLower2()) + "\n";
            vatType += "10%\n";
            base += String.format(Locale.getDefault(),"%.2f",receipt.getPriceLower2()) + "\n";
        }
        // Drops the trailing newline, e.g. "21%\n10%\n" becomes "21%\n10%"; the length check keeps
        // substring from getting an end index of -1 when no rate was added.
        if(vatType.length() > 0)
            vatType = vatType.substring(0, vatType.length() - 1 );

        if(info.length() > 0)
            info = info.substring(0, info.length() - 1) ;

        return info;
    }

    /**
     * Builds the issuer block one line per field, with a fixed country line and no trailing
     * newline after the last line. The register is looked up by the receipt's register ID and
     * dereferenced, so it must exist.
     */
    String getInfo(){
        String info = "";

        info += getString(R.string.ico) + ": " + receipt.getCompanyIc() + "\n";
        info += getString(R.string.dic) + ": " + receipt.getCompanyDic() + "\n";
        info += receipt.getCompanyName() + "\n";
        info += receipt.getCompanyStreet() + "\n";
        info += receipt.getCompanyCity() + " " + receipt.getCompanyPsc() + "\n";
        info += "Česká republika\n";

        // The establishment line is skipped both for a null ID and for the literal text "null".
        if(receipt.getIdEstablishment() != null && !receipt.getIdEstablishment().equals("null")){
            info += getString(R.string.establishment) + ": " + receipt.getIdEstablishment() + "\n";
        }

        Register register = appDatabase.registerDao().getRegister(receipt.getRegisterId());
        info += getString(R.string.cash_register) + ": " + register.getNumber();
        return info;
    }

    /**
     * Returns an empty string unless the subscriber name is non-empty. After the header, each
     * field that is non-null and non-empty is added on its own line. Town and ZIP share one line;
     * the town gets a trailing space only when present, so town "X" with an empty ZIP yields "X ".
     */
    String getSubscriberInfo(){
        String info = "";
        if (receipt.getSubscriberName() != null && receipt.getSubscriberName().length() > 0){
            info += "Odběratel";

            // Rebuilding info here has the same effect as appending, since info holds only the
            // header at this point.
            if(receipt.getSubscriberIco() != null && receipt.getSubscriberIco().length() > 0)
                info = "Odběratel\n" + receipt.getSubscriberIco();

            if(receipt.getSubscriberDic() != null && receipt.getSubscriberDic().length() > 0)
                info += "\n" + receipt.getSubscriberDic();

            if(receipt.getSubscriberName() != null && receipt.getSubscriberName().length() > 0)
                info +=  "\n" + receipt.getSubscriberName();
            if(receipt.getSubscriberStreet() != null && receipt.getSubscriberStreet().length() > 0)
                info +=  "\n" + receipt.getSubscriberStreet();

            if((receipt.getSubscriberTown() != null && receipt.getSubscriberTown().length() > 0) || (receipt.getSubscriberZipCode() != null && receipt.getSubscriberZipCode().length() > 0))
                info +=  "\n" + ((receipt.getSubscriberTown() != null && receipt.getSubscriberTown().length() > 0) ? receipt.getSubscriberTown()+ " ": "") + ((receipt.getSubscriberZipCode() != null && receipt.getSubscriberZipCode().length() > 0) ? receipt.getSubscriberZipCode(): "");
            if(receipt.getSubscriberCountry() != null && receipt.getSubscriberCountry().length() > 0)
                info +=  "\n" + receipt.getSubscriberCountry();
        }
        return info;
    }

    /**
     * Builds a receipt that reverses the shown one: every amount is negated, items are turned into
     * storno copies, and the issuer, subscriber and accounting fields are copied over.
     * setCancellation links it back to the original's number. The new number is the series prefix
     * plus the series' current counter; the counter is advanced by saveNumberLine only in the
     * branch that does not fiscalize.
     */
    public void createCancellation(){
        Receipt newReceipt = new Receipt();
        newReceipt.setDoEET(receipt.isDoEET());
        // The cancellation is dated now, not on the original's issue date.
        newReceipt.setExposeDate(Calendar.getInstance().getTime());

        newReceipt.setPriceCoefficient(receipt.getPriceCoefficient());

        newReceipt.setPriceBase(getOppositeValue(receipt.getPriceBase()));
        newReceipt.setPriceLower(getOppositeValue(receipt.getPriceLower()));
        newReceipt.setPriceLower2(getOppositeValue(receipt.getPriceLower2()));
        newReceipt.setPriceOther(getOppositeValue(receipt.getPriceOther()));
        newReceipt.setPriceZero(getOppositeValue(receipt.getPriceZero()));

        newReceipt.setTotalPriceWithVat(getOppositeValue(receipt.getTotalPriceWithVat()));

        newReceipt.setVatBase(getOppositeValue(receipt.getVatBase()));
        newReceipt.setVatLower(getOppositeValue(receipt.getVatLower()));
        newReceipt.setVatLower2(getOppositeValue(receipt.getVatLower2()));

        List<ReceiptItem> items = new ArrayList<>();

        List<ReceiptItem> receiptItems = receipt.getItems();
        for(ReceiptItem item: receiptItems)
            items.add(ReceiptItemEditor.copyStorno(item));

        newReceipt.setItems(items);

        // The number is plain concatenation, e.g. line "P" and counter "0007" give "P0007"; doEET
        // later strips only leading zeros, so such a prefix is kept.
        final NumberLine numberLine = appDatabase.numberLineDao().getNumberLine(receipt.getSeriesId());
        newReceipt.setNumber(numberLine.getLine() + numberLine.getNumber());

        newReceipt.setSubscriberCountry(receipt.getSubscriberCountry());
        newReceipt.setSubscriberDic(receipt.getSubscriberDic());
        newReceipt.setSubscriberIco(receipt.getSubscriberIco());
        newReceipt.setSubscriberName(receipt.getSubscriberName());
        newReceipt.setSubscriberStreet(receipt.getSubscriberStreet());
        newReceipt.setSubscriberTown(receipt.getSubscriberTown());
        newReceipt.setSubscriberZipCode(receipt.getSubscriberZipCode());

        newReceipt.setCompanyDic(receipt.getCompanyDic());
        newReceipt.setCompanyCity(receipt.getCompanyCity());
        newReceipt.setCompanyIc(receipt.getCompanyIc());
        newReceipt.setCompanyName(receipt.getCompanyName());
        newReceipt.setCompanyPsc(receipt.getCompanyPsc());
        newReceipt.setCompanyStreet(receipt.getCompanyStreet());
        newReceipt.setRegisterId(receipt.getRegisterId());
        newReceipt.setIdEstablishment(receipt.getIdEstablishment());
        newReceipt.setDiscount(receipt.getDiscount());
        // Marked as not exported so the not-exported queries in saveReceipt pick it up.
        newReceipt.setExported(false);
        newReceipt.setPaymentType(receipt.getPaymentType());
        newReceipt.setCardMessage(receipt.getCardMessage());
        newReceipt.setDepartmentId(receipt.getDepartmentId());
        newReceipt.setBusinessActionId(receipt.getBusinessActionId());
        newReceipt.setContractId(receipt.getContractId());
        newReceipt.setSeriesId(receipt.getSeriesId());



        newReceipt.setRegisterValue(receipt.getRegisterValue());
        newReceipt.setDepartmentValue(receipt.getDepartmentValue());
        newReceipt.setBusinessActionValue(receipt.getBusinessActionValue());
        newReceipt.setContractValue(receipt.getContractValue());
        newReceipt.setSeriesValue(receipt.getSeriesValue());


        newReceipt.setPrintHeader(receipt.getPrintHeader());
        newReceipt.setPrintFooter(receipt.getPrintFooter());
        newReceipt.setCompanyEmail(receipt.getCompanyEmail());
        newReceipt.setCompanyPhone(receipt.getCompanyPhone());
        newReceipt.setCompanyFax(receipt.getCompanyFax());
        newReceipt.setCompanyMobile(receipt.getCompanyMobile());
        newReceipt.setCompanyWeb(receipt.getCompanyWeb());
        newReceipt.setCompanyCountry(receipt.getCompanyCountry());
        newReceipt.setDescription(receipt.getDescription());
        // Stores the original's number; the cancellation menu action looks it up through
        // getCancellation to refuse a second cancellation.
        newReceipt.setCancellation(receipt.getNumber());

        //odeslat na eet
        if(receipt.isDoEET() && appDatabase.registerDao().getRegister(receipt.getRegisterId()).isEetActive()){
            // Fiscalization runs only when the original was EET and its register has EET active.
            // The dialog cannot be cancelled, and the orientation is locked to the current one so
            // a rotation does not recreate the activity while the request is in flight. This
            // branch does not save, advance the counter or print.
            ringProgressDialog = ProgressDialog.show(this, "EET", "Probíhá fiskalizace účtenky", true);
            ringProgressDialog.setCancelable(false);

            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            else setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            doEET(newReceipt);
        }
        else{
            // When EET was expected but the register is inactive, the receipt is marked not
            // registered with a failure message; a non-EET original only gets the no_eet result
            // text.
            if(receipt.isDoEET() && !appDatabase.registerDao().getRegister(receipt.getRegisterId()).isEetActive()){
                newReceipt.setRegistered(false);
                newReceipt.setResult("Účtenku se nepodařilo evidovat!");
            }
            else
                newReceipt.setResult(getString(R.string.no_eet));

            // Save comes before the counter advance, so the number just used is stored before the
            // series moves on; saveReceipt also opens the copy prompt.
            saveReceipt(newReceipt);
            saveNumberLine();
            String printInfo = new PrintBuilder(this).createReceipt(newReceipt);

            //vytisknout
            SharedPreferences sp = getSharedPreferences("ERE.Setting.Printer", Context.MODE_PRIVATE);
            // The WIFI flag defaults to false, so Bluetooth is used unless Wi-Fi printing was
            // enabled.
            boolean wifiPrint = sp.getBoolean("WIFI", false);

            if(wifiPrint){
                WifiPrinter wifiPrinter = new WifiPrinter(this);
                wifiPrinter.print(printInfo);
            }
            else BluetoothPrinter.print(printInfo);
        }

    }

    /**
     * Reloads the NumberLine of the shown receipt's series, bumps its counter and writes it back;
     * the local appDatabase shadows the field but comes from the same getAppDatabase call.
     */
    public void saveNumberLine(){
        final NumberLine numberLine = appDatabase.numberLineDao().getNumberLine(receipt.getSeriesId());
        numberLine.setNumber(incrementNumber(numberLine.getNumber()));
        AppDatabase appDatabase = AppDatabase.getAppDatabase(this);
        appDatabase.numberLineDao().update(numberLine);
    }

    /**
     * Increments a zero-padded counter and keeps its width: "0099" becomes 100 and is padded back
     * to "0100". Once the width is exceeded it grows, so "999" becomes "1000". Non-numeric text,
     * or text too large for an int, makes parseInt throw NumberFormatException.
     */
    public String incrementNumber(String number){
        int n = Integer.parseInt(number) + 1;
        String newNumber = Integer.toString(n);
        int len = number.length();

        while(newNumber.length() < len)
            newNumber = "0" + newNumber;

        return newNumber;
    }

    /**
     * Maps the receipt onto an EetSaleDTO and passes it to RegisterSaleTask.execute together with
     * this activity, the receipt and its register. The establishment ID and register number come
     * from the Register record, not from the receipt.
     */
    public void doEET(Receipt receipt){
        EetSaleDTO eetDTO = new EetSaleDTO();
        Register cashBox = appDatabase.registerDao().getRegister(receipt.getRegisterId());

        eetDTO.dic_popl = receipt.getCompanyDic();
        eetDTO.id_provoz = cashBox.getIdEstablishment();
        eetDTO.id_pokl = cashBox.getNumber();

        if(receipt.getNumber() != null){
            char[] chars = receipt.getNumber().toCharArray();

            // Only leading zeros become spaces, and the first other character stops the loop, so
            // "000123" ends up as "123" after trim while "P0007" is left unchanged; an all-zero
            // number ends up empty.
            for (int i = 0; i < chars.length; i++) {
                if(chars[i] == '0')
                    chars[i] = ' ';
                else
                    break;
            }

            String number = "";

            for(char c: chars)
                number += Character.toString(c);

            eetDTO.porad_cis = number.trim();
        }

        if(receipt.getExposeDate() != null){
            // The Z pattern writes the offset without a colon, e.g. +0100, using the device's
            // default time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            String dateString = format.format(receipt.getExposeDate());
            eetDTO.dat_trzby = dateString;
        }

        // Double.toString gives forms such as "-121.0" for a negated cancellation, not two fixed
        // decimals.
        eetDTO.celk_trzba = Double.toString(receipt.getTotalPriceWithVat());

        eetDTO.zakl_nepodl_dph = Double.toString(receipt.getPriceOther());

        eetDTO.zakl_dan1 = Double.toString(receipt.getPriceBase());
        eetDTO.dan1 = Double.toString(receipt.getVatBase());

        eetDTO.zakl_dan2 = Double.toString(receipt.getPriceLower());
        eetDTO.dan2 = Double.toString(receipt.getVatLower());

        eetDTO.zakl_dan3 = Double.toString(receipt.getPriceLower2());
        eetDTO.dan3 = Double.toString(receipt.getVatLower2());

        // Set on the receipt object before it is handed to the task.
        receipt.setDoEET(true);


        eetDTO.rezim = "0";

        RegisterSaleTask registerSaleTask = new RegisterSaleTask(this, receipt, appDatabase.registerDao().getRegister(receipt.getRegisterId()));
        registerSaleTask.execute(eetDTO);
    }

    /**
     * Any exception from the insert falls back to an update of the same object. With the EOL user
     * flag and the EXPORT_ON_SAVING preference both on, it collects the not-exported receipts of
     * the cash and card register accesses and exports them. It always ends by showing the copy
     * prompt.
     */
    public void saveReceipt(Receipt receipt){
        try{
            appDatabase.receiptDao().insert(receipt);
        }catch (Exception e){
            appDatabase.receiptDao().update(receipt);
        }

        if(Variables.user.isEOL()){
            SharedPreferences sp = getSharedPreferences("ERE.Setting.Other", Context.MODE_PRIVATE);
            boolean isAutomaticExport = sp.getBoolean("EXPORT_ON_SAVING", false);

            if(isAutomaticExport){
                Access access = appDatabase.accessDao().getAccess(Variables.user.getAccessId());
                RegisterAccess registerAccessCash = appDatabase.registerAccessDao().get(access.getCashRegisterAccess());
                RegisterAccess registerAccessCard = appDatabase.registerAccessDao().get(access.getCardRegisterAccess());
                List<Receipt> receipts = new ArrayList<>();

                // Either access may be null and is then skipped; each query filters by that
                // access's register, contract, department and business action.
                if(registerAccessCash != null)
                    receipts.addAll(appDatabase.receiptDao().getNotExport(false, registerAccessCash.getRegisterId(), registerAccessCash.getContractId(), registerAccessCash.getDepartmentId(), registerAccessCash.getBusinessActionId()));
                if(registerAccessCard != null)
                    receipts.addAll(appDatabase.receiptDao().getNotExport(false, registerAccessCard.getRegisterId(), registerAccessCard.getContractId(), registerAccessCard.getDepartmentId(), registerAccessCard.getBusinessActionId()));

                if(receipts.size() > 0) Export.notExportedReceipt(this, receipts, false, false);
            }
        }

        showDialog();
    }

    /**
     * Yes runs createCopy, which may leave the activity; No only closes the dialog.
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Informace"); // Nadpis
        builder.setMessage("Chcete vytvořit kopii účtenky?"); // Panel se zpravou
        builder.setPositiveButton("Ano", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                createCopy();
            }
        });

        builder.setNegativeButton("Ne", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Looks for an empty table to load the receipt's items onto as plain copies, not storno
     * copies. An empty table named like the receipt's description is preferred; otherwise the
     * first empty table from getAllForTransfer is used. The chosen table is saved and set in
     * SaleActivity.setTable, and the activity closes; a toast appears if no table is empty.
     */
    public void createCopy(){
        // nahrat do stolu co je stejneho nazvu nebo vzit neobsazeny
        boolean canCopy = false;
        List<Table> tables = appDatabase.tablesDao().getAllForTransfer();

        for(Table t: tables){
            if(t.getName().equals(receipt.getDescription())){
                if(t.getReceiptItems().size() == 0){
                    List<ReceiptItem> items = new ArrayList<>();

                    List<ReceiptItem> receiptItems = receipt.getItems();
                    for(ReceiptItem item: receiptItems)
                        items.add(ReceiptItemEditor.copy(item));

                    t.setReceiptItems(items);
                    appDatabase.tablesDao().update(t);
                    canCopy = true;
                    SaleActivity.setTable = t;
                    break;
                }
            }
        }

        // Second pass only when no empty table matched by name.
        if(!canCopy){
            for(Table t: tables){
                if(t.getReceiptItems().size() == 0){
                    List<ReceiptItem> items = new ArrayList<>();

                    List<ReceiptItem> receiptItems = receipt.getItems();
                    for(ReceiptItem item: receiptItems)
                        items.add(ReceiptItemEditor.copy(item));

                    t.setReceiptItems(items);
                    appDatabase.tablesDao().update(t);
                    canCopy = true;
                    SaleActivity.setTable = t;
                    break;
                }
            }
        }

        if(!canCopy)
            Methods.showToast(this, "Nemáte volný stůl pro zkopírování účtenky");
        else {
            // Leaves the screen only once a table has received the items; a failed copy keeps the
            // user here.
            onBackPressed();
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_receipt_show, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_cancellation:
                // A cancellation is refused when one already references this receipt's number; its
                // number is shown in the toast instead.
                Receipt r = appDatabase.receiptDao().getCancellation(receipt.getNumber());
                if(r == null) createCancellation();
                else Methods.showToast(this, "Účtenka je již stornovaná dokladem " + r.getNumber());
                break;

            case R.id.action_copy:
                createCopy();
                break;

            case R.id.action_print:
                // Printing is refused only when the receipt is flagged as an error and its error
                // code is not "0".
                if(receipt.isError() && !receipt.getErrorCode().equals("0")){
                    if(receipt.isError()) Methods.showToast(this, getString(R.string.receipt_with_error));
                }else{
                    PrintBuilder printBuilder = new PrintBuilder(this);
                    String printInfo = printBuilder.createReceipt(receipt);

                    SharedPreferences sp = getSharedPreferences("ERE.Setting.Printer", Context.MODE_PRIVATE);
                    boolean wifiPrint = sp.getBoolean("WIFI", false);

                    if(wifiPrint){
                        WifiPrinter printer = new WifiPrinter(this);
                        printer.print(printInfo);
                    }else{
                        // Bluetooth printing needs an existing connection here; otherwise the user
                        // gets a toast and nothing is printed.
                        if(BluetoothPrinter.isConnected()) BluetoothPrinter.print(printInfo);
                        else Methods.showToast(this, getString(R.string.no_connection_to_print_device));
                    }
                }
                break;
            case R.id.action_send_email:
                // The from_show flag and the receipt ID tell EmailActivity which stored receipt to
                // send.
                Intent intent = new Intent(this, EmailActivity.class);
                intent.putExtra("from_show", true);
                intent.putExtra(Variables.RECEIPT_ID, receipt.getId());
                startActivity(intent);
                break;
            // Returning true consumes the Up press after the activity has been closed.
            case android.R.id.home:
                onBackPressed();
                finish();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Zero is returned as it is rather than negated, so no -0.0 reaches String.format ("-0.00") or
     * Double.toString ("-0.0"); 121.5 becomes -121.5.
     */
    double getOppositeValue(double defaultValue){
        return defaultValue != 0 ? -defaultValue: defaultValue;
    }

}
