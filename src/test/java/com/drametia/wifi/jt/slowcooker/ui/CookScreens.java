/*
 * Base class for the cook-screen tests. start creates the services and the main screen and waits
 * until the account's cooker "Kitchen" is selected. control opens the cooking screen from the main
 * screen, and open posts a status frame and returns the extras of the screen it starts. The static
 * helpers build relay status frames and read wheels, texts and digit images. A subclass must
 * assign standIns before the test ends, because stop() calls standIns.stop(). Every service and
 * screen created here is recorded in subscribers and unregistered from the default EventBus after
 * each test.
 */
package com.drametia.wifi.jt.slowcooker.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.drametia.wifi.jt.slowcooker.R;
import com.drametia.wifi.jt.slowcooker.StandIns;
import com.drametia.wifi.jt.slowcooker.widget.WheelView;
import com.frank.wifi.jt.xor.service.BackSendReciverService;
import com.frank.wifi.jt.xor.service.BackUdpService;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.drametia.wifi.jt.slowcooker.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The cook screens driven as a user would, against the stand-ins. */
public abstract class CookScreens {
    /**
     * Index i holds the drawable for digit i, so digits() maps a background resource back to its
     * digit by its position.
     */
    private static final int[] DIGITS = {R.mipmap.zero_big_0, R.mipmap.one_big_1, R.mipmap.two_big_2, R.mipmap.three_big_3, R.mipmap.four_big_4,
            R.mipmap.fives_big_5, R.mipmap.six_big_6, R.mipmap.seven_big_7, R.mipmap.eight_big_8, R.mipmap.nine_big_9};
    final Application app = RuntimeEnvironment.getApplication();
    StandIns standIns;
    ActivityController<MainUIActivity> main;
    // what a test left subscribed: the screens are stopped, not destroyed
    private final List<Object> subscribers = new ArrayList<>();

    @After
    public void stop() throws Exception {
        for (Object subscriber : subscribers) {
            EventBus.getDefault().unregister(subscriber);
        }
        standIns.stop();
    }

    /** The launcher's services (with the WAN link), then the main screen with the account's cooker selected. */
    MainUIActivity start(boolean services) throws Exception {
        if (services) {
            // The created services are recorded so that stop() can unregister them from the bus.
            subscribers.add(Robolectric.buildService(BackSendReciverService.class).create().get());
            subscribers.add(Robolectric.buildService(BackUdpService.class).create().get());
        }
        main = Robolectric.buildActivity(MainUIActivity.class).setup();
        MainUIActivity activity = main.get();
        subscribers.add(activity);
        // Waits for the Kitchen selection. The control button's enabled state is only awaited when
        // services run.
        waitFor(() -> text(activity, R.id.tv_main_select_device_name).equals("Kitchen")
                && (!services || activity.findViewById(R.id.btn_main_set_up_controll).isEnabled()));
        return activity;
    }

    /** Presses the control area; the cooking screen it opens comes to the front. */
    ActivityController<DeviceCookingActivity> control(MainUIActivity activity) throws Exception {
        click(activity, R.id.btn_main_set_up_controll);
        // The cooking screen may start after a delay, so the started-activity queue is peeked
        // until it is non-empty and then consumed. main is paused and stopped as it would be when
        // going to the background.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceCookingActivity.class.getName(), intent.getComponent().getClassName());
        main.pause().stop();
        ActivityController<DeviceCookingActivity> cooking = Robolectric.buildActivity(DeviceCookingActivity.class, intent).setup();
        // Recorded so that stop() unregisters it, since the screen is never destroyed here.
        subscribers.add(cooking.get());
        return cooking;
    }

    /**
     * Posts a raw frame under send_mobile_app_receiver_command and returns the extras of whatever
     * activity it causes to start.
     */
    Bundle open(byte[] status) throws Exception {
        EventBus.getDefault().post(status, "send_mobile_app_receiver_command");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity().getExtras();
    }

    /** An fs_up_load frame from the relay for the cooker: the fields from byte 147 on. */
    static byte[] status(int... fields) {
        // The frame is 170 bytes: the ASCII header and the DID sit at the start, and copyOf pads
        // the rest with zeros. The first 32 bytes of the DID are also copied to offset 71, so
        // StandIns.DID must be at least 32 bytes long.
        byte[] frame = Arrays.copyOf(("fs_up_load" + StandIns.DID + "1ffffffff").getBytes(), 170);
        System.arraycopy(StandIns.DID.getBytes(), 0, frame, 71, 32);
        frame[136] = (byte) 0x88;
        // Each field keeps only its low byte. With 170 bytes and a start at 147, at most 23 fields
        // fit.
        for (int i = 0; i < fields.length; i++) {
            frame[147 + i] = (byte) fields[i];
        }
        return frame;
    }

    static byte[] content(MainUIActivity activity) {
        // copyOfRange excludes its end, so these are the eight bytes from 96 to 103 of the control
        // command.
        return Arrays.copyOfRange(activity.getControllCommand(), 96, 104);
    }

    static int[] wheels(Activity activity) {
        // The order is day, hour, minute, the same as the arguments of setWheels.
        return new int[]{wheel(activity, R.id.main_wheelview_day).getCurrentItem(), wheel(activity, R.id.main_wheelview_hour).getCurrentItem(),
                wheel(activity, R.id.main_wheelview_minutes).getCurrentItem()};
    }

    static void setWheels(Activity activity, int day, int hour, int minute) {
        wheel(activity, R.id.main_wheelview_day).setCurrentItem(day);
        wheel(activity, R.id.main_wheelview_hour).setCurrentItem(hour);
        wheel(activity, R.id.main_wheelview_minutes).setCurrentItem(minute);
    }

    static WheelView wheel(Activity activity, int id) {
        return (WheelView) activity.findViewById(id);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper after the click runs the handlers it posted before the caller
        // checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The big hour and minute digits of the cooking screen. */
    static String digits(Activity activity) {
        StringBuilder digits = new StringBuilder();
        for (int id : new int[]{R.id.image_device_hour_one, R.id.image_device_hour_two, R.id.image_device_minutes_one, R.id.image_device_minutes_two}) {
            // Each image's background is matched by its source resource id. A resource not found
            // in DIGITS adds nothing, so the result can be shorter than four characters. For
            // example, "0130" means hour images 0 and 1 and minute images 3 and 0.
            int resource = shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
            for (int digit = 0; digit < DIGITS.length; digit++) {
                if (DIGITS[digit] == resource) {
                    digits.append(digit);
                }
            }
        }
        return digits.toString();
    }
}
