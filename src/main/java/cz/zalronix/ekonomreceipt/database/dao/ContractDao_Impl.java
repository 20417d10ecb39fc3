/*
 * Writes and reads rows of the contracts table through Room. The constructor builds one insertion
 * adapter and one update adapter, and the DAO methods reuse them. Each adapter binds a Contract's
 * id, number and agenda_id to positional parameters. Writes run inside a transaction, and
 * getContract maps at most one row back into a new Contract.
 */
package cz.zalronix.ekonomreceipt.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import cz.zalronix.ekonomreceipt.database.entities.Contract;

@SuppressWarnings("unchecked")
public class ContractDao_Impl implements ContractDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfContract;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfContract;

  public ContractDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContract = new EntityInsertionAdapter<Contract>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes an insert whose id already exists fail with a constraint exception
        // instead of replacing the row.
        return "INSERT OR ABORT INTO `contracts`(`id`,`number`,`agenda_id`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Contract value) {
        // Parameter positions follow the column list: 1 is id, 2 is number and 3 is agenda_id, and
        // a null field binds SQL NULL.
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
    this.__updateAdapterOfContract = new EntityDeletionOrUpdateAdapter<Contract>(__db) {
      @Override
      public String createQuery() {
        // The id is bound both as the new value and in WHERE, so the row is found by the
        // Contract's current id and its key never changes. If no row has that id, nothing is
        // updated and no error is raised.
        return "UPDATE OR ABORT `contracts` SET `id` = ?,`number` = ?,`agenda_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Contract value) {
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
  public void insert(Contract contract) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfContract.insert(contract);
      // If the adapter throws, this line is skipped and endTransaction rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Contract contract) {
    __db.beginTransaction();
    try {
      __updateAdapterOfContract.handle(contract);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Contract getContract(String id) {
    final String _sql = "SELECT * FROM contracts WHERE id = ?";
    // Borrows a pooled one-argument statement; the finally block must release it so the pool can
    // reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and id = NULL is never true in SQL, so the method then returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException if the result lacks one of these
      // columns.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
      final int _cursorIndexOfAgendaId = _cursor.getColumnIndexOrThrow("agenda_id");
      final Contract _result;
      // Only the first row is mapped; an empty result makes moveToFirst false and yields null.
      if(_cursor.moveToFirst()) {
        _result = new Contract();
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
      // Closes the cursor before handing the statement back, on success and on exception alike.
      _cursor.close();
      _statement.release();
    }
  }
}
