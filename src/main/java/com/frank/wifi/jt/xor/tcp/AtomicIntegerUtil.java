/*
 * Hands out increasing ids shared across the process, starting at 0; each call atomically takes
 * the next value.
 */
package com.frank.wifi.jt.xor.tcp;

import java.util.concurrent.atomic.AtomicInteger;

public class AtomicIntegerUtil {
    private static final AtomicInteger mAtomicInteger = new AtomicInteger();

    public static int getIncrementID() {
        return mAtomicInteger.getAndIncrement();
    }
}
