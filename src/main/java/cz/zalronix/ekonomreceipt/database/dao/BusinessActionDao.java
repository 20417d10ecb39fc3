/*
 * Declares Room operations on the businessActions table: insert, update and delete of one action,
 * all actions of one agenda, and lookup by id.
 */
package cz.zalronix.ekonomreceipt.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import cz.zalronix.ekonomreceipt.database.entities.BusinessAction;

import java.util.List;

@Dao
public interface BusinessActionDao {

    @Insert
    void insert(BusinessAction businessAction);

    /**
     * Filters by agenda_id; for a List return Room gives an empty list, not null, when nothing
     * matches.
     */
    @Query("SELECT * FROM businessActions WHERE agenda_id = :agendaId")
    List<BusinessAction> getAll(String agendaId);

    @Query("SELECT * FROM businessActions WHERE id = :id")
    BusinessAction getBusinessAction(String id);

    @Update
    void update(BusinessAction businessAction);

    @Delete
    void delete(BusinessAction businessAction);

}
