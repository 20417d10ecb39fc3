/*
 * Checks the text PrintBuilder lays out for the printer. One test prints a cash receipt fitted to
 * the line width set in the printer preferences, with a VAT summary. The other prints an order for
 * a table that lists only quantities not yet ordered and then marks them as ordered. The static
 * receipt helper saves a company, a register and a receipt in the database and returns the stored
 * copy, so it can serve other tests as well.
 */
package cz.zalronix.ekonomreceipt.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Company;
import cz.zalronix.ekonomreceipt.database.entities.Receipt;
import cz.zalronix.ekonomreceipt.database.entities.ReceiptItem;
import cz.zalronix.ekonomreceipt.database.entities.Register;
import cz.zalronix.ekonomreceipt.database.entities.Table;
import cz.zalronix.ekonomreceipt.other.Variables;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrintBuilderTest {
    /**
     * The Robolectric application is the context for preferences, the database and PrintBuilder.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a line with unit ks and only its total without VAT; a null VAT rate prints in the E
     * Mimo DPH group.
     */
    static ReceiptItem item(String name, String vatRate, double quantity, double totalWithoutVat) {
        ReceiptItem item = new ReceiptItem();
        item.setName(name);
        item.setUnit("ks");
        item.setVatRateValue(vatRate);
        item.setQuantity(quantity);
        item.setTotalPriceWithoutVat(totalWithoutVat);
        return item;
    }

    /** A cash receipt filled as the sale screen fills it (company, register, VAT groups), saved and read back. */
    public static Receipt receipt(Context context) {
        AppDatabase db = AppDatabase.getAppDatabase(context);
        Company company = new Company();
        company.setName("Kavárna U Lípy");
        company.setIc("12345678");
        company.setDic("CZ12345678");
        company.setStreet("Dlouhá 1");
        company.setCity("Brno");
        company.setZipCode("60200");
        db.companyDao().insert(company);
        Register register = new Register();
        register.setNumber("1");
        db.registerDao().insert(register);
        // Reads the company back so the receipt copies the stored values.
        Company c = db.companyDao().getCompany(company.getId());
        Receipt receipt = new Receipt();
        receipt.setCompanyName(c.getName());
        receipt.setCompanyDic(c.getDic());
        receipt.setCompanyIc(c.getIc());
        receipt.setCompanyZipCode(c.getZipCode());
        receipt.setCompanyStreet(c.getStreet());
        receipt.setCompanyCity(c.getCity());
        receipt.setDescription("Stůl 1");
        receipt.setExposeDate(new Date());
        receipt.setPaymentType("Hotovost");
        receipt.setNumber("P000000001");
        receipt.setRegisterId(register.getId());
        receipt.setItems(Arrays.asList(item("Káva", "21", 2, 100), item("Koláč", "15", 1, 100), item("Voda", null, 1, 10)));
        // VAT groups: A at 21 % has base 100 and VAT 21, B at 15 % has base 100 and VAT 15, and 10
        // is outside VAT. The total of 246 is 210 in bases plus 36 in VAT.
        receipt.setPriceBase(100);
        receipt.setVatBase(21);
        receipt.setPriceLower(100);
        receipt.setVatLower(15);
        receipt.setPriceOther(10);
        receipt.setTotalPriceWithVat(246);
        db.receiptDao().insert(receipt);
        // Returns the row read back by id, so the printed text comes from stored data.
        return db.receiptDao().get(receipt.getId());
    }

    @Test
    public void receiptFollowsLineWidthAndListsVatGroups() {
        // commit writes synchronously, so the width of 42 is in place before PrintBuilder reads
        // it.
        context.getSharedPreferences("ERE.Setting.Printer", Context.MODE_PRIVATE).edit().putInt(Variables.QUANTITY_OF_CHARS, 42).commit();
        String text = new PrintBuilder(context).createReceipt(receipt(context));
        // 42 characters: dashed rules of 42, three columns of 13
        assertTrue(text.contains("\n" + new String(new char[42]).replace('\0', '-') + "\n"));
        // The label "Stůl: " takes 6 characters, and the value is right-aligned in the remaining
        // 36 to fill 42.
        assertTrue(text.contains(String.format("Stůl: %36s\n", "Stůl 1")));
        // Three columns of 13 with two single spaces take 41 characters; the VAT cell of the
        // outside-VAT group is a blank padded to 13.
        assertTrue(text.contains(String.format("%-13s %13s %13s\n", "A 21%", "100.00", "21.00")
                + String.format("%-13s %13s %13s\n", "B 15%", "100.00", "15.00")
                + String.format("%-13s %13s %13s\n", "E Mimo DPH", "10.00", " ")));
        // Totals: 100 + 100 + 10 gives 210 in bases, and 21 + 15 gives 36 in VAT.
        assertTrue(text.contains(String.format("%-13s %13s %13s\n", "Celkem:", "210.00", "36.00")));
    }

    @Test
    public void orderPrintsWhatIsNotYetOrderedAndMarksIt() {
        AppDatabase db = AppDatabase.getAppDatabase(context);
        // ordered counts how much of the quantity was already ordered. Coffee at 1 of 3 leaves 2.0
        // to print, water at 2 of 2 is left out, and lemonade at 0 of 1 prints 1.0.
        ReceiptItem coffee = item("Káva", "21", 3, 0);
        coffee.setOrdered(1);
        ReceiptItem water = item("Voda", null, 2, 0);
        water.setOrdered(2);
        ReceiptItem lemonade = item("Domácí bezinková limonáda, 0,5 l", "15", 1, 0);   // a name as long as the line
        Table table = new Table("Stůl 1", "a");
        table.setReceiptItems(Arrays.asList(coffee, water, lemonade));
        db.tablesDao().insert(table);

        String order = new PrintBuilder(context).createOrder(table);
        // createOrder marks the items in memory; update saves the table so the stored coffee line
        // shows it as fully ordered.
        db.tablesDao().update(table);
        // Here the line is 32 characters: after Káva the quantity is right-aligned in the
        // remaining 28. The 32-character name leaves no room, so its quantity follows directly.
        // The order ends with three line breaks.
        assertEquals("Objednávka\nStůl 1\n" + new String(new char[32]).replace('\0', '-') + "\n"
                + String.format("Káva%28s\n", "2.0") + "Domácí bezinková limonáda, 0,5 l1.0\n\n\n", order);
        Table stored = db.tablesDao().getById(table.getId()).get(0);
        // After printing, coffee's ordered count equals its quantity of 3.
        assertEquals(3, stored.getReceiptItems().get(0).getOrdered(), 0);
        // With nothing left to order, createOrder returns null instead of text.
        assertNull(new PrintBuilder(context).createOrder(stored));
    }
}
