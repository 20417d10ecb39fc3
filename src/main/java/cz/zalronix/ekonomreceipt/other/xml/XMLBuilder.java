/*
 * Turns database records into XML fragments returned as strings: receipts with their items,
 * registers, number series, catalog items with their prices, categories, price groups and EET
 * records. Each write method opens its own XmlSerializer on a StringWriter for each record and
 * starts with a root tag without calling startDocument, so no fragment carries an XML declaration.
 * List methods join one fragment per element, each followed by a newline. createHeader and
 * createEndXML supply the declaration and the AgendaData root, so a caller puts the fragments
 * between those two strings to get one document. writeXmlPriceItem also reads price categories
 * from AppDatabase through the given activity and writes them after each item.
 */
package cz.zalronix.ekonomreceipt.other.xml;

import android.app.Activity;
import android.util.Log;
import android.util.Xml;

import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Category;
import cz.zalronix.ekonomreceipt.database.entities.EET;
import cz.zalronix.ekonomreceipt.database.entities.NumberLine;
import cz.zalronix.ekonomreceipt.database.entities.PriceCategory;
import cz.zalronix.ekonomreceipt.database.entities.PriceGroup;
import cz.zalronix.ekonomreceipt.database.entities.PriceItem;
import cz.zalronix.ekonomreceipt.database.entities.Receipt;
import cz.zalronix.ekonomreceipt.database.entities.ReceiptItem;
import cz.zalronix.ekonomreceipt.database.entities.Register;
import cz.zalronix.ekonomreceipt.other.Variables;

import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.xmlpull.v1.XmlSerializer;

/**
 * The class has no instance fields, only constant element names, so one instance can serve any
 * number of export calls in any order.
 */
public class XMLBuilder {
    /**
     * Each of the three classification pairs (department, contract, business action) is written by
     * writeXmlReceipt only when that receipt's id for the pair is non-null, and then the guid and
     * value elements are written together.
     */
    private static final String BUSINESS_ACTION_VALUE = "cinnost";
    private static final String BUSINESS_ACTION_GUID = "cinnosti_guid";
    private static final String CONTRACT_VALUE = "zakazka";
    private static final String CONTRACT_GUID = "zakazka_guid";
    private static final String DEPARTMENT_VALUE = "stredisko";
    private static final String DEPARTMENT_GUID = "stredisk_guid";

    private static final String REGISTER = "pokladna";

    /**
     * NAZEV serves as the name element for number series, catalog items, categories and price
     * groups.
     */
    private static final String KIND = "druh";
    private static final String NAZEV = "nazev";

    /**
     * Element names for writeXmlEET; STATE, BKP, PKP, document, sum and mode are always written
     * there, the rest only when their getter is non-null.
     */
    private static final String SEND = "odeslano";
    private static final String SEND_DATE = "dat_odesl";
    private static final String RESULT = "vysledek";
    private static final String STATE = "stav";
    private static final String BKP = "bkp";
    private static final String PKP = "pkp";
    private static final String FIK = "fik";
    private static final String SUM = "castka";
    private static final String MODE = "mod";
    private static final String ESTABLISHMENT = "provozovna";
    private static final String SALES_ID = "id_trzby";
    private static final String SALES_DATE = "dat_trzby";
    private static final String SALE = "trzba";
    private static final String SALE_PER = "sleva_proc";

    private static final String AMOUNT = "mnozstvi";
    private static final String KEY = "klic";
    private static final String ADDRESS1 = "adresa1";
    private static final String ADDRESS2 = "adresa2";
    private static final String ADDRESS4 = "adresa4";
    private static final String PSC = "psc";
    private static final String COUNTRY = "stat";
    private static final String DIC = "dic";
    private static final String ICO = "ico";

    /**
     * Supplier address elements written inside POKLDOK; the street may be split across the first
     * two of them.
     */
    private static final String COMPANY_STREET_1 = "adresa2_2";
    private static final String COMPANY_STREET_2 = "adresa3_2";
    private static final String COMPANY_TOWN = "adresa4_2";
    private static final String COMPANY_ZIP_CODE = "psc_2";
    private static final String COMPANY_COUNTRY = "stat_2";

    private static final String COMPANY_EMAIL = "mail";
    private static final String COMPANY_MOBIL = "mobil";
    private static final String COMPANY_FAX = "fax";
    private static final String COMPANY_PHONE = "telefon";
    private static final String COMPANY_WEB = "www";

    private static final String NUMBER = "cislo";
    private static final String DESCRIPTION = "popis";

    /**
     * Upper-case values here and below (KATALOG, KSKUPINY, POKLADNY, POKLDOK, PDPNPOLOZ, CISRADY,
     * EET) are used as the root element of one fragment; lower-case values are child elements.
     */
    private static final String CATALOG = "KATALOG";
    private static final String CATALOG_GUID = "katalog_guid";
    private static final String TITLE = "nazev";
    private static final String CODE = "kod";
    private static final String EAN = "ean";
    private static final String VAT_RATE = "sazba_dph";
    private static final String UNIT = "jednotka";
    private static final String PRICE = "cena";
    private static final String NOTE = "poznamka";

    /**
     * cena1 to cena3 and cena0 carry the receipt's per-rate base amounts; cena alone is also
     * reused as the item total, catalog price and price-category value in other methods.
     */
    private static final String PRICE1 = "cena1";
    private static final String PRICE2 = "cena2";
    private static final String PRICE3 = "cena3";

    private static final String CATEGORY_CATALOG = "KSKUPINY";
    private static final String CATEGORY_CATALOG_ID = "kskupiny_guid";

    private static final String REGISTERS = "POKLADNY";
    private static final String NUM_LINE = "pcisrada";
    private static final String NUM_LINE_GUID = "pcisrady_guid";
    private static final String RECEIPT_GUID = "pokldok_guid";
    private static final String LINE = "radek";
    private static final String INITIAL_STATE = "pocstav";
    private static final String DOCUMENT = "doklad";
    private static final String CURRENCY = "mena";
    private static final String POKLDOK = "POKLDOK";
    private static final String GUID = "guid";
    private static final String TYPE = "typ";
    private static final String TEXT = "text";
    private static final String ISSUE_DATE = "dat_vyst";
    private static final String DATE_UZP = "dat_uzp";
    private static final String EXPOSED_BY = "vystavil";
    private static final String UNIT_PRICE = "cenaj";
    private static final String TOTAL = "celkem";
    private static final String PDPNPOLOZ = "PDPNPOLOZ";
    private static final String NUMBER_LINES = "CISRADY";
    private static final String NUMBER_LINE = "cisrada";
    private static final String PRICE_WITH_DPH = "cena_vcdph";
    private static final String SYMBOL = "symbol";
    private static final String EET1 = "EET";
    private static final String EETString = "eet";
    private static final String EET_GUID = "eet_guid";
    /**
     * dph1 to dph3 pair with cena1 to cena3 in writeXmlReceipt: lower, base and lower2 amounts in
     * that order.
     */
    private static final String VAT1 = "dph1";
    private static final String VAT2 = "dph2";
    private static final String VAT3 = "dph3";
    private static final String PRICE0 = "cena0";

    /**
     * Option elements that writeXmlReceipt always writes with fixed literal values; none of them
     * depend on the receipt being exported.
     */
    private static final String volba_zmena_cena3 = "volba_zmena_cena3";
    private static final String volba_zmena_cena2 = "volba_zmena_cena2";
    private static final String volba_zmena_cena1 = "volba_zmena_cena1";
    private static final String volba_vypocet_dph = "volba_vypocet_dph";

    private static final String volba_zaokr_smer_celkem = "volba_zaokr_smer_celkem";
    private static final String volba_zaokr_typ_celkem = "volba_zaokr_typ_celkem";
    private static final String volba_zaokr_smer_dph = "volba_zaokr_smer_dph";
    private static final String volba_zaokr_typ_dph = "volba_zaokr_typ_dph";
    /**
     * Flag elements for writeXmlNumberLine, one per boolean getter of NumberLine, each written as
     * "true" or "false".
     */
    private static final String banka = "banka";
    private static final String interni = "interni";
    private static final String objvyst = "objvyst";
    private static final String objprij = "objprij";
    private static final String pokladpri = "pokladpri";
    private static final String pokladvyd = "pokladvyd";
    private static final String fakvyst = "fakvyst";
    private static final String fakprij = "fakprij";
    private static final String LINE2 = "rada";
    /**
     * Item unit price after the price coefficient is applied; see writeXmlReceiptItem.
     */
    private static final String PRICE_EDI = "cenaj_edi";
    private static final String WITH_OUT_SALE = "bezslevy";

    public XMLBuilder() {

    }

    /**
     * Closes the root element that createHeader opens; append it only after every fragment, or the
     * result is not well formed.
     */
    public String createEndXML() {
        return "</AgendaData>";
    }

    /**
     * The declaration is followed by a newline, but the opening root tag is not, so the first
     * fragment follows it directly on the same line.
     */
    public String createHeader() {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + "<AgendaData" + ">";
    }

    /**
     * Serializes one receipt as a single POKLDOK element with children in a fixed order. Optional
     * children are skipped when their getter is null, and some contact fields also when they hold
     * the text "null". All amounts are formatted with Locale.US, so the decimal separator is a dot
     * whatever the device locale. Unlike the list methods, the returned string has no trailing
     * newline.
     */
    public String writeXmlReceipt(Receipt receipt) {
        // A fresh serializer and writer per call, so text from an earlier export never leaks into
        // this one.
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        String result = "";
        try {
            serializer.setOutput(writer);
            // No startDocument call, so the output holds no declaration and can be placed under
            // the root from createHeader.
            serializer.startTag("", POKLDOK);

            {
                serializer.startTag("", GUID);
                serializer.text(receipt.getId());
                serializer.endTag("", GUID);
            }
            {
                // The receipt header always uses row 0, while writeXmlReceiptItem numbers its
                // items from 1.
                serializer.startTag("", LINE);
                serializer.text("0");
                serializer.endTag("", LINE);
            }
            {
                // Both typ and druh are written as the constant "P" for every receipt.
                serializer.startTag("", TYPE);
                serializer.text("P");
                serializer.endTag("", TYPE);
            }
            {
                serializer.startTag("", KIND);
                serializer.text("P");
                serializer.endTag("", KIND);
            }
            // When the description is null the text element is left out entirely rather than
            // written empty.
            if (receipt.getDescription() != null) {
                serializer.startTag("", TEXT);
                serializer.text(receipt.getDescription());
                serializer.endTag("", TEXT);
            }
            {
                serializer.startTag("", DOCUMENT);
                serializer.text(receipt.getNumber());
                serializer.endTag("", DOCUMENT);
            }
            // The cancellation element name is a literal here rather than a constant, and it is
            // written only when the value is non-null.
            if (receipt.getCancellation() != null) {
                serializer.startTag("", "stornovany");
                serializer.text(receipt.getCancellation());
                serializer.endTag("", "stornovany");
            }
            {
                serializer.startTag("", NUMBER_LINE);
                serializer.text(receipt.getSeriesValue());
                serializer.endTag("", NUMBER_LINE);
            }

            // The company street may hold two lines separated by "\n". The first line goes to
            // adresa2_2, the second to adresa3_2, and any further lines are dropped. For example,
            // "Main 1\nBlock B" is split into those two elements. A trailing newline leaves a
            // one-element array, because split drops trailing empty strings, so adresa3_2 is then
            // omitted.
            String[] street = null;
            if (receipt.getCompanyStreet().contains("\n")) {
                street = receipt.getCompanyStreet().split("\n");
            }

            //adresa dodavatele
            {
                serializer.startTag("", COMPANY_STREET_1);
                serializer.text(street != null ? street[0] : receipt.getCompanyStreet());
                serializer.endTag("", COMPANY_STREET_1);
            }

            // The second street line is also left out when it is the literal text "null", the same
            // check the country and contact fields below use.
            if (street != null && street.length > 1 && street[1] != null && !street[1].equals("null")) {
                serializer.startTag("", COMPANY_STREET_2);
                serializer.text(street[1]);
                serializer.endTag("", COMPANY_STREET_2);
            }

            {
                // City and zip code are written unconditionally, unlike the supplier fields that
                // follow.
                serializer.startTag("", COMPANY_TOWN);
                serializer.text(receipt.getCompanyCity());
                serializer.endTag("", COMPANY_TOWN);
            }

            {
                serializer.startTag("", COMPANY_ZIP_CODE);
                serializer.text(receipt.getCompanyPsc());
                serializer.endTag("", COMPANY_ZIP_CODE);
            }

            // Country, e-mail, mobile, fax, phone and web share one rule: written only when
            // non-null and not equal to the text "null".
            if (receipt.getCompanyCountry() != null && !receipt.getCompanyCountry().equals("null")) {
                serializer.startTag("", COMPANY_COUNTRY);
                serializer.text(receipt.getCompanyCountry());
                serializer.endTag("", COMPANY_COUNTRY);
            }

            if (receipt.getCompanyEmail() != null && !receipt.getCompanyEmail().equals("null")) {
                serializer.startTag("", COMPANY_EMAIL);
                serializer.text(receipt.getCompanyEmail());
                serializer.endTag("", COMPANY_EMAIL);
            }

            if (receipt.getCompanyMobile() != null && !receipt.getCompanyMobile().equals("null")) {
                serializer.startTag("", COMPANY_MOBIL);
                serializer.text(receipt.getCompanyMobile());
                serializer.endTag("", COMPANY_MOBIL);
            }

            if (receipt.getCompanyFax() != null && !receipt.getCompanyFax().equals("null")) {
                serializer.startTag("", COMPANY_FAX);
                serializer.text(receipt.getCompanyFax());
                serializer.endTag("", COMPANY_FAX);
            }

            if (receipt.getCompanyPhone() != null && !receipt.getCompanyPhone().equals("null")) {
                serializer.startTag("", COMPANY_PHONE);
                serializer.text(receipt.getCompanyPhone());
                serializer.endTag("", COMPANY_PHONE);
            }

            if (receipt.getCompanyWeb() != null && !receipt.getCompanyWeb().equals("null")) {
                serializer.startTag("", COMPANY_WEB);
                serializer.text(receipt.getCompanyWeb());
                serializer.endTag("", COMPANY_WEB);
            }

            //konec adresa dodavatele

            if (receipt.getDepartmentId() != null) {
                serializer.startTag("", DEPARTMENT_GUID);
                serializer.text(receipt.getDepartmentId());
                serializer.endTag("", DEPARTMENT_GUID);

                serializer.startTag("", DEPARTMENT_VALUE);
                serializer.text(receipt.getDepartmentValue());
                serializer.endTag("", DEPARTMENT_VALUE);
            }

            if (receipt.getContractId() != null) {
                serializer.startTag("", CONTRACT_VALUE);
                serializer.text(receipt.getContractValue());
                serializer.endTag("", CONTRACT_VALUE);

                serializer.startTag("", CONTRACT_GUID);
                serializer.text(receipt.getContractId());
                serializer.endTag("", CONTRACT_GUID);
            }

            if (receipt.getBusinessActionId() != null) {
                serializer.startTag("", BUSINESS_ACTION_GUID);
                serializer.text(receipt.getBusinessActionId());
                serializer.endTag("", BUSINESS_ACTION_GUID);

                serializer.startTag("", BUSINESS_ACTION_VALUE);
                serializer.text(receipt.getBusinessActionValue());
                serializer.endTag("", BUSINESS_ACTION_VALUE);
            }


            // Error-level log lines bracket the issue-date step, so the log shows whether
            // formatting the date completed.
            Log.e("Export", "Before ISSUE_DATE");
            {
                serializer.startTag("", ISSUE_DATE);
                // The pattern formats in the device's default time zone, and Z yields a signed
                // four-digit offset that the next step splits.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                String date = sdf.format(receipt.getExposeDate());
                // zone offset +hhmm becomes +hh:mm
                date = date.substring(0, date.length() - 2) + ":" + date.substring(date.length() - 2);
                serializer.text(date);
                serializer.endTag("", ISSUE_DATE);
            }
            Log.e("Export", "After ISSUE_DATE");
            {
                // Formatted from the same expose date with the same pattern, so dat_uzp carries
                // the same text as dat_vyst.
                serializer.startTag("", DATE_UZP);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                String date = sdf.format(receipt.getExposeDate());
                date = date.substring(0, date.length() - 2) + ":" + date.substring(date.length() - 2);
                serializer.text(date);
                serializer.endTag("", DATE_UZP);
            }

            {
                serializer.startTag("", REGISTER);
                serializer.text(receipt.getRegisterValue());
                serializer.endTag("", REGISTER);
            }

            // The whole subscriber block depends only on the name; once it is non-null the other
            // six fields are written without checks, in this fixed order.
            if (receipt.getSubscriberName() != null) {
                {
                    serializer.startTag("", ADDRESS1);
                    serializer.text(receipt.getSubscriberName());
                    serializer.endTag("", ADDRESS1);
                }

                {
                    serializer.startTag("", ADDRESS2);
                    serializer.text(receipt.getSubscriberStreet());
                    serializer.endTag("", ADDRESS2);
                }

                {
                    serializer.startTag("", ADDRESS4);
                    serializer.text(receipt.getSubscriberTown());
                    serializer.endTag("", ADDRESS4);
                }

                {
                    serializer.startTag("", COUNTRY);
                    serializer.text(receipt.getSubscriberCountry());
                    serializer.endTag("", COUNTRY);
                }

                {
                    serializer.startTag("", ICO);
                    serializer.text(receipt.getSubscriberIco());
                    serializer.endTag("", ICO);
                }

                {
                    serializer.startTag("", DIC);
                    serializer.text(receipt.getSubscriberDic());
                    serializer.endTag("", DIC);
                }

                {
                    serializer.startTag("", PSC);
                    serializer.text(receipt.getSubscriberZipCode());
                    serializer.endTag("", PSC);
                }
            }


            {
                serializer.startTag("", SALE_PER);
                // Four decimals with a dot, so a coefficient of 0.9 is written as 0.9000.
                serializer.text(String.format(Locale.US, "%.4f", receipt.getPriceCoefficient()));
                serializer.endTag("", SALE_PER);
            }

            {
                serializer.startTag("", TOTAL);
                // Total, per-rate bases and VAT amounts are rounded by the format to two decimals,
                // so 10.456 is written as 10.46.
                serializer.text(String.format(Locale.US, "%.2f", receipt.getTotalPriceWithVat()));
                serializer.endTag("", TOTAL);
            }

            {
                // cena takes priceOther, cena0 priceZero, cena1 priceLower, cena2 priceBase and
                // cena3 priceLower2.
                serializer.startTag("", PRICE);
                serializer.text(String.format(Locale.US, "%.2f", receipt.getPriceOther()));
                serializer.endTag("", PRICE);
            }

            {
                serializer.startTag("", PRICE0);
                serializer.text(String.format(Locale.US, "%.2f", receipt.getPriceZero()));
                serializer.endTag("", PRICE0);
            }

            {
                serializer.startTag("", PRICE1);
                serializer.text(String.format(Locale.US, "%.2f", receipt.getPriceLower()));
                serializer.endTag("", PRICE1);
            }

            {
                serializer.startTag("", PRICE2);
                serializer.text(String.format(Locale.US, "%.2f", receipt.getPriceBase()));
                serializer.endTag("", PRICE2);
            }

            {
                serializer.startTag("", PRICE3);
                serializer.text(String.format(Locale.US, "%.2f", receipt.getPriceLower2()));
                serializer.endTag("", PRICE3);
            }

            {
                serializer.startTag("", VAT1);
                serializer.text(String.format(Locale.US, "%.2f", receipt.getVatLower()));
                serializer.endTag("", VAT1);
            }

            {
                serializer.startTag("", VAT2);
                serializer.text(String.format(Locale.US, "%.2f", receipt.getVatBase()));
                serializer.endTag("", VAT2);
            }

            {
                serializer.startTag("", VAT3);
                serializer.text(String.format(Locale.US, "%.2f", receipt.getVatLower2()));
                serializer.endTag("", VAT3);
            }
            {
                serializer.startTag("", EXPOSED_BY);
                // The issuer comes from the global Variables.user, not from the receipt, so a user
                // must be set before any receipt is exported.
                serializer.text(Variables.user.getEolName());
                serializer.endTag("", EXPOSED_BY);
            }
            {
                // These option values are literals; every receipt gets the same values regardless
                // of its data.
                serializer.startTag("", volba_zmena_cena3);
                serializer.text("0");
                serializer.endTag("", volba_zmena_cena3);
            }
            {
                serializer.startTag("", volba_zmena_cena2);
                serializer.text("0");
                serializer.endTag("", volba_zmena_cena2);
            }
            {
                serializer.startTag("", volba_zmena_cena1);
                serializer.text("0");
                serializer.endTag("", volba_zmena_cena1);
            }
            {
                serializer.startTag("", volba_vypocet_dph);
                serializer.text("0");
                serializer.endTag("", volba_vypocet_dph);
            }
            {
                serializer.startTag("", volba_zaokr_smer_celkem);
                serializer.text("1");
                serializer.endTag("", volba_zaokr_smer_celkem);
            }
            {
                serializer.startTag("", volba_zaokr_typ_celkem);
                serializer.text("2");
                serializer.endTag("", volba_zaokr_typ_celkem);
            }
            {
                serializer.startTag("", volba_zaokr_smer_dph);
                serializer.text("1");
                serializer.endTag("", volba_zaokr_smer_dph);
            }
            {
                serializer.startTag("", volba_zaokr_typ_dph);
                serializer.text("2");
                serializer.endTag("", volba_zaokr_typ_dph);
            }
            {
                serializer.startTag("", EETString);
                // Boolean.toString writes "true" or "false" from the receipt's flag, while
                // odeslano is always "false" whatever the receipt state.
                serializer.text(Boolean.toString(receipt.isDoEET()));
                serializer.endTag("", EETString);
            }
            {
                serializer.startTag("", SEND);
                serializer.text("false");
                serializer.endTag("", SEND);
            }

            // The EET guid is written only when the receipt has one.
            if (receipt.getEETGuid() != null) {
                serializer.startTag("", EET_GUID);
                serializer.text(receipt.getEETGuid());
                serializer.endTag("", EET_GUID);
            }

            serializer.endTag("", POKLDOK);
            // endDocument closes any open tags and flushes the serializer, so the writer holds the
            // complete text only after this call.
            serializer.endDocument();

            result = writer.toString();
        } catch (Exception e) {
            // Any serializer or getter failure is rethrown unchecked, so the caller never receives
            // a partial receipt.
            throw new RuntimeException(e);
        }
        return result;
    }

    /**
     * Writes one PDPNPOLOZ element per item, each followed by a newline; an empty list gives an
     * empty string. receiptNumber goes into every item's symbol and receiptGuid into every item's
     * pokldok_guid, tying the items to their receipt. priceCoefficient changes only cenaj_edi,
     * sleva_proc and bezslevy; every other amount is taken from the item as it is.
     */
    public String writeXmlReceiptItem(List<ReceiptItem> items, String receiptNumber, String receiptGuid, double priceCoefficient) {
        StringBuilder result = new StringBuilder();

        try {
            // Incremented before radek is written, so the first item gets 1, the second 2, and so
            // on.
            int lineNumber = 0;
            for (ReceiptItem receiptItem : items) {
                // Each item has its own serializer, so fragments are independent; a failure on any
                // item throws and discards the items already built.
                XmlSerializer serializer = Xml.newSerializer();
                StringWriter writer = new StringWriter();

                serializer.setOutput(writer);
                serializer.startTag("", PDPNPOLOZ);
                {
                    serializer.startTag("", GUID);
                    serializer.text(receiptItem.getId());
                    serializer.endTag("", GUID);
                    lineNumber++;

                    //kind
                    serializer.startTag("", KIND);
                    serializer.text(receiptItem.getKind());
                    serializer.endTag("", KIND);
                    //kind

                    serializer.startTag("", SYMBOL);
                    serializer.text(receiptNumber);
                    serializer.endTag("", SYMBOL);

                    serializer.startTag("", KEY);
                    serializer.text(receiptItem.getKey());
                    serializer.endTag("", KEY);

                    serializer.startTag("", LINE);
                    serializer.text(Integer.toString(lineNumber));
                    serializer.endTag("", LINE);

                    serializer.startTag("", PRICE);
                    // Item total without VAT, formatted to three decimals rather than the two used
                    // for receipt totals.
                    serializer.text(String.format(Locale.US, "%.3f", receiptItem.getTotalPriceWithoutVat()));
                    serializer.endTag("", PRICE);

                    serializer.startTag("", "cenaj");
                    // With no rate, or an empty rate, the price is taken as net. Math.round(x *
                    // 1000) / 1000.0 rounds half up to three places, so 12.3456 becomes 12346 and
                    // then 12.346.
                    if (receiptItem.getVatRateValue() == null || receiptItem.getVatRateValue().length() == 0) {
                        serializer.text(String.format(Locale.US, "%.3f", Math.round(receiptItem.getPrice() * 1000.0) / 1000.0));
                    } else {
                        // The net price is the gross price divided by 1 plus rate/100: a price of
                        // 121 with rate "21" gives 121 / 1.21, about 100, written as 100.000. A
                        // rate that is not a number makes parseDouble throw, which ends the whole
                        // list as a RuntimeException.
                        double price = Math.round((receiptItem.getPrice() / ((Double.parseDouble(receiptItem.getVatRateValue()) / 100) + 1)) * 1000) / 1000.0;
                        serializer.text(String.format(Locale.US, "%.3f", price));
                    }
                    serializer.endTag("", "cenaj");

                    {
                        serializer.startTag("", PRICE_WITH_DPH);
                        serializer.text(String.format(Locale.US, "%.2f", receiptItem.getTotalPriceWithVat()));
                        serializer.endTag("", PRICE_WITH_DPH);
                    }

                    // Only null skips this element, so an empty rate is still written even though
                    // the prices above treat it as no rate.
                    if (receiptItem.getVatRateValue() != null) {
                        serializer.startTag("", VAT_RATE);
                        serializer.text(receiptItem.getVatRateValue());
                        serializer.endTag("", VAT_RATE);
                    }

                    serializer.startTag("", UNIT);
                    serializer.text(receiptItem.getUnit());
                    serializer.endTag("", UNIT);

                    {
                        serializer.startTag("", PRICE_EDI);
                        if (receiptItem.getVatRateValue() == null || receiptItem.getVatRateValue().length() == 0) {
                            // Same calculation as cenaj, but the net price is multiplied by the
                            // coefficient before rounding: price 121, rate "21" and coefficient
                            // 0.9 give 100 × 0.9 = 90, written as 90.000.
                            serializer.text(String.format(Locale.US, "%.3f", Math.round((receiptItem.getPrice() * priceCoefficient) * 1000.0) / 1000.0));
                        } else {
                            double price = Math.round(((receiptItem.getPrice() / ((Double.parseDouble(receiptItem.getVatRateValue()) / 100) + 1)) * priceCoefficient) * 1000.0) / 1000.0;
                            serializer.text(String.format(Locale.US, "%.3f", price));
                        }
                        serializer.endTag("", PRICE_EDI);
                    }
                    {
                        serializer.startTag("", SALE_PER);
                        serializer.text(String.format(Locale.US, "%.4f", priceCoefficient));
                        serializer.endTag("", SALE_PER);
                    }

                    {
                        serializer.startTag("", WITH_OUT_SALE);
                        // Exact comparison: only a coefficient of exactly 1.0 gives "true"; 0.9999
                        // gives "false".
                        if (priceCoefficient == 1) {
                            serializer.text("true");
                        } else {
                            serializer.text("false");
                        }
                        serializer.endTag("", WITH_OUT_SALE);
                    }


                    {
                        serializer.startTag("", AMOUNT);
                        // Double.toString writes 2 as "2.0" and switches to exponent form for
                        // large or tiny values, for example 1.0E7.
                        serializer.text(Double.toString(receiptItem.getQuantity()));
                        serializer.endTag("", AMOUNT);
                    }

                    // The item name is optional; a null name leaves out the text element.
                    if (receiptItem.getName() != null) {
                        serializer.startTag("", TEXT);
                        serializer.text(receiptItem.getName());
                        serializer.endTag("", TEXT);
                    }

                    {
                        serializer.startTag("", RECEIPT_GUID);
                        serializer.text(receiptGuid);
                        serializer.endTag("", RECEIPT_GUID);
                    }

                    // A catalog guid is written only for items that have one.
                    if (receiptItem.getCatalogGUID() != null) {
                        serializer.startTag("", CATALOG_GUID);
                        serializer.text(receiptItem.getCatalogGUID());
                        serializer.endTag("", CATALOG_GUID);
                    }
                }
                serializer.endTag("", PDPNPOLOZ);
                serializer.endDocument();

                // A newline after each fragment keeps one item per line in the joined result.
                result.append(writer.toString());
                result.append("\n");
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return result.toString();
    }

    /**
     * Writes one POKLADNY element for a register, all seven children unconditionally. The number
     * line supplies pcisrada from its line value and pcisrady_guid from its id; the register gives
     * guid, number, description, initial state and currency. The result ends with a newline, like
     * the list methods.
     */
    public String writeXmlRegister(Register register, NumberLine numberLine) {
        StringBuilder result = new StringBuilder();
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            serializer.setOutput(writer);
            serializer.startTag("", REGISTERS);

            {
                serializer.startTag("", GUID);
                serializer.text(register.getId());
                serializer.endTag("", GUID);
            }

            {
                serializer.startTag("", NUMBER);
                serializer.text(register.getNumber());
                serializer.endTag("", NUMBER);
            }

            {
                serializer.startTag("", DESCRIPTION);
                serializer.text(register.getNote());
                serializer.endTag("", DESCRIPTION);
            }

            {
                serializer.startTag("", NUM_LINE);
                serializer.text(numberLine.getLine());
                serializer.endTag("", NUM_LINE);
            }

            {
                serializer.startTag("", NUM_LINE_GUID);
                serializer.text(numberLine.getId());
                serializer.endTag("", NUM_LINE_GUID);
            }

            {
                serializer.startTag("", INITIAL_STATE);
                serializer.text(register.getInitial_state());
                serializer.endTag("", INITIAL_STATE);
            }

            {
                serializer.startTag("", CURRENCY);
                serializer.text(register.getCurrency());
                serializer.endTag("", CURRENCY);
            }

            serializer.endTag("", REGISTERS);
            serializer.endDocument();

            result.append(writer.toString());
            result.append("\n");


        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return result.toString();
    }

    /**
     * Writes one EET element. Unlike the other write methods, a failure is logged and turns into
     * an empty string instead of an exception, so a caller that joins fragments silently gets
     * nothing for that record. A successful result ends with a newline.
     */
    public String writeXmlEET(EET eet) {
        String result = "";
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startTag("", EET1);

            {
                serializer.startTag("", GUID);
                serializer.text(eet.getId());
                serializer.endTag("", GUID);
            }

            {
                serializer.startTag("", STATE);
                serializer.text(eet.getState());
                serializer.endTag("", STATE);
            }

            // Sale, result, sales date, send date, fik, register and establishment are each
            // written only when non-null.
            if (eet.getSales() != null) {
                serializer.startTag("", SALE);
                serializer.text(eet.getSales());
                serializer.endTag("", SALE);
            }
            if (eet.getResult() != null) {
                serializer.startTag("", RESULT);
                serializer.text(eet.getResult());
                serializer.endTag("", RESULT);
            }

            {
                serializer.startTag("", SALES_ID);
                // id_trzby is always present. When the record has none, a random UUID is generated
                // on every call and is not stored on the EET object, so two exports of the same
                // record give different values.
                if (eet.getSalesId() != null) {
                    serializer.text(eet.getSalesId());
                } else {
                    serializer.text(UUID.randomUUID().toString());
                }
                serializer.endTag("", SALES_ID);
            }
            if (eet.getSalesDate() != null) {
                serializer.startTag("", SALES_DATE);
                serializer.text(eet.getSalesDate());
                serializer.endTag("", SALES_DATE);
            }

            if (eet.getSendDate() != null) {
                serializer.startTag("", SEND_DATE);
                serializer.text(eet.getSendDate());
                serializer.endTag("", SEND_DATE);
            }

            {
                serializer.startTag("", BKP);
                serializer.text(eet.getBkp());
                serializer.endTag("", BKP);
            }

            {
                serializer.startTag("", PKP);
                serializer.text(eet.getPkp());
                serializer.endTag("", PKP);
            }

            if (eet.getFik() != null) {
                serializer.startTag("", FIK);
                serializer.text(eet.getFik());
                serializer.endTag("", FIK);
            }

            {
                serializer.startTag("", DOCUMENT);
                serializer.text(eet.getDocument());
                serializer.endTag("", DOCUMENT);
            }

            {
                serializer.startTag("", SUM);
                serializer.text(eet.getSum());
                serializer.endTag("", SUM);
            }

            {
                serializer.startTag("", MODE);
                // mod is always the constant "O", whatever the record holds.
                serializer.text("O");
                serializer.endTag("", MODE);
            }

            if (eet.getRegister() != null) {
                serializer.startTag("", REGISTER);
                serializer.text(eet.getRegister());
                serializer.endTag("", REGISTER);
            }

            if (eet.getEstablishment() != null) {
                serializer.startTag("", ESTABLISHMENT);
                serializer.text(eet.getEstablishment());
                serializer.endTag("", ESTABLISHMENT);
            }

            serializer.endTag("", EET1);
            serializer.endDocument();

            result = writer.toString();
            result += "\n";
        } catch (Exception e) {
            // getMessage may return null, and String.valueOf turns that into the text "null" for
            // the log.
            Log.e("XMLBuilder", String.valueOf(e.getMessage()));
            result = "";
        }

        return result;
    }

    /**
     * Writes one CISRADY element per number series, each followed by a newline; an empty list
     * gives an empty string. Guid, name, rada and number come first, then eight boolean flags,
     * each written as "true" or "false" through Boolean.toString.
     */
    public String writeXmlNumberLine(List<NumberLine> numberLines) {
        StringBuilder result = new StringBuilder();
        try {
            for (NumberLine numberLine : numberLines) {
                XmlSerializer serializer = Xml.newSerializer();
                StringWriter writer = new StringWriter();
                serializer.setOutput(writer);
                serializer.startTag("", NUMBER_LINES);

                {
                    serializer.startTag("", GUID);
                    serializer.text(numberLine.getId());
                    serializer.endTag("", GUID);
                }

                {
                    serializer.startTag("", NAZEV);
                    serializer.text(numberLine.getTitle());
                    serializer.endTag("", NAZEV);
                }

                {
                    serializer.startTag("", LINE2);
                    serializer.text(numberLine.getLine());
                    serializer.endTag("", LINE2);
                }

                {
                    serializer.startTag("", NUMBER);
                    serializer.text(numberLine.getNumber());
                    serializer.endTag("", NUMBER);
                }

                {
                    serializer.startTag("", fakvyst);
                    serializer.text(Boolean.toString(numberLine.isFakvyst()));
                    serializer.endTag("", fakvyst);
                }

                {
                    serializer.startTag("", fakprij);
                    serializer.text(Boolean.toString(numberLine.isFakprij()));
                    serializer.endTag("", fakprij);
                }

                {
                    serializer.startTag("", objprij);
                    serializer.text(Boolean.toString(numberLine.isObjprij()));
                    serializer.endTag("", objprij);
                }

                {
                    serializer.startTag("", objvyst);
                    serializer.text(Boolean.toString(numberLine.isObjvyst()));
                    serializer.endTag("", objvyst);
                }

                {
                    serializer.startTag("", banka);
                    serializer.text(Boolean.toString(numberLine.isBanka()));
                    serializer.endTag("", banka);
                }

                {
                    serializer.startTag("", interni);
                    serializer.text(Boolean.toString(numberLine.isInterni()));
                    serializer.endTag("", interni);
                }

                {
                    serializer.startTag("", pokladpri);
                    serializer.text(Boolean.toString(numberLine.isPokladpri()));
                    serializer.endTag("", pokladpri);
                }

                {
                    serializer.startTag("", pokladvyd);
                    serializer.text(Boolean.toString(numberLine.isPokladvyd()));
                    serializer.endTag("", pokladvyd);
                }

                serializer.endTag("", NUMBER_LINES);
                serializer.endDocument();

                result.append(writer.toString());
                result.append("\n");
            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return result.toString();
    }

    /**
     * Writes one KATALOG element per catalog item, each followed directly by that item's KCENY
     * entries, which are loaded from the database with the item id. So the output interleaves each
     * item with its prices, and every item costs one database query on the calling thread.
     */
    public String writeXmlPriceItem(List<PriceItem> priceItems, Activity activity) {
        StringBuilder result = new StringBuilder();
        try {
            for (PriceItem priceItem : priceItems) {
                XmlSerializer serializer = Xml.newSerializer();
                StringWriter writer = new StringWriter();
                serializer.setOutput(writer);
                serializer.startTag("", CATALOG);

                {
                    serializer.startTag("", GUID);
                    serializer.text(priceItem.getId());
                    serializer.endTag("", GUID);
                }

                {
                    serializer.startTag("", KEY);
                    serializer.text(priceItem.getKey());
                    serializer.endTag("", KEY);
                }

                {
                    serializer.startTag("", NAZEV);
                    serializer.text(priceItem.getName());
                    serializer.endTag("", NAZEV);
                }

                {
                    serializer.startTag("", KIND);
                    serializer.text(priceItem.getKind());
                    serializer.endTag("", KIND);
                }

                {
                    serializer.startTag("", UNIT);
                    serializer.text(priceItem.getUnit());
                    serializer.endTag("", UNIT);
                }

                {
                    serializer.startTag("", NOTE);
                    serializer.text(priceItem.getNote());
                    serializer.endTag("", NOTE);
                }

                {
                    serializer.startTag("", CODE);
                    serializer.text(priceItem.getCode());
                    serializer.endTag("", CODE);

                }

                // An item without a category or without a rate has no element for it.
                if (priceItem.getCategoryId() != null) {
                    serializer.startTag("", CATEGORY_CATALOG_ID);
                    serializer.text(priceItem.getCategoryId());
                    serializer.endTag("", CATEGORY_CATALOG_ID);
                }

                {
                    serializer.startTag("", EAN);
                    serializer.text(priceItem.getEANCode());
                    serializer.endTag("", EAN);
                }

                if (priceItem.getVatRateValue() != null) {
                    serializer.startTag("", VAT_RATE);
                    serializer.text(priceItem.getVatRateValue());
                    serializer.endTag("", VAT_RATE);
                }

                {
                    serializer.startTag("", PRICE);
                    // Unlike cenaj for receipt items, this net price is not rounded, and
                    // Double.toString writes it at full precision. A price of 242 with rate "21"
                    // gives about 200, plus whatever trailing digits the division leaves.
                    if (priceItem.getVatRateValue() == null || priceItem.getVatRateValue().length() == 0) {
                        serializer.text(Double.toString(priceItem.getPrice()));
                    } else {
                        double price = priceItem.getPrice() / ((Double.valueOf(priceItem.getVatRateValue()) / 100) + 1);
                        serializer.text(Double.toString(price));
                    }
                    serializer.endTag("", PRICE);
                }

                serializer.endTag("", CATALOG);
                serializer.endDocument();

                result.append(writer.toString());
                result.append("\n");

                // The price categories are appended after the item's newline; an item with no
                // price categories adds nothing here.
                result.append(writeXmlPriceCategory(AppDatabase.getAppDatabase(activity)
                        .priceCategoryDao().getByProduct(priceItem.getId())));

            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return result.toString();
    }

    /**
     * Writes one KSKUPINY element per category, name before guid, each followed by a newline.
     * Catalog items refer to these through kskupiny_guid.
     */
    public String writeXmlCategory(List<Category> categories) {
        StringBuilder result = new StringBuilder();
        try {
            for (Category category : categories) {
                XmlSerializer serializer = Xml.newSerializer();
                StringWriter writer = new StringWriter();
                serializer.setOutput(writer);
                serializer.startTag("", CATEGORY_CATALOG);

                {
                    serializer.startTag("", NAZEV);
                    serializer.text(category.getName());
                    serializer.endTag("", NAZEV);
                }

                {
                    serializer.startTag("", GUID);
                    serializer.text(category.getId());
                    serializer.endTag("", GUID);
                }

                serializer.endTag("", CATEGORY_CATALOG);
                serializer.endDocument();

                result.append(writer.toString());
                result.append("\n");
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return result.toString();
    }

    /**
     * Writes one KSKUPCEN element per price group, name before guid, each followed by a newline.
     * Price categories refer to these through kskupcen_guid.
     */
    public String writeXmlPriceGroup(List<PriceGroup> priceGroups) {
        StringBuilder result = new StringBuilder();
        try {
            for (PriceGroup priceGroup : priceGroups) {
                XmlSerializer serializer = Xml.newSerializer();
                StringWriter writer = new StringWriter();
                serializer.setOutput(writer);
                serializer.startTag("", "KSKUPCEN");

                {
                    serializer.startTag("", NAZEV);
                    serializer.text(priceGroup.getName());
                    serializer.endTag("", NAZEV);
                }

                {
                    serializer.startTag("", GUID);
                    serializer.text(priceGroup.getId());
                    serializer.endTag("", GUID);
                }

                serializer.endTag("", "KSKUPCEN");
                serializer.endDocument();

                result.append(writer.toString());
                result.append("\n");
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return result.toString();
    }

    /**
     * Writes one KCENY element per price category. The product id goes into katalog_guid and the
     * price group id into kskupcen_guid, which link the price to a catalog item and a price group.
     * It is called from writeXmlPriceItem for each item's list, and an empty list gives an empty
     * string.
     */
    public String writeXmlPriceCategory(List<PriceCategory> priceCategories) {
        StringBuilder result = new StringBuilder();
        try {
            for (PriceCategory priceCategory : priceCategories) {
                XmlSerializer serializer = Xml.newSerializer();
                StringWriter writer = new StringWriter();
                serializer.setOutput(writer);
                serializer.startTag("", "KCENY");

                {
                    serializer.startTag("", "katalog_guid");
                    serializer.text(priceCategory.getProductId());
                    serializer.endTag("", "katalog_guid");
                }

                {
                    serializer.startTag("", "cena");
                    // The value is written unrounded through Double.toString, so 15 is written as
                    // 15.0.
                    serializer.text(Double.toString(priceCategory.getValue()));
                    serializer.endTag("", "cena");
                }

                {
                    serializer.startTag("", "kskupcen_guid");
                    serializer.text(priceCategory.getPriceGroupId());
                    serializer.endTag("", "kskupcen_guid");
                }

                {
                    serializer.startTag("", GUID);
                    serializer.text(priceCategory.getId());
                    serializer.endTag("", GUID);
                }

                serializer.endTag("", "KCENY");
                serializer.endDocument();

                result.append(writer.toString());
                result.append("\n");
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return result.toString();
    }

}
