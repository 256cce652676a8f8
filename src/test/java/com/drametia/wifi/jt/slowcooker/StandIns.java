package com.drametia.wifi.jt.slowcooker;

import android.content.Context;
import android.os.Looper;

import com.drametia.wifi.jt.slowcooker.ui.MainUIActivity;
import com.frank.wifi.jt.xor.util.PreferenceUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.CloudServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-ins and the main screen in the test's process, and waits for the app's replies. */
public class StandIns {
    private static final List<ActivityController<MainUIActivity>> screens = new ArrayList<>();

    /** The cloud stand-in on a free loopback port, with cooker.api.url pointing at it. */
    public static CloudServer cloud() throws IOException {
        CloudServer cloud = new CloudServer(0);
        System.setProperty("cooker.api.url", cloud.getUrl());
        return cloud;
    }

    public static JsonObject ask(CloudServer cloud, String action, String params) {
        return cloud.answer(JsonParser.parseString("{action:" + action + ",params:" + params + "}").getAsJsonObject());
    }

    /**
     * Registers an account with the given cookers bound ({did, name, password} each) and keeps it
     * in the preferences the login screen writes, with this phone's id.
     */
    public static void login(CloudServer cloud, String... cookers) {
        String id = ask(cloud, "register", "{email:'cook@example.com',password:'md5'}")
                .getAsJsonArray("params").get(0).getAsJsonObject().get("id").getAsString();
        for (String cooker : cookers) {
            JsonObject device = JsonParser.parseString(cooker).getAsJsonObject();
            device.addProperty("accountid", id);
            ask(cloud, "add_device", device.toString());
        }
        Context context = RuntimeEnvironment.getApplication();
        PreferenceUtils.setPrefString(context, "activity_login_user_id", id);
        PreferenceUtils.setPrefString(context, "activity_registered_user_usename", "cook@example.com");
        PreferenceUtils.setPrefString(context, "activity_registered_user_psd", "md5");
        PreferenceUtils.setPrefString(context, "main_phone_ddid", "0123456789abcdef0123456789abcdef");
    }

    /** A main screen, resumed. Destroying it ends the process, so stopScreens only stops it. */
    public static MainUIActivity mainScreen() {
        ActivityController<MainUIActivity> screen = Robolectric.buildActivity(MainUIActivity.class).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Stops the main screens, which leaves EventBus to the next test. */
    public static void stopScreens() {
        for (ActivityController<MainUIActivity> screen : screens) {
            screen.pause().stop();
        }
        screens.clear();
    }

    /**
     * Runs the main looper, at least once (a bound click is enabled again there), until the
     * condition holds, for at most 10 seconds.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }
}
