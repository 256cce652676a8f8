/*
 * Starts one of two background services depending on which of two action strings the broadcast
 * carries. Every received action is then logged, including actions that matched neither branch and
 * so started nothing.
 */
package com.frank.wifi.jt.xor.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MonitorBackService extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if(intent.getAction().equals("com.drametia.wifi.jt.slowcooker.BackSendReciverService")){

            Intent intent_tcp = new Intent(context, BackSendReciverService.class);
            context.startService(intent_tcp);

        }else if(intent.getAction().equals("com.drametia.wifi.jt.slowcooker.BackUdpService")){

            Intent intent_udp = new Intent(context, BackUdpService.class);
            context.startService(intent_udp);

        }

        Log.d("TAG", "action "+intent.getAction());

    }
}
