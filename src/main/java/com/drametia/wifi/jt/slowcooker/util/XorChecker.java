/*
 * Three public entry points share one synchronized routine. It builds a 12-byte block holding the
 * command and serial, sets the password on CommandUtil, passes the block with offset 4, and then
 * copies bytes 4 to 11 into src.
 */
package com.drametia.wifi.jt.slowcooker.util;

import com.frank.wifi.jt.xor.util.CommandUtil;

/**
 * 校验位: 帧第88位起的8个字节, 由设备密码、命令字和序列号算出 (Java 实现, 代替缺少的 libxors).
 * src 接收8个校验字节, dst 为设备密码, src_size 为命令字, dst_size 为序列号.
 */
public class XorChecker {

	public static void getXorNum(byte[] src, byte[] dst, byte src_size, byte dst_size) {
		checkBytes(src, dst, src_size, dst_size);
	}

	public static void getXorNumWan(byte[] src, byte[] dst, byte src_size, byte dst_size) {
		checkBytes(src, dst, src_size, dst_size);
	}

	public static void getXorNumUDPQUERY(byte[] src, byte[] dst, byte src_size, byte dst_size) {
		checkBytes(src, dst, src_size, dst_size);
	}

	/**
	 * Synchronized so that one caller's setPassword and setCiphertext pair is not interleaved with
	 * another caller's.
	 */
	private static synchronized void checkBytes(byte[] xor, byte[] password, byte command, byte serial) {
		// The command is at index 1 and the serial at index 3; the 12-byte length leaves exactly 8
		// bytes from offset 4.
		byte[] bytes = {0, command, 0, serial, 0, 0, 0, 0, 0, 0, 0, 0};
		CommandUtil.setPassword(password);
		CommandUtil.setCiphertext(bytes, 4);
		// src needs at least 8 bytes, or arraycopy throws.
		System.arraycopy(bytes, 4, xor, 0, 8);
	}

}
