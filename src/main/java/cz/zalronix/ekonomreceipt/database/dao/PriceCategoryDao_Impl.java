/*
 * Maps PriceCategory objects to and from rows of the price_category table through the Room
 * runtime. The constructor builds three statement adapters that share one RoomDatabase. insert,
 * delete and update each run their adapter inside a transaction. Each of the four readers binds
 * its arguments into a pooled RoomSQLiteQuery, walks the cursor and copies the five columns into
 * new PriceCategory objects. Every reader closes its cursor and releases its statement in a
 * finally block, so neither may be used after the method returns.
 */
package cz.zalronix.ekonomreceipt.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import cz.zalronix.ekonomreceipt.database.entities.PriceCategory;

import java.util.ArrayList;
import java.util.List;

public class PriceCategoryDao_Impl implements PriceCategoryDao {
  /**
   * Database that supplies the transactions, the adapter statements and the query cursors for
   * every method here.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT statement; it is built once in the constructor and reused by every insert
   * call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPriceCategory;

  /**
   * The delete and update adapters both select their row by the id column. Their handle call
   * returns a count of changed rows, which this class does not use.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPriceCategory;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPriceCategory;

  public PriceCategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The bind positions 1 to 5 must follow the column order in the INSERT text; changing one
    // without the other stores values in the wrong columns. Each nullable string goes through
    // bindNull instead of bindString.
    this.__insertionAdapterOfPriceCategory = new EntityInsertionAdapter<PriceCategory>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: a constraint conflict aborts the statement with an exception, so insert never
        // marks its transaction successful and nothing is committed.
        return "INSERT OR ABORT INTO `price_category`(`id`,`value`,`product_id`,`price_group_id`,`agenda_id`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PriceCategory value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // value is bound without a null check, while the other four columns are strings that may
        // be null.
        stmt.bindDouble(2, value.getValue());
        if (value.getProductId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProductId());
        }
        if (value.getPriceGroupId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPriceGroupId());
        }
        if (value.getAgendaId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAgendaId());
        }
      }
    };
    this.__deletionAdapterOfPriceCategory = new EntityDeletionOrUpdateAdapter<PriceCategory>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches only on id. A null id binds NULL, and "id = NULL" is never true in SQL,
        // so no row is removed and no error is raised.
        return "DELETE FROM `price_category` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PriceCategory value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfPriceCategory = new EntityDeletionOrUpdateAdapter<PriceCategory>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice. Position 1 sets it to the same value and position 6 selects the
        // row, so this path never changes an id. An object whose id is not in the table updates
        // nothing and raises no error.
        return "UPDATE OR ABORT `price_category` SET `id` = ?,`value` = ?,`product_id` = ?,`price_group_id` = ?,`agenda_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PriceCategory value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindDouble(2, value.getValue());
        if (value.getProductId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProductId());
        }
        if (value.getPriceGroupId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPriceGroupId());
        }
        if (value.getAgendaId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAgendaId());
        }
        // The sixth parameter is the WHERE id. It must come from the same getter as position 1, or
        // the update would target one row and rename it to another id.
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getId());
        }
      }
    };
  }

  /**
   * Runs the single insert in its own transaction. setTransactionSuccessful is reached only if the
   * insert did not throw, and endTransaction in finally then commits; otherwise it rolls back.
   */
  @Override
  public void insert(PriceCategory item) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfPriceCategory.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Uses the same transaction pattern as insert. Deleting an object with no matching id is not an
   * error and leaves the table unchanged.
   */
  @Override
  public void delete(PriceCategory item) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfPriceCategory.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Uses the same transaction pattern. The update writes every column of the object, so a string
   * left null on it overwrites the stored value with NULL.
   */
  @Override
  public void update(PriceCategory item) {
    __db.beginTransaction();
    try {
      __updateAdapterOfPriceCategory.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns every category of one product, in no guaranteed order since the query has no ORDER BY.
   * No match gives an empty list, never null. A null productId binds NULL, and "product_id ==
   * NULL" matches nothing, so it also yields an empty list.
   */
  @Override
  public List<PriceCategory> getByProduct(String productId) {
    final String _sql = "SELECT * FROM price_category WHERE product_id == ?";
    // acquire takes the placeholder count, 1 here, and hands out a pooled statement. The release
    // in finally returns it to the pool, so _statement must not be kept beyond this method.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (productId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if the result lacks any of these columns, which happens if the table and these names drift
      // apart.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("product_id");
      final int _cursorIndexOfPriceGroupId = _cursor.getColumnIndexOrThrow("price_group_id");
      final int _cursorIndexOfAgendaId = _cursor.getColumnIndexOrThrow("agenda_id");
      // Capacity is preset from the row count so the list does not grow while filling.
      final List<PriceCategory> _result = new ArrayList<PriceCategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PriceCategory _item;
        _item = new PriceCategory();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final double _tmpValue;
        _tmpValue = _cursor.getDouble(_cursorIndexOfValue);
        _item.setValue(_tmpValue);
        final String _tmpProductId;
        _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
        _item.setProductId(_tmpProductId);
        final String _tmpPriceGroupId;
        _tmpPriceGroupId = _cursor.getString(_cursorIndexOfPriceGroupId);
        _item.setPriceGroupId(_tmpPriceGroupId);
        final String _tmpAgendaId;
        _tmpAgendaId = _cursor.getString(_cursorIndexOfAgendaId);
        _item.setAgendaId(_tmpAgendaId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns at most one category for a product and price group pair. If several rows match, only
   * the first row the cursor yields is returned. With no match, or with either argument null, the
   * result is null.
   */
  @Override
  public PriceCategory getByProdIdAndGroupId(String productId, String groupId) {
    final String _sql = "SELECT * FROM price_category WHERE product_id ==? AND price_group_id == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (productId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productId);
    }
    // The second placeholder gets groupId. Positions follow the order of the ? marks in the SQL
    // text, not the parameter names.
    _argIndex = 2;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("product_id");
      final int _cursorIndexOfPriceGroupId = _cursor.getColumnIndexOrThrow("price_group_id");
      final int _cursorIndexOfAgendaId = _cursor.getColumnIndexOrThrow("agenda_id");
      final PriceCategory _result;
      // moveToFirst is false on an empty cursor, and that is the only path to a null result.
      if(_cursor.moveToFirst()) {
        _result = new PriceCategory();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final double _tmpValue;
        _tmpValue = _cursor.getDouble(_cursorIndexOfValue);
        _result.setValue(_tmpValue);
        final String _tmpProductId;
        _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
        _result.setProductId(_tmpProductId);
        final String _tmpPriceGroupId;
        _tmpPriceGroupId = _cursor.getString(_cursorIndexOfPriceGroupId);
        _result.setPriceGroupId(_tmpPriceGroupId);
        final String _tmpAgendaId;
        _tmpAgendaId = _cursor.getString(_cursorIndexOfAgendaId);
        _result.setAgendaId(_tmpAgendaId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one category by id. It returns null when no row matches or when searchId is null.
   */
  @Override
  public PriceCategory getById(String searchId) {
    final String _sql = "SELECT * FROM price_category WHERE id == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (searchId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("product_id");
      final int _cursorIndexOfPriceGroupId = _cursor.getColumnIndexOrThrow("price_group_id");
      final int _cursorIndexOfAgendaId = _cursor.getColumnIndexOrThrow("agenda_id");
      final PriceCategory _result;
      if(_cursor.moveToFirst()) {
        _result = new PriceCategory();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final double _tmpValue;
        _tmpValue = _cursor.getDouble(_cursorIndexOfValue);
        _result.setValue(_tmpValue);
        final String _tmpProductId;
        _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
        _result.setProductId(_tmpProductId);
        final String _tmpPriceGroupId;
        _tmpPriceGroupId = _cursor.getString(_cursorIndexOfPriceGroupId);
        _result.setPriceGroupId(_tmpPriceGroupId);
        final String _tmpAgendaId;
        _tmpAgendaId = _cursor.getString(_cursorIndexOfAgendaId);
        _result.setAgendaId(_tmpAgendaId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads the whole table with no filter, across all products, groups and agendas. acquire gets 0
   * because the query has no placeholders. An empty table gives an empty list.
   */
  @Override
  public List<PriceCategory> getAllForTransfer() {
    final String _sql = "SELECT * FROM price_category";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("product_id");
      final int _cursorIndexOfPriceGroupId = _cursor.getColumnIndexOrThrow("price_group_id");
      final int _cursorIndexOfAgendaId = _cursor.getColumnIndexOrThrow("agenda_id");
      final List<PriceCategory> _result = new ArrayList<PriceCategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PriceCategory _item;
        _item = new PriceCategory();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final double _tmpValue;
        _tmpValue = _cursor.getDouble(_cursorIndexOfValue);
        _item.setValue(_tmpValue);
        final String _tmpProductId;
        _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
        _item.setProductId(_tmpProductId);
        final String _tmpPriceGroupId;
        _tmpPriceGroupId = _cursor.getString(_cursorIndexOfPriceGroupId);
        _item.setPriceGroupId(_tmpPriceGroupId);
        final String _tmpAgendaId;
        _tmpAgendaId = _cursor.getString(_cursorIndexOfAgendaId);
        _item.setAgendaId(_tmpAgendaId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
