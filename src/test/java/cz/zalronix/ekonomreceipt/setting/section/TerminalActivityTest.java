/*
 * Goes through the payment terminal settings of a local shop for two terminal types chosen on
 * sp_terminal: index 1 shows the SumUp section and index 2 the Ingenico one. For SumUp, the test
 * answers the login intent itself by marking the SumUp user model logged in, checks the button
 * label and the settings intent, then logs out. For Ingenico, it sets a password through a dialog
 * and binds a hand-written IIngCZRemote stub in place of the terminal service. It checks that
 * initialisation calls login with that password, then init, then logout, and that type 2 is
 * stored.
 */
package cz.zalronix.ekonomreceipt.setting.section;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.sumup.merchant.CoreState;
import com.sumup.merchant.Models.UserModel;
import com.sumup.merchant.api.SumUpAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cz.ingenico.ingpcl.services.IIngCZRemote;
import cz.zalronix.ekonomreceipt.AppRun;
import cz.zalronix.ekonomreceipt.LocalShop;
import cz.zalronix.ekonomreceipt.R;

@RunWith(RobolectricTestRunner.class)
public class TerminalActivityTest {

    @Test
    public void sumUpAccountThenIngenicoPasswordAndInitialisation() throws Exception {
        Activity sale = LocalShop.setUp();
        shadowOf(sale).clickMenuItem(R.id.action_settings);
        Activity settings = AppRun.follow(sale);
        ((ListView) settings.findViewById(R.id.list_view)).performItemClick(null, 4, 4);   // terminal
        Activity terminal = AppRun.follow(settings);
        Spinner type = terminal.findViewById(R.id.sp_terminal);

        type.setSelection(1);                                                    // SumUp
        // Idling delivers the spinner callback, which shows the selected section.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(terminal.findViewById(R.id.rl_su).isShown());
        Button signInOut = terminal.findViewById(R.id.btn_sing_in_out_su);
        signInOut.performClick();
        // The button starts SumUp's login screen for a result.
        Intent login = shadowOf(terminal).getNextStartedActivityForResult().intent;
        assertEquals(SumUpAPI.ACTION_LOGIN, login.getAction());
        CoreState.Instance().get(UserModel.class).loggedIn = true;               // the login screen signs the merchant in
        // The result carries code 1 and no data; the label check below relies on the model having
        // been set before the result is delivered.
        shadowOf(terminal).receiveResult(login, 1, null);
        assertEquals("Odhlásit", signInOut.getText().toString());
        terminal.findViewById(R.id.btn_setting_su).performClick();
        assertEquals(SumUpAPI.ACTION_PAYMENT_SETTINGS, shadowOf(terminal).getNextStartedActivityForResult().intent.getAction());
        signInOut.performClick();                                                // log out
        assertEquals("Přihlásit", signInOut.getText().toString());

        type.setSelection(2);                                                    // Ingenico
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(terminal.findViewById(R.id.rl_ing).isShown());
        // The password dialog reuses the et_dialog_category_name field and btn_dialog_create_save
        // button of the shared create dialog.
        terminal.findViewById(R.id.btn_set_password_ing).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.et_dialog_category_name)).setText("4321");
        password.findViewById(R.id.btn_dialog_create_save).performClick();
        // Records the binder calls in the order they arrive.
        final StringBuffer calls = new StringBuffer();
        // Robolectric hands this stub to any bind for that ComponentName, so initialisation talks
        // to it instead of a real terminal service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("cz.ingenico.mposservice", "cz.ingenico.ingpcl.services.IngCZService"), new IIngCZRemote.Stub() {
                    public int login(String pkg, String password) { calls.append("login ").append(password); return 0; }
                    public int status(String pkg) { return 1; }
                    public void logout(String pkg) { calls.append(", logout"); }
                    public int pay(String pkg, String amount, String currency) { return 0; }
                    public String payState(String pkg, int token) { return ""; }
                    public int verifySgn(String pkg, int token, boolean print) { return 0; }
                    public int startTermInit(String pkg) { calls.append(", init"); return 0; }
                    public void setPrinterSettings(String pkg, int charsPerLine, String separator) { }
                    public String duplicatePrint(String pkg, int token) { return ""; }
                });
        terminal.findViewById(R.id.btn_init_ing).performClick();
        // LocalShop.settle is called before the recorded calls are compared.
        LocalShop.settle();
        // The password typed above reaches login, and the three calls happen in exactly this
        // order.
        assertEquals("login 4321, init, logout", calls.toString());
        // The stored TERMINAL value is 2, the spinner index chosen for Ingenico.
        assertEquals(2, terminal.getSharedPreferences("ERE.PAYMENT.TERMINAL", Context.MODE_PRIVATE).getInt("TERMINAL", 0));
    }
}
