/*
 * Builds, copies and recomputes receipt lines for the sale screen. Every total follows one rule:
 * the total with VAT is unit price × quantity × (1 − SaleActivity.discount), and the total without
 * VAT is that figure divided back by the VAT rate unless the rate is null or "0". Because the
 * discount is read from the static field at call time, an item keeps the totals of whatever
 * discount was in force when it was last recomputed. changeQuantity also edits the shared
 * Variables.actualTable list and resets SaleActivity.rIPosition.
 */
package cz.zalronix.ekonomreceipt.other;

import cz.zalronix.ekonomreceipt.database.entities.PriceItem;
import cz.zalronix.ekonomreceipt.database.entities.ReceiptItem;
import cz.zalronix.ekonomreceipt.sale.SaleActivity;

/**
 * Methods for modify ReceiptItems
 *
 */

public class ReceiptItemEditor {
    //region Methods

    /**
     * Method for creating ReceiptItem from PriceItem
     *
     * @param priceItem PriceItem to create ReceiptItem
     * @param line      Line position of Item in DPH evidence
     * @param quantity  Quantity of Item
     * @return Created ReceiptItem
     */
    public static ReceiptItem create(PriceItem priceItem, int line, double quantity) {
        // A new line gets no Id or Note; its catalog GUID is the price item's id.
        ReceiptItem receiptItem = new ReceiptItem();
        receiptItem.setLine(line);
        receiptItem.setQuantity(quantity);
        receiptItem.setKind(priceItem.getKind());
        receiptItem.setVatRateValue(priceItem.getVatRateValue());
        receiptItem.setName(priceItem.getName());
        receiptItem.setUnit(priceItem.getUnit());
        receiptItem.setPrice(priceItem.getPrice());
        receiptItem.setCode(priceItem.getCode());
        receiptItem.setKey(priceItem.getKey());
        receiptItem.setCatalogGUID(priceItem.getId());
        // With price 100, quantity 2 and discount 0.1 the total with VAT is 100 × 2 × 0.9 = 180.
        receiptItem.setTotalPriceWithVat(PriceCalculator.calculatePriceByQuantity(receiptItem.getPrice(), quantity));
        // With rate "21", 180 becomes 180 × 100 / 121 ≈ 148.76; "0.0" takes the parse path but
        // gives the same figure, and an unparsable rate throws NumberFormatException to the
        // caller.
        if (priceItem.getVatRateValue() == null || priceItem.getVatRateValue().equals("0"))
            receiptItem.setTotalPriceWithoutVat(receiptItem.getTotalPriceWithVat());
        else
            receiptItem.setTotalPriceWithoutVat(PriceCalculator.calculatePriceBase(receiptItem.getTotalPriceWithVat(),
                    Double.parseDouble(priceItem.getVatRateValue())));
        return receiptItem;
    }

    /**
     * Method for copying ReceiptItem
     *
     * @param receiptItem ReceiptItem to be copied
     * @return Copied ReceiptItem
     */
    public static ReceiptItem copy(ReceiptItem receiptItem) {
        // Unlike create, this copies every field including Id and Note, producing a separate
        // object whose totals are taken as they are rather than recomputed.
        ReceiptItem receiptItemCopy = new ReceiptItem();
        receiptItemCopy.setLine(receiptItem.getLine());
        receiptItemCopy.setQuantity(receiptItem.getQuantity());
        receiptItemCopy.setKind(receiptItem.getKind());
        receiptItemCopy.setVatRateValue(receiptItem.getVatRateValue());
        receiptItemCopy.setName(receiptItem.getName());
        receiptItemCopy.setUnit(receiptItem.getUnit());
        receiptItemCopy.setPrice(receiptItem.getPrice());
        receiptItemCopy.setCode(receiptItem.getCode());
        receiptItemCopy.setKey(receiptItem.getKey());
        receiptItemCopy.setCatalogGUID(receiptItem.getCatalogGUID());
        receiptItemCopy.setId(receiptItem.getId());
        receiptItemCopy.setTotalPriceWithVat(receiptItem.getTotalPriceWithVat());
        receiptItemCopy.setTotalPriceWithoutVat(receiptItem.getTotalPriceWithoutVat());
        receiptItemCopy.setNote(receiptItem.getNote());
        return receiptItemCopy;
    }

    /**
     * Method for copying and remake price and quantity to minus values
     *
     * @param receiptItem ReceiptItem to copy and remake
     * @return Copied and remaked ReceiptItem
     */
    public static ReceiptItem copyStorno(ReceiptItem receiptItem) {
        ReceiptItem receiptItemCopy = new ReceiptItem();
        receiptItemCopy.setLine(receiptItem.getLine());
        // Quantity and both totals are negated while the unit price stays positive, so quantity 2
        // and total 180 become −2 and −180, and −2 × 100 × 0.9 still gives −180 on a later
        // recompute.
        receiptItemCopy.setQuantity(-receiptItem.getQuantity());
        receiptItemCopy.setKind(receiptItem.getKind());
        receiptItemCopy.setVatRateValue(receiptItem.getVatRateValue());
        receiptItemCopy.setName(receiptItem.getName());
        receiptItemCopy.setUnit(receiptItem.getUnit());
        receiptItemCopy.setPrice(receiptItem.getPrice());
        receiptItemCopy.setCode(receiptItem.getCode());
        receiptItemCopy.setKey(receiptItem.getKey());
        receiptItemCopy.setCatalogGUID(receiptItem.getCatalogGUID());
        receiptItemCopy.setId(receiptItem.getId());
        receiptItemCopy.setTotalPriceWithVat(-receiptItem.getTotalPriceWithVat());
        receiptItemCopy.setTotalPriceWithoutVat(-receiptItem.getTotalPriceWithoutVat());
        receiptItemCopy.setNote(receiptItem.getNote());
        return receiptItemCopy;
    }

    /**
     * Method for changing ReceiptItem price values
     *
     * @param receiptItem to be modified
     */
    public static void changeReceiptItemPrice(ReceiptItem receiptItem) {
        // Recomputes both totals from the item's current price, quantity and rate in place, with
        // no return value.
        receiptItem.setTotalPriceWithVat(PriceCalculator.calculatePriceByQuantity(receiptItem.getPrice(), receiptItem.getQuantity()));
        if (receiptItem.getVatRateValue() == null || receiptItem.getVatRateValue().equals("0"))
            receiptItem.setTotalPriceWithoutVat(receiptItem.getTotalPriceWithVat());
        else
            receiptItem.setTotalPriceWithoutVat(PriceCalculator.calculatePriceBase(receiptItem.getTotalPriceWithVat(),
                    Double.parseDouble(receiptItem.getVatRateValue())));
    }

    /**
     * Method for changing ReceiptItem quantity value
     *
     * @param receiptItem to be modified
     * @param quantity to add/remove
     */
    public static void changeQuantity(ReceiptItem receiptItem, double quantity) {
        try {
            if (quantity != 0) {
                // The argument is a change, not a new quantity: 3 plus −1 gives 2, and with price
                // 100 and discount 0.1 the total with VAT becomes 180.
                quantity = quantity + receiptItem.getQuantity();
                receiptItem.setQuantity(quantity);
                receiptItem.setTotalPriceWithVat(PriceCalculator.calculatePriceByQuantity(receiptItem.getPrice(), quantity));
                // When the sum reaches zero, as 3 plus −3, the item leaves the open table's list
                // and the selected position is cleared; the removed object still gets its total
                // without VAT recomputed below.
                if (receiptItem.getQuantity() == 0) {
                    SaleActivity.rIPosition = -1;
                    Variables.actualTable.getReceiptItems().remove(receiptItem);
                }
                if (receiptItem.getVatRateValue() == null || receiptItem.getVatRateValue().equals("0"))
                    receiptItem.setTotalPriceWithoutVat(receiptItem.getTotalPriceWithVat());
                else
                    receiptItem.setTotalPriceWithoutVat(PriceCalculator.calculatePriceBase(receiptItem.getTotalPriceWithVat(),
                            Double.parseDouble(receiptItem.getVatRateValue())));
            } else {
                // A change of zero removes the item outright without touching its quantity or
                // totals.
                Variables.actualTable.getReceiptItems().remove(receiptItem);
                SaleActivity.rIPosition = -1;
            }
        } catch (NumberFormatException e) {
            // Only the VAT rate parse throws this; by then quantity and total with VAT are already
            // set, and the item keeps its previous total without VAT.
            return;
        }
    }

    /**
     * Same recomputation as changeReceiptItemPrice, but returns the same instance so the caller
     * can use it directly.
     */
    public static ReceiptItem applySale(ReceiptItem receiptItem) {
        receiptItem.setTotalPriceWithVat(PriceCalculator.calculatePriceByQuantity(receiptItem.getPrice(), receiptItem.getQuantity()));
        if (receiptItem.getVatRateValue() == null || receiptItem.getVatRateValue().equals("0"))
            receiptItem.setTotalPriceWithoutVat(receiptItem.getTotalPriceWithVat());
        else
            receiptItem.setTotalPriceWithoutVat(PriceCalculator.calculatePriceBase(receiptItem.getTotalPriceWithVat(),
                    Double.parseDouble(receiptItem.getVatRateValue())));
        return receiptItem;
    }
    //endregion
}
