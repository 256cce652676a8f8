/*
 * Callback for the UDP helper: each received datagram with its type tag, plus link events.
 */
package com.frank.wifi.jt.xor.udp;

public interface UDPCallback {
    public void receive(String type, byte[] result);
    public void disconnect();
    public void connected();
}
