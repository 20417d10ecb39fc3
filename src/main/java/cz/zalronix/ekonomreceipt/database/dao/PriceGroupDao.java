/*
 * Declares the price_group queries and the insert, update and delete operations that Room
 * implements for PriceGroup rows. getAll filters by agenda, while getAllForTransfer returns every
 * row regardless of agenda.
 */
package cz.zalronix.ekonomreceipt.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import cz.zalronix.ekonomreceipt.database.entities.PriceGroup;

import java.util.List;

@Dao
public interface PriceGroupDao {

    @Query("SELECT * FROM price_group WHERE agenda_id = :agendaId")
    List<PriceGroup> getAll(String agendaId);

    @Query("SELECT * FROM price_group")
    List<PriceGroup> getAllForTransfer();

    /**
     * Returns null when no row has that id.
     */
    @Query("SELECT * FROM price_group WHERE id == :id")
    PriceGroup getById(String id);

    @Insert
    void insert(PriceGroup priceGroup);

    @Update
    void update(PriceGroup priceGroup);

    @Delete
    void delete(PriceGroup priceGroup);
}
