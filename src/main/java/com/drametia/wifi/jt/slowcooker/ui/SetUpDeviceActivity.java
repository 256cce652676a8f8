/*
 * Collects the Wi-Fi credentials a device will be provisioned with, and acts as the view that
 * SetUpPresenter drives through ISetUpView. On creation it reads the phone's current Wi-Fi
 * connection to prefill the SSID, strip the BSSID and pick an auth mode from scan results. It also
 * wires the password field so the setup button is enabled only while text is present. Pressing the
 * button hands control to the presenter, and goToSearch forwards SSID, password, auth mode and
 * BSSID to SearchActivity. A tagged EventBus event closes the screen once a device bind succeeds.
 */
package com.drametia.wifi.jt.slowcooker.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.frank.wifi.jt.xor.presenter.SetUpPresenter;
import com.frank.wifi.jt.xor.util.PreferenceUtils;
import com.frank.wifi.jt.xor.view.ISetUpView;
import com.drametia.wifi.jt.slowcooker.R;
import com.drametia.wifi.jt.slowcooker.base.BaseActivity;
import com.drametia.wifi.jt.slowcooker.util.Tools;

import java.util.List;

import mediatek.android.IoTManager.IoTManagerNative;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@SuppressWarnings("ALL")
public class SetUpDeviceActivity extends BaseActivity implements ISetUpView {

    /**
     * Views are package-private so the generated ViewBinder can assign them directly.
     */
    @Bind(R.id.activity_setup_ssid)
    EditText activitySetupSsid;
    @Bind(R.id.activity_setup_wifi_psd)
    EditText activitySetupWifiPsd;
    @Bind(R.id.activity_setup_btn)
    Button activitySetupBtn;
    @Bind(R.id.image_set_up_back)
    ImageView imageSetUpBack;
    @Bind(R.id.image_show_psd)
    ImageButton imageShowPsd;

    /**
     * Tracks whether the password is shown in clear text, flipped by the eye button.
     */
    private boolean showPsd;
    private boolean hasInputPsd;
    private WifiManager mWifiManager;
    private String mConnectedSsid;
    private String mConnectedBssid;
    private String mMACAddr;
    private WifiInfo wifiInfo;
    private String mAuthString;
    /**
     * Stays 0 (the AuthModeOpen value) when Wi-Fi is off or no scan entry matches the connected
     * SSID.
     */
    private byte mAuthMode;
    private IoTManagerNative ioTManagerNative;
    private static final String TARGET = "FF:FF:FF:FF:FF:FF";
    /**
     * Byte codes carried to SearchActivity as the "authmode" extra.
     */
    private byte AuthModeOpen = 0;
    private byte AuthModeShared = 1;
    private byte AuthModeAutoSwitch = 2;
    private byte AuthModeWPA = 3;
    private byte AuthModeWPAPSK = 4;
    private byte AuthModeWPANone = 5;
    private byte AuthModeWPA2 = 6;
    private byte AuthModeWPA2PSK = 7;
    private byte AuthModeWPA1WPA2 = 8;
    private byte AuthModeWPA1PSKWPA2PSK = 9;
    private SetUpPresenter setUp;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        // Must run before initSetUp, which writes into activitySetupSsid; unbound views would
        // still be null.
        ButterKnife.bind(this);
        initSetUp();
        EventBus.getDefault().register(this);


        String select_language_city = PreferenceUtils.getPrefString(this, "language", "");
        if (!TextUtils.isEmpty(select_language_city)) {
            switchLanguage(select_language_city);
        }

        setUp = new SetUpPresenter(this);

        imageSetUpBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imageShowPsd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.close(SetUpDeviceActivity.this);
                // Puts the cursor at the end of the existing text before the input type is
                // switched.
                Selection.setSelection(activitySetupWifiPsd.getText(), activitySetupWifiPsd.getText().length());
                if (!showPsd) {
                    // Visible-password variation shows the characters; the else branch restores
                    // masked text input.
                    activitySetupWifiPsd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showPsd = true;
                    imageShowPsd.setBackgroundResource(R.mipmap.preview);
                } else {
                    activitySetupWifiPsd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showPsd = false;
                    imageShowPsd.setBackgroundResource(R.mipmap.preview_off);
                }
            }
        });
        Selection.setSelection(activitySetupWifiPsd.getText(), activitySetupWifiPsd.getText().length());
        activitySetupWifiPsd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The setup button is enabled and clickable only while the password is non-empty,
                // so setUp cannot fire with an empty field.
                if (s.length() > 0) {
                    hasInputPsd = true;
                    activitySetupBtn.setBackgroundResource(R.drawable.btn_blue_selector);
                    activitySetupBtn.setTextColor(Color.WHITE);
                    activitySetupBtn.setEnabled(true);
                    activitySetupBtn.setClickable(true);
                } else {
                    hasInputPsd = false;
                    activitySetupBtn.setBackgroundResource(R.mipmap.button_blue_a_click);
                    activitySetupBtn.setTextColor(Color.BLACK);
                    activitySetupBtn.setEnabled(false);
                    activitySetupBtn.setClickable(false);
                }
            }
        });

    }

    /**
     * Leaves mConnectedSsid, mConnectedBssid and mAuthString null when Wi-Fi is disabled, so
     * getSSID can return null.
     */
    private void initSetUp() {
        mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager.isWifiEnabled()) {
            WifiInfo WifiInfo = mWifiManager.getConnectionInfo();
            mConnectedSsid = WifiInfo.getSSID();
            mConnectedBssid = WifiInfo.getBSSID();

            // Strip the colons from the BSSID (null when not associated)
            while (mConnectedBssid != null && mConnectedBssid.contains(":")) {
                mConnectedBssid = getNewString(mConnectedBssid, ":");
            }
            mMACAddr = WifiInfo.getMacAddress();

            int iLen = mConnectedSsid.length();
            // An empty SSID returns early, skipping the prefill and auth detection.
            if (iLen == 0)
                return;

            // The connection SSID comes wrapped in quotes for named networks, e.g. "\"Home\""
            // (length 6) becomes substring(1, 5) = Home, which is also the form needed to match
            // ScanResult.SSID below.
            if ((mConnectedSsid.startsWith("\"")) && (mConnectedSsid.endsWith("\"")))
                mConnectedSsid = mConnectedSsid.substring(1, (iLen - 1));

            activitySetupSsid.setText(mConnectedSsid);
            Log.d("config", "SSID = " + mConnectedSsid + "BSSID = " + mConnectedBssid);

            List<ScanResult> ScanResultlist = mWifiManager.getScanResults();
            for (int i = 0, len = ScanResultlist.size(); i < len; i++) {
                ScanResult AccessPoint = ScanResultlist.get(i);
                if (AccessPoint.SSID.equals(mConnectedSsid)) {
                    boolean WpaPsk = AccessPoint.capabilities.contains("WPA-PSK");
                    boolean Wpa2Psk = AccessPoint.capabilities.contains("WPA2-PSK");
                    boolean Wpa = AccessPoint.capabilities.contains("WPA-EAP");
                    boolean Wpa2 = AccessPoint.capabilities.contains("WPA2-EAP");

                    // Checks run in priority order: WEP first, then PSK combinations, then EAP.
                    // For example, capabilities "[WPA2-PSK-CCMP][ESS]" give mode 7 (WPA2-PSK). WEP
                    // is reported with the Open mode code.
                    if (AccessPoint.capabilities.contains("WEP")) {
                        mAuthString = "OPEN-WEP";
                        mAuthMode = AuthModeOpen;
                        break;
                    } else if (WpaPsk && Wpa2Psk) {
                        mAuthString = "WPA-PSK WPA2-PSK";
                        mAuthMode = AuthModeWPA1PSKWPA2PSK;
                        break;
                    } else if (Wpa2Psk) {
                        mAuthString = "WPA2-PSK";
                        mAuthMode = AuthModeWPA2PSK;
                        break;
                    } else if (WpaPsk) {
                        mAuthString = "WPA-PSK";
                        mAuthMode = AuthModeWPAPSK;
                        break;
                    } else if (Wpa && Wpa2) {
                        mAuthString = "WPA-EAP WPA2-EAP";
                        mAuthMode = AuthModeWPA1WPA2;
                        break;
                    } else if (Wpa2) {
                        mAuthString = "WPA2-EAP";
                        mAuthMode = AuthModeWPA2;
                        break;
                    } else if (Wpa) {
                        mAuthString = "WPA-EAP";
                        mAuthMode = AuthModeWPA;
                        break;
                    } else {
                        // This branch has no break, so a later scan entry with the same SSID can
                        // still replace OPEN.
                        mAuthString = "OPEN";
                        mAuthMode = AuthModeOpen;
                    }
                }

            }
        }
        Log.d("TAG", "Auth Mode = " + mAuthString);
    }


    @Override
    public String getPassword() {
        // Only shows a notice; the empty trimmed string is still returned to the caller.
        if (TextUtils.isEmpty(activitySetupWifiPsd.getText().toString().trim())) {
            Snackbar.make(activitySetupBtn, "password can not empty", Snackbar.LENGTH_SHORT).show();
        }
        return activitySetupWifiPsd.getText().toString().trim();
    }

    @OnClick(R.id.activity_setup_btn)
    public void setUp() {
        Tools.close(this);
        // The presenter created in onCreate decides what follows, calling back into this view's
        // getters and goToSearch.
        setUp.control();
        Tools.close(this);
    }

    @Subscriber(tag = "recevier_bind_device_success")
    public void bindDeviceSuccess(boolean isFinish) {
        finish();
    }


    @Override
    public void goToSearch() {
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("ssid", mConnectedSsid);
        // Password is sent trimmed, the same value getPassword returns.
        intent.putExtra("password", activitySetupWifiPsd.getText().toString().trim());
        // Sent as a byte extra, so the receiver must read it as a byte.
        intent.putExtra("authmode", mAuthMode);
        intent.putExtra("bssid", mConnectedBssid);
        startActivity(intent);
    }

    @Override
    public byte getAuthMode() {
        return mAuthMode;
    }

    @Override
    public String getSSID() {
        return mConnectedSsid;
    }

    @Override
    public void success(Boolean aBoolean) {

    }

    @Override
    public void err(String errMsg) {

    }

    /**
     * Removes only the first occurrence of s2 from s1, e.g. ("ab:cd", ":") gives "ab" + "cd". s2
     * must occur in s1, because indexOf returns -1 otherwise and substring(0, -1) throws.
     */
    public static String getNewString(String s1, String s2) {
        final int postion = s1.indexOf(s2);
        final int Length1 = s2.length();
        final int Length2 = s1.length();

        final String begin = s1.substring(0, postion);
        final String end = s1.substring(postion + Length1, Length2);
        String newString = begin + end;
        return newString;

    }
}
