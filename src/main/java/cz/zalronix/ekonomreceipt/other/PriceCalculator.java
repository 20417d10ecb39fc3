package cz.zalronix.ekonomreceipt.other;

import cz.zalronix.ekonomreceipt.sale.SaleActivity;

/**
 * Methods for calculating price values
 *
 */

public class PriceCalculator {
    //region Methods

    /**
     * Method for calculating price by quantity with the sale discount applied
     *
     * @param price    Price
     * @param quantity Depending to quantity
     * @return Counted price
     */
    static double calculatePriceByQuantity(double price, double quantity) {
        // discount is a fraction: price 50, quantity 3 and discount 0.1 give 135.
        return price * quantity * (1 - SaleActivity.discount);
    }

    /**
     * Round with options (ceil, rounded, floor) a min precision into 1, 0.1, 0.01, ...
     *
     * @param value Value to round
     * @param precision How much decimal places you want
     * @param options 0 ceil, 1 round, 2 floor
     * @return Rounded value
     */
    public static double roundUsingOptions(double value, int precision, int options) {
        // Precision 2 with option 0 gives 1.231 -> 123.1 -> 124 -> 1.24. Any options value other
        // than 0, 1 or 2 returns the input, up to floating-point error.
        double scale = Math.pow(10, precision);
        // Cut to millionths of a step first, so that the float error of a sum (39.900000000000006
        // for 39.90) does not push ceil or floor a whole step away.
        double result = Math.round(value * scale * 1e6) / 1e6;
        switch (options) {
            case 0:
                result = Math.ceil(result);
                break;
            case 1:
                result = Math.round(result);
                break;
            case 2:
                result = Math.floor(result);
                break;
        }
        return (double) result / scale;
    }

    //region Calculate Base counts

    /**
     * Method for calculate default base to actual price
     *
     * @param priceValue Price with Vat
     * @param vatRate    Vat rate
     * @return Default base at actual Vat
     */
    static double calculatePriceBase(double priceValue, double vatRate) {
        // Extracts the base from a VAT-inclusive amount: 121 at rate 21 gives 100.
        return priceValue * 100 / (100 + vatRate);
    }

    /**
     * Method for Vat determining
     *
     * @param priceWithoutVat Price without Vat
     * @param vatRate         Vat rate
     * @return vat in Price
     */
    public static double calculateVatFromPriceWithoutVat(double priceWithoutVat, double vatRate) {
        // vatRate is a percentage: a base of 100 at 21 gives 21.
        return priceWithoutVat * (vatRate / 100);
    }
    //endregion
    //endregion
}
