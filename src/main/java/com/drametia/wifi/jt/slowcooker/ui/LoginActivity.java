/*
 * Drives the login screen: it checks the email and password, hands the request to LoginPrensenter,
 * and answers the presenter through the ILoginView callbacks. getAppId posts a request for the
 * phone's device id over EventBus, and getMobileDDID parses the reply. It then binds that id to
 * the account over HTTP and stores it in preferences, an internal file and an SD card file before
 * posting the login result and finishing. The bus registration in onCreate and its removal in
 * onDestroy bracket this flow. The progress dialog opened by start is closed by whichever callback
 * ends it.
 */
package com.drametia.wifi.jt.slowcooker.ui;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.frank.wifi.jt.xor.entity.BindAppId;
import com.frank.wifi.jt.xor.entity.FrskHttpResult;
import com.frank.wifi.jt.xor.entity.LoginResult;
import com.frank.wifi.jt.xor.event.SendEvent;
import com.frank.wifi.jt.xor.http.HttpUtil;
import com.frank.wifi.jt.xor.util.PreferenceUtils;
import com.frank.wifi.jt.xor.util.StringUtil;
import com.frank.wifi.jt.xor.view.ILoginView;
import com.drametia.wifi.jt.slowcooker.R;
import com.drametia.wifi.jt.slowcooker.base.BaseActivity;
import com.drametia.wifi.jt.slowcooker.presenter.LoginPrensenter;
import com.drametia.wifi.jt.slowcooker.util.FileService;
import com.drametia.wifi.jt.slowcooker.util.Tools;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements ILoginView<FrskHttpResult> {

    @Bind(R.id.activity_login_btn)
    Button activityLoginBtn;
    @Bind(R.id.activity_login_email)
    EditText activityLoginEmail;
    @Bind(R.id.activity_login_psd)
    EditText activityLoginPsd;
    @Bind(R.id.tv_activity_login_register)
    TextView tvActivityLoginRegister;
    @Bind(R.id.tv_activity_login_forget_psd)
    TextView tvActivityLoginForgetPsd;
    @Bind(R.id.btn_login_go_set)
    ImageButton btnLoginGoSet;
    @Bind(R.id.login_image_show_psd)
    ImageButton loginImageShowPsd;
    // 密码是否显示
    private boolean showPsd;
    /**
     * Request code for RegisterActivity, matched again in onActivityResult.
     */
    private static final int REGISTER = 0x01;
    /**
     * isCanClick and isCanPsd record that the email and the password field have held text; each
     * text watcher reads the other's flag to decide whether the login button is enabled.
     */
    private boolean isCanClick;
    private boolean isCanPsd;
    private String usernameComeFromAccount;
    private LoginPrensenter loginPrensenter;
    private FileService fileService;
    private ProgressDialog pd;
    /**
     * Kept from success so that getMobileDDID can read the account id when the device-id reply
     * arrives later.
     */
    private LoginResult loginResult;
    private Handler handler = new Handler();
    /**
     * Reset to false each time a login request is sent; getMobileDDID finishes the activity only
     * while it is false.
     */
    private boolean login_error;
    private boolean isLogin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
        fileService = new FileService(this);
        loginPrensenter = new LoginPrensenter(this);
        // Sticky registration also delivers events posted before this activity existed, such as a
        // pending where_go string; onDestroy removes the registration.
        EventBus.getDefault().registerSticky(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            usernameComeFromAccount = bundle.getString("username_come_from_account");
        }
        // An account name passed in by the caller pre-fills the email field; an absent or empty
        // extra leaves it blank.
        if (!TextUtils.isEmpty(usernameComeFromAccount)) {
            activityLoginEmail.setText(usernameComeFromAccount);
        }
        tvActivityLoginForgetPsd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readyGo(ForGetPsdActivity.class);
            }
        });
        // setOnClickListener replaces the debounced listener the binder installed on this button,
        // so taps here reach goToMain through this plain listener.
        btnLoginGoSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMain();
            }
        });
        activityLoginEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("TAG", "beforeTextChanged " + s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("TAG", "afterTextChanged " + s);
                if (s.length() > 0) {
                    isCanClick = true;
                    if (isCanPsd) {
                        activityLoginBtn.setClickable(true);
                        activityLoginBtn.setEnabled(true);
                        activityLoginBtn.setBackgroundResource(R.drawable.btn_blue_selector);
                        activityLoginBtn.setTextColor(Color.WHITE);
                    } else {
                        activityLoginBtn.setBackgroundResource(R.mipmap.button_blue_a_click);
                        activityLoginBtn.setTextColor(Color.BLACK);
                        activityLoginBtn.setClickable(false);
                        activityLoginBtn.setEnabled(false);
                    }
                } else {
                    activityLoginBtn.setBackgroundResource(R.mipmap.button_blue_a_click);
                    activityLoginBtn.setTextColor(Color.BLACK);
                    activityLoginBtn.setClickable(false);
                    activityLoginBtn.setEnabled(false);
                }
            }
        });
        activityLoginPsd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    isCanPsd = true;
                    if (!isCanClick && activityLoginEmail.getText().toString().length() <= 0) {
                        activityLoginBtn.setBackgroundResource(R.mipmap.button_blue_a_click);
                        activityLoginBtn.setTextColor(Color.BLACK);
                        activityLoginBtn.setClickable(false);
                        activityLoginBtn.setEnabled(false);
                    } else {
                        activityLoginBtn.setClickable(true);
                        activityLoginBtn.setEnabled(true);
                        activityLoginBtn.setBackgroundResource(R.drawable.btn_blue_selector);
                        activityLoginBtn.setTextColor(Color.WHITE);
                    }
                } else {
                    activityLoginBtn.setBackgroundResource(R.mipmap.button_blue_a_click);
                    activityLoginBtn.setTextColor(Color.BLACK);
                    activityLoginBtn.setClickable(false);
                    activityLoginBtn.setEnabled(false);
                }
            }
        });
    }

    @OnClick(R.id.btn_login_go_set)
    public void goToMain() {
        Intent intent = new Intent();
        intent.setClass(this, MainUIActivity.class);
        intent.putExtra("recreate_view", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; the code then opens MainUIActivity in
        // a cleared task, just as goToMain does.
        super.onBackPressed();
        Intent intent = new Intent();
        intent.setClass(this, MainUIActivity.class);
        intent.putExtra("recreate_view", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.login_image_show_psd)
    public void onShowPsd() {
        Tools.close(this);
        if (!showPsd) {
            activityLoginPsd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            showPsd = true;
            loginImageShowPsd.setBackgroundResource(R.mipmap.preview);
        } else {
            activityLoginPsd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            showPsd = false;
            loginImageShowPsd.setBackgroundResource(R.mipmap.preview_off);
        }
    }

    @OnClick(R.id.activity_login_btn)
    public void onLogin() {
        Tools.close(this);
        if (TextUtils.isEmpty(getUserName())) {
            Snackbar.make(activityLoginBtn, getStr(R.string.email_empty), Snackbar.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(psd())) {
            Snackbar.make(activityLoginBtn, getStr(R.string.password_empty), Snackbar.LENGTH_SHORT).show();
        } else if (!StringUtil.isEmail(getUserName())) {
            Snackbar.make(activityLoginBtn, getStr(R.string.email_uncorrected), Snackbar.LENGTH_SHORT).show();
        } else {
            if (isNetHasConnect()) {
                loginPrensenter.control();
                login_error = false;
            } else {
                Snackbar.make(activityLoginBtn, getStr(R.string.not_connect), Snackbar.LENGTH_LONG).show();
            }
        }
    }

    @OnClick(R.id.tv_activity_login_register)
    public void goToRegister() {
        Tools.close(this);
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivityForResult(intent, REGISTER);
    }

    /**
     * Takes strings posted or stuck under the where_go tag; only the value login changes state.
     */
    @Subscriber(tag = "where_go")
    public void gotoWhere(String action) {
        if (action.equals("login")) {
            isLogin = true;
        }
    }

    @Override
    public String getUserName() {
        return activityLoginEmail.getText().toString().trim();
    }

    @Override
    public String psd() {
        return activityLoginPsd.getText().toString().trim();
    }

    @Override
    public void start() {
        pd = ProgressDialog.show(this, "", "");
    }

    @Override
    public void save(String name, String psd, String id) {
        PreferenceUtils.setPrefString(this, "activity_registered_user_psd", StringUtil.md5(psd));
        PreferenceUtils.setPrefString(this, "activity_registered_user_usename", getUserName());
        PreferenceUtils.setPrefString(this, "activity_login_user_id", id);
        EventBus.getDefault().post(true, "send_login_result_command");
    }

    @Override
    public String getMobilePhoneDDID() {
        String main_phone_id = "";
        try {
            main_phone_id = PreferenceUtils.getPrefString(this, "main_phone_ddid", "");
            String app_id = fileService.read("fsrk_app_id");
            main_phone_id = app_id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String fsrk_app_id = fileService.readBySD("fsrk_app_id.txt");
            main_phone_id = fsrk_app_id;
            Log.d("TAG", "getMobilePhoneDDID SD " + fsrk_app_id);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return main_phone_id;
    }

    @Override
    public void success(Object o) {
        loginResult = (LoginResult) o;
        Log.e("TAG", "ERR " + loginResult.getError());
        if (loginResult.getError() == 0) {
            save(getUserName(), psd(), loginResult.getParams().get(0).getId());
        } else {
            if (loginResult.getError() == -1) {
                pd.dismiss();
                Toast.makeText(this, getString(R.string.account_empty), Toast.LENGTH_SHORT).show();
            } else {
                pd.dismiss();
                if (loginResult.getError() == -3) {
                    Toast.makeText(this, getString(R.string.user_not_exist), Toast.LENGTH_SHORT).show();
                }
            }
        }
        try {
            fileService.save("fsrk_app_id", getMobilePhoneDDID());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void sucessFinish() {
        pd.dismiss();
        EventBus.getDefault().post(true, "send_login_result_command");
        finish();
    }

    @Override
    public void setMobilePhoneDDID(String ddid) {
        PreferenceUtils.setPrefString(this, "main_phone_ddid", ddid);
        pd.dismiss();
        try {
            fileService.saveToSDCard("fsrk_app_id.txt", ddid);
            fileService.save("fsrk_app_id", ddid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only on API 23 and above does it ask at runtime for the storage, phone-state and SMS
     * permissions, saving the id to the internal file once they are granted. Older versions return
     * without saving. Build.VERSION.SDK is a string, hence the parse.
     */
    private void saveMobileDDID(final String ddid) {
        /**
         * 需要添加的权限在此添加
         */
        if (Integer.valueOf(Build.VERSION.SDK) >= 23) {
            Acp.getInstance(this).request(new AcpOptions.Builder()
                    .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE,Manifest.permission.SEND_SMS)
                    .setDeniedMessage("Whether to open the read/write SD CARD permission")
                    .build(), new AcpListener() {
                @Override
                public void onGranted() {
                    try {
                        fileService.save("fsrk_app_id", ddid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onDenied(List<String> permissions) {
                    Toast.makeText(LoginActivity.this, permissions.toString() + getStr(R.string.permission_denied), Toast.LENGTH_SHORT)
                            .show();
                }
            });
        }
    }

    @Override
    public void getAppId() {
        Log.e("TAG", "CURRENT NET SPEED  " + Tools.showNetSpeed(this));
        /** 发送读取手机DDID的命令*/
        SendEvent send = new SendEvent("fsread_did111111111111111111111111111111111ffffffff88888888".getBytes()
                , "send_mobile_heart_command", false);
        EventBus.getDefault().post(send, "send_mobile_ddid_command");
    }

    @Subscriber(mode = ThreadMode.ASYNC, tag = "receiver_mobile_command_result")
    public void getMobileDDID(byte[] receiverMsg) {
        try {
            /** receiverMsg 中包含手机的ddid*/
            String result = new String(receiverMsg, "ISO-8859-1");
            Log.e("TAG", result);
            // The prefix is 2 + 8 = 10 chars and the id is 32, so substring(10, 42) takes chars 10
            // through 41. A reply shorter than 42 chars throws StringIndexOutOfBoundsException,
            // which the UnsupportedEncodingException catch does not handle.
            int start_position = "fs".length() + "read_did".length();
            int end_position = "fs".length() + "read_did".length() + 32;
            final String ddid = result.substring(start_position, end_position);
            /**
             * 将ddid和用户id绑定
             */
            BindAppId bindAppId = new BindAppId();
            bindAppId.setAction("add_app");
            BindAppId.ParamsBean paramsBean = new BindAppId.ParamsBean();
            paramsBean.setAccountid(this.loginResult.getParams().get(0).getId());
            paramsBean.setAppdid(ddid);
            bindAppId.setParams(paramsBean);
            // This local loginResult holds the bind response and hides the field, which still
            // holds the login response used just above.
            final LoginResult loginResult = HttpUtil.getInstance().bindAPPID(bindAppId);
            Log.e("TAG", "loginResult " + (loginResult == null ? "null" : loginResult.getError()));

            // A null response or a non-zero error leaves the dialog open and the activity in
            // place.
            if (loginResult != null && loginResult.getError() == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PreferenceUtils.setPrefString(LoginActivity.this, "main_phone_ddid", ddid);
                        try {
                            fileService.save("fsrk_app_id", ddid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            fileService.saveToSDCard("fsrk_app_id.txt", ddid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        pd.dismiss();

                        if (!login_error) {
                            EventBus.getDefault().post(true, "send_login_result_command");
                            finish();
                        }

                    }
                });
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Concatenates fs, timer_se, the id and 1; for example, a 32-char id gives a 2 + 8 + 32 + 1 =
     * 43-char message, posted on send_mobile_heart_command.
     */
    public  void sendHeart(String mobileDDID) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("fs");
        stringBuffer.append("timer_se");
        stringBuffer.append(mobileDDID);
        stringBuffer.append("1");
        SendEvent sendEvent = new SendEvent(stringBuffer.toString().getBytes(), "send_mobile_heart_command", true);
        EventBus.getDefault().post(sendEvent, "send_mobile_heart_command");
    }

    @Override
    public String getAction() {
        return "login";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REGISTER) {
            if (data != null) {
                String user_name = data.getStringExtra("user_name");
                activityLoginEmail.setText(user_name);
            }
        }
    }

    @Override
    public void err(String errMsg) {
        pd.dismiss();
        if (errMsg.equals("1")) {
            Toast.makeText(this, getStr(R.string.emial_has_registerd), Toast.LENGTH_SHORT).show();
        } else {
            if (errMsg.equals("2")) {
                Toast.makeText(this, getStr(R.string.account_empty), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getStr(R.string.account_empty), Toast.LENGTH_SHORT).show();

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
