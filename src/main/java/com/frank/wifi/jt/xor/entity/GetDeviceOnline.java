/*
 * Response that PollService asks for: an error code and, for each device, its did and an online
 * string. PollService posts the whole object on the event bus.
 */
package com.frank.wifi.jt.xor.entity;

import java.util.List;

public class GetDeviceOnline {
    private int error;
    private List<ParamsBean> params;

    public int getError() {
        return error;
    }

    public List<ParamsBean> getParams() {
        return params;
    }

    public static class ParamsBean {
        private String did;
        private String online;

        public String getDid() {
            return did;
        }

        public String getOnline() {
            return online;
        }
    }
}
