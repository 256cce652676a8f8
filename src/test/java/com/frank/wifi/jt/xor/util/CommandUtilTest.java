/*
 * Builds one command frame from a 3-byte content and checks where CommandUtil places its header,
 * length, ids, xor bytes, content, checksum and end byte.
 */
package com.frank.wifi.jt.xor.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CommandUtilTest {

    @Test
    public void commandFrameCarriesHeaderIdsCheckBytesContentChecksumAndEnd() {
        byte[] content = {0x22, 0x01, 0x02};
        byte[] phone = "0123456789abcdef0123456789abcdef".getBytes();
        byte[] device = "fedcba9876543210fedcba9876543210".getBytes();
        byte[] xor = {1, 2, 3, 4, 5, 6, 7, 8};
        byte[] frame = CommandUtil.sendCommandData(content, phone, device, CommandUtil.CMD_CONSTANCE, xor);

        // 3 + 98 = 101 bytes, so the checksum falls at 96 + 3 = 99 and the end byte at 100.
        assertEquals(content.length + 98, frame.length);
        assertEquals("fsrk", new String(frame, 0, 4));
        assertEquals(frame.length, frame[6]);
        assertArrayEquals(device, CommandUtil.subBytes(frame, 20, 32));
        assertArrayEquals(phone, CommandUtil.subBytes(frame, 52, 32));
        assertArrayEquals(xor, CommandUtil.subBytes(frame, 88, 8));
        assertArrayEquals(content, CommandUtil.subBytes(frame, 96, 3));
        int sum = 0;
        // Each byte is added as unsigned, and only the low 8 bits of the sum are compared.
        for (int i = 0; i < 99; i++) sum += frame[i] & 0xFF;
        assertEquals((byte) sum, frame[99]);
        assertEquals(CommandUtil.END_POSITON, frame[frame.length - 1]);
    }
}
