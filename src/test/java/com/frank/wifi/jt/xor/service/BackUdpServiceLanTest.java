package com.frank.wifi.jt.xor.service;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.frank.wifi.jt.xor.entity.DeviceInfo;
import com.frank.wifi.jt.xor.event.UdpSendEvent;
import com.frank.wifi.jt.xor.util.CommandUtil;
import com.frank.wifi.jt.xor.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The cooker's LAN face runs in a network namespace of this run's own (stubs/cooker-lan.sh, root). */
@RunWith(RobolectricTestRunner.class)
public class BackUdpServiceLanTest {
    private static final String DID = "0123456789abcdef0123456789abcdef";
    private Process lan;
    private DeviceInfo found;

    @Before
    public void startLanFace() throws Exception {
        new ProcessBuilder("sh", "stubs/cooker-lan.sh", "down").inheritIO().start().waitFor();
        lan = new ProcessBuilder("sh", "stubs/cooker-lan.sh", "up", "target/classes", "cooker", DID, "1234ABCD", "1234")
                .redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(lan.getInputStream())).readLine();
        assertEquals("cooker stand-in ready", String.valueOf(line).split(":")[0]);
        System.setProperty("cooker.udp.broadcast", "10.213.0.2");
    }

    @After
    public void stopLanFace() throws Exception {
        lan.destroy();
        new ProcessBuilder("sh", "stubs/cooker-lan.sh", "down").inheritIO().start().waitFor();
    }

    @Subscriber(tag = "udp_receiver_device_ip")
    public void receiverDeviceIp(DeviceInfo deviceInfo) {
        found = deviceInfo;
    }

    @Test
    public void ipSearchFindsTheSelectedCookerWithItsAddressPasswordAndCode() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceUtils.setPrefString(context, "select_device_did", DID);
        // 主机一方: 手机的 Wi-Fi 扫描结果
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setScanResults(new ArrayList<ScanResult>());
        Robolectric.buildService(BackUdpService.class).create();
        EventBus.getDefault().register(this);
        byte[] did = new byte[32];
        EventBus.getDefault().post(new UdpSendEvent(CommandUtil.initSearchGSearch(new byte[20], did, did, (byte) 0x04), false), "udp_search_device_ip");
        for (int i = 0; i < 100 && found == null; i++) {
            Thread.sleep(100);
            // 主线程的时钟随真实时间走
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        EventBus.getDefault().unregister(this);

        assertNotNull(found);
        assertEquals(DID, found.getDevice_DDID());
        // 10.213.0.2 的后两段, 由 CommandUtil.geteIp 拼成
        assertEquals("192.168.0.2", found.getIp());
        assertEquals("1234ABCD", found.getPassword());
        assertEquals("1234", found.getCode());
    }
}
