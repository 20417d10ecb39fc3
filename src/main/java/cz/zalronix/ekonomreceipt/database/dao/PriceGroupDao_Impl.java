/*
 * Stores and loads PriceGroup objects in the price_group table, implementing PriceGroupDao over a
 * shared RoomDatabase. Writes go through three adapters built in the constructor, and each write
 * runs in its own transaction that commits only if the statement did not throw. Each read binds
 * its arguments into a pooled RoomSQLiteQuery and copies the id, name and agenda_id columns of
 * every cursor row into a new PriceGroup. Each read closes the cursor and releases the statement
 * in finally.
 */
package cz.zalronix.ekonomreceipt.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import cz.zalronix.ekonomreceipt.database.entities.PriceGroup;

import java.util.ArrayList;
import java.util.List;

public class PriceGroupDao_Impl implements PriceGroupDao {
  /**
   * Shared by every adapter and query; all transactions and cursors come from it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPriceGroup;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPriceGroup;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPriceGroup;

  public PriceGroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The bind positions 1 to 3 follow the column list id, name, agenda_id. Each string that may
    // be null is bound through bindNull.
    this.__insertionAdapterOfPriceGroup = new EntityInsertionAdapter<PriceGroup>(__db) {
      @Override
      public String createQuery() {
        // A constraint conflict aborts the insert with an exception, so the transaction in insert
        // is never marked successful and rolls back.
        return "INSERT OR ABORT INTO `price_group`(`id`,`name`,`agenda_id`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PriceGroup value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAgendaId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAgendaId());
        }
      }
    };
    this.__deletionAdapterOfPriceGroup = new EntityDeletionOrUpdateAdapter<PriceGroup>(__db) {
      @Override
      public String createQuery() {
        // Matching is by id only. A null id matches no row, because NULL never equals anything in
        // SQL.
        return "DELETE FROM `price_group` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PriceGroup value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfPriceGroup = new EntityDeletionOrUpdateAdapter<PriceGroup>(__db) {
      @Override
      public String createQuery() {
        // The id is set to itself at position 1 and used to find the row at position 4. An update
        // can therefore change name and agenda_id but never the id.
        return "UPDATE OR ABORT `price_group` SET `id` = ?,`name` = ?,`agenda_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PriceGroup value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAgendaId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAgendaId());
        }
        if (value.getId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getId());
        }
      }
    };
  }

  /**
   * The order is begin, mark successful, then end in finally. The commit happens only when the
   * adapter returned normally; an exception skips the mark, and endTransaction rolls back.
   */
  @Override
  public void insert(PriceGroup priceGroup) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfPriceGroup.insert(priceGroup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deleting a group whose id is absent changes nothing and raises no error.
   */
  @Override
  public void delete(PriceGroup priceGroup) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfPriceGroup.handle(priceGroup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes all three columns, so a null name on the object clears the stored name.
   */
  @Override
  public void update(PriceGroup priceGroup) {
    __db.beginTransaction();
    try {
      __updateAdapterOfPriceGroup.handle(priceGroup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the groups of one agenda in no defined order. An unknown or null agendaId gives an
   * empty list.
   */
  @Override
  public List<PriceGroup> getAll(String agendaId) {
    final String _sql = "SELECT * FROM price_group WHERE agenda_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (agendaId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, agendaId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAgendaId = _cursor.getColumnIndexOrThrow("agenda_id");
      // The list is presized with the cursor's row count so it does not need to grow.
      final List<PriceGroup> _result = new ArrayList<PriceGroup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PriceGroup _item;
        _item = new PriceGroup();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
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
   * Returns the first row with the given id, or null when the cursor is empty, which includes a
   * null searchId.
   */
  @Override
  public PriceGroup getById(String searchId) {
    final String _sql = "SELECT * FROM price_group WHERE id == ?";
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
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAgendaId = _cursor.getColumnIndexOrThrow("agenda_id");
      final PriceGroup _result;
      if(_cursor.moveToFirst()) {
        _result = new PriceGroup();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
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
   * Returns the groups of every agenda. The zero passed to acquire matches the query's lack of
   * placeholders.
   */
  @Override
  public List<PriceGroup> getAllForTransfer() {
    final String _sql = "SELECT * FROM price_group";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAgendaId = _cursor.getColumnIndexOrThrow("agenda_id");
      final List<PriceGroup> _result = new ArrayList<PriceGroup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PriceGroup _item;
        _item = new PriceGroup();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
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
