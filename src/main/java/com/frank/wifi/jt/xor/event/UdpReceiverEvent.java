/*
 * Wraps one received byte array as an event object.
 */
package com.frank.wifi.jt.xor.event;

public class UdpReceiverEvent {
 public byte[] receiveMsg;
  public UdpReceiverEvent(byte[] receiveMsg){
      this.receiveMsg = receiveMsg;
  }


}
