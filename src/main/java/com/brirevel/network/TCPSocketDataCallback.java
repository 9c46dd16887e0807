package com.brirevel.network;

/**
 * The name CrashApplication uses for TCPSocketCallback_a: the same tcp_connected, tcp_disconnect
 * and tcp_receive methods, so its callbacks can be handed to TCPSocketConnectRunner.
 */
public interface TCPSocketDataCallback extends TCPSocketCallback_a {
}
