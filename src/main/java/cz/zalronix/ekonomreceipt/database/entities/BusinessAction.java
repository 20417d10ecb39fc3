/*
 * Maps a row of the businessActions table: a string key, a number held as text and the agenda_id
 * it belongs to.
 */
package cz.zalronix.ekonomreceipt.database.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.util.UUID;

@Entity(tableName = "businessActions")
public class BusinessAction {
    /**
     * A random UUID string is set on construction, so every new object has its own key until setId
     * replaces it.
     */
    @PrimaryKey
    @NonNull
    private String id = UUID.randomUUID().toString();

    private String number;
    @ColumnInfo(name = "agenda_id")
    private String agendaId;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAgendaId() {
        return agendaId;
    }

    public void setAgendaId(String agendaId) {
        this.agendaId = agendaId;
    }
}
