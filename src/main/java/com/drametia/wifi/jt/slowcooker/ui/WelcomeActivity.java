/*
 * Splash screen that starts four background services as soon as it is created. When the network is
 * connected, it obtains the device ID (requesting a runtime permission first if needed) and sends
 * it, with the phone model, through WebserviceUtils.setCode. Three seconds after creation it opens
 * MainUIActivity and finishes itself, whatever happened to the permission request.
 */
package com.drametia.wifi.jt.slowcooker.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import cn.jpush.android.api.InstrumentedActivity;

import com.frank.wifi.jt.xor.service.BackSendReciverService;
import com.frank.wifi.jt.xor.service.BackUdpService;
import com.frank.wifi.jt.xor.service.ListenNetStateService;
import com.frank.wifi.jt.xor.service.PollService;
import com.drametia.wifi.jt.slowcooker.R;
import com.drametia.wifi.jt.slowcooker.util.Tools;
import com.drametia.wifi.jt.slowcooker.util.WebserviceUtils;

/**
 * 欢迎页
 */
public class WelcomeActivity extends InstrumentedActivity {
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSION_READ_PHONE_STATE = 0;
    /**
     * Holds the device ID once read; stays null until getPhoneID runs.
     */
    private String sb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        Intent intent = new Intent(this, BackSendReciverService.class);
        startService(intent);
        Intent intent_udp = new Intent(this, BackUdpService.class);
        startService(intent_udp);
        Intent intent_net = new Intent(this, ListenNetStateService.class);
        startService(intent_net);
        Intent intent_statu = new Intent(this, PollService.class);
        startService(intent_statu);

        if (new Tools().isNetworkConnected(this)) {
            // If the permission is missing, the request is asynchronous, so sb is still null when
            // setCode runs below.
            if (ContextCompat.checkSelfPermission
                    (this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted
                // 没有授权，申请授权
                ActivityCompat.requestPermissions(this, new
                                String[]{Manifest.permission.READ_PHONE_STATE},
                        MY_PERMISSION_READ_PHONE_STATE);


            } else {
                sb = getPhoneID();
            }

            String mo = android.os.Build.MODEL;
            new WebserviceUtils(this).setCode(this, sb, "FS-APP-JT_0003_android_V%1.0", "Android", mo);
        }


        // Runs on the main thread after 3000 ms, independent of the network and permission
        // branches above.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivityKill(MainUIActivity.class);
            }
        }, 3000);
    }

    private String getPhoneID() {
        TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        /**
         * 获取手机IMEI号
         */
        String sb = tm.getDeviceId();
        return sb;
    }


    /**
     * Finishing after starting the next activity keeps the splash out of the back stack.
     */
    protected void startActivityKill(Class<?> activityClazz) {
        Intent intent = new Intent(this, activityClazz);
        startActivity(intent);
        this.finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSION_READ_PHONE_STATE:
                // The result arrays are empty when the request is interrupted
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Stores the ID only; the setCode call in onCreate has already run with the
                    // earlier value of sb.
                    sb = getPhoneID();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
