/*
 * Supplies account, address, identifier, password and command bytes, plus single-byte cook
 * settings for controlling a cooker: mode, duration, start time and next-day flag.
 */
package com.frank.wifi.jt.xor.view;

public interface IMainControllView {
    String getAcountId();
    String deviceIP();
    byte[] getMobileDDID();
    byte[] getDeviceDDID();
    byte[] getPassword();
    byte[] getControllCommand();
    byte[] getSearchCommand();
    byte[] getSystemTime();
    void getMobileDDid(String mobileDDid);
    byte isStart();
    byte cookMode();
    byte cookTotalHour();
    byte cookTotalMinutes();
    byte startCookerHour();
    byte startCookerMinutes();
    byte isTomorrow();
}
