package com.brirevel.util;

/**
 * Host names and IP addresses come in pairs, and the _EN pair sits alongside the plain pair.
 */
public class Constant
{
    public class IP
    {
        public static final String SEVICEPORT_IP = "gateway.example";
        public static final String SEVICE_IP = "203.0.113.10";
        public static final String SEVICEPORT_IP_EN = "gateway-en.example";
        public static final String SEVICE_IP_EN = "203.0.113.20";
    }

    /**
     * Port numbers for the service and the device connections.
     */
    public class PORT
    {
        public static final int SEVICE_PORT = 9955;
        public static final int DEVICE_PORT = 9957;
    }

    /** System property with the host the plug search is sent to (the broadcast address when unset). */
    public static final String PLUG_HOST_PROPERTY = "plug.udp.host";
    /** System property with the plug's port for the UDP search and the TCP link (DEVICE_PORT when unset). */
    public static final String PLUG_PORT_PROPERTY = "plug.port";
    /** System property with the phone's UDP port for plug answers (DEVICE_PORT when unset, 0: any). */
    public static final String PLUG_LOCAL_PORT_PROPERTY = "plug.local.port";

    public static String plugBroadcastHost()
    {
        return System.getProperty(PLUG_HOST_PROPERTY, "255.255.255.255");
    }

    public static int plugPort()
    {
        return Integer.getInteger(PLUG_PORT_PROPERTY, PORT.DEVICE_PORT);
    }

    public static int plugLocalPort()
    {
        return Integer.getInteger(PLUG_LOCAL_PORT_PROPERTY, PORT.DEVICE_PORT);
    }

    public static class LoginSPKey
    {
        public static final String PASSWORD = "password";
    }
}
