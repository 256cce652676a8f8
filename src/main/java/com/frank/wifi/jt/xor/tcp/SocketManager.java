/*
 * Shared singleton that performs blocking socket I/O for the task classes. Its two writers pause
 * briefly before writing and report failure by posting true to the tcp_has_dis_connect event tag.
 * The reader returns only bytes that are already buffered, and returns a one-byte marker when
 * there are none.
 */
package com.frank.wifi.jt.xor.tcp;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.simple.eventbus.EventBus;

public class SocketManager {

    private static SocketManager socketManager;

    private String ipAddress;
    private int port;
    private int normalLength = 59;
    private SocketManager(){

    }

    /**
     * Creates the single instance on the first call; because the whole method is synchronized,
     * concurrent first calls cannot create two instances.
     */
    public static synchronized SocketManager getInstance() {
        if (socketManager == null) {
            synchronized (SocketManager.class) {
                if (socketManager == null) {
                    socketManager = new SocketManager();
                }
            }
        }

        return socketManager;
    }

    public void sendMsg(Socket socket,byte[] msg){
        try {
            // Pauses 300 ms before every regular send to space out consecutive commands; an
            // interrupt is only logged and the send still goes ahead.
            try { Thread.sleep(300); } catch (InterruptedException e) { e.printStackTrace();}
            // isConnected reports whether the socket ever connected, so a link that has since
            // dropped usually shows up as the IOException below rather than in this else branch.
            if(socket.isConnected()){

                OutputStream outputStream = socket.getOutputStream();
                DataOutputStream dos = new DataOutputStream(outputStream);
                dos.write(msg);
                dos.flush();

            }else{

                EventBus.getDefault().post(true, "tcp_has_dis_connect");
            }


        } catch (IOException e) {
            e.printStackTrace();
            EventBus.getDefault().post(true, "tcp_has_dis_connect");
        }
    }

    public void sendHeartMsg(Socket socket,byte[] msg){
        OutputStream outputStream = null;
        try {
            outputStream = socket.getOutputStream();
            DataOutputStream dos = new DataOutputStream(outputStream);
            // Heartbeats wait only 100 ms and skip the connection check; write failures post the
            // same disconnect event as regular sends.
            try { Thread.sleep(100); } catch (InterruptedException e) { e.printStackTrace();}
            dos.write(msg);
            dos.flush();

        } catch (IOException e) {
            e.printStackTrace();
            EventBus.getDefault().post(true, "tcp_has_dis_connect");
        }
    }

    public byte[] receiverMsg(Socket socket ){

        try {

            Log.d("TAG", "RR " + socket.getInetAddress().getHostName());
            InputStream inputStream = socket.getInputStream();
            DataInputStream dis = new DataInputStream(inputStream);
            Log.d("TAG","AVABLE "+dis.available());


            // Reads only when bytes are already buffered, so the call does not block waiting for a
            // reply; if the peer has not answered yet, the caller gets the failure marker.
            if (dis.available() > 0) {
                // 读入数据
                byte[] buf = new byte[128];
                // Reads at most 128 bytes; only the bytes read are converted, one char a byte.
                int length = dis.read(buf);
                String recivemsg = new String(buf, 0, length, "ISO-8859-1");
                Log.d("TAG","SS "+recivemsg);
                // Encoding back with ISO-8859-1 returns exactly the bytes read; for example, 5
                // bytes read give a 5-byte array.
                return recivemsg.getBytes("ISO-8859-1");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A single zero byte stands for no data or a read error; callers test for length 1 to
        // detect it.
        return new byte[0x01];
    }


}
