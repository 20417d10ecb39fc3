/*
 * Declares the Room queries on the access table: insert and update of one row, the list of one
 * user's rows, and a lookup by row id or by a user and agenda pair.
 */
package cz.zalronix.ekonomreceipt.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import cz.zalronix.ekonomreceipt.database.entities.Access;

import java.util.List;

@Dao
public interface AccessDao {
    @Insert
    void insert(Access access);

    @Update
    void update(Access access);

    @Query("SELECT * FROM access WHERE user_id = :userId")
    List<Access> getAll(String userId);

    @Query("SELECT * FROM access WHERE id = :id")
    Access getAccess(String id);

    /**
     * Yields a single Access, so when several rows match the pair only the first is returned.
     */
    @Query("SELECT * FROM access WHERE user_id = :userId and agenda_id = :agendaId")
    Access getAccess(String userId, String agendaId);
}
