/*
 * Request body that pairs an account and a device with a push registration id, along with lang, os
 * and push strings. The caller fills it through setters; it exposes no getters.
 */
package com.frank.wifi.jt.xor.entity;

public class AddJpushID {
    private String action;
    private ParamsBean params;

    public void setAction(String action) {
        this.action = action;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    /**
     * Parameters carried under params; every field is a string.
     */
    public static class ParamsBean {
        private String accountid;
        private String did;
        private String lang;
        private String os;
        private String push;
        private String jpushid;

        public void setAccountid(String accountid) {
            this.accountid = accountid;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public void setPush(String push) {
            this.push = push;
        }

        public void setJpushid(String jpushid) {
            this.jpushid = jpushid;
        }
    }
}
