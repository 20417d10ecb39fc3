/*
 * Robolectric tests for ESCPOSPrinter against a real server socket on the loopback address at port
 * 9100. The first test prints text and checks the bytes that arrive. The second makes the network
 * search scan the loopback subnet and find the open port. The third checks the error code returned
 * when nothing listens.
 */
package com.norvazo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class ESCPOSPrinterTest {

    // A printer stand-in on the loopback address, port 9100
    private static ServerSocket loopbackPrinter() throws Exception {
        ServerSocket server = new ServerSocket();
        // Lets the port be bound again right after an earlier test closed it, while the old socket
        // may still be in TIME_WAIT.
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 9100));
        return server;
    }

    @Test
    public void printsTextInChosenEncodingThenCuts() throws Exception {
        final ServerSocket server = loopbackPrinter();
        final ByteArrayOutputStream received = new ByteArrayOutputStream();
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                // Accepts one connection and copies bytes until the printer closes it on
                // disconnect. Errors are swallowed, which leaves the buffer short and lets the
                // asserts fail.
                try (Socket socket = server.accept(); InputStream in = socket.getInputStream()) {
                    for (int b; (b = in.read()) != -1; ) {
                        received.write(b);
                    }
                } catch (Exception e) {
                }
            }
        });
        reader.start();
        ESCPOSPrinter printer = new ESCPOSPrinter();
        try {
            assertEquals(0, printer.connect(0, "127.0.0.1"));
            assertEquals(0, printer.setEncoding("UTF-8"));
            assertEquals(0, printer.transactionPrint(11));
            assertEquals(0, printer.printText("Příliš žluťoučký\n", 1, 0, 0));
            assertEquals(0, printer.cutPaper(-4));
            assertEquals(0, printer.transactionPrint(12));
            assertEquals(0, printer.disconnect());
            // Waits up to five seconds so all sent bytes are read before they are checked. Closing
            // the server in the finally block also ends a pending accept.
            reader.join(5000);
        } finally {
            server.close();
        }
        // ISO-8859-1 maps each byte to one char, so searching for the UTF-8 bytes of the text,
        // decoded the same way, finds that exact byte sequence.
        String bytes = new String(received.toByteArray(), "ISO-8859-1");
        int text = bytes.indexOf(new String("Příliš žluťoučký\n".getBytes("UTF-8"), "ISO-8859-1"));
        assertTrue(text >= 0);
        // GS V, the ESC/POS cut command, must come after the start of the text. A missing cut
        // gives -1, which also fails.
        assertTrue(bytes.indexOf("\u001dV", text) > text);
    }

    @Test
    public void searchFindsLoopbackPrinter() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        LinkProperties link = new LinkProperties();
        link.addLinkAddress(new LinkAddress("127.0.0.1/8"));
        for (Network network : manager.getAllNetworks()) {
            Shadows.shadowOf(manager).setLinkProperties(network, link);
        }
        ServerSocket server = loopbackPrinter();
        try {
            ESCPOSPrinter printer = new ESCPOSPrinter();
            printer.setContext(context);
            int[] result = new int[1];
            CitizenPrinterInfo[] found = printer.searchCitizenPrinter(0, 3, result);
            assertEquals(0, result[0]);
            assertEquals(1, found.length);
            assertEquals("127.0.0.1", found[0].ipAddress);
        } finally {
            server.close();
        }
    }

    @Test
    public void connectWithoutPrinterFails() {
        // No server is bound in this test, so the connection is refused and connect returns 1003
        // instead of 0.
        assertEquals(1003, new ESCPOSPrinter().connect(0, "127.0.0.1"));
    }
}
