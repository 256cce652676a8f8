/*
 * Lets a user set a new password for the email address passed in by the previous screen. Two text
 * watchers share the passwordInput and confirmInput flags and enable the confirm button only while
 * both fields hold text. Pressing the button runs resetNewPsd, which checks the trimmed values and
 * sends the email with an MD5 hash of the new password. On a zero error code it moves on to
 * LoginActivity. Binding has to be done in onCreate before the listeners are attached to the
 * fields.
 */
package com.drametia.wifi.jt.slowcooker.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.frank.wifi.jt.xor.entity.GetAppIP;
import com.frank.wifi.jt.xor.entity.ResetPsd;
import com.frank.wifi.jt.xor.http.HttpUtil;
import com.frank.wifi.jt.xor.util.PreferenceUtils;
import com.frank.wifi.jt.xor.util.RxSchedulerHelper;
import com.frank.wifi.jt.xor.util.StringUtil;
import com.drametia.wifi.jt.slowcooker.R;
import com.drametia.wifi.jt.slowcooker.base.BaseActivity;

import rx.Subscriber;

public class ResetPsdActivity extends BaseActivity {


    @Bind(R.id.image_reset_psd_navigation)
    ImageButton imageResetPsdNavigation;
    @Bind(R.id.et_reset_psd_)
    EditText etResetPsd;
    @Bind(R.id.et_reset_confirm_psd_)
    EditText etResetConfirmPsd;
    @Bind(R.id.btn_reset_psd_confirm)
    Button btnResetPsdConfirm;
    /**
     * passwordInput and confirmInput record whether each field holds at least one character,
     * counted before trimming; the button is enabled only when both are true.
     */
    private boolean passwordInput;
    private boolean confirmInput;
    /**
     * Identifies the account in the reset request; read once in onCreate from the reset_email
     * extra.
     */
    private String email;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset);
        // Binding must follow setContentView because it looks views up in the inflated layout, and
        // it must precede the listener setup below, which uses the bound fields.
        ButterKnife.bind(this);

        //获取传递的邮箱
        email = getIntent().getExtras().getString("reset_email");

        imageResetPsdNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readyGoThenKill(ForGetPsdActivity.class);
            }
        });
        // A stored language choice is applied only when non-empty; with none saved, switchLanguage
        // is not called.
        String select_language_city_ = PreferenceUtils.getPrefString(this, "language", "");
        if (!TextUtils.isEmpty(select_language_city_)) {
            switchLanguage(select_language_city_);
        }

        etResetPsd.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length counts spaces, so a field holding only spaces sets the flag and can
                // enable the button; resetNewPsd trims the value and rejects it with a toast.
                if (s.length() > 0) {
                    passwordInput = true;
                    // Enables the button only if the other field already has text too; typing into
                    // one field while the other is empty leaves the button as it was.
                    if (passwordInput && confirmInput) {
                        btnResetPsdConfirm.setBackgroundResource(R.drawable.btn_blue_selector);
                        btnResetPsdConfirm.setTextColor(Color.WHITE);
                        btnResetPsdConfirm.setEnabled(true);
                        btnResetPsdConfirm.setClickable(true);
                    }
                } else {
                    // Emptying either field disables the button, whatever the other field holds.
                    passwordInput = false;
                    btnResetPsdConfirm.setBackgroundResource(R.mipmap.button_blue_a_click);
                    btnResetPsdConfirm.setTextColor(Color.BLACK);
                    btnResetPsdConfirm.setEnabled(false);
                    btnResetPsdConfirm.setClickable(false);
                }
            }
        });

        //设置确认密码监听
        etResetConfirmPsd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the new-password watcher with the flags swapped, so the button state
                // depends on both fields whichever was edited last.
                if (s.length() > 0) {
                    confirmInput = true;
                    if (passwordInput && confirmInput) {
                        btnResetPsdConfirm.setBackgroundResource(R.drawable.btn_blue_selector);
                        btnResetPsdConfirm.setTextColor(Color.WHITE);
                        btnResetPsdConfirm.setEnabled(true);
                        btnResetPsdConfirm.setClickable(true);
                    }

                } else {
                    confirmInput = false;
                    btnResetPsdConfirm.setBackgroundResource(R.mipmap.button_blue_a_click);
                    btnResetPsdConfirm.setTextColor(Color.BLACK);
                    btnResetPsdConfirm.setEnabled(false);
                    btnResetPsdConfirm.setClickable(false);
                }
            }
        });
    }

    @OnClick(R.id.btn_reset_psd_confirm)
    public void resetNewPsd() {
        // Both values are trimmed before any check, so "abc " and "abc" count as matching and a
        // spaces-only entry counts as empty.
        String newPassword = etResetPsd.getText().toString().trim();
        String confimPassword = etResetConfirmPsd.getText().toString().trim();

        // Checks run in order: empty new password, empty confirmation, then equality. Only the
        // first failing check shows a toast, and a mismatch falls through to the final else.
        if (TextUtils.isEmpty(newPassword)) {
            Toast.makeText(this, "New password cannot   empty", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(confimPassword)) {
            Toast.makeText(this, "Confirm password cannot  empty", Toast.LENGTH_SHORT).show();
            return;
        } else if (newPassword.equals(confimPassword)) {

           ResetPsd resetPsd = new ResetPsd();
            resetPsd.setAction("reset_password");

            ResetPsd.ParamsBean paramsBean = new ResetPsd.ParamsBean();
            paramsBean.setEmail(email);
            // The request carries the MD5 hash of the trimmed password, not the plain text,
            // together with the email taken from the intent.
            paramsBean.setNewpassword(StringUtil.md5(newPassword));
            resetPsd.setParams(paramsBean);
            HttpUtil.getInstance()
                    .reuset(resetPsd, GetAppIP.class)
                    .compose(RxSchedulerHelper.<GetAppIP>io())
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any failure of the request ends here with a server-error toast and
                            // leaves the user on this screen.
                            Toast.makeText(ResetPsdActivity.this, getStr(R.string.server_err), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(Object o) {
                            GetAppIP appIP = (GetAppIP) o;
                            // A zero error code means success and moves to LoginActivity; any
                            // other code shows the email_not_exist message.
                            if (appIP.getError() == 0) {
                                Toast.makeText(ResetPsdActivity.this, getStr(R.string.password_reset_success), Toast.LENGTH_SHORT).show();
                                readyGoThenKill(LoginActivity.class);
                            } else {
                                Toast.makeText(ResetPsdActivity.this, getStr(R.string.email_not_exist), Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

        } else {
            Toast.makeText(this, getStr(R.string.password_not_match), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Starts the given activity and finishes this one, then overrides the transition so the new
     * screen slides in from the left while this one slides out to the right.
     */
    public void readyGoThenKills(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
