/*
 * Checks that a request built from one fixed sale carries the two EET control codes and puts them
 * in its SOAP envelope. The first test verifies the PKP as an SHA256withRSA signature of the
 * sale's pipe-joined fields under the generated public key, and checks that the BKP is the SHA-1
 * of that signature in dashed hex. The second test looks inside the Trzba body for the header
 * attributes, the normalised sale values and both codes. Both tests get their builder from sale(),
 * which signs with the one key pair made before them.
 */
package openeet.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;

import org.junit.BeforeClass;
import org.junit.Test;

public class EetRegisterRequestTest {
    // a self-signed certificate, carried only as the request's security token
    private static final String CERT = "MIIBLzCB16ADAgECAggK3BJur7EDNjAKBggqhkjOPQQDAjAMMQowCAYDVQQDEwF0MCAXDTI2MTIxNzE0MjAwNVoYDzIxMjYx"
            + "MTIzMTQyMDA1WjAMMQowCAYDVQQDEwF0MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEexwCrNTFnwwdK/d0S5Q/sXQreMWt"
            + "Fb+LBY6Yg1NmApX+jgxZ6ZXK6aNJICyUQA07eMQt2pxUM2h3vnX7cvMR0KMhMB8wHQYDVR0OBBYEFHZDH1oQ9GoeOKVVd+al"
            + "OOajLmduMAoGCCqGSM49BAMCA0cAMEQCIGpHNa7iipwYcEfMXdCxfbDvpIVlXiBuA6wEGzd19Rb2AiAyokEXS9pWRP0inuf/"
            + "r5zDo7JPYmjjOp2Zu4ECPV+Pew==";
    private static KeyPair keys;

    @BeforeClass
    public static void makeKeys() throws Exception {
        // The key pair is generated for each run, so no key file is needed. Its 2048 bits match
        // the cipher="RSA2048" that the pkp element declares.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keys = generator.generateKeyPair();
    }

    /**
     * The tax fields stay null, so they drop out of both the signed text and the XML attributes.
     */
    private static EetRegisterRequest.Builder sale() {
        EetSaleDTO sale = new EetSaleDTO();
        sale.dic_popl = "CZ00000019";
        sale.id_provoz = "11";
        sale.id_pokl = "P1";
        sale.porad_cis = "42";
        sale.dat_trzby = "2018-05-01T10:00:00+0200";
        sale.celk_trzba = "121.0";
        sale.rezim = "0";
        return EetRegisterRequest.builder().fromDTO(sale).key(keys.getPrivate());
    }

    @Test
    public void pkpSignsTheSaleAndBkpIsItsSha1() throws Exception {
        // getSaleDTO gives the request's normalised copy, which holds pkp and bkp, not the sale
        // object itself.
        EetSaleDTO dto = sale().build().getSaleDTO();
        byte[] pkp = Base64.getDecoder().decode(dto.getPkp());
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initVerify(keys.getPublic());
        // The signed text holds the normalised values, not the raw ones: "+0200" becomes "+02:00"
        // and "121.0" becomes "121.00".
        signature.update("CZ00000019|11|P1|42|2018-05-01T10:00:00+02:00|121.00".getBytes(StandardCharsets.UTF_8));
        assertTrue(signature.verify(pkp));
        // The signum 1 keeps the digest positive. %040X pads to 40 digits, so a digest with a
        // leading zero byte still gives 40 characters instead of 38.
        String hex = String.format("%040X", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(pkp)));
        // Puts a dash after every 8 characters except the last group, so 40 digits become 5 groups
        // with 4 dashes.
        assertEquals(hex.replaceAll("(.{8})(?!$)", "$1-"), dto.getBkp());
    }

    @Test
    public void soapRequestHoldsTheTrzbaBodyWithTheCodes() throws Exception {
        // The certificate only has to parse, because the request embeds it as the security token
        // and never checks it against the key.
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(CERT)));
        EetRegisterRequest request = sale().certificate(cert).build();
        // A null date makes dat_odesl the current time, which is why the assertions below skip
        // that attribute. Overeni.valueOf(true) prints as "true".
        String soap = request.generateSoapRequest(null, EetRegisterRequest.PrvniZaslani.PRVNI, "u1", EetRegisterRequest.Overeni.valueOf(true));
        // Element [1] is the text after the opening tag. If the tag were missing, the split would
        // throw and fail the test.
        String body = soap.split("<Trzba xmlns=\"http://fs.mfcr.cz/eet/schema/v3\">")[1].split("</Trzba>")[0];
        // The header attributes are written in name order, and uuid_zpravy is last, so "/>"
        // follows it directly.
        assertTrue(body.contains(" overeni=\"true\" prvni_zaslani=\"true\" uuid_zpravy=\"u1\"/>"));
        // With dan1 to dan3 null and omitted, celk_trzba sits right next to dat_trzby.
        assertTrue(body.contains(" celk_trzba=\"121.00\" dat_trzby=\"2018-05-01T10:00:00+02:00\" dic_popl=\"CZ00000019\""));
        // The codes are read from the request itself, so these two checks test only their
        // placement. The first test checks their values.
        assertTrue(body.contains("<pkp cipher=\"RSA2048\" digest=\"SHA256\" encoding=\"base64\">" + request.getSaleDTO().getPkp() + "</pkp>"));
        assertTrue(body.contains("<bkp digest=\"SHA1\" encoding=\"base16\">" + request.getSaleDTO().getBkp() + "</bkp>"));
    }
}
