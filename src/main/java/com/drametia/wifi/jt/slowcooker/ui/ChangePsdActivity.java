/*
 * Lets a signed-in user change the password. On confirm it checks the three fields locally, then
 * builds a change_password request with the saved email and MD5 hashes of the old and new
 * passwords. The request is sent through HttpUtil inside an RxJava callable, and the result comes
 * back through RxSchedulerHelper.io(). On success the stored password hash is replaced, so the
 * saved credentials match the server.
 */
package com.drametia.wifi.jt.slowcooker.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.frank.wifi.jt.xor.entity.ChangePsd;
import com.frank.wifi.jt.xor.entity.LoginResult;
import com.frank.wifi.jt.xor.http.HttpUtil;
import com.frank.wifi.jt.xor.util.PreferenceUtils;
import com.frank.wifi.jt.xor.util.RxSchedulerHelper;
import com.frank.wifi.jt.xor.util.StringUtil;
import com.drametia.wifi.jt.slowcooker.R;
import com.drametia.wifi.jt.slowcooker.base.BaseActivity;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;

/**
 * 修改密码：当前密码，新密码输入两次
 */
public class ChangePsdActivity extends BaseActivity {

    @Bind(R.id.image_change_psd_navigation)
    ImageButton imageChangePsdNavigation;
    @Bind(R.id.et_change_old_psd)
    EditText etChangeOldPsd;
    @Bind(R.id.et_change_new_psd)
    EditText etChangeNewPsd;
    @Bind(R.id.et_change_confirm_psd)
    EditText etChangeConfirmPsd;
    @Bind(R.id.btn_change_psd_confirm)
    Button btnChangePsdConfirm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_psd);
        ButterKnife.bind(this);
        String select_language_city = PreferenceUtils.getPrefString(this, "language", "");
        if (!TextUtils.isEmpty(select_language_city)) {
            switchLanguage(select_language_city);
        }
        imageChangePsdNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick(R.id.btn_change_psd_confirm)
    public void changePsd() {
        // trim() means surrounding spaces are never part of a password: "  abc " and "abc" are
        // sent as the same value.
        String oldPassword = etChangeOldPsd.getText().toString().trim();
        final String newPassword = etChangeNewPsd.getText().toString().trim();
        String confirmPassword = etChangeConfirmPsd.getText().toString().trim();
        // An empty old or new password stops here. The confirm field is not checked for emptiness
        // on its own, but it must equal the new password.
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
            Toast.makeText(this, getStr(R.string.password_empty), Toast.LENGTH_SHORT).show();
            return;
        } else if (!newPassword.equals(confirmPassword)) {
            Toast.makeText(this, getStr(R.string.password_not_match), Toast.LENGTH_SHORT).show();
            return;
        }
        final ChangePsd changePsd = new ChangePsd();
        changePsd.setAction("change_password");
        ChangePsd.ParamsBean paramsBean = new ChangePsd.ParamsBean();
        // The email comes from the saved login name, falling back to the default "" when nothing
        // is saved.
        paramsBean.setEmail(PreferenceUtils.getPrefString(this, "activity_registered_user_usename", ""));
        // Only MD5 hashes are sent, matching the hashed form kept under
        // activity_registered_user_psd.
        paramsBean.setPassword(StringUtil.md5(oldPassword));
        paramsBean.setNewpassword(StringUtil.md5(newPassword));
        changePsd.setParams(paramsBean);
        // fromCallable defers the blocking HTTP call until subscription, so it runs on whatever
        // scheduler io() sets rather than at this line.
        Observable.fromCallable(new Callable<LoginResult>() {
            @Override
            public LoginResult call() {
                return HttpUtil.getInstance().changePsd(changePsd);
            }
        }).compose(RxSchedulerHelper.<LoginResult>io()).subscribe(new Subscriber<LoginResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(LoginResult loginResult) {
                // A null result is reported as a server error and error 0 means success. Any other
                // code is treated as a wrong old password.
                if (loginResult == null) {
                    Toast.makeText(ChangePsdActivity.this, getStr(R.string.server_err), Toast.LENGTH_SHORT).show();
                } else if (loginResult.getError() == 0) {
                    // Stores the MD5 of the new password, the same form that was sent to the
                    // server.
                    PreferenceUtils.setPrefString(ChangePsdActivity.this, "activity_registered_user_psd", StringUtil.md5(newPassword));
                    Toast.makeText(ChangePsdActivity.this, getStr(R.string.password_change_success), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(ChangePsdActivity.this, getStr(R.string.old_password_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
