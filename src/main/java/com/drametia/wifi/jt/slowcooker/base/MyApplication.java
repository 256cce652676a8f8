/*
 * Process-wide setup. On creation it stores the application context in a static field, initialises
 * the LitePal database and JPush, and caches the push registration ID. It also registers a
 * lifecycle watcher that posts EventBus events tagged APP_TO_BACK and APP_TO_FORGROUND when the
 * app leaves or returns to the foreground. The static fields are filled only once onCreate has
 * run.
 */
package com.drametia.wifi.jt.slowcooker.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.frank.wifi.jt.xor.event.EventConstance;

import org.litepal.LitePal;
import org.simple.eventbus.EventBus;

import cn.jpush.android.api.JPushInterface;

public class MyApplication extends Application {
    public static Context mContext;
    //极光推送的注册ID
    public static String registerId;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        LitePal.initialize(this);
        JPushInterface.init(this);
        // Read once at startup; nothing in this class refreshes it later.
        registerId = JPushInterface.getRegistrationID(this);
        registerActivityLifecycleCallbacks(new ForegroundCallbacks());
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Counts the started activities: none left means the app went to the background, and the
     * first one started after that means it came back to the foreground.
     */
    private static class ForegroundCallbacks implements ActivityLifecycleCallbacks {
        /**
         * Number of activities currently between onStart and onStop.
         */
        private int started;
        private boolean inBackground;

        @Override
        public void onActivityStarted(Activity activity) {
            started++;
            // The foreground event is posted only after a trip to the background, so the first
            // launch, with inBackground still false, posts nothing.
            if (started == 1 && inBackground) {
                inBackground = false;
                EventBus.getDefault().post(true, EventConstance.APP_TO_FORGROUND);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            started--;
            // Zero means no activity is visible. For example, pressing Home with one screen open
            // takes started from 1 to 0 and posts APP_TO_BACK.
            if (started == 0) {
                inBackground = true;
                EventBus.getDefault().post(true, EventConstance.APP_TO_BACK);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
