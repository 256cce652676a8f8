/*
 * Device entry used as DeviceList's element type: did, name, password and online strings, readable
 * through getters only.
 */
package com.frank.wifi.jt.xor.entity;

public class ParamsBean {
    private String did;
    private String name;
    private String password;
    private String online;

    public String getDid() {
        return did;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getOnline() {
        return online;
    }
}
