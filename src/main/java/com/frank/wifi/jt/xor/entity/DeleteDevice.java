/*
 * Request body naming the account and the device id to remove, under an action name; it is filled
 * through setters only.
 */
package com.frank.wifi.jt.xor.entity;

public class DeleteDevice {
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
        private String did;

        public void setAccountid(String accountid) {
            this.accountid = accountid;
        }

        public void setDid(String did) {
            this.did = did;
        }
    }
}
