/*
 * Looks for printers and keeps the latest list in a static array that getResults hands to any
 * caller. Kind 0 gathers the IPv4 addresses of Wi-Fi and Ethernet networks and expands each into
 * host addresses. It then tries a TCP connection to port 9100 on each host from a pool of 32
 * threads; hosts that accept become results, with a MAC address read from the ARP table. Any other
 * kind lists the paired Bluetooth devices. setContext must be called before a kind 0 search, since
 * searchNetwork reads the context.
 */
package com.norvazo.csjposlib.comm.search;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Finds printers: kind 0 on the device's own Wi-Fi or Ethernet network (at most the 254 hosts of
 * its /24, printer port 9100), any other kind among the paired Bluetooth devices.
 */
public class PrinterSearch {

    private static final int PORT = 9100;

    /**
     * Milliseconds each probe waits for a connection; with 32 threads, one pass over 254 silent
     * hosts takes about eight rounds of this wait.
     */
    private static final int CONNECT_TIMEOUT = 300;

    /**
     * Shared by all instances and replaced as a whole by each search, so an array already taken
     * from getResults is not changed by a later search.
     */
    private static SearchResult[] results = new SearchResult[0];

    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public String[] search(int kind, int times) {
        // The error code goes into a throwaway array and is dropped.
        return search(kind, times, new int[1]);
    }

    /**
     * times is the number of passes over the network. errcode[0] becomes 0, or 1106 when nothing
     * was found. Returns the addresses to connect to.
     */
    public String[] search(int kind, int times, int[] errcode) {
        List<SearchResult> found = kind == 0 ? searchNetwork(times) : searchBluetooth();
        results = found.toArray(new SearchResult[0]);
        String[] addresses = new String[results.length];
        for (int n = 0; n < results.length; n++) {
            // Network results are reached by IP; Bluetooth results carry only the device address,
            // and their ipAddress stays empty.
            addresses[n] = kind == 0 ? results[n].ipAddress : results[n].address;
        }
        errcode[0] = results.length == 0 ? 1106 : 0;
        return addresses;
    }

    public static SearchResult[] getResults() {
        return results;
    }

    private List<SearchResult> searchNetwork(int times) {
        List<InetAddress> hosts = new ArrayList<InetAddress>();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (Network network : manager.getAllNetworks()) {
            NetworkInfo info = manager.getNetworkInfo(network);
            LinkProperties link = manager.getLinkProperties(network);
            // Only Wi-Fi and Ethernet count; other network types, and networks whose info or link
            // properties cannot be read, are skipped.
            if (info == null || link == null || (info.getType() != ConnectivityManager.TYPE_WIFI
                    && info.getType() != ConnectivityManager.TYPE_ETHERNET)) {
                continue;
            }
            for (LinkAddress address : link.getLinkAddresses()) {
                if (address.getAddress() instanceof Inet4Address) {
                    addHosts(address, hosts);
                }
            }
        }
        Set<String> open = new LinkedHashSet<String>();
        ExecutorService pool = Executors.newFixedThreadPool(32);
        try {
            // Each pass probes only hosts not yet found, so later passes retry hosts that missed
            // the short timeout; times 0 probes nothing and yields no results.
            for (int pass = 0; pass < times; pass++) {
                List<Future<String>> tries = new ArrayList<Future<String>>();
                for (final InetAddress host : hosts) {
                    if (!open.contains(host.getHostAddress())) {
                        tries.add(pool.submit(new Callable<String>() {
                            @Override
                            public String call() {
                                return tryPort(host);
                            }
                        }));
                    }
                }
                // Waiting on each future in turn ends the pass only after every probe has
                // finished; a probe whose future throws counts as not found.
                for (Future<String> attempt : tries) {
                    try {
                        String ip = attempt.get();
                        if (ip != null) {
                            open.add(ip);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } finally {
            // The pool is stopped on every path out of the probing loop.
            pool.shutdownNow();
        }
        List<SearchResult> found = new ArrayList<SearchResult>();
        // The LinkedHashSet holds each address once, in the order it was first found.
        for (String ip : open) {
            SearchResult result = new SearchResult();
            result.ipAddress = ip;
            result.address = macAddress(ip);
            found.add(result);
        }
        return found;
    }

    // The hosts of the address's subnet, narrowed to its /24
    private static void addHosts(LinkAddress address, List<InetAddress> hosts) {
        int prefix = Math.max(address.getPrefixLength(), 24);
        int ip = ByteBuffer.wrap(address.getAddress().getAddress()).getInt();
        // For /31 and /32 the device's own address is the only host added.
        if (prefix >= 31) {
            hosts.add(address.getAddress());
            return;
        }
        // The network and broadcast addresses (n = 0 and size - 1) are left out; the device's own
        // address stays in the range.
        int network = ip & (-1 << (32 - prefix));
        int size = 1 << (32 - prefix);
        for (int n = 1; n < size - 1; n++) {
            try {
                hosts.add(InetAddress.getByAddress(ByteBuffer.allocate(4).putInt(network + n).array()));
            } catch (IOException e) {
            }
        }
    }

    private static String tryPort(InetAddress host) {
        Socket socket = new Socket();
        try {
            // Any connect failure, whether a refusal or a timeout, gives null; the socket is
            // closed in every case.
            socket.connect(new InetSocketAddress(host, PORT), CONNECT_TIMEOUT);
            return host.getHostAddress();
        } catch (IOException e) {
            return null;
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }

    // From the kernel's ARP table, "" where it cannot be read
    private static String macAddress(String ip) {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/net/arp"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Rows of /proc/net/arp hold the IP address first and the hardware address
                    // fourth; the header row never equals an IP, so it never matches.
                    String[] columns = line.trim().split("\\s+");
                    if (columns.length > 3 && columns[0].equals(ip)) {
                        return columns[3];
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
        }
        // An unreadable table and a missing row for the IP both give an empty string, the same as
        // SearchResult's default.
        return "";
    }

    private static List<SearchResult> searchBluetooth() {
        List<SearchResult> found = new ArrayList<SearchResult>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return found;
        }
        // Only devices that are already paired are listed; no discovery is started, so unpaired
        // printers are not found.
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            SearchResult result = new SearchResult();
            result.address = device.getAddress();
            result.deviceName = device.getName();
            found.add(result);
        }
        return found;
    }
}
