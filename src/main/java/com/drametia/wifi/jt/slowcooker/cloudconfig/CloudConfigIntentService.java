/*
 * Runs cloud-assisted Wi-Fi provisioning on the IntentService worker thread. It reads the network
 * name, router BSSID, password and auth mode from the intent extras, starts the native
 * smart-connection broadcast, then polls the server with a find_device request for that BSSID. The
 * first reply with error 0 is posted on EventBus under the tag findDevice, and polling stops.
 * Otherwise it keeps trying until the 60-second window ends. In both cases broadcasting is stopped
 * afterwards.
 */
package com.drametia.wifi.jt.slowcooker.cloudconfig;

import android.app.IntentService;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.frank.wifi.jt.xor.http.HttpUtil;
import com.frank.wifi.jt.xor.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.okhttp.Response;

import java.io.IOException;

import mediatek.android.IoTManager.IoTManagerNative;

import org.simple.eventbus.EventBus;

/**
 * 云端配网: 把wifi名、密码和加密方式发给设备, 再每隔几秒向云端查询在该路由器(config_bssid)下
 * 上线且未绑定的设备, 找到后以 findDevice 发给 SearchActivity
 */
public class CloudConfigIntentService extends IntentService {
    //与SearchActivity的倒计时一致
    private static final long SEARCH_TIME = 60000;
    /**
     * Pause between polls. With SEARCH_TIME at 60000 this allows at most about 20 requests, and
     * fewer when each request is slow.
     */
    private static final long SEARCH_INTERVAL = 3000;

    public CloudConfigIntentService() {
        super("CloudConfigIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String ssid = intent.getStringExtra("config_ssid");
        String bssid = intent.getStringExtra("config_bssid");
        String password = intent.getStringExtra("config_pwd");
        // Defaults to 0 when the extra is missing.
        byte authMode = intent.getByteExtra("config_type", (byte) 0);

        //发送配网信息
        IoTManagerNative ioTManagerNative = new IoTManagerNative();
        ioTManagerNative.InitSmartConnection();
        ioTManagerNative.StartSmartConnection(ssid, password, authMode);

        JsonObject params = new JsonObject();
        params.addProperty("bssid", bssid);
        JsonObject request = new JsonObject();
        request.addProperty("action", "find_device");
        request.add("params", params);
        // The deadline uses elapsedRealtime, so wall-clock changes do not stretch or cut the
        // search.
        long end = SystemClock.elapsedRealtime() + SEARCH_TIME;
        while (SystemClock.elapsedRealtime() < end) {
            ConfigBean configBean = findDevice(request);
            // A null result, from an HTTP failure or an I/O error, or a non-zero error code just
            // waits and retries.
            if (configBean != null && configBean.getError() == 0) {
                Log.e("config", "云端搜索到设备");
                EventBus.getDefault().post(configBean, "findDevice");
                break;
            }
            SystemClock.sleep(SEARCH_INTERVAL);
        }
        ioTManagerNative.StopSmartConnection();
    }

    /**
     * Sends the request synchronously, since onHandleIntent already runs on a worker thread.
     * Returns null on a non-2xx response or an IOException. The body has its BOM stripped before
     * Gson parses it.
     */
    private ConfigBean findDevice(JsonObject request) {
        try {
            Response response = HttpUtil.okhttp.newCall(HttpUtil.getInstance().getRequset(request)).execute();
            if (response.isSuccessful()) {
                return new Gson().fromJson(StringUtil.removeBOM(response.body().string()), ConfigBean.class);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
