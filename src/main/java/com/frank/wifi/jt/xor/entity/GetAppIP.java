/*
 * Response holding an error code and a list of entries that each carry an appdid. Its nested
 * ParamsBean shadows the package's shared one.
 */
package com.frank.wifi.jt.xor.entity;

import java.util.List;

public class GetAppIP {
    private int error;
    private List<ParamsBean> params;

    public int getError() {
        return error;
    }

    public List<ParamsBean> getParams() {
        return params;
    }

    public static class ParamsBean {
        private String appdid;

        public String getAppdid() {
            return appdid;
        }
    }
}
