/*
 * Stores and reads business actions as rows of the businessActions table (columns id, number,
 * agenda_id) through the RoomDatabase passed to the constructor. The constructor builds one
 * reusable statement adapter for each kind of write: insert, delete and update. Each write method
 * runs its adapter inside a transaction on the shared database. The two read methods bind their
 * single argument into a pooled query and copy each cursor row into a new BusinessAction. They
 * then close the cursor and release the query in a finally block, so both happen whether the read
 * succeeds or throws.
 */
package cz.zalronix.ekonomreceipt.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import cz.zalronix.ekonomreceipt.database.entities.BusinessAction;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class BusinessActionDao_Impl implements BusinessActionDao {
  /**
   * Every transaction and query in this class runs on this one database, which all three adapters
   * share.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfBusinessAction;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfBusinessAction;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfBusinessAction;

  public BusinessActionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds the values in the order of the column list: 1 id, 2 number, 3 agenda_id. A null field
    // is written as SQL NULL, not as an empty string.
    this.__insertionAdapterOfBusinessAction = new EntityInsertionAdapter<BusinessAction>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement with an exception instead of
        // replacing or skipping the row.
        return "INSERT OR ABORT INTO `businessActions`(`id`,`number`,`agenda_id`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BusinessAction value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNumber());
        }
        if (value.getAgendaId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAgendaId());
        }
      }
    };
    // The row is matched by id alone, so any object carrying the right id deletes that row
    // whatever its other fields hold. A null id binds NULL, and `id = NULL` is never true in SQL,
    // so nothing is deleted.
    this.__deletionAdapterOfBusinessAction = new EntityDeletionOrUpdateAdapter<BusinessAction>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `businessActions` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BusinessAction value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfBusinessAction = new EntityDeletionOrUpdateAdapter<BusinessAction>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice, to position 1 in SET and to position 4 in WHERE, both from
        // getId(). An update therefore rewrites number and agenda_id of the row with that id but
        // cannot change the id. For id "A7" the statement becomes SET id='A7', ... WHERE id='A7'.
        return "UPDATE OR ABORT `businessActions` SET `id` = ?,`number` = ?,`agenda_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BusinessAction value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNumber());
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

  @Override
  public void insert(BusinessAction businessAction) {
    // The transaction opens before the adapter runs, so the row is committed only if
    // setTransactionSuccessful is reached. If insert throws, that call is skipped, endTransaction
    // in finally rolls back, and the exception reaches the caller.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBusinessAction.insert(businessAction);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(BusinessAction businessAction) {
    __db.beginTransaction();
    try {
      // handle returns how many rows were deleted, but the count is dropped here. Deleting an id
      // with no row finishes without error.
      __deletionAdapterOfBusinessAction.handle(businessAction);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(BusinessAction businessAction) {
    __db.beginTransaction();
    try {
      // As with delete, an id that matches no row updates nothing and raises no error.
      __updateAdapterOfBusinessAction.handle(businessAction);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<BusinessAction> getAll(String agendaId) {
    // A null agendaId is bound as NULL, and `agenda_id = NULL` is never true, so null returns an
    // empty list rather than the actions that have no agenda.
    final String _sql = "SELECT * FROM businessActions WHERE agenda_id = ?";
    // Pooled query sized for one argument. It is released in finally only after the cursor that
    // reads from it is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (agendaId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, agendaId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws
      // IllegalArgumentException before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
      final int _cursorIndexOfAgendaId = _cursor.getColumnIndexOrThrow("agenda_id");
      // Sized by the row count, so an empty result yields an empty list, never null.
      final List<BusinessAction> _result = new ArrayList<BusinessAction>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BusinessAction _item;
        _item = new BusinessAction();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpNumber;
        _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        _item.setNumber(_tmpNumber);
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

  @Override
  public BusinessAction getBusinessAction(String id) {
    final String _sql = "SELECT * FROM businessActions WHERE id = ?";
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
      final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
      final int _cursorIndexOfAgendaId = _cursor.getColumnIndexOrThrow("agenda_id");
      final BusinessAction _result;
      // Only the first row is copied. When no row matches, the method returns null, which callers
      // must check.
      if(_cursor.moveToFirst()) {
        _result = new BusinessAction();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpNumber;
        _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        _result.setNumber(_tmpNumber);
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
}
