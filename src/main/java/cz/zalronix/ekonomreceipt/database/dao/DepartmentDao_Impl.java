/*
 * Implements DepartmentDao against the departments table with Room adapters built once in the
 * constructor. Inserts and updates bind id, number and agenda_id by position and run inside a
 * transaction that commits only on success. getDepartment reads back at most one row, or null when
 * no id matches.
 */
package cz.zalronix.ekonomreceipt.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import cz.zalronix.ekonomreceipt.database.entities.Department;

@SuppressWarnings("unchecked")
public class DepartmentDao_Impl implements DepartmentDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfDepartment;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDepartment;

  public DepartmentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDepartment = new EntityInsertionAdapter<Department>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT turns a duplicate primary key into a thrown constraint exception rather than an
        // overwrite.
        return "INSERT OR ABORT INTO `departments`(`id`,`number`,`agenda_id`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Department value) {
        // Positions 1 to 3 match the columns id, number and agenda_id in that order, and a null
        // getter result is stored as NULL.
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
    this.__updateAdapterOfDepartment = new EntityDeletionOrUpdateAdapter<Department>(__db) {
      @Override
      public String createQuery() {
        // The fourth parameter repeats the id in WHERE, so the update targets the row holding the
        // Department's current id. An id with no row changes nothing silently.
        return "UPDATE OR ABORT `departments` SET `id` = ?,`number` = ?,`agenda_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Department value) {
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
  public void insert(Department department) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfDepartment.insert(department);
      // Reached only when the adapter did not throw; otherwise endTransaction discards the insert.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Department department) {
    __db.beginTransaction();
    try {
      __updateAdapterOfDepartment.handle(department);
      // Same commit rule as insert: an exception from handle leaves the transaction unmarked, so
      // it rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Department getDepartment(String id) {
    final String _sql = "SELECT * FROM departments WHERE id = ?";
    // The pooled statement sized for one argument is returned to the pool by release in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL here matches no row, because SQL equality with NULL is never true.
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
      final Department _result;
      // Reads only the first matching row and gives null for an empty cursor.
      if(_cursor.moveToFirst()) {
        _result = new Department();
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
      // The cursor is closed first and the statement is then released, whether mapping succeeded
      // or threw.
      _cursor.close();
      _statement.release();
    }
  }
}
