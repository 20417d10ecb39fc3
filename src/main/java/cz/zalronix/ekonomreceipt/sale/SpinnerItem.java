/*
 * Holds one Agenda and one Access together as a single value; the package-private constructor sets
 * both, and each can be read or replaced through its getter and setter.
 */
package cz.zalronix.ekonomreceipt.sale;

import cz.zalronix.ekonomreceipt.database.entities.Access;
import cz.zalronix.ekonomreceipt.database.entities.Agenda;

public class SpinnerItem {

    private Agenda agenda;
    private Access access;

    SpinnerItem(Agenda agenda, Access access) {
        this.agenda = agenda;
        this.access = access;
    }

    public Agenda getAgenda() {
        return agenda;
    }

    public void setAgenda(Agenda agenda) {
        this.agenda = agenda;
    }

    public Access getAccess() {
        return access;
    }

    public void setAccess(Access access) {
        this.access = access;
    }
}
