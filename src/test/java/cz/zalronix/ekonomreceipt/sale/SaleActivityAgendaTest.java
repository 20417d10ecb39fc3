/*
 * Checks that switching agenda from the menu swaps the catalogue, the subtitle and the user's
 * stored access. A branch agenda, its company and an access for the current user are inserted, and
 * a beer item is moved to the branch. At first the catalogue shows only the coffee of the current
 * agenda. Choosing "Pobočka (Pobočka s.r.o.)" and "Vybrat" must show only the beer and the
 * subtitle "Výdej, Pobočka", and must save the access id on the user.
 */
package cz.zalronix.ekonomreceipt.sale;

import static cz.zalronix.ekonomreceipt.sale.SaleScreen.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cz.zalronix.ekonomreceipt.AppRun;
import cz.zalronix.ekonomreceipt.LocalShop;
import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.entities.Access;
import cz.zalronix.ekonomreceipt.database.entities.Agenda;
import cz.zalronix.ekonomreceipt.database.entities.Company;
import cz.zalronix.ekonomreceipt.database.entities.PriceItem;
import cz.zalronix.ekonomreceipt.other.Variables;

@RunWith(RobolectricTestRunner.class)
public class SaleActivityAgendaTest {

    /** J19: a user with a second access switches to its agenda; the catalogue and the title follow. */
    @Test
    public void agendaSwitchedFromTheMenu() throws Exception {
        SaleActivity sale = (SaleActivity) LocalShop.setUp();
        item("Káva", "101", 50, "21");
        Agenda branch = new Agenda();
        branch.setName("Pobočka");
        Company company = new Company();
        company.setName("Pobočka s.r.o.");
        Access access = new Access();
        access.setUserId(Variables.user.getId());
        access.setAgendaId(branch.getId());
        access.setCompanyId(company.getId());
        db().agendaDao().insert(branch);
        db().companyDao().insert(company);
        db().accessDao().insert(access);
        PriceItem beer = item("Pivo", "301", 45, "21");
        // The beer is moved to the branch by an update, so only the branch's catalogue lists it.
        beer.setAgendaId(branch.getId());
        db().priceItemDao().update(beer);
        sale = reopen(sale);
        assertEquals(Arrays.asList("Káva", "50.00"), AppRun.texts(sale.findViewById(R.id.gw_catalog)));

        shadowOf(sale).clickMenuItem(R.id.action_agendas);
        // The dialog lists each access as the agenda name with the company name in brackets.
        tap(dialog(), "Pobočka (Pobočka s.r.o.)", false);
        tap(dialog(), "Vybrat", false);
        assertEquals(Arrays.asList("Pivo", "45.00"), AppRun.texts(sale.findViewById(R.id.gw_catalog)));
        assertEquals("Výdej, Pobočka", sale.getSupportActionBar().getSubtitle());
        assertEquals(access.getId(), db().userDao().getById(Variables.user.getId()).getAccessId());
    }
}
