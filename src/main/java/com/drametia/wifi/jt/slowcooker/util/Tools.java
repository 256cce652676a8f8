/*
 * Assorted helpers: a connectivity check, hiding the soft keyboard, a per-app download speed
 * meter, Gson round trips and the installed version code. Only the speed meter keeps state, in two
 * static fields shared by every caller.
 */
package com.drametia.wifi.jt.slowcooker.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;

public class Tools {
    /**
     * Received kilobytes and the time at the previous showNetSpeed call; a time of zero means it
     * has not run yet.
     */
    private static long lastTotalRxBytes;
    private static long lastTimeStamp;

    public boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which is reported as not connected.
        return info != null && info.isConnected();
    }

    /**
     * 关闭软键盘
     */
    public static void close(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // Falls back to the decor view, so a window token is still available when nothing has
            // focus.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 自上次调用以来本应用的下载速度
     */
    public static String showNetSpeed(Context context) {
        long rxBytes = TrafficStats.getUidRxBytes(context.getApplicationInfo().uid);
        long totalRxBytes = rxBytes == TrafficStats.UNSUPPORTED ? 0 : rxBytes / 1024;
        long now = System.currentTimeMillis();
        // Example: 2048 KB last time and 2548 KB now, 500 ms apart, gives (2548-2048)*1000/500 =
        // 1000 kb/s. The first call only records a baseline and returns 0, and Math.max keeps a
        // zero interval from dividing by zero.
        long speed = lastTimeStamp == 0 ? 0 : (totalRxBytes - lastTotalRxBytes) * 1000 / Math.max(1, now - lastTimeStamp);
        lastTotalRxBytes = totalRxBytes;
        lastTimeStamp = now;
        return speed + " kb/s";
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 if the package lookup fails.
            return 0;
        }
    }
}
