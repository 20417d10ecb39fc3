// Stands in for a network receipt printer (ESC/POS over TCP, raw port): keeps every byte it
// receives and answers a real-time status request (DLE EOT n) with 0x12, online and no error.
package stubs.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class PrinterServer {

    private static ServerSocket server;
    private static final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private static boolean connected;

    /** Returns the printer's address as host:port (the app's default printer port is 9100). */
    public static String start(int port) {
        try {
            server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        reset();
        final ServerSocket socket = server;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try (Socket client = socket.accept()) {
                        setConnected(true);
                        InputStream in = new BufferedInputStream(client.getInputStream());
                        // the two bytes before the current one, to spot DLE EOT n
                        int first = -1;
                        int second = -1;
                        int b;
                        while ((b = in.read()) != -1) {
                            synchronized (PrinterServer.class) {
                                received.write(b);
                            }
                            if (first == 0x10 && second == 0x04) {
                                client.getOutputStream().write(0x12);
                            }
                            first = second;
                            second = b;
                        }
                    } catch (IOException ignored) {
                    }
                    setConnected(false);
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        return "127.0.0.1:" + server.getLocalPort();
    }

    public static void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
    }

    /** Every byte received since start or reset; waits up to 5 s for an open connection to close. */
    public static synchronized byte[] received() {
        long end = System.currentTimeMillis() + 5000;
        while (connected && System.currentTimeMillis() < end) {
            try {
                PrinterServer.class.wait(100);
            } catch (InterruptedException e) {
                break;
            }
        }
        return received.toByteArray();
    }

    public static synchronized void reset() {
        received.reset();
    }

    private static synchronized void setConnected(boolean value) {
        connected = value;
        PrinterServer.class.notifyAll();
    }
}
