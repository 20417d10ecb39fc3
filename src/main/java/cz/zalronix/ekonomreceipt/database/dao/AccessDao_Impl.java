/*
 * Implements AccessDao on a RoomDatabase with explicit SQL. Writes go through an insertion or
 * update adapter that is built once in the constructor and run inside a transaction. Each read
 * acquires a pooled RoomSQLiteQuery, binds its arguments, walks the cursor and copies each column
 * into a new Access through its setters. All eight columns are handled as strings, and a null
 * field is bound as SQL NULL. The cursor and the pooled query are released in finally blocks, so
 * both are handed back even when mapping throws.
 */
package cz.zalronix.ekonomreceipt.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import cz.zalronix.ekonomreceipt.database.entities.Access;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class AccessDao_Impl implements AccessDao {
  /**
   * Database that every adapter and query in this class runs against; its transaction methods
   * bracket each write.
   */
  private final RoomDatabase __db;

  /**
   * Compiled INSERT for one Access, built once here and reused by every insert call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfAccess;

  /**
   * Compiled UPDATE keyed by id, built once here and reused by every update call.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfAccess;

  public AccessDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholders are numbered from 1 in the column order of the INSERT text, so the bind order
    // below must match that list exactly.
    this.__insertionAdapterOfAccess = new EntityInsertionAdapter<Access>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict, such as a duplicate key, fail the statement with
        // an exception instead of replacing the existing row.
        return "INSERT OR ABORT INTO `access`(`id`,`company_id`,`user_id`,`agenda_id`,`card_register_access`,`cash_register_access`,`print_header`,`print_footer`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Access value) {
        // Each getter is checked so that a null field is written as SQL NULL rather than passed to
        // bindString.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getCompanyId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCompanyId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        if (value.getAgendaId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAgendaId());
        }
        if (value.getCardRegisterAccess() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCardRegisterAccess());
        }
        if (value.getCashRegisterAccess() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCashRegisterAccess());
        }
        if (value.getPrintHeader() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPrintHeader());
        }
        if (value.getPrintFooter() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPrintFooter());
        }
      }
    };
    this.__updateAdapterOfAccess = new EntityDeletionOrUpdateAdapter<Access>(__db) {
      @Override
      public String createQuery() {
        // The ninth placeholder, in the WHERE clause, takes the same getId value as the first, so
        // the row is found by the object's current id; an object whose id was changed targets the
        // row holding the new id, and if no row matches nothing is written and no error is raised.
        return "UPDATE OR ABORT `access` SET `id` = ?,`company_id` = ?,`user_id` = ?,`agenda_id` = ?,`card_register_access` = ?,`cash_register_access` = ?,`print_header` = ?,`print_footer` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Access value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getCompanyId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCompanyId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        if (value.getAgendaId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAgendaId());
        }
        if (value.getCardRegisterAccess() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCardRegisterAccess());
        }
        if (value.getCashRegisterAccess() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCashRegisterAccess());
        }
        if (value.getPrintHeader() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPrintHeader());
        }
        if (value.getPrintFooter() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPrintFooter());
        }
        // Binds the key for the WHERE clause; a null id binds NULL, and id = NULL is never true in
        // SQL, so the update then changes nothing.
        if (value.getId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getId());
        }
      }
    };
  }

  @Override
  public void insert(Access access) {
    // The write commits only if setTransactionSuccessful is reached; if the insert throws,
    // endTransaction in the finally block rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAccess.insert(access);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Access access) {
    __db.beginTransaction();
    try {
      // handle runs the UPDATE once for this object and returns the affected row count, which is
      // discarded here, so callers cannot tell whether any row matched.
      __updateAdapterOfAccess.handle(access);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Builds a list with one Access per row whose user_id equals the argument; no match gives an
   * empty list, not null.
   */
  @Override
  public List<Access> getAll(String userId) {
    final String _sql = "SELECT * FROM access WHERE user_id = ?";
    // Takes a query object from Room's shared pool with room for one argument; the release in the
    // finally block returns it to the pool for reuse.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId is bound as NULL; since user_id = NULL is never true in SQL, the result is
    // then empty rather than the rows that have no user.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once before the loop; getColumnIndexOrThrow throws if a
      // column is absent, and the finally block still closes the cursor.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("company_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfAgendaId = _cursor.getColumnIndexOrThrow("agenda_id");
      final int _cursorIndexOfCardRegisterAccess = _cursor.getColumnIndexOrThrow("card_register_access");
      final int _cursorIndexOfCashRegisterAccess = _cursor.getColumnIndexOrThrow("cash_register_access");
      final int _cursorIndexOfPrintHeader = _cursor.getColumnIndexOrThrow("print_header");
      final int _cursorIndexOfPrintFooter = _cursor.getColumnIndexOrThrow("print_footer");
      // Capacity is preset to the row count so the list does not have to grow while it is filled.
      final List<Access> _result = new ArrayList<Access>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row including the
      // first; with zero rows the loop body never runs.
      while(_cursor.moveToNext()) {
        final Access _item;
        _item = new Access();
        final String _tmpId;
        // getString gives null for a NULL column, so absent fields stay null on the entity.
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCompanyId;
        _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
        _item.setCompanyId(_tmpCompanyId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpAgendaId;
        _tmpAgendaId = _cursor.getString(_cursorIndexOfAgendaId);
        _item.setAgendaId(_tmpAgendaId);
        final String _tmpCardRegisterAccess;
        _tmpCardRegisterAccess = _cursor.getString(_cursorIndexOfCardRegisterAccess);
        _item.setCardRegisterAccess(_tmpCardRegisterAccess);
        final String _tmpCashRegisterAccess;
        _tmpCashRegisterAccess = _cursor.getString(_cursorIndexOfCashRegisterAccess);
        _item.setCashRegisterAccess(_tmpCashRegisterAccess);
        final String _tmpPrintHeader;
        _tmpPrintHeader = _cursor.getString(_cursorIndexOfPrintHeader);
        _item.setPrintHeader(_tmpPrintHeader);
        final String _tmpPrintFooter;
        _tmpPrintFooter = _cursor.getString(_cursorIndexOfPrintFooter);
        _item.setPrintFooter(_tmpPrintFooter);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on both the return path and the exception path, so the cursor is closed and the
      // pooled query handed back even when mapping fails.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one Access by id; returns null when no row has that id, and also when id is null
   * because id = NULL matches nothing.
   */
  @Override
  public Access getAccess(String id) {
    final String _sql = "SELECT * FROM access WHERE id = ?";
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
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("company_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfAgendaId = _cursor.getColumnIndexOrThrow("agenda_id");
      final int _cursorIndexOfCardRegisterAccess = _cursor.getColumnIndexOrThrow("card_register_access");
      final int _cursorIndexOfCashRegisterAccess = _cursor.getColumnIndexOrThrow("cash_register_access");
      final int _cursorIndexOfPrintHeader = _cursor.getColumnIndexOrThrow("print_header");
      final int _cursorIndexOfPrintFooter = _cursor.getColumnIndexOrThrow("print_footer");
      final Access _result;
      // Only the first row is read and any further matches are ignored; with no ORDER BY, which
      // row comes first is not fixed.
      if(_cursor.moveToFirst()) {
        _result = new Access();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpCompanyId;
        _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
        _result.setCompanyId(_tmpCompanyId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpAgendaId;
        _tmpAgendaId = _cursor.getString(_cursorIndexOfAgendaId);
        _result.setAgendaId(_tmpAgendaId);
        final String _tmpCardRegisterAccess;
        _tmpCardRegisterAccess = _cursor.getString(_cursorIndexOfCardRegisterAccess);
        _result.setCardRegisterAccess(_tmpCardRegisterAccess);
        final String _tmpCashRegisterAccess;
        _tmpCashRegisterAccess = _cursor.getString(_cursorIndexOfCashRegisterAccess);
        _result.setCashRegisterAccess(_tmpCashRegisterAccess);
        final String _tmpPrintHeader;
        _tmpPrintHeader = _cursor.getString(_cursorIndexOfPrintHeader);
        _result.setPrintHeader(_tmpPrintHeader);
        final String _tmpPrintFooter;
        _tmpPrintFooter = _cursor.getString(_cursorIndexOfPrintFooter);
        _result.setPrintFooter(_tmpPrintFooter);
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
   * Finds the access row for one user within one agenda; returns null if no row matches or either
   * argument is null, and the first row if several match.
   */
  @Override
  public Access getAccess(String userId, String agendaId) {
    final String _sql = "SELECT * FROM access WHERE user_id = ? and agenda_id = ?";
    // Two argument slots: position 1 takes userId and position 2 takes agendaId, in the order the
    // placeholders appear in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The index moves to 2 for the second placeholder; binding agendaId at 1 would overwrite
    // userId.
    _argIndex = 2;
    if (agendaId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, agendaId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("company_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfAgendaId = _cursor.getColumnIndexOrThrow("agenda_id");
      final int _cursorIndexOfCardRegisterAccess = _cursor.getColumnIndexOrThrow("card_register_access");
      final int _cursorIndexOfCashRegisterAccess = _cursor.getColumnIndexOrThrow("cash_register_access");
      final int _cursorIndexOfPrintHeader = _cursor.getColumnIndexOrThrow("print_header");
      final int _cursorIndexOfPrintFooter = _cursor.getColumnIndexOrThrow("print_footer");
      final Access _result;
      if(_cursor.moveToFirst()) {
        _result = new Access();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpCompanyId;
        _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
        _result.setCompanyId(_tmpCompanyId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpAgendaId;
        _tmpAgendaId = _cursor.getString(_cursorIndexOfAgendaId);
        _result.setAgendaId(_tmpAgendaId);
        final String _tmpCardRegisterAccess;
        _tmpCardRegisterAccess = _cursor.getString(_cursorIndexOfCardRegisterAccess);
        _result.setCardRegisterAccess(_tmpCardRegisterAccess);
        final String _tmpCashRegisterAccess;
        _tmpCashRegisterAccess = _cursor.getString(_cursorIndexOfCashRegisterAccess);
        _result.setCashRegisterAccess(_tmpCashRegisterAccess);
        final String _tmpPrintHeader;
        _tmpPrintHeader = _cursor.getString(_cursorIndexOfPrintHeader);
        _result.setPrintHeader(_tmpPrintHeader);
        final String _tmpPrintFooter;
        _tmpPrintFooter = _cursor.getString(_cursorIndexOfPrintFooter);
        _result.setPrintFooter(_tmpPrintFooter);
      } else {
        // A pair with no stored row yields null, so callers must check the result before using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
