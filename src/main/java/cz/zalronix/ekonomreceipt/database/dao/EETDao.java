/*
 * Declares Room access to the eet table. It inserts, updates and lists every row, and it fetches
 * one row by its id or by its document column.
 */
package cz.zalronix.ekonomreceipt.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import cz.zalronix.ekonomreceipt.database.entities.EET;

import java.util.List;

@Dao
public interface EETDao {
    @Insert
    void insert(EET item);

    @Update
    void update(EET item);

    @Query("SELECT * FROM eet")
    List<EET> getAll();

    /**
     * SQLite treats == as the same equality test as =.
     */
    @Query("SELECT * FROM eet WHERE id == :id")
    EET getById(String id);

    @Query("SELECT * FROM eet WHERE document == :document")
    EET getByDocument(String document);
}
