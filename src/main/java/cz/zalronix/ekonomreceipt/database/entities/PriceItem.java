/*
 * Room entity for the price_items table: one catalogue item with its code, name, kind, VAT rate
 * kept as text, unit, price, category id, note, EAN code, agenda id and a separate search name
 * column. Besides plain getters and setters, it keeps a running favourite counter that
 * incrementFavoriteNumber raises. Each new object gets a random UUID string key.
 */
package cz.zalronix.ekonomreceipt.database.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.util.UUID;

@Entity(tableName = "price_items")
public class PriceItem {
    /**
     * The key is set when the object is built, so two items created from the same data still get
     * different ids and are inserted as two rows.
     */
    @PrimaryKey
    @NonNull
    private String id = UUID.randomUUID().toString();

    private String key;
    private String code;
    private String name;
    private String kind;
    /**
     * Kept as text, so any arithmetic with the rate needs parsing by the caller.
     */
    @ColumnInfo(name = "vat_rate_value")
    private String vatRateValue;
    private String unit;
    private double price;
    @ColumnInfo(name = "category_id")
    private String categoryId;
    private String note;
    /**
     * A double, so it can sum the fractional quantities passed to incrementFavoriteNumber, for
     * example 0.5.
     */
    @ColumnInfo(name = "favorite_number")
    private double favoriteNumber;
    @ColumnInfo(name = "ean_code")
    private String EANCode;
    @ColumnInfo(name = "agenda_id")
    private String agendaId;
    @ColumnInfo(name = "search_name")
    private String searchName;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getVatRateValue() {
        return vatRateValue;
    }

    public void setVatRateValue(String vatRateValue) {
        this.vatRateValue = vatRateValue;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public double getFavoriteNumber() {
        return favoriteNumber;
    }

    public void setFavoriteNumber(double favoriteNumber) {
        this.favoriteNumber = favoriteNumber;
    }

    public String getEANCode() {
        return EANCode;
    }

    public void setEANCode(String EANCode) {
        this.EANCode = EANCode;
    }

    public String getAgendaId() {
        return agendaId;
    }

    public void setAgendaId(String agendaId) {
        this.agendaId = agendaId;
    }

    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    /**
     * Adds the quantity to the counter in memory only; the stored row changes only after the
     * caller saves the item. For example, 3.0 plus 2.5 gives 5.5, and a negative quantity lowers
     * the counter.
     */
    public void incrementFavoriteNumber(double quantity) {
        favoriteNumber += quantity;
    }
}
