/*
 * Read-only reply shape whose params carry one string, access. params is null if the reply omits
 * it.
 */
package com.drametia.wifi.jt.slowcooker.entity;

public class JavaBean {
    private ParamsBean params;

    public ParamsBean getParams() {
        return params;
    }

    public static class ParamsBean {
        private String access;

        public String getAccess() {
            return access;
        }
    }
}
