/*
 * Maps the single-table row for a company. It holds the name, the values dic and ic, an address,
 * contact fields, a VAT payer flag and an access_id reference. The key is a random UUID string
 * created with each new object, and Room moves every field through its getter and setter.
 */
package cz.zalronix.ekonomreceipt.database.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.util.UUID;

@Entity(tableName = "company")
public class Company {
    /**
     * The key defaults to a random UUID string, so a freshly built Company can be inserted without
     * choosing an id.
     */
    @PrimaryKey
    @NonNull
    private String id = UUID.randomUUID().toString();

    private String name;
    private String dic;
    private String ic;
    /**
     * zipCode, street and city start as empty strings rather than null, so a new Company reads
     * back "" for them until they are set. The other text fields start as null.
     */
    @ColumnInfo(name = "zip_code")
    private String zipCode = "";
    private String street = "";
    private String city = "";
    /**
     * The flag lives in the is_vat_payer column, which Room stores as the integer 0 or 1. The
     * accessor pair is isVatPayer and setVatPayer.
     */
    @ColumnInfo(name = "is_vat_payer")
    private boolean isVatPayer;
    private String email;
    private String phone;
    private String fax;
    private String mobile;
    private String web;
    private String country;
    /**
     * Holds an access id as plain text in the access_id column, and this class declares no foreign
     * key for it.
     */
    @ColumnInfo(name = "access_id")
    private String accessId;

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

    public String getDic() {
        return dic;
    }

    public void setDic(String dic) {
        this.dic = dic;
    }

    public String getIc() {
        return ic;
    }

    public void setIc(String ic) {
        this.ic = ic;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public boolean isVatPayer() {
        return isVatPayer;
    }

    public void setVatPayer(boolean isVatPayer) {
        this.isVatPayer = isVatPayer;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getAccessId() {
        return accessId;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }
}
