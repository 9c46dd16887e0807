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

    public static class LoginSPKey
    {
        public static final String PASSWORD = "password";
    }
}
