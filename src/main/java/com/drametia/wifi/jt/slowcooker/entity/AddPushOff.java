/*
 * Write-only request body: an action name plus params carrying an account id, a push registration
 * id and a push value, all strings. Nothing here reads the fields back, so they matter only once
 * the object is serialised.
 */
package com.drametia.wifi.jt.slowcooker.entity;

public class AddPushOff {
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
        private String jpushid;
        private String push;

        public void setAccountid(String accountid) {
            this.accountid = accountid;
        }

        public void setJpushid(String jpushid) {
            this.jpushid = jpushid;
        }

        public void setPush(String push) {
            this.push = push;
        }
    }
}
