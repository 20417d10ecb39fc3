/*
 * Checks that entering an IČ on the customer screen and pressing the button that loads from ARES
 * by IČ fills the name, street, town, postcode and country fields. The lookup finishes
 * asynchronously, so the test polls until the name field is no longer empty before it reads all
 * five fields.
 */
package cz.zalronix.ekonomreceipt.sale;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cz.zalronix.ekonomreceipt.AppRun;
import cz.zalronix.ekonomreceipt.LocalShop;
import cz.zalronix.ekonomreceipt.R;

@RunWith(RobolectricTestRunner.class)
public class AddSubscriberActivityTest {

    /**
     * Casts the found view to TextView, so the id must name a TextView or a subclass such as
     * EditText; any other view throws ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aresByIcFillsTheCustomer() throws Exception {
        AppRun.startServers();
        LocalShop.setUp();
        Activity screen = Robolectric.buildActivity(AddSubscriberActivity.class).setup().get();
        LocalShop.type(screen, R.id.et_subscriber_ico, "73015661");
        screen.findViewById(R.id.btn_load_from_ares_ic).performClick();
        LocalShop.until(() -> text(screen, R.id.et_subscriber_name).length() > 0);
        assertEquals("Truhlářství Dvořák Polní 218 Jihlava 58601 Česká republika", text(screen, R.id.et_subscriber_name) + " " + text(screen, R.id.et_subscriber_street)
                + " " + text(screen, R.id.et_subscriber_town) + " " + text(screen, R.id.et_subscriber_zip_code) + " " + text(screen, R.id.et_subscriber_country));
        AppRun.stopServers();
    }
}
