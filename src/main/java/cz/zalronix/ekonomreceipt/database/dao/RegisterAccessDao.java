/*
 * Room data-access declarations for the register_access table: reads filter rows by user and
 * agenda, by id, or by user, agenda and register together, and writes insert or update whole rows.
 */
package cz.zalronix.ekonomreceipt.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import cz.zalronix.ekonomreceipt.database.entities.RegisterAccess;

import java.util.List;

@Dao
public interface RegisterAccessDao {

    @Query("SELECT * FROM register_access WHERE user_id = :userId and agenda_id = :agendaId")
    List<RegisterAccess> getAll(String userId, String agendaId);

    @Query("SELECT * FROM register_access WHERE id = :id")
    RegisterAccess get(String id);

    /**
     * Gives null when no row matches; if several rows match, only the first is returned.
     */
    @Query("SELECT * FROM register_access WHERE user_id = :userId and agenda_id = :agendaId and register_id = :registerId")
    RegisterAccess get(String userId, String agendaId, String registerId);

    @Insert
    void insert(RegisterAccess registerAccess);

    @Update
    void update(RegisterAccess registerAccess);

}
