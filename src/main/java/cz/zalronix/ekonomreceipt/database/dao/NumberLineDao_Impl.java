/*
 * Maps NumberLine objects to rows of the number_line table and back through Room's SQLite layer.
 * Writes go through two adapters that the constructor builds once. Each adapter binds the fourteen
 * fields in a fixed column order and stores the eight flags as 1 or 0. Insert and update then run
 * that adapter inside a transaction on the shared database. Reads run a parameterised SELECT,
 * resolve each column by name and rebuild objects field by field, so the agenda, id and
 * whole-table queries all yield objects filled the same way.
 */
package cz.zalronix.ekonomreceipt.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import cz.zalronix.ekonomreceipt.database.entities.NumberLine;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class NumberLineDao_Impl implements NumberLineDao {
  /**
   * Shared by both adapters and by every query: it opens and ends the transactions for writes and
   * hands out the cursors for reads.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused for each insert; it takes its SQL from createQuery and fills the
   * placeholders through bind.
   */
  private final EntityInsertionAdapter __insertionAdapterOfNumberLine;

  /**
   * Serves only updates here, although the adapter type can also serve deletes; handle binds one
   * entity and runs the UPDATE.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfNumberLine;

  public NumberLineDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Both adapters receive the same database, so their statements run on the connection whose
    // transaction insert and update open.
    this.__insertionAdapterOfNumberLine = new EntityInsertionAdapter<NumberLine>(__db) {
      @Override
      public String createQuery() {
        // Placeholders are numbered left to right, so the bind indexes below must follow this
        // column order: id is 1 and agenda_id is 14. OR ABORT makes a constraint violation fail
        // the statement with an exception instead of replacing or skipping the row.
        return "INSERT OR ABORT INTO `number_line`(`id`,`guid`,`title`,`line`,`number`,`fakvyst`,`fakprij`,`objprij`,`objvyst`,`banka`,`interni`,`pokladpri`,`pokladvyd`,`agenda_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NumberLine value) {
        // A missing value is sent through bindNull rather than bindString, so a null id, GUID,
        // title, line or number is stored as SQL NULL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getGUID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGUID());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getLine() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLine());
        }
        if (value.getNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNumber());
        }
        // SQLite has no boolean type, so each of the eight flags becomes 1 for true and 0 for
        // false; for example, fakvyst true binds 1 at index 6. The readers below turn any non-zero
        // value back into true.
        final int _tmp;
        _tmp = value.isFakvyst() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isFakprij() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isObjprij() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isObjvyst() ? 1 : 0;
        stmt.bindLong(9, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isBanka() ? 1 : 0;
        stmt.bindLong(10, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isInterni() ? 1 : 0;
        stmt.bindLong(11, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isPokladpri() ? 1 : 0;
        stmt.bindLong(12, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isPokladvyd() ? 1 : 0;
        stmt.bindLong(13, _tmp_7);
        // agenda_id is the last column in the list, so it takes index 14.
        if (value.getAgendaId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAgendaId());
        }
      }
    };
    this.__updateAdapterOfNumberLine = new EntityDeletionOrUpdateAdapter<NumberLine>(__db) {
      @Override
      public String createQuery() {
        // Every column, id included, is rewritten, and the target row is found by the id in the
        // fifteenth placeholder.
        return "UPDATE OR ABORT `number_line` SET `id` = ?,`guid` = ?,`title` = ?,`line` = ?,`number` = ?,`fakvyst` = ?,`fakprij` = ?,`objprij` = ?,`objvyst` = ?,`banka` = ?,`interni` = ?,`pokladpri` = ?,`pokladvyd` = ?,`agenda_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NumberLine value) {
        // Indexes 1 to 14 are bound exactly as in the insert adapter, so a column added to the
        // table has to be added to both binds in the same position.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getGUID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGUID());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getLine() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLine());
        }
        if (value.getNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNumber());
        }
        final int _tmp;
        _tmp = value.isFakvyst() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isFakprij() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isObjprij() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isObjvyst() ? 1 : 0;
        stmt.bindLong(9, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isBanka() ? 1 : 0;
        stmt.bindLong(10, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isInterni() ? 1 : 0;
        stmt.bindLong(11, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isPokladpri() ? 1 : 0;
        stmt.bindLong(12, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isPokladvyd() ? 1 : 0;
        stmt.bindLong(13, _tmp_7);
        if (value.getAgendaId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAgendaId());
        }
        // The same id is bound again for the WHERE clause, so SET writes the id back unchanged. If
        // the object's id is null, WHERE id = NULL matches no row and nothing changes.
        if (value.getId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getId());
        }
      }
    };
  }

  @Override
  public void insert(NumberLine line) {
    // The insert commits only if setTransactionSuccessful is reached. If the adapter throws, for
    // example on an aborted constraint, endTransaction in finally rolls the insert back and the
    // exception reaches the caller.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNumberLine.insert(line);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(NumberLine line) {
    // Follows the same transaction pattern as insert. The count of changed rows from handle is
    // discarded, so an update that matches no row finishes without any sign of it.
    __db.beginTransaction();
    try {
      __updateAdapterOfNumberLine.handle(line);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<NumberLine> getAll(String agendaId) {
    // A null agendaId is bound as NULL, and agenda_id = NULL is never true in SQL. Such a call
    // therefore yields an empty list, not the rows that have no agenda.
    final String _sql = "SELECT * FROM number_line WHERE agenda_id = ?";
    // The statement is taken from Room's pool with room for one argument, and it must be handed
    // back with release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (agendaId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, agendaId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name once, before the loop. getColumnIndexOrThrow throws if the
      // result lacks a column, so the table schema and these names must agree.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfGUID = _cursor.getColumnIndexOrThrow("guid");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfLine = _cursor.getColumnIndexOrThrow("line");
      final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
      final int _cursorIndexOfFakvyst = _cursor.getColumnIndexOrThrow("fakvyst");
      final int _cursorIndexOfFakprij = _cursor.getColumnIndexOrThrow("fakprij");
      final int _cursorIndexOfObjprij = _cursor.getColumnIndexOrThrow("objprij");
      final int _cursorIndexOfObjvyst = _cursor.getColumnIndexOrThrow("objvyst");
      final int _cursorIndexOfBanka = _cursor.getColumnIndexOrThrow("banka");
      final int _cursorIndexOfInterni = _cursor.getColumnIndexOrThrow("interni");
      final int _cursorIndexOfPokladpri = _cursor.getColumnIndexOrThrow("pokladpri");
      final int _cursorIndexOfPokladvyd = _cursor.getColumnIndexOrThrow("pokladvyd");
      final int _cursorIndexOfAgendaId = _cursor.getColumnIndexOrThrow("agenda_id");
      // The list is sized to the row count up front. When no row matches, the method returns an
      // empty list, never null.
      final List<NumberLine> _result = new ArrayList<NumberLine>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NumberLine _item;
        _item = new NumberLine();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpGUID;
        _tmpGUID = _cursor.getString(_cursorIndexOfGUID);
        _item.setGUID(_tmpGUID);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpLine;
        _tmpLine = _cursor.getString(_cursorIndexOfLine);
        _item.setLine(_tmpLine);
        final String _tmpNumber;
        _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        _item.setNumber(_tmpNumber);
        final boolean _tmpFakvyst;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFakvyst);
        // Any non-zero stored value reads as true: 1 and 2 both give true, and only 0 gives false.
        _tmpFakvyst = _tmp != 0;
        _item.setFakvyst(_tmpFakvyst);
        final boolean _tmpFakprij;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFakprij);
        _tmpFakprij = _tmp_1 != 0;
        _item.setFakprij(_tmpFakprij);
        final boolean _tmpObjprij;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfObjprij);
        _tmpObjprij = _tmp_2 != 0;
        _item.setObjprij(_tmpObjprij);
        final boolean _tmpObjvyst;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfObjvyst);
        _tmpObjvyst = _tmp_3 != 0;
        _item.setObjvyst(_tmpObjvyst);
        final boolean _tmpBanka;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfBanka);
        _tmpBanka = _tmp_4 != 0;
        _item.setBanka(_tmpBanka);
        final boolean _tmpInterni;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfInterni);
        _tmpInterni = _tmp_5 != 0;
        _item.setInterni(_tmpInterni);
        final boolean _tmpPokladpri;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfPokladpri);
        _tmpPokladpri = _tmp_6 != 0;
        _item.setPokladpri(_tmpPokladpri);
        final boolean _tmpPokladvyd;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfPokladvyd);
        _tmpPokladvyd = _tmp_7 != 0;
        _item.setPokladvyd(_tmpPokladvyd);
        final String _tmpAgendaId;
        _tmpAgendaId = _cursor.getString(_cursorIndexOfAgendaId);
        // Every row read here carries the agendaId it was queried with, because the WHERE clause
        // admits no other value.
        _item.setAgendaId(_tmpAgendaId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when mapping throws, so neither is
      // left open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public NumberLine getNumberLine(String id) {
    final String _sql = "SELECT * FROM number_line WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as NULL and so matches no row, which makes the method return null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column lookup and the mapping that follows are the same as in getAll; any change to one
      // has to be repeated in the other read methods.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfGUID = _cursor.getColumnIndexOrThrow("guid");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfLine = _cursor.getColumnIndexOrThrow("line");
      final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
      final int _cursorIndexOfFakvyst = _cursor.getColumnIndexOrThrow("fakvyst");
      final int _cursorIndexOfFakprij = _cursor.getColumnIndexOrThrow("fakprij");
      final int _cursorIndexOfObjprij = _cursor.getColumnIndexOrThrow("objprij");
      final int _cursorIndexOfObjvyst = _cursor.getColumnIndexOrThrow("objvyst");
      final int _cursorIndexOfBanka = _cursor.getColumnIndexOrThrow("banka");
      final int _cursorIndexOfInterni = _cursor.getColumnIndexOrThrow("interni");
      final int _cursorIndexOfPokladpri = _cursor.getColumnIndexOrThrow("pokladpri");
      final int _cursorIndexOfPokladvyd = _cursor.getColumnIndexOrThrow("pokladvyd");
      final int _cursorIndexOfAgendaId = _cursor.getColumnIndexOrThrow("agenda_id");
      final NumberLine _result;
      // Only the first row is read. If no row has this id, the method returns null, and callers
      // must check for that before use.
      if(_cursor.moveToFirst()) {
        _result = new NumberLine();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpGUID;
        _tmpGUID = _cursor.getString(_cursorIndexOfGUID);
        _result.setGUID(_tmpGUID);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpLine;
        _tmpLine = _cursor.getString(_cursorIndexOfLine);
        _result.setLine(_tmpLine);
        final String _tmpNumber;
        _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        _result.setNumber(_tmpNumber);
        final boolean _tmpFakvyst;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFakvyst);
        _tmpFakvyst = _tmp != 0;
        _result.setFakvyst(_tmpFakvyst);
        final boolean _tmpFakprij;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFakprij);
        _tmpFakprij = _tmp_1 != 0;
        _result.setFakprij(_tmpFakprij);
        final boolean _tmpObjprij;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfObjprij);
        _tmpObjprij = _tmp_2 != 0;
        _result.setObjprij(_tmpObjprij);
        final boolean _tmpObjvyst;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfObjvyst);
        _tmpObjvyst = _tmp_3 != 0;
        _result.setObjvyst(_tmpObjvyst);
        final boolean _tmpBanka;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfBanka);
        _tmpBanka = _tmp_4 != 0;
        _result.setBanka(_tmpBanka);
        final boolean _tmpInterni;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfInterni);
        _tmpInterni = _tmp_5 != 0;
        _result.setInterni(_tmpInterni);
        final boolean _tmpPokladpri;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfPokladpri);
        _tmpPokladpri = _tmp_6 != 0;
        _result.setPokladpri(_tmpPokladpri);
        final boolean _tmpPokladvyd;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfPokladvyd);
        _tmpPokladvyd = _tmp_7 != 0;
        _result.setPokladvyd(_tmpPokladvyd);
        final String _tmpAgendaId;
        _tmpAgendaId = _cursor.getString(_cursorIndexOfAgendaId);
        _result.setAgendaId(_tmpAgendaId);
      } else {
        // A null result here means only that no row matched, not that an error occurred.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NumberLine> getAllForTransfer() {
    // There is no filter, so rows from every agenda come back, each mapped exactly as in getAll.
    final String _sql = "SELECT * FROM number_line";
    // The pooled statement is acquired with zero arguments because nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfGUID = _cursor.getColumnIndexOrThrow("guid");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfLine = _cursor.getColumnIndexOrThrow("line");
      final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
      final int _cursorIndexOfFakvyst = _cursor.getColumnIndexOrThrow("fakvyst");
      final int _cursorIndexOfFakprij = _cursor.getColumnIndexOrThrow("fakprij");
      final int _cursorIndexOfObjprij = _cursor.getColumnIndexOrThrow("objprij");
      final int _cursorIndexOfObjvyst = _cursor.getColumnIndexOrThrow("objvyst");
      final int _cursorIndexOfBanka = _cursor.getColumnIndexOrThrow("banka");
      final int _cursorIndexOfInterni = _cursor.getColumnIndexOrThrow("interni");
      final int _cursorIndexOfPokladpri = _cursor.getColumnIndexOrThrow("pokladpri");
      final int _cursorIndexOfPokladvyd = _cursor.getColumnIndexOrThrow("pokladvyd");
      final int _cursorIndexOfAgendaId = _cursor.getColumnIndexOrThrow("agenda_id");
      // An empty table gives an empty list, never null.
      final List<NumberLine> _result = new ArrayList<NumberLine>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NumberLine _item;
        _item = new NumberLine();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpGUID;
        _tmpGUID = _cursor.getString(_cursorIndexOfGUID);
        _item.setGUID(_tmpGUID);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpLine;
        _tmpLine = _cursor.getString(_cursorIndexOfLine);
        _item.setLine(_tmpLine);
        final String _tmpNumber;
        _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        _item.setNumber(_tmpNumber);
        final boolean _tmpFakvyst;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFakvyst);
        _tmpFakvyst = _tmp != 0;
        _item.setFakvyst(_tmpFakvyst);
        final boolean _tmpFakprij;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFakprij);
        _tmpFakprij = _tmp_1 != 0;
        _item.setFakprij(_tmpFakprij);
        final boolean _tmpObjprij;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfObjprij);
        _tmpObjprij = _tmp_2 != 0;
        _item.setObjprij(_tmpObjprij);
        final boolean _tmpObjvyst;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfObjvyst);
        _tmpObjvyst = _tmp_3 != 0;
        _item.setObjvyst(_tmpObjvyst);
        final boolean _tmpBanka;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfBanka);
        _tmpBanka = _tmp_4 != 0;
        _item.setBanka(_tmpBanka);
        final boolean _tmpInterni;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfInterni);
        _tmpInterni = _tmp_5 != 0;
        _item.setInterni(_tmpInterni);
        final boolean _tmpPokladpri;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfPokladpri);
        _tmpPokladpri = _tmp_6 != 0;
        _item.setPokladpri(_tmpPokladpri);
        final boolean _tmpPokladvyd;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfPokladvyd);
        _tmpPokladvyd = _tmp_7 != 0;
        _item.setPokladvyd(_tmpPokladvyd);
        final String _tmpAgendaId;
        _tmpAgendaId = _cursor.getString(_cursorIndexOfAgendaId);
        _item.setAgendaId(_tmpAgendaId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The release order matches the other queries: the cursor is closed first, then the pooled
      // statement is returned.
      _cursor.close();
      _statement.release();
    }
  }
}
