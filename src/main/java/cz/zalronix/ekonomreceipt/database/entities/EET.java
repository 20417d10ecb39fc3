/*
 * Maps one row of the eet table for Room and holds every value as a plain string, including the
 * amounts and dates, so nothing here parses, checks or formats them. Each new object gets a random
 * UUID key and starts with state "0". The remaining columns stay null until their setters are
 * called. Room reaches the private fields only through the getter and setter pairs.
 */
package cz.zalronix.ekonomreceipt.database.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.util.UUID;

@Entity(tableName = "eet")
public class EET {
    /**
     * A new random UUID string for each instance, which Room overwrites through setId for loaded
     * rows. Any id a caller copies in must stay unique, because this is the primary key.
     */
    @PrimaryKey
    @NonNull
    private String id=UUID.randomUUID().toString();

    @ColumnInfo(name="establishment")
    private String establishment;

    @ColumnInfo(name="register")
    private String register;

    @ColumnInfo(name="document")
    private String document;

    @ColumnInfo(name="sales")
    private String sales;

    /**
     * The sum and the two date columns are text, so they sort and compare as strings, not as
     * numbers or times: "10" sorts before "9".
     */
    @ColumnInfo(name="sum")
    private String sum;

    @ColumnInfo(name="sales_date")
    private String salesDate;

    @ColumnInfo(name="result")
    private String result;

    /**
     * Starts as the string "0" rather than null, so a fresh record always has a state value to
     * compare against.
     */
    @ColumnInfo(name="state")
    private String state="0";

    @ColumnInfo(name="sales_id")
    private String salesId;

    @ColumnInfo(name="pkp")
    private String pkp;

    @ColumnInfo(name="bkp")
    private String bkp;

    @ColumnInfo(name="fik")
    private String fik;

    @ColumnInfo(name="send_date")
    private String sendDate;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getBkp() {
        return bkp;
    }

    public void setBkp(String bkp) {
        this.bkp = bkp;
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public String getEstablishment() {
        return establishment;
    }

    public void setEstablishment(String establishment) {
        this.establishment = establishment;
    }

    public String getPkp() {
        return pkp;
    }

    public void setPkp(String pkp) {
        this.pkp = pkp;
    }

    public String getRegister() {
        return register;
    }

    public void setRegister(String register) {
        this.register = register;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getSalesDate() {
        return salesDate;
    }

    public void setSalesDate(String salesDate) {
        this.salesDate = salesDate;
    }

    public String getSalesId() {
        return salesId;
    }

    public void setSalesId(String salesId) {
        this.salesId = salesId;
    }

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public String getFik() {
        return fik;
    }

    public void setFik(String fik) {
        this.fik = fik;
    }

    /**
     * Not a column: no field backs it, so Room does not store it. Every record reports "O"
     * whatever its stored values.
     */
    public String getMode() {return "O";};
}
