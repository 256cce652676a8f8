/*
 * Request body made of an action name and a params value, both plain strings set through setters.
 */
package com.drametia.wifi.jt.slowcooker.entity;

public class RequestVersion {
    private String action;
    private String params;

    public void setAction(String action) {
        this.action = action;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
