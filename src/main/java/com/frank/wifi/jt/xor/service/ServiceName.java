/*
 * String constants holding the fully qualified class names of four services in this package, so
 * callers can refer to those services by name.
 */
package com.frank.wifi.jt.xor.service;

public class ServiceName {
    public static final String POLLSERVICE = "com.frank.wifi.jt.xor.service.PollService";
    public static final String BACKUDPSERVICE = "com.frank.wifi.jt.xor.service.BackUdpService";
    public static final String BACKSENDRECEIVESERVICE = "com.frank.wifi.jt.xor.service.BackSendReciverService";
    public static final String lISTENNETSTATESERVICE = "com.frank.wifi.jt.xor.service.ListenNetStateService";
}
