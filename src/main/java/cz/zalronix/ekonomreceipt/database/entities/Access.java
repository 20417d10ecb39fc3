/*
 * Maps one row of the access table. Besides its own id, a row holds company, user and agenda ids
 * and four text settings covering card register access, cash register access, print header and
 * print footer. Each setting is stored under the snake_case column named by its @ColumnInfo, and
 * Room reads and writes the fields through the plain getters and setters.
 */
package cz.zalronix.ekonomreceipt.database.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.util.UUID;

@Entity(tableName = "access")
public class Access {
    @PrimaryKey
    @NonNull
    private String id = UUID.randomUUID().toString();

    @ColumnInfo(name = "company_id")
    private String companyId;
    @ColumnInfo(name = "user_id")
    private String userId;
    @ColumnInfo(name = "agenda_id")
    private String agendaId;
    /**
     * The two register access values are kept as text, not booleans, so whatever string a caller
     * sets is stored unchanged.
     */
    @ColumnInfo(name = "card_register_access")
    private String cardRegisterAccess;
    @ColumnInfo(name = "cash_register_access")
    private String cashRegisterAccess;
    /**
     * The print header and footer live on the access row, one pair per row, beside the company,
     * user and agenda ids.
     */
    @ColumnInfo(name = "print_header")
    private String printHeader;
    @ColumnInfo(name = "print_footer")
    private String printFooter;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAgendaId() {
        return agendaId;
    }

    public void setAgendaId(String agendaId) {
        this.agendaId = agendaId;
    }

    public String getCardRegisterAccess() {
        return cardRegisterAccess;
    }

    public void setCardRegisterAccess(String cardRegisterAccess) {
        this.cardRegisterAccess = cardRegisterAccess;
    }

    public String getCashRegisterAccess() {
        return cashRegisterAccess;
    }

    public void setCashRegisterAccess(String cashRegisterAccess) {
        this.cashRegisterAccess = cashRegisterAccess;
    }

    public String getPrintHeader() {
        return printHeader;
    }

    public void setPrintHeader(String printHeader) {
        this.printHeader = printHeader;
    }

    public String getPrintFooter() {
        return printFooter;
    }

    public void setPrintFooter(String printFooter) {
        this.printFooter = printFooter;
    }
}
