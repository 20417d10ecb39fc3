/*
 * Room entity for the price_category table. It holds one numeric price, value, linked by string
 * ids to a product, a price group and an agenda. The links are plain text columns with no declared
 * foreign keys, so the database does not check that the referenced rows exist.
 */
package cz.zalronix.ekonomreceipt.database.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.util.UUID;

@Entity(tableName = "price_category")
public class PriceCategory {
    /**
     * Each new object gets a random UUID string as its key, so it can be inserted without one
     * being assigned. Rows read back overwrite it through setId.
     */
    @PrimaryKey
    @NonNull
    private String id = UUID.randomUUID().toString();

    private double value;
    @ColumnInfo(name = "product_id")
    private String productId;
    @ColumnInfo(name = "price_group_id")
    private String priceGroupId;
    @ColumnInfo(name = "agenda_id")
    private String agendaId;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPriceGroupId() {
        return priceGroupId;
    }

    public void setPriceGroupId(String priceGroupId) {
        this.priceGroupId = priceGroupId;
    }

    public String getAgendaId() {
        return agendaId;
    }

    public void setAgendaId(String agendaId) {
        this.agendaId = agendaId;
    }
}
