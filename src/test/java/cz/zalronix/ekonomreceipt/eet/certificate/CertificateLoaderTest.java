/*
 * Creates a real PKCS#12 key store with the JDK's keytool and checks what CertificateLoader makes
 * of it. A wrong password yields null. The right one yields a Certificate whose content is the
 * Base64 X.509 certificate and whose password field is the Base64 PKCS#8 private key. Signing one
 * byte with the decoded key and verifying it with the decoded certificate proves that the two
 * belong together. p12 and PASSWORD are public so that the import, sale and login tests can build
 * the same file.
 */
package cz.zalronix.ekonomreceipt.eet.certificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import cz.zalronix.ekonomreceipt.database.entities.Certificate;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CertificateLoaderTest {
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The store password every test passes when importing the generated file.
     */
    public static final String PASSWORD = "heslo1";

    /** A new key pair and its certificate in dir/eet.p12, locked with PASSWORD. */
    public static File p12(File dir) throws Exception {
        // The file name is fixed, so a second call on the same folder targets the same path.
        File p12 = new File(dir, "eet.p12");
        // keytool runs as a child process from the running JDK's bin directory; inheritIO sends
        // its output to the test log.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=CZ00000019", "-alias", "eet",
                "-storetype", "PKCS12", "-keystore", p12.getPath(), "-storepass", PASSWORD).inheritIO().start();
        // waitFor blocks until keytool exits, and any exit code other than 0 fails the test.
        assertEquals(0, keytool.waitFor());
        return p12;
    }

    @Test
    public void loadsCertificateAndKeyAsSaleServiceDecodesThem() throws Exception {
        File p12 = p12(tmp.getRoot());

        // The context is null here, so this path of the loader runs without one.
        assertNull(new CertificateLoader().loadCertificate(null, p12, "spatne"));
        Certificate c = new CertificateLoader().loadCertificate(null, p12, "heslo1");

        // The content field decodes as the DER certificate.
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(Base64.decode(c.getContent(), Base64.DEFAULT)));
        // Despite its name, the password field decodes as the PKCS#8 RSA private key.
        PrivateKey key = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(c.getPassword(), Base64.DEFAULT)));
        // The subject is the -dname given to keytool.
        assertEquals("CN=CZ00000019", cert.getSubjectX500Principal().getName());
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(key);
        signature.update(new byte[]{1});
        byte[] signed = signature.sign();
        // The verifier reuses the same Signature object, now switched to verify with the
        // certificate's public key.
        signature.initVerify(cert);
        signature.update(new byte[]{1});
        // Passes only if the private key and the certificate's public key form one pair.
        assertTrue(signature.verify(signed));
    }
}
