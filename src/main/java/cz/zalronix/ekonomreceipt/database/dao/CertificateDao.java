/*
 * Declares the Room contract for certificate rows: insert one, update one, and fetch one by id. No
 * delete or list method is declared.
 */
package cz.zalronix.ekonomreceipt.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import cz.zalronix.ekonomreceipt.database.entities.Certificate;

@Dao
public interface CertificateDao {
    @Insert
    void insert(Certificate certificate);

    @Update
    void update(Certificate certificate);

    @Query("SELECT * FROM certificates WHERE id = :id")
    Certificate getById(String id);
}
