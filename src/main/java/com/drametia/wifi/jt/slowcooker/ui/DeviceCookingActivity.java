/*
 * Shows one slow cooker's reservation or cooking state and lets the user stop it. onCreate reads
 * the device ids, schedule times and mode from the launch extras and draws the first screen.
 * onStart picks a LAN (UDP) or WAN (TCP) path and has DeviceCookPresenter query the device; the
 * presenter reads ids, command and IP back through the ICookView getters. Status replies arrive as
 * EventBus byte arrays, are matched against select_ddid, and are redrawn through updateCookStatus
 * or chanageDeviceStatu. A stop runs reset, then goToReset, then resetByLan or resetByWan, and the
 * shared flags main_cook_is_pre, isResetSuccess and query_reset_response decide when a reply may
 * close the screen.
 */
package com.drametia.wifi.jt.slowcooker.ui;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.frank.wifi.jt.xor.entity.DeviceInfo;
import com.frank.wifi.jt.xor.event.SendEvent;
import com.frank.wifi.jt.xor.event.UdpSendEvent;
import com.frank.wifi.jt.xor.service.BackSendReciverService;
import com.frank.wifi.jt.xor.service.BackUdpService;
import com.frank.wifi.jt.xor.service.ListenNetStateService;
import com.frank.wifi.jt.xor.service.PollService;
import com.frank.wifi.jt.xor.util.CommandUtil;
import com.frank.wifi.jt.xor.util.PreferenceUtils;
import com.frank.wifi.jt.xor.view.ICookView;
import com.drametia.wifi.jt.slowcooker.R;
import com.drametia.wifi.jt.slowcooker.base.BaseActivity;
import com.drametia.wifi.jt.slowcooker.presenter.DeviceCookPresenter;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 用于展示慢炖锅预约界面
 */

public class DeviceCookingActivity extends BaseActivity implements ICookView {
	/**
	 * Log tag used only for the startup dump of the "lowe ..." extras in onCreate.
	 */
	private static final String TAG = "bundleTime";
	@Bind(R.id.tv_name_navigation)
	TextView tvNameNavigation;
	@Bind(R.id.tv_cook_statu)
	TextView tvCookStatu;
	@Bind(R.id.tv_cook_introduce)
	TextView tvCookIntroduce;
	@Bind(R.id.tv_delicuous_device_name)
	TextView tvDelicuousDeviceName;
	@Bind(R.id.layout_has_delicous_statu)
	LinearLayout layoutHasDelicousStatu;
	@Bind(R.id.layout_not_declicious)
	LinearLayout layoutNotDeclicious;
	@Bind(R.id.btn_cook_reset)
	Button btnCookReset;
	@Bind(R.id.image_cook_circle_normal)
	ImageView imageCookCircleNormal;
	@Bind(R.id.image_cook_circle_select)
	ImageView imageCookCircleSelect;
	@Bind(R.id.tv_cook_set_heat_time)
	TextView tvCookSetHeatTime;
	@Bind(R.id.tv_cook_set_ready_time)
	TextView tvCookSetReadyTime;
	@Bind(R.id.linear_cook_read_heat_time_layout)
	LinearLayout linearCookReadHeatTimeLayout;
	@Bind(R.id.image_not_delicious_bg)
	ImageView imageNotDeliciousBg;
	@Bind(R.id.image_device_hour_one)
	ImageView imageDeviceHourOne;
	@Bind(R.id.image_device_hour_two)
	ImageView imageDeviceHourTwo;
	@Bind(R.id.image_device_minutes_one)
	ImageView imageDeviceMinutesOne;
	@Bind(R.id.image_device_minutes_two)
	ImageView imageDeviceMinutesTwo;
	@Bind(R.id.tv_not_delicious_device_name)
	TextView tvNotDeliciousDeviceName;
	/**
	 * Created once in onStart and kept across restarts. getCommand and goToReset assume onStart
	 * has already run.
	 */
	private DeviceCookPresenter cookPresenter;
	/**
	 * The builder is kept so that reset() configures the stop-confirmation dialog once and later
	 * calls only show() it again.
	 */
	private AlertDialog.Builder dialog;
	/**
	 * Digit images indexed by their digit value, so drawables[7] is the seven image. initImageTime
	 * indexes this array directly, so the order must stay 0 through 9.
	 */
	private int[] drawables = {R.mipmap.zero_big_0, R.mipmap.one_big_1, R.mipmap.two_big_2, R.mipmap.three_big_3, R.mipmap.four_big_4, R.mipmap.fives_big_5, R.mipmap.six_big_6, R.mipmap.seven_big_7, R.mipmap.eight_big_8, R.mipmap.nine_big_9};

	/**
	 * Main-thread handler that runs the 5-second resend checks posted by goToReset.
	 */
	private Handler handler = new Handler();
	/**
	 * Passed through unchanged to the presenter through getDevicePsd. getMobileDDID and
	 * getDeviceDDID do the same for the two id arrays below.
	 */
	private byte[] mainDevivcePsds;
	private byte[] mainDeviceDdids;
	private byte[] mainMobileDdids;
	private ProgressDialog progressDialog;
	private int mainCookReadTimeMinutes;
	private int mainStartCookTimeHour;
	/**
	 * One timer instance is reused: goToReset cancels it and starts it again, so each stop attempt
	 * gets a fresh 12-second window.
	 */
	private CountDownTimer countDownTimer;
	/**
	 * Cleared by goToReset and set only by resetByLan or resetByWan once the device reports it has
	 * stopped. The resend runnables and the timeout read it.
	 */
	private boolean isResetSuccess;
	private int mainStartCookTimeMinutes;
	private boolean isLan;
	private int mainCookTimeHour;
	private int mainCookTimeMinutes;
	private int mainCookReadTimeHour;
	private int mainCookReadTimeDay;
	/**
	 * Inverted at the end of onCreate and set to true by goToReset. While it is true, a matching
	 * idle or stop reply may finish the activity.
	 */
	private boolean main_cook_is_pre;
	private Bundle bundle;
	private ObjectAnimator objectAnimator;
	private String deviceIp;
	/**
	 * Set from the recevier_reset_command event. resetByWan finishes only while it is true.
	 */
	private boolean query_reset_response;
	private AlertDialog alertDialog;
	private boolean isPause;
	/**
	 * Device id text that every incoming reply's id is compared with. It stays null if the launch
	 * extras carry no id.
	 */
	private String select_ddid;
	/**
	 * Updated by the RECONNECT_HEART event. onResume sends a heartbeat only while it is true.
	 */
	private boolean isNeedReconnect;

	/**
	 * Device-offline dialog. onStop dismisses it and nulls it, so the next offline event builds a
	 * new one.
	 */
	private AlertDialog offlineDialog;
	// 工作状态
	private boolean isWorking;
	/**
	 * This flag and the fields below come from the "lowe ..." extras. They are used only to draw
	 * the first screen in onCreate.
	 */
	private boolean isStartTomorrow;
	private int cookingMinute;
	private int cookingHour;
	private int startCookHour;
	private int startCookMinute;
	private int doneCookHour;
	private int doneCookMinute;
	private boolean isDoneTomorrow;

	/**
	 * Binds the views and registers for events before reading the extras, because later steps
	 * write straight into the bound views. EventBus registration here is paired with unregister in
	 * onDestroy.
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cook);
		ButterKnife.bind(this);
		EventBus.getDefault().register(this);
		isNeedReconnect = true;
		//初始化语言设置
		String select_language_city = PreferenceUtils.getPrefString(DeviceCookingActivity.this, "language", "");
		if (!TextUtils.isEmpty(select_language_city)) {
			switchLanguage(select_language_city);
		}

		//读取传入的设备信息
		bundle = this.getIntent().getExtras();
		// The extras bundle is kept in a field because onStart reads main_device_ip from it again
		// on every start.
		deviceIp = bundle.getString("main_device_ip");
		Log.d("TAG", "main_device_ip " + deviceIp);
		main_cook_is_pre = bundle.getBoolean("main_cook_is_pre");
		Log.d("TAG", "main_cook_is_pre " + main_cook_is_pre);

		mainDevivcePsds = bundle.getByteArray("main_devivce_psd");
		mainDeviceDdids = bundle.getByteArray("main_device_ddid");
		try {
			// Without a device id, onCreate returns here. The schedule fields, the screen text and
			// the account click listener are then never set up.
			if (mainDeviceDdids == null) {
				return;
			}
			select_ddid = new String(mainDeviceDdids, "ISO_8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		mainMobileDdids = bundle.getByteArray("main_mobile_ddid");
		//主动烹饪的时候的具体炖煮时间 单位小时
		mainCookTimeHour = bundle.getInt("main_cook_time_hour");
		mainCookTimeMinutes = bundle.getInt("main_cook_time_minutes");

		//预约炖煮时间  单位小时
		mainCookReadTimeHour = bundle.getInt("main_cook_read_time_hour");
		// A start hour of 24 is treated as midnight, so 24 becomes 0 before it is stored.
		if (mainCookReadTimeHour == 24) {
			mainCookReadTimeHour = 0;
		}
		mainCookReadTimeDay = bundle.getInt("main_cook_read_time_day");
		mainCookReadTimeMinutes = bundle.getInt("main_cook_read_time_minutes");

		mainStartCookTimeHour = bundle.getInt("main_start_cook_time_hour");
		mainStartCookTimeMinutes = bundle.getInt("main_start_cook_time_minutes");

		isLan = bundle.getBoolean("main_is_lan");
		String main_cook_select_device = bundle.getString("main_cook_select_device", "");
		isWorking = bundle.getBoolean("lowe is working");
		isStartTomorrow = bundle.getBoolean("lowe is start tomorrow");
		isDoneTomorrow = bundle.getBoolean("lowe is done tomorrow");
		cookingHour = bundle.getInt("lowe cooking hour");
		cookingMinute = 				bundle.getInt("lowe cooking minute");

		startCookHour = 				bundle.getInt("lowe start cook hour");
		startCookMinute = 				bundle.getInt("lowe start cook minute");
		doneCookHour = 					bundle.getInt("lowe done cook hour");
		doneCookMinute = 				bundle.getInt("lowe done cook minute");
		Log.e(TAG,"isWorking--"+isWorking+"--isStartTomorrow--"+isStartTomorrow+"--isDoneTomorrow--"+isDoneTomorrow);
		Log.e(TAG,"cookingHour--"+cookingHour+"--cookingMinute--"+cookingMinute);
		Log.e(TAG,"startCookHour--"+startCookHour+"--startCookMinute--"+startCookMinute);
		Log.e(TAG,"doneCookHour--"+doneCookHour+"--doneCookMinute--"+doneCookMinute);

		Log.d("TAG", "main_cook_select_device " + main_cook_select_device);

		String email = PreferenceUtils.getPrefString(this, "activity_registered_user_usename", "");
		tvNameNavigation.setText(email);
		// Cook mode byte. 0x01 is labelled low and 0x02 high. Any other value takes the keep-warm
		// path in the working branch.
		byte cook_model = bundle.getByte("main_cook_mode_now");
		// The working branch shows either the keep-warm panel or the pot with its finish time. The
		// waiting branch shows the pot, the scheduled start time and the duration/finish row.
		if (isWorking){
			if (cook_model != 0x01 && cook_model != 0x02) {
				//工作中且为保温模式
				// 1. 显示最上面的图片
				linearCookReadHeatTimeLayout.setVisibility(View.GONE);
				layoutHasDelicousStatu.setVisibility(View.VISIBLE);
				layoutNotDeclicious.setVisibility(View.GONE);
				// 2. 工作中
				tvCookStatu.setText(getString(R.string.activity_main_keep));
				tvNotDeliciousDeviceName.setText(getString(R.string.activity_main_keep));
				tvCookIntroduce.setText(getString(R.string.cook_delicous));
			} else {
				// 1. 只显示 layoutNotDeclicious
				linearCookReadHeatTimeLayout.setVisibility(View.GONE);
				layoutHasDelicousStatu.setVisibility(View.GONE);
				layoutNotDeclicious.setVisibility(View.VISIBLE);
				// 2. tvCookStatu =cooking
				tvCookStatu.setText(getString(R.string.cooking));
				// 3. lowTv显示 低档预约， 更换锅体低图片
				if (cook_model == 0x01) {
					tvNotDeliciousDeviceName.setText(getString(R.string.activity_main_low));
					imageNotDeliciousBg.setBackgroundResource(R.mipmap.pot_reservation_low);
				} else {
					tvNotDeliciousDeviceName.setText(getString(R.string.activity_main_ligh));
					imageNotDeliciousBg.setBackgroundResource(R.mipmap.pot_reservation_high);
				}
				// 4. tvCookIntroduce 显示 完成时间 ：
				if (isDoneTomorrow){
					tvCookIntroduce.setText(getString(R.string.cook_finish_time_tomorrow));
				}else {
					tvCookIntroduce.setText(getString(R.string.cook_finish_time_today));
				}
				// 5. 显示数字
				initImageTime(doneCookHour,imageDeviceHourOne,imageDeviceHourTwo);
				initImageTime(doneCookMinute,imageDeviceMinutesOne,imageDeviceMinutesTwo);
			}
			// Runs after both sub-branches, so the schedule row is always hidden and emptied while
			// the device is working.
			linearCookReadHeatTimeLayout.setVisibility(View.GONE);
			tvCookSetHeatTime.setText("");
			tvCookSetReadyTime.setText("");
		}else {
			// 1. 等待中：显示预约时间行
			linearCookReadHeatTimeLayout.setVisibility(View.VISIBLE);
			layoutHasDelicousStatu.setVisibility(View.GONE);
			layoutNotDeclicious.setVisibility(View.VISIBLE);
			tvCookStatu.setText(getString(R.string.cook_waiting));
			imageNotDeliciousBg.setBackgroundResource(R.mipmap.pot_reservation);

			// A mode outside 0x01 to 0x04 leaves the device-name label with whatever text it
			// already has.
			if (cook_model == 0x01) {
				tvNotDeliciousDeviceName.setText(getString(R.string.activity_main_low));
			} else if (cook_model == 0x02) {
				tvNotDeliciousDeviceName.setText(getString(R.string.activity_main_ligh));
			} else if (cook_model == 0x03 || cook_model == 0x04) {
				tvNotDeliciousDeviceName.setText(getString(R.string.activity_main_keep));
			}

			// 3. tvImage 显示
			if (isStartTomorrow){
				tvCookIntroduce.setText(getString(R.string.cook_waite_tomorrow));
			}else {
				tvCookIntroduce.setText(getString(R.string.cook_waite_today));
			}
			initImageTime(startCookHour,imageDeviceHourOne,imageDeviceHourTwo);
			initImageTime(startCookMinute,imageDeviceMinutesOne,imageDeviceMinutesTwo);

			// 4. 显示工作线和预约头码时间
			tvCookSetHeatTime.setText(getString(R.string.cook_head_time)+": "+cookingHour+" h "+cookingMinute+" min");
			// Each part under 10 gets a leading "0", so a finish at 7:05 reads "07 : 05". The
			// tomorrow and today labels differ only in their prefix string.
			if (isDoneTomorrow){
				if (doneCookHour<10){
					if (doneCookMinute < 10){
						tvCookSetReadyTime.setText(getString(R.string.cook_head_ready_tomorrow)+": "+"0"+doneCookHour+" : "+"0"+doneCookMinute);
					}else {
						tvCookSetReadyTime.setText(getString(R.string.cook_head_ready_tomorrow)+": "+"0"+doneCookHour+" : "+doneCookMinute);
					}
				}else {
					if (doneCookMinute < 10){
						tvCookSetReadyTime.setText(getString(R.string.cook_head_ready_tomorrow)+": "+doneCookHour+" : "+"0"+doneCookMinute);
					}else {
						tvCookSetReadyTime.setText(getString(R.string.cook_head_ready_tomorrow)+": "+doneCookHour+" : "+doneCookMinute);
					}
				}
			}else {
				if (doneCookHour<10){
					if (doneCookMinute < 10){
						tvCookSetReadyTime.setText(getString(R.string.cook_finish_time)+": "+"0"+doneCookHour+" : "+"0"+doneCookMinute);
					}else {
						tvCookSetReadyTime.setText(getString(R.string.cook_finish_time)+": "+"0"+doneCookHour+" : "+doneCookMinute);
					}
				}else {
					if (doneCookMinute < 10){
						tvCookSetReadyTime.setText(getString(R.string.cook_finish_time)+": "+doneCookHour+" : "+"0"+doneCookMinute);
					}else {
						tvCookSetReadyTime.setText(getString(R.string.cook_finish_time)+": "+doneCookHour+" : "+doneCookMinute);
					}
				}
			}
		}

		Log.d("TAG", "COOKMODEL " + cook_model);
		Log.d("TAG", "mainCookReadTimeDay " + mainCookReadTimeDay);
		if (main_cook_is_pre) {
			//等待炖煮时间
			Log.e("TAG", "mstart_start " + mainStartCookTimeHour + " mstart_end_end " + mainStartCookTimeMinutes);
		} else {
			if (cook_model != 0x03) {
				//未处于保温模式并且预约模式
				mainCookReadTimeHour = bundle.getInt("main_cook_read_time_hour");
				if (mainCookReadTimeHour == 24) {
					mainCookReadTimeHour = 0;
				}
				mainCookReadTimeDay = bundle.getInt("main_cook_read_time_day");
				mainCookReadTimeMinutes = bundle.getInt("main_cook_read_time_minutes");
				Log.e("TAG", "cook mainCookReadTimeMinutes " + mainCookReadTimeHour + "cook  mainEndCookTimeMinutes " + mainCookReadTimeMinutes);
				if (mainCookReadTimeDay == 1) {
				}
			}
		}
		// From here on the field holds the opposite of the main_cook_is_pre extra. The reply
		// handlers and goToReset read this inverted value.
		main_cook_is_pre = !main_cook_is_pre;

		// Opens the account screen with is_who_click = 1 nested in a "who_click" bundle, and
		// announces it by posting true on open_account.
		tvNameNavigation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DeviceCookingActivity.this, AcountManagerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("is_who_click", 1);
				intent.putExtra("who_click", bundle);
				startActivity(intent);
				EventBus.getDefault().post(true, "open_account");
			}
		});

	}

	/**
	 * Draws a value as two digit images, with a leading zero under 10. Values 10 and above use
	 * only their first two characters, for example 45 shows drawables[4] and drawables[5].
	 */
	private void initImageTime(int time, ImageView imageFirst, ImageView imageTwo) {

		if (time == 0) {
			imageFirst.setBackgroundResource(R.mipmap.zero_big_0);
			imageTwo.setBackgroundResource(R.mipmap.zero_big_0);
		} else if (time <= 9 && time >= 0) {
			imageFirst.setBackgroundResource(R.mipmap.zero_big_0);
			imageTwo.setBackgroundResource(drawables[time]);
		} else {
			String hour = String.valueOf(time);
			String first = hour.substring(0, 1);
			String two = hour.substring(1, 2);
			Log.d("TAG", "time " + time);
			// A minus sign in either of the first two characters leaves both images unchanged.
			// Negative input therefore never indexes drawables.
			if (!first.equals("-") && !two.equals("-")) {
				imageFirst.setBackgroundResource(drawables[Integer.valueOf(first)]);
				imageTwo.setBackgroundResource(drawables[Integer.valueOf(two)]);
			}
		}

		backSendReciverService = new BackSendReciverService();
		backUdpService = new BackUdpService();
		listenNetStateService = new ListenNetStateService();
		pollService = new PollService();

	}

	/**
	 * Runs on every start. It resolves the device IP, makes sure the presenter exists, restarts
	 * the spinner, and triggers a status query over the current channel.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// An empty extra falls back to the IP saved under main_device_search_ip_name. A non-empty
		// extra triggers a LAN search broadcast.
		deviceIp = bundle.getString("main_device_ip");

		Log.d("TAG", "deviceIp " + deviceIp);
		isPause = true;
		if (TextUtils.isEmpty(deviceIp)) {
			//从本地获取
			deviceIp = PreferenceUtils.getPrefString(DeviceCookingActivity.this, "main_device_search_ip_name", "");
		} else {
			//局域网发现设备 就直接发送广播命令获取ip
			sendCommandAboutIp();
		}
		// Must stay before any presenter call below, and before the user can reach goToReset or
		// getCommand.
		if (cookPresenter == null) {
			cookPresenter = new DeviceCookPresenter(this);
		}
		// Builds and starts a new animator on each start. onStop only pauses the current one.
		startImageProgress();
		Log.e("isLan", "onStart: isLan---" + isLan);
		// In WAN mode lanControl runs before control. In LAN mode only control runs.
		if (!isLan) {
			//广域网， 发送服务器
			cookPresenter.lanControl();
			//广域网控制指令提示
			cookPresenter.control();
		} else {
			//局域网 广播时候手机去向服务器查询一次状态
			cookPresenter.control();
		}

	}

	/**
	 * Heartbeat payload is "fs" + "timer_se" + phone id + "1", encoded with the platform default
	 * charset. For id "ABC" it is "fstimer_seABC1".
	 */
	public void sendHeart(String mobileDDID) {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("fs");
		stringBuffer.append("timer_se");
		stringBuffer.append(mobileDDID);
		stringBuffer.append("1");
		Log.d("TAG", "recevierHeartReconnect " + stringBuffer.toString());
		// The same tag string is used both inside the SendEvent and as the EventBus tag.
		SendEvent sendEvent = new SendEvent(stringBuffer.toString().getBytes(), "send_mobile_heart_command", true);
		EventBus.getDefault().post(sendEvent, "send_mobile_heart_command");
	}

	//监听网络状态 主动切换模式
	@Subscriber(tag = "check_wan_lan")
	public void receiveerNetLanOrWan(boolean isLanControl) {
		// The new mode takes effect immediately. It controls which reset commands goToReset sends,
		// what getCommand builds, and whether receiverDeviceIp accepts an address.
		isLan = isLanControl;
		//主动切换广域网后需要动态修改 isLan  uI 因为是实时过来所以需要动态修改
	}

	/**
	 * Takes a discovered IP only in LAN mode and only while none is known yet. Later announcements
	 * never replace the first address.
	 */
	@Subscriber(mode = ThreadMode.MAIN, tag = "udp_receiver_device_ip")
	public void receiverDeviceIp(DeviceInfo info) {
		//如果传递过来的是广域网则不需要在更新ip地址
		if (isLan && TextUtils.isEmpty(deviceIp)) {
			//更新ip
			deviceIp = info.getIp();
		}
	}

	/**
	 * Closes any account screen through the two open_account posts, then checks the connection.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// This activity itself subscribes to RECONNECT_HEART, so the post below can also reach
		// recevierHeartReconnect, which sends a heartbeat of its own.
		EventBus.getDefault().post(false, "open_account_lan");
		EventBus.getDefault().post(false, "open_account");
		//连接断开
		EventBus.getDefault().post(true, "RECONNECT_HEART");// 检查心跳包是否连接成功
		Log.e("test", "发送重连的通知~~~~~~~~");
		String main_phone_id = PreferenceUtils.getPrefString(DeviceCookingActivity.this, "main_phone_ddid", "");
		//去发送心跳包检测连接的
		if (isNeedReconnect) {
			// The phone id is read from preferences on every resume. An empty id still produces a
			// heartbeat of just "fstimer_se1".
			sendHeart(main_phone_id);
		}
	}

	/***
	 * 动态加载进度条
	 */
	private void startImageProgress() {
		// Rotates the highlighted ring through one full turn every 6 seconds at constant speed,
		// repeating without end, until onStop pauses it or onDestroy cancels it.
		objectAnimator = ObjectAnimator.ofFloat(imageCookCircleSelect, "rotation", 0f, 360f);
		objectAnimator.setInterpolator(new LinearInterpolator());
		objectAnimator.setDuration(6000);
		objectAnimator.setRepeatCount(-1);
		objectAnimator.start();
	}


	//接收重连
	@Subscriber(tag = "RECONNECT_HEART")
	public void recevierHeartReconnect(boolean reconnect) {
		//是否需要重连
		isNeedReconnect = reconnect;
		// isNeedReconnect has just been set from the event, so onResume later sends heartbeats
		// only while the last event said true.
		String main_phone_id = PreferenceUtils.getPrefString(DeviceCookingActivity.this, "main_phone_ddid", "");
		Log.e("TAG", "recevierHeartReconnect " + reconnect);
		if (reconnect) {
			//发送心跳包指令询问
			sendHeart(main_phone_id);
		}
	}

	//接收设备离线的通知
	@Subscriber(tag = "device_offline")
	public void getDeviceStatu(boolean isOffLine) {
		// false events are ignored. A true event shows the offline dialog: "stay" only dismisses
		// it, and "return" also finishes the activity.
		if (isOffLine) {
			//设备离线需要退出
			if (offlineDialog == null) {
				// The dialog is built once and reshown while it exists. onStop drops it, so it is
				// rebuilt after the activity returns.
				offlineDialog = new AlertDialog.Builder(this).setTitle(getStr(R.string.device_offline)).setMessage(getStr(R.string.offline_explain))
						.setNegativeButton(getStr(R.string.stay), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).setPositiveButton(getStr(R.string.return_go), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								finish();
							}
						}).show();
			} else {
				offlineDialog.show();
			}
		}
	}

	// 关闭烹饪
	@OnClick(R.id.btn_cook_reset)
	public void resetCook() {
		//确保后台服务都在运行
		if (!isServiceWork(DeviceCookingActivity.this, "com.frank.wifi.jt.xor.service.BackSendReciverService")) {
			// Each block looks for a service by its fully qualified class name through
			// isServiceWork and starts it only if it is absent. The check is logged before and
			// after startService.
			Log.d("eric_deng","BackSendReciverService---"+isServiceWork(DeviceCookingActivity.this, "com.frank.wifi.jt.xor.service.BackSendReciverService"));
			intent_backSendReciverService = new Intent(DeviceCookingActivity.this, BackSendReciverService.class);
			startService(intent_backSendReciverService);
			Log.d("eric_deng","BackSendReciverService---"+isServiceWork(DeviceCookingActivity.this, "com.frank.wifi.jt.xor.service.BackSendReciverService"));
		}
		if (!isServiceWork(DeviceCookingActivity.this, "com.frank.wifi.jt.xor.service.BackUdpService")) {
			Log.d("eric_deng","BackUdpService---"+isServiceWork(DeviceCookingActivity.this, "com.frank.wifi.jt.xor.service.BackUdpService"));
			intent_backUdpService = new Intent(DeviceCookingActivity.this, BackUdpService.class);
			startService(intent_backUdpService);
			Log.d("eric_deng","BackUdpService---"+isServiceWork(DeviceCookingActivity.this, "com.frank.wifi.jt.xor.service.BackUdpService"));
		}
		if (!isServiceWork(DeviceCookingActivity.this, "com.frank.wifi.jt.xor.service.ListenNetStateService")) {
			Log.d("eric_deng","ListenNetStateService---"+isServiceWork(DeviceCookingActivity.this, "com.frank.wifi.jt.xor.service.ListenNetStateService"));
			intent_listenNetStateService = new Intent(DeviceCookingActivity.this, ListenNetStateService.class);
			startService(intent_listenNetStateService);
			Log.d("eric_deng","ListenNetStateService---"+isServiceWork(DeviceCookingActivity.this, "com.frank.wifi.jt.xor.service.ListenNetStateService"));
		}
		if (!isServiceWork(DeviceCookingActivity.this, "com.frank.wifi.jt.xor.service.PollService")) {
			Log.d("eric_deng","PollService----"+isServiceWork(DeviceCookingActivity.this, "com.frank.wifi.jt.xor.service.PollService"));
			intent_pollService = new Intent(DeviceCookingActivity.this, PollService.class);
			startService(intent_pollService);
			Log.d("eric_deng","PollService----"+isServiceWork(DeviceCookingActivity.this, "com.frank.wifi.jt.xor.service.PollService"));
		}
		//短暂等待
		SystemClock.sleep(200);
		// The stop dialog opens only after the 200 ms sleep above, which blocks the UI thread, so
		// the services just started have a moment to come up first.
		reset();
	}

	/**
	 * Asks the user to confirm the stop. The positive button runs goToReset and the negative
	 * button only dismisses the dialog. This is also called from onKeyDown on Back.
	 */
	private void reset() {
		// 重置对炖煮进行关闭
		if (dialog == null) {
			// Built and shown on the first call. Later calls show the dialog again from the same
			// builder and its listeners.
			dialog = new AlertDialog.Builder(this);
			dialog.setMessage(getStr(R.string.reset_cook_device));
			dialog.setPositiveButton(getStr(R.string.return_go), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					goToReset();
				}
			}).setNegativeButton(getStr(R.string.stay), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
		} else {
			dialog.show();
		}
	}

	//接收查询状态之后的结果
	@Subscriber(mode = ThreadMode.MAIN, tag = "send_mobile_app_device_receiver_command")
	public void receiverQueryData(byte[] receiverMsg) {
		// Handles TCP status replies. Only a frame that starts with "fs_up_load", has the command
		// byte rendering as hex "88" and carries select_ddid is acted on.
		Log.e("receiveData", "接收到TCP数据");
		String result = new String(receiverMsg);
		// The length must exceed 156 because the fields below are read up to index 156.
		if (result.startsWith("fs_up_load") && receiverMsg.length > 156) {
			Log.d("TAG", "Cook receiverQueryData " + CommandUtil.printHex(receiverMsg));
			Log.d("TAG", "COOK  receiverQueryData " + result);
			// command_sub is used only for logging.
			String command_sub = result.substring(51, result.length());
			Log.d("TAG", "Cook receiverQueryData command_sub " + CommandUtil.printHex(command_sub.getBytes()));
			//取出命令字
			byte[] commd = new byte[1];
			commd[0] = receiverMsg[136];
			if (CommandUtil.noSpaceprintHex(commd).equals("88")) {
				//状态查询返回 表明为手机通过服务器向慢炖锅设备发送的命令
				byte start_mode = receiverMsg[147];
				byte command_work = receiverMsg[148];
				Log.d("TAG", "SEND_COMMAND_TCP_APP_DEVICE_RECEIVER " + start_mode);
				// The device id is the 32 bytes starting at index 71, decoded as ISO-8859-1 so
				// each byte maps to exactly one character.
				byte[] ddid = CommandUtil.subBytesNoHex(receiverMsg, 71, 32);
				String recevier_ddid = "";
				try {
					recevier_ddid = new String(ddid, "ISO-8859-1");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				//确保为该时刻发送指令的设备
				if (!TextUtils.isEmpty(recevier_ddid) && recevier_ddid.equals(select_ddid)) {
					// Both halves require command_work != 0, so this branch runs whenever the work
					// byte is non-zero, whatever start_mode is.
					if ((start_mode == 0 && command_work != 0) || (start_mode != 0 && command_work != 0)) {

						//炖煮指令中
						byte feature_mode = receiverMsg[148];
						// feature_mode above is read from index 148, the same byte as
						// command_work, so both always hold the same value.
						byte has_convert = receiverMsg[149];
						byte cook_hour = receiverMsg[150];
						byte cook_minutes = receiverMsg[151];
						byte cook_start_hour = receiverMsg[152];
						byte cook_start_minutes = receiverMsg[153];
						byte remain_hour = receiverMsg[154];
						byte remain_minutes = receiverMsg[155];
						byte isTomorrow = receiverMsg[156];

						// Each byte is turned into an unsigned int by way of its hex text. 0x9C
						// becomes "9c", which parses as 156, and 0x05 becomes 5.
						int workStatusCode = Integer.valueOf(Integer.toHexString(start_mode & 0xff), 16);
						int isTomorrowMode = Integer.valueOf(Integer.toHexString(isTomorrow & 0xff), 16);
						int featureMode = Integer.valueOf(Integer.toHexString(feature_mode & 0xff), 16);
						int hasConvert = Integer.valueOf(Integer.toHexString(has_convert & 0xff), 16);
						int cookHour = Integer.valueOf(Integer.toHexString(cook_hour & 0xff), 16);
						int cookMinutes = Integer.valueOf(Integer.toHexString(cook_minutes & 0xff), 16);
						int startCookHour = Integer.valueOf(Integer.toHexString(cook_start_hour & 0xff), 16);
						int startCookMinutes = Integer.valueOf(Integer.toHexString(cook_start_minutes & 0xff), 16);
						int restHour = Integer.valueOf(Integer.toHexString(remain_hour & 0xff), 16);
						int restMinutes = Integer.valueOf(Integer.toHexString(remain_minutes & 0xff), 16);
						Log.e("receiveData","isTomorrowMode--"+isTomorrowMode+"--featureMode--"+featureMode+"--hasConvert--"+hasConvert);
						Log.e("receiveData","cookHour--"+cookHour+"--cookMinutes--"+cookMinutes);
						Log.e("receiveData","startCookHour--"+startCookHour+"--startCookMinutes--"+startCookMinutes);
						Log.e("receiveData","restHour--"+restHour+"--restMinutes--"+restMinutes);

						// Redraws the screen from the reply before the local finish-time
						// arithmetic below.
						updateCookStatus(workStatusCode,isTomorrowMode,featureMode,hasConvert,cookHour,cookMinutes,startCookHour,startCookMinutes,restHour,restMinutes);

						int reming_hour_real = Integer.valueOf(Integer.toHexString(remain_hour & 0xff), 16);

						int reming_minutes_real = Integer.valueOf(Integer.toHexString(remain_minutes & 0xff), 16);
						Log.d("TAG", "remain_hour " + remain_hour + "remain_minutes  " + remain_minutes);
						Calendar mcalendar = Calendar.getInstance();
						int hour_current = mcalendar.get(Calendar.HOUR_OF_DAY);
						int minutes_current = 				mcalendar.get(Calendar.MINUTE);

						int doneTotalHour = 	restHour + hour_current;
						int doneTotalMinutes = 	restMinutes + minutes_current;
						if (doneTotalMinutes > 59){
							doneTotalHour++;
						}

						boolean isDoneTomorrow;
						if (isTomorrowMode == 1){
							isDoneTomorrow = true;
						}else {
							isDoneTomorrow = false;
						}

						Log.e("MyTest","cookHour--"+cookHour+"--cookMinutes--"+cookMinutes+"--startCookHour--"+startCookHour+"--isDoneTomorrow--"+isDoneTomorrow+"--startCookMinutes--"+startCookMinutes+"--restHour--"+restHour+"--restMinutes--"+restMinutes+"--isTomorrowMode--"+isTomorrowMode);

						int total_hour = reming_hour_real + hour_current;
						int total_minutes = reming_minutes_real + minutes_current;
						if (total_minutes > 59) {
							total_minutes -= 60;
							total_hour += 1;
							if (total_hour > 24) {
								total_hour -= 24;
							}
						} else {
							if (total_hour > 24) {
								total_hour -= 24;
							}
						}
					} else {//未烹饪
						// Here command_work is 0. With start_mode also 0, both inner paths clear
						// main_cook_is_pre and finish. A non-zero start_mode does nothing.
						if (start_mode == 0) {
							if (main_cook_is_pre) {
								//表明处于预约炖煮 ===停止预约炖煮
								main_cook_is_pre = false;
								//自动跳转会烹饪界面
								finish();
							} else {
								if (command_work == 0) {
									//代表 空闲状态
									main_cook_is_pre = false;
									finish();
								}
							}
						}
					}

				}
			}
		}
	}

	/**
	 * Redraws from a decoded status reply. Work status 0 means waiting and 2 means working, each
	 * with a today and a tomorrow variant. Feature mode 3 or 4 selects the keep-warm panel.
	 */
	private void updateCookStatus(int workStatusCode, int isTomorrowMode, int featureMode, int hasConvert, int cookHour, int cookMinutes, int startCookHour, int startCookMinutes, int restHour, int restMinutes) {

		//更新当前时间
		Calendar mcalendar = Calendar.getInstance();
		int currentHour = mcalendar.get(Calendar.HOUR_OF_DAY);
		int currentMinutes = mcalendar.get(Calendar.MINUTE);

		// Work status codes 1 and 3 leave the screen unchanged, as do any codes other than 0 and
		// 2.
		if (workStatusCode != 1 && workStatusCode != 3){
			// isTomorrowMode 0 takes the today branch. Every other value falls into the tomorrow
			// branch.
			if (isTomorrowMode == 0){
				//	isTomorrow = 0 正常工作||预约模式
				if (workStatusCode == 0){
					updateMode(true,featureMode);
					tvCookStatu.setText(getString(R.string.cook_waiting));
					tvCookIntroduce.setText(getString(R.string.cook_waite_today));
					// 3. 显示数字
					initImageTime(startCookHour,imageDeviceHourOne,imageDeviceHourTwo);
					initImageTime(startCookMinutes,imageDeviceMinutesOne,imageDeviceMinutesTwo);
					// 4. 显示工作线和预约头码时间
					tvCookSetHeatTime.setText(getString(R.string.cook_head_time)+": "+cookHour+" h "+cookMinutes+" min");

					// Finish time is start plus duration, drawn by updateDoneTextView.
					updateDoneTextView(isTomorrowMode,cookHour,cookMinutes,startCookHour,startCookMinutes);
				}else if (workStatusCode == 2){
					updateMode(false,featureMode);
					// Keep-warm hides the pot panel and the schedule row. Other modes show the pot
					// with a live finish time and blank schedule text.
					if (featureMode == 3 || featureMode == 4){
						// 1. 显示最上面的图片
						tvCookStatu.setText(getString(R.string.activity_main_keep));
						tvDelicuousDeviceName.setText(getString(R.string.activity_main_keep));
						tvCookIntroduce.setText(getString(R.string.cook_delicous));

						layoutNotDeclicious.setVisibility(View.GONE);
						linearCookReadHeatTimeLayout.setVisibility(View.GONE);
						layoutHasDelicousStatu.setVisibility(View.VISIBLE);
					}else {
						// 1. 显示 layoutNotDeclicious 和 linearCookReadHeatTimeLayout
						layoutNotDeclicious.setVisibility(View.VISIBLE);
						linearCookReadHeatTimeLayout.setVisibility(View.VISIBLE);
						layoutHasDelicousStatu.setVisibility(View.GONE);
						// 2. tvCookStatu =cooking
						tvCookStatu.setText(getString(R.string.cooking));
						// 3. 更新完成时间
						updateTopDoneTime(currentHour,currentMinutes,restHour,restMinutes);
						// 4. 隐藏工作时间
						tvCookSetHeatTime.setText("");
						tvCookSetReadyTime.setText("");

					}
				}
			}else {
			// Same layout as the today branch, with the tomorrow waiting text.
			if (workStatusCode == 0){
				// 等待中
				updateMode(true,featureMode);
				tvCookStatu.setText(getString(R.string.cook_waiting));
				tvCookIntroduce.setText(getString(R.string.cook_waite_tomorrow));
				// 3. 显示数字
				initImageTime(startCookHour,imageDeviceHourOne,imageDeviceHourTwo);
				initImageTime(startCookMinutes,imageDeviceMinutesOne,imageDeviceMinutesTwo);
				// 4. 显示工作线和预约头码时间
				tvCookSetHeatTime.setText(getString(R.string.cook_head_time)+": "+cookHour+" h "+cookMinutes+" min");
				updateDoneTextView(isTomorrowMode,cookHour,cookMinutes,startCookHour,startCookMinutes);
			} else if (workStatusCode == 2){
				// 工作中
				updateMode(false,featureMode);

				if (featureMode == 3 || featureMode == 4){
					// 1. 显示最上面的图片
					tvCookStatu.setText(getString(R.string.activity_main_keep));
					layoutNotDeclicious.setVisibility(View.GONE);
					tvDelicuousDeviceName.setText(getString(R.string.activity_main_keep));
					tvCookIntroduce.setText(getString(R.string.cook_delicous));

					linearCookReadHeatTimeLayout.setVisibility(View.GONE);
					layoutHasDelicousStatu.setVisibility(View.VISIBLE);
				}else {
					// 1. 显示 layoutNotDeclicious 和 linearCookReadHeatTimeLayout
					layoutNotDeclicious.setVisibility(View.VISIBLE);
					linearCookReadHeatTimeLayout.setVisibility(View.VISIBLE);
					layoutHasDelicousStatu.setVisibility(View.GONE);
					// 2. tvCookStatu =cooking
					tvCookStatu.setText(getString(R.string.cooking));
					// 3. 更新完成时间
					updateTopDoneTime(currentHour,currentMinutes,restHour,restMinutes);
					// 4. 隐藏工作时间
					tvCookSetHeatTime.setText("");
					tvCookSetReadyTime.setText("");
				}
			}
		}
		}
	}

	private void updateTopDoneTimeTomorrow(int cookHour, int cookMinutes, int startCookHour, int startCookMinutes) {

		tvCookIntroduce.setText(getString(R.string.cook_finish_time_tomorrow));
		int sumDoneHour = cookHour + startCookHour;
		int sumDoneMinutes = cookMinutes + startCookMinutes;
		if (sumDoneMinutes >= 60){
			sumDoneMinutes -= 60;
			sumDoneHour ++;
		}
		// 3. 显示数字
		initImageTime(sumDoneHour,imageDeviceHourOne,imageDeviceHourTwo);
		initImageTime(sumDoneMinutes,imageDeviceMinutesOne,imageDeviceMinutesTwo);
	}

	/**
	 * Adds the remaining time to the current clock and carries minutes into hours. At 22:50 with
	 * 3:20 left, the minutes 70 become 10, the hour becomes 26, and the screen shows the tomorrow
	 * label with 02:10.
	 */
	private void updateTopDoneTime(int currentHour, int currentMinutes, int restHour, int restMinutes) {
		Log.e("receiveData","更新时间显示");

		int sumDoneHour = currentHour + restHour;
		int sumDoneMinutes = currentMinutes + restMinutes;
		if (sumDoneMinutes >= 60){
			sumDoneMinutes -= 60;
			sumDoneHour ++;
		}

		// Only a single day of overflow is removed, so a sum of 48 or more hours would still show
		// as 24 or more.
		if (sumDoneHour >= 24) {
			// 完成时间是明天
			tvCookIntroduce.setText(getString(R.string.cook_finish_time_tomorrow));
			sumDoneHour = sumDoneHour - 24;
		}else {
			// 完成时间是今天
			tvCookIntroduce.setText(getString(R.string.cook_finish_time_today));
		}

		initImageTime(sumDoneHour,imageDeviceHourOne,imageDeviceHourTwo);
		initImageTime(sumDoneMinutes,imageDeviceMinutesOne,imageDeviceMinutesTwo);
	}

	/**
	 * Writes the finish time of a reservation as start plus duration, zero-padded, with the
	 * tomorrow or today prefix.
	 */
	private void updateDoneTextView(int isTomorrowMode, int cookHour, int cookMinutes, int startCookHour, int startCookMinutes) {
		int sumDoneHour = cookHour + startCookHour;
		// Tomorrow mode adds 24 hours, so the sum always reaches the tomorrow branch below, where
		// 24 is subtracted again.
		if (isTomorrowMode == 1){
			//明天
			sumDoneHour = cookHour + startCookHour + 24;
		}
		int sumDoneMinutes = cookMinutes + startCookMinutes;
		// Example: start 23:30 plus 1:45 gives minutes 75, which becomes 15 with the hour going
		// from 24 to 25. That is 24 or more, so the text shows tomorrow "01 : 15".
		if (sumDoneMinutes >= 60){
			sumDoneMinutes -= 60;
			sumDoneHour ++;
			if (sumDoneHour >= 24) {
				// 完成时间是明天
				sumDoneHour = sumDoneHour - 24;
				if (sumDoneHour<10){

					if (sumDoneMinutes < 10){
						tvCookSetReadyTime.setText(getString(R.string.cook_head_ready_tomorrow)+": "+"0"+sumDoneHour+" : "+"0"+sumDoneMinutes);
					}else {
						tvCookSetReadyTime.setText(getString(R.string.cook_head_ready_tomorrow)+": "+"0"+sumDoneHour+" : "+sumDoneMinutes);
					}
				}else {
					if (sumDoneMinutes < 10){
						tvCookSetReadyTime.setText(getString(R.string.cook_head_ready_tomorrow)+": "+sumDoneHour+" : "+"0"+sumDoneMinutes);
					}else {
						tvCookSetReadyTime.setText(getString(R.string.cook_head_ready_tomorrow)+": "+sumDoneHour+" : "+sumDoneMinutes);
					}
				}
			}else {
				if (sumDoneHour < 10){
					if (sumDoneMinutes < 10){
						tvCookSetReadyTime.setText(getString(R.string.cook_finish_time)+": "+"0"+sumDoneHour+" : "+"0"+sumDoneMinutes);
					}else {
						tvCookSetReadyTime.setText(getString(R.string.cook_finish_time)+": "+"0"+sumDoneHour+" : "+sumDoneMinutes);
					}
				}else {
					if (sumDoneMinutes < 10){
						tvCookSetReadyTime.setText(getString(R.string.cook_finish_time)+": "+sumDoneHour+" : "+"0"+sumDoneMinutes);
					}else {
						tvCookSetReadyTime.setText(getString(R.string.cook_finish_time)+": "+sumDoneHour+" : "+sumDoneMinutes);
					}
				}
			}
		}else {
			// Without a minute carry the same hour test applies. 20:10 plus 6:00 gives 26, which
			// shows as tomorrow "02 : 10".
			if (sumDoneHour >= 24) {
				// 完成时间是明天
				sumDoneHour = sumDoneHour - 24;
				if (sumDoneHour<10){

					if (sumDoneMinutes < 10){
						tvCookSetReadyTime.setText(getString(R.string.cook_head_ready_tomorrow)+": "+"0"+sumDoneHour+" : "+"0"+sumDoneMinutes);
					}else {
						tvCookSetReadyTime.setText(getString(R.string.cook_head_ready_tomorrow)+": "+"0"+sumDoneHour+" : "+sumDoneMinutes);
					}
				}else {
					if (sumDoneMinutes < 10){
						tvCookSetReadyTime.setText(getString(R.string.cook_head_ready_tomorrow)+": "+sumDoneHour+" : "+"0"+sumDoneMinutes);
					}else {
						tvCookSetReadyTime.setText(getString(R.string.cook_head_ready_tomorrow)+": "+sumDoneHour+" : "+sumDoneMinutes);
					}
				}
			}else {
				if (sumDoneHour < 10){
					if (sumDoneMinutes < 10){
						tvCookSetReadyTime.setText(getString(R.string.cook_finish_time)+": "+"0"+sumDoneHour+" : "+"0"+sumDoneMinutes);
					}else {
						tvCookSetReadyTime.setText(getString(R.string.cook_finish_time)+": "+"0"+sumDoneHour+" : "+sumDoneMinutes);
					}
				}else {
					if (sumDoneMinutes < 10){
						tvCookSetReadyTime.setText(getString(R.string.cook_finish_time)+": "+sumDoneHour+" : "+"0"+sumDoneMinutes);
					}else {
						tvCookSetReadyTime.setText(getString(R.string.cook_finish_time)+": "+sumDoneHour+" : "+sumDoneMinutes);
					}
				}
			}
		}


	}

	//切换UI变动
	private void chanageDeviceStatu(byte start_mode, byte command_work, byte feature_mode, byte has_convert, byte isTomorrow, int total_hour, int total_minutes, boolean isCookTodayOrTomrrow) {
		// Redraws the screen for a running LAN status. It sets the finish digits, the mode label
		// and the today or tomorrow text, then picks the pot or keep-warm layout from
		// command_work.
		Log.e("changeStatus","changeDeviceStatus");
		//修改数值
		initImageTime(total_hour == 24 || total_hour == 0 ? 0 : total_hour, imageDeviceHourOne, imageDeviceHourTwo);
		initImageTime(total_minutes, imageDeviceMinutesOne, imageDeviceMinutesTwo);
		judgeMode(feature_mode);

		if (isCookTodayOrTomrrow) {
			tvCookIntroduce.setText(getString(R.string.cook_finish_time_tomorrow));
		} else {
			tvCookIntroduce.setText(getString(R.string.cook_finish_time_today));
		}
		
		linearCookReadHeatTimeLayout.setVisibility(View.GONE);
		tvCookStatu.setText(getString(R.string.cooking));
		// Work values 1 and 2 show the low or high pot image. Values 3 and 4 switch to the
		// keep-warm panel. A non-zero has_convert turns any of these into the keep-warm view.
		if (command_work == 0x01) {
			//低温
			tvNotDeliciousDeviceName.setText(getString(R.string.activity_main_low));
			imageNotDeliciousBg.setBackgroundResource(R.mipmap.pot_reservation_low);
			layoutNotDeclicious.setVisibility(View.VISIBLE);
			layoutHasDelicousStatu.setVisibility(View.GONE);
			judgeHasConvert(has_convert);
		}
		if (command_work == 0x02) {
			tvNotDeliciousDeviceName.setText(getString(R.string.activity_main_ligh));
			imageNotDeliciousBg.setBackgroundResource(R.mipmap.pot_reservation_high);
			layoutNotDeclicious.setVisibility(View.VISIBLE);
			layoutHasDelicousStatu.setVisibility(View.GONE);
			judgeHasConvert(has_convert);
		}
		if (command_work == 0x03) {
			tvNotDeliciousDeviceName.setText(getString(R.string.activity_main_keep));
			linearCookReadHeatTimeLayout.setVisibility(View.GONE);
			layoutNotDeclicious.setVisibility(View.GONE);
			layoutHasDelicousStatu.setVisibility(View.VISIBLE);
			tvCookStatu.setText(getString(R.string.activity_main_keep));
			tvCookIntroduce.setText(getString(R.string.cook_delicous));
			judgeHasConvert(has_convert);
		}
		if (command_work == 0x04) {
			tvNotDeliciousDeviceName.setText(getString(R.string.activity_main_keep));
			linearCookReadHeatTimeLayout.setVisibility(View.GONE);
			layoutNotDeclicious.setVisibility(View.GONE);
			layoutHasDelicousStatu.setVisibility(View.VISIBLE);
			tvCookStatu.setText(getString(R.string.activity_main_keep));
			tvCookIntroduce.setText(getString(R.string.cook_delicous));
			judgeHasConvert(has_convert);
		}
		// main_cook_is_pre ends up true only for a reservation, meaning start_mode 0 with a
		// non-zero work byte.
		if (start_mode == 0 && command_work != 0) {
			//表明正在预约炖煮
			main_cook_is_pre = true;
		} else {
			//非预约炖煮
			main_cook_is_pre = false;
		}
	}

	/**
	 * Only stores the flag. resetByWan checks it before closing the screen.
	 */
	@Subscriber(tag = "recevier_reset_command")
	public void recevierResetResponse(boolean response) {
		query_reset_response = response;
		Log.e("MyReset", "recevierResetResponse " + response);
	}

	/**
	 * Handles the LAN reply to a stop command. It closes the screen once the matching device
	 * reports status 0 while a stop is pending.
	 */
	@Subscriber(tag = "reset_device_result_statu")
	public void resetByLan(byte[] buff) {
		Log.e("receiveData", "UDP模式下重置指令返回结果");
		// Byte 104 is read below, so the buffer must be longer than 104.
		if (buff == null || buff.length <= 104) {
			return;
		}

		//解析返回结果
		byte[] commd = {buff[85]};
		byte current_statu = buff[96];
		byte current_work_statu = buff[97];

		Log.e("MyReset", "current_statu  UDP_RESET_DEVICE_STATU_RESULT current_statu  " + current_statu);
		//取出命令字
		if (CommandUtil.noSpaceprintHex(commd).equals("88")) {
			Log.d("MyReset", "resetByLan main_cook_is_pre " + main_cook_is_pre);
			byte start_hour = buff[103];
			byte start_minutes = buff[104];
			// The start hour and minute become unsigned ints through their hex text. For example
			// 0x17 becomes 23.
			String hex_start_hour = Integer.toHexString(start_hour & 0xFF);
			String hex_start_minutes = Integer.toHexString(start_minutes & 0xFF);
			int start_real_hour = Integer.valueOf(hex_start_hour, 16);
			int start_real_minutes = Integer.valueOf(hex_start_minutes, 16);
			Log.d("MyReset", "resetByLan " + start_real_hour + " start_real_minutes " + start_real_minutes);
			//判断 当前ddid是否为选择的设备ddid
			byte[] ddid = CommandUtil.subBytesNoHex(buff, 20, 32);
			String recevier_ddid = "";
			Log.e("MyReset", "Not HEX " + new String(ddid));
			{
				try {
					recevier_ddid = new String(ddid, "ISO-8859-1");
					Log.e("MyReset", "recevierDDID " + recevier_ddid + "  select_device_ddi " + select_ddid + " current_work_statu  " + current_work_statu);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// If decoding with the platform default charset gives different text, that version
				// replaces the ISO-8859-1 one before the id comparison.
				if (!recevier_ddid.equals(new String(ddid))) {
					recevier_ddid = new String(ddid);
				}

			}

			//切记不管设备有没相连接上都应该需要判断预约设定是否是以前设置的预约（如果是再去切换模式）
			if (!TextUtils.isEmpty(recevier_ddid) && recevier_ddid.equals(select_ddid)) {

				// A start time of 00:00 or a work status of 0 marks a stop as pending even without
				// goToReset, so a device already at status 0 also closes the screen.
				if (start_real_hour == 0 && start_real_minutes == 0) {
					//发送指令接收预约 终止状态
					main_cook_is_pre = true;
				}
				if (current_work_statu == 0x00) {
					//发送指令接收预约 终止状态
					main_cook_is_pre = true;
				}
				// Success clears the pending flag, records isResetSuccess so the resend checks and
				// timeout stay quiet, and removes the progress dialog before finishing.
				if (main_cook_is_pre && current_statu == 0x00) {
					//表明炖煮模式成功被终止
					main_cook_is_pre = false;
					isResetSuccess = true;
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					finish();
				}

			}
		}
	}

	/**
	 * Handles the TCP reply to a stop command. It uses the same logic as resetByLan at TCP
	 * offsets, but also requires query_reset_response before finishing.
	 */
	@Subscriber(tag = "tcp_reset_device_statu_result")
	public void resetByWan(byte[] buff) {
		Log.e("receiveData", "TCP模式下重置指令返回结果处理");
		// The length must exceed 155 because start_minutes is read at index 155.
		if (buff != null && buff.length > 155) {
			byte[] commd = {buff[136]};
			byte current_statu = buff[147];
			byte work_statu = buff[148];
			Log.e("MyReset", "current_statu  TCP_RESET_DEVICE_STATU_RESULT current_statu  " + current_statu);
			//取出命令字
			if (CommandUtil.noSpaceprintHex(commd).equals("88")) {
				byte start_hour = buff[154];
				byte start_minutes = buff[155];
				String hex_start_hour = Integer.toHexString(start_hour & 0xFF);
				String hex_start_minutes = Integer.toHexString(start_minutes & 0xFF);
				int start_real_hour = Integer.valueOf(hex_start_hour, 16);
				int start_real_minutes = Integer.valueOf(hex_start_minutes, 16);
				Log.d("MyReset", "resetByWan start_model " + start_real_hour + " start_real_minutes " + start_real_minutes);
				//判断 当前ddid是否为选择的设备ddid
				byte[] ddid = CommandUtil.subBytesNoHex(buff, 71, 32);
				String recevier_ddid = "";
				try {
					recevier_ddid = new String(ddid, "ISO-8859-1");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// Same charset fallback as the LAN handler: the default-charset text wins when the
				// two decodings differ.
				if (!recevier_ddid.equals(new String(ddid))) {
					recevier_ddid = new String(ddid);
				}

				Log.e("MyReset", "TCP_RESET_DEVICE_STATU_RESULT recevierDDID " + recevier_ddid + "  select_device_ddi " + select_ddid + " work_statu" + work_statu);
				//切记不管设备有没相连接上都应该需要判断预约设定是否是以前设置的预约（如果是再去切换模式）
				if (!TextUtils.isEmpty(recevier_ddid) && recevier_ddid.equals(select_ddid)) {
					// Work status 0 together with status 0 marks a stop as pending.
					if (work_statu == 0x00 && current_statu == 0x00) {
						//发送指令接收预约 终止状态
						main_cook_is_pre = true;
					}
					// Without query_reset_response the pending flag is still cleared, but the
					// screen stays open and the timeout in goToReset can still fire.
					if (current_statu == 0x00 && main_cook_is_pre) {
						//表明炖煮模式成功被终止
						main_cook_is_pre = false;
						//查询是否为执行该指令的设备
						if (query_reset_response) {
							isResetSuccess = true;
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							finish();
						}
					}

				}
			}
		}
	}

	/**
	 * A non-zero value replaces the cooking view with the keep-warm panel, whichever mode was
	 * drawn before.
	 */
	private void judgeHasConvert(byte has_convert) {
		if (has_convert != 0) {
			tvCookStatu.setText(getString(R.string.activity_main_keep));
			tvCookIntroduce.setText(getStr(R.string.cook_delicous));
			layoutNotDeclicious.setVisibility(View.GONE);
			layoutHasDelicousStatu.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only the label changes. Values outside 1 to 4 leave it as it was.
	 */
	private void judgeMode(byte feature_mode) {
		switch (feature_mode) {
			case 0x01:
				tvNotDeliciousDeviceName.setText(getString(R.string.activity_main_low));
				break;
			case 0x02:
				tvNotDeliciousDeviceName.setText(getString(R.string.activity_main_ligh));
				break;
			case 0x03:
				tvNotDeliciousDeviceName.setText(getString(R.string.activity_main_keep));
				break;
			case 0x04://易用的保温
				//更新为保温的UI
				tvNotDeliciousDeviceName.setText(getString(R.string.activity_main_keep));
				break;
		}
	}

	/**
	 * Sets the device label and pot image. While waiting the image is the plain reservation pot.
	 * While working it follows the mode, and every mode other than 1 or 2 falls back to keep-warm.
	 */
	private void updateMode(boolean isWaiting,int feature_mode) {
		Log.e("receiveData","updateMode~~~~isWaiting--"+isWaiting+"--feature_mode--"+feature_mode);
		if (isWaiting){
			//预约中
			imageNotDeliciousBg.setBackgroundResource(R.mipmap.pot_reservation);
			if (feature_mode == 1) {
				tvNotDeliciousDeviceName.setText(getString(R.string.activity_main_low));
			}else if (feature_mode == 2){
				tvNotDeliciousDeviceName.setText(getString(R.string.activity_main_ligh));
			}else {
				tvNotDeliciousDeviceName.setText(getString(R.string.activity_main_keep));
			}
		}else {
			if (feature_mode == 1) {
				tvNotDeliciousDeviceName.setText(getString(R.string.activity_main_low));
				imageNotDeliciousBg.setBackgroundResource(R.mipmap.pot_reservation_low);
			}else if (feature_mode == 2){
				tvNotDeliciousDeviceName.setText(getString(R.string.activity_main_ligh));
				imageNotDeliciousBg.setBackgroundResource(R.mipmap.pot_reservation_high);
			}else {
				tvNotDeliciousDeviceName.setText(getString(R.string.activity_main_keep));
				imageNotDeliciousBg.setBackgroundResource(R.mipmap.pot_reservation_keeo);
			}
		}
	}

	//接收UDP查询回复
	@Subscriber(mode = ThreadMode.MAIN, tag = "udp_query_lan_controll_device_result")
	public void receiverUDPQueryData(byte[] receiverMsg) {
		// Handles LAN status replies. The frame is processed only when it is longer than 105
		// bytes, its command byte at index 85 renders as "88", and its id matches select_ddid.
		Log.e("receiveData", "UDP模式下状态回复");
		if (receiverMsg == null || receiverMsg.length <= 105) {
			return;
		}
		byte[] commd = {receiverMsg[85]};
		byte command_work = receiverMsg[97];
		Log.d("UDPResult", "receiverUDPQueryData commd " + CommandUtil.noSpaceprintHex(commd));
		byte current_statu = receiverMsg[96];
		Log.e("TAG", "current_statu UDP_QUERY_LAN_CONTROOL_DEVICE_RESULT  current_statu  " + current_statu);
		//取出命令字
		if (CommandUtil.noSpaceprintHex(commd).equals("88")) {
			//状态查询返回
			byte start_mode = receiverMsg[96];
			// start_mode, read just above, comes from byte 96, the same byte as current_statu.
			byte[] ddid = CommandUtil.subBytesNoHex(receiverMsg, 20, 32);
			//设备ddid
			String recevier_ddid = "";
			try {
				recevier_ddid = new String(ddid, "ISO-8859-1");
				Log.e("UDPResult", "recevierDDID " + recevier_ddid + "  select_device_ddi " + select_ddid);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			if (!recevier_ddid.equals(new String(ddid))) {
				recevier_ddid = new String(ddid);
			}
			//确保为该时刻发送指令的设备
			if (!TextUtils.isEmpty(select_ddid)) {
				if (select_ddid.equals(recevier_ddid)) {
					//需要根据返回字节信息来送去真实的烹饪模式
					if ((start_mode == 0 && command_work != 0) || (start_mode != 0 && command_work != 0)) {
						//炖煮指令中

						byte feature_mode = receiverMsg[97];
						// feature_mode, read just above, is byte 97, identical to command_work.
						byte has_convert = receiverMsg[98];
						byte cook_hour = receiverMsg[99];
						byte cook_minutes = receiverMsg[100];
						byte cook_start_hour = receiverMsg[101];
						byte cook_start_minutes = receiverMsg[102];
						byte remain_hour = receiverMsg[103];
						byte remain_minutes = receiverMsg[104];
						byte isTomorrow = receiverMsg[105];


						//预约-保温时间
						int bookingHour = Integer.valueOf(Integer.toHexString(cook_hour & 0xff), 16);
						int bookingMin = Integer.valueOf(Integer.toHexString(cook_minutes & 0xff), 16);
						//开始时间
						int startCookHour = Integer.valueOf(Integer.toHexString(cook_start_hour & 0xff), 16);
						int startCookMinutes = Integer.valueOf(Integer.toHexString(cook_start_minutes & 0xff), 16);
						//剩余时间
						int restHour = Integer.valueOf(Integer.toHexString(remain_hour & 0xff), 16);
						int restMinutes = Integer.valueOf(Integer.toHexString(remain_minutes & 0xff), 16);

						int reming_hour_real = Integer.valueOf(Integer.toHexString(remain_hour & 0xff), 16);
						int reming_minutes_real = Integer.valueOf(Integer.toHexString(remain_minutes & 0xff), 16);
						//添加时间
						Calendar mcalendar = Calendar.getInstance();
						int hour_current = mcalendar.get(Calendar.HOUR_OF_DAY);
						int minutes_current = mcalendar.get(Calendar.MINUTE);

						int doneTotalHour = 	restHour + hour_current;
						int doneTotalMinutes = 	restMinutes + minutes_current;
						if (doneTotalMinutes > 59){
							doneTotalHour++;
						}
						// Tomorrow is decided from the hour sum plus one if the minutes overflow.
						// At 21:30 with 3:40 left, the sum is 24 + 1 = 25, so tomorrow.
						boolean isCookTodayOrTomrrow  = doneTotalHour >= 24;
						// Minutes over 59 carry into the hour, and hours above 24 drop a day.
						// 21:30 plus 3:40 gives 01:10, while a sum of exactly 24 stays 24 for
						// chanageDeviceStatu to draw as 00.
						int total_hour = reming_hour_real + hour_current;
						int total_minutes = reming_minutes_real + minutes_current;
						if (total_minutes > 59) {
							total_minutes -= 60;
							total_hour += 1;
						}
						if (total_hour > 24) {
							total_hour -=24;
						}
						//判断模式开始

						if (command_work > 0 && start_mode == 0) {
							//表明正在预约炖煮
							if (hour_current == cook_start_hour && minutes_current == cook_start_minutes && main_cook_is_pre) {
								// A reservation redraws only when the phone clock equals the raw
								// start bytes and a stop is not pending.
								Log.e("MyTest","total_hour--"+total_hour+"--total_minutes--"+total_minutes);
								chanageDeviceStatu(start_mode,command_work,feature_mode,has_convert,isTomorrow,total_hour,total_minutes,isCookTodayOrTomrrow);
							}
						} else if (command_work > 0 && start_mode != 0) {
							// A running cook with a non-zero start mode always redraws.
							Log.d("UDPResult", "mainCookReadTimeHo " + total_hour + " mainCookReadTimeMinutes " + total_minutes);
							//2. 将时间变动
							Log.e("MyTest","total_hour--"+total_hour+"--total_minutes--"+total_minutes);
							chanageDeviceStatu(start_mode,command_work,feature_mode,has_convert,isTomorrow,total_hour,total_minutes,isCookTodayOrTomrrow);
						}

						Log.d("UDPResult", "start_mode " + start_mode);
						// A remaining time of exactly 0 h 1 min marks the screen as ready for a
						// stop reply to close it.
						if (reming_hour_real == 0 && reming_minutes_real == 1) {
							//表明当前客户端为可重置状态  已经转化为默认需要保温状态
							main_cook_is_pre = true;
						} else {
							if (command_work == 0) {
								//表明当前客户端为可重置状态
								main_cook_is_pre = true;
							}
						}
					} else {//未烹饪
						// Same idle handling as the TCP handler: start_mode 0 with work 0 finishes
						// the screen.
						if (start_mode == 0) {
							if (main_cook_is_pre) {
								//表明处于预约炖煮 ===停止预约炖煮
								main_cook_is_pre = false;
								//自动跳转会烹饪界面
								finish();
							} else {
								if (command_work == 0) {
									//代表 空闲状态
									main_cook_is_pre = false;
									finish();
								}
							}
						}
					}
				}
			}
		}
	}


	/**
	 * The three getters return the arrays taken from the launch extras, or null when an extra was
	 * missing.
	 */
	@Override
	public byte[] getDevicePsd() {
		return mainDevivcePsds;
	}

	@Override
	public byte[] getMobileDDID() {
		return mainMobileDdids;
	}

	@Override
	public byte[] getDeviceDDID() {
		return mainDeviceDdids;
	}

	@Override
	public byte[] getCommand() {
		// Asks the presenter to build command 0xb0. The first flag is true in WAN mode and false
		// in LAN mode.
		return cookPresenter.getCommandByte((byte) 0xb0, !isLan, false);
	}

	@Override
	public String getIp() {
		// Always reads the saved preference value, not the deviceIp field that onStart and
		// receiverDeviceIp maintain.
		String deviceIps = PreferenceUtils.getPrefString(this, "main_device_search_ip_name", "");
		Log.e("TAG", "deviceIpsS " + deviceIps);
		return deviceIps;
	}

	//局域网下根据did来查询ip
	private void sendCommandAboutIp() {
		// Builds the search packet from freshly zeroed buffers, using the same 32-byte array for
		// both id arguments. It is posted on udp_search_device_ip without waiting for an answer.
		byte[] device_did = new byte[32];
		byte[] searchGSearch = CommandUtil.initSearchGSearch(new byte[20], device_did, device_did, CommandUtil.SEARCH_DEVICE);
		UdpSendEvent sendEvent = new UdpSendEvent(searchGSearch, false);
		EventBus.getDefault().post(sendEvent, "udp_search_device_ip");
	}

	/**
	 * Reports the current channel flag, which receiveerNetLanOrWan can change at any time.
	 */
	@Override
	public boolean isLan() {
		return isLan;
	}

	/**
	 * Starts a stop attempt. It shows a progress dialog, marks a stop as pending, sends the reset
	 * over the current channel, resends after 5 s if no success has arrived, and gives up at 12 s.
	 */
	private void goToReset() {
		Log.e("MyReset", "goToReset");
		//重置电源
		progressDialog = ProgressDialog.show(this, "", "");
		// Cleared before sending, so only a reply to this attempt can stop the resend and the
		// timeout.
		isResetSuccess = false;
		//表明点击了重置
		main_cook_is_pre = true;
		//5秒后中断比较，并且需要提供5秒延迟的用户操作

		if (isLan) {
			//局域网指令（UDP）
			cookPresenter.resetLanControl();
			// In LAN mode the resend goes out over both UDP and TCP. In WAN mode, below, it goes
			// out over TCP only.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!isResetSuccess) {
						//重新发送指令处理
						Log.e("RESEND_ORDER", "重新发送指令");
						//局域网指令（UDP）
						cookPresenter.resetLanControl();
						//广域网指令（TCP）
						cookPresenter.resetWanControl();
					}
				}
			}, 5000);
		} else {
			//广域网指令（TCP）
			cookPresenter.resetWanControl();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!isResetSuccess) {
						//重新发送指令处理
						Log.e("RESEND_ORDER", "重新发送指令");
						//广域网指令（TCP）
						cookPresenter.resetWanControl();
					}
				}
			}, 5000);
		}

		// 12-second total with 6-second ticks. onTick does nothing, and only onFinish matters.
		if (countDownTimer == null) {
			countDownTimer = new CountDownTimer(12000, 6000) {
				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					// On timeout, if the progress dialog exists, it is replaced by a toast and a
					// dialog. "Retry" runs goToReset again and "back" finishes.
					if (!isResetSuccess) {
						if (progressDialog != null) {
							progressDialog.dismiss();
							Toast.makeText(DeviceCookingActivity.this, getStr(R.string.operate_time_out), Toast.LENGTH_SHORT).show();
							new AlertDialog.Builder(DeviceCookingActivity.this).setMessage(getStr(R.string.operate_time_out)).setPositiveButton(getStr(R.string.reuse), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									//设置为点击预约状态
									main_cook_is_pre = true;
									goToReset();
								}
							}).setNegativeButton(getStr(R.string.reback), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									finish();
								}
							}).show();
						}

					}
				}
			};
		} else {
			// A repeated attempt cancels the running countdown, so start() below restarts the full
			// 12 seconds.
			countDownTimer.cancel();
		}
		countDownTimer.start();
	}

	/**
	 * Back shows the stop dialog. Every key returns false without calling the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//如果是其他功能的界面，则退出需要询问
			reset();
		}
		return false;
	}

	/**
	 * Lets another component close this screen by posting true on have_finish_ui.
	 */
	@Subscriber(mode = ThreadMode.MAIN, tag = "have_finish_ui")
	public void receiverCloseEvent(boolean isClose) {
		if (isClose) {
			finish();
		}
	}


	/**
	 * Animator.pause needs API 19, hence the annotation.
	 */
	@Override
	@TargetApi(19)
	protected void onStop() {
		super.onStop();
		isPause = true;
		// The progress dialog is dismissed but kept, and goToReset's timeout still checks it for
		// null.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (offlineDialog != null) {
			offlineDialog.dismiss();
			offlineDialog = null;
		}
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
		//停止动画
		if (objectAnimator != null) {
			// Pausing keeps the animator, but onStart creates a new one anyway.
			objectAnimator.pause();
		}
	}


	//判断服务是否开启
	public boolean isServiceWork(Context mContext, String serviceName) {
		// Checks running services by exact class name. Only the first 40 entries that
		// getRunningServices returns are searched, and an empty list gives false.
		boolean isWork = false;
		ActivityManager myAM = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(40);
		if (myList.size() <= 0) {
			return false;
		}
		for (int i = 0; i < myList.size(); i++) {
			String mName = myList.get(i).service.getClassName().toString();
			if (mName.equals(serviceName)) {
				isWork = true;
				break;
			}
		}
		return isWork;
	}

	/**
	 * Adds nothing beyond the superclass.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Unregistering stops all EventBus handlers above from reaching a finished activity; the stop's
	 * timeout and resends go with it.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		objectAnimator.cancel();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Service instances assigned in initImageTime. Nothing else reads them.
	 */
	public BackUdpService backUdpService;
	public PollService pollService;
	public BackSendReciverService backSendReciverService;
	public ListenNetStateService listenNetStateService;
	/**
	 * Intents that resetCook sets when it starts a missing service.
	 */
	public Intent intent_backUdpService;
	public Intent intent_pollService;
	public Intent intent_backSendReciverService;
	public Intent intent_listenNetStateService;

}
