/*
 * Room entity for the "register_access" table. Each row ties a user to a department, business
 * action, contract, register and number line within an agenda, all held as string ids. Getters and
 * setters read and write each field directly. The entity declares no foreign keys, so Room does
 * not check that these ids match existing rows.
 */
package cz.zalronix.ekonomreceipt.database.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.util.UUID;

@Entity(tableName = "register_access")
public class RegisterAccess {
    @PrimaryKey
    @NonNull
    private String id = UUID.randomUUID().toString();

    @ColumnInfo(name = "agenda_id")
    private String agendaId;

    @ColumnInfo(name = "user_id")
    private String userId;
    @ColumnInfo(name = "department_id")
    private String departmentId;
    @ColumnInfo(name = "business_action_id")
    private String businessActionId;
    @ColumnInfo(name = "contract_id")
    private String contractId;
    @ColumnInfo(name = "register_id")
    private String registerId;
    @ColumnInfo(name = "number_line_id")
    private String numberLineId;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getBusinessActionId() {
        return businessActionId;
    }

    public void setBusinessActionId(String businessActionId) {
        this.businessActionId = businessActionId;
    }

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public String getRegisterId() {
        return registerId;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public String getNumberLineId() {
        return numberLineId;
    }

    public void setNumberLineId(String numberLineId) {
        this.numberLineId = numberLineId;
    }

    public String getAgendaId() {
        return agendaId;
    }

    public void setAgendaId(String agendaId) {
        this.agendaId = agendaId;
    }
}
