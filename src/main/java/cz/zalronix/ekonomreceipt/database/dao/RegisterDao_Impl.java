/*
 * Moves rows of the SQLite `register` table into Register objects and back, using the Room
 * runtime. The constructor builds two statement adapters on the shared database handle. One binds
 * the eleven columns for INSERT OR ABORT. The other binds the same eleven plus the id again for
 * the WHERE of UPDATE OR ABORT. insert and update run their adapter inside a transaction, while
 * the four readers bind at most one argument, run a SELECT *, find column positions by name and
 * copy each row into a new Register, releasing the cursor and pooled query in a finally block.
 */
package cz.zalronix.ekonomreceipt.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import cz.zalronix.ekonomreceipt.database.entities.Register;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter fields below are declared with raw types, so calling insert and handle on them
 * passes a Register through an unchecked generic call.
 */
@SuppressWarnings("unchecked")
public class RegisterDao_Impl implements RegisterDao {
  /**
   * The one database handle used by both adapters, by every transaction in insert and update, and
   * by every query in the readers.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT text and its binding; insert is its only user here.
   */
  private final EntityInsertionAdapter __insertionAdapterOfRegister;

  /**
   * Holds the UPDATE text and its binding; update is its only user here.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfRegister;

  public RegisterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The placeholder positions bound in bind must follow the column order in createQuery exactly,
    // because Room binds by index, not by name.
    this.__insertionAdapterOfRegister = new EntityInsertionAdapter<Register>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw from the insert call; the exception skips
        // setTransactionSuccessful in insert, so the transaction is rolled back.
        return "INSERT OR ABORT INTO `register`(`id`,`number`,`note`,`initial_state`,`currency`,`id_establishment`,`eet_active`,`certificate_id`,`dic_intrusting`,`cert_name`,`agenda_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Register value) {
        // Each nullable string is checked first, because a null goes in as SQL NULL through
        // bindNull instead of being passed to bindString.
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
        if (value.getNote() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNote());
        }
        if (value.getInitial_state() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getInitial_state());
        }
        if (value.getCurrency() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCurrency());
        }
        if (value.getIdEstablishment() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIdEstablishment());
        }
        // The boolean is stored as an integer, true as 1 and false as 0; the readers turn it back
        // with != 0, so a stored 1 reads as true and 0 as false.
        final int _tmp;
        _tmp = value.isEetActive() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        if (value.getCertificateId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCertificateId());
        }
        if (value.getDicIntrusting() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDicIntrusting());
        }
        if (value.getCertName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCertName());
        }
        if (value.getAgendaId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAgendaId());
        }
      }
    };
    // Same column bindings as the insert adapter, plus a twelfth parameter that picks the row to
    // change.
    this.__updateAdapterOfRegister = new EntityDeletionOrUpdateAdapter<Register>(__db) {
      @Override
      public String createQuery() {
        // Both the SET id and the WHERE id receive value.getId(), so the row is found by the
        // object's own id. If no row has that id, the statement changes nothing and raises no
        // error.
        return "UPDATE OR ABORT `register` SET `id` = ?,`number` = ?,`note` = ?,`initial_state` = ?,`currency` = ?,`id_establishment` = ?,`eet_active` = ?,`certificate_id` = ?,`dic_intrusting` = ?,`cert_name` = ?,`agenda_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Register value) {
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
        if (value.getNote() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNote());
        }
        if (value.getInitial_state() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getInitial_state());
        }
        if (value.getCurrency() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCurrency());
        }
        if (value.getIdEstablishment() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIdEstablishment());
        }
        // Same 1/0 encoding of the flag as in the insert binding, so rows written by either path
        // read back alike.
        final int _tmp;
        _tmp = value.isEetActive() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        if (value.getCertificateId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCertificateId());
        }
        if (value.getDicIntrusting() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDicIntrusting());
        }
        if (value.getCertName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCertName());
        }
        if (value.getAgendaId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAgendaId());
        }
        // Parameter 12 feeds the WHERE clause; with a null id the test becomes `id = NULL`, which
        // SQL never treats as true, so no row is updated.
        if (value.getId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getId());
        }
      }
    };
  }

  /**
   * The transaction is committed only if the adapter returns normally. If it throws,
   * setTransactionSuccessful is skipped and endTransaction in the finally rolls back.
   */
  @Override
  public void insert(Register data) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfRegister.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Register data) {
    __db.beginTransaction();
    try {
      // handle binds the object and runs the UPDATE; the count of changed rows it reports is
      // discarded, so callers cannot tell whether a row matched.
      __updateAdapterOfRegister.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns every register whose agenda_id equals the argument, as a new list that is empty, never
   * null, when nothing matches.
   */
  @Override
  public List<Register> getAll(String agendaId) {
    final String _sql = "SELECT * FROM register WHERE agenda_id = ?";
    // The query object comes from a pool sized by its argument count (here 1), and it has to go
    // back through release, which the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null agendaId is bound as NULL, and `agenda_id = NULL` never matches, so null yields an
    // empty list, not the rows whose agenda_id is empty.
    if (agendaId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, agendaId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once, before the loop. getColumnIndexOrThrow throws if the
      // table lacks a column, which fails the call instead of returning partly filled objects.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfInitialState = _cursor.getColumnIndexOrThrow("initial_state");
      final int _cursorIndexOfCurrency = _cursor.getColumnIndexOrThrow("currency");
      final int _cursorIndexOfIdEstablishment = _cursor.getColumnIndexOrThrow("id_establishment");
      final int _cursorIndexOfEetActive = _cursor.getColumnIndexOrThrow("eet_active");
      final int _cursorIndexOfCertificateId = _cursor.getColumnIndexOrThrow("certificate_id");
      final int _cursorIndexOfDicIntrusting = _cursor.getColumnIndexOrThrow("dic_intrusting");
      final int _cursorIndexOfCertName = _cursor.getColumnIndexOrThrow("cert_name");
      final int _cursorIndexOfAgendaId = _cursor.getColumnIndexOrThrow("agenda_id");
      // The list is sized from the row count up front. With zero rows the loop body never runs and
      // the empty list is returned.
      final List<Register> _result = new ArrayList<Register>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Register _item;
        _item = new Register();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpNumber;
        _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        _item.setNumber(_tmpNumber);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _item.setNote(_tmpNote);
        final String _tmpInitial_state;
        _tmpInitial_state = _cursor.getString(_cursorIndexOfInitialState);
        _item.setInitial_state(_tmpInitial_state);
        final String _tmpCurrency;
        _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
        _item.setCurrency(_tmpCurrency);
        final String _tmpIdEstablishment;
        _tmpIdEstablishment = _cursor.getString(_cursorIndexOfIdEstablishment);
        _item.setIdEstablishment(_tmpIdEstablishment);
        final boolean _tmpEetActive;
        final int _tmp;
        // The flag is read as an int and only 0 maps to false, so for example 1 gives true and 0
        // gives false.
        _tmp = _cursor.getInt(_cursorIndexOfEetActive);
        _tmpEetActive = _tmp != 0;
        _item.setEetActive(_tmpEetActive);
        final String _tmpCertificateId;
        _tmpCertificateId = _cursor.getString(_cursorIndexOfCertificateId);
        _item.setCertificateId(_tmpCertificateId);
        final String _tmpDicIntrusting;
        _tmpDicIntrusting = _cursor.getString(_cursorIndexOfDicIntrusting);
        _item.setDicIntrusting(_tmpDicIntrusting);
        final String _tmpCertName;
        _tmpCertName = _cursor.getString(_cursorIndexOfCertName);
        _item.setCertName(_tmpCertName);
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

  /**
   * Looks up one register by id, copying only the first result row; if there is none, it returns
   * null.
   */
  @Override
  public Register getRegister(String id) {
    final String _sql = "SELECT * FROM register WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, which matches no row, so the method returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfInitialState = _cursor.getColumnIndexOrThrow("initial_state");
      final int _cursorIndexOfCurrency = _cursor.getColumnIndexOrThrow("currency");
      final int _cursorIndexOfIdEstablishment = _cursor.getColumnIndexOrThrow("id_establishment");
      final int _cursorIndexOfEetActive = _cursor.getColumnIndexOrThrow("eet_active");
      final int _cursorIndexOfCertificateId = _cursor.getColumnIndexOrThrow("certificate_id");
      final int _cursorIndexOfDicIntrusting = _cursor.getColumnIndexOrThrow("dic_intrusting");
      final int _cursorIndexOfCertName = _cursor.getColumnIndexOrThrow("cert_name");
      final int _cursorIndexOfAgendaId = _cursor.getColumnIndexOrThrow("agenda_id");
      final Register _result;
      // moveToFirst is false on an empty result, and that case goes to the null branch. Any rows
      // after the first are ignored.
      if(_cursor.moveToFirst()) {
        _result = new Register();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpNumber;
        _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        _result.setNumber(_tmpNumber);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _result.setNote(_tmpNote);
        final String _tmpInitial_state;
        _tmpInitial_state = _cursor.getString(_cursorIndexOfInitialState);
        _result.setInitial_state(_tmpInitial_state);
        final String _tmpCurrency;
        _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
        _result.setCurrency(_tmpCurrency);
        final String _tmpIdEstablishment;
        _tmpIdEstablishment = _cursor.getString(_cursorIndexOfIdEstablishment);
        _result.setIdEstablishment(_tmpIdEstablishment);
        final boolean _tmpEetActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEetActive);
        _tmpEetActive = _tmp != 0;
        _result.setEetActive(_tmpEetActive);
        final String _tmpCertificateId;
        _tmpCertificateId = _cursor.getString(_cursorIndexOfCertificateId);
        _result.setCertificateId(_tmpCertificateId);
        final String _tmpDicIntrusting;
        _tmpDicIntrusting = _cursor.getString(_cursorIndexOfDicIntrusting);
        _result.setDicIntrusting(_tmpDicIntrusting);
        final String _tmpCertName;
        _tmpCertName = _cursor.getString(_cursorIndexOfCertName);
        _result.setCertName(_tmpCertName);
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

  /**
   * Reads every register in all agendas with no filter, so the query is acquired with zero
   * arguments and nothing is bound.
   */
  @Override
  public List<Register> getAllForTransfer() {
    final String _sql = "SELECT * FROM register";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfInitialState = _cursor.getColumnIndexOrThrow("initial_state");
      final int _cursorIndexOfCurrency = _cursor.getColumnIndexOrThrow("currency");
      final int _cursorIndexOfIdEstablishment = _cursor.getColumnIndexOrThrow("id_establishment");
      final int _cursorIndexOfEetActive = _cursor.getColumnIndexOrThrow("eet_active");
      final int _cursorIndexOfCertificateId = _cursor.getColumnIndexOrThrow("certificate_id");
      final int _cursorIndexOfDicIntrusting = _cursor.getColumnIndexOrThrow("dic_intrusting");
      final int _cursorIndexOfCertName = _cursor.getColumnIndexOrThrow("cert_name");
      final int _cursorIndexOfAgendaId = _cursor.getColumnIndexOrThrow("agenda_id");
      // Same row copying as getAll; an empty table gives an empty list.
      final List<Register> _result = new ArrayList<Register>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Register _item;
        _item = new Register();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpNumber;
        _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        _item.setNumber(_tmpNumber);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _item.setNote(_tmpNote);
        final String _tmpInitial_state;
        _tmpInitial_state = _cursor.getString(_cursorIndexOfInitialState);
        _item.setInitial_state(_tmpInitial_state);
        final String _tmpCurrency;
        _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
        _item.setCurrency(_tmpCurrency);
        final String _tmpIdEstablishment;
        _tmpIdEstablishment = _cursor.getString(_cursorIndexOfIdEstablishment);
        _item.setIdEstablishment(_tmpIdEstablishment);
        final boolean _tmpEetActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEetActive);
        _tmpEetActive = _tmp != 0;
        _item.setEetActive(_tmpEetActive);
        final String _tmpCertificateId;
        _tmpCertificateId = _cursor.getString(_cursorIndexOfCertificateId);
        _item.setCertificateId(_tmpCertificateId);
        final String _tmpDicIntrusting;
        _tmpDicIntrusting = _cursor.getString(_cursorIndexOfDicIntrusting);
        _item.setDicIntrusting(_tmpDicIntrusting);
        final String _tmpCertName;
        _tmpCertName = _cursor.getString(_cursorIndexOfCertName);
        _item.setCertName(_tmpCertName);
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

  /**
   * Finds a register by its number column, returning the first matching row or null. Nothing in
   * this query requires number to be unique, and with no ORDER BY, SQLite decides which of several
   * matching rows comes first.
   */
  @Override
  public Register getRegisterByNumber(String number) {
    final String _sql = "SELECT * FROM register WHERE number = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null number binds NULL, which matches nothing, so the result is null.
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfInitialState = _cursor.getColumnIndexOrThrow("initial_state");
      final int _cursorIndexOfCurrency = _cursor.getColumnIndexOrThrow("currency");
      final int _cursorIndexOfIdEstablishment = _cursor.getColumnIndexOrThrow("id_establishment");
      final int _cursorIndexOfEetActive = _cursor.getColumnIndexOrThrow("eet_active");
      final int _cursorIndexOfCertificateId = _cursor.getColumnIndexOrThrow("certificate_id");
      final int _cursorIndexOfDicIntrusting = _cursor.getColumnIndexOrThrow("dic_intrusting");
      final int _cursorIndexOfCertName = _cursor.getColumnIndexOrThrow("cert_name");
      final int _cursorIndexOfAgendaId = _cursor.getColumnIndexOrThrow("agenda_id");
      final Register _result;
      // Only the first row is turned into a Register; the fields are copied as in getRegister.
      if(_cursor.moveToFirst()) {
        _result = new Register();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpNumber;
        _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        _result.setNumber(_tmpNumber);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _result.setNote(_tmpNote);
        final String _tmpInitial_state;
        _tmpInitial_state = _cursor.getString(_cursorIndexOfInitialState);
        _result.setInitial_state(_tmpInitial_state);
        final String _tmpCurrency;
        _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
        _result.setCurrency(_tmpCurrency);
        final String _tmpIdEstablishment;
        _tmpIdEstablishment = _cursor.getString(_cursorIndexOfIdEstablishment);
        _result.setIdEstablishment(_tmpIdEstablishment);
        final boolean _tmpEetActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEetActive);
        _tmpEetActive = _tmp != 0;
        _result.setEetActive(_tmpEetActive);
        final String _tmpCertificateId;
        _tmpCertificateId = _cursor.getString(_cursorIndexOfCertificateId);
        _result.setCertificateId(_tmpCertificateId);
        final String _tmpDicIntrusting;
        _tmpDicIntrusting = _cursor.getString(_cursorIndexOfDicIntrusting);
        _result.setDicIntrusting(_tmpDicIntrusting);
        final String _tmpCertName;
        _tmpCertName = _cursor.getString(_cursorIndexOfCertName);
        _result.setCertName(_tmpCertName);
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
