/*
 * Request body that binds a device to an account, carrying the device id, a display name and the
 * device password beside the account id. It is built with setters only, under an action name.
 */
package com.frank.wifi.jt.xor.entity;

public class BindDevice {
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
        private String name;
        private String password;

        public void setAccountid(String accountid) {
            this.accountid = accountid;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
