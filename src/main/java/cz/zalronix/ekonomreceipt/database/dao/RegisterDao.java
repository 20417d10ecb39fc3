/*
 * Room data-access declarations for the register table: rows can be listed per agenda or all at
 * once, fetched singly by id or by number, and inserted or updated whole.
 */
package cz.zalronix.ekonomreceipt.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import cz.zalronix.ekonomreceipt.database.entities.Register;

import java.util.List;

@Dao
public interface RegisterDao {

    @Query("SELECT * FROM register WHERE agenda_id = :agendaId")
    List<Register> getAll(String agendaId);

    @Query("SELECT * FROM register WHERE id = :id")
    Register getRegister(String id);

    @Query("SELECT * FROM register WHERE number = :number")
    Register getRegisterByNumber(String number);

    /**
     * Unlike getAll, applies no agenda filter and returns every row in the table.
     */
    @Query("SELECT * FROM register")
    List<Register> getAllForTransfer();

    @Insert
    void insert(Register register);

    @Update
    void update(Register register);

}
