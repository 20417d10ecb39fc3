/*
 * Walks the e-mail settings from the first screen, with the external mail app switched off, to the
 * manual SMTP screen and back, with a GreenMail SMTP server on a dynamic port receiving the mail.
 * The preferences start with a loopback host and a port with no listener, so the first test mail
 * fails and the positive answer of its dialog starts EmailSettingActivity. There, STARTTLS and the
 * GreenMail port make the send succeed. Reopening both screens then checks that the address, host,
 * port and encryption flags were stored and reused.
 */
package cz.zalronix.ekonomreceipt.setting.section;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.net.ServerSocket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.email.EmailSettingActivity;

@RunWith(RobolectricTestRunner.class)
public class EmailActivityTest {
    /**
     * A fresh server is created for each test on a free port, so the port is read at run time
     * instead of being fixed.
     */
    @Rule
    public final GreenMailRule smtp = new GreenMailRule(ServerSetupTest.SMTP.dynamicPort());

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void testMailThroughManualSetupStoresSmtp() throws Exception {
        // Runs AsyncTask work on the calling thread, so a send triggered by a click has finished
        // when performClick returns and the message counts can be asserted at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The login and the address are the same string, matching what is later typed into et_mail
        // and et_password.
        smtp.setUser("pokladna@firma.cz", "pokladna@firma.cz", "heslo");
        // Kept as text because the port field and the stored preference both hold the port as a
        // string.
        String port = String.valueOf(smtp.getSmtp().getPort());
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ERE.Setting.Email", Context.MODE_PRIVATE);
        // Binding port 0 takes a free port from the OS; the socket closes at the end of the try
        // block, leaving that port without a listener, so the stored server refuses the
        // connection.
        try (ServerSocket closed = new ServerSocket(0)) {
            // apply() updates the in-memory preferences immediately, so the activity created next
            // already reads these values.
            prefs.edit().putString("smtp", "127.0.0.1").putString("port", String.valueOf(closed.getLocalPort())).apply();
        }

        // SMTP instead of the mail app; the stored server can't be reached.
        EmailActivity first = Robolectric.setupActivity(EmailActivity.class);
        first.findViewById(R.id.s_ext_app).performClick();
        type(first, R.id.et_mail, "pokladna@firma.cz");
        type(first, R.id.et_password, "heslo");
        first.findViewById(R.id.btn_send_test_mail).performClick();
        // Answering the failure dialog positively is what starts the manual screen picked up
        // below.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The manual screen: STARTTLS on the loopback server.
        shadowOf(Looper.getMainLooper()).idle();
        // The intent the first screen started is passed to buildActivity, so the manual screen
        // gets the extras it would receive on a device.
        Activity manual = Robolectric.buildActivity(EmailSettingActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
        ((Spinner) manual.findViewById(R.id.encryption)).setSelection(2);
        // Idling delivers the spinner's selection callback; the port is typed afterwards, so any
        // port the selection fills in is replaced by GreenMail's.
        shadowOf(Looper.getMainLooper()).idle();
        type(manual, R.id.et_smtp_port, port);
        manual.findViewById(R.id.btn_send_test_mail).performClick();
        // With the synchronous executor, the message has already arrived by this point.
        assertEquals(1, smtp.getReceivedMessages().length);

        // Opened again, the first screen shows the stored address and its test mail keeps STARTTLS.
        first = Robolectric.setupActivity(EmailActivity.class);
        // The address typed on the first screen is loaded back from storage.
        assertEquals("pokladna@firma.cz", ((EditText) first.findViewById(R.id.et_mail)).getText().toString());
        first.findViewById(R.id.btn_send_test_mail).performClick();
        // This second mail uses only the stored settings, without passing through the manual
        // screen.
        assertEquals(2, smtp.getReceivedMessages().length);
        assertFalse(prefs.getBoolean("ext_app", true));
        assertEquals("127.0.0.1", prefs.getString("smtp", ""));
        assertEquals(port, prefs.getString("port", ""));
        // ssl and startssl are separate flags; the STARTTLS choice must set the second and leave
        // the first off.
        assertFalse(prefs.getBoolean("ssl", true));
        assertTrue(prefs.getBoolean("startssl", false));

        // The manual screen opened again shows the stored port, not STARTTLS's usual one.
        manual = Robolectric.setupActivity(EmailSettingActivity.class);
        // The spinner callback runs before the port is read, so this assertion catches the
        // callback overwriting the stored port.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(port, ((EditText) manual.findViewById(R.id.et_smtp_port)).getText().toString());
    }
}
