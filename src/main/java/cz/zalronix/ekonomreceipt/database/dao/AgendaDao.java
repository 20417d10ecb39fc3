/*
 * Declares Room access to the agenda table: insert, update and delete of one agenda, lookup by id,
 * and removal of every row at once.
 */
package cz.zalronix.ekonomreceipt.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import cz.zalronix.ekonomreceipt.database.entities.Agenda;

@Dao
public interface AgendaDao {
    @Insert()
    void insert(Agenda agenda);
    @Delete
    void delete(Agenda agenda);

    @Update
    void update(Agenda agenda);

    @Query("SELECT * FROM agenda WHERE id = :id")
    Agenda getAgenda(String id);

    /**
     * Has no WHERE clause, so it empties the whole table.
     */
    @Query("DELETE FROM agenda")
    void deleteAll();

}
