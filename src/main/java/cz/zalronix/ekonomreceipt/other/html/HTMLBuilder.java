/*
 * Renders one Receipt as a complete HTML page in a single string, with an embedded stylesheet and
 * nested tables. Receipt appends, in order, the seller block, an optional buyer block, dates and
 * number, the item list, a VAT table per rate, discount and totals, EET codes, and a footer.
 * Labels come from string resources of the stored context. Free-text receipt fields go through
 * escape, and money values are printed with two decimals in the device locale.
 */
package cz.zalronix.ekonomreceipt.other.html;

import android.content.Context;
import android.text.TextUtils;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.entities.Receipt;
import cz.zalronix.ekonomreceipt.database.entities.ReceiptItem;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class HTMLBuilder {
    /**
     * Set to the receipt's items on each Receipt call and then iterated, so it holds the list from
     * the most recent render.
     */
    List<ReceiptItem> receiptItemList;
    public Context context;

    /**
     * The context is used only to read string resources for labels.
     */
    public HTMLBuilder(Context context) {
        this.context = context;
    }

    /**
     * String.valueOf runs before encoding, so a null field is printed as the text "null" rather
     * than raising an error.
     */
    private static String escape(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Builds the page by plain string concatenation in document order, so the order of the appends
     * below is the order of the output. getCompanyDic must be non-null because its length is read
     * directly. getExposeDate and getItems must also be non-null.
     */
    public String Receipt(Receipt receipt) {
        String html = "<!DOCTYPE html>\n" +
                "<html>" +
                "<head>" +
                "<style>\n" +
                ".invoice-box {\n" +
                "    max-width: 600px;\n" +
                "    margin: auto;\n" +
                "    padding: 30px;\n" +
                "    border: 1px solid #eee;\n" +
                "    box-shadow: 0 0 10px rgba(0, 0, 0, .15);\n" +
                "    font-size: 16px;\n" +
                "    line-height: 24px;\n" +
                "    font-family: 'Helvetica Neue', 'Helvetica', Helvetica, Arial, sans-serif;\n" +
                "    color: #555;\n" +
                "}\n" +
                ".invoice-box table {\n" +
                "    width: 100%;\n" +
                "    line-height: inherit;\n" +
                "    text-align: left;\n" +
                "}\n" +
                ".invoice-box table td {\n" +
                "    padding: 5px;\n" +
                "    vertical-align: top;\n" +
                "}\n" +
                ".invoice-box table tr td:nth-child(2) {\n" +
                "    text-align: right;\n" +
                "}\n" +
                ".invoice-box table tr.top table td {\n" +
                "    padding-bottom: 20px;\n" +
                "}\n" +
                ".invoice-box table tr.information table td {\n" +
                "    padding-bottom: 40px;\n" +
                "}\n" +
                ".invoice-box table tr.heading_items td {\n" +
                "    background: #eee;\n" +
                "    width:150px;\n" +
                "    text-align:left;\n" +
                "    font-weight: bold;\n" +
                "}\n" +
                ".invoice-box table tr.heading_items td:nth-child(3) {\n" +
                "    background: #eee;\n" +
                "    width:150px;\n" +
                "    text-align:right;\n" +
                "    font-weight: bold;\n" +
                "}\n" +
                ".invoice-box table tr.details td {\n" +
                "    padding-bottom: 20px;\n" +
                "}\n" +
                ".invoice-box table tr.item td table tr td{\n" +
                "    border-bottom: 1px solid #eee;\n" +
                "    text-align:left;\n" +
                "    width:150px;\n" +
                "}\n" +
                ".invoice-box table tr.item td table tr td:nth-child(3) {\n" +
                "    text-align:right;\n" +
                "}\n" +
                ".invoice-box table tr.item_prices td {\n" +
                "\ttext-align:left;\n" +
                "    width:150px;\n" +
                "}\n" +
                ".invoice-box table tr.item_prices td:nth-child(3) {\n" +
                "\ttext-align:right;\n" +
                "}\n" +
                ".invoice-box table tr.line td{\n" +
                "\tborder-bottom:1px solid #ddd\n" +
                "}\n" +
                ".invoice-box table tr.line2 td{\n" +
                "\tborder-bottom:2px solid #ddd\n" +
                "}\n" +
                ".invoice-box table tr.total td {\n" +
                "    border-top: 2px solid #eee;\n" +
                "    font-weight: bold;\n" +
                "}\n" +
                ".invoice-box table tr.app_section td {\n" +
                "    padding-top: 40px;\n" +
                "}\n" +
                "</style>" +
                "</head>" +
                "<body>" +
                "<div class=\"invoice-box\">" +
                "<table cellpadding=\"0\" cellspacing=\"0\">" +
                "<h2 style=\"border-bottom:2px solid #ddd\">" + context.getString(R.string.receipt_document) + "</h2>" +
                "<tr class=\"top\">" +
                "<td colspan=\"2\">"+
                "<table>"+
                "<tr>" +
                "<td>" + context.getString(R.string.ico) + ": " + escape(receipt.getCompanyIc()) + "</td>";
        // An empty DIC still produces an empty cell, which keeps two cells in the row.
        if (receipt.getCompanyDic().length()>0) {
            html += "<td>" + context.getString(R.string.dic) + ": " + escape(receipt.getCompanyDic()) + "</td>";
        } else {
            html += "<td></td>";
        }
        html += "</tr>" +
                "</table>" +
                "</td>" +
                "</tr>" +
                "<tr><td colspan=\"2 \"><table><tr>" +
                "<td>";
        // Seller name, street and city/PSC are separate lines. The country line is fixed text.
        html += escape(receipt.getCompanyName()) + "<br>";
        html += escape(receipt.getCompanyStreet()) + "<br>";
        html += escape(receipt.getCompanyCity()) + " " + escape(receipt.getCompanyPsc()) + "<br>";
        html += "Česká republika<br>";
        html += "Provozovna:<br>";
        html += "Pokladna:";
        html += "</td>";
        // Four breaks push the establishment and register IDs down so they line up with the
        // "Provozovna" and "Pokladna" labels in the left cell.
        html += "<td><br><br><br><br>";
        html += escape(receipt.getIdEstablishment()) + "<br>";
        html += escape(receipt.getRegisterId());
        html += "</td>";
        html += "</tr></table></td></tr>";

//       odběratel
        if (receipt.getSubscriberName()!=null) {
            // The buyer block is output only when a buyer name exists. Inside it, the IC and DIC
            // lines each appear only when that value is non-null.
            html+="<tr><td colspan=\"2\"><table><tr>" +
                    "<td>";
            html+=context.getString(R.string.subscriber)+"<br>";
            if (receipt.getSubscriberIco()!=null) {
                html += context.getString(R.string.ico) + ": " + escape(receipt.getSubscriberIco()) + "<br>";
            }
            if (receipt.getSubscriberDic()!=null) {
                html += context.getString(R.string.dic) + ": " + escape(receipt.getSubscriberDic()) + "<br>";
            }
            html+=escape(receipt.getSubscriberName())+"<br>";
            html+=escape(receipt.getSubscriberStreet()) + "<br>";
            html+=escape(receipt.getSubscriberTown()) + " " + escape(receipt.getSubscriberZipCode()) + "<br>";
            html+=escape(receipt.getSubscriberCountry())+"<br>";
            html+="</td>";
            html+="</tr></table></td></tr>";
        }

        html+="<tr class=\"line\"><td/><td/></tr>";
        html+="<tr class=\"information\"><td colspan=\"2\"><table><tr>" +
                "<td>";
        // eet stays at the current time when there is no EET date, but it is read only under the
        // same null check.
        Calendar calendar = Calendar.getInstance();
        Calendar eet = Calendar.getInstance();
        calendar.setTime(receipt.getExposeDate());
        if (receipt.getEetDate()!=null) {
            eet.setTime(receipt.getEetDate());
        }
        html+=context.getString(R.string.issue_date) +": <br>";
        html+=context.getString(R.string.issue_time) +": <br>";
        if (receipt.getEetDate()!=null) {
            html+="Datum tržby: <br>";
            html+="Čas tržby: <br>";
        }
        html+= context.getString(R.string.number) + ": ";
        html+="</td>";
        html+="<td>";
        // Calendar months start at 0, hence the +1. Day and month are not zero-padded.
        html+=calendar.get(Calendar.DAY_OF_MONTH) +"." + (1+calendar.get(Calendar.MONTH)) + "."
                + calendar.get(Calendar.YEAR) +"<br>";
        // Minutes are padded by formatting to width 2 and then turning spaces into zeros: 7
        // becomes " 7" and then "07", giving for example 9:07. Hours are not padded.
        html+=receipt.getExposeDate().getHours()+ ":"
                + String.format("%2s",receipt.getExposeDate().getMinutes()).replace(' ','0')+"<br>";
        if (receipt.getEetDate()!=null) {
            html+=eet.get(Calendar.DAY_OF_MONTH) +"." + (1+eet.get(Calendar.MONTH)) + "."
                    + eet.get(Calendar.YEAR) +"<br>";
            html+=receipt.getEetDate().getHours()+ ":"
                    + String.format("%2s",receipt.getEetDate().getMinutes()).replace(' ','0')+"<br>";
        }
        html+=escape(receipt.getNumber());
        html+="</td></tr></table></td></tr>";

//        seznam položek
        html+="<tr class=\"heading_items\"><td colspan = \"3\"><table><tr>"+
                "<td>";
        html+=context.getString(R.string.code)+"<br>";
        html+=context.getString(R.string.quantity);
        html+="</td><td>";
        html+=context.getString(R.string.name)+"<br>";
        html+=context.getString(R.string.price_quantity);
        html+="</td><td><br>";
        html+=context.getString(R.string.total).substring(0,context.getString(R.string.total).length()-1);
        html+= "</td></tr></table></td></tr>";

        receiptItemList = receipt.getItems();

        // With no items, the item table is left out, and the header row is followed directly by
        // the separator.
        if (receiptItemList.size()>0)
        {
            html += "<tr class=\"item\"><td colspan = \"3\"><table>";
            for (ReceiptItem receiptItem : receiptItemList) {
                html+="<tr><td>";
                html += escape(receiptItem.getCode())+"<br>";
                // Quantity and unit are joined with no space between them, so 2 and "ks" give
                // "2ks".
                html += escape(receiptItem.getQuantity())+ escape(receiptItem.getUnit())+"<br>";
                html+="</td><td>";
                html += escape(receiptItem.getName())+"<br>";
                // Unit price and line total use %.2f in the default locale, so a Czech device
                // prints 12,50 rather than 12.50.
                html += String.format(Locale.getDefault(),"%.2f",receiptItem.getPrice());
                html+="</td><td><br>";
                html += String.format(Locale.getDefault(),"%.2f",receiptItem.getTotalPriceWithVat());
                html+= "</td></tr>";
            }
            html += "</table></td></tr>";
        }

        html+="<tr class=\"line2\"><td/><td/></tr>";
        html+="<tr class=\"item_prices\"><td colspan=\"3\"><table>"+
                "<tr><td>"+ context.getString(R.string.rate)+"</td><td>"+context.getString(R.string.base)+
                "</td><td>"+context.getString(R.string.vat)+"</td></tr>";
        // A rate row appears only when its VAT amount is positive. The rate labels are fixed at
        // 21, 15 and 10 percent.
        if (receipt.getVatBase()>0) {
            html+="<tr><td>21%</td><td>"
                    +String.format(Locale.getDefault(),"%.2f",receipt.getPriceBase())
                    +"</td><td>"
                    +String.format(Locale.getDefault(),"%.2f",receipt.getVatBase())
                    +"</td></tr>";
        }
        if (receipt.getVatLower()>0) {
            html+="<tr><td>15%</td><td>"
                    +String.format(Locale.getDefault(),"%.2f",receipt.getPriceLower())
                    +"</td><td>"
                    +String.format(Locale.getDefault(),"%.2f",receipt.getVatLower())
                    +"</td></tr>";
        }
        if (receipt.getVatLower2()>0) {
            html+="<tr><td>10%</td><td>"
                    +String.format(Locale.getDefault(),"%.2f",receipt.getPriceLower2())
                    +"</td><td>"
                    +String.format(Locale.getDefault(),"%.2f",receipt.getVatLower2())
                    +"</td></tr>";
        }
        // The zero-rate row is keyed on its base price, because its VAT is always printed as 0.00.
        if (receipt.getPriceZero()>0) {
            html+="<tr><td>0%</td><td>"
                    +String.format(Locale.getDefault(),"%.2f",receipt.getPriceZero())
                    +"</td><td>"
                    +String.format(Locale.getDefault(),"%.2f",0.d)
                    +"</td></tr>";
        }
        // Amounts outside VAT get a row with an empty VAT cell.
        if (receipt.getPriceOther()>0) {
            html+="<tr><td>Mimo DPH</td><td>"
                    +String.format(Locale.getDefault(),"%.2f",receipt.getPriceOther())
                    +"</td><td></td></tr>";
        }
        html+="</table></td></tr>";

        html+="<tr class=\"line\"><td/><td/></tr>";
        html+="<tr class=\"item_prices\"><td colspan=\"3\"><table>";
        // Rebuilds the amount removed by the discount from the discounted total: with a total of
        // 90 and a discount of 0.1, 90/0.9 − 90 = 10. The value is computed every time but printed
        // only when the discount is positive.
        double discountValue = receipt.getTotalPriceWithVat()/(1-receipt.getDiscount())-receipt.getTotalPriceWithVat();
        if (receipt.getDiscount()>.0d) {
            html+="<tr><td>";
            html+= context.getString(R.string.discount2) +": ";
            html += "</td><td>";
            // The fraction is shown as a percent with at most one decimal: 0.1 gives "10%" and
            // 0.125 gives "12.5%".
            html += new DecimalFormat("0.#").format(receipt.getDiscount() * 100) + "%";
            html+="</td><td>";
            html+=String.format(Locale.getDefault(),"%.2f",discountValue);
            html+="</td></tr>";
        }
        html+="<tr><td>";
        html+=context.getString(R.string.total);
        html+="</td><td>";
        // The totals row sums all five price bases and the three VAT amounts. For example, bases
        // 100 and 50 with VAT 21 and 7.5 print 150.00 and 28.50.
        html+=String.format(Locale.getDefault(),"%.2f",
                (receipt.getPriceBase() + receipt.getPriceLower() + receipt.getPriceLower2() + receipt.getPriceOther() + receipt.getPriceZero()));
        html+="</td><td>";
        html+=String.format(Locale.getDefault(),"%.2f",
                (receipt.getVatBase() + receipt.getVatLower() + receipt.getVatLower2()));
        html+="</td></tr></table></td></tr>";

        html+="<tr class=\"total\"><td>";
        html+=context.getString(R.string.total_with_vat)+ ": ";
        html+="</td><td>";
        html+=String.format(Locale.getDefault(),"%.2f",receipt.getTotalPriceWithVat());
        html+="</td></tr>";

        // EET codes are shown only for receipts flagged doEET, and each code only when it is
        // non-null.
        if (receipt.isDoEET()) {
            if (receipt.getBKP() != null) {
                html+="<tr><td style=\"max-width:800px\">";
                html+="BKP:<br>";
                html+=escape(receipt.getBKP());
                html+="</td></tr>";
            }
            if (receipt.getFIK()!=null) {
                html+="<tr><td style=\"max-width:800px\">";
                html+="FIK:<br>";
                html+=escape(receipt.getFIK());
                html+="</td></tr>";
            }
            // PKP is shown only when there is no FIK.
            if (receipt.getPKP() != null && receipt.getFIK() == null) {
                html+="<tr><td style=\"max-width:800px\">";
                html+="PKP:<br>";
                html+=escape(receipt.getPKP());
                html+="</td></tr>";
            }
            html+="<tr class=\"app_section\"><td>";
            html+="Vystaveno v běžném režimu EET";
            html+="</td></tr>";
        }

        // The footer naming the app is always added, whether or not the receipt is an EET receipt.
        html+="<tr class=\"app_section\"><td>";
        html+="Vystaveno v "+context.getString(R.string.app_name);
        html+="</td></tr>";

        // Closes the outer table, the box div and the document before the page string is returned.
        html+="</table></div></body></html>";
        return html;
    }
}
