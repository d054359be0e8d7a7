/*
 * Builds complete frames for the tests to publish: each builder lays out its data unit in a
 * ByteBuffer, which writes big-endian, and frame wraps the unit with the header, the VIN and a BCC
 * check byte.
 */
package com.pelvonix.handle.real.worker;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * 按 GB/T 32960 布局构造整帧报文（见 shared/FRAMES.md）
 */
final class Frames {

	/** 2026-12-10 18:30:00 */
	static final byte[] TIME = { 26, 12, 10, 18, 30, 0 };

	static byte[] heartbeat(String vin) {
		return frame(0x07, vin, new byte[0]);
	}

	static byte[] login(String vin, String iccid) {
		// The buffer holds exactly 32 bytes: six time bytes, a two-byte serial, a 20-character
		// ICCID and four more bytes, so the ICCID must be 20 ASCII characters.
		ByteBuffer b = ByteBuffer.allocate(32);
		b.put(TIME).putShort((short) 1).put(iccid.getBytes(StandardCharsets.US_ASCII)).put((byte) 1).put((byte) 2)
				.put(new byte[] { (byte) 0xAB, (byte) 0xCD });
		return frame(0x01, vin, b.array());
	}

	static byte[] logout(String vin) {
		ByteBuffer b = ByteBuffer.allocate(8);
		b.put(TIME).putShort((short) 1);
		return frame(0x04, vin, b.array());
	}

	/** 实时信息：整车、驱动电机、位置、极值、报警、电压（子系统1，单体 firstCell 起 3 个）、温度，共七个信息体 */
	static byte[] realtime(String vin, byte[] time, int firstCell) {
		ByteBuffer b = ByteBuffer.allocate(128);
		b.put(time);
		b.put((byte) 0x01).put(new byte[] { 1, 3, 1 }).putShort((short) 600).putInt(123456).putShort((short) 3500)
				.putShort((short) 10500).put(new byte[] { 80, 1, 0x0E }).putShort((short) 5000).put(new byte[] { 30, 0 });
		b.put((byte) 0x02).put(new byte[] { 1, 1, 1, 90 }).putShort((short) 23000).putShort((short) 20500)
				.put((byte) 85).putShort((short) 3500).putShort((short) 10100);
		b.put((byte) 0x05).put((byte) 0).putInt(116397128).putInt(39916527);
		b.put((byte) 0x06).put(new byte[] { 1, 2 }).putShort((short) 3700).put(new byte[] { 1, 5 })
				.putShort((short) 3600).put(new byte[] { 1, 3, 75, 1, 4, 65 });
		b.put((byte) 0x07).put((byte) 2).putInt(5).put((byte) 1).putInt(0x1001).put(new byte[] { 0, 0, 0 });
		b.put((byte) 0x08).put(new byte[] { 1, 1 }).putShort((short) 3500).putShort((short) 10500)
				.putShort((short) 96).putShort((short) firstCell).put((byte) 3).putShort((short) 3650)
				.putShort((short) 3660).putShort((short) 3670);
		b.put((byte) 0x09).put(new byte[] { 1, 1 }).putShort((short) 3).put(new byte[] { 65, 66, 67 });
		// The seven blocks use 106 of the 128 bytes allocated; copying up to position keeps the
		// unused tail out of the data unit and out of its length field.
		return frame(0x02, vin, Arrays.copyOf(b.array(), b.position()));
	}

	/** 起始符、命令、应答、VIN、加密方式、数据单元长度、数据单元、BCC校验码 */
	static byte[] frame(int command, String vin, byte[] unit) {
		// The 25 bytes are two start bytes, command, response, 17 VIN bytes, encryption, two
		// length bytes and the check byte; a heartbeat frame is exactly 25 bytes, and the VIN must
		// be 17 ASCII characters for the sizes to add up.
		ByteBuffer b = ByteBuffer.allocate(25 + unit.length);
		b.put((byte) '#').put((byte) '#').put((byte) command).put((byte) 0xFE)
				.put(vin.getBytes(StandardCharsets.US_ASCII)).put((byte) 1).putShort((short) unit.length).put(unit);
		byte check = 0;
		// The check XORs every byte from the command through the end of the data unit, skipping
		// the two start bytes.
		for (int i = 2; i < b.position(); i++) {
			check ^= b.get(i);
		}
		return b.put(check).array();
	}
}
