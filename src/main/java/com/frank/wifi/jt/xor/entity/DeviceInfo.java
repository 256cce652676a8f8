/*
 * Device record stored in the local database through LitePal, since it extends DataSupport, which
 * adds persistence methods such as save. Each field, including the raw MAC address bytes, has a
 * plain getter and setter.
 */
package com.frank.wifi.jt.xor.entity;

import org.litepal.crud.DataSupport;

public class DeviceInfo extends DataSupport {
    private String device_DDID;
    private String ip;
    private byte[] macAdress;
    private String password;
    private String code;

    public String getDevice_DDID() {
        return device_DDID;
    }

    public void setDevice_DDID(String device_DDID) {
        this.device_DDID = device_DDID;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public byte[] getMacAdress() {
        return macAdress;
    }

    public void setMacAdress(byte[] macAdress) {
        this.macAdress = macAdress;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
