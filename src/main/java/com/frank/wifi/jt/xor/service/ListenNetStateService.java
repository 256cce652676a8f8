/*
 * Registers a connectivity receiver in onCreate and removes it in onDestroy, so posts happen only
 * while the service runs. Each connectivity broadcast re-reads the active network and posts a
 * boolean on the default EventBus. onBind returns null, so the service can only be started, not
 * bound.
 */
package com.frank.wifi.jt.xor.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.frank.wifi.jt.xor.event.EventConstance;

import org.simple.eventbus.EventBus;

/**
 * Listens for network changes while it runs, and posts under CHECK_NET_IS_HAS_CHANGE whether the
 * phone is now connected over Wi-Fi.
 */
public class ListenNetStateService extends Service {

    private final BroadcastReceiver netStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // No active network gives false, as does a connected network of any type other than
            // Wi-Fi.
            boolean isWifi = info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
            EventBus.getDefault().post(isWifi, EventConstance.CHECK_NET_IS_HAS_CHANGE);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering also delivers the current
        // state at once.
        registerReceiver(netStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(netStateReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
