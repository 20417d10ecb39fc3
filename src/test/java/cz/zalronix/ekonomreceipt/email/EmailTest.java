/*
 * Checks that Email delivers a message with one file attachment through a local SMTP server, which
 * GreenMail starts on a free port for each test. It then reads the received message back and
 * compares its subject, body text and attachment.
 */
package cz.zalronix.ekonomreceipt.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.io.File;
import java.nio.file.Files;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmailTest {
    @Rule
    public final GreenMailRule smtp = new GreenMailRule(ServerSetupTest.SMTP.dynamicPort());
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void sendsReceiptWithAttachment() throws Exception {
        // The server accepts the login only once this account exists; the same user name and
        // password are passed to the Email constructor.
        smtp.setUser("pokladna@localhost", "pokladna@localhost", "heslo");
        File pdf = tmp.newFile("PVM0000001.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
        String port = String.valueOf(smtp.getSmtp().getPort());

        Email email = new Email("pokladna@localhost", "heslo", false, false);
        email.set_from("pokladna@localhost");
        email.set_to(new String[]{"zakaznik@localhost"});
        email.set_subject("Účtenka PVM0000001");
        email.setBody("Dobrý den");
        email.addAttachment(pdf.getPath());
        email.set_host("127.0.0.1");
        email.set_port(port);
        // Both port setters get the one dynamic port the server listens on.
        email.set_sport(port);
        assertTrue(email.send());

        MimeMessage[] received = smtp.getReceivedMessages();
        assertEquals(1, received.length);
        assertEquals("Účtenka PVM0000001", received[0].getSubject());
        // The message is expected to be multipart: part 0 is the text body and part 1 is the file.
        // The file keeps the temporary file's name and carries the eight bytes written above.
        MimeMultipart parts = (MimeMultipart) received[0].getContent();
        assertEquals("Dobrý den", parts.getBodyPart(0).getContent());
        assertEquals("PVM0000001.pdf", parts.getBodyPart(1).getFileName());
        assertEquals("%PDF-1.4", new String(parts.getBodyPart(1).getInputStream().readAllBytes()));
    }
}
