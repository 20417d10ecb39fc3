/*
 * Declares Room access to the departments table: insert, update and lookup of one Department by
 * id. DepartmentDao_Impl carries these out.
 */
package cz.zalronix.ekonomreceipt.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import cz.zalronix.ekonomreceipt.database.entities.Department;

@Dao
public interface DepartmentDao {
    @Insert
    void insert(Department department);

    @Update
    void update(Department department);

    @Query("SELECT * FROM departments WHERE id = :id")
    Department getDepartment(String id);
}
