/*
 * Room DAO interface that declares no methods.
 */
package cz.zalronix.ekonomreceipt.database.dao;

import android.arch.persistence.room.Dao;

@Dao
public interface TaxableFulfillmentDao {
}
