package cz.zalronix.ekonomreceipt.sale;

import static cz.zalronix.ekonomreceipt.sale.SaleScreen.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cz.zalronix.ekonomreceipt.AppRun;
import cz.zalronix.ekonomreceipt.LocalShop;
import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.other.Variables;

@RunWith(RobolectricTestRunner.class)
public class SaleActivityBackTest {

    /** Back from the settings with one table left, when none was open (the app started on the table list), opens that table. */
    @Test
    public void backFromSettingsOpensTheOnlyTable() throws Exception {
        LocalShop.setUp();
        table("Stůl 1");
        Variables.START_OF_APP = true;                                   // the app started anew: two tables, none open
        Variables.actualTable = null;
        SaleActivity sale = (SaleActivity) AppRun.launch();
        assertEquals(View.VISIBLE, sale.findViewById(R.id.rl_tables).getVisibility());

        shadowOf(sale).clickMenuItem(R.id.action_settings);
        Activity settings = AppRun.follow(sale);
        db().tablesDao().delete(db().tablesDao().getAllForTransfer().get(0));  // "Výdej" deleted in the tables settings
        settings.onBackPressed();
        sale = (SaleActivity) AppRun.follow(settings);
        assertEquals(View.VISIBLE, sale.findViewById(R.id.rl_catalog).getVisibility());
        assertEquals("Stůl 1, Agenda", sale.getSupportActionBar().getSubtitle());
    }
}
