/*
 * On every time-tick broadcast, which the system sends once a minute, this receiver scans all
 * running services for BackSendReciverService by its full class name. If the service is not found,
 * it starts the service again, so the background service comes back after being killed.
 */
package com.drametia.wifi.jt.slowcooker.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.frank.wifi.jt.xor.service.BackSendReciverService;
import com.drametia.wifi.jt.slowcooker.base.MyApplication;

/**
 * 优化，每隔一分钟监测一下服务是否还在后台工作，
 * <p/>
 * 没进程的话，就重启一下，防止被杀死吧
 */
public class MonitorBackServiceRecevier extends BroadcastReceiver {
    public MonitorBackServiceRecevier() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if(intent.getAction().equals(Intent.ACTION_TIME_TICK)){

            boolean isServiceRunning = false;
            ActivityManager manager = (ActivityManager) MyApplication.getContext().getSystemService
                    (Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager
                    .getRunningServices(Integer.MAX_VALUE)) {
                if ("com.frank.wifi.jt.xor.service.BackSendReciverService".equals(service.service.getClassName())) {
                    isServiceRunning = true;
                }
            }
            // The loop has no break, so every running service is checked. startService runs only
            // when no entry matched, and it uses the received context rather than the application
            // context used for the lookup.
            if (!isServiceRunning) {
                Intent i = new Intent(context, BackSendReciverService.class);
                context.startService(i);
            }
        }
    }
}
