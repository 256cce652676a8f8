/*
 * Request body that links an account id to an appdid: an action name plus a params bean, both
 * filled through setters only.
 */
package com.frank.wifi.jt.xor.entity;

public class BindAppId {
    private String action;
    private ParamsBean params;

    public void setAction(String action) {
        this.action = action;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    public static class ParamsBean {
        private String accountid;
        private String appdid;

        public void setAccountid(String accountid) {
            this.accountid = accountid;
        }

        public void setAppdid(String appdid) {
            this.appdid = appdid;
        }
    }
}
