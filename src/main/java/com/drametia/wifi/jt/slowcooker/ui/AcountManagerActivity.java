/*
 * Account settings screen with links to password change, about and language screens, plus a
 * sign-out flow. Sign-out asks for confirmation and tells the server to turn off push for the
 * account. After 1.5 seconds it wipes the stored login and device selection and hands over to
 * LoginActivity. The screen registers with EventBus in onCreate, unregisters in onDestroy, and
 * posts on tags that other screens listen to. When started with has_select_language set, leaving
 * the screen restarts MainUIActivity in a fresh task instead of only finishing.
 */
package com.drametia.wifi.jt.slowcooker.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.frank.wifi.jt.xor.entity.GetAppIP;
import com.frank.wifi.jt.xor.http.HttpUtil;
import com.frank.wifi.jt.xor.util.PreferenceUtils;
import com.frank.wifi.jt.xor.util.RxSchedulerHelper;
import com.drametia.wifi.jt.slowcooker.R;
import com.drametia.wifi.jt.slowcooker.base.BaseActivity;
import com.drametia.wifi.jt.slowcooker.base.MyApplication;
import com.drametia.wifi.jt.slowcooker.entity.AddPushOff;

import org.simple.eventbus.EventBus;

import rx.Subscriber;

public class AcountManagerActivity extends BaseActivity {


    @Bind(R.id.image_account_navigation)
    ImageView imageAccountNavigation;
    @Bind(R.id.account_title)
    RelativeLayout accountTitle;
    @Bind(R.id.account_divid)
    View accountDivid;
    @Bind(R.id.btn_account_manager)
    ImageButton btnAccountManager;
    @Bind(R.id.btn_account_about)
    ImageButton btnAccountAbout;
    @Bind(R.id.btn_account_manager_sign_out)
    Button btnAccountManagerSignOut;
    @Bind(R.id.activity_account_change_content)
    RelativeLayout activityAccountChangeContent;
    @Bind(R.id.activity_account_about_content)
    RelativeLayout activityAccountAboutContent;
    /**
     * Progress dialog shown during the sign-out delay; it is created in the positive-button
     * handler and dismissed by the delayed runnable.
     */
    private ProgressDialog pd;
    /**
     * Copied from the has_select_language extra; decides whether leaving the screen (navigation
     * button or back) rebuilds MainUIActivity.
     */
    private boolean isSelect;
    /**
     * Read from the is_who_click int of the who_click bundle; stays 0 when that bundle is absent.
     */
    private int who;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acount);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        String select_language_city = PreferenceUtils.getPrefString(this, "language", "");
        Log.e("language", " onCreate select_language_city " + select_language_city);
        Bundle who_click = getIntent().getBundleExtra("who_click");
        if (who_click != null) {
            who = who_click.getInt("is_who_click");
            Log.e("TAG", "who " + who);
        }

        // switchLanguage is skipped when no language was ever stored, because the preference then
        // returns its empty default.
        if (!TextUtils.isEmpty(select_language_city)) {
            switchLanguage(select_language_city);
        }
        isSelect = getIntent().getBooleanExtra("has_select_language", false);
        imageAccountNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelect) {
                    Log.d("TAG", "isSelect " + isSelect);
                    Intent intent = new Intent();
                    intent.setClass(AcountManagerActivity.this, MainUIActivity.class);
                    intent.putExtra("recreate_view", true);
                    // NEW_TASK together with CLEAR_TASK drops every activity in the current task,
                    // so MainUIActivity becomes the only one and is created fresh, receiving
                    // recreate_view as true.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Same exit rule as the navigation button: with isSelect the main screen is rebuilt in a
        // new task, otherwise the screen simply finishes.
        super.onBackPressed();
        if (isSelect) {
            Log.d("TAG", "isSelect " + isSelect);
            Intent intent = new Intent();
            intent.setClass(this, MainUIActivity.class);
            intent.putExtra("recreate_view", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.activity_account_change_content)
    public void goToChangePsd() {
        readyGo(ChangePsdActivity.class);
    }

    @OnClick(R.id.activity_account_about_content)
    public void goToAbout() {
        readyGo(AboutActivity.class);
    }

    @OnClick(R.id.activity_account_language_content)
    public void goToLanguage() {
        readyGoThenKill(LanguageSelectActivity.class);
    }

    @OnClick(R.id.btn_account_manager_sign_out)
    public void signout() {
        new AlertDialog.Builder(this)
                .setTitle(getStr(R.string.activity_account_login_out_remind_statu))
                .setPositiveButton(getStr(R.string.sign_out), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // The dialog has an empty title and message; it only blocks the screen for
                        // the 1500 ms before the delayed cleanup runs.
                        pd = ProgressDialog.show(AcountManagerActivity.this, "", "");
                        Handler mHandler = new Handler();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pd.dismiss();
                                dialog.dismiss();
                                // The username is read before its preference is cleared, so it can
                                // still be passed to LoginActivity in the bundle below.
                                String username = PreferenceUtils.getPrefString(AcountManagerActivity.this,
                                        "activity_registered_user_usename", "");
                                PreferenceUtils.setPrefString(AcountManagerActivity.this,
                                        "activity_registered_user_psd", "");
                                PreferenceUtils.setPrefString(AcountManagerActivity.this,
                                        "activity_registered_user_usename", "");
                                PreferenceUtils.setPrefString(AcountManagerActivity.this,
                                        "activity_login_user_id", "");
                                PreferenceUtils.setPrefString(AcountManagerActivity.this,
                                        "select_device_did", "");
                                PreferenceUtils.setPrefString(AcountManagerActivity.this,
                                        "select_device_password", "");
                                PreferenceUtils.setPrefString(AcountManagerActivity.this,
                                        "select_device_name", "");
                                // The push flag is cleared together with the credentials, the user
                                // id and the selected device (did, password, name), so none of the
                                // signed-out account's values stay in preferences.
                                PreferenceUtils.setPrefBoolean(AcountManagerActivity.this, "jpush_is_need_push", false);

                                // Posts true on the have_finish_ui tag before opening the login
                                // screen, so subscribers on that tag get it while this screen
                                // still exists.
                                EventBus.getDefault().post(true,"have_finish_ui");
                                Bundle bundle = new Bundle();
                                bundle.putString("username_come_from_account", username);
                                readyGoThenKill(LoginActivity.class, bundle);

                            }
                        }, 1500);
                        //接口：通知服务器关闭该帐号的推送
                        String accountId = PreferenceUtils.getPrefString(AcountManagerActivity.this,
                                "activity_login_user_id", "");
                        // This runs at once, while the cleanup waits 1500 ms, so
                        // activity_login_user_id above still holds the signed-in id. The request
                        // sets push to "0" for that account and for the JPush id in
                        // MyApplication.registerId.
                        AddPushOff addPushOff = new AddPushOff();
                        addPushOff.setAction("push_onoff");
                        AddPushOff.ParamsBean bean = new AddPushOff.ParamsBean();
                        bean.setAccountid(accountId);
                        bean.setJpushid(MyApplication.registerId);
                        bean.setPush("0");
                        addPushOff.setParams(bean);

                        // The call goes through RxSchedulerHelper.io(). onError and onCompleted do
                        // nothing, so sign-out continues whatever the server answers, and only an
                        // error value of 0 is logged.
                        HttpUtil.getInstance().reuset(addPushOff, GetAppIP.class).compose(RxSchedulerHelper.io()).subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Object o) {
                                GetAppIP getAppIP = (GetAppIP) o;
                                if(getAppIP.getError()==0) {
                                    Log.d("TAG", "AddJpushID 成功");
                                }
                            }
                        });


                    }
                })
                .setNegativeButton(getStr(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Posts false on both open_account_lan and open_account each time the screen stops. This
        // includes when it is only covered by ChangePsdActivity or AboutActivity.
        EventBus.getDefault().post(false,"open_account_lan");
        EventBus.getDefault().post(false,"open_account");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so the bus stops delivering to this activity once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
