/*
 * Bundles outgoing bytes with an ssid, password and auth-mode byte; the constructor takes the
 * bytes first, then ssid before password.
 */
package com.frank.wifi.jt.xor.event;

public class SearchSetEvent {
    public byte[] sendMsg;
    public String ssid;
    public String password;
    public byte authmode;

    public SearchSetEvent( byte[] sendMsg,String ssid, String password, byte authmode) {
        this.sendMsg = sendMsg;
        this.ssid = ssid;
        this.password = password;
        this.authmode = authmode;
    }
}
