package cz.zalronix.ekonomreceipt.sale;

import static cz.zalronix.ekonomreceipt.sale.SaleScreen.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cz.zalronix.ekonomreceipt.AppRun;
import cz.zalronix.ekonomreceipt.LocalShop;
import cz.zalronix.ekonomreceipt.other.Variables;

@RunWith(RobolectricTestRunner.class)
public class SaleActivityNewUserTest {

    /** A local install without a user (from before users) gets one on start; its cash register takes the establishment of the EET settings. */
    @Test
    public void userMadeOnStartKeepsTheEstablishment() throws Exception {
        Activity sale = LocalShop.setUp();
        sale.getSharedPreferences("ERE.Setting.EET", Context.MODE_PRIVATE).edit()    // as the cash register settings store them
                .putString("id_establishment", "22").putString("id_cash_register", LocalShop.CASH_REGISTER).commit();
        db().getOpenHelper().getWritableDatabase().execSQL("DELETE FROM user");
        Variables.START_OF_APP = true;
        AppRun.launch();
        assertEquals("22", db().registerDao().getRegister(SaleActivity.registerAccessCash.getRegisterId()).getIdEstablishment());
    }
}
