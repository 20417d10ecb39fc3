/*
 * Checks two pricing helpers: PriceCalculator rounding by precision and mode, including totals
 * rebuilt from a price's base and VAT, and ReceiptItemEditor building a line, applying the sale
 * screen's discount and making its storno copy.
 */
package cz.zalronix.ekonomreceipt.other;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cz.zalronix.ekonomreceipt.database.entities.PriceItem;
import cz.zalronix.ekonomreceipt.database.entities.ReceiptItem;
import cz.zalronix.ekonomreceipt.sale.SaleActivity;

@RunWith(RobolectricTestRunner.class)
public class PriceRulesTest {

    /** Rounding: precision in decimals; 0 up, 1 to the nearest, 2 down. A sum of base and VAT is not moved by its float error. */
    @Test
    public void roundingOptions() {
        // Worked: 1.231 rounded up to two decimals is 1.24; 12.5 to the nearest whole number is
        // 13; 12.59 rounded down to one decimal is 12.5.
        assertEquals(1.24, PriceCalculator.roundUsingOptions(1.231, 2, 0), 0);
        assertEquals(13, PriceCalculator.roundUsingOptions(12.5, 0, 1), 0);
        assertEquals(12.5, PriceCalculator.roundUsingOptions(12.59, 1, 2), 0);
        for (double price : new double[]{5, 39.9}) {
            // Splitting 5 or 39.9 into a base at 21 % and adding the VAT back can land a hair
            // above or below the price, yet both up and down rounding must return the exact price.
            double base = PriceCalculator.calculatePriceBase(price, 21);
            double total = base + PriceCalculator.calculateVatFromPriceWithoutVat(base, 21);
            assertEquals(price, PriceCalculator.roundUsingOptions(total, 2, 0), 0);
            assertEquals(price, PriceCalculator.roundUsingOptions(total, 1, 2), 0);
        }
    }

    /** ReceiptItemEditor: the payment's discount applied to a line; its storno copy negated. */
    @Test
    public void discountAppliedAndStornoNegated() {
        PriceItem coffee = new PriceItem();
        coffee.setName("Káva");
        coffee.setPrice(50);
        coffee.setVatRateValue("21");
        ReceiptItem line = ReceiptItemEditor.create(coffee, 1, 3);
        // discount is a static field of SaleActivity, so it is reset to 0 right after use and
        // other tests are not affected. Three coffees at 50 with 10 % off give 135 with VAT and
        // 135 / 1.21 without.
        SaleActivity.discount = 0.1;
        ReceiptItemEditor.applySale(line);
        SaleActivity.discount = 0;
        assertEquals(135, line.getTotalPriceWithVat(), 1e-9);
        assertEquals(135 / 1.21, line.getTotalPriceWithoutVat(), 1e-9);

        // The storno copy keeps the name and the unit price but negates the quantity and both
        // totals.
        ReceiptItem storno = ReceiptItemEditor.copyStorno(line);
        assertEquals("Káva -3.0 50.0 -135.0", storno.getName() + " " + storno.getQuantity() + " " + storno.getPrice() + " " + storno.getTotalPriceWithVat());
        assertEquals(-135 / 1.21, storno.getTotalPriceWithoutVat(), 1e-9);
    }
}
