/*
 * Maps User objects to and from rows of the `user` table through one RoomDatabase handle. The
 * constructor builds two write adapters once, and each binds the ten columns in the same fixed
 * order: null strings become SQL NULL and booleans become 1 or 0. insert and update wrap their
 * adapter call in a transaction. Each read method acquires a pooled query, binds its arguments by
 * position, walks the cursor and copies every column into a new User, turning stored integers back
 * into booleans by testing for non-zero. Cursor and query are closed and released in a finally
 * block, so a failure while reading does not leak them.
 */
package cz.zalronix.ekonomreceipt.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import cz.zalronix.ekonomreceipt.database.entities.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no mutable state besides the database handle and the two adapters, so every method works
 * only from its arguments and the current table contents.
 */
public class UserDao_Impl implements UserDao {
  /**
   * Supplies transactions for the writes and runs the read queries; the two adapters below are
   * built on this same handle.
   */
  private final RoomDatabase db;

  /**
   * Created once and reused for every insert, so the INSERT text and its binding logic live in one
   * place.
   */
  private final EntityInsertionAdapter insertionAdapter;

  /**
   * Used only for updates here; its statement matches rows by id, so the User passed in must carry
   * the id of the row to change.
   */
  private final EntityDeletionOrUpdateAdapter updateAdapter;

  /**
   * Only builds the adapters; nothing touches the database until a method is called.
   */
  public UserDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapter = new EntityInsertionAdapter<User>(db) {
      @Override
      public String createQuery() {
        // OR ABORT means a row that breaks a constraint on `user` fails the statement and raises
        // an exception instead of replacing or skipping the existing row. The ten placeholders are
        // filled by position in bind below, so the column list and the bind order must change
        // together.
        return "INSERT OR ABORT INTO `user`(`id`,`is_eol`,`is_admin`,`eol_name`,`eol_password`,`eol_account_name`,`eol_cookie`,`sorting_mode`,`list_mode`,`access_id`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // Every nullable string column follows this pattern: bindString is used only for a
        // non-null value, and a null is stored explicitly as SQL NULL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        final int _tmp;
        // Booleans have no SQL type of their own, so they are stored as 1 for true and 0 for
        // false; the readers turn them back with a non-zero test.
        _tmp = value.isEOL() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isAdmin() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        if (value.getEolName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEolName());
        }
        if (value.getEolPassword() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEolPassword());
        }
        if (value.getEolAccountName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEolAccountName());
        }
        if (value.getEolCookie() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEolCookie());
        }
        // The int sorting mode is widened to long for bindLong; any int value fits, so nothing is
        // lost.
        stmt.bindLong(8, value.getSortingMode());
        final int _tmp_2;
        _tmp_2 = value.isListMode() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        if (value.getAccessId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAccessId());
        }
      }
    };
    // The same adapter class also serves deletes, which is why its name mentions deletion; here
    // its query is an UPDATE.
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<User>(db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 10 carry the new column values and placeholder 11 is the id used to
        // find the row. Because both come from the same getId, the id column is rewritten with the
        // value it already had, so this path cannot rename a user.
        return "UPDATE OR ABORT `user` SET `id` = ?,`is_eol` = ?,`is_admin` = ?,`eol_name` = ?,`eol_password` = ?,`eol_account_name` = ?,`eol_cookie` = ?,`sorting_mode` = ?,`list_mode` = ?,`access_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        final int _tmp;
        _tmp = value.isEOL() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isAdmin() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        if (value.getEolName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEolName());
        }
        if (value.getEolPassword() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEolPassword());
        }
        if (value.getEolAccountName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEolAccountName());
        }
        if (value.getEolCookie() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEolCookie());
        }
        stmt.bindLong(8, value.getSortingMode());
        final int _tmp_2;
        _tmp_2 = value.isListMode() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        if (value.getAccessId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAccessId());
        }
        // Binds the WHERE id. With a null id the condition `id = NULL` is never true in SQL, so
        // nothing is updated.
        if (value.getId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getId());
        }
      }
    };
  }

  /**
   * If insertionAdapter throws, for example on an OR ABORT conflict, setTransactionSuccessful is
   * skipped and endTransaction rolls the transaction back before the exception reaches the caller.
   */
  public void insert(final User user) {
    db.beginTransaction();
    try {
      insertionAdapter.insert(user);
      // This must run after the write and before endTransaction. Without it, endTransaction
      // discards the insert even when nothing failed.
      db.setTransactionSuccessful();
    } finally {
      // In finally so the transaction is always closed; an open transaction would keep the
      // database locked for other callers.
      db.endTransaction();
    }
  }

  /**
   * An id that matches no row changes nothing and raises no error. handle's affected-row count is
   * ignored, so the caller cannot tell a missed update from a real one.
   */
  public void update(final User user) {
    db.beginTransaction();
    try {
      updateAdapter.handle(user);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Returns an empty list, never null, when the table is empty. With no ORDER BY, the row order is
   * whatever SQLite yields.
   */
  public List<User> getAll() {
    final String _sql = "SELECT * FROM user";
    // The second argument is the number of bind parameters, zero here. The query object comes from
    // a pool and is handed back by release() in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      // Column positions are looked up once by name before the loop, not per row.
      // getColumnIndexOrThrow fails at once if the table lacks any of the ten columns, and the
      // finally block still closes the cursor.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIsEOL = _cursor.getColumnIndexOrThrow("is_eol");
      final int _cursorIndexOfIsAdmin = _cursor.getColumnIndexOrThrow("is_admin");
      final int _cursorIndexOfEolName = _cursor.getColumnIndexOrThrow("eol_name");
      final int _cursorIndexOfEolPassword = _cursor.getColumnIndexOrThrow("eol_password");
      final int _cursorIndexOfEolAccountName = _cursor.getColumnIndexOrThrow("eol_account_name");
      final int _cursorIndexOfEolCookie = _cursor.getColumnIndexOrThrow("eol_cookie");
      final int _cursorIndexOfSortingMode = _cursor.getColumnIndexOrThrow("sorting_mode");
      final int _cursorIndexOfListMode = _cursor.getColumnIndexOrThrow("list_mode");
      final int _cursorIndexOfAccessId = _cursor.getColumnIndexOrThrow("access_id");
      // Pre-sizing the list to the cursor's row count avoids regrowing it while rows are added.
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      // moveToNext starts before the first row, so the first call lands on row one and the loop
      // ends after the last row.
      while(_cursor.moveToNext()) {
        final User _item;
        _item = new User();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final boolean _tmpIsEOL;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsEOL);
        // Any non-zero stored value reads as true, so a 2 written by other code still loads as
        // true, and only 0 loads as false.
        _tmpIsEOL = _tmp != 0;
        _item.setEOL(_tmpIsEOL);
        final boolean _tmpIsAdmin;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsAdmin);
        _tmpIsAdmin = _tmp_1 != 0;
        _item.setAdmin(_tmpIsAdmin);
        final String _tmpEolName;
        _tmpEolName = _cursor.getString(_cursorIndexOfEolName);
        _item.setEolName(_tmpEolName);
        final String _tmpEolPassword;
        _tmpEolPassword = _cursor.getString(_cursorIndexOfEolPassword);
        _item.setEolPassword(_tmpEolPassword);
        final String _tmpEolAccountName;
        _tmpEolAccountName = _cursor.getString(_cursorIndexOfEolAccountName);
        _item.setEolAccountName(_tmpEolAccountName);
        final String _tmpEolCookie;
        _tmpEolCookie = _cursor.getString(_cursorIndexOfEolCookie);
        _item.setEolCookie(_tmpEolCookie);
        final int _tmpSortingMode;
        _tmpSortingMode = _cursor.getInt(_cursorIndexOfSortingMode);
        _item.setSortingMode(_tmpSortingMode);
        final boolean _tmpListMode;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfListMode);
        _tmpListMode = _tmp_2 != 0;
        _item.setListMode(_tmpListMode);
        final String _tmpAccessId;
        _tmpAccessId = _cursor.getString(_cursorIndexOfAccessId);
        _item.setAccessId(_tmpAccessId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool. Both happen on the normal
      // return and on any exception thrown while reading.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first matching row, or null if none matches.
   */
  public User getById(final String id) {
    final String _sql = "SELECT * FROM user WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as SQL NULL, and `id = NULL` matches no row, so getById(null) always
    // returns null instead of throwing.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIsEOL = _cursor.getColumnIndexOrThrow("is_eol");
      final int _cursorIndexOfIsAdmin = _cursor.getColumnIndexOrThrow("is_admin");
      final int _cursorIndexOfEolName = _cursor.getColumnIndexOrThrow("eol_name");
      final int _cursorIndexOfEolPassword = _cursor.getColumnIndexOrThrow("eol_password");
      final int _cursorIndexOfEolAccountName = _cursor.getColumnIndexOrThrow("eol_account_name");
      final int _cursorIndexOfEolCookie = _cursor.getColumnIndexOrThrow("eol_cookie");
      final int _cursorIndexOfSortingMode = _cursor.getColumnIndexOrThrow("sorting_mode");
      final int _cursorIndexOfListMode = _cursor.getColumnIndexOrThrow("list_mode");
      final int _cursorIndexOfAccessId = _cursor.getColumnIndexOrThrow("access_id");
      final User _result;
      // Only the first row is read. If several rows shared an id, the rest would be ignored
      // without any error.
      if(_cursor.moveToFirst()) {
        _result = new User();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final boolean _tmpIsEOL;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsEOL);
        _tmpIsEOL = _tmp != 0;
        _result.setEOL(_tmpIsEOL);
        final boolean _tmpIsAdmin;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsAdmin);
        _tmpIsAdmin = _tmp_1 != 0;
        _result.setAdmin(_tmpIsAdmin);
        final String _tmpEolName;
        _tmpEolName = _cursor.getString(_cursorIndexOfEolName);
        _result.setEolName(_tmpEolName);
        final String _tmpEolPassword;
        _tmpEolPassword = _cursor.getString(_cursorIndexOfEolPassword);
        _result.setEolPassword(_tmpEolPassword);
        final String _tmpEolAccountName;
        _tmpEolAccountName = _cursor.getString(_cursorIndexOfEolAccountName);
        _result.setEolAccountName(_tmpEolAccountName);
        final String _tmpEolCookie;
        _tmpEolCookie = _cursor.getString(_cursorIndexOfEolCookie);
        _result.setEolCookie(_tmpEolCookie);
        final int _tmpSortingMode;
        _tmpSortingMode = _cursor.getInt(_cursorIndexOfSortingMode);
        _result.setSortingMode(_tmpSortingMode);
        final boolean _tmpListMode;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfListMode);
        _tmpListMode = _tmp_2 != 0;
        _result.setListMode(_tmpListMode);
        final String _tmpAccessId;
        _tmpAccessId = _cursor.getString(_cursorIndexOfAccessId);
        _result.setAccessId(_tmpAccessId);
      } else {
        // Null is the "not found" signal, so callers must check for it before using the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Matches on all three stored fields at once. The password is compared as a plain string
   * equality in SQL, so the stored value and the argument must be byte-for-byte identical. For
   * example, a trailing space in either one means no match and a null return.
   */
  public User getByCredentials(final String accountName, final String name, final String password) {
    // Placeholders are bound 1, 2, 3 in the order accountName, name, password. Reordering the
    // conditions in this text without changing the bind order would compare each argument against
    // the wrong column.
    final String _sql = "SELECT * FROM user WHERE eol_account_name = ? and eol_name = ? and eol_password = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // As in getById, a null argument binds SQL NULL, and that equality is never true, so any null
    // argument makes this method return null.
    if (accountName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountName);
    }
    _argIndex = 2;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex = 3;
    if (password == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, password);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIsEOL = _cursor.getColumnIndexOrThrow("is_eol");
      final int _cursorIndexOfIsAdmin = _cursor.getColumnIndexOrThrow("is_admin");
      final int _cursorIndexOfEolName = _cursor.getColumnIndexOrThrow("eol_name");
      final int _cursorIndexOfEolPassword = _cursor.getColumnIndexOrThrow("eol_password");
      final int _cursorIndexOfEolAccountName = _cursor.getColumnIndexOrThrow("eol_account_name");
      final int _cursorIndexOfEolCookie = _cursor.getColumnIndexOrThrow("eol_cookie");
      final int _cursorIndexOfSortingMode = _cursor.getColumnIndexOrThrow("sorting_mode");
      final int _cursorIndexOfListMode = _cursor.getColumnIndexOrThrow("list_mode");
      final int _cursorIndexOfAccessId = _cursor.getColumnIndexOrThrow("access_id");
      final User _result;
      // When more than one row has the same account name, name and password, the first row the
      // cursor returns wins. With no ORDER BY, which row that is is not fixed by this query.
      if(_cursor.moveToFirst()) {
        _result = new User();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final boolean _tmpIsEOL;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsEOL);
        _tmpIsEOL = _tmp != 0;
        _result.setEOL(_tmpIsEOL);
        final boolean _tmpIsAdmin;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsAdmin);
        _tmpIsAdmin = _tmp_1 != 0;
        _result.setAdmin(_tmpIsAdmin);
        final String _tmpEolName;
        _tmpEolName = _cursor.getString(_cursorIndexOfEolName);
        _result.setEolName(_tmpEolName);
        final String _tmpEolPassword;
        _tmpEolPassword = _cursor.getString(_cursorIndexOfEolPassword);
        _result.setEolPassword(_tmpEolPassword);
        final String _tmpEolAccountName;
        _tmpEolAccountName = _cursor.getString(_cursorIndexOfEolAccountName);
        _result.setEolAccountName(_tmpEolAccountName);
        final String _tmpEolCookie;
        _tmpEolCookie = _cursor.getString(_cursorIndexOfEolCookie);
        _result.setEolCookie(_tmpEolCookie);
        final int _tmpSortingMode;
        _tmpSortingMode = _cursor.getInt(_cursorIndexOfSortingMode);
        _result.setSortingMode(_tmpSortingMode);
        final boolean _tmpListMode;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfListMode);
        _tmpListMode = _tmp_2 != 0;
        _result.setListMode(_tmpListMode);
        final String _tmpAccessId;
        _tmpAccessId = _cursor.getString(_cursorIndexOfAccessId);
        _result.setAccessId(_tmpAccessId);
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
   * Same as the three-argument overload but ignores eol_password, so it finds a user by account
   * name and name alone whatever password is stored.
   */
  public User getByCredentials(final String accountName, final String name) {
    // Two placeholders, bound 1 to accountName and 2 to name. The count passed to acquire must
    // equal this number.
    final String _sql = "SELECT * FROM user WHERE eol_account_name = ? and eol_name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (accountName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountName);
    }
    _argIndex = 2;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIsEOL = _cursor.getColumnIndexOrThrow("is_eol");
      final int _cursorIndexOfIsAdmin = _cursor.getColumnIndexOrThrow("is_admin");
      final int _cursorIndexOfEolName = _cursor.getColumnIndexOrThrow("eol_name");
      final int _cursorIndexOfEolPassword = _cursor.getColumnIndexOrThrow("eol_password");
      final int _cursorIndexOfEolAccountName = _cursor.getColumnIndexOrThrow("eol_account_name");
      final int _cursorIndexOfEolCookie = _cursor.getColumnIndexOrThrow("eol_cookie");
      final int _cursorIndexOfSortingMode = _cursor.getColumnIndexOrThrow("sorting_mode");
      final int _cursorIndexOfListMode = _cursor.getColumnIndexOrThrow("list_mode");
      final int _cursorIndexOfAccessId = _cursor.getColumnIndexOrThrow("access_id");
      final User _result;
      // As in the other single-user readers, only the first matching row becomes a User. Two users
      // with the same account name and name cannot be told apart here.
      if(_cursor.moveToFirst()) {
        _result = new User();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final boolean _tmpIsEOL;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsEOL);
        _tmpIsEOL = _tmp != 0;
        _result.setEOL(_tmpIsEOL);
        final boolean _tmpIsAdmin;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsAdmin);
        _tmpIsAdmin = _tmp_1 != 0;
        _result.setAdmin(_tmpIsAdmin);
        final String _tmpEolName;
        _tmpEolName = _cursor.getString(_cursorIndexOfEolName);
        _result.setEolName(_tmpEolName);
        final String _tmpEolPassword;
        _tmpEolPassword = _cursor.getString(_cursorIndexOfEolPassword);
        _result.setEolPassword(_tmpEolPassword);
        final String _tmpEolAccountName;
        _tmpEolAccountName = _cursor.getString(_cursorIndexOfEolAccountName);
        _result.setEolAccountName(_tmpEolAccountName);
        final String _tmpEolCookie;
        _tmpEolCookie = _cursor.getString(_cursorIndexOfEolCookie);
        _result.setEolCookie(_tmpEolCookie);
        final int _tmpSortingMode;
        _tmpSortingMode = _cursor.getInt(_cursorIndexOfSortingMode);
        _result.setSortingMode(_tmpSortingMode);
        final boolean _tmpListMode;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfListMode);
        _tmpListMode = _tmp_2 != 0;
        _result.setListMode(_tmpListMode);
        final String _tmpAccessId;
        _tmpAccessId = _cursor.getString(_cursorIndexOfAccessId);
        _result.setAccessId(_tmpAccessId);
      } else {
        // No row matches both values, for example an unknown name or a null argument.
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor and returns the pooled query even if reading a column threw. The query
      // object must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }
}
