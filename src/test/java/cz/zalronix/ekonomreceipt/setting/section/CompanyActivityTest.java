/*
 * Drives the company settings screen for an access whose company has been cleared. A lookup by IČ
 * that finds nothing must show a toast. A lookup by name must fill in the IČ field. A typed
 * postcode and the VAT switch must then survive a second CompanyActivity, which reads everything
 * back, so the final assertions check what was stored rather than what the first screen still
 * shows.
 */
package cz.zalronix.ekonomreceipt.setting.section;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cz.zalronix.ekonomreceipt.AppRun;
import cz.zalronix.ekonomreceipt.LocalShop;
import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Access;
import cz.zalronix.ekonomreceipt.other.Variables;

@RunWith(RobolectricTestRunner.class)
public class CompanyActivityTest {

    /**
     * Returns a TextView's current text as a String; used both as the wait condition and to build
     * the comparison line.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void createsTheCompanyAndStoresEditsAndAres() throws Exception {
        AppRun.startServers();
        Activity sale = LocalShop.setUp();
        AppDatabase db = AppDatabase.getAppDatabase(sale);
        Access access = db.accessDao().getAccess(Variables.user.getAccessId());
        access.setCompanyId(null); // an access without a company
        // The update is stored before the screen is built, so CompanyActivity starts from the
        // state with no company.
        db.accessDao().update(access);
        Activity screen = Robolectric.buildActivity(CompanyActivity.class).setup().get();
        LocalShop.type(screen, R.id.et_ic, "12345678");
        screen.findViewById(R.id.btn_load_from_ares_ic).performClick();
        // The lookup completes asynchronously, so the test waits for the toast through
        // LocalShop.until before asserting it.
        LocalShop.until(() -> "Nepodařilo se najít firmu".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Nepodařilo se najít firmu", ShadowToast.getTextOfLatestToast());
        LocalShop.type(screen, R.id.et_company_name, "Kavárna");
        screen.findViewById(R.id.btn_load_from_ares_name).performClick();
        // The name search counts as done once the IČ field holds the number that lookup returns.
        LocalShop.until(() -> text(screen, R.id.et_ic).equals("04791282"));
        LocalShop.type(screen, R.id.et_zip_code, "37005");
        // One click must leave the switch on, as the final assertion expects, so it starts off for
        // a company created here.
        screen.findViewById(R.id.a_dph).performClick();
        // No save button is pressed, so this fresh activity only shows the typed postcode and the
        // switch if the first screen stored them itself.
        Activity again = Robolectric.buildActivity(CompanyActivity.class).setup().get();
        // The five fields are joined with single spaces so one assertion reports all of them on
        // failure; the name, street and city come from the name lookup, replacing the typed short
        // name, and the postcode comes from typing.
        assertEquals("Kavárna Svoboda a.s. 04791282 Náměstí Míru 3 České Budějovice 37005", text(again, R.id.et_company_name) + " " + text(again, R.id.et_ic)
                + " " + text(again, R.id.et_street) + " " + text(again, R.id.et_city) + " " + text(again, R.id.et_zip_code));
        assertTrue(((Switch) again.findViewById(R.id.a_dph)).isChecked());
        AppRun.stopServers();
    }
}
