/*
 * Maps one row of the receipts table for Room and gathers on one record the price and VAT amounts,
 * the subscriber and company details, the BKP, FIK and PKP strings with result and error data,
 * printed texts and the line items. Room builds rows with the no-argument constructor and fills
 * each column through its setter. The second constructor is hidden from Room by @Ignore and sets
 * the number, date, prices, EET switch and items in one call. No method here computes, rounds or
 * cross-checks any value.
 */
package cz.zalronix.ekonomreceipt.database.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

@Entity(tableName = "receipts")
public class Receipt {
    /**
     * Each new receipt, from either constructor, gets a fresh random UUID string; Room replaces it
     * through setId when it loads a row.
     */
    @PrimaryKey
    @NonNull
    private String id=UUID.randomUUID().toString();

    @ColumnInfo(name="number")
    private String number;

    /**
     * Stored as a mutable java.util.Date. getExposeDate returns the held object itself, so
     * changing that object outside the receipt also changes the receipt.
     */
    @ColumnInfo(name="expose_date")
    private Date exposeDate;

    /**
     * All money fields are doubles and this class does no rounding, so they can carry binary
     * error: 0.1 + 0.2 stored here reads back as 0.30000000000000004.
     */
    @ColumnInfo(name="price_coefficient")
    private double priceCoefficient;

    /**
     * Stored, not derived: the class never sums the parts to get this total.
     */
    @ColumnInfo(name="total_price_with_vat")
    private double totalPriceWithVat;

    @ColumnInfo(name="price_other")
    private double priceOther;

    @ColumnInfo(name="price_zero")
    private double priceZero;

    @ColumnInfo(name="price_base")
    private double priceBase;

    @ColumnInfo(name="vat_base")
    private double vatBase;

    @ColumnInfo(name="price_lower")
    private double priceLower;

    @ColumnInfo(name="vat_lower")
    private double vatLower;

    @ColumnInfo(name="price_lower2")
    private double priceLower2;

    @ColumnInfo(name="vat_lower2")
    private double vatLower2;

    /**
     * Subscriber fields are free text with no format check, and all of them start null.
     */
    @ColumnInfo(name="subscriber_country")
    private String subscriberCountry;

    @ColumnInfo(name="subscriber_dic")
    private String subscriberDic;

    @ColumnInfo(name="subscriber_ico")
    private String subscriberIco;

    @ColumnInfo(name="subscriber_name")
    private String subscriberName;

    @ColumnInfo(name="subscriber_street")
    private String subscriberStreet;

    @ColumnInfo(name="subscriber_town")
    private String subscriberTown;

    @ColumnInfo(name="subscriber_zip_code")
    private String subscriberZipCode;

    /**
     * BKP, FIK and PKP are plain strings filled in through their setters. Neither constructor sets
     * them, so a new receipt has all three null.
     */
    @ColumnInfo(name="bkp")
    private String BKP;

    @ColumnInfo(name="fik")
    private String FIK;

    /**
     * error, offline and registered are independent booleans, all false on a new receipt. Nothing
     * here keeps them consistent with errorCode, errorText or result.
     */
    @ColumnInfo(name="error")
    private boolean error;

    @ColumnInfo(name="offline")
    private boolean offline;

    @ColumnInfo(name="result")
    private String result;

    @ColumnInfo(name="registered")
    private boolean registered;

    @ColumnInfo(name="pkp")
    private String PKP;

    @ColumnInfo(name="error_code")
    private String errorCode;

    @ColumnInfo(name="error_text")
    private String errorText;

    /**
     * Company details are held as text columns on the receipt itself, not as a reference to
     * another row.
     */
    @ColumnInfo(name="company_city")
    private String companyCity;

    @ColumnInfo(name="company_dic")
    private String companyDic;

    @ColumnInfo(name="company_ic")
    private String companyIc;

    @ColumnInfo(name="company_name")
    private String companyName;

    /**
     * Two setters, setCompanyPsc and setCompanyZipCode, both write this one field; only
     * getCompanyPsc reads it.
     */
    @ColumnInfo(name="company_psc")
    private String companyPsc;

    @ColumnInfo(name="company_street")
    private String companyStreet;

    @ColumnInfo(name="register_id")
    private String registerId;

    @ColumnInfo(name="id_establishment")
    private String idEstablishment;

    @ColumnInfo(name="warnings")
    private String warnings;

    @ColumnInfo(name="exported")
    private boolean exported;

    @ColumnInfo(name="eet_guid")
    private String EETGuid;

    /**
     * Like the other amounts, the discount is only stored; it is not applied to any total here.
     */
    @ColumnInfo(name="discount")
    private double discount;

    /**
     * A second mutable Date, returned by getEetDate without a copy; it stays null until set.
     */
    @ColumnInfo(name="eet_date")
    private Date eetDate;

    @ColumnInfo(name="payment_type")
    private String paymentType;

    @ColumnInfo(name="card_message")
    private String cardMessage;

    /**
     * Each lookup comes as an id column and a value column (department, business action, contract,
     * series). The two are set separately, so keeping them matched is up to whoever sets them.
     */
    @ColumnInfo(name="department_id")
    private String departmentId;

    @ColumnInfo(name="department_value")
    private String departmentValue;

    @ColumnInfo(name="business_action_id")
    private String businessActionId;

    @ColumnInfo(name="business_action_value")
    private String businessActionValue;

    @ColumnInfo(name="contract_id")
    private String contractId;

    @ColumnInfo(name="contract_value")
    private String contractValue;

    @ColumnInfo(name="series_id")
    private String seriesId;

    @ColumnInfo(name="series_value")
    private String seriesValue;

    /**
     * Pairs with registerId in the same way; the two are stored and set separately.
     */
    @ColumnInfo(name="register_value")
    private String registerValue;

    @ColumnInfo(name="do_eet")
    private boolean doEET;

    /**
     * Header and footer texts are stored as given, with no length limit in this class.
     */
    @ColumnInfo(name="print_header")
    private String printHeader;

    @ColumnInfo(name="print_footer")
    private String printFooter;

    @ColumnInfo(name="company_mail")
    private String companyEmail;

    @ColumnInfo(name="company_phone")
    private String companyPhone;

    @ColumnInfo(name="company_fax")
    private String companyFax;

    @ColumnInfo(name="company_mobile")
    private String companyMobile;

    @ColumnInfo(name="company_web")
    private String companyWeb;

    @ColumnInfo(name="company_country")
    private String companyCountry;

    @ColumnInfo(name="description")
    private String description;

    @ColumnInfo(name="cancellation")
    private String cancellation;


    /**
     * Defaults to an empty list, so a new receipt never starts with null items. Room can keep the
     * whole list in one column only through a type converter for ArrayList<ReceiptItem>.
     */
    @ColumnInfo(name="items")
    private ArrayList<ReceiptItem> items=new ArrayList<>();

    /**
     * Room builds loaded rows with this constructor. Every field keeps its default (random id,
     * empty items, zeros, nulls) until Room or a caller sets it.
     */
    public Receipt(){
        exported=false;
    }

    @Ignore
    public Receipt(String number, Date exposeDate, double priceCoefficient, double totalPriceWithVat, double priceOther, double priceZero, double priceBase, double priceLower, double priceLower2, boolean doEET, ArrayList<ReceiptItem> items) {
        this.number = number;
        this.exposeDate = exposeDate;
        this.priceCoefficient = priceCoefficient;
        this.totalPriceWithVat = totalPriceWithVat;
        this.priceOther = priceOther;
        this.priceZero = priceZero;
        this.priceBase = priceBase;
        this.priceLower = priceLower;
        this.priceLower2 = priceLower2;
        this.doEET = doEET;
        this.items = items;
    }

    public boolean isDoEET() {
        return doEET;
    }

    public void setDoEET(boolean doEET) {
        this.doEET = doEET;
    }

    public Date getExposeDate() {
        return exposeDate;
    }

    public void setExposeDate(Date exposeDate) {
        this.exposeDate = exposeDate;
    }

    /**
     * Changing one price does not update totalPriceWithVat or any other field.
     */
    public double getPriceBase() {
        return priceBase;
    }

    public void setPriceBase(double priceBase) {
        this.priceBase = priceBase;
    }

    public double getPriceCoefficient() {
        return priceCoefficient;
    }

    public void setPriceCoefficient(double priceCoefficient) {
        this.priceCoefficient = priceCoefficient;
    }

    public double getPriceLower() {
        return priceLower;
    }

    public void setPriceLower(double priceLower) {
        this.priceLower = priceLower;
    }

    public double getPriceLower2() {
        return priceLower2;
    }

    public void setPriceLower2(double priceLower2) {
        this.priceLower2 = priceLower2;
    }

    public double getPriceOther() {
        return priceOther;
    }

    public void setPriceOther(double priceOther) {
        this.priceOther = priceOther;
    }

    public double getPriceZero() {
        return priceZero;
    }

    public void setPriceZero(double priceZero) {
        this.priceZero = priceZero;
    }

    public double getTotalPriceWithVat() {
        return totalPriceWithVat;
    }

    public void setTotalPriceWithVat(double totalPriceWithVat) {
        this.totalPriceWithVat = totalPriceWithVat;
    }

    /**
     * Returns the held list itself, so adding to it changes the receipt directly. After
     * setItems(null) it returns null.
     */
    public ArrayList<ReceiptItem> getItems() {
        return items;
    }

    /**
     * Copies the given list into a new ArrayList, so later changes to the caller's list don't
     * reach the receipt. Any List type is accepted, and null stores null rather than an empty
     * list.
     */
    public void setItems(List<ReceiptItem> items) {
        this.items = items == null ? null : new ArrayList<>(items);
    }

    @NonNull
    public String getId() {
        return id;
    }

    /**
     * The id is the primary key, so it must stay unique among saved receipts.
     */
    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public double getVatBase() {
        return vatBase;
    }

    public void setVatBase(double vatBase) {
        this.vatBase = vatBase;
    }

    public double getVatLower() {
        return vatLower;
    }

    public void setVatLower(double vatLower) {
        this.vatLower = vatLower;
    }

    public double getVatLower2() {
        return vatLower2;
    }

    public void setVatLower2(double vatLower2) {
        this.vatLower2 = vatLower2;
    }

    public String getSubscriberCountry() {
        return subscriberCountry;
    }

    public void setSubscriberCountry(String subscriberCountry) {
        this.subscriberCountry = subscriberCountry;
    }

    public String getSubscriberDic() {
        return subscriberDic;
    }

    public void setSubscriberDic(String subscriberDic) {
        this.subscriberDic = subscriberDic;
    }

    public String getSubscriberIco() {
        return subscriberIco;
    }

    public void setSubscriberIco(String subscriberIco) {
        this.subscriberIco = subscriberIco;
    }

    public String getSubscriberName() {
        return subscriberName;
    }

    public void setSubscriberName(String subscriberName) {
        this.subscriberName = subscriberName;
    }

    public String getSubscriberStreet() {
        return subscriberStreet;
    }

    public void setSubscriberStreet(String subscriberStreet) {
        this.subscriberStreet = subscriberStreet;
    }

    public String getSubscriberTown() {
        return subscriberTown;
    }

    public void setSubscriberTown(String subscriberTown) {
        this.subscriberTown = subscriberTown;
    }

    public String getSubscriberZipCode() {
        return subscriberZipCode;
    }

    public void setSubscriberZipCode(String subscriberZipCode) {
        this.subscriberZipCode = subscriberZipCode;
    }

    public String getBKP() {
        return BKP;
    }

    public void setBKP(String BKP) {
        this.BKP = BKP;
    }

    public String getFIK() {
        return FIK;
    }

    public void setFIK(String FIK) {
        this.FIK = FIK;
    }

    public String getPKP() {
        return PKP;
    }

    public void setPKP(String PKP) {
        this.PKP = PKP;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public String getCompanyDic() {
        return companyDic;
    }

    public void setCompanyDic(String companyDic) {
        this.companyDic = companyDic;
    }

    public String getCompanyCity() {
        return companyCity;
    }

    public void setCompanyCity(String companyCity) {
        this.companyCity = companyCity;
    }

    public String getCompanyIc() {
        return companyIc;
    }

    public void setCompanyIc(String companyIc) {
        this.companyIc = companyIc;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyPsc() {
        return companyPsc;
    }

    public void setCompanyPsc(String companyPsc) {
        this.companyPsc = companyPsc;
    }

    /**
     * Writes the same field as setCompanyPsc, so the value from whichever of the two is called
     * last is kept.
     */
    public void setCompanyZipCode(String companyZipCode) {
        this.companyPsc = companyZipCode;
    }

    public String getCompanyStreet() {
        return companyStreet;
    }

    public void setCompanyStreet(String companyStreet) {
        this.companyStreet = companyStreet;
    }

    public String getRegisterId() {
        return registerId;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public String getIdEstablishment() {
        return idEstablishment;
    }

    public void setIdEstablishment(String idEstablishment) {
        this.idEstablishment = idEstablishment;
    }

    public String getErrorText() {
        return errorText;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    public String getWarnings() {
        return warnings;
    }

    public void setWarnings(String warnings) {
        this.warnings = warnings;
    }

    /**
     * The error code is a string, so codes compare as text: "0" and "00" are different values
     * here.
     */
    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isExported() {
        return exported;
    }

    public void setExported(boolean exported) {
        this.exported = exported;
    }

    /**
     * Kept as a plain string; the entity declares no foreign key for it.
     */
    public String getEETGuid() {
        return EETGuid;
    }

    public void setEETGuid(String EETGuid) {
        this.EETGuid = EETGuid;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public Date getEetDate() {
        return eetDate;
    }

    public void setEetDate(Date eetDate) {
        this.eetDate = eetDate;
    }

    /**
     * Free text, with no fixed set of allowed values checked here.
     */
    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getCardMessage() {
        return cardMessage;
    }

    public void setCardMessage(String cardMessage) {
        this.cardMessage = cardMessage;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getBusinessActionId() {
        return businessActionId;
    }

    public void setBusinessActionId(String businessActionId) {
        this.businessActionId = businessActionId;
    }

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public String getRegisterValue() {
        return registerValue;
    }

    public void setRegisterValue(String registerValue) {
        this.registerValue = registerValue;
    }

    public String getDepartmentValue() {
        return departmentValue;
    }

    public void setDepartmentValue(String departmentValue) {
        this.departmentValue = departmentValue;
    }

    public String getBusinessActionValue() {
        return businessActionValue;
    }

    public void setBusinessActionValue(String businessActionValue) {
        this.businessActionValue = businessActionValue;
    }

    public String getContractValue() {
        return contractValue;
    }

    public void setContractValue(String contractValue) {
        this.contractValue = contractValue;
    }

    public String getSeriesValue() {
        return seriesValue;
    }

    public void setSeriesValue(String seriesValue) {
        this.seriesValue = seriesValue;
    }

    public String getPrintHeader() {
        return printHeader;
    }

    public void setPrintHeader(String printHeader) {
        this.printHeader = printHeader;
    }

    public String getPrintFooter() {
        return printFooter;
    }

    public void setPrintFooter(String printFooter) {
        this.printFooter = printFooter;
    }

    /**
     * Company contact fields are plain text, with no format check on mail, phone or web.
     */
    public String getCompanyEmail() {
        return companyEmail;
    }

    public void setCompanyEmail(String companyEmail) {
        this.companyEmail = companyEmail;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }

    public String getCompanyFax() {
        return companyFax;
    }

    public void setCompanyFax(String companyFax) {
        this.companyFax = companyFax;
    }

    public String getCompanyMobile() {
        return companyMobile;
    }

    public void setCompanyMobile(String companyMobile) {
        this.companyMobile = companyMobile;
    }

    public String getCompanyWeb() {
        return companyWeb;
    }

    public void setCompanyWeb(String companyWeb) {
        this.companyWeb = companyWeb;
    }

    public String getCompanyCountry() {
        return companyCountry;
    }

    public void setCompanyCountry(String companyCountry) {
        this.companyCountry = companyCountry;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * A string rather than a flag, so any text, or null, can be stored.
     */
    public String getCancellation() {
        return cancellation;
    }

    public void setCancellation(String cancellation) {
        this.cancellation = cancellation;
    }
}
