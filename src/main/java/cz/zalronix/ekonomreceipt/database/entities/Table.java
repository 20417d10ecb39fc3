/*
 * Room entity for the tables table: a named table of an agenda, with its receipt items kept in the
 * single receipt_items column. Room can persist such a list column only through a type converter
 * registered with the database.
 */
package cz.zalronix.ekonomreceipt.database.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@Entity(tableName = "tables")
public class Table {
    @PrimaryKey
    @NonNull
    private String id = UUID.randomUUID().toString();

    private String name;
    @ColumnInfo(name = "receipt_items")
    private ArrayList<ReceiptItem> receiptItems = new ArrayList<>();
    @ColumnInfo(name = "agenda_id")
    private String agendaId;

    public Table() {
    }

    @Ignore
    public Table(String name, String agendaId) {
        this.name = name;
        this.agendaId = agendaId;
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

    /**
     * Returns the live list, so changes made through it alter this table without any setter call.
     */
    public ArrayList<ReceiptItem> getReceiptItems() {
        return receiptItems;
    }

    /**
     * Both overloads copy the given list into a new ArrayList. Later changes to the caller's list
     * do not reach the table, but the ReceiptItem objects are shared. A null list throws
     * NullPointerException.
     */
    public void setReceiptItems(List<ReceiptItem> receiptItems) {
        this.receiptItems = new ArrayList<>(receiptItems);
    }

    public void setReceiptItems(ArrayList<ReceiptItem> receiptItems) {
        this.receiptItems = new ArrayList<>(receiptItems);
    }

    public String getAgendaId() {
        return agendaId;
    }

    public void setAgendaId(String agendaId) {
        this.agendaId = agendaId;
    }
}
