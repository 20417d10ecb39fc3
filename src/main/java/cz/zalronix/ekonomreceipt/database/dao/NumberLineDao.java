/*
 * Declares the number_line operations and leaves the implementation to Room. getAll returns only
 * rows whose agenda_id matches the argument, while getAllForTransfer returns every row regardless
 * of agenda.
 */
package cz.zalronix.ekonomreceipt.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import cz.zalronix.ekonomreceipt.database.entities.NumberLine;

import java.util.List;

/**
 * Číselní řada - dao
 */
@Dao
public interface NumberLineDao {
	@Insert
	void insert(NumberLine numberLine);

	@Query("SELECT * FROM number_line")
	List<NumberLine> getAllForTransfer();

	@Query("SELECT * FROM number_line WHERE agenda_id = :agendaId")
	List<NumberLine> getAll(String agendaId);

	@Query("SELECT * FROM number_line WHERE id = :id")
	NumberLine getNumberLine(String id);

	@Update
	void update(NumberLine numberLine);

}
