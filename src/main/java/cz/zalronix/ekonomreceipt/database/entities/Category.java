/*
 * Maps a row of the category table, made up of a string key, a name and an agenda reference. The
 * agendaID field is stored in the agenda_id column.
 */
package cz.zalronix.ekonomreceipt.database.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.util.UUID;

@Entity(tableName = "category")
public class Category {
    /**
     * Each new Category receives a fresh random UUID string as its key, which setId can overwrite.
     */
    @PrimaryKey
    @NonNull
    private String id = UUID.randomUUID().toString();

    private String name;
    @ColumnInfo(name = "agenda_id")
    private String agendaID;

    public Category() {
    }

    @Ignore
    public Category(String name) {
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

    public String getAgendaID() {
        return agendaID;
    }

    public void setAgendaID(String agendaID) {
        this.agendaID = agendaID;
    }
}
