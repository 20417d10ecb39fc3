// Stands in for the Czech business register ARES: the basic extract by IČ (darv_bas.cgi) and the
// search by company name (darv_std.cgi), answered from the companies in stubs/data/ares.csv.
// A plain ServerSocket, because the app may send the name unencoded (spaces, UTF-8 bytes).
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;

/**
 * Serves two XML lookups over a plain socket on 127.0.0.1. start reads the company rows, drops the
 * header line and keeps them in a static list. It then binds the ServerSocket and runs a daemon
 * thread that accepts one connection at a time, answers it and closes it. answer skips the
 * headers, splits path from query and passes the ico or obchodni_firma value to basic or standard,
 * which scan the list and build the XML. start must run before any request or stop, because both
 * use the static socket and list.
 */
public class AresServer {

    private static final String ARES_BASIC = "xmlns:are=\"http://wwwinfo.mfcr.cz/ares/xml_doc/schemas/ares/ares_answer_basic/v_1.0.3\""
            + " xmlns:D=\"http://wwwinfo.mfcr.cz/ares/xml_doc/schemas/ares/ares_datatypes/v_1.0.3\"";
    private static final String ARES_STANDARD = "xmlns:are=\"http://wwwinfo.mfcr.cz/ares/xml_doc/schemas/ares/ares_answer/v_1.0.1\""
            + " xmlns:dtt=\"http://wwwinfo.mfcr.cz/ares/xml_doc/schemas/ares/ares_datatypes/v_1.0.4\"";

    private static ServerSocket server;
    /** ico;dic;obchodni_firma;obec;ulice;cislo_domovni;psc, without the header line */
    private static List<String> companies;

    public static String start(int port) {
        try {
            companies = Files.readAllLines(Paths.get("stubs/data/ares.csv"), StandardCharsets.UTF_8);
            companies.remove(0);
            server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        final ServerSocket socket = server;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try (Socket client = socket.accept()) {
                        answer(client);
                    } catch (Exception ignored) {
                    }
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        return "http://127.0.0.1:" + server.getLocalPort();
    }

    public static void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
    }

    private static void answer(Socket client) throws IOException {
        InputStream in = client.getInputStream();
        // The request line is read as UTF-8 bytes up to the end of line; the headers after it
        // are read and ignored up to the empty line.
        String requestLine = line(in);
        while (line(in).length() > 0) {
            continue;
        }
        String target = requestLine.substring(requestLine.indexOf(' ') + 1, requestLine.lastIndexOf(" HTTP/"));
        String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
        String query = target.contains("?") ? target.substring(target.indexOf('?') + 1) : "";
        String body;
        int code = 200;
        // Just the two CGI paths are served here, and every other path gets 404, whereas the ARES
        // service also offered further darv_*.cgi lookups, such as the commercial-register extract
        // darv_or.cgi.
        if (path.equals("/cgi-bin/ares/darv_bas.cgi")) {
            body = basic(parameter(query, "ico"));
        } else if (path.equals("/cgi-bin/ares/darv_std.cgi")) {
            body = standard(parameter(query, "obchodni_firma"));
        } else {
            code = 404;
            body = "Not found";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\nContent-Type: text/xml; charset=UTF-8\r\nContent-Length: "
                + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }

    /** Basic extract (D:VBAS) of the company with the IČ, or error 71 when there is none. */
    private static String basic(String ico) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<are:Ares_odpovedi " + ARES_BASIC
                + " odpoved_typ=\"Basic\" vystup_format=\"XML\">\n<are:Odpoved>\n");
        for (String line : companies) {
            String[] c = line.split(";", -1);
            if (c[0].equals(ico)) {
                xml.append("<D:PZA>1</D:PZA>\n<D:VBAS>\n<D:ICO zdroj=\"OR\">").append(escape(c[0])).append("</D:ICO>\n");
                if (c[1].length() > 0) {
                    xml.append("<D:DIC zdroj=\"DPH\">").append(escape(c[1])).append("</D:DIC>\n");
                }
                xml.append("<D:OF zdroj=\"OR\">").append(escape(c[2])).append("</D:OF>\n<D:AA zdroj=\"ARES\">")
                        .append("<D:NS>Česká republika</D:NS><D:N>").append(escape(c[3])).append("</D:N><D:NU>").append(escape(c[4]))
                        .append("</D:NU><D:CD>").append(escape(c[5])).append("</D:CD><D:PSC>").append(escape(c[6]))
                        .append("</D:PSC></D:AA>\n</D:VBAS>\n</are:Odpoved>\n</are:Ares_odpovedi>\n");
                return xml.toString();
            }
        }
        return xml.append("<D:E><D:EK>1</D:EK><D:ET>Chyba 71 - nenalezeno ").append(escape(ico))
                .append("</D:ET></D:E>\n</are:Odpoved>\n</are:Ares_odpovedi>\n").toString();
    }

    /** Companies whose name contains the text, ignoring case (are:Zaznam with name and IČ). */
    private static String standard(String name) {
        StringBuilder records = new StringBuilder();
        int count = 0;
        for (String line : companies) {
            String[] c = line.split(";", -1);
            if (c[2].toLowerCase(Locale.ROOT).contains(String.valueOf(name).toLowerCase(Locale.ROOT))) {
                count++;
                records.append("<are:Zaznam>\n<are:Vyhledano_dle>OF</are:Vyhledano_dle>\n<are:Obchodni_firma>").append(escape(c[2]))
                        .append("</are:Obchodni_firma>\n<are:ICO>").append(escape(c[0])).append("</are:ICO>\n<are:Identifikace><are:Adresa_ARES><dtt:Nazev_obce>")
                        .append(escape(c[3])).append("</dtt:Nazev_obce></are:Adresa_ARES></are:Identifikace>\n</are:Zaznam>\n");
            }
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<are:Ares_odpovedi " + ARES_STANDARD + " odpoved_typ=\"Standard\" vystup_format=\"XML\">\n"
                + "<are:Odpoved>\n<are:Pocet_zaznamu>" + count + "</are:Pocet_zaznamu>\n" + records + "</are:Odpoved>\n</are:Ares_odpovedi>\n";
    }

    /** A query value, percent-decoded if it is encoded and taken as it is if it came unencoded. */
    private static String parameter(String query, String name) throws IOException {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        return null;
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') {
                bytes.write(b);
            }
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
