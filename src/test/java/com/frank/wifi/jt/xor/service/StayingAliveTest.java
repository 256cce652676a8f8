/*
 * Checks that the app's background services come back. A destroyed BackSendReciverService or
 * BackUdpService is started again, and a time-tick broadcast starts the TCP service only when
 * ActivityManager does not list it as running. A Wi-Fi connectivity change leads to a new IP query
 * on the event bus while MainUIActivity runs. Two tests open a loopback server socket on
 * EventConstance.port to watch the service's TCP link, its heartbeat and its closing.
 */
package com.frank.wifi.jt.xor.service;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.drametia.wifi.jt.slowcooker.StandIns;
import com.drametia.wifi.jt.slowcooker.ui.MainUIActivity;
import com.frank.wifi.jt.xor.event.EventConstance;
import com.frank.wifi.jt.xor.event.SendEvent;
import com.frank.wifi.jt.xor.event.UdpSendEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StayingAliveTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs pending main-looper work, then drains Robolectric's record of started-service intents
     * into a set of class names. Each call therefore sees only the starts since the last call, and
     * a repeated start counts once.
     */
    private Set<String> startedServices() {
        shadowOf(Looper.getMainLooper()).idle();
        Set<String> started = new HashSet<>();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(intent.getComponent().getClassName());
        }
        return started;
    }

    @Test
    public void aDestroyedBackgroundServiceIsStartedAgain() {
        Robolectric.buildService(BackSendReciverService.class).create().destroy();
        // Expected: after its destroy the same service is started again, and nothing else is.
        assertEquals(Collections.singleton(BackSendReciverService.class.getName()), startedServices());
        // the phone's part: its Wi-Fi scan results
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(new ArrayList<ScanResult>());
        Robolectric.buildService(BackUdpService.class).create().destroy();
        assertEquals(Collections.singleton(BackUdpService.class.getName()), startedServices());
    }

    /** The relay's TCP port, on which the service's link arrives. */
    private static ServerSocket relay() throws Exception {
        ServerSocket relay = new ServerSocket();
        // Reuse lets the next test bind the same port while connections from the previous one are
        // still in TIME_WAIT; the 5-second timeout makes accept fail instead of hanging when no
        // link arrives.
        relay.setReuseAddress(true);
        relay.bind(new InetSocketAddress("127.0.0.1", EventConstance.port));
        relay.setSoTimeout(5000);
        return relay;
    }

    @Test
    public void theFirstHomeCommandStartsTheHeartbeat() throws Exception {
        try (ServerSocket relay = relay()) {
            ServiceController<BackSendReciverService> service = Robolectric.buildService(BackSendReciverService.class).create();
            // Creating the service is expected to open its link to the relay straight away.
            Socket link = relay.accept();
            link.setSoTimeout(5000);
            // The service is expected to write exactly these bytes to the relay, and a single read
            // of up to 64 bytes is taken as the whole message.
            EventBus.getDefault().post(new SendEvent(("fstimer_se" + StandIns.PHONE + "1").getBytes(), "send_mobile_heart_command", true), "receiver_home_command");
            byte[] heart = new byte[64];
            int length = link.getInputStream().read(heart);
            // Destroyed before the assert so the service is torn down even when the check fails.
            service.destroy();
            assertEquals("fstimer_se" + StandIns.PHONE + "1", new String(heart, 0, length));
        }
    }

    @Test
    public void aDestroyedTcpServiceClosesItsLinkToTheRelay() throws Exception {
        try (ServerSocket relay = relay()) {
            ServiceController<BackSendReciverService> service = Robolectric.buildService(BackSendReciverService.class).create();
            Socket link = relay.accept();
            link.setSoTimeout(5000);
            service.destroy();
            // -1 means the service closed its end; had it not, the read would time out after 5
            // seconds and throw.
            assertEquals(-1, link.getInputStream().read());
        }
    }

    @Test
    public void theTimeTickStartsTheTcpServiceOnlyWhenItIsNotRunning() {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, BackSendReciverService.class);
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // With BackSendReciverService listed as running the tick must start nothing; with the list
        // empty it must start exactly that service.
        shadowOf(manager).setServices(Collections.singletonList(running));
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        assertTrue(startedServices().isEmpty());
        shadowOf(manager).setServices(Collections.<ActivityManager.RunningServiceInfo>emptyList());
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        assertEquals(Collections.singleton(BackSendReciverService.class.getName()), startedServices());
    }

    /**
     * Counts the UdpSendEvents posted under "udp_search_device_ip", the same tag
     * BackUdpServiceLanTest posts its search on.
     */
    public static class IpQueries {
        int count;

        @Subscriber(tag = "udp_search_device_ip")
        public void searchDeviceIp(UdpSendEvent query) {
            count++;
        }
    }

    @Test
    public void aNetworkChangeToWifiSendsTheIpQueryAgain() throws Exception {
        StandIns standIns = new StandIns();
        IpQueries queries = new IpQueries();
        EventBus.getDefault().register(queries);
        ActivityController<MainUIActivity> main = Robolectric.buildActivity(MainUIActivity.class).setup();
        Robolectric.buildService(ListenNetStateService.class).create();
        // Counted after the activity and the service are up, so only queries that follow the
        // network change below are compared.
        int before = queries.count;
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(queries);
        // The activity is paused and stopped and StandIns stopped before the assert, so they are
        // released even when it fails.
        main.pause().stop();
        standIns.stop();
        assertTrue(queries.count > before);
    }
}
