/*
 * Checks the goods tab of today's report on the data from ReceiptFragmentTest.shop(). Items are
 * listed by quantity sold, highest first, each followed by its count per register, and choosing a
 * register narrows the list. The print button sends that list to the stub printer.
 */
package cz.zalronix.ekonomreceipt.reports.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cz.zalronix.ekonomreceipt.AppRun;
import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.receipt.Sales;
import stubs.server.PrinterServer;

@RunWith(RobolectricTestRunner.class)
public class CatalogFragmentTest {
    @Before
    public void printer() {
        PrinterServer.start(9100);
    }

    @After
    public void stop() {
        PrinterServer.stop();
    }

    /** J28: the goods tab, quantity sold per item of today's window, highest first, for all registers or one, printed. */
    @Test
    public void reportsGoodsSoldHighestFirstAndPrints() throws Exception {
        Activity sale = ReceiptFragmentTest.shop();
        shadowOf(sale).clickMenuItem(R.id.action_today_report);
        Activity report = AppRun.follow(sale);
        ViewPager pager = report.findViewById(R.id.pager);
        pager.setCurrentItem(1);                                          // "Zboží"
        // instantiateItem returns the fragment already made for position 1, so its view is the
        // live tab.
        View goods = ((CatalogFragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        ListView rows = goods.findViewById(R.id.list_view);
        // Coffee totals 5: P1 has two, P2 one, V1 one and K1 one. That is 4 on POK1 and 1 on EUK,
        // while V0 falls outside the window.
        assertEquals("[Káva 5.0, POK1 4.0, EUK 1.0, Rohlík 1.0, POK1 1.0]", Sales.rows(rows).toString());
        ReceiptFragmentTest.choose(report, 1);
        // Register 1, POK1, drops K1's coffee and its per-register rows.
        assertEquals("[Káva 4.0, Rohlík 1.0]", Sales.rows(rows).toString());

        goods.findViewById(R.id.btn_print).performClick();
        // Each line is 32 wide: "Káva" 4 + 28 and "Rohlík" 6 + 26.
        assertTrue(Sales.printed().contains(String.format("Prodané zboží\n%s\n--------------------------------\nKáva%28s\nRohlík%26s\n",
                new SimpleDateFormat("d.M.yyyy").format(new Date()), "4.0", "1.0")));
    }
}
