/*
 * Shared base for the app's screens. It looks up strings, starts other activities with optional
 * extras and optionally finishes the current one, switches the UI locale and saves the choice,
 * checks connectivity, and reads a byte as unsigned. The class holds no state of its own, so each
 * helper can be called in any order.
 */
package com.drametia.wifi.jt.slowcooker.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.drametia.wifi.jt.slowcooker.util.Tools;
import com.frank.wifi.jt.xor.util.PreferenceUtils;

import java.util.Locale;

/**
 * 除欢迎页外所有界面的基类
 */
public class BaseActivity extends AppCompatActivity {

    public String getStr(int id) {
        return getResources().getString(id);
    }

    protected void readyGo(Class<?> clazz) {
        readyGo(clazz, null);
    }

    /**
     * A null bundle starts the activity with no extras.
     */
    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void readyGoThenKill(Class<?> clazz) {
        readyGoThenKill(clazz, null);
    }

    /**
     * finish() runs after startActivity, so the new screen is launched before this one leaves the
     * back stack.
     */
    protected void readyGoThenKill(Class<?> clazz, Bundle bundle) {
        readyGo(clazz, bundle);
        finish();
    }

    protected void startActivityKill(Class<?> clazz) {
        readyGoThenKill(clazz);
    }

    /**
     * 切换应用语言: "US" 英文, "CN" 简体中文, 并保存在 language 中
     */
    protected void switchLanguage(String language) {
        // A value other than "CN" or "US" leaves the locale unchanged but is still saved, so
        // screens that reapply the saved value on creation will keep passing it back here.
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        if ("CN".equals(language)) {
            config.locale = Locale.SIMPLIFIED_CHINESE;
        } else if ("US".equals(language)) {
            config.locale = Locale.US;
        }
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        PreferenceUtils.setPrefString(this, "language", language);
    }

    protected boolean isNetHasConnect() {
        return new Tools().isNetworkConnected(this);
    }

    /**
     * Masking with 0xFF reads the byte as unsigned: (byte) -1 gives 255 rather than -1.
     */
    protected int byteToInt(byte b) {
        return b & 0xFF;
    }
}
