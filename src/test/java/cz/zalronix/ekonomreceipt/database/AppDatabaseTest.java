/*
 * Exercises the app's Room database under Robolectric by building an older schema on disk and
 * checking that stored rows survive reopening. The first migration test writes a raw version-4
 * file with plain SQLite. The second strips a current database back and stamps it version 17. Two
 * more tests round-trip receipts and tables with their embedded item lists. Every test reaches the
 * database through open(), which discards the cached instance, so any test that writes raw SQL
 * must close its handle before calling open() again.
 */
package cz.zalronix.ekonomreceipt.database;

import static org.junit.Assert.assertEquals;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cz.zalronix.ekonomreceipt.database.dao.ReceiptDao;
import cz.zalronix.ekonomreceipt.database.dao.TablesDao;
import cz.zalronix.ekonomreceipt.database.entities.PriceItem;
import cz.zalronix.ekonomreceipt.database.entities.Receipt;
import cz.zalronix.ekonomreceipt.database.entities.ReceiptItem;
import cz.zalronix.ekonomreceipt.database.entities.Table;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    /**
     * The Robolectric application, used both for the raw SQLite file and for getAppDatabase, so
     * both reach the same database directory.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    // getAppDatabase keeps one instance per process; each test needs its own file.
    private AppDatabase open() throws Exception {
        // The field is looked up by name at run time, so renaming INSTANCE in AppDatabase makes
        // every test here fail with NoSuchFieldException.
        Field instance = AppDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        // The field is static, so the target is null; clearing it makes getAppDatabase build a new
        // instance that reads whatever is now on disk, including a stamped old version.
        instance.set(null, null);
        return AppDatabase.getAppDatabase(context);
    }

    private static Date date(String text) throws Exception {
        // Parses in the default time zone, so the expected Date and the one the DAO returns are
        // compared as the same instant.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
    }

    /**
     * Only name and quantity are set, which is all the tests read back from a receipt's or table's
     * item list.
     */
    private static ReceiptItem item(String name, double quantity) {
        ReceiptItem item = new ReceiptItem();
        item.setName(name);
        item.setQuantity(quantity);
        return item;
    }

    @Test
    public void version4StepsUpTo19AndKeepsRows() throws Exception {
        // Mode 0 is MODE_PRIVATE; the name matches the file getAppDatabase opens later, so these
        // hand-made tables are what the migration sees.
        SQLiteDatabase old = context.openOrCreateDatabase("app-database", 0, null);
        old.execSQL("CREATE TABLE eet (id TEXT NOT NULL PRIMARY KEY, state TEXT, sales TEXT, result TEXT, sales_id TEXT, sales_date TEXT, send_date TEXT, bkp TEXT, pkp TEXT, fik TEXT, document TEXT, sum TEXT, register TEXT, establishment TEXT)");
        old.execSQL("CREATE TABLE number_line (id TEXT NOT NULL PRIMARY KEY, guid TEXT, title TEXT, line TEXT, number TEXT, fakvyst INTEGER NOT NULL, fakprij INTEGER NOT NULL, objprij INTEGER NOT NULL, objvyst INTEGER NOT NULL, banka INTEGER NOT NULL, interni INTEGER NOT NULL, pokladpri INTEGER NOT NULL, pokladvyd INTEGER NOT NULL)");
        old.execSQL("CREATE TABLE category (id TEXT NOT NULL PRIMARY KEY, name TEXT)");
        old.execSQL("CREATE TABLE price_group (id TEXT NOT NULL PRIMARY KEY, name TEXT)");
        old.execSQL("CREATE TABLE price_category (id TEXT NOT NULL PRIMARY KEY, value REAL NOT NULL, product_id TEXT, price_group_id TEXT)");
        old.execSQL("CREATE TABLE register (id TEXT NOT NULL PRIMARY KEY, number TEXT, note TEXT, initial_state TEXT, currency TEXT)");
        old.execSQL("CREATE TABLE price_items (id TEXT NOT NULL PRIMARY KEY, key TEXT, code TEXT, name TEXT, kind TEXT, vat_rate_value TEXT, unit TEXT, price REAL NOT NULL, category_id TEXT, note TEXT)");
        // Columns that older receipts kept as numbers, each given a zero default.
        String numbers = "price_coefficient,total_price_with_vat,price_other,price_zero,price_base,price_lower,price_lower2,vat_base,vat_lower,vat_lower2,exported,discount,do_eet,offline,registered,error";
        // replace turns "a,b" into "a DEFAULT 0, b" and the appended " DEFAULT 0" covers the last
        // name, giving "price_coefficient DEFAULT 0, …, error DEFAULT 0"; the columns before them
        // are left untyped.
        old.execSQL("CREATE TABLE receipts (id TEXT NOT NULL PRIMARY KEY, number, expose_date, subscriber_ico, subscriber_dic, subscriber_name, subscriber_street, subscriber_zip_code, subscriber_town, subscriber_country, items, company_name, company_dic, company_ic, company_psc, company_street, company_city, id_establishment, bkp, fik, pkp, result, warnings, error_text, error_code, eet_guid, eet_date, "
                + numbers.replace(",", " DEFAULT 0, ") + " DEFAULT 0)");
        old.execSQL("INSERT INTO category (id, name) VALUES ('c1', 'Nápoje')");
        old.execSQL("INSERT INTO price_items (id, key, name, price, category_id) VALUES ('p1', '7', 'Pivo', 45, 'c1')");
        // Items are stored as JSON text and the date is day-first; the assertions below require
        // both to come back as a parsed list and as the instant 2018-12-31 23:59:59.
        old.execSQL("INSERT INTO receipts (id, number, expose_date, items, total_price_with_vat) VALUES ('r1', 'P0001', '31.12.2018 23:59:59', '[{\"name\":\"Pivo\",\"quantity\":2.0}]', 90)");
        // setVersion writes SQLite's user_version, which Room compares with its own version to
        // pick migrations; closing releases the file before Room opens it.
        old.setVersion(4);
        old.close();

        // Opening here runs every migration from version 4 onward on the file just written.
        AppDatabase db = open();
        Receipt receipt = db.receiptDao().getByNumber("P0001");
        assertEquals(date("2018-12-31 23:59:59"), receipt.getExposeDate());
        assertEquals(90, receipt.getTotalPriceWithVat(), 0);
        assertEquals("Pivo", receipt.getItems().get(0).getName());
        PriceItem priceItem = db.priceItemDao().getById("p1");
        assertEquals("7", priceItem.getKey());
        assertEquals(45, priceItem.getPrice(), 0);
        // The price item's category_id still leads to the category row 'c1', so the link between
        // the two tables survives the migration.
        assertEquals("Nápoje", db.categoryDao().getById(priceItem.getCategoryId()).getName());
    }

    @Test
    public void version17JumpsTo19AndKeepsRows() throws Exception {
        AppDatabase db = open();
        Receipt receipt = new Receipt();
        receipt.setNumber("P0002");
        db.receiptDao().insert(receipt);
        PriceItem priceItem = new PriceItem();
        priceItem.setName("Rum");
        priceItem.setFavoriteNumber(3);
        db.priceItemDao().insert(priceItem);
        // Back to the version-17 shape: no search_name, description or cancellation, day-first dates.
        SupportSQLiteDatabase raw = db.getOpenHelper().getWritableDatabase();
        // Dropping columns needs an SQLite build that supports ALTER TABLE DROP COLUMN.
        raw.execSQL("ALTER TABLE price_items DROP COLUMN search_name");
        raw.execSQL("ALTER TABLE receipts DROP COLUMN description");
        raw.execSQL("ALTER TABLE receipts DROP COLUMN cancellation");
        raw.execSQL("UPDATE receipts SET expose_date = '02.01.2019 03:04:05'");
        // The stamp makes the next open treat the file as version 17; closing the database is
        // required so the reopen runs the migration.
        raw.setVersion(17);
        db.close();

        db = open();
        // The day-first text "02.01.2019 03:04:05" must come back as 2 January 2019, 03:04:05.
        assertEquals(date("2019-01-02 03:04:05"), db.receiptDao().getByNumber("P0002").getExposeDate());
        // A value set before the rollback that is untouched by it must survive the migration
        // unchanged.
        assertEquals(3, db.priceItemDao().getById(priceItem.getId()).getFavoriteNumber(), 0);
    }

    @Test
    public void receiptWithItemsIsFoundByDate() throws Exception {
        ReceiptDao dao = open().receiptDao();
        // One receipt at noon on 1 May and one exactly at midnight on 2 May; the date text doubles
        // as a unique receipt number.
        for (String day : new String[]{"2019-05-01 12:00:00", "2019-05-02 00:00:00"}) {
            Receipt receipt = new Receipt();
            receipt.setNumber(day);
            receipt.setRegisterId("reg");
            receipt.setExposeDate(date(day));
            receipt.getItems().add(item("Pivo", 2));
            dao.insert(receipt);
        }

        // Bounds are passed as text in the same pattern date() parses, with register "reg" and the
        // last three arguments null. Only the noon receipt is expected, so the one stamped exactly
        // at the upper bound falls outside the range.
        List<Receipt> found = dao.getByDate("2019-05-01 00:00:00", "2019-05-02 00:00:00", "reg", null, null, null);
        assertEquals(1, found.size());
        assertEquals(date("2019-05-01 12:00:00"), found.get(0).getExposeDate());
        // The item list must come back with the receipt from the date query, not only from a
        // lookup by number.
        assertEquals("Pivo", found.get(0).getItems().get(0).getName());
        assertEquals(2, found.get(0).getItems().get(0).getQuantity(), 0);
    }

    @Test
    public void tableKeepsItsReceiptItems() throws Exception {
        TablesDao dao = open().tablesDao();
        // The agenda given here is the one getAll filters on below.
        Table table = new Table("Stůl 1", "agenda");
        dao.insert(table);
        // Items are added after the insert, so only update can have stored them; the read-back
        // proves update writes the list.
        table.getReceiptItems().add(item("Rum", 1));
        dao.update(table);

        Table stored = dao.getAll("agenda").get(0);
        assertEquals("Stůl 1", stored.getName());
        assertEquals("Rum", stored.getReceiptItems().get(0).getName());
    }
}
