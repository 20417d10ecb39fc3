/*
 * Saves and loads one company per row of the company table, which has fifteen columns from id to
 * access_id. Insert and update each run a prepared adapter inside a transaction that commits only
 * when the adapter returns normally; otherwise endTransaction rolls back and the exception
 * propagates. getCompany binds the id into a pooled query, resolves every column position by name,
 * and copies the first row into a new Company, or returns null when nothing matches. The cursor is
 * closed and the query released in finally on every path.
 */
package cz.zalronix.ekonomreceipt.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import cz.zalronix.ekonomreceipt.database.entities.Company;

@SuppressWarnings("unchecked")
public class CompanyDao_Impl implements CompanyDao {
  /**
   * The one database this class runs all its transactions and queries on.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfCompany;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCompany;

  public CompanyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Prepared insert for the company table. Its bind method must keep the same order as the
    // column list.
    this.__insertionAdapterOfCompany = new EntityInsertionAdapter<Company>(__db) {
      @Override
      public String createQuery() {
        // Fifteen placeholders, one per listed column. Adding a column means adding a placeholder
        // here and shifting every later bind index; for example, a new column after city moves
        // is_vat_payer from 8 to 9.
        return "INSERT OR ABORT INTO `company`(`id`,`name`,`dic`,`ic`,`zip_code`,`street`,`city`,`is_vat_payer`,`email`,`phone`,`fax`,`mobile`,`web`,`country`,`access_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Each nullable text field is bound as SQL NULL when its getter returns null, otherwise as a
      // string at the position of its column.
      @Override
      public void bind(SupportSQLiteStatement stmt, Company value) {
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
        if (value.getDic() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDic());
        }
        if (value.getIc() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIc());
        }
        if (value.getZipCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getZipCode());
        }
        if (value.getStreet() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStreet());
        }
        if (value.getCity() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCity());
        }
        final int _tmp;
        // is_vat_payer is the only non-text column. It is stored as 1 or 0 because SQLite has no
        // boolean type.
        _tmp = value.isVatPayer() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.getEmail() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEmail());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPhone());
        }
        if (value.getFax() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFax());
        }
        if (value.getMobile() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMobile());
        }
        if (value.getWeb() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getWeb());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCountry());
        }
        if (value.getAccessId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAccessId());
        }
      }
    };
    // Prepared update keyed on the company id.
    this.__updateAdapterOfCompany = new EntityDeletionOrUpdateAdapter<Company>(__db) {
      @Override
      public String createQuery() {
        // Sixteen placeholders: the fifteen SET columns, then the id again for WHERE. The id is
        // written back with its own value, so update changes every other column but never the key.
        return "UPDATE OR ABORT `company` SET `id` = ?,`name` = ?,`dic` = ?,`ic` = ?,`zip_code` = ?,`street` = ?,`city` = ?,`is_vat_payer` = ?,`email` = ?,`phone` = ?,`fax` = ?,`mobile` = ?,`web` = ?,`country` = ?,`access_id` = ? WHERE `id` = ?";
      }

      // Positions 1 to 15 mirror the insert binding exactly; only position 16 is added, for the
      // WHERE clause.
      @Override
      public void bind(SupportSQLiteStatement stmt, Company value) {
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
        if (value.getDic() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDic());
        }
        if (value.getIc() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIc());
        }
        if (value.getZipCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getZipCode());
        }
        if (value.getStreet() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStreet());
        }
        if (value.getCity() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCity());
        }
        final int _tmp;
        _tmp = value.isVatPayer() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.getEmail() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEmail());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPhone());
        }
        if (value.getFax() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFax());
        }
        if (value.getMobile() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMobile());
        }
        if (value.getWeb() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getWeb());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCountry());
        }
        if (value.getAccessId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAccessId());
        }
        // Position 16 takes getId() a second time. If it is null, `id = NULL` matches nothing and
        // the update changes no row.
        if (value.getId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getId());
        }
      }
    };
  }

  @Override
  public void insert(Company company) {
    __db.beginTransaction();
    try {
      // Insert runs with OR ABORT; a violated constraint throws, skips setTransactionSuccessful,
      // and endTransaction rolls the transaction back.
      __insertionAdapterOfCompany.insert(company);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Company company) {
    __db.beginTransaction();
    try {
      // The number of rows updated is not returned, so an update for an unknown id passes without
      // error.
      __updateAdapterOfCompany.handle(company);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Company getCompany(String id) {
    final String _sql = "SELECT * FROM company WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, which never satisfies `id = ?`, so getCompany(null) returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // All fifteen positions are resolved by name before reading. Any column the table lacks
      // throws IllegalArgumentException here, before an object is built.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDic = _cursor.getColumnIndexOrThrow("dic");
      final int _cursorIndexOfIc = _cursor.getColumnIndexOrThrow("ic");
      final int _cursorIndexOfZipCode = _cursor.getColumnIndexOrThrow("zip_code");
      final int _cursorIndexOfStreet = _cursor.getColumnIndexOrThrow("street");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfIsVatPayer = _cursor.getColumnIndexOrThrow("is_vat_payer");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfFax = _cursor.getColumnIndexOrThrow("fax");
      final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
      final int _cursorIndexOfWeb = _cursor.getColumnIndexOrThrow("web");
      final int _cursorIndexOfCountry = _cursor.getColumnIndexOrThrow("country");
      final int _cursorIndexOfAccessId = _cursor.getColumnIndexOrThrow("access_id");
      final Company _result;
      // Only the first row is copied. A missing row leaves the result null instead of an empty
      // Company.
      if(_cursor.moveToFirst()) {
        _result = new Company();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpDic;
        _tmpDic = _cursor.getString(_cursorIndexOfDic);
        _result.setDic(_tmpDic);
        final String _tmpIc;
        _tmpIc = _cursor.getString(_cursorIndexOfIc);
        _result.setIc(_tmpIc);
        final String _tmpZipCode;
        _tmpZipCode = _cursor.getString(_cursorIndexOfZipCode);
        _result.setZipCode(_tmpZipCode);
        final String _tmpStreet;
        _tmpStreet = _cursor.getString(_cursorIndexOfStreet);
        _result.setStreet(_tmpStreet);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _result.setCity(_tmpCity);
        final boolean _tmpIsVatPayer;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVatPayer);
        // Any nonzero stored value reads as true: 1 gives true and 0 gives false.
        _tmpIsVatPayer = _tmp != 0;
        _result.setVatPayer(_tmpIsVatPayer);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _result.setEmail(_tmpEmail);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _result.setPhone(_tmpPhone);
        final String _tmpFax;
        _tmpFax = _cursor.getString(_cursorIndexOfFax);
        _result.setFax(_tmpFax);
        final String _tmpMobile;
        _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        _result.setMobile(_tmpMobile);
        final String _tmpWeb;
        _tmpWeb = _cursor.getString(_cursorIndexOfWeb);
        _result.setWeb(_tmpWeb);
        final String _tmpCountry;
        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        _result.setCountry(_tmpCountry);
        final String _tmpAccessId;
        _tmpAccessId = _cursor.getString(_cursorIndexOfAccessId);
        _result.setAccessId(_tmpAccessId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released after the cursor is closed, in finally, so the pooled query is returned even if a
      // column read throws.
      _statement.release();
    }
  }
}
