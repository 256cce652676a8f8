/*
 * Runs a CookerServer on loopback as the cooker's WAN side and opens a Client against it. It sends
 * a heartbeat, then a command frame built by CommandUtil. It checks that each reply comes back
 * tagged with the type set before its send, that the status reply holds the expected bytes and
 * that the server ends in work state 2.
 */
package com.frank.wifi.jt.xor.tcp;

import com.frank.wifi.jt.xor.event.EventConstance;
import com.frank.wifi.jt.xor.util.CommandUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.CookerServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClientTest {
    private static final String DID = "0123456789abcdef0123456789abcdef";
    private final CookerServer cooker = new CookerServer(DID, "1234ABCD", 1234);
    /**
     * Replies reach the test through the client's callback; the blocking queue lets the test
     * thread wait for each one with a timeout.
     */
    private final BlockingQueue<Object[]> replies = new LinkedBlockingQueue<Object[]>();

    @After
    public void stop() {
        cooker.stop();
    }

    @Test
    public void eachReplyComesBackWithTheTypeOfItsSendAndAStartedCookerReportsCooking() throws Exception {
        cooker.startWan("127.0.0.1", EventConstance.port);
        System.setProperty("cooker.wan.host", "127.0.0.1");
        Client client = new Client(RuntimeEnvironment.getApplication(), new ISocketResponse() {
            @Override
            public void onSocketResponse(String action, byte[] data) {
                replies.add(new Object[]{action, data});
            }
        });
        client.open();
        // 心跳和高温立即开始 4:30 的控制帧接连发出
        client.setType("send_mobile_heart_command");
        client.send(packet(("fstimer_se" + DID + "1").getBytes()));
        byte[] content = new byte[21];
        content[0] = (byte) 0xA0;
        content[3] = 2;
        content[4] = 4;
        content[5] = 30;
        // By the layout CommandUtilTest checks, this frame is 21 + 98 = 119 bytes long, with the
        // DID as its device id.
        byte[] frame = CommandUtil.sendCommandData(content, new byte[32], DID.getBytes(), CommandUtil.CMD_CONSTANCE, new byte[8]);
        client.setType("send_mobile_app_send_command");
        client.send(packet(CommandUtil.byteMerger(("fsapp_send" + DID + "0ffffffff").getBytes(), frame)));

        Object[] heart = replies.poll(10, TimeUnit.SECONDS);
        assertEquals("send_mobile_heart_command", heart[0]);
        assertTrue(new String((byte[]) heart[1]).startsWith("fstimer_se"));
        Object[] status = replies.poll(10, TimeUnit.SECONDS);
        assertEquals("send_mobile_app_send_command", status[0]);
        byte[] data = (byte[]) status[1];
        // ISO-8859-1 maps each byte to one char, so the offsets below count bytes exactly.
        assertTrue(new String(data, StandardCharsets.ISO_8859_1).startsWith("fs_up_load"));
        assertEquals(DID, new String(data, 71, 32, StandardCharsets.ISO_8859_1));
        assertEquals((byte) 0x88, data[136]);
        assertEquals(2, data[147]);
        assertEquals(2, data[148]);
        assertEquals(4, data[150]);
        assertEquals(30, data[151]);
        // Bytes 154 and 155 are read as hours and minutes: 4 * 60 + 30 = 270, the 4:30 sent in
        // content[4] and content[5].
        assertEquals(4 * 60 + 30, data[154] * 60 + data[155]);
        assertEquals(2, cooker.getWork());
    }

    private static Packet packet(byte[] bytes) {
        Packet packet = new Packet();
        packet.pack(bytes);
        return packet;
    }
}
