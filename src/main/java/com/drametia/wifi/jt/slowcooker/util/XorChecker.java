package com.drametia.wifi.jt.slowcooker.util;

public class XorChecker {

	static {
		System.loadLibrary("xors");
	}

	public static native void getXorNum(byte[] src, byte[] dst, byte src_size, byte dst_size);
	public static native void getXorNumWan(byte[] src, byte[] dst, byte src_size, byte dst_size);
	public static native void getXorNumUDPQUERY(byte[] src, byte[] dst, byte src_size, byte dst_size);

}
