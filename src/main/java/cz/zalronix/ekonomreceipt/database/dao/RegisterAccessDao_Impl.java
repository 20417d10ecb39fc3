/*
 * Implements the register_access DAO on top of a RoomDatabase. The constructor prepares one
 * insertion and one update adapter that bind an entity's eight string fields to statement
 * parameters, and the write methods run those adapters inside a transaction. Each read method
 * takes a pooled RoomSQLiteQuery, binds its arguments (null as SQL NULL) and runs it. It then
 * copies each cursor row onto a new RegisterAccess through its setters, and in a finally block
 * closes the cursor and returns the query to the pool. Column positions are looked up by name for
 * every query, so the order of columns in the table does not matter to the mapping.
 */
package cz.zalronix.ekonomreceipt.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import cz.zalronix.ekonomreceipt.database.entities.RegisterAccess;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class RegisterAccessDao_Impl implements RegisterAccessDao {
  /**
   * Database that supplies the transactions and query execution for every method; both adapters
   * share it.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by insert; it compiles the INSERT statement and binds
   * a RegisterAccess to it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfRegisterAccess;

  /**
   * Built once in the constructor and reused by update; binds nine parameters, the last being the
   * id used to find the row.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfRegisterAccess;

  /**
   * Both adapters get the same database, so their statements run where insert and update open
   * their transactions.
   */
  public RegisterAccessDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRegisterAccess = new EntityInsertionAdapter<RegisterAccess>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict, such as a duplicate unique key, fail the statement
        // with an exception instead of replacing the existing row.
        return "INSERT OR ABORT INTO `register_access`(`id`,`user_id`,`department_id`,`business_action_id`,`contract_id`,`register_id`,`number_line_id`,`agenda_id`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RegisterAccess value) {
        // Parameter numbers follow the column list above, 1 for id through 8 for agenda_id; a null
        // field is bound as SQL NULL rather than passed to bindString.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getDepartmentId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDepartmentId());
        }
        if (value.getBusinessActionId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBusinessActionId());
        }
        if (value.getContractId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContractId());
        }
        if (value.getRegisterId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRegisterId());
        }
        if (value.getNumberLineId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNumberLineId());
        }
        if (value.getAgendaId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAgendaId());
        }
      }
    };
    this.__updateAdapterOfRegisterAccess = new EntityDeletionOrUpdateAdapter<RegisterAccess>(__db) {
      @Override
      public String createQuery() {
        // Every column, id included, is rewritten, and the row is found by the id in the ninth
        // parameter; since both come from getId, id cannot change through this path, and an object
        // whose id matches no row updates nothing.
        return "UPDATE OR ABORT `register_access` SET `id` = ?,`user_id` = ?,`department_id` = ?,`business_action_id` = ?,`contract_id` = ?,`register_id` = ?,`number_line_id` = ?,`agenda_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RegisterAccess value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getDepartmentId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDepartmentId());
        }
        if (value.getBusinessActionId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBusinessActionId());
        }
        if (value.getContractId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContractId());
        }
        if (value.getRegisterId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRegisterId());
        }
        if (value.getNumberLineId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNumberLineId());
        }
        if (value.getAgendaId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAgendaId());
        }
        // Binds the WHERE id from the same getId value as parameter 1; a null id matches no row,
        // since id = NULL is never true in SQL.
        if (value.getId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getId());
        }
      }
    };
  }

  @Override
  public void insert(RegisterAccess registerAccess) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the transaction back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRegisterAccess.insert(registerAccess);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(RegisterAccess registerAccess) {
    __db.beginTransaction();
    try {
      // handle returns the affected-row count, which is dropped here, so callers cannot tell
      // whether any row matched the id.
      __updateAdapterOfRegisterAccess.handle(registerAccess);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<RegisterAccess> getAll(String userId, String agendaId) {
    final String _sql = "SELECT * FROM register_access WHERE user_id = ? and agenda_id = ?";
    // Takes a pooled query sized for two arguments; it has to be released in the finally block so
    // the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Binding order follows the placeholders: 1 is user id, 2 is agenda id. A null argument
    // becomes SQL NULL, and user_id = NULL matches nothing, so the result is then an empty list.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (agendaId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, agendaId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved by name before any row is read; a missing column makes
      // getColumnIndexOrThrow throw IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfDepartmentId = _cursor.getColumnIndexOrThrow("department_id");
      final int _cursorIndexOfBusinessActionId = _cursor.getColumnIndexOrThrow("business_action_id");
      final int _cursorIndexOfContractId = _cursor.getColumnIndexOrThrow("contract_id");
      final int _cursorIndexOfRegisterId = _cursor.getColumnIndexOrThrow("register_id");
      final int _cursorIndexOfNumberLineId = _cursor.getColumnIndexOrThrow("number_line_id");
      final int _cursorIndexOfAgendaId = _cursor.getColumnIndexOrThrow("agenda_id");
      // Sized from the row count; with no matches it stays empty and is returned empty rather than
      // null.
      final List<RegisterAccess> _result = new ArrayList<RegisterAccess>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row in turn and stops
      // after the last.
      while(_cursor.moveToNext()) {
        final RegisterAccess _item;
        _item = new RegisterAccess();
        final String _tmpId;
        // A NULL column comes back from getString as null and is stored as null on the entity.
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpDepartmentId;
        _tmpDepartmentId = _cursor.getString(_cursorIndexOfDepartmentId);
        _item.setDepartmentId(_tmpDepartmentId);
        final String _tmpBusinessActionId;
        _tmpBusinessActionId = _cursor.getString(_cursorIndexOfBusinessActionId);
        _item.setBusinessActionId(_tmpBusinessActionId);
        final String _tmpContractId;
        _tmpContractId = _cursor.getString(_cursorIndexOfContractId);
        _item.setContractId(_tmpContractId);
        final String _tmpRegisterId;
        _tmpRegisterId = _cursor.getString(_cursorIndexOfRegisterId);
        _item.setRegisterId(_tmpRegisterId);
        final String _tmpNumberLineId;
        _tmpNumberLineId = _cursor.getString(_cursorIndexOfNumberLineId);
        _item.setNumberLineId(_tmpNumberLineId);
        final String _tmpAgendaId;
        _tmpAgendaId = _cursor.getString(_cursorIndexOfAgendaId);
        _item.setAgendaId(_tmpAgendaId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on both return and exception: the cursor is closed before the query object goes back
      // to the pool.
      _cursor.close();
      // After release the query object belongs to the pool again and is not touched by this
      // method.
      _statement.release();
    }
  }

  @Override
  public RegisterAccess get(String id) {
    final String _sql = "SELECT * FROM register_access WHERE id = ?";
    // One argument, the id in the WHERE clause; a null id binds SQL NULL and so yields a null
    // result.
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
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfDepartmentId = _cursor.getColumnIndexOrThrow("department_id");
      final int _cursorIndexOfBusinessActionId = _cursor.getColumnIndexOrThrow("business_action_id");
      final int _cursorIndexOfContractId = _cursor.getColumnIndexOrThrow("contract_id");
      final int _cursorIndexOfRegisterId = _cursor.getColumnIndexOrThrow("register_id");
      final int _cursorIndexOfNumberLineId = _cursor.getColumnIndexOrThrow("number_line_id");
      final int _cursorIndexOfAgendaId = _cursor.getColumnIndexOrThrow("agenda_id");
      final RegisterAccess _result;
      // moveToFirst is false when no row matched, giving null; if several rows matched, only the
      // first is read.
      if(_cursor.moveToFirst()) {
        _result = new RegisterAccess();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpDepartmentId;
        _tmpDepartmentId = _cursor.getString(_cursorIndexOfDepartmentId);
        _result.setDepartmentId(_tmpDepartmentId);
        final String _tmpBusinessActionId;
        _tmpBusinessActionId = _cursor.getString(_cursorIndexOfBusinessActionId);
        _result.setBusinessActionId(_tmpBusinessActionId);
        final String _tmpContractId;
        _tmpContractId = _cursor.getString(_cursorIndexOfContractId);
        _result.setContractId(_tmpContractId);
        final String _tmpRegisterId;
        _tmpRegisterId = _cursor.getString(_cursorIndexOfRegisterId);
        _result.setRegisterId(_tmpRegisterId);
        final String _tmpNumberLineId;
        _tmpNumberLineId = _cursor.getString(_cursorIndexOfNumberLineId);
        _result.setNumberLineId(_tmpNumberLineId);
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

  @Override
  public RegisterAccess get(String userId, String agendaId, String registerId) {
    // Three placeholders bound in order: 1 user id, 2 agenda id, 3 register id.
    final String _sql = "SELECT * FROM register_access WHERE user_id = ? and agenda_id = ? and register_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (agendaId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, agendaId);
    }
    _argIndex = 3;
    // Any null argument binds SQL NULL, which equals nothing, so the method then returns null.
    if (registerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, registerId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfDepartmentId = _cursor.getColumnIndexOrThrow("department_id");
      final int _cursorIndexOfBusinessActionId = _cursor.getColumnIndexOrThrow("business_action_id");
      final int _cursorIndexOfContractId = _cursor.getColumnIndexOrThrow("contract_id");
      final int _cursorIndexOfRegisterId = _cursor.getColumnIndexOrThrow("register_id");
      final int _cursorIndexOfNumberLineId = _cursor.getColumnIndexOrThrow("number_line_id");
      final int _cursorIndexOfAgendaId = _cursor.getColumnIndexOrThrow("agenda_id");
      final RegisterAccess _result;
      // Only the first matching row is mapped; further rows with the same user, agenda and
      // register are skipped, and no match gives null.
      if(_cursor.moveToFirst()) {
        _result = new RegisterAccess();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpDepartmentId;
        _tmpDepartmentId = _cursor.getString(_cursorIndexOfDepartmentId);
        _result.setDepartmentId(_tmpDepartmentId);
        final String _tmpBusinessActionId;
        _tmpBusinessActionId = _cursor.getString(_cursorIndexOfBusinessActionId);
        _result.setBusinessActionId(_tmpBusinessActionId);
        final String _tmpContractId;
        _tmpContractId = _cursor.getString(_cursorIndexOfContractId);
        _result.setContractId(_tmpContractId);
        final String _tmpRegisterId;
        _tmpRegisterId = _cursor.getString(_cursorIndexOfRegisterId);
        _result.setRegisterId(_tmpRegisterId);
        final String _tmpNumberLineId;
        _tmpNumberLineId = _cursor.getString(_cursorIndexOfNumberLineId);
        _result.setNumberLineId(_tmpNumberLineId);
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
