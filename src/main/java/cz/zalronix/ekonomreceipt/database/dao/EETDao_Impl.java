/*
 * Stores and reads EET records in the `eet` table, where all fourteen columns hold text. The
 * constructor builds one insert adapter and one update adapter on the shared database, and each
 * binds the entity's fields to positional placeholders. insert and update run those adapters
 * inside a transaction. getAll, getById and getByDocument run a SELECT, look up each column's
 * index by name, and copy every row into a new EET through its setters. Every read releases its
 * cursor and pooled query in a finally block, so this happens on success and on failure.
 */
package cz.zalronix.ekonomreceipt.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import cz.zalronix.ekonomreceipt.database.entities.EET;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements EETDao over a RoomDatabase by pairing fixed SQL strings with manual binding and
 * cursor reading. The column order in the SQL strings must match the bind indexes and the
 * getColumnIndexOrThrow names below. If a column is added to the entity, all three places must
 * change together.
 */
public class EETDao_Impl implements EETDao {
  /**
   * The one database used by both adapters and by every query, so writes and reads share its
   * transactions and connection.
   */
  private final RoomDatabase db;

  /**
   * Built once in the constructor and reused by every insert call; it compiles its INSERT
   * statement from createQuery.
   */
  private final EntityInsertionAdapter insertionAdapterOfEET;

  /**
   * Used for updates only; its WHERE clause keys each update on the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter updateAdapterOfEET;

  public EETDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapterOfEET = new EntityInsertionAdapter<EET>(db) {
      @Override
      public String createQuery() {
        // Placeholder N corresponds to the Nth column listed, so bind below must use the same
        // order: id is 1, state is 2, and so on up to establishment at 14. OR ABORT makes SQLite
        // back out just this statement and raise an error on a constraint conflict, so the
        // surrounding transaction in insert is not committed.
        return "INSERT OR ABORT INTO `eet`(`id`,`state`,`sales`,`result`,`sales_id`,`sales_date`,`send_date`,`bkp`,`pkp`,`fik`,`document`,`sum`,`register`,`establishment`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EET value) {
        // bindString does not accept null, so each nullable field is bound with bindNull instead.
        // A null getter value is therefore stored as SQL NULL, not as the text "null".
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getState() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getState());
        }
        if (value.getSales() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSales());
        }
        if (value.getResult() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getResult());
        }
        if (value.getSalesId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSalesId());
        }
        if (value.getSalesDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSalesDate());
        }
        if (value.getSendDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSendDate());
        }
        if (value.getBkp() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBkp());
        }
        if (value.getPkp() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPkp());
        }
        if (value.getFik() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFik());
        }
        if (value.getDocument() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDocument());
        }
        if (value.getSum() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSum());
        }
        if (value.getRegister() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getRegister());
        }
        if (value.getEstablishment() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getEstablishment());
        }
      }
    };
    this.updateAdapterOfEET = new EntityDeletionOrUpdateAdapter<EET>(db) {
      @Override
      public String createQuery() {
        // Every column is rewritten, including id, and the trailing placeholder 15 selects the row
        // by that same id. Because of this, an update cannot change an entity's id; it only
        // replaces the other thirteen fields of the row whose id already matches.
        return "UPDATE OR ABORT `eet` SET `id` = ?,`state` = ?,`sales` = ?,`result` = ?,`sales_id` = ?,`sales_date` = ?,`send_date` = ?,`bkp` = ?,`pkp` = ?,`fik` = ?,`document` = ?,`sum` = ?,`register` = ?,`establishment` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EET value) {
        // Indexes 1 to 14 follow the SET list in order, just as the insert binding does; only
        // index 15 differs.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getState() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getState());
        }
        if (value.getSales() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSales());
        }
        if (value.getResult() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getResult());
        }
        if (value.getSalesId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSalesId());
        }
        if (value.getSalesDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSalesDate());
        }
        if (value.getSendDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSendDate());
        }
        if (value.getBkp() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBkp());
        }
        if (value.getPkp() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPkp());
        }
        if (value.getFik() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFik());
        }
        if (value.getDocument() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDocument());
        }
        if (value.getSum() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSum());
        }
        if (value.getRegister() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getRegister());
        }
        if (value.getEstablishment() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getEstablishment());
        }
        // Binds the WHERE id = ? placeholder. If getId() is null, the comparison id = NULL is
        // never true in SQL, so the update matches zero rows and changes nothing.
        if (value.getId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getId());
        }
      }
    };
  }

  /**
   * Wraps the insert so the row is committed only if the adapter returns without throwing. An
   * exception skips setTransactionSuccessful, and endTransaction in finally then rolls back.
   */
  @Override
  public void insert(EET item) {
    db.beginTransaction();
    try {
      insertionAdapterOfEET.insert(item);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * handle reports how many rows it changed, but that count is discarded here, so an update whose
   * id matches no row completes silently rather than failing.
   */
  @Override
  public void update(EET item) {
    db.beginTransaction();
    try {
      // If no row has this id, nothing is written and no error is raised; callers needing
      // insert-or-update must check getById first.
      updateAdapterOfEET.handle(item);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Returns one new EET per row in the table, or an empty list when the table is empty. There is
   * no ORDER BY, so row order is whatever SQLite returns and callers must not rely on it.
   */
  @Override
  public List<EET> getAll() {
    final String _sql = "SELECT * FROM eet";
    // A query with zero bind arguments taken from Room's statement pool. It must be released after
    // use, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      // Column positions are resolved once by name before looping, so SELECT * stays correct even
      // if the table's column order differs from the entity's. A missing column throws
      // IllegalArgumentException here before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfSales = _cursor.getColumnIndexOrThrow("sales");
      final int _cursorIndexOfResult = _cursor.getColumnIndexOrThrow("result");
      final int _cursorIndexOfSalesId = _cursor.getColumnIndexOrThrow("sales_id");
      final int _cursorIndexOfSalesDate = _cursor.getColumnIndexOrThrow("sales_date");
      final int _cursorIndexOfSendDate = _cursor.getColumnIndexOrThrow("send_date");
      final int _cursorIndexOfBkp = _cursor.getColumnIndexOrThrow("bkp");
      final int _cursorIndexOfPkp = _cursor.getColumnIndexOrThrow("pkp");
      final int _cursorIndexOfFik = _cursor.getColumnIndexOrThrow("fik");
      final int _cursorIndexOfDocument = _cursor.getColumnIndexOrThrow("document");
      final int _cursorIndexOfSum = _cursor.getColumnIndexOrThrow("sum");
      final int _cursorIndexOfRegister = _cursor.getColumnIndexOrThrow("register");
      final int _cursorIndexOfEstablishment = _cursor.getColumnIndexOrThrow("establishment");
      // Pre-sized to the cursor's row count so the list does not grow while rows are appended.
      final List<EET> _result = new ArrayList<EET>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EET _item;
        _item = new EET();
        final String _tmpId;
        // getString yields null for a NULL column, which mirrors the bindNull calls on write, so
        // null fields round-trip unchanged.
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _item.setState(_tmpState);
        final String _tmpSales;
        _tmpSales = _cursor.getString(_cursorIndexOfSales);
        _item.setSales(_tmpSales);
        final String _tmpResult;
        _tmpResult = _cursor.getString(_cursorIndexOfResult);
        _item.setResult(_tmpResult);
        final String _tmpSalesId;
        _tmpSalesId = _cursor.getString(_cursorIndexOfSalesId);
        _item.setSalesId(_tmpSalesId);
        final String _tmpSalesDate;
        _tmpSalesDate = _cursor.getString(_cursorIndexOfSalesDate);
        _item.setSalesDate(_tmpSalesDate);
        final String _tmpSendDate;
        _tmpSendDate = _cursor.getString(_cursorIndexOfSendDate);
        _item.setSendDate(_tmpSendDate);
        final String _tmpBkp;
        _tmpBkp = _cursor.getString(_cursorIndexOfBkp);
        _item.setBkp(_tmpBkp);
        final String _tmpPkp;
        _tmpPkp = _cursor.getString(_cursorIndexOfPkp);
        _item.setPkp(_tmpPkp);
        final String _tmpFik;
        _tmpFik = _cursor.getString(_cursorIndexOfFik);
        _item.setFik(_tmpFik);
        final String _tmpDocument;
        _tmpDocument = _cursor.getString(_cursorIndexOfDocument);
        _item.setDocument(_tmpDocument);
        final String _tmpSum;
        _tmpSum = _cursor.getString(_cursorIndexOfSum);
        _item.setSum(_tmpSum);
        final String _tmpRegister;
        _tmpRegister = _cursor.getString(_cursorIndexOfRegister);
        _item.setRegister(_tmpRegister);
        final String _tmpEstablishment;
        _tmpEstablishment = _cursor.getString(_cursorIndexOfEstablishment);
        _item.setEstablishment(_tmpEstablishment);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is handed back to the pool. This runs even when
      // a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first row whose id equals the argument, or null when none matches.
   */
  @Override
  public EET getById(String id) {
    final String _sql = "SELECT * FROM eet WHERE id == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as NULL, and id == NULL is never true in SQL, so getById(null) always
    // returns null rather than rows with a null id.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfSales = _cursor.getColumnIndexOrThrow("sales");
      final int _cursorIndexOfResult = _cursor.getColumnIndexOrThrow("result");
      final int _cursorIndexOfSalesId = _cursor.getColumnIndexOrThrow("sales_id");
      final int _cursorIndexOfSalesDate = _cursor.getColumnIndexOrThrow("sales_date");
      final int _cursorIndexOfSendDate = _cursor.getColumnIndexOrThrow("send_date");
      final int _cursorIndexOfBkp = _cursor.getColumnIndexOrThrow("bkp");
      final int _cursorIndexOfPkp = _cursor.getColumnIndexOrThrow("pkp");
      final int _cursorIndexOfFik = _cursor.getColumnIndexOrThrow("fik");
      final int _cursorIndexOfDocument = _cursor.getColumnIndexOrThrow("document");
      final int _cursorIndexOfSum = _cursor.getColumnIndexOrThrow("sum");
      final int _cursorIndexOfRegister = _cursor.getColumnIndexOrThrow("register");
      final int _cursorIndexOfEstablishment = _cursor.getColumnIndexOrThrow("establishment");
      final EET _result;
      // moveToFirst is false on an empty result, which yields null. When rows exist, only the
      // first is read, so any further matches are ignored.
      if(_cursor.moveToFirst()) {
        _result = new EET();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _result.setState(_tmpState);
        final String _tmpSales;
        _tmpSales = _cursor.getString(_cursorIndexOfSales);
        _result.setSales(_tmpSales);
        final String _tmpResult;
        _tmpResult = _cursor.getString(_cursorIndexOfResult);
        _result.setResult(_tmpResult);
        final String _tmpSalesId;
        _tmpSalesId = _cursor.getString(_cursorIndexOfSalesId);
        _result.setSalesId(_tmpSalesId);
        final String _tmpSalesDate;
        _tmpSalesDate = _cursor.getString(_cursorIndexOfSalesDate);
        _result.setSalesDate(_tmpSalesDate);
        final String _tmpSendDate;
        _tmpSendDate = _cursor.getString(_cursorIndexOfSendDate);
        _result.setSendDate(_tmpSendDate);
        final String _tmpBkp;
        _tmpBkp = _cursor.getString(_cursorIndexOfBkp);
        _result.setBkp(_tmpBkp);
        final String _tmpPkp;
        _tmpPkp = _cursor.getString(_cursorIndexOfPkp);
        _result.setPkp(_tmpPkp);
        final String _tmpFik;
        _tmpFik = _cursor.getString(_cursorIndexOfFik);
        _result.setFik(_tmpFik);
        final String _tmpDocument;
        _tmpDocument = _cursor.getString(_cursorIndexOfDocument);
        _result.setDocument(_tmpDocument);
        final String _tmpSum;
        _tmpSum = _cursor.getString(_cursorIndexOfSum);
        _result.setSum(_tmpSum);
        final String _tmpRegister;
        _tmpRegister = _cursor.getString(_cursorIndexOfRegister);
        _result.setRegister(_tmpRegister);
        final String _tmpEstablishment;
        _tmpEstablishment = _cursor.getString(_cursorIndexOfEstablishment);
        _result.setEstablishment(_tmpEstablishment);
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
   * Same lookup as getById but keyed on the document column. Nothing here enforces one row per
   * document, so with duplicates the returned row is whichever SQLite yields first; with no match,
   * or a null argument, the result is null.
   */
  @Override
  public EET getByDocument(String document) {
    final String _sql = "SELECT * FROM eet WHERE document == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (document == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, document);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfSales = _cursor.getColumnIndexOrThrow("sales");
      final int _cursorIndexOfResult = _cursor.getColumnIndexOrThrow("result");
      final int _cursorIndexOfSalesId = _cursor.getColumnIndexOrThrow("sales_id");
      final int _cursorIndexOfSalesDate = _cursor.getColumnIndexOrThrow("sales_date");
      final int _cursorIndexOfSendDate = _cursor.getColumnIndexOrThrow("send_date");
      final int _cursorIndexOfBkp = _cursor.getColumnIndexOrThrow("bkp");
      final int _cursorIndexOfPkp = _cursor.getColumnIndexOrThrow("pkp");
      final int _cursorIndexOfFik = _cursor.getColumnIndexOrThrow("fik");
      final int _cursorIndexOfDocument = _cursor.getColumnIndexOrThrow("document");
      final int _cursorIndexOfSum = _cursor.getColumnIndexOrThrow("sum");
      final int _cursorIndexOfRegister = _cursor.getColumnIndexOrThrow("register");
      final int _cursorIndexOfEstablishment = _cursor.getColumnIndexOrThrow("establishment");
      final EET _result;
      // Only the first matching row is mapped. Duplicates beyond it are left unread when the
      // cursor closes.
      if(_cursor.moveToFirst()) {
        _result = new EET();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _result.setState(_tmpState);
        final String _tmpSales;
        _tmpSales = _cursor.getString(_cursorIndexOfSales);
        _result.setSales(_tmpSales);
        final String _tmpResult;
        _tmpResult = _cursor.getString(_cursorIndexOfResult);
        _result.setResult(_tmpResult);
        final String _tmpSalesId;
        _tmpSalesId = _cursor.getString(_cursorIndexOfSalesId);
        _result.setSalesId(_tmpSalesId);
        final String _tmpSalesDate;
        _tmpSalesDate = _cursor.getString(_cursorIndexOfSalesDate);
        _result.setSalesDate(_tmpSalesDate);
        final String _tmpSendDate;
        _tmpSendDate = _cursor.getString(_cursorIndexOfSendDate);
        _result.setSendDate(_tmpSendDate);
        final String _tmpBkp;
        _tmpBkp = _cursor.getString(_cursorIndexOfBkp);
        _result.setBkp(_tmpBkp);
        final String _tmpPkp;
        _tmpPkp = _cursor.getString(_cursorIndexOfPkp);
        _result.setPkp(_tmpPkp);
        final String _tmpFik;
        _tmpFik = _cursor.getString(_cursorIndexOfFik);
        _result.setFik(_tmpFik);
        final String _tmpDocument;
        _tmpDocument = _cursor.getString(_cursorIndexOfDocument);
        _result.setDocument(_tmpDocument);
        final String _tmpSum;
        _tmpSum = _cursor.getString(_cursorIndexOfSum);
        _result.setSum(_tmpSum);
        final String _tmpRegister;
        _tmpRegister = _cursor.getString(_cursorIndexOfRegister);
        _result.setRegister(_tmpRegister);
        final String _tmpEstablishment;
        _tmpEstablishment = _cursor.getString(_cursorIndexOfEstablishment);
        _result.setEstablishment(_tmpEstablishment);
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
