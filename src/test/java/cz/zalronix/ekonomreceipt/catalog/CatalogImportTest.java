/*
 * Checks the catalogue import for a user of the online service. It stores an access and a user
 * with online credentials straight into the database and opens the catalogue screen. It then
 * expects the import menu item to be visible and the import to fill the category, item and price
 * group lists from the server that startServers runs. The servers are stopped in finally, so a
 * failed assertion does not leave them running.
 */
package cz.zalronix.ekonomreceipt.catalog;

import static cz.zalronix.ekonomreceipt.catalog.CatalogActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.zalronix.ekonomreceipt.AppRun;
import cz.zalronix.ekonomreceipt.LocalShop;
import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Access;
import cz.zalronix.ekonomreceipt.database.entities.User;
import cz.zalronix.ekonomreceipt.other.Variables;

/** A class (and JVM) of its own: the database instance would keep the online user for the local shop tests. */
@RunWith(RobolectricTestRunner.class)
public class CatalogImportTest {

    /** J21: an online user imports the catalogue of the agenda from the online service. */
    @Test
    public void onlineUserImportsCatalogue() throws Exception {
        // The servers start before any screen, so the import has its server to reach.
        AppRun.startServers();
        try {
            // No activity exists yet, so the database is opened with the application Robolectric
            // created.
            AppDatabase db = AppDatabase.getAppDatabase(RuntimeEnvironment.getApplication());
            Access access = new Access();                                // as LoginActivity/Import store the user "novak"
            // The access row ties the user to the agenda whose lists the catalogue screen shows.
            access.setAgendaId("5b1e7c2a-41d0-4c8e-9f3a-0c6d2e8b1a01");
            db.accessDao().insert(access);
            User user = new User();
            // With the online flag set, the test expects the import menu item below to be visible.
            user.setEOL(true);
            user.setEolName("novak");
            user.setEolPassword("Rohlik.2024");
            user.setEolAccountName("pekarna");
            // The user is linked to its access through the access's id, read after the insert.
            user.setAccessId(access.getId());
            db.userDao().insert(user);
            // Set before the activity is built, as the screens take the current user from
            // Variables.
            Variables.user = user;

            Activity catalog = Robolectric.setupActivity(CatalogActivity.class);
            assertTrue(((Toolbar) catalog.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_import_catalog).isVisible());
            shadowOf(catalog).clickMenuItem(R.id.action_import_catalog);
            // LocalShop.settle idles the looper until the import's progress dialog is no longer
            // showing, for at most 10 s.
            LocalShop.settle();
            // Each list is read from its adapter, and the expected rows are those the server's
            // catalogue holds.
            assertEquals("[Vše, Nezařazeno, Pečivo, Nápoje]", rows(catalog.findViewById(R.id.lv_category)).toString());
            assertEquals("[Rohlík, Chléb kmínový, Káva espresso, Záloha přepravka]", rows(catalog.findViewById(R.id.lv_price_items)).toString());
            assertEquals("[Zaměstnanci]", rows(catalog.findViewById(R.id.lv_price_group)).toString());
        } finally {
            // stopServers runs even when an assertion or the setup throws.
            AppRun.stopServers();
        }
    }
}
