/*
 * The caller sets the sender, recipients, subject, body, host and ports through the setters, adds
 * any attachments, then calls send. send builds the SMTP properties and opens a session with this
 * object as its authenticator. It then puts the text body in front of the attachments already
 * collected in the shared multipart. The session asks getPasswordAuthentication for the login
 * given in the constructor.
 */
package cz.zalronix.ekonomreceipt.email;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends a mail over SMTP with login: plain text body and optional file attachments.
 */
public class Email extends javax.mail.Authenticator {
    private String _user;
    private String _pass;
    private boolean _ssl;
    private boolean _startTls;

    /**
     * Defaults are empty rather than null, so the length checks in send reject unset fields
     * instead of throwing.
     */
    private String[] _to = new String[0];
    private String _from = "";
    private String _subject = "";
    private String _body = "";
    private String _host = "";
    private String _port = "";
    /**
     * Socket factory port, used only when ssl is on.
     */
    private String _sport = "";

    private Multipart _multipart = new MimeMultipart();

    public Email(String user, String password, boolean ssl, boolean startTls) {
        _user = user;
        _pass = password;
        _ssl = ssl;
        _startTls = startTls;
    }

    /**
     * Returns false without sending when login, sender, recipient or host is missing. A refused
     * login throws AuthenticationFailedException, other failures MessagingException.
     */
    public boolean send() throws Exception {
        // The port is not checked; an empty one is passed to the session as it is.
        if (_user.length() == 0 || _pass.length() == 0 || _from.length() == 0 || _to.length == 0 || _host.length() == 0) {
            return false;
        }
        Properties props = new Properties();
        props.put("mail.smtp.host", _host);
        props.put("mail.smtp.port", _port);
        props.put("mail.smtp.auth", "true");
        if (_ssl) {
            props.put("mail.smtp.socketFactory.port", _sport);
            props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
            // With fallback off, a failed SSL connection is not retried over a plain socket.
            props.put("mail.smtp.socketFactory.fallback", "false");
        }
        if (_startTls) {
            props.put("mail.smtp.starttls.enable", "true");
        }

        // Passing this as the authenticator lets mail.smtp.auth work, because the session calls
        // getPasswordAuthentication for the login.
        MimeMessage msg = new MimeMessage(Session.getInstance(props, this));
        msg.setFrom(new InternetAddress(_from));
        InternetAddress[] addressTo = new InternetAddress[_to.length];
        for (int i = 0; i < _to.length; i++) {
            addressTo[i] = new InternetAddress(_to[i]);
        }
        msg.setRecipients(Message.RecipientType.TO, addressTo);
        msg.setSubject(_subject, "UTF-8");

        MimeBodyPart body = new MimeBodyPart();
        body.setText(_body, "UTF-8");
        // Index 0 puts the text before the attachments added earlier through addAttachment.
        _multipart.addBodyPart(body, 0);
        msg.setContent(_multipart);

        Transport.send(msg);
        return true;
    }

    /**
     * An attachment is included only if it is added before send, because send sends the multipart
     * as it stands at that moment.
     */
    public void addAttachment(String filename) throws Exception {
        MimeBodyPart attachment = new MimeBodyPart();
        attachment.attachFile(filename);
        _multipart.addBodyPart(attachment);
    }

    @Override
    public PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(_user, _pass);
    }

    public void set_to(String[] to) {
        _to = to;
    }

    public void set_from(String from) {
        _from = from;
    }

    public void set_subject(String subject) {
        _subject = subject;
    }

    public void setBody(String body) {
        _body = body;
    }

    public void set_host(String host) {
        _host = host;
    }

    public void set_port(String port) {
        _port = port;
    }

    public void set_sport(String sport) {
        _sport = sport;
    }
}
