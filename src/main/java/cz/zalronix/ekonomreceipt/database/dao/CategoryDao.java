/*
 * Declares the Room data access contract for categories: insert, update and delete of one entity,
 * a list filtered by agenda, a list of the whole table, and lookup by id.
 */
package cz.zalronix.ekonomreceipt.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import cz.zalronix.ekonomreceipt.database.entities.Category;

import java.util.List;

@Dao
public interface CategoryDao {
    @Insert
    void insert(Category category);

    @Update
    void update(Category category);

    @Delete
    void delete(Category category);

    @Query("SELECT * FROM category WHERE agenda_id = :agendaId")
    List<Category> getAll(String agendaId);

    /**
     * Unlike getAll, applies no filter and returns categories of every agenda.
     */
    @Query("SELECT * FROM category")
    List<Category> getAllForTransfer();

    @Query("SELECT * FROM category WHERE id = :id")
    Category getById(String id);
}
