/*
 * Stores and reads Table objects in the tables table through Room. The constructor builds three
 * adapters once, for insert, delete and update, and the matching DAO methods each wrap one adapter
 * call in a transaction. The receipt_items column holds the Table's receipt item list as one
 * string: Converters.fromReceiptItems produces it when writing, and Converters.toReceiptItems
 * rebuilds the list when reading. The four query methods differ only in their WHERE clause and
 * share the same row-to-Table mapping.
 */
package cz.zalronix.ekonomreceipt.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import cz.zalronix.ekonomreceipt.database.Converters;
import cz.zalronix.ekonomreceipt.database.entities.ReceiptItem;
import cz.zalronix.ekonomreceipt.database.entities.Table;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class TablesDao_Impl implements TablesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfTable;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTable;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTable;

  public TablesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter: binds id, name, the converted receipt item string and agenda_id to positions
    // 1 to 4.
    this.__insertionAdapterOfTable = new EntityInsertionAdapter<Table>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a duplicate id fail with a constraint exception instead of replacing the
        // existing row.
        return "INSERT OR ABORT INTO `tables`(`id`,`name`,`receipt_items`,`agenda_id`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Table value) {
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
        final String _tmp;
        // The list is turned into text before binding, because the column can only hold a plain
        // SQL value. A null result from the converter is bound as NULL on the next lines.
        _tmp = Converters.fromReceiptItems(value.getReceiptItems());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.getAgendaId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAgendaId());
        }
      }
    };
    // Delete adapter: it matches on id alone, so a Table whose other fields differ from the stored
    // row still removes that row.
    this.__deletionAdapterOfTable = new EntityDeletionOrUpdateAdapter<Table>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `tables` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Table value) {
        // A null id binds NULL, which matches no row, so nothing is deleted.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // Update adapter with five parameters: the four column values, then the id again for the WHERE
    // clause.
    this.__updateAdapterOfTable = new EntityDeletionOrUpdateAdapter<Table>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `tables` SET `id` = ?,`name` = ?,`receipt_items` = ?,`agenda_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Table value) {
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
        final String _tmp;
        // Uses the same conversion as the insert adapter, so an update stores the receipt items in
        // the same text form.
        _tmp = Converters.fromReceiptItems(value.getReceiptItems());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.getAgendaId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAgendaId());
        }
        // Position 5 repeats the current id, so the row is located by its existing key. When no
        // row has that id, nothing is updated and no error is raised.
        if (value.getId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getId());
        }
      }
    };
  }

  @Override
  public void insert(Table table) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfTable.insert(table);
      // Marks the transaction for commit only after the insert returns; an exception skips this
      // and endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Table table) {
    __db.beginTransaction();
    try {
      // handle runs the DELETE for this one Table inside the transaction opened above.
      __deletionAdapterOfTable.handle(table);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Table table) {
    __db.beginTransaction();
    try {
      // Updates follow the same begin, mark and end sequence, so a failure leaves the stored row
      // unchanged.
      __updateAdapterOfTable.handle(table);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Table> getAll(String agendaId) {
    final String _sql = "SELECT * FROM tables WHERE agenda_id = ?";
    // Borrows a pooled statement for one argument; release in the finally block returns it for
    // reuse.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null agendaId binds NULL, and agenda_id = NULL is never true, so the list comes back
    // empty.
    if (agendaId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, agendaId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfReceiptItems = _cursor.getColumnIndexOrThrow("receipt_items");
      final int _cursorIndexOfAgendaId = _cursor.getColumnIndexOrThrow("agenda_id");
      // Sizing the list to the row count avoids regrowing it while rows are added.
      final List<Table> _result = new ArrayList<Table>(_cursor.getCount());
      // moveToNext starts before the first row, so each row is mapped exactly once and an empty
      // cursor yields an empty list.
      while(_cursor.moveToNext()) {
        final Table _item;
        _item = new Table();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final List<ReceiptItem> _tmpReceiptItems;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfReceiptItems);
        // Rebuilds the receipt item list from the stored string for each row.
        _tmpReceiptItems = Converters.toReceiptItems(_tmp);
        _item.setReceiptItems(_tmpReceiptItems);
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
  public List<Table> search(String parameter) {
    // The caller supplies any wildcards: an argument of "%bar%" finds names containing bar, while
    // "bar" alone matches only that whole name. SQLite's LIKE ignores case only for ASCII letters.
    final String _sql = "SELECT * FROM tables WHERE name LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL makes name LIKE NULL evaluate to NULL, so no rows match.
    if (parameter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parameter);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfReceiptItems = _cursor.getColumnIndexOrThrow("receipt_items");
      final int _cursorIndexOfAgendaId = _cursor.getColumnIndexOrThrow("agenda_id");
      final List<Table> _result = new ArrayList<Table>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Table _item;
        _item = new Table();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final List<ReceiptItem> _tmpReceiptItems;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfReceiptItems);
        _tmpReceiptItems = Converters.toReceiptItems(_tmp);
        _item.setReceiptItems(_tmpReceiptItems);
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
  public List<Table> getById(String id) {
    // The result is a list, so zero or more rows sharing the id are returned rather than a single
    // object or null.
    final String _sql = "SELECT * FROM tables WHERE id == ?";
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
      final int _cursorIndexOfReceiptItems = _cursor.getColumnIndexOrThrow("receipt_items");
      final int _cursorIndexOfAgendaId = _cursor.getColumnIndexOrThrow("agenda_id");
      final List<Table> _result = new ArrayList<Table>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Table _item;
        _item = new Table();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final List<ReceiptItem> _tmpReceiptItems;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfReceiptItems);
        _tmpReceiptItems = Converters.toReceiptItems(_tmp);
        _item.setReceiptItems(_tmpReceiptItems);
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
  public List<Table> getAllForTransfer() {
    // Has no WHERE clause, so it reads every row of every agenda, in contrast to getAll.
    final String _sql = "SELECT * FROM tables";
    // A zero-argument statement, so nothing is bound before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfReceiptItems = _cursor.getColumnIndexOrThrow("receipt_items");
      final int _cursorIndexOfAgendaId = _cursor.getColumnIndexOrThrow("agenda_id");
      final List<Table> _result = new ArrayList<Table>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Table _item;
        _item = new Table();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final List<ReceiptItem> _tmpReceiptItems;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfReceiptItems);
        _tmpReceiptItems = Converters.toReceiptItems(_tmp);
        _item.setReceiptItems(_tmpReceiptItems);
        final String _tmpAgendaId;
        _tmpAgendaId = _cursor.getString(_cursorIndexOfAgendaId);
        _item.setAgendaId(_tmpAgendaId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and then releases the statement, even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
