/*
 * Supplies Wi-Fi SSID, password and auth mode; success carries a Boolean, and goToSearch moves on
 * to searching.
 */
package com.frank.wifi.jt.xor.view;

public interface ISetUpView extends IUserView<Boolean> {
    String  getSSID();
    String getPassword();
    byte getAuthMode();
    void goToSearch();
}
