/*
 * Drives the add-a-cooker flow under Robolectric against the StandIns objects. The main screen's
 * add button leads to the Wi-Fi setup screen, then to the search screen, whose
 * CloudConfigIntentService is run by hand, then to the bind screen, where a code is typed into a
 * dialog. Before each test a fresh StandIns is created, with its cooker near the "Home" router,
 * and the shadow WifiManager reports that same router as the phone's connection and as its only
 * scan result. Tests share the process-wide default EventBus and IoTManagerNative's static fields,
 * so @After clears the parts a test left behind. The helpers typeCode and find work the bind
 * dialog, and request queries the StandIns cloud object directly.
 */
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
import com.drametia.wifi.jt.slowcooker.StandIns;
import com.drametia.wifi.jt.slowcooker.cloudconfig.CloudConfigIntentService;
import com.frank.wifi.jt.xor.entity.DeviceInfo;
import com.frank.wifi.jt.xor.entity.LoginResult;
import com.frank.wifi.jt.xor.event.SearchSetEvent;
import com.frank.wifi.jt.xor.presenter.BindDevicePresenter;
import com.frank.wifi.jt.xor.service.BackUdpService;
import com.frank.wifi.jt.xor.util.PreferenceUtils;
import com.frank.wifi.jt.xor.view.IBindDevice;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.simple.eventbus.EventBus;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import mediatek.android.IoTManager.IoTManagerNative;

import static com.drametia.wifi.jt.slowcooker.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adds a cooker on the stand-ins: the cloud on 127.0.0.1, the account's cooker near the phone's router. */
@RunWith(RobolectricTestRunner.class)
public class AddCookerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private StandIns standIns;
    /**
     * Assigned only by the first test, which keeps the main screen alive across the setup, search
     * and bind screens and resumes it at the end.
     */
    private ActivityController<MainUIActivity> main;

    @Before
    public void startStandIns() throws Exception {
        standIns = new StandIns();
        // The cooker gets the BSSID without colons, while the phone-side WifiInfo below uses the
        // colon form of the same address. The password matches the one the first test types; the
        // timeout test sends "wrong" instead.
        standIns.cooker.nearRouter("Home", "aabbccddeeff", "wifi-pass", standIns.cloud);
        // 手机连着路由器 Home
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff");
        shadowOf(wifi).setConnectionInfo(info);
        // The single scan result repeats the connected SSID and BSSID with a WPA2-PSK capability
        // string, so the connection and the scan agree on the router.
        shadowOf(wifi).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("Home", "aa:bb:cc:dd:ee:ff", "[WPA2-PSK-CCMP][ESS]", -40, 2412)));
    }

    @After
    public void stopStandIns() throws Exception {
        // Only the first test sets main. Its activity is still alive after the test, so it is
        // unregistered to keep it from receiving events posted by later tests.
        if (main != null) {
            EventBus.getDefault().unregister(main.get());
        }
        // cooker is a static field, so it is cleared before standIns.stop() so that one test's
        // value does not carry over into the next.
        IoTManagerNative.cooker = null;
        standIns.stop();
    }

    @Test
    public void cookerFoundBehindTheRouterIsBoundWithTheCodeItShowsAndListedInTheDrawer() throws Exception {
        String account = PreferenceUtils.getPrefString(context, "activity_login_user_id", "");
        // The second test shows that a cooker the account already holds ends in a toast rather
        // than a finished bind screen. The cooker is therefore removed from the account first.
        request("{action: delete_device, params: {accountid: '" + account + "', did: '" + StandIns.DID + "'}}");
        main = Robolectric.buildActivity(MainUIActivity.class).setup();
        main.get().findViewById(R.id.tv_main_menu_add).performClick();
        // The intent is taken before main is paused and stopped. main is not destroyed, so it can
        // be restarted after binding to show the drawer.
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop();
        SetUpDeviceActivity setUp = Robolectric.buildActivity(SetUpDeviceActivity.class, next).setup().get();
        ((EditText) setUp.findViewById(R.id.activity_setup_wifi_psd)).setText("wifi-pass");
        setUp.findViewById(R.id.activity_setup_btn).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(setUp).getNextStartedActivity()).setup().get();
        // Runs the service that the search screen started, synchronously on the test thread, and
        // then checks the auth mode it handed to IoTManagerNative.
        runCloudConfig();
        assertEquals(7, IoTManagerNative.authMode);
        BindDeviceActivity bind = Robolectric.buildActivity(BindDeviceActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();

        // 1234 is the code the cooker shows. Binding with it finishes the bind screen, which is
        // awaited, and the setup screen must have finished too.
        typeCode(bind, "1234");
        waitFor(bind::isFinishing);
        assertTrue(setUp.isFinishing());
        main.restart().resume();
        RecyclerView drawer = (RecyclerView) main.get().findViewById(R.id.recycleview_main_menu_device_list);
        TextView selected = (TextView) main.get().findViewById(R.id.tv_main_select_device_name);
        // The drawer fills asynchronously after resume, so waitFor polls until it lists exactly
        // one device and the header shows Cooker_abcde.
        waitFor(() -> drawer.getAdapter().getItemCount() == 1 && selected.getText().toString().equals("Cooker_abcde"));
        // get_did lists the account's devices under params. Its first entry must carry
        // StandIns.PASSWORD, the password the cooker reported.
        JsonObject bound = request("{action: get_did, params: {accountid: '" + account + "'}}")
                .getAsJsonArray("params").get(0).getAsJsonObject();
        assertEquals(StandIns.PASSWORD, bound.get("password").getAsString());
    }

    @Test
    public void wrongCodeAsksAgainAndABoundCookerShowsItsMessage() throws Exception {
        // Instead of running a real search, a one-device list is posted sticky under
        // udp_has_search, so the bind screen created afterwards can still receive it.
        DeviceInfo found = new DeviceInfo();
        found.setDevice_DDID(StandIns.DID);
        found.setPassword(StandIns.PASSWORD);
        found.setCode("1234");
        EventBus.getDefault().postSticky(Collections.singletonList(found), "udp_has_search");
        BindDeviceActivity bind = Robolectric.buildActivity(BindDeviceActivity.class).setup().get();

        // 4321 differs from the code 1234 set on the found device, so the latest dialog must carry
        // the wrong-number message.
        typeCode(bind, "4321");
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(bind.getString(R.string.bind_remind_num_err), ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the work posted by the OK button run. After that, a new
        // dialog, distinct from the error, must be showing with an EditText for another try.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != error && again.isShowing() && find(again.getWindow().getDecorView()) != null);

        // 账号已绑定了这台设备
        typeCode(bind, "1234");
        // The toast arrives asynchronously, so it is polled for. This setup did not delete the
        // cooker from the account, so the correct code ends in the already-bound message and the
        // screen stays open.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(bind.getString(R.string.device_has_been_bind), ShadowToast.getTextOfLatestToast());
        assertTrue(!bind.isFinishing());
    }

    @Test
    public void noCookerWithinSixtySecondsShowsTheSearchEmptyDialog() {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("ssid", "Home");
        // The extras are the ones the setup screen would pass, with the BSSID in colon-free form.
        intent.putExtra("bssid", "aabbccddeeff");
        // 密码错了, 设备连不上路由器
        intent.putExtra("password", "wrong");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        runCloudConfig();
        // 61 seconds of simulated time passes the sixty-second search limit in a single step.
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);

        AlertDialog empty = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(search.getString(R.string.search_empty_remind), ((TextView) empty.findViewById(android.R.id.message)).getText().toString());
        // With no cooker found, the empty-search dialog is the latest dialog and no further screen
        // was started.
        assertEquals(null, shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void bindDevicePresenterBindsTheCookerUnderTheNameEntered() throws Exception {
        String account = PreferenceUtils.getPrefString(context, "activity_login_user_id", "");
        // The one-element array lets the anonymous listener hand its result back to the test.
        LoginResult[] bound = new LoginResult[1];
        // The presenter works only from these IBindDevice values: the account, device id pot2, the
        // name Stove and action add_device. err is ignored, so a failed bind just leaves bound[0]
        // null.
        new BindDevicePresenter(new IBindDevice() {
            public String getCountId() { return account; }
            public String getDdid() { return "pot2"; }
            public String getDeviceName() { return "Stove"; }
            public String getAction() { return "add_device"; }
            public void success(LoginResult result) { bound[0] = result; }
            public void err(String message) { }
        }).control();
        waitFor(() -> bound[0] != null);
        // The new device is read at index 1 of params, the entry after the account's first device.
        JsonObject pot = request("{action: get_did, params: {accountid: '" + account + "'}}").getAsJsonArray("params").get(1).getAsJsonObject();
        assertEquals("Stove", pot.get("name").getAsString());
    }

    @Test
    public void aSetUpSearchCalledBackEndsItsThread() throws Exception {
        // Only create() runs on the service. The SearchSetEvent posted under udp_command_send
        // makes it start a UdpConnectThread, which is found below by its class name among all live
        // threads.
        ServiceController<BackUdpService> udp = Robolectric.buildService(BackUdpService.class).create();
        EventBus.getDefault().post(new SearchSetEvent(new byte[118], "Home", "wifi-pass", (byte) 7), "udp_command_send");
        Thread setUp = null;
        // If several threads match, the last one in the map's iteration order is kept. If none
        // match, setUp stays null.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getSimpleName().equals("UdpConnectThread")) {
                setUp = thread;
            }
        }
        // 没有设备回复: 这一轮等满 5 s
        EventBus.getDefault().post(true, "recevier_back_command_to_go");
        // join allows up to 8 s for the thread to end after the go signal, and then the service is
        // destroyed before the thread is checked.
        setUp.join(8000);
        udp.destroy();
        assertFalse(setUp.isAlive());
    }

    @Test
    public void theSearchTimerEndsWithTheScreenAndARestartKeepsOnlyOne() {
        Intent intent = new Intent(context, SearchActivity.class);
        ActivityController<SearchActivity> left = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        // The first screen is fully destroyed, while the second is stopped and brought back
        // through restart. After 61 s exactly one empty-search dialog may have been shown, so no
        // timer may survive destroy and no second timer may start on restart.
        left.pause().stop().destroy();
        ActivityController<SearchActivity> back = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        back.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aClosedBindScreenHearsNoMoreSearches() {
        ActivityController<BindDeviceActivity> bind = Robolectric.buildActivity(BindDeviceActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) bind.get().findViewById(R.id.bind_recycleview);
        // The adapter set after creation is kept for comparison. A search posted under
        // udp_has_search after destroy must not replace it, and the identity check detects any
        // replacement.
        RecyclerView.Adapter shown = list.getAdapter();
        bind.pause().stop().destroy();
        DeviceInfo found = new DeviceInfo();
        found.setDevice_DDID(StandIns.DID);
        EventBus.getDefault().post(Collections.singletonList(found), "udp_has_search");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown == list.getAdapter());
    }

    /** 主机一方: 运行 SearchActivity 启动的服务 */
    private void runCloudConfig() {
        // Consumes the next service the application was asked to start, which must be
        // CloudConfigIntentService. handleIntent then runs its work synchronously.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CloudConfigIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(CloudConfigIntentService.class, service).create().handleIntent();
    }

    /** Taps the first cooker of the list and types the code into the dialog. */
    private void typeCode(BindDeviceActivity bind, String code) {
        // A 100 ms idle lets the list lay out its rows, so position 0 has a view holder to click.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        RecyclerView list = (RecyclerView) bind.findViewById(R.id.bind_recycleview);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        // The code dialog's EditText is found by walking its decor view rather than by id.
        find(input.getWindow().getDecorView()).setText(code);
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth-first and returns the view itself if it is an EditText, otherwise the first
     * EditText in child order, or null if the tree has none.
     */
    private static EditText find(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // The loop condition also serves as the type check, so a leaf View that is not an EditText
        // runs no iterations and yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Hands the parsed JSON straight to the cloud object's answer without any network.
     * JsonParser's lenient parsing accepts the unquoted keys and single quotes the callers use.
     */
    private JsonObject request(String json) {
        return standIns.cloud.answer(JsonParser.parseString(json).getAsJsonObject());
    }
}
