/*
 * Keeps one TCP client open for the app's lifetime, sends the byte commands other components post
 * on the EventBus, and posts the device's replies back onto the bus under result tags. Each send
 * handler packs the event's bytes into a Packet, sets the client type to its own tag and sends it.
 * A repeating heartbeat runs as one MyTask on either timer or heart_timer, and stop() must run
 * before a new one is scheduled. Replies reach socketListener, which acts only while the app is in
 * the foreground and routes them by text prefix; "fs_up_load" status frames are parsed at fixed
 * byte offsets and deduplicated against the previous frame.
 */
package com.frank.wifi.jt.xor.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.frank.wifi.jt.xor.event.SendEvent;
import com.frank.wifi.jt.xor.tcp.Client;
import com.frank.wifi.jt.xor.tcp.ISocketResponse;
import com.frank.wifi.jt.xor.tcp.Packet;
import com.frank.wifi.jt.xor.tcp.SocketConnect;
import com.frank.wifi.jt.xor.tcp.SocketManager;
import com.frank.wifi.jt.xor.util.CommandUtil;
import com.drametia.wifi.jt.slowcooker.util.FileService;
import com.frank.wifi.jt.xor.util.PreferenceUtils;
import com.frank.wifi.jt.xor.util.StringUtil;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class BackSendReciverService extends Service {
    /**
     * Created in onCreate and dereferenced by every handler and by MyTask, so no event may be
     * handled before onCreate.
     */
    private Client client;
    private SocketConnect socketConnect;
    private boolean sendAlready;
    private SocketAddress socketAddress;
    private byte[] sendData;
    private Socket socket;
    private SocketManager socketManager;
    private boolean hasSend;
    private String TAG = BackSendReciverService.class.getSimpleName();
    /**
     * Set true by the first check_wan_lan event; until then socketListener ignores status frames.
     */
    private boolean hasRecevierNetChange;
    /**
     * Status frames are processed only while this is false; a 4G connection or a
     * net_change_but_always_wan event forces it false.
     */
    private boolean isLanOrWan;
    private long preTime;
    private long current;
    private int count;
    private String type;
    private boolean isFirstQuery;
    private boolean isQuery;
    private boolean isReset;
    private boolean hasFistQuery;
    private boolean isTcpControll;
    private int recevierCount;
    private boolean isUserControll;
    private boolean hasSendHeartAlready;
    // 标志已经发送了心跳包到设备端
    private boolean isHasSendHeartAlready;
    private FileService fileService;
    /**
     * Taken from the main_phone_ddid preference, or else from fsrk_app_id.txt on storage; used as
     * the id inside heartbeat frames.
     */
    private String main_phone_id;
    // 用户账户ID
    private String accountId;
    /**
     * While true, socketListener forwards no status frames at all.
     */
    private boolean isOpenAccount;
    private MonitorBackService monitorBackService;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("TAG", " onCreate BackSendReciverService服务被创建");
        EventBus.getDefault().register(this);
        // TIME_TICK fires once a minute and can only be received by a receiver registered at
        // runtime. onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter("android.intent.action.TIME_TICK");
        monitorBackService = new MonitorBackService();
        registerReceiver(monitorBackService, intentFilter);
        hasRecevierNetChange = false;
        isLanOrWan = false;
        // socketListener is a field initializer, so it is already assigned when the constructor
        // finishes and is non-null here.
        client = new Client(this, socketListener);
        client.open();
        if (client.isNeedConn()) {
            client.reconn();
        }

        fileService = new FileService(this);
        main_phone_id = PreferenceUtils.getPrefString(this, "main_phone_ddid", "");
        // The file is read even when the preference is set, but its value is used only if the
        // preference is empty; on IOException main_phone_id keeps the preference value, possibly
        // "".
        try {
            String id = fileService.readBySD("fsrk_app_id.txt");
            if (TextUtils.isEmpty(main_phone_id)) {
                main_phone_id = id;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        accountId = PreferenceUtils.getPrefString(this, "activity_login_user_id", "");
    }

    /**
     * Sends exactly one heartbeat immediately, reconnecting first when the client reports it needs
     * a connection; the repeating timer is left untouched.
     */
    @Subscriber(tag = "app_to_forground")
    public void appGOtoHome(boolean hasGo) {
       Log.d("TAG","回到前台");
        // 如果client断开了，就重连
        if (client.isNeedConn()) {
            client.reconn();
            sendHeart(main_phone_id);
        } else {
            sendHeart(main_phone_id);
        }
    }

    @Subscriber(tag = "check_wan_lan")
    public void receiveerNetLanOrWan(boolean hasChange) {
        isLanOrWan = hasChange;
        hasRecevierNetChange = true;
        Log.d("TAG", "receiveerNetLanOrWan isLanOrWan " + isLanOrWan);
    }

    /**
     * 发送心跳包
     */
    public void sendHeart(String id) {
        StringBuffer heartBuffer = new StringBuffer();
        heartBuffer.append("fs");
        heartBuffer.append("timer_se");
        heartBuffer.append(id);
        heartBuffer.append("1");
        Packet packet = new Packet();
        packet.pack(heartBuffer.toString().getBytes());
        client.setType(SEND_COMMAND_MOBILE_HEART);
        client.send(packet);
    }

    /**
     * Builds the same bytes as sendHeart without sending them, for use as a MyTask payload.
     */
    private byte[] getHeart(String id) {
        StringBuffer heartBuffer = new StringBuffer();
        heartBuffer.append("fs");
        heartBuffer.append("timer_se");
        heartBuffer.append(id);
        heartBuffer.append("1");
        return heartBuffer.toString().getBytes();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean languageChange = PreferenceUtils.getPrefBoolean(this, "is_changed_language", false);
        Log.e("TAG", "onStartCommand重建 " + languageChange);

        if (languageChange) {
            if (client.isNeedConn()) {
                client.reconn();

            }
            // First beat after 2000 ms, then every 10000 ms.
            if (heartBeatTask == null && timer != null && !isHasSendHeartAlready) {
                Log.e("TAG", "receiverHeartCommand  clicnet " + client.isNeedConn());
                //发送心跳包
                heartBeatTask = new MyTask(getHeart(main_phone_id));
                timer.schedule(heartBeatTask, 2000, 10000);
                isHasSendHeartAlready = true;
            }
        }


        return Service.START_STICKY;
    }

    private boolean checkNetStatu() {
        // Exact, case-sensitive match on "4g".
        return StringUtil.getCurrentNetType(this).equals("4g");

    }

    @Subscriber(tag = "open_account")
    public void recevierOpenAccount(boolean hasOpen) {
        isOpenAccount = hasOpen;
    }


    @Subscriber(tag = "person_controll")
    public void isPersonalControll(boolean isLogVisitor) {
        isUserControll = isLogVisitor;
    }


    @Subscriber(tag = SEND_COMMAND_MOBILE_DDID)
    public void receiverCommand(SendEvent event) {
        Log.d("TAG", "SEND_COMMAND_MOBILE_DDID receiverCommand " + new String(event.getSendMsg()));
        sendData = event.getSendMsg();
        Packet packet = new Packet();
        packet.pack(sendData);
        client.setType(SEND_COMMAND_MOBILE_DDID);
        client.send(packet);
    }

    /**
     * Only one task is referenced at a time, though it may run on either timer, which is why
     * stop() checks both.
     */
    private TimerTask heartBeatTask;
    private Timer timer = new Timer();
    private Timer heart_timer = new Timer();

    @Subscriber(tag = SEND_COMMAND_MOBILE_HEART)
    public void receiverHeartCommand(SendEvent event) {
        Log.e("TAG", "receiverHeartCommand发送数据啊 ");
        // stop() cancels the current task and nulls both timers. A new Timer is then required,
        // because a cancelled Timer cannot schedule again.
        stop();
        timer = new Timer();
        isHasSendHeartAlready = false;
        if (client.isNeedConn()) {
            client.reconn();

        }
        if (heartBeatTask == null && timer != null && !isHasSendHeartAlready) {
            Log.e("TAG", "receiverHeartCommand  clicnet " + client.isNeedConn());
            //发送心跳包
            heartBeatTask = new MyTask(event.getSendMsg());
            timer.schedule(heartBeatTask, 200, 10000);
            isHasSendHeartAlready = true;


        }
    }


    /**
     * Cancels heartBeatTask and both Timers, timer and heart_timer, and nulls them, whichever of
     * the two runs the task and also with nothing scheduled.
     */
    public void stop() {
        // Clearing the flag lets the next scheduling call pass its guard.
        isHasSendHeartAlready = false;

        if (timer != null) {
            if (heartBeatTask != null) {
                //退出计时器
                heartBeatTask.cancel();
                heartBeatTask = null;
            }
            timer.cancel();
            timer = null;
        } else if (heartBeatTask != null) {
            heartBeatTask.cancel();
            heartBeatTask = null;
            if (timer != null) {
                timer.cancel();
                timer = null;
            }


        }
        if (heart_timer != null) {
            if (heartBeatTask != null) {
                //退出计时器
                heartBeatTask.cancel();
                heartBeatTask = null;
            }
            heart_timer.cancel();
            heart_timer = null;
        } else if (heartBeatTask != null) {
            heartBeatTask.cancel();
            heartBeatTask = null;
            if (heart_timer != null) {
                heart_timer.cancel();
                heart_timer = null;
            }
        }
    }


    @Subscriber(tag = RECEIVER_HOME_COMMAND)
    public void receiverHomeCommand(SendEvent event) {
        if (client.isNeedConn()) {
            client.reconn();
        }
        // 开始发送心跳包
        stop();
        if (heartBeatTask == null && timer == null && !isHasSendHeartAlready) {
            Log.e("TAG", "receiverHomeCommand");
            heart_timer = new Timer();
//发送心跳包
            heartBeatTask = new MyTask(event.getSendMsg());
            heart_timer.schedule(heartBeatTask, 1000, 10000);
            isHasSendHeartAlready = true;

        }

    }

    @Subscriber(tag = NET_CHANAGE_BUT_ALWAYS_WAN)
    public void isNetChangeButAlwaysWan(String id) {
        if (client.isNeedConn()) {
            client.reconn();
        }
        isLanOrWan = false;
        sendHeart(id);
    }

    /**
     * run() executes on the Timer's own background thread and resends the same buffer every
     * period, so client.send is called from off the main thread.
     */
    class MyTask extends TimerTask {
        private byte[] buff;

        public MyTask(byte[] buffer) {
            buff = buffer;
        }

        @Override
        public void run() {
            Packet packet = new Packet();
            Log.e("TAG", "MyTask 发送的心跳");
            Log.d("TAG","isAppOnForeground "+StringUtil.isAppOnForeground(getApplicationContext()));
            packet.pack(buff);
            client.setType(SEND_COMMAND_MOBILE_HEART);
            client.send(packet);
            Log.e("TAG", "MyTask " + StringUtil.isAppOnForeground(getApplicationContext()));
        }
    }


    /**
     * Each tag names both an EventBus channel and the type value the senders pass to
     * client.setType before sending.
     */
    private static final String SEND_COMMAND_MOBILE_HEART = "send_mobile_heart_command";
    private static final String RECEIVER_HOME_COMMAND = "receiver_home_command";
    private static final String SEND_COMMAND_RECEIVER_HEART = "receiver_mobile_heart_command";
    private static final String SEND_COMMAND_RECEIVER_RESULT = "receiver_mobile_command_result";
    private static final String SEND_MOBILE_APP_SEND_COMMAND = "send_mobile_app_send_command";
    private static final String TCP_RESET_DEVICE_STATUS = "tcp_reset_device_statu";
    private static final String SEND_QUERY_MOBILE_APP_SEND_COMMAND = "send_query_mobile_app_send_command";
    private static final String SEND_MOBILE_APP_DEVICE_RECEIVER_COMMAND = "send_mobile_app_device_receiver_command";
    private static final String TCP_FIRST_LAN_QUERY_CONTROLL_DEVICE = "tcp_firt_lan_query_controll_device";
    private static final String RECVIER_RESET_COMMAND = "recevier_reset_command";
    private static final String SEND_MOBILE_APP_RECEIVER_COMMAND = "send_mobile_app_receiver_command";
    private static final String TCP_RESET_DEVICE_STATU_RESULT = "tcp_reset_device_statu_result";
    private static final String SEND_COMMAND_MOBILE_DDID = "send_mobile_ddid_command";
    private static final String NET_CHANAGE_BUT_ALWAYS_WAN = "net_change_but_always_wan";

    @Subscriber(tag = SEND_MOBILE_APP_SEND_COMMAND)
    public void receiverTcpCommand(SendEvent event) {
        sendData = event.getSendMsg();
        Log.e("TAG", "receiverTcpCommand " + CommandUtil.printHex(event.getSendMsg()));
        client.setType(SEND_MOBILE_APP_SEND_COMMAND);
        Packet packet = new Packet();
        packet.pack(sendData);
        client.send(packet);
        isTcpControll = true;
        isFirstQuery = false;
        isQuery = false;
        isReset = false;
        if (client.isNeedConn()) {
            client.reconn();

        }
    }

    @Subscriber(tag = TCP_RESET_DEVICE_STATUS)
    public void receiverResetCommand(SendEvent event) {
        Packet packet = new Packet();
        packet.pack(event.getSendMsg());
        client.setType(TCP_RESET_DEVICE_STATUS);
        client.send(packet);
        isTcpControll = false;
        isFirstQuery = false;
        isQuery = false;
        isReset = true;
    }

    @Subscriber(tag = SEND_QUERY_MOBILE_APP_SEND_COMMAND)
    public void receiverWanQueryCookStatu(SendEvent event) {
        Log.e("query", "receiverWanQueryCookStatu  " + CommandUtil.printHex(event.getSendMsg()));
        Packet packet = new Packet();
        client.setType(SEND_QUERY_MOBILE_APP_SEND_COMMAND);
        packet.pack(event.getSendMsg());
        client.send(packet);
        isTcpControll = false;
        isFirstQuery = false;
        isQuery = true;
        isReset = false;
    }

    @Subscriber(tag = TCP_FIRST_LAN_QUERY_CONTROLL_DEVICE)
    public void firstreceiverDeviceStatu(SendEvent event) {
        Log.d("TAG", "firstreceiverDeviceStatu " + CommandUtil.printHex(event.getSendMsg()));
        // Also clears hasFistQuery before the first LAN query goes out.
        hasFistQuery = false;
        Packet packet = new Packet();
        client.setType(TCP_FIRST_LAN_QUERY_CONTROLL_DEVICE);
        packet.pack(event.getSendMsg());
        client.send(packet);
        isTcpControll = false;
        isFirstQuery = true;
        isQuery = false;
        isReset = false;
    }

    @Subscriber(tag = "COLOSE_SELF")
    public void recevierClose(boolean isClose) {
        if (isClose) {
            stopSelf();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        Log.e("TAG", "重启导致的销毁 onDestroy BackSendRecevier");
        hasSendHeartAlready = false;
        Log.d("TAG", "onDestroy ");
        stop();
        client.close();
        unregisterReceiver(monitorBackService);
        Intent intent = new Intent(this, MonitorBackService.class);
        intent.setAction("com.drametia.wifi.jt.slowcooker.BackSendReciverService");
        sendBroadcast(intent);

    }

    /**
     * Scans at most 40 running services and compares each fully qualified class name exactly, so
     * serviceName must be a full class name; an empty list gives false.
     */
    public boolean isServiceWork(Context mContext, String serviceName) {
        boolean isWork = false;
        ActivityManager myManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> myList = myManager.getRunningServices(40);
        if (myList.size() > 0) {
            for (int i = 0; i < myList.size(); i++) {
                String mName = myList.get(i).service.getClassName().toString();
                if (mName.equals(serviceName)) {
                    isWork = true;
                    break;
                }
            }
            return isWork;
        } else {


            return false;
        }
    }

    /**
     * Serial number of the last forwarded status frame; it starts at 0.
     */
    private int preConmmandSN;
    /**
     * Spaceless hex of the whole last forwarded frame; it starts empty, so the first frame never
     * matches it.
     */
    private String result_str = "";


    private ISocketResponse socketListener = new ISocketResponse() {

        @Override
        public void onSocketResponse(String type, byte[] txt) {
            boolean is4G = checkNetStatu();
            Log.d("TAG", "is4G " + is4G + "type " + type + " TXT " + new String(txt));
            // Used only to compare this whole frame with result_str.
            String result = CommandUtil.noSpaceprintHex(txt);
            String recevierMsg = new String(txt);
            Log.d("TAG", "isAppOnForeground " + StringUtil.isAppOnForeground(getApplicationContext()));
            if (StringUtil.isAppOnForeground(getApplicationContext())) {
                if (recevierMsg.startsWith("fsread_did")) {
                    EventBus.getDefault().post(txt, SEND_COMMAND_RECEIVER_RESULT);
                } else if (recevierMsg.startsWith("fstimer_se")) {
                    EventBus.getDefault().post(txt, SEND_COMMAND_RECEIVER_HEART);

                } else {
                    if (is4G) {
                        isLanOrWan = false;
                    }
                    Log.d("TAG", "isLanOrWan " + isLanOrWan + " hasRecevierNetChange " + hasRecevierNetChange);
                    if (!isLanOrWan && hasRecevierNetChange) {
                        if (recevierMsg.startsWith("fs_up_load")) {

                            // Status frames are read at fixed offsets up to index 155, so a frame
                            // shorter than 156 bytes throws ArrayIndexOutOfBoundsException. The
                            // serial number comes from bytes 137 and 138.
                            byte isWorking = txt[28 + 119];
                            byte[] sns = new byte[] {txt[28 + 108]};
                            int current_sn_ = CommandUtil.getCmdconstant(txt, 137, 138);
                            Log.d("TAG", "CommandUtil.noSpaceprintHex(command) " + CommandUtil.noSpaceprintHex(sns));
                            Log.d("TAG", "时间啊 " + preTime + "  deletTime " + (System.currentTimeMillis() - preTime));
                            // Continues only when byte 136 prints as "88".
                            if (CommandUtil.noSpaceprintHex(sns).equals("88")) {
                                Log.e("TAG", "current_sn_" + current_sn_ + "  preConmmandSN " + preConmmandSN);
                                byte currentCookStage = txt[148];
                                byte isWork = txt[147];
                                byte cookHourTime = txt[154];
                                byte cookMinuteTime = txt[155];
                                // Converting to hex and parsing back in base 16 yields the
                                // unsigned value: byte 0x0C gives "c", which gives 12.
                                String hourTime = Integer.toHexString(cookHourTime & 0xFF);
                                String minuteTime = Integer.toHexString(cookMinuteTime & 0xFF);
                                int hour = Integer.parseInt(hourTime, 16);
                                int minute = Integer.parseInt(minuteTime, 16);
                                Log.d("TAG", "backservice result_str " + result_str + " result " + result);
                                Log.d("TAG","前后数据是否一致啊 "+result_str.equals(result));
                                String runActivity = StringUtil.getRunningActivityName(BackSendReciverService.this);
                                String className = "com.drametia.wifi.jt.slowcooker.ui.DeviceCookingActivity";
                                Log.d("TAG", "runtask " + runActivity + " className " + className);
                                if (!isOpenAccount) {
                                    // A frame is forwarded only when both its serial and its full
                                    // content differ from the last one. If work byte 147 and stage
                                    // byte 148 are both zero, it posts the reset result and true.
                                    // If the stage is non-zero, it posts both receiver commands
                                    // and false. A non-zero work byte with a zero stage posts
                                    // nothing but is still recorded.
                                    if (preConmmandSN != current_sn_) {
                                        if (!result_str.equals(result)) {
                                            Log.d("TAG", "backservice preConmmandSN " + preConmmandSN + " command_sn " + current_sn_);
                                            if (isWork == 0x00 && currentCookStage == 0x00) {
                                                recevierCount = 0;
                                                isUserControll = false;
                                                EventBus.getDefault().post(txt, TCP_RESET_DEVICE_STATU_RESULT);
                                                EventBus.getDefault().post(true, RECVIER_RESET_COMMAND);
                                            } else if (isWork != 0x00 && currentCookStage != 0x00) {
                                                // 发送指令
                                                EventBus.getDefault().post(txt, SEND_MOBILE_APP_DEVICE_RECEIVER_COMMAND);
                                                EventBus.getDefault().post(txt, SEND_MOBILE_APP_RECEIVER_COMMAND);
                                                EventBus.getDefault().post(false, RECVIER_RESET_COMMAND);
                                            } else if (isWork == 0x00 && currentCookStage != 0x00) {
                                                if (runActivity.equals(className)) {
                                                }
                                                EventBus.getDefault().post(txt, SEND_MOBILE_APP_DEVICE_RECEIVER_COMMAND);
                                                EventBus.getDefault().post(txt, SEND_MOBILE_APP_RECEIVER_COMMAND);
                                                EventBus.getDefault().post(false, RECVIER_RESET_COMMAND);
                                            }
                                            // Recording after posting makes a repeat of this frame
                                            // fall into the branches below.
                                            result_str = result;
                                            preConmmandSN = current_sn_;
                                        } else {
                                            // New serial but identical content: only an idle frame
                                            // is reposted, this time with false on
                                            // RECVIER_RESET_COMMAND.
                                            if (isWork == 0x00 && currentCookStage == 0x00) {
                                                EventBus.getDefault().post(txt, TCP_RESET_DEVICE_STATU_RESULT);
                                                EventBus.getDefault().post(false, RECVIER_RESET_COMMAND);
                                            }

                                        }

                                    } else {
                                        // Same serial: an idle frame reposts only the reset
                                        // result, with no RECVIER_RESET_COMMAND.
                                        if (isWork == 0x00 && currentCookStage == 0x00) {
                                            EventBus.getDefault().post(txt, TCP_RESET_DEVICE_STATU_RESULT);
                                        }
                                    }

                                }


                            }
                        }
                    }


                }
            }


        }


    };


}
