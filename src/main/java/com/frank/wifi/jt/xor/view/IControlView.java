/*
 * Supplies bytes to send and receives raw reply bytes for device control, along with success and
 * error callbacks.
 */
package com.frank.wifi.jt.xor.view;

public interface IControlView extends IUserView {
    void receiverData(byte[] data);
    byte[] getSendData();
}
