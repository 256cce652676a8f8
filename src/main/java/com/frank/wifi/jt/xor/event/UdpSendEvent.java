/*
 * Wraps outgoing bytes plus an isSetUp flag, both set by the constructor.
 */
package com.frank.wifi.jt.xor.event;

public class UdpSendEvent {
  public byte[] sendMsg;
    public boolean isSetUp;
    public UdpSendEvent(byte[] sendMsg,boolean isSetUp){
        this.sendMsg = sendMsg;
        this.isSetUp = isSetUp;

    }


}
