/*
 * Room entity mapped to the "register" table, one row per register with its agenda, establishment,
 * number, opening balance, currency, EET flag and certificate data. Each field has a plain getter
 * and setter with no checks. The @ColumnInfo names, not the Java field names, define the columns.
 * Renaming a column changes the table; renaming a field does not.
 */
package cz.zalronix.ekonomreceipt.database.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.util.UUID;

@Entity(tableName = "register")
public class Register {
    @PrimaryKey
    @NonNull
    private String id = UUID.randomUUID().toString();

    @ColumnInfo(name = "agenda_id")
    private String agendaId;

    @ColumnInfo(name = "id_establishment")
    private String idEstablishment;
    @ColumnInfo(name = "number")
    private String number;
    @ColumnInfo(name = "initial_state")
    private String initial_state = "0.00";
    @ColumnInfo(name = "note")
    private String note = "";
    @ColumnInfo(name = "currency")
    private String currency = "CZK";

    @ColumnInfo(name = "eet_active")
    private boolean eetActive = false;
    @ColumnInfo(name = "certificate_id")
    private String certificateId;
    @ColumnInfo(name = "dic_intrusting")
    private String dicIntrusting;
    @ColumnInfo(name = "cert_name")
    private String certName;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getInitial_state() {
        return initial_state;
    }

    public void setInitial_state(String initial_state) {
        this.initial_state = initial_state;
    }

    public String getIdEstablishment() {
        return idEstablishment;
    }

    public void setIdEstablishment(String idEstablishment) {
        this.idEstablishment = idEstablishment;
    }

    public boolean isEetActive() {
        return eetActive;
    }

    public void setEetActive(boolean eetActive) {
        this.eetActive = eetActive;
    }

    public String getCertificateId() {
        return certificateId;
    }

    public void setCertificateId(String certificateId) {
        this.certificateId = certificateId;
    }

    public String getDicIntrusting() {
        return dicIntrusting;
    }

    public void setDicIntrusting(String dicIntrusting) {
        this.dicIntrusting = dicIntrusting;
    }

    public String getCertName() {
        return certName;
    }

    public void setCertName(String certName) {
        this.certName = certName;
    }

    public String getAgendaId() {
        return agendaId;
    }

    public void setAgendaId(String agendaId) {
        this.agendaId = agendaId;
    }
}
