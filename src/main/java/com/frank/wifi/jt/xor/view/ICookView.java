/*
 * Supplies identifier, password and command bytes, and chooses between the local network and an IP
 * address for a cooking command.
 */
package com.frank.wifi.jt.xor.view;

public interface ICookView {
    byte[] getMobileDDID();
    byte[] getDeviceDDID();
    byte[] getDevicePsd();
    byte[] getCommand();
    boolean isLan();
    String getIp();
}
