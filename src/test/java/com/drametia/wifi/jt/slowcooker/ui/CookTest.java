/*
 * Drives the cooking flow of the app's screens against the StandIns fakes: a settable clock, a
 * fake cooker and, after wan(), the cloud path. Each test builds a fresh StandIns, sets the clock
 * and opens the main screen through the CookScreens helpers (start, click, setWheels, control). It
 * then checks what the cooker received or what the cooking screen shows. The wheels start at the
 * earliest ready time, which is now plus the cook time, and a put-off cook starts at the ready
 * time minus the cook time. The last test skips the wheels and posts cooker status replies
 * directly.
 */
package com.drametia.wifi.jt.slowcooker.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.drametia.wifi.jt.slowcooker.R;
import com.drametia.wifi.jt.slowcooker.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.time.Duration;
import java.util.Calendar;

import static com.drametia.wifi.jt.slowcooker.StandIns.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CookTest extends CookScreens {
    @Test
    public void aCookPutOffTillTomorrowOverWanOpensTheWaitingScreen() throws Exception {
        standIns = new StandIns();
        standIns.wan();
        // At 20:00, low's 8:00 cook time makes 04:00 tomorrow the earliest ready time; moving the
        // hour wheel to 9 pushes the ready time five hours later.
        StandIns.clockAt(20, 0, 0);
        MainUIActivity activity = start(true);
        // low, 8:00, ready tomorrow at 09:00 in place of 04:00
        click(activity, R.id.layout_low_content);
        wheel(activity, R.id.main_wheelview_hour).setCurrentItem(9);
        DeviceCookingActivity cooking = control(activity).get();

        // the cooker starts cooking low for 8:00 tomorrow at 01:00
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, 1);
        // The start is the 09:00 ready time minus 8:00, which is 01:00 on the next day; seconds
        // and milliseconds are zeroed so the match with the cooker's start timestamp is exact.
        start.set(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), 1, 0, 0);
        start.set(Calendar.MILLISECOND, 0);
        assertEquals(start.getTimeInMillis(), standIns.cooker.getStartAt());
        assertEquals(1, standIns.cooker.getMode());
        assertEquals(8 * 60, standIns.cooker.getCookMinutes());
        // The cooker reports work 0 while the screen reads Waiting.
        assertEquals(0, standIns.cooker.getWork());
        assertEquals("Waiting", text(cooking, R.id.tv_cook_statu));
        assertEquals("Starts tomorrow at", text(cooking, R.id.tv_cook_introduce));
        // The four digits compared here are the 01:00 start.
        assertEquals("0100", digits(cooking));
        assertEquals("Cook time: 8 h 0 min", text(cooking, R.id.tv_cook_set_heat_time));
        assertEquals("Ready tomorrow at: 09 : 00", text(cooking, R.id.tv_cook_set_ready_time));
    }

    @Test
    public void theCookingScreenFollowsTheCookerAndStopsIt() throws Exception {
        standIns = new StandIns();
        standIns.wan();
        MainUIActivity activity = start(true);
        // high, 4:00, ready one minute after the earliest: the cooker starts at 20:01, 10 s from now
        StandIns.clockAt(20, 0, 50);
        setWheels(activity, 1, 0, 1);
        ActivityController<DeviceCookingActivity> controller = control(activity);
        DeviceCookingActivity cooking = controller.get();
        assertEquals("Waiting", text(cooking, R.id.tv_cook_statu));
        assertEquals("Starts today at", text(cooking, R.id.tv_cook_introduce));
        assertEquals("2001", digits(cooking));

        // Work 2 goes with the Cooking label checked below, which the screen shows only after it
        // asks the cooker again on resume.
        waitFor(() -> standIns.cooker.getWork() == 2);
        // the cooking screen comes back to the front and asks the cooker again
        controller.pause().stop().restart().start().resume();
        waitFor(() -> text(cooking, R.id.tv_cook_statu).equals("Cooking"));
        assertEquals("Ready tomorrow at", text(cooking, R.id.tv_cook_introduce));
        // Cooking from 20:01 for 4:00 ends at 00:01 the next day, shown as 0001.
        assertEquals("0001", digits(cooking));

        click(cooking, R.id.btn_cook_reset);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> standIns.cooker.getMode() == 0);
        // Besides the mode going back to 0, the last frame the cooker got must hold 3 at index 97.
        assertEquals(3, standIns.cooker.getLastFrame()[97]);
        // the stop is sent again after 5 s, and its answer closes the screen
        waitFor(cooking::isFinishing);
    }

    @Test
    public void aStopLeftByClosingTheCookingScreenTimesOutNoMore() throws Exception {
        standIns = new StandIns();
        standIns.wan();
        // control() hands over the cooking screen opened from the main screen, with the wheels
        // left as they start.
        ActivityController<DeviceCookingActivity> controller = control(start(true));
        click(controller.get(), R.id.btn_cook_reset);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the stop go out before the screen is torn down.
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
        // Thirteen seconds of looper time run after destroy, well past the 5 s resend, and the
        // latest toast must not be the operate_time_out text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        assertNotEquals(app.getString(R.string.operate_time_out), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theWheelsKeepTheReadyTimeAndTheFrameCarriesTheStart() throws Exception {
        standIns = new StandIns();
        // 22:50 plus high's 4:00 puts the earliest ready time at 02:50, past midnight.
        StandIns.clockAt(22, 50, 0);
        MainUIActivity activity = start(false);
        // high, 4:00: ready tomorrow at 02:50 at the earliest, started at once
        assertArrayEquals(new int[]{1, 2, 50}, wheels(activity));
        // The frame reads 0xA0, put off 0, tomorrow 0, mode 2 for high, 4 h 0 min, start 22:50;
        // low gave mode 1 in the first test.
        assertArrayEquals(new byte[]{(byte) 0xA0, 0, 0, 2, 4, 0, 22, 50}, content(activity));
        // 4:10: the minutes carry into the hour
        click(activity, R.id.btn_main_time_add_mintue);
        assertArrayEquals(new int[]{1, 3, 0}, wheels(activity));
        // ready tomorrow at 06:00: put off, started tomorrow at 01:50
        setWheels(activity, 1, 6, 0);
        // Put off 1, tomorrow 1, 4:10, start 06:00 minus 4:10 = 01:50.
        assertArrayEquals(new byte[]{(byte) 0xA0, 1, 1, 2, 4, 10, 1, 50}, content(activity));
        // ready tomorrow at 03:30: put off, started today at 23:20
        setWheels(activity, 1, 3, 30);
        // 03:30 minus 4:10 = 23:20 the same evening, so tomorrow is 0 while put off stays 1.
        assertArrayEquals(new byte[]{(byte) 0xA0, 1, 0, 2, 4, 10, 23, 20}, content(activity));
    }

    @Test
    public void theCookersStatusTellsTheCookingScreenWhenTheCookIsReady() throws Exception {
        standIns = new StandIns();
        StandIns.clockAt(23, 20, 0);
        // The 23:20 clock is what the cooking case adds its time left to.
        start(false);
        // waiting, 2:30 from today 20:40: ready today 23:10
        Bundle extras = open(status(0, 2, 0, 2, 30, 20, 40, 2, 30, 0));
        assertFalse(extras.getBoolean("lowe is working"));
        assertFalse(extras.getBoolean("lowe is done tomorrow"));
        assertEquals(23, extras.getInt("lowe done cook hour"));
        assertEquals(10, extras.getInt("lowe done cook minute"));
        // waiting, 4:30 from tomorrow 01:40: ready tomorrow 06:10
        extras = open(status(0, 1, 0, 4, 30, 1, 40, 4, 30, 1));
        assertTrue(extras.getBoolean("lowe is start tomorrow"));
        assertTrue(extras.getBoolean("lowe is done tomorrow"));
        assertEquals(6, extras.getInt("lowe done cook hour"));
        // cooking, 2:50 left at 23:20: ready tomorrow 02:10
        extras = open(status(2, 2, 0, 4, 0, 21, 10, 2, 50, 0));
        assertTrue(extras.getBoolean("lowe is working"));
        assertTrue(extras.getBoolean("lowe is done tomorrow"));
        assertEquals(2, extras.getInt("lowe done cook hour"));
        assertEquals(10, extras.getInt("lowe done cook minute"));
        // status 1: no cooking screen, and the waiting dialog closes again
        EventBus.getDefault().post(status(1, 2, 0, 4, 0, 21, 10, 2, 50, 0), "send_mobile_app_receiver_command");
        assertNull(shadowOf(app).getNextStartedActivity());
        // The dialog shown last is the waiting dialog, and posting this status must have closed
        // it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
