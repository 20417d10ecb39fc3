// Stand-in for openeet.lite.EetRegisterRequest of the openeet-lite library (not served by any
// registry): computes the PKP and BKP codes of a sale, builds the signed SOAP request of the EET
// registration service and posts it to the URL it is given.
package openeet.lite;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class EetRegisterRequest {

    public enum PrvniZaslani {
        PRVNI(true), OPAKOVANE(false);

        private final boolean value;

        PrvniZaslani(boolean value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return Boolean.toString(value);
        }
    }

    public enum Overeni {
        OVEROVACI(true), PRODUKCNI(false);

        private final boolean value;

        Overeni(boolean value) {
            this.value = value;
        }

        public static Overeni valueOf(boolean value) {
            return value ? OVEROVACI : PRODUKCNI;
        }

        @Override
        public String toString() {
            return Boolean.toString(value);
        }
    }

    public static class Builder {
        private EetSaleDTO dto;
        private PrivateKey key;
        private X509Certificate certificate;
        private int readTimeout;
        private int connectionTimeout;

        public Builder fromDTO(EetSaleDTO dto) {
            this.dto = dto;
            return this;
        }

        public Builder key(PrivateKey key) {
            this.key = key;
            return this;
        }

        public Builder certificate(X509Certificate certificate) {
            this.certificate = certificate;
            return this;
        }

        public Builder readTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder connectionTimeout(int connectionTimeout) {
            this.connectionTimeout = connectionTimeout;
            return this;
        }

        /**
         * Takes a copy of the sale data, as the library builds the request from the DTO's values:
         * later changes to the DTO do not reach the request. Normalises the copy and computes the
         * PKP and BKP when no PKP is set.
         */
        public EetRegisterRequest build() {
            EetSaleDTO copy = new EetSaleDTO();
            try {
                for (java.lang.reflect.Field field : EetSaleDTO.class.getFields()) field.set(copy, field.get(dto));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            dto = copy;
            EetRegisterRequest request = new EetRegisterRequest(this);
            dto.dat_trzby = formatDate(dto.dat_trzby);
            dto.celk_trzba = formatAmount(dto.celk_trzba);
            dto.zakl_nepodl_dph = formatAmount(dto.zakl_nepodl_dph);
            dto.zakl_dan1 = formatAmount(dto.zakl_dan1);
            dto.dan1 = formatAmount(dto.dan1);
            dto.zakl_dan2 = formatAmount(dto.zakl_dan2);
            dto.dan2 = formatAmount(dto.dan2);
            dto.zakl_dan3 = formatAmount(dto.zakl_dan3);
            dto.dan3 = formatAmount(dto.dan3);
            if (dto.pkp == null) {
                String plain = dto.dic_popl + "|" + dto.id_provoz + "|" + dto.id_pokl + "|" + dto.porad_cis + "|" + dto.dat_trzby + "|" + dto.celk_trzba;
                byte[] pkp = request.sign(plain.getBytes(StandardCharsets.UTF_8));
                dto.pkp = Base64.encodeToString(pkp, Base64.NO_WRAP);
                String hex = toHex(digest("SHA-1", pkp));
                dto.bkp = hex.substring(0, 8) + "-" + hex.substring(8, 16) + "-" + hex.substring(16, 24) + "-" + hex.substring(24, 32) + "-" + hex.substring(32, 40);
            }
            return request;
        }
    }

    private static final String NS_WSSE = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";
    private static final String NS_WSU = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd";
    private static final String X509_TOKEN = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509v3";

    private final EetSaleDTO dto;
    private final PrivateKey key;
    private final X509Certificate certificate;
    private final int readTimeout;
    private final int connectionTimeout;
    private EetHeaderDTO lastHeader;

    private EetRegisterRequest(Builder builder) {
        dto = builder.dto;
        key = builder.key;
        certificate = builder.certificate;
        readTimeout = builder.readTimeout;
        connectionTimeout = builder.connectionTimeout;
    }

    public static Builder builder() {
        return new Builder();
    }

    public EetSaleDTO getSaleDTO() {
        return dto;
    }

    public EetHeaderDTO getLastHeader() {
        return lastHeader;
    }

    /**
     * The SOAP envelope of one registration: the Trzba body in the default namespace, signed with
     * RSA-SHA256 by the certificate's key (WS-Security). A null date means now, a null uuid a new one.
     */
    public String generateSoapRequest(Date datOdesl, PrvniZaslani prvni, String uuidZpravy, Overeni overeni) {
        EetHeaderDTO header = new EetHeaderDTO();
        header.dat_odesl = formatDate(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(datOdesl != null ? datOdesl : new Date()));
        header.prvni_zaslani = prvni.toString();
        header.uuid_zpravy = uuidZpravy != null ? uuidZpravy : UUID.randomUUID().toString();
        header.overeni = overeni.toString();
        lastHeader = header;

        String trzba = "<Trzba xmlns=\"http://fs.mfcr.cz/eet/schema/v3\">"
                + "<Hlavicka" + attr("dat_odesl", header.dat_odesl) + attr("overeni", header.overeni)
                + attr("prvni_zaslani", header.prvni_zaslani) + attr("uuid_zpravy", header.uuid_zpravy) + "/>"
                + "<Data" + attr("celk_trzba", dto.celk_trzba) + attr("dan1", dto.dan1) + attr("dan2", dto.dan2)
                + attr("dan3", dto.dan3) + attr("dat_trzby", dto.dat_trzby) + attr("dic_popl", dto.dic_popl)
                + attr("id_pokl", dto.id_pokl) + attr("id_provoz", dto.id_provoz) + attr("porad_cis", dto.porad_cis)
                + attr("rezim", dto.rezim) + attr("zakl_dan1", dto.zakl_dan1) + attr("zakl_dan2", dto.zakl_dan2)
                + attr("zakl_dan3", dto.zakl_dan3) + attr("zakl_nepodl_dph", dto.zakl_nepodl_dph) + "/>"
                + "<KontrolniKody>"
                + "<pkp cipher=\"RSA2048\" digest=\"SHA256\" encoding=\"base64\">" + dto.pkp + "</pkp>"
                + "<bkp digest=\"SHA1\" encoding=\"base16\">" + dto.bkp + "</bkp>"
                + "</KontrolniKody></Trzba>";
        String body = "<soap:Body xmlns:wsu=\"" + NS_WSU + "\" wsu:Id=\"Body\">" + trzba + "</soap:Body>";
        String signedInfo = "<ds:SignedInfo xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#\">"
                + "<ds:CanonicalizationMethod Algorithm=\"http://www.w3.org/2001/10/xml-exc-c14n#\"/>"
                + "<ds:SignatureMethod Algorithm=\"http://www.w3.org/2001/04/xmldsig-more#rsa-sha256\"/>"
                + "<ds:Reference URI=\"#Body\"><ds:DigestMethod Algorithm=\"http://www.w3.org/2001/04/xmlenc#sha256\"/>"
                + "<ds:DigestValue>" + Base64.encodeToString(digest("SHA-256", body.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP) + "</ds:DigestValue>"
                + "</ds:Reference></ds:SignedInfo>";
        return "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Header><wsse:Security xmlns:wsse=\"" + NS_WSSE + "\" xmlns:wsu=\"" + NS_WSU + "\" soap:mustUnderstand=\"1\">"
                + "<wsse:BinarySecurityToken EncodingType=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-soap-message-security-1.0#Base64Binary\""
                + " ValueType=\"" + X509_TOKEN + "\" wsu:Id=\"Token\">"
                + Base64.encodeToString(encoded(certificate), Base64.NO_WRAP) + "</wsse:BinarySecurityToken>"
                + "<ds:Signature xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#\">" + signedInfo
                + "<ds:SignatureValue>" + Base64.encodeToString(sign(signedInfo.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP) + "</ds:SignatureValue>"
                + "<ds:KeyInfo><wsse:SecurityTokenReference><wsse:Reference URI=\"#Token\" ValueType=\"" + X509_TOKEN + "\"/>"
                + "</wsse:SecurityTokenReference></ds:KeyInfo></ds:Signature>"
                + "</wsse:Security></soap:Header>" + body + "</soap:Envelope>";
    }

    /** Posts the request and returns the answer's body. */
    public String sendRequest(String requestBody, URL url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setConnectTimeout(connectionTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setRequestProperty("Content-Type", "text/xml;charset=UTF-8");
        connection.setRequestProperty("SOAPAction", "http://fs.mfcr.cz/eet/OdeslaniTrzby");
        try {
            OutputStream out = connection.getOutputStream();
            out.write(requestBody.getBytes(StandardCharsets.UTF_8));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) answer.write(buffer, 0, read);
            in.close();
            return new String(answer.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    private byte[] sign(byte[] data) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(key);
            signature.update(data);
            return signature.sign();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static byte[] encoded(X509Certificate certificate) {
        try {
            return certificate.getEncoded();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String toHex(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) hex.append(String.format("%02X", b));
        return hex.toString();
    }

    /** "+0200" at the end becomes "+02:00"; a date that has the colon stays as it is. */
    private static String formatDate(String date) {
        return date == null ? null : date.replaceAll("([+-]\\d\\d)(\\d\\d)$", "$1:$2");
    }

    private static String formatAmount(String amount) {
        return amount == null ? null : String.format(Locale.US, "%.2f", Double.parseDouble(amount));
    }

    private static String attr(String name, String value) {
        if (value == null) return "";
        return " " + name + "=\"" + value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;") + "\"";
    }
}
