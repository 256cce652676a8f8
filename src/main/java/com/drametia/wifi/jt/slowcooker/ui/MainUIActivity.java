/*
 * Drives the slow cooker's main screen. The user picks a mode, a cook length and a finish time on
 * three wheels, and the bound devices sit in a right-hand drawer. Commands and status queries go
 * to the selected device over UDP on the local network, or over TCP through the server.
 * MainUIPresenter builds and sends the packets, reading values back through the IMainControllView
 * methods near the end. Replies arrive as tagged EventBus events: handlers match the device,
 * decode times at fixed byte offsets and open DeviceCookingActivity through gotoWaiting. The
 * selection is mirrored in SharedPreferences.
 */
package com.drametia.wifi.jt.slowcooker.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.frank.wifi.jt.xor.entity.AddJpushID;
import com.frank.wifi.jt.xor.entity.DeleteDevice;
import com.frank.wifi.jt.xor.entity.DeviceInfo;
import com.frank.wifi.jt.xor.entity.DeviceList;
import com.frank.wifi.jt.xor.entity.GetAppIP;
import com.frank.wifi.jt.xor.entity.GetDeviceOnline;
import com.frank.wifi.jt.xor.entity.GetListInfo;
import com.frank.wifi.jt.xor.entity.ModifyDeviceName;
import com.frank.wifi.jt.xor.entity.ParamsBean;
import com.frank.wifi.jt.xor.entity.StopPushEntity;
import com.frank.wifi.jt.xor.http.HttpUtil;
import com.frank.wifi.jt.xor.service.PollService;
import com.frank.wifi.jt.xor.util.CommandUtil;
import com.frank.wifi.jt.xor.util.PollingUtils;
import com.frank.wifi.jt.xor.util.PreferenceUtils;
import com.frank.wifi.jt.xor.util.RxSchedulerHelper;
import com.frank.wifi.jt.xor.view.IMainControllView;
import com.drametia.wifi.jt.slowcooker.R;
import com.drametia.wifi.jt.slowcooker.adapter.MainDeviceAdapter;
import com.drametia.wifi.jt.slowcooker.base.BaseActivity;
import com.drametia.wifi.jt.slowcooker.base.MyApplication;
import com.drametia.wifi.jt.slowcooker.entity.RequestVersion;
import com.drametia.wifi.jt.slowcooker.entity.RequestVersionUpdateResult;
import com.drametia.wifi.jt.slowcooker.presenter.MainUIPresenter;
import com.drametia.wifi.jt.slowcooker.update.FsAppUpdate;
import com.drametia.wifi.jt.slowcooker.util.FileService;
import com.drametia.wifi.jt.slowcooker.util.Tools;
import com.drametia.wifi.jt.slowcooker.widget.InputDialog;
import com.drametia.wifi.jt.slowcooker.widget.TimerSelectView;
import com.drametia.wifi.jt.slowcooker.widget.WheelView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MainUIActivity extends BaseActivity implements IMainControllView {

    public static final String MY_TAG = "SAM_LOWE";
    @Bind(R.id.tv_main_login)
    TextView tv_main_login;
    @Bind(R.id.main_timer_select)
    TimerSelectView main_time_select;
    @Bind(R.id.image_btn_show_right_menu)
    ImageButton btn_main_showRight;
    /**
     * Counts offline reports for the selected device in getDeviceStatu. When it reaches 1, the
     * control button takes the offline style and the counter goes back to 0, so each offline
     * report restyles the button.
     */
    private int getDeviceDisConnectStatu;
    /**
     * Devices shown in the drawer. The cached list in getHasBindDevice and the server list in
     * GetDeviceListTask each replace it as a whole. The drawer's click, swipe and long-press
     * handlers index it by adapter position, so it has to stay in the order the adapter was given.
     */
    private List<ParamsBean> paramBeans = new ArrayList<>();
    private int minutes;
    /**
     * True after getDeviceStatu sees the selected device offline; setUp then shows the offline
     * dialog instead of sending a command. An online report for that device sets it back to false.
     */
    private boolean deviceHasUnOnline = false;
    /**
     * Set to true in setUp as soon as a logged-in user with devices presses the control area. From
     * then on checkDeviceStatu sends no further status queries. Nothing in this class sets it back
     * to false, so it stays set for the life of the activity.
     */
    private boolean isDownBtn = false;
    /**
     * False while a control command waits for its reply. It becomes true when a matching reply or
     * gotoWaiting closes the dialogs. The timeout in the CountDownTimers and the 5-second resend
     * Runnables both check it, so setting it true silences them.
     */
    private boolean hasGoControll;
    private boolean hasSendHeartAlready;
    /**
     * True from onStop until onResume. While it is set, the UDP reply handlers will not open the
     * cooking screen in answer to a user command.
     */
    private boolean theViewGone;
    /**
     * Timeout timers for UDP and TCP commands, created on the first send and reused afterwards.
     * Each send cancels and restarts the same 12-second timer; the ticks every 6 seconds only log.
     * onFinish reads the progressDialog field when it fires, so it acts on the dialog of the
     * latest send. onStop cancels both.
     */
    private CountDownTimer udpCountDownTimer;
    private CountDownTimer tcpCountDownTimer;
    @Bind(R.id.cb_main_comfirm_set_up)
    CheckBox cb_main_JPush;
    @Bind(R.id.btn_main_set_up_controll)
    ImageView btn_main_control;
    @Bind(R.id.tv_main_menu_add)
    TextView tv_main_addDevice;
    @Bind(R.id.relatvie_menu_add_content)
    RelativeLayout bg_main_addDevice;
    @Bind(R.id.layout_high_content)
    RelativeLayout bg_main_high;
    @Bind(R.id.layout_low_content)
    RelativeLayout bg_main_low;
    @Bind(R.id.layout_keep_warm_content)
    RelativeLayout bg_main_warm;
    @Bind(R.id.iamge_main_high)
    ImageView iv_main_high;
    @Bind(R.id.iamge_main_low)
    ImageView iv_main_low;
    @Bind(R.id.iamge_main_keep_warm)
    ImageView iv_main_warm;
    @Bind(R.id.drawer_main)
    DrawerLayout drawerMain;
    @Bind(R.id.tv_navigation_imag_btn_main_set_up)
    TextView tv_main_back;
    @Bind(R.id.tv_main_select_device_name)
    TextView tv_main_deviceName;
    @Bind(R.id.recycleview_main_menu_device_list)
    RecyclerView main_device_list;
    /**
     * hasTcpResult is primed by checkDeviceStatu and set by the TCP reply handler when a
     * fs_up_load packet for the selected device arrives. It is cleared again once that handler
     * opens the cooking screen.
     */
    private boolean hasTcpResult;
    private boolean hasUdpResult;
    private Intent intent;
    private MainUIPresenter mainUiPresenter;
    /**
     * Account id loaded from preferences. An empty value means logged out, and it gates list
     * loading, push requests, adding devices and control.
     */
    private String accountId;
    private MainDeviceAdapter mainDeviceAdapter;
    /**
     * Drawer position saved under select_device_index, or -1 when nothing was chosen.
     * getHasBindDevice reads it, and GetDeviceListTask uses it to pick among several devices.
     */
    private int select_index;
    /**
     * The selected device's password, did and name, mirrored in preferences under the
     * select_device_* keys. Every reply handler compares select_device_did with the did carried in
     * the packet before acting on it.
     */
    private String select_device_password;
    private String select_device_did;
    private String select_device_name;
    private String mobile_dddid;
    /**
     * This phone's id, taken from preferences or from the file fallbacks in initStart. Heartbeats,
     * the IP query and commands are sent only when it is non-empty.
     */
    private String main_phone_id;
    private Tools tools;
    private ProgressDialog progressDialog;
    private String password;
    private String email;
    /**
     * Set by isStart. It is copied into main_cook_is_pre when a reply for a running device opens
     * the cooking screen.
     */
    private boolean isPre;
    /**
     * LAN address of the device, set from receiverDeviceIp or looked up by deviceIP. It is null
     * until one is known, and it travels to the cooking screen under main_device_ip.
     */
    private String getIP;
    private FileService fileService;
    /**
     * Chooses the transport for every query and command: true means UDP to the device's LAN
     * address, false means TCP through the server. initStart resets it to false. receiverDeviceIp
     * and the check_wan_lan handlers set it, and checkNetStatuChange clears it when the phone is
     * not on Wi-Fi.
     */
    private boolean isLan;
    private boolean recreate_view;
    private String select_language_city;
    private Intent intent_udp;
    private boolean query_tcp_device;
    private boolean query_udp_device;
    /**
     * True from the moment the user sends a command until a matching reply is handled. The reply
     * handlers use it to tell a user-triggered answer from a background status answer.
     */
    private boolean isUserQuery;
    private boolean hasLoadDeviceList;
    /**
     * Set by the recevier_reset_command event, and set to true by every TCP reply that passes the
     * length check.
     */
    private boolean query_has_response;
    private Subscription subscription;
    /**
     * Registered in initWheelView and unregistered in onDestroy. Both happen once per instance, so
     * the pair stays balanced.
     */
    private TimeTickReceiver timeTickReceiver;
    private ProgressDialog progressDialog_waiting;
    @Bind(R.id.main_wheelview_day)
    WheelView main_wheel_day;
    /**
     * mDayOrder, mHourOrder and mMinuteOrder are set from the initial finish time in
     * initWheelView. mDayOrder takes 0 when that finish falls tomorrow and 1 when it falls today.
     */
    private byte mDayOrder;
    @Bind(R.id.main_wheelview_hour)
    WheelView main_wheel_hour;
    private byte mHourOrder;
    @Bind(R.id.main_wheelview_minutes)
    WheelView main_wheel_minute;
    private byte mMinuteOrder;
    /**
     * Cooking mode returned by cookMode: 1 low, 2 high, 3 keep warm, as set by the three mode
     * buttons. initWorkMode starts it at 2.
     */
    private byte mModeOrder;
    /**
     * Flag for UDP replies. checkDeviceStatu sets it true for a LAN query and false for a WAN
     * query, and sendOrderByLan sets it false. The UDP handlers set it true on any fsrk reply for
     * the selected device and clear it after opening the cooking screen.
     */
    private boolean isControlSuccess;
    /**
     * Wall-clock snapshot taken by refreshTime. The finish-time arithmetic always starts from
     * these two values, so refreshTime has to run before refreshTotalMinutes for totals to reflect
     * the current minute.
     */
    private int mCurrentHour;
    private int mCurrentMinute;
    /**
     * Cook length read from TimerSelectView by refreshTime and initWheelView. The mode buttons
     * change it by rewriting the timer text first.
     */
    private int mCookMinute;
    private int mCookHour;
    /**
     * Earliest possible finish, now plus cook length. refreshTime leaves it unnormalised, so
     * minutes may pass 59 and hours 23. resetWheelView folds it back into wheel ranges and marks a
     * day change.
     */
    private int mDoneMinute;
    private int mDoneHour;
    /**
     * Both totals count minutes from today's midnight. mSetTotalMinutes is the earliest finish;
     * mDoneTotalMinutes is the finish picked on the wheels, where each day-wheel step adds 1440.
     * Comparing them tells whether the user asked for a delayed start.
     */
    private int mSetTotalMinutes;
    private int mDoneTotalMinutes;
    /**
     * Lets a background status reply open the cooking screen for a device that is set up but not
     * cooking. It is set true on start, resume, restart and each status query, and set false when
     * the user sends a command.
     */
    private boolean isWaiting;
    /**
     * Limits the LAN IP query in initStart to one send per activity instance; only onCreate resets
     * it.
     */
    private boolean hasSendQUERYDeviceUdp;
    /**
     * Main-thread handler for the 5-second resend after a command and the 500 ms delay before a
     * background UDP reply opens the cooking screen.
     */
    private Handler handler = new Handler();

    /**
     * Sets up views, listeners and the presenter, then sends a first status query.
     * ButterKnife.bind must run before any bound view is touched. EventBus registration comes
     * before the presenter is created and before any query goes out, so posted replies can reach
     * this activity.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_ui);
        //Butterknife绑定Activity
        ButterKnife.bind(this);
        // The control button starts disabled; one of the network or online events below has to
        // enable it.
        initBtnControl();
        startCheckUpdateInfo();
        // onNewIntent relaunches this screen with recreate_view set to true. The value is stored
        // under is_changed_language, which onDestroy resets to false.
        recreate_view = getIntent().getBooleanExtra("recreate_view", false);
        //是否重建了界面
        PreferenceUtils.setPrefBoolean(this, "is_changed_language", recreate_view);
        // A saved language code is applied on every creation; with none saved, the default
        // configuration stays.
        select_language_city = PreferenceUtils.getPrefString(this, "language", "");
        if (!TextUtils.isEmpty(select_language_city)) {
            switchLanguage(select_language_city);
        }
        hasSendQUERYDeviceUdp = false;
        //        初始化DrawerLayout---隐藏导航栏
        drawerMain.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        //        初始化工具类
        tools = new Tools();
//        初始化文件工具类
        fileService = new FileService(this);

//        eventbus 注册
        EventBus.getDefault().register(this);
        //初始化各自分控制器P层
        mainUiPresenter = new MainUIPresenter(this);
//        设备列表---设置适配器
        mainDeviceAdapter = new MainDeviceAdapter(this);
//        控制抽屉的那个列表
        initDeviceList();
//        设置点击监听器
        setClickListener();
//        初始化工作模式---高温的位置
        initWorkMode();
        //       初始化轮盘的显示
        initWheelView();
//       WheelView-- 点击选择 Listener
        setWheelViewSelectListener();
//        选择时间Lisenter
        setTimeSelectListener();
        // A UDP query is sent only when isLan is already true. The TCP query goes out in both
        // branches, so a server reply is expected either way.
        if (isLan) {
//            send query command UDP
            Log.e("queryStatus", "查询状态");
            mainUiPresenter.lanQueryControl();
//            send query command TCP
            mainUiPresenter.wanQueryControl();
        } else {
            Log.e("queryStatus", "查询状态");
//            send  query command TCP
            mainUiPresenter.wanQueryControl();
        }

    }

    /**
     * A new cook length moves the earliest finish, so the finish wheels are recomputed and snapped
     * to now plus the new length. Any later finish the user had picked is discarded.
     */
    private void setTimeSelectListener() {
        main_time_select.setOnTimerSelectListener(new TimerSelectView.OnTimerSelectListener() {
            @Override
            public void selectTimer(int selectHour, int selectMinute) {
                refreshTime();
                resetWheelView();
            }
        });
    }

    /**
     * Each wheel gets its own listener, so onSelect can tell which wheel moved by comparing
     * references. Building each listener also runs refreshTime and resetWheelView, so these three
     * lines snap the wheels to the earliest finish three times.
     */
    private void setWheelViewSelectListener() {
//        每个轮盘---设置选择监听器
        main_wheel_day.setOnSelectListener(new WheelViewOnSelectListener(main_wheel_day));
        main_wheel_hour.setOnSelectListener(new WheelViewOnSelectListener(main_wheel_hour));
        main_wheel_minute.setOnSelectListener(new WheelViewOnSelectListener(main_wheel_minute));
    }


//    初始化工作模式
    private void initWorkMode() {
//        工作模式---选中了高温的模式，并且在UI上---显示为高温---
        mModeOrder = 2;
//        背景变为蓝色圆圈
        bg_main_high.setBackgroundResource(R.mipmap.round_blue);
//        图标变成蓝色高温图标
        iv_main_high.setBackgroundResource(R.mipmap.pot_high_b);
    }

    /**
     * The login text opens LoginActivity. The add-device entry opens SetUpDeviceActivity only when
     * an account id is loaded; otherwise it sends the user to log in first.
     */
    private void setClickListener() {
        tv_main_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readyGo(LoginActivity.class);
            }
        });
//        添加设备的---点击事件
        tv_main_addDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(accountId)) {
                    readyGo(SetUpDeviceActivity.class);
                }
//                未登陆---点击跳转---登陆页面
                else {
                    readyGo(LoginActivity.class);
                }
            }
        });
    }


//    抽屉----设备列表---
    private void initDeviceList() {
//        线性布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(main_device_list.getContext());
//        设置垂直方向
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
//        设置---设备列表---linearLayoutManager--
        main_device_list.setLayoutManager(linearLayoutManager);
//        列表尺寸固定
        main_device_list.setHasFixedSize(true);
    }


//    控制按钮----默认不可点击
    private void initBtnControl() {
        //      默认不可点击
        btn_main_control.setBackgroundResource(R.drawable.check_selector_offline);
        // The offline background is set above. Clicks stay off until receiveerNetLanOrWan,
        // receiverDeviceIp or an online report in getDeviceStatu turn them on.
        btn_main_control.setClickable(false);
        btn_main_control.setEnabled(false);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("TAG", "onSaveInstanceState");
    }


    /**
     * An intent without an action starts a fresh copy of this activity with recreate_view set and
     * finishes this one. The whole screen, including onCreate's language switch, is rebuilt.
     * Intents that carry an action leave the current instance as it is.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Log.d("TAG", "onNewIntent");
        super.onNewIntent(intent);
        if (intent.getAction() == null) {
            Intent i = new Intent(this, MainUIActivity.class);
            i.putExtra("recreate_view", true);
            startActivity(i);
            finish();
        }
    }


    @OnClick(R.id.image_btn_show_right_menu)
    public void onShowRightMenu() {
        //        打开右侧抽屉
        drawerMain.openDrawer(Gravity.RIGHT);
    }


//    登陆---结果---来自eventBus
    @Subscriber(tag = "send_login_result_command")
    public void onLoginResult(boolean isLogin) {
        // Runs when a login result is posted. The account id is re-read from preferences rather
        // than taken from the event, so the login screen must save it before posting. On success,
        // with network and a phone id, polling starts and the old selection is wiped from fields,
        // label and preferences. getHasBindDevice then picks from the new account's list.
        accountId = PreferenceUtils.getPrefString(this, "activity_login_user_id", "");
        Log.d("TAG", "ACCOUNT " + accountId);
        if (isLogin&&!TextUtils.isEmpty(accountId)) {
//            登陆成功---获取---设备列表---
            Log.d("SAM_LOWE", "当前登录的是：" + accountId);
            main_phone_id = PreferenceUtils.getPrefString(this, "main_phone_ddid", "");
            Log.d("SAM_LOWE", "main_phone_id：" + main_phone_id);
            if (tools.isNetworkConnected(this)&&!TextUtils.isEmpty(main_phone_id)) {
                //        启动轮询服务
                PollingUtils.startPollingService(this, 6, PollService.class, "com.frank.wifi.jt.xor.util.PollService");
//            清空选择的DID--名字--密码
                select_device_did = "";
                select_device_password = "";
                select_device_name = "";
//            清空---选中控件显示的设备名字
                tv_main_deviceName.setText("");
                PreferenceUtils.setPrefString(this, "select_device_did", "");
                PreferenceUtils.setPrefString(this, "select_device_password", "");
                PreferenceUtils.setPrefString(this, "select_device_name", "");
                getHasBindDevice();
            }
        }
    }

    /**
     * initStart runs on every onStart. List loading, heartbeat, push state and the wheel reset
     * therefore all repeat each time the screen becomes visible again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initStart();
    }

    private void initStart() {
//        登陆成功---用户ID
        accountId = PreferenceUtils.getPrefString(this, "activity_login_user_id", "");
//        本机设备ID
        main_phone_id = PreferenceUtils.getPrefString(this, "main_phone_ddid", "");
        //        本机DDID为空时，使用文件中保存的 fsrk_app_id
        try {
            // When preferences hold no phone id, the id written to the app's file is used instead.
            // A read failure is only logged and leaves the id empty.
            String fsrk_app_id = fileService.read("fsrk_app_id");
            if (TextUtils.isEmpty(main_phone_id) && !TextUtils.isEmpty(fsrk_app_id)) {
                main_phone_id = fsrk_app_id;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
//        用户ID不为空，并且网络已连接，那么获取已经存在的设备列表---
        if (!TextUtils.isEmpty(accountId) && tools.isNetworkConnected(this)) {
//            获取---列表
            getHasBindDevice();
//            启动轮询服务
            PollingUtils.startPollingService(this, 6, PollService.class, "com.frank.wifi.jt.xor.util.PollService");
            // The saved selection is restored only in this logged-in, online branch, after the
            // list load and polling start above. Offline, the fields keep whatever they held
            // before.
            select_device_did = PreferenceUtils.getPrefString(this, "select_device_did", "");
            select_device_password = PreferenceUtils.getPrefString(this, "select_device_password", "");
            select_device_name = PreferenceUtils.getPrefString(this, "select_device_name", "");
//            显示选中的设备名字
            tv_main_deviceName.setText(select_device_name);
        }
        hasSendHeartAlready=false;
//        主页面：
        isLan = false;
        // Each start first assumes the server path (isLan false above). isLan becomes true again
        // only when a device IP arrives over UDP or a check_wan_lan event says so. The cookMode
        // result is not used here.
        cookMode();
        // Initial finish wheels: now plus the default cook length. At 22:50 with 4:00,
        // total_minutes is 50 and my_hour+addHour is 26, so day is tomorrow, hour 2, minute 50. At
        // 23:40 with 0:30, total_minutes is 70, so one hour carries and minute is 10; the hour sum
        // of exactly 24 then selects tomorrow, hour 0.
        Calendar calendar = Calendar.getInstance();
        int my_hour = calendar.get(Calendar.HOUR_OF_DAY);
        int addHour = main_time_select.getNormalTimeHour();
        int time_minutes = main_time_select.getNormalTimeMinutes();
        int calendar_minutes = calendar.get(Calendar.MINUTE);
        int total_minutes = calendar_minutes + time_minutes;
        if (total_minutes >= 60) {
            addHour++;
            main_wheel_minute.setCurrentItem(total_minutes - 60);
        } else {
            main_wheel_minute.setCurrentItem(total_minutes);
        }

        if (my_hour + addHour == 24) {
            main_wheel_day.setCurrentItem(1);
            main_wheel_hour.setCurrentItem(0);
        } else if (my_hour + addHour > 24) {
            main_wheel_day.setCurrentItem(1);
            main_wheel_hour.setCurrentItem(my_hour + addHour - 24);
        } else {
            main_wheel_day.setCurrentItem(0);
            main_wheel_hour.setCurrentItem(my_hour + addHour);
        }
        Log.d("TAG", "main_wheel_hour " + main_wheel_hour.getCurrentItem());

        // The saved push choice is restored before checkJpush attaches its listener. On the first
        // start no listener exists yet. On later starts the listener from the previous start is
        // still attached and fires only if the saved value differs from the box.
        boolean jpush_is_need_push = PreferenceUtils.getPrefBoolean(this, "jpush_is_need_push", false);
        cb_main_JPush.setChecked(jpush_is_need_push);
        //        主页面的DDID 为空时，使用文件中保存的DDID并存入SharePreference
        main_phone_id = PreferenceUtils.getPrefString(this, "main_phone_ddid", "");
        // Second lookup of the phone id. This time a file fallback is also written back to
        // preferences, because getMobileDDID reads only preferences when the presenter builds
        // packets.
        try {
            String fsrk_app_id = fileService.read("fsrk_app_id");
            Log.d("TAG", "fsrk_app_id  " + fsrk_app_id);
            if (TextUtils.isEmpty(main_phone_id) && !TextUtils.isEmpty(fsrk_app_id)) {
//                手机DDID
                main_phone_id = fsrk_app_id;
                PreferenceUtils.setPrefString(this, "main_phone_ddid", fsrk_app_id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
//        存储卡上-fsrk_app_id
        try {
            // Last fallback, from external storage. This value is used in memory only and never
            // saved, and an IOException leaves the id as it was.
            String fsrk_app_id_sd = fileService.readBySD("fsrk_app_id.txt");
            Log.d("TAG", "fsrk_app_id_sd " + fsrk_app_id_sd);
            if (TextUtils.isEmpty(main_phone_id)) {
//                手机DDID
                main_phone_id = fsrk_app_id_sd;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The device IP query needs both an account and a phone id, and it is sent at most once
        // per activity instance.
        if (!TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(main_phone_id) && !hasSendQUERYDeviceUdp) {
//        发送-查询设备的ip-和端口号
            mainUiPresenter.sendCommandAboutIp();
            hasSendQUERYDeviceUdp = true;
        }
        Log.d("TAG", "main_phone_id " + main_phone_id);
//        1.推送
        checkJpush();
//        2.个人信息的修改或登陆需要的密码.
        password = PreferenceUtils.getPrefString(this, "activity_registered_user_psd", "");
        email = PreferenceUtils.getPrefString(this, "activity_registered_user_usename", "");
        accountId = PreferenceUtils.getPrefString(this, "activity_login_user_id", "");
        Log.d("TAG", "selectname " + select_device_name + " select_device_did " + select_device_did);
//        获取---设备列表
        if (!TextUtils.isEmpty(accountId)) {
            getHasBindDevice();
        } else {
            Log.d("TAG", "DDDD empty");
            // Logged out: paramBeans is cleared and handed to the adapter, so the drawer shows no
            // devices.
            paramBeans.clear();
            mainDeviceAdapter.add(paramBeans);
            mainDeviceAdapter.notifyDataSetChanged();
        }
        // With an account and a phone id, a heartbeat is sent. Its reply arrives as
        // receiver_mobile_heart_command and triggers another status query. checkDeviceStatu also
        // queries right away when a device is selected and the control area has not been pressed.
        if (!TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(main_phone_id) ) {
            Log.e("TAG", "我要发心跳");
            mainUiPresenter.sendHeart(main_phone_id);
            hasSendHeartAlready = true;
//            检查---设备是否在线---
            checkDeviceStatu();
        }
        // Logged-in display is judged from the saved email and password, not the account id. With
        // both present, the email replaces the login link; otherwise the device name label is
        // cleared as well.
        Log.d("TAG", "login_username " + email);
//        1.登陆 设置
        if (!(TextUtils.isEmpty(email)) && !(TextUtils.isEmpty(password))) {
//            登陆后
            tv_main_login.setVisibility(View.GONE);
            tv_main_back.setVisibility(View.VISIBLE);
            tv_main_back.setText(email);
        } else {
//            没登陆
            tv_main_login.setVisibility(View.VISIBLE);
            tv_main_deviceName.setText("");
            tv_main_back.setVisibility(View.GONE);
        }

        // Closing the drawer refreshes the adapter so a selection made in it shows its new state.
        // Each start installs a new listener that replaces the previous one.
        drawerMain.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                mainDeviceAdapter.notifyDataSetChanged();
            }
        });
        // Background status replies may open the cooking screen from here on, until the user sends
        // a command.
        isWaiting = true;
    }

    @OnClick(R.id.tv_navigation_imag_btn_main_set_up)
    public void goToSetUp() {
        // Opens account management only when an email is saved, passing is_who_click 0 inside the
        // who_click bundle. The open_account or open_account_lan event is posted right after
        // startActivity, with the tag chosen by the current transport.
        if (!TextUtils.isEmpty(email)) {
            Intent intent = new Intent(this, AcountManagerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("is_who_click", 0);
            intent.putExtra("who_click", bundle);
            startActivity(intent);
//            进入设置页面---通知设置页面查询
            if (isLan) {
                EventBus.getDefault().post(true, "open_account_lan");
            } else {
                EventBus.getDefault().post(true, "open_account");
            }
        }
    }

    //                获取---列表
    private void getHasBindDevice() {
        // Loads the bound devices in two stages: the JSON cached by GetDeviceListTask is shown at
        // once, then a fresh list is fetched in the background when online. select_device_index
        // picks the device among several, and -1 means the first. It also installs the drawer's
        // click, swipe-delete and long-press rename handlers, replacing any set earlier.
        select_index = PreferenceUtils.getPrefInt(this, "select_device_index", -1);
        Log.d("TAG", "select_index " + select_index);
//        清空----select_device_name
        tv_main_deviceName.setText("");
        // Written by GetDeviceListTask after each successful fetch, and empty until the first one
        // succeeds.
        String get_device_list_content = PreferenceUtils.getPrefString(this, "get_device_list_content", "");
        // One get_did request for the current account, used by whichever branch below fetches the
        // list.
        final GetListInfo getListInfo = new GetListInfo();
        getListInfo.setAction("get_did");
        GetListInfo.ParamsBean param = new GetListInfo.ParamsBean();
        param.setAccountid(accountId);
        getListInfo.setParams(param);
//        设置---adapter---
        main_device_list.setAdapter(mainDeviceAdapter);
        if (!TextUtils.isEmpty(get_device_list_content)) {
//            JSON OBJ
            DeviceList deviceList = Tools.fromJson(get_device_list_content, DeviceList.class);
            // The cached list is shown before any network result arrives, so the drawer is
            // populated even offline. The fetch below later replaces it through onPostExecute.
            List<ParamsBean> params = deviceList.getParams();
            paramBeans = params;
            mainDeviceAdapter.add(params);
            if (tools.isNetworkConnected(this)) {
//                重新获取一次设备列表
                GetDeviceListTask getTask = new GetDeviceListTask(MainUIActivity.this);
                getTask.execute(getListInfo);
            } else {
                Toast.makeText(this, getStr(R.string.not_connect), Toast.LENGTH_SHORT).show();
            }
//            size-为1---设置设备名字---id----密码
            if (paramBeans != null && paramBeans.size() == 1) {
                // With exactly one device it becomes the selection automatically. The add-device
                // entry is then greyed and made unclickable; GetDeviceListTask enables it again
                // only when the list comes back empty.
                tv_main_deviceName.setText(paramBeans.get(0).getName());
                select_device_did = paramBeans.get(0).getDid();
                select_device_password = paramBeans.get(0).getPassword();
                PreferenceUtils.setPrefString(this, "select_device_did", paramBeans.get(0).getDid());
                PreferenceUtils.setPrefString(this, "select_device_password", paramBeans.get(0).getPassword());
                PreferenceUtils.setPrefString(this, "select_device_name", paramBeans.get(0).getName());
                tv_main_addDevice.setClickable(false);
                bg_main_addDevice.setBackgroundColor(getResources().getColor(R.color.wheel_unselect_text));
            }

            // With several devices, the saved index chooses which one is shown and used for
            // commands.
            if (paramBeans != null && paramBeans.size() > 1) {
                Log.d("TAG", "paramBeans " + paramBeans.size());
                tv_main_deviceName.setText(paramBeans.get(select_index == -1 ? 0 : select_index).getName());
                select_device_did = paramBeans.get(select_index == -1 ? 0 : select_index).getDid();
                select_device_password = paramBeans.get(select_index == -1 ? 0 : select_index).getPassword();
                PreferenceUtils.setPrefString(this, "select_device_did", paramBeans.get(select_index == -1 ? 0 : select_index).getDid());
                PreferenceUtils.setPrefString(this, "select_device_password", paramBeans.get(select_index == -1 ? 0 : select_index).getPassword());
                PreferenceUtils.setPrefString(this, "select_device_name", paramBeans.get(select_index == -1 ? 0 : select_index).getName());
                tv_main_addDevice.setClickable(false);
                bg_main_addDevice.setBackgroundColor(getResources().getColor(R.color.wheel_unselect_text));
            }
        } else {
            if (tools.isNetworkConnected(this)) {
//               发请求---
                GetDeviceListTask getTask = new GetDeviceListTask(MainUIActivity.this);
                getTask.execute(getListInfo);
            } else {
                Toast.makeText(this, getStr(R.string.not_connect), Toast.LENGTH_SHORT).show();
            }
        }
        // Applied again after both branches. The AsyncTask result arrives later on the main
        // thread, so paramBeans here is still the cached list, or the previously held list when
        // nothing is cached.
        if (paramBeans != null && paramBeans.size() == 1) {
            tv_main_deviceName.setText(paramBeans.get(0).getName());
            select_device_did = paramBeans.get(0).getDid();
            select_device_password = paramBeans.get(0).getPassword();
            PreferenceUtils.setPrefString(this, "select_device_did", paramBeans.get(0).getDid());
            PreferenceUtils.setPrefString(this, "select_device_password", paramBeans.get(0).getPassword());
            PreferenceUtils.setPrefString(this, "select_device_name", paramBeans.get(0).getName());
        }
        if (paramBeans != null && paramBeans.size() > 1) {
            Log.d("TAG", "paramBeans " + paramBeans.size());
            tv_main_deviceName.setText(paramBeans.get(select_index == -1 ? 0 : select_index).getName());
            select_device_did = paramBeans.get(select_index == -1 ? 0 : select_index).getDid();
            select_device_password = paramBeans.get(select_index == -1 ? 0 : select_index).getPassword();
            PreferenceUtils.setPrefString(this, "select_device_did", paramBeans.get(select_index == -1 ? 0 : select_index).getDid());
            PreferenceUtils.setPrefString(this, "select_device_password", paramBeans.get(select_index == -1 ? 0 : select_index).getPassword());
            PreferenceUtils.setPrefString(this, "select_device_name", paramBeans.get(select_index == -1 ? 0 : select_index).getName());
        }
//        setOnItemClick---设置点击事件----
        if (null != mainDeviceAdapter) {
            // Selecting a device stores its did, password, name and index in fields and
            // preferences, highlights it in the adapter, and asks for its status. Clicks while
            // paramBeans is empty are ignored.
            mainDeviceAdapter.setOnItemClickListener(new MainDeviceAdapter.OnItemClickListener() {
                @Override
                public void onClickItem(View view, int position) {
//                    点击---设备---item
                    if (paramBeans.size() > 0) {
                        Log.d("TAG", "onClickItem " + position);
                        tv_main_deviceName.setText(paramBeans.get(position).getName());
                        select_device_did = paramBeans.get(position).getDid();
                        select_device_password = paramBeans.get(position).getPassword();
                        PreferenceUtils.setPrefString(MainUIActivity.this, "select_device_did", paramBeans.get(position).getDid());
                        PreferenceUtils.setPrefString(MainUIActivity.this, "select_device_password", paramBeans.get(position).getPassword());
                        PreferenceUtils.setPrefString(MainUIActivity.this, "select_device_name", paramBeans.get(position).getName());
                        PreferenceUtils.setPrefInt(MainUIActivity.this, "select_device_index", position);
                        mainDeviceAdapter.setIndex(position);
                        mainDeviceAdapter.notifyDataSetChanged();
                        checkDeviceStatu();
                    }
                }
            });
//         滑动删除事件
            mainDeviceAdapter.setOnSwipeDeleteListener(new MainDeviceAdapter.OnSwipeDeleteListener() {
                @Override
                public void delete(View view, int position) {
                    drawerMain.closeDrawers();
                    // Swipe-delete closes the drawer and asks for confirmation. The delete_device
                    // request carries the account and the currently selected did. On error code 0
                    // the selection is cleared everywhere and the list is fetched again. A failed
                    // request shows the no-network toast.
                    new AlertDialog.Builder(MainUIActivity.this).setMessage(
                            getStr(R.string.whether_device))
                            .setPositiveButton(getStr(R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface,
                                                            int which) {
                                            dialogInterface.dismiss();
                                            Tools.close(MainUIActivity.this);
                                            if (tools.isNetworkConnected(MainUIActivity.this)) {
                                                DeleteDevice delete = new DeleteDevice();
                                                delete.setAction("delete_device");
                                                DeleteDevice.ParamsBean params = new DeleteDevice.ParamsBean();
                                                params.setAccountid(accountId);
                                                params.setDid(select_device_did);
                                                delete.setParams(params);
                                                HttpUtil.getInstance().reuset(delete, GetAppIP.class)
                                                        .compose(RxSchedulerHelper.io())
                                                        .subscribe(new rx.Subscriber() {
                                                            @Override
                                                            public void onCompleted() {

                                                            }

                                                            @Override
                                                            public void onError(Throwable e) {
                                                                Toast.makeText(MainUIActivity.this, getStr(R.string.not_connect), Toast.LENGTH_SHORT).show();
                                                            }

                                                            @Override
                                                            public void onNext(Object o) {
                                                                GetAppIP get = (GetAppIP) o;
                                                                if (get.getError() == 0) {
                                                                    Toast.makeText(MainUIActivity.this, getStr(R.string.delete_success), Toast.LENGTH_SHORT).show();
                                                                    select_device_did = "";
                                                                    select_device_name = "";
                                                                    tv_main_deviceName.setText(select_device_name);
                                                                    PreferenceUtils.setPrefString(MainUIActivity.this, "select_device_did", "");
                                                                    PreferenceUtils.setPrefString(MainUIActivity.this, "select_device_password", "");
                                                                    PreferenceUtils.setPrefString(MainUIActivity.this, "select_device_name", "");
                                                                    select_index = -1;
                                                                    PreferenceUtils.setPrefInt(MainUIActivity.this, "select_device_index", -1);
                                                                    mainDeviceAdapter.setIndex(-1);
                                                                    mainDeviceAdapter.notifyDataSetChanged();
//                                                            删除----获取列表
                                                                    final GetListInfo getListInfo = new GetListInfo();
                                                                    getListInfo.setAction("get_did");
                                                                    GetListInfo.ParamsBean param = new GetListInfo.ParamsBean();
                                                                    param.setAccountid(accountId);
                                                                    getListInfo.setParams(param);
//                                                                  发请求---
                                                                    GetDeviceListTask getTask = new GetDeviceListTask(MainUIActivity.this);
                                                                    getTask.execute(getListInfo);

                                                                }
                                                            }
                                                        });
                                            } else {
                                                Toast.makeText(MainUIActivity.this, getStr(R.string.not_connect), Toast.LENGTH_SHORT).show();

                                            }

                                        }
                                    }).setNegativeButton(getStr(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    dialogInterface.dismiss();
                                    Tools.close(MainUIActivity.this);
                                }
                            }).show();
                }
            });
//        长按修改设备名字---
            mainDeviceAdapter.setOnLongListenerListener(new MainDeviceAdapter.OnLongListenerListener() {
                @Override
                public void longClick(View view, int position) {
                    // Long press opens a rename dialog with an input limit of 20, prefilled with
                    // the shown name. edit_device is sent for the selected did. On error code 0
                    // the list is re-fetched so the new name appears; a non-zero code shows the
                    // failure toast, and network errors reach the empty onError.
                    drawerMain.closeDrawers();
                    //                弹窗
                    new InputDialog.Builder(MainUIActivity.this)
                            .setTitle(getString(R.string.new_device_name))
                            .setInputDefaultText(tv_main_deviceName.getText().toString())
                            .setInputMaxWords(20)
                            .setInputHint("")
                            .setPositiveButton(getStr(R.string.ok), new InputDialog.ButtonActionListener() {
                                @Override
                                public void onClick(CharSequence inputText) {
                                    Tools.close(MainUIActivity.this);
                                    ModifyDeviceName modify = new ModifyDeviceName();
                                    modify.setAction("edit_device");
                                    ModifyDeviceName.ParamsBean params = new ModifyDeviceName.ParamsBean();
                                    params.setDid(select_device_did);
                                    params.setAccountid(accountId);
                                    params.setName(inputText.toString());
                                    modify.setParams(params);
//                            发请求---edit--设备名字
                                    HttpUtil.getInstance().reuset(modify, GetAppIP.class).compose(RxSchedulerHelper.io()).subscribe(new rx.Subscriber() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onNext(Object o) {
                                            GetAppIP getAppIp = (GetAppIP) o;
                                            if (getAppIp.getError() == 0) {
//                                        获取列表---发请求...重新设置设备名字
                                                final GetListInfo getListInfo = new GetListInfo();
                                                getListInfo.setAction("get_did");
                                                GetListInfo.ParamsBean param = new GetListInfo.ParamsBean();
                                                param.setAccountid(accountId);
                                                getListInfo.setParams(param);
//                                                                  发请求---
                                                GetDeviceListTask getTask = new GetDeviceListTask(MainUIActivity.this);
                                                getTask.execute(getListInfo);
                                                Toast.makeText(MainUIActivity.this, getStr(R.string.device_name_change_success), Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(MainUIActivity.this, getStr(R.string.device_name_change_error), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });


                                }
                            })
                            .setNegativeButton(getStr(R.string.cancel), new InputDialog.ButtonActionListener() {
                                @Override
                                public void onClick(CharSequence inputText) {
                                    Tools.close(MainUIActivity.this);
                                }
                            })
                            .show();

                }
            });

        }
    }

    /**
     * Resumes push on every call and replaces the checkbox listener. Toggling the box saves the
     * choice at once. When logged in, it also sends push_onoff for the selected device, with push
     * "1" when checked and "0" when unchecked, plus the registration id held by MyApplication.
     * Only success is logged.
     */
    private void checkJpush() {
        JPushInterface.resumePush(this);
        cb_main_JPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Log.d("TAG", "onCheckedChanged " + isChecked);
                PreferenceUtils.setPrefBoolean(MainUIActivity.this, "jpush_is_need_push", isChecked);
                if (!TextUtils.isEmpty(accountId)) {
                    if (!isChecked) {
                        //                        删除推送
                        StopPushEntity stopPushEntity = new StopPushEntity();
                        stopPushEntity.setAction("push_onoff");
                        StopPushEntity.ParamsBean paramsBean = new StopPushEntity.ParamsBean();
                        paramsBean.setAccountid(accountId);
                        paramsBean.setDid(select_device_did);
//                        推送的极光ID
                        paramsBean.setJpushid(MyApplication.registerId);
                        paramsBean.setPush("0");
                        stopPushEntity.setParams(paramsBean);
                        HttpUtil.getInstance().reuset(stopPushEntity, GetAppIP.class)
                                .compose(RxSchedulerHelper.io())
                                .subscribe(new rx.Subscriber() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Object o) {
                                        GetAppIP getAppIP = (GetAppIP) o;
                                        if (getAppIP.getError() == 0) {
                                            Log.d("TAG", "删除成功");
                                        }
                                    }
                                });
                    } else {
//                        添加推送
                        StopPushEntity stopPushEntity = new StopPushEntity();
                        stopPushEntity.setAction("push_onoff");
                        StopPushEntity.ParamsBean paramsBean = new StopPushEntity.ParamsBean();
                        paramsBean.setAccountid(accountId);
                        paramsBean.setDid(select_device_did);
                        //                        推送的极光ID
                        paramsBean.setJpushid(MyApplication.registerId);
                        paramsBean.setPush("1");
                        stopPushEntity.setParams(paramsBean);
                        HttpUtil.getInstance().reuset(stopPushEntity, GetAppIP.class)
                                .compose(RxSchedulerHelper.io())
                                .subscribe(new rx.Subscriber() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Object o) {
                                        GetAppIP getAppIP = (GetAppIP) o;
                                        if (getAppIP.getError() == 0) {
                                            Log.d("TAG", "添加成功");
                                        }
                                    }
                                });
                    }
                }
            }
        });
    }

//    发送---极光ID
    public void bindJpush() {
        // Registers this phone's push id for the selected device; nothing is sent without both an
        // account id and a selected did. lang is "437" when the saved language is exactly "US",
        // and "936" for anything else, including no saved language.
        if (!TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(select_device_did)) {
            AddJpushID addJpushID = new AddJpushID();
            addJpushID.setAction("jpushid_banding");
            AddJpushID.ParamsBean params = new AddJpushID.ParamsBean();
            params.setAccountid(accountId);
            params.setDid(select_device_did);
            if (select_language_city.equals("US")) {
                params.setLang("437");
            } else {
                params.setLang("936");
            }
            params.setOs("Android");
            params.setPush("1");
//        哪台手机
            params.setJpushid(MyApplication.registerId);
            addJpushID.setParams(params);
            HttpUtil.getInstance().reuset(addJpushID, GetAppIP.class).compose(RxSchedulerHelper.io())
                    .subscribe(new rx.Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Object o) {
                            GetAppIP appIP = (GetAppIP) o;
                            if (appIP.getError() == 0) {
                                Log.d("TAG", "AddJpushID 成功");
                            }
                        }
                    });
        }
    }

    /**
     * Closes the drawer. Unless the control area was already pressed and as long as a device is
     * selected, it sends one status query over the current transport. isWaiting is set first so
     * the reply may open the cooking screen without a user command.
     */
    private void checkDeviceStatu() {
        drawerMain.closeDrawers();
//        点击控制按钮后，不再发查询状态
        if (!isDownBtn) {
            Log.d("TAG", " checkDeviceStatu " +
                    "" + "select_device_did " + select_device_did);
                    if (!TextUtils.isEmpty(select_device_did)) {
            isWaiting = true;
        // The LAN path primes isControlSuccess and sends a UDP query; the WAN path primes
        // hasTcpResult and sends a TCP query.
        if (isLan) {
            query_udp_device = false;
            isControlSuccess = true;
            hasTcpResult = false;
            //                send query UDP
            mainUiPresenter.lanQueryControl();
        } else {
            query_tcp_device = false;
            hasTcpResult = true;
            isControlSuccess = false;
            //                send query TCP
            mainUiPresenter.wanQueryControl();
        }
                    }
        }
    }


    /**
     * Shares the check_wan_lan tag with checkLanOrWan, so one post runs both. This handler stores
     * the transport and enables the control button the same way for LAN and WAN; the other sends
     * the status query.
     */
    @Subscriber(tag = "check_wan_lan")
    public void receiveerNetLanOrWan(boolean isLan) {
        this.isLan = isLan;
        Log.d("netType", "receiveerNetLanOrWan " + isLan);
        if (isLan) {
            btn_main_control.setBackgroundResource(R.drawable.check_selector);
            btn_main_control.setClickable(true);
            btn_main_control.setEnabled(true);
        } else {
            btn_main_control.setBackgroundResource(R.drawable.check_selector);
            btn_main_control.setClickable(true);
            btn_main_control.setEnabled(true);

        }
    }


    /**
     * Keep warm: mode 3 with a default length of 02:00. The order matters. The timer text is
     * written first, changeTvColor resets all three buttons, this one is highlighted, and only
     * then are the finish wheels recomputed from the new length.
     */
    @OnClick(R.id.layout_keep_warm)
    public void keekpWarm() {
        mModeOrder = 3;
        main_time_select.setTvMainTimeHour("02");
        main_time_select.setTvMainTimeMintue("00");
        changeTvColor();
        bg_main_warm.setBackgroundResource(R.mipmap.round_blue);
        iv_main_warm.setBackgroundResource(R.mipmap.pot_keep_warm_b);
        // TimeChanged
        refreshTime();
        resetWheelView();
    }


    /**
     * Low: mode 1 with 08:00. At 21:30 the earliest finish becomes 29:30, which resetWheelView
     * shows as tomorrow 05:30.
     */
    @OnClick(R.id.layout_low)
    public void low() {
        mModeOrder = 1;
        main_time_select.setTvMainTimeHour("08");
        main_time_select.setTvMainTimeMintue("00");
        changeTvColor();
        bg_main_low.setBackgroundResource(R.mipmap.round_blue);
        iv_main_low.setBackgroundResource(R.mipmap.pot_low_b);
        refreshTime();
        resetWheelView();
    }

    /**
     * High: mode 2 with 04:00. At 21:30 the finish becomes 25:30, shown as tomorrow 01:30.
     */
    @OnClick(R.id.layout_high)
    public void high() {
        mModeOrder = 2;
        main_time_select.setTvMainTimeHour("04");
        main_time_select.setTvMainTimeMintue("00");
        changeTvColor();
        bg_main_high.setBackgroundResource(R.mipmap.round_blue);
        iv_main_high.setBackgroundResource(R.mipmap.pot_high_b);
//        TimeChanged
        refreshTime();
        resetWheelView();
    }

    /**
     * Puts all three mode buttons into the unselected look; the callers then highlight the chosen
     * one.
     */
    public void changeTvColor() {
        iv_main_warm.setBackgroundResource(R.mipmap.pot_keep_warm_a);
        iv_main_low.setBackgroundResource(R.mipmap.pot_low_a);
        iv_main_high.setBackgroundResource(R.mipmap.pot_high_a);
        bg_main_low.setBackgroundResource(R.mipmap.round_white);
        bg_main_high.setBackgroundResource(R.mipmap.round_white);
        bg_main_warm.setBackgroundResource(R.mipmap.round_white);

    }

    /**
     * @desc 初始化轮盘视图数据
     */
    private void initWheelView() {
        //设置轮子控件的显示
        main_wheel_day.setWheelItemList(getDate());
        // Fills the wheels and shows the earliest finish. Index equals value on the hour (0 to 23)
        // and minute (0 to 59) wheels; the day wheel uses only index 0 (today) and 1 (tomorrow).
        // It also registers TimeTickReceiver, so the earliest finish follows the clock once a
        // minute.
        main_wheel_hour.setWheelItemList(getData(24));
        main_wheel_minute.setWheelItemList(getData(60));
        //初始化轮子的时间显示---默认显示当前时间（小时-分钟）---同时获取烹饪时间的小时和分钟
        mCurrentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        mCurrentMinute = Calendar.getInstance().get(Calendar.MINUTE);
        Log.d("MyTime", "initWheel: currentTime-- " + mCurrentHour + ":" + mCurrentMinute);
        mCookHour = main_time_select.getNormalTimeHour();
        mCookMinute = main_time_select.getNormalTimeMinutes();
        Log.d("MyTime", "initWheel: cookTime-- " + mCookHour + ":" + mCookMinute);

        //通过当前时间，烹饪时间，计算出完成时间
        mDoneHour = mCurrentHour + mCookHour;
        mDoneMinute = mCurrentMinute + mCookMinute;
        Log.d("MyTime", "initWheel: doneTime-- " + mDoneHour + ":" + mDoneMinute);
        //如果分钟数>60，则小时+1
        if (mDoneMinute >= 60) {
            mDoneMinute -= 60;
            mDoneHour++;
        }
        //如果小时>=24，则天数+1
        if (mDoneHour >= 24) {
            // An hour sum of 24 or more folds back onto the hour wheel and moves the day wheel to
            // tomorrow. For 22 plus 4 that gives tomorrow, hour 2.
            mDoneHour -= 24;
            main_wheel_day.setCurrentItem(1);
            mDayOrder = 0;
        } else {
            main_wheel_day.setCurrentItem(0);
            mDayOrder = 1;
        }
        main_wheel_hour.setCurrentItem(mDoneHour);
        mHourOrder = (byte) mDoneHour;
        main_wheel_minute.setCurrentItem(mDoneMinute);
        mMinuteOrder = (byte) mDoneMinute;
        //注册一个广播接收者，时间改变的话会更新时间，完成时间会即时变化
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        timeTickReceiver = new TimeTickReceiver();
        registerReceiver(timeTickReceiver, filter);
    }

    /**
     * Takes the current time and cook length and adds them without carrying: at 23:45 with 4:30 it
     * leaves mDoneHour 27 and mDoneMinute 75. Callers either normalise with resetWheelView or
     * compare totals through refreshTotalMinutes, which needs no carry.
     */
    private void refreshTime() {
        //初始化轮子的时间显示
        mCurrentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        mCurrentMinute = Calendar.getInstance().get(Calendar.MINUTE);
//      烹饪时长
        mCookHour = main_time_select.getNormalTimeHour();
        mCookMinute = main_time_select.getNormalTimeMinutes();
//      计算出预计完成的时间
        mDoneHour = mCurrentHour + mCookHour;
        mDoneMinute = mCurrentMinute + mCookMinute;
    }

//    分钟数量
    private void refreshTotalMinutes() {
//        根据---当前时间--和--烹饪时间--，计算出完成时间的--总分钟数
        mSetTotalMinutes = (mCurrentHour + mCookHour) * 60 + mCurrentMinute + mCookMinute;
        // Both totals count minutes from today's midnight, so comparisons work across midnight. At
        // 22:10 with 4:00, mSetTotalMinutes is 26*60+10 = 1570. Wheels on tomorrow 02:10 give
        // (1*24+2)*60+10 = 1570, which is equal; moving the minute wheel to 9 gives 1569, which is
        // too early.
        mDoneTotalMinutes = ((main_wheel_day.getCurrentItem() * 24 + main_wheel_hour.getCurrentItem()) * 60 + main_wheel_minute.getCurrentItem());
    }

    /**
     * Folds the unnormalised finish from refreshTime into wheel positions. 27:75 becomes minute 15
     * and hour 28, then hour 4 with the day wheel on tomorrow. Each unit is reduced at most once,
     * which covers sums below 120 minutes and 48 hours.
     */
    private void resetWheelView() {
        if (mDoneMinute >= 60) {
            mDoneMinute -= 60;
            mDoneHour++;
//       TimeChanged
            main_wheel_minute.setCurrentItem(mDoneMinute);
        } else {
            main_wheel_minute.setCurrentItem(mDoneMinute);
        }
        if (mDoneHour >= 24) {
            mDoneHour -= 24;
//       TimeChanged
            main_wheel_hour.setCurrentItem(mDoneHour);
            main_wheel_day.setCurrentItem(1);
        } else {
//       TimeChanged
            main_wheel_hour.setCurrentItem(mDoneHour);
            main_wheel_day.setCurrentItem(0);
        }
    }

//    重置---查询是否有响应
    @Subscriber(tag = "recevier_reset_command")
    public void receiverResetCommand(boolean reset) {
        // Stores the flag posted under recevier_reset_command; the TCP reply handler later
        // overwrites it with true.
        query_has_response = reset;
    }

//    点击设置跳转界面
    @OnClick(R.id.layout_set_up)
    public void setUp() {
        // Handles a press on the control area. Without an account the user goes to login, and with
        // an empty device list a toast is shown. Otherwise an offline device gets the offline
        // dialog, and an online one gets its push registration refreshed and the command sent over
        // the current transport.
        if (TextUtils.isEmpty(accountId)) {
            readyGo(LoginActivity.class);
        } else {
//               登陆了----设置设备的参数
            Log.e("TAG", "mobile_dddid " + main_phone_id);
            if (paramBeans != null && paramBeans.size() == 0) {
                Toast.makeText(MainUIActivity.this, "Not Device to control", Toast.LENGTH_SHORT).show();
            } else {
                // Set before the offline check, so even a press that only shows the offline dialog
                // stops checkDeviceStatu from querying afterwards.
                isDownBtn = true;
                if (deviceHasUnOnline) {
                    new AlertDialog.Builder(MainUIActivity.this).setMessage(
                            getStr(R.string.device_offline))
                            .setPositiveButton(getStr(R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialogInterface, int which) {
                                            dialogInterface.dismiss();
                                        }
                                    }).show();

                } else {
                    //              点击后推送开关
                    if (!cb_main_JPush.isChecked()) {
                        // Unchecked box: only re-attaches the checkbox listener and resumes push.
                        // Checked box: registers the push id for the selected device.
                        checkJpush();
                    } else {
                        bindJpush();
                    }
                    // Read only for the log line below.
                    String recevier_ddid = PreferenceUtils.getPrefString(this, "recevier_ddid", "");
                    Log.d("SAM_LOWE", "Main-----select_device_did--" + select_device_did + "recevier_ddid---" + recevier_ddid);
                    if (isLan) {
                        sendOrderByLan();
                    } else {
//                        WAN---发送命令
                        sendOrderByWan();
                    }
                }
            }
        }
    }

    /**
     * Sends the control command through the server. Nothing happens without a phone id, and a
     * toast asks for a device when none is selected. A blank progress dialog appears and the
     * 12-second timeout starts. After control(), one resend is scheduled 5 seconds later in case
     * no reply has closed the dialog.
     */
    public void sendOrderByWan() {
        if (!TextUtils.isEmpty(main_phone_id)) {
            Log.e("SAM_LOWE", "select_device_did " + select_device_did);
            if (!TextUtils.isEmpty(select_device_did)) {
                //                            表示进度条未消失
                hasGoControll = false;
                progressDialog = ProgressDialog.show(this, "",
                        "");
                // Created once and reused. The else branch cancels a run that may still be
                // counting from an earlier command before it restarts.
                if (tcpCountDownTimer == null) {
                    tcpCountDownTimer = new CountDownTimer(12000L, 6000L) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            Log.e("SAM_LOWE","执行计时器");
                        }
                        @Override
                        public void onFinish() {
                            // On timeout, a toast appears and the dialog closes only if no reply
                            // has been handled and the dialog is still up; otherwise the finish is
                            // silent.
                            if (!hasGoControll) {
                                //                               执行吐司---
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    Log.e("SAM_LOWE", "TCP超时提示");
                                    Toast.makeText(MainUIActivity.this, getStr(R.string.operate_time_out), Toast.LENGTH_SHORT).show();
                                    Log.d("SAM_LOWE", "WAN进度框消失");
                                    //                        关闭进度条
                                    progressDialog.dismiss();
                                }
                            }

                        }
                    };
                } else {
//                    取消原来的计时器
                    tcpCountDownTimer.cancel();
                }
//                    启动定时器
                    tcpCountDownTimer.start();

                // Marks the next reply as the answer to this user command. Clearing isWaiting
                // stops background replies from opening the cooking screen until a reply is
                // handled.
                isUserQuery = true;
                query_tcp_device = true;
                isWaiting = false;
                if (tools.isNetworkConnected(this)) {
                    Log.d("SAM_LOWE", "即将通过WAN发送指令");
                    mainUiPresenter.control();
                    // The check runs right after sending. The Runnable checks again after 5
                    // seconds and resends only if the dialog is still showing and no reply has set
                    // hasGoControll.
                    if (!hasGoControll&&progressDialog.isShowing()) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!hasGoControll&&progressDialog.isShowing()) {
                                    Log.e("RESEND_ORDER","重新发送指令");
//                               发送指令TCP
                                    mainUiPresenter.control();
                                }
                            }
                        },5000);
                    }
                    drawerMain.closeDrawers();
                } else {
                    Toast.makeText(MainUIActivity.this, getStr(R.string.not_connect), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, getStr(R.string.choice_device), Toast.LENGTH_SHORT).show();
            }
        }
    }

//    发送命令----lan
    public void sendOrderByLan() {
//        WIFI下发送消息
        if (!TextUtils.isEmpty(main_phone_id)) {
            // LAN counterpart of sendOrderByWan, with the same dialog, timeout and resend rules.
            // Its 5-second resend sends the command over UDP and also over TCP, so the second
            // attempt goes out on both paths.
            if (!TextUtils.isEmpty(select_device_did)) {
                progressDialog = ProgressDialog.show(this, "",
                        "");
                hasGoControll = false;
                if (udpCountDownTimer == null) {
                    udpCountDownTimer = new CountDownTimer(12000L, 6000L) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            Log.e("SAM_LOWE","执行计时器");
                        }
                        @Override
                        public void onFinish() {
                            if (!hasGoControll) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    Log.e("SAM_LOWE", "UDP超时提示");
                                    //                               执行吐司---
                                    Toast.makeText(MainUIActivity.this, getStr(R.string.operate_time_out), Toast.LENGTH_SHORT).show();
                                    Log.d("SAM_LOWE", "LAN进度框消失");
                                    //                        关闭进度条
                                    progressDialog.dismiss();
                                }

                            }
                            }
                    };
                } else {
                    udpCountDownTimer.cancel();
                }
//                    启动倒计时器
                udpCountDownTimer.start();
                Log.d("SAM_LOWE", "即将通过LAN发送指令");
                mainUiPresenter.lanControl();
                isWaiting = false;
                isUserQuery = true;
                // Cleared so that the next fsrk reply for the selected device is the one that sets
                // it true again.
                isControlSuccess = false;
                query_udp_device = true;

                if (!hasGoControll&&progressDialog.isShowing()) {
                    handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!hasGoControll&&progressDialog.isShowing()) {
                                        Log.e("RESEND_ORDER","重新发送指令");
//                               发送指令UDP
                                        mainUiPresenter.lanControl();
                                        mainUiPresenter.control();
                                    }
                                }
                            },5000);
                }

                drawerMain.closeDrawers();
            } else {
                Toast.makeText(MainUIActivity.this, "Please choice one Device", Toast.LENGTH_SHORT).show();
            }
        }
    }

//    准备界面跳转
    private void gotoWaiting(boolean isFirstQuery, byte[] result) {
        // Builds the Bundle for DeviceCookingActivity. From a reply packet it decodes the cook,
        // start and remaining times and the mode: offsets 96 to 105 for UDP, 147 to 156 for TCP.
        // Without a packet, the start time is derived from the wheels and the timer. Past the
        // early returns, both dialogs close and hasGoControll is set.
        progressDialog_waiting = ProgressDialog.show(this, "",
                "");
        hasGoControll = false;
        Bundle bundle = new Bundle();
//        lan或wan
        bundle.putBoolean("main_is_lan", isLan);
//        tcp/lan  地址
        bundle.putString("main_device_ip", getIP);
//        设备密码
        bundle.putByteArray("main_devivce_psd", select_device_password.getBytes());
//        设备DID
        bundle.putByteArray("main_device_ddid", select_device_did.getBytes());
//        移动终端的DDID
        bundle.putByteArray("main_mobile_ddid", main_phone_id.getBytes());
//        轮盘的小时---CookHour
        Log.d("MyTime", "main_cook_time_hour " + main_wheel_hour.getCurrentItem());
//        选中的设备
        bundle.putString("main_cook_select_device", select_device_name);


//        选择时间的日期
        int current_day = main_wheel_day.getCurrentItem();
//        选择时间的小时
        int current_hour = main_wheel_hour.getCurrentItem();
//        选择时间的分钟数
        int minutes_current = main_wheel_minute.getCurrentItem();
//       默认选择时间的小时-分钟
        int deletHour = 0;
        int minutes = 0;
//       存储时间
        byte cook_hour_now;
        byte cook_minutes_now;

        // These flags go into the bundle under the lowe is working, lowe is start tomorrow and
        // lowe is done tomorrow keys.
        boolean isStartTomorrow = false;
        boolean isDoneTomorrow = false;
        boolean isWorking=true;


        if (result != null) {
            Log.d("MyTest", "gotoWaiting " + CommandUtil.printHex(result));
            // UDP layout read here: status code at 96, mode at 97, cook length at 99 and 100,
            // start time at 101 and 102, remaining time at 103 and 104, and the start-tomorrow
            // flag at 105.
            if (isLan) {
                 cook_hour_now = result[99];
                 cook_minutes_now = result[100];
//                        转成字符
                byte[] times = new byte[1];
                times[0] = cook_hour_now;
                String time = CommandUtil.noSpaceprintHex(times);
                // Decoding is skipped when the cook hour byte prints as "33" or the packet has 105
                // bytes or fewer. The cooking screen still opens, just without the time keys.
                if (!time.equals("33") && result.length > 105) {
                    Log.d("tag", "cook times " + CommandUtil.printHex(times));
//                        得到小时和分钟
                    Log.d("TAG", "cook_hour " + cook_hour_now + " cook_minutes " + cook_minutes_now);
                    // The toHexString round trip, parsed back in base 16, yields the byte's
                    // unsigned value, the same as b & 0xFF; a byte 0x1E becomes 30.
                    String hex_start_hour = Integer.toHexString(cook_hour_now & 0xFF);
                    String hex_start_minutes = Integer.toHexString(cook_minutes_now & 0xFF);
                    int hex_start_hour_i = Integer.valueOf(hex_start_hour, 16);
                    int hex_start_minutes_i = Integer.valueOf(hex_start_minutes, 16);
                    Log.d("TAG", "cook_hour_now " + hex_start_hour_i + " cook_minutes_now " + hex_start_minutes_i);
                    cook_hour_now = (byte) hex_start_hour_i;
                    cook_minutes_now = (byte) hex_start_minutes_i;
//                   烹饪时间---小时和分钟
                    bundle.putInt("main_cook_time_hour", hex_start_hour_i);
                    bundle.putInt("main_cook_time_minutes", hex_start_minutes_i);

                                byte start_hours = result[101];
                                byte start_minutess = result[102];


                    int workStatusCode=byteToInt(result[96]);
                    int cookingHour = byteToInt(result[99]);
                    int cookingMinute = byteToInt(result[100]);
                    int startCookHour = byteToInt(result[101]);
                    int startCookMinute = byteToInt(result[102]);
                    int restCookHour = byteToInt(result[103]);
                    int restCookMinute = byteToInt(result[104]);
                    int startTimeMode = byteToInt(result[105]);

                    String hex_start_hour_start = Integer.toHexString(start_hours & 0xFF);
                    String hex_start_minutes_start = Integer.toHexString(start_minutess & 0xFF);
                     int start_real_hour = Integer.valueOf(hex_start_hour_start, 16);
                     int start_real_minutes = Integer.valueOf(hex_start_minutes_start, 16);
                    //1.读取系统的时间
                    Calendar calendar = Calendar.getInstance();
                    //1.1系统的小时
                    int system_hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int cadlerdar_minutes = Calendar.getInstance().get(Calendar.MINUTE);

                    // Status codes 1 and 3 return here, before the cooking screen is opened; only
                    // the waiting dialog is closed.
                    if (workStatusCode==0x03||workStatusCode==0x01){
                        progressDialog_waiting.dismiss();
                        return;
                    }
                    //                        校验设备是否还在工作
                    if ((workStatusCode == 0x00)){
//                        没有工作---计算依据：开始烹饪时间+烹饪的时间
                        isWorking=false;
                    }else{
//                        正在工作模式--依据：当前时间+剩余的烹饪时间
                        isWorking=true;
                    }
//                    计算---完成时间的---小时+分钟
                    int tempHour=0;
                    int tempMinute=0;
                    int todayDoneHour=0;
                    int todayDoneMinutes=0;
                    int doneCookHour=0;
                    // Status 0 means not running, so the finish is start plus cook length; any
                    // other status means running, so it is now plus remaining time. Running
                    // example: now 20:40 with 5:30 remaining gives 25:70, carried to 26:10, so
                    // doneCookHour is 2 and todayDoneMinutes is 10. Not running: start 22:45 with
                    // 4:30 gives 26:75, then 27:15, so doneCookHour is 3.
                    if (isWorking){
                        todayDoneHour=system_hour+restCookHour;
                        todayDoneMinutes=cadlerdar_minutes+restCookMinute;
                        if (todayDoneMinutes>=60){
                            todayDoneMinutes=todayDoneMinutes-60;
                            todayDoneHour=todayDoneHour+1;
                        }
                        if (todayDoneHour>=24){
                            doneCookHour=todayDoneHour-24;
                        }else{
                            doneCookHour=todayDoneHour;
                        }
                    }else{
                        todayDoneHour=cookingHour+startCookHour;
                        todayDoneMinutes=cookingMinute+startCookMinute;
                        if (todayDoneMinutes>=60){
                            todayDoneMinutes=todayDoneMinutes-60;
                            todayDoneHour=todayDoneHour+1;
                        }
                        if (todayDoneHour>=24){
                            doneCookHour=todayDoneHour-24;
                        }else{
                            doneCookHour=todayDoneHour;
                        }
                    }
//                    计算出时间，然后和24小时进行对比
                    if (isWorking){
//                        如果是正工作中
                        tempHour=system_hour+restCookHour;
                        tempMinute=cadlerdar_minutes+restCookMinute;
                        if (tempMinute>=60){
                            tempMinute=tempMinute-60;
                            tempHour=tempHour+1;
                        }
                    }else{
                        tempHour=cookingHour+startCookHour;
//                        开始烹饪的时候是明日的，需要加上24小时
                         if (startTimeMode==1){
                             tempHour=cookingHour+startCookHour+24;
                         }
                        tempMinute=cookingMinute+startCookMinute;

                        if (tempMinute>=60){
                            tempMinute=tempMinute-60;
                            tempHour=tempHour+1;
                        }
                    }
//                    如果是明天的完成时间，赋值—TRUE
                    if (tempHour>=24){
                        // isDoneTomorrow is true whenever the computed hour reaches 24.
                        isDoneTomorrow=true;
                    }else{
                        isDoneTomorrow=false;
                    }
//                    开始烹饪小时
                   deletHour = start_real_hour;
//                    开始烹饪分钟
                    minutes = start_real_minutes;


                    // Finish for the read_time keys, from start time plus cook length. Start 22:45
                    // plus 4:30 gives 26:75, then 27:15, then hour 3. Hours of 24 or more are
                    // reduced by 24.
                    int read_time = deletHour + cook_hour_now;
                    int read_minutes = minutes + cook_minutes_now;
                    Log.d("TAG", "read_time " + read_time + " read_minutes " + read_minutes);
                    if (read_minutes > 59) {
                        read_minutes = read_minutes - 60;
                        read_time = read_time + 1;
                    }
                    if (read_time >= 24) {
                        read_time = read_time - 24;
                    }
                    Log.d("TAG", "read_time " + read_time + " read_minutes " + read_minutes);

                    byte cook_model = result[97];
//                    是否明日开始烹饪
                    if (startTimeMode==1){
                        isStartTomorrow = true;
                    }else{
                        isStartTomorrow = false;
                    }
                    // Keys read by DeviceCookingActivity. main_cook_is_pre is always true on this
                    // path, and the day comes from the local wheel, not the packet.
                    bundle.putByte("main_cook_mode_now", cook_model);
                    bundle.putInt("main_cook_read_time_hour", read_time);
                    bundle.putInt("main_cook_read_time_day", main_wheel_day.getCurrentItem());
                    bundle.putInt("main_cook_read_time_minutes", read_minutes);
                    bundle.putBoolean("main_cook_is_pre",true );
                    bundle.putInt("main_start_cook_time_hour", start_real_hour);
                    bundle.putInt("main_start_cook_time_minutes", start_real_minutes);
                    bundle.putBoolean("lowe is working", isWorking);
                    bundle.putBoolean("lowe is start tomorrow", isStartTomorrow);
                    bundle.putBoolean("lowe is done tomorrow", isDoneTomorrow);
                    bundle.putInt("lowe cooking hour",  cookingHour);
                    bundle.putInt("lowe cooking minute",  cookingMinute);
                    bundle.putInt("lowe start cook hour",  startCookHour);
                    bundle.putInt("lowe start cook minute",  startCookMinute);
                    bundle.putInt("lowe done cook hour", doneCookHour);
                    bundle.putInt("lowe done cook minute",todayDoneMinutes);


                    Log.e("mainBundle_UDP", "isWorking--" + isWorking + "--isStartTomorrow--" + isStartTomorrow + "--isDoneTomorrow--" + isDoneTomorrow);
                    Log.e("mainBundle_UDP", "cookingHour--" + cookingHour + "--cookingMinute--" + cookingMinute);
                    Log.e("mainBundle_UDP", "startCookHour--" + startCookHour + "--startCookMinute--" + startCookMinute);
                    Log.e("mainBundle_UDP", "doneCookHour--" + doneCookHour + "--doneCookMinute--" + todayDoneMinutes);



                }

                readyGo(DeviceCookingActivity.class, bundle);
            } else {
//               WAN
//                判断数据长度
                int cook_length = result.length;
                // TCP packet: the same fields sit 51 bytes further on, from 147 to 156. Decoding
                // needs more than 156 bytes and a cook hour byte that does not print as "33".
                if (cook_length > 156) {
                    cook_hour_now = result[150];
                    cook_minutes_now = result[151];
//                        转成字符
                    byte[] times = new byte[1];
                    times[0] = cook_hour_now;
                    String time = CommandUtil.noSpaceprintHex(times);
                    if (!time.equals("33")) {
//                        烹饪小时
                        String hex_start_hour = Integer.toHexString(cook_hour_now & 0xFF);
//                        烹饪分钟
                        String hex_start_minutes = Integer.toHexString(cook_minutes_now & 0xFF);
                        int hex_start_hour_i = Integer.valueOf(hex_start_hour, 16);
                        int hex_start_minutes_i = Integer.valueOf(hex_start_minutes, 16);
                        cook_hour_now = (byte) hex_start_hour_i;
                        cook_minutes_now = (byte) hex_start_minutes_i;
                        bundle.putInt("main_cook_read_time_day", main_wheel_day.getCurrentItem());
//                        烹饪小时
                        bundle.putInt("main_cook_time_hour", hex_start_hour_i);
//                        烹饪分钟
                        bundle.putInt("main_cook_time_minutes", hex_start_minutes_i);
//                        存储---预约---开始烹饪时间
                        byte start_hours = result[152];
                        byte start_minutess = result[153];

                        int workStatusCode=byteToInt(result[147]);
                        int cookingHour = byteToInt(result[150]);
                        int cookingMinute = byteToInt(result[151]);
                        int startCookHour = byteToInt(result[152]);
                        int startCookMinute = byteToInt(result[153]);
                        int restCookHour = byteToInt(result[154]);
                        int restCookMinute = byteToInt(result[155]);
                        int startTimeMode = byteToInt(result[156]);
                        String hex_start_hour_start = Integer.toHexString(start_hours & 0xFF);
                        String hex_start_minutes_start = Integer.toHexString(start_minutess & 0xFF);
                        int start_real_hour = Integer.valueOf(hex_start_hour_start, 16);
                        int start_real_minutes = Integer.valueOf(hex_start_minutes_start, 16);
                        //1.读取系统的时间
                        Calendar calendar = Calendar.getInstance();
                        //1.1系统的小时
                        int system_hour = calendar.get(Calendar.HOUR_OF_DAY);
                        int cadlerdar_minutes = Calendar.getInstance().get(Calendar.MINUTE);

                        // Same early return for status 1 and 3 as on the UDP path, closing only the
                        // waiting dialog.
                        if (workStatusCode==0x03||workStatusCode==0x01){
                            progressDialog_waiting.dismiss();
                            return;
                        }
                        //                        校验设备是否还在工作
                        if ((workStatusCode == 0x00)){
//                        没有工作---计算依据：开始烹饪时间+烹饪的时间
                            isWorking=false;
                        }else{
//                        正在工作模式--依据：当前时间+剩余的烹饪时间
                            isWorking=true;
                        }
//                    计算---完成时间的---小时+分钟
                        int tempHour=0;
                        int tempMinute=0;
                        int todayDoneHour=0;
                        int todayDoneMinutes=0;
                        int doneCookHour=0;
                        if (isWorking){
                            todayDoneHour=system_hour+restCookHour;
                            todayDoneMinutes=cadlerdar_minutes+restCookMinute;
                            if (todayDoneMinutes>=60){
                                todayDoneMinutes=todayDoneMinutes-60;
                                todayDoneHour=todayDoneHour+1;
                            }
                            if (todayDoneHour>=24){
                                doneCookHour=todayDoneHour-24;
                            }else{
                                doneCookHour=todayDoneHour;
                            }
                        }else{
                            todayDoneHour=cookingHour+startCookHour;
                            todayDoneMinutes=cookingMinute+startCookMinute;
                            if (todayDoneMinutes>=60){
                                todayDoneMinutes=todayDoneMinutes-60;
                                todayDoneHour=todayDoneHour+1;
                            }
                            if (todayDoneHour>=24){
                                doneCookHour=todayDoneHour-24;
                            }else{
                                doneCookHour=todayDoneHour;
                            }
                        }
//                    计算出时间，然后和24小时进行对比
                        if (isWorking){
//                        如果是正工作中
                            tempHour=system_hour+restCookHour;
                            tempMinute=cadlerdar_minutes+restCookMinute;
                            if (tempMinute>=60){
                                tempMinute=tempMinute-60;
                                tempHour=tempHour+1;
                            }
                        }else{
                            tempHour=cookingHour+startCookHour;
//                        开始烹饪的时候是明日的，需要加上24小时
                            if (startTimeMode==1){
                                tempHour=cookingHour+startCookHour+24;
                            }
                            tempMinute=cookingMinute+startCookMinute;

                            if (tempMinute>=60){
                                tempMinute=tempMinute-60;
                                tempHour=tempHour+1;
                            }
                        }
//                    如果是明天的完成时间，赋值—TRUE
                        if (tempHour>=24){
                            isDoneTomorrow=true;
                        }else{
                            isDoneTomorrow=false;
                        }
                        Log.d("TAG", "start_real_hour  normalTimeHour" + start_real_hour + " start_real_minutes " + start_real_minutes);
                        Log.d("TAG", "normalTimeHour  normalTimeHour" + cook_hour_now + " normalTimeMinutes " + cook_minutes_now);
//                    开始烹饪小时
                        deletHour = start_real_hour;
//                    开始烹饪分钟
                        minutes = start_real_minutes;

                        // Same finish arithmetic as the UDP path: start plus cook length, one
                        // minute carry, and at most one day taken off.
                        int read_time = deletHour + cook_hour_now;
                        int read_minutes = minutes + cook_minutes_now;
                        Log.d("TAG", "read_time " + read_time + " read_minutes " + read_minutes);
                        if (read_minutes > 59) {
                            read_minutes = read_minutes - 60;
                            read_time = read_time + 1;
                        }
                        if (read_time >= 24) {
                            read_time = read_time - 24;
                        }
                        Log.d("TAG", "read_time " + read_time + " read_minutes " + read_minutes);

//                        烹饪模式
                        byte cook_model = result[148];
//                        是否明日开始烹饪
                        if (startTimeMode==1){
                            isStartTomorrow = true;
                        }else{
                            isStartTomorrow = false;
                        }
                        bundle.putByte("main_cook_mode_now", cook_model);
                        bundle.putInt("main_cook_read_time_hour", read_time);
                        bundle.putInt("main_cook_read_time_day", main_wheel_day.getCurrentItem());
                        bundle.putInt("main_cook_read_time_minutes", read_minutes);
                        bundle.putBoolean("main_cook_is_pre",true );
                        bundle.putInt("main_start_cook_time_hour", start_real_hour);
                        bundle.putInt("main_start_cook_time_minutes", start_real_minutes);
                        bundle.putBoolean("lowe is working", isWorking);
                        bundle.putBoolean("lowe is start tomorrow", isStartTomorrow);
                        bundle.putBoolean("lowe is done tomorrow", isDoneTomorrow);
                        bundle.putInt("lowe cooking hour",  cookingHour);
                        bundle.putInt("lowe cooking minute",  cookingMinute);
                        bundle.putInt("lowe start cook hour",  startCookHour);
                        bundle.putInt("lowe start cook minute",  startCookMinute);
                        bundle.putInt("lowe done cook hour", doneCookHour);
                        bundle.putInt("lowe done cook minute",todayDoneMinutes);


                        Log.e("mainBundle_tcp", "isWorking--" + isWorking + "--isStartTomorrow--" + isStartTomorrow + "--isDoneTomorrow--" + isDoneTomorrow);
                        Log.e("mainBundle_tcp", "cookingHour--" + cookingHour + "--cookingMinute--" + cookingMinute);
                        Log.e("mainBundle_tcp", "startCookHour--" + startCookHour + "--startCookMinute--" + startCookMinute);
                        Log.e("mainBundle_tcp", "doneCookHour--" + doneCookHour + "--doneCookMinute--" + todayDoneMinutes);
                    }


                }
            }
            readyGo(DeviceCookingActivity.class, bundle);

        } else {
//                    返回的数据为空
            Log.e("MyTest", "返回数据为空");
            // No packet: the start time is worked back from the finish on the wheels minus the
            // timer length. Finish 06:10 with 8:00 gives hour -2, wrapped to 22, so the start is
            // 22:10. Finish 06:05 with 0:30 gives minute -25, wrapped to 35 with one hour
            // borrowed, so 05:35.
            int normalTimeHour = main_time_select.getNormalTimeHour();
            int normalTimeMinutes = main_time_select.getNormalTimeMinutes();
            bundle.putInt("main_cook_time_hour", main_time_select.getNormalTimeHour());
            bundle.putInt("main_cook_time_minutes", main_time_select.getNormalTimeMinutes());
//                 由选择的完成时间减去烹饪时间，得到开始烹饪时间
            deletHour = current_hour - normalTimeHour;
            minutes = minutes_current - normalTimeMinutes;
            if (deletHour < 0) {
                deletHour = 24 + deletHour;
            }
            if (minutes < 0) {
                minutes = 60 + minutes;
                deletHour = deletHour - 1;
            }
            // The mode and day flag come from cookMode and isTomorrow; isTomorrow recomputes the
            // clock-based totals when called.
            bundle.putBoolean("main_cook_is_pre",isFirstQuery );
            bundle.putInt("main_start_cook_time_hour", deletHour);
            bundle.putByte("main_cook_mode_now", cookMode());
            bundle.putInt("main_cook_read_time_day", isTomorrow());
            bundle.putInt("main_start_cook_time_minutes", minutes);


        }

        // Closes the waiting dialog together with the command dialog from sendOrderByWan or
        // sendOrderByLan. Setting hasGoControll makes any pending resend and timeout do nothing.
        if (progressDialog_waiting != null) {
            Log.d("TAG", "progressDialog_waiting " + progressDialog_waiting.getProgress());
            progressDialog_waiting.dismiss();
            hasGoControll=true;
            if(progressDialog!=null) {
                progressDialog.dismiss();
            }
            handler.removeCallbacksAndMessages(this);


        }

        Log.d("sam_lowe", "PRE_HOUR " + deletHour + " pre_minutes " + minutes);

    }


    /**
     * Returns true when the finish, start plus cook length, falls before midnight; a
     * start-tomorrow mode adds 24 hours and so always yields false. Start 20:45 with 4:30 is
     * 24:75, carried to 25:15, so false. Start 18:00 with 4:30 is 22:30, so true.
     */
    private boolean judgeDoneTimeDay(int isTomorrowMode, int cookHour, int cookMinutes, int startCookHour, int startCookMinutes) {
        boolean isTodayDoneTime = true;
       int sumDoneHour=cookHour + startCookHour;
//       若有明日预约
        if (isTomorrowMode == 1){
            sumDoneHour=cookHour + startCookHour+24;
        }
        int sumDoneMinutes= cookMinutes + startCookMinutes;
        if (sumDoneMinutes>=60){
            sumDoneMinutes=sumDoneMinutes-60;
            sumDoneHour=sumDoneHour+1;
        }
        if (sumDoneHour >= 24) {
            isTodayDoneTime = false;
        }
        return isTodayDoneTime;
    }


    /**
     * Handles TCP replies. A reply is used only when login data is saved, a device is selected,
     * the 32 bytes from 71 match select_device_did, the text starts with fs_up_load, and the byte
     * at 136 prints as 88. A running device opens the cooking screen at once. A set-up idle device
     * opens it for a user command with remaining time, or as background status while isWaiting.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "send_mobile_app_receiver_command")
    public void sendTcpControllResult(byte[] results) {
        if (results == null || results.length <= 155) {
            return;
        }
        Log.d("TAG", "RESULT " + new String(results));
        Log.e("TAG", "query_has_response " + query_has_response);
        query_has_response = true;
        Log.d("TAG", "result sendTcpControllResult " + CommandUtil.printHex(results));
        Bundle bundle = new Bundle();
//      1.TCP  存储移动终端的DDID
        bundle.putBoolean("main_is_lan", isLan);
        bundle.putByteArray("main_devivce_psd", select_device_password.getBytes());
        bundle.putByteArray("main_device_ddid", select_device_did.getBytes());
        bundle.putByteArray("main_mobile_ddid", main_phone_id.getBytes());
        // Bytes are read at fixed positions before the packet type is checked; the length guard
        // above keeps every read up to 155 in range.
        byte[] commd = new byte[]{results[136]};
        byte start_model = results[147];
        byte work_model = results[148];
        String result = new String(results);
        // ISO-8859-1 maps each byte to one char, so the decoded did is always 32 characters long.
        // Equality therefore needs select_device_did to be 32 characters, padding included.
        byte[] ddid = new byte[32];
        for (int i = 0; i < ddid.length; i++) {
            ddid[i] = results[i + 71];
        }
//        接收者DDID
        String recevier_ddid = "";
        try {
            recevier_ddid = new String(ddid, "ISO-8859-1");
            Log.e("TAG", "recevierDDID " + recevier_ddid + "  select_device_ddi " + select_device_did);

        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        String user_password = PreferenceUtils.getPrefString(this, "activity_registered_user_psd", "");
        String username = PreferenceUtils.getPrefString(this, "activity_registered_user_usename", "");
        String user_id = PreferenceUtils.getPrefString(this, "activity_login_user_id", "");
        Log.d("TAG", "username " + username + " user_id" + user_id);

        if (!TextUtils.isEmpty(user_password) && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(user_id) && !TextUtils.isEmpty(select_device_did)) {
            if (select_device_did.equals(recevier_ddid)) {

                if (result.startsWith("fs_up_load")) {
                    hasTcpResult = true;
                    if (CommandUtil.noSpaceprintHex(commd).equals("88") && (hasTcpResult || isUserQuery)) {
                        // Running device: the remaining time from bytes 154 and 155 is added to
                        // now to show the finish. At 23:20 with 2:50 minute 70 carries first, to
                        // 26:10, then the hour is reduced, giving 02:10.
                        if (start_model != 0x00 && work_model > 0) {
//                        烹饪时间
                            byte cook_have_time_hour = results[150];
                            byte cook_have_time_minute = results[151];
                            bundle.putString("main_cook_select_device", select_device_name);
                            bundle.putInt("main_cook_time_hour", Integer.valueOf(Integer.toHexString(cook_have_time_hour & 0xFF), 16));
                            bundle.putInt("main_cook_time_minutes", Integer.valueOf(Integer.toHexString(cook_have_time_minute & 0xFF), 16));
//                        判断是否预约操作
                            bundle.putBoolean("main_cook_is_pre", isPre);
//                        剩余烹饪时间
                            byte start_hour = results[154];
                            byte start_minutes = results[155];
                            String hex_start_hour = Integer.toHexString(start_hour & 0xFF);
                            String hex_start_minutes = Integer.toHexString(start_minutes & 0xFF);
                            int start_real_hour = Integer.valueOf(hex_start_hour, 16);
                            int start_real_minutes = Integer.valueOf(hex_start_minutes, 16);
//                            读取系统的时间
                            Calendar calendar = Calendar.getInstance();
                            int system_hour = calendar.get(Calendar.HOUR_OF_DAY);
                            int cadlerdar_minutes = calendar.get(Calendar.MINUTE);
                            int now_hour = system_hour + start_real_hour;
                            int now_minutes = cadlerdar_minutes + start_real_minutes;
                            if (now_minutes > 59) {
                                now_minutes = now_minutes - 60;
                                now_hour = now_hour + 1;
                            }
                            if (now_hour >= 24) {
                                now_hour = now_hour - 24;
                            }
                            byte cook_model = results[148];
                            bundle.putByte("main_cook_mode_now", cook_model);
                            bundle.putInt("main_cook_read_time_hour", now_hour);
                            bundle.putInt("main_cook_read_time_day", main_wheel_day.getCurrentItem());
                            bundle.putInt("main_cook_read_time_minutes", now_minutes);
                            // Both flags are cleared so later replies count as background status
                            // again.
                            if (hasTcpResult) {
                                hasTcpResult = false;
                            }

                            if (isUserQuery) {
                                isUserQuery = false;
                            }
                            // Closing the command dialog and setting hasGoControll before
                            // gotoWaiting stops the timeout toast and the 5-second resend.
                            if(progressDialog!=null) {
                                hasGoControll=true;
                                //关闭正在加载的进度条
                                progressDialog.dismiss();
                                handler.removeCallbacksAndMessages(this);
                            }
                            Log.e("MyTest", "sendTcpControllResult: 1");
                            gotoWaiting(false, results);
                        }
//                开启，但不在烹饪中
                        else if (start_model == 0x00 && work_model > 0) {
                            // Device set up but not running: the remaining time decides whether a
                            // user command moves on to the cooking screen.
                            byte start_hour = results[154];
                            byte start_minutes = results[155];
                            String hex_start_hour = Integer.toHexString(start_hour & 0xFF);
                            String hex_start_minutes = Integer.toHexString(start_minutes & 0xFF);
                            int start_real_hour = Integer.valueOf(hex_start_hour, 16);
                            int start_real_minutes = Integer.valueOf(hex_start_minutes, 16);
                            Log.d("TAG", "BEIWANGKONGHZI isWaiting " + isWaiting + " isUserQuery " + isUserQuery);
                            Log.d("TAG", "TCP_FIRST start_real_hour " + start_real_hour + "  start_real_minutes " + start_real_minutes);
                            Log.d("TAG", "isLan " + isLan);
                            // A background reply with no user command pending re-arms isWaiting,
                            // so it can open the cooking screen below.
                            if (!isUserQuery && !isWaiting) {
                                isWaiting = true;
                            }
                            // For a user command, the screen opens only when the remaining time is
                            // non-zero. A zero leaves isUserQuery set and the command dialog open
                            // until the timeout.
                            if (isUserQuery) {
                                if (start_real_hour != 0 || start_real_minutes != 0) {
                                    if (isUserQuery) {
                                        isUserQuery = false;
                                        isWaiting = true;
                                    }
                                    Log.e("MyTest", "sendTcpControllResult: 2");
                                    gotoWaiting(true, results);
                                }
                            } else {
                                if (isWaiting && !isUserQuery) {
                                    Log.e("MyTest", "sendTcpControllResult: 3");
                                    gotoWaiting(true, results);
                                }

                            }
                        }
                    }
                }
            }

        }
    }


    /**
     * Closes the command dialog whenever the screen loses focus. A timeout that fires later finds
     * it no longer showing and stays silent.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }


    //    心跳包结果---收到后发送查询命令
    @Subscriber(mode = ThreadMode.MAIN, tag = "receiver_mobile_heart_command")
    public void sendTcpHeartResult(byte[] buff) {
        // Each heartbeat reply triggers one status query over the current transport. Status
        // therefore follows the heartbeats sent from initStart, onRestart and onResume.
        Log.e("TAG", "RESULT sendTcpHeartResult ");
//        发送查询命令
        if (isLan) {
//            send query UDP
            mainUiPresenter.lanQueryControl();
        } else {
//            send query TCP
            mainUiPresenter.wanQueryControl();
        }
    }

    //    设备是否在线
    @Subscriber(mode = ThreadMode.MAIN, tag = "get_device_is_statu")
    public void getDeviceStatu(GetDeviceOnline deviceOnline) {
        // Applies the server's online list. The adapter always receives the list; only the entry
        // for the selected did changes the control button and deviceHasUnOnline. Online "0" counts
        // as offline, and any other value enables the button. Over TCP an offline device is also
        // announced with device_offline. Non-zero error codes are ignored.
        Log.d("TAG", "getDeviceStatu " + deviceOnline.toString());

        if (deviceOnline.getError() == 0) {
            List<GetDeviceOnline.ParamsBean> params = deviceOnline.getParams() != null ? deviceOnline.getParams() : new ArrayList<GetDeviceOnline.ParamsBean>();
            mainDeviceAdapter.checkOnline(params);
            if (params != null && params.size() > 0) {
                for (GetDeviceOnline.ParamsBean param : params) {
                    if (param.getDid().equals(select_device_did)) {
                        if (param.getOnline().equals("0")) {
                            getDeviceDisConnectStatu++;
                            Log.d("TAG", "HASoN " + getDeviceDisConnectStatu);
                            deviceHasUnOnline = true;

//                            TCP 并且 离线---
                            if (!isLan) {
                                EventBus.getDefault().post(true, "device_offline");
                            }

                        } else {
//                          在线 可以点击---
                            btn_main_control.setBackgroundResource(R.drawable.check_selector);
                            btn_main_control.setClickable(true);
                            btn_main_control.setEnabled(true);
                            deviceHasUnOnline = false;
                            mainDeviceAdapter.checkOnline(params);
                            mainDeviceAdapter.notifyDataSetChanged();
                        }
                    }
                }
                Log.d("TAG", "getDeviceDisConnectStatu " + getDeviceDisConnectStatu);
                // One offline report for the selected device reaches 1. The button then switches
                // to the offline look and the counter restarts at 0.
                if (getDeviceDisConnectStatu == 1) {
//                    按钮变为离线样式
                    btn_main_control.setBackgroundResource(R.drawable.check_selector_offline);
                    getDeviceDisConnectStatu = 0;
                    deviceHasUnOnline = true;
                    mainDeviceAdapter.checkOnline(params);

                }
            } else if (params.size() == 0) {
                mainDeviceAdapter.checkOnline(params);
                mainDeviceAdapter.notifyDataSetChanged();
            }

        }
    }


//    获取设备的IP地址(lan)
    @Subscriber(mode = ThreadMode.MAIN, tag = "udp_receiver_device_ip")
    public void receiverDeviceIp(DeviceInfo deviceInfo) {
        // A UDP reply carrying a device IP switches to the LAN: the IP is kept in getIP and
        // preferences, the control button is enabled, and a UDP status query goes out. The
        // DeviceInfo row is saved through LitePal even when the IP is empty, and deviceIP later
        // searches those rows by did.
        Log.d("TAG", "IP " + deviceInfo.getIp());
        getIP = deviceInfo.getIp();
        if (!TextUtils.isEmpty(deviceInfo.getIp())) {
            PreferenceUtils.setPrefString(this, "main_device_search_ip_name", deviceInfo.getIp());
            //          设置可点击-----
            isLan = true;
            btn_main_control.setBackgroundResource(R.drawable.check_selector);
            btn_main_control.setClickable(true);
            btn_main_control.setEnabled(true);
            // send query
            mainUiPresenter.lanQueryControl();
        }
//        保存一下设备的IP地址
        deviceInfo.save();

    }

    @Subscriber(tag = "check_wan_lan")
    public void checkLanOrWan(boolean isLan) {
        // Second check_wan_lan subscriber. It sends the status query over the transport that
        // receiveerNetLanOrWan has just enabled.
        Log.e("TAG", "checkLanOrWan " + isLan);
        this.isLan = isLan;
        if (isLan) {
            //            send query UDP
            mainUiPresenter.lanQueryControl();
        } else {
//            send query TCP
            mainUiPresenter.wanQueryControl();
        }
    }


//    网络改变---查询---
    @Subscriber(tag = "check_device_net_has_changed")
    public void checkNetStatuChange(boolean isWifi) {
        // Network change. On Wi-Fi the IP query is sent again so a LAN device can be found.
        // Otherwise the LAN is dropped and mobile_dddid is posted under net_change_but_always_wan.
        // The UDP handlers post false under this tag for replies from another device, which also
        // falls back to the server path.
        Log.e("test", "进行了网络判断~~~~");
        if (isWifi) {
            if (!TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(main_phone_id) ) {
//              发送-查询设备的ip
                mainUiPresenter.sendCommandAboutIp();
            }
        } else {
            isLan = false;
            EventBus.getDefault().post(mobile_dddid, "net_change_but_always_wan");

        }

    }


    //    UDP局域网下-----消息结果
    @Subscriber(mode = ThreadMode.MAIN, tag = "udp_receiver_lan_controll_device")
    public void receiverUDPLanQuery(final byte[] result) {
        // Handles UDP control replies with the same gates as the TCP handler but the UDP layout.
        // The did is in bytes 20 to 51, the command byte at 85, the start model at 96 and the mode
        // at 97. Start time is at 101 and 102, remaining time at 103 and 104. More than 104 bytes
        // are required, and the text must start with fsrk.
        if (result == null || result.length <= 104) {
            return;
        }
        Log.d("TAG", "receiverUDPLanQuery result  " + CommandUtil.printHex(result));
        Bundle bundle = new Bundle();
//      1.Udp  存储移动终端的DDID
        bundle.putBoolean("main_is_lan", isLan);
        bundle.putByteArray("main_devivce_psd", select_device_password.getBytes());
        bundle.putByteArray("main_device_ddid", select_device_did.getBytes());
        bundle.putByteArray("main_mobile_ddid", main_phone_id.getBytes());
//        tcp/lan  地址
        bundle.putString("main_device_ip", getIP);
//       2.默认的烹饪时间
        bundle.putInt("main_cook_time_hour", main_time_select.getNormalTimeHour());
        bundle.putInt("main_cook_time_minutes", main_time_select.getNormalTimeMinutes());
//       选择时间的小时
        int selectHour = main_wheel_hour.getCurrentItem();
//        选择时间的分钟
        int selectMinutes = main_wheel_minute.getCurrentItem();
        Log.d("TAG", "selectHour " + selectHour);
        Log.d("TAG", "selectMinutes " + selectMinutes);
        String result_msg = new String(result);

        // Positions are read before the packet is checked; the length guard above keeps every read
        // up to 104 in range.
        byte[] commd = new byte[]{result[85]};
        byte cmmand_model = result[96];
        byte work_model = result[97];
        Log.d("TAG", "cmmand_model " + cmmand_model);
        Log.d("TAG", "commd " + CommandUtil.printHex(commd));
//        接收者DDID
        byte[] ddid = new byte[32];
        for (int i = 0; i < ddid.length; i++) {
            ddid[i] = result[i + 20];
        }
//        接收者DDID
        String recevier_ddid = "";

        try {
            recevier_ddid = new String(ddid, "ISO-8859-1");
//                    广播出去
            if (!recevier_ddid.equals(select_device_did)) {
                EventBus.getDefault().post(false, "check_device_net_has_changed");
            }
            Log.e("TAG", "recevierDDID " + recevier_ddid + "  select_device_ddi " + select_device_did);

        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        String user_password = PreferenceUtils.getPrefString(this, "activity_registered_user_psd", "");
        String username = PreferenceUtils.getPrefString(this, "activity_registered_user_usename", "");
        String user_id = PreferenceUtils.getPrefString(this, "activity_login_user_id", "");
        Log.d("TAG", "username " + username + " user_id" + user_id);
        Log.d("TAG", "UDP_RECEIVER_LAN_CONTROOL_DEVICE select_device_did " + select_device_did);
//        已登录且为选中的设备
        if (!TextUtils.isEmpty(user_password) && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(user_id) && !TextUtils.isEmpty(select_device_did)) {
            if (select_device_did.equals(recevier_ddid)) {
                Log.d("TAG", "isControlSuccess " + isControlSuccess + " commd " + CommandUtil.noSpaceprintHex(commd) + " cmmand_model " + cmmand_model + " work_model " + work_model);
                if (result_msg.startsWith("fsrk")) {
                    isControlSuccess = true;
                    if (CommandUtil.noSpaceprintHex(commd).equals("88") && (isControlSuccess || isUserQuery)) {
//                        4.有设备在工作
                        if (cmmand_model != 0x00 && work_model > 0) {

//                        开始烹饪时间
                            byte cook_start_hour = result[103 - 2];
                            byte cook_start_minutes = result[104 - 2];
//                        剩余烹饪时间
                            byte start_hour = result[103];
                            byte start_minutes = result[104];
                            String hex_start_hour = Integer.toHexString(start_hour & 0xFF);
                            String hex_start_minutes = Integer.toHexString(start_minutes & 0xFF);
                            int start_real_hour = Integer.valueOf(hex_start_hour, 16);
                            int start_real_minutes = Integer.valueOf(hex_start_minutes, 16);

                            //1.读取系统的时间
                            Calendar calendar = Calendar.getInstance();
                            //1.1系统的小时
                            int system_hour = calendar.get(Calendar.HOUR_OF_DAY);
                            int cadlerdar_minutes = calendar.get(Calendar.MINUTE);
                            // Finish is now plus remaining time; here minutes carry before hours
                            // are reduced. 23:20 with 2:50 gives 25:70, then 26:10, then 02:10.
                            int now_hour = system_hour + start_real_hour;
                            int now_minutes = cadlerdar_minutes + start_real_minutes;
                            if (now_minutes > 59) {
                                now_minutes = now_minutes - 60;
                                now_hour = now_hour + 1;
                            }
                            if (now_hour >= 24) {
                                now_hour = now_hour - 24;
                            }
                            if (isControlSuccess) {
                                isControlSuccess = false;
                            }
                            if (isUserQuery) {
                                isUserQuery = false;
                            }
                            Log.d("TAG", "calendar start_real_minutes " + start_real_minutes + "  start_real_hour " + start_real_hour);
//                    具体的时间
                            Log.d("TAG", "system_hour " + system_hour + " now_hour " + now_hour + " cadlerdar_minutes " + cadlerdar_minutes + " now_minutes  " + now_minutes);
                            Log.d("TAG", "receiverUDPLanQuery start_real_hour  " + start_real_hour + " start_real_minutes " + start_real_minutes + " work_model " + work_model);
                            bundle.putInt("main_cook_read_time_hour", now_hour);
                            Log.d("TAG", "now_hour " + now_hour);
                            bundle.putInt("main_cook_read_time_day", main_wheel_day.getCurrentItem());
//                        烹饪模式
                            byte cook_model = result[97];

                            bundle.putByte("main_cook_mode_now", cook_model);
                            bundle.putInt("main_cook_read_time_minutes", now_minutes);

//                        开始烹饪时间
                            String hex_start_hours = Integer.toHexString(cook_start_hour & 0xFF);
                            String hex_start_minutess = Integer.toHexString(cook_start_minutes & 0xFF);
                            bundle.putInt("main_start_cook_time_hour", Integer.valueOf(hex_start_hours, 16));
                            bundle.putInt("main_start_cook_time_minutes", Integer.valueOf(hex_start_minutess, 16));
                            Log.d("TAG", "hex_start_hour " + Integer.valueOf(hex_start_hour, 16));
                            Log.d("TAG", "hex_start_minutes " + Integer.valueOf(hex_start_minutes, 16));
                            bundle.putString("main_cook_select_device", select_device_name);
                            bundle.putString("main_device_ip", getIP);
//                    判断是否预约操作
                            bundle.putBoolean("main_cook_is_pre", isPre);
                            if(progressDialog!=null) {
                                hasGoControll=true;
                                //关闭正在加载的进度条
                                progressDialog.dismiss();
                                handler.removeCallbacksAndMessages(this);
                            }
                            Log.e("MyTest", "sendTcpControllResult: 4");
                            gotoWaiting(false, result);
                        }
//                        开启但不在烹饪中
                        else if (cmmand_model == 0x00 && work_model > 0) {
                            byte start_hour = result[103];
                            byte start_minutes = result[104];

                            String hex_start_hour = Integer.toHexString(start_hour & 0xFF);
                            String hex_start_minutes = Integer.toHexString(start_minutes & 0xFF);
                            int start_real_hour = Integer.valueOf(hex_start_hour, 16);
                            int start_real_minutes = Integer.valueOf(hex_start_minutes, 16);
                            Log.d("TAG", "TCP_FIRST start_real_hour " + start_real_hour + "  start_real_minutes " + start_real_minutes);
                            Log.d("TAG", "isLan " + isLan);
                            // For a user command, the screen opens only with non-zero remaining
                            // time and while the screen is visible (theViewGone false). Both
                            // isUserQuery and isWaiting are cleared when it opens.
                            if (isUserQuery) {
                                if (start_real_hour != 0 || start_real_minutes != 0) {
                                    if (isUserQuery) {
                                        if (!theViewGone&&work_model!=0) {
                                            isUserQuery = false;
                                            isWaiting = false;
                                            Log.e("MyTest", "sendTcpControllResult: 5");
                                            gotoWaiting(true, result);
                                        }

                                    }

                                    Log.d("TAG", theViewGone + "UDPisUserQuery BEIWANGKONGHZI WANGKONGHZI isWaiting " + isWaiting + " isUserQuery " + isUserQuery);


                                }

                            } else {
                                Log.d("TAG", "UDP isWaiting BEIWANGKONGHZI WANGKONGHZI isWaiting " + isWaiting + " isUserQuery " + isUserQuery);
                                // Background reply: after 500 ms isWaiting is forced true, and the
                                // screen opens unless a user command has set isUserQuery in the
                                // meantime.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isWaiting) {
                                            isWaiting = true;
                                        }
                                        if (isWaiting&&!isUserQuery&&isWaiting) {
                                            Log.e("MyTest", "sendTcpControllResult: 6");
                                            gotoWaiting(true, result);
                                        }
                                    }
                                },500);

                            }

                        }

                    }

                }
            }
        }
    }

    /**
     * Same decoding and decisions as receiverUDPLanQuery, for replies posted under the
     * status-query tag rather than the control tag. A change to one handler usually needs the same
     * change in the other.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "udp_query_lan_controll_device_result")
    public void receiverUDPQueryResult(final byte[] result) {
        if (result == null || result.length <= 104) {
            return;
        }
        Log.d("TAG", "receiverUDPLanQuery result  " + CommandUtil.printHex(result));
        Bundle bundle = new Bundle();
//      1.Udp  存储移动终端的DDID
        bundle.putBoolean("main_is_lan", isLan);
        bundle.putByteArray("main_devivce_psd", select_device_password.getBytes());
        bundle.putByteArray("main_device_ddid", select_device_did.getBytes());
        bundle.putByteArray("main_mobile_ddid", main_phone_id.getBytes());
//        tcp/lan  地址
        bundle.putString("main_device_ip", getIP);
//       2.默认的烹饪时间
        bundle.putInt("main_cook_time_hour", main_time_select.getNormalTimeHour());
        bundle.putInt("main_cook_time_minutes", main_time_select.getNormalTimeMinutes());
//       选择时间的小时
        int selectHour = main_wheel_hour.getCurrentItem();
//        选择时间的分钟
        int selectMinutes = main_wheel_minute.getCurrentItem();
        Log.d("TAG", "selectHour " + selectHour);
        Log.d("TAG", "selectMinutes " + selectMinutes);
        String result_msg = new String(result);

        byte[] commd = new byte[]{result[85]};
        byte cmmand_model = result[96];
        byte work_model = result[97];
        Log.d("TAG", "cmmand_model " + cmmand_model);
        Log.d("TAG", "commd " + CommandUtil.printHex(commd));
//        接收者DDID
        byte[] ddid = new byte[32];
        for (int i = 0; i < ddid.length; i++) {
            ddid[i] = result[i + 20];
        }
//        接收者DDID
        String recevier_ddid = "";

        try {
            recevier_ddid = new String(ddid, "ISO-8859-1");
//                    广播出去
            if (!recevier_ddid.equals(select_device_did)) {
                EventBus.getDefault().post(false, "check_device_net_has_changed");
            }
            Log.e("TAG", "recevierDDID " + recevier_ddid + "  select_device_ddi " + select_device_did);

        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        String user_password = PreferenceUtils.getPrefString(this, "activity_registered_user_psd", "");
        String username = PreferenceUtils.getPrefString(this, "activity_registered_user_usename", "");
        String user_id = PreferenceUtils.getPrefString(this, "activity_login_user_id", "");
        Log.d("TAG", "username " + username + " user_id" + user_id);
        Log.d("TAG", "UDP_RECEIVER_LAN_CONTROOL_DEVICE select_device_did " + select_device_did);
//        已登录且为选中的设备
        if (!TextUtils.isEmpty(user_password) && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(user_id) && !TextUtils.isEmpty(select_device_did)) {
            if (select_device_did.equals(recevier_ddid)) {
                Log.d("TAG", "isControlSuccess " + isControlSuccess + " commd " + CommandUtil.noSpaceprintHex(commd) + " cmmand_model " + cmmand_model + " work_model " + work_model);
                if (result_msg.startsWith("fsrk")) {
                    isControlSuccess = true;
                    if (CommandUtil.noSpaceprintHex(commd).equals("88") && (isControlSuccess || isUserQuery)) {
//                        4.有设备在工作
                        if (cmmand_model != 0x00 && work_model > 0) {

//                        开始烹饪时间
                            byte cook_start_hour = result[103 - 2];
                            byte cook_start_minutes = result[104 - 2];
//                        剩余烹饪时间
                            byte start_hour = result[103];
                            byte start_minutes = result[104];
                            String hex_start_hour = Integer.toHexString(start_hour & 0xFF);
                            String hex_start_minutes = Integer.toHexString(start_minutes & 0xFF);
                            int start_real_hour = Integer.valueOf(hex_start_hour, 16);
                            int start_real_minutes = Integer.valueOf(hex_start_minutes, 16);

                            //1.读取系统的时间
                            Calendar calendar = Calendar.getInstance();
                            //1.1系统的小时
                            int system_hour = calendar.get(Calendar.HOUR_OF_DAY);
                            int cadlerdar_minutes = calendar.get(Calendar.MINUTE);
                            int now_hour = system_hour + start_real_hour;
                            int now_minutes = cadlerdar_minutes + start_real_minutes;
                            if (now_minutes > 59) {
                                now_minutes = now_minutes - 60;
                                now_hour = now_hour + 1;
                            }
                            if (now_hour >= 24) {
                                now_hour = now_hour - 24;
                            }
                            if (isControlSuccess) {
                                isControlSuccess = false;
                            }
                            if (isUserQuery) {
                                isUserQuery = false;
                            }
                            Log.d("TAG", "calendar start_real_minutes " + start_real_minutes + "  start_real_hour " + start_real_hour);
//                    具体的时间
                            Log.d("TAG", "system_hour " + system_hour + " now_hour " + now_hour + " cadlerdar_minutes " + cadlerdar_minutes + " now_minutes  " + now_minutes);
                            Log.d("TAG", "receiverUDPLanQuery start_real_hour  " + start_real_hour + " start_real_minutes " + start_real_minutes + " work_model " + work_model);
                            bundle.putInt("main_cook_read_time_hour", now_hour);
                            Log.d("TAG", "now_hour " + now_hour);
                            bundle.putInt("main_cook_read_time_day", main_wheel_day.getCurrentItem());
//                        烹饪模式
                            byte cook_model = result[97];

                            bundle.putByte("main_cook_mode_now", cook_model);
                            bundle.putInt("main_cook_read_time_minutes", now_minutes);

//                        开始烹饪时间
                            String hex_start_hours = Integer.toHexString(cook_start_hour & 0xFF);
                            String hex_start_minutess = Integer.toHexString(cook_start_minutes & 0xFF);
                            bundle.putInt("main_start_cook_time_hour", Integer.valueOf(hex_start_hours, 16));
                            bundle.putInt("main_start_cook_time_minutes", Integer.valueOf(hex_start_minutess, 16));
                            Log.d("TAG", "hex_start_hour " + Integer.valueOf(hex_start_hour, 16));
                            Log.d("TAG", "hex_start_minutes " + Integer.valueOf(hex_start_minutes, 16));
                            bundle.putString("main_cook_select_device", select_device_name);
                            bundle.putString("main_device_ip", getIP);
//                    判断是否预约操作
                            bundle.putBoolean("main_cook_is_pre", isPre);
                            if(progressDialog!=null) {
                                hasGoControll=true;
                                //关闭正在加载的进度条
                                progressDialog.dismiss();
                                handler.removeCallbacksAndMessages(this);
                            }
                            Log.e("MyTest", "sendTcpControllResult: 7");
                            gotoWaiting(false, result);
                        }
//                        开启但不在烹饪中
                        else if (cmmand_model == 0x00 && work_model > 0) {
                            byte start_hour = result[103];
                            byte start_minutes = result[104];

                            String hex_start_hour = Integer.toHexString(start_hour & 0xFF);
                            String hex_start_minutes = Integer.toHexString(start_minutes & 0xFF);
                            int start_real_hour = Integer.valueOf(hex_start_hour, 16);
                            int start_real_minutes = Integer.valueOf(hex_start_minutes, 16);
                            Log.d("TAG", "TCP_FIRST start_real_hour " + start_real_hour + "  start_real_minutes " + start_real_minutes);
                            Log.d("TAG", "isLan " + isLan);
                            if (isUserQuery) {
                                if (start_real_hour != 0 || start_real_minutes != 0) {
                                    if (isUserQuery) {
                                        if (!theViewGone&&work_model!=0) {
                                            isUserQuery = false;
                                            isWaiting = false;
                                            Log.e("MyTest", "sendTcpControllResult: 8");
                                            gotoWaiting(true, result);
                                        }

                                    }

                                    Log.d("TAG", theViewGone + "UDPisUserQuery BEIWANGKONGHZI WANGKONGHZI isWaiting " + isWaiting + " isUserQuery " + isUserQuery);


                                }

                            } else {
                                Log.d("TAG", "UDP isWaiting BEIWANGKONGHZI WANGKONGHZI isWaiting " + isWaiting + " isUserQuery " + isUserQuery);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isWaiting) {
                                            isWaiting = true;
                                        }
                                        if (isWaiting&&!isUserQuery&&isWaiting) {
                                            Log.e("MyTest", "sendTcpControllResult: 9");
                                            gotoWaiting(true, result);
                                        }
                                    }
                                },500);

                            }

                        }

                    }

                }
            }
        }
    }

    @Override
    public String getAcountId() {
        return accountId;
    }

    @Override
    public String deviceIP() {
        // Returns the cached IP when one is known. Otherwise it scans the DeviceInfo rows saved by
        // receiverDeviceIp for the selected did, keeps the last match in getIP, and returns null
        // when none matches.
        if (null != getIP) {
            return getIP;
        } else {
            List<DeviceInfo> deviceInfos = DataSupport.findAll(DeviceInfo.class);
//        按选中设备的DID取出保存的IP
            for (DeviceInfo deviceInfo : deviceInfos) {
                if (deviceInfo.getDevice_DDID().equals(select_device_did)) {
                    getIP = deviceInfo.getIp();
                }
            }
            return getIP;
        }

    }


    //    设备密码的字节
    @Override
    public byte[] getPassword() {
        // The selected device's password as bytes, or eight zero bytes when none is stored, so the
        // presenter always receives an array.
        byte[] bytes;
        if (!TextUtils.isEmpty(select_device_password)) {
            bytes = select_device_password.getBytes();
        } else {
            bytes = new byte[8];
        }
        return bytes;
    }

    @Override
    public byte[] getControllCommand() {
        // Command packet for the current transport; the set-up byte is handed unchanged to the
        // matching presenter builder.
        return isLan ? mainUiPresenter.getLanCommandByte(CommandUtil.COMMAND_SETUP) : mainUiPresenter.getCommandByte(CommandUtil.COMMAND_SETUP);
    }

    @Override
    public byte cookMode() {
//        3-保温 1-低温 2-高温
        return mModeOrder;
    }

    @Override
    public byte isStart() {
        // Returns 1 and sets isPre when the finish on the wheels is later than now plus cook
        // length, which means a delayed start; equal or earlier returns 0 and means start now. At
        // 22:00 with 4:00 the earliest finish is 1560, and wheels on tomorrow 06:00 give 1800, so
        // 1.
        refreshTime();
        refreshTotalMinutes();
        boolean b;
        if (mDoneTotalMinutes > mSetTotalMinutes) {
            Log.e("MyOrder", " 预约执行 ");
            isPre = true;
            b = true;
        } else {
            Log.e("MyOrder", " 立即执行 ");
            isPre = false;
            b = false;
        }
        return (byte) (b ? 1 : 0);
    }

    @Override
    public byte isTomorrow() {
//      查询完成的时候是否已经是第二天
        refreshTime();
        // Returns 1 when the delayed start falls after midnight. The wait before cooking, picked
        // finish minus earliest finish, is compared with the minutes left today. At 22:00 with
        // 4:00 and tomorrow 06:00, the wait is 1800-1560 = 240 against 120 remaining, so 1.
        // Tomorrow 03:00 gives a wait of 60, so 0.
        refreshTotalMinutes();
        boolean b;
//        当前时间（距零点的分钟数）
        int doneTimeToFirstDay = mCurrentHour * 60 + mCurrentMinute;
//        距离到达第二天的剩余时间
        int toNextDay = 24 * 60 - doneTimeToFirstDay;
//        选择的完成时间比设定的完成时间多出的分钟数
        int temMinutes = mDoneTotalMinutes - mSetTotalMinutes;
        if (temMinutes >= toNextDay) {
            Log.e("MyOrder", " 预约明日 ");
            b = true;

        } else {
            Log.e("MyOrder", " 预约当日 ");
            b = false;
        }
        return (byte) (b ? 1 : 0);
    }

    @Override
    public byte cookTotalHour() {
        // Cook length hours from the timer view, already the byte the packet carries.
        Log.e("MyOrder", "烹饪小时数--" + main_time_select.getNormalTimeHour());
        return main_time_select.getNormalTimeHour();
    }

    @Override
    public byte cookTotalMinutes() {
        Log.e("MyOrder", "烹饪分钟数--" + main_time_select.getNormalTimeMinutes());
        return main_time_select.getNormalTimeMinutes();
    }

    @Override
    public byte startCookerHour() {
        // Start time is picked finish minus cook length; the current time is added and then
        // subtracted, so it cancels out. Finish tomorrow 06:00 (1800) with 4:00 gives 1560
        // minutes, hour 26, sent as 2. Only one day is taken off.
        refreshTime();
        refreshTotalMinutes();
        int currentTotalMinutes = mCurrentHour * 60 + mCurrentMinute;
        int cookTotalMinutes = main_time_select.getNormalTimeHour() * 60 + main_time_select.getNormalTimeMinutes();
        int doneTotalMinutes = mDoneTotalMinutes;
        int waitMinutes = doneTotalMinutes - currentTotalMinutes - cookTotalMinutes;
        int cookStartTotalMinutes = currentTotalMinutes + waitMinutes;
        int startCookHour = cookStartTotalMinutes / 60;
        byte a = 0;
        if (startCookHour >= 24) {
            Log.e("MyOrder", "开始烹饪小时--" + (startCookHour - 24));
            a = (byte) (startCookHour - 24);
        } else {
            Log.e("MyOrder", "开始烹饪小时--" + startCookHour);
            a = (byte) (startCookHour);
        }
        return a;
    }

    @Override
    public byte startCookerMinutes() {
        // Minute part of the same start time. 1560 % 60 is 0; tomorrow 06:20 with 4:00 gives 1580,
        // so 20.
        refreshTime();
        refreshTotalMinutes();
        int currentTotalMinutes = mCurrentHour * 60 + mCurrentMinute;
        int cookTotalMinutes = main_time_select.getNormalTimeHour() * 60 + main_time_select.getNormalTimeMinutes();
        int doneTotalMinutes = mDoneTotalMinutes;
        int waitMinutes = doneTotalMinutes - currentTotalMinutes - cookTotalMinutes;
        int cookStartTotalMinutes = currentTotalMinutes + waitMinutes;
        int startCookMinutes = cookStartTotalMinutes % 60;
        Log.e("MyOrder", "开始烹饪分钟--" + startCookMinutes);
        return (byte) startCookMinutes;
    }


    @Override
    public byte[] getSystemTime() {
        // Always twelve zero bytes.
        return new byte[12];

    }


    @Override
    public byte[] getMobileDDID() {
        // Reads the phone id from preferences on every call, which is why initStart writes its
        // file fallback back there. An empty id gives an empty array.
        String mobile_ddid = PreferenceUtils.getPrefString(this, "main_phone_ddid", "");
        return mobile_ddid.getBytes();
    }

    @Override
    public byte[] getDeviceDDID() {
        // The selected did as bytes, or 32 zero bytes when no device is selected.
        return !TextUtils.isEmpty(select_device_did) ? select_device_did.getBytes() : new byte[32];
    }


    @Override
    public void getMobileDDid(String mobileDDID) {
        // Presenter callback with the phone id, stored where getMobileDDID and initStart read it.
        Log.d("tag", "getMobileDDid " + mobileDDID);
        PreferenceUtils.setPrefString(this, "main_phone_ddid", mobileDDID);
    }

    //    日期轮盘的数据
    private ArrayList<String> getDate() {
        // Day wheel contents: 20 entries, with only the first two labelled today and tomorrow. The
        // select listener pulls any other index back to today or tomorrow.
        ArrayList<String> data = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            if (i == 0) {
                data.add(getStr(R.string.activity_wheel_today));
            } else if (i == 1) {
                data.add(getStr(R.string.activity_wheel_tomrrow));
            } else {
                data.add("");
            }
        }
        return data;
    }

    // 返回的时间范围
    private ArrayList<String> getData(int length) {

        // Entries "0" to length-1, so each wheel index is also its value.
        ArrayList<String> data = new ArrayList<>();
        String s = "";
        for (int i = 0; i < length; i++) {
            s = i + "";
            data.add(s);
        }
        return data;

    }

    @Override
    public byte[] getSearchCommand() {
        // A single zero byte.
        return new byte[1];
    }


    @Override
    protected void onRestart() {
        // Returning from the background runs onRestart, onStart and onResume in that order, so a
        // heartbeat goes out here, again in onResume, and once more from initStart.
        super.onRestart();
        if (!TextUtils.isEmpty(main_phone_id)){
            isWaiting = true;
            mainUiPresenter.sendHomeHeart(main_phone_id);
        }
    }

    @Override
    protected void onResume() {
        // Registers with EventBus again after onStop unregistered it, and clears theViewGone so
        // UDP replies may open the cooking screen again.
        super.onResume();
        theViewGone = false;
        EventBus.getDefault().register(this);
        if (!TextUtils.isEmpty(main_phone_id)){
            isWaiting = true;
            mainUiPresenter.sendHomeHeart(main_phone_id);
        }
    }

    @Override
    protected void onStop() {
        // Marks the screen hidden, cancels both timeouts and unregisters from EventBus, so replies
        // arriving while hidden are not handled.
        super.onStop();
        theViewGone = true;
        drawerMain.closeDrawers();
//       取消操作
        if (tcpCountDownTimer != null) {
            tcpCountDownTimer.cancel();
        }
//      取消操作
        if (udpCountDownTimer != null) {
            udpCountDownTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }



    @Subscriber(mode = ThreadMode.MAIN, tag = "have_finish_ui")
    public void receiverCloseEvent(boolean isClose) {
        // Finishes this screen when true is posted under have_finish_ui, clearing the device label
        // first.
        if (isClose) {
            tv_main_deviceName.setText("");
            finish();
        }
    }

    //按一次返回，连续按两次退出
    private long exitTime;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Home on a device whose manufacturer equals the string here finishes the screen. For
        // Back, exitTime starts at 0, so the first press shows the toast. A second press within
        // 2000 ms finishes and ends the process; a later one shows the toast again. Other keys get
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            String manufacturer = Build.MANUFACTURER;
            if (manufacturer.equals("Xiaomi")) {
                finish();
                return true;
            } else {
                Log.d("TAG", "manufacturer " + manufacturer);
            }
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            Log.d("TAG", "keyCode home");
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    Toast.makeText(getApplicationContext(), "再按一次退出程序",
                            Toast.LENGTH_SHORT)
                            .show();
                    exitTime = System.currentTimeMillis();
                } else {
                    finish();
                    System.exit(0);
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Releases what this activity set up (EventBus registration, time receiver, polling
        // service, pending resends) and resets is_changed_language. The process lives on for the
        // screen that replaces this one; the double back ends it.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(timeTickReceiver);
        drawerMain.closeDrawers();
//        结束轮询服务
        PollingUtils.stopPollingService(this, PollService.class, "com.frank.wifi.jt.xor.util.PollService");
        PreferenceUtils.setPrefBoolean(this, "is_changed_language", false);
        Log.d("TAG", "MAIN onDestroy");
        handler.removeCallbacksAndMessages(null);
    }


    public void exitPrograms() {
        // Kills this app's own process.
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
    }

    /**
     * 检测APP是否更新
     */
    private void startCheckUpdateInfo() {

        // Sends get_version once per creation and handles the reply on the main thread. Only error
        // code 0 leads to a comparison; failures reach the empty onError.
        RequestVersion request = new RequestVersion();
        request.setAction("get_version");
        request.setParams("");
        HttpUtil.getInstance().reuset(request, RequestVersionUpdateResult.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        Log.e("TAG", "startCheckUpdateInfo " + o.toString());
                        RequestVersionUpdateResult result = (RequestVersionUpdateResult) o;
                        if (result.getError() == 0) {
                            compareVersion(result.getParams().getUrl(), result.getParams().getVer());
                        }
                    }
                });
    }

    /**
     * 比较版本
     *
     * @param apkUrl  更新apk的url
     * @param version NEW VERSION CODE
     */
    private void compareVersion(String apkUrl, String version) {
        // Compares integer version codes. The update dialog for the given apk URL appears only
        // when the server code is strictly greater than the installed one, so equal codes show
        // nothing.
        Log.e("updateVersion", "比较版本~~~~");
        int src_version = Tools.getVersionCode(this);
        int net_version = Integer.valueOf(version);
        Log.e("updateVersion", "src_version--" + src_version + "--net_version--" + net_version);
        if (net_version > src_version) {
            FsAppUpdate.showDialog(this,
                    getString(R.string.auto_update_dialog_title),
                    apkUrl);
        }
    }


    /**
     * Keeps the picked finish no earlier than now plus cook length. Each wheel has its own
     * instance; onSelect tells them apart by reference and pulls the moved wheel back when the new
     * value would be too early.
     */
    class WheelViewOnSelectListener implements WheelView.SelectListener {
        private WheelView wheelView;

        public WheelViewOnSelectListener(WheelView wheelView) {
            this.wheelView = wheelView;
            refreshTime();
            resetWheelView();
        }

        @Override
        public void onSelect(int index, String text) {
//          轮盘为分钟---改变值后的响应事件处理
            if (wheelView == main_wheel_minute) {
//              1.刷新总时间，判断选择后的时间,如果小于我们设置的时间，那么还是执行设置的时间
                refreshTotalMinutes();
                // Minute wheel: if the full picked time is now earlier than the earliest finish,
                // the minute returns to mDoneMinute. That field holds a wheel-range value only
                // after resetWheelView has run.
                if (mDoneTotalMinutes < mSetTotalMinutes) {
                    main_wheel_minute.setCurrentItem(mDoneMinute);
                }
            } else if (wheelView == main_wheel_hour) {
//              2.改轮盘为小时，判断是否改变小时之后的时间小于设置的时间；今日的范围是(0-23)，明日(24-47)(超出0-23加24操作计算)
//              1.1如果天数为今日，则index为(0-23)，否则为(24-47)
                if (main_wheel_day.getCurrentItem() == 0) {
                    if (index < mDoneHour) {
                        main_wheel_hour.setCurrentItem(mDoneHour);
                    }
                } else {
                    if (index + 24 < mCookHour + mCurrentHour) {
                        main_wheel_hour.setCurrentItem(mDoneHour);
                    }
                }
            } else if (wheelView == main_wheel_day) {
//              3.改轮盘为天数
//              3.1如果设置的时间小于当前完成的时间，则复原完成时间
                refreshTotalMinutes();
                // Day wheel: an earlier total first resets all wheels to the earliest finish. When
                // that finish has wrapped past midnight (mDoneHour below mCurrentHour), only
                // tomorrow is allowed. Otherwise, indexes beyond 0 and 1 go back to today.
                if (mDoneTotalMinutes < mSetTotalMinutes) {
                    resetWheelView();
                }
//              3.2restore the time
                if (mDoneHour < mCurrentHour) {
                    if (index != 1) {
                        main_wheel_day.setCurrentItem(1);
                    }
                } else {
                    if (index != 0 && index != 1) {
                        main_wheel_day.setCurrentItem(0);
                    }
                }
            }
        }
    }

//   广播接收者
    public class TimeTickReceiver extends BroadcastReceiver {
        /**
         * Runs on each system time tick, once a minute. The earliest finish moves forward with the
         * clock. If the picked finish has fallen behind it, the wheels jump to the new earliest
         * finish; otherwise the user's choice stays.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("时间变了" + intent.getAction());
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                refreshTime();
                refreshTotalMinutes();
                if (mDoneTotalMinutes < mSetTotalMinutes) {
                    resetWheelView();
                }
            }
        }
    }

    /**
     * Fetches the bound devices off the main thread and applies them in onPostExecute. The
     * activity is held weakly so a running request does not keep a finished screen alive. A
     * successful list is cached as JSON for getHasBindDevice, replaces paramBeans, and sets the
     * selection: none, the only device, or the saved index among several.
     */
    private static class GetDeviceListTask extends AsyncTask<GetListInfo, Void, DeviceList> {
        private WeakReference<MainUIActivity> weak;

        public GetDeviceListTask(MainUIActivity activity) {
            weak = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected DeviceList doInBackground(GetListInfo... params) {
            // Runs on a background thread; the result, which may be null, goes to onPostExecute on
            // the main thread.
            return HttpUtil.getInstance()
                    .getHasBindDeviceList(params[0]);
        }

        @Override
        protected void onPostExecute(DeviceList deviceList) {
            super.onPostExecute(deviceList);
            // A null result or a non-zero error code leaves the screen and the cache untouched.
            if (deviceList != null) {
                if (deviceList.getError() == 0) {
//                    缓存设备列表
                    String toJson = Tools.toJson(deviceList);
                    PreferenceUtils.setPrefString(weak.get(), "get_device_list_content", toJson);
                    List<ParamsBean> params = deviceList.getParams();
                    Log.d("TAG", "List<ParamsBean> " + params.toString());
                    weak.get().paramBeans = params;
//                   如果没有添加设备
                    if (weak.get().paramBeans.size() == 0) {
                        // No devices: the saved selection is wiped from preferences, and the
                        // add-device entry becomes clickable again with its blue look. The
                        // in-memory selection fields keep their old values.
                        PreferenceUtils.setPrefString(weak.get(), "select_device_did", "");
                        PreferenceUtils.setPrefString(weak.get(), "select_device_password", "");
                        PreferenceUtils.setPrefString(weak.get(), "select_device_name", "");
                        weak.get().mainDeviceAdapter.add(params);
                        weak.get().bg_main_addDevice.setBackgroundResource (R.mipmap.button_blue_a);
                        weak.get().tv_main_addDevice.setClickable(true);
                    }
//                    如果只有一个设备
                    else if (weak.get().paramBeans.size() == 1) {
                        // A single device becomes the selection, and adding another is blocked by
                        // greying the add-device entry.
                        weak.get().select_device_name = weak.get().paramBeans.get(0).getName();
                        weak.get().select_device_password = weak.get().paramBeans.get(0).getPassword();
                        weak.get().select_device_did = weak.get().paramBeans.get(0).getDid();
                        weak.get().tv_main_deviceName.setText(weak.get().select_device_name);
                        PreferenceUtils.setPrefString(weak.get(), "select_device_did", weak.get().paramBeans.get(0).getDid());
                        PreferenceUtils.setPrefString(weak.get(), "select_device_password", weak.get().paramBeans.get(0).getPassword());
                        PreferenceUtils.setPrefString(weak.get(), "select_device_name", weak.get().paramBeans.get(0).getName());
                        int childCount = weak.get().main_device_list.getChildCount();
                        Log.e("TAG", "childCount " + childCount);
                        weak.get().tv_main_addDevice.setClickable(false);
                        weak.get().bg_main_addDevice.setBackgroundColor(weak.get().getResources().getColor(R.color.wheel_unselect_text));
                        weak.get().mainDeviceAdapter.add(params);
                    }
//                    如果有多个设备
                    else if (params.size() > 1) {
//                        获取选择设备的索引
                        weak.get().select_device_name = weak.get().paramBeans.get(weak.get().select_index > -1 ? weak.get().select_index : 0).getName();
                        weak.get().select_device_password = weak.get().paramBeans.get(weak.get().select_index > -1 ? weak.get().select_index : 0).getPassword();
                        weak.get().select_device_did = weak.get().paramBeans.get(weak.get().select_index > -1 ? weak.get().select_index : 0).getDid();
                        //显示选中设备名称
                        weak.get().tv_main_deviceName.setText(weak.get().select_device_name);
                        PreferenceUtils.setPrefString(weak.get(), "select_device_did", weak.get().paramBeans.get(weak.get().select_index > -1 ? weak.get().select_index : 0).getDid());
                        PreferenceUtils.setPrefString(weak.get(), "select_device_password", weak.get().paramBeans.get(weak.get().select_index > -1 ? weak.get().select_index : 0).getPassword());
                        PreferenceUtils.setPrefString(weak.get(), "select_device_name", weak.get().paramBeans.get(weak.get().select_index > -1 ? weak.get().select_index : 0).getName());
                        weak.get().mainDeviceAdapter.add(params);
                        weak.get().tv_main_addDevice.setClickable(false);
                        weak.get().bg_main_addDevice.setBackgroundColor(weak.get().getResources().getColor(R.color.wheel_unselect_text));
                    }
                }
            }
        }
    }
}
