/*
 * Room entity for the price_group table: a named group tied to an agenda by its id, with a random
 * UUID string key made for each new object.
 */
package cz.zalronix.ekonomreceipt.database.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.util.UUID;

@Entity(tableName = "price_group")
public class PriceGroup {
    @PrimaryKey
    @NonNull
    private String id = UUID.randomUUID().toString();

    private String name;
    @ColumnInfo(name = "agenda_id")
    private String agendaId;

    public PriceGroup() {
    }

    @Ignore
    public PriceGroup(String name) {
        this.name = name;
    }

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

    public String getAgendaId() {
        return agendaId;
    }

    public void setAgendaId(String agendaId) {
        this.agendaId = agendaId;
    }
}
