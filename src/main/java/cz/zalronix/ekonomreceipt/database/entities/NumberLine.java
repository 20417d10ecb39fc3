/*
 * Maps one row of the number_line table for Room: a line, a title and a number stored as text,
 * eight boolean flags, a separate GUID and an agenda id. A new object gets a random UUID key, with
 * only pokladpri set to true and the other seven flags false. A caller that wants other flags must
 * change them through the setters before saving. Nothing here limits how many flags may be true at
 * once.
 */
package cz.zalronix.ekonomreceipt.database.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.util.UUID;

@Entity(tableName = "number_line")
public class NumberLine {
    /**
     * This primary key is distinct from the GUID column, which starts null and is never generated
     * here.
     */
    @PrimaryKey
    @NonNull
    private String id=UUID.randomUUID().toString();

    @ColumnInfo(name="line")
    private String line;

    @ColumnInfo(name="title")
    private String title;

    /**
     * Kept as text, so a value such as "0042" keeps its leading zeros, and no arithmetic happens
     * in this class.
     */
    @ColumnInfo(name="number")
    private String number;

    @ColumnInfo(name="fakvyst")
    private boolean fakvyst=false;

    @ColumnInfo(name="fakprij")
    private boolean fakprij=false;

    @ColumnInfo(name="objprij")
    private boolean objprij=false;

    @ColumnInfo(name="objvyst")
    private boolean objvyst=false;

    @ColumnInfo(name="banka")
    private boolean banka=false;

    @ColumnInfo(name="interni")
    private boolean interni=false;

    /**
     * The only flag that defaults to true; a newly created line keeps it until setPokladpri(false)
     * is called.
     */
    @ColumnInfo(name="pokladpri")
    private boolean pokladpri=true;

    @ColumnInfo(name="pokladvyd")
    private boolean pokladvyd=false;

    @ColumnInfo(name = "guid")
    private String GUID;

    /**
     * A plain string column with no foreign key in the entity annotation. The database therefore
     * does not check it against the agenda table or cascade deletes to it.
     */
    @ColumnInfo(name = "agenda_id")
    private String agendaId;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public boolean isBanka() {
        return banka;
    }

    public void setBanka(boolean banka) {
        this.banka = banka;
    }

    public boolean isFakprij() {
        return fakprij;
    }

    public void setFakprij(boolean fakprij) {
        this.fakprij = fakprij;
    }

    public boolean isFakvyst() {
        return fakvyst;
    }

    public void setFakvyst(boolean fakvyst) {
        this.fakvyst = fakvyst;
    }

    public boolean isInterni() {
        return interni;
    }

    public void setInterni(boolean interni) {
        this.interni = interni;
    }

    public boolean isObjprij() {
        return objprij;
    }

    public void setObjprij(boolean objprij) {
        this.objprij = objprij;
    }

    public boolean isObjvyst() {
        return objvyst;
    }

    public void setObjvyst(boolean objvyst) {
        this.objvyst = objvyst;
    }

    public boolean isPokladpri() {
        return pokladpri;
    }

    public void setPokladpri(boolean pokladpri) {
        this.pokladpri = pokladpri;
    }

    public boolean isPokladvyd() {
        return pokladvyd;
    }

    public void setPokladvyd(boolean pokladvyd) {
        this.pokladvyd = pokladvyd;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGUID() {
        return GUID;
    }

    public void setGUID(String guid) {
        GUID = guid;
    }

    public String getAgendaId() {
        return agendaId;
    }

    public void setAgendaId(String agendaId) {
        this.agendaId = agendaId;
    }
}
