package com.drametia.wifi.jt.slowcooker;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.frank.wifi.jt.xor.event.EventConstance;
import com.frank.wifi.jt.xor.util.PreferenceUtils;
import com.frank.wifi.jt.xor.util.StringUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.DatagramSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import standin.CloudServer;
import standin.CookerServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cloud and the cooker stand-ins on this machine, an account logged in with its cooker bound. */
public class StandIns {
    public static final String DID = "0123456789abcdef0123456789abcdef";
    public static final String PASSWORD = "1234ABCD";
    public static final String PHONE = "fedcba9876543210fedcba9876543210";
    public static final String EMAIL = "cook@example.com";
    public final CloudServer cloud;
    public final CookerServer cooker = new CookerServer(DID, PASSWORD, 1234);
    private Process lan;

    public StandIns() throws Exception {
        cloud = new CloudServer(0);
        System.setProperty("cooker.api.url", cloud.getUrl());
        System.setProperty("cooker.wan.host", "127.0.0.1");
        System.setProperty("cooker.lan.host", "127.0.0.1");
        System.setProperty("cooker.udp.broadcast", "127.0.0.1");
        String md5 = StringUtil.md5("secret");
        String id = answer("register", "{email:'" + EMAIL + "',password:'" + md5 + "'}").getAsJsonArray("params").get(0).getAsJsonObject().get("id").getAsString();
        answer("add_device", "{accountid:'" + id + "',did:'" + DID + "',name:'Kitchen',password:'" + PASSWORD + "'}");
        cloud.setOnline(DID, true);
        // as the login screen leaves them
        Context context = RuntimeEnvironment.getApplication();
        PreferenceUtils.setPrefString(context, "activity_registered_user_usename", EMAIL);
        PreferenceUtils.setPrefString(context, "activity_registered_user_psd", md5);
        PreferenceUtils.setPrefString(context, "activity_login_user_id", id);
        PreferenceUtils.setPrefString(context, "main_phone_ddid", PHONE);
        // a phone on Wi-Fi whose scan found nothing
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setScanResults(new ArrayList<ScanResult>());
    }

    public void wan() throws Exception {
        cooker.startWan("127.0.0.1", EventConstance.port);
    }

    /** The cooker's LAN face, in a network namespace of the run's own (stubs/cooker-lan.sh: root, ip netns). */
    public void lan() throws Exception {
        // the phone's port: an earlier BackUdpService of this JVM keeps it, so the class needs a JVM of its own
        new DatagramSocket(37591).close();
        lanFace("down").waitFor();
        lan = lanFace("up", "target/classes", "cooker", DID, PASSWORD, "1234");
        String ready = new BufferedReader(new InputStreamReader(lan.getInputStream())).readLine();
        assertTrue("no LAN face: " + ready, ready != null && ready.startsWith("cooker stand-in ready"));
        System.setProperty("cooker.lan.host", "10.213.0.2");
        System.setProperty("cooker.udp.broadcast", "10.213.0.2");
    }

    private static Process lanFace(String... args) throws Exception {
        String[] command = new String[args.length + 2];
        command[0] = "sh";
        command[1] = "stubs/cooker-lan.sh";
        System.arraycopy(args, 0, command, 2, args.length);
        return new ProcessBuilder(command).redirectErrorStream(true).start();
    }

    private JsonObject answer(String action, String params) {
        return cloud.answer(JsonParser.parseString("{action:'" + action + "',params:" + params + "}").getAsJsonObject());
    }

    public void stop() throws Exception {
        if (lan != null) {
            lanFace("down").waitFor();
        }
        cooker.stop();
        cloud.stop();
        TimeZone.setDefault(null);
    }

    /** Runs the main looper, its clock keeping up with the real one, until the condition holds: 20 s at most. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Sets the default time zone so that the local clock reads hour:minute:second now. */
    public static void clockAt(int hour, int minute, int second) {
        long day = 24 * 3600000L;
        long offset = ((hour * 3600 + minute * 60 + second) * 1000L - System.currentTimeMillis() % day + day + day / 2) % day - day / 2;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "clock"));
    }
}
