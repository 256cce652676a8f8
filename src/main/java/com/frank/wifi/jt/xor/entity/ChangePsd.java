/*
 * Request body for changing an account password: the email with the current and new password,
 * under an action name. It is filled through setters only and has no getters.
 */
package com.frank.wifi.jt.xor.entity;

public class ChangePsd {
    private String action;
    private ParamsBean params;

    public void setAction(String action) {
        this.action = action;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    public static class ParamsBean {
        private String email;
        private String password;
        private String newpassword;

        public void setEmail(String email) {
            this.email = email;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setNewpassword(String newpassword) {
            this.newpassword = newpassword;
        }
    }
}
