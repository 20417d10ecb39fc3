/*
 * Tests sending a receipt from EmailActivity, both over SMTP to a GreenMail server and through a
 * share intent to a mail app. A WebView shadow stands in for rendering: it reports a content
 * height and returns a print adapter that writes the loaded HTML as the "PDF". The attachment
 * bytes can therefore be compared with the page text. open() stores a fully filled receipt and
 * launches the screen for it, and send() waits for the preview, types a customer address and
 * presses send. Setting the "ext_app" preference to false selects SMTP, and without it the screen
 * shares.
 */
package cz.zalronix.ekonomreceipt.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.function.BooleanSupplier;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import cz.zalronix.ekonomreceipt.R;
import cz.zalronix.ekonomreceipt.database.AppDatabase;
import cz.zalronix.ekonomreceipt.database.entities.Receipt;
import cz.zalronix.ekonomreceipt.database.entities.ReceiptItem;
import cz.zalronix.ekonomreceipt.other.Variables;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EmailActivityTest.PrintingWebView.class)
public class EmailActivityTest {
    /**
     * Robolectric's WebView renders nothing: no content height and no print adapter. This one
     * gives a height and an adapter that writes the page it was given (HTML, not a rendered PDF).
     */
    @Implements(WebView.class)
    public static class PrintingWebView extends ShadowWebView {
        @Implementation
        protected int getContentHeight() {
            // Any non-zero height will do; Robolectric's own WebView reports none.
            return 500;
        }

        @Implementation
        protected PrintDocumentAdapter createPrintDocumentAdapter(String name) {
            return new PrintDocumentAdapter() {
                @Override
                public void onLayout(PrintAttributes old, PrintAttributes attributes, CancellationSignal signal, LayoutResultCallback callback, Bundle extras) {
                    // Layout is reported done at once, with true marking the content as changed.
                    callback.onLayoutFinished(new PrintDocumentInfo.Builder(name).build(), true);
                }

                @Override
                public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal signal, WriteResultCallback callback) {
                    try {
                        // The destination receives the HTML last loaded with loadDataWithBaseURL,
                        // in UTF-8, so the tests can compare it byte for byte with the page.
                        new FileOutputStream(destination.getFileDescriptor()).write(getLastLoadDataWithBaseURL().data.getBytes("UTF-8"));
                    } catch (IOException e) {
                        // onWrite cannot throw a checked exception, so a write failure is rethrown
                        // unchecked and fails the test.
                        throw new RuntimeException(e);
                    }
                    // Reports the requested pages as written.
                    callback.onWriteFinished(pages);
                }
            };
        }
    }

    @Rule
    public final GreenMailRule smtp = new GreenMailRule(ServerSetupTest.SMTP.dynamicPort());
    private final Context app = RuntimeEnvironment.getApplication();

    private static void until(BooleanSupplier done) throws Exception {
        // Up to 500 rounds of 10 ms, about five seconds, idling the main looper each round so
        // posted work runs. It returns quietly on timeout, leaving the next assertion to fail.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A receipt as SaleActivity.finishReceipt fills it, opened as ReceiptShowActivity opens the screen. */
    private EmailActivity open() {
        Receipt receipt = new Receipt();
        receipt.setCompanyName("Kavárna U Lípy");
        receipt.setCompanyIc("12345678");
        receipt.setCompanyDic("CZ12345678");
        receipt.setCompanyStreet("Lipová 1");
        receipt.setCompanyCity("Brno");
        receipt.setCompanyZipCode("60200");
        receipt.setExposeDate(new Date());
        receipt.setNumber("P000000009");
        receipt.setRegisterId("reg");
        receipt.setIdEstablishment("1");
        ReceiptItem item = new ReceiptItem();
        item.setName("Pivo");
        item.setQuantity(2);
        item.setPrice(45);
        // 2 × 45 gives the item's 90.
        item.setTotalPriceWithVat(90);
        item.setVatRateValue("21");
        receipt.getItems().add(item);
        // The base and the VAT add up to the receipt total: 74.38 + 15.62 = 90.00.
        receipt.setPriceBase(74.38);
        receipt.setVatBase(15.62);
        receipt.setTotalPriceWithVat(90);
        // The receipt must be stored before launch, since the screen is given only its id.
        AppDatabase.getAppDatabase(app).receiptDao().insert(receipt);
        // Storage permission is granted before the screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, EmailActivity.class);
        intent.putExtra("from_show", true);
        intent.putExtra(Variables.RECEIPT_ID, receipt.getId());
        // setup runs create, start and resume, so the preview load begins before send() waits for
        // it.
        return Robolectric.buildActivity(EmailActivity.class, intent).setup().get();
    }

    @Test
    public void sendsReceiptPdfBySmtp() throws Exception {
        // The mailbox login and password match what is written to the preferences below.
        smtp.setUser("pokladna@firma.cz", "pokladna@firma.cz", "heslo");
        // The SMTP path is chosen, without SSL, to the loopback address and the GreenMail port.
        app.getSharedPreferences("ERE.Setting.Email", Context.MODE_PRIVATE).edit().putBoolean("ext_app", false)
                .putString("email", "pokladna@firma.cz").putString("password", "heslo").putBoolean("ssl", false)
                .putString("smtp", "127.0.0.1").putString("port", String.valueOf(smtp.getSmtp().getPort())).apply();
        String page = send(open());

        MimeMessage[] received = smtp.getReceivedMessages();
        // Exactly one message, so the send ran once.
        assertEquals(1, received.length);
        assertEquals("Kavárna U Lípy: P000000009", received[0].getSubject());
        MimeMultipart parts = (MimeMultipart) received[0].getContent();
        assertTrue(parts.getBodyPart(0).getContent().toString().contains("účtenku P000000009"));
        assertEquals("P000000009.pdf", parts.getBodyPart(1).getFileName());
        // The attachment equals the previewed HTML because the shadow adapter writes the page
        // text.
        assertEquals(page, new String(parts.getBodyPart(1).getInputStream().readAllBytes(), "UTF-8"));
    }

    @Test
    public void sharesReceiptPdfWithMailApp() throws Exception {
        // No email preferences are set here, so send takes the share path.
        EmailActivity screen = open();
        String page = send(screen);

        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The started intent is a chooser that wraps the actual share intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Kavárna U Lípy: P000000009", share.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri pdf = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attachment is exposed through the app's content provider authority and read back
        // through the content resolver.
        assertEquals("cz.zalronix.ekonomreceipt.provider", pdf.getAuthority());
        assertEquals(page, new String(app.getContentResolver().openInputStream(pdf).readAllBytes(), "UTF-8"));
        // The screen closes after handing the share off.
        assertTrue(screen.isFinishing());
    }

    /** Waits for the preview, lets the page finish, and sends to a customer; returns the page. */
    private static String send(EmailActivity screen) throws Exception {
        WebView web = screen.findViewById(R.id.web_view);
        // Waits until the screen has loaded the receipt's HTML into the preview.
        until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // Fires the page-finished callbacks the screen waits for before it can print.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("Pivo"));
        ((EditText) screen.findViewById(R.id.et_email)).setText("zakaznik@example.cz");
        screen.findViewById(R.id.btn_send).performClick();
        // Finishing marks that the send or share has completed, so callers can inspect its
        // results.
        until(() -> screen.isFinishing());
        return page;
    }
}
