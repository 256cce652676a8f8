package com.drametia.wifi.jt.slowcooker.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drametia.wifi.jt.slowcooker.R;
import com.drametia.wifi.jt.slowcooker.cloudconfig.CloudConfigIntentService;
import com.frank.wifi.jt.xor.entity.DeviceInfo;
import com.frank.wifi.jt.xor.util.PreferenceUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.simple.eventbus.EventBus;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import mediatek.android.IoTManager.IoTManagerNative;
import standin.CloudServer;
import standin.CookerServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adds a cooker on the stand-ins: the cloud on 127.0.0.1, the cooker near the phone's router. */
@RunWith(RobolectricTestRunner.class)
public class AddCookerTest {
    private static final String DID = "0123456789abcdef0123456789abcdef";
    private final Context context = RuntimeEnvironment.getApplication();
    private CloudServer cloud;
    private String accountId;

    @Before
    public void startStandIns() throws Exception {
        cloud = new CloudServer(0);
        System.setProperty("cooker.api.url", cloud.getUrl());
        new CookerServer(DID, "1234ABCD", 1234).nearRouter("Home", "aabbccddeeff", "wifi-pass", cloud);
        accountId = register("a@b.cn");
        PreferenceUtils.setPrefString(context, "activity_login_user_id", accountId);
        // 手机连着路由器 Home
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff");
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("Home", "aa:bb:cc:dd:ee:ff", "[WPA2-PSK-CCMP][ESS]", -40, 2412)));
    }

    @After
    public void stopStandIns() {
        IoTManagerNative.cooker = null;
        cloud.stop();
    }

    @Test
    public void cookerFoundBehindTheRouterIsBoundWithTheCodeItShows() throws Exception {
        SetUpDeviceActivity setUp = Robolectric.buildActivity(SetUpDeviceActivity.class).setup().get();
        ((EditText) setUp.findViewById(R.id.activity_setup_wifi_psd)).setText("wifi-pass");
        setUp.findViewById(R.id.activity_setup_btn).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(setUp).getNextStartedActivity()).setup().get();
        runCloudConfig();
        assertEquals(7, IoTManagerNative.authMode);
        BindDeviceActivity bind = Robolectric.buildActivity(BindDeviceActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();

        typeCode(bind, "1234");
        for (int i = 0; i < 100 && !bind.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(bind.isFinishing());
        assertTrue(setUp.isFinishing());
        JsonObject bound = request("{action: get_did, params: {accountid: '" + accountId + "'}}")
                .getAsJsonArray("params").get(0).getAsJsonObject();
        assertEquals(DID, bound.get("did").getAsString());
        assertEquals("1234ABCD", bound.get("password").getAsString());
    }

    @Test
    public void wrongCodeAsksAgainAndACookerBoundElsewhereIsRefused() throws Exception {
        DeviceInfo found = new DeviceInfo();
        found.setDevice_DDID(DID);
        found.setPassword("1234ABCD");
        found.setCode("1234");
        EventBus.getDefault().postSticky(Collections.singletonList(found), "udp_has_search");
        BindDeviceActivity bind = Robolectric.buildActivity(BindDeviceActivity.class).setup().get();

        typeCode(bind, "4321");
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(bind.getString(R.string.bind_remind_num_err), ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != error && again.isShowing() && find(again.getWindow().getDecorView()) != null);

        request("{action: add_device, params: {accountid: '" + register("b@b.cn") + "', did: '" + DID + "', name: 'n', password: 'p'}}");
        typeCode(bind, "1234");
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(bind.getString(R.string.device_has_been_bind), ShadowToast.getTextOfLatestToast());
        assertTrue(!bind.isFinishing());
    }

    @Test
    public void noCookerWithinSixtySecondsShowsTheSearchEmptyDialog() {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("ssid", "Home");
        intent.putExtra("bssid", "aabbccddeeff");
        // 密码错了, 设备连不上路由器
        intent.putExtra("password", "wrong");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        runCloudConfig();
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);

        AlertDialog empty = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(search.getString(R.string.search_empty_remind), ((TextView) empty.findViewById(android.R.id.message)).getText().toString());
        assertEquals(null, shadowOf(search).getNextStartedActivity());
    }

    /** 主机一方: 运行 SearchActivity 启动的服务 */
    private void runCloudConfig() {
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CloudConfigIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(CloudConfigIntentService.class, service).create().handleIntent();
    }

    /** Taps the first cooker of the list and types the code into the dialog. */
    private void typeCode(BindDeviceActivity bind, String code) {
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        RecyclerView list = (RecyclerView) bind.findViewById(R.id.bind_recycleview);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        find(input.getWindow().getDecorView()).setText(code);
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static EditText find(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private String register(String email) {
        return request("{action: register, params: {email: '" + email + "', password: 'x'}}")
                .getAsJsonArray("params").get(0).getAsJsonObject().get("id").getAsString();
    }

    private JsonObject request(String json) {
        return cloud.answer(JsonParser.parseString(json).getAsJsonObject());
    }
}
