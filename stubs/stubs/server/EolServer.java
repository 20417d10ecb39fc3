// Stands in for the online bookkeeping service (EOL): sign-in, the user's configuration, the agenda
// list, the price list, the receipt upload and the OData query of the receipts it holds. Users,
// their configuration and each agenda's records (price list, receipts) come from
// stubs/data/eol.json; uploaded records are added to the agenda's records.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class EolServer {

    private static final String[] CATALOG_TAGS = {"KSKUPINY", "KATALOG", "KSKUPCEN", "KCENY"};

    private static HttpServer server;
    private static JSONArray users;
    /** auth cookie value -> signed-in user */
    private static final Map<String, JSONObject> sessions = new HashMap<>();
    /** agenda id -> element name -> records (child element name -> text) */
    private static final Map<String, Map<String, List<Map<String, String>>>> agendaData = new HashMap<>();

    public static String start(int port) {
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/eol.json")), StandardCharsets.UTF_8));
            synchronized (EolServer.class) {
                users = data.getJSONArray("users");
                sessions.clear();
                agendaData.clear();
                JSONObject agendas = data.getJSONObject("agendaData");
                for (Iterator<String> a = agendas.keys(); a.hasNext(); ) {
                    String agenda = a.next();
                    JSONObject tags = agendas.getJSONObject(agenda);
                    for (Iterator<String> t = tags.keys(); t.hasNext(); ) {
                        String tag = t.next();
                        JSONArray list = tags.getJSONArray(tag);
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject o = list.getJSONObject(i);
                            Map<String, String> record = new LinkedHashMap<>();
                            for (Iterator<String> k = o.keys(); k.hasNext(); ) {
                                String key = k.next();
                                record.put(key, o.getString(key));
                            }
                            put(agenda, tag, record);
                        }
                    }
                }
            }
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/api/auth/signin", EolServer::signIn);
            server.createContext("/api/admin/getekonomreceiptconfiguration", EolServer::configuration);
            server.createContext("/api/admin/GetAccessInfo", EolServer::accessInfo);
            server.createContext("/api/batchdata_v2/PriceList", EolServer::priceList);
            server.createContext("/api/batchdata_v2/RegisterDocuments", EolServer::upload);
            server.createContext("/AgendaData.svc/RegisterDocuments", EolServer::registerDocuments);
            server.start();
            return "http://127.0.0.1:" + server.getAddress().getPort();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void stop() {
        server.stop(0);
    }

    /** Records of one kind (POKLDOK, PDPNPOLOZ, EET, KATALOG, ...) the service holds for an agenda. */
    public static synchronized List<Map<String, String>> records(String agendaId, String tag) {
        List<Map<String, String>> list = new ArrayList<>();
        if (agendaData.containsKey(agendaId) && agendaData.get(agendaId).containsKey(tag)) {
            for (Map<String, String> record : agendaData.get(agendaId).get(tag)) {
                list.add(new LinkedHashMap<>(record));
            }
        }
        return list;
    }

    /** Receipts (POKLDOK records) the service holds for an agenda. */
    public static List<Map<String, String>> receipts(String agendaId) {
        return records(agendaId, "POKLDOK");
    }

    /** Adds a record, replacing one of the same kind with the same guid. */
    private static void put(String agenda, String tag, Map<String, String> record) {
        if (!agendaData.containsKey(agenda)) {
            agendaData.put(agenda, new LinkedHashMap<String, List<Map<String, String>>>());
        }
        if (!agendaData.get(agenda).containsKey(tag)) {
            agendaData.get(agenda).put(tag, new ArrayList<Map<String, String>>());
        }
        List<Map<String, String>> list = agendaData.get(agenda).get(tag);
        for (int i = 0; i < list.size(); i++) {
            if (record.get("guid") != null && record.get("guid").equals(list.get(i).get("guid"))) {
                list.set(i, record);
                return;
            }
        }
        list.add(record);
    }

    private static synchronized void signIn(HttpExchange ex) throws IOException {
        Map<String, String> form = parameters(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8));
        String accountName = form.containsKey("accountName") ? form.get("accountName") : "";
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.optJSONObject(i);
            if (user.optString("userName").equals(form.get("userName"))
                    && (accountName.isEmpty() || accountName.equals(user.optString("accountName")))
                    && user.optString("password").equals(form.get("password"))) {
                if (user.optBoolean("blocked")) {
                    send(ex, 200, "application/json; charset=utf-8", "{\"Status\":\"error\",\"Error\":\"blocked\"}");
                } else {
                    byte[] bytes = new byte[24];
                    new SecureRandom().nextBytes(bytes);
                    StringBuilder token = new StringBuilder();
                    for (byte b : bytes) {
                        token.append(String.format("%02x", b));
                    }
                    sessions.put(token.toString(), user);
                    ex.getResponseHeaders().add("Set-Cookie", "moon_eol_auth=" + token + "; Path=/");
                    send(ex, 200, "application/json; charset=utf-8", "{\"Status\":\"success\"}");
                }
                return;
            }
        }
        send(ex, 200, "application/json; charset=utf-8", "{\"Status\":\"error\",\"Error\":null}");
    }

    private static synchronized void configuration(HttpExchange ex) throws IOException {
        JSONObject user = user(ex);
        if (user != null) {
            send(ex, 200, "application/json; charset=utf-8", user.optJSONObject("configuration").toString());
        }
    }

    private static synchronized void accessInfo(HttpExchange ex) throws IOException {
        JSONObject user = user(ex);
        if (user != null) {
            try {
                JSONArray available = new JSONArray();
                JSONArray accesses = user.getJSONObject("configuration").getJSONArray("Accesses");
                for (int i = 0; i < accesses.length(); i++) {
                    JSONArray agendas = new JSONArray();
                    JSONArray list = accesses.getJSONObject(i).getJSONArray("Agendas");
                    for (int j = 0; j < list.length(); j++) {
                        agendas.put(new JSONObject().put("AgendaId", list.getJSONObject(j).getString("Id"))
                                .put("Name", list.getJSONObject(j).getString("Name")));
                    }
                    available.put(new JSONObject().put("Name", accesses.getJSONObject(i).getJSONObject("Address").getString("Name"))
                            .put("Agendas", agendas));
                }
                send(ex, 200, "application/json; charset=utf-8", new JSONObject().put("Available", available).toString());
            } catch (Exception e) {
                error(ex, 200, e.toString());
            }
        }
    }

    private static synchronized void priceList(HttpExchange ex) throws IOException {
        String agenda = agenda(ex);
        if (agenda != null) {
            StringBuilder xml = new StringBuilder("\uFEFF<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<AgendaData>\n");
            for (String tag : CATALOG_TAGS) {
                for (Map<String, String> record : records(agenda, tag)) {
                    xml.append(element(tag, record)).append("\n");
                }
            }
            send(ex, 200, "text/xml; charset=utf-8", xml.append("</AgendaData>").toString());
        }
    }

    private static synchronized void upload(HttpExchange ex) throws IOException {
        String agenda = agenda(ex);
        if (agenda != null) {
            Element root;
            try {
                root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(read(ex.getRequestBody()))).getDocumentElement();
            } catch (Exception e) {
                error(ex, 200, "Chybný formát XML dokumentu");
                return;
            }
            int count = 0;
            for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    Map<String, String> record = new LinkedHashMap<>();
                    for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
                        if (c instanceof Element) {
                            record.put(c.getNodeName(), c.getTextContent());
                        }
                    }
                    put(agenda, n.getNodeName(), record);
                    if (n.getNodeName().equals("POKLDOK")) {
                        count++;
                    }
                }
            }
            send(ex, 200, "text/html; charset=utf-8", "<div data-status=\"200\">{\"Count\":" + count + "}</div>");
        }
    }

    private static synchronized void registerDocuments(HttpExchange ex) throws IOException {
        String agenda = agenda(ex);
        if (agenda != null) {
            Matcher m = Pattern.compile("RegisterValue eq '([^']*)'").matcher(String.valueOf(parameters(ex.getRequestURI().getRawQuery()).get("$filter")));
            String register = m.find() ? m.group(1) : null;
            List<Map<String, String>> list = new ArrayList<>();
            for (Map<String, String> receipt : receipts(agenda)) {
                if (register == null || register.equals(receipt.get("pokladna"))) {
                    list.add(receipt);
                }
            }
            list.sort(Comparator.comparing((Map<String, String> r) -> String.valueOf(r.get("doklad"))));
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/AgendaData.svc/";
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<feed xml:base=\"" + base
                    + "\" xmlns=\"http://www.w3.org/2005/Atom\" xmlns:d=\"http://schemas.microsoft.com/ado/2007/08/dataservices\""
                    + " xmlns:m=\"http://schemas.microsoft.com/ado/2007/08/dataservices/metadata\">\n"
                    + "<id>" + base + "RegisterDocuments</id>\n<title type=\"text\">RegisterDocuments</title>\n");
            for (Map<String, String> receipt : list) {
                xml.append("<entry><id>").append(base).append("RegisterDocuments(guid'").append(escape(receipt.get("guid")))
                        .append("')</id><title type=\"text\" /><content type=\"application/xml\"><m:properties><d:Number>")
                        .append(escape(receipt.get("doklad"))).append("</d:Number></m:properties></content></entry>\n");
            }
            send(ex, 200, "application/atom+xml; charset=utf-8", xml.append("</feed>").toString());
        }
    }

    /** The signed-in user of the request's moon_eol_auth cookie; answers 401 and gives null without one. */
    private static JSONObject user(HttpExchange ex) throws IOException {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String header : headers) {
                for (String cookie : header.split(";")) {
                    String[] pair = cookie.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].equals("moon_eol_auth") && sessions.containsKey(pair[1])) {
                        return sessions.get(pair[1]);
                    }
                }
            }
        }
        error(ex, 401, "Uživatel není přihlášen");
        return null;
    }

    /** The request's agenda if the signed-in user has access to it; otherwise answers and gives null. */
    private static String agenda(HttpExchange ex) throws IOException {
        JSONObject user = user(ex);
        if (user != null) {
            String agenda = parameters(ex.getRequestURI().getRawQuery()).get("agenda");
            JSONArray accesses = user.optJSONObject("configuration").optJSONArray("Accesses");
            for (int i = 0; i < accesses.length(); i++) {
                JSONArray agendas = accesses.optJSONObject(i).optJSONArray("Agendas");
                for (int j = 0; j < agendas.length(); j++) {
                    if (agendas.optJSONObject(j).optString("Id").equals(agenda)) {
                        return agenda;
                    }
                }
            }
            error(ex, 200, "Agenda nenalezena");
        }
        return null;
    }

    private static String element(String tag, Map<String, String> record) {
        StringBuilder xml = new StringBuilder("<" + tag + ">");
        for (Map.Entry<String, String> e : record.entrySet()) {
            xml.append("<").append(e.getKey()).append(">").append(escape(e.getValue())).append("</").append(e.getKey()).append(">");
        }
        return xml.append("</").append(tag).append(">").toString();
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Map<String, String> parameters(String query) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return map;
    }

    private static void error(HttpExchange ex, int code, String message) throws IOException {
        send(ex, code, "text/html; charset=utf-8", "<div data-status=\"500\">{\"message\": " + JSONObject.quote(message) + "}</div>");
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
