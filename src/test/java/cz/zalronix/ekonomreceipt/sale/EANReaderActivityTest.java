/*
 * Checks three ways the EAN reader adds items to the open table: a camera frame with one code, a
 * frame with two codes that opens a pick list, and a typed code ended by a newline. The quantity
 * typed on the keypad before a scan applies to that scan. Each addition must land in the table
 * with the right count and sum.
 */
package cz.zalronix.ekonomreceipt.sale;

import static cz.zalronix.ekonomreceipt.sale.SaleScreen.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.SparseArray;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cz.zalronix.ekonomreceipt.AppRun;
import cz.zalronix.ekonomreceipt.LocalShop;
import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.entities.PriceItem;
import cz.zalronix.ekonomreceipt.other.Variables;

@RunWith(RobolectricTestRunner.class)
public class EANReaderActivityTest {

    /** J17: the keypad quantity for the next scan, a camera frame, two items in one frame (pick list), a typed code. */
    @Test
    public void scannedAndTypedCodesAddToTheTable() throws Exception {
        SaleActivity sale = (SaleActivity) LocalShop.setUp();
        PriceItem coffee = item("Káva", "101", 50, "21"), tea = item("Čaj", "102", 30, "21");
        coffee.setEANCode("8594001000011");
        tea.setEANCode("85940010");
        db().priceItemDao().update(coffee);
        db().priceItemDao().update(tea);
        sale = reopen(sale);
        click(sale, R.id.cb_ean);
        Activity ean = AppRun.follow(sale);

        tap(ean, "3");
        // The detector held in BarcodeDetector.latest is fed a frame holding the coffee code; idle
        // then runs the work posted to the main looper.
        BarcodeDetector.latest.receiveFrame(codes("8594001000011"));
        idle();
        assertEquals(Arrays.asList("Káva", "3x", "Přidáno"), AppRun.texts(ean.findViewById(R.id.rl_result)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));  // ready for the next scan
        BarcodeDetector.latest.receiveFrame(codes("8594001000011", "85940010"));
        idle();
        // Choosing Čaj from the pick list adds only the tea, one piece.
        tap(dialog(), "Čaj", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        click(ean, R.id.btn_ean_switch);                                  // typed codes
        LocalShop.type(ean, R.id.et_ean_code, "8594001000011\n");
        // Coffee is 3 from the keypad scan plus 1 typed, so 4 × 50 = 200.0; tea is 1 × 30 = 30.0.
        // Had the two-code frame added both items, coffee would read 5.
        assertEquals("Káva 4.0 200.0;Čaj 1.0 30.0;", lines(Variables.actualTable));
    }

    /**
     * Keys run 0, 1, 2… in input order, because each append uses the current size as its key; only
     * displayValue is set on each Barcode.
     */
    static SparseArray<Barcode> codes(String... values) {
        SparseArray<Barcode> codes = new SparseArray<>();
        for (String value : values) {
            Barcode code = new Barcode();
            code.displayValue = value;
            codes.append(codes.size(), code);
        }
        return codes;
    }
}
