/*
 * Runs a sign-up screen where an email field and two password fields control a register button.
 * When the button is clicked, the screen checks the network, the password match and the email
 * format, then asks RegisterPresenter to do the request. Each field's text watcher records whether
 * that field is non-empty in a shared flag, and the button is enabled only when all three flags
 * are true. The presenter reads getUserName, psd and getAction from this activity and reports back
 * through start, leave, success and err. Those callbacks show or dismiss a progress dialog, then
 * either return the email to the caller or show a message.
 */
package com.drametia.wifi.jt.slowcooker.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.frank.wifi.jt.xor.entity.FrskHttpResult;
import com.frank.wifi.jt.xor.entity.LoginResult;
import com.frank.wifi.jt.xor.presenter.RegisterPresenter;
import com.frank.wifi.jt.xor.util.PreferenceUtils;
import com.frank.wifi.jt.xor.util.StringUtil;
import com.frank.wifi.jt.xor.view.IRegisterView;
import com.drametia.wifi.jt.slowcooker.R;
import com.drametia.wifi.jt.slowcooker.base.BaseActivity;
import com.drametia.wifi.jt.slowcooker.util.Tools;

public class RegisterActivity extends BaseActivity implements IRegisterView<FrskHttpResult> {
    @Bind(R.id.activity_register_email)
    EditText activityRegisterEmail;
    @Bind(R.id.activity_register_psd)
    EditText activityRegisterPsd;
    @Bind(R.id.activity_register_btn)
    Button activityRegisterBtn;

    @Bind(R.id.activity_register_confim_psd)
    EditText activityRegisterConfimPsd;

    @Bind(R.id.image_register)
    ImageView imageRegister;

    private RegisterPresenter presenter;
    private ProgressDialog pd;
    private Tools tools;
    /**
     * These flags start false. Each watcher writes only its own flag and reads the other two to
     * decide the button's state.
     */
    private boolean userNotEmpty;
    private boolean passwordNotEmpty;
    private boolean isSameInput;
    private boolean confirmNotEmtpy;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);

        // When no language has been saved, the default is an empty string, so switchLanguage is
        // skipped and the current language stays.
        String select_language_city = PreferenceUtils.getPrefString(this, "language", "");
        if (!TextUtils.isEmpty(select_language_city)) {
            switchLanguage(select_language_city);
        }
        // The presenter gets this activity as its view, so it must be created after
        // ButterKnife.bind has filled the fields it will read.
        presenter = new RegisterPresenter(this);
        tools = new Tools();
        // Tapping the image finishes without calling setResult, so the caller receives
        // RESULT_CANCELED and no user name.
        imageRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        activityRegisterEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, if both password fields already hold text and the user types one
                // letter here, all three flags become true and the button switches to
                // btn_blue_selector with white text. Emptying any field disables the button
                // whatever the other two hold.
                if (s.length() > 0) {
                    userNotEmpty = true;
                    if (passwordNotEmpty && confirmNotEmtpy) {
                        activityRegisterBtn.setBackgroundResource(R.drawable.btn_blue_selector);
                        activityRegisterBtn.setTextColor(Color.WHITE);
                        // Clickable and enabled are always set together, so the button's look and
                        // its response to taps stay in step.
                        activityRegisterBtn.setClickable(true);
                        activityRegisterBtn.setEnabled(true);
                    } else {
                        activityRegisterBtn.setBackgroundResource(R.mipmap.button_blue_a_click);
                        activityRegisterBtn.setTextColor(Color.BLACK);
                        activityRegisterBtn.setClickable(false);
                        activityRegisterBtn.setEnabled(false);
                    }

                } else {
                    userNotEmpty = false;

                    activityRegisterBtn.setBackgroundResource(R.mipmap.button_blue_a_click);
                    activityRegisterBtn.setTextColor(Color.BLACK);
                    activityRegisterBtn.setClickable(false);
                    activityRegisterBtn.setEnabled(false);
                }
            }
        });
        activityRegisterPsd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    passwordNotEmpty = true;
                    if (userNotEmpty && confirmNotEmtpy) {
                        activityRegisterBtn.setBackgroundResource(R.drawable.btn_blue_selector);
                        activityRegisterBtn.setTextColor(Color.WHITE);
                        activityRegisterBtn.setClickable(true);
                        activityRegisterBtn.setEnabled(true);
                    } else {
                        activityRegisterBtn.setBackgroundResource(R.mipmap.button_blue_a_click);
                        activityRegisterBtn.setTextColor(Color.BLACK);
                        activityRegisterBtn.setClickable(false);
                        activityRegisterBtn.setEnabled(false);
                    }

                } else {
                    passwordNotEmpty = false;

                    activityRegisterBtn.setBackgroundResource(R.mipmap.button_blue_a_click);
                    activityRegisterBtn.setTextColor(Color.BLACK);
                    activityRegisterBtn.setClickable(false);
                    activityRegisterBtn.setEnabled(false);
                }
            }
        });

        activityRegisterConfimPsd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    confirmNotEmtpy = true;
                    if (userNotEmpty && passwordNotEmpty) {
                        activityRegisterBtn.setBackgroundResource(R.drawable.btn_blue_selector);
                        activityRegisterBtn.setTextColor(Color.WHITE);
                        activityRegisterBtn.setClickable(true);
                        activityRegisterBtn.setEnabled(true);
                    } else {
                        activityRegisterBtn.setBackgroundResource(R.mipmap.button_blue_a_click);
                        activityRegisterBtn.setTextColor(Color.BLACK);
                        activityRegisterBtn.setClickable(false);
                        activityRegisterBtn.setEnabled(false);
                    }

                } else {
                    confirmNotEmtpy = false;
                    // Clearing the confirmation field also resets isSameInput, together with its
                    // non-empty flag.
                    isSameInput = false;
                    activityRegisterBtn.setBackgroundResource(R.mipmap.button_blue_a_click);
                    activityRegisterBtn.setTextColor(Color.BLACK);
                    activityRegisterBtn.setClickable(false);
                    activityRegisterBtn.setEnabled(false);
                }
            }
        });

    }

    @OnClick(R.id.activity_register_btn)
    public void register() {

        Tools.close(this);

        String confirm = activityRegisterConfimPsd.getText().toString();
        if (tools.isNetworkConnected(this)) {
            // The passwords are compared untrimmed while psd() returns a trimmed value. So "abc "
            // against "abc" fails the match, but "abc " against "abc " passes and "abc" is what
            // reaches the presenter. A match with a non-empty password also means the confirmation
            // is non-empty, which is why confirmNotEmtpy is not checked here. An empty email, a
            // password of spaces only or mismatched passwords all show the password_not_match
            // message.
            if (!passwordNotEmpty || TextUtils.isEmpty(psd()) || !userNotEmpty ||
                    !activityRegisterPsd.getText().toString().equals(activityRegisterConfimPsd.getText().toString())) {

                Toast.makeText(this, getStr(R.string.password_not_match), Toast.LENGTH_SHORT).show();
            } else if (StringUtil.isEmail(activityRegisterEmail.getText().toString().trim())) {
                presenter.control();

            } else {
                Toast.makeText(this, getStr(R.string.input_correct_email), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getStr(R.string.not_connect), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public String getUserName() {
        // The trimmed email is what isEmail checks, what the presenter reads and what goes back to
        // the caller on success.
        return activityRegisterEmail.getText().toString().trim();
    }

    @Override
    public String psd() {
        return activityRegisterPsd.getText().toString().trim();
    }

    @Override
    public void start() {
        // The dialog is created and shown, with an empty title and message, unless one is still
        // showing.
        if (pd == null || !pd.isShowing()) {
            pd = ProgressDialog.show(this, "", "");
        }
    }

    @Override
    public void leave() {
        pd.dismiss();
    }

    @Override
    public void success(Object o) {
        // error 0 saves the user info and returns RESULT_OK with the email, -2 shows the
        // already-registered message, and any other value shows server_err.
        LoginResult loginResult = (LoginResult) o;
        pd.dismiss();
        if (loginResult.getError() == 0) {

            saveUserInfo();
            Intent intent = new Intent();
            // The caller reads the registered email from the "user_name" extra of the result
            // intent.
            intent.putExtra("user_name", getUserName());
            setResult(RESULT_OK, intent);
            finish();
        } else if (loginResult.getError() == -2) {
            Snackbar.make(activityRegisterBtn, getStr(R.string.emial_has_registerd), Snackbar.LENGTH_SHORT).show();
        } else {
            Snackbar.make(activityRegisterBtn, getStr(R.string.server_err), Snackbar.LENGTH_SHORT).show();
        }
    }

    private void saveUserInfo() {
    }

    @Override
    public String getAction() {
        // This is the action name the presenter gets through IRegisterView for this screen.
        return "register";
    }

    @Override
    public void err(String errMsg) {
        Log.d("TAG", "errmsg " + errMsg);
        pd.dismiss();

        // Only "1" gets the already-registered message; "2" and every other value show
        // account_empty.
        if (errMsg.equals("1")) {
            Toast.makeText(this, getStr(R.string.emial_has_registerd), Toast.LENGTH_SHORT).show();
        } else if (errMsg.equals("2")) {
            Toast.makeText(this, getStr(R.string.account_empty), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getStr(R.string.account_empty), Toast.LENGTH_SHORT).show();
        }


    }
}
