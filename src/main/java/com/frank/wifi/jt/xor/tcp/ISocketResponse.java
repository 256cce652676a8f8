/*
 * Callback that delivers a byte payload tagged with an action string.
 */
package com.frank.wifi.jt.xor.tcp;

public interface ISocketResponse {
    void onSocketResponse(String action, byte[] data);
}
