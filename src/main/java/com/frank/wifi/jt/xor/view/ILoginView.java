/*
 * Supplies login credentials, action and phone ID, and receives login-flow callbacks: start, app
 * ID fetch, finish and saving of credentials.
 */
package com.frank.wifi.jt.xor.view;

public interface ILoginView<T> extends IUserView{
    String getUserName();
    String psd();
    String getAction();
    String getMobilePhoneDDID();
    void setMobilePhoneDDID(String mobilePhoneDDID);
    void start();
    void getAppId();
    void sucessFinish();
    void save(String username,String password,String appid);
}
