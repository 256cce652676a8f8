/*
 * Pairs a raw message byte array with an IP string as one event object.
 */
package com.frank.wifi.jt.xor.event;

public class ControllEvent {
   public byte[] msg;
  public String ip;
    public ControllEvent(byte[] msg,String ip){
        this.msg = msg;
        this.ip = ip;
    }

}
