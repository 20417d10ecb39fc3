/*
 * Declares the receipt queries that Room implements. Most of them scope rows to one register and
 * to a contract, department and business action, any of which may be absent.
 */
package cz.zalronix.ekonomreceipt.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import cz.zalronix.ekonomreceipt.database.entities.Receipt;

import java.util.List;

@Dao
public interface ReceiptDao {

    @Query("SELECT * FROM receipts WHERE id == :id")
    Receipt get(String id);

    /**
     * Each optional id uses a null-aware match. Passing null selects rows whose column is NULL;
     * passing a value selects rows equal to it. For example, contractId null with departmentId
     * "D1" returns receipts with no contract in department D1. register_id uses plain equality, so
     * a null registerId matches no row.
     */
    @Query("SELECT * FROM receipts WHERE register_id == :registerId and " +
            "(contract_id == :contractId or (contract_id is Null and :contractId is Null)) and " +
            "(department_id == :departmentId or (department_id is Null and :departmentId is Null)) and " +
            "(business_action_id == :businessActionId or (business_action_id is Null and :businessActionId is Null)) ORDER BY number DESC")
    List<Receipt> getAll(String registerId, String contractId, String departmentId, String businessActionId);

    @Query("SELECT * FROM receipts WHERE number == :documentNumber")
    Receipt getByNumber(String documentNumber);

    /**
     * Finds the receipt whose cancellation column holds the given document number.
     */
    @Query("SELECT * FROM receipts WHERE cancellation == :documentNumber")
    Receipt getCancellation(String documentNumber);

    /**
     * One boolean is compared three ways. With constant false, rows need registered and error
     * stored as 0 and do_eet not 0. Room stores booleans as 0 and 1.
     */
    @Query("SELECT * FROM receipts WHERE registered == :constant and do_eet != :constant " +
            "and error == :constant and register_id = :registerId and " +
            "(contract_id == :contractId or (contract_id is Null and :contractId is Null)) and " +
            "(department_id == :departmentId or (department_id is Null and :departmentId is Null)) and " +
            "(business_action_id == :businessActionId or (business_action_id is Null and :businessActionId is Null))")
    List<Receipt> getUnregistered(boolean constant, String registerId, String contractId, String departmentId, String businessActionId);

    /**
     * The date range is half-open: expose_date equal to dateFrom is included, and expose_date
     * equal to dateTo is excluded.
     */
    @Query("SELECT * FROM receipts WHERE expose_date >= :dateFrom and expose_date < :dateTo and " +
            "register_id = :registerId and " +
            "(contract_id == :contractId or (contract_id is Null and :contractId is Null)) and " +
            "(department_id == :departmentId or (department_id is Null and :departmentId is Null)) and " +
            "(business_action_id == :businessActionId or (business_action_id is Null and :businessActionId is Null))")

    List<Receipt> getByDate(String dateFrom, String dateTo, String registerId, String contractId, String departmentId, String businessActionId);

    /**
     * Returns receipts whose exported flag equals the argument, within the same register,
     * contract, department and business action scope as getAll.
     */
    @Query("SELECT * FROM receipts WHERE exported == :exported and register_id = :registerId and " +
            "(contract_id == :contractId or (contract_id is Null and :contractId is Null)) and " +
            "(department_id == :departmentId or (department_id is Null and :departmentId is Null)) and " +
            "(business_action_id == :businessActionId or (business_action_id is Null and :businessActionId is Null))")

    List<Receipt> getNotExport(boolean exported, String registerId, String contractId, String departmentId, String businessActionId);

    /**
     * Returns pages of at most 50 receipts, highest number first. Offset 0 gives the first page
     * and offset 50 the second. A null parameter turns the number filter off. Otherwise the
     * parameter is a LIKE pattern, so the caller supplies any wildcards.
     */
    @Query("SELECT * FROM receipts WHERE register_id == :registerId and " +
            "(contract_id == :contractId or (contract_id is Null and :contractId is Null)) and " +
            "(department_id == :departmentId or (department_id is Null and :departmentId is Null)) and " +
            "(business_action_id == :businessActionId or (business_action_id is Null and :businessActionId is Null)) and " +
            "(:parameter is Null or number LIKE  :parameter) " +
            "ORDER BY number DESC LIMIT 50 OFFSET :offset")
    List<Receipt> getBySkip(String registerId, String contractId, String departmentId, String businessActionId, int offset, String parameter);

    /**
     * Returns every receipt of every register, without the scope filters used elsewhere.
     */
    @Query("SELECT * FROM receipts")
    List<Receipt> getAllForTransfer();

    @Insert
    void insert(Receipt receipt);

    @Update
    void update(Receipt receipt);

    @Delete
    void delete(Receipt receipt);
}
