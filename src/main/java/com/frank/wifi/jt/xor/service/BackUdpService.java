/*
 * Runs a background Android service that finds a device on the local Wi-Fi over UDP and relays its
 * replies as EventBus events. onCreate reads the connected access point's SSID and auth mode,
 * starts the IoTManagerNative smart connection and starts a UdpHelper thread. That thread's
 * receive callback accepts only replies whose 32-byte id at offset 20 matches the stored
 * "select_device_did", and posts status events for them. Subscribed events start a connect thread
 * that broadcasts to port 37590 or a search thread that broadcasts to port 37591, or send control,
 * query and reset packets through the static UdpHelper.send. Both threads hand an accepted reply
 * to NoWeakHandler after one second, and the handler unpacks it into a DeviceInfo. The flags
 * hasReceiver, always and isLanAlready and the counters are shared between event handlers and
 * worker threads.
 */
package com.frank.wifi.jt.xor.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.frank.wifi.jt.xor.entity.DeviceInfo;
import com.frank.wifi.jt.xor.event.ControllEvent;
import com.frank.wifi.jt.xor.event.SearchSetEvent;
import com.frank.wifi.jt.xor.event.UdpSendEvent;
import com.frank.wifi.jt.xor.presenter.SetUpPresenter;
import com.frank.wifi.jt.xor.udp.UDPCallback;
import com.frank.wifi.jt.xor.udp.UdpHelper;
import com.frank.wifi.jt.xor.util.CommandUtil;
import com.frank.wifi.jt.xor.util.PreferenceUtils;
import com.frank.wifi.jt.xor.util.StringUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.List;

import mediatek.android.IoTManager.IoTManagerNative;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class BackUdpService extends Service {
    /**
     * Built while the service object is constructed, so it is bound to the looper of the thread
     * that creates the service (the main thread). Both worker threads post accepted replies here.
     */
    private NoWeakHandler noWeakHandler = new NoWeakHandler();
    /**
     * Auth mode codes 0 to 9; onCreate copies one of them into mAuthMode after matching the
     * connected SSID in the scan results.
     */
    private byte AuthModeOpen = 0;
    private byte AuthModeShared = 1;
    private byte AuthModeAutoSwitch = 2;
    private byte AuthModeWPA = 3;
    private byte AuthModeWPAPSK = 4;
    private byte AuthModeWPANone = 5;
    private byte AuthModeWPA2 = 6;
    private byte AuthModeWPA2PSK = 7;
    private byte AuthModeWPA1WPA2 = 8;
    private byte AuthModeWPA1PSKWPA2PSK = 9;

    /**
     * Set by the "open_account" event; while true, the receive callback posts no status events for
     * replies carrying the 0x88 marker.
     */
    private boolean isOpenAccount;

    private static final String TARGET = "FF:FF:FF:FF:FF:FF";

    private IoTManagerNative ioTManagerNative;// 模块固件的方法接口

    private WifiManager mWifiManager;
    private WifiInfo wifiInfo;
    private boolean hasReceiver;
    private String ip;
    private int searchCount;//搜索指令重复搜索的次数
    private boolean send;
    private long preTime;
    /**
     * Broadcast attempts made by the current UdpConnectThread; sendCommand resets it so a new
     * thread gets a full 40 tries.
     */
    private int countSetUp;
    /**
     * Serial number from bytes 86-87 of the last reply that produced status events; a reply with
     * the same serial can only post a reset notice.
     */
    private int preConmmandSN;

    /**
     * Created again on every connect attempt; released once a reply is accepted, at the fortieth
     * attempt, or in the attempt's finally block if still held.
     */
    private static WifiManager.MulticastLock lock;

    private String mMACAddr;         // MAC adress of the connected Wifi AP
    private String mConnectedSsid;   // SSID of the connected Wifi AP
    private String mAuthString;
    private byte mAuthMode;          // Authentication mode of the connected Wifi AP
    private SetUpPresenter setUp;
    private UdpHelper udpHelper;

    private boolean hasFirstQuery;
    /**
     * True only after UdpSearchThread finds the selected device; a new search clears it, and the
     * receive callback handles status replies only while it is true.
     */
    private boolean isLanAlready;
    /**
     * Re-read from preferences on every received packet, so a device change takes effect on the
     * next reply.
     */
    private String select_device_did;

    /**
     * Stop flag for the UdpSearchThread loop, re-read on every round; set when the device is
     * found, on a SocketException and in onDestroy, and cleared by a new search or a control or
     * query event.
     */
    private boolean always;
    private static final int ALWAYS = 2;
    /**
     * Identity of the live connect thread; the thread's loop exits once this no longer points to
     * itself, so nulling or replacing it stops the old thread.
     */
    private volatile UdpConnectThread udpConnectThread;

    /**
     * Unspaced hex of the last reply that produced events; an identical later reply does not post
     * the same events again.
     */
    private String udp_receiverResult = "";

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("TAG", "onCreate");
        // Registered first so the subscriber methods below receive events for the whole life of
        // the service; onDestroy unregisters.
        EventBus.getDefault().register(BackUdpService.this);
        mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // With Wi-Fi off, the SSID and auth fields stay null, but the native init and the
        // UdpHelper thread below still run.
        if (mWifiManager.isWifiEnabled()) {
            WifiInfo connectionInfo = mWifiManager.getConnectionInfo();
            mConnectedSsid = connectionInfo.getSSID();
            mMACAddr = connectionInfo.getMacAddress();
            int iLen = mConnectedSsid.length();

            // An empty SSID returns from onCreate here, so neither the native interface nor the
            // UdpHelper thread is started.
            if (iLen == 0) {
                return;
            }

            // WifiInfo.getSSID wraps a UTF-8 SSID in double quotes; stripping them makes
            // "\"Home\"" compare equal to the scan result SSID "Home".
            if (mConnectedSsid.startsWith("\"") && mConnectedSsid.endsWith("\"")) {
                mConnectedSsid = mConnectedSsid.substring(1, iLen - 1);
            }
            Log.d("TAG", "SSID = " + mConnectedSsid);

            List<ScanResult> ScanResultlist = mWifiManager.getScanResults();
            int len = ScanResultlist.size();
            // The first scan entry with the same SSID decides the mode. WEP is tested first, then
            // the combined and single PSK cases, then the EAP cases. For capabilities
            // "[WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS]" both PSK flags are true, giving mode 9. The
            // OPEN branch does not break, so a later entry with the same SSID can still replace
            // it.
            for (int i = 0; i < len; i++) {
                ScanResult AccessPoint = ScanResultlist.get(i);
                if (AccessPoint.SSID.equals(mConnectedSsid)) {
                    boolean WpaPsk = AccessPoint.capabilities.contains("WPA-PSK");
                    boolean Wpa2Psk = AccessPoint.capabilities.contains("WPA2-PSK");
                    boolean Wpa = AccessPoint.capabilities.contains("WPA-EAP");
                    boolean Wpa2 = AccessPoint.capabilities.contains("WPA2-EAP");

                    if (AccessPoint.capabilities.contains("WEP")) {
                        mAuthString = "OPEN-WEP";  // auth string
                        mAuthMode = AuthModeOpen;
                        break;
                    } else if (WpaPsk && Wpa2Psk) {
                        mAuthString = "WPA-PSK WPA2-PSK";  // auth string
                        mAuthMode = AuthModeWPA1PSKWPA2PSK;
                        break;
                    } else if (Wpa2Psk) {
                        mAuthString = "WPA2-PSK";  // auth string
                        mAuthMode = AuthModeWPA2PSK;
                        break;
                    } else if (WpaPsk) {
                        mAuthString = "WPA-PSK";  // auth string
                        mAuthMode = AuthModeWPAPSK;
                        break;
                    } else if (Wpa && Wpa2) {
                        mAuthString = "WPA-EAP WPA2-EAP";  // auth string
                        mAuthMode = AuthModeWPA1WPA2;
                        break;
                    } else if (Wpa2) {
                        mAuthString = "WPA2-EAP";  // auth string
                        mAuthMode = AuthModeWPA2;
                        break;
                    } else if (Wpa) {
                        mAuthString = "WPA-EAP";  // auth string
                        mAuthMode = AuthModeWPA;
                        break;
                    } else {
                        mAuthString = "OPEN";  // auth string
                        mAuthMode = AuthModeOpen;
                    }
                }
            }
        }
        Log.d("TAG", "Auth Mode = " + mAuthString);
        // Initialised after the auth mode is known, and before UdpHelper starts receiving.
        ioTManagerNative = new IoTManagerNative();// 初始化模块固件方法接口
        ioTManagerNative.InitSmartConnection();
        udpHelper = new UdpHelper(this, mWifiManager, new UDPCallback() {
            @Override
            public void connected() {

            }

            @Override
            public void receive(final String type, final byte[] buff) {
                //先判断是否是这个家庭里的指令回复
                select_device_did = PreferenceUtils.getPrefString(BackUdpService.this, "select_device_did", "");

                // At least 52 bytes are needed so the id at bytes 20 to 51 can be copied.
                if (buff == null || buff.length < 52) {
                    return;
                }
                byte[] ddid_eight = new byte[32];
                for (int i = 0; i < 32; i++) {
                    ddid_eight[i] = buff[i + 20];
                }
                String sendDDid = "";
                try {
                    sendDDid = new String(ddid_eight, "ISO-8859-1");
                    PreferenceUtils.setPrefString(BackUdpService.this, "recevier_ddid", sendDDid);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Log.d("ERIC", "select_device_did--" + select_device_did + "recevier_ddid---" + sendDDid);

                // A reply from any other device, or an empty stored id, ends here with only a log
                // line, and no event is posted.
                if (select_device_did == null || select_device_did.length() <= 0 || sendDDid == null || sendDDid.length() <= 0 || !select_device_did.equals(sendDDid)) {
                    Log.d("ERIC", "走TCP连接");
                    return;
                }
                Log.e("TAG", "UdpHelper type " + type + " BUFF " + CommandUtil.printHex(buff));
                Log.d("TAG", "RECEVIER BACK " + isLanAlready);
                String recevierResult = "";
                recevierResult = CommandUtil.noSpaceprintHex(buff);
                String info = new String(buff);
                // Status handling needs the app in the foreground, a finished LAN search and at
                // least 86 bytes so index 85 exists.
                if (StringUtil.isAppOnForeground(getApplicationContext()) && isLanAlready && buff.length > 85) {
                    byte[] post_back = new byte[1];
                    post_back[0] = buff[85];

                    Log.e("TAG", "指令之间回复数据的时间 " + (System.currentTimeMillis() - preTime));

                    // Only replies whose byte 85 prints as hex "88" and that reach index 102 carry
                    // the work fields read below.
                    if (CommandUtil.noSpaceprintHex(post_back).equals("88") && buff.length > 102) {

                        byte work_command = buff[97];
                        byte work = buff[96];

                        byte start_hours = buff[101];
                        byte start_minutess = buff[102];

                        // The command serial comes from bytes 86 and 87 through
                        // CommandUtil.getCmdconstant.
                        int command_sn = CommandUtil.getCmdconstant(buff, 86, 87);
                        if (!isOpenAccount) {
                            if (preConmmandSN != command_sn) {
                                // Masking then parsing the hex back yields the unsigned byte
                                // value: (byte)0xFF becomes "ff" and then 255.
                                String hex_start_hour = Integer.toHexString(start_hours & 0xFF);
                                String hex_start_minutes = Integer.toHexString(start_minutess & 0xFF);

                                int _hour = Integer.valueOf(hex_start_hour, 16);
                                int _minute = Integer.valueOf(hex_start_minutes, 16);

                                Log.d("TAG", "work_command " + work_command + " work " + work);
                                // Events are posted only when the full reply differs from the last
                                // one handled, even if the serial is new.
                                if (!udp_receiverResult.equals(recevierResult)) {
                                    Log.d("TAG", "udp_receiverResult " + udp_receiverResult + " recevierResult " + recevierResult);
                                    // A non-zero work_command posts both the query-result and the
                                    // control-reply events, whether work is zero or not; a zero
                                    // work_command posts only the reset event.
                                    if (work == 0 && work_command != 0) {//正在工作
                                        EventBus.getDefault().post(buff, "udp_query_lan_controll_device_result");
                                        EventBus.getDefault().post(buff, "udp_receiver_lan_controll_device");
                                    } else if (work != 0 && work_command != 0) {//待机中
                                        EventBus.getDefault().post(buff, "udp_query_lan_controll_device_result");
                                        EventBus.getDefault().post(buff, "udp_receiver_lan_controll_device");
                                    } else {
                                        EventBus.getDefault().post(buff, "reset_device_result_statu");
                                    }
                                    // Remembered only after posting, so the next identical reply
                                    // goes to the else branch.
                                    udp_receiverResult = recevierResult;
                                    preConmmandSN = command_sn;
                                } else {//下发的状态一样
                                    // Repeated identical replies still repost the reset notice
                                    // when both work bytes are zero.
                                    if (work == 0 && work_command == 0) {
                                        EventBus.getDefault().post(buff, "reset_device_result_statu");
                                    }
                                }
                            } else {//下发的命令和上一个是同一个命令
                                if (work == 0 && work_command == 0) {
                                    EventBus.getDefault().post(buff, "reset_device_result_statu");
                                }
                            }
                        }
                    }

                }
            }

            @Override
            public void disconnect() {

            }
        });
        // UdpHelper runs as a Runnable on its own thread for the rest of the service's life.
        new Thread(udpHelper).start();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // START_STICKY lets the system recreate the service after it is killed, which runs
        // onCreate again.
        return START_STICKY;
    }


    @Subscriber(tag = "open_account")
    public void recevierOpenAccount(boolean isOpen) {
        isOpenAccount = isOpen;
    }


    /**
     * Runs on the main thread. Clearing hasReceiver and countSetUp before the new thread starts
     * gives it a fresh 40-attempt loop.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "udp_command_send")
    public void sendCommand(SearchSetEvent searchSetEvent) {


        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < searchSetEvent.sendMsg.length; i++) {
            buffer.append(searchSetEvent.sendMsg[i] + " ");
        }
        Log.d("TAG", "sendCommand " + buffer.toString());

        hasReceiver = false;
        countSetUp = 0;
        Log.d("TAG", "searchSetEvent " + searchSetEvent.ssid);
        // The old thread may be blocked in receive or sleep when interrupted. Because the
        // reference is nulled here, its loop still exits at the next identity check at the top of
        // the loop.
        if (udpConnectThread != null && !udpConnectThread.isInterrupted()) {
            udpConnectThread.interrupt();
            udpConnectThread = null;
        }
        if (udpConnectThread == null) {
            udpConnectThread = new UdpConnectThread(searchSetEvent.sendMsg, searchSetEvent.password);
            udpConnectThread.start();
        }


    }

    @Subscriber(tag = "udp_search_device_ip")
    public void searchDeviceIp(UdpSendEvent sendEvent) {
        Log.e("TAG", "searchDeviceIp");
        always = false;
        // Both flags are cleared before the thread starts so its loop runs and status replies are
        // ignored until the device answers.
        isLanAlready = false;
        UdpSearchThread udpSearchThread = new UdpSearchThread(sendEvent.sendMsg);
        udpSearchThread.start();

    }

    @Subscriber(mode = ThreadMode.ASYNC, tag = "udp_lan_controll_device")
    public void lanControll(ControllEvent controllEvent) {
        Log.e("TAG", "lanControll ControllEvent");
        // Clearing always also lets a search loop that is still running keep going.
        always = false;
        // The type field is static and shared, so it is set just before each send to label that
        // send.
        UdpHelper.type = "udp_lan_controll_device";
        UdpHelper.send(controllEvent.msg, controllEvent.ip);
    }

    @Subscriber(mode = ThreadMode.ASYNC, tag = "udp_firt_lan_query_controll_device")
    public void firstLanQueryDeviceStatu(ControllEvent controllEvent) {
        // Unlike the other send handlers, this one leaves the always flag untouched.
        UdpHelper.type = "udp_firt_lan_query_controll_device";
        UdpHelper.send(controllEvent.msg, controllEvent.ip);
        hasFirstQuery = false;
    }

    @Subscriber(mode = ThreadMode.ASYNC, tag = "udp_query_device_statu")
    public void lanQueryControll(ControllEvent controllEvent) {
        Log.e("TAG", "lanQueryControll ControllEvent");
        always = false;
        UdpHelper.type = "udp_query_device_statu";
        UdpHelper.send(controllEvent.msg, controllEvent.ip);
    }


    @Subscriber(mode = ThreadMode.ASYNC, tag = "reset_device_statu")
    public void resetControl(ControllEvent controllEvent) {
        Log.e("MyReset", "处理UDP发送重置指令事件");
        Log.d("MyReset", "resetControl " + CommandUtil.printHex(controllEvent.msg));
        Log.d("MyReset", "resetControl IP" + controllEvent.ip);
        UdpHelper.type = "reset_device_statu";
        UdpHelper.send(controllEvent.msg, controllEvent.ip);
        // The reset packet is sent twice, 100 ms apart; an interrupt during the pause is logged
        // and the second send still happens.
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        UdpHelper.send(controllEvent.msg, controllEvent.ip);//发多一次
    }


    @Subscriber(tag = "recevier_back_command_to_go")
    public void recevierBackCommand(boolean toGo) {
        // Nulling the reference is what makes the connect loop stop at its next identity check,
        // even if the interrupt is swallowed by its sleep.
        if (udpConnectThread != null && !udpConnectThread.isInterrupted()) {
            udpConnectThread.interrupt();
            Log.e("TAG", "停止线程");
            udpConnectThread = null;
        }
    }

    @Subscriber(tag = "COLOSE_SELF")
    public void recevierClose(boolean colseSelf) {
        // Only a true value stops the service; stopSelf leads to onDestroy below.
        if (colseSelf) {
            stopSelf();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("TAG", "重启导致的销毁 onDestroy " + "BackUdpService");
        // Unregistering first means no further events reach this instance while it is shutting
        // down.
        EventBus.getDefault().unregister(this);
        // Stops any running UdpSearchThread after its current round.
        always = true;
        // The broadcast is explicitly addressed to MonitorBackService's class, with the action
        // string set on it.
        Intent intent = new Intent(BackUdpService.this, MonitorBackService.class);
        intent.setAction("com.drametia.wifi.jt.slowcooker.BackUdpService");
        sendBroadcast(intent);
    }

    class UdpSearchThread extends Thread {
        private byte[] msg;

        public UdpSearchThread(byte[] msg) {
            this.msg = msg;
        }

        @Override
        public void run() {
            super.run();
            // searchCount is a service field, so each new search thread resets the shared counter
            // to zero.
            searchCount = 0;
            while (!always && searchCount < 10) {
                DatagramSocket socket = null;
                try {
                    socket = new DatagramSocket();
                    socket.setSoTimeout(3000);
                    InetAddress host = InetAddress.getByName(System.getProperty("cooker.udp.broadcast", "255.255.255.255"));
                    DatagramPacket packet = new DatagramPacket(msg, msg.length, host, 37591);
                    socket.send(packet);
                    socket.send(packet);
                    socket.send(packet);
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // The round is counted before the receive, so a round that times out still
                    // counts toward the limit of 10.
                    searchCount++;
                    byte[] data = new byte[118];
                    DatagramPacket receiver = new DatagramPacket(data, data.length);
                    if (!socket.isClosed()) {
                        socket.receive(receiver);
                    }
                    // The whole 118-byte buffer is decoded, so the prefix test below looks at the
                    // start of the reply.
                    String ip = new String(data, "ISO-8859-1");
                    Log.d("TAG", "IP " + ip);

                    byte[] ddid_eight = new byte[32];
                    int j = 0;
                    for (int i = 20; i < 52; i++) {
                        ddid_eight[j] = data[i];
                        j++;
                    }

                    String receiver_ddid = new String(ddid_eight, "ISO-8859-1");
                    // Every reply's id is stored under "receive_ddid" before it is compared with
                    // the selected device.
                    PreferenceUtils.setPrefString(BackUdpService.this, "receive_ddid", receiver_ddid);//局域网搜索到的

                    // Found: always ends the loop after this round, isLanAlready opens status
                    // handling in the receive callback, and the reply goes to the handler as what
                    // 2 after one second.
                    if (ip.startsWith("fsrk") && !ip.equals("192.168.0.0") && receiver_ddid.equals(PreferenceUtils.getPrefString(BackUdpService.this, "select_device_did", ""))) {
                        hasReceiver = true;

                        searchCount = 0;
                        Message message = Message.obtain();
                        message.obj = data;
                        message.what = 2;
                        always = true;
                        isLanAlready = true;
                        EventBus.getDefault().post(true, "check_wan_lan");
                        noWeakHandler.sendMessageDelayed(message, 1000);
                    }

                } catch (SocketException e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(false, "check_wan_lan");
                    always = true;
                } catch (UnknownHostException e) {
                    EventBus.getDefault().post(false, "check_wan_lan");
                    e.printStackTrace();
                } catch (IOException e) {
                    EventBus.getDefault().post(false, "check_wan_lan");
                    e.printStackTrace();
                } finally {
                    if (socket != null) {
                        socket.close();
                    }
                }
            }
        }
    }


    /**
     * Broadcasts the packet twice, 50 ms apart, to port 37590. It then waits up to 5 s for a reply
     * of up to 128 bytes, and repeats until a reply is accepted or 40 attempts are made. The worst
     * case is about 40 × 5.05 s ≈ 202 s.
     */
    class UdpConnectThread extends Thread {
        private byte[] msg;
        private String password;
        private InetAddress byName;

        public UdpConnectThread(byte[] msg, String password) {
            this.msg = msg;
            this.password = password;
        }

        @Override
        public void run() {
            super.run();
            while (!hasReceiver && countSetUp < 40) {
                // Checked before every attempt, so a replacement started by sendCommand or a stop
                // event ends this loop.
                if (udpConnectThread != this || isInterrupted()) {
                    break;
                }
                DatagramSocket socket = null;
                try {
                    // A new lock is created per attempt; failures to acquire it are only logged,
                    // and the attempt goes on.
                    lock = mWifiManager.createMulticastLock("UDPwifis");
                    try {
                        lock.acquire();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    socket = new DatagramSocket();
                    socket.setSoTimeout(5000);
                    byName = InetAddress.getByName(System.getProperty("cooker.udp.broadcast", "255.255.255.255"));
                    socket.setReuseAddress(true);
                    DatagramPacket packet_send = new DatagramPacket(msg, msg.length, byName, 37590);
                    packet_send.setAddress(byName);
                    socket.send(packet_send);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    socket.send(packet_send);
                    countSetUp++;
                    // On the fortieth attempt the empty DeviceInfo is posted before the last
                    // receive, and setting hasReceiver ends the loop after that receive returns or
                    // times out.
                    if (countSetUp == 40) {
                        hasReceiver = true;
                        countSetUp = 0;
                        EventBus.getDefault().post(new DeviceInfo(), "Not search result");
                        try {
                            lock.release();
                            lock = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    byte[] data = new byte[128];
                    DatagramPacket receiver = new DatagramPacket(data, data.length);
                    socket.receive(receiver);
                    String ip = new String(data, "ISO-8859-1");
                    Log.d("TAG", "SET_UP " + ip);
                    StringBuffer buffer = new StringBuffer();
                    // Builds the signed values of bytes 96 to 103 as "b,b,...,"; if all eight are
                    // zero the text is "0,0,0,0,0,0,0,0,", and that reply is rejected.
                    for (int i = 0; i < 8; i++) {
                        byte b = data[i + 96];
                        buffer.append(b + ",");
                    }
                    if (ip.startsWith("fsrk") && !buffer.toString().equals("0,0,0,0,0,0,0,0,")) {
                        // An accepted reply ends the loop and reaches the handler as what 1 after
                        // one second.
                        hasReceiver = true;
                        Message message = Message.obtain();
                        message.obj = data;
                        message.what = 1;

                        noWeakHandler.sendMessageDelayed(message, 1000);
                        try {
                            lock.release();
                            lock = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (socket != null) {
                        socket.close();
                    }
                    // A lock not yet released on this attempt, for example after a timeout, is
                    // released here before the next attempt creates a new one.
                    if (lock != null && lock.isHeld()) {
                        lock.release();
                    }
                }
            }
        }
    }

    /**
     * 将byte数组转成大写16进制的字符串
     */
    @NonNull
    public static String printHexString(byte[] b) {
        // Each byte becomes two uppercase hex digits with no separator: {0x0A, (byte)0xFF} gives
        // "0AFF". The 0xFF mask keeps a negative byte from turning into "ffffffff".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString().trim();
    }


    /**
     * What 1, 2 and 3 unpack a reply: the id at bytes 20-51, eight bytes at 96-103 passed to
     * CommandUtil.getPassword, a six-byte MAC at 104-109, four IP bytes at 110-113, and a two-byte
     * code at 114-115. The 118- and 128-byte buffers both reach index 115. What 4 forwards the raw
     * bytes.
     */
    private class NoWeakHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 || msg.what == 2 || msg.what == 3) {
                StringBuffer sbuffer = new StringBuffer();
                byte[] data = (byte[]) msg.obj;
                for (int i = 0; i < data.length; i++) {
                    sbuffer.append(data[i] + " ");

                }
                Log.d("TAG", "SNRE " + CommandUtil.printHex(data));
                byte[] ddid_eight = new byte[32];
                int j = 0;
                for (int i = 20; i < 52; i++) {
                    ddid_eight[j] = data[i];
                    j++;
                }
                byte[] mac = new byte[8];
                for (int i = 0; i < 8; i++) {
                    mac[i] = data[i + 96];
                }

                byte[] etherNet = new byte[6];
                for (int i = 0; i < 6; i++) {
                    etherNet[i] = data[i + 104];
                }
                byte[] ip = new byte[4];
                for (int i = 0; i < 4; i++) {
                    ip[i] = data[i + 110];
                }
                DeviceInfo deviceInfo = new DeviceInfo();
                try {
                    deviceInfo.setDevice_DDID(new String(ddid_eight, "ISO-8859-1"));
                    // The four bytes at 110 to 113 are turned into the address text by
                    // CommandUtil.geteIp.
                    String ips = CommandUtil.geteIp(ip);
                    deviceInfo.setIp(ips);
                    deviceInfo.setMacAdress(etherNet);
                    deviceInfo.setPassword(CommandUtil.getPassword(mac));
                    byte[] code = new byte[2];
                    code[0] = data[114];
                    code[1] = data[115];
                    // The two code bytes always give four hex characters. Dropping a leading '0'
                    // does not change the base-16 value that parseInt reads next.
                    String s = printHexString(code);
                    Log.d("TAG", "HEXTRING " + s);
                    String cod = "";
                    if (s.startsWith("0")) {
                        cod = s.substring(1, s.length()).trim();
                    } else if (s.startsWith("000")) {
                        cod = s.trim();
                    } else {
                        cod = s.trim();
                    }
                    // Bytes 0x01,0xF4 give "01F4", then "1F4" and 500, which has three digits and
                    // is stored as "0500". Bytes 0x04,0xD2 give 1234, stored as "1234". Values
                    // below 100 or above 9999 are stored without padding.
                    int codes = Integer.parseInt(cod, 16);
                    Log.d("TAG", "CODE LENGTH " + String.valueOf(codes).length());

                    if (String.valueOf(codes).length() == 3) {
                        deviceInfo.setCode("0" + codes);
                    } else {
                        deviceInfo.setCode("" + codes);
                    }
                    Log.d("TAG", "CODEdddd " + deviceInfo.getCode());

                    // Runs on the handler's looper, so these posts leave the main thread. What 2
                    // comes from the search thread and what 1 from the connect thread.
                    if (msg.what == 2) {
                        EventBus.getDefault().post(deviceInfo, "udp_receiver_device_ip");
                    } else if (msg.what == 1) {
                        EventBus.getDefault().post(deviceInfo, "udp_search_result");
                    } else if (msg.what == 3) {
                        EventBus.getDefault().post(data, "udp_receiver_lan_controll_device");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 4) {
                byte[] response_data = (byte[]) msg.obj;
                EventBus.getDefault().post(response_data, "udp_query_lan_controll_device_result");
            }
        }
    }

}
