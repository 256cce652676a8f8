/*
 * Shows the installed version name in a label and closes when the back button is tapped. Before
 * filling the label it reapplies any saved language choice, so the version text, read after the
 * switch, uses that locale.
 */
package com.drametia.wifi.jt.slowcooker.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.frank.wifi.jt.xor.util.PreferenceUtils;
import com.drametia.wifi.jt.slowcooker.R;
import com.drametia.wifi.jt.slowcooker.base.BaseActivity;

/**
 * 关于：应用名称和版本
 */
public class AboutActivity extends BaseActivity {

    @Bind(R.id.image_about_navigation)
    ImageButton imageAboutNavigation;
    @Bind(R.id.tv_about_version)
    TextView tvAboutVersion;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        String select_language_city = PreferenceUtils.getPrefString(this, "language", "");
        // An empty saved value means no choice was made, and the system locale stays.
        if (!TextUtils.isEmpty(select_language_city)) {
            switchLanguage(select_language_city);
        }
        try {
            // If the lookup throws NameNotFoundException, the label keeps its layout text.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tvAboutVersion.setText(getString(R.string.about_version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        imageAboutNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
