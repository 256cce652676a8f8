/*
 * Listener for data received from an IP address and for connect and disconnect events.
 */
package com.frank.wifi.jt.xor.tcp;

public interface SocketCallback {
    void receive(String ip, byte[] data);

    void disconnect();

    void connected();

}
