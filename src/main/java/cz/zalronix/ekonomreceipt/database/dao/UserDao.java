/*
 * Declares Room access to the user table. It inserts, updates and lists users, and it finds one
 * user by id or by the stored eol_account_name and eol_name values.
 */
package cz.zalronix.ekonomreceipt.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import cz.zalronix.ekonomreceipt.database.entities.User;

import java.util.List;

@Dao
public interface UserDao {
    @Insert
    void insert(User user);

    @Update
    void update(User user);

    @Query("SELECT * FROM user")
    List<User> getAll();

    @Query("SELECT * FROM user WHERE id = :id")
    User getById(String id);

    /**
     * Requires all three columns to equal the arguments. The two-argument overload below drops the
     * eol_password test and matches on account name and name alone.
     */
    @Query("SELECT * FROM user WHERE eol_account_name = :accountName and eol_name = :name and eol_password = :password")
    User getByCredentials(String accountName, String name, String password);

    @Query("SELECT * FROM user WHERE eol_account_name = :accountName and eol_name = :name")
    User getByCredentials(String accountName, String name);
}
