/*
 * Pins the check bytes that XorChecker.getXorNum writes and that MainUIPresenter places in its LAN
 * frame. The first test builds a frame through the presenter with a stub view and reads the
 * command, serial and check fields at fixed offsets. The other two tests call getXorNum directly,
 * which fills the eight-byte array passed first from a password, a command byte and a serial byte.
 */
package com.drametia.wifi.jt.slowcooker.util;

import com.drametia.wifi.jt.slowcooker.presenter.MainUIPresenter;
import com.frank.wifi.jt.xor.util.CommandUtil;
import com.frank.wifi.jt.xor.view.IMainControllView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;

@RunWith(RobolectricTestRunner.class)
public class XorCheckerTest {

    @Test
    public void lanCookFrameCarriesCheckBytesOfPasswordCommandAndSerial() {
        // The stub view supplies the password, and 0xA0 is the command byte handed to
        // getLanCommandByte.
        byte[] frame = new MainUIPresenter(new View("12345678".getBytes())).getLanCommandByte((byte) 0xA0);

        // command 0x0001, serial 0x0023 at 84-87; password halves 0x31323334 / 0x35363738
        assertArrayEquals(new byte[]{0, 1, 0, 0x23}, CommandUtil.subBytes(frame, 84, 4));
        assertArrayEquals(new byte[]{0x42, (byte) 0x92, (byte) 0xE1, 0x57, 0x24, 0x56, (byte) 0x99, 0x1B},
                CommandUtil.subBytes(frame, 88, 8));
    }

    @Test
    public void aMissingPasswordChecksAsEightZeroBytes() {
        byte[] empty = new byte[8];
        byte[] zeros = new byte[8];
        // A zero-length password and an eight-byte one must fill their arrays the same way.
        XorChecker.getXorNum(empty, new byte[0], (byte) 0x01, (byte) 0x23);
        XorChecker.getXorNum(zeros, new byte[8], (byte) 0x01, (byte) 0x23);
        // Both four-byte halves are equal: 0x113D + 0x23 = 0x1160, then 0xAE22 + 0x01 = 0xAE23.
        assertArrayEquals(new byte[]{0x11, 0x60, (byte) 0xAE, 0x23, 0x11, 0x60, (byte) 0xAE, 0x23}, zeros);
        assertArrayEquals(zeros, empty);
    }

    @Test
    public void aCommandOrSerialOf0x80OrMoreChecksAsItsUnsignedValue() {
        byte[] xor = new byte[8];
        // command 0x00A0 + 0xAE22, serial 0x0080 + 0x113D
        XorChecker.getXorNum(xor, new byte[8], (byte) 0xA0, (byte) 0x80);
        // 0x113D + 0x80 gives 0x11BD and 0xAE22 + 0xA0 gives 0xAEC2; adding the bytes as signed
        // −128 and −96 would give 0x10BD and 0xADC2 instead.
        assertArrayEquals(new byte[]{0x11, (byte) 0xBD, (byte) 0xAE, (byte) 0xC2, 0x11, (byte) 0xBD, (byte) 0xAE, (byte) 0xC2}, xor);
    }

    /**
     * Stub IMainControllView with fixed answers, so the password passed in is the only thing that
     * varies.
     */
    private static class View implements IMainControllView {
        private final byte[] password;

        View(byte[] password) {
            this.password = password;
        }

        public String getAcountId() { return "1"; }
        public String deviceIP() { return "127.0.0.1"; }
        public byte[] getMobileDDID() { return "0123456789abcdef0123456789abcdef".getBytes(); }
        public byte[] getDeviceDDID() { return "fedcba9876543210fedcba9876543210".getBytes(); }
        public byte[] getPassword() { return password; }
        public byte[] getControllCommand() { return new byte[0]; }
        public byte[] getSearchCommand() { return new byte[0]; }
        public byte[] getSystemTime() { return new byte[0]; }
        public void getMobileDDid(String mobileDDid) { }
        /**
         * Fixed cook settings for the frame: isStart 1, mode 1, 4 h 0 min, start 00:00, not
         * tomorrow.
         */
        public byte isStart() { return 1; }
        public byte cookMode() { return 1; }
        public byte cookTotalHour() { return 4; }
        public byte cookTotalMinutes() { return 0; }
        public byte startCookerHour() { return 0; }
        public byte startCookerMinutes() { return 0; }
        public byte isTomorrow() { return 0; }
    }
}
