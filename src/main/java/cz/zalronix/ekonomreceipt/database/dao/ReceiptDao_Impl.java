/*
 * Maps Receipt objects to and from rows of the receipts table through Room's SQLite layer, with
 * one path each for insert, delete and update, and nine read queries. Writes go through three
 * adapters built once in the constructor. Each adapter pairs a fixed SQL statement with a bind
 * routine, and insert, delete and update wrap the adapter call in a transaction on the shared
 * RoomDatabase, so a throw leaves the table unchanged. Each read binds its arguments into a pooled
 * RoomSQLiteQuery, runs it, looks up every column index by name and copies each row into a new
 * Receipt. Along the way it converts the two date columns and the item list through Converters,
 * and 0/1 integers into booleans. The cursor is closed and the query released in a finally block,
 * so both happen even when a lookup or conversion throws.
 */
package cz.zalronix.ekonomreceipt.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import cz.zalronix.ekonomreceipt.database.Converters;
import cz.zalronix.ekonomreceipt.database.entities.Receipt;
import cz.zalronix.ekonomreceipt.database.entities.ReceiptItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Each method runs its SQL synchronously on the calling thread. For reads, it returns only after
 * every row has been copied out of the cursor. The object keeps no cache, only the database handle
 * and the three write adapters. Two reads of the same row therefore return two separate Receipt
 * objects, and changing one does not touch the stored row until update is called with it.
 */
public class ReceiptDao_Impl implements ReceiptDao {
  /**
   * The database that every adapter and every query here runs against. The constructor hands it to
   * each adapter, so the statements the adapters execute and the transactions opened in insert,
   * delete and update belong to the same database object. An adapter given a different instance
   * would run its statement outside the transaction begun here.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT statement for receipts and the routine that fills its 65 placeholders from a
   * Receipt. It is built once and reused for every insert call, so its column list and its bind
   * order must stay in step for the whole life of this object.
   */
  private final EntityInsertionAdapter __insertionAdapterOfReceipt;

  /**
   * Holds the DELETE-by-id statement. Only the receipt's id is read from the object handed to it;
   * every other field is ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfReceipt;

  /**
   * Holds the full-row UPDATE statement. It writes all 65 columns from the Receipt and uses a 66th
   * placeholder for the id in the WHERE clause, so its bind routine fills one slot more than the
   * insert adapter's does.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfReceipt;

  /**
   * Stores the database and builds the three write adapters; no SQL runs here. The adapters are
   * anonymous classes created per instance, so each ReceiptDao_Impl gets its own set, tied to the
   * database passed in.
   */
  public ReceiptDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter. Its createQuery supplies the statement text and its bind copies one Receipt
    // into that statement; insert() below calls it inside a transaction.
    this.__insertionAdapterOfReceipt = new EntityInsertionAdapter<Receipt>(__db) {
      @Override
      public String createQuery() {
        // The column list and the 65 question marks line up one to one: the nth column named here
        // is filled by the bind call at index n below. OR ABORT means a constraint conflict, such
        // as a second row with an existing key, undoes this statement and surfaces as an exception
        // from insert(). insert() then ends its transaction without marking it successful. Adding
        // a column means adding it here, adding one more placeholder and adding a bind at the next
        // free index, and making the same change to the update statement.
        return "INSERT OR ABORT INTO `receipts`(`id`,`number`,`expose_date`,`description`,`price_coefficient`,`total_price_with_vat`,`price_other`,`price_zero`,`price_base`,`price_lower`,`price_lower2`,`vat_base`,`vat_lower`,`vat_lower2`,`subscriber_ico`,`subscriber_dic`,`subscriber_name`,`subscriber_street`,`subscriber_zip_code`,`subscriber_town`,`subscriber_country`,`items`,`exported`,`discount`,`payment_type`,`company_name`,`company_dic`,`company_ic`,`company_psc`,`company_street`,`company_city`,`company_mail`,`company_phone`,`company_fax`,`company_mobile`,`company_web`,`company_country`,`id_establishment`,`register_id`,`card_message`,`department_id`,`business_action_id`,`contract_id`,`series_id`,`register_value`,`department_value`,`business_action_value`,`contract_value`,`series_value`,`do_eet`,`bkp`,`fik`,`pkp`,`offline`,`result`,`registered`,`error`,`warnings`,`error_text`,`error_code`,`eet_guid`,`eet_date`,`print_header`,`print_footer`,`cancellation`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Receipt value) {
        // Slot 1 is the id column, the same column the delete and update statements match on. A
        // receipt inserted with a null id stores NULL there. Neither delete nor update can reach
        // it afterwards, since id = NULL is never true in SQL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // Slot 2 holds number, which getBySkip matches with LIKE, getByNumber matches with
        // equality, and getAll and getBySkip sort on in descending order.
        if (value.getNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNumber());
        }
        // The expose date is turned into text by Converters before binding. The null check below
        // tests the converted string, not the Date itself, so whatever Converters.fromDateToString
        // returns for a missing date decides whether the column gets NULL or a string.
        final String _tmp;
        _tmp = Converters.fromDateToString(value.getExposeDate());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        // Slot 4, the free-text description, is stored as NULL when the getter returns null; no
        // query here filters on it.
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        // Slots 5 to 14 hold the price coefficient, the total with VAT, the price buckets and the
        // VAT amounts. They are primitive doubles, so a value never set on the Receipt is still
        // written, as 0.0, rather than NULL.
        stmt.bindDouble(5, value.getPriceCoefficient());
        stmt.bindDouble(6, value.getTotalPriceWithVat());
        stmt.bindDouble(7, value.getPriceOther());
        stmt.bindDouble(8, value.getPriceZero());
        stmt.bindDouble(9, value.getPriceBase());
        stmt.bindDouble(10, value.getPriceLower());
        stmt.bindDouble(11, value.getPriceLower2());
        stmt.bindDouble(12, value.getVatBase());
        stmt.bindDouble(13, value.getVatLower());
        stmt.bindDouble(14, value.getVatLower2());
        // Slots 15 to 21 carry the subscriber's identification and address strings. Each is stored
        // as NULL when its getter returns null.
        if (value.getSubscriberIco() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSubscriberIco());
        }
        if (value.getSubscriberDic() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSubscriberDic());
        }
        if (value.getSubscriberName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getSubscriberName());
        }
        if (value.getSubscriberStreet() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getSubscriberStreet());
        }
        if (value.getSubscriberZipCode() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getSubscriberZipCode());
        }
        if (value.getSubscriberTown() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getSubscriberTown());
        }
        if (value.getSubscriberCountry() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getSubscriberCountry());
        }
        // Converters.fromReceiptItems flattens the whole list of receipt items into one string in
        // the items column, slot 22. There is no separate items table, so every insert or update
        // rewrites the full list, and every read rebuilds the full list from that one string.
        final String _tmp_1;
        _tmp_1 = Converters.fromReceiptItems(value.getItems());
        if (_tmp_1 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_1);
        }
        final int _tmp_2;
        // Booleans are stored as integers: true becomes 1 and false becomes 0, here in slot 23.
        // The read methods turn the column back into a boolean with != 0, so any nonzero stored
        // value reads as true.
        _tmp_2 = value.isExported() ? 1 : 0;
        stmt.bindLong(23, _tmp_2);
        // Discount goes into slot 24 as a double. Like the price slots, it is never NULL.
        stmt.bindDouble(24, value.getDiscount());
        // Slot 25, the payment type, is a plain nullable string; no query here filters on it.
        if (value.getPaymentType() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getPaymentType());
        }
        // Slots 26 to 37 hold the issuing company's details. Order matters more than names here:
        // slot 32 receives getCompanyEmail, but the column listed at that position is
        // company_mail, and the readers map company_mail back to setCompanyEmail.
        if (value.getCompanyName() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getCompanyName());
        }
        if (value.getCompanyDic() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getCompanyDic());
        }
        if (value.getCompanyIc() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getCompanyIc());
        }
        if (value.getCompanyPsc() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getCompanyPsc());
        }
        if (value.getCompanyStreet() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getCompanyStreet());
        }
        if (value.getCompanyCity() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getCompanyCity());
        }
        // The email getter feeds the column named company_mail; the mismatch between field and
        // column name is deliberate in the column list, so a rename on either side has to update
        // both the SQL and the readers.
        if (value.getCompanyEmail() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getCompanyEmail());
        }
        if (value.getCompanyPhone() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getCompanyPhone());
        }
        if (value.getCompanyFax() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getCompanyFax());
        }
        if (value.getCompanyMobile() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getCompanyMobile());
        }
        if (value.getCompanyWeb() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getCompanyWeb());
        }
        if (value.getCompanyCountry() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getCompanyCountry());
        }
        // Slots 38 to 49 hold the establishment, the register, the card message and the id/value
        // pairs for department, business action, contract and series.
        if (value.getIdEstablishment() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getIdEstablishment());
        }
        // register_id, contract_id, department_id and business_action_id are the columns the
        // filtered read methods match on. A receipt saved with other values in these slots will
        // not appear in those reads for the caller's register and filters.
        if (value.getRegisterId() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getRegisterId());
        }
        if (value.getCardMessage() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getCardMessage());
        }
        if (value.getDepartmentId() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getDepartmentId());
        }
        if (value.getBusinessActionId() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getBusinessActionId());
        }
        if (value.getContractId() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getContractId());
        }
        // series_id and the five *_value columns are stored and read back, but no query in this
        // class filters on them.
        if (value.getSeriesId() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getSeriesId());
        }
        if (value.getRegisterValue() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.getRegisterValue());
        }
        if (value.getDepartmentValue() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.getDepartmentValue());
        }
        if (value.getBusinessActionValue() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getBusinessActionValue());
        }
        if (value.getContractValue() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.getContractValue());
        }
        if (value.getSeriesValue() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.getSeriesValue());
        }
        final int _tmp_3;
        // do_eet, slot 50, is one of the three flags getUnregistered filters on, together with
        // registered and error further down; it is written as 1 or 0.
        _tmp_3 = value.isDoEET() ? 1 : 0;
        stmt.bindLong(50, _tmp_3);
        // Slots 51 to 53 are nullable strings for the bkp, fik and pkp columns.
        if (value.getBKP() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, value.getBKP());
        }
        if (value.getFIK() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, value.getFIK());
        }
        if (value.getPKP() == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindString(53, value.getPKP());
        }
        final int _tmp_4;
        // offline lands in slot 54 as 1 or 0. Unlike do_eet, registered and error, no query here
        // filters on it.
        _tmp_4 = value.isOffline() ? 1 : 0;
        stmt.bindLong(54, _tmp_4);
        if (value.getResult() == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindString(55, value.getResult());
        }
        final int _tmp_5;
        // Slots 56 and 57 store the registered and error flags. Together with do_eet they decide
        // whether getUnregistered returns the row, so a receipt whose flags change here moves in
        // or out of that result on the next read.
        _tmp_5 = value.isRegistered() ? 1 : 0;
        stmt.bindLong(56, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isError() ? 1 : 0;
        stmt.bindLong(57, _tmp_6);
        // Slots 58 to 61 are the warnings text, error text, error code and GUID strings, each NULL
        // when unset.
        if (value.getWarnings() == null) {
          stmt.bindNull(58);
        } else {
          stmt.bindString(58, value.getWarnings());
        }
        if (value.getErrorText() == null) {
          stmt.bindNull(59);
        } else {
          stmt.bindString(59, value.getErrorText());
        }
        if (value.getErrorCode() == null) {
          stmt.bindNull(60);
        } else {
          stmt.bindString(60, value.getErrorCode());
        }
        if (value.getEETGuid() == null) {
          stmt.bindNull(61);
        } else {
          stmt.bindString(61, value.getEETGuid());
        }
        final String _tmp_7;
        // eet_date, slot 62, uses the same Converters.fromDateToString conversion as expose_date
        // and is read back through fromStringToDate, so both date columns share one text form.
        _tmp_7 = Converters.fromDateToString(value.getEetDate());
        if (_tmp_7 == null) {
          stmt.bindNull(62);
        } else {
          stmt.bindString(62, _tmp_7);
        }
        // Slots 63 and 64 store the print header and footer strings for this receipt.
        if (value.getPrintHeader() == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindString(63, value.getPrintHeader());
        }
        if (value.getPrintFooter() == null) {
          stmt.bindNull(64);
        } else {
          stmt.bindString(64, value.getPrintFooter());
        }
        // cancellation is the last slot, 65. getCancellation looks receipts up by equality on this
        // column, so a later lookup must pass exactly the string stored here.
        if (value.getCancellation() == null) {
          stmt.bindNull(65);
        } else {
          stmt.bindString(65, value.getCancellation());
        }
      }
    };
    // Delete adapter. Its statement matches on id only, so any Receipt object carrying the right
    // id removes the row, whatever its other fields hold.
    this.__deletionAdapterOfReceipt = new EntityDeletionOrUpdateAdapter<Receipt>(__db) {
      @Override
      public String createQuery() {
        // A row is removed only when its id equals the bound value. With a null id the bound NULL
        // compares as unknown, so no row is deleted and no error is raised.
        return "DELETE FROM `receipts` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Receipt value) {
        // The single placeholder takes the id, bound as NULL or as a string exactly as in slot 1
        // of the insert.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // Update adapter. It overwrites every column of the row whose id matches the Receipt's id.
    this.__updateAdapterOfReceipt = new EntityDeletionOrUpdateAdapter<Receipt>(__db) {
      @Override
      public String createQuery() {
        // Sets all 65 columns in the same order as the insert, then matches the row by the 66th
        // placeholder. Every column is overwritten, including those the caller did not touch. Hand
        // update a Receipt read in full from the table, as each read method here produces, not a
        // new object that carries only the changed fields. OR ABORT makes a constraint conflict
        // throw out of update().
        return "UPDATE OR ABORT `receipts` SET `id` = ?,`number` = ?,`expose_date` = ?,`description` = ?,`price_coefficient` = ?,`total_price_with_vat` = ?,`price_other` = ?,`price_zero` = ?,`price_base` = ?,`price_lower` = ?,`price_lower2` = ?,`vat_base` = ?,`vat_lower` = ?,`vat_lower2` = ?,`subscriber_ico` = ?,`subscriber_dic` = ?,`subscriber_name` = ?,`subscriber_street` = ?,`subscriber_zip_code` = ?,`subscriber_town` = ?,`subscriber_country` = ?,`items` = ?,`exported` = ?,`discount` = ?,`payment_type` = ?,`company_name` = ?,`company_dic` = ?,`company_ic` = ?,`company_psc` = ?,`company_street` = ?,`company_city` = ?,`company_mail` = ?,`company_phone` = ?,`company_fax` = ?,`company_mobile` = ?,`company_web` = ?,`company_country` = ?,`id_establishment` = ?,`register_id` = ?,`card_message` = ?,`department_id` = ?,`business_action_id` = ?,`contract_id` = ?,`series_id` = ?,`register_value` = ?,`department_value` = ?,`business_action_value` = ?,`contract_value` = ?,`series_value` = ?,`do_eet` = ?,`bkp` = ?,`fik` = ?,`pkp` = ?,`offline` = ?,`result` = ?,`registered` = ?,`error` = ?,`warnings` = ?,`error_text` = ?,`error_code` = ?,`eet_guid` = ?,`eet_date` = ?,`print_header` = ?,`print_footer` = ?,`cancellation` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Receipt value) {
        // Slots 1 to 65 are filled exactly as in the insert adapter's bind. A change to one
        // ordering has to be repeated in the other, since nothing ties the two lists together.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // number is rewritten on every update, so changing it on the object changes both the row's
        // position in the number-ordered reads and what getByNumber finds.
        if (value.getNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNumber());
        }
        final String _tmp;
        // The expose date goes through the same converter as on insert, so the stored text stays
        // comparable with the bounds getByDate is given.
        _tmp = Converters.fromDateToString(value.getExposeDate());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        // The numeric slots are rewritten on every update; a Receipt whose prices were never
        // loaded would write 0.0 over the stored amounts.
        stmt.bindDouble(5, value.getPriceCoefficient());
        stmt.bindDouble(6, value.getTotalPriceWithVat());
        stmt.bindDouble(7, value.getPriceOther());
        stmt.bindDouble(8, value.getPriceZero());
        stmt.bindDouble(9, value.getPriceBase());
        stmt.bindDouble(10, value.getPriceLower());
        stmt.bindDouble(11, value.getPriceLower2());
        stmt.bindDouble(12, value.getVatBase());
        stmt.bindDouble(13, value.getVatLower());
        stmt.bindDouble(14, value.getVatLower2());
        // Subscriber fields in slots 15 to 21 are overwritten even when null, so clearing a field
        // on the object clears the stored column.
        if (value.getSubscriberIco() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSubscriberIco());
        }
        if (value.getSubscriberDic() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSubscriberDic());
        }
        if (value.getSubscriberName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getSubscriberName());
        }
        if (value.getSubscriberStreet() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getSubscriberStreet());
        }
        if (value.getSubscriberZipCode() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getSubscriberZipCode());
        }
        if (value.getSubscriberTown() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getSubscriberTown());
        }
        if (value.getSubscriberCountry() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getSubscriberCountry());
        }
        // The item list is serialized again in full, so removing an item from the in-memory list
        // and calling update removes it from the stored string too.
        final String _tmp_1;
        _tmp_1 = Converters.fromReceiptItems(value.getItems());
        if (_tmp_1 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_1);
        }
        final int _tmp_2;
        _tmp_2 = value.isExported() ? 1 : 0;
        stmt.bindLong(23, _tmp_2);
        stmt.bindDouble(24, value.getDiscount());
        // Payment type and the company block in slots 25 to 37 are rewritten from the object;
        // company_mail again receives getCompanyEmail.
        if (value.getPaymentType() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getPaymentType());
        }
        if (value.getCompanyName() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getCompanyName());
        }
        if (value.getCompanyDic() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getCompanyDic());
        }
        if (value.getCompanyIc() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getCompanyIc());
        }
        if (value.getCompanyPsc() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getCompanyPsc());
        }
        if (value.getCompanyStreet() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getCompanyStreet());
        }
        if (value.getCompanyCity() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getCompanyCity());
        }
        if (value.getCompanyEmail() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getCompanyEmail());
        }
        if (value.getCompanyPhone() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getCompanyPhone());
        }
        if (value.getCompanyFax() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getCompanyFax());
        }
        if (value.getCompanyMobile() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getCompanyMobile());
        }
        if (value.getCompanyWeb() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getCompanyWeb());
        }
        if (value.getCompanyCountry() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getCompanyCountry());
        }
        if (value.getIdEstablishment() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getIdEstablishment());
        }
        // Changing the register, department, business action or contract id on the object and
        // updating moves the receipt to a different filter set for the list queries.
        if (value.getRegisterId() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getRegisterId());
        }
        if (value.getCardMessage() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getCardMessage());
        }
        if (value.getDepartmentId() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getDepartmentId());
        }
        if (value.getBusinessActionId() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getBusinessActionId());
        }
        if (value.getContractId() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getContractId());
        }
        if (value.getSeriesId() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getSeriesId());
        }
        if (value.getRegisterValue() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.getRegisterValue());
        }
        if (value.getDepartmentValue() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.getDepartmentValue());
        }
        if (value.getBusinessActionValue() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getBusinessActionValue());
        }
        if (value.getContractValue() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.getContractValue());
        }
        if (value.getSeriesValue() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.getSeriesValue());
        }
        final int _tmp_3;
        // An update is how a receipt's status flags change. The do_eet, offline, registered and
        // error flags are rewritten as 1 or 0 in slots 50, 54, 56 and 57, which in turn changes
        // what getUnregistered returns.
        _tmp_3 = value.isDoEET() ? 1 : 0;
        stmt.bindLong(50, _tmp_3);
        if (value.getBKP() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, value.getBKP());
        }
        if (value.getFIK() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, value.getFIK());
        }
        if (value.getPKP() == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindString(53, value.getPKP());
        }
        final int _tmp_4;
        _tmp_4 = value.isOffline() ? 1 : 0;
        stmt.bindLong(54, _tmp_4);
        if (value.getResult() == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindString(55, value.getResult());
        }
        final int _tmp_5;
        _tmp_5 = value.isRegistered() ? 1 : 0;
        stmt.bindLong(56, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isError() ? 1 : 0;
        stmt.bindLong(57, _tmp_6);
        if (value.getWarnings() == null) {
          stmt.bindNull(58);
        } else {
          stmt.bindString(58, value.getWarnings());
        }
        if (value.getErrorText() == null) {
          stmt.bindNull(59);
        } else {
          stmt.bindString(59, value.getErrorText());
        }
        if (value.getErrorCode() == null) {
          stmt.bindNull(60);
        } else {
          stmt.bindString(60, value.getErrorCode());
        }
        if (value.getEETGuid() == null) {
          stmt.bindNull(61);
        } else {
          stmt.bindString(61, value.getEETGuid());
        }
        // eet_date is converted and bound as on insert, NULL when the converter returns null.
        final String _tmp_7;
        _tmp_7 = Converters.fromDateToString(value.getEetDate());
        if (_tmp_7 == null) {
          stmt.bindNull(62);
        } else {
          stmt.bindString(62, _tmp_7);
        }
        if (value.getPrintHeader() == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindString(63, value.getPrintHeader());
        }
        if (value.getPrintFooter() == null) {
          stmt.bindNull(64);
        } else {
          stmt.bindString(64, value.getPrintFooter());
        }
        // cancellation, slot 65, is the last SET value; the WHERE placeholder follows.
        if (value.getCancellation() == null) {
          stmt.bindNull(65);
        } else {
          stmt.bindString(65, value.getCancellation());
        }
        // Slot 66 is the WHERE id value. It comes from the same getter as slot 1, so the row is
        // found by the object's current id and the id column is rewritten with that same value. A
        // receipt whose id was changed in memory updates the row with the new id, if one exists,
        // not the row it was loaded from.
        if (value.getId() == null) {
          stmt.bindNull(66);
        } else {
          stmt.bindString(66, value.getId());
        }
      }
    };
  }

  /**
   * Inserts one receipt as a new row inside its own transaction. A conflict under OR ABORT throws
   * out of this method and nothing is written.
   */
  @Override
  public void insert(Receipt receipt) {
    // The transaction is opened before the adapter runs, so the adapter's statement executes
    // inside it.
    __db.beginTransaction();
    try {
      // Binds all 65 columns from the receipt and executes the INSERT.
      __insertionAdapterOfReceipt.insert(receipt);
      // Reached only when the insert did not throw; without this mark, endTransaction rolls the
      // work back.
      __db.setTransactionSuccessful();
    } finally {
      // Always runs. It commits when the transaction was marked successful, otherwise rolls it
      // back, and in both cases closes the transaction even when the insert threw.
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row with the receipt's id inside a transaction. A receipt that matches no row is
   * not an error: the call completes and nothing changes.
   */
  @Override
  public void delete(Receipt receipt) {
    __db.beginTransaction();
    try {
      // handle binds the id and executes the DELETE. The number of rows it removed is discarded
      // here, so the caller cannot tell a deletion from a miss.
      __deletionAdapterOfReceipt.handle(receipt);
      __db.setTransactionSuccessful();
    } finally {
      // If handle threw before the success mark, this rolls the delete back.
      __db.endTransaction();
    }
  }

  /**
   * Rewrites the stored row whose id equals the receipt's id, in a transaction. If no row has that
   * id, nothing is updated and no exception is raised; a receipt not yet stored has to go through
   * insert.
   */
  @Override
  public void update(Receipt receipt) {
    __db.beginTransaction();
    try {
      // Binds 66 slots and executes the UPDATE. As in delete, the affected-row count is ignored.
      __updateAdapterOfReceipt.handle(receipt);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns every receipt of one register that also matches the given contract, department and
   * business action, highest number first. For the three optional filters, a null argument selects
   * rows where that column is NULL; it does not drop the filter. An empty list comes back when
   * nothing matches.
   */
  @Override
  public List<Receipt> getAll(String register,String contract,String department,String businessAction) {
    // Each optional filter is written as (col == ? or (col is Null and ? is Null)) because col ==
    // NULL is never true in SQL. For contract "C1", "C1" is bound twice: the first test picks rows
    // with contract_id "C1", and the second is false since "C1" is not NULL. For a null contract,
    // NULL is bound twice: the first test is never true and the second picks rows whose
    // contract_id is NULL. register_id has no such clause, so a null register matches no row.
    final String _sql = "SELECT * FROM receipts WHERE register_id == ? and (contract_id == ? or (contract_id is Null and ? is Null)) and (department_id == ? or (department_id is Null and ? is Null)) and (business_action_id == ? or (business_action_id is Null and ? is Null)) ORDER BY number DESC";
    // Takes a query object for this SQL with room for 7 arguments, one per placeholder; the count
    // must match the number of question marks or binding the last one fails. The object comes from
    // a pool and is handed back by release() in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    // Placeholder indexes start at 1, not 0, and are set explicitly before each bind so that each
    // value lands in the slot its clause expects.
    int _argIndex = 1;
    // Slot 1 is register_id == ?. Binding NULL here makes every comparison unknown, so a null
    // register produces an empty list.
    if (register == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, register);
    }
    // contract fills slots 2 and 3: the same value has to be bound once for the equality test and
    // once for the is Null test in its clause.
    _argIndex = 2;
    if (contract == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contract);
    }
    _argIndex = 3;
    if (contract == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contract);
    }
    // department fills slots 4 and 5 for the same two-part test as contract.
    _argIndex = 4;
    if (department == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, department);
    }
    _argIndex = 5;
    if (department == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, department);
    }
    // businessAction fills slots 6 and 7, completing the seven placeholders.
    _argIndex = 6;
    if (businessAction == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, businessAction);
    }
    _argIndex = 7;
    if (businessAction == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, businessAction);
    }
    // Runs the SELECT through the database. This method owns the cursor and must close it, which
    // the finally block guarantees.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once per query, not once per row.
      // getColumnIndexOrThrow throws IllegalArgumentException if a column is absent, so renaming a
      // table column without changing these names makes every read fail.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      // number and expose_date sit next to id in the lookup order; only the names matter, not
      // their position in the table.
      final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
      final int _cursorIndexOfExposeDate = _cursor.getColumnIndexOrThrow("expose_date");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfPriceCoefficient = _cursor.getColumnIndexOrThrow("price_coefficient");
      final int _cursorIndexOfTotalPriceWithVat = _cursor.getColumnIndexOrThrow("total_price_with_vat");
      final int _cursorIndexOfPriceOther = _cursor.getColumnIndexOrThrow("price_other");
      final int _cursorIndexOfPriceZero = _cursor.getColumnIndexOrThrow("price_zero");
      final int _cursorIndexOfPriceBase = _cursor.getColumnIndexOrThrow("price_base");
      final int _cursorIndexOfPriceLower = _cursor.getColumnIndexOrThrow("price_lower");
      final int _cursorIndexOfPriceLower2 = _cursor.getColumnIndexOrThrow("price_lower2");
      final int _cursorIndexOfVatBase = _cursor.getColumnIndexOrThrow("vat_base");
      final int _cursorIndexOfVatLower = _cursor.getColumnIndexOrThrow("vat_lower");
      final int _cursorIndexOfVatLower2 = _cursor.getColumnIndexOrThrow("vat_lower2");
      final int _cursorIndexOfSubscriberIco = _cursor.getColumnIndexOrThrow("subscriber_ico");
      final int _cursorIndexOfSubscriberDic = _cursor.getColumnIndexOrThrow("subscriber_dic");
      final int _cursorIndexOfSubscriberName = _cursor.getColumnIndexOrThrow("subscriber_name");
      final int _cursorIndexOfSubscriberStreet = _cursor.getColumnIndexOrThrow("subscriber_street");
      final int _cursorIndexOfSubscriberZipCode = _cursor.getColumnIndexOrThrow("subscriber_zip_code");
      final int _cursorIndexOfSubscriberTown = _cursor.getColumnIndexOrThrow("subscriber_town");
      final int _cursorIndexOfSubscriberCountry = _cursor.getColumnIndexOrThrow("subscriber_country");
      final int _cursorIndexOfItems = _cursor.getColumnIndexOrThrow("items");
      final int _cursorIndexOfExported = _cursor.getColumnIndexOrThrow("exported");
      final int _cursorIndexOfDiscount = _cursor.getColumnIndexOrThrow("discount");
      final int _cursorIndexOfPaymentType = _cursor.getColumnIndexOrThrow("payment_type");
      final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("company_name");
      final int _cursorIndexOfCompanyDic = _cursor.getColumnIndexOrThrow("company_dic");
      final int _cursorIndexOfCompanyIc = _cursor.getColumnIndexOrThrow("company_ic");
      final int _cursorIndexOfCompanyPsc = _cursor.getColumnIndexOrThrow("company_psc");
      final int _cursorIndexOfCompanyStreet = _cursor.getColumnIndexOrThrow("company_street");
      final int _cursorIndexOfCompanyCity = _cursor.getColumnIndexOrThrow("company_city");
      // The company_mail column feeds setCompanyEmail; the Java field name and the column name
      // differ.
      final int _cursorIndexOfCompanyEmail = _cursor.getColumnIndexOrThrow("company_mail");
      final int _cursorIndexOfCompanyPhone = _cursor.getColumnIndexOrThrow("company_phone");
      final int _cursorIndexOfCompanyFax = _cursor.getColumnIndexOrThrow("company_fax");
      final int _cursorIndexOfCompanyMobile = _cursor.getColumnIndexOrThrow("company_mobile");
      final int _cursorIndexOfCompanyWeb = _cursor.getColumnIndexOrThrow("company_web");
      final int _cursorIndexOfCompanyCountry = _cursor.getColumnIndexOrThrow("company_country");
      final int _cursorIndexOfIdEstablishment = _cursor.getColumnIndexOrThrow("id_establishment");
      // register_id is read back although the WHERE clause already fixed it, so every returned
      // receipt has getRegisterId() equal to the register argument.
      final int _cursorIndexOfRegisterId = _cursor.getColumnIndexOrThrow("register_id");
      final int _cursorIndexOfCardMessage = _cursor.getColumnIndexOrThrow("card_message");
      final int _cursorIndexOfDepartmentId = _cursor.getColumnIndexOrThrow("department_id");
      final int _cursorIndexOfBusinessActionId = _cursor.getColumnIndexOrThrow("business_action_id");
      final int _cursorIndexOfContractId = _cursor.getColumnIndexOrThrow("contract_id");
      final int _cursorIndexOfSeriesId = _cursor.getColumnIndexOrThrow("series_id");
      final int _cursorIndexOfRegisterValue = _cursor.getColumnIndexOrThrow("register_value");
      final int _cursorIndexOfDepartmentValue = _cursor.getColumnIndexOrThrow("department_value");
      final int _cursorIndexOfBusinessActionValue = _cursor.getColumnIndexOrThrow("business_action_value");
      final int _cursorIndexOfContractValue = _cursor.getColumnIndexOrThrow("contract_value");
      final int _cursorIndexOfSeriesValue = _cursor.getColumnIndexOrThrow("series_value");
      final int _cursorIndexOfDoEET = _cursor.getColumnIndexOrThrow("do_eet");
      final int _cursorIndexOfBKP = _cursor.getColumnIndexOrThrow("bkp");
      final int _cursorIndexOfFIK = _cursor.getColumnIndexOrThrow("fik");
      final int _cursorIndexOfPKP = _cursor.getColumnIndexOrThrow("pkp");
      final int _cursorIndexOfOffline = _cursor.getColumnIndexOrThrow("offline");
      final int _cursorIndexOfResult = _cursor.getColumnIndexOrThrow("result");
      // The registered and error columns map to setRegistered and setError. Their index variables
      // carry an Is prefix that the columns do not have.
      final int _cursorIndexOfIsRegistered = _cursor.getColumnIndexOrThrow("registered");
      final int _cursorIndexOfIsError = _cursor.getColumnIndexOrThrow("error");
      final int _cursorIndexOfWarnings = _cursor.getColumnIndexOrThrow("warnings");
      final int _cursorIndexOfErrorText = _cursor.getColumnIndexOrThrow("error_text");
      final int _cursorIndexOfErrorCode = _cursor.getColumnIndexOrThrow("error_code");
      final int _cursorIndexOfEETGuid = _cursor.getColumnIndexOrThrow("eet_guid");
      final int _cursorIndexOfEetDate = _cursor.getColumnIndexOrThrow("eet_date");
      final int _cursorIndexOfPrintHeader = _cursor.getColumnIndexOrThrow("print_header");
      final int _cursorIndexOfPrintFooter = _cursor.getColumnIndexOrThrow("print_footer");
      final int _cursorIndexOfCancellation = _cursor.getColumnIndexOrThrow("cancellation");
      // getCount sizes the list up front. With no matching rows the count is 0, and the method
      // returns an empty list, never null.
      final List<Receipt> _result = new ArrayList<Receipt>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext both advances and reports whether a
      // row exists. Each pass builds a fresh Receipt.
      while(_cursor.moveToNext()) {
        final Receipt _item;
        _item = new Receipt();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpNumber;
        _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        _item.setNumber(_tmpNumber);
        final String _tmp;
        // expose_date is read as text and turned back into a Date by Converters.fromStringToDate,
        // the inverse of the conversion used when writing.
        _tmp = _cursor.getString(_cursorIndexOfExposeDate);
        final Date _tmpExposeDate;
        _tmpExposeDate = Converters.fromStringToDate(_tmp);
        _item.setExposeDate(_tmpExposeDate);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final double _tmpPriceCoefficient;
        // A NULL in a numeric column reads back as 0.0 from getDouble, so the Receipt cannot tell
        // a missing amount from a zero one.
        _tmpPriceCoefficient = _cursor.getDouble(_cursorIndexOfPriceCoefficient);
        _item.setPriceCoefficient(_tmpPriceCoefficient);
        final double _tmpTotalPriceWithVat;
        _tmpTotalPriceWithVat = _cursor.getDouble(_cursorIndexOfTotalPriceWithVat);
        _item.setTotalPriceWithVat(_tmpTotalPriceWithVat);
        final double _tmpPriceOther;
        _tmpPriceOther = _cursor.getDouble(_cursorIndexOfPriceOther);
        _item.setPriceOther(_tmpPriceOther);
        final double _tmpPriceZero;
        _tmpPriceZero = _cursor.getDouble(_cursorIndexOfPriceZero);
        _item.setPriceZero(_tmpPriceZero);
        final double _tmpPriceBase;
        _tmpPriceBase = _cursor.getDouble(_cursorIndexOfPriceBase);
        _item.setPriceBase(_tmpPriceBase);
        final double _tmpPriceLower;
        _tmpPriceLower = _cursor.getDouble(_cursorIndexOfPriceLower);
        _item.setPriceLower(_tmpPriceLower);
        final double _tmpPriceLower2;
        _tmpPriceLower2 = _cursor.getDouble(_cursorIndexOfPriceLower2);
        _item.setPriceLower2(_tmpPriceLower2);
        final double _tmpVatBase;
        _tmpVatBase = _cursor.getDouble(_cursorIndexOfVatBase);
        _item.setVatBase(_tmpVatBase);
        final double _tmpVatLower;
        _tmpVatLower = _cursor.getDouble(_cursorIndexOfVatLower);
        _item.setVatLower(_tmpVatLower);
        final double _tmpVatLower2;
        _tmpVatLower2 = _cursor.getDouble(_cursorIndexOfVatLower2);
        _item.setVatLower2(_tmpVatLower2);
        final String _tmpSubscriberIco;
        _tmpSubscriberIco = _cursor.getString(_cursorIndexOfSubscriberIco);
        _item.setSubscriberIco(_tmpSubscriberIco);
        final String _tmpSubscriberDic;
        _tmpSubscriberDic = _cursor.getString(_cursorIndexOfSubscriberDic);
        _item.setSubscriberDic(_tmpSubscriberDic);
        final String _tmpSubscriberName;
        _tmpSubscriberName = _cursor.getString(_cursorIndexOfSubscriberName);
        _item.setSubscriberName(_tmpSubscriberName);
        final String _tmpSubscriberStreet;
        _tmpSubscriberStreet = _cursor.getString(_cursorIndexOfSubscriberStreet);
        _item.setSubscriberStreet(_tmpSubscriberStreet);
        final String _tmpSubscriberZipCode;
        _tmpSubscriberZipCode = _cursor.getString(_cursorIndexOfSubscriberZipCode);
        _item.setSubscriberZipCode(_tmpSubscriberZipCode);
        final String _tmpSubscriberTown;
        _tmpSubscriberTown = _cursor.getString(_cursorIndexOfSubscriberTown);
        _item.setSubscriberTown(_tmpSubscriberTown);
        final String _tmpSubscriberCountry;
        _tmpSubscriberCountry = _cursor.getString(_cursorIndexOfSubscriberCountry);
        _item.setSubscriberCountry(_tmpSubscriberCountry);
        final List<ReceiptItem> _tmpItems;
        final String _tmp_1;
        // Converters.toReceiptItems expands the single items string into a List<ReceiptItem>.
        // Whatever that method returns for a NULL column becomes the receipt's item list.
        _tmp_1 = _cursor.getString(_cursorIndexOfItems);
        _tmpItems = Converters.toReceiptItems(_tmp_1);
        _item.setItems(_tmpItems);
        final boolean _tmpExported;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfExported);
        // Any nonzero integer counts as true, matching the 1/0 written by the adapters; a NULL
        // column reads as 0 and so as false.
        _tmpExported = _tmp_2 != 0;
        _item.setExported(_tmpExported);
        final double _tmpDiscount;
        _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
        _item.setDiscount(_tmpDiscount);
        final String _tmpPaymentType;
        _tmpPaymentType = _cursor.getString(_cursorIndexOfPaymentType);
        _item.setPaymentType(_tmpPaymentType);
        final String _tmpCompanyName;
        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        _item.setCompanyName(_tmpCompanyName);
        final String _tmpCompanyDic;
        _tmpCompanyDic = _cursor.getString(_cursorIndexOfCompanyDic);
        _item.setCompanyDic(_tmpCompanyDic);
        final String _tmpCompanyIc;
        _tmpCompanyIc = _cursor.getString(_cursorIndexOfCompanyIc);
        _item.setCompanyIc(_tmpCompanyIc);
        final String _tmpCompanyPsc;
        _tmpCompanyPsc = _cursor.getString(_cursorIndexOfCompanyPsc);
        _item.setCompanyPsc(_tmpCompanyPsc);
        final String _tmpCompanyStreet;
        _tmpCompanyStreet = _cursor.getString(_cursorIndexOfCompanyStreet);
        _item.setCompanyStreet(_tmpCompanyStreet);
        final String _tmpCompanyCity;
        _tmpCompanyCity = _cursor.getString(_cursorIndexOfCompanyCity);
        _item.setCompanyCity(_tmpCompanyCity);
        final String _tmpCompanyEmail;
        _tmpCompanyEmail = _cursor.getString(_cursorIndexOfCompanyEmail);
        _item.setCompanyEmail(_tmpCompanyEmail);
        final String _tmpCompanyPhone;
        _tmpCompanyPhone = _cursor.getString(_cursorIndexOfCompanyPhone);
        _item.setCompanyPhone(_tmpCompanyPhone);
        final String _tmpCompanyFax;
        _tmpCompanyFax = _cursor.getString(_cursorIndexOfCompanyFax);
        _item.setCompanyFax(_tmpCompanyFax);
        final String _tmpCompanyMobile;
        _tmpCompanyMobile = _cursor.getString(_cursorIndexOfCompanyMobile);
        _item.setCompanyMobile(_tmpCompanyMobile);
        final String _tmpCompanyWeb;
        _tmpCompanyWeb = _cursor.getString(_cursorIndexOfCompanyWeb);
        _item.setCompanyWeb(_tmpCompanyWeb);
        final String _tmpCompanyCountry;
        _tmpCompanyCountry = _cursor.getString(_cursorIndexOfCompanyCountry);
        _item.setCompanyCountry(_tmpCompanyCountry);
        final String _tmpIdEstablishment;
        _tmpIdEstablishment = _cursor.getString(_cursorIndexOfIdEstablishment);
        _item.setIdEstablishment(_tmpIdEstablishment);
        final String _tmpRegisterId;
        _tmpRegisterId = _cursor.getString(_cursorIndexOfRegisterId);
        _item.setRegisterId(_tmpRegisterId);
        final String _tmpCardMessage;
        _tmpCardMessage = _cursor.getString(_cursorIndexOfCardMessage);
        _item.setCardMessage(_tmpCardMessage);
        final String _tmpDepartmentId;
        _tmpDepartmentId = _cursor.getString(_cursorIndexOfDepartmentId);
        _item.setDepartmentId(_tmpDepartmentId);
        final String _tmpBusinessActionId;
        _tmpBusinessActionId = _cursor.getString(_cursorIndexOfBusinessActionId);
        _item.setBusinessActionId(_tmpBusinessActionId);
        final String _tmpContractId;
        _tmpContractId = _cursor.getString(_cursorIndexOfContractId);
        _item.setContractId(_tmpContractId);
        final String _tmpSeriesId;
        _tmpSeriesId = _cursor.getString(_cursorIndexOfSeriesId);
        _item.setSeriesId(_tmpSeriesId);
        final String _tmpRegisterValue;
        _tmpRegisterValue = _cursor.getString(_cursorIndexOfRegisterValue);
        _item.setRegisterValue(_tmpRegisterValue);
        final String _tmpDepartmentValue;
        _tmpDepartmentValue = _cursor.getString(_cursorIndexOfDepartmentValue);
        _item.setDepartmentValue(_tmpDepartmentValue);
        final String _tmpBusinessActionValue;
        _tmpBusinessActionValue = _cursor.getString(_cursorIndexOfBusinessActionValue);
        _item.setBusinessActionValue(_tmpBusinessActionValue);
        final String _tmpContractValue;
        _tmpContractValue = _cursor.getString(_cursorIndexOfContractValue);
        _item.setContractValue(_tmpContractValue);
        final String _tmpSeriesValue;
        _tmpSeriesValue = _cursor.getString(_cursorIndexOfSeriesValue);
        _item.setSeriesValue(_tmpSeriesValue);
        final boolean _tmpDoEET;
        final int _tmp_3;
        // do_eet is turned back into a boolean the same way; here it is unconstrained, so both
        // values can appear in the list.
        _tmp_3 = _cursor.getInt(_cursorIndexOfDoEET);
        _tmpDoEET = _tmp_3 != 0;
        _item.setDoEET(_tmpDoEET);
        final String _tmpBKP;
        _tmpBKP = _cursor.getString(_cursorIndexOfBKP);
        _item.setBKP(_tmpBKP);
        final String _tmpFIK;
        _tmpFIK = _cursor.getString(_cursorIndexOfFIK);
        _item.setFIK(_tmpFIK);
        final String _tmpPKP;
        _tmpPKP = _cursor.getString(_cursorIndexOfPKP);
        _item.setPKP(_tmpPKP);
        final boolean _tmpOffline;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfOffline);
        _tmpOffline = _tmp_4 != 0;
        _item.setOffline(_tmpOffline);
        final String _tmpResult;
        _tmpResult = _cursor.getString(_cursorIndexOfResult);
        _item.setResult(_tmpResult);
        final boolean _tmpIsRegistered;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsRegistered);
        _tmpIsRegistered = _tmp_5 != 0;
        _item.setRegistered(_tmpIsRegistered);
        final boolean _tmpIsError;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsError);
        _tmpIsError = _tmp_6 != 0;
        _item.setError(_tmpIsError);
        final String _tmpWarnings;
        _tmpWarnings = _cursor.getString(_cursorIndexOfWarnings);
        _item.setWarnings(_tmpWarnings);
        final String _tmpErrorText;
        _tmpErrorText = _cursor.getString(_cursorIndexOfErrorText);
        _item.setErrorText(_tmpErrorText);
        final String _tmpErrorCode;
        _tmpErrorCode = _cursor.getString(_cursorIndexOfErrorCode);
        _item.setErrorCode(_tmpErrorCode);
        final String _tmpEETGuid;
        _tmpEETGuid = _cursor.getString(_cursorIndexOfEETGuid);
        _item.setEETGuid(_tmpEETGuid);
        final Date _tmpEetDate;
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfEetDate);
        _tmpEetDate = Converters.fromStringToDate(_tmp_7);
        // eet_date goes through the same text-to-Date conversion as expose_date.
        _item.setEetDate(_tmpEetDate);
        final String _tmpPrintHeader;
        _tmpPrintHeader = _cursor.getString(_cursorIndexOfPrintHeader);
        _item.setPrintHeader(_tmpPrintHeader);
        final String _tmpPrintFooter;
        _tmpPrintFooter = _cursor.getString(_cursorIndexOfPrintFooter);
        _item.setPrintFooter(_tmpPrintFooter);
        final String _tmpCancellation;
        _tmpCancellation = _cursor.getString(_cursorIndexOfCancellation);
        _item.setCancellation(_tmpCancellation);
        // Each filled receipt is appended in cursor order, which the ORDER BY sets to number
        // descending.
        _result.add(_item);
      }
      // The list is returned only after the finally block has closed the cursor and released the
      // query.
      return _result;
    } finally {
      // Closing the cursor frees its rows; it runs even when a conversion above threw.
      _cursor.close();
      // Returns the query object to the pool. After this the statement must not be used, which is
      // why it comes last.
      _statement.release();
    }
  }

  /**
   * Returns one page of at most 50 receipts for the register and filters, optionally narrowed by a
   * pattern on number, ordered by number descending. start is a row offset into that ordering, not
   * a page number.
   */
  @Override
  public List<Receipt> getBySkip(String register,String contract,String department,String businessAction,int start,
      String number) {
    // Adds two things to the getAll filter. (? is Null or number LIKE ?) skips the number filter
    // when number is null and otherwise uses number as a LIKE pattern as given. No wildcards are
    // added: "A1%" matches numbers starting with A1, a value without % or _ matches only that
    // exact text, and an underscore matches any one character. LIKE ignores ASCII letter case in
    // SQLite. LIMIT 50 OFFSET ? then cuts the ordered result to one page.
    final String _sql = "SELECT * FROM receipts WHERE register_id == ? and (contract_id == ? or (contract_id is Null and ? is Null)) and (department_id == ? or (department_id is Null and ? is Null)) and (business_action_id == ? or (business_action_id is Null and ? is Null)) and (? is Null or number LIKE  ?) ORDER BY number DESC LIMIT 50 OFFSET ?";
    // Ten placeholders: register, contract twice, department twice, businessAction twice, number
    // twice and the offset.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 10);
    int _argIndex = 1;
    if (register == null) {
      _statement.bindNull(_argIndex);
    } else {
      // A null register again binds NULL into register_id == ?, so no page has rows for it.
      _statement.bindString(_argIndex, register);
    }
    _argIndex = 2;
    if (contract == null) {
      _statement.bindNull(_argIndex);
    } else {
      // contract, department and businessAction take slots 2 to 7 in the same pairs as in getAll.
      _statement.bindString(_argIndex, contract);
    }
    _argIndex = 3;
    if (contract == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contract);
    }
    _argIndex = 4;
    if (department == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, department);
    }
    _argIndex = 5;
    if (department == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, department);
    }
    _argIndex = 6;
    if (businessAction == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, businessAction);
    }
    _argIndex = 7;
    if (businessAction == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, businessAction);
    }
    // number is bound to slots 8 and 9: slot 8 for the is Null test that turns the filter off, and
    // slot 9 as the LIKE pattern.
    _argIndex = 8;
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    _argIndex = 9;
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    // The offset is the last placeholder. start 0 returns rows 1 to 50 of the ordered result,
    // start 50 returns rows 51 to 100, and a start past the last row returns an empty list.
    _argIndex = 10;
    // start is bound as a long without a range check; SQLite treats a negative OFFSET as 0.
    _statement.bindLong(_argIndex, start);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The paged cursor has the same columns as in getAll because the query still selects *, so
      // the same name lookups apply.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
      final int _cursorIndexOfExposeDate = _cursor.getColumnIndexOrThrow("expose_date");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfPriceCoefficient = _cursor.getColumnIndexOrThrow("price_coefficient");
      final int _cursorIndexOfTotalPriceWithVat = _cursor.getColumnIndexOrThrow("total_price_with_vat");
      final int _cursorIndexOfPriceOther = _cursor.getColumnIndexOrThrow("price_other");
      final int _cursorIndexOfPriceZero = _cursor.getColumnIndexOrThrow("price_zero");
      final int _cursorIndexOfPriceBase = _cursor.getColumnIndexOrThrow("price_base");
      final int _cursorIndexOfPriceLower = _cursor.getColumnIndexOrThrow("price_lower");
      final int _cursorIndexOfPriceLower2 = _cursor.getColumnIndexOrThrow("price_lower2");
      final int _cursorIndexOfVatBase = _cursor.getColumnIndexOrThrow("vat_base");
      final int _cursorIndexOfVatLower = _cursor.getColumnIndexOrThrow("vat_lower");
      final int _cursorIndexOfVatLower2 = _cursor.getColumnIndexOrThrow("vat_lower2");
      final int _cursorIndexOfSubscriberIco = _cursor.getColumnIndexOrThrow("subscriber_ico");
      final int _cursorIndexOfSubscriberDic = _cursor.getColumnIndexOrThrow("subscriber_dic");
      final int _cursorIndexOfSubscriberName = _cursor.getColumnIndexOrThrow("subscriber_name");
      final int _cursorIndexOfSubscriberStreet = _cursor.getColumnIndexOrThrow("subscriber_street");
      final int _cursorIndexOfSubscriberZipCode = _cursor.getColumnIndexOrThrow("subscriber_zip_code");
      final int _cursorIndexOfSubscriberTown = _cursor.getColumnIndexOrThrow("subscriber_town");
      final int _cursorIndexOfSubscriberCountry = _cursor.getColumnIndexOrThrow("subscriber_country");
      final int _cursorIndexOfItems = _cursor.getColumnIndexOrThrow("items");
      final int _cursorIndexOfExported = _cursor.getColumnIndexOrThrow("exported");
      final int _cursorIndexOfDiscount = _cursor.getColumnIndexOrThrow("discount");
      final int _cursorIndexOfPaymentType = _cursor.getColumnIndexOrThrow("payment_type");
      final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("company_name");
      final int _cursorIndexOfCompanyDic = _cursor.getColumnIndexOrThrow("company_dic");
      final int _cursorIndexOfCompanyIc = _cursor.getColumnIndexOrThrow("company_ic");
      final int _cursorIndexOfCompanyPsc = _cursor.getColumnIndexOrThrow("company_psc");
      final int _cursorIndexOfCompanyStreet = _cursor.getColumnIndexOrThrow("company_street");
      final int _cursorIndexOfCompanyCity = _cursor.getColumnIndexOrThrow("company_city");
      final int _cursorIndexOfCompanyEmail = _cursor.getColumnIndexOrThrow("company_mail");
      final int _cursorIndexOfCompanyPhone = _cursor.getColumnIndexOrThrow("company_phone");
      final int _cursorIndexOfCompanyFax = _cursor.getColumnIndexOrThrow("company_fax");
      final int _cursorIndexOfCompanyMobile = _cursor.getColumnIndexOrThrow("company_mobile");
      final int _cursorIndexOfCompanyWeb = _cursor.getColumnIndexOrThrow("company_web");
      final int _cursorIndexOfCompanyCountry = _cursor.getColumnIndexOrThrow("company_country");
      final int _cursorIndexOfIdEstablishment = _cursor.getColumnIndexOrThrow("id_establishment");
      final int _cursorIndexOfRegisterId = _cursor.getColumnIndexOrThrow("register_id");
      final int _cursorIndexOfCardMessage = _cursor.getColumnIndexOrThrow("card_message");
      final int _cursorIndexOfDepartmentId = _cursor.getColumnIndexOrThrow("department_id");
      final int _cursorIndexOfBusinessActionId = _cursor.getColumnIndexOrThrow("business_action_id");
      final int _cursorIndexOfContractId = _cursor.getColumnIndexOrThrow("contract_id");
      final int _cursorIndexOfSeriesId = _cursor.getColumnIndexOrThrow("series_id");
      final int _cursorIndexOfRegisterValue = _cursor.getColumnIndexOrThrow("register_value");
      final int _cursorIndexOfDepartmentValue = _cursor.getColumnIndexOrThrow("department_value");
      final int _cursorIndexOfBusinessActionValue = _cursor.getColumnIndexOrThrow("business_action_value");
      final int _cursorIndexOfContractValue = _cursor.getColumnIndexOrThrow("contract_value");
      final int _cursorIndexOfSeriesValue = _cursor.getColumnIndexOrThrow("series_value");
      final int _cursorIndexOfDoEET = _cursor.getColumnIndexOrThrow("do_eet");
      final int _cursorIndexOfBKP = _cursor.getColumnIndexOrThrow("bkp");
      final int _cursorIndexOfFIK = _cursor.getColumnIndexOrThrow("fik");
      final int _cursorIndexOfPKP = _cursor.getColumnIndexOrThrow("pkp");
      final int _cursorIndexOfOffline = _cursor.getColumnIndexOrThrow("offline");
      final int _cursorIndexOfResult = _cursor.getColumnIndexOrThrow("result");
      final int _cursorIndexOfIsRegistered = _cursor.getColumnIndexOrThrow("registered");
      final int _cursorIndexOfIsError = _cursor.getColumnIndexOrThrow("error");
      final int _cursorIndexOfWarnings = _cursor.getColumnIndexOrThrow("warnings");
      final int _cursorIndexOfErrorText = _cursor.getColumnIndexOrThrow("error_text");
      final int _cursorIndexOfErrorCode = _cursor.getColumnIndexOrThrow("error_code");
      final int _cursorIndexOfEETGuid = _cursor.getColumnIndexOrThrow("eet_guid");
      final int _cursorIndexOfEetDate = _cursor.getColumnIndexOrThrow("eet_date");
      final int _cursorIndexOfPrintHeader = _cursor.getColumnIndexOrThrow("print_header");
      final int _cursorIndexOfPrintFooter = _cursor.getColumnIndexOrThrow("print_footer");
      final int _cursorIndexOfCancellation = _cursor.getColumnIndexOrThrow("cancellation");
      // LIMIT caps the cursor at 50 rows, so the list never grows past that size.
      final List<Receipt> _result = new ArrayList<Receipt>(_cursor.getCount());
      // Rows arrive in the page's order; each produces a new Receipt that is filled column by
      // column.
      while(_cursor.moveToNext()) {
        final Receipt _item;
        _item = new Receipt();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpNumber;
        _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        // The number read here is the value the LIKE pattern matched, not the pattern the caller
        // passed.
        _item.setNumber(_tmpNumber);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfExposeDate);
        final Date _tmpExposeDate;
        // Dates are rebuilt per row with the same converter as in getAll. Any exception Converters
        // throws for a stored string still passes through the finally block.
        _tmpExposeDate = Converters.fromStringToDate(_tmp);
        _item.setExposeDate(_tmpExposeDate);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final double _tmpPriceCoefficient;
        _tmpPriceCoefficient = _cursor.getDouble(_cursorIndexOfPriceCoefficient);
        _item.setPriceCoefficient(_tmpPriceCoefficient);
        final double _tmpTotalPriceWithVat;
        _tmpTotalPriceWithVat = _cursor.getDouble(_cursorIndexOfTotalPriceWithVat);
        _item.setTotalPriceWithVat(_tmpTotalPriceWithVat);
        final double _tmpPriceOther;
        _tmpPriceOther = _cursor.getDouble(_cursorIndexOfPriceOther);
        _item.setPriceOther(_tmpPriceOther);
        final double _tmpPriceZero;
        _tmpPriceZero = _cursor.getDouble(_cursorIndexOfPriceZero);
        _item.setPriceZero(_tmpPriceZero);
        final double _tmpPriceBase;
        _tmpPriceBase = _cursor.getDouble(_cursorIndexOfPriceBase);
        _item.setPriceBase(_tmpPriceBase);
        final double _tmpPriceLower;
        _tmpPriceLower = _cursor.getDouble(_cursorIndexOfPriceLower);
        _item.setPriceLower(_tmpPriceLower);
        final double _tmpPriceLower2;
        _tmpPriceLower2 = _cursor.getDouble(_cursorIndexOfPriceLower2);
        _item.setPriceLower2(_tmpPriceLower2);
        final double _tmpVatBase;
        _tmpVatBase = _cursor.getDouble(_cursorIndexOfVatBase);
        _item.setVatBase(_tmpVatBase);
        final double _tmpVatLower;
        _tmpVatLower = _cursor.getDouble(_cursorIndexOfVatLower);
        _item.setVatLower(_tmpVatLower);
        final double _tmpVatLower2;
        _tmpVatLower2 = _cursor.getDouble(_cursorIndexOfVatLower2);
        _item.setVatLower2(_tmpVatLower2);
        final String _tmpSubscriberIco;
        _tmpSubscriberIco = _cursor.getString(_cursorIndexOfSubscriberIco);
        _item.setSubscriberIco(_tmpSubscriberIco);
        final String _tmpSubscriberDic;
        _tmpSubscriberDic = _cursor.getString(_cursorIndexOfSubscriberDic);
        _item.setSubscriberDic(_tmpSubscriberDic);
        final String _tmpSubscriberName;
        _tmpSubscriberName = _cursor.getString(_cursorIndexOfSubscriberName);
        _item.setSubscriberName(_tmpSubscriberName);
        final String _tmpSubscriberStreet;
        _tmpSubscriberStreet = _cursor.getString(_cursorIndexOfSubscriberStreet);
        _item.setSubscriberStreet(_tmpSubscriberStreet);
        final String _tmpSubscriberZipCode;
        _tmpSubscriberZipCode = _cursor.getString(_cursorIndexOfSubscriberZipCode);
        _item.setSubscriberZipCode(_tmpSubscriberZipCode);
        final String _tmpSubscriberTown;
        _tmpSubscriberTown = _cursor.getString(_cursorIndexOfSubscriberTown);
        _item.setSubscriberTown(_tmpSubscriberTown);
        final String _tmpSubscriberCountry;
        _tmpSubscriberCountry = _cursor.getString(_cursorIndexOfSubscriberCountry);
        _item.setSubscriberCountry(_tmpSubscriberCountry);
        final List<ReceiptItem> _tmpItems;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfItems);
        _tmpItems = Converters.toReceiptItems(_tmp_1);
        _item.setItems(_tmpItems);
        final boolean _tmpExported;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfExported);
        // exported comes back true for a stored 1 and false for 0.
        _tmpExported = _tmp_2 != 0;
        _item.setExported(_tmpExported);
        final double _tmpDiscount;
        _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
        _item.setDiscount(_tmpDiscount);
        final String _tmpPaymentType;
        _tmpPaymentType = _cursor.getString(_cursorIndexOfPaymentType);
        _item.setPaymentType(_tmpPaymentType);
        final String _tmpCompanyName;
        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        _item.setCompanyName(_tmpCompanyName);
        final String _tmpCompanyDic;
        _tmpCompanyDic = _cursor.getString(_cursorIndexOfCompanyDic);
        _item.setCompanyDic(_tmpCompanyDic);
        final String _tmpCompanyIc;
        _tmpCompanyIc = _cursor.getString(_cursorIndexOfCompanyIc);
        _item.setCompanyIc(_tmpCompanyIc);
        final String _tmpCompanyPsc;
        _tmpCompanyPsc = _cursor.getString(_cursorIndexOfCompanyPsc);
        _item.setCompanyPsc(_tmpCompanyPsc);
        final String _tmpCompanyStreet;
        _tmpCompanyStreet = _cursor.getString(_cursorIndexOfCompanyStreet);
        _item.setCompanyStreet(_tmpCompanyStreet);
        final String _tmpCompanyCity;
        _tmpCompanyCity = _cursor.getString(_cursorIndexOfCompanyCity);
        _item.setCompanyCity(_tmpCompanyCity);
        final String _tmpCompanyEmail;
        _tmpCompanyEmail = _cursor.getString(_cursorIndexOfCompanyEmail);
        _item.setCompanyEmail(_tmpCompanyEmail);
        final String _tmpCompanyPhone;
        _tmpCompanyPhone = _cursor.getString(_cursorIndexOfCompanyPhone);
        _item.setCompanyPhone(_tmpCompanyPhone);
        final String _tmpCompanyFax;
        _tmpCompanyFax = _cursor.getString(_cursorIndexOfCompanyFax);
        _item.setCompanyFax(_tmpCompanyFax);
        final String _tmpCompanyMobile;
        _tmpCompanyMobile = _cursor.getString(_cursorIndexOfCompanyMobile);
        _item.setCompanyMobile(_tmpCompanyMobile);
        final String _tmpCompanyWeb;
        _tmpCompanyWeb = _cursor.getString(_cursorIndexOfCompanyWeb);
        _item.setCompanyWeb(_tmpCompanyWeb);
        final String _tmpCompanyCountry;
        _tmpCompanyCountry = _cursor.getString(_cursorIndexOfCompanyCountry);
        _item.setCompanyCountry(_tmpCompanyCountry);
        final String _tmpIdEstablishment;
        _tmpIdEstablishment = _cursor.getString(_cursorIndexOfIdEstablishment);
        _item.setIdEstablishment(_tmpIdEstablishment);
        final String _tmpRegisterId;
        _tmpRegisterId = _cursor.getString(_cursorIndexOfRegisterId);
        // register_id comes back equal to the register argument for every row on the page.
        _item.setRegisterId(_tmpRegisterId);
        final String _tmpCardMessage;
        _tmpCardMessage = _cursor.getString(_cursorIndexOfCardMessage);
        _item.setCardMessage(_tmpCardMessage);
        final String _tmpDepartmentId;
        _tmpDepartmentId = _cursor.getString(_cursorIndexOfDepartmentId);
        _item.setDepartmentId(_tmpDepartmentId);
        final String _tmpBusinessActionId;
        _tmpBusinessActionId = _cursor.getString(_cursorIndexOfBusinessActionId);
        _item.setBusinessActionId(_tmpBusinessActionId);
        final String _tmpContractId;
        _tmpContractId = _cursor.getString(_cursorIndexOfContractId);
        _item.setContractId(_tmpContractId);
        final String _tmpSeriesId;
        _tmpSeriesId = _cursor.getString(_cursorIndexOfSeriesId);
        _item.setSeriesId(_tmpSeriesId);
        final String _tmpRegisterValue;
        _tmpRegisterValue = _cursor.getString(_cursorIndexOfRegisterValue);
        _item.setRegisterValue(_tmpRegisterValue);
        final String _tmpDepartmentValue;
        _tmpDepartmentValue = _cursor.getString(_cursorIndexOfDepartmentValue);
        _item.setDepartmentValue(_tmpDepartmentValue);
        final String _tmpBusinessActionValue;
        _tmpBusinessActionValue = _cursor.getString(_cursorIndexOfBusinessActionValue);
        _item.setBusinessActionValue(_tmpBusinessActionValue);
        final String _tmpContractValue;
        _tmpContractValue = _cursor.getString(_cursorIndexOfContractValue);
        _item.setContractValue(_tmpContractValue);
        final String _tmpSeriesValue;
        _tmpSeriesValue = _cursor.getString(_cursorIndexOfSeriesValue);
        _item.setSeriesValue(_tmpSeriesValue);
        final boolean _tmpDoEET;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDoEET);
        _tmpDoEET = _tmp_3 != 0;
        // do_eet, offline, registered and error are restored from their 0/1 columns without any
        // filter applied to them here.
        _item.setDoEET(_tmpDoEET);
        final String _tmpBKP;
        _tmpBKP = _cursor.getString(_cursorIndexOfBKP);
        _item.setBKP(_tmpBKP);
        final String _tmpFIK;
        _tmpFIK = _cursor.getString(_cursorIndexOfFIK);
        _item.setFIK(_tmpFIK);
        final String _tmpPKP;
        _tmpPKP = _cursor.getString(_cursorIndexOfPKP);
        _item.setPKP(_tmpPKP);
        final boolean _tmpOffline;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfOffline);
        _tmpOffline = _tmp_4 != 0;
        _item.setOffline(_tmpOffline);
        final String _tmpResult;
        _tmpResult = _cursor.getString(_cursorIndexOfResult);
        _item.setResult(_tmpResult);
        final boolean _tmpIsRegistered;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsRegistered);
        _tmpIsRegistered = _tmp_5 != 0;
        _item.setRegistered(_tmpIsRegistered);
        final boolean _tmpIsError;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsError);
        _tmpIsError = _tmp_6 != 0;
        _item.setError(_tmpIsError);
        final String _tmpWarnings;
        _tmpWarnings = _cursor.getString(_cursorIndexOfWarnings);
        _item.setWarnings(_tmpWarnings);
        final String _tmpErrorText;
        _tmpErrorText = _cursor.getString(_cursorIndexOfErrorText);
        _item.setErrorText(_tmpErrorText);
        final String _tmpErrorCode;
        _tmpErrorCode = _cursor.getString(_cursorIndexOfErrorCode);
        _item.setErrorCode(_tmpErrorCode);
        final String _tmpEETGuid;
        _tmpEETGuid = _cursor.getString(_cursorIndexOfEETGuid);
        _item.setEETGuid(_tmpEETGuid);
        final Date _tmpEetDate;
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfEetDate);
        // eet_date is rebuilt from text like expose_date.
        _tmpEetDate = Converters.fromStringToDate(_tmp_7);
        _item.setEetDate(_tmpEetDate);
        final String _tmpPrintHeader;
        _tmpPrintHeader = _cursor.getString(_cursorIndexOfPrintHeader);
        _item.setPrintHeader(_tmpPrintHeader);
        final String _tmpPrintFooter;
        _tmpPrintFooter = _cursor.getString(_cursorIndexOfPrintFooter);
        _item.setPrintFooter(_tmpPrintFooter);
        final String _tmpCancellation;
        _tmpCancellation = _cursor.getString(_cursorIndexOfCancellation);
        _item.setCancellation(_tmpCancellation);
        // Rows are added in page order, so the first element is the highest number on this page.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, the same order every read here uses.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one receipt by id and returns null when no row has that id.
   */
  @Override
  public Receipt get(String id) {
    // No ORDER BY or LIMIT: if several rows shared an id, only the first one the cursor yields
    // would be used and the rest are never read.
    final String _sql = "SELECT * FROM receipts WHERE id == ?";
    // One argument, the id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and id == NULL is never true, so the method returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The cursor holds zero or more rows; at most the first is converted below.
    final Cursor _cursor = __db.query(_statement);
    try {
      // The name lookups run even when the result turns out to be empty, since they need only the
      // cursor's column names, not a row.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
      final int _cursorIndexOfExposeDate = _cursor.getColumnIndexOrThrow("expose_date");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfPriceCoefficient = _cursor.getColumnIndexOrThrow("price_coefficient");
      final int _cursorIndexOfTotalPriceWithVat = _cursor.getColumnIndexOrThrow("total_price_with_vat");
      final int _cursorIndexOfPriceOther = _cursor.getColumnIndexOrThrow("price_other");
      final int _cursorIndexOfPriceZero = _cursor.getColumnIndexOrThrow("price_zero");
      final int _cursorIndexOfPriceBase = _cursor.getColumnIndexOrThrow("price_base");
      final int _cursorIndexOfPriceLower = _cursor.getColumnIndexOrThrow("price_lower");
      final int _cursorIndexOfPriceLower2 = _cursor.getColumnIndexOrThrow("price_lower2");
      final int _cursorIndexOfVatBase = _cursor.getColumnIndexOrThrow("vat_base");
      final int _cursorIndexOfVatLower = _cursor.getColumnIndexOrThrow("vat_lower");
      final int _cursorIndexOfVatLower2 = _cursor.getColumnIndexOrThrow("vat_lower2");
      final int _cursorIndexOfSubscriberIco = _cursor.getColumnIndexOrThrow("subscriber_ico");
      final int _cursorIndexOfSubscriberDic = _cursor.getColumnIndexOrThrow("subscriber_dic");
      final int _cursorIndexOfSubscriberName = _cursor.getColumnIndexOrThrow("subscriber_name");
      final int _cursorIndexOfSubscriberStreet = _cursor.getColumnIndexOrThrow("subscriber_street");
      final int _cursorIndexOfSubscriberZipCode = _cursor.getColumnIndexOrThrow("subscriber_zip_code");
      final int _cursorIndexOfSubscriberTown = _cursor.getColumnIndexOrThrow("subscriber_town");
      final int _cursorIndexOfSubscriberCountry = _cursor.getColumnIndexOrThrow("subscriber_country");
      final int _cursorIndexOfItems = _cursor.getColumnIndexOrThrow("items");
      final int _cursorIndexOfExported = _cursor.getColumnIndexOrThrow("exported");
      final int _cursorIndexOfDiscount = _cursor.getColumnIndexOrThrow("discount");
      final int _cursorIndexOfPaymentType = _cursor.getColumnIndexOrThrow("payment_type");
      final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("company_name");
      final int _cursorIndexOfCompanyDic = _cursor.getColumnIndexOrThrow("company_dic");
      final int _cursorIndexOfCompanyIc = _cursor.getColumnIndexOrThrow("company_ic");
      final int _cursorIndexOfCompanyPsc = _cursor.getColumnIndexOrThrow("company_psc");
      final int _cursorIndexOfCompanyStreet = _cursor.getColumnIndexOrThrow("company_street");
      final int _cursorIndexOfCompanyCity = _cursor.getColumnIndexOrThrow("company_city");
      final int _cursorIndexOfCompanyEmail = _cursor.getColumnIndexOrThrow("company_mail");
      final int _cursorIndexOfCompanyPhone = _cursor.getColumnIndexOrThrow("company_phone");
      final int _cursorIndexOfCompanyFax = _cursor.getColumnIndexOrThrow("company_fax");
      final int _cursorIndexOfCompanyMobile = _cursor.getColumnIndexOrThrow("company_mobile");
      final int _cursorIndexOfCompanyWeb = _cursor.getColumnIndexOrThrow("company_web");
      final int _cursorIndexOfCompanyCountry = _cursor.getColumnIndexOrThrow("company_country");
      final int _cursorIndexOfIdEstablishment = _cursor.getColumnIndexOrThrow("id_establishment");
      final int _cursorIndexOfRegisterId = _cursor.getColumnIndexOrThrow("register_id");
      final int _cursorIndexOfCardMessage = _cursor.getColumnIndexOrThrow("card_message");
      final int _cursorIndexOfDepartmentId = _cursor.getColumnIndexOrThrow("department_id");
      final int _cursorIndexOfBusinessActionId = _cursor.getColumnIndexOrThrow("business_action_id");
      final int _cursorIndexOfContractId = _cursor.getColumnIndexOrThrow("contract_id");
      final int _cursorIndexOfSeriesId = _cursor.getColumnIndexOrThrow("series_id");
      final int _cursorIndexOfRegisterValue = _cursor.getColumnIndexOrThrow("register_value");
      final int _cursorIndexOfDepartmentValue = _cursor.getColumnIndexOrThrow("department_value");
      final int _cursorIndexOfBusinessActionValue = _cursor.getColumnIndexOrThrow("business_action_value");
      final int _cursorIndexOfContractValue = _cursor.getColumnIndexOrThrow("contract_value");
      final int _cursorIndexOfSeriesValue = _cursor.getColumnIndexOrThrow("series_value");
      final int _cursorIndexOfDoEET = _cursor.getColumnIndexOrThrow("do_eet");
      final int _cursorIndexOfBKP = _cursor.getColumnIndexOrThrow("bkp");
      final int _cursorIndexOfFIK = _cursor.getColumnIndexOrThrow("fik");
      final int _cursorIndexOfPKP = _cursor.getColumnIndexOrThrow("pkp");
      final int _cursorIndexOfOffline = _cursor.getColumnIndexOrThrow("offline");
      final int _cursorIndexOfResult = _cursor.getColumnIndexOrThrow("result");
      final int _cursorIndexOfIsRegistered = _cursor.getColumnIndexOrThrow("registered");
      final int _cursorIndexOfIsError = _cursor.getColumnIndexOrThrow("error");
      final int _cursorIndexOfWarnings = _cursor.getColumnIndexOrThrow("warnings");
      final int _cursorIndexOfErrorText = _cursor.getColumnIndexOrThrow("error_text");
      final int _cursorIndexOfErrorCode = _cursor.getColumnIndexOrThrow("error_code");
      final int _cursorIndexOfEETGuid = _cursor.getColumnIndexOrThrow("eet_guid");
      final int _cursorIndexOfEetDate = _cursor.getColumnIndexOrThrow("eet_date");
      final int _cursorIndexOfPrintHeader = _cursor.getColumnIndexOrThrow("print_header");
      final int _cursorIndexOfPrintFooter = _cursor.getColumnIndexOrThrow("print_footer");
      final int _cursorIndexOfCancellation = _cursor.getColumnIndexOrThrow("cancellation");
      // Declared final and assigned in exactly one branch below: a Receipt when a row exists,
      // otherwise null.
      final Receipt _result;
      // moveToFirst is false for an empty cursor, which is how a missing id turns into a null
      // result.
      if(_cursor.moveToFirst()) {
        _result = new Receipt();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        // The id read back equals the argument, since the query matched on it.
        _result.setId(_tmpId);
        final String _tmpNumber;
        _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        _result.setNumber(_tmpNumber);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfExposeDate);
        final Date _tmpExposeDate;
        _tmpExposeDate = Converters.fromStringToDate(_tmp);
        _result.setExposeDate(_tmpExposeDate);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final double _tmpPriceCoefficient;
        _tmpPriceCoefficient = _cursor.getDouble(_cursorIndexOfPriceCoefficient);
        _result.setPriceCoefficient(_tmpPriceCoefficient);
        final double _tmpTotalPriceWithVat;
        _tmpTotalPriceWithVat = _cursor.getDouble(_cursorIndexOfTotalPriceWithVat);
        _result.setTotalPriceWithVat(_tmpTotalPriceWithVat);
        final double _tmpPriceOther;
        _tmpPriceOther = _cursor.getDouble(_cursorIndexOfPriceOther);
        _result.setPriceOther(_tmpPriceOther);
        final double _tmpPriceZero;
        _tmpPriceZero = _cursor.getDouble(_cursorIndexOfPriceZero);
        _result.setPriceZero(_tmpPriceZero);
        final double _tmpPriceBase;
        _tmpPriceBase = _cursor.getDouble(_cursorIndexOfPriceBase);
        _result.setPriceBase(_tmpPriceBase);
        final double _tmpPriceLower;
        _tmpPriceLower = _cursor.getDouble(_cursorIndexOfPriceLower);
        _result.setPriceLower(_tmpPriceLower);
        final double _tmpPriceLower2;
        _tmpPriceLower2 = _cursor.getDouble(_cursorIndexOfPriceLower2);
        _result.setPriceLower2(_tmpPriceLower2);
        final double _tmpVatBase;
        _tmpVatBase = _cursor.getDouble(_cursorIndexOfVatBase);
        _result.setVatBase(_tmpVatBase);
        final double _tmpVatLower;
        _tmpVatLower = _cursor.getDouble(_cursorIndexOfVatLower);
        _result.setVatLower(_tmpVatLower);
        final double _tmpVatLower2;
        _tmpVatLower2 = _cursor.getDouble(_cursorIndexOfVatLower2);
        _result.setVatLower2(_tmpVatLower2);
        final String _tmpSubscriberIco;
        _tmpSubscriberIco = _cursor.getString(_cursorIndexOfSubscriberIco);
        _result.setSubscriberIco(_tmpSubscriberIco);
        final String _tmpSubscriberDic;
        _tmpSubscriberDic = _cursor.getString(_cursorIndexOfSubscriberDic);
        _result.setSubscriberDic(_tmpSubscriberDic);
        final String _tmpSubscriberName;
        _tmpSubscriberName = _cursor.getString(_cursorIndexOfSubscriberName);
        _result.setSubscriberName(_tmpSubscriberName);
        final String _tmpSubscriberStreet;
        _tmpSubscriberStreet = _cursor.getString(_cursorIndexOfSubscriberStreet);
        _result.setSubscriberStreet(_tmpSubscriberStreet);
        final String _tmpSubscriberZipCode;
        _tmpSubscriberZipCode = _cursor.getString(_cursorIndexOfSubscriberZipCode);
        _result.setSubscriberZipCode(_tmpSubscriberZipCode);
        final String _tmpSubscriberTown;
        _tmpSubscriberTown = _cursor.getString(_cursorIndexOfSubscriberTown);
        _result.setSubscriberTown(_tmpSubscriberTown);
        final String _tmpSubscriberCountry;
        _tmpSubscriberCountry = _cursor.getString(_cursorIndexOfSubscriberCountry);
        _result.setSubscriberCountry(_tmpSubscriberCountry);
        final List<ReceiptItem> _tmpItems;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfItems);
        _tmpItems = Converters.toReceiptItems(_tmp_1);
        // The item list is restored as in the list queries, so the single receipt returned carries
        // its full set of items.
        _result.setItems(_tmpItems);
        final boolean _tmpExported;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfExported);
        _tmpExported = _tmp_2 != 0;
        _result.setExported(_tmpExported);
        final double _tmpDiscount;
        _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
        _result.setDiscount(_tmpDiscount);
        final String _tmpPaymentType;
        _tmpPaymentType = _cursor.getString(_cursorIndexOfPaymentType);
        _result.setPaymentType(_tmpPaymentType);
        final String _tmpCompanyName;
        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        _result.setCompanyName(_tmpCompanyName);
        final String _tmpCompanyDic;
        _tmpCompanyDic = _cursor.getString(_cursorIndexOfCompanyDic);
        _result.setCompanyDic(_tmpCompanyDic);
        final String _tmpCompanyIc;
        _tmpCompanyIc = _cursor.getString(_cursorIndexOfCompanyIc);
        _result.setCompanyIc(_tmpCompanyIc);
        final String _tmpCompanyPsc;
        _tmpCompanyPsc = _cursor.getString(_cursorIndexOfCompanyPsc);
        _result.setCompanyPsc(_tmpCompanyPsc);
        final String _tmpCompanyStreet;
        _tmpCompanyStreet = _cursor.getString(_cursorIndexOfCompanyStreet);
        _result.setCompanyStreet(_tmpCompanyStreet);
        final String _tmpCompanyCity;
        _tmpCompanyCity = _cursor.getString(_cursorIndexOfCompanyCity);
        _result.setCompanyCity(_tmpCompanyCity);
        final String _tmpCompanyEmail;
        _tmpCompanyEmail = _cursor.getString(_cursorIndexOfCompanyEmail);
        _result.setCompanyEmail(_tmpCompanyEmail);
        final String _tmpCompanyPhone;
        _tmpCompanyPhone = _cursor.getString(_cursorIndexOfCompanyPhone);
        _result.setCompanyPhone(_tmpCompanyPhone);
        final String _tmpCompanyFax;
        _tmpCompanyFax = _cursor.getString(_cursorIndexOfCompanyFax);
        _result.setCompanyFax(_tmpCompanyFax);
        final String _tmpCompanyMobile;
        _tmpCompanyMobile = _cursor.getString(_cursorIndexOfCompanyMobile);
        _result.setCompanyMobile(_tmpCompanyMobile);
        final String _tmpCompanyWeb;
        _tmpCompanyWeb = _cursor.getString(_cursorIndexOfCompanyWeb);
        _result.setCompanyWeb(_tmpCompanyWeb);
        final String _tmpCompanyCountry;
        _tmpCompanyCountry = _cursor.getString(_cursorIndexOfCompanyCountry);
        _result.setCompanyCountry(_tmpCompanyCountry);
        final String _tmpIdEstablishment;
        _tmpIdEstablishment = _cursor.getString(_cursorIndexOfIdEstablishment);
        _result.setIdEstablishment(_tmpIdEstablishment);
        final String _tmpRegisterId;
        _tmpRegisterId = _cursor.getString(_cursorIndexOfRegisterId);
        _result.setRegisterId(_tmpRegisterId);
        final String _tmpCardMessage;
        _tmpCardMessage = _cursor.getString(_cursorIndexOfCardMessage);
        _result.setCardMessage(_tmpCardMessage);
        final String _tmpDepartmentId;
        _tmpDepartmentId = _cursor.getString(_cursorIndexOfDepartmentId);
        _result.setDepartmentId(_tmpDepartmentId);
        final String _tmpBusinessActionId;
        _tmpBusinessActionId = _cursor.getString(_cursorIndexOfBusinessActionId);
        _result.setBusinessActionId(_tmpBusinessActionId);
        final String _tmpContractId;
        _tmpContractId = _cursor.getString(_cursorIndexOfContractId);
        _result.setContractId(_tmpContractId);
        final String _tmpSeriesId;
        _tmpSeriesId = _cursor.getString(_cursorIndexOfSeriesId);
        _result.setSeriesId(_tmpSeriesId);
        final String _tmpRegisterValue;
        _tmpRegisterValue = _cursor.getString(_cursorIndexOfRegisterValue);
        _result.setRegisterValue(_tmpRegisterValue);
        final String _tmpDepartmentValue;
        _tmpDepartmentValue = _cursor.getString(_cursorIndexOfDepartmentValue);
        _result.setDepartmentValue(_tmpDepartmentValue);
        final String _tmpBusinessActionValue;
        _tmpBusinessActionValue = _cursor.getString(_cursorIndexOfBusinessActionValue);
        _result.setBusinessActionValue(_tmpBusinessActionValue);
        final String _tmpContractValue;
        _tmpContractValue = _cursor.getString(_cursorIndexOfContractValue);
        _result.setContractValue(_tmpContractValue);
        final String _tmpSeriesValue;
        _tmpSeriesValue = _cursor.getString(_cursorIndexOfSeriesValue);
        _result.setSeriesValue(_tmpSeriesValue);
        final boolean _tmpDoEET;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDoEET);
        _tmpDoEET = _tmp_3 != 0;
        // Status flags are read back as stored; this lookup places no condition on them.
        _result.setDoEET(_tmpDoEET);
        final String _tmpBKP;
        _tmpBKP = _cursor.getString(_cursorIndexOfBKP);
        _result.setBKP(_tmpBKP);
        final String _tmpFIK;
        _tmpFIK = _cursor.getString(_cursorIndexOfFIK);
        _result.setFIK(_tmpFIK);
        final String _tmpPKP;
        _tmpPKP = _cursor.getString(_cursorIndexOfPKP);
        _result.setPKP(_tmpPKP);
        final boolean _tmpOffline;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfOffline);
        _tmpOffline = _tmp_4 != 0;
        _result.setOffline(_tmpOffline);
        final String _tmpResult;
        _tmpResult = _cursor.getString(_cursorIndexOfResult);
        _result.setResult(_tmpResult);
        final boolean _tmpIsRegistered;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsRegistered);
        _tmpIsRegistered = _tmp_5 != 0;
        _result.setRegistered(_tmpIsRegistered);
        final boolean _tmpIsError;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsError);
        _tmpIsError = _tmp_6 != 0;
        _result.setError(_tmpIsError);
        final String _tmpWarnings;
        _tmpWarnings = _cursor.getString(_cursorIndexOfWarnings);
        _result.setWarnings(_tmpWarnings);
        final String _tmpErrorText;
        _tmpErrorText = _cursor.getString(_cursorIndexOfErrorText);
        _result.setErrorText(_tmpErrorText);
        final String _tmpErrorCode;
        _tmpErrorCode = _cursor.getString(_cursorIndexOfErrorCode);
        _result.setErrorCode(_tmpErrorCode);
        final String _tmpEETGuid;
        _tmpEETGuid = _cursor.getString(_cursorIndexOfEETGuid);
        _result.setEETGuid(_tmpEETGuid);
        final Date _tmpEetDate;
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfEetDate);
        _tmpEetDate = Converters.fromStringToDate(_tmp_7);
        // eet_date conversion follows the same path as in the list queries.
        _result.setEetDate(_tmpEetDate);
        final String _tmpPrintHeader;
        _tmpPrintHeader = _cursor.getString(_cursorIndexOfPrintHeader);
        _result.setPrintHeader(_tmpPrintHeader);
        final String _tmpPrintFooter;
        _tmpPrintFooter = _cursor.getString(_cursorIndexOfPrintFooter);
        _result.setPrintFooter(_tmpPrintFooter);
        final String _tmpCancellation;
        _tmpCancellation = _cursor.getString(_cursorIndexOfCancellation);
        _result.setCancellation(_tmpCancellation);
      } else {
        // No row matched; callers must check for null before using the result.
        _result = null;
      }
      // Either the filled receipt or null is returned once the cursor is closed and the query
      // released.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns receipts of one register and filter set whose registered, do_eet and error flags all
   * follow from eetActive, as traced below. The same flag value is bound three times, so the three
   * conditions are never set independently.
   */
  @Override
  public List<Receipt> getUnregistered(boolean eetActive,String register,String contract,String department,
      String businessAction) {
    // registered == ?, do_eet != ? and error == ? share one argument. With eetActive false, bound
    // as 0, a row must have registered 0, do_eet not 0 and error 0. With true, bound as 1, it must
    // have registered 1, do_eet not 1 and error 1. The remaining clauses are the null-tolerant
    // filters of getAll, with register_id = ? meaning the same as == in SQLite. There is no ORDER
    // BY, so row order is whatever SQLite produces.
    final String _sql = "SELECT * FROM receipts WHERE registered == ? and do_eet != ? and error == ? and register_id = ? and (contract_id == ? or (contract_id is Null and ? is Null)) and (department_id == ? or (department_id is Null and ? is Null)) and (business_action_id == ? or (business_action_id is Null and ? is Null))";
    // Ten slots: three flag copies, the register, then each optional filter twice.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 10);
    int _argIndex = 1;
    final int _tmp;
    // Slot 1, compared with registered.
    _tmp = eetActive ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    final int _tmp_1;
    // Slot 2 is compared with do_eet using !=, so it selects the opposite do_eet value from the
    // one bound.
    _tmp_1 = eetActive ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    _argIndex = 3;
    final int _tmp_2;
    // Slot 3, compared with error.
    _tmp_2 = eetActive ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_2);
    _argIndex = 4;
    // register is slot 4 here, not slot 1 as in getAll, because the flag slots come first. A null
    // register again yields an empty list.
    if (register == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, register);
    }
    _argIndex = 5;
    // contract fills slots 5 and 6.
    if (contract == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contract);
    }
    _argIndex = 6;
    if (contract == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contract);
    }
    _argIndex = 7;
    // department fills slots 7 and 8; businessAction follows in 9 and 10.
    if (department == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, department);
    }
    _argIndex = 8;
    if (department == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, department);
    }
    _argIndex = 9;
    if (businessAction == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, businessAction);
    }
    _argIndex = 10;
    if (businessAction == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, businessAction);
    }
    // Runs the query; as in every read here, the cursor is closed in the finally block below.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
      final int _cursorIndexOfExposeDate = _cursor.getColumnIndexOrThrow("expose_date");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfPriceCoefficient = _cursor.getColumnIndexOrThrow("price_coefficient");
      final int _cursorIndexOfTotalPriceWithVat = _cursor.getColumnIndexOrThrow("total_price_with_vat");
      final int _cursorIndexOfPriceOther = _cursor.getColumnIndexOrThrow("price_other");
      final int _cursorIndexOfPriceZero = _cursor.getColumnIndexOrThrow("price_zero");
      final int _cursorIndexOfPriceBase = _cursor.getColumnIndexOrThrow("price_base");
      final int _cursorIndexOfPriceLower = _cursor.getColumnIndexOrThrow("price_lower");
      final int _cursorIndexOfPriceLower2 = _cursor.getColumnIndexOrThrow("price_lower2");
      final int _cursorIndexOfVatBase = _cursor.getColumnIndexOrThrow("vat_base");
      final int _cursorIndexOfVatLower = _cursor.getColumnIndexOrThrow("vat_lower");
      final int _cursorIndexOfVatLower2 = _cursor.getColumnIndexOrThrow("vat_lower2");
      final int _cursorIndexOfSubscriberIco = _cursor.getColumnIndexOrThrow("subscriber_ico");
      final int _cursorIndexOfSubscriberDic = _cursor.getColumnIndexOrThrow("subscriber_dic");
      final int _cursorIndexOfSubscriberName = _cursor.getColumnIndexOrThrow("subscriber_name");
      final int _cursorIndexOfSubscriberStreet = _cursor.getColumnIndexOrThrow("subscriber_street");
      final int _cursorIndexOfSubscriberZipCode = _cursor.getColumnIndexOrThrow("subscriber_zip_code");
      final int _cursorIndexOfSubscriberTown = _cursor.getColumnIndexOrThrow("subscriber_town");
      final int _cursorIndexOfSubscriberCountry = _cursor.getColumnIndexOrThrow("subscriber_country");
      final int _cursorIndexOfItems = _cursor.getColumnIndexOrThrow("items");
      final int _cursorIndexOfExported = _cursor.getColumnIndexOrThrow("exported");
      final int _cursorIndexOfDiscount = _cursor.getColumnIndexOrThrow("discount");
      final int _cursorIndexOfPaymentType = _cursor.getColumnIndexOrThrow("payment_type");
      final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("company_name");
      final int _cursorIndexOfCompanyDic = _cursor.getColumnIndexOrThrow("company_dic");
      final int _cursorIndexOfCompanyIc = _cursor.getColumnIndexOrThrow("company_ic");
      final int _cursorIndexOfCompanyPsc = _cursor.getColumnIndexOrThrow("company_psc");
      final int _cursorIndexOfCompanyStreet = _cursor.getColumnIndexOrThrow("company_street");
      final int _cursorIndexOfCompanyCity = _cursor.getColumnIndexOrThrow("company_city");
      final int _cursorIndexOfCompanyEmail = _cursor.getColumnIndexOrThrow("company_mail");
      final int _cursorIndexOfCompanyPhone = _cursor.getColumnIndexOrThrow("company_phone");
      final int _cursorIndexOfCompanyFax = _cursor.getColumnIndexOrThrow("company_fax");
      final int _cursorIndexOfCompanyMobile = _cursor.getColumnIndexOrThrow("company_mobile");
      final int _cursorIndexOfCompanyWeb = _cursor.getColumnIndexOrThrow("company_web");
      final int _cursorIndexOfCompanyCountry = _cursor.getColumnIndexOrThrow("company_country");
      final int _cursorIndexOfIdEstablishment = _cursor.getColumnIndexOrThrow("id_establishment");
      final int _cursorIndexOfRegisterId = _cursor.getColumnIndexOrThrow("register_id");
      final int _cursorIndexOfCardMessage = _cursor.getColumnIndexOrThrow("card_message");
      final int _cursorIndexOfDepartmentId = _cursor.getColumnIndexOrThrow("department_id");
      final int _cursorIndexOfBusinessActionId = _cursor.getColumnIndexOrThrow("business_action_id");
      final int _cursorIndexOfContractId = _cursor.getColumnIndexOrThrow("contract_id");
      final int _cursorIndexOfSeriesId = _cursor.getColumnIndexOrThrow("series_id");
      final int _cursorIndexOfRegisterValue = _cursor.getColumnIndexOrThrow("register_value");
      final int _cursorIndexOfDepartmentValue = _cursor.getColumnIndexOrThrow("department_value");
      final int _cursorIndexOfBusinessActionValue = _cursor.getColumnIndexOrThrow("business_action_value");
      final int _cursorIndexOfContractValue = _cursor.getColumnIndexOrThrow("contract_value");
      final int _cursorIndexOfSeriesValue = _cursor.getColumnIndexOrThrow("series_value");
      final int _cursorIndexOfDoEET = _cursor.getColumnIndexOrThrow("do_eet");
      final int _cursorIndexOfBKP = _cursor.getColumnIndexOrThrow("bkp");
      final int _cursorIndexOfFIK = _cursor.getColumnIndexOrThrow("fik");
      final int _cursorIndexOfPKP = _cursor.getColumnIndexOrThrow("pkp");
      final int _cursorIndexOfOffline = _cursor.getColumnIndexOrThrow("offline");
      final int _cursorIndexOfResult = _cursor.getColumnIndexOrThrow("result");
      final int _cursorIndexOfIsRegistered = _cursor.getColumnIndexOrThrow("registered");
      final int _cursorIndexOfIsError = _cursor.getColumnIndexOrThrow("error");
      final int _cursorIndexOfWarnings = _cursor.getColumnIndexOrThrow("warnings");
      final int _cursorIndexOfErrorText = _cursor.getColumnIndexOrThrow("error_text");
      final int _cursorIndexOfErrorCode = _cursor.getColumnIndexOrThrow("error_code");
      final int _cursorIndexOfEETGuid = _cursor.getColumnIndexOrThrow("eet_guid");
      final int _cursorIndexOfEetDate = _cursor.getColumnIndexOrThrow("eet_date");
      final int _cursorIndexOfPrintHeader = _cursor.getColumnIndexOrThrow("print_header");
      final int _cursorIndexOfPrintFooter = _cursor.getColumnIndexOrThrow("print_footer");
      final int _cursorIndexOfCancellation = _cursor.getColumnIndexOrThrow("cancellation");
      // Rows come back in no defined order, so callers needing a sequence must sort the list.
      final List<Receipt> _result = new ArrayList<Receipt>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Receipt _item;
        _item = new Receipt();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpNumber;
        _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        _item.setNumber(_tmpNumber);
        // Local names start at _tmp_3 here because _tmp to _tmp_2 held the three flag values bound
        // above; the reading logic is the same as in getAll.
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfExposeDate);
        final Date _tmpExposeDate;
        _tmpExposeDate = Converters.fromStringToDate(_tmp_3);
        _item.setExposeDate(_tmpExposeDate);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final double _tmpPriceCoefficient;
        _tmpPriceCoefficient = _cursor.getDouble(_cursorIndexOfPriceCoefficient);
        _item.setPriceCoefficient(_tmpPriceCoefficient);
        final double _tmpTotalPriceWithVat;
        _tmpTotalPriceWithVat = _cursor.getDouble(_cursorIndexOfTotalPriceWithVat);
        _item.setTotalPriceWithVat(_tmpTotalPriceWithVat);
        final double _tmpPriceOther;
        _tmpPriceOther = _cursor.getDouble(_cursorIndexOfPriceOther);
        _item.setPriceOther(_tmpPriceOther);
        final double _tmpPriceZero;
        _tmpPriceZero = _cursor.getDouble(_cursorIndexOfPriceZero);
        _item.setPriceZero(_tmpPriceZero);
        final double _tmpPriceBase;
        _tmpPriceBase = _cursor.getDouble(_cursorIndexOfPriceBase);
        _item.setPriceBase(_tmpPriceBase);
        final double _tmpPriceLower;
        _tmpPriceLower = _cursor.getDouble(_cursorIndexOfPriceLower);
        _item.setPriceLower(_tmpPriceLower);
        final double _tmpPriceLower2;
        _tmpPriceLower2 = _cursor.getDouble(_cursorIndexOfPriceLower2);
        _item.setPriceLower2(_tmpPriceLower2);
        final double _tmpVatBase;
        _tmpVatBase = _cursor.getDouble(_cursorIndexOfVatBase);
        _item.setVatBase(_tmpVatBase);
        final double _tmpVatLower;
        _tmpVatLower = _cursor.getDouble(_cursorIndexOfVatLower);
        _item.setVatLower(_tmpVatLower);
        final double _tmpVatLower2;
        _tmpVatLower2 = _cursor.getDouble(_cursorIndexOfVatLower2);
        _item.setVatLower2(_tmpVatLower2);
        final String _tmpSubscriberIco;
        _tmpSubscriberIco = _cursor.getString(_cursorIndexOfSubscriberIco);
        _item.setSubscriberIco(_tmpSubscriberIco);
        final String _tmpSubscriberDic;
        _tmpSubscriberDic = _cursor.getString(_cursorIndexOfSubscriberDic);
        _item.setSubscriberDic(_tmpSubscriberDic);
        final String _tmpSubscriberName;
        _tmpSubscriberName = _cursor.getString(_cursorIndexOfSubscriberName);
        _item.setSubscriberName(_tmpSubscriberName);
        final String _tmpSubscriberStreet;
        _tmpSubscriberStreet = _cursor.getString(_cursorIndexOfSubscriberStreet);
        _item.setSubscriberStreet(_tmpSubscriberStreet);
        final String _tmpSubscriberZipCode;
        _tmpSubscriberZipCode = _cursor.getString(_cursorIndexOfSubscriberZipCode);
        _item.setSubscriberZipCode(_tmpSubscriberZipCode);
        final String _tmpSubscriberTown;
        _tmpSubscriberTown = _cursor.getString(_cursorIndexOfSubscriberTown);
        _item.setSubscriberTown(_tmpSubscriberTown);
        final String _tmpSubscriberCountry;
        _tmpSubscriberCountry = _cursor.getString(_cursorIndexOfSubscriberCountry);
        _item.setSubscriberCountry(_tmpSubscriberCountry);
        final List<ReceiptItem> _tmpItems;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfItems);
        // Items are parsed for each matching receipt, so a long result list costs one Converters
        // call per row.
        _tmpItems = Converters.toReceiptItems(_tmp_4);
        _item.setItems(_tmpItems);
        final boolean _tmpExported;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfExported);
        _tmpExported = _tmp_5 != 0;
        _item.setExported(_tmpExported);
        final double _tmpDiscount;
        _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
        _item.setDiscount(_tmpDiscount);
        final String _tmpPaymentType;
        _tmpPaymentType = _cursor.getString(_cursorIndexOfPaymentType);
        _item.setPaymentType(_tmpPaymentType);
        final String _tmpCompanyName;
        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        _item.setCompanyName(_tmpCompanyName);
        final String _tmpCompanyDic;
        _tmpCompanyDic = _cursor.getString(_cursorIndexOfCompanyDic);
        _item.setCompanyDic(_tmpCompanyDic);
        final String _tmpCompanyIc;
        _tmpCompanyIc = _cursor.getString(_cursorIndexOfCompanyIc);
        _item.setCompanyIc(_tmpCompanyIc);
        final String _tmpCompanyPsc;
        _tmpCompanyPsc = _cursor.getString(_cursorIndexOfCompanyPsc);
        _item.setCompanyPsc(_tmpCompanyPsc);
        final String _tmpCompanyStreet;
        _tmpCompanyStreet = _cursor.getString(_cursorIndexOfCompanyStreet);
        _item.setCompanyStreet(_tmpCompanyStreet);
        final String _tmpCompanyCity;
        _tmpCompanyCity = _cursor.getString(_cursorIndexOfCompanyCity);
        _item.setCompanyCity(_tmpCompanyCity);
        final String _tmpCompanyEmail;
        _tmpCompanyEmail = _cursor.getString(_cursorIndexOfCompanyEmail);
        _item.setCompanyEmail(_tmpCompanyEmail);
        final String _tmpCompanyPhone;
        _tmpCompanyPhone = _cursor.getString(_cursorIndexOfCompanyPhone);
        _item.setCompanyPhone(_tmpCompanyPhone);
        final String _tmpCompanyFax;
        _tmpCompanyFax = _cursor.getString(_cursorIndexOfCompanyFax);
        _item.setCompanyFax(_tmpCompanyFax);
        final String _tmpCompanyMobile;
        _tmpCompanyMobile = _cursor.getString(_cursorIndexOfCompanyMobile);
        _item.setCompanyMobile(_tmpCompanyMobile);
        final String _tmpCompanyWeb;
        _tmpCompanyWeb = _cursor.getString(_cursorIndexOfCompanyWeb);
        _item.setCompanyWeb(_tmpCompanyWeb);
        final String _tmpCompanyCountry;
        _tmpCompanyCountry = _cursor.getString(_cursorIndexOfCompanyCountry);
        _item.setCompanyCountry(_tmpCompanyCountry);
        final String _tmpIdEstablishment;
        _tmpIdEstablishment = _cursor.getString(_cursorIndexOfIdEstablishment);
        _item.setIdEstablishment(_tmpIdEstablishment);
        final String _tmpRegisterId;
        _tmpRegisterId = _cursor.getString(_cursorIndexOfRegisterId);
        _item.setRegisterId(_tmpRegisterId);
        final String _tmpCardMessage;
        _tmpCardMessage = _cursor.getString(_cursorIndexOfCardMessage);
        _item.setCardMessage(_tmpCardMessage);
        final String _tmpDepartmentId;
        _tmpDepartmentId = _cursor.getString(_cursorIndexOfDepartmentId);
        _item.setDepartmentId(_tmpDepartmentId);
        final String _tmpBusinessActionId;
        _tmpBusinessActionId = _cursor.getString(_cursorIndexOfBusinessActionId);
        _item.setBusinessActionId(_tmpBusinessActionId);
        final String _tmpContractId;
        _tmpContractId = _cursor.getString(_cursorIndexOfContractId);
        _item.setContractId(_tmpContractId);
        final String _tmpSeriesId;
        _tmpSeriesId = _cursor.getString(_cursorIndexOfSeriesId);
        _item.setSeriesId(_tmpSeriesId);
        final String _tmpRegisterValue;
        _tmpRegisterValue = _cursor.getString(_cursorIndexOfRegisterValue);
        _item.setRegisterValue(_tmpRegisterValue);
        final String _tmpDepartmentValue;
        _tmpDepartmentValue = _cursor.getString(_cursorIndexOfDepartmentValue);
        _item.setDepartmentValue(_tmpDepartmentValue);
        final String _tmpBusinessActionValue;
        _tmpBusinessActionValue = _cursor.getString(_cursorIndexOfBusinessActionValue);
        _item.setBusinessActionValue(_tmpBusinessActionValue);
        final String _tmpContractValue;
        _tmpContractValue = _cursor.getString(_cursorIndexOfContractValue);
        _item.setContractValue(_tmpContractValue);
        final String _tmpSeriesValue;
        _tmpSeriesValue = _cursor.getString(_cursorIndexOfSeriesValue);
        _item.setSeriesValue(_tmpSeriesValue);
        final boolean _tmpDoEET;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfDoEET);
        _tmpDoEET = _tmp_6 != 0;
        // do_eet is read back; by the WHERE clause it is never equal to eetActive in any returned
        // receipt.
        _item.setDoEET(_tmpDoEET);
        final String _tmpBKP;
        _tmpBKP = _cursor.getString(_cursorIndexOfBKP);
        _item.setBKP(_tmpBKP);
        final String _tmpFIK;
        _tmpFIK = _cursor.getString(_cursorIndexOfFIK);
        _item.setFIK(_tmpFIK);
        final String _tmpPKP;
        _tmpPKP = _cursor.getString(_cursorIndexOfPKP);
        _item.setPKP(_tmpPKP);
        final boolean _tmpOffline;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfOffline);
        _tmpOffline = _tmp_7 != 0;
        _item.setOffline(_tmpOffline);
        final String _tmpResult;
        _tmpResult = _cursor.getString(_cursorIndexOfResult);
        _item.setResult(_tmpResult);
        final boolean _tmpIsRegistered;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsRegistered);
        // registered is read back even though the query already fixed its value, so every returned
        // receipt has isRegistered() equal to eetActive.
        _tmpIsRegistered = _tmp_8 != 0;
        _item.setRegistered(_tmpIsRegistered);
        final boolean _tmpIsError;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsError);
        // Likewise, isError() equals eetActive for every receipt returned.
        _tmpIsError = _tmp_9 != 0;
        _item.setError(_tmpIsError);
        final String _tmpWarnings;
        _tmpWarnings = _cursor.getString(_cursorIndexOfWarnings);
        _item.setWarnings(_tmpWarnings);
        final String _tmpErrorText;
        _tmpErrorText = _cursor.getString(_cursorIndexOfErrorText);
        _item.setErrorText(_tmpErrorText);
        final String _tmpErrorCode;
        _tmpErrorCode = _cursor.getString(_cursorIndexOfErrorCode);
        _item.setErrorCode(_tmpErrorCode);
        final String _tmpEETGuid;
        _tmpEETGuid = _cursor.getString(_cursorIndexOfEETGuid);
        _item.setEETGuid(_tmpEETGuid);
        final Date _tmpEetDate;
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfEetDate);
        // eet_date, which may be NULL for rows not yet registered, goes through fromStringToDate
        // like any other row.
        _tmpEetDate = Converters.fromStringToDate(_tmp_10);
        _item.setEetDate(_tmpEetDate);
        final String _tmpPrintHeader;
        _tmpPrintHeader = _cursor.getString(_cursorIndexOfPrintHeader);
        _item.setPrintHeader(_tmpPrintHeader);
        final String _tmpPrintFooter;
        _tmpPrintFooter = _cursor.getString(_cursorIndexOfPrintFooter);
        _item.setPrintFooter(_tmpPrintFooter);
        final String _tmpCancellation;
        _tmpCancellation = _cursor.getString(_cursorIndexOfCancellation);
        _item.setCancellation(_tmpCancellation);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed whether the loop finished or a conversion threw.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns receipts of one register and filter set whose expose_date falls in the half-open range
   * from from (inclusive) to to (exclusive). from and to are compared with the stored expose_date
   * text, so they must be in the same string form Converters.fromDateToString writes, or the range
   * will not line up with the stored values.
   */
  @Override
  public List<Receipt> getByDate(String from,String to,String register,String contract,String department,
      String businessAction) {
    // expose_date >= ? and expose_date < ? makes the lower bound inclusive and the upper bound
    // exclusive. With consecutive boundaries as from and to, a receipt stamped exactly at the to
    // value falls into the next range, so adjacent ranges neither overlap nor leave gaps. There is
    // no ORDER BY.
    final String _sql = "SELECT * FROM receipts WHERE expose_date >= ? and expose_date < ? and register_id = ? and (contract_id == ? or (contract_id is Null and ? is Null)) and (department_id == ? or (department_id is Null and ? is Null)) and (business_action_id == ? or (business_action_id is Null and ? is Null))";
    // Nine slots: from, to, register, then the three optional filters twice each.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 9);
    int _argIndex = 1;
    // A null from binds NULL, and a comparison with NULL is unknown, so no row passes and the
    // result is empty.
    if (from == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, from);
    }
    _argIndex = 2;
    // The same holds for a null to: the upper test is never true and the method returns an empty
    // list.
    if (to == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, to);
    }
    _argIndex = 3;
    // register sits in slot 3, after the two range bounds.
    if (register == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, register);
    }
    _argIndex = 4;
    // contract takes slots 4 and 5, department 6 and 7, businessAction 8 and 9.
    if (contract == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contract);
    }
    _argIndex = 5;
    if (contract == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contract);
    }
    _argIndex = 6;
    if (department == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, department);
    }
    _argIndex = 7;
    if (department == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, department);
    }
    _argIndex = 8;
    if (businessAction == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, businessAction);
    }
    _argIndex = 9;
    if (businessAction == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, businessAction);
    }
    // Runs the range query; the finally block below always closes the cursor and releases the
    // query.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
      final int _cursorIndexOfExposeDate = _cursor.getColumnIndexOrThrow("expose_date");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfPriceCoefficient = _cursor.getColumnIndexOrThrow("price_coefficient");
      final int _cursorIndexOfTotalPriceWithVat = _cursor.getColumnIndexOrThrow("total_price_with_vat");
      final int _cursorIndexOfPriceOther = _cursor.getColumnIndexOrThrow("price_other");
      final int _cursorIndexOfPriceZero = _cursor.getColumnIndexOrThrow("price_zero");
      final int _cursorIndexOfPriceBase = _cursor.getColumnIndexOrThrow("price_base");
      final int _cursorIndexOfPriceLower = _cursor.getColumnIndexOrThrow("price_lower");
      final int _cursorIndexOfPriceLower2 = _cursor.getColumnIndexOrThrow("price_lower2");
      final int _cursorIndexOfVatBase = _cursor.getColumnIndexOrThrow("vat_base");
      final int _cursorIndexOfVatLower = _cursor.getColumnIndexOrThrow("vat_lower");
      final int _cursorIndexOfVatLower2 = _cursor.getColumnIndexOrThrow("vat_lower2");
      final int _cursorIndexOfSubscriberIco = _cursor.getColumnIndexOrThrow("subscriber_ico");
      final int _cursorIndexOfSubscriberDic = _cursor.getColumnIndexOrThrow("subscriber_dic");
      final int _cursorIndexOfSubscriberName = _cursor.getColumnIndexOrThrow("subscriber_name");
      final int _cursorIndexOfSubscriberStreet = _cursor.getColumnIndexOrThrow("subscriber_street");
      final int _cursorIndexOfSubscriberZipCode = _cursor.getColumnIndexOrThrow("subscriber_zip_code");
      final int _cursorIndexOfSubscriberTown = _cursor.getColumnIndexOrThrow("subscriber_town");
      final int _cursorIndexOfSubscriberCountry = _cursor.getColumnIndexOrThrow("subscriber_country");
      final int _cursorIndexOfItems = _cursor.getColumnIndexOrThrow("items");
      final int _cursorIndexOfExported = _cursor.getColumnIndexOrThrow("exported");
      final int _cursorIndexOfDiscount = _cursor.getColumnIndexOrThrow("discount");
      final int _cursorIndexOfPaymentType = _cursor.getColumnIndexOrThrow("payment_type");
      final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("company_name");
      final int _cursorIndexOfCompanyDic = _cursor.getColumnIndexOrThrow("company_dic");
      final int _cursorIndexOfCompanyIc = _cursor.getColumnIndexOrThrow("company_ic");
      final int _cursorIndexOfCompanyPsc = _cursor.getColumnIndexOrThrow("company_psc");
      final int _cursorIndexOfCompanyStreet = _cursor.getColumnIndexOrThrow("company_street");
      final int _cursorIndexOfCompanyCity = _cursor.getColumnIndexOrThrow("company_city");
      final int _cursorIndexOfCompanyEmail = _cursor.getColumnIndexOrThrow("company_mail");
      final int _cursorIndexOfCompanyPhone = _cursor.getColumnIndexOrThrow("company_phone");
      final int _cursorIndexOfCompanyFax = _cursor.getColumnIndexOrThrow("company_fax");
      final int _cursorIndexOfCompanyMobile = _cursor.getColumnIndexOrThrow("company_mobile");
      final int _cursorIndexOfCompanyWeb = _cursor.getColumnIndexOrThrow("company_web");
      final int _cursorIndexOfCompanyCountry = _cursor.getColumnIndexOrThrow("company_country");
      final int _cursorIndexOfIdEstablishment = _cursor.getColumnIndexOrThrow("id_establishment");
      final int _cursorIndexOfRegisterId = _cursor.getColumnIndexOrThrow("register_id");
      final int _cursorIndexOfCardMessage = _cursor.getColumnIndexOrThrow("card_message");
      final int _cursorIndexOfDepartmentId = _cursor.getColumnIndexOrThrow("department_id");
      final int _cursorIndexOfBusinessActionId = _cursor.getColumnIndexOrThrow("business_action_id");
      final int _cursorIndexOfContractId = _cursor.getColumnIndexOrThrow("contract_id");
      final int _cursorIndexOfSeriesId = _cursor.getColumnIndexOrThrow("series_id");
      final int _cursorIndexOfRegisterValue = _cursor.getColumnIndexOrThrow("register_value");
      final int _cursorIndexOfDepartmentValue = _cursor.getColumnIndexOrThrow("department_value");
      final int _cursorIndexOfBusinessActionValue = _cursor.getColumnIndexOrThrow("business_action_value");
      final int _cursorIndexOfContractValue = _cursor.getColumnIndexOrThrow("contract_value");
      final int _cursorIndexOfSeriesValue = _cursor.getColumnIndexOrThrow("series_value");
      final int _cursorIndexOfDoEET = _cursor.getColumnIndexOrThrow("do_eet");
      final int _cursorIndexOfBKP = _cursor.getColumnIndexOrThrow("bkp");
      final int _cursorIndexOfFIK = _cursor.getColumnIndexOrThrow("fik");
      final int _cursorIndexOfPKP = _cursor.getColumnIndexOrThrow("pkp");
      final int _cursorIndexOfOffline = _cursor.getColumnIndexOrThrow("offline");
      final int _cursorIndexOfResult = _cursor.getColumnIndexOrThrow("result");
      final int _cursorIndexOfIsRegistered = _cursor.getColumnIndexOrThrow("registered");
      final int _cursorIndexOfIsError = _cursor.getColumnIndexOrThrow("error");
      final int _cursorIndexOfWarnings = _cursor.getColumnIndexOrThrow("warnings");
      final int _cursorIndexOfErrorText = _cursor.getColumnIndexOrThrow("error_text");
      final int _cursorIndexOfErrorCode = _cursor.getColumnIndexOrThrow("error_code");
      final int _cursorIndexOfEETGuid = _cursor.getColumnIndexOrThrow("eet_guid");
      final int _cursorIndexOfEetDate = _cursor.getColumnIndexOrThrow("eet_date");
      final int _cursorIndexOfPrintHeader = _cursor.getColumnIndexOrThrow("print_header");
      final int _cursorIndexOfPrintFooter = _cursor.getColumnIndexOrThrow("print_footer");
      final int _cursorIndexOfCancellation = _cursor.getColumnIndexOrThrow("cancellation");
      // An empty range, such as from equal to to, matches no row and yields an empty list.
      final List<Receipt> _result = new ArrayList<Receipt>(_cursor.getCount());
      // Each row inside the range becomes one Receipt, in the order SQLite returns them.
      while(_cursor.moveToNext()) {
        final Receipt _item;
        _item = new Receipt();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpNumber;
        _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        _item.setNumber(_tmpNumber);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfExposeDate);
        final Date _tmpExposeDate;
        // The same text that was compared in the WHERE clause is converted back into a Date here.
        _tmpExposeDate = Converters.fromStringToDate(_tmp);
        _item.setExposeDate(_tmpExposeDate);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final double _tmpPriceCoefficient;
        _tmpPriceCoefficient = _cursor.getDouble(_cursorIndexOfPriceCoefficient);
        _item.setPriceCoefficient(_tmpPriceCoefficient);
        final double _tmpTotalPriceWithVat;
        _tmpTotalPriceWithVat = _cursor.getDouble(_cursorIndexOfTotalPriceWithVat);
        _item.setTotalPriceWithVat(_tmpTotalPriceWithVat);
        final double _tmpPriceOther;
        _tmpPriceOther = _cursor.getDouble(_cursorIndexOfPriceOther);
        _item.setPriceOther(_tmpPriceOther);
        final double _tmpPriceZero;
        _tmpPriceZero = _cursor.getDouble(_cursorIndexOfPriceZero);
        _item.setPriceZero(_tmpPriceZero);
        final double _tmpPriceBase;
        _tmpPriceBase = _cursor.getDouble(_cursorIndexOfPriceBase);
        _item.setPriceBase(_tmpPriceBase);
        final double _tmpPriceLower;
        _tmpPriceLower = _cursor.getDouble(_cursorIndexOfPriceLower);
        _item.setPriceLower(_tmpPriceLower);
        final double _tmpPriceLower2;
        _tmpPriceLower2 = _cursor.getDouble(_cursorIndexOfPriceLower2);
        _item.setPriceLower2(_tmpPriceLower2);
        final double _tmpVatBase;
        _tmpVatBase = _cursor.getDouble(_cursorIndexOfVatBase);
        _item.setVatBase(_tmpVatBase);
        final double _tmpVatLower;
        _tmpVatLower = _cursor.getDouble(_cursorIndexOfVatLower);
        _item.setVatLower(_tmpVatLower);
        final double _tmpVatLower2;
        _tmpVatLower2 = _cursor.getDouble(_cursorIndexOfVatLower2);
        _item.setVatLower2(_tmpVatLower2);
        final String _tmpSubscriberIco;
        _tmpSubscriberIco = _cursor.getString(_cursorIndexOfSubscriberIco);
        _item.setSubscriberIco(_tmpSubscriberIco);
        final String _tmpSubscriberDic;
        _tmpSubscriberDic = _cursor.getString(_cursorIndexOfSubscriberDic);
        _item.setSubscriberDic(_tmpSubscriberDic);
        final String _tmpSubscriberName;
        _tmpSubscriberName = _cursor.getString(_cursorIndexOfSubscriberName);
        _item.setSubscriberName(_tmpSubscriberName);
        final String _tmpSubscriberStreet;
        _tmpSubscriberStreet = _cursor.getString(_cursorIndexOfSubscriberStreet);
        _item.setSubscriberStreet(_tmpSubscriberStreet);
        final String _tmpSubscriberZipCode;
        _tmpSubscriberZipCode = _cursor.getString(_cursorIndexOfSubscriberZipCode);
        _item.setSubscriberZipCode(_tmpSubscriberZipCode);
        final String _tmpSubscriberTown;
        _tmpSubscriberTown = _cursor.getString(_cursorIndexOfSubscriberTown);
        _item.setSubscriberTown(_tmpSubscriberTown);
        final String _tmpSubscriberCountry;
        _tmpSubscriberCountry = _cursor.getString(_cursorIndexOfSubscriberCountry);
        _item.setSubscriberCountry(_tmpSubscriberCountry);
        final List<ReceiptItem> _tmpItems;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfItems);
        // The full item list is rebuilt for each receipt in the range.
        _tmpItems = Converters.toReceiptItems(_tmp_1);
        _item.setItems(_tmpItems);
        final boolean _tmpExported;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfExported);
        _tmpExported = _tmp_2 != 0;
        _item.setExported(_tmpExported);
        final double _tmpDiscount;
        _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
        _item.setDiscount(_tmpDiscount);
        final String _tmpPaymentType;
        _tmpPaymentType = _cursor.getString(_cursorIndexOfPaymentType);
        _item.setPaymentType(_tmpPaymentType);
        final String _tmpCompanyName;
        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        _item.setCompanyName(_tmpCompanyName);
        final String _tmpCompanyDic;
        _tmpCompanyDic = _cursor.getString(_cursorIndexOfCompanyDic);
        _item.setCompanyDic(_tmpCompanyDic);
        final String _tmpCompanyIc;
        _tmpCompanyIc = _cursor.getString(_cursorIndexOfCompanyIc);
        _item.setCompanyIc(_tmpCompanyIc);
        final String _tmpCompanyPsc;
        _tmpCompanyPsc = _cursor.getString(_cursorIndexOfCompanyPsc);
        _item.setCompanyPsc(_tmpCompanyPsc);
        final String _tmpCompanyStreet;
        _tmpCompanyStreet = _cursor.getString(_cursorIndexOfCompanyStreet);
        _item.setCompanyStreet(_tmpCompanyStreet);
        final String _tmpCompanyCity;
        _tmpCompanyCity = _cursor.getString(_cursorIndexOfCompanyCity);
        _item.setCompanyCity(_tmpCompanyCity);
        final String _tmpCompanyEmail;
        _tmpCompanyEmail = _cursor.getString(_cursorIndexOfCompanyEmail);
        _item.setCompanyEmail(_tmpCompanyEmail);
        final String _tmpCompanyPhone;
        _tmpCompanyPhone = _cursor.getString(_cursorIndexOfCompanyPhone);
        _item.setCompanyPhone(_tmpCompanyPhone);
        final String _tmpCompanyFax;
        _tmpCompanyFax = _cursor.getString(_cursorIndexOfCompanyFax);
        _item.setCompanyFax(_tmpCompanyFax);
        final String _tmpCompanyMobile;
        _tmpCompanyMobile = _cursor.getString(_cursorIndexOfCompanyMobile);
        _item.setCompanyMobile(_tmpCompanyMobile);
        final String _tmpCompanyWeb;
        _tmpCompanyWeb = _cursor.getString(_cursorIndexOfCompanyWeb);
        _item.setCompanyWeb(_tmpCompanyWeb);
        final String _tmpCompanyCountry;
        _tmpCompanyCountry = _cursor.getString(_cursorIndexOfCompanyCountry);
        _item.setCompanyCountry(_tmpCompanyCountry);
        final String _tmpIdEstablishment;
        _tmpIdEstablishment = _cursor.getString(_cursorIndexOfIdEstablishment);
        _item.setIdEstablishment(_tmpIdEstablishment);
        final String _tmpRegisterId;
        _tmpRegisterId = _cursor.getString(_cursorIndexOfRegisterId);
        // The register id read back matches the register argument for every receipt in the range.
        _item.setRegisterId(_tmpRegisterId);
        final String _tmpCardMessage;
        _tmpCardMessage = _cursor.getString(_cursorIndexOfCardMessage);
        _item.setCardMessage(_tmpCardMessage);
        final String _tmpDepartmentId;
        _tmpDepartmentId = _cursor.getString(_cursorIndexOfDepartmentId);
        _item.setDepartmentId(_tmpDepartmentId);
        final String _tmpBusinessActionId;
        _tmpBusinessActionId = _cursor.getString(_cursorIndexOfBusinessActionId);
        _item.setBusinessActionId(_tmpBusinessActionId);
        final String _tmpContractId;
        _tmpContractId = _cursor.getString(_cursorIndexOfContractId);
        _item.setContractId(_tmpContractId);
        final String _tmpSeriesId;
        _tmpSeriesId = _cursor.getString(_cursorIndexOfSeriesId);
        _item.setSeriesId(_tmpSeriesId);
        final String _tmpRegisterValue;
        _tmpRegisterValue = _cursor.getString(_cursorIndexOfRegisterValue);
        _item.setRegisterValue(_tmpRegisterValue);
        final String _tmpDepartmentValue;
        _tmpDepartmentValue = _cursor.getString(_cursorIndexOfDepartmentValue);
        _item.setDepartmentValue(_tmpDepartmentValue);
        final String _tmpBusinessActionValue;
        _tmpBusinessActionValue = _cursor.getString(_cursorIndexOfBusinessActionValue);
        _item.setBusinessActionValue(_tmpBusinessActionValue);
        final String _tmpContractValue;
        _tmpContractValue = _cursor.getString(_cursorIndexOfContractValue);
        _item.setContractValue(_tmpContractValue);
        final String _tmpSeriesValue;
        _tmpSeriesValue = _cursor.getString(_cursorIndexOfSeriesValue);
        _item.setSeriesValue(_tmpSeriesValue);
        final boolean _tmpDoEET;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDoEET);
        _tmpDoEET = _tmp_3 != 0;
        _item.setDoEET(_tmpDoEET);
        final String _tmpBKP;
        _tmpBKP = _cursor.getString(_cursorIndexOfBKP);
        _item.setBKP(_tmpBKP);
        final String _tmpFIK;
        _tmpFIK = _cursor.getString(_cursorIndexOfFIK);
        _item.setFIK(_tmpFIK);
        final String _tmpPKP;
        _tmpPKP = _cursor.getString(_cursorIndexOfPKP);
        _item.setPKP(_tmpPKP);
        final boolean _tmpOffline;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfOffline);
        _tmpOffline = _tmp_4 != 0;
        _item.setOffline(_tmpOffline);
        final String _tmpResult;
        _tmpResult = _cursor.getString(_cursorIndexOfResult);
        _item.setResult(_tmpResult);
        final boolean _tmpIsRegistered;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsRegistered);
        _tmpIsRegistered = _tmp_5 != 0;
        _item.setRegistered(_tmpIsRegistered);
        final boolean _tmpIsError;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsError);
        _tmpIsError = _tmp_6 != 0;
        _item.setError(_tmpIsError);
        final String _tmpWarnings;
        _tmpWarnings = _cursor.getString(_cursorIndexOfWarnings);
        _item.setWarnings(_tmpWarnings);
        final String _tmpErrorText;
        _tmpErrorText = _cursor.getString(_cursorIndexOfErrorText);
        _item.setErrorText(_tmpErrorText);
        final String _tmpErrorCode;
        _tmpErrorCode = _cursor.getString(_cursorIndexOfErrorCode);
        _item.setErrorCode(_tmpErrorCode);
        final String _tmpEETGuid;
        _tmpEETGuid = _cursor.getString(_cursorIndexOfEETGuid);
        _item.setEETGuid(_tmpEETGuid);
        final Date _tmpEetDate;
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfEetDate);
        // eet_date is not part of the range test; only expose_date is.
        _tmpEetDate = Converters.fromStringToDate(_tmp_7);
        _item.setEetDate(_tmpEetDate);
        final String _tmpPrintHeader;
        _tmpPrintHeader = _cursor.getString(_cursorIndexOfPrintHeader);
        _item.setPrintHeader(_tmpPrintHeader);
        final String _tmpPrintFooter;
        _tmpPrintFooter = _cursor.getString(_cursorIndexOfPrintFooter);
        _item.setPrintFooter(_tmpPrintFooter);
        final String _tmpCancellation;
        _tmpCancellation = _cursor.getString(_cursorIndexOfCancellation);
        _item.setCancellation(_tmpCancellation);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor closed and query released after the list is complete or on any exception.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns receipts of one register and filter set whose exported flag equals noExport. true
   * selects rows stored with exported 1, and false selects rows stored with exported 0.
   */
  @Override
  public List<Receipt> getNotExport(boolean noExport,String register,String contract,String department,
      String businessAction) {
    // One flag test, then the register and the null-tolerant optional filters as in getAll. No
    // ORDER BY.
    final String _sql = "SELECT * FROM receipts WHERE exported == ? and register_id = ? and (contract_id == ? or (contract_id is Null and ? is Null)) and (department_id == ? or (department_id is Null and ? is Null)) and (business_action_id == ? or (business_action_id is Null and ? is Null))";
    // Eight slots: the flag, the register, and each optional filter twice.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
    int _argIndex = 1;
    final int _tmp;
    // noExport becomes 1 or 0 to compare with the integer exported column. Other stored integers
    // would never match, though the writes in this class store only 1 and 0.
    _tmp = noExport ? 1 : 0;
    // Slot 1 is the only flag slot in this query.
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // register is slot 2; a null register yields an empty list.
    if (register == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, register);
    }
    _argIndex = 3;
    // contract fills slots 3 and 4, department 5 and 6, businessAction 7 and 8.
    if (contract == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contract);
    }
    _argIndex = 4;
    if (contract == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contract);
    }
    _argIndex = 5;
    if (department == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, department);
    }
    _argIndex = 6;
    if (department == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, department);
    }
    _argIndex = 7;
    if (businessAction == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, businessAction);
    }
    _argIndex = 8;
    if (businessAction == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, businessAction);
    }
    // Runs the query against the same database the adapters write to.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
      final int _cursorIndexOfExposeDate = _cursor.getColumnIndexOrThrow("expose_date");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfPriceCoefficient = _cursor.getColumnIndexOrThrow("price_coefficient");
      final int _cursorIndexOfTotalPriceWithVat = _cursor.getColumnIndexOrThrow("total_price_with_vat");
      final int _cursorIndexOfPriceOther = _cursor.getColumnIndexOrThrow("price_other");
      final int _cursorIndexOfPriceZero = _cursor.getColumnIndexOrThrow("price_zero");
      final int _cursorIndexOfPriceBase = _cursor.getColumnIndexOrThrow("price_base");
      final int _cursorIndexOfPriceLower = _cursor.getColumnIndexOrThrow("price_lower");
      final int _cursorIndexOfPriceLower2 = _cursor.getColumnIndexOrThrow("price_lower2");
      final int _cursorIndexOfVatBase = _cursor.getColumnIndexOrThrow("vat_base");
      final int _cursorIndexOfVatLower = _cursor.getColumnIndexOrThrow("vat_lower");
      final int _cursorIndexOfVatLower2 = _cursor.getColumnIndexOrThrow("vat_lower2");
      final int _cursorIndexOfSubscriberIco = _cursor.getColumnIndexOrThrow("subscriber_ico");
      final int _cursorIndexOfSubscriberDic = _cursor.getColumnIndexOrThrow("subscriber_dic");
      final int _cursorIndexOfSubscriberName = _cursor.getColumnIndexOrThrow("subscriber_name");
      final int _cursorIndexOfSubscriberStreet = _cursor.getColumnIndexOrThrow("subscriber_street");
      final int _cursorIndexOfSubscriberZipCode = _cursor.getColumnIndexOrThrow("subscriber_zip_code");
      final int _cursorIndexOfSubscriberTown = _cursor.getColumnIndexOrThrow("subscriber_town");
      final int _cursorIndexOfSubscriberCountry = _cursor.getColumnIndexOrThrow("subscriber_country");
      final int _cursorIndexOfItems = _cursor.getColumnIndexOrThrow("items");
      final int _cursorIndexOfExported = _cursor.getColumnIndexOrThrow("exported");
      final int _cursorIndexOfDiscount = _cursor.getColumnIndexOrThrow("discount");
      final int _cursorIndexOfPaymentType = _cursor.getColumnIndexOrThrow("payment_type");
      final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("company_name");
      final int _cursorIndexOfCompanyDic = _cursor.getColumnIndexOrThrow("company_dic");
      final int _cursorIndexOfCompanyIc = _cursor.getColumnIndexOrThrow("company_ic");
      final int _cursorIndexOfCompanyPsc = _cursor.getColumnIndexOrThrow("company_psc");
      final int _cursorIndexOfCompanyStreet = _cursor.getColumnIndexOrThrow("company_street");
      final int _cursorIndexOfCompanyCity = _cursor.getColumnIndexOrThrow("company_city");
      final int _cursorIndexOfCompanyEmail = _cursor.getColumnIndexOrThrow("company_mail");
      final int _cursorIndexOfCompanyPhone = _cursor.getColumnIndexOrThrow("company_phone");
      final int _cursorIndexOfCompanyFax = _cursor.getColumnIndexOrThrow("company_fax");
      final int _cursorIndexOfCompanyMobile = _cursor.getColumnIndexOrThrow("company_mobile");
      final int _cursorIndexOfCompanyWeb = _cursor.getColumnIndexOrThrow("company_web");
      final int _cursorIndexOfCompanyCountry = _cursor.getColumnIndexOrThrow("company_country");
      final int _cursorIndexOfIdEstablishment = _cursor.getColumnIndexOrThrow("id_establishment");
      final int _cursorIndexOfRegisterId = _cursor.getColumnIndexOrThrow("register_id");
      final int _cursorIndexOfCardMessage = _cursor.getColumnIndexOrThrow("card_message");
      final int _cursorIndexOfDepartmentId = _cursor.getColumnIndexOrThrow("department_id");
      final int _cursorIndexOfBusinessActionId = _cursor.getColumnIndexOrThrow("business_action_id");
      final int _cursorIndexOfContractId = _cursor.getColumnIndexOrThrow("contract_id");
      final int _cursorIndexOfSeriesId = _cursor.getColumnIndexOrThrow("series_id");
      final int _cursorIndexOfRegisterValue = _cursor.getColumnIndexOrThrow("register_value");
      final int _cursorIndexOfDepartmentValue = _cursor.getColumnIndexOrThrow("department_value");
      final int _cursorIndexOfBusinessActionValue = _cursor.getColumnIndexOrThrow("business_action_value");
      final int _cursorIndexOfContractValue = _cursor.getColumnIndexOrThrow("contract_value");
      final int _cursorIndexOfSeriesValue = _cursor.getColumnIndexOrThrow("series_value");
      final int _cursorIndexOfDoEET = _cursor.getColumnIndexOrThrow("do_eet");
      final int _cursorIndexOfBKP = _cursor.getColumnIndexOrThrow("bkp");
      final int _cursorIndexOfFIK = _cursor.getColumnIndexOrThrow("fik");
      final int _cursorIndexOfPKP = _cursor.getColumnIndexOrThrow("pkp");
      final int _cursorIndexOfOffline = _cursor.getColumnIndexOrThrow("offline");
      final int _cursorIndexOfResult = _cursor.getColumnIndexOrThrow("result");
      final int _cursorIndexOfIsRegistered = _cursor.getColumnIndexOrThrow("registered");
      final int _cursorIndexOfIsError = _cursor.getColumnIndexOrThrow("error");
      final int _cursorIndexOfWarnings = _cursor.getColumnIndexOrThrow("warnings");
      final int _cursorIndexOfErrorText = _cursor.getColumnIndexOrThrow("error_text");
      final int _cursorIndexOfErrorCode = _cursor.getColumnIndexOrThrow("error_code");
      final int _cursorIndexOfEETGuid = _cursor.getColumnIndexOrThrow("eet_guid");
      final int _cursorIndexOfEetDate = _cursor.getColumnIndexOrThrow("eet_date");
      final int _cursorIndexOfPrintHeader = _cursor.getColumnIndexOrThrow("print_header");
      final int _cursorIndexOfPrintFooter = _cursor.getColumnIndexOrThrow("print_footer");
      final int _cursorIndexOfCancellation = _cursor.getColumnIndexOrThrow("cancellation");
      // An empty table or no match gives an empty list.
      final List<Receipt> _result = new ArrayList<Receipt>(_cursor.getCount());
      // One new Receipt per matching row.
      while(_cursor.moveToNext()) {
        final Receipt _item;
        _item = new Receipt();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpNumber;
        _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        _item.setNumber(_tmpNumber);
        // Locals start at _tmp_1 because _tmp held the bound flag; the conversions are the same as
        // in the other list queries.
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfExposeDate);
        final Date _tmpExposeDate;
        _tmpExposeDate = Converters.fromStringToDate(_tmp_1);
        _item.setExposeDate(_tmpExposeDate);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final double _tmpPriceCoefficient;
        _tmpPriceCoefficient = _cursor.getDouble(_cursorIndexOfPriceCoefficient);
        _item.setPriceCoefficient(_tmpPriceCoefficient);
        final double _tmpTotalPriceWithVat;
        _tmpTotalPriceWithVat = _cursor.getDouble(_cursorIndexOfTotalPriceWithVat);
        _item.setTotalPriceWithVat(_tmpTotalPriceWithVat);
        final double _tmpPriceOther;
        _tmpPriceOther = _cursor.getDouble(_cursorIndexOfPriceOther);
        _item.setPriceOther(_tmpPriceOther);
        final double _tmpPriceZero;
        _tmpPriceZero = _cursor.getDouble(_cursorIndexOfPriceZero);
        _item.setPriceZero(_tmpPriceZero);
        final double _tmpPriceBase;
        _tmpPriceBase = _cursor.getDouble(_cursorIndexOfPriceBase);
        _item.setPriceBase(_tmpPriceBase);
        final double _tmpPriceLower;
        _tmpPriceLower = _cursor.getDouble(_cursorIndexOfPriceLower);
        _item.setPriceLower(_tmpPriceLower);
        final double _tmpPriceLower2;
        _tmpPriceLower2 = _cursor.getDouble(_cursorIndexOfPriceLower2);
        _item.setPriceLower2(_tmpPriceLower2);
        final double _tmpVatBase;
        _tmpVatBase = _cursor.getDouble(_cursorIndexOfVatBase);
        _item.setVatBase(_tmpVatBase);
        final double _tmpVatLower;
        _tmpVatLower = _cursor.getDouble(_cursorIndexOfVatLower);
        _item.setVatLower(_tmpVatLower);
        final double _tmpVatLower2;
        _tmpVatLower2 = _cursor.getDouble(_cursorIndexOfVatLower2);
        _item.setVatLower2(_tmpVatLower2);
        final String _tmpSubscriberIco;
        _tmpSubscriberIco = _cursor.getString(_cursorIndexOfSubscriberIco);
        _item.setSubscriberIco(_tmpSubscriberIco);
        final String _tmpSubscriberDic;
        _tmpSubscriberDic = _cursor.getString(_cursorIndexOfSubscriberDic);
        _item.setSubscriberDic(_tmpSubscriberDic);
        final String _tmpSubscriberName;
        _tmpSubscriberName = _cursor.getString(_cursorIndexOfSubscriberName);
        _item.setSubscriberName(_tmpSubscriberName);
        final String _tmpSubscriberStreet;
        _tmpSubscriberStreet = _cursor.getString(_cursorIndexOfSubscriberStreet);
        _item.setSubscriberStreet(_tmpSubscriberStreet);
        final String _tmpSubscriberZipCode;
        _tmpSubscriberZipCode = _cursor.getString(_cursorIndexOfSubscriberZipCode);
        _item.setSubscriberZipCode(_tmpSubscriberZipCode);
        final String _tmpSubscriberTown;
        _tmpSubscriberTown = _cursor.getString(_cursorIndexOfSubscriberTown);
        _item.setSubscriberTown(_tmpSubscriberTown);
        final String _tmpSubscriberCountry;
        _tmpSubscriberCountry = _cursor.getString(_cursorIndexOfSubscriberCountry);
        _item.setSubscriberCountry(_tmpSubscriberCountry);
        final List<ReceiptItem> _tmpItems;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfItems);
        // Item lists are rebuilt for each receipt in the result.
        _tmpItems = Converters.toReceiptItems(_tmp_2);
        _item.setItems(_tmpItems);
        final boolean _tmpExported;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfExported);
        // Every returned receipt has isExported() equal to noExport, since the WHERE clause fixed
        // that column.
        _tmpExported = _tmp_3 != 0;
        _item.setExported(_tmpExported);
        final double _tmpDiscount;
        _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
        _item.setDiscount(_tmpDiscount);
        final String _tmpPaymentType;
        _tmpPaymentType = _cursor.getString(_cursorIndexOfPaymentType);
        _item.setPaymentType(_tmpPaymentType);
        final String _tmpCompanyName;
        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        _item.setCompanyName(_tmpCompanyName);
        final String _tmpCompanyDic;
        _tmpCompanyDic = _cursor.getString(_cursorIndexOfCompanyDic);
        _item.setCompanyDic(_tmpCompanyDic);
        final String _tmpCompanyIc;
        _tmpCompanyIc = _cursor.getString(_cursorIndexOfCompanyIc);
        _item.setCompanyIc(_tmpCompanyIc);
        final String _tmpCompanyPsc;
        _tmpCompanyPsc = _cursor.getString(_cursorIndexOfCompanyPsc);
        _item.setCompanyPsc(_tmpCompanyPsc);
        final String _tmpCompanyStreet;
        _tmpCompanyStreet = _cursor.getString(_cursorIndexOfCompanyStreet);
        _item.setCompanyStreet(_tmpCompanyStreet);
        final String _tmpCompanyCity;
        _tmpCompanyCity = _cursor.getString(_cursorIndexOfCompanyCity);
        _item.setCompanyCity(_tmpCompanyCity);
        final String _tmpCompanyEmail;
        _tmpCompanyEmail = _cursor.getString(_cursorIndexOfCompanyEmail);
        _item.setCompanyEmail(_tmpCompanyEmail);
        final String _tmpCompanyPhone;
        _tmpCompanyPhone = _cursor.getString(_cursorIndexOfCompanyPhone);
        _item.setCompanyPhone(_tmpCompanyPhone);
        final String _tmpCompanyFax;
        _tmpCompanyFax = _cursor.getString(_cursorIndexOfCompanyFax);
        _item.setCompanyFax(_tmpCompanyFax);
        final String _tmpCompanyMobile;
        _tmpCompanyMobile = _cursor.getString(_cursorIndexOfCompanyMobile);
        _item.setCompanyMobile(_tmpCompanyMobile);
        final String _tmpCompanyWeb;
        _tmpCompanyWeb = _cursor.getString(_cursorIndexOfCompanyWeb);
        _item.setCompanyWeb(_tmpCompanyWeb);
        final String _tmpCompanyCountry;
        _tmpCompanyCountry = _cursor.getString(_cursorIndexOfCompanyCountry);
        _item.setCompanyCountry(_tmpCompanyCountry);
        final String _tmpIdEstablishment;
        _tmpIdEstablishment = _cursor.getString(_cursorIndexOfIdEstablishment);
        _item.setIdEstablishment(_tmpIdEstablishment);
        final String _tmpRegisterId;
        _tmpRegisterId = _cursor.getString(_cursorIndexOfRegisterId);
        _item.setRegisterId(_tmpRegisterId);
        final String _tmpCardMessage;
        _tmpCardMessage = _cursor.getString(_cursorIndexOfCardMessage);
        _item.setCardMessage(_tmpCardMessage);
        final String _tmpDepartmentId;
        _tmpDepartmentId = _cursor.getString(_cursorIndexOfDepartmentId);
        _item.setDepartmentId(_tmpDepartmentId);
        final String _tmpBusinessActionId;
        _tmpBusinessActionId = _cursor.getString(_cursorIndexOfBusinessActionId);
        _item.setBusinessActionId(_tmpBusinessActionId);
        final String _tmpContractId;
        _tmpContractId = _cursor.getString(_cursorIndexOfContractId);
        _item.setContractId(_tmpContractId);
        final String _tmpSeriesId;
        _tmpSeriesId = _cursor.getString(_cursorIndexOfSeriesId);
        _item.setSeriesId(_tmpSeriesId);
        final String _tmpRegisterValue;
        _tmpRegisterValue = _cursor.getString(_cursorIndexOfRegisterValue);
        _item.setRegisterValue(_tmpRegisterValue);
        final String _tmpDepartmentValue;
        _tmpDepartmentValue = _cursor.getString(_cursorIndexOfDepartmentValue);
        _item.setDepartmentValue(_tmpDepartmentValue);
        final String _tmpBusinessActionValue;
        _tmpBusinessActionValue = _cursor.getString(_cursorIndexOfBusinessActionValue);
        _item.setBusinessActionValue(_tmpBusinessActionValue);
        final String _tmpContractValue;
        _tmpContractValue = _cursor.getString(_cursorIndexOfContractValue);
        _item.setContractValue(_tmpContractValue);
        final String _tmpSeriesValue;
        _tmpSeriesValue = _cursor.getString(_cursorIndexOfSeriesValue);
        _item.setSeriesValue(_tmpSeriesValue);
        final boolean _tmpDoEET;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfDoEET);
        _tmpDoEET = _tmp_4 != 0;
        _item.setDoEET(_tmpDoEET);
        final String _tmpBKP;
        _tmpBKP = _cursor.getString(_cursorIndexOfBKP);
        _item.setBKP(_tmpBKP);
        final String _tmpFIK;
        _tmpFIK = _cursor.getString(_cursorIndexOfFIK);
        _item.setFIK(_tmpFIK);
        final String _tmpPKP;
        _tmpPKP = _cursor.getString(_cursorIndexOfPKP);
        _item.setPKP(_tmpPKP);
        final boolean _tmpOffline;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfOffline);
        _tmpOffline = _tmp_5 != 0;
        _item.setOffline(_tmpOffline);
        final String _tmpResult;
        _tmpResult = _cursor.getString(_cursorIndexOfResult);
        _item.setResult(_tmpResult);
        final boolean _tmpIsRegistered;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsRegistered);
        _tmpIsRegistered = _tmp_6 != 0;
        _item.setRegistered(_tmpIsRegistered);
        final boolean _tmpIsError;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsError);
        _tmpIsError = _tmp_7 != 0;
        _item.setError(_tmpIsError);
        final String _tmpWarnings;
        _tmpWarnings = _cursor.getString(_cursorIndexOfWarnings);
        _item.setWarnings(_tmpWarnings);
        final String _tmpErrorText;
        _tmpErrorText = _cursor.getString(_cursorIndexOfErrorText);
        _item.setErrorText(_tmpErrorText);
        final String _tmpErrorCode;
        _tmpErrorCode = _cursor.getString(_cursorIndexOfErrorCode);
        _item.setErrorCode(_tmpErrorCode);
        final String _tmpEETGuid;
        _tmpEETGuid = _cursor.getString(_cursorIndexOfEETGuid);
        _item.setEETGuid(_tmpEETGuid);
        final Date _tmpEetDate;
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfEetDate);
        // eet_date is converted back from text as in every read here.
        _tmpEetDate = Converters.fromStringToDate(_tmp_8);
        _item.setEetDate(_tmpEetDate);
        final String _tmpPrintHeader;
        _tmpPrintHeader = _cursor.getString(_cursorIndexOfPrintHeader);
        _item.setPrintHeader(_tmpPrintHeader);
        final String _tmpPrintFooter;
        _tmpPrintFooter = _cursor.getString(_cursorIndexOfPrintFooter);
        _item.setPrintFooter(_tmpPrintFooter);
        final String _tmpCancellation;
        _tmpCancellation = _cursor.getString(_cursorIndexOfCancellation);
        _item.setCancellation(_tmpCancellation);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor closed and query released in every case.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up a receipt by its number and returns null when no row has it.
   */
  @Override
  public Receipt getByNumber(String number) {
    // Plain equality, not LIKE, so % and _ in number are compared literally. There is no ORDER BY:
    // if several receipts share a number, SQLite decides which one is returned, and the others are
    // not read.
    final String _sql = "SELECT * FROM receipts WHERE number == ?";
    // One argument, the number.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null number matches nothing, so the method returns null.
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    // The cursor may hold several rows when numbers repeat; only the first is used.
    final Cursor _cursor = __db.query(_statement);
    try {
      // The name lookups run before the emptiness check and need no row.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
      final int _cursorIndexOfExposeDate = _cursor.getColumnIndexOrThrow("expose_date");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfPriceCoefficient = _cursor.getColumnIndexOrThrow("price_coefficient");
      final int _cursorIndexOfTotalPriceWithVat = _cursor.getColumnIndexOrThrow("total_price_with_vat");
      final int _cursorIndexOfPriceOther = _cursor.getColumnIndexOrThrow("price_other");
      final int _cursorIndexOfPriceZero = _cursor.getColumnIndexOrThrow("price_zero");
      final int _cursorIndexOfPriceBase = _cursor.getColumnIndexOrThrow("price_base");
      final int _cursorIndexOfPriceLower = _cursor.getColumnIndexOrThrow("price_lower");
      final int _cursorIndexOfPriceLower2 = _cursor.getColumnIndexOrThrow("price_lower2");
      final int _cursorIndexOfVatBase = _cursor.getColumnIndexOrThrow("vat_base");
      final int _cursorIndexOfVatLower = _cursor.getColumnIndexOrThrow("vat_lower");
      final int _cursorIndexOfVatLower2 = _cursor.getColumnIndexOrThrow("vat_lower2");
      final int _cursorIndexOfSubscriberIco = _cursor.getColumnIndexOrThrow("subscriber_ico");
      final int _cursorIndexOfSubscriberDic = _cursor.getColumnIndexOrThrow("subscriber_dic");
      final int _cursorIndexOfSubscriberName = _cursor.getColumnIndexOrThrow("subscriber_name");
      final int _cursorIndexOfSubscriberStreet = _cursor.getColumnIndexOrThrow("subscriber_street");
      final int _cursorIndexOfSubscriberZipCode = _cursor.getColumnIndexOrThrow("subscriber_zip_code");
      final int _cursorIndexOfSubscriberTown = _cursor.getColumnIndexOrThrow("subscriber_town");
      final int _cursorIndexOfSubscriberCountry = _cursor.getColumnIndexOrThrow("subscriber_country");
      final int _cursorIndexOfItems = _cursor.getColumnIndexOrThrow("items");
      final int _cursorIndexOfExported = _cursor.getColumnIndexOrThrow("exported");
      final int _cursorIndexOfDiscount = _cursor.getColumnIndexOrThrow("discount");
      final int _cursorIndexOfPaymentType = _cursor.getColumnIndexOrThrow("payment_type");
      final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("company_name");
      final int _cursorIndexOfCompanyDic = _cursor.getColumnIndexOrThrow("company_dic");
      final int _cursorIndexOfCompanyIc = _cursor.getColumnIndexOrThrow("company_ic");
      final int _cursorIndexOfCompanyPsc = _cursor.getColumnIndexOrThrow("company_psc");
      final int _cursorIndexOfCompanyStreet = _cursor.getColumnIndexOrThrow("company_street");
      final int _cursorIndexOfCompanyCity = _cursor.getColumnIndexOrThrow("company_city");
      final int _cursorIndexOfCompanyEmail = _cursor.getColumnIndexOrThrow("company_mail");
      final int _cursorIndexOfCompanyPhone = _cursor.getColumnIndexOrThrow("company_phone");
      final int _cursorIndexOfCompanyFax = _cursor.getColumnIndexOrThrow("company_fax");
      final int _cursorIndexOfCompanyMobile = _cursor.getColumnIndexOrThrow("company_mobile");
      final int _cursorIndexOfCompanyWeb = _cursor.getColumnIndexOrThrow("company_web");
      final int _cursorIndexOfCompanyCountry = _cursor.getColumnIndexOrThrow("company_country");
      final int _cursorIndexOfIdEstablishment = _cursor.getColumnIndexOrThrow("id_establishment");
      final int _cursorIndexOfRegisterId = _cursor.getColumnIndexOrThrow("register_id");
      final int _cursorIndexOfCardMessage = _cursor.getColumnIndexOrThrow("card_message");
      final int _cursorIndexOfDepartmentId = _cursor.getColumnIndexOrThrow("department_id");
      final int _cursorIndexOfBusinessActionId = _cursor.getColumnIndexOrThrow("business_action_id");
      final int _cursorIndexOfContractId = _cursor.getColumnIndexOrThrow("contract_id");
      final int _cursorIndexOfSeriesId = _cursor.getColumnIndexOrThrow("series_id");
      final int _cursorIndexOfRegisterValue = _cursor.getColumnIndexOrThrow("register_value");
      final int _cursorIndexOfDepartmentValue = _cursor.getColumnIndexOrThrow("department_value");
      final int _cursorIndexOfBusinessActionValue = _cursor.getColumnIndexOrThrow("business_action_value");
      final int _cursorIndexOfContractValue = _cursor.getColumnIndexOrThrow("contract_value");
      final int _cursorIndexOfSeriesValue = _cursor.getColumnIndexOrThrow("series_value");
      final int _cursorIndexOfDoEET = _cursor.getColumnIndexOrThrow("do_eet");
      final int _cursorIndexOfBKP = _cursor.getColumnIndexOrThrow("bkp");
      final int _cursorIndexOfFIK = _cursor.getColumnIndexOrThrow("fik");
      final int _cursorIndexOfPKP = _cursor.getColumnIndexOrThrow("pkp");
      final int _cursorIndexOfOffline = _cursor.getColumnIndexOrThrow("offline");
      final int _cursorIndexOfResult = _cursor.getColumnIndexOrThrow("result");
      final int _cursorIndexOfIsRegistered = _cursor.getColumnIndexOrThrow("registered");
      final int _cursorIndexOfIsError = _cursor.getColumnIndexOrThrow("error");
      final int _cursorIndexOfWarnings = _cursor.getColumnIndexOrThrow("warnings");
      final int _cursorIndexOfErrorText = _cursor.getColumnIndexOrThrow("error_text");
      final int _cursorIndexOfErrorCode = _cursor.getColumnIndexOrThrow("error_code");
      final int _cursorIndexOfEETGuid = _cursor.getColumnIndexOrThrow("eet_guid");
      final int _cursorIndexOfEetDate = _cursor.getColumnIndexOrThrow("eet_date");
      final int _cursorIndexOfPrintHeader = _cursor.getColumnIndexOrThrow("print_header");
      final int _cursorIndexOfPrintFooter = _cursor.getColumnIndexOrThrow("print_footer");
      final int _cursorIndexOfCancellation = _cursor.getColumnIndexOrThrow("cancellation");
      final Receipt _result;
      // Only the first row is converted; any further matching row stays in the cursor and is
      // discarded when it closes.
      if(_cursor.moveToFirst()) {
        // A fresh Receipt is built for the matched row and filled from every column.
        _result = new Receipt();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpNumber;
        _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        // The number read back equals the argument.
        _result.setNumber(_tmpNumber);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfExposeDate);
        final Date _tmpExposeDate;
        _tmpExposeDate = Converters.fromStringToDate(_tmp);
        _result.setExposeDate(_tmpExposeDate);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final double _tmpPriceCoefficient;
        _tmpPriceCoefficient = _cursor.getDouble(_cursorIndexOfPriceCoefficient);
        _result.setPriceCoefficient(_tmpPriceCoefficient);
        final double _tmpTotalPriceWithVat;
        _tmpTotalPriceWithVat = _cursor.getDouble(_cursorIndexOfTotalPriceWithVat);
        _result.setTotalPriceWithVat(_tmpTotalPriceWithVat);
        final double _tmpPriceOther;
        _tmpPriceOther = _cursor.getDouble(_cursorIndexOfPriceOther);
        _result.setPriceOther(_tmpPriceOther);
        final double _tmpPriceZero;
        _tmpPriceZero = _cursor.getDouble(_cursorIndexOfPriceZero);
        _result.setPriceZero(_tmpPriceZero);
        final double _tmpPriceBase;
        _tmpPriceBase = _cursor.getDouble(_cursorIndexOfPriceBase);
        _result.setPriceBase(_tmpPriceBase);
        final double _tmpPriceLower;
        _tmpPriceLower = _cursor.getDouble(_cursorIndexOfPriceLower);
        _result.setPriceLower(_tmpPriceLower);
        final double _tmpPriceLower2;
        _tmpPriceLower2 = _cursor.getDouble(_cursorIndexOfPriceLower2);
        _result.setPriceLower2(_tmpPriceLower2);
        final double _tmpVatBase;
        _tmpVatBase = _cursor.getDouble(_cursorIndexOfVatBase);
        _result.setVatBase(_tmpVatBase);
        final double _tmpVatLower;
        _tmpVatLower = _cursor.getDouble(_cursorIndexOfVatLower);
        _result.setVatLower(_tmpVatLower);
        final double _tmpVatLower2;
        _tmpVatLower2 = _cursor.getDouble(_cursorIndexOfVatLower2);
        _result.setVatLower2(_tmpVatLower2);
        final String _tmpSubscriberIco;
        _tmpSubscriberIco = _cursor.getString(_cursorIndexOfSubscriberIco);
        _result.setSubscriberIco(_tmpSubscriberIco);
        final String _tmpSubscriberDic;
        _tmpSubscriberDic = _cursor.getString(_cursorIndexOfSubscriberDic);
        _result.setSubscriberDic(_tmpSubscriberDic);
        final String _tmpSubscriberName;
        _tmpSubscriberName = _cursor.getString(_cursorIndexOfSubscriberName);
        _result.setSubscriberName(_tmpSubscriberName);
        final String _tmpSubscriberStreet;
        _tmpSubscriberStreet = _cursor.getString(_cursorIndexOfSubscriberStreet);
        _result.setSubscriberStreet(_tmpSubscriberStreet);
        final String _tmpSubscriberZipCode;
        _tmpSubscriberZipCode = _cursor.getString(_cursorIndexOfSubscriberZipCode);
        _result.setSubscriberZipCode(_tmpSubscriberZipCode);
        final String _tmpSubscriberTown;
        _tmpSubscriberTown = _cursor.getString(_cursorIndexOfSubscriberTown);
        _result.setSubscriberTown(_tmpSubscriberTown);
        final String _tmpSubscriberCountry;
        _tmpSubscriberCountry = _cursor.getString(_cursorIndexOfSubscriberCountry);
        _result.setSubscriberCountry(_tmpSubscriberCountry);
        final List<ReceiptItem> _tmpItems;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfItems);
        // The item list comes back through Converters as in the other reads.
        _tmpItems = Converters.toReceiptItems(_tmp_1);
        _result.setItems(_tmpItems);
        final boolean _tmpExported;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfExported);
        _tmpExported = _tmp_2 != 0;
        _result.setExported(_tmpExported);
        final double _tmpDiscount;
        _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
        _result.setDiscount(_tmpDiscount);
        final String _tmpPaymentType;
        _tmpPaymentType = _cursor.getString(_cursorIndexOfPaymentType);
        _result.setPaymentType(_tmpPaymentType);
        final String _tmpCompanyName;
        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        _result.setCompanyName(_tmpCompanyName);
        final String _tmpCompanyDic;
        _tmpCompanyDic = _cursor.getString(_cursorIndexOfCompanyDic);
        _result.setCompanyDic(_tmpCompanyDic);
        final String _tmpCompanyIc;
        _tmpCompanyIc = _cursor.getString(_cursorIndexOfCompanyIc);
        _result.setCompanyIc(_tmpCompanyIc);
        final String _tmpCompanyPsc;
        _tmpCompanyPsc = _cursor.getString(_cursorIndexOfCompanyPsc);
        _result.setCompanyPsc(_tmpCompanyPsc);
        final String _tmpCompanyStreet;
        _tmpCompanyStreet = _cursor.getString(_cursorIndexOfCompanyStreet);
        _result.setCompanyStreet(_tmpCompanyStreet);
        final String _tmpCompanyCity;
        _tmpCompanyCity = _cursor.getString(_cursorIndexOfCompanyCity);
        _result.setCompanyCity(_tmpCompanyCity);
        final String _tmpCompanyEmail;
        _tmpCompanyEmail = _cursor.getString(_cursorIndexOfCompanyEmail);
        _result.setCompanyEmail(_tmpCompanyEmail);
        final String _tmpCompanyPhone;
        _tmpCompanyPhone = _cursor.getString(_cursorIndexOfCompanyPhone);
        _result.setCompanyPhone(_tmpCompanyPhone);
        final String _tmpCompanyFax;
        _tmpCompanyFax = _cursor.getString(_cursorIndexOfCompanyFax);
        _result.setCompanyFax(_tmpCompanyFax);
        final String _tmpCompanyMobile;
        _tmpCompanyMobile = _cursor.getString(_cursorIndexOfCompanyMobile);
        _result.setCompanyMobile(_tmpCompanyMobile);
        final String _tmpCompanyWeb;
        _tmpCompanyWeb = _cursor.getString(_cursorIndexOfCompanyWeb);
        _result.setCompanyWeb(_tmpCompanyWeb);
        final String _tmpCompanyCountry;
        _tmpCompanyCountry = _cursor.getString(_cursorIndexOfCompanyCountry);
        _result.setCompanyCountry(_tmpCompanyCountry);
        final String _tmpIdEstablishment;
        _tmpIdEstablishment = _cursor.getString(_cursorIndexOfIdEstablishment);
        _result.setIdEstablishment(_tmpIdEstablishment);
        final String _tmpRegisterId;
        _tmpRegisterId = _cursor.getString(_cursorIndexOfRegisterId);
        _result.setRegisterId(_tmpRegisterId);
        final String _tmpCardMessage;
        _tmpCardMessage = _cursor.getString(_cursorIndexOfCardMessage);
        _result.setCardMessage(_tmpCardMessage);
        final String _tmpDepartmentId;
        _tmpDepartmentId = _cursor.getString(_cursorIndexOfDepartmentId);
        _result.setDepartmentId(_tmpDepartmentId);
        final String _tmpBusinessActionId;
        _tmpBusinessActionId = _cursor.getString(_cursorIndexOfBusinessActionId);
        _result.setBusinessActionId(_tmpBusinessActionId);
        final String _tmpContractId;
        _tmpContractId = _cursor.getString(_cursorIndexOfContractId);
        _result.setContractId(_tmpContractId);
        final String _tmpSeriesId;
        _tmpSeriesId = _cursor.getString(_cursorIndexOfSeriesId);
        _result.setSeriesId(_tmpSeriesId);
        final String _tmpRegisterValue;
        _tmpRegisterValue = _cursor.getString(_cursorIndexOfRegisterValue);
        _result.setRegisterValue(_tmpRegisterValue);
        final String _tmpDepartmentValue;
        _tmpDepartmentValue = _cursor.getString(_cursorIndexOfDepartmentValue);
        _result.setDepartmentValue(_tmpDepartmentValue);
        final String _tmpBusinessActionValue;
        _tmpBusinessActionValue = _cursor.getString(_cursorIndexOfBusinessActionValue);
        _result.setBusinessActionValue(_tmpBusinessActionValue);
        final String _tmpContractValue;
        _tmpContractValue = _cursor.getString(_cursorIndexOfContractValue);
        _result.setContractValue(_tmpContractValue);
        final String _tmpSeriesValue;
        _tmpSeriesValue = _cursor.getString(_cursorIndexOfSeriesValue);
        _result.setSeriesValue(_tmpSeriesValue);
        final boolean _tmpDoEET;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDoEET);
        _tmpDoEET = _tmp_3 != 0;
        _result.setDoEET(_tmpDoEET);
        final String _tmpBKP;
        _tmpBKP = _cursor.getString(_cursorIndexOfBKP);
        _result.setBKP(_tmpBKP);
        final String _tmpFIK;
        _tmpFIK = _cursor.getString(_cursorIndexOfFIK);
        _result.setFIK(_tmpFIK);
        final String _tmpPKP;
        _tmpPKP = _cursor.getString(_cursorIndexOfPKP);
        _result.setPKP(_tmpPKP);
        final boolean _tmpOffline;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfOffline);
        _tmpOffline = _tmp_4 != 0;
        _result.setOffline(_tmpOffline);
        final String _tmpResult;
        _tmpResult = _cursor.getString(_cursorIndexOfResult);
        _result.setResult(_tmpResult);
        final boolean _tmpIsRegistered;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsRegistered);
        _tmpIsRegistered = _tmp_5 != 0;
        _result.setRegistered(_tmpIsRegistered);
        final boolean _tmpIsError;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsError);
        _tmpIsError = _tmp_6 != 0;
        _result.setError(_tmpIsError);
        final String _tmpWarnings;
        _tmpWarnings = _cursor.getString(_cursorIndexOfWarnings);
        _result.setWarnings(_tmpWarnings);
        final String _tmpErrorText;
        _tmpErrorText = _cursor.getString(_cursorIndexOfErrorText);
        _result.setErrorText(_tmpErrorText);
        final String _tmpErrorCode;
        _tmpErrorCode = _cursor.getString(_cursorIndexOfErrorCode);
        _result.setErrorCode(_tmpErrorCode);
        final String _tmpEETGuid;
        _tmpEETGuid = _cursor.getString(_cursorIndexOfEETGuid);
        _result.setEETGuid(_tmpEETGuid);
        final Date _tmpEetDate;
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfEetDate);
        _tmpEetDate = Converters.fromStringToDate(_tmp_7);
        _result.setEetDate(_tmpEetDate);
        final String _tmpPrintHeader;
        _tmpPrintHeader = _cursor.getString(_cursorIndexOfPrintHeader);
        _result.setPrintHeader(_tmpPrintHeader);
        final String _tmpPrintFooter;
        _tmpPrintFooter = _cursor.getString(_cursorIndexOfPrintFooter);
        _result.setPrintFooter(_tmpPrintFooter);
        final String _tmpCancellation;
        _tmpCancellation = _cursor.getString(_cursorIndexOfCancellation);
        _result.setCancellation(_tmpCancellation);
      } else {
        // No receipt with that number exists.
        _result = null;
      }
      // Either the receipt or null, returned after cleanup.
      return _result;
    } finally {
      // Closing here also discards any extra rows that shared the number.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads every receipt in the table, across all registers and filters, with no paging. Memory use
   * grows with the table, since every row and its item list are built before the method returns.
   */
  @Override
  public List<Receipt> getAllForTransfer() {
    // No WHERE and no ORDER BY, so rows come in whatever order SQLite scans them.
    final String _sql = "SELECT * FROM receipts";
    // Zero arguments; nothing is bound before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs the full-table scan on the calling thread.
    final Cursor _cursor = __db.query(_statement);
    try {
      // The column lookups are the same as in the filtered reads, since the table is the same.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
      final int _cursorIndexOfExposeDate = _cursor.getColumnIndexOrThrow("expose_date");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfPriceCoefficient = _cursor.getColumnIndexOrThrow("price_coefficient");
      final int _cursorIndexOfTotalPriceWithVat = _cursor.getColumnIndexOrThrow("total_price_with_vat");
      final int _cursorIndexOfPriceOther = _cursor.getColumnIndexOrThrow("price_other");
      final int _cursorIndexOfPriceZero = _cursor.getColumnIndexOrThrow("price_zero");
      final int _cursorIndexOfPriceBase = _cursor.getColumnIndexOrThrow("price_base");
      final int _cursorIndexOfPriceLower = _cursor.getColumnIndexOrThrow("price_lower");
      final int _cursorIndexOfPriceLower2 = _cursor.getColumnIndexOrThrow("price_lower2");
      final int _cursorIndexOfVatBase = _cursor.getColumnIndexOrThrow("vat_base");
      final int _cursorIndexOfVatLower = _cursor.getColumnIndexOrThrow("vat_lower");
      final int _cursorIndexOfVatLower2 = _cursor.getColumnIndexOrThrow("vat_lower2");
      final int _cursorIndexOfSubscriberIco = _cursor.getColumnIndexOrThrow("subscriber_ico");
      final int _cursorIndexOfSubscriberDic = _cursor.getColumnIndexOrThrow("subscriber_dic");
      final int _cursorIndexOfSubscriberName = _cursor.getColumnIndexOrThrow("subscriber_name");
      final int _cursorIndexOfSubscriberStreet = _cursor.getColumnIndexOrThrow("subscriber_street");
      final int _cursorIndexOfSubscriberZipCode = _cursor.getColumnIndexOrThrow("subscriber_zip_code");
      final int _cursorIndexOfSubscriberTown = _cursor.getColumnIndexOrThrow("subscriber_town");
      final int _cursorIndexOfSubscriberCountry = _cursor.getColumnIndexOrThrow("subscriber_country");
      final int _cursorIndexOfItems = _cursor.getColumnIndexOrThrow("items");
      final int _cursorIndexOfExported = _cursor.getColumnIndexOrThrow("exported");
      final int _cursorIndexOfDiscount = _cursor.getColumnIndexOrThrow("discount");
      final int _cursorIndexOfPaymentType = _cursor.getColumnIndexOrThrow("payment_type");
      final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("company_name");
      final int _cursorIndexOfCompanyDic = _cursor.getColumnIndexOrThrow("company_dic");
      final int _cursorIndexOfCompanyIc = _cursor.getColumnIndexOrThrow("company_ic");
      final int _cursorIndexOfCompanyPsc = _cursor.getColumnIndexOrThrow("company_psc");
      final int _cursorIndexOfCompanyStreet = _cursor.getColumnIndexOrThrow("company_street");
      final int _cursorIndexOfCompanyCity = _cursor.getColumnIndexOrThrow("company_city");
      final int _cursorIndexOfCompanyEmail = _cursor.getColumnIndexOrThrow("company_mail");
      final int _cursorIndexOfCompanyPhone = _cursor.getColumnIndexOrThrow("company_phone");
      final int _cursorIndexOfCompanyFax = _cursor.getColumnIndexOrThrow("company_fax");
      final int _cursorIndexOfCompanyMobile = _cursor.getColumnIndexOrThrow("company_mobile");
      final int _cursorIndexOfCompanyWeb = _cursor.getColumnIndexOrThrow("company_web");
      final int _cursorIndexOfCompanyCountry = _cursor.getColumnIndexOrThrow("company_country");
      final int _cursorIndexOfIdEstablishment = _cursor.getColumnIndexOrThrow("id_establishment");
      final int _cursorIndexOfRegisterId = _cursor.getColumnIndexOrThrow("register_id");
      final int _cursorIndexOfCardMessage = _cursor.getColumnIndexOrThrow("card_message");
      final int _cursorIndexOfDepartmentId = _cursor.getColumnIndexOrThrow("department_id");
      final int _cursorIndexOfBusinessActionId = _cursor.getColumnIndexOrThrow("business_action_id");
      final int _cursorIndexOfContractId = _cursor.getColumnIndexOrThrow("contract_id");
      final int _cursorIndexOfSeriesId = _cursor.getColumnIndexOrThrow("series_id");
      final int _cursorIndexOfRegisterValue = _cursor.getColumnIndexOrThrow("register_value");
      final int _cursorIndexOfDepartmentValue = _cursor.getColumnIndexOrThrow("department_value");
      final int _cursorIndexOfBusinessActionValue = _cursor.getColumnIndexOrThrow("business_action_value");
      final int _cursorIndexOfContractValue = _cursor.getColumnIndexOrThrow("contract_value");
      final int _cursorIndexOfSeriesValue = _cursor.getColumnIndexOrThrow("series_value");
      final int _cursorIndexOfDoEET = _cursor.getColumnIndexOrThrow("do_eet");
      final int _cursorIndexOfBKP = _cursor.getColumnIndexOrThrow("bkp");
      final int _cursorIndexOfFIK = _cursor.getColumnIndexOrThrow("fik");
      final int _cursorIndexOfPKP = _cursor.getColumnIndexOrThrow("pkp");
      final int _cursorIndexOfOffline = _cursor.getColumnIndexOrThrow("offline");
      final int _cursorIndexOfResult = _cursor.getColumnIndexOrThrow("result");
      final int _cursorIndexOfIsRegistered = _cursor.getColumnIndexOrThrow("registered");
      final int _cursorIndexOfIsError = _cursor.getColumnIndexOrThrow("error");
      final int _cursorIndexOfWarnings = _cursor.getColumnIndexOrThrow("warnings");
      final int _cursorIndexOfErrorText = _cursor.getColumnIndexOrThrow("error_text");
      final int _cursorIndexOfErrorCode = _cursor.getColumnIndexOrThrow("error_code");
      final int _cursorIndexOfEETGuid = _cursor.getColumnIndexOrThrow("eet_guid");
      final int _cursorIndexOfEetDate = _cursor.getColumnIndexOrThrow("eet_date");
      final int _cursorIndexOfPrintHeader = _cursor.getColumnIndexOrThrow("print_header");
      final int _cursorIndexOfPrintFooter = _cursor.getColumnIndexOrThrow("print_footer");
      final int _cursorIndexOfCancellation = _cursor.getColumnIndexOrThrow("cancellation");
      // For an empty table the list is empty, not null.
      final List<Receipt> _result = new ArrayList<Receipt>(_cursor.getCount());
      // Every row in the table passes through this loop.
      while(_cursor.moveToNext()) {
        final Receipt _item;
        _item = new Receipt();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpNumber;
        _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        _item.setNumber(_tmpNumber);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfExposeDate);
        final Date _tmpExposeDate;
        _tmpExposeDate = Converters.fromStringToDate(_tmp);
        _item.setExposeDate(_tmpExposeDate);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final double _tmpPriceCoefficient;
        _tmpPriceCoefficient = _cursor.getDouble(_cursorIndexOfPriceCoefficient);
        _item.setPriceCoefficient(_tmpPriceCoefficient);
        final double _tmpTotalPriceWithVat;
        _tmpTotalPriceWithVat = _cursor.getDouble(_cursorIndexOfTotalPriceWithVat);
        _item.setTotalPriceWithVat(_tmpTotalPriceWithVat);
        final double _tmpPriceOther;
        _tmpPriceOther = _cursor.getDouble(_cursorIndexOfPriceOther);
        _item.setPriceOther(_tmpPriceOther);
        final double _tmpPriceZero;
        _tmpPriceZero = _cursor.getDouble(_cursorIndexOfPriceZero);
        _item.setPriceZero(_tmpPriceZero);
        final double _tmpPriceBase;
        _tmpPriceBase = _cursor.getDouble(_cursorIndexOfPriceBase);
        _item.setPriceBase(_tmpPriceBase);
        final double _tmpPriceLower;
        _tmpPriceLower = _cursor.getDouble(_cursorIndexOfPriceLower);
        _item.setPriceLower(_tmpPriceLower);
        final double _tmpPriceLower2;
        _tmpPriceLower2 = _cursor.getDouble(_cursorIndexOfPriceLower2);
        _item.setPriceLower2(_tmpPriceLower2);
        final double _tmpVatBase;
        _tmpVatBase = _cursor.getDouble(_cursorIndexOfVatBase);
        _item.setVatBase(_tmpVatBase);
        final double _tmpVatLower;
        _tmpVatLower = _cursor.getDouble(_cursorIndexOfVatLower);
        _item.setVatLower(_tmpVatLower);
        final double _tmpVatLower2;
        _tmpVatLower2 = _cursor.getDouble(_cursorIndexOfVatLower2);
        _item.setVatLower2(_tmpVatLower2);
        final String _tmpSubscriberIco;
        _tmpSubscriberIco = _cursor.getString(_cursorIndexOfSubscriberIco);
        _item.setSubscriberIco(_tmpSubscriberIco);
        final String _tmpSubscriberDic;
        _tmpSubscriberDic = _cursor.getString(_cursorIndexOfSubscriberDic);
        _item.setSubscriberDic(_tmpSubscriberDic);
        final String _tmpSubscriberName;
        _tmpSubscriberName = _cursor.getString(_cursorIndexOfSubscriberName);
        _item.setSubscriberName(_tmpSubscriberName);
        final String _tmpSubscriberStreet;
        _tmpSubscriberStreet = _cursor.getString(_cursorIndexOfSubscriberStreet);
        _item.setSubscriberStreet(_tmpSubscriberStreet);
        final String _tmpSubscriberZipCode;
        _tmpSubscriberZipCode = _cursor.getString(_cursorIndexOfSubscriberZipCode);
        _item.setSubscriberZipCode(_tmpSubscriberZipCode);
        final String _tmpSubscriberTown;
        _tmpSubscriberTown = _cursor.getString(_cursorIndexOfSubscriberTown);
        _item.setSubscriberTown(_tmpSubscriberTown);
        final String _tmpSubscriberCountry;
        _tmpSubscriberCountry = _cursor.getString(_cursorIndexOfSubscriberCountry);
        _item.setSubscriberCountry(_tmpSubscriberCountry);
        final List<ReceiptItem> _tmpItems;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfItems);
        // Item lists are parsed for every row, so this method makes one Converters.toReceiptItems
        // call per receipt in the table.
        _tmpItems = Converters.toReceiptItems(_tmp_1);
        _item.setItems(_tmpItems);
        final boolean _tmpExported;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfExported);
        _tmpExported = _tmp_2 != 0;
        _item.setExported(_tmpExported);
        final double _tmpDiscount;
        _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
        _item.setDiscount(_tmpDiscount);
        final String _tmpPaymentType;
        _tmpPaymentType = _cursor.getString(_cursorIndexOfPaymentType);
        _item.setPaymentType(_tmpPaymentType);
        final String _tmpCompanyName;
        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        _item.setCompanyName(_tmpCompanyName);
        final String _tmpCompanyDic;
        _tmpCompanyDic = _cursor.getString(_cursorIndexOfCompanyDic);
        _item.setCompanyDic(_tmpCompanyDic);
        final String _tmpCompanyIc;
        _tmpCompanyIc = _cursor.getString(_cursorIndexOfCompanyIc);
        _item.setCompanyIc(_tmpCompanyIc);
        final String _tmpCompanyPsc;
        _tmpCompanyPsc = _cursor.getString(_cursorIndexOfCompanyPsc);
        _item.setCompanyPsc(_tmpCompanyPsc);
        final String _tmpCompanyStreet;
        _tmpCompanyStreet = _cursor.getString(_cursorIndexOfCompanyStreet);
        _item.setCompanyStreet(_tmpCompanyStreet);
        final String _tmpCompanyCity;
        _tmpCompanyCity = _cursor.getString(_cursorIndexOfCompanyCity);
        _item.setCompanyCity(_tmpCompanyCity);
        final String _tmpCompanyEmail;
        _tmpCompanyEmail = _cursor.getString(_cursorIndexOfCompanyEmail);
        _item.setCompanyEmail(_tmpCompanyEmail);
        final String _tmpCompanyPhone;
        _tmpCompanyPhone = _cursor.getString(_cursorIndexOfCompanyPhone);
        _item.setCompanyPhone(_tmpCompanyPhone);
        final String _tmpCompanyFax;
        _tmpCompanyFax = _cursor.getString(_cursorIndexOfCompanyFax);
        _item.setCompanyFax(_tmpCompanyFax);
        final String _tmpCompanyMobile;
        _tmpCompanyMobile = _cursor.getString(_cursorIndexOfCompanyMobile);
        _item.setCompanyMobile(_tmpCompanyMobile);
        final String _tmpCompanyWeb;
        _tmpCompanyWeb = _cursor.getString(_cursorIndexOfCompanyWeb);
        _item.setCompanyWeb(_tmpCompanyWeb);
        final String _tmpCompanyCountry;
        _tmpCompanyCountry = _cursor.getString(_cursorIndexOfCompanyCountry);
        _item.setCompanyCountry(_tmpCompanyCountry);
        final String _tmpIdEstablishment;
        _tmpIdEstablishment = _cursor.getString(_cursorIndexOfIdEstablishment);
        _item.setIdEstablishment(_tmpIdEstablishment);
        final String _tmpRegisterId;
        _tmpRegisterId = _cursor.getString(_cursorIndexOfRegisterId);
        // register_id is read back as stored; receipts from every register are mixed in the
        // result.
        _item.setRegisterId(_tmpRegisterId);
        final String _tmpCardMessage;
        _tmpCardMessage = _cursor.getString(_cursorIndexOfCardMessage);
        _item.setCardMessage(_tmpCardMessage);
        final String _tmpDepartmentId;
        _tmpDepartmentId = _cursor.getString(_cursorIndexOfDepartmentId);
        _item.setDepartmentId(_tmpDepartmentId);
        final String _tmpBusinessActionId;
        _tmpBusinessActionId = _cursor.getString(_cursorIndexOfBusinessActionId);
        _item.setBusinessActionId(_tmpBusinessActionId);
        final String _tmpContractId;
        _tmpContractId = _cursor.getString(_cursorIndexOfContractId);
        _item.setContractId(_tmpContractId);
        final String _tmpSeriesId;
        _tmpSeriesId = _cursor.getString(_cursorIndexOfSeriesId);
        _item.setSeriesId(_tmpSeriesId);
        final String _tmpRegisterValue;
        _tmpRegisterValue = _cursor.getString(_cursorIndexOfRegisterValue);
        _item.setRegisterValue(_tmpRegisterValue);
        final String _tmpDepartmentValue;
        _tmpDepartmentValue = _cursor.getString(_cursorIndexOfDepartmentValue);
        _item.setDepartmentValue(_tmpDepartmentValue);
        final String _tmpBusinessActionValue;
        _tmpBusinessActionValue = _cursor.getString(_cursorIndexOfBusinessActionValue);
        _item.setBusinessActionValue(_tmpBusinessActionValue);
        final String _tmpContractValue;
        _tmpContractValue = _cursor.getString(_cursorIndexOfContractValue);
        _item.setContractValue(_tmpContractValue);
        final String _tmpSeriesValue;
        _tmpSeriesValue = _cursor.getString(_cursorIndexOfSeriesValue);
        _item.setSeriesValue(_tmpSeriesValue);
        final boolean _tmpDoEET;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDoEET);
        _tmpDoEET = _tmp_3 != 0;
        _item.setDoEET(_tmpDoEET);
        final String _tmpBKP;
        _tmpBKP = _cursor.getString(_cursorIndexOfBKP);
        _item.setBKP(_tmpBKP);
        final String _tmpFIK;
        _tmpFIK = _cursor.getString(_cursorIndexOfFIK);
        _item.setFIK(_tmpFIK);
        final String _tmpPKP;
        _tmpPKP = _cursor.getString(_cursorIndexOfPKP);
        _item.setPKP(_tmpPKP);
        final boolean _tmpOffline;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfOffline);
        _tmpOffline = _tmp_4 != 0;
        _item.setOffline(_tmpOffline);
        final String _tmpResult;
        _tmpResult = _cursor.getString(_cursorIndexOfResult);
        _item.setResult(_tmpResult);
        final boolean _tmpIsRegistered;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsRegistered);
        _tmpIsRegistered = _tmp_5 != 0;
        _item.setRegistered(_tmpIsRegistered);
        final boolean _tmpIsError;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsError);
        _tmpIsError = _tmp_6 != 0;
        _item.setError(_tmpIsError);
        final String _tmpWarnings;
        _tmpWarnings = _cursor.getString(_cursorIndexOfWarnings);
        _item.setWarnings(_tmpWarnings);
        final String _tmpErrorText;
        _tmpErrorText = _cursor.getString(_cursorIndexOfErrorText);
        _item.setErrorText(_tmpErrorText);
        final String _tmpErrorCode;
        _tmpErrorCode = _cursor.getString(_cursorIndexOfErrorCode);
        _item.setErrorCode(_tmpErrorCode);
        final String _tmpEETGuid;
        _tmpEETGuid = _cursor.getString(_cursorIndexOfEETGuid);
        _item.setEETGuid(_tmpEETGuid);
        final Date _tmpEetDate;
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfEetDate);
        _tmpEetDate = Converters.fromStringToDate(_tmp_7);
        _item.setEetDate(_tmpEetDate);
        final String _tmpPrintHeader;
        _tmpPrintHeader = _cursor.getString(_cursorIndexOfPrintHeader);
        _item.setPrintHeader(_tmpPrintHeader);
        final String _tmpPrintFooter;
        _tmpPrintFooter = _cursor.getString(_cursorIndexOfPrintFooter);
        _item.setPrintFooter(_tmpPrintFooter);
        final String _tmpCancellation;
        _tmpCancellation = _cursor.getString(_cursorIndexOfCancellation);
        _item.setCancellation(_tmpCancellation);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor over the whole table is closed even if a row fails to convert.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Finds the receipt whose cancellation column equals the given string and returns null when none
   * does.
   */
  @Override
  public Receipt getCancellation(String cancellation) {
    // Equality on cancellation with no ORDER BY: if more than one row carries the same value, only
    // the first the cursor yields is returned.
    final String _sql = "SELECT * FROM receipts WHERE cancellation == ?";
    // One argument, the cancellation value.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument matches no row, including rows whose cancellation is NULL, so passing null
    // never finds a receipt here.
    if (cancellation == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cancellation);
    }
    // The cursor holds every row whose cancellation matches; only the first is used.
    final Cursor _cursor = __db.query(_statement);
    try {
      // The name lookups are done even if the cursor turns out to be empty.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
      final int _cursorIndexOfExposeDate = _cursor.getColumnIndexOrThrow("expose_date");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfPriceCoefficient = _cursor.getColumnIndexOrThrow("price_coefficient");
      final int _cursorIndexOfTotalPriceWithVat = _cursor.getColumnIndexOrThrow("total_price_with_vat");
      final int _cursorIndexOfPriceOther = _cursor.getColumnIndexOrThrow("price_other");
      final int _cursorIndexOfPriceZero = _cursor.getColumnIndexOrThrow("price_zero");
      final int _cursorIndexOfPriceBase = _cursor.getColumnIndexOrThrow("price_base");
      final int _cursorIndexOfPriceLower = _cursor.getColumnIndexOrThrow("price_lower");
      final int _cursorIndexOfPriceLower2 = _cursor.getColumnIndexOrThrow("price_lower2");
      final int _cursorIndexOfVatBase = _cursor.getColumnIndexOrThrow("vat_base");
      final int _cursorIndexOfVatLower = _cursor.getColumnIndexOrThrow("vat_lower");
      final int _cursorIndexOfVatLower2 = _cursor.getColumnIndexOrThrow("vat_lower2");
      final int _cursorIndexOfSubscriberIco = _cursor.getColumnIndexOrThrow("subscriber_ico");
      final int _cursorIndexOfSubscriberDic = _cursor.getColumnIndexOrThrow("subscriber_dic");
      final int _cursorIndexOfSubscriberName = _cursor.getColumnIndexOrThrow("subscriber_name");
      final int _cursorIndexOfSubscriberStreet = _cursor.getColumnIndexOrThrow("subscriber_street");
      final int _cursorIndexOfSubscriberZipCode = _cursor.getColumnIndexOrThrow("subscriber_zip_code");
      final int _cursorIndexOfSubscriberTown = _cursor.getColumnIndexOrThrow("subscriber_town");
      final int _cursorIndexOfSubscriberCountry = _cursor.getColumnIndexOrThrow("subscriber_country");
      final int _cursorIndexOfItems = _cursor.getColumnIndexOrThrow("items");
      final int _cursorIndexOfExported = _cursor.getColumnIndexOrThrow("exported");
      final int _cursorIndexOfDiscount = _cursor.getColumnIndexOrThrow("discount");
      final int _cursorIndexOfPaymentType = _cursor.getColumnIndexOrThrow("payment_type");
      final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("company_name");
      final int _cursorIndexOfCompanyDic = _cursor.getColumnIndexOrThrow("company_dic");
      final int _cursorIndexOfCompanyIc = _cursor.getColumnIndexOrThrow("company_ic");
      final int _cursorIndexOfCompanyPsc = _cursor.getColumnIndexOrThrow("company_psc");
      final int _cursorIndexOfCompanyStreet = _cursor.getColumnIndexOrThrow("company_street");
      final int _cursorIndexOfCompanyCity = _cursor.getColumnIndexOrThrow("company_city");
      final int _cursorIndexOfCompanyEmail = _cursor.getColumnIndexOrThrow("company_mail");
      final int _cursorIndexOfCompanyPhone = _cursor.getColumnIndexOrThrow("company_phone");
      final int _cursorIndexOfCompanyFax = _cursor.getColumnIndexOrThrow("company_fax");
      final int _cursorIndexOfCompanyMobile = _cursor.getColumnIndexOrThrow("company_mobile");
      final int _cursorIndexOfCompanyWeb = _cursor.getColumnIndexOrThrow("company_web");
      final int _cursorIndexOfCompanyCountry = _cursor.getColumnIndexOrThrow("company_country");
      final int _cursorIndexOfIdEstablishment = _cursor.getColumnIndexOrThrow("id_establishment");
      final int _cursorIndexOfRegisterId = _cursor.getColumnIndexOrThrow("register_id");
      final int _cursorIndexOfCardMessage = _cursor.getColumnIndexOrThrow("card_message");
      final int _cursorIndexOfDepartmentId = _cursor.getColumnIndexOrThrow("department_id");
      final int _cursorIndexOfBusinessActionId = _cursor.getColumnIndexOrThrow("business_action_id");
      final int _cursorIndexOfContractId = _cursor.getColumnIndexOrThrow("contract_id");
      final int _cursorIndexOfSeriesId = _cursor.getColumnIndexOrThrow("series_id");
      final int _cursorIndexOfRegisterValue = _cursor.getColumnIndexOrThrow("register_value");
      final int _cursorIndexOfDepartmentValue = _cursor.getColumnIndexOrThrow("department_value");
      final int _cursorIndexOfBusinessActionValue = _cursor.getColumnIndexOrThrow("business_action_value");
      final int _cursorIndexOfContractValue = _cursor.getColumnIndexOrThrow("contract_value");
      final int _cursorIndexOfSeriesValue = _cursor.getColumnIndexOrThrow("series_value");
      final int _cursorIndexOfDoEET = _cursor.getColumnIndexOrThrow("do_eet");
      final int _cursorIndexOfBKP = _cursor.getColumnIndexOrThrow("bkp");
      final int _cursorIndexOfFIK = _cursor.getColumnIndexOrThrow("fik");
      final int _cursorIndexOfPKP = _cursor.getColumnIndexOrThrow("pkp");
      final int _cursorIndexOfOffline = _cursor.getColumnIndexOrThrow("offline");
      final int _cursorIndexOfResult = _cursor.getColumnIndexOrThrow("result");
      final int _cursorIndexOfIsRegistered = _cursor.getColumnIndexOrThrow("registered");
      final int _cursorIndexOfIsError = _cursor.getColumnIndexOrThrow("error");
      final int _cursorIndexOfWarnings = _cursor.getColumnIndexOrThrow("warnings");
      final int _cursorIndexOfErrorText = _cursor.getColumnIndexOrThrow("error_text");
      final int _cursorIndexOfErrorCode = _cursor.getColumnIndexOrThrow("error_code");
      final int _cursorIndexOfEETGuid = _cursor.getColumnIndexOrThrow("eet_guid");
      final int _cursorIndexOfEetDate = _cursor.getColumnIndexOrThrow("eet_date");
      final int _cursorIndexOfPrintHeader = _cursor.getColumnIndexOrThrow("print_header");
      final int _cursorIndexOfPrintFooter = _cursor.getColumnIndexOrThrow("print_footer");
      final int _cursorIndexOfCancellation = _cursor.getColumnIndexOrThrow("cancellation");
      final Receipt _result;
      // An empty cursor means no receipt has this cancellation value.
      if(_cursor.moveToFirst()) {
        // A new Receipt is filled from the first matching row.
        _result = new Receipt();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpNumber;
        _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        _result.setNumber(_tmpNumber);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfExposeDate);
        final Date _tmpExposeDate;
        _tmpExposeDate = Converters.fromStringToDate(_tmp);
        _result.setExposeDate(_tmpExposeDate);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final double _tmpPriceCoefficient;
        _tmpPriceCoefficient = _cursor.getDouble(_cursorIndexOfPriceCoefficient);
        _result.setPriceCoefficient(_tmpPriceCoefficient);
        final double _tmpTotalPriceWithVat;
        _tmpTotalPriceWithVat = _cursor.getDouble(_cursorIndexOfTotalPriceWithVat);
        _result.setTotalPriceWithVat(_tmpTotalPriceWithVat);
        final double _tmpPriceOther;
        _tmpPriceOther = _cursor.getDouble(_cursorIndexOfPriceOther);
        _result.setPriceOther(_tmpPriceOther);
        final double _tmpPriceZero;
        _tmpPriceZero = _cursor.getDouble(_cursorIndexOfPriceZero);
        _result.setPriceZero(_tmpPriceZero);
        final double _tmpPriceBase;
        _tmpPriceBase = _cursor.getDouble(_cursorIndexOfPriceBase);
        _result.setPriceBase(_tmpPriceBase);
        final double _tmpPriceLower;
        _tmpPriceLower = _cursor.getDouble(_cursorIndexOfPriceLower);
        _result.setPriceLower(_tmpPriceLower);
        final double _tmpPriceLower2;
        _tmpPriceLower2 = _cursor.getDouble(_cursorIndexOfPriceLower2);
        _result.setPriceLower2(_tmpPriceLower2);
        final double _tmpVatBase;
        _tmpVatBase = _cursor.getDouble(_cursorIndexOfVatBase);
        _result.setVatBase(_tmpVatBase);
        final double _tmpVatLower;
        _tmpVatLower = _cursor.getDouble(_cursorIndexOfVatLower);
        _result.setVatLower(_tmpVatLower);
        final double _tmpVatLower2;
        _tmpVatLower2 = _cursor.getDouble(_cursorIndexOfVatLower2);
        _result.setVatLower2(_tmpVatLower2);
        final String _tmpSubscriberIco;
        _tmpSubscriberIco = _cursor.getString(_cursorIndexOfSubscriberIco);
        _result.setSubscriberIco(_tmpSubscriberIco);
        final String _tmpSubscriberDic;
        _tmpSubscriberDic = _cursor.getString(_cursorIndexOfSubscriberDic);
        _result.setSubscriberDic(_tmpSubscriberDic);
        final String _tmpSubscriberName;
        _tmpSubscriberName = _cursor.getString(_cursorIndexOfSubscriberName);
        _result.setSubscriberName(_tmpSubscriberName);
        final String _tmpSubscriberStreet;
        _tmpSubscriberStreet = _cursor.getString(_cursorIndexOfSubscriberStreet);
        _result.setSubscriberStreet(_tmpSubscriberStreet);
        final String _tmpSubscriberZipCode;
        _tmpSubscriberZipCode = _cursor.getString(_cursorIndexOfSubscriberZipCode);
        _result.setSubscriberZipCode(_tmpSubscriberZipCode);
        final String _tmpSubscriberTown;
        _tmpSubscriberTown = _cursor.getString(_cursorIndexOfSubscriberTown);
        _result.setSubscriberTown(_tmpSubscriberTown);
        final String _tmpSubscriberCountry;
        _tmpSubscriberCountry = _cursor.getString(_cursorIndexOfSubscriberCountry);
        _result.setSubscriberCountry(_tmpSubscriberCountry);
        final List<ReceiptItem> _tmpItems;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfItems);
        // The item list is restored as in the other single-row lookups.
        _tmpItems = Converters.toReceiptItems(_tmp_1);
        _result.setItems(_tmpItems);
        final boolean _tmpExported;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfExported);
        _tmpExported = _tmp_2 != 0;
        _result.setExported(_tmpExported);
        final double _tmpDiscount;
        _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
        _result.setDiscount(_tmpDiscount);
        final String _tmpPaymentType;
        _tmpPaymentType = _cursor.getString(_cursorIndexOfPaymentType);
        _result.setPaymentType(_tmpPaymentType);
        final String _tmpCompanyName;
        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        _result.setCompanyName(_tmpCompanyName);
        final String _tmpCompanyDic;
        _tmpCompanyDic = _cursor.getString(_cursorIndexOfCompanyDic);
        _result.setCompanyDic(_tmpCompanyDic);
        final String _tmpCompanyIc;
        _tmpCompanyIc = _cursor.getString(_cursorIndexOfCompanyIc);
        _result.setCompanyIc(_tmpCompanyIc);
        final String _tmpCompanyPsc;
        _tmpCompanyPsc = _cursor.getString(_cursorIndexOfCompanyPsc);
        _result.setCompanyPsc(_tmpCompanyPsc);
        final String _tmpCompanyStreet;
        _tmpCompanyStreet = _cursor.getString(_cursorIndexOfCompanyStreet);
        _result.setCompanyStreet(_tmpCompanyStreet);
        final String _tmpCompanyCity;
        _tmpCompanyCity = _cursor.getString(_cursorIndexOfCompanyCity);
        _result.setCompanyCity(_tmpCompanyCity);
        final String _tmpCompanyEmail;
        _tmpCompanyEmail = _cursor.getString(_cursorIndexOfCompanyEmail);
        _result.setCompanyEmail(_tmpCompanyEmail);
        final String _tmpCompanyPhone;
        _tmpCompanyPhone = _cursor.getString(_cursorIndexOfCompanyPhone);
        _result.setCompanyPhone(_tmpCompanyPhone);
        final String _tmpCompanyFax;
        _tmpCompanyFax = _cursor.getString(_cursorIndexOfCompanyFax);
        _result.setCompanyFax(_tmpCompanyFax);
        final String _tmpCompanyMobile;
        _tmpCompanyMobile = _cursor.getString(_cursorIndexOfCompanyMobile);
        _result.setCompanyMobile(_tmpCompanyMobile);
        final String _tmpCompanyWeb;
        _tmpCompanyWeb = _cursor.getString(_cursorIndexOfCompanyWeb);
        _result.setCompanyWeb(_tmpCompanyWeb);
        final String _tmpCompanyCountry;
        _tmpCompanyCountry = _cursor.getString(_cursorIndexOfCompanyCountry);
        _result.setCompanyCountry(_tmpCompanyCountry);
        final String _tmpIdEstablishment;
        _tmpIdEstablishment = _cursor.getString(_cursorIndexOfIdEstablishment);
        _result.setIdEstablishment(_tmpIdEstablishment);
        final String _tmpRegisterId;
        _tmpRegisterId = _cursor.getString(_cursorIndexOfRegisterId);
        _result.setRegisterId(_tmpRegisterId);
        final String _tmpCardMessage;
        _tmpCardMessage = _cursor.getString(_cursorIndexOfCardMessage);
        _result.setCardMessage(_tmpCardMessage);
        final String _tmpDepartmentId;
        _tmpDepartmentId = _cursor.getString(_cursorIndexOfDepartmentId);
        _result.setDepartmentId(_tmpDepartmentId);
        final String _tmpBusinessActionId;
        _tmpBusinessActionId = _cursor.getString(_cursorIndexOfBusinessActionId);
        _result.setBusinessActionId(_tmpBusinessActionId);
        final String _tmpContractId;
        _tmpContractId = _cursor.getString(_cursorIndexOfContractId);
        _result.setContractId(_tmpContractId);
        final String _tmpSeriesId;
        _tmpSeriesId = _cursor.getString(_cursorIndexOfSeriesId);
        _result.setSeriesId(_tmpSeriesId);
        final String _tmpRegisterValue;
        _tmpRegisterValue = _cursor.getString(_cursorIndexOfRegisterValue);
        _result.setRegisterValue(_tmpRegisterValue);
        final String _tmpDepartmentValue;
        _tmpDepartmentValue = _cursor.getString(_cursorIndexOfDepartmentValue);
        _result.setDepartmentValue(_tmpDepartmentValue);
        final String _tmpBusinessActionValue;
        _tmpBusinessActionValue = _cursor.getString(_cursorIndexOfBusinessActionValue);
        _result.setBusinessActionValue(_tmpBusinessActionValue);
        final String _tmpContractValue;
        _tmpContractValue = _cursor.getString(_cursorIndexOfContractValue);
        _result.setContractValue(_tmpContractValue);
        final String _tmpSeriesValue;
        _tmpSeriesValue = _cursor.getString(_cursorIndexOfSeriesValue);
        _result.setSeriesValue(_tmpSeriesValue);
        final boolean _tmpDoEET;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDoEET);
        _tmpDoEET = _tmp_3 != 0;
        _result.setDoEET(_tmpDoEET);
        final String _tmpBKP;
        _tmpBKP = _cursor.getString(_cursorIndexOfBKP);
        _result.setBKP(_tmpBKP);
        final String _tmpFIK;
        _tmpFIK = _cursor.getString(_cursorIndexOfFIK);
        _result.setFIK(_tmpFIK);
        final String _tmpPKP;
        _tmpPKP = _cursor.getString(_cursorIndexOfPKP);
        _result.setPKP(_tmpPKP);
        final boolean _tmpOffline;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfOffline);
        _tmpOffline = _tmp_4 != 0;
        _result.setOffline(_tmpOffline);
        final String _tmpResult;
        _tmpResult = _cursor.getString(_cursorIndexOfResult);
        _result.setResult(_tmpResult);
        final boolean _tmpIsRegistered;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsRegistered);
        _tmpIsRegistered = _tmp_5 != 0;
        _result.setRegistered(_tmpIsRegistered);
        final boolean _tmpIsError;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsError);
        _tmpIsError = _tmp_6 != 0;
        _result.setError(_tmpIsError);
        final String _tmpWarnings;
        _tmpWarnings = _cursor.getString(_cursorIndexOfWarnings);
        _result.setWarnings(_tmpWarnings);
        final String _tmpErrorText;
        _tmpErrorText = _cursor.getString(_cursorIndexOfErrorText);
        _result.setErrorText(_tmpErrorText);
        final String _tmpErrorCode;
        _tmpErrorCode = _cursor.getString(_cursorIndexOfErrorCode);
        _result.setErrorCode(_tmpErrorCode);
        final String _tmpEETGuid;
        _tmpEETGuid = _cursor.getString(_cursorIndexOfEETGuid);
        _result.setEETGuid(_tmpEETGuid);
        final Date _tmpEetDate;
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfEetDate);
        _tmpEetDate = Converters.fromStringToDate(_tmp_7);
        _result.setEetDate(_tmpEetDate);
        final String _tmpPrintHeader;
        _tmpPrintHeader = _cursor.getString(_cursorIndexOfPrintHeader);
        _result.setPrintHeader(_tmpPrintHeader);
        final String _tmpPrintFooter;
        _tmpPrintFooter = _cursor.getString(_cursorIndexOfPrintFooter);
        _result.setPrintFooter(_tmpPrintFooter);
        final String _tmpCancellation;
        _tmpCancellation = _cursor.getString(_cursorIndexOfCancellation);
        // cancellation is read back last, so the returned receipt carries the same value the
        // lookup used.
        _result.setCancellation(_tmpCancellation);
      } else {
        _result = null;
      }
      // Returned after the finally block closes the cursor and releases the query.
      return _result;
    } finally {
      // Closing the cursor also drops any further rows with the same cancellation value.
      _cursor.close();
      _statement.release();
    }
  }
}
