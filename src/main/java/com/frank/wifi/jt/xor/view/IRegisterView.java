/*
 * Supplies the registration username, password and action, plus start and leave callbacks.
 */
package com.frank.wifi.jt.xor.view;

public interface IRegisterView<T> extends IUserView {
    String getUserName();
    String psd();
    String getAction();
    void start();
    void leave();
}
