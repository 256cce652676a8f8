/*
 * First step of password recovery. It asks for an email and checks that it is present and well
 * formed. It then passes the email as the reset_email extra to ResetPsdActivity and finishes
 * itself. Any saved language choice is reapplied on creation.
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

import com.frank.wifi.jt.xor.util.PreferenceUtils;
import com.frank.wifi.jt.xor.util.StringUtil;
import com.drametia.wifi.jt.slowcooker.R;
import com.drametia.wifi.jt.slowcooker.base.BaseActivity;

/**
 * 忘记密码：输入邮箱，进入重置密码界面
 */
public class ForGetPsdActivity extends BaseActivity {

    @Bind(R.id.image_forget_psd_navigation)
    ImageButton imageForgetPsdNavigation;
    @Bind(R.id.et_forget_psd_email)
    EditText etForgetPsdEmail;
    @Bind(R.id.btn_forget_psd_next)
    Button btnForgetPsdNext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        ButterKnife.bind(this);
        // Same language reapply as the other screens: an empty preference keeps the system locale.
        String select_language_city = PreferenceUtils.getPrefString(this, "language", "");
        if (!TextUtils.isEmpty(select_language_city)) {
            switchLanguage(select_language_city);
        }
        imageForgetPsdNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick(R.id.btn_forget_psd_next)
    public void goToReset() {
        String email = etForgetPsdEmail.getText().toString().trim();
        // Empty input and malformed input get separate messages, and only a value that passes
        // StringUtil.isEmail goes on.
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(this, getStr(R.string.email_empty), Toast.LENGTH_SHORT).show();
        } else if (!StringUtil.isEmail(email)) {
            Toast.makeText(this, getStr(R.string.input_correct_email), Toast.LENGTH_SHORT).show();
        } else {
            //传递邮箱
            Bundle bundle = new Bundle();
            bundle.putString("reset_email", email);
            // readyGoThenKill finishes this screen, so backing out of the reset screen does not
            // return here.
            readyGoThenKill(ResetPsdActivity.class, bundle);
        }
    }
}
