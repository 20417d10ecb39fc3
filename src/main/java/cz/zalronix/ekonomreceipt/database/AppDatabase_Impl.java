/*
 * Builds and manages the app's SQLite database through Room: it defines the schema of twenty
 * tables, checks that schema after migrations, wipes data on demand and hands out one cached DAO
 * per entity group. Room calls createOpenHelper first, with the configuration given to the
 * database builder. The helper's callback then creates, drops or validates tables and, on open,
 * stores the live database and starts the invalidation tracker. The DAO accessors build each
 * implementation on first use and share it afterwards. createAllTables, dropAllTables,
 * validateMigration, clearAllTables and createInvalidationTracker must name the same tables and
 * columns, or opening or observing the database fails.
 */
package cz.zalronix.ekonomreceipt.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import cz.zalronix.ekonomreceipt.database.dao.AccessDao;
import cz.zalronix.ekonomreceipt.database.dao.AccessDao_Impl;
import cz.zalronix.ekonomreceipt.database.dao.AgendaDao;
import cz.zalronix.ekonomreceipt.database.dao.AgendaDao_Impl;
import cz.zalronix.ekonomreceipt.database.dao.BusinessActionDao;
import cz.zalronix.ekonomreceipt.database.dao.BusinessActionDao_Impl;
import cz.zalronix.ekonomreceipt.database.dao.CategoryDao;
import cz.zalronix.ekonomreceipt.database.dao.CategoryDao_Impl;
import cz.zalronix.ekonomreceipt.database.dao.CertificateDao;
import cz.zalronix.ekonomreceipt.database.dao.CertificateDao_Impl;
import cz.zalronix.ekonomreceipt.database.dao.CompanyDao;
import cz.zalronix.ekonomreceipt.database.dao.CompanyDao_Impl;
import cz.zalronix.ekonomreceipt.database.dao.ContractDao;
import cz.zalronix.ekonomreceipt.database.dao.ContractDao_Impl;
import cz.zalronix.ekonomreceipt.database.dao.DepartmentDao;
import cz.zalronix.ekonomreceipt.database.dao.DepartmentDao_Impl;
import cz.zalronix.ekonomreceipt.database.dao.EETDao;
import cz.zalronix.ekonomreceipt.database.dao.EETDao_Impl;
import cz.zalronix.ekonomreceipt.database.dao.NumberLineDao;
import cz.zalronix.ekonomreceipt.database.dao.NumberLineDao_Impl;
import cz.zalronix.ekonomreceipt.database.dao.PriceCategoryDao;
import cz.zalronix.ekonomreceipt.database.dao.PriceCategoryDao_Impl;
import cz.zalronix.ekonomreceipt.database.dao.PriceGroupDao;
import cz.zalronix.ekonomreceipt.database.dao.PriceGroupDao_Impl;
import cz.zalronix.ekonomreceipt.database.dao.PriceItemDao;
import cz.zalronix.ekonomreceipt.database.dao.PriceItemDao_Impl;
import cz.zalronix.ekonomreceipt.database.dao.ReceiptDao;
import cz.zalronix.ekonomreceipt.database.dao.ReceiptDao_Impl;
import cz.zalronix.ekonomreceipt.database.dao.RegisterAccessDao;
import cz.zalronix.ekonomreceipt.database.dao.RegisterAccessDao_Impl;
import cz.zalronix.ekonomreceipt.database.dao.RegisterDao;
import cz.zalronix.ekonomreceipt.database.dao.RegisterDao_Impl;
import cz.zalronix.ekonomreceipt.database.dao.TablesDao;
import cz.zalronix.ekonomreceipt.database.dao.TablesDao_Impl;
import cz.zalronix.ekonomreceipt.database.dao.TaxableFulfillmentDao;
import cz.zalronix.ekonomreceipt.database.dao.TaxableFulfillmentDao_Impl;
import cz.zalronix.ekonomreceipt.database.dao.UserDao;
import cz.zalronix.ekonomreceipt.database.dao.UserDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database that Room instantiates for AppDatabase; every abstract DAO getter of the
 * parent is answered here, and this instance is passed into each DAO constructor so the DAOs run
 * their queries through its open helper and transactions.
 */
public class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field starts null and is filled once by its accessor; volatile lets the unlocked
   * first read in the accessor see a fully constructed object published by another thread, which
   * the double-checked locking below depends on.
   */
  private volatile PriceItemDao _priceItemDao;

  private volatile CategoryDao _categoryDao;

  private volatile ReceiptDao _receiptDao;

  /**
   * Backs eetDao(); the odd capitalisation follows the accessor name and is used only inside this
   * class.
   */
  private volatile EETDao _eETDao;

  private volatile NumberLineDao _numberLineDao;

  private volatile RegisterDao _registerDao;

  private volatile PriceCategoryDao _priceCategoryDao;

  private volatile PriceGroupDao _priceGroupDao;

  /**
   * Backs tablesDao(), whose table is named `tables` and is quoted with backticks wherever it
   * appears in SQL.
   */
  private volatile TablesDao _tablesDao;

  private volatile AgendaDao _agendaDao;

  private volatile UserDao _userDao;

  private volatile BusinessActionDao _businessActionDao;

  private volatile ContractDao _contractDao;

  private volatile DepartmentDao _departmentDao;

  private volatile TaxableFulfillmentDao _taxableFulfillmentDao;

  private volatile CertificateDao _certificateDao;

  private volatile AccessDao _accessDao;

  private volatile CompanyDao _companyDao;

  /**
   * Last of 19 cached DAO fields; a new DAO needs a field here, an accessor with the same locking
   * pattern and a matching abstract method in AppDatabase.
   */
  private volatile RegisterAccessDao _registerAccessDao;

  /**
   * Assembles the open helper Room uses for all access: a RoomOpenHelper callback that knows how
   * to create, drop and validate the schema, wrapped in a configuration with the database file
   * name and handed to the configured factory.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built with schema version 19; the two strings passed after the delegate are
    // identity hashes that RoomOpenHelper compares against the value stored in room_master_table
    // when the database opens, so the first one must stay equal to the hash inserted by
    // createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(19) {
      // Runs when the database file is new, and after dropAllTables during a destructive rebuild;
      // CREATE TABLE IF NOT EXISTS makes a repeated call harmless for tables that already exist.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every table in this schema has a TEXT primary key named id declared NOT NULL, so rows
        // are keyed by strings supplied by the app rather than by SQLite rowids; all other TEXT
        // columns here accept NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `access` (`id` TEXT NOT NULL, `company_id` TEXT, `user_id` TEXT, `agenda_id` TEXT, `card_register_access` TEXT, `cash_register_access` TEXT, `print_header` TEXT, `print_footer` TEXT, PRIMARY KEY(`id`))");
        // Columns declared INTEGER NOT NULL, such as the two rounding fields, correspond to
        // primitive entity fields; inserting a row without them fails instead of storing NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `agenda` (`id` TEXT NOT NULL, `company_name` TEXT, `name` TEXT, `rounding_direction` INTEGER NOT NULL, `rounding_option` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `businessActions` (`id` TEXT NOT NULL, `number` TEXT, `agenda_id` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `category` (`id` TEXT NOT NULL, `name` TEXT, `agenda_id` TEXT, PRIMARY KEY(`id`))");
        // The certificate body and its password are both plain TEXT columns; isProduction keeps
        // its camelCase name, which validateMigration must match exactly.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `certificates` (`id` TEXT NOT NULL, `content` TEXT, `password` TEXT, `isProduction` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `company` (`id` TEXT NOT NULL, `name` TEXT, `dic` TEXT, `ic` TEXT, `zip_code` TEXT, `street` TEXT, `city` TEXT, `is_vat_payer` INTEGER NOT NULL, `email` TEXT, `phone` TEXT, `fax` TEXT, `mobile` TEXT, `web` TEXT, `country` TEXT, `access_id` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `contracts` (`id` TEXT NOT NULL, `number` TEXT, `agenda_id` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `departments` (`id` TEXT NOT NULL, `number` TEXT, `agenda_id` TEXT, PRIMARY KEY(`id`))");
        // Every column apart from id is nullable TEXT, including sum and the dates, so any numeric
        // or date handling of these values happens outside SQL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `eet` (`id` TEXT NOT NULL, `state` TEXT, `sales` TEXT, `result` TEXT, `sales_id` TEXT, `sales_date` TEXT, `send_date` TEXT, `bkp` TEXT, `pkp` TEXT, `fik` TEXT, `document` TEXT, `sum` TEXT, `register` TEXT, `establishment` TEXT, PRIMARY KEY(`id`))");
        // Eight INTEGER NOT NULL columns follow the text fields; their names are used as written
        // and must stay identical in validateMigration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `number_line` (`id` TEXT NOT NULL, `guid` TEXT, `title` TEXT, `line` TEXT, `number` TEXT, `fakvyst` INTEGER NOT NULL, `fakprij` INTEGER NOT NULL, `objprij` INTEGER NOT NULL, `objvyst` INTEGER NOT NULL, `banka` INTEGER NOT NULL, `interni` INTEGER NOT NULL, `pokladpri` INTEGER NOT NULL, `pokladvyd` INTEGER NOT NULL, `agenda_id` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `price_category` (`id` TEXT NOT NULL, `value` REAL NOT NULL, `product_id` TEXT, `price_group_id` TEXT, `agenda_id` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `price_group` (`id` TEXT NOT NULL, `name` TEXT, `agenda_id` TEXT, PRIMARY KEY(`id`))");
        // price and favorite_number are REAL NOT NULL, so they hold floating-point values and
        // cannot be left out on insert; search_name is a separate nullable TEXT column next to
        // name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `price_items` (`id` TEXT NOT NULL, `key` TEXT, `code` TEXT, `name` TEXT, `kind` TEXT, `vat_rate_value` TEXT, `unit` TEXT, `price` REAL NOT NULL, `category_id` TEXT, `note` TEXT, `favorite_number` REAL NOT NULL, `ean_code` TEXT, `agenda_id` TEXT, `search_name` TEXT, PRIMARY KEY(`id`))");
        // The widest table, with 65 columns: amounts and VAT totals as REAL NOT NULL, subscriber
        // and company details copied into the row as TEXT, the line items kept in the single TEXT
        // column items, and flags such as exported, do_eet, offline, registered and error as
        // INTEGER NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `receipts` (`id` TEXT NOT NULL, `number` TEXT, `expose_date` TEXT, `description` TEXT, `price_coefficient` REAL NOT NULL, `total_price_with_vat` REAL NOT NULL, `price_other` REAL NOT NULL, `price_zero` REAL NOT NULL, `price_base` REAL NOT NULL, `price_lower` REAL NOT NULL, `price_lower2` REAL NOT NULL, `vat_base` REAL NOT NULL, `vat_lower` REAL NOT NULL, `vat_lower2` REAL NOT NULL, `subscriber_ico` TEXT, `subscriber_dic` TEXT, `subscriber_name` TEXT, `subscriber_street` TEXT, `subscriber_zip_code` TEXT, `subscriber_town` TEXT, `subscriber_country` TEXT, `items` TEXT, `exported` INTEGER NOT NULL, `discount` REAL NOT NULL, `payment_type` TEXT, `company_name` TEXT, `company_dic` TEXT, `company_ic` TEXT, `company_psc` TEXT, `company_street` TEXT, `company_city` TEXT, `company_mail` TEXT, `company_phone` TEXT, `company_fax` TEXT, `company_mobile` TEXT, `company_web` TEXT, `company_country` TEXT, `id_establishment` TEXT, `register_id` TEXT, `card_message` TEXT, `department_id` TEXT, `business_action_id` TEXT, `contract_id` TEXT, `series_id` TEXT, `register_value` TEXT, `department_value` TEXT, `business_action_value` TEXT, `contract_value` TEXT, `series_value` TEXT, `do_eet` INTEGER NOT NULL, `bkp` TEXT, `fik` TEXT, `pkp` TEXT, `offline` INTEGER NOT NULL, `result` TEXT, `registered` INTEGER NOT NULL, `error` INTEGER NOT NULL, `warnings` TEXT, `error_text` TEXT, `error_code` TEXT, `eet_guid` TEXT, `eet_date` TEXT, `print_header` TEXT, `print_footer` TEXT, `cancellation` TEXT, PRIMARY KEY(`id`))");
        // Item rows in their own table; line is INTEGER NOT NULL and every quantity and price
        // column is REAL NOT NULL, so an entity field of a different type would break validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `receipt_items` (`id` TEXT NOT NULL, `line` INTEGER NOT NULL, `quantity` REAL NOT NULL, `key` TEXT, `code` TEXT, `price` REAL NOT NULL, `vat_rate_value` TEXT, `kind` TEXT, `name` TEXT, `unit` TEXT, `price_coefficient` REAL NOT NULL, `total_price_without_vat` REAL NOT NULL, `total_price_with_vat` REAL NOT NULL, `note` TEXT, `catalog_guid` TEXT, `ordered` REAL NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `register` (`id` TEXT NOT NULL, `number` TEXT, `note` TEXT, `initial_state` TEXT, `currency` TEXT, `id_establishment` TEXT, `eet_active` INTEGER NOT NULL, `certificate_id` TEXT, `dic_intrusting` TEXT, `cert_name` TEXT, `agenda_id` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `register_access` (`id` TEXT NOT NULL, `user_id` TEXT, `department_id` TEXT, `business_action_id` TEXT, `contract_id` TEXT, `register_id` TEXT, `number_line_id` TEXT, `agenda_id` TEXT, PRIMARY KEY(`id`))");
        // Stores its receipt_items as a single nullable TEXT column, separate from the
        // receipt_items table created above.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tables` (`id` TEXT NOT NULL, `name` TEXT, `receipt_items` TEXT, `agenda_id` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `taxable_fulfillment` (`id` TEXT NOT NULL, `name` TEXT, `epo_vat_form_code` TEXT, `epo_check_form_code` TEXT, `agenda_id` TEXT, PRIMARY KEY(`id`))");
        // Keeps the eol_ credentials and cookie as nullable TEXT, and the flags and modes as
        // INTEGER NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`id` TEXT NOT NULL, `is_eol` INTEGER NOT NULL, `is_admin` INTEGER NOT NULL, `eol_name` TEXT, `eol_password` TEXT, `eol_account_name` TEXT, `eol_cookie` TEXT, `sorting_mode` INTEGER NOT NULL, `list_mode` INTEGER NOT NULL, `access_id` TEXT, PRIMARY KEY(`id`))");
        // Room's bookkeeping table holding the identity hash of the current schema; it is not
        // among the entity tables, so dropAllTables, clearAllTables and the invalidation tracker
        // leave it out.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one row, so a rebuild overwrites the
        // stored hash instead of adding another; the value must equal the first hash passed to
        // RoomOpenHelper or the next open reports a schema mismatch.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"852d3492e576cd52838d6cba4ca697d1\")");
      }

      // Removes the 20 entity tables for a destructive rebuild; room_master_table stays, and the
      // following createAllTables overwrites its hash row. IF EXISTS lets this run on a partly
      // built database.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `access`");
        _db.execSQL("DROP TABLE IF EXISTS `agenda`");
        _db.execSQL("DROP TABLE IF EXISTS `businessActions`");
        _db.execSQL("DROP TABLE IF EXISTS `category`");
        _db.execSQL("DROP TABLE IF EXISTS `certificates`");
        _db.execSQL("DROP TABLE IF EXISTS `company`");
        _db.execSQL("DROP TABLE IF EXISTS `contracts`");
        _db.execSQL("DROP TABLE IF EXISTS `departments`");
        _db.execSQL("DROP TABLE IF EXISTS `eet`");
        _db.execSQL("DROP TABLE IF EXISTS `number_line`");
        _db.execSQL("DROP TABLE IF EXISTS `price_category`");
        _db.execSQL("DROP TABLE IF EXISTS `price_group`");
        _db.execSQL("DROP TABLE IF EXISTS `price_items`");
        _db.execSQL("DROP TABLE IF EXISTS `receipts`");
        _db.execSQL("DROP TABLE IF EXISTS `receipt_items`");
        _db.execSQL("DROP TABLE IF EXISTS `register`");
        _db.execSQL("DROP TABLE IF EXISTS `register_access`");
        _db.execSQL("DROP TABLE IF EXISTS `tables`");
        _db.execSQL("DROP TABLE IF EXISTS `taxable_fulfillment`");
        _db.execSQL("DROP TABLE IF EXISTS `user`");
      }

      // Called after the tables are first created; forwards the new database to every callback
      // registered on the builder, in order of registration. A null list means no callbacks were
      // added.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, including the first after onCreate or a migration.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the live database in the parent so that its transaction and query helpers can
        // reach it.
        mDatabase = _db;
        // The invalidation tracker is prepared before the user callbacks run, so any writes those
        // callbacks make already reach observers of the tracked tables.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after a migration path has been applied: for each of the 20 tables it builds the
      // expected description, reads the real one from the database with TableInfo.read and throws
      // on the first difference, so a database that migrated to a different layout never opens.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Capacity 8 equals the column count. Each Column gives name, SQL type, whether it is NOT
        // NULL and its position in the primary key, where 0 means not part of the key; id alone
        // has position 1.
        final HashMap<String, TableInfo.Column> _columnsAccess = new HashMap<String, TableInfo.Column>(8);
        _columnsAccess.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsAccess.put("company_id", new TableInfo.Column("company_id", "TEXT", false, 0));
        _columnsAccess.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
        _columnsAccess.put("agenda_id", new TableInfo.Column("agenda_id", "TEXT", false, 0));
        _columnsAccess.put("card_register_access", new TableInfo.Column("card_register_access", "TEXT", false, 0));
        _columnsAccess.put("cash_register_access", new TableInfo.Column("cash_register_access", "TEXT", false, 0));
        _columnsAccess.put("print_header", new TableInfo.Column("print_header", "TEXT", false, 0));
        _columnsAccess.put("print_footer", new TableInfo.Column("print_footer", "TEXT", false, 0));
        // The expected table declares no foreign keys and no indices, matching the CREATE
        // statement above.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccess = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAccess = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccess = new TableInfo("access", _columnsAccess, _foreignKeysAccess, _indicesAccess);
        final TableInfo _existingAccess = TableInfo.read(_db, "access");
        // The comparison includes column names, types, nullability and primary key position; a
        // migration that added print_footer as INTEGER, or made id nullable, makes the objects
        // differ and the exception prints both descriptions.
        if (! _infoAccess.equals(_existingAccess)) {
          throw new IllegalStateException("Migration didn't properly handle access(cz.zalronix.ekonomreceipt.database.entities.Access).\n"
                  + " Expected:\n" + _infoAccess + "\n"
                  + " Found:\n" + _existingAccess);
        }
        // rounding_direction and rounding_option are expected with notNull true, matching INTEGER
        // NOT NULL in createAllTables; a migration that added them without NOT NULL fails here.
        final HashMap<String, TableInfo.Column> _columnsAgenda = new HashMap<String, TableInfo.Column>(5);
        _columnsAgenda.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsAgenda.put("company_name", new TableInfo.Column("company_name", "TEXT", false, 0));
        _columnsAgenda.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsAgenda.put("rounding_direction", new TableInfo.Column("rounding_direction", "INTEGER", true, 0));
        _columnsAgenda.put("rounding_option", new TableInfo.Column("rounding_option", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAgenda = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAgenda = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAgenda = new TableInfo("agenda", _columnsAgenda, _foreignKeysAgenda, _indicesAgenda);
        final TableInfo _existingAgenda = TableInfo.read(_db, "agenda");
        if (! _infoAgenda.equals(_existingAgenda)) {
          throw new IllegalStateException("Migration didn't properly handle agenda(cz.zalronix.ekonomreceipt.database.entities.Agenda).\n"
                  + " Expected:\n" + _infoAgenda + "\n"
                  + " Found:\n" + _existingAgenda);
        }
        // The table name businessActions is camelCase, unlike most others, and must be written the
        // same way in the DDL, in this check and in the invalidation tracker.
        final HashMap<String, TableInfo.Column> _columnsBusinessActions = new HashMap<String, TableInfo.Column>(3);
        _columnsBusinessActions.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsBusinessActions.put("number", new TableInfo.Column("number", "TEXT", false, 0));
        _columnsBusinessActions.put("agenda_id", new TableInfo.Column("agenda_id", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBusinessActions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBusinessActions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBusinessActions = new TableInfo("businessActions", _columnsBusinessActions, _foreignKeysBusinessActions, _indicesBusinessActions);
        final TableInfo _existingBusinessActions = TableInfo.read(_db, "businessActions");
        if (! _infoBusinessActions.equals(_existingBusinessActions)) {
          throw new IllegalStateException("Migration didn't properly handle businessActions(cz.zalronix.ekonomreceipt.database.entities.BusinessAction).\n"
                  + " Expected:\n" + _infoBusinessActions + "\n"
                  + " Found:\n" + _existingBusinessActions);
        }
        // Same three-column shape as businessActions, contracts, departments and price_group: id
        // key, one nullable TEXT field and a nullable agenda_id.
        final HashMap<String, TableInfo.Column> _columnsCategory = new HashMap<String, TableInfo.Column>(3);
        _columnsCategory.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsCategory.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsCategory.put("agenda_id", new TableInfo.Column("agenda_id", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategory = new TableInfo("category", _columnsCategory, _foreignKeysCategory, _indicesCategory);
        final TableInfo _existingCategory = TableInfo.read(_db, "category");
        if (! _infoCategory.equals(_existingCategory)) {
          throw new IllegalStateException("Migration didn't properly handle category(cz.zalronix.ekonomreceipt.database.entities.Category).\n"
                  + " Expected:\n" + _infoCategory + "\n"
                  + " Found:\n" + _existingCategory);
        }
        // Expects isProduction as INTEGER NOT NULL and content and password as nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsCertificates = new HashMap<String, TableInfo.Column>(4);
        _columnsCertificates.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsCertificates.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsCertificates.put("password", new TableInfo.Column("password", "TEXT", false, 0));
        _columnsCertificates.put("isProduction", new TableInfo.Column("isProduction", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCertificates = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCertificates = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCertificates = new TableInfo("certificates", _columnsCertificates, _foreignKeysCertificates, _indicesCertificates);
        final TableInfo _existingCertificates = TableInfo.read(_db, "certificates");
        if (! _infoCertificates.equals(_existingCertificates)) {
          throw new IllegalStateException("Migration didn't properly handle certificates(cz.zalronix.ekonomreceipt.database.entities.Certificate).\n"
                  + " Expected:\n" + _infoCertificates + "\n"
                  + " Found:\n" + _existingCertificates);
        }
        // Capacity 15 for company's 15 columns; is_vat_payer is the only NOT NULL column apart
        // from id.
        final HashMap<String, TableInfo.Column> _columnsCompany = new HashMap<String, TableInfo.Column>(15);
        _columnsCompany.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsCompany.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsCompany.put("dic", new TableInfo.Column("dic", "TEXT", false, 0));
        _columnsCompany.put("ic", new TableInfo.Column("ic", "TEXT", false, 0));
        _columnsCompany.put("zip_code", new TableInfo.Column("zip_code", "TEXT", false, 0));
        _columnsCompany.put("street", new TableInfo.Column("street", "TEXT", false, 0));
        _columnsCompany.put("city", new TableInfo.Column("city", "TEXT", false, 0));
        _columnsCompany.put("is_vat_payer", new TableInfo.Column("is_vat_payer", "INTEGER", true, 0));
        _columnsCompany.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        _columnsCompany.put("phone", new TableInfo.Column("phone", "TEXT", false, 0));
        _columnsCompany.put("fax", new TableInfo.Column("fax", "TEXT", false, 0));
        _columnsCompany.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0));
        _columnsCompany.put("web", new TableInfo.Column("web", "TEXT", false, 0));
        _columnsCompany.put("country", new TableInfo.Column("country", "TEXT", false, 0));
        _columnsCompany.put("access_id", new TableInfo.Column("access_id", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCompany = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCompany = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCompany = new TableInfo("company", _columnsCompany, _foreignKeysCompany, _indicesCompany);
        final TableInfo _existingCompany = TableInfo.read(_db, "company");
        if (! _infoCompany.equals(_existingCompany)) {
          throw new IllegalStateException("Migration didn't properly handle company(cz.zalronix.ekonomreceipt.database.entities.Company).\n"
                  + " Expected:\n" + _infoCompany + "\n"
                  + " Found:\n" + _existingCompany);
        }
        // Same three-column layout as businessActions, but checked against the contracts table.
        final HashMap<String, TableInfo.Column> _columnsContracts = new HashMap<String, TableInfo.Column>(3);
        _columnsContracts.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsContracts.put("number", new TableInfo.Column("number", "TEXT", false, 0));
        _columnsContracts.put("agenda_id", new TableInfo.Column("agenda_id", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContracts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContracts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContracts = new TableInfo("contracts", _columnsContracts, _foreignKeysContracts, _indicesContracts);
        final TableInfo _existingContracts = TableInfo.read(_db, "contracts");
        if (! _infoContracts.equals(_existingContracts)) {
          throw new IllegalStateException("Migration didn't properly handle contracts(cz.zalronix.ekonomreceipt.database.entities.Contract).\n"
                  + " Expected:\n" + _infoContracts + "\n"
                  + " Found:\n" + _existingContracts);
        }
        // Same three-column layout, checked against the departments table.
        final HashMap<String, TableInfo.Column> _columnsDepartments = new HashMap<String, TableInfo.Column>(3);
        _columnsDepartments.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsDepartments.put("number", new TableInfo.Column("number", "TEXT", false, 0));
        _columnsDepartments.put("agenda_id", new TableInfo.Column("agenda_id", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDepartments = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDepartments = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDepartments = new TableInfo("departments", _columnsDepartments, _foreignKeysDepartments, _indicesDepartments);
        final TableInfo _existingDepartments = TableInfo.read(_db, "departments");
        if (! _infoDepartments.equals(_existingDepartments)) {
          throw new IllegalStateException("Migration didn't properly handle departments(cz.zalronix.ekonomreceipt.database.entities.Department).\n"
                  + " Expected:\n" + _infoDepartments + "\n"
                  + " Found:\n" + _existingDepartments);
        }
        // Fourteen columns, all nullable TEXT except the id key, matching the eet DDL.
        final HashMap<String, TableInfo.Column> _columnsEet = new HashMap<String, TableInfo.Column>(14);
        _columnsEet.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsEet.put("state", new TableInfo.Column("state", "TEXT", false, 0));
        _columnsEet.put("sales", new TableInfo.Column("sales", "TEXT", false, 0));
        _columnsEet.put("result", new TableInfo.Column("result", "TEXT", false, 0));
        _columnsEet.put("sales_id", new TableInfo.Column("sales_id", "TEXT", false, 0));
        _columnsEet.put("sales_date", new TableInfo.Column("sales_date", "TEXT", false, 0));
        _columnsEet.put("send_date", new TableInfo.Column("send_date", "TEXT", false, 0));
        _columnsEet.put("bkp", new TableInfo.Column("bkp", "TEXT", false, 0));
        _columnsEet.put("pkp", new TableInfo.Column("pkp", "TEXT", false, 0));
        _columnsEet.put("fik", new TableInfo.Column("fik", "TEXT", false, 0));
        _columnsEet.put("document", new TableInfo.Column("document", "TEXT", false, 0));
        _columnsEet.put("sum", new TableInfo.Column("sum", "TEXT", false, 0));
        _columnsEet.put("register", new TableInfo.Column("register", "TEXT", false, 0));
        _columnsEet.put("establishment", new TableInfo.Column("establishment", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEet = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEet = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEet = new TableInfo("eet", _columnsEet, _foreignKeysEet, _indicesEet);
        final TableInfo _existingEet = TableInfo.read(_db, "eet");
        if (! _infoEet.equals(_existingEet)) {
          throw new IllegalStateException("Migration didn't properly handle eet(cz.zalronix.ekonomreceipt.database.entities.EET).\n"
                  + " Expected:\n" + _infoEet + "\n"
                  + " Found:\n" + _existingEet);
        }
        // Fourteen columns: four nullable TEXT fields, eight NOT NULL INTEGER flags and agenda_id.
        final HashMap<String, TableInfo.Column> _columnsNumberLine = new HashMap<String, TableInfo.Column>(14);
        _columnsNumberLine.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsNumberLine.put("guid", new TableInfo.Column("guid", "TEXT", false, 0));
        _columnsNumberLine.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsNumberLine.put("line", new TableInfo.Column("line", "TEXT", false, 0));
        _columnsNumberLine.put("number", new TableInfo.Column("number", "TEXT", false, 0));
        _columnsNumberLine.put("fakvyst", new TableInfo.Column("fakvyst", "INTEGER", true, 0));
        _columnsNumberLine.put("fakprij", new TableInfo.Column("fakprij", "INTEGER", true, 0));
        _columnsNumberLine.put("objprij", new TableInfo.Column("objprij", "INTEGER", true, 0));
        _columnsNumberLine.put("objvyst", new TableInfo.Column("objvyst", "INTEGER", true, 0));
        _columnsNumberLine.put("banka", new TableInfo.Column("banka", "INTEGER", true, 0));
        _columnsNumberLine.put("interni", new TableInfo.Column("interni", "INTEGER", true, 0));
        _columnsNumberLine.put("pokladpri", new TableInfo.Column("pokladpri", "INTEGER", true, 0));
        _columnsNumberLine.put("pokladvyd", new TableInfo.Column("pokladvyd", "INTEGER", true, 0));
        _columnsNumberLine.put("agenda_id", new TableInfo.Column("agenda_id", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNumberLine = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNumberLine = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNumberLine = new TableInfo("number_line", _columnsNumberLine, _foreignKeysNumberLine, _indicesNumberLine);
        final TableInfo _existingNumberLine = TableInfo.read(_db, "number_line");
        if (! _infoNumberLine.equals(_existingNumberLine)) {
          throw new IllegalStateException("Migration didn't properly handle number_line(cz.zalronix.ekonomreceipt.database.entities.NumberLine).\n"
                  + " Expected:\n" + _infoNumberLine + "\n"
                  + " Found:\n" + _existingNumberLine);
        }
        // value is the only REAL column and must be NOT NULL; the three id references are nullable
        // TEXT.
        final HashMap<String, TableInfo.Column> _columnsPriceCategory = new HashMap<String, TableInfo.Column>(5);
        _columnsPriceCategory.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsPriceCategory.put("value", new TableInfo.Column("value", "REAL", true, 0));
        _columnsPriceCategory.put("product_id", new TableInfo.Column("product_id", "TEXT", false, 0));
        _columnsPriceCategory.put("price_group_id", new TableInfo.Column("price_group_id", "TEXT", false, 0));
        _columnsPriceCategory.put("agenda_id", new TableInfo.Column("agenda_id", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPriceCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPriceCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPriceCategory = new TableInfo("price_category", _columnsPriceCategory, _foreignKeysPriceCategory, _indicesPriceCategory);
        final TableInfo _existingPriceCategory = TableInfo.read(_db, "price_category");
        if (! _infoPriceCategory.equals(_existingPriceCategory)) {
          throw new IllegalStateException("Migration didn't properly handle price_category(cz.zalronix.ekonomreceipt.database.entities.PriceCategory).\n"
                  + " Expected:\n" + _infoPriceCategory + "\n"
                  + " Found:\n" + _existingPriceCategory);
        }
        // Three columns, same layout as category.
        final HashMap<String, TableInfo.Column> _columnsPriceGroup = new HashMap<String, TableInfo.Column>(3);
        _columnsPriceGroup.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsPriceGroup.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsPriceGroup.put("agenda_id", new TableInfo.Column("agenda_id", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPriceGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPriceGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPriceGroup = new TableInfo("price_group", _columnsPriceGroup, _foreignKeysPriceGroup, _indicesPriceGroup);
        final TableInfo _existingPriceGroup = TableInfo.read(_db, "price_group");
        if (! _infoPriceGroup.equals(_existingPriceGroup)) {
          throw new IllegalStateException("Migration didn't properly handle price_group(cz.zalronix.ekonomreceipt.database.entities.PriceGroup).\n"
                  + " Expected:\n" + _infoPriceGroup + "\n"
                  + " Found:\n" + _existingPriceGroup);
        }
        // Fourteen columns, with price and favorite_number expected as REAL NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsPriceItems = new HashMap<String, TableInfo.Column>(14);
        _columnsPriceItems.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsPriceItems.put("key", new TableInfo.Column("key", "TEXT", false, 0));
        _columnsPriceItems.put("code", new TableInfo.Column("code", "TEXT", false, 0));
        _columnsPriceItems.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsPriceItems.put("kind", new TableInfo.Column("kind", "TEXT", false, 0));
        _columnsPriceItems.put("vat_rate_value", new TableInfo.Column("vat_rate_value", "TEXT", false, 0));
        _columnsPriceItems.put("unit", new TableInfo.Column("unit", "TEXT", false, 0));
        _columnsPriceItems.put("price", new TableInfo.Column("price", "REAL", true, 0));
        _columnsPriceItems.put("category_id", new TableInfo.Column("category_id", "TEXT", false, 0));
        _columnsPriceItems.put("note", new TableInfo.Column("note", "TEXT", false, 0));
        _columnsPriceItems.put("favorite_number", new TableInfo.Column("favorite_number", "REAL", true, 0));
        _columnsPriceItems.put("ean_code", new TableInfo.Column("ean_code", "TEXT", false, 0));
        _columnsPriceItems.put("agenda_id", new TableInfo.Column("agenda_id", "TEXT", false, 0));
        _columnsPriceItems.put("search_name", new TableInfo.Column("search_name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPriceItems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPriceItems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPriceItems = new TableInfo("price_items", _columnsPriceItems, _foreignKeysPriceItems, _indicesPriceItems);
        final TableInfo _existingPriceItems = TableInfo.read(_db, "price_items");
        if (! _infoPriceItems.equals(_existingPriceItems)) {
          throw new IllegalStateException("Migration didn't properly handle price_items(cz.zalronix.ekonomreceipt.database.entities.PriceItem).\n"
                  + " Expected:\n" + _infoPriceItems + "\n"
                  + " Found:\n" + _existingPriceItems);
        }
        // Sized for the 65 receipt columns; adding a column to the receipt entity requires the
        // same column in createAllTables, in this map and in the migration that creates it, or
        // opening an upgraded database throws.
        final HashMap<String, TableInfo.Column> _columnsReceipts = new HashMap<String, TableInfo.Column>(65);
        _columnsReceipts.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsReceipts.put("number", new TableInfo.Column("number", "TEXT", false, 0));
        _columnsReceipts.put("expose_date", new TableInfo.Column("expose_date", "TEXT", false, 0));
        _columnsReceipts.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsReceipts.put("price_coefficient", new TableInfo.Column("price_coefficient", "REAL", true, 0));
        _columnsReceipts.put("total_price_with_vat", new TableInfo.Column("total_price_with_vat", "REAL", true, 0));
        _columnsReceipts.put("price_other", new TableInfo.Column("price_other", "REAL", true, 0));
        _columnsReceipts.put("price_zero", new TableInfo.Column("price_zero", "REAL", true, 0));
        _columnsReceipts.put("price_base", new TableInfo.Column("price_base", "REAL", true, 0));
        _columnsReceipts.put("price_lower", new TableInfo.Column("price_lower", "REAL", true, 0));
        _columnsReceipts.put("price_lower2", new TableInfo.Column("price_lower2", "REAL", true, 0));
        _columnsReceipts.put("vat_base", new TableInfo.Column("vat_base", "REAL", true, 0));
        _columnsReceipts.put("vat_lower", new TableInfo.Column("vat_lower", "REAL", true, 0));
        _columnsReceipts.put("vat_lower2", new TableInfo.Column("vat_lower2", "REAL", true, 0));
        _columnsReceipts.put("subscriber_ico", new TableInfo.Column("subscriber_ico", "TEXT", false, 0));
        _columnsReceipts.put("subscriber_dic", new TableInfo.Column("subscriber_dic", "TEXT", false, 0));
        _columnsReceipts.put("subscriber_name", new TableInfo.Column("subscriber_name", "TEXT", false, 0));
        _columnsReceipts.put("subscriber_street", new TableInfo.Column("subscriber_street", "TEXT", false, 0));
        _columnsReceipts.put("subscriber_zip_code", new TableInfo.Column("subscriber_zip_code", "TEXT", false, 0));
        _columnsReceipts.put("subscriber_town", new TableInfo.Column("subscriber_town", "TEXT", false, 0));
        _columnsReceipts.put("subscriber_country", new TableInfo.Column("subscriber_country", "TEXT", false, 0));
        _columnsReceipts.put("items", new TableInfo.Column("items", "TEXT", false, 0));
        // exported is one of several INTEGER NOT NULL flag columns in this map, alongside do_eet,
        // offline, registered and error.
        _columnsReceipts.put("exported", new TableInfo.Column("exported", "INTEGER", true, 0));
        _columnsReceipts.put("discount", new TableInfo.Column("discount", "REAL", true, 0));
        _columnsReceipts.put("payment_type", new TableInfo.Column("payment_type", "TEXT", false, 0));
        _columnsReceipts.put("company_name", new TableInfo.Column("company_name", "TEXT", false, 0));
        _columnsReceipts.put("company_dic", new TableInfo.Column("company_dic", "TEXT", false, 0));
        _columnsReceipts.put("company_ic", new TableInfo.Column("company_ic", "TEXT", false, 0));
        _columnsReceipts.put("company_psc", new TableInfo.Column("company_psc", "TEXT", false, 0));
        _columnsReceipts.put("company_street", new TableInfo.Column("company_street", "TEXT", false, 0));
        _columnsReceipts.put("company_city", new TableInfo.Column("company_city", "TEXT", false, 0));
        _columnsReceipts.put("company_mail", new TableInfo.Column("company_mail", "TEXT", false, 0));
        _columnsReceipts.put("company_phone", new TableInfo.Column("company_phone", "TEXT", false, 0));
        _columnsReceipts.put("company_fax", new TableInfo.Column("company_fax", "TEXT", false, 0));
        _columnsReceipts.put("company_mobile", new TableInfo.Column("company_mobile", "TEXT", false, 0));
        _columnsReceipts.put("company_web", new TableInfo.Column("company_web", "TEXT", false, 0));
        _columnsReceipts.put("company_country", new TableInfo.Column("company_country", "TEXT", false, 0));
        _columnsReceipts.put("id_establishment", new TableInfo.Column("id_establishment", "TEXT", false, 0));
        _columnsReceipts.put("register_id", new TableInfo.Column("register_id", "TEXT", false, 0));
        _columnsReceipts.put("card_message", new TableInfo.Column("card_message", "TEXT", false, 0));
        _columnsReceipts.put("department_id", new TableInfo.Column("department_id", "TEXT", false, 0));
        _columnsReceipts.put("business_action_id", new TableInfo.Column("business_action_id", "TEXT", false, 0));
        _columnsReceipts.put("contract_id", new TableInfo.Column("contract_id", "TEXT", false, 0));
        _columnsReceipts.put("series_id", new TableInfo.Column("series_id", "TEXT", false, 0));
        _columnsReceipts.put("register_value", new TableInfo.Column("register_value", "TEXT", false, 0));
        _columnsReceipts.put("department_value", new TableInfo.Column("department_value", "TEXT", false, 0));
        _columnsReceipts.put("business_action_value", new TableInfo.Column("business_action_value", "TEXT", false, 0));
        _columnsReceipts.put("contract_value", new TableInfo.Column("contract_value", "TEXT", false, 0));
        _columnsReceipts.put("series_value", new TableInfo.Column("series_value", "TEXT", false, 0));
        _columnsReceipts.put("do_eet", new TableInfo.Column("do_eet", "INTEGER", true, 0));
        _columnsReceipts.put("bkp", new TableInfo.Column("bkp", "TEXT", false, 0));
        _columnsReceipts.put("fik", new TableInfo.Column("fik", "TEXT", false, 0));
        _columnsReceipts.put("pkp", new TableInfo.Column("pkp", "TEXT", false, 0));
        _columnsReceipts.put("offline", new TableInfo.Column("offline", "INTEGER", true, 0));
        _columnsReceipts.put("result", new TableInfo.Column("result", "TEXT", false, 0));
        _columnsReceipts.put("registered", new TableInfo.Column("registered", "INTEGER", true, 0));
        _columnsReceipts.put("error", new TableInfo.Column("error", "INTEGER", true, 0));
        _columnsReceipts.put("warnings", new TableInfo.Column("warnings", "TEXT", false, 0));
        _columnsReceipts.put("error_text", new TableInfo.Column("error_text", "TEXT", false, 0));
        _columnsReceipts.put("error_code", new TableInfo.Column("error_code", "TEXT", false, 0));
        _columnsReceipts.put("eet_guid", new TableInfo.Column("eet_guid", "TEXT", false, 0));
        _columnsReceipts.put("eet_date", new TableInfo.Column("eet_date", "TEXT", false, 0));
        _columnsReceipts.put("print_header", new TableInfo.Column("print_header", "TEXT", false, 0));
        _columnsReceipts.put("print_footer", new TableInfo.Column("print_footer", "TEXT", false, 0));
        // cancellation is the last of the 65 columns, nullable TEXT like the print fields before
        // it.
        _columnsReceipts.put("cancellation", new TableInfo.Column("cancellation", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReceipts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReceipts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReceipts = new TableInfo("receipts", _columnsReceipts, _foreignKeysReceipts, _indicesReceipts);
        final TableInfo _existingReceipts = TableInfo.read(_db, "receipts");
        if (! _infoReceipts.equals(_existingReceipts)) {
          throw new IllegalStateException("Migration didn't properly handle receipts(cz.zalronix.ekonomreceipt.database.entities.Receipt).\n"
                  + " Expected:\n" + _infoReceipts + "\n"
                  + " Found:\n" + _existingReceipts);
        }
        // Sixteen columns; line is the only INTEGER and eight columns are REAL NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsReceiptItems = new HashMap<String, TableInfo.Column>(16);
        _columnsReceiptItems.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsReceiptItems.put("line", new TableInfo.Column("line", "INTEGER", true, 0));
        _columnsReceiptItems.put("quantity", new TableInfo.Column("quantity", "REAL", true, 0));
        _columnsReceiptItems.put("key", new TableInfo.Column("key", "TEXT", false, 0));
        _columnsReceiptItems.put("code", new TableInfo.Column("code", "TEXT", false, 0));
        _columnsReceiptItems.put("price", new TableInfo.Column("price", "REAL", true, 0));
        _columnsReceiptItems.put("vat_rate_value", new TableInfo.Column("vat_rate_value", "TEXT", false, 0));
        _columnsReceiptItems.put("kind", new TableInfo.Column("kind", "TEXT", false, 0));
        _columnsReceiptItems.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsReceiptItems.put("unit", new TableInfo.Column("unit", "TEXT", false, 0));
        _columnsReceiptItems.put("price_coefficient", new TableInfo.Column("price_coefficient", "REAL", true, 0));
        _columnsReceiptItems.put("total_price_without_vat", new TableInfo.Column("total_price_without_vat", "REAL", true, 0));
        _columnsReceiptItems.put("total_price_with_vat", new TableInfo.Column("total_price_with_vat", "REAL", true, 0));
        _columnsReceiptItems.put("note", new TableInfo.Column("note", "TEXT", false, 0));
        _columnsReceiptItems.put("catalog_guid", new TableInfo.Column("catalog_guid", "TEXT", false, 0));
        _columnsReceiptItems.put("ordered", new TableInfo.Column("ordered", "REAL", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReceiptItems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReceiptItems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReceiptItems = new TableInfo("receipt_items", _columnsReceiptItems, _foreignKeysReceiptItems, _indicesReceiptItems);
        final TableInfo _existingReceiptItems = TableInfo.read(_db, "receipt_items");
        if (! _infoReceiptItems.equals(_existingReceiptItems)) {
          throw new IllegalStateException("Migration didn't properly handle receipt_items(cz.zalronix.ekonomreceipt.database.entities.ReceiptItem).\n"
                  + " Expected:\n" + _infoReceiptItems + "\n"
                  + " Found:\n" + _existingReceiptItems);
        }
        // Eleven columns, with eet_active the only NOT NULL column besides id.
        final HashMap<String, TableInfo.Column> _columnsRegister = new HashMap<String, TableInfo.Column>(11);
        _columnsRegister.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsRegister.put("number", new TableInfo.Column("number", "TEXT", false, 0));
        _columnsRegister.put("note", new TableInfo.Column("note", "TEXT", false, 0));
        _columnsRegister.put("initial_state", new TableInfo.Column("initial_state", "TEXT", false, 0));
        _columnsRegister.put("currency", new TableInfo.Column("currency", "TEXT", false, 0));
        _columnsRegister.put("id_establishment", new TableInfo.Column("id_establishment", "TEXT", false, 0));
        _columnsRegister.put("eet_active", new TableInfo.Column("eet_active", "INTEGER", true, 0));
        _columnsRegister.put("certificate_id", new TableInfo.Column("certificate_id", "TEXT", false, 0));
        _columnsRegister.put("dic_intrusting", new TableInfo.Column("dic_intrusting", "TEXT", false, 0));
        _columnsRegister.put("cert_name", new TableInfo.Column("cert_name", "TEXT", false, 0));
        _columnsRegister.put("agenda_id", new TableInfo.Column("agenda_id", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRegister = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRegister = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRegister = new TableInfo("register", _columnsRegister, _foreignKeysRegister, _indicesRegister);
        final TableInfo _existingRegister = TableInfo.read(_db, "register");
        if (! _infoRegister.equals(_existingRegister)) {
          throw new IllegalStateException("Migration didn't properly handle register(cz.zalronix.ekonomreceipt.database.entities.Register).\n"
                  + " Expected:\n" + _infoRegister + "\n"
                  + " Found:\n" + _existingRegister);
        }
        // Eight columns: the id key plus seven nullable TEXT references.
        final HashMap<String, TableInfo.Column> _columnsRegisterAccess = new HashMap<String, TableInfo.Column>(8);
        _columnsRegisterAccess.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsRegisterAccess.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
        _columnsRegisterAccess.put("department_id", new TableInfo.Column("department_id", "TEXT", false, 0));
        _columnsRegisterAccess.put("business_action_id", new TableInfo.Column("business_action_id", "TEXT", false, 0));
        _columnsRegisterAccess.put("contract_id", new TableInfo.Column("contract_id", "TEXT", false, 0));
        _columnsRegisterAccess.put("register_id", new TableInfo.Column("register_id", "TEXT", false, 0));
        _columnsRegisterAccess.put("number_line_id", new TableInfo.Column("number_line_id", "TEXT", false, 0));
        _columnsRegisterAccess.put("agenda_id", new TableInfo.Column("agenda_id", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRegisterAccess = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRegisterAccess = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRegisterAccess = new TableInfo("register_access", _columnsRegisterAccess, _foreignKeysRegisterAccess, _indicesRegisterAccess);
        final TableInfo _existingRegisterAccess = TableInfo.read(_db, "register_access");
        if (! _infoRegisterAccess.equals(_existingRegisterAccess)) {
          throw new IllegalStateException("Migration didn't properly handle register_access(cz.zalronix.ekonomreceipt.database.entities.RegisterAccess).\n"
                  + " Expected:\n" + _infoRegisterAccess + "\n"
                  + " Found:\n" + _existingRegisterAccess);
        }
        // Checks the `tables` table, whose own receipt_items column is nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsTables = new HashMap<String, TableInfo.Column>(4);
        _columnsTables.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsTables.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsTables.put("receipt_items", new TableInfo.Column("receipt_items", "TEXT", false, 0));
        _columnsTables.put("agenda_id", new TableInfo.Column("agenda_id", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTables = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTables = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTables = new TableInfo("tables", _columnsTables, _foreignKeysTables, _indicesTables);
        final TableInfo _existingTables = TableInfo.read(_db, "tables");
        if (! _infoTables.equals(_existingTables)) {
          throw new IllegalStateException("Migration didn't properly handle tables(cz.zalronix.ekonomreceipt.database.entities.Table).\n"
                  + " Expected:\n" + _infoTables + "\n"
                  + " Found:\n" + _existingTables);
        }
        // Five columns, all nullable TEXT except the id key.
        final HashMap<String, TableInfo.Column> _columnsTaxableFulfillment = new HashMap<String, TableInfo.Column>(5);
        _columnsTaxableFulfillment.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsTaxableFulfillment.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsTaxableFulfillment.put("epo_vat_form_code", new TableInfo.Column("epo_vat_form_code", "TEXT", false, 0));
        _columnsTaxableFulfillment.put("epo_check_form_code", new TableInfo.Column("epo_check_form_code", "TEXT", false, 0));
        _columnsTaxableFulfillment.put("agenda_id", new TableInfo.Column("agenda_id", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTaxableFulfillment = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTaxableFulfillment = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTaxableFulfillment = new TableInfo("taxable_fulfillment", _columnsTaxableFulfillment, _foreignKeysTaxableFulfillment, _indicesTaxableFulfillment);
        final TableInfo _existingTaxableFulfillment = TableInfo.read(_db, "taxable_fulfillment");
        if (! _infoTaxableFulfillment.equals(_existingTaxableFulfillment)) {
          throw new IllegalStateException("Migration didn't properly handle taxable_fulfillment(cz.zalronix.ekonomreceipt.database.entities.TaxableFulfillment).\n"
                  + " Expected:\n" + _infoTaxableFulfillment + "\n"
                  + " Found:\n" + _existingTaxableFulfillment);
        }
        // Ten columns; is_eol, is_admin, sorting_mode and list_mode are INTEGER NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(10);
        _columnsUser.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsUser.put("is_eol", new TableInfo.Column("is_eol", "INTEGER", true, 0));
        _columnsUser.put("is_admin", new TableInfo.Column("is_admin", "INTEGER", true, 0));
        _columnsUser.put("eol_name", new TableInfo.Column("eol_name", "TEXT", false, 0));
        _columnsUser.put("eol_password", new TableInfo.Column("eol_password", "TEXT", false, 0));
        _columnsUser.put("eol_account_name", new TableInfo.Column("eol_account_name", "TEXT", false, 0));
        _columnsUser.put("eol_cookie", new TableInfo.Column("eol_cookie", "TEXT", false, 0));
        _columnsUser.put("sorting_mode", new TableInfo.Column("sorting_mode", "INTEGER", true, 0));
        _columnsUser.put("list_mode", new TableInfo.Column("list_mode", "INTEGER", true, 0));
        _columnsUser.put("access_id", new TableInfo.Column("access_id", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "user");
        if (! _infoUser.equals(_existingUser)) {
          throw new IllegalStateException("Migration didn't properly handle user(cz.zalronix.ekonomreceipt.database.entities.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
      }
    }, "852d3492e576cd52838d6cba4ca697d1", "ec60363d74cfcd343d7288b099d2184e");
    // The file name comes from the builder configuration; with a null name the platform open
    // helper keeps the database in memory.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration creates the helper; the callback above runs only when the
    // database is first opened for reading or writing, not here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the tables whose changes are reported to observers; the names must match those created
   * in createAllTables, and room_master_table is left out.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "access","agenda","businessActions","category","certificates","company","contracts","departments","eet","number_line","price_category","price_group","price_items","receipts","receipt_items","register","register_access","tables","taxable_fulfillment","user");
  }

  /**
   * Deletes every row of the 20 entity tables in one transaction while keeping the schema, then
   * compacts the file.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes and VACUUM below block until they
    // finish.
    super.assertNotMainThread();
    // Getting the writable database opens it, and runs create or migration callbacks, if that has
    // not happened yet.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Uses the database's own transaction methods rather than _db directly, so the invalidation
      // tracker is synchronised around the transaction and observers are told about the deleted
      // rows.
      super.beginTransaction();
      // No foreign keys are declared, so the order of these deletes does not matter.
      _db.execSQL("DELETE FROM `access`");
      _db.execSQL("DELETE FROM `agenda`");
      _db.execSQL("DELETE FROM `businessActions`");
      _db.execSQL("DELETE FROM `category`");
      _db.execSQL("DELETE FROM `certificates`");
      _db.execSQL("DELETE FROM `company`");
      _db.execSQL("DELETE FROM `contracts`");
      _db.execSQL("DELETE FROM `departments`");
      _db.execSQL("DELETE FROM `eet`");
      _db.execSQL("DELETE FROM `number_line`");
      _db.execSQL("DELETE FROM `price_category`");
      _db.execSQL("DELETE FROM `price_group`");
      _db.execSQL("DELETE FROM `price_items`");
      _db.execSQL("DELETE FROM `receipts`");
      _db.execSQL("DELETE FROM `receipt_items`");
      _db.execSQL("DELETE FROM `register`");
      _db.execSQL("DELETE FROM `register_access`");
      _db.execSQL("DELETE FROM `tables`");
      _db.execSQL("DELETE FROM `taxable_fulfillment`");
      _db.execSQL("DELETE FROM `user`");
      // Marks success only after all 20 deletes ran; if any of them throws, endTransaction rolls
      // back every delete and the tables keep their rows.
      super.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, whether it succeeded or not.
      super.endTransaction();
      // A FULL checkpoint writes the write-ahead log back into the main file before VACUUM; the
      // returned cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so when the caller already holds an outer
      // transaction the compaction is skipped and only the deletes take effect.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Lazily creates the DAO: the unlocked null check serves later calls without locking, while the
   * synchronized block re-checks so two threads arriving together still create only one instance.
   */
  @Override
  public PriceItemDao priceItemDao() {
    if (_priceItemDao != null) {
      return _priceItemDao;
    } else {
      // Locks on the database object itself, the same monitor used by every accessor, so
      // first-time creation of different DAOs is serialised.
      synchronized(this) {
        if(_priceItemDao == null) {
          _priceItemDao = new PriceItemDao_Impl(this);
        }
        return _priceItemDao;
      }
    }
  }

  /**
   * Same once-only creation as priceItemDao; the instance is kept for the lifetime of this
   * database object.
   */
  @Override
  public CategoryDao categoryDao() {
    if (_categoryDao != null) {
      return _categoryDao;
    } else {
      synchronized(this) {
        if(_categoryDao == null) {
          _categoryDao = new CategoryDao_Impl(this);
        }
        return _categoryDao;
      }
    }
  }

  /**
   * Returns the shared ReceiptDao_Impl, creating it on the first call under the database lock.
   */
  @Override
  public ReceiptDao receiptDao() {
    if (_receiptDao != null) {
      return _receiptDao;
    } else {
      synchronized(this) {
        if(_receiptDao == null) {
          _receiptDao = new ReceiptDao_Impl(this);
        }
        return _receiptDao;
      }
    }
  }

  /**
   * Stores its instance in _eETDao; the second null check inside the lock stops a second thread
   * from replacing an instance another thread has just created.
   */
  @Override
  public EETDao eetDao() {
    if (_eETDao != null) {
      return _eETDao;
    } else {
      synchronized(this) {
        if(_eETDao == null) {
          _eETDao = new EETDao_Impl(this);
        }
        return _eETDao;
      }
    }
  }

  /**
   * Same double-checked creation; later calls return the stored instance without locking.
   */
  @Override
  public NumberLineDao numberLineDao() {
    if (_numberLineDao != null) {
      return _numberLineDao;
    } else {
      synchronized(this) {
        if(_numberLineDao == null) {
          _numberLineDao = new NumberLineDao_Impl(this);
        }
        return _numberLineDao;
      }
    }
  }

  /**
   * Returns the one RegisterDao_Impl for this database, creating it on the first call.
   */
  @Override
  public RegisterDao registerDao() {
    if (_registerDao != null) {
      return _registerDao;
    } else {
      synchronized(this) {
        if(_registerDao == null) {
          _registerDao = new RegisterDao_Impl(this);
        }
        return _registerDao;
      }
    }
  }

  /**
   * Same lazy, locked creation as the other accessors.
   */
  @Override
  public PriceCategoryDao priceCategoryDao() {
    if (_priceCategoryDao != null) {
      return _priceCategoryDao;
    } else {
      synchronized(this) {
        if(_priceCategoryDao == null) {
          _priceCategoryDao = new PriceCategoryDao_Impl(this);
        }
        return _priceCategoryDao;
      }
    }
  }

  /**
   * The check inside the lock repeats the outer one, because another thread may have created the
   * DAO while this one waited.
   */
  @Override
  public PriceGroupDao priceGroupDao() {
    if (_priceGroupDao != null) {
      return _priceGroupDao;
    } else {
      synchronized(this) {
        if(_priceGroupDao == null) {
          _priceGroupDao = new PriceGroupDao_Impl(this);
        }
        return _priceGroupDao;
      }
    }
  }

  /**
   * Returns the shared TablesDao_Impl, built on first use with this database.
   */
  @Override
  public TablesDao tablesDao() {
    if (_tablesDao != null) {
      return _tablesDao;
    } else {
      synchronized(this) {
        if(_tablesDao == null) {
          _tablesDao = new TablesDao_Impl(this);
        }
        return _tablesDao;
      }
    }
  }

  /**
   * Same once-only creation; the volatile field makes the finished object visible to threads that
   * skip the lock.
   */
  @Override
  public AgendaDao agendaDao() {
    if (_agendaDao != null) {
      return _agendaDao;
    } else {
      synchronized(this) {
        if(_agendaDao == null) {
          _agendaDao = new AgendaDao_Impl(this);
        }
        return _agendaDao;
      }
    }
  }

  /**
   * Returns the single UserDao_Impl, created on first request.
   */
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  /**
   * Same double-checked pattern as the accessors above.
   */
  @Override
  public BusinessActionDao businessActionDao() {
    if (_businessActionDao != null) {
      return _businessActionDao;
    } else {
      synchronized(this) {
        if(_businessActionDao == null) {
          _businessActionDao = new BusinessActionDao_Impl(this);
        }
        return _businessActionDao;
      }
    }
  }

  /**
   * Creates ContractDao_Impl at most once and returns that instance on every call.
   */
  @Override
  public ContractDao contractDao() {
    if (_contractDao != null) {
      return _contractDao;
    } else {
      synchronized(this) {
        if(_contractDao == null) {
          _contractDao = new ContractDao_Impl(this);
        }
        return _contractDao;
      }
    }
  }

  /**
   * Same lazy creation under the database lock.
   */
  @Override
  public DepartmentDao departmentDao() {
    if (_departmentDao != null) {
      return _departmentDao;
    } else {
      synchronized(this) {
        if(_departmentDao == null) {
          _departmentDao = new DepartmentDao_Impl(this);
        }
        return _departmentDao;
      }
    }
  }

  /**
   * Returns the shared TaxableFulfillmentDao_Impl, created on first call.
   */
  @Override
  public TaxableFulfillmentDao taxableFulfillmentDao() {
    if (_taxableFulfillmentDao != null) {
      return _taxableFulfillmentDao;
    } else {
      synchronized(this) {
        if(_taxableFulfillmentDao == null) {
          _taxableFulfillmentDao = new TaxableFulfillmentDao_Impl(this);
        }
        return _taxableFulfillmentDao;
      }
    }
  }

  /**
   * Same once-only creation; the returned DAO is shared by all callers.
   */
  @Override
  public CertificateDao certificateDao() {
    if (_certificateDao != null) {
      return _certificateDao;
    } else {
      synchronized(this) {
        if(_certificateDao == null) {
          _certificateDao = new CertificateDao_Impl(this);
        }
        return _certificateDao;
      }
    }
  }

  /**
   * Builds AccessDao_Impl lazily with this database and caches it.
   */
  @Override
  public AccessDao accessDao() {
    if (_accessDao != null) {
      return _accessDao;
    } else {
      synchronized(this) {
        if(_accessDao == null) {
          _accessDao = new AccessDao_Impl(this);
        }
        return _accessDao;
      }
    }
  }

  /**
   * Same double-checked creation as the accessors above.
   */
  @Override
  public CompanyDao companyDao() {
    if (_companyDao != null) {
      return _companyDao;
    } else {
      synchronized(this) {
        if(_companyDao == null) {
          _companyDao = new CompanyDao_Impl(this);
        }
        return _companyDao;
      }
    }
  }

  /**
   * Last accessor; like the others it returns the same DAO instance for the life of this database
   * object.
   */
  @Override
  public RegisterAccessDao registerAccessDao() {
    if (_registerAccessDao != null) {
      return _registerAccessDao;
    } else {
      synchronized(this) {
        if(_registerAccessDao == null) {
          _registerAccessDao = new RegisterAccessDao_Impl(this);
        }
        return _registerAccessDao;
      }
    }
  }
}
