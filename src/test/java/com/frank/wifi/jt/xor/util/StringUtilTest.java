/*
 * Checks StringUtil.md5 against known digests and StringUtil.isEmail against accepted and rejected
 * addresses.
 */
package com.frank.wifi.jt.xor.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StringUtilTest {

    @Test
    public void passwordsGoToTheCloudAsLowercaseHexMd5KeepingLeadingZeros() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", StringUtil.md5("123456"));
        // This digest starts with a zero byte, so each byte must be written as two hex digits for
        // all 32 characters to appear.
        assertEquals("00bebab9f9316b689657d0d00c0d546c", StringUtil.md5("pass354"));
    }

    @Test
    public void registerAndLoginAcceptOnlyWellFormedEmails() {
        assertTrue(StringUtil.isEmail("cook@example.com"));
        assertTrue(StringUtil.isEmail("first.last+pot@mail.example.co"));
        // Rejected in turn: no @, no dot after the @, two @, a space, and the empty string.
        assertFalse(StringUtil.isEmail("cook.example.com"));
        assertFalse(StringUtil.isEmail("cook@example"));
        assertFalse(StringUtil.isEmail("cook@@example.com"));
        assertFalse(StringUtil.isEmail("cook @example.com"));
        assertFalse(StringUtil.isEmail(""));
    }
}
