/*
 * Room entity for the receipt_items table: one line of a receipt with its position, quantity, unit
 * price, VAT rate as text, a price coefficient, totals with and without VAT, a note, a catalogue
 * GUID and an ordered amount. The class only stores values. The totals are not derived from price
 * and quantity here, so whoever fills an item must keep them consistent. The same objects are also
 * held in the receiptItems list of Table.
 */
package cz.zalronix.ekonomreceipt.database.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.util.UUID;

@Entity(tableName = "receipt_items")
public class ReceiptItem {
    /**
     * Random UUID string key for each new object. Room requires a String primary key to be
     * non-null.
     */
    @PrimaryKey
    @NonNull
    private String id = UUID.randomUUID().toString();

    /**
     * Position of the item on the receipt. It starts at 0 for a new object, as do all the numeric
     * fields.
     */
    private int line;
    private double quantity;
    private String key;
    private String code;
    private double price;
    @ColumnInfo(name = "vat_rate_value")
    private String vatRateValue;
    private String kind;
    private String name;
    private String unit;
    /**
     * Multiplier kept beside price; nothing in this class applies it to the totals.
     */
    @ColumnInfo(name = "price_coefficient")
    private double priceCoefficient;
    /**
     * Both totals are stored values that only their setters change. Changing the quantity or price
     * leaves them as they were.
     */
    @ColumnInfo(name = "total_price_without_vat")
    private double totalPriceWithoutVat;
    @ColumnInfo(name = "total_price_with_vat")
    private double totalPriceWithVat;
    private String note;
    /**
     * Plain text column; nothing in this class ties it to a PriceItem id.
     */
    @ColumnInfo(name = "catalog_guid")
    private String catalogGUID;
    private double ordered;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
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

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getVatRateValue() {
        return vatRateValue;
    }

    public void setVatRateValue(String vatRateValue) {
        this.vatRateValue = vatRateValue;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getPriceCoefficient() {
        return priceCoefficient;
    }

    public void setPriceCoefficient(double priceCoefficient) {
        this.priceCoefficient = priceCoefficient;
    }

    public double getTotalPriceWithoutVat() {
        return totalPriceWithoutVat;
    }

    public void setTotalPriceWithoutVat(double totalPriceWithoutVat) {
        this.totalPriceWithoutVat = totalPriceWithoutVat;
    }

    public double getTotalPriceWithVat() {
        return totalPriceWithVat;
    }

    public void setTotalPriceWithVat(double totalPriceWithVat) {
        this.totalPriceWithVat = totalPriceWithVat;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCatalogGUID() {
        return catalogGUID;
    }

    public void setCatalogGUID(String catalogGUID) {
        this.catalogGUID = catalogGUID;
    }

    public double getOrdered() {
        return ordered;
    }

    public void setOrdered(double ordered) {
        this.ordered = ordered;
    }
}
