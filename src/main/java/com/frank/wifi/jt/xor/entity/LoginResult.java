/*
 * Login response: the action echoed back, an error code and a list of entries that each hold an id
 * string. It has getters only.
 */
package com.frank.wifi.jt.xor.entity;

import java.util.List;

public class LoginResult {
    private String action;
    private int error;
    private List<ParamsBean> params;

    public String getAction() {
        return action;
    }

    public int getError() {
        return error;
    }

    public List<ParamsBean> getParams() {
        return params;
    }

    public static class ParamsBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
