/*
 * Describes one row of the agenda table for Room: a random text id, a name, a company name and two
 * integer rounding settings. Room reads and writes each column through the matching getter and
 * setter, because every field is private.
 */
package cz.zalronix.ekonomreceipt.database.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.util.UUID;

@Entity(tableName = "agenda")
public class Agenda {
    /**
     * Each new object gets a fresh random UUID string as its key. For a loaded row, Room replaces
     * that key through setId.
     */
    @PrimaryKey
    @NonNull
    private String id=UUID.randomUUID().toString();

    @ColumnInfo(name="name")
    private String Name;

    @ColumnInfo(name="company_name")
    private String CompanyName;

    /**
     * Plain ints with no range check here; a new agenda holds 0 in both rounding columns until
     * they are set.
     */
    @ColumnInfo(name="rounding_option")
    private int RoundingOption;

    @ColumnInfo(name="rounding_direction")
    private int RoundingDirection;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public int getRoundingDirection() {
        return RoundingDirection;
    }

    public void setRoundingDirection(int roundingDirection) {
        RoundingDirection = roundingDirection;
    }

    public int getRoundingOption() {
        return RoundingOption;
    }

    public void setRoundingOption(int roundingOption) {
        RoundingOption = roundingOption;
    }
}
