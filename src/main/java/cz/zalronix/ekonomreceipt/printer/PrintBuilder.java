/*
 * Builds the plain-text layouts sent to a fixed-width receipt printer: sales receipts, a test
 * receipt, a day closing, a product catalog report, kitchen orders and custom reports. The
 * constructor reads the character width from the printer preferences. It fills the static width
 * strings and divider lines, and every builder splices these into String.format patterns to pad
 * and align columns. Because that state is static, constructing any PrintBuilder resets the width
 * for all instances. createReceipt also keeps the receipt's items in a static list. createOrder
 * changes the table's items as it runs, so calling it twice gives different results.
 */
package cz.zalronix.ekonomreceipt.printer;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Time;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.PriceItem;
import cz.zalronix.ekonomreceipt.database.entities.Receipt;
import cz.zalronix.ekonomreceipt.database.entities.ReceiptItem;
import cz.zalronix.ekonomreceipt.database.entities.Table;
import cz.zalronix.ekonomreceipt.other.Variables;
import cz.zalronix.ekonomreceipt.reports.CustomEntity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PrintBuilder {

    public Context context;
    /**
     * Filled only by setDetails from the company and EET preferences, and read only by
     * createTestReceipt.
     */
    private static String NAME, DIC, ICO, PSC, STREET, CITY, ID_ESTABLISHMENT, ID_CASH_REGISTER;
    /**
     * sLengthOfLine is the line width as text, used to build patterns such as "%-32s". line
     * (dashes) and line2 (equals signs) are dividers exactly one line wide.
     */
    private static String sLengthOfLine, line = "", line2 = "";
    /**
     * Width of one of three columns separated by single spaces. For a 32-char line it is (32 - 2)
     * / 3 = 10, so 10 + 1 + 10 + 1 + 10 fills the line exactly.
     */
    private static String sLengthOfColumn;
    private static int iLengthOfLine;
    /**
     * Set from the receipt at the start of createReceipt and then iterated twice: once to detect
     * codes and once to print the rows.
     */
    private static List<ReceiptItem> receiptItemList;

    public PrintBuilder(Context context) {
        this.context = context;
        setLengthOfLine();
    }

    /**
     * Must run before any builder method, because every pattern and divider depends on the values
     * computed here; the constructor calls it.
     */
    private void setLengthOfLine() {

        SharedPreferences printerSettings = context.getSharedPreferences("ERE.Setting.Printer", Context.MODE_PRIVATE);
        // Falls back to 32 characters when the printer setting was never saved.
        iLengthOfLine = printerSettings.getInt(Variables.QUANTITY_OF_CHARS, 32);
        sLengthOfLine = Integer.toString(iLengthOfLine);
        sLengthOfColumn = Integer.toString((iLengthOfLine - 2) / 3);

        StringBuilder lineBuilder = new StringBuilder();
        StringBuilder line2Builder = new StringBuilder();
        for (int i = 0; i < iLengthOfLine; i++) {
            lineBuilder.append("-");
            line2Builder.append("=");
        }
        line = lineBuilder.toString();
        line2 = line2Builder.toString();
    }

    /**
     * Appends the sections in print order: header, company and register, optional subscriber,
     * dates and number, item rows, VAT summary, totals and discount, payment, EET codes and
     * footer. Every padded field uses the current width, so labels and values line up on each
     * line.
     */
    public String createReceipt(Receipt receipt) {

        receiptItemList = receipt.getItems();

        String text = "";
        // Ends true when at least one item has a non-empty code. In that case every item row gets
        // a code column and narrower name wrapping.
        boolean exists_code = false;

        //ZÁHLAVÍ
        if (receipt.getCancellation() == null)
            text += context.getString(R.string.receipt_document) + "\n" + line + "\n";
        else
            text += context.getString(R.string.receipt_cancellation) + "\n" + line + "\n";

        // The DIC is appended after four spaces on the same line as the IČO only when it is
        // non-empty; otherwise the line ends right after the IČO.
        text += context.getString(R.string.ico) + ": " + receipt.getCompanyIc();
        if (receipt.getCompanyDic().length() > 0)
            text += "    " + context.getString(R.string.dic) + ": " + receipt.getCompanyDic() + "\n";
        else
            text += "\n";

        Calendar exposeDate, eetDate;
        exposeDate = Calendar.getInstance();
        eetDate = Calendar.getInstance();
        // The issue date is required here. eetDate keeps the current time when the receipt has no
        // EET date, but it is read only inside the matching null check further down.
        exposeDate.setTime(receipt.getExposeDate());
        if (receipt.getEetDate()!=null)
            eetDate.setTime(receipt.getEetDate());

        // %-Ns pads to the full line but does not truncate, so a company name longer than the
        // width runs over onto the printer's next line.
        text += "\n" + String.format("%-" + sLengthOfLine + "s", receipt.getCompanyName()) + "\n";
        String companyStreet = receipt.getCompanyStreet();
        // Only the first two lines of a multi-line street are printed; none when the setup left it
        // empty.
        if (companyStreet != null && companyStreet.contains("\n")) {
            // At most the first two lines of a multi-line street are printed; a street without a
            // newline is printed as one padded line.
            String[] address = companyStreet.split("\n");
            text += String.format("%-" + sLengthOfLine + "s", address[0]) + "\n";
            if (address.length > 1)
                text += String.format("%-" + sLengthOfLine + "s", address[1]) + "\n";
        } else if (companyStreet != null)
            text += String.format("%-" + sLengthOfLine + "s", companyStreet) + "\n";
        text += String.format("%-" + sLengthOfLine + "s", receipt.getCompanyCity() + " " + receipt.getCompanyPsc()) + "\n";
        text += String.format("%-" + sLengthOfLine + "s", "Česká republika") + "\n";

        // The literal text "null" is treated the same as a missing establishment ID, and the line
        // is skipped.
        if (receipt.getIdEstablishment() != null && !receipt.getIdEstablishment().equals("null"))
            text += context.getString(R.string.establishment) + ": " + String.format("%" + (iLengthOfLine - 2 - context.getString(R.string.establishment).length()) + "s", receipt.getIdEstablishment()) + "\n";
        // The register number is loaded from the database by the receipt's register ID while the
        // text is built. The value width is the line width minus the label and ": ". For example,
        // with 32 chars and an 8-char label the number is right-aligned in 22 characters.
        text += context.getString(R.string.cash_register) + ": "
                + String.format("%" + (iLengthOfLine - 2 - context.getString(R.string.cash_register).length()) + "s",
                AppDatabase.getAppDatabase(context).registerDao().getRegister(receipt.getRegisterId()).getNumber()) + "\n";

        // The 4 is the length of the "Stůl" label, so label, ": " and the description together
        // fill the line.
        text += "Stůl: " + String.format("%" + (iLengthOfLine - 2 - 4) + "s", receipt.getDescription()) + "\n";

        //pokud je vyplněn odběratel
        if (receipt.getSubscriberName() != null) {
            text += "\n";
            text += String.format("%-" + sLengthOfLine + "s", context.getString(R.string.subscriber)) + "\n";

            if (receipt.getSubscriberIco() != null && receipt.getSubscriberIco().length() > 0)
                text += String.format("%-" + sLengthOfLine + "s", context.getString(R.string.ico) + ": " + receipt.getSubscriberIco()) + "\n";
            if (receipt.getSubscriberDic() != null && receipt.getSubscriberDic().length() > 0)
                text += String.format("%-" + sLengthOfLine + "s", context.getString(R.string.dic) + ": " + receipt.getSubscriberDic()) + "\n";
            if (receipt.getSubscriberName() != null && receipt.getSubscriberName().length() > 0)
                text += String.format("%-" + sLengthOfLine + "s", receipt.getSubscriberName()) + "\n";
            if (receipt.getSubscriberStreet() != null && receipt.getSubscriberStreet().length() > 0)
                text += String.format("%-" + sLengthOfLine + "s", receipt.getSubscriberStreet()) + "\n";
            // Town and ZIP share one line when either is present. The town carries a trailing
            // space only when it exists, so a ZIP alone is not indented.
            if ((receipt.getSubscriberTown() != null && receipt.getSubscriberTown().length() > 0) ||
                    (receipt.getSubscriberZipCode() != null && receipt.getSubscriberZipCode().length() > 0))
                text += String.format("%-" + sLengthOfLine + "s",
                        (receipt.getSubscriberTown() != null && receipt.getSubscriberTown().length() > 0 ? receipt.getSubscriberTown() + " " : "") +
                                (receipt.getSubscriberZipCode() != null && receipt.getSubscriberZipCode().length() > 0 ? receipt.getSubscriberZipCode() : "")) + "\n";
            if (receipt.getSubscriberCountry() != null && receipt.getSubscriberCountry().length() > 0)
                text += String.format("%-" + sLengthOfLine + "s", receipt.getSubscriberCountry()) + "\n";
        }

        text += line + "\n";

        //ÚČTENKA
        text += context.getString(R.string.issue_date) + ": " + String.format("%" + (iLengthOfLine - 2 - context.getString(R.string.issue_date).length()) + "s",
                exposeDate.get(Calendar.DAY_OF_MONTH) + "." + (exposeDate.get(Calendar.MONTH) + 1) + "." + exposeDate.get(Calendar.YEAR)) + "\n";
        // Minutes and seconds are zero-padded by formatting to width 2 and replacing the space: 5
        // becomes " 5" and then "05". Hours are not padded, so 9:05:07 prints as shown.
        text += context.getString(R.string.issue_time) + ": "
                + String.format("%" + (iLengthOfLine - 2 - context.getString(R.string.issue_time).length()) + "s",
                receipt.getExposeDate().getHours() + ":"
                        + String.format("%2s", receipt.getExposeDate().getMinutes()).replace(' ', '0') + ":"
                        + String.format("%2s", receipt.getExposeDate().getSeconds()).replace(' ', '0')) + "\n";

        if (receipt.getEetDate() != null) {
            // "Datum tržby: " is 13 characters and "Čas tržby: " is 11, so subtracting those
            // lengths right-aligns the value to the line end.
            text += "Datum tržby: " + String.format("%" + (iLengthOfLine - 13) + "s",
                    eetDate.get(Calendar.DAY_OF_MONTH) + "." + (eetDate.get(Calendar.MONTH) + 1) + "." + eetDate.get(Calendar.YEAR)) + "\n";
            text += "Čas tržby: "
                    + String.format("%" + (iLengthOfLine - 11) + "s",
                    receipt.getEetDate().getHours() + ":"
                            + String.format("%2s", receipt.getEetDate().getMinutes()).replace(' ', '0') + ":"
                            + String.format("%2s", receipt.getEetDate().getSeconds()).replace(' ', '0')) + "\n";
        }

        text += context.getString(R.string.number) + ": "
                + String.format("%" + (iLengthOfLine - 2 - context.getString(R.string.number).length()) + "s", receipt.getNumber()) + "\n";
        // The 14 is the length of "Storno dokladu" without ": ", matching the label that
        // cancellation receipts print.
        if (receipt.getCancellation() != null)
            text += "Storno dokladu: " + String.format("%" + (iLengthOfLine - 2 - 14) + "s", receipt.getCancellation()) + "\n";
        text += line + "\n";

        // The print header, and the footer below, are skipped both when null and when stored as
        // the text "null".
        if (receipt.getPrintHeader() != null && !receipt.getPrintHeader().equals("null"))
            text += receipt.getPrintHeader() + "\n";

        // Stops at the first item with a code. The else branch only ever runs while no code has
        // been seen, so the flag cannot flip back. An empty list leaves the flag false.
        for (ReceiptItem r : receiptItemList) {
            if (r.getCode() != null && r.getCode().length() > 0)
                exists_code = true;
            else
                exists_code = false;

            if (exists_code) {
                break;
            }
        }

        if (exists_code) {
            // With codes, the code heading takes one column and the name heading follows after a
            // space, matching the item rows built by getProductName.
            text += String.format("%-" + sLengthOfLine + "s", String.format("%-" + sLengthOfColumn + "s", context.getString(R.string.code)) + " " + context.getString(R.string.name)) + "\n";
        } else
            text += String.format("%-" + sLengthOfLine + "s", context.getString(R.string.name)) + "\n";

        text += String.format("%-" + sLengthOfColumn + "s", context.getString(R.string.quantity)) + " "
                + String.format("%-" + sLengthOfColumn + "s", context.getString(R.string.price_quantity)) + " "
                + String.format("%" + sLengthOfColumn + "s", context.getString(R.string.total).substring(0, context.getString(R.string.total).length() - 1)) + "\n";

        // The divider and item rows are printed only when the receipt has items; the column
        // headings above are printed in any case.
        if (receiptItemList.size() > 0) {
            text += line + "\n";
            for (ReceiptItem i : receiptItemList) {
                if (exists_code)
                    text += String.format("%-" + sLengthOfColumn + "s", i.getCode()) + " " + getProductName(i.getName(), true) + "\n";
                else
                    text += getProductName(i.getName(), false) + "\n";
                // The quantity column is two characters narrower to make room for the VAT letter
                // and its space, so the row still fills the line. At 32 chars: 8 + 1 + 1 + 1 + 10
                // + 1 + 10 = 32. The unit price uses its default text form, while the row total
                // uses two decimals with a dot.
                text += String.format("%-" + (Integer.parseInt(sLengthOfColumn) - 2) + "s", i.getQuantity() + i.getUnit()) + " "
                        + getVatSymbol(i.getVatRateValue()) + " "
                        + String.format("%-" + sLengthOfColumn + "s", i.getPrice()) + " "
                        + String.format("%" + sLengthOfColumn + "s", String.format(Locale.US, "%.2f", i.getTotalPriceWithVat())) + "\n";
                // An item note is printed unpadded on its own line below the row.
                if (i.getNote() != null)
                    text += i.getNote() + "\n";
            }
        }

        text += line + "\n";
        text += String.format("%-" + sLengthOfColumn + "s", context.getString(R.string.rate)) + " "
                + String.format("%" + sLengthOfColumn + "s", context.getString(R.string.base)) + " "
                + String.format("%" + sLengthOfColumn + "s", context.getString(R.string.vat)) + "\n";

        // Adds one row per VAT group that has an amount, lettered as in the item rows.
        text += getVatLine(receipt);

        text += line + "\n";
        // The base column sums the prices of all five groups. The VAT column sums only the three
        // taxed groups, because the zero and out-of-scope groups carry no VAT.
        text += String.format("%-" + sLengthOfColumn + "s", context.getString(R.string.total)) + " "
                + String.format("%" + sLengthOfColumn + "s", String.format(Locale.US, "%.2f", (receipt.getPriceBase() + receipt.getPriceLower() + receipt.getPriceLower2() + receipt.getPriceOther() + receipt.getPriceZero()))) + " "
                + String.format("%" + sLengthOfColumn + "s", String.format(Locale.US, "%.2f", (receipt.getVatBase() + receipt.getVatLower() + receipt.getVatLower2()))) + "\n";
        text += line + "\n";

        //kontrola slevy
        double priceBeforeDiscount = 0.0;
        // The value is the amount taken off by the discount, not a full price. With a total of 90
        // and a discount of 0.1: 90 / 0.9 - 90 = 10. When the total is 0, it falls back to the
        // undiscounted sum of price times quantity over the items.
        if (receipt.getTotalPriceWithVat() != 0)
            priceBeforeDiscount = (receipt.getTotalPriceWithVat() / (1 - receipt.getDiscount())) - receipt.getTotalPriceWithVat();
        else
            priceBeforeDiscount = calculatePriceItemsPrice(receipt.getItems());
        // The discount is a fraction: 0.1 prints as "10%" and 0.125 as "12.5%", because
        // DecimalFormat "0.#" keeps at most one decimal.
        if (receipt.getDiscount() > 0) {
            text += String.format("%-" + sLengthOfColumn + "s", context.getString(R.string.discount2) + ": ") + " "
                    + String.format("%" + sLengthOfColumn + "s", (new DecimalFormat("0.#")).format(receipt.getDiscount() * 100) + "%") + " "
                    + String.format("%" + sLengthOfColumn + "s", String.format(Locale.US, "%.2f", priceBeforeDiscount)) + "\n";
        }
        text += context.getString(R.string.total_with_vat) + ": "
                + String.format("%" + (iLengthOfLine - 2 - context.getString(R.string.total_with_vat).length()) + "s", String.format(Locale.US, "%.2f", receipt.getTotalPriceWithVat()));
        text += "\n";

        // Only the exact value "Hotovost" prints as cash; any other payment type prints as card.
        // The payment type must be non-null here.
        if (receipt.getPaymentType().equals("Hotovost"))
            text += context.getString(R.string.payment_type) + ": " + String.format("%" + (iLengthOfLine - 2 - context.getString(R.string.payment_type).length()) + "s", "hotovost");
        else
            text += context.getString(R.string.payment_type) + ": " + String.format("%" + (iLengthOfLine - 2 - context.getString(R.string.payment_type).length()) + "s", "karta");
        text += "\n";

        // In the EET block, BKP and FIK are each printed when present. PKP is printed only when
        // there is no FIK. Long codes are wrapped to the line width.
        if (receipt.isDoEET()) {
            text += line + "\n";
            if (receipt.getBKP() != null)
                text += "BKP: \n" + fitTextToLineLength(receipt.getBKP()) + "\n\n";
            if (receipt.getFIK() != null)
                text += "FIK: \n" + fitTextToLineLength(receipt.getFIK()) + "\n";
            if (receipt.getPKP() != null && (receipt.getFIK() == null))
                text += "PKP: \n" + fitTextToLineLength(receipt.getPKP()) + "\n";

            text += "\nEET režim: " + String.format("%" + (iLengthOfLine - 11) + "s", "běžný") + "\n";
        }

        //PATIČKA
        if (receipt.getPrintFooter() != null && !receipt.getPrintFooter().equals("null"))
            text += receipt.getPrintFooter() + "\n";
        // Email, phone and web each get a padded line only when set and not the text "null".
        if (receipt.getCompanyEmail() != null && !receipt.getCompanyEmail().equals("null"))
            text += String.format("%-" + sLengthOfLine + "s", receipt.getCompanyEmail()) + "\n";
        if (receipt.getCompanyPhone() != null && !receipt.getCompanyPhone().equals("null"))
            text += String.format("%-" + sLengthOfLine + "s", receipt.getCompanyPhone()) + "\n";
        if (receipt.getCompanyWeb() != null && !receipt.getCompanyWeb().equals("null"))
            text += String.format("%-" + sLengthOfLine + "s", receipt.getCompanyWeb()) + "\n";
        text += "\n" + "\nVystaveno v " + context.getString(R.string.app_name) + "\n";

        text += "\n" + "\n";

        // A card message is printed last, after the blank lines that end the receipt body.
        if (receipt.getCardMessage() != null)
            text += receipt.getCardMessage() + "\n" + "\n";

        return text;
    }

    /**
     * Lays out the same sections as a real receipt, but uses company data from preferences and
     * fixed sample items and totals. No database access or Receipt is involved. setDetails must
     * run first to fill the static company fields.
     */
    public String createTestReceipt() {
        setDetails();
        Time time = new Time(Time.getCurrentTimezone());
        time.setToNow();

        String text = "";
        //ZÁHLAVÍ
        text += context.getString(R.string.receipt_document) + "\n" + line + "\n";
        text += context.getString(R.string.ico) + ": " + ICO;
        // DIC falls back to a non-empty default, so the DIC part is printed unless the stored
        // value is empty.
        if (DIC.length() > 0)
            text += "    " + context.getString(R.string.dic) + ": " + DIC + "\n";
        else
            text += "\n";

        text += "\n" + String.format("%-" + sLengthOfLine + "s", NAME) + "\n";
        text += String.format("%-" + sLengthOfLine + "s", STREET) + "\n";
        text += String.format("%-" + sLengthOfLine + "s", CITY + " " + PSC) + "\n";
        text += String.format("%-" + sLengthOfLine + "s", "Česká republika") + "\n";
        text += context.getString(R.string.establishment) + ": " + String.format("%" + (iLengthOfLine - 2 - context.getString(R.string.establishment).length()) + "s", ID_ESTABLISHMENT) + "\n";
        text += context.getString(R.string.cash_register) + ": " + String.format("%" + (iLengthOfLine - 2 - context.getString(R.string.cash_register).length()) + "s", ID_CASH_REGISTER) + "\n";

        text += "\n";
        text += String.format("%-" + sLengthOfLine + "s", context.getString(R.string.subscriber)) + "\n";

        text += String.format("%-" + sLengthOfLine + "s", context.getString(R.string.subscriber_name)) + "\n";
        text += String.format("%-" + sLengthOfLine + "s", context.getString(R.string.subscriber_street)) + "\n";
        text += String.format("%-" + sLengthOfLine + "s", context.getString(R.string.subscriber_city) + " " + context.getString(R.string.subscriber_psc)) + "\n";
        text += String.format("%-" + sLengthOfLine + "s", context.getString(R.string.subscriber_state)) + "\n";

        text += line + "\n";

        //ÚČTENKA
        text += context.getString(R.string.issue_date) + ": " + String.format("%" + (iLengthOfLine - 2 - context.getString(R.string.issue_date).length()) + "s", time.monthDay + "." + (time.month + 1) + "." + time.year) + "\n";
        // Unlike real receipts, the test time shows only hours and zero-padded minutes.
        text += context.getString(R.string.issue_time) + ": " + String.format("%" + (iLengthOfLine - 2 - context.getString(R.string.issue_time).length()) + "s", time.hour + ":" + String.format("%2s", time.minute).replace(' ', '0')) + "\n";
        text += context.getString(R.string.number) + ": " + String.format("%" + (iLengthOfLine - 2 - context.getString(R.string.number).length()) + "s", "PVMTEST001") + "\n";
        text += line + "\n";
        // The test layout always includes the code column and places the unaligned total heading
        // at the end of the quantity line.
        text += String.format("%-" + sLengthOfLine + "s", String.format("%-" + sLengthOfColumn + "s", context.getString(R.string.code)) + " " + context.getString(R.string.name)) + "\n";
        text += String.format("%-" + sLengthOfLine + "s", String.format("%-" + sLengthOfColumn + "s", context.getString(R.string.quantity)) + " " + String.format("%-" + sLengthOfColumn + "s", context.getString(R.string.price_quantity)) + " "
                + context.getString(R.string.total).substring(0, context.getString(R.string.total).length() - 1)) + "\n";

        text += line + "\n";

        // The eleven spaces equal one column plus its separator when the width is 32 ((32 - 2) / 3
        // + 1), which puts the sample name under the name heading.
        text += String.format("%-" + sLengthOfLine + "s", "           " + context.getString(R.string.test_product) + " 1") + "\n";
        text += String.format("%-" + sLengthOfColumn + "s", "1x") + " " + String.format("%-" + sLengthOfColumn + "s", "121") + " " + String.format("%-" + sLengthOfColumn + "s", "121") + "\n";
        text += context.getString(R.string.note) + ": " + context.getString(R.string.test_product_note) + "\n";

        text += String.format("%-" + sLengthOfLine + "s", "           " + context.getString(R.string.test_product) + " 2") + "\n";
        text += String.format("%-" + sLengthOfColumn + "s", "1x") + " " + String.format("%-" + sLengthOfColumn + "s", "115") + " " + String.format("%-" + sLengthOfColumn + "s", "115") + "\n";
        text += context.getString(R.string.note) + ": " + context.getString(R.string.test_product_note) + "\n";

        text += String.format("%-" + sLengthOfLine + "s", "           " + context.getString(R.string.test_product) + " 3") + "\n";
        text += String.format("%-" + sLengthOfColumn + "s", "1x") + " " + String.format("%-" + sLengthOfColumn + "s", "110") + " " + String.format("%-" + sLengthOfColumn + "s", "110") + "\n";
        text += context.getString(R.string.note) + ": " + context.getString(R.string.test_product_note) + "\n";

        text += line2 + "\n";
        text += String.format("%-" + sLengthOfColumn + "s", context.getString(R.string.rate)) + " "
                + String.format("%" + sLengthOfColumn + "s", context.getString(R.string.base)) + " "
                + String.format("%" + sLengthOfColumn + "s", context.getString(R.string.vat)) + "\n";
        // Sample VAT figures are fixed text with comma decimals. Real receipts print numbers with
        // a dot through Locale.US.
        text += String.format("%-" + sLengthOfColumn + "s", "21%") + " " + String.format("%" + sLengthOfColumn + "s", "100,00") + " " + String.format("%" + sLengthOfColumn + "s", "21,00") + "\n";
        text += String.format("%-" + sLengthOfColumn + "s", "15%") + " " + String.format("%" + sLengthOfColumn + "s", "100,00") + " " + String.format("%" + sLengthOfColumn + "s", "15,00") + "\n";
        text += String.format("%-" + sLengthOfColumn + "s", "10%") + " " + String.format("%" + sLengthOfColumn + "s", "100,00") + " " + String.format("%" + sLengthOfColumn + "s", "10,00") + "\n";
        text += line + "\n";

        text += String.format("%-" + sLengthOfColumn + "s", context.getString(R.string.total)) + " "
                + String.format("%" + sLengthOfColumn + "s", "300,00") + " " + String.format("%" + sLengthOfColumn + "s", "46,00") + "\n";
        text += line + "\n";
        text += context.getString(R.string.total_with_vat) + ": " + String.format("%" + (iLengthOfLine - 2 - context.getString(R.string.total_with_vat).length()) + "s", "364,00") + "\n";
        text += line + "\n";

        // Fixed placeholder codes, printed unwrapped whatever the line width.
        text += "BKP: \n" + "BKPBKPBKPBKPBKPBKPBKPBKPBKPBKP\n";
        text += "FIK: \n" + "FIKFIKFIKFIKFIKFIKFIKFIKFIKFIK\n";
        text += "PKP: \n" + "PKPPKPPKPPKPPKPPKPPKPPKPPKPPKP\n";


        text += "\nEET režim: " + String.format("%" + (iLengthOfLine - 11) + "s", "běžný");

        //PATIČKA
        text += "\nVystaveno v " + context.getString(R.string.app_name) + "\n";

        text += "\n" + "\n";

        return text;
    }

    /**
     * Each value falls back to a sample text when the preference is missing, so the test receipt
     * can print before setup is done.
     */
    private void setDetails() {
        SharedPreferences companySettings = context.getSharedPreferences("ERE.Setting.Company", Context.MODE_PRIVATE);
        SharedPreferences eet_settings = context.getSharedPreferences("ERE.Setting.EET", Context.MODE_PRIVATE);
        NAME = companySettings.getString("company_name", "Nazev firmy");
        DIC = companySettings.getString("company_dic", "CZ12345678");
        ICO = companySettings.getString("company_ic", "12345678");
        PSC = companySettings.getString("company_psc", "PSČ");
        STREET = companySettings.getString("company_street", "Ulice");
        CITY = companySettings.getString("company_city", "Mesto");
        ID_ESTABLISHMENT = eet_settings.getString("id_establishment", "provozovna");
        ID_CASH_REGISTER = eet_settings.getString("id_cash_register", "pokladna");
    }

    /**
     * Rows for groups A–C are included when their VAT amount is positive; rows for D and E are
     * included when their price is positive. D prints a fixed "0.00" VAT, and E prints a blank VAT
     * column.
     */
    private String getVatLine(Receipt receipt) {
        String vatLine = "";

        if (receipt.getVatBase() > 0) {
            vatLine += String.format("%-" + sLengthOfColumn + "s", "A 21%") + " " + String.format("%" + sLengthOfColumn + "s", String.format(Locale.US, "%.2f", receipt.getPriceBase())) + " "
                    + String.format("%" + sLengthOfColumn + "s", String.format(Locale.US, "%.2f", receipt.getVatBase())) + "\n";
        }
        if (receipt.getVatLower() > 0) {
            vatLine += String.format("%-" + sLengthOfColumn + "s", "B 15%") + " " + String.format("%" + sLengthOfColumn + "s", String.format(Locale.US, "%.2f", receipt.getPriceLower())) + " "
                    + String.format("%" + sLengthOfColumn + "s", String.format(Locale.US, "%.2f", receipt.getVatLower())) + "\n";
        }

        if (receipt.getVatLower2() > 0) {
            vatLine += String.format("%-" + sLengthOfColumn + "s", "C 10%") + " " + String.format("%" + sLengthOfColumn + "s", String.format(Locale.US, "%.2f", receipt.getPriceLower2())) + " "
                    + String.format("%" + sLengthOfColumn + "s", String.format(Locale.US, "%.2f", receipt.getVatLower2())) + "\n";
        }

        if (receipt.getPriceZero() > 0) {
            vatLine += String.format("%-" + sLengthOfColumn + "s", "D 0%") + " " + String.format("%" + sLengthOfColumn + "s", String.format(Locale.US, "%.2f", receipt.getPriceZero())) + " "
                    + String.format("%" + sLengthOfColumn + "s", "0.00") + "\n";
        }

        if (receipt.getPriceOther() > 0) {
            vatLine += String.format("%-" + sLengthOfColumn + "s", "E Mimo DPH") + " " + String.format("%" + sLengthOfColumn + "s", String.format(Locale.US, "%.2f", receipt.getPriceOther())) + " "
                    + String.format("%" + sLengthOfColumn + "s", " ") + "\n";
        }

        return vatLine;
    }

    /**
     * Maps the rate text to the letter used in getVatLine. A null rate or any rate other than 21,
     * 15, 10 or 0 becomes "E".
     */
    private String getVatSymbol(String vatRate) {
        if (vatRate == null) {
            return "E";
        }
        switch (vatRate) {
            case "21":
                return "A";
            case "15":
                return "B";
            case "10":
                return "C";
            case "0":
                return "D";
            default:
                return "E";
        }
    }

    /**
     * The printed total comes from priceTotal as passed in, not from summing the listed receipts.
     * A simple report shows only the title, date and total.
     */
    public String createReportReceiptDay(List<Receipt> receipts, double priceTotal, boolean simpleReport) {
        StringBuilder text = new StringBuilder();
        text.append(context.getString(R.string.closing_day));
        text.append("\n");
        SimpleDateFormat df = new SimpleDateFormat("d.M.yyyy");
        text.append(df.format(Calendar.getInstance().getTime()));
        if (!simpleReport) {
            text.append("\n");
            text.append(line);
            text.append("\n");

            for (Receipt receipt : receipts) {
                // Receipts that failed to send to EET are left out of the list.
                if (receipt.isError() && receipt.isDoEET())  //účtenky s chybou při odeslání do EET se nezobrazí
                    continue;
                text.append(receipt.getNumber());
                // The amount is right-aligned in width minus 10, so the row ends at the line edge
                // when the receipt number is exactly 10 characters.
                text.append(String.format("%" + (iLengthOfLine - 10) + "s", String.format(Locale.US, "%.2f", receipt.getTotalPriceWithVat())));
                text.append("\n");
            }
        } else {
            text.append("\n");
        }

        // Rounds to two decimals by formatting and parsing back; for example, 99.999 becomes
        // "100.00" and then 100.0.
        priceTotal = Double.valueOf(String.format(Locale.US, "%.2f", priceTotal));
        text.append(line);
        text.append("\n");

        text.append(context.getString(R.string.total_with_vat));
        // No ": " follows the label here, so the amount's width is the full line minus the label
        // length.
        text.append(String.format("%" + (iLengthOfLine - context.getString(R.string.total_with_vat).length()) + "s", String.format(Locale.US, "%.2f", priceTotal)));
        text.append("\n");
        text.append("\n");

        text.append("Vystaveno v ");
        text.append(context.getString(R.string.app_name));
        text.append("\n");
        text.append("\n");
        text.append("\n");

        return text.toString();
    }

    /**
     * Each product line holds the name, cut to 15 characters plus "..." when longer, followed by
     * the favorite number right-aligned to the line end. A 20-char name becomes 18 characters,
     * leaving width minus 18 for the number.
     */
    public String createProductsReport(List<PriceItem> productList) {
        StringBuilder text = new StringBuilder();

        text.append(context.getString(R.string.report_catalog_today));
        text.append("\n");
        SimpleDateFormat df = new SimpleDateFormat("d.M.yyyy");
        text.append(df.format(Calendar.getInstance().getTime()));
        text.append("\n");
        text.append(line);
        text.append("\n");

        for (PriceItem p : productList) {
            String priceItemText = p.getName();
            if (p.getName().length() > 15) {
                priceItemText = p.getName().substring(0, 15) + "...";
            }

            text.append(priceItemText);
            text.append(String.format("%" + (iLengthOfLine - priceItemText.length()) + "s", String.valueOf(p.getFavoriteNumber())));
            text.append("\n");
        }

        text.append(line);
        text.append("\n");
        text.append("\n");
        text.append("Vystaveno v ");
        text.append(context.getString(R.string.app_name));
        text.append("\n");
        text.append("\n");
        text.append("\n");

        return text.toString();
    }

    /**
     * Lists only the quantity added since the last order: quantity minus the ordered count. Each
     * listed item's ordered count is then raised to its quantity, so an immediate second call
     * finds nothing. Returns null when no item line was added.
     */
    public String createOrder(Table t) {
        StringBuilder text = new StringBuilder();
        text.append("Objednávka\n");
        text.append(t.getName());
        text.append("\n");
        text.append(line);
        text.append("\n");
        // Length of the header alone; comparing against it after the loop tells whether any item
        // line was appended.
        int length = text.toString().length();
        for (ReceiptItem i : t.getReceiptItems()) {
            // Items already fully ordered, or with zero or negative quantity, are skipped and keep
            // their ordered count.
            if (i.getOrdered() == i.getQuantity() || i.getQuantity() <= 0)
                continue;
            text.append(i.getName());
            // Math.max keeps the width at least 1 when the name fills or exceeds the line. A zero
            // or negative number spliced into the pattern would be read as format flags instead of
            // a width.
            text.append(String.format("%" + Math.max(1, iLengthOfLine - i.getName().length()) + "s", String.valueOf(i.getQuantity() - i.getOrdered())));
            text.append("\n");
            i.setOrdered(i.getQuantity());
        }
        if (length < text.toString().length()) { //pokud jsou v objednavce zboží k objednávce, tak se objednávka vrátí
            text.append("\n");
            text.append("\n");
            return text.toString();
        } else
            return null; //jinak se neobjednává nic
    }

    /**
     * The simple variant reuses the catalog title and sums every entity. The detailed variant sums
     * only group headers, draws dividers between groups and prints the total.
     */
    public String createCustomReport(List<CustomEntity> entities, boolean simpleReport) {
        StringBuilder text = new StringBuilder();
        if (simpleReport) {
            text.append(context.getString(R.string.report_catalog_today));
            text.append("\n");
        } else {
            text.append(context.getString(R.string.closing_day));
            text.append("\n");
        }

        SimpleDateFormat df = new SimpleDateFormat("d.M.yyyy");
        text.append(df.format(Calendar.getInstance().getTime()));
        text.append("\n");

        text.append(line2);
        text.append("\n");

        double priceTotal = 0.0;
        boolean firstRecord = true;
        for (CustomEntity c : entities) {
            // A divider comes before every header except the first, separating groups without a
            // divider directly under the top line.
            if (!firstRecord && c.isHeader()) {
                text.append(line);
                text.append("\n");
            }
            text.append(c.getTitle());
            // Row values are formatted with the device locale, which may give a comma separator,
            // while the total below uses a dot.
            text.append(String.format("%" + Math.max(1, iLengthOfLine - c.getTitle().length()) + "s", String.format(Locale.getDefault(), "%.2f", c.getNumber())));
            text.append("\n");
            //u jednoduchého reportu se sčítá vše, jinak jen záznamy záhlaví skupin
            if (simpleReport) priceTotal += c.getNumber();
            else if (c.isHeader()) priceTotal += c.getNumber();

            // Cleared after the first entity whatever its kind, so only the first record can skip
            // the divider.
            firstRecord = false;
        }
        text.append(line2);
        text.append("\n");

        // Same two-decimal rounding by format and parse as in the day report.
        priceTotal = Double.valueOf(String.format(Locale.US, "%.2f", priceTotal));

        //celkovou cenu vypisuju jen u podrobného reportu
        if (!simpleReport) {
            text.append(context.getString(R.string.total_with_vat));
            text.append(String.format("%" + (iLengthOfLine - context.getString(R.string.total_with_vat).length()) + "s", String.format(Locale.US, "%.2f", priceTotal)));
            text.append("\n");
        }
        text.append("\n");
        text.append("Vystaveno v ");
        text.append(context.getString(R.string.app_name));
        text.append("\n");
        text.append("\n");
        text.append("\n");

        return text.toString();
    }

    /**
     * Cuts text into chunks one line wide, joined by newlines, with no trailing newline. With
     * width 32, a 70-char code becomes lines of 32, 32 and 6. Text that fits is returned
     * unchanged.
     */
    private String fitTextToLineLength(String text) {
        String partText = "";
        if (text.length() > iLengthOfLine) {
            for (int i = 0; i < text.length(); i += iLengthOfLine) {
                if (i + iLengthOfLine < text.length())
                    partText += text.substring(i, i + iLengthOfLine) + "\n";
                else
                    partText += text.substring(i);
            }
        } else
            return text;

        return partText;
    }

    /**
     * Returns the name padded to the available width, or wrapped at spaces into several rows. With
     * a code column the width is line minus column minus 1, so 32 - 10 - 1 = 21. Without codes it
     * is the full line.
     */
    private String getProductName(String name, boolean existCode) {

        // A name that fits in one row is padded and returned at once; only longer names reach the
        // wrapping below.
        if ((!existCode && name.length() <= iLengthOfLine) ||
                (existCode && (name.length() <= iLengthOfLine - Integer.parseInt(sLengthOfColumn) - 1)))  //název kratší než řádek
            if (!existCode)
                return String.format("%-" + sLengthOfLine + "s", name);
            else
                return String.format("%-" + (iLengthOfLine - Integer.parseInt(sLengthOfColumn) - 1) + "s", name);

        String productName = "";
        String[] wordList = name.split(" ");
        String rowText = "";
        boolean firstRow = true;

        // dlouhý název se zalamuje po slovech do více řádků
        if (existCode) {
            for (String indexName : wordList) {
                // The length check always counts one separating space, even for the first word of
                // a row, so a row holds at most the width minus 1 before a new row starts.
                if ((indexName + " " + rowText).length() <= iLengthOfLine - Integer.parseInt(sLengthOfColumn) - 1) {
                    rowText += rowText.length() == 0 ? indexName : " " + indexName;
                } else {
                    // The first finished row follows the code on the same printed line. Later rows
                    // start on a new line, indented by a blank code column and a space so they
                    // stay under the name.
                    if (firstRow)
                        productName = String.format("%-" + (iLengthOfLine - Integer.parseInt(sLengthOfColumn) - 1) + "s", rowText);
                    else
                        productName += "\n" + String.format("%-" + sLengthOfColumn + "s", " ") + " " + String.format("%-" + (iLengthOfLine - Integer.parseInt(sLengthOfColumn) - 1) + "s", rowText);
                    firstRow = false;
                    // The word that did not fit begins the next row. A single word longer than the
                    // row is kept whole and overflows.
                    rowText = indexName;
                }
            }
            // The last collected row is always appended after the loop on a new indented line, so
            // a wrapped name has at least two rows.
            productName += "\n" + String.format("%-" + sLengthOfColumn + "s", " ") + " " + String.format("%-" + String.valueOf(iLengthOfLine - Integer.parseInt(sLengthOfColumn) - 1) + "s", rowText);
        } else {
            for (String indexName : wordList) {
                if ((indexName + " " + rowText).length() <= iLengthOfLine) {
                    rowText += rowText.length() == 0 ? indexName : " " + indexName;
                } else {
                    // Finished rows collect in productName joined by newlines. In this branch only
                    // the last row is padded; earlier rows keep their natural length.
                    if (!firstRow)
                        rowText = productName + "\n" + rowText;
                    firstRow = false;
                    productName = rowText;
                    rowText = indexName;
                }
            }
            productName += "\n" + String.format("%-" + iLengthOfLine + "s", rowText);
        }
        return productName;
    }

    /**
     * Plain sum of unit price times quantity with no rounding or discount. createReceipt uses it
     * only when the receipt total is zero.
     */
    private double calculatePriceItemsPrice(List<ReceiptItem> items) {
        double priceTotal = 0.0;
        for (ReceiptItem ri : items) {
            priceTotal += ri.getPrice() * ri.getQuantity();
        }
        return priceTotal;
    }
}
