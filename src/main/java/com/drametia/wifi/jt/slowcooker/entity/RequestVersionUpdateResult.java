/*
 * Reply to a version request: an error code plus params holding a download url and a version
 * string. Only the getters expose them.
 */
package com.drametia.wifi.jt.slowcooker.entity;

public class RequestVersionUpdateResult {
    private int error;
    private ParamsBean params;

    public int getError() {
        return error;
    }

    public ParamsBean getParams() {
        return params;
    }

    public static class ParamsBean {
        private String url;
        private String ver;

        public String getUrl() {
            return url;
        }

        public String getVer() {
            return ver;
        }
    }
}
