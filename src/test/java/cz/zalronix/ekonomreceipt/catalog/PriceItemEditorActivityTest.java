/*
 * Tests the price item editor end to end. A category and two price groups are stored straight into
 * the database, and the sale screen is reopened. A new item is started from the empty category,
 * filled in, given a scanned EAN and a price per group, saved and then edited. Last, the company
 * is made a non-payer of VAT, and a new item is checked for the restricted VAT choice and for
 * having no group prices. spinner selects and idles, items lists a spinner's entries, and newItem
 * and save move between catalogue and editor through AppRun.follow.
 */
package cz.zalronix.ekonomreceipt.catalog;

import static cz.zalronix.ekonomreceipt.LocalShop.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.util.SparseArray;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cz.zalronix.ekonomreceipt.AppRun;
import cz.zalronix.ekonomreceipt.LocalShop;
import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Category;
import cz.zalronix.ekonomreceipt.database.entities.Company;
import cz.zalronix.ekonomreceipt.database.entities.PriceGroup;
import cz.zalronix.ekonomreceipt.database.entities.PriceItem;
import cz.zalronix.ekonomreceipt.other.Variables;
import cz.zalronix.ekonomreceipt.sale.SaleActivity;
import cz.zalronix.ekonomreceipt.sale.SaleScreen;

@RunWith(RobolectricTestRunner.class)
public class PriceItemEditorActivityTest {

    /**
     * A negative position only idles and returns the spinner, so its entries can be read
     * unchanged.
     */
    static Spinner spinner(Activity editor, int id, int position) {
        Spinner spinner = editor.findViewById(id);
        if (position >= 0) spinner.setSelection(position);
        // Idling lets posted work from the selection run before the test reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return spinner;
    }

    static String items(Spinner spinner) {
        List<Object> items = new ArrayList<>();
        // Each entry is turned into text by its toString in the returned string.
        for (int i = 0; i < spinner.getCount(); i++) items.add(spinner.getItemAtPosition(i));
        return items.toString();
    }

    /** The catalogue's FAB, "Položka". */
    static Activity newItem(Activity catalog) throws Exception {
        catalog.findViewById(R.id.fab).performClick();
        // Choice 0 in the FAB's dialog is the item, and follow then builds the editor.
        CatalogActivityTest.choose(0);
        return AppRun.follow(catalog);
    }

    /**
     * follow returns the editor itself when saving starts nothing, which is how a refused save
     * shows.
     */
    static Activity save(Activity editor) throws Exception {
        editor.findViewById(R.id.btn_save).performClick();
        return AppRun.follow(editor);
    }

    /** J23: a new item with VAT, the category it was started from, scanned EAN and a price per price group; edited; a non-payer's item without group prices. */
    @Test
    public void newAndEditedItems() throws Exception {
        Activity shop = LocalShop.setUp();
        AppDatabase db = AppDatabase.getAppDatabase(shop);
        String agenda = db.accessDao().getAccess(Variables.user.getAccessId()).getAgendaId();
        Category bakery = new Category("Pečivo");
        bakery.setAgendaID(agenda);
        db.categoryDao().insert(bakery);
        PriceGroup staff = new PriceGroup("Zaměstnanci"), vip = new PriceGroup("VIP");
        staff.setAgendaId(agenda);
        vip.setAgendaId(agenda);
        db.priceGroupDao().insert(staff);
        db.priceGroupDao().insert(vip);

        // The sale screen is reopened after the inserts so it works with the new category and
        // groups.
        SaleActivity sale = SaleScreen.reopen(shop);
        SaleScreen.click(sale, R.id.cb_catalog);
        SaleScreen.tap(sale.findViewById(R.id.list_view), "Pečivo", false);
        SaleScreen.click(sale, R.id.btn_add_price_item);                 // the empty category offers a new item in it
        Activity editor = AppRun.follow(sale);
        Spinner vat = spinner(editor, R.id.sp_vat_rate_value, -1);
        // Read with position -1, so nothing is selected before the entries are listed.
        assertEquals("[21%, 15%, 10%, 0%, Mimo DPH]", items(vat));
        assertEquals(editor, save(editor));                              // refused without name and price
        type(editor, R.id.et_name, "Chléb");
        // The price is typed with a decimal comma, and the assertion below expects it stored as
        // 41.5.
        type(editor, R.id.et_price, "41,50");
        // Position 2 of the VAT list is 10%, stored as the value 10.
        spinner(editor, R.id.sp_vat_rate_value, 2);
        // The camera permission is granted before the EAN button is pressed, since the scan uses
        // the camera.
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        editor.findViewById(R.id.btn_ean_code).performClick();
        SparseArray<Barcode> frame = new SparseArray<>();
        frame.put(0, new Barcode());
        frame.get(0).displayValue = "8594000000028";
        // The detector is handed a frame holding one barcode, and its display value is what the
        // editor should store as the EAN.
        BarcodeDetector.latest.receiveFrame(frame);                     // the camera sees the code
        type(editor, R.id.et_price_group, "39");                         // "Zaměstnanci"
        // Switching the group spinner keeps the price typed for the previous group, so each group
        // ends up with its own value, as checked below.
        spinner(editor, R.id.sp_price_groups, 1);
        type(editor, R.id.et_price_group, "35,5");                       // "VIP"
        Activity catalog = save(editor);

        PriceItem item = db.priceItemDao().getAll(agenda).get(0);
        // The first item's key is 000000001, zero-padded to nine digits, and the price typed as
        // 41,50 reads back as 41.5.
        assertEquals("000000001 Chléb 41.5 10 3 8594000000028", item.getKey() + " " + item.getName() + " " + item.getPrice()
                + " " + item.getVatRateValue() + " " + item.getKind() + " " + item.getEANCode());
        assertEquals(bakery.getId(), item.getCategoryId());
        // A delta of 0 works because both values were typed exactly.
        assertEquals(39, db.priceCategoryDao().getByProdIdAndGroupId(item.getId(), staff.getId()).getValue(), 0);
        assertEquals(35.5, db.priceCategoryDao().getByProdIdAndGroupId(item.getId(), vip.getId()).getValue(), 0);

        ((ListView) catalog.findViewById(R.id.lv_price_items)).performItemClick(null, 0, 0);
        // A click on the item row opens the editor for that item.
        editor = AppRun.follow(catalog);
        type(editor, R.id.et_name, "Chléb kmínový");
        // Position 0 of the category spinner clears the category, which is then stored as null.
        spinner(editor, R.id.sp_category, 0);                            // "Nezařazeno"
        catalog = save(editor);
        item = db.priceItemDao().getById(item.getId());
        // Editing the name keeps the item's key.
        assertEquals("000000001 Chléb kmínový", item.getKey() + " " + item.getName());
        assertNull(item.getCategoryId());

        Company company = db.companyDao().getCompany(db.accessDao().getAccess(Variables.user.getAccessId()).getCompanyId());
        company.setVatPayer(false);
        // The change goes straight to the database, so the editor opened next sees a non-payer.
        db.companyDao().update(company);
        editor = newItem(catalog);
        vat = spinner(editor, R.id.sp_vat_rate_value, -1);
        assertEquals("[Mimo DPH]", items(vat));
        // For a non-payer the VAT spinner has a single entry and cannot be changed.
        assertFalse(vat.isEnabled());
        type(editor, R.id.et_name, "Taška");
        type(editor, R.id.et_price, "3");
        save(editor);
        item = db.priceItemDao().getAll(agenda).get(1);
        // The second item gets the next key, 000000002, with kind N and no VAT value.
        assertEquals("000000002 N null", item.getKey() + " " + item.getKind() + " " + item.getVatRateValue());
        assertEquals(0, db.priceCategoryDao().getByProduct(item.getId()).size());   // no group price typed, none stored
    }
}
