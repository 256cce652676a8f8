/*
 * Reads one reply from a TCP socket on a background thread through SocketManager. On the UI thread
 * it then posts the bytes to the event bus under a heartbeat tag or a command tag, chosen by
 * isHeart. A one-byte result is the receive-failure marker; it also posts a resend event, and the
 * tagged post still follows.
 */
package com.frank.wifi.jt.xor.tcp;

import android.os.AsyncTask;
import android.util.Log;

import com.frank.wifi.jt.xor.event.ReceiverEvent;

import java.io.UnsupportedEncodingException;
import java.net.Socket;

import org.simple.eventbus.EventBus;

public class ReceiverTask extends AsyncTask<byte[], Void, byte[]> {

    private Socket socket;
    private boolean isHeart;
    private String action;


    public ReceiverTask(Socket socket, boolean isHeart, String action) {
        this.socket = socket;
        this.isHeart = isHeart;
        this.action = action;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(byte[] data) {
        super.onPostExecute(data);
        try {

            // receiverMsg returns a single zero byte when nothing was buffered or the read threw,
            // so length 1 marks a lost exchange.
            if(data.length == 1){
                // 通讯丢失
                EventBus.getDefault().post(false,"resend");
            }

            // ISO-8859-1 maps each byte to exactly one char, so the log shows the raw bytes
            // without decoding errors.
            String result = new String(data, "ISO-8859-1");
            Log.d("TAG", "DD result " + result);


            if(isHeart){

                EventBus.getDefault().post(new ReceiverEvent(data,isHeart,action),"receiver_mobile_heart_command");
            }else{
                EventBus.getDefault().post(new ReceiverEvent(data,isHeart,action),"receiver_mobile_command");
            }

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
