/*
 * The phone's part (the host) in running the app here, not a test: main() starts the stand-ins of
 * stubs/ on this machine with the settings pointing the app at them, then runs the app under
 * Robolectric from its manifest's launcher activity. It keeps the activity stack, creates the
 * services the app starts, fires its alarms and the minute's TIME_TICK, runs the main looper on the
 * real clock, and plays the steps of the file named on the command line, one a line:
 *   type <view id> <text> | click <view id> | longclick <view id> | swipe <view id> <pixels> |
 *   drag <view id> <pixels> | item <list view id> <position> | back | wait <seconds>
 * each on the resumed activity's showing dialog or else the activity. After each step it prints the screen.
 */
package com.drametia.wifi.jt.slowcooker.launcher;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.frank.wifi.jt.xor.event.EventConstance;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import mediatek.android.IoTManager.IoTManagerNative;
import standin.CloudServer;
import standin.CookerServer;
import standin.SoapServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    private static final String DID = "0123456789abcdef0123456789abcdef";
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    private final Map<String, ServiceController<?>> services = new HashMap<>();
    private Toast toast;
    private int startId;
    private int screens;
    private static volatile boolean done;

    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        new File("target/launcher").mkdirs();
        // the phone's log: what the app and Robolectric print on System.err
        System.setErr(new PrintStream(new FileOutputStream("target/launcher/log.txt"), true));
        System.setProperty("launcher.steps", args.length > 0 ? args[0] : "");
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            if (!done) {
                System.out.println("== the app ended its process");
            }
        }));
        for (Failure failure : JUnitCore.runClasses(Launcher.class).getFailures()) {
            System.out.println(failure.getTrace());
        }
        done = true;
        System.exit(0);
    }

    /**
     * The cooker's LAN face in a network namespace of this run's own (stubs/cooker-lan.sh), where root
     * and ip allow it, else null. It answers once the cooker has joined the home network.
     */
    private static Process lanFace() throws Exception {
        new ProcessBuilder("sh", "stubs/cooker-lan.sh", "down").start().waitFor();
        Process lan = new ProcessBuilder("sh", "stubs/cooker-lan.sh", "up", "target/classes", "cooker", DID, "1234ABCD", "1234", "away")
                .redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(lan.getInputStream())).readLine();
        System.out.println("== " + line);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            lan.destroy();
            try {
                new ProcessBuilder("sh", "stubs/cooker-lan.sh", "down").start().waitFor();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));
        if (String.valueOf(line).startsWith("cooker stand-in ready")) {
            return lan;
        }
        System.out.println("== no LAN face of the cooker here (stubs/cooker-lan.sh needs root and ip): the app reaches it over WAN only");
        return null;
    }

    @Test
    public void run() throws Exception {
        // 云端, SOAP 服务和电饭煲的 WAN 一面, 在本机; 电饭煲在路由器 Home 旁
        CloudServer cloud = new CloudServer(0);
        System.setProperty("cooker.api.url", cloud.getUrl());
        System.setProperty("cooker.soap.url", new SoapServer(0).getUrl());
        CookerServer cooker = new CookerServer(DID, "1234ABCD", 1234);
        cooker.startWan("127.0.0.1", EventConstance.port);
        cooker.nearRouter("Home", "aabbccddeeff", "home-pass", cloud);
        System.setProperty("cooker.wan.host", "127.0.0.1");
        Process lan = lanFace();
        System.setProperty("cooker.lan.host", lan != null ? "10.213.0.2" : "127.0.0.1");
        System.setProperty("cooker.udp.broadcast", System.getProperty("cooker.lan.host"));
        if (lan != null) {
            // 电饭煲连上路由器 Home 之后, 它在局域网里才应答
            PrintStream joined = new PrintStream(lan.getOutputStream(), true);
            IoTManagerNative.Listener near = IoTManagerNative.cooker;
            IoTManagerNative.cooker = (ssid, password, authMode) -> {
                near.heard(ssid, password, authMode);
                if (cooker.isJoined()) {
                    joined.println("joined");
                }
            };
        }
        System.out.println("== the phone is on Wi-Fi Home (password home-pass); the cooker near it has the code 1234");
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff");
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("Home", "aa:bb:cc:dd:ee:ff", "[WPA2-PSK-CCMP][ESS]", -40, 2412)));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // targetSdkVersion 22: the phone grants every permission of the manifest at install
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        ShadowAlarmManager.setAutoSchedule(true);
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        String steps = System.getProperty("launcher.steps");
        for (String line : steps.isEmpty() ? new ArrayList<String>() : Files.readAllLines(Paths.get(steps))) {
            String[] step = line.trim().split(" ", 3);
            if (step[0].equals("wait")) {
                run(Double.parseDouble(step[1]));
            } else if (step[0].equals("back") && window() != null) {
                for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                    window().getDecorView().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
                }
                run(1);
            } else if (Arrays.asList("type", "click", "longclick", "swipe", "drag", "item").contains(step[0])) {
                // to type under an id that no view has is to type into the focused field
                View view = find(step[1], step[0].equals("type"));
                if (view == null) {
                    System.out.println("== no view " + step[1] + " on the screen");
                } else if (step[0].equals("type")) {
                    view.requestFocus();
                    ((TextView) view).setText(step.length > 2 ? step[2] : "");
                } else if (step[0].equals("click")) {
                    view.performClick();
                } else if (step[0].equals("longclick")) {
                    view.performLongClick();
                } else if (step[0].equals("item")) {
                    AdapterView<?> list = (AdapterView<?>) view;
                    int position = Integer.parseInt(step[2]);
                    list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
                } else {
                    drag(view, Integer.parseInt(step[2]), step[0].equals("swipe"));
                }
                run(1);
            } else {
                continue;
            }
            show(line);
        }
        run(1);
        show("end");
    }

    /** Runs the main looper for that many seconds of the real clock, doing the phone's part as it goes. */
    private void run(double seconds) throws Exception {
        long last = System.nanoTime() / 1000000;
        long end = last + (long) (seconds * 1000);
        while (last < end && !stack.isEmpty()) {
            Thread.sleep(50);
            long minute = System.currentTimeMillis() / 60000;
            long now = System.nanoTime() / 1000000;
            shadowOf(Looper.getMainLooper()).idleFor(now - last, TimeUnit.MILLISECONDS);
            last = now;
            if (!stack.isEmpty()) {
                // a frame, so that what moves (a drawer, a wheel) moves on
                View root = top().getWindow().getDecorView();
                root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
            }
            if (System.currentTimeMillis() / 60000 != minute) {
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            }
            ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
            for (Intent intent; (intent = app.getNextStartedService()) != null; ) {
                ServiceController<?> service = services.get(intent.getComponent().getClassName());
                if (service == null) {
                    service = Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Service.class), intent).create();
                    services.put(intent.getComponent().getClassName(), service);
                }
                service.withIntent(intent).startCommand(0, ++startId);
            }
            for (Intent intent; (intent = app.getNextStoppedService()) != null; ) {
                ServiceController<?> service = services.remove(intent.getComponent().getClassName());
                if (service != null) {
                    service.destroy();
                }
            }
            for (ShadowActivity.IntentForResult next; !stack.isEmpty() && (next = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
                start(next.intent, next.requestCode);
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (i < stack.size() && stack.get(i).get().isFinishing()) {
                    close(i);
                }
            }
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Starts an activity as the phone would: the launch mode singleTask and the flag CLEAR_TASK are kept. */
    private void start(Intent intent, int requestCode) throws Exception {
        ComponentName name = intent.getComponent();
        if (name == null) {
            System.out.println("== nothing on this phone answers " + intent);
            return;
        }
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(name, 0);
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                close(stack.size() - 1);
            }
        }
        for (int i = 0; i < stack.size() && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK; i++) {
            if (stack.get(i).get().getClass().getName().equals(name.getClassName())) {
                while (stack.size() > i + 1) {
                    close(stack.size() - 1);
                }
                stack.get(i).pause().newIntent(intent).resume();
                return;
            }
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            below.pause();
        }
        ActivityController<? extends Activity> next = Robolectric.buildActivity(Class.forName(name.getClassName()).asSubclass(Activity.class), intent);
        stack.add(next);
        next.setup();
        if (requestCode >= 0) {
            requestCodes.put(next.get(), requestCode);
        }
        if (below != null) {
            below.stop();
        }
    }

    /** Destroys the activity at that place of the stack; the one then on top resumes, with its result. */
    private void close(int i) {
        ActivityController<? extends Activity> closing = stack.remove(i);
        if (i < stack.size()) {
            closing.destroy();
            return;
        }
        closing.pause();
        if (!stack.isEmpty()) {
            Integer requestCode = requestCodes.remove(closing.get());
            if (requestCode != null) {
                shadowOf(top()).callOnActivityResult(requestCode, shadowOf(closing.get()).getResultCode(), shadowOf(closing.get()).getResultIntent());
            }
            stack.get(stack.size() - 1).restart().resume();
        }
        closing.stop().destroy();
    }

    /** The view of that id, the app's or else the framework's (button1), in window(). */
    private View find(String id, boolean focused) {
        Application app = RuntimeEnvironment.getApplication();
        int res = app.getResources().getIdentifier(id, "id", app.getPackageName());
        res = res != 0 ? res : app.getResources().getIdentifier(id, "id", "android");
        Window window = window();
        return window == null ? null : res != 0 ? window.findViewById(res) : focused ? window.getCurrentFocus() : null;
    }

    /** The window that takes the steps: the resumed activity's showing dialog, or else the activity's. */
    private Window window() {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow() : stack.isEmpty() ? null : top().getWindow();
    }

    /** The latest showing dialog of the resumed activity: a closed screen's dialogs are gone, as on a phone. */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0 && !stack.isEmpty(); i--) {
            Context context = shown.get(i).getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context == top() && shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** A finger on the middle of the view, moved by that many pixels across (or down) in ten steps, then lifted. */
    private static void drag(View view, int pixels, boolean across) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            float moved = pixels * Math.min(i, 10) / 10f;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + 30 * i, action, across ? x + moved : x, across ? y : y + moved, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Prints the resumed activity, the texts of its visible views, the showing dialog and a new toast; saves a PNG. */
    private void show(String step) {
        System.out.println("== after " + step + ": " + (stack.isEmpty() ? "no activity" : top().getClass().getSimpleName()));
        View root = stack.isEmpty() ? null : top().getWindow().getDecorView();
        if (root != null) {
            texts(root, "  ");
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            System.out.println("  dialog:");
            texts(dialog.getWindow().getDecorView(), "    ");
        }
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != toast) {
            toast = ShadowToast.getLatestToast();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/launcher", String.format("screen-%02d.png", ++screens));
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  screen saved: " + file);
        } catch (Throwable e) {
            // no screen, or no native graphics here: no picture
        }
    }

    private void texts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            String id = view.getId() > 0xffffff ? view.getResources().getResourceEntryName(view.getId()) + ": " : "";
            if (text.length() > 0 || !id.isEmpty()) {
                System.out.println(indent + id + text);
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
