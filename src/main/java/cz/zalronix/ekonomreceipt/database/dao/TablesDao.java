/*
 * Declares the Room operations on the `tables` table: insert, update and delete of a Table, reads
 * by agenda, by id or of all rows, and a name search.
 */
package cz.zalronix.ekonomreceipt.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import cz.zalronix.ekonomreceipt.database.entities.Table;

import java.util.List;

@Dao
public interface TablesDao {
    @Insert
    void insert(Table table);

    @Update
    void update(Table table);

    @Query("SELECT * FROM tables WHERE agenda_id = :agendaId")
    List<Table> getAll(String agendaId);

    /**
     * The parameter is used as the whole LIKE pattern, so the caller supplies any wildcards, for
     * example "%bar%" to match "Terrace bar".
     */
    @Query("SELECT * FROM tables WHERE name LIKE :parameter")
    List<Table> search(String parameter);

    @Delete
    void delete(Table table);

    /**
     * Returns a list, empty when no row has that id.
     */
    @Query("SELECT * FROM tables WHERE id == :id")
    List<Table> getById(String id);

    @Query("SELECT * FROM tables")
    List<Table> getAllForTransfer();
}
