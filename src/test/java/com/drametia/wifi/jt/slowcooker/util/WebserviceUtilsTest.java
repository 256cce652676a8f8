/*
 * Checks the access check that WebserviceUtils.getCode runs against a local SoapServer whose URL
 * goes into cooker.soap.url. A refused check shows a blocking dialog and stores "0" under
 * StringKey in the info preferences. Closing that dialog asks again after a pause, and a second
 * refusal brings up a new dialog. waitForDialog advances both the real clock and the main looper
 * so the server's reply and the UI work it posts can both land.
 */
package com.drametia.wifi.jt.slowcooker.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import com.drametia.wifi.jt.slowcooker.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.TimeUnit;

import standin.SoapServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebserviceUtilsTest {
    private final SoapServer soap;

    public WebserviceUtilsTest() throws Exception {
        soap = new SoapServer(0);
        System.setProperty("cooker.soap.url", soap.getUrl());
    }

    @After
    public void stop() {
        soap.stop();
    }

    @Test
    public void aRefusedAccessCheckBlocksWithTheDialogAndAskingAgainIsRefusedAgain() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        new WebserviceUtils(activity).getCode(activity, "FS-APP-JT_0003_android_V%1.0");
        AlertDialog dialog = waitForDialog();
        assertTrue(dialog.isShowing());
        assertEquals("0", activity.getSharedPreferences("info", Context.MODE_PRIVATE).getString("StringKey", null));

        // The value is cleared before closing, so the "0" read afterwards can only come from the
        // second refusal.
        activity.getSharedPreferences("info", Context.MODE_PRIVATE).edit().putString("StringKey", "").commit();
        dialog.findViewById(R.id.bt_closeLight).performClick();
        // 2 秒后计时结束, 再次被拒则重新弹出
        AlertDialog again = waitForDialog();
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());
        assertEquals("0", activity.getSharedPreferences("info", Context.MODE_PRIVATE).getString("StringKey", null));
    }

    private AlertDialog waitForDialog() throws InterruptedException {
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // Stops once the latest dialog differs from the one seen on entry, or after 100 rounds,
        // about 10 s; it returns the latest either way, so callers check it themselves.
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == latest; i++) {
            // The real sleep gives the server's reply time to come in, and idling 100 ms of looper
            // time runs what was posted, including the 2 s timer.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
