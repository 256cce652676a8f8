/*
 * Each start builds a get_online request for the account id saved under activity_login_user_id, or
 * an empty id if none is saved, and sends it through HttpUtil. Every result the observable emits
 * is posted on the default EventBus under GET_DEVICE_IS_STATU. onCompleted and onError do nothing,
 * so a failed poll posts nothing.
 */
package com.frank.wifi.jt.xor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.frank.wifi.jt.xor.entity.GetDeviceOnline;
import com.frank.wifi.jt.xor.entity.GetListInfo;
import com.frank.wifi.jt.xor.event.EventConstance;
import com.frank.wifi.jt.xor.http.HttpUtil;
import com.frank.wifi.jt.xor.util.PreferenceUtils;

import org.simple.eventbus.EventBus;

/**
 * 轮询服务：每次启动向服务器查询账户下的设备是否在线，结果以 get_device_is_statu 发出。
 * PollingUtils 的闹钟定时再次启动它。
 */
public class PollService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        GetListInfo getOnline = new GetListInfo();
        getOnline.setAction("get_online");
        GetListInfo.ParamsBean param = new GetListInfo.ParamsBean();
        param.setAccountid(PreferenceUtils.getPrefString(this, "activity_login_user_id", ""));
        getOnline.setParams(param);
        HttpUtil.getInstance().reuset(getOnline, GetDeviceOnline.class)
                .subscribe(new rx.Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                        EventBus.getDefault().post(o, EventConstance.GET_DEVICE_IS_STATU);
                    }
                });
        // With START_NOT_STICKY the system does not recreate a killed service; the next alarm
        // start runs the poll again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
