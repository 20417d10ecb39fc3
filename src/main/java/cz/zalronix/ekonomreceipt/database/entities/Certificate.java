/*
 * Maps a row of the certificates table, which holds a content string and its password under a
 * random UUID key. A flag on the row tells whether it is for production.
 */
package cz.zalronix.ekonomreceipt.database.entities;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.util.UUID;

@Entity(tableName = "certificates")
public class Certificate {
    @PrimaryKey
    @NonNull
    private String id = UUID.randomUUID().toString();

    private String content;
    private String password;
    private boolean isProduction;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isProduction() {
        return isProduction;
    }

    /**
     * The setter is named setProduction while the field is isProduction; the flag's value is
     * simply copied in.
     */
    public void setProduction(boolean isProduction) {
        this.isProduction = isProduction;
    }
}
