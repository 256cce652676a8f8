/*
 * Writes a prepared message to a socket on a background thread. Heartbeats go to SocketManager's
 * heartbeat writer and all other messages to its regular writer; the task produces no result.
 */
package com.frank.wifi.jt.xor.tcp;

import android.os.AsyncTask;

import java.net.Socket;

public class SendTask extends AsyncTask<byte[], Void, Void> {

    private byte[] msg;
    private boolean isHeart;
    private Socket socket;


    public SendTask(byte[] msg, boolean isHeart, Socket socket) {
        this.msg = msg;
        this.isHeart = isHeart;
        this.socket = socket;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }

    @Override
    protected Void doInBackground(byte[]... params) {
        // The heartbeat path waits 100 ms and skips the connection check; the regular path waits
        // 300 ms first.
        if (isHeart) {
            SocketManager.getInstance().sendHeartMsg(socket, msg);
        } else {
            SocketManager.getInstance().sendMsg(socket, msg);
        }
        return null;
    }
}
