/*
 * Implements the empty TaxableFulfillmentDao. It only keeps the RoomDatabase it receives and runs
 * no queries.
 */
package cz.zalronix.ekonomreceipt.database.dao;

import android.arch.persistence.room.RoomDatabase;

@SuppressWarnings("unchecked")
public class TaxableFulfillmentDao_Impl implements TaxableFulfillmentDao {
  private final RoomDatabase __db;

  public TaxableFulfillmentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
