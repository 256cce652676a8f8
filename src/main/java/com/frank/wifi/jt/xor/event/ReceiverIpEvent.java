/*
 * Bundles a message byte array with a ddid string as one event.
 */
package com.frank.wifi.jt.xor.event;

public class ReceiverIpEvent {
    //接收AppIP的DDID的事件
    public byte[] msg;
    public String ddid;

    public ReceiverIpEvent(byte[] msg, String ddid) {
        this.msg = msg;
        this.ddid = ddid;
    }
}
