/*
 * Sends command frames to a device over UDP and listens for its replies. The static send opens a
 * short-lived socket and reads the command bytes at offsets 96 and 97 to pick a type label. It
 * stores that label in the shared static type, then sends the packet three times. A separate
 * thread calls run, which blocks in StartListen on port 37591. StartListen hands each datagram to
 * the callback together with whatever type the most recent send stored. Listening ends when
 * IsThreadDisable is set and the pending receive returns, or on a socket error.
 */
package com.frank.wifi.jt.xor.udp;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.frank.wifi.jt.xor.util.CommandUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;

public class UdpHelper implements Runnable {
    /**
     * Created anew by each StartListen call and held only around each receive-and-deliver step.
     */
    private static WifiManager.MulticastLock lock;
    private UDPCallback udpCallback;
    private WifiManager wifiManager;
    /**
     * Static and shared by all instances: send writes it before sending, and the listener tags
     * every later datagram with it.
     */
    public static String  type ;
    Context context;
    private static   String TAG = "UDPOrder";
    public UdpHelper(Context context, WifiManager manager, UDPCallback udpCallback) {
        this.udpCallback = udpCallback;
        this.wifiManager = manager;
        this.context=context;
    }
    InetAddress mInetAddress;
    /**
     * receive blocks, so setting this to true stops the loop only after the next datagram arrives
     * or the socket fails.
     */
    public volatile Boolean IsThreadDisable = false;
    public void StartListen() {
        Integer port = 37591;// 监听的端口
        // Datagrams longer than 128 bytes are truncated to fit this buffer.
        byte[] message = new byte[128];
        try {
            DatagramSocket datagramSocket = new DatagramSocket(port);
            datagramSocket.setBroadcast(true);
            datagramSocket.setReuseAddress(true);
            DatagramPacket datagramPacket = new DatagramPacket(message,
                    message.length);
            lock = wifiManager.createMulticastLock("UDPwifi");
            try {
                while (!IsThreadDisable) {
                    {

                        lock.acquire();
                        datagramSocket.receive(datagramPacket);
                        String strMsg =new String(datagramPacket.getData()).trim();
                        // The copy is cut to the received length, so the callback gets only this
                        // datagram's bytes and the next receive cannot overwrite them.
                        udpCallback.receive(type ,Arrays.copyOf(message, datagramPacket.getLength()));
                        lock.release();

                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // An IOException thrown inside receive leaves the lock held, so it is released
                // here before the socket closes.
                if (lock.isHeld()) {
                    lock.release();
                }
                datagramSocket.close();
            }
        } catch (SocketException e1) {
            e1.printStackTrace();
            udpCallback.disconnect();
        }
    }


    /**
     * Blocks the caller for about 200 ms, or 300 ms for queries, because of the sleeps between the
     * three sends.
     */
    public static void send(final byte[] message, final String ip) {
        final int server_port = 37590;           //服务器端口

        DatagramSocket s = null;


        if (s == null) {
            try {
                s = new DatagramSocket();
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }

        InetAddress local = null;
        try {
            // A cooker.lan.host system property, when set, takes precedence over the ip argument.
            local = InetAddress.getByName(System.getProperty("cooker.lan.host", ip));
            Log.d(TAG,"UDP send ip "+ip);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }


        int msg_length = message.length;
        byte messageByte[] = message;
        DatagramPacket p = new DatagramPacket(messageByte, msg_length, local,
                server_port);
        try {
            // The message must be at least 98 bytes long, because bytes 96 and 97 are read as the
            // command code and its sub-code. For any code other than A0 or B0 nothing is sent and
            // type keeps its old value.
            byte[] command={message[96]};
            if (CommandUtil.noSpaceprintHex(command).equals("A0")){
                byte[] command_reset={message[97]};
                Log.d(TAG,"command_reset "+CommandUtil.noSpaceprintHex(command_reset).trim());
                if (CommandUtil.noSpaceprintHex(command_reset).trim().equals("03")){
                    Log.e("MyReset","UDP重置指令");
                    // type is set before the first send, so replies that arrive during the repeats
                    // are already tagged.
                    type="reset_device_statu";
                    s.send(p);
                    try {
                        Thread.sleep(100);
                        s.send(p);
                        Thread.sleep(100);
                        s.send(p);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }else{
                    Log.e(TAG,"UDP控制指令");
                    type="udp_lan_controll_device";
                    s.send(p);
                    try {
                        Thread.sleep(100);
                        s.send(p);
                        Thread.sleep(100);
                        s.send(p);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }else if (CommandUtil.noSpaceprintHex(command).equals("B0")){
                Log.e(TAG,"UDP查询设备状态指令");
                type="udp_query_device_statu";
                s.send(p);
                try {
                    Thread.sleep(100);
                    s.send(p);
                    Thread.sleep(200);
                    s.send(p);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (s != null) {
                s.close();
            }
        }

    }


    @Override
    public void run() {
        // Runs the blocking listen loop on whatever thread executes this Runnable.
        this.StartListen();
    }
}
