/*
 * Checks which screen the launcher opens. Before setup is complete it shows StartActivity, whose
 * No button creates a single local admin user with its Access and an agenda named Agenda, then
 * opens LocalSetupActivity. Once the setup_complete flag in the ERE preferences is true, launching
 * opens SaleActivity instead.
 */
package cz.zalronix.ekonomreceipt.firstSetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.zalronix.ekonomreceipt.AppRun;
import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Access;
import cz.zalronix.ekonomreceipt.database.entities.User;
import cz.zalronix.ekonomreceipt.sale.SaleActivity;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /** J1 and J2: the first start shows the question; "Ne" makes a local user and opens the wizard. */
    @Test
    public void firstStartWithoutOnlineAccount() throws Exception {
        Activity start = AppRun.launch();
        assertTrue(start instanceof StartActivity);

        start.findViewById(R.id.btn_no).performClick();
        assertTrue(AppRun.follow(start) instanceof LocalSetupActivity);

        AppDatabase db = AppDatabase.getAppDatabase(start);
        // Exactly one user must exist, an admin with isEOL false, and its Access row must point
        // back to it by id.
        User user = db.userDao().getAll().get(0);
        Access access = db.accessDao().getAccess(user.getAccessId());
        assertEquals(1, db.userDao().getAll().size());
        assertTrue(user.isAdmin() && !user.isEOL());
        assertEquals(user.getId(), access.getUserId());
        assertEquals("Agenda", db.agendaDao().getAgenda(access.getAgendaId()).getName());
    }

    /** J1: once setup is complete, the launcher opens the sale screen. */
    @Test
    public void laterStartOpensSaleScreen() throws Exception {
        Activity start = AppRun.launch();
        start.findViewById(R.id.btn_no).performClick();
        AppRun.follow(start);
        // The No step runs first so that a user and its Access exist; the flag is then set
        // directly instead of walking the wizard.
        RuntimeEnvironment.getApplication().getSharedPreferences("ERE", Context.MODE_PRIVATE)
                .edit().putBoolean("setup_complete", true).apply();

        assertTrue(AppRun.launch() instanceof SaleActivity);
    }
}
