/*
 * Declares the Room contract for contracts: insert one, update one, and look one up by id in the
 * contracts table.
 */
package cz.zalronix.ekonomreceipt.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import cz.zalronix.ekonomreceipt.database.entities.Contract;

@Dao
public interface ContractDao {
    @Insert
    void insert(Contract contract);

    @Update
    void update(Contract contract);

    @Query("SELECT * FROM contracts WHERE id = :id")
    Contract getContract(String id);
}
