/*
 * Pairs a raw byte payload with an ID drawn from a shared incrementing counter at construction;
 * pack replaces the payload.
 */
package com.frank.wifi.jt.xor.tcp;

public class Packet {
    private int id;
    private byte[] data;

    public Packet() {
        id = AtomicIntegerUtil.getIncrementID();
    }

    public int getId() {
        return id;
    }

    public void pack(byte[] txt) {
        data = txt;
    }

    public byte[] getPacket() {
        return data;
    }

}
