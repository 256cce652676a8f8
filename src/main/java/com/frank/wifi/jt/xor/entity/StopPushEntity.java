/*
 * Request body with the same account, device, push registration id and push fields as AddJpushID,
 * without lang and os, under its own action name. It is filled through setters only.
 */
package com.frank.wifi.jt.xor.entity;

public class StopPushEntity {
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
        private String jpushid;
        private String push;

        public void setAccountid(String accountid) {
            this.accountid = accountid;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public void setJpushid(String jpushid) {
            this.jpushid = jpushid;
        }

        public void setPush(String push) {
            this.push = push;
        }
    }
}
