/*
 * Writes and reads categories in the category table (columns id, name, agenda_id) on one
 * RoomDatabase supplied at construction. Insert, update and delete each go through a prepared
 * adapter and run in their own transaction, so a throwing statement is rolled back before the
 * exception propagates. The three read methods share one pattern: bind any argument into a pooled
 * query, map cursor rows to Category objects, then close the cursor and release the query in
 * finally. getAll and getAllForTransfer differ only in the agenda filter; getById returns one
 * object or null.
 */
package cz.zalronix.ekonomreceipt.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import cz.zalronix.ekonomreceipt.database.entities.Category;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class CategoryDao_Impl implements CategoryDao {
  /**
   * The single database every adapter and query in this class uses.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfCategory;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCategory;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCategory;

  public CategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binding order must follow the column list in createQuery: id at 1, name at 2, agenda_id
    // (read through getAgendaID) at 3. A null field becomes SQL NULL.
    this.__insertionAdapterOfCategory = new EntityInsertionAdapter<Category>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT turns a constraint violation into an exception for this statement; the
        // surrounding transaction is then rolled back in insert.
        return "INSERT OR ABORT INTO `category`(`id`,`name`,`agenda_id`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Category value) {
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
        if (value.getAgendaID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAgendaID());
        }
      }
    };
    // Deletes by id only. A null id binds NULL, which matches no row because `id = NULL` is never
    // true.
    this.__deletionAdapterOfCategory = new EntityDeletionOrUpdateAdapter<Category>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `category` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Category value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfCategory = new EntityDeletionOrUpdateAdapter<Category>(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause uses the same getId() value as SET, bound at position 4. The id column
        // is rewritten with its own value, so only name and agenda_id can really change.
        return "UPDATE OR ABORT `category` SET `id` = ?,`name` = ?,`agenda_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Category value) {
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
        if (value.getAgendaID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAgendaID());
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
  public void insert(Category category) {
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls back,
      // so no partial write is kept.
      __insertionAdapterOfCategory.insert(category);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Category category) {
    __db.beginTransaction();
    try {
      // The returned count of deleted rows is discarded, so removing a category that is not stored
      // raises no error.
      __deletionAdapterOfCategory.handle(category);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Category category) {
    __db.beginTransaction();
    try {
      // Zero matched rows is not reported; an update of an unsaved category silently does nothing.
      __updateAdapterOfCategory.handle(category);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Category> getAll(String agendaId) {
    final String _sql = "SELECT * FROM category WHERE agenda_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null agendaId binds NULL and returns an empty list, because the equality test never
    // matches NULL, including rows whose agenda_id is NULL.
    if (agendaId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, agendaId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Looking up columns by name keeps the mapping correct whatever column order `SELECT *`
      // returns. A renamed column throws IllegalArgumentException here.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAgendaID = _cursor.getColumnIndexOrThrow("agenda_id");
      // Initial capacity is the row count; no rows gives an empty, non-null list.
      final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Category _item;
        _item = new Category();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpAgendaID;
        _tmpAgendaID = _cursor.getString(_cursorIndexOfAgendaID);
        _item.setAgendaID(_tmpAgendaID);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Release must follow close, since the pooled query may be handed to another caller once
      // released.
      _statement.release();
    }
  }

  @Override
  public List<Category> getAllForTransfer() {
    final String _sql = "SELECT * FROM category";
    // Zero arguments: the statement has no placeholders, so nothing is bound before the query
    // runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAgendaID = _cursor.getColumnIndexOrThrow("agenda_id");
      final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Category _item;
        _item = new Category();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpAgendaID;
        _tmpAgendaID = _cursor.getString(_cursorIndexOfAgendaID);
        _item.setAgendaID(_tmpAgendaID);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Category getById(String id) {
    final String _sql = "SELECT * FROM category WHERE id = ?";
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
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAgendaID = _cursor.getColumnIndexOrThrow("agenda_id");
      final Category _result;
      // Reads only the first row, if any. No match, including a null id, returns null.
      if(_cursor.moveToFirst()) {
        _result = new Category();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpAgendaID;
        _tmpAgendaID = _cursor.getString(_cursorIndexOfAgendaID);
        _result.setAgendaID(_tmpAgendaID);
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
