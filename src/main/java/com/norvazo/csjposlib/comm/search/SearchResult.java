package com.norvazo.csjposlib.comm.search;

/**
 * One printer found by PrinterSearch: on the network its IP and MAC address, over Bluetooth its
 * device address and name.
 */
public class SearchResult {

    public String ipAddress = "";

    public String address = "";

    public String deviceName = "";
}
