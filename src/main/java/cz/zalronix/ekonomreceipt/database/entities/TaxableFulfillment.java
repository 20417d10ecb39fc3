/*
 * Room entity for the "taxable_fulfillment" table, holding a name and two form codes per row
 * within an agenda, with plain getters and setters.
 */
package cz.zalronix.ekonomreceipt.database.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.util.UUID;

@Entity(tableName = "taxable_fulfillment")
public class TaxableFulfillment {
    @PrimaryKey
    @NonNull
    private String id = UUID.randomUUID().toString();

    @ColumnInfo(name = "agenda_id")
    private String agendaId;

    private String name;
    @ColumnInfo(name = "epo_vat_form_code")
    private String epoVatFormCode;
    @ColumnInfo(name = "epo_check_form_code")
    private String epoCheckFormCode;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEpoVatFormCode() {
        return epoVatFormCode;
    }

    public void setEpoVatFormCode(String epoVatFormCode) {
        this.epoVatFormCode = epoVatFormCode;
    }

    public String getEpoCheckFormCode() {
        return epoCheckFormCode;
    }

    public void setEpoCheckFormCode(String epoCheckFormCode) {
        this.epoCheckFormCode = epoCheckFormCode;
    }

    public String getAgendaId() {
        return agendaId;
    }

    public void setAgendaId(String agendaId) {
        this.agendaId = agendaId;
    }
}
