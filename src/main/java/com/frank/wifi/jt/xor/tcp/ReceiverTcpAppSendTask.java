/*
 * Runs the same background read as the command reader, but always posts the result under one
 * app-send tag, with isHeart false and an empty action. The one-byte failure marker first triggers
 * a resend event and is then forwarded as well.
 */
package com.frank.wifi.jt.xor.tcp;

import android.os.AsyncTask;
import android.util.Log;

import com.frank.wifi.jt.xor.event.ReceiverEvent;

import java.io.UnsupportedEncodingException;
import java.net.Socket;

import org.simple.eventbus.EventBus;

public class ReceiverTcpAppSendTask extends AsyncTask<byte[], Void, byte[]> {

    private Socket socket;

    public ReceiverTcpAppSendTask(Socket socket) {
        this.socket = socket;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(byte[] data) {
        super.onPostExecute(data);
        try {
            if(data.length == 1){
                // 通讯丢失
                EventBus.getDefault().post(false, "resend");
            }

            String result = new String(data, "ISO-8859-1");
            Log.d("TAG", "DD result " + result);

            // The event is posted even for the one-byte marker, so subscribers receive a length-1
            // payload in that case.
            EventBus.getDefault().post(new ReceiverEvent(data,false,""),"send_mobile_app_receiver_command");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected byte[] doInBackground(byte[]... params) {
        byte[] receiver = null;
        receiver = SocketManager.getInstance().receiverMsg(socket);
        return receiver;
    }

}
