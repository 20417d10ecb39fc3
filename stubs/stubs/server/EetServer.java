// Stands in for the EET sales registration SOAP service (playground and production): reads the
// Trzba of the request, checks the required fields and that the BKP belongs to the PKP, and
// answers eet:Odpoved with a new FIK, an error code, or code 0 for a verification-mode sale.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class EetServer {

    private static final String NS = "http://fs.mfcr.cz/eet/schema/v3";

    private static HttpServer server;
    /** uuid_zpravy -> FIK of the sales it accepted */
    private static final Map<String, String> sales = new LinkedHashMap<>();

    public static String start(int port) {
        try {
            synchronized (EetServer.class) {
                sales.clear();
            }
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/eet/services/EETServiceSOAP/v3", EetServer::register);
            server.start();
            return "http://127.0.0.1:" + server.getAddress().getPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void stop() {
        server.stop(0);
    }

    /** Accepted sales: uuid_zpravy -> FIK. */
    public static synchronized Map<String, String> sales() {
        return new LinkedHashMap<>(sales);
    }

    private static synchronized void register(HttpExchange ex) throws IOException {
        String uuid = "";
        String bkp = "";
        String answer;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element trzba = (Element) factory.newDocumentBuilder().parse(ex.getRequestBody()).getElementsByTagNameNS(NS, "Trzba").item(0);
            Element header = (Element) trzba.getElementsByTagNameNS(NS, "Hlavicka").item(0);
            Element data = (Element) trzba.getElementsByTagNameNS(NS, "Data").item(0);
            Element pkpElement = (Element) trzba.getElementsByTagNameNS(NS, "pkp").item(0);
            Element bkpElement = (Element) trzba.getElementsByTagNameNS(NS, "bkp").item(0);
            uuid = header.getAttribute("uuid_zpravy");
            bkp = bkpElement.getTextContent().trim();
            String pkp = pkpElement.getTextContent().trim();
            // Only the pkp and bkp texts and these header and Data attributes are checked for
            // presence, and the BKP is checked against the PKP. The EET service validates the
            // whole message against its XML schema and verifies the SOAP message signature, and
            // this stub does neither.
            boolean missing = pkp.isEmpty() || bkp.isEmpty();
            for (String name : new String[]{"uuid_zpravy", "dat_odesl", "prvni_zaslani"}) {
                missing |= header.getAttribute(name).isEmpty();
            }
            for (String name : new String[]{"dic_popl", "id_provoz", "id_pokl", "porad_cis", "dat_trzby", "celk_trzba"}) {
                missing |= data.getAttribute(name).isEmpty();
            }
            if (missing) {
                answer = error(uuid, bkp, "3", "XML zprava nevyhovela kontrole XML schematu");
            } else if (!bkp.equals(bkp(Base64.getMimeDecoder().decode(pkp)))) {
                answer = error(uuid, bkp, "5", "Neplatny kontrolni bezpecnostni kod poplatnika (BKP)");
            } else if (header.getAttribute("overeni").equals("true")) {
                answer = error(uuid, bkp, "0", "Datova zprava evidovane trzby v overovacim modu byla zpracovana");
            } else {
                String fik = UUID.randomUUID() + "-" + String.format("%02x", new SecureRandom().nextInt(256));
                sales.put(uuid, fik);
                answer = "<eet:Hlavicka uuid_zpravy=\"" + escape(uuid) + "\" bkp=\"" + escape(bkp) + "\" dat_prij=\"" + now()
                        + "\"/><eet:Potvrzeni fik=\"" + fik + "\"/>";
            }
        } catch (Exception e) {
            // An unreadable message or a missing part of Trzba.
            answer = error(uuid, bkp, "3", "XML zprava nevyhovela kontrole XML schematu");
        }
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:eet=\"" + NS + "\"><soapenv:Header/><soapenv:Body><eet:Odpoved>" + answer
                + "</eet:Odpoved></soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml;charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** SHA-1 of the PKP bytes as upper-case hex in five dash-separated groups of eight. */
    private static String bkp(byte[] pkp) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(pkp)) {
            hex.append(String.format("%02X", b));
        }
        for (int i = 32; i > 0; i -= 8) {
            hex.insert(i, '-');
        }
        return hex.toString();
    }

    private static String error(String uuid, String bkp, String code, String text) {
        return "<eet:Hlavicka uuid_zpravy=\"" + escape(uuid) + "\"" + (bkp.isEmpty() ? "" : " bkp=\"" + escape(bkp) + "\"")
                + " dat_odmit=\"" + now() + "\"/><eet:Chyba kod=\"" + code + "\">" + text + "</eet:Chyba>";
    }

    private static String now() {
        return OffsetDateTime.now().withNano(0).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx"));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
