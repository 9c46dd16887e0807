/*
 * Sends one small multicast datagram per call. The payload is always the same text, and only the
 * group address changes: time and a byte fill the middle octets of 239.x.y.254. Each call opens
 * its own socket on local port 7777, waits 20 ms, sends to port 7070 and then closes the socket.
 */
package com.example.udp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.UnknownHostException;

public class UDPMuc {
    private static final int SERVER_PORT = 7070;

    String destAddressStr;

    static int destPortInt = SERVER_PORT;

    private DatagramSocket dSocket = null;

    int number;

    /**
     * Static, so the count covers sends from every instance; it is never reset here.
     */
    static int sendCount = 0;

    static int TTLTime = 1 << 2;

    public void send(byte Mac, int time) {
        // Maps the signed byte into 0 to 255 so that it forms a valid octet; e.g. time 3 and Mac
        // -16 give 239.3.240.254.
        int mac = Mac;
        if (mac < 0) {
            mac += 256;
        }

        // The group address carries the byte; the system property "smartconfig.host" (unset by
        // default) sends every packet to that host instead, as runs on one machine need.
        destAddressStr = System.getProperty("smartconfig.host", "239." + time + "." + mac + ".254");
        System.out.println("destAddressStr===" + destAddressStr);
        InetAddress destAddress = null;

        MulticastSocket dSocket = null;

        try {
            destAddress = InetAddress.getByName(destAddressStr);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        int destPort = destPortInt;

        try {
            dSocket = new MulticastSocket(7777);
        } catch (IOException e) {

            e.printStackTrace();
        }

        byte[] sendBuf = "multicastmsg".getBytes();
        DatagramPacket data = new DatagramPacket(sendBuf, sendBuf.length,
                destAddress, destPort);
        try {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            dSocket.send(data);//send data
            // Incremented only after send returns without an exception.
            sendCount++;
            System.out.println("a====" + sendCount);


        } catch (IOException e) {
            e.printStackTrace();
        }
        dSocket.close();

    }


}
