/*
 * Declares the app's Room database: twenty entity tables, the DAO accessors used to query them,
 * one shared instance, and hand-written SQL steps that bring an older on-device file up to schema
 * version 19. Callers go through getAppDatabase, which builds the instance on first use with every
 * migration registered and returns that same object afterwards. When the file is first accessed,
 * Room reads its stored version, runs a chain of these steps up to 19, and checks the resulting
 * tables against the entity classes. Several steps cover overlapping ranges with repeated SQL, so
 * an old file can reach 19 in fewer, longer jumps.
 */
package cz.zalronix.ekonomreceipt.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;
import android.support.annotation.NonNull;

import cz.zalronix.ekonomreceipt.database.dao.AccessDao;
import cz.zalronix.ekonomreceipt.database.dao.AgendaDao;
import cz.zalronix.ekonomreceipt.database.dao.BusinessActionDao;
import cz.zalronix.ekonomreceipt.database.dao.CategoryDao;
import cz.zalronix.ekonomreceipt.database.dao.CertificateDao;
import cz.zalronix.ekonomreceipt.database.dao.CompanyDao;
import cz.zalronix.ekonomreceipt.database.dao.ContractDao;
import cz.zalronix.ekonomreceipt.database.dao.DepartmentDao;
import cz.zalronix.ekonomreceipt.database.dao.EETDao;
import cz.zalronix.ekonomreceipt.database.dao.NumberLineDao;
import cz.zalronix.ekonomreceipt.database.dao.PriceCategoryDao;
import cz.zalronix.ekonomreceipt.database.dao.PriceGroupDao;
import cz.zalronix.ekonomreceipt.database.dao.PriceItemDao;
import cz.zalronix.ekonomreceipt.database.dao.ReceiptDao;
import cz.zalronix.ekonomreceipt.database.dao.RegisterAccessDao;
import cz.zalronix.ekonomreceipt.database.dao.RegisterDao;
import cz.zalronix.ekonomreceipt.database.dao.TablesDao;
import cz.zalronix.ekonomreceipt.database.dao.TaxableFulfillmentDao;
import cz.zalronix.ekonomreceipt.database.dao.UserDao;
import cz.zalronix.ekonomreceipt.database.entities.Access;
import cz.zalronix.ekonomreceipt.database.entities.Agenda;
import cz.zalronix.ekonomreceipt.database.entities.BusinessAction;
import cz.zalronix.ekonomreceipt.database.entities.Category;
import cz.zalronix.ekonomreceipt.database.entities.Certificate;
import cz.zalronix.ekonomreceipt.database.entities.Company;
import cz.zalronix.ekonomreceipt.database.entities.Contract;
import cz.zalronix.ekonomreceipt.database.entities.Department;
import cz.zalronix.ekonomreceipt.database.entities.EET;
import cz.zalronix.ekonomreceipt.database.entities.NumberLine;
import cz.zalronix.ekonomreceipt.database.entities.PriceCategory;
import cz.zalronix.ekonomreceipt.database.entities.PriceGroup;
import cz.zalronix.ekonomreceipt.database.entities.PriceItem;
import cz.zalronix.ekonomreceipt.database.entities.Receipt;
import cz.zalronix.ekonomreceipt.database.entities.ReceiptItem;
import cz.zalronix.ekonomreceipt.database.entities.Register;
import cz.zalronix.ekonomreceipt.database.entities.RegisterAccess;
import cz.zalronix.ekonomreceipt.database.entities.Table;
import cz.zalronix.ekonomreceipt.database.entities.TaxableFulfillment;
import cz.zalronix.ekonomreceipt.database.entities.User;

/**
 * Room generates the concrete subclass from this declaration. The version must equal the end
 * version of the last migration step: Room compares it with the version stored in the file and
 * upgrades only when the stored one is lower. Every table a migration builds has to match the
 * columns, types, nullability and primary key that Room derives from the listed entities, or
 * opening fails the schema check that Room runs after migrating. The Converters class supplies the
 * mappings Room uses for entity field types that SQLite cannot store directly.
 */
@Database(entities = {Access.class, Agenda.class, BusinessAction.class, Category.class, Certificate.class, Company.class,
        Contract.class, Department.class, EET.class, NumberLine.class, PriceCategory.class, PriceGroup.class, PriceItem.class, Receipt.class, ReceiptItem.class,
        Register.class, RegisterAccess.class, Table.class, TaxableFulfillment.class, User.class}, version = 19)
@TypeConverters(Converters.class)
public abstract class AppDatabase extends RoomDatabase {
    // Room's generated subclass implements each of these abstract accessors. Callers obtain DAOs
    // from the instance returned by getAppDatabase, so every DAO works on the same underlying file
    // and connection pool.
    public abstract PriceCategoryDao priceCategoryDao();
    public abstract PriceItemDao priceItemDao();
    public abstract TablesDao tablesDao();
    public abstract AccessDao accessDao();
    public abstract AgendaDao agendaDao();
    public abstract RegisterAccessDao registerAccessDao();
    public abstract BusinessActionDao businessActionDao();
    public abstract CategoryDao categoryDao();
    public abstract CertificateDao certificateDao();
    public abstract CompanyDao companyDao();
    public abstract ContractDao contractDao();
    public abstract DepartmentDao departmentDao();
    public abstract EETDao eetDao();
    public abstract NumberLineDao numberLineDao();
    public abstract PriceGroupDao priceGroupDao();
    public abstract ReceiptDao receiptDao();
    public abstract RegisterDao registerDao();
    public abstract TaxableFulfillmentDao taxableFulfillmentDao();
    public abstract UserDao userDao();

    // Holds the one database built by getAppDatabase. It stays null until the first call, and
    // nothing in this class resets it, so once set it lives for the rest of the process.
    private static AppDatabase INSTANCE;

    // Builds the database on the first call and returns that same object on every later call,
    // ignoring whatever context is passed then. The first call needs a non-null context, because
    // its application context is what the database keeps; passing an activity still ties the
    // database to the application, not to that activity. Building does not open the file: Room
    // defers opening, and so running any migration below, until the first database access through
    // a DAO.
    public static AppDatabase getAppDatabase(Context context) {
        if (INSTANCE == null) {
            // The name "app-database" is the file name in the app's database directory, so every
            // build opens the same file. Room picks from the registered steps the one that, from
            // the current start version, reaches furthest without passing the declared version. A
            // file at 8 therefore goes straight through MIGRATION_8_19, one at 17 through
            // MIGRATION_17_19, and one at 4 through 4_5, 5_6, 6_7, 7_8 and then 8_19.
            // allowMainThreadQueries lifts Room's default check, so DAO calls made on the UI
            // thread run instead of throwing.
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "app-database")
                    .addMigrations(MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7, MIGRATION_7_8, MIGRATION_8_17, MIGRATION_8_18, MIGRATION_17_18, MIGRATION_18_19, MIGRATION_8_19, MIGRATION_17_19)
                    .allowMainThreadQueries()
                    .build();
        }
        return INSTANCE;
    }

    // Moving from 4 to 5 only creates the 'tables' table, with receipt_items stored as one TEXT
    // column. IF NOT EXISTS turns the step into a no-op when a table of that name is already
    // present, whatever its columns.
    private static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Stating not null next to PRIMARY KEY matters because SQLite lets a non-integer
            // primary key column hold NULL unless not null is declared explicitly.
            database.execSQL("CREATE TABLE IF NOT EXISTS 'tables' ( 'id' TEXT not null, 'name' TEXT, 'receipt_items' TEXT, PRIMARY KEY ('id'))");
        }
    };

    private static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // SQLite appends an added column at the end of the table, so the column order in an
            // upgraded file can differ from a freshly created one; Room's schema check compares
            // columns by name, not position. Receipts that already exist get NULL for
            // payment_type.
            database.execSQL("ALTER TABLE 'receipts' ADD COLUMN 'payment_type' TEXT");
        }
    };

    private static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // SQLite refuses to add a NOT NULL column without a non-null default, so DEFAULT(0) is
            // what lets this statement run at all; it also gives every existing price item a
            // favorite_number of 0.
            database.execSQL("ALTER TABLE 'price_items' ADD COLUMN 'favorite_number' INT NOT NULL DEFAULT(0)");
        }
    };

    private static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Added as nullable TEXT, so existing price items get NULL for ean_code and need no
            // default.
            database.execSQL("ALTER TABLE 'price_items' ADD COLUMN 'ean_code' TEXT");
        }
    };

    // Takes a version-8 file to 17 in one step: it creates the tables introduced since 8, adds
    // agenda_id and other new columns to existing tables, creates receipt_items, and rebuilds
    // receipts into its version-17 layout by copy, drop and rename. The statements depend on their
    // order; for example, the receipts copy selects columns that the ALTER statements further up
    // add, and the rounding columns can only be added after agenda exists.
    private static final Migration MIGRATION_8_17 = new Migration(8, 17) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Each CREATE uses IF NOT EXISTS, so a table that is already present is left as it is,
            // with its existing columns, instead of making the step fail; whether it matches is
            // then decided by Room's schema check.
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'access' ( 'id' TEXT not null, " +
                            "'company_id' TEXT, 'user_id' TEXT, 'agenda_id' TEXT, 'card_register_access' TEXT, 'cash_register_access' TEXT, 'print_header' TEXT, 'print_footer' TEXT, PRIMARY KEY ('id'))");
            // Agenda is created with only its name columns here; rounding_direction and
            // rounding_option are added further down by ALTER statements that must run after this
            // one, or they would fail with no such table.
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'agenda' ( 'id' TEXT not null, " +
                            "'company_name' TEXT, 'name' TEXT, PRIMARY KEY ('id'))");
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'businessActions' ( 'id' TEXT not null, " +
                            "'number' TEXT, 'agenda_id' TEXT, PRIMARY KEY ('id'))");
            // Columns such as is_vat_payer are NOT NULL without a default, which SQLite accepts in
            // a newly created table because there are no rows to fill; any later insert has to
            // supply a value for them.
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'company' ( 'id' TEXT not null, " +
                            "'name' TEXT, 'dic' TEXT, 'ic' TEXT, 'zip_code' TEXT," +
                            "'street' TEXT,'city' TEXT,'is_vat_payer' INTEGER not null,'email' TEXT," +
                            "'phone' TEXT,'fax' TEXT,'mobile' TEXT,'web' TEXT,'country' TEXT,'access_id' TEXT, PRIMARY KEY ('id'))");
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'contracts' ( 'id' TEXT not null, " +
                            "'number' TEXT, 'agenda_id' TEXT, PRIMARY KEY ('id'))");
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'departments' ( 'id' TEXT not null, " +
                            "'number' TEXT, 'agenda_id' TEXT, PRIMARY KEY ('id'))");
            // No REFERENCES clauses are declared, so SQLite does not check that the id columns
            // point at existing rows in the other tables; keeping them consistent is left to the
            // code that writes them.
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'register_access' ( 'id' TEXT not null, " +
                            "'agenda_id' TEXT, 'user_id' TEXT, 'department_id' TEXT, 'business_action_id' TEXT, 'contract_id' TEXT, " +
                            "'register_id' TEXT, 'number_line_id' TEXT, " +
                            "PRIMARY KEY ('id'))");
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'taxable_fulfillment' ( 'id' TEXT not null, " +
                            "'name' TEXT, 'epo_vat_form_code' TEXT, 'epo_check_form_code' TEXT, 'agenda_id' TEXT, PRIMARY KEY ('id'))");
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'user' ( 'id' TEXT not null, " +
                            "'is_eol' INTEGER not null, 'is_admin' INTEGER not null, 'eol_name' TEXT, 'eol_password' TEXT, 'eol_account_name' TEXT, " +
                            "'eol_cookie' TEXT, 'sorting_mode' INTEGER not null, 'list_mode' INTEGER not null, 'access_id' TEXT, PRIMARY KEY ('id'))");
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'certificates' ( 'id' TEXT not null, " +
                            "'content' TEXT, 'password' TEXT, 'isProduction' INTEGER not null, " +
                            "PRIMARY KEY ('id'))");

            // agenda_id is added as nullable TEXT to each existing table, so rows that existed
            // before this step hold NULL there. A query such as agenda_id = ? with any value will
            // not match those rows, because NULL never compares equal to anything.
            database.execSQL("ALTER TABLE 'category' ADD COLUMN 'agenda_id' TEXT");
            database.execSQL("ALTER TABLE 'number_line' ADD COLUMN 'agenda_id' TEXT");
            database.execSQL("ALTER TABLE 'price_category' ADD COLUMN 'agenda_id' TEXT");
            database.execSQL("ALTER TABLE 'price_group' ADD COLUMN 'agenda_id' TEXT");
            database.execSQL("ALTER TABLE 'price_items' ADD COLUMN 'agenda_id' TEXT");
            // These receipts columns come in id and value pairs, all nullable, so existing
            // receipts get NULL in each. They must exist before the copy into receipts_new, whose
            // SELECT names every one of them; running the copy first would fail with no such
            // column.
            database.execSQL("ALTER TABLE 'receipts' ADD COLUMN 'card_message' TEXT");
            database.execSQL("ALTER TABLE 'receipts' ADD COLUMN 'register_id' TEXT");
            database.execSQL("ALTER TABLE 'receipts' ADD COLUMN 'department_id' TEXT");
            database.execSQL("ALTER TABLE 'receipts' ADD COLUMN 'business_action_id' TEXT");
            database.execSQL("ALTER TABLE 'receipts' ADD COLUMN 'contract_id' TEXT");
            database.execSQL("ALTER TABLE 'receipts' ADD COLUMN 'series_id' TEXT");
            database.execSQL("ALTER TABLE 'receipts' ADD COLUMN 'register_value' TEXT");
            database.execSQL("ALTER TABLE 'receipts' ADD COLUMN 'department_value' TEXT");
            database.execSQL("ALTER TABLE 'receipts' ADD COLUMN 'business_action_value' TEXT");
            database.execSQL("ALTER TABLE 'receipts' ADD COLUMN 'contract_value' TEXT");
            database.execSQL("ALTER TABLE 'receipts' ADD COLUMN 'series_value' TEXT");
            database.execSQL("ALTER TABLE 'register' ADD COLUMN 'id_establishment' TEXT");
            // eet_active is the only NOT NULL column added to register, so it alone needs a
            // default; every existing register gets 0.
            database.execSQL("ALTER TABLE 'register' ADD COLUMN 'eet_active' INTEGER not null DEFAULT(0)");
            database.execSQL("ALTER TABLE 'register' ADD COLUMN 'certificate_id' TEXT");
            database.execSQL("ALTER TABLE 'register' ADD COLUMN 'dic_intrusting' TEXT");
            database.execSQL("ALTER TABLE 'register' ADD COLUMN 'cert_name' TEXT");
            database.execSQL("ALTER TABLE 'register' ADD COLUMN 'agenda_id' TEXT");
            database.execSQL("ALTER TABLE 'tables' ADD COLUMN 'agenda_id' TEXT");

            // Both rounding columns are NOT NULL, so each needs a default for the ALTER to run:
            // any agenda row present gets rounding_direction 1 and rounding_option 0.
            database.execSQL("ALTER TABLE 'agenda' ADD COLUMN 'rounding_direction' INTEGER not null DEFAULT (1)");
            database.execSQL("ALTER TABLE 'agenda' ADD COLUMN 'rounding_option' INTEGER not null DEFAULT (0)");

            // receipt_items is created here with ordered declared REAL not null and no default;
            // MIGRATION_17_18 and MIGRATION_17_19 later rebuild it so that ordered defaults to 0.
            database.execSQL("CREATE TABLE IF NOT EXISTS 'receipt_items' ( 'id' TEXT not null, 'line' INTEGER not null," +
                    "'quantity' REAL not null,'key' TEXT,'code' TEXT,'price' REAL not null,'vat_rate_value' TEXT,'kind' TEXT,'name' TEXT," +
                    "'unit' TEXT,'price_coefficient' REAL not null,'total_price_without_vat' REAL not null,'total_price_with_vat' REAL not null," +
                    "'note' TEXT,'catalog_guid' TEXT, 'ordered' REAL not null, PRIMARY KEY ('id'))");

            // SQLite's ALTER TABLE cannot change an existing column's type or constraints, so
            // receipts gets its version-17 definition by building a table under a temporary name,
            // copying rows into it and swapping names. This definition also holds print_header,
            // print_footer and the company_mail to company_country columns, which the copy below
            // does not fill, so every copied receipt gets NULL in them.
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'receipts_new' " +
                            "( 'id' TEXT not null, 'number' TEXT, 'expose_date' TEXT, 'price_coefficient' REAL not null, " +
                            "'total_price_with_vat' REAL not null, 'price_other' REAL not null,'price_zero' REAL not null, " +
                            "'price_base' REAL not null,'price_lower' REAL not null,'price_lower2' REAL not null,'vat_base' REAL not null," +
                            "'vat_lower' REAL not null,'vat_lower2' REAL not null,'subscriber_ico' TEXT, " +
                            "'subscriber_dic' TEXT,'subscriber_name' TEXT,'subscriber_street' TEXT,'subscriber_zip_code' TEXT," +
                            "'subscriber_town' TEXT,'subscriber_country' TEXT,'items' TEXT, " +
                            "'exported' INTEGER not null,'discount' REAL not null,'payment_type' TEXT,'company_name' TEXT," +
                            "'company_dic' TEXT,'company_ic' TEXT,'company_psc' TEXT, " +
                            "'company_street' TEXT,'company_city' TEXT,'id_establishment' TEXT,'register_id' TEXT,'card_message' TEXT," +
                            "'department_id' TEXT, " +
                            "'business_action_id' TEXT,'contract_id' TEXT,'series_id' TEXT,'register_value' TEXT,'department_value' TEXT," +
                            "'business_action_value' TEXT, " +
                            "'contract_value' TEXT,'series_value' TEXT,'do_eet' INTEGER not null,'bkp' TEXT,'fik' TEXT,'pkp' TEXT," +
                            "'offline' INTEGER not null,'result' TEXT,'registered' INTEGER not null, " +
                            "'error' INTEGER not null,'warnings' TEXT,'error_text' TEXT,'error_code' TEXT,'eet_guid' TEXT,'eet_date' TEXT, " +
                            "'print_header' TEXT, 'print_footer' TEXT," +
                            " 'company_mail' TEXT,'company_phone' TEXT,'company_fax' TEXT,'company_mobile' TEXT,'company_web' TEXT, 'company_country' TEXT," +
                            " PRIMARY KEY ('id'))");
            // The copy matches columns by position: the nth name after SELECT fills the nth name
            // in the INSERT list, so an edit to one list needs the same edit at the same place in
            // the other. Target columns declared NOT NULL, such as price_coefficient, exported and
            // do_eet, need non-null source values; one NULL there aborts the whole statement and
            // the step fails.
            database.execSQL("INSERT INTO 'receipts_new' ( 'id', 'number', 'expose_date' , 'price_coefficient' , 'total_price_with_vat' , 'price_other' ," +
                    "'price_zero' , 'price_base' ,'price_lower' ,'price_lower2' ,'vat_base' ,'vat_lower' ,'vat_lower2' ,'subscriber_ico' , " +
                    "'subscriber_dic' ,'subscriber_name' ,'subscriber_street' ,'subscriber_zip_code' ,'subscriber_town' ," +
                    "'subscriber_country' ,'items' , " +
                    "'exported' ,'discount' ,'payment_type' ,'company_name' ,'company_dic' ,'company_ic' ,'company_psc' , " +
                    "'company_street' ,'company_city' ,'id_establishment' ,'register_id' ,'card_message' ,'department_id' , " +
                    "'business_action_id' ,'contract_id' ,'series_id' ,'register_value' ,'department_value' ,'business_action_value' , " +
                    "'contract_value' ,'series_value' ,'do_eet' ,'bkp' ,'fik' ,'pkp' ," +
                    "'offline' ,'result' ,'registered' , " +
                    "'error' ,'warnings' ,'error_text' ,'error_code' ,'eet_guid' ,'eet_date' ) " +
                    "SELECT id, number, expose_date, price_coefficient, total_price_with_vat , " +
                    "price_other ,price_zero , price_base ,price_lower ,price_lower2 ,vat_base ,vat_lower ,vat_lower2 ,subscriber_ico , " +
                    "subscriber_dic ,subscriber_name ,subscriber_street ,subscriber_zip_code ,subscriber_town ,subscriber_country ," +
                    "items , " +
                    "exported ,discount ,payment_type ,company_name ,company_dic ,company_ic ,company_psc , " +
                    "company_street ,company_city ,id_establishment ,register_id ,card_message ,department_id , " +
                    "business_action_id ,contract_id ,series_id ,register_value ,department_value ,business_action_value , " +
                    "contract_value ,series_value ,do_eet ,bkp ,fik ,pkp , " +
                    "offline ,result ,registered , " +
                    "error ,warnings ,error_text ,error_code ,eet_guid ,eet_date " +
                    "FROM receipts");

            // The old table is dropped only after the copy has returned without throwing, so a
            // failed copy leaves receipts in place. The rename must follow the drop, because the
            // name receipts is taken until then.
            database.execSQL("DROP TABLE 'receipts'");
            database.execSQL("ALTER TABLE 'receipts_new' RENAME TO 'receipts'");
        }
    };

    // Takes 17 to 18: adds search_name to price_items, rebuilds receipt_items with ordered
    // declared DEFAULT (0), rebuilds price_items with its current column set, and adds description
    // and cancellation to receipts. The search_name ALTER has to run before the price_items copy,
    // whose SELECT names that column.
    private static final Migration MIGRATION_17_18 = new Migration(17, 18) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Existing price items get NULL for search_name, and the copy further down carries
            // that NULL into the rebuilt table.
            database.execSQL("ALTER TABLE 'price_items' ADD COLUMN 'search_name' TEXT");;
            database.execSQL("CREATE TABLE IF NOT EXISTS 'receipt_items_new' ('id' TEXT not null, 'line' INTEGER not null," +
                    "'quantity' REAL not null,'key' TEXT,'code' TEXT,'price' REAL not null,'vat_rate_value' TEXT,'kind' TEXT,'name' TEXT," +
                    "'unit' TEXT,'price_coefficient' REAL not null,'total_price_without_vat' REAL not null,'total_price_with_vat' REAL not null," +
                    "'note' TEXT,'catalog_guid' TEXT, 'ordered' REAL not null DEFAULT (0), PRIMARY KEY ('id'))");
            // In the SELECT, [key] quotes the column name with brackets; writing 'key' there would
            // select the literal text key for every row instead of the column's value. In the
            // INSERT column list SQLite reads the single-quoted form as a name, because only an
            // identifier fits there. The source ordered column is NOT NULL from the 8-to-17 step,
            // so its values satisfy the new NOT NULL definition.
            database.execSQL("INSERT INTO 'receipt_items_new' ('id', 'line','quantity', 'key','code','price','vat_rate_value','kind','name',"+
                    "'unit','price_coefficient','total_price_without_vat', 'total_price_with_vat', 'note','catalog_guid', 'ordered') " +
                    "SELECT id, line,quantity,[key],code,price,vat_rate_value,kind,name,unit,price_coefficient,total_price_without_vat, total_price_with_vat, note,catalog_guid, ordered FROM receipt_items");
            database.execSQL("DROP TABLE 'receipt_items'");
            database.execSQL("ALTER TABLE 'receipt_items_new' RENAME TO 'receipt_items'");

            // favorite_number is declared REAL not null here, whereas the 6-to-7 step added it as
            // INT with DEFAULT(0). REAL affinity stores copied whole numbers as floating point, so
            // a favorite_number of 3 reads back as 3.0. With no default in the new table, every
            // later insert into price_items has to supply favorite_number.
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'price_items_new' " +
                            "('id' TEXT not null, 'key' TEXT, 'code' TEXT, 'name' TEXT, 'kind' TEXT, 'vat_rate_value' TEXT, " +
                            "'unit' TEXT, 'price' REAL not null, 'category_id' TEXT, 'note' TEXT, 'favorite_number' REAL not null, 'ean_code' TEXT, 'agenda_id' TEXT, " +
                            "'search_name' TEXT, " +
                            "PRIMARY KEY ('id'))");
            database.execSQL(
                    "INSERT INTO 'price_items_new' ('id','key', 'code', 'name', 'kind', 'vat_rate_value', 'unit', 'price', " +
                            "'category_id', 'note', 'favorite_number', 'ean_code', 'agenda_id', 'search_name') " +
                            "SELECT id,[key], code, name, kind, vat_rate_value, unit, price, " +
                            "category_id, note, favorite_number, ean_code, agenda_id, search_name FROM price_items");
            // Same order as for receipts: drop only after the copy, then rename so the table
            // carries the name Room expects.
            database.execSQL("DROP TABLE 'price_items'");
            database.execSQL("ALTER TABLE 'price_items_new' RENAME TO 'price_items'");

            // Both columns are nullable TEXT, so existing receipts get NULL for description and
            // cancellation; they land at the end of the receipts column list.
            database.execSQL("ALTER TABLE 'receipts' ADD COLUMN 'description' TEXT");
            database.execSQL("ALTER TABLE 'receipts' ADD COLUMN 'cancellation' TEXT");

        }
    };

    // Takes 8 to 18 in one step by combining the 8-to-17 and 17-to-18 work. search_name is added
    // straight to the old price_items before its rebuild, and receipt_items is created without
    // ordered and then given ordered by ALTER with DEFAULT (0), which ends with the same declared
    // columns that the 17-to-18 rebuild produces. receipts is rebuilt, and description and
    // cancellation are added to the renamed table.
    private static final Migration MIGRATION_8_18 = new Migration(8, 18) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // These CREATE statements repeat those in MIGRATION_8_17 and MIGRATION_8_19 word for
            // word; a change to one table's definition needs the same edit in every step that
            // creates it, or files upgraded along different paths end up with different schemas.
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'access' ( 'id' TEXT not null, " +
                            "'company_id' TEXT, 'user_id' TEXT, 'agenda_id' TEXT, 'card_register_access' TEXT, 'cash_register_access' TEXT, 'print_header' TEXT, 'print_footer' TEXT, PRIMARY KEY ('id'))");
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'agenda' ( 'id' TEXT not null, " +
                            "'company_name' TEXT, 'name' TEXT, PRIMARY KEY ('id'))");
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'businessActions' ( 'id' TEXT not null, " +
                            "'number' TEXT, 'agenda_id' TEXT, PRIMARY KEY ('id'))");
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'company' ( 'id' TEXT not null, " +
                            "'name' TEXT, 'dic' TEXT, 'ic' TEXT, 'zip_code' TEXT," +
                            "'street' TEXT,'city' TEXT,'is_vat_payer' INTEGER not null,'email' TEXT," +
                            "'phone' TEXT,'fax' TEXT,'mobile' TEXT,'web' TEXT,'country' TEXT,'access_id' TEXT, PRIMARY KEY ('id'))");
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'contracts' ( 'id' TEXT not null, " +
                            "'number' TEXT, 'agenda_id' TEXT, PRIMARY KEY ('id'))");
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'departments' ( 'id' TEXT not null, " +
                            "'number' TEXT, 'agenda_id' TEXT, PRIMARY KEY ('id'))");
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'register_access' ( 'id' TEXT not null, " +
                            "'agenda_id' TEXT, 'user_id' TEXT, 'department_id' TEXT, 'business_action_id' TEXT, 'contract_id' TEXT, " +
                            "'register_id' TEXT, 'number_line_id' TEXT, " +
                            "PRIMARY KEY ('id'))");
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'taxable_fulfillment' ( 'id' TEXT not null, " +
                            "'name' TEXT, 'epo_vat_form_code' TEXT, 'epo_check_form_code' TEXT, 'agenda_id' TEXT, PRIMARY KEY ('id'))");
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'user' ( 'id' TEXT not null, " +
                            "'is_eol' INTEGER not null, 'is_admin' INTEGER not null, 'eol_name' TEXT, 'eol_password' TEXT, 'eol_account_name' TEXT, " +
                            "'eol_cookie' TEXT, 'sorting_mode' INTEGER not null, 'list_mode' INTEGER not null, 'access_id' TEXT, PRIMARY KEY ('id'))");
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'certificates' ( 'id' TEXT not null, " +
                            "'content' TEXT, 'password' TEXT, 'isProduction' INTEGER not null, " +
                            "PRIMARY KEY ('id'))");

            database.execSQL("ALTER TABLE 'category' ADD COLUMN 'agenda_id' TEXT");
            database.execSQL("ALTER TABLE 'number_line' ADD COLUMN 'agenda_id' TEXT");
            database.execSQL("ALTER TABLE 'price_category' ADD COLUMN 'agenda_id' TEXT");
            database.execSQL("ALTER TABLE 'price_group' ADD COLUMN 'agenda_id' TEXT");
            database.execSQL("ALTER TABLE 'price_items' ADD COLUMN 'agenda_id' TEXT");
            // This path skips the 17-to-18 step, so search_name is added here, before the
            // price_items copy further down selects it.
            database.execSQL("ALTER TABLE 'price_items' ADD COLUMN 'search_name' TEXT");
            database.execSQL("ALTER TABLE 'receipts' ADD COLUMN 'card_message' TEXT");
            database.execSQL("ALTER TABLE 'receipts' ADD COLUMN 'register_id' TEXT");
            database.execSQL("ALTER TABLE 'receipts' ADD COLUMN 'department_id' TEXT");
            database.execSQL("ALTER TABLE 'receipts' ADD COLUMN 'business_action_id' TEXT");
            database.execSQL("ALTER TABLE 'receipts' ADD COLUMN 'contract_id' TEXT");
            database.execSQL("ALTER TABLE 'receipts' ADD COLUMN 'series_id' TEXT");
            database.execSQL("ALTER TABLE 'receipts' ADD COLUMN 'register_value' TEXT");
            database.execSQL("ALTER TABLE 'receipts' ADD COLUMN 'department_value' TEXT");
            database.execSQL("ALTER TABLE 'receipts' ADD COLUMN 'business_action_value' TEXT");
            database.execSQL("ALTER TABLE 'receipts' ADD COLUMN 'contract_value' TEXT");
            database.execSQL("ALTER TABLE 'receipts' ADD COLUMN 'series_value' TEXT");
            database.execSQL("ALTER TABLE 'register' ADD COLUMN 'id_establishment' TEXT");
            database.execSQL("ALTER TABLE 'register' ADD COLUMN 'eet_active' INTEGER not null DEFAULT(0)");
            database.execSQL("ALTER TABLE 'register' ADD COLUMN 'certificate_id' TEXT");
            database.execSQL("ALTER TABLE 'register' ADD COLUMN 'dic_intrusting' TEXT");
            database.execSQL("ALTER TABLE 'register' ADD COLUMN 'cert_name' TEXT");
            database.execSQL("ALTER TABLE 'register' ADD COLUMN 'agenda_id' TEXT");
            database.execSQL("ALTER TABLE 'tables' ADD COLUMN 'agenda_id' TEXT");

            database.execSQL("ALTER TABLE 'agenda' ADD COLUMN 'rounding_direction' INTEGER not null DEFAULT (1)");
            database.execSQL("ALTER TABLE 'agenda' ADD COLUMN 'rounding_option' INTEGER not null DEFAULT (0)");

            // Same price_items rebuild as in MIGRATION_17_18, so both paths give favorite_number
            // the same REAL not null declaration.
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'price_items_new' " +
                            "('id' TEXT not null, 'key' TEXT, 'code' TEXT, 'name' TEXT, 'kind' TEXT, 'vat_rate_value' TEXT, " +
                            "'unit' TEXT, 'price' REAL not null, 'category_id' TEXT, 'note' TEXT, 'favorite_number' REAL not null, 'ean_code' TEXT, 'agenda_id' TEXT, " +
                            "'search_name' TEXT, " +
                            "PRIMARY KEY ('id'))");
            database.execSQL(
                    "INSERT INTO 'price_items_new' ('id', 'key', 'code', 'name', 'kind', 'vat_rate_value', 'unit', 'price', " +
                            "'category_id', 'note', 'favorite_number', 'ean_code', 'agenda_id', 'search_name') " +
                            "SELECT id,[key], code, name, kind, vat_rate_value, unit, price, " +
                            "category_id, note, favorite_number, ean_code, agenda_id, search_name FROM price_items");
            database.execSQL("DROP TABLE 'price_items'");
            database.execSQL("ALTER TABLE 'price_items_new' RENAME TO 'price_items'");


            // Created without ordered so that the column can be added by the ALTER that follows
            // with a default of 0.
            database.execSQL("CREATE TABLE IF NOT EXISTS 'receipt_items' ( 'id' TEXT not null, 'line' INTEGER not null," +
                    "'quantity' REAL not null,'key' TEXT,'code' TEXT,'price' REAL not null,'vat_rate_value' TEXT,'kind' TEXT,'name' TEXT," +
                    "'unit' TEXT,'price_coefficient' REAL not null,'total_price_without_vat' REAL not null,'total_price_with_vat' REAL not null," +
                    "'note' TEXT,'catalog_guid' TEXT, PRIMARY KEY ('id'))");
            // SQLite requires a non-null default for any added NOT NULL column even when the table
            // is empty, so DEFAULT (0) is needed here as well as in the rebuild in
            // MIGRATION_17_18.
            database.execSQL("ALTER TABLE 'receipt_items' ADD COLUMN 'ordered' REAL not null DEFAULT (0)");

            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'receipts_new' " +
                            "( 'id' TEXT not null, 'number' TEXT, 'expose_date' TEXT, 'price_coefficient' REAL not null, " +
                            "'total_price_with_vat' REAL not null, 'price_other' REAL not null,'price_zero' REAL not null, " +
                            "'price_base' REAL not null,'price_lower' REAL not null,'price_lower2' REAL not null,'vat_base' REAL not null," +
                            "'vat_lower' REAL not null,'vat_lower2' REAL not null,'subscriber_ico' TEXT, " +
                            "'subscriber_dic' TEXT,'subscriber_name' TEXT,'subscriber_street' TEXT,'subscriber_zip_code' TEXT," +
                            "'subscriber_town' TEXT,'subscriber_country' TEXT,'items' TEXT, " +
                            "'exported' INTEGER not null,'discount' REAL not null,'payment_type' TEXT,'company_name' TEXT," +
                            "'company_dic' TEXT,'company_ic' TEXT,'company_psc' TEXT, " +
                            "'company_street' TEXT,'company_city' TEXT,'id_establishment' TEXT,'register_id' TEXT,'card_message' TEXT," +
                            "'department_id' TEXT, " +
                            "'business_action_id' TEXT,'contract_id' TEXT,'series_id' TEXT,'register_value' TEXT,'department_value' TEXT," +
                            "'business_action_value' TEXT, " +
                            "'contract_value' TEXT,'series_value' TEXT,'do_eet' INTEGER not null,'bkp' TEXT,'fik' TEXT,'pkp' TEXT," +
                            "'offline' INTEGER not null,'result' TEXT,'registered' INTEGER not null, " +
                            "'error' INTEGER not null,'warnings' TEXT,'error_text' TEXT,'error_code' TEXT,'eet_guid' TEXT,'eet_date' TEXT, " +
                            "'print_header' TEXT, 'print_footer' TEXT," +
                            " 'company_mail' TEXT,'company_phone' TEXT,'company_fax' TEXT,'company_mobile' TEXT,'company_web' TEXT, 'company_country' TEXT," +
                            " PRIMARY KEY ('id'))");
            // Same positional copy as in MIGRATION_8_17; columns left out of both lists start as
            // NULL in every copied receipt.
            database.execSQL("INSERT INTO 'receipts_new' ( 'id', 'number', 'expose_date' , 'price_coefficient' , 'total_price_with_vat' , 'price_other' ," +
                    "'price_zero' , 'price_base' ,'price_lower' ,'price_lower2' ,'vat_base' ,'vat_lower' ,'vat_lower2' ,'subscriber_ico' , " +
                    "'subscriber_dic' ,'subscriber_name' ,'subscriber_street' ,'subscriber_zip_code' ,'subscriber_town' ," +
                    "'subscriber_country' ,'items' , " +
                    "'exported' ,'discount' ,'payment_type' ,'company_name' ,'company_dic' ,'company_ic' ,'company_psc' , " +
                    "'company_street' ,'company_city' ,'id_establishment' ,'register_id' ,'card_message' ,'department_id' , " +
                    "'business_action_id' ,'contract_id' ,'series_id' ,'register_value' ,'department_value' ,'business_action_value' , " +
                    "'contract_value' ,'series_value' ,'do_eet' ,'bkp' ,'fik' ,'pkp' ," +
                    "'offline' ,'result' ,'registered' , " +
                    "'error' ,'warnings' ,'error_text' ,'error_code' ,'eet_guid' ,'eet_date' ) " +
                    "SELECT id, number, expose_date, price_coefficient, total_price_with_vat , " +
                    "price_other ,price_zero , price_base ,price_lower ,price_lower2 ,vat_base ,vat_lower ,vat_lower2 ,subscriber_ico , " +
                    "subscriber_dic ,subscriber_name ,subscriber_street ,subscriber_zip_code ,subscriber_town ,subscriber_country ," +
                    "items , " +
                    "exported ,discount ,payment_type ,company_name ,company_dic ,company_ic ,company_psc , " +
                    "company_street ,company_city ,id_establishment ,register_id ,card_message ,department_id , " +
                    "business_action_id ,contract_id ,series_id ,register_value ,department_value ,business_action_value , " +
                    "contract_value ,series_value ,do_eet ,bkp ,fik ,pkp , " +
                    "offline ,result ,registered , " +
                    "error ,warnings ,error_text ,error_code ,eet_guid ,eet_date " +
                    "FROM receipts");

            database.execSQL("DROP TABLE 'receipts'");
            database.execSQL("ALTER TABLE 'receipts_new' RENAME TO 'receipts'");
            // description and cancellation are not part of receipts_new, so they are added only
            // after the rename, which makes the ALTER statements act on the rebuilt table.
            database.execSQL("ALTER TABLE 'receipts' ADD COLUMN 'description' TEXT");
            database.execSQL("ALTER TABLE 'receipts' ADD COLUMN 'cancellation' TEXT");

        }
    };

    // Rewrites expose_date on every receipt from a day-first layout to a year-first one. SQLite's
    // substr counts from 1, so characters 7 to 10 become the year, 4 to 5 the month, 1 to 2 the
    // day and 12 to 19 the time: "DD.MM.YYYY hh:mm:ss" becomes "YYYY-MM-DD hh:mm:ss", and whatever
    // stands at positions 3, 6 and 11 is dropped. The year-first text sorts in time order, so
    // ordering by the text column follows chronology.
    private static Migration MIGRATION_18_19 = new Migration(18, 19) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // No WHERE clause, so every row is rewritten once when the file crosses from 18 to 19.
            // A NULL expose_date stays NULL, since concatenating NULL gives NULL. A value of only
            // ten characters gives "YYYY-MM-DD " with a trailing space, because substr past the
            // end returns an empty string.
            database.execSQL("UPDATE 'receipts' SET " +
                    "expose_date = (substr(expose_date, 7,4) || '-' || substr(expose_date, 4,2) || '-' ||" +
                    " substr(expose_date, 1,2) || ' ' || substr(expose_date, 12,8))");

        }
    };

    // Takes 8 to 19 in one step: the same statements as MIGRATION_8_18 followed by the expose_date
    // rewrite from MIGRATION_18_19. Because Room picks the furthest-reaching step, any file at 8,
    // including one that arrived there from 4, takes this path.
    private static final Migration MIGRATION_8_19 = new Migration(8, 19) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'access' ( 'id' TEXT not null, " +
                            "'company_id' TEXT, 'user_id' TEXT, 'agenda_id' TEXT, 'card_register_access' TEXT, 'cash_register_access' TEXT, 'print_header' TEXT, 'print_footer' TEXT, PRIMARY KEY ('id'))");
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'agenda' ( 'id' TEXT not null, " +
                            "'company_name' TEXT, 'name' TEXT, PRIMARY KEY ('id'))");
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'businessActions' ( 'id' TEXT not null, " +
                            "'number' TEXT, 'agenda_id' TEXT, PRIMARY KEY ('id'))");
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'company' ( 'id' TEXT not null, " +
                            "'name' TEXT, 'dic' TEXT, 'ic' TEXT, 'zip_code' TEXT," +
                            "'street' TEXT,'city' TEXT,'is_vat_payer' INTEGER not null,'email' TEXT," +
                            "'phone' TEXT,'fax' TEXT,'mobile' TEXT,'web' TEXT,'country' TEXT,'access_id' TEXT, PRIMARY KEY ('id'))");
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'contracts' ( 'id' TEXT not null, " +
                            "'number' TEXT, 'agenda_id' TEXT, PRIMARY KEY ('id'))");
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'departments' ( 'id' TEXT not null, " +
                            "'number' TEXT, 'agenda_id' TEXT, PRIMARY KEY ('id'))");
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'register_access' ( 'id' TEXT not null, " +
                            "'agenda_id' TEXT, 'user_id' TEXT, 'department_id' TEXT, 'business_action_id' TEXT, 'contract_id' TEXT, " +
                            "'register_id' TEXT, 'number_line_id' TEXT, " +
                            "PRIMARY KEY ('id'))");
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'taxable_fulfillment' ( 'id' TEXT not null, " +
                            "'name' TEXT, 'epo_vat_form_code' TEXT, 'epo_check_form_code' TEXT, 'agenda_id' TEXT, PRIMARY KEY ('id'))");
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'user' ( 'id' TEXT not null, " +
                            "'is_eol' INTEGER not null, 'is_admin' INTEGER not null, 'eol_name' TEXT, 'eol_password' TEXT, 'eol_account_name' TEXT, " +
                            "'eol_cookie' TEXT, 'sorting_mode' INTEGER not null, 'list_mode' INTEGER not null, 'access_id' TEXT, PRIMARY KEY ('id'))");
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'certificates' ( 'id' TEXT not null, " +
                            "'content' TEXT, 'password' TEXT, 'isProduction' INTEGER not null, " +
                            "PRIMARY KEY ('id'))");

            database.execSQL("ALTER TABLE 'category' ADD COLUMN 'agenda_id' TEXT");
            database.execSQL("ALTER TABLE 'number_line' ADD COLUMN 'agenda_id' TEXT");
            database.execSQL("ALTER TABLE 'price_category' ADD COLUMN 'agenda_id' TEXT");
            database.execSQL("ALTER TABLE 'price_group' ADD COLUMN 'agenda_id' TEXT");
            database.execSQL("ALTER TABLE 'price_items' ADD COLUMN 'agenda_id' TEXT");
            // As in MIGRATION_8_18, search_name is added to the old price_items here so that the
            // rebuild further down can select it.
            database.execSQL("ALTER TABLE 'price_items' ADD COLUMN 'search_name' TEXT");
            database.execSQL("ALTER TABLE 'receipts' ADD COLUMN 'card_message' TEXT");
            database.execSQL("ALTER TABLE 'receipts' ADD COLUMN 'register_id' TEXT");
            database.execSQL("ALTER TABLE 'receipts' ADD COLUMN 'department_id' TEXT");
            database.execSQL("ALTER TABLE 'receipts' ADD COLUMN 'business_action_id' TEXT");
            database.execSQL("ALTER TABLE 'receipts' ADD COLUMN 'contract_id' TEXT");
            database.execSQL("ALTER TABLE 'receipts' ADD COLUMN 'series_id' TEXT");
            database.execSQL("ALTER TABLE 'receipts' ADD COLUMN 'register_value' TEXT");
            database.execSQL("ALTER TABLE 'receipts' ADD COLUMN 'department_value' TEXT");
            database.execSQL("ALTER TABLE 'receipts' ADD COLUMN 'business_action_value' TEXT");
            database.execSQL("ALTER TABLE 'receipts' ADD COLUMN 'contract_value' TEXT");
            database.execSQL("ALTER TABLE 'receipts' ADD COLUMN 'series_value' TEXT");
            database.execSQL("ALTER TABLE 'register' ADD COLUMN 'id_establishment' TEXT");
            database.execSQL("ALTER TABLE 'register' ADD COLUMN 'eet_active' INTEGER not null DEFAULT(0)");
            database.execSQL("ALTER TABLE 'register' ADD COLUMN 'certificate_id' TEXT");
            database.execSQL("ALTER TABLE 'register' ADD COLUMN 'dic_intrusting' TEXT");
            database.execSQL("ALTER TABLE 'register' ADD COLUMN 'cert_name' TEXT");
            database.execSQL("ALTER TABLE 'register' ADD COLUMN 'agenda_id' TEXT");
            database.execSQL("ALTER TABLE 'tables' ADD COLUMN 'agenda_id' TEXT");

            database.execSQL("ALTER TABLE 'agenda' ADD COLUMN 'rounding_direction' INTEGER not null DEFAULT (1)");
            database.execSQL("ALTER TABLE 'agenda' ADD COLUMN 'rounding_option' INTEGER not null DEFAULT (0)");

            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'price_items_new' " +
                            "('id' TEXT not null, 'key' TEXT, 'code' TEXT, 'name' TEXT, 'kind' TEXT, 'vat_rate_value' TEXT, " +
                            "'unit' TEXT, 'price' REAL not null, 'category_id' TEXT, 'note' TEXT, 'favorite_number' REAL not null, 'ean_code' TEXT, 'agenda_id' TEXT, " +
                            "'search_name' TEXT, " +
                            "PRIMARY KEY ('id'))");
            database.execSQL(
                    "INSERT INTO 'price_items_new' ('id', 'key', 'code', 'name', 'kind', 'vat_rate_value', 'unit', 'price', " +
                            "'category_id', 'note', 'favorite_number', 'ean_code', 'agenda_id', 'search_name') " +
                            "SELECT id,[key], code, name, kind, vat_rate_value, unit, price, " +
                            "category_id, note, favorite_number, ean_code, agenda_id, search_name FROM price_items");
            database.execSQL("DROP TABLE 'price_items'");
            database.execSQL("ALTER TABLE 'price_items_new' RENAME TO 'price_items'");


            database.execSQL("CREATE TABLE IF NOT EXISTS 'receipt_items' ( 'id' TEXT not null, 'line' INTEGER not null," +
                    "'quantity' REAL not null,'key' TEXT,'code' TEXT,'price' REAL not null,'vat_rate_value' TEXT,'kind' TEXT,'name' TEXT," +
                    "'unit' TEXT,'price_coefficient' REAL not null,'total_price_without_vat' REAL not null,'total_price_with_vat' REAL not null," +
                    "'note' TEXT,'catalog_guid' TEXT, PRIMARY KEY ('id'))");
            // SQLite requires this default even though receipt_items was just created, because
            // every added NOT NULL column needs one.
            database.execSQL("ALTER TABLE 'receipt_items' ADD COLUMN 'ordered' REAL not null DEFAULT (0)");

            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'receipts_new' " +
                            "( 'id' TEXT not null, 'number' TEXT, 'expose_date' TEXT, 'price_coefficient' REAL not null, " +
                            "'total_price_with_vat' REAL not null, 'price_other' REAL not null,'price_zero' REAL not null, " +
                            "'price_base' REAL not null,'price_lower' REAL not null,'price_lower2' REAL not null,'vat_base' REAL not null," +
                            "'vat_lower' REAL not null,'vat_lower2' REAL not null,'subscriber_ico' TEXT, " +
                            "'subscriber_dic' TEXT,'subscriber_name' TEXT,'subscriber_street' TEXT,'subscriber_zip_code' TEXT," +
                            "'subscriber_town' TEXT,'subscriber_country' TEXT,'items' TEXT, " +
                            "'exported' INTEGER not null,'discount' REAL not null,'payment_type' TEXT,'company_name' TEXT," +
                            "'company_dic' TEXT,'company_ic' TEXT,'company_psc' TEXT, " +
                            "'company_street' TEXT,'company_city' TEXT,'id_establishment' TEXT,'register_id' TEXT,'card_message' TEXT," +
                            "'department_id' TEXT, " +
                            "'business_action_id' TEXT,'contract_id' TEXT,'series_id' TEXT,'register_value' TEXT,'department_value' TEXT," +
                            "'business_action_value' TEXT, " +
                            "'contract_value' TEXT,'series_value' TEXT,'do_eet' INTEGER not null,'bkp' TEXT,'fik' TEXT,'pkp' TEXT," +
                            "'offline' INTEGER not null,'result' TEXT,'registered' INTEGER not null, " +
                            "'error' INTEGER not null,'warnings' TEXT,'error_text' TEXT,'error_code' TEXT,'eet_guid' TEXT,'eet_date' TEXT, " +
                            "'print_header' TEXT, 'print_footer' TEXT," +
                            " 'company_mail' TEXT,'company_phone' TEXT,'company_fax' TEXT,'company_mobile' TEXT,'company_web' TEXT, 'company_country' TEXT," +
                            " PRIMARY KEY ('id'))");
            database.execSQL("INSERT INTO 'receipts_new' ( 'id', 'number', 'expose_date' , 'price_coefficient' , 'total_price_with_vat' , 'price_other' ," +
                    "'price_zero' , 'price_base' ,'price_lower' ,'price_lower2' ,'vat_base' ,'vat_lower' ,'vat_lower2' ,'subscriber_ico' , " +
                    "'subscriber_dic' ,'subscriber_name' ,'subscriber_street' ,'subscriber_zip_code' ,'subscriber_town' ," +
                    "'subscriber_country' ,'items' , " +
                    "'exported' ,'discount' ,'payment_type' ,'company_name' ,'company_dic' ,'company_ic' ,'company_psc' , " +
                    "'company_street' ,'company_city' ,'id_establishment' ,'register_id' ,'card_message' ,'department_id' , " +
                    "'business_action_id' ,'contract_id' ,'series_id' ,'register_value' ,'department_value' ,'business_action_value' , " +
                    "'contract_value' ,'series_value' ,'do_eet' ,'bkp' ,'fik' ,'pkp' ," +
                    "'offline' ,'result' ,'registered' , " +
                    "'error' ,'warnings' ,'error_text' ,'error_code' ,'eet_guid' ,'eet_date' ) " +
                    "SELECT id, number, expose_date, price_coefficient, total_price_with_vat , " +
                    "price_other ,price_zero , price_base ,price_lower ,price_lower2 ,vat_base ,vat_lower ,vat_lower2 ,subscriber_ico , " +
                    "subscriber_dic ,subscriber_name ,subscriber_street ,subscriber_zip_code ,subscriber_town ,subscriber_country ," +
                    "items , " +
                    "exported ,discount ,payment_type ,company_name ,company_dic ,company_ic ,company_psc , " +
                    "company_street ,company_city ,id_establishment ,register_id ,card_message ,department_id , " +
                    "business_action_id ,contract_id ,series_id ,register_value ,department_value ,business_action_value , " +
                    "contract_value ,series_value ,do_eet ,bkp ,fik ,pkp , " +
                    "offline ,result ,registered , " +
                    "error ,warnings ,error_text ,error_code ,eet_guid ,eet_date " +
                    "FROM receipts");

            database.execSQL("DROP TABLE 'receipts'");
            database.execSQL("ALTER TABLE 'receipts_new' RENAME TO 'receipts'");
            // Added after the rename so that they land in the rebuilt receipts table, after all
            // the columns from its definition.
            database.execSQL("ALTER TABLE 'receipts' ADD COLUMN 'description' TEXT");
            database.execSQL("ALTER TABLE 'receipts' ADD COLUMN 'cancellation' TEXT");


            // Runs last, on the rebuilt receipts table, whose copy carried expose_date over
            // unchanged; the same substr rewrite turns each "DD.MM.YYYY hh:mm:ss" value into
            // "YYYY-MM-DD hh:mm:ss".
            database.execSQL("UPDATE 'receipts' SET " +
                    "expose_date = (substr(expose_date, 7,4) || '-' || substr(expose_date, 4,2) || '-' ||" +
                    " substr(expose_date, 1,2) || ' ' || substr(expose_date, 12,8))");

        }
    };


    // Takes 17 to 19 in one step: the statements of MIGRATION_17_18 followed by the expose_date
    // rewrite, so a file at 17 never passes through 18 as a separate step.
    private static final Migration MIGRATION_17_19 = new Migration(17, 19) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Must run before the price_items copy further down, whose SELECT names search_name;
            // existing rows get NULL for it.
            database.execSQL("ALTER TABLE 'price_items' ADD COLUMN 'search_name' TEXT");;
            database.execSQL("CREATE TABLE IF NOT EXISTS 'receipt_items_new' ('id' TEXT not null, 'line' INTEGER not null," +
                    "'quantity' REAL not null,'key' TEXT,'code' TEXT,'price' REAL not null,'vat_rate_value' TEXT,'kind' TEXT,'name' TEXT," +
                    "'unit' TEXT,'price_coefficient' REAL not null,'total_price_without_vat' REAL not null,'total_price_with_vat' REAL not null," +
                    "'note' TEXT,'catalog_guid' TEXT, 'ordered' REAL not null DEFAULT (0), PRIMARY KEY ('id'))");
            // Same bracket quoting of key as in MIGRATION_17_18; ordered values are carried over
            // from the 8-to-17 table, where they are already NOT NULL.
            database.execSQL("INSERT INTO 'receipt_items_new' ('id', 'line','quantity', 'key','code','price','vat_rate_value','kind','name',"+
                    "'unit','price_coefficient','total_price_without_vat', 'total_price_with_vat', 'note','catalog_guid', 'ordered') " +
                    "SELECT id, line,quantity,[key],code,price,vat_rate_value,kind,name,unit,price_coefficient,total_price_without_vat, total_price_with_vat, note,catalog_guid, ordered FROM receipt_items");
            database.execSQL("DROP TABLE 'receipt_items'");
            database.execSQL("ALTER TABLE 'receipt_items_new' RENAME TO 'receipt_items'");

            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'price_items_new' " +
                            "('id' TEXT not null, 'key' TEXT, 'code' TEXT, 'name' TEXT, 'kind' TEXT, 'vat_rate_value' TEXT, " +
                            "'unit' TEXT, 'price' REAL not null, 'category_id' TEXT, 'note' TEXT, 'favorite_number' REAL not null, 'ean_code' TEXT, 'agenda_id' TEXT, " +
                            "'search_name' TEXT, " +
                            "PRIMARY KEY ('id'))");
            database.execSQL(
                    "INSERT INTO 'price_items_new' ('id','key', 'code', 'name', 'kind', 'vat_rate_value', 'unit', 'price', " +
                            "'category_id', 'note', 'favorite_number', 'ean_code', 'agenda_id', 'search_name') " +
                            "SELECT id,[key], code, name, kind, vat_rate_value, unit, price, " +
                            "category_id, note, favorite_number, ean_code, agenda_id, search_name FROM price_items");
            database.execSQL("DROP TABLE 'price_items'");
            database.execSQL("ALTER TABLE 'price_items_new' RENAME TO 'price_items'");

            database.execSQL("ALTER TABLE 'receipts' ADD COLUMN 'description' TEXT");
            database.execSQL("ALTER TABLE 'receipts' ADD COLUMN 'cancellation' TEXT");


            // Same rewrite as MIGRATION_18_19, applied after description and cancellation are
            // added; those two columns are not touched, and NULL dates stay NULL.
            database.execSQL("UPDATE 'receipts' SET " +
                    "expose_date = (substr(expose_date, 7,4) || '-' || substr(expose_date, 4,2) || '-' ||" +
                    " substr(expose_date, 1,2) || ' ' || substr(expose_date, 12,8))");

        }
    };
}
