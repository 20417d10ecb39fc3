/*
 * Checks how a paid receipt splits its lines by VAT rate and rounds its total from the agenda's
 * settings. The agenda's rounding is stored first. Five items with different rates are stored, the
 * screen is reopened to load them, each item is tapped once and the sale is paid in cash. The
 * assertions then read the receipt held in SaleActivity.receipt.
 */
package cz.zalronix.ekonomreceipt.sale;

import static cz.zalronix.ekonomreceipt.sale.SaleScreen.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cz.zalronix.ekonomreceipt.LocalShop;
import cz.zalronix.ekonomreceipt.database.entities.Agenda;
import cz.zalronix.ekonomreceipt.database.entities.Receipt;

@RunWith(RobolectricTestRunner.class)
public class SaleActivityVatTest {

    /** finishReceipt: the paid lines split by rate (21, 15, 10 %, zero rate, none) with their VAT; the total rounded as the agenda says. */
    @Test
    public void receiptSplitByVatRateAndRoundedByTheAgenda() throws Exception {
        SaleActivity sale = (SaleActivity) LocalShop.setUp();
        Agenda agenda = db().agendaDao().getAgenda(SaleActivity.access.getAgendaId());
        agenda.setRoundingOption(1);                                     // to tenths
        agenda.setRoundingDirection(2);                                  // down
        db().agendaDao().update(agenda);
        item("Pivo", "1", 121, "21");
        item("Dort", "2", 115, "15");
        item("Kniha", "3", 110, "10");
        item("Známka", "4", 20, "0");
        item("Záloha", "5", 5.55, null);
        sale = reopen(sale);
        // Each item is tapped once, so each line has quantity 1.
        for (String name : new String[]{"Pivo", "Dort", "Kniha", "Známka", "Záloha"}) tap(sale, name);
        tap(sale, "Zaplatit");
        tap(sale, "Hotovost");

        Receipt r = SaleActivity.receipt;
        double[] split = {r.getPriceBase(), r.getVatBase(), r.getPriceLower(), r.getVatLower(), r.getPriceLower2(), r.getVatLower2(), r.getPriceZero(), r.getPriceOther()};
        // Prices include VAT: 121 at 21 % splits into base 100 and VAT 21, 115 at 15 % into 100
        // and 15, and 110 at 10 % into 100 and 10. The zero-rate and no-rate items go whole into
        // their own fields.
        double[] expected = {100, 21, 100, 15, 100, 10, 20, 5.55};
        // The small tolerance covers floating-point error from dividing out the VAT.
        for (int i = 0; i < split.length; i++) assertEquals(expected[i], split[i], 1e-9);
        assertEquals(371.5, r.getTotalPriceWithVat(), 0);                  // 371.55 down to tenths
    }
}
