/*
 * Starts the cooker's LAN face through StandIns before each test and stops it after. With
 * BackUdpService created, the test posts an IP search under "udp_search_device_ip" and checks the
 * DeviceInfo that comes back under "udp_receiver_device_ip" for the cooker's id, address, password
 * and code.
 */
package com.frank.wifi.jt.xor.service;

import com.drametia.wifi.jt.slowcooker.StandIns;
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

import static com.drametia.wifi.jt.slowcooker.StandIns.waitFor;
import static org.junit.Assert.assertEquals;

/** The cooker's LAN face runs in a network namespace of this run's own (stubs/cooker-lan.sh, root). */
@RunWith(RobolectricTestRunner.class)
public class BackUdpServiceLanTest {
    private StandIns standIns;
    private DeviceInfo found;

    @Before
    public void startLanFace() throws Exception {
        standIns = new StandIns();
        standIns.lan();
    }

    @After
    public void stopLanFace() throws Exception {
        standIns.stop();
    }

    @Subscriber(tag = "udp_receiver_device_ip")
    public void receiverDeviceIp(DeviceInfo deviceInfo) {
        found = deviceInfo;
    }

    @Test
    public void ipSearchFindsTheSelectedCookerWithItsAddressPasswordAndCode() throws Exception {
        // The selected device id is stored before the service is created, so it is in place
        // whenever the service reads it.
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "select_device_did", StandIns.DID);
        Robolectric.buildService(BackUdpService.class).create();
        // Registered before the search is posted, so a reply that comes back quickly is not
        // missed.
        EventBus.getDefault().register(this);
        byte[] did = new byte[32];
        EventBus.getDefault().post(new UdpSendEvent(CommandUtil.initSearchGSearch(new byte[20], did, did, (byte) 0x04), false), "udp_search_device_ip");
        // Blocks until the subscriber above has stored a DeviceInfo.
        waitFor(() -> found != null);
        // Unregistered before the asserts, so this object does not stay on the shared default bus
        // when one of them fails.
        EventBus.getDefault().unregister(this);

        assertEquals(StandIns.DID, found.getDevice_DDID());
        // 10.213.0.2 的后两段, 由 CommandUtil.geteIp 拼成
        assertEquals("192.168.0.2", found.getIp());
        assertEquals(StandIns.PASSWORD, found.getPassword());
        assertEquals("1234", found.getCode());
    }
}
