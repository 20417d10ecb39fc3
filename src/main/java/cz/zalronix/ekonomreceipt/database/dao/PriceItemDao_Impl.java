/*
 * Stores and reads price item rows in the price_items table through a Room database. The
 * constructor builds three statement adapters that turn a PriceItem into bound INSERT, DELETE and
 * UPDATE parameters, and insert, delete and update each run one adapter inside its own
 * transaction. Every query method takes the same path: acquire a pooled RoomSQLiteQuery, bind
 * arguments by position, run it, resolve column indices by name, and copy each row into a new
 * PriceItem through its setters. A finally block then closes the cursor and releases the query.
 * All but two queries filter by agenda_id, and the single-row lookups return null when no row
 * matches.
 */
package cz.zalronix.ekonomreceipt.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import cz.zalronix.ekonomreceipt.database.entities.PriceItem;

import java.util.ArrayList;
import java.util.List;

/**
 * PriceItemDao backed by one RoomDatabase; every method uses only the database and adapters set in
 * the constructor, so instances hold no other state between calls.
 */
public class PriceItemDao_Impl implements PriceItemDao {
  /**
   * Database every statement runs on; it also supplies the transaction calls used by the write
   * methods and the query call used by every read.
   */
  private final RoomDatabase __db;

  /**
   * Binds all fourteen PriceItem fields into the INSERT statement that insert() runs.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPriceItem;

  /**
   * Binds only the id into the DELETE statement that delete() runs.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPriceItem;

  /**
   * Binds all fourteen fields plus the id again into the UPDATE statement that update() runs.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPriceItem;

  /**
   * Builds the three adapters once, each tied to the same database, so the write methods only have
   * to bind and run them.
   */
  public PriceItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insertion adapter: the statement text and the bind method must agree on parameter positions,
    // column by column.
    this.__insertionAdapterOfPriceItem = new EntityInsertionAdapter<PriceItem>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes parameter positions 1 to 14, so bind() below must fill them in
        // exactly this order. OR ABORT means a constraint violation stops this statement, undoes
        // its change and raises an exception to the caller.
        return "INSERT OR ABORT INTO `price_items`(`id`,`key`,`code`,`name`,`kind`,`vat_rate_value`,`unit`,`price`,`category_id`,`note`,`favorite_number`,`ean_code`,`agenda_id`,`search_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the fourteen placeholders from the PriceItem's getters; each String field is checked
      // for null so a missing value becomes SQL NULL instead of a failed bind.
      @Override
      public void bind(SupportSQLiteStatement stmt, PriceItem value) {
        // Position 1 is the id column; a null id is stored as NULL rather than rejected here.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKey());
        }
        // Position 3 carries the code column, which the LIKE searches further down match against.
        if (value.getCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCode());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getKind() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getKind());
        }
        // The VAT rate travels as a String, so it is stored as text at position 6 and read back
        // with getString.
        if (value.getVatRateValue() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVatRateValue());
        }
        if (value.getUnit() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUnit());
        }
        // Price goes to position 8 through bindDouble with no null branch, so this column always
        // receives a real number from the object.
        stmt.bindDouble(8, value.getPrice());
        if (value.getCategoryId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCategoryId());
        }
        if (value.getNote() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getNote());
        }
        // favorite_number at position 11 is bound the same way as price; the favourite queries
        // sort on this value.
        stmt.bindDouble(11, value.getFavoriteNumber());
        // Position 12 holds the EAN code that getByEAN looks up.
        if (value.getEANCode() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getEANCode());
        }
        // Position 13 is agenda_id, the column most of the read queries filter on, so an item
        // inserted with a null agenda is never returned by them.
        if (value.getAgendaId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAgendaId());
        }
        // search_name is the last of the fourteen positions; the Asc and Desc queries sort on it
        // and the search queries match it with LIKE.
        if (value.getSearchName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSearchName());
        }
      }
    };
    // Deletion adapter: it needs only the row's id to locate the row.
    this.__deletionAdapterOfPriceItem = new EntityDeletionOrUpdateAdapter<PriceItem>(__db) {
      @Override
      public String createQuery() {
        // Only the id identifies the row; every other field of the passed object is ignored. A
        // null id binds NULL, and id = NULL is never true in SQL, so nothing is deleted.
        return "DELETE FROM `price_items` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PriceItem value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // Update adapter: it writes every column of the row whose id matches the object's id.
    this.__updateAdapterOfPriceItem = new EntityDeletionOrUpdateAdapter<PriceItem>(__db) {
      @Override
      public String createQuery() {
        // Fifteen placeholders: 1 to 14 are the SET values in the insert's column order, and 15 is
        // the WHERE id. Both come from the same getId, so a row keeps its id, and an object whose
        // id matches no row changes nothing and raises no error.
        return "UPDATE OR ABORT `price_items` SET `id` = ?,`key` = ?,`code` = ?,`name` = ?,`kind` = ?,`vat_rate_value` = ?,`unit` = ?,`price` = ?,`category_id` = ?,`note` = ?,`favorite_number` = ?,`ean_code` = ?,`agenda_id` = ?,`search_name` = ? WHERE `id` = ?";
      }

      // Positions 1 to 14 must line up with the SET list exactly as in the insertion adapter;
      // position 15 is bound last.
      @Override
      public void bind(SupportSQLiteStatement stmt, PriceItem value) {
        // Position 1 writes the id back unchanged, since the WHERE clause selects the row by this
        // same value.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKey());
        }
        if (value.getCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCode());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getKind() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getKind());
        }
        // VAT rate again at position 6, stored as text.
        if (value.getVatRateValue() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVatRateValue());
        }
        if (value.getUnit() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUnit());
        }
        // Price at position 8 via bindDouble, with no null branch, as on insert.
        stmt.bindDouble(8, value.getPrice());
        if (value.getCategoryId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCategoryId());
        }
        if (value.getNote() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getNote());
        }
        // favorite_number at position 11, always a real number from the object.
        stmt.bindDouble(11, value.getFavoriteNumber());
        if (value.getEANCode() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getEANCode());
        }
        // agenda_id at 13; changing an item's agenda through update moves it between the
        // agenda-filtered result sets.
        if (value.getAgendaId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAgendaId());
        }
        if (value.getSearchName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSearchName());
        }

        // Position 15 fills the WHERE clause, so the row matched is the one whose stored id equals
        // the object's current id.
        if (value.getId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getId());
        }
      }
    };
  }

  /**
   * Inserts one item inside its own transaction, so a failed insert leaves the table unchanged.
   */
  @Override
  public void insert(PriceItem obj) {
    // Opening the transaction first lets the finally block below commit or roll back as a unit.
    __db.beginTransaction();

    try {
      // The adapter binds obj into the INSERT OR ABORT statement and runs it; a constraint
      // violation surfaces here as an exception and skips the next line.
      __insertionAdapterOfPriceItem.insert(obj);
      // Marking success only after the insert returned is what makes endTransaction commit; if an
      // exception skipped this line, endTransaction rolls the work back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both the normal and the exception path; without it the transaction would stay open
      // on this connection.
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row whose id matches obj's id, in its own transaction.
   */
  @Override
  public void delete(PriceItem obj) {
    __db.beginTransaction();

    try {
      // handle returns the number of rows removed, which is dropped here, so deleting an item that
      // is not stored passes silently.
      __deletionAdapterOfPriceItem.handle(obj);
      // Commit is requested only if the delete completed without throwing.
      __db.setTransactionSuccessful();
    } finally {
      // Closing in finally ends the transaction even when the delete threw, rolling it back in
      // that case.
      __db.endTransaction();
    }
  }

  /**
   * Overwrites every column of the stored row with obj's values, in its own transaction.
   */
  @Override
  public void update(PriceItem obj) {
    __db.beginTransaction();

    try {
      // As with delete, the affected-row count is ignored; an id with no stored row leads to no
      // change and no exception.
      __updateAdapterOfPriceItem.handle(obj);
      // Marks the update for commit only after it ran without an exception.
      __db.setTransactionSuccessful();
    } finally {
      // Ends the transaction on every path so a failed update is rolled back.
      __db.endTransaction();
    }
  }

  /**
   * Returns every row in the table, from all agendas, with no ordering clause, so the row order is
   * whatever SQLite produces.
   */
  @Override
  public List<PriceItem> getAllForTransfer() {
    final String _sql = "SELECT * FROM price_items";

    // The second argument is the placeholder count, here 0 because this statement has none; it
    // must match the number of ? marks in the text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The cursor must be closed before the pooled query is released, which the finally block does
    // in that order.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indices are looked up once by name before the loop, so the code does not depend on
      // the column order SELECT * returns; a missing column throws IllegalArgumentException here.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfKind = _cursor.getColumnIndexOrThrow("kind");
      final int _cursorIndexOfVatRateValue = _cursor.getColumnIndexOrThrow("vat_rate_value");
      final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfFavoriteNumber = _cursor.getColumnIndexOrThrow("favorite_number");
      final int _cursorIndexOfEANCode = _cursor.getColumnIndexOrThrow("ean_code");
      final int _cursorIndexOfAgendaId = _cursor.getColumnIndexOrThrow("agenda_id");
      final int _cursorIndexOfSearchName = _cursor.getColumnIndexOrThrow("search_name");
      // Presized to the row count; an empty table yields an empty list, never null.
      final List<PriceItem> _result = new ArrayList<PriceItem>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row 0 and the
      // loop stops once it returns false after the last row.
      while(_cursor.moveToNext()) {
        final PriceItem _item;
        // A fresh PriceItem per row, so returned objects share no state with each other or with
        // the cursor.
        _item = new PriceItem();
        final String _tmpId;
        // getString returns null for a NULL column, so nullable fields come back null rather than
        // as empty strings.
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        _item.setKey(_tmpKey);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpKind;
        _tmpKind = _cursor.getString(_cursorIndexOfKind);
        _item.setKind(_tmpKind);
        final String _tmpVatRateValue;
        _tmpVatRateValue = _cursor.getString(_cursorIndexOfVatRateValue);
        _item.setVatRateValue(_tmpVatRateValue);
        final String _tmpUnit;
        _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        _item.setUnit(_tmpUnit);
        final double _tmpPrice;
        // Price is read with getDouble, matching the bindDouble used when writing.
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final String _tmpCategoryId;
        _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
        _item.setCategoryId(_tmpCategoryId);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _item.setNote(_tmpNote);
        final double _tmpFavoriteNumber;
        _tmpFavoriteNumber = _cursor.getDouble(_cursorIndexOfFavoriteNumber);
        _item.setFavoriteNumber(_tmpFavoriteNumber);
        final String _tmpEANCode;
        _tmpEANCode = _cursor.getString(_cursorIndexOfEANCode);
        _item.setEANCode(_tmpEANCode);
        final String _tmpAgendaId;
        _tmpAgendaId = _cursor.getString(_cursorIndexOfAgendaId);
        _item.setAgendaId(_tmpAgendaId);
        final String _tmpSearchName;
        _tmpSearchName = _cursor.getString(_cursorIndexOfSearchName);
        _item.setSearchName(_tmpSearchName);
        // Items are added in cursor order.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor frees its rows, and release then hands the query object back to Room's
      // pool for reuse, so _statement must not be touched after this point.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns all items of one agenda in no specified order.
   */
  @Override
  public List<PriceItem> getAll(String agendaId) {
    // A null agendaId binds NULL, and agenda_id = NULL is never true, so the result is then an
    // empty list.
    final String _sql = "SELECT * FROM price_items WHERE agenda_id = ?";

    // One placeholder, filled with the agenda id just below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (agendaId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, agendaId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indices resolved by name before reading rows, as in every list query here.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfKind = _cursor.getColumnIndexOrThrow("kind");
      final int _cursorIndexOfVatRateValue = _cursor.getColumnIndexOrThrow("vat_rate_value");
      final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfFavoriteNumber = _cursor.getColumnIndexOrThrow("favorite_number");
      final int _cursorIndexOfEANCode = _cursor.getColumnIndexOrThrow("ean_code");
      final int _cursorIndexOfAgendaId = _cursor.getColumnIndexOrThrow("agenda_id");
      final int _cursorIndexOfSearchName = _cursor.getColumnIndexOrThrow("search_name");
      // Sized from the cursor's row count; no matching rows gives an empty list.
      final List<PriceItem> _result = new ArrayList<PriceItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PriceItem _item;
        _item = new PriceItem();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        _item.setKey(_tmpKey);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpKind;
        _tmpKind = _cursor.getString(_cursorIndexOfKind);
        _item.setKind(_tmpKind);
        final String _tmpVatRateValue;
        _tmpVatRateValue = _cursor.getString(_cursorIndexOfVatRateValue);
        _item.setVatRateValue(_tmpVatRateValue);
        final String _tmpUnit;
        _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        _item.setUnit(_tmpUnit);
        final double _tmpPrice;
        // Price read as a double, as stored by bindDouble.
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final String _tmpCategoryId;
        _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
        _item.setCategoryId(_tmpCategoryId);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _item.setNote(_tmpNote);
        final double _tmpFavoriteNumber;
        // favorite_number read back as a double.
        _tmpFavoriteNumber = _cursor.getDouble(_cursorIndexOfFavoriteNumber);
        _item.setFavoriteNumber(_tmpFavoriteNumber);
        final String _tmpEANCode;
        _tmpEANCode = _cursor.getString(_cursorIndexOfEANCode);
        _item.setEANCode(_tmpEANCode);
        final String _tmpAgendaId;
        _tmpAgendaId = _cursor.getString(_cursorIndexOfAgendaId);
        _item.setAgendaId(_tmpAgendaId);
        final String _tmpSearchName;
        _tmpSearchName = _cursor.getString(_cursorIndexOfSearchName);
        _item.setSearchName(_tmpSearchName);
        _result.add(_item);
      }
      // Returns the list even when it is empty.
      return _result;
    } finally {
      // Cursor closed before the pooled statement is released.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same rows as getAll but sorted by search_name, ascending.
   */
  @Override
  public List<PriceItem> getAllAsc(String agendaId) {
    // ORDER BY uses SQLite's default BINARY collation, so names compare byte by byte: for example,
    // "Zebra" sorts before "apple" because uppercase letters have lower codes. Rows with a NULL
    // search_name come first.
    final String _sql = "SELECT * FROM price_items WHERE agenda_id = ? ORDER BY search_name";

    // One placeholder for agenda_id; a null agenda matches nothing.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (agendaId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, agendaId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfKind = _cursor.getColumnIndexOrThrow("kind");
      final int _cursorIndexOfVatRateValue = _cursor.getColumnIndexOrThrow("vat_rate_value");
      final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfFavoriteNumber = _cursor.getColumnIndexOrThrow("favorite_number");
      final int _cursorIndexOfEANCode = _cursor.getColumnIndexOrThrow("ean_code");
      final int _cursorIndexOfAgendaId = _cursor.getColumnIndexOrThrow("agenda_id");
      final int _cursorIndexOfSearchName = _cursor.getColumnIndexOrThrow("search_name");
      // Row order in the list follows the ORDER BY, since rows are appended as the cursor delivers
      // them.
      final List<PriceItem> _result = new ArrayList<PriceItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PriceItem _item;
        _item = new PriceItem();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        _item.setKey(_tmpKey);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpKind;
        _tmpKind = _cursor.getString(_cursorIndexOfKind);
        _item.setKind(_tmpKind);
        final String _tmpVatRateValue;
        _tmpVatRateValue = _cursor.getString(_cursorIndexOfVatRateValue);
        _item.setVatRateValue(_tmpVatRateValue);
        final String _tmpUnit;
        _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        _item.setUnit(_tmpUnit);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final String _tmpCategoryId;
        _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
        _item.setCategoryId(_tmpCategoryId);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _item.setNote(_tmpNote);
        final double _tmpFavoriteNumber;
        _tmpFavoriteNumber = _cursor.getDouble(_cursorIndexOfFavoriteNumber);
        _item.setFavoriteNumber(_tmpFavoriteNumber);
        final String _tmpEANCode;
        _tmpEANCode = _cursor.getString(_cursorIndexOfEANCode);
        _item.setEANCode(_tmpEANCode);
        final String _tmpAgendaId;
        _tmpAgendaId = _cursor.getString(_cursorIndexOfAgendaId);
        _item.setAgendaId(_tmpAgendaId);
        final String _tmpSearchName;
        // search_name, the sort key, is copied onto each item like any other field.
        _tmpSearchName = _cursor.getString(_cursorIndexOfSearchName);
        _item.setSearchName(_tmpSearchName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup order as elsewhere: cursor first, then the pooled query.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same rows as getAll sorted by search_name from highest to lowest.
   */
  @Override
  public List<PriceItem> getAllDesc(String agendaId) {
    // DESC reverses the byte-wise order, so "apple" now precedes "Zebra" and NULL search names
    // come last.
    final String _sql = "SELECT * FROM price_items WHERE agenda_id = ? ORDER BY search_name DESC";

    // Single placeholder for agenda_id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (agendaId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, agendaId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfKind = _cursor.getColumnIndexOrThrow("kind");
      final int _cursorIndexOfVatRateValue = _cursor.getColumnIndexOrThrow("vat_rate_value");
      final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfFavoriteNumber = _cursor.getColumnIndexOrThrow("favorite_number");
      final int _cursorIndexOfEANCode = _cursor.getColumnIndexOrThrow("ean_code");
      final int _cursorIndexOfAgendaId = _cursor.getColumnIndexOrThrow("agenda_id");
      final int _cursorIndexOfSearchName = _cursor.getColumnIndexOrThrow("search_name");
      // Appending in cursor order keeps the descending sort in the returned list.
      final List<PriceItem> _result = new ArrayList<PriceItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PriceItem _item;
        _item = new PriceItem();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        _item.setKey(_tmpKey);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpKind;
        _tmpKind = _cursor.getString(_cursorIndexOfKind);
        _item.setKind(_tmpKind);
        final String _tmpVatRateValue;
        _tmpVatRateValue = _cursor.getString(_cursorIndexOfVatRateValue);
        _item.setVatRateValue(_tmpVatRateValue);
        final String _tmpUnit;
        _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        _item.setUnit(_tmpUnit);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final String _tmpCategoryId;
        _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
        _item.setCategoryId(_tmpCategoryId);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _item.setNote(_tmpNote);
        final double _tmpFavoriteNumber;
        _tmpFavoriteNumber = _cursor.getDouble(_cursorIndexOfFavoriteNumber);
        _item.setFavoriteNumber(_tmpFavoriteNumber);
        final String _tmpEANCode;
        _tmpEANCode = _cursor.getString(_cursorIndexOfEANCode);
        _item.setEANCode(_tmpEANCode);
        final String _tmpAgendaId;
        _tmpAgendaId = _cursor.getString(_cursorIndexOfAgendaId);
        _item.setAgendaId(_tmpAgendaId);
        final String _tmpSearchName;
        _tmpSearchName = _cursor.getString(_cursorIndexOfSearchName);
        _item.setSearchName(_tmpSearchName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor closed, then the query returned to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one item by id across all agendas; returns null when no row has that id.
   */
  @Override
  public PriceItem getById(String id) {
    // In SQLite, == is the same comparison as =; a null id binds NULL and therefore matches
    // nothing.
    final String _sql = "SELECT * FROM price_items WHERE id == ?";

    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfKind = _cursor.getColumnIndexOrThrow("kind");
      final int _cursorIndexOfVatRateValue = _cursor.getColumnIndexOrThrow("vat_rate_value");
      final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfFavoriteNumber = _cursor.getColumnIndexOrThrow("favorite_number");
      final int _cursorIndexOfEANCode = _cursor.getColumnIndexOrThrow("ean_code");
      final int _cursorIndexOfAgendaId = _cursor.getColumnIndexOrThrow("agenda_id");
      final int _cursorIndexOfSearchName = _cursor.getColumnIndexOrThrow("search_name");
      final PriceItem _result;
      // moveToFirst returns false on an empty result; otherwise only the first row is read, and
      // with no ORDER BY the query does not fix which row comes first if several share the id.
      if (_cursor.moveToFirst()) {
        // The item is filled through the same setter sequence as in the list queries.
        _result = new PriceItem();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        _result.setKey(_tmpKey);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _result.setCode(_tmpCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpKind;
        _tmpKind = _cursor.getString(_cursorIndexOfKind);
        _result.setKind(_tmpKind);
        final String _tmpVatRateValue;
        _tmpVatRateValue = _cursor.getString(_cursorIndexOfVatRateValue);
        _result.setVatRateValue(_tmpVatRateValue);
        final String _tmpUnit;
        _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        _result.setUnit(_tmpUnit);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _result.setPrice(_tmpPrice);
        final String _tmpCategoryId;
        _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
        _result.setCategoryId(_tmpCategoryId);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _result.setNote(_tmpNote);
        final double _tmpFavoriteNumber;
        _tmpFavoriteNumber = _cursor.getDouble(_cursorIndexOfFavoriteNumber);
        _result.setFavoriteNumber(_tmpFavoriteNumber);
        final String _tmpEANCode;
        _tmpEANCode = _cursor.getString(_cursorIndexOfEANCode);
        _result.setEANCode(_tmpEANCode);
        final String _tmpAgendaId;
        _tmpAgendaId = _cursor.getString(_cursorIndexOfAgendaId);
        _result.setAgendaId(_tmpAgendaId);
        final String _tmpSearchName;
        _tmpSearchName = _cursor.getString(_cursorIndexOfSearchName);
        _result.setSearchName(_tmpSearchName);
      } else {
        // No matching row: the caller receives null rather than an empty object.
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup runs whether a row was found or not.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Finds one item by its key column within one agenda, or returns null.
   */
  @Override
  public PriceItem getByKey(String key, String agendaId) {
    // Both conditions must hold; a null key or a null agenda binds NULL, and the lookup then finds
    // nothing.
    final String _sql = "SELECT * FROM price_items WHERE `key` == ? and agenda_id = ?";

    // Two placeholders, bound in the order they appear: key first, then agenda_id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (key == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, key);
    }
    if (agendaId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, agendaId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfKind = _cursor.getColumnIndexOrThrow("kind");
      final int _cursorIndexOfVatRateValue = _cursor.getColumnIndexOrThrow("vat_rate_value");
      final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfFavoriteNumber = _cursor.getColumnIndexOrThrow("favorite_number");
      final int _cursorIndexOfEANCode = _cursor.getColumnIndexOrThrow("ean_code");
      final int _cursorIndexOfAgendaId = _cursor.getColumnIndexOrThrow("agenda_id");
      final int _cursorIndexOfSearchName = _cursor.getColumnIndexOrThrow("search_name");
      final PriceItem _result;
      // Reads only the first matching row; any further rows with the same key in the agenda are
      // ignored.
      if (_cursor.moveToFirst()) {
        _result = new PriceItem();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        _result.setKey(_tmpKey);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _result.setCode(_tmpCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpKind;
        _tmpKind = _cursor.getString(_cursorIndexOfKind);
        _result.setKind(_tmpKind);
        final String _tmpVatRateValue;
        _tmpVatRateValue = _cursor.getString(_cursorIndexOfVatRateValue);
        _result.setVatRateValue(_tmpVatRateValue);
        final String _tmpUnit;
        _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        _result.setUnit(_tmpUnit);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _result.setPrice(_tmpPrice);
        final String _tmpCategoryId;
        _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
        _result.setCategoryId(_tmpCategoryId);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _result.setNote(_tmpNote);
        final double _tmpFavoriteNumber;
        _tmpFavoriteNumber = _cursor.getDouble(_cursorIndexOfFavoriteNumber);
        _result.setFavoriteNumber(_tmpFavoriteNumber);
        final String _tmpEANCode;
        _tmpEANCode = _cursor.getString(_cursorIndexOfEANCode);
        _result.setEANCode(_tmpEANCode);
        final String _tmpAgendaId;
        _tmpAgendaId = _cursor.getString(_cursorIndexOfAgendaId);
        _result.setAgendaId(_tmpAgendaId);
        final String _tmpSearchName;
        _tmpSearchName = _cursor.getString(_cursorIndexOfSearchName);
        _result.setSearchName(_tmpSearchName);
      } else {
        // No match gives null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns all items of one category within one agenda, unordered.
   */
  @Override
  public List<PriceItem> getByCatId(String categoryId, String agendaId) {
    // Both filters must match; a null category or agenda id yields an empty list.
    final String _sql = "SELECT * FROM price_items WHERE category_id == ? and agenda_id = ?";

    // Two placeholders: position 1 category_id, position 2 agenda_id, matching the bind calls
    // below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (categoryId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, categoryId);
    }
    if (agendaId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, agendaId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfKind = _cursor.getColumnIndexOrThrow("kind");
      final int _cursorIndexOfVatRateValue = _cursor.getColumnIndexOrThrow("vat_rate_value");
      final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfFavoriteNumber = _cursor.getColumnIndexOrThrow("favorite_number");
      final int _cursorIndexOfEANCode = _cursor.getColumnIndexOrThrow("ean_code");
      final int _cursorIndexOfAgendaId = _cursor.getColumnIndexOrThrow("agenda_id");
      final int _cursorIndexOfSearchName = _cursor.getColumnIndexOrThrow("search_name");
      // An empty category gives an empty list, never null.
      final List<PriceItem> _result = new ArrayList<PriceItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PriceItem _item;
        _item = new PriceItem();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        _item.setKey(_tmpKey);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpKind;
        _tmpKind = _cursor.getString(_cursorIndexOfKind);
        _item.setKind(_tmpKind);
        final String _tmpVatRateValue;
        _tmpVatRateValue = _cursor.getString(_cursorIndexOfVatRateValue);
        _item.setVatRateValue(_tmpVatRateValue);
        final String _tmpUnit;
        _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        _item.setUnit(_tmpUnit);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final String _tmpCategoryId;
        _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
        _item.setCategoryId(_tmpCategoryId);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _item.setNote(_tmpNote);
        final double _tmpFavoriteNumber;
        _tmpFavoriteNumber = _cursor.getDouble(_cursorIndexOfFavoriteNumber);
        _item.setFavoriteNumber(_tmpFavoriteNumber);
        final String _tmpEANCode;
        _tmpEANCode = _cursor.getString(_cursorIndexOfEANCode);
        _item.setEANCode(_tmpEANCode);
        final String _tmpAgendaId;
        _tmpAgendaId = _cursor.getString(_cursorIndexOfAgendaId);
        _item.setAgendaId(_tmpAgendaId);
        final String _tmpSearchName;
        _tmpSearchName = _cursor.getString(_cursorIndexOfSearchName);
        _item.setSearchName(_tmpSearchName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor closed before the query is released to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Items of one category and agenda, sorted by search_name ascending.
   */
  @Override
  public List<PriceItem> getByCatIdAsc(String categoryId, String agendaId) {
    // Same byte-wise ordering as getAllAsc, with NULL search names first, restricted to one
    // category.
    final String _sql = "SELECT * FROM price_items WHERE category_id == ? and agenda_id = ? ORDER BY search_name";

    // Placeholder order: category first, then agenda.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (categoryId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, categoryId);
    }
    if (agendaId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, agendaId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfKind = _cursor.getColumnIndexOrThrow("kind");
      final int _cursorIndexOfVatRateValue = _cursor.getColumnIndexOrThrow("vat_rate_value");
      final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfFavoriteNumber = _cursor.getColumnIndexOrThrow("favorite_number");
      final int _cursorIndexOfEANCode = _cursor.getColumnIndexOrThrow("ean_code");
      final int _cursorIndexOfAgendaId = _cursor.getColumnIndexOrThrow("agenda_id");
      final int _cursorIndexOfSearchName = _cursor.getColumnIndexOrThrow("search_name");
      // The list keeps the cursor's sorted order.
      final List<PriceItem> _result = new ArrayList<PriceItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PriceItem _item;
        _item = new PriceItem();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        _item.setKey(_tmpKey);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpKind;
        _tmpKind = _cursor.getString(_cursorIndexOfKind);
        _item.setKind(_tmpKind);
        final String _tmpVatRateValue;
        _tmpVatRateValue = _cursor.getString(_cursorIndexOfVatRateValue);
        _item.setVatRateValue(_tmpVatRateValue);
        final String _tmpUnit;
        _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        _item.setUnit(_tmpUnit);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final String _tmpCategoryId;
        _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
        _item.setCategoryId(_tmpCategoryId);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _item.setNote(_tmpNote);
        final double _tmpFavoriteNumber;
        _tmpFavoriteNumber = _cursor.getDouble(_cursorIndexOfFavoriteNumber);
        _item.setFavoriteNumber(_tmpFavoriteNumber);
        final String _tmpEANCode;
        _tmpEANCode = _cursor.getString(_cursorIndexOfEANCode);
        _item.setEANCode(_tmpEANCode);
        final String _tmpAgendaId;
        _tmpAgendaId = _cursor.getString(_cursorIndexOfAgendaId);
        _item.setAgendaId(_tmpAgendaId);
        final String _tmpSearchName;
        _tmpSearchName = _cursor.getString(_cursorIndexOfSearchName);
        _item.setSearchName(_tmpSearchName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup in the same order as every query here.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Items of one category and agenda, sorted by search_name descending.
   */
  @Override
  public List<PriceItem> getByCatIdDesc(String categoryId, String agendaId) {
    // Descending byte-wise order; NULL search names end up last.
    final String _sql = "SELECT * FROM price_items WHERE category_id == ? and agenda_id = ? ORDER BY search_name DESC";

    // Category bound at 1, agenda at 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (categoryId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, categoryId);
    }
    if (agendaId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, agendaId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfKind = _cursor.getColumnIndexOrThrow("kind");
      final int _cursorIndexOfVatRateValue = _cursor.getColumnIndexOrThrow("vat_rate_value");
      final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfFavoriteNumber = _cursor.getColumnIndexOrThrow("favorite_number");
      final int _cursorIndexOfEANCode = _cursor.getColumnIndexOrThrow("ean_code");
      final int _cursorIndexOfAgendaId = _cursor.getColumnIndexOrThrow("agenda_id");
      final int _cursorIndexOfSearchName = _cursor.getColumnIndexOrThrow("search_name");
      // The list follows the descending cursor order.
      final List<PriceItem> _result = new ArrayList<PriceItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PriceItem _item;
        _item = new PriceItem();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        _item.setKey(_tmpKey);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpKind;
        _tmpKind = _cursor.getString(_cursorIndexOfKind);
        _item.setKind(_tmpKind);
        final String _tmpVatRateValue;
        _tmpVatRateValue = _cursor.getString(_cursorIndexOfVatRateValue);
        _item.setVatRateValue(_tmpVatRateValue);
        final String _tmpUnit;
        _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        _item.setUnit(_tmpUnit);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final String _tmpCategoryId;
        _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
        _item.setCategoryId(_tmpCategoryId);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _item.setNote(_tmpNote);
        final double _tmpFavoriteNumber;
        _tmpFavoriteNumber = _cursor.getDouble(_cursorIndexOfFavoriteNumber);
        _item.setFavoriteNumber(_tmpFavoriteNumber);
        final String _tmpEANCode;
        _tmpEANCode = _cursor.getString(_cursorIndexOfEANCode);
        _item.setEANCode(_tmpEANCode);
        final String _tmpAgendaId;
        _tmpAgendaId = _cursor.getString(_cursorIndexOfAgendaId);
        _item.setAgendaId(_tmpAgendaId);
        final String _tmpSearchName;
        _tmpSearchName = _cursor.getString(_cursorIndexOfSearchName);
        _item.setSearchName(_tmpSearchName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor closed, then the query released.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Text search within one category and agenda, matching either search_name or code.
   */
  @Override
  public List<PriceItem> getByCatIdAndPar(String categoryId, String searchText, String agendaId) {
    // The parentheses keep the OR inside the category and agenda filters; without them AND binds
    // tighter, and any code match from any category or agenda would be returned. searchText is the
    // LIKE pattern as given: "%milk%" matches names or codes containing milk, while plain "milk"
    // matches only equal values, ignoring ASCII case.
    final String _sql = "SELECT * FROM price_items WHERE category_id == ?  and agenda_id = ? and (search_name LIKE ?  or code LIKE ?)";

    // Four placeholders, but searchText fills two of them.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    if (categoryId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, categoryId);
    }
    // agenda_id is placeholder 2, because it comes before the LIKE terms in the SQL text and not
    // in the method's parameter order.
    if (agendaId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, agendaId);
    }
    // Positions 3 and 4 both take searchText, once for search_name and once for code. A null
    // searchText makes both LIKE terms NULL, so no row matches.
    if (searchText == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, searchText);
    }
    if (searchText == null) {
      _statement.bindNull(4);
    } else {
      _statement.bindString(4, searchText);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfKind = _cursor.getColumnIndexOrThrow("kind");
      final int _cursorIndexOfVatRateValue = _cursor.getColumnIndexOrThrow("vat_rate_value");
      final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfFavoriteNumber = _cursor.getColumnIndexOrThrow("favorite_number");
      final int _cursorIndexOfEANCode = _cursor.getColumnIndexOrThrow("ean_code");
      final int _cursorIndexOfAgendaId = _cursor.getColumnIndexOrThrow("agenda_id");
      final int _cursorIndexOfSearchName = _cursor.getColumnIndexOrThrow("search_name");
      // No hits give an empty list.
      final List<PriceItem> _result = new ArrayList<PriceItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PriceItem _item;
        _item = new PriceItem();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        _item.setKey(_tmpKey);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpKind;
        _tmpKind = _cursor.getString(_cursorIndexOfKind);
        _item.setKind(_tmpKind);
        final String _tmpVatRateValue;
        _tmpVatRateValue = _cursor.getString(_cursorIndexOfVatRateValue);
        _item.setVatRateValue(_tmpVatRateValue);
        final String _tmpUnit;
        _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        _item.setUnit(_tmpUnit);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final String _tmpCategoryId;
        _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
        _item.setCategoryId(_tmpCategoryId);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _item.setNote(_tmpNote);
        final double _tmpFavoriteNumber;
        _tmpFavoriteNumber = _cursor.getDouble(_cursorIndexOfFavoriteNumber);
        _item.setFavoriteNumber(_tmpFavoriteNumber);
        final String _tmpEANCode;
        _tmpEANCode = _cursor.getString(_cursorIndexOfEANCode);
        _item.setEANCode(_tmpEANCode);
        final String _tmpAgendaId;
        _tmpAgendaId = _cursor.getString(_cursorIndexOfAgendaId);
        _item.setAgendaId(_tmpAgendaId);
        final String _tmpSearchName;
        _tmpSearchName = _cursor.getString(_cursorIndexOfSearchName);
        _item.setSearchName(_tmpSearchName);
        _result.add(_item);
      }
      // The result has no ORDER BY, so hits come back in SQLite's own order.
      return _result;
    } finally {
      // Cursor closed, then the pooled query released.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Text search over one whole agenda, matching search_name or code with the same LIKE pattern.
   */
  @Override
  public List<PriceItem> getByParameter(String searchText, String agendaId) {
    // The parenthesised OR keeps both matches inside the agenda filter; == on agenda_id is the
    // same test as =.
    final String _sql = "SELECT * FROM price_items WHERE agenda_id == ? and (search_name LIKE ? or code LIKE ?)";

    // Three placeholders: agenda first, then the search text twice.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    if (agendaId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, agendaId);
    }
    // Positions 2 and 3 both receive searchText; callers supply any % or _ wildcards themselves,
    // since the text is used unchanged.
    if (searchText == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, searchText);
    }
    if (searchText == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, searchText);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfKind = _cursor.getColumnIndexOrThrow("kind");
      final int _cursorIndexOfVatRateValue = _cursor.getColumnIndexOrThrow("vat_rate_value");
      final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfFavoriteNumber = _cursor.getColumnIndexOrThrow("favorite_number");
      final int _cursorIndexOfEANCode = _cursor.getColumnIndexOrThrow("ean_code");
      final int _cursorIndexOfAgendaId = _cursor.getColumnIndexOrThrow("agenda_id");
      final int _cursorIndexOfSearchName = _cursor.getColumnIndexOrThrow("search_name");
      // Presized from the hit count; no hits give an empty list.
      final List<PriceItem> _result = new ArrayList<PriceItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PriceItem _item;
        _item = new PriceItem();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        _item.setKey(_tmpKey);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpKind;
        _tmpKind = _cursor.getString(_cursorIndexOfKind);
        _item.setKind(_tmpKind);
        final String _tmpVatRateValue;
        _tmpVatRateValue = _cursor.getString(_cursorIndexOfVatRateValue);
        _item.setVatRateValue(_tmpVatRateValue);
        final String _tmpUnit;
        _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        _item.setUnit(_tmpUnit);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final String _tmpCategoryId;
        _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
        _item.setCategoryId(_tmpCategoryId);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _item.setNote(_tmpNote);
        final double _tmpFavoriteNumber;
        _tmpFavoriteNumber = _cursor.getDouble(_cursorIndexOfFavoriteNumber);
        _item.setFavoriteNumber(_tmpFavoriteNumber);
        final String _tmpEANCode;
        _tmpEANCode = _cursor.getString(_cursorIndexOfEANCode);
        _item.setEANCode(_tmpEANCode);
        final String _tmpAgendaId;
        _tmpAgendaId = _cursor.getString(_cursorIndexOfAgendaId);
        _item.setAgendaId(_tmpAgendaId);
        final String _tmpSearchName;
        _tmpSearchName = _cursor.getString(_cursorIndexOfSearchName);
        _item.setSearchName(_tmpSearchName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup matches the other queries.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Existence check: returns the stored id when a row with this id belongs to the agenda,
   * otherwise null.
   */
  @Override
  public String getItemId(String id, String agendaId) {
    // Selects only the id column and stops after one row, so no full PriceItem is built.
    final String _sql = "SELECT id FROM price_items WHERE id = ?  and agenda_id = ? LIMIT 1";

    // id binds to position 1 and agenda_id to 2; a null in either means no row is found.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    if (agendaId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, agendaId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Stays null when the cursor is empty, which is how the caller tells that no such item
      // exists in the agenda.
      String _result = null;;
      if(_cursor.moveToFirst()) {
        // Column 0 is the only selected column, so no name lookup is needed.
        _result = _cursor.getString(0);
      }
      return _result;
    } finally {
      // Closed and released even for the empty case.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * All items of one agenda, most-favoured first.
   */
  @Override
  public List<PriceItem> getAllByFavorite(String agendaId) {
    // DESC on favorite_number puts higher values first: items with 5.0, 0.0 and 2.0 come back as
    // 5.0, 2.0, 0.0, and items with equal values have no fixed order among themselves.
    final String _sql = "SELECT * FROM price_items WHERE agenda_id = ? ORDER BY favorite_number DESC";

    // One placeholder for agenda_id; a null agenda returns an empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (agendaId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, agendaId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfKind = _cursor.getColumnIndexOrThrow("kind");
      final int _cursorIndexOfVatRateValue = _cursor.getColumnIndexOrThrow("vat_rate_value");
      final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfFavoriteNumber = _cursor.getColumnIndexOrThrow("favorite_number");
      final int _cursorIndexOfEANCode = _cursor.getColumnIndexOrThrow("ean_code");
      final int _cursorIndexOfAgendaId = _cursor.getColumnIndexOrThrow("agenda_id");
      final int _cursorIndexOfSearchName = _cursor.getColumnIndexOrThrow("search_name");
      // The list preserves the favourite ordering from the cursor.
      final List<PriceItem> _result = new ArrayList<PriceItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PriceItem _item;
        _item = new PriceItem();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        _item.setKey(_tmpKey);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpKind;
        _tmpKind = _cursor.getString(_cursorIndexOfKind);
        _item.setKind(_tmpKind);
        final String _tmpVatRateValue;
        _tmpVatRateValue = _cursor.getString(_cursorIndexOfVatRateValue);
        _item.setVatRateValue(_tmpVatRateValue);
        final String _tmpUnit;
        _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        _item.setUnit(_tmpUnit);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final String _tmpCategoryId;
        _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
        _item.setCategoryId(_tmpCategoryId);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _item.setNote(_tmpNote);
        final double _tmpFavoriteNumber;
        // The sort value is copied onto each item as a double.
        _tmpFavoriteNumber = _cursor.getDouble(_cursorIndexOfFavoriteNumber);
        _item.setFavoriteNumber(_tmpFavoriteNumber);
        final String _tmpEANCode;
        _tmpEANCode = _cursor.getString(_cursorIndexOfEANCode);
        _item.setEANCode(_tmpEANCode);
        final String _tmpAgendaId;
        _tmpAgendaId = _cursor.getString(_cursorIndexOfAgendaId);
        _item.setAgendaId(_tmpAgendaId);
        final String _tmpSearchName;
        _tmpSearchName = _cursor.getString(_cursorIndexOfSearchName);
        _item.setSearchName(_tmpSearchName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor closed, then the query returned to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Items of one category and agenda, ordered by favorite_number from highest to lowest.
   */
  @Override
  public List<PriceItem> getFavoriteByCatId(String categoryId, String agendaId) {
    // Combines the category and agenda filter with the descending favourite sort; equal values
    // keep no fixed order.
    final String _sql = "SELECT * FROM price_items WHERE category_id == ? and agenda_id = ? ORDER BY favorite_number DESC";

    // Category at position 1, agenda at position 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (categoryId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, categoryId);
    }
    if (agendaId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, agendaId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfKind = _cursor.getColumnIndexOrThrow("kind");
      final int _cursorIndexOfVatRateValue = _cursor.getColumnIndexOrThrow("vat_rate_value");
      final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfFavoriteNumber = _cursor.getColumnIndexOrThrow("favorite_number");
      final int _cursorIndexOfEANCode = _cursor.getColumnIndexOrThrow("ean_code");
      final int _cursorIndexOfAgendaId = _cursor.getColumnIndexOrThrow("agenda_id");
      final int _cursorIndexOfSearchName = _cursor.getColumnIndexOrThrow("search_name");
      // Empty result gives an empty list.
      final List<PriceItem> _result = new ArrayList<PriceItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PriceItem _item;
        _item = new PriceItem();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        _item.setKey(_tmpKey);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpKind;
        _tmpKind = _cursor.getString(_cursorIndexOfKind);
        _item.setKind(_tmpKind);
        final String _tmpVatRateValue;
        _tmpVatRateValue = _cursor.getString(_cursorIndexOfVatRateValue);
        _item.setVatRateValue(_tmpVatRateValue);
        final String _tmpUnit;
        _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        _item.setUnit(_tmpUnit);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final String _tmpCategoryId;
        _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
        _item.setCategoryId(_tmpCategoryId);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _item.setNote(_tmpNote);
        final double _tmpFavoriteNumber;
        _tmpFavoriteNumber = _cursor.getDouble(_cursorIndexOfFavoriteNumber);
        _item.setFavoriteNumber(_tmpFavoriteNumber);
        final String _tmpEANCode;
        _tmpEANCode = _cursor.getString(_cursorIndexOfEANCode);
        _item.setEANCode(_tmpEANCode);
        final String _tmpAgendaId;
        _tmpAgendaId = _cursor.getString(_cursorIndexOfAgendaId);
        _item.setAgendaId(_tmpAgendaId);
        final String _tmpSearchName;
        _tmpSearchName = _cursor.getString(_cursorIndexOfSearchName);
        _item.setSearchName(_tmpSearchName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Same close-then-release order as the other queries.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Finds one item by EAN code within an agenda, returning null when none matches.
   */
  @Override
  public PriceItem getByEAN(String eanCode, String agendaId) {
    // agenda_id is the first placeholder and ean_code the second, the reverse of the parameter
    // order; the bind calls below follow the SQL text, and swapping them would search each column
    // with the other's value.
    final String _sql = "SELECT * FROM price_items WHERE agenda_id = ? and ean_code == ?";

    // Two placeholders; a null agendaId or eanCode binds NULL and matches nothing.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (agendaId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, agendaId);
    }
    if (eanCode == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, eanCode);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfKind = _cursor.getColumnIndexOrThrow("kind");
      final int _cursorIndexOfVatRateValue = _cursor.getColumnIndexOrThrow("vat_rate_value");
      final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfFavoriteNumber = _cursor.getColumnIndexOrThrow("favorite_number");
      final int _cursorIndexOfEANCode = _cursor.getColumnIndexOrThrow("ean_code");
      final int _cursorIndexOfAgendaId = _cursor.getColumnIndexOrThrow("agenda_id");
      final int _cursorIndexOfSearchName = _cursor.getColumnIndexOrThrow("search_name");
      final PriceItem _result;
      // Only the first matching row is read; with no ORDER BY, which row that is when several
      // items share an EAN code is not fixed.
      if (_cursor.moveToFirst()) {
        _result = new PriceItem();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        _result.setKey(_tmpKey);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _result.setCode(_tmpCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpKind;
        _tmpKind = _cursor.getString(_cursorIndexOfKind);
        _result.setKind(_tmpKind);
        final String _tmpVatRateValue;
        _tmpVatRateValue = _cursor.getString(_cursorIndexOfVatRateValue);
        _result.setVatRateValue(_tmpVatRateValue);
        final String _tmpUnit;
        _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        _result.setUnit(_tmpUnit);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _result.setPrice(_tmpPrice);
        final String _tmpCategoryId;
        _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
        _result.setCategoryId(_tmpCategoryId);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _result.setNote(_tmpNote);
        final double _tmpFavoriteNumber;
        _tmpFavoriteNumber = _cursor.getDouble(_cursorIndexOfFavoriteNumber);
        _result.setFavoriteNumber(_tmpFavoriteNumber);
        final String _tmpEANCode;
        _tmpEANCode = _cursor.getString(_cursorIndexOfEANCode);
        _result.setEANCode(_tmpEANCode);
        final String _tmpAgendaId;
        _tmpAgendaId = _cursor.getString(_cursorIndexOfAgendaId);
        _result.setAgendaId(_tmpAgendaId);
        final String _tmpSearchName;
        _tmpSearchName = _cursor.getString(_cursorIndexOfSearchName);
        _result.setSearchName(_tmpSearchName);
      } else {
        // No item with this EAN in the agenda gives null.
        _result = null;
      }
      return _result;
    } finally {
      // Cursor closed, then the pooled query released, on both the found and the not-found path.
      _cursor.close();
      _statement.release();
    }
  }
}
