/*
 * Carries bytes to send with a type string and a heartbeat flag; type and isHeart are public
 * fields, while the bytes can only be read.
 */
package com.frank.wifi.jt.xor.event;

public class SendEvent {
    public String type;
    public boolean isHeart;
    private byte[] sendMsg;

    public SendEvent(byte[] sendMsg, String type, boolean isHeart) {
        this.sendMsg = sendMsg;
        this.type = type;
        this.isHeart = isHeart;
    }

    public byte[] getSendMsg() {
        return sendMsg;
    }
}
