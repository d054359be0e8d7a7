/*
 * Stand-in for the collector protocol library (com.pelvonix.iov.collect.protocol), which can't be had:
 * only what the consumer calls.
 */
package com.pelvonix.iov.collect.protocol.utils;

public class ByteArrayUtil {

	/** 字节数组转为十六进制字符串（大写，无分隔） */
	public static String toHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(String.format("%02X", b));
		}
		return sb.toString();
	}
}
