/*
 * Holds a password, ssid and auth-mode byte; its constructor takes password before ssid, the
 * reverse of SearchSetEvent.
 */
package com.frank.wifi.jt.xor.event;

public class SetUpEvent {
    public String password;
    public String ssid;
    public byte authmod;
    public SetUpEvent(String password,String ssid,byte authmod){
        this.password = password;
        this.ssid = ssid;
        this.authmod = authmod;
    }

}
