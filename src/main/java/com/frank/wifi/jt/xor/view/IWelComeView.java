/*
 * Supplies the stored username and password, and starts automatic login when asked.
 */
package com.frank.wifi.jt.xor.view;

public interface IWelComeView extends IUserView{
    void startAutoLogin();//开始自动登录
    boolean isNeedGetDeviceDID();
    String getUsername();
    String getPsd();
}
