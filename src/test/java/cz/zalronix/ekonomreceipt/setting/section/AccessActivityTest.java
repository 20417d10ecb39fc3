/*
 * Follows an online user from the sale screen into the access settings. There the user picks
 * registers for an agenda and then refreshes the accesses from the stub service. The test checks
 * that the picked cash and card registers are stored on the access, and that the service's data
 * overwrite a company name changed locally.
 */
package cz.zalronix.ekonomreceipt.setting.section;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import cz.zalronix.ekonomreceipt.AppRun;
import cz.zalronix.ekonomreceipt.Online;
import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Access;
import cz.zalronix.ekonomreceipt.database.entities.Company;
import cz.zalronix.ekonomreceipt.other.Variables;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J38: an online user's accesses: companies and agendas, registers, update from the service. */
@RunWith(RobolectricTestRunner.class)
public class AccessActivityTest {
    @After
    public void stop() {
        AppRun.stopServers();
    }

    @Test
    public void browseChooseRegistersAndUpdate() throws Exception {
        Online.start();
        Activity sale = Online.setUp("svoboda", "Kava-123");
        shadowOf(sale).clickMenuItem(R.id.action_settings);
        Activity settings = AppRun.follow(sale);
        ListView menu = settings.findViewById(R.id.list_view);
        // Position 0 of the menu opens the access screen.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        Activity a = AppRun.follow(settings);
        assertTrue(a instanceof AccessActivity);
        assertTrue(AppRun.texts(a.getWindow().getDecorView()).containsAll(Arrays.asList("Pekárna Novák s.r.o.", "Kavárna Svoboda a.s.")));

        // The helper picks by position through the shown views; the texts asserted next show the
        // chosen agenda's registers.
        Online.pickRegisters(a.getWindow().getDecorView(), 1, 2, 1);
        assertTrue(AppRun.texts(a.getWindow().getDecorView()).containsAll(Arrays.asList("Kavárna 2025", "Kavárna KV1", "BAR", "Na shledanou")));
        AppDatabase db = AppDatabase.getAppDatabase(a);
        Access access = db.accessDao().getAccess(Variables.user.getId(), "8d4f2b6c-73e1-4a5d-b2c9-1e7a3f5d9c03");
        // The access keeps separate register links for cash and card payments, and each resolves
        // to its own register number.
        assertEquals("KV2", db.registerDao().getRegister(db.registerAccessDao().get(access.getCashRegisterAccess()).getRegisterId()).getNumber());
        assertEquals("KV1", db.registerDao().getRegister(db.registerAccessDao().get(access.getCardRegisterAccess()).getRegisterId()).getNumber());

        // the service's data replace what was changed here
        Company company = db.companyDao().getCompany(access.getCompanyId());
        // A local rename that the update from the service should overwrite.
        company.setName("Kavárna");
        db.companyDao().update(company);
        shadowOf(a).clickMenuItem(R.id.action_update_accesses);
        // Waits for the update to finish before the database is read.
        Online.settle();
        access = db.accessDao().getAccess(Variables.user.getId(), "8d4f2b6c-73e1-4a5d-b2c9-1e7a3f5d9c03");
        assertEquals("Kavárna Svoboda a.s.", db.companyDao().getCompany(access.getCompanyId()).getName());
        // After the update the scrollable part of the screen is hidden.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.scrollable).getVisibility());
    }
}
