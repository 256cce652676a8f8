/*
 * Gson target for the cloud find_device reply: an error code and a list of found devices, each
 * with an id and a check string.
 */
package com.drametia.wifi.jt.slowcooker.cloudconfig;

import java.util.List;

/**
 * 云端搜索设备的结果: error 为0时 params 里是该路由器下已上线且未绑定的设备
 */
public class ConfigBean {
    private int error;
    /**
     * Null when the reply has no params field.
     */
    private List<ParamsBean> params;

    public int getError() {
        return error;
    }

    public List<ParamsBean> getParams() {
        return params;
    }

    public static class ParamsBean {
        private String did;
        //监听密码(8) + MAC(12) + code(4位十六进制)
        private String mycheck;

        public String getDid() {
            return did;
        }

        public String getMycheck() {
            return mycheck;
        }
    }
}
