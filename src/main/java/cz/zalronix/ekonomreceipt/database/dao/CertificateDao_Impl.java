/*
 * Saves and loads certificates in the certificates table (columns id, content, password,
 * isProduction) on a RoomDatabase given at construction. Insert and update each use a prepared
 * adapter inside a transaction that commits only if the adapter returns without throwing. getById
 * binds the id into a pooled query, copies at most one row into a Certificate, then closes the
 * cursor and releases the query in finally. The isProduction flag is written as an integer and
 * turned back into a boolean on read.
 */
package cz.zalronix.ekonomreceipt.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import cz.zalronix.ekonomreceipt.database.entities.Certificate;

@SuppressWarnings("unchecked")
public class CertificateDao_Impl implements CertificateDao {
  private final RoomDatabase __db;

  /**
   * Prepared insert for a full certificate row. content and password are bound as text exactly as
   * the getters return them, and null becomes SQL NULL.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCertificate;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCertificate;

  public CertificateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCertificate = new EntityInsertionAdapter<Certificate>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `certificates`(`id`,`content`,`password`,`isProduction`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Certificate value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getContent() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContent());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPassword());
        }
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false.
        _tmp = value.isProduction() ? 1 : 0;
        stmt.bindLong(4, _tmp);
      }
    };
    this.__updateAdapterOfCertificate = new EntityDeletionOrUpdateAdapter<Certificate>(__db) {
      @Override
      public String createQuery() {
        // Five placeholders for four columns: the fifth repeats getId() for the WHERE clause. The
        // id cannot be changed through update, only content, password and isProduction.
        return "UPDATE OR ABORT `certificates` SET `id` = ?,`content` = ?,`password` = ?,`isProduction` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Certificate value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getContent() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContent());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPassword());
        }
        final int _tmp;
        _tmp = value.isProduction() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.getId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getId());
        }
      }
    };
  }

  @Override
  public void insert(Certificate certificate) {
    __db.beginTransaction();
    try {
      // On an exception from the OR ABORT insert, setTransactionSuccessful is skipped and
      // endTransaction rolls back.
      __insertionAdapterOfCertificate.insert(certificate);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Certificate certificate) {
    __db.beginTransaction();
    try {
      // handle's row count is ignored, so updating an id that is not stored completes without
      // error.
      __updateAdapterOfCertificate.handle(certificate);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Certificate getById(String id) {
    final String _sql = "SELECT * FROM certificates WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding null gives `id = NULL`, which never matches, so getById(null) returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfPassword = _cursor.getColumnIndexOrThrow("password");
      final int _cursorIndexOfIsProduction = _cursor.getColumnIndexOrThrow("isProduction");
      final Certificate _result;
      if(_cursor.moveToFirst()) {
        _result = new Certificate();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final String _tmpPassword;
        _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        _result.setPassword(_tmpPassword);
        final boolean _tmpIsProduction;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsProduction);
        // Any nonzero stored value reads as true, so 1 gives true and 0 gives false.
        _tmpIsProduction = _tmp != 0;
        _result.setProduction(_tmpIsProduction);
      } else {
        // No matching row yields null rather than an empty Certificate.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released only after the cursor is closed, in finally, so the pooled query returns to the
      // pool even when reading throws.
      _statement.release();
    }
  }
}
