/*
 * Room entity for the "user" table. Each row holds admin and EOL flags, EOL account fields, a
 * stored cookie string, display preferences and an access id. Getters and setters read and write
 * each field directly with no validation. Column names come from @ColumnInfo, not from the field
 * names.
 */
package cz.zalronix.ekonomreceipt.database.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.util.UUID;

@Entity(tableName = "user")
public class User {
    @PrimaryKey
    @NonNull
    private String id = UUID.randomUUID().toString();

    @ColumnInfo(name = "is_eol")
    private boolean isEOL;
    @ColumnInfo(name = "is_admin")
    private boolean isAdmin;
    @ColumnInfo(name = "eol_name")
    private String eolName;
    @ColumnInfo(name = "eol_password")
    private String eolPassword;
    @ColumnInfo(name = "eol_account_name")
    private String eolAccountName;

    @ColumnInfo(name = "eol_cookie")
    private String eolCookie;

    @ColumnInfo(name = "sorting_mode")
    private int sortingMode = 0;

    @ColumnInfo(name = "list_mode")
    private boolean listMode = false;

    @ColumnInfo(name = "access_id")
    private String accessId;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public boolean isEOL() {
        return isEOL;
    }

    public void setEOL(boolean isEOL) {
        this.isEOL = isEOL;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getEolName() {
        return eolName;
    }

    public void setEolName(String eolName) {
        this.eolName = eolName;
    }

    public String getEolPassword() {
        return eolPassword;
    }

    public void setEolPassword(String eolPassword) {
        this.eolPassword = eolPassword;
    }

    public String getEolAccountName() {
        return eolAccountName;
    }

    public void setEolAccountName(String eolAccountName) {
        this.eolAccountName = eolAccountName;
    }

    public String getEolCookie() {
        return eolCookie;
    }

    public void setEolCookie(String eolCookie) {
        this.eolCookie = eolCookie;
    }

    public String getAccessId() {
        return accessId;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    public int getSortingMode() {
        return sortingMode;
    }

    public void setSortingMode(int sortingMode) {
        this.sortingMode = sortingMode;
    }

    public boolean isListMode() {
        return listMode;
    }

    public void setListMode(boolean listMode) {
        this.listMode = listMode;
    }
}
