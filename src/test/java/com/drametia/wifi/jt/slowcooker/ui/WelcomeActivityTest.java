/*
 * Checks the splash screen against a local SoapServer fake. Each test instance starts its own
 * server and puts the server's URL in the cooker.soap.url system property before any activity is
 * built, and @After stops it. The first test grants both phone permissions and follows the splash
 * through its four started services and the phone report the server records, then to the main
 * screen three seconds later. The second test denies phone state and checks that the permission
 * request does not hold up the hand-off.
 */
package com.drametia.wifi.jt.slowcooker.ui;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.frank.wifi.jt.xor.service.BackSendReciverService;
import com.frank.wifi.jt.xor.service.BackUdpService;
import com.frank.wifi.jt.xor.service.ListenNetStateService;
import com.frank.wifi.jt.xor.service.PollService;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.SoapServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private final SoapServer soap;

    public WelcomeActivityTest() throws Exception {
        soap = new SoapServer(0);
        System.setProperty("cooker.soap.url", soap.getUrl());
    }

    @After
    public void stop() {
        soap.stop();
    }

    @Test
    public void theSplashStartsTheFourServicesReportsThePhoneAndOpensTheMainScreenAfterThreeSeconds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // targetSdkVersion 22: 安装时即已授权
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        // The device id set here is the one the report must carry as device.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        List<String> services = new ArrayList<>();
        // Started services are drained in order until none are left, so the comparison checks
        // their order as well as which ones started.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            services.add(intent.getComponent().getClassName());
        }
        assertEquals(Arrays.asList(BackSendReciverService.class.getName(), BackUdpService.class.getName(),
                ListenNetStateService.class.getName(), PollService.class.getName()), services);
        // The report arrives without the looper being idled, so the test sleeps in 50 ms steps, at
        // most 100 of them (about 5 s).
        for (int i = 0; i < 100 && soap.deviceSums.isEmpty(); i++) {
            Thread.sleep(50);
        }
        JsonObject deviceSum = soap.deviceSums.get(0);
        assertEquals("358240051111110", deviceSum.get("device").getAsString());
        assertEquals(Build.MODEL, deviceSum.get("model").getAsString());

        // 2900 ms of looper time is just short of three seconds: nothing has started yet and the
        // splash is still open.
        shadowOf(Looper.getMainLooper()).idleFor(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertFalse(welcome.isFinishing());
        // The last 100 ms reaches 3000 ms, when the main screen starts and the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertEquals(MainUIActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void withCallingButNotPhoneStateGrantedTheSplashAsksForPhoneStateAndStillOpensTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // The telephony shadow is also told that phone state is not granted.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        // Only READ_PHONE_STATE is requested, because CALL_PHONE is already granted.
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE),
                Arrays.asList(shadowOf(welcome).getLastRequestedPermission().requestedPermissions));
        // The hand-off still happens at 3000 ms, with the request left unanswered.
        shadowOf(Looper.getMainLooper()).idleFor(3000, TimeUnit.MILLISECONDS);
        assertEquals(MainUIActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }
}
