/*
 * Carries received bytes with a heart flag and an action key; the bytes sit behind a getter and
 * setter while the flag and action are public fields.
 */
package com.frank.wifi.jt.xor.event;

public class ReceiverEvent {
    public boolean isHeart;
    public String action;

    public ReceiverEvent(byte[] receiverMsg, boolean isHeart, String action) {
        this.receiverMsg = receiverMsg;
        this.isHeart = isHeart;
        this.action = action;
    }

    private byte[] receiverMsg;

    public byte[] getReceiverMsg() {
        return receiverMsg;
    }

    public void setReceiverMsg(byte[] receiverMsg) {
        this.receiverMsg = receiverMsg;
    }
}
