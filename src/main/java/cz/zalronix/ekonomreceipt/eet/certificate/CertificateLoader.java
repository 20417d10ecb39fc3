package cz.zalronix.ekonomreceipt.eet.certificate;

import android.app.Activity;
import android.util.Base64;

import cz.zalronix.ekonomreceipt.database.entities.Certificate;

import java.io.File;
import java.io.FileInputStream;
import java.security.Key;
import java.security.KeyStore;
import java.util.Enumeration;

/**
 * Reads an EET certificate from a PKCS#12 file into the form the EET sending decodes: content is
 * the Base64 DER X.509 certificate, password the Base64 PKCS#8 private key.
 */
public class CertificateLoader {

    /**
     * Returns null when the file cannot be read, the password is wrong or the file holds no key.
     */
    public Certificate loadCertificate(Activity activity, File file, String password) {
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            FileInputStream in = new FileInputStream(file);
            try {
                keyStore.load(in, password.toCharArray());
            } finally {
                in.close();
            }
            Enumeration<String> aliases = keyStore.aliases();
            while (aliases.hasMoreElements()) {
                String alias = aliases.nextElement();
                if (keyStore.isKeyEntry(alias)) {
                    Key key = keyStore.getKey(alias, password.toCharArray());
                    Certificate certificate = new Certificate();
                    certificate.setContent(Base64.encodeToString(keyStore.getCertificate(alias).getEncoded(), Base64.DEFAULT));
                    certificate.setPassword(Base64.encodeToString(key.getEncoded(), Base64.DEFAULT));
                    return certificate;
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
