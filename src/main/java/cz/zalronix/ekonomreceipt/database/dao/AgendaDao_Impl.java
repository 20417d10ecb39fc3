/*
 * Implements AgendaDao on a RoomDatabase. Insert, delete and update each use an adapter built once
 * in the constructor and run inside a transaction. deleteAll reuses a shared compiled statement,
 * and getAgenda reads one row through a pooled query into a new Agenda. Text columns are bound as
 * strings or NULL, while the two rounding values are bound with bindLong without a null check and
 * read back with getInt.
 */
package cz.zalronix.ekonomreceipt.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import cz.zalronix.ekonomreceipt.database.entities.Agenda;

@SuppressWarnings("unchecked")
public class AgendaDao_Impl implements AgendaDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfAgenda;

  /**
   * Compiled DELETE that uses only the agenda's id; the other fields of the passed Agenda are
   * ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAgenda;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfAgenda;

  /**
   * Compiled DELETE for deleteAll, shared across calls through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AgendaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAgenda = new EntityInsertionAdapter<Agenda>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict, such as a duplicate key, throw instead of
        // replacing the stored agenda.
        return "INSERT OR ABORT INTO `agenda`(`id`,`company_name`,`name`,`rounding_direction`,`rounding_option`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Agenda value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getCompanyName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCompanyName());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        // The rounding fields are bound directly as numbers, with no null branch like the text
        // columns above.
        stmt.bindLong(4, value.getRoundingDirection());
        stmt.bindLong(5, value.getRoundingOption());
      }
    };
    this.__deletionAdapterOfAgenda = new EntityDeletionOrUpdateAdapter<Agenda>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone, so an Agenda whose other fields differ from the stored row still
        // deletes that row.
        return "DELETE FROM `agenda` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Agenda value) {
        // A null id binds NULL, which matches no row, so the delete then removes nothing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfAgenda = new EntityDeletionOrUpdateAdapter<Agenda>(__db) {
      @Override
      public String createQuery() {
        // The sixth placeholder repeats the id for the WHERE clause, so the row is located by the
        // object's current id and SET id rewrites it with that same value.
        return "UPDATE OR ABORT `agenda` SET `id` = ?,`company_name` = ?,`name` = ?,`rounding_direction` = ?,`rounding_option` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Agenda value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getCompanyName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCompanyName());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getRoundingDirection());
        stmt.bindLong(5, value.getRoundingOption());
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM agenda";
        return _query;
      }
    };
  }

  @Override
  public void insert(Agenda agenda) {
    __db.beginTransaction();
    try {
      // endTransaction in the finally block rolls back unless setTransactionSuccessful ran, so an
      // aborted insert leaves the table unchanged.
      __insertionAdapterOfAgenda.insert(agenda);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Agenda agenda) {
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, which is dropped here; deleting an agenda that
      // is not stored is not an error.
      __deletionAdapterOfAgenda.handle(agenda);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Agenda agenda) {
    __db.beginTransaction();
    try {
      // A missing row is not an error either: the update simply changes zero rows.
      __updateAdapterOfAgenda.handle(agenda);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is taken before the transaction starts and handed back in the finally block
    // after it ends, so it is returned for reuse on every path.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The affected row count from executeUpdateDelete is discarded, so callers do not learn how
      // many agendas were removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Agenda getAgenda(String id) {
    final String _sql = "SELECT * FROM agenda WHERE id = ?";
    // Pooled query with a single argument slot for id, returned to the pool in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("company_name");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfRoundingDirection = _cursor.getColumnIndexOrThrow("rounding_direction");
      final int _cursorIndexOfRoundingOption = _cursor.getColumnIndexOrThrow("rounding_option");
      final Agenda _result;
      // Only the first row is mapped; when no row has the id, or id is null, the method returns
      // null.
      if(_cursor.moveToFirst()) {
        _result = new Agenda();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpCompanyName;
        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        _result.setCompanyName(_tmpCompanyName);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final int _tmpRoundingDirection;
        _tmpRoundingDirection = _cursor.getInt(_cursorIndexOfRoundingDirection);
        _result.setRoundingDirection(_tmpRoundingDirection);
        final int _tmpRoundingOption;
        _tmpRoundingOption = _cursor.getInt(_cursorIndexOfRoundingOption);
        _result.setRoundingOption(_tmpRoundingOption);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
