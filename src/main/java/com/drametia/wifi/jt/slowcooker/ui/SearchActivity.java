/*
 * Runs the device search step of network setup. onCreate reads the SSID, BSSID, password and auth
 * mode from the intent and starts CloudConfigIntentService with them, and each onStart restarts a
 * 60-second countdown that fills the ring view. A ConfigBean on the findDevice tag or a DeviceInfo
 * on udp_search_result stops the countdown and saves the device. Unless it is the already selected
 * device, it is then posted sticky as udp_has_search and BindDeviceActivity opens. On timeout a
 * reminder dialog appears; back, cancel and that dialog each post the same back event before
 * finishing.
 */
package com.drametia.wifi.jt.slowcooker.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.frank.wifi.jt.xor.entity.DeviceInfo;
import com.frank.wifi.jt.xor.event.SetUpEvent;
import com.frank.wifi.jt.xor.util.PreferenceUtils;
import com.drametia.wifi.jt.slowcooker.R;
import com.drametia.wifi.jt.slowcooker.base.BaseActivity;
import com.drametia.wifi.jt.slowcooker.cloudconfig.CloudConfigIntentService;
import com.drametia.wifi.jt.slowcooker.cloudconfig.ConfigBean;
import com.drametia.wifi.jt.slowcooker.widget.ColorfulRingProgressView;

import java.util.ArrayList;
import java.util.List;

import mediatek.android.IoTManager.IoTManagerNative;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class SearchActivity extends BaseActivity {

    private static final String TARGET = "FF:FF:FF:FF:FF:FF";
    @Bind(R.id.activity_search_btn)
    Button activitySearchBtn;
    @Bind(R.id.activity_search_colorpb)
    ColorfulRingProgressView activitySearchColorpb;
    @Bind(R.id.image_search_back)
    ImageView imageSearchBack;
    /**
     * Only one countdown runs at a time, because receiverSetUpParams cancels the previous instance
     * before creating a new one.
     */
    private MyNoWeakCountDownTimer myNoWeakCountDownTimer;
    /**
     * Set on the first cancel, so later taps on the cancel button do nothing.
     */
    private boolean hasCancel;
    private SetUpEvent setUpEvent;
    private String ssid;
    private String mBSSID;
    private String password;
    private IoTManagerNative ioTManagerNative;
    private byte authmode;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serach);
        // Registered before the configuration service is started below, so both result subscribers
        // are in place while it runs; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
      String select_language_city = PreferenceUtils.getPrefString(this, "language", "");
        if (!TextUtils.isEmpty(select_language_city)) {
            switchLanguage(select_language_city);
        }





        //获取配网数据
        ssid = getIntent().getStringExtra("ssid");
        password = getIntent().getStringExtra("password");
        mBSSID = getIntent().getStringExtra("bssid");
        authmode=getIntent().getByteExtra("authmode",(byte)0);

        //进行云端搜索
        Log.e("config", "即将启动云端配置服务");
        // Hands the network details to CloudConfigIntentService under the config_ssid,
        // config_bssid, config_pwd and config_type keys; authmode is 0 when the intent has no such
        // extra.
        Intent intent = new Intent(this, CloudConfigIntentService.class);
        intent.putExtra("config_ssid", ssid);
        intent.putExtra("config_bssid", mBSSID);
        intent.putExtra("config_pwd", password);
        intent.putExtra("config_type",authmode);
        startService(intent);

        Log.e("config","ssid--"+ssid+"--mBSSID--"+mBSSID+"--authmode--"+authmode);

        setUpEvent = new SetUpEvent(password, ssid,authmode);

        activitySearchColorpb.setStrokeWidth(6);
        activitySearchColorpb.setFgColorStart(Color.parseColor("#D1C4E9"));
        activitySearchColorpb.setFgColorEnd(Color.parseColor("#673AB7"));
        activitySearchColorpb.setStartAngle(0);
        imageSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(true, "recevier_back_command_to_go");
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Each start resets the ring to zero and begins a fresh 60-second countdown, so returning
        // to this screen restarts the timeout.
        activitySearchColorpb.setPercent(0);
        receiverSetUpParams();
    }

    @Override
    protected void onRestart() {
        super.onRestart();



    }

    public void receiverSetUpParams() {
        if (myNoWeakCountDownTimer != null) {
            myNoWeakCountDownTimer.cancel();
        }
        // 60000 ms in total with a tick every 1000 ms, so onTick fires about once per second for a
        // minute.
        myNoWeakCountDownTimer = new MyNoWeakCountDownTimer(60000, 1000);
        myNoWeakCountDownTimer.start();

    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "findDevice")
    public void getCloudSearchResult(ConfigBean configBean){
        Log.e("config","接收到云端搜索的结果并开始进行处理~~~~");
       // Only error code 0 is handled. Any other code is ignored and the countdown keeps running
       // until it times out.
       int resultCode = configBean.getError();
        if (resultCode == 0){//返回搜索成功
            List<ConfigBean.ParamsBean> params = configBean.getParams();
            DeviceInfo deviceInfo = new DeviceInfo();
            //开始进行处理
            //1.取设备did，并绑定
            ConfigBean.ParamsBean param = params.get(0);
            if (param != null){
                String did = param.getDid();
                String codePass = param.getMycheck();

                // mycheck must be at least 24 characters long. Counting from its end, the last 4
                // are the code, the 12 before them become the MAC as the characters' own bytes,
                // and the 8 before those are the listen password. For 24 characters this gives 0–7
                // password, 8–19 MAC and 20–23 code.
                byte[] mac = codePass.substring(codePass.length() - 16, codePass.length() - 4).getBytes();//获取设备MAC，并转化为byte数组
                String listenPass = codePass.substring(codePass.length() - 24, codePass.length() - 16);// 获取监听密码
                String code = codePass.substring(codePass.length() - 4);//获取设备code
                //封装设备信息
                deviceInfo.setDevice_DDID(did);
                deviceInfo.setMacAdress(mac);
                deviceInfo.setPassword(listenPass);

                // The code is parsed as hex and written in decimal padded to four digits. "00FF"
                // gives 255 and then "0255", and "000A" gives 10 and "0010". "FFFF" gives 65535,
                // which keeps five digits.
                int codecount = Integer.parseInt(code, 16);
                if(String.valueOf(codecount).length()==3){
                    deviceInfo.setCode("0"+codecount);
                }else{
                    deviceInfo.setCode(String.format("%04d", codecount));
                }
                Log.e("config","searchDeviceDid--"+did+"--searchDeviceMac--"+mac.toString());
                Log.e("config","searchDeviceCode--"+codecount);




            }

            if (deviceInfo.getDevice_DDID()!= null && deviceInfo.getDevice_DDID().length() > 0) {
                Log.d("config", "onSearchResult  " + deviceInfo.getDevice_DDID());

                List<DeviceInfo> deviceInfos = new ArrayList<DeviceInfo>();
                myNoWeakCountDownTimer.cancel();
                activitySearchColorpb.setPercent(100);

                deviceInfo.save();
                deviceInfos.add(deviceInfo);
                // If the found DID equals the stored select_device_did, the countdown is already
                // cancelled and the ring is full, but the screen stays without navigating.
                if (deviceInfos.size() > 0) {

                    String select_device_did=PreferenceUtils.getPrefString(this,"select_device_did","");

                    if(!deviceInfos.get(0).getDevice_DDID().equals(select_device_did)){
                        // Posted sticky so BindDeviceActivity, started right after, can still
                        // receive the list once it registers.
                        EventBus.getDefault().postSticky(deviceInfos, "udp_has_search");
                        startActivityKill(BindDeviceActivity.class);
                    }


                }


            }


        }



    }




    @Subscriber(mode = ThreadMode.MAIN, tag = "udp_search_result")
    public void onSearchResult(DeviceInfo deviceInfo) {
        Log.d("TAG", "onSearchResult  " + deviceInfo.getDevice_DDID());

        List<DeviceInfo> deviceInfos = new ArrayList<DeviceInfo>();
        myNoWeakCountDownTimer.cancel();
        activitySearchColorpb.setPercent(100);

        deviceInfo.save();
        deviceInfos.add(deviceInfo);
        if (deviceInfos.size() > 0) {

            String select_device_did = PreferenceUtils.getPrefString(this, "select_device_did", "");

            if (!deviceInfos.get(0).getDevice_DDID().equals(select_device_did)) {
                EventBus.getDefault().postSticky(deviceInfos, "udp_has_search");
                startActivityKill(BindDeviceActivity.class);
            }

        }

    }

    class MyNoWeakCountDownTimer extends CountDownTimer {


        public MyNoWeakCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);


        }

        /**
         * 倒计时过程中调用
         */
        @Override
        public void onTick(long millisUntilFinished) {

            Log.d("tickTime", "millisUntilFinished " + millisUntilFinished / 1000);
            // The cast applies to the whole-second difference before the multiply. 60000 ms left
            // gives (61−60)·100/60 = 1, 30000 ms gives 31·100/60 = 51, and 1000 ms gives 60·100/60
            // = 100.
            int mPercent = (int) (61 - millisUntilFinished / 1000) * 100 / 60;
            Log.e("tickTime", "MyPercent--" + mPercent);
            activitySearchColorpb.setPercent(mPercent);

        }

        /**
         * 倒计时完成时被调用
         */
        @Override
        public void onFinish() {

            // On timeout the ring is forced to 100 and a reminder dialog is shown; its OK button
            // posts the back event and closes the screen.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activitySearchColorpb.setPercent(100);

                    new AlertDialog.Builder(SearchActivity.this)
                            .setTitle(getStr(R.string.search_remind))
                            .setMessage(getStr(R.string.search_empty_remind))
                            .setNegativeButton(getStr(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    EventBus.getDefault().post(true, "recevier_back_command_to_go");
                                    finish();
                                }
                            })
                            .show();
                }
            });

        }
    }

    @OnClick(R.id.activity_search_btn)
    public void cancelSearch() {

        // Acts only once, and only after a countdown exists. It stops the timer, resets the ring,
        // posts the back event and finishes.
        if (myNoWeakCountDownTimer != null && !hasCancel) {
            myNoWeakCountDownTimer.cancel();
            hasCancel = true;
            activitySearchColorpb.setPercent(0);
            EventBus.getDefault().post(true, "recevier_back_command_to_go");
            finish();
        }

    }

    /**
     * Writes each byte as two uppercase hex digits with no separator; masking with 0xFF keeps
     * negative bytes positive, so {0x0A, -1} becomes "0AFF".
     */
    public static String printHexString(byte[] b) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }

            stringBuffer.append(hex.toUpperCase());
        }
        return stringBuffer.toString().trim();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks and timeout dialog do not run after the activity is
        // gone, and unregisters from EventBus to match onCreate.
        activitySearchColorpb.setPercent(0);
        myNoWeakCountDownTimer.cancel();
        EventBus.getDefault().unregister(this);
        if (ioTManagerNative != null) {
            ioTManagerNative.StopSmartConnection();
        }
    }
}
