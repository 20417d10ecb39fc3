// Stands in for the app's update server: the text of the current version and the package file,
// both read from a folder (by default stubs/data/update/, which holds only currentversion).
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class UpdateServer {

    private static HttpServer server;

    public static String start(int port) {
        return start(port, new File("stubs/data/update"));
    }

    public static String start(int port, final File dir) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/wp-content/uploads/apk/currentversion", ex -> {
                File file = new File(dir, "currentversion");
                send(ex, "text/plain; charset=utf-8", file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim().getBytes(StandardCharsets.UTF_8) : null);
            });
            server.createContext("/wp-content/uploads/apk/app-release.apk", ex -> {
                File file = new File(dir, "app-release.apk");
                send(ex, "application/vnd.android.package-archive", file.exists() ? Files.readAllBytes(file.toPath()) : null);
            });
            server.start();
            return "http://127.0.0.1:" + server.getAddress().getPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void stop() {
        server.stop(0);
    }

    /** Answers the bytes, or 404 when the file is not in the folder. */
    private static void send(HttpExchange ex, String contentType, byte[] bytes) throws IOException {
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
