/*
 * Pins down the bytes that Tools.toBytes and Tools.convertMapType produce for each supported type,
 * and the round trips between date strings, Dates and UTC seconds.
 */
package com.pelvonix.handle.real.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import org.apache.hadoop.hbase.util.Bytes;
import org.junit.Test;

public class ToolsTest {

	@Test
	public void toBytesTakesEachListedType() throws HandleException {
		assertArrayEquals(new byte[] { 'a', 'b' }, Tools.toBytes("ab"));
		// Numbers are big-endian at full width: the int 258 is 0x00000102, giving the four bytes
		// 0,0,1,2, while the long takes eight bytes.
		assertArrayEquals(new byte[] { 0, 0, 1, 2 }, Tools.toBytes(258));
		assertArrayEquals(new byte[] { 0, 0, 0, 0, 0, 0, 1, 2 }, Tools.toBytes(258L));
		assertArrayEquals(Bytes.toBytes(1.5), Tools.toBytes(1.5));
		assertEquals(new BigDecimal("12.34"), Bytes.toBigDecimal(Tools.toBytes(new BigDecimal("12.34"))));
		assertArrayEquals(new byte[] { -1 }, Tools.toBytes(true));
		assertArrayEquals(new byte[] { 1, 2 }, Tools.toBytes((short) 258));
		assertArrayEquals(new byte[] { 7, 8 }, Tools.toBytes(ByteBuffer.wrap(new byte[] { 7, 8 })));
		assertArrayEquals(new byte[] { 5 }, Tools.toBytes((byte) 5));
		assertArrayEquals(new byte[] { 9, 9 }, Tools.toBytes(new byte[] { 9, 9 }));
		// Arrays are encoded one element at a time and joined: the shorts 1 and 258 give 0,1
		// followed by 1,2.
		assertArrayEquals(new byte[] { 0, 1, 1, 2 }, Tools.toBytes(new short[] { 1, 258 }));
		assertArrayEquals(Bytes.add(Bytes.toBytes(1.5), Bytes.toBytes(-2.0)), Tools.toBytes(new double[] { 1.5, -2.0 }));
		// null passes through as null; any type not listed, such as the Date in the next test,
		// raises HandleException.
		assertNull(Tools.toBytes(null));
	}

	@Test(expected = HandleException.class)
	public void toBytesRefusesAnyOtherType() throws HandleException {
		Tools.toBytes(new Date());
	}

	@Test
	public void convertMapTypeConvertsKeysAndValues() throws HandleException {
		Map<byte[], byte[]> bytes = Tools.convertMapType(Collections.<String, Object> singletonMap("soc", 80));
		Map.Entry<byte[], byte[]> entry = bytes.entrySet().iterator().next();
		assertArrayEquals(new byte[] { 's', 'o', 'c' }, entry.getKey());
		// Keys become their character bytes and values go through toBytes, so the int 80 becomes
		// four big-endian bytes.
		assertArrayEquals(new byte[] { 0, 0, 0, 80 }, entry.getValue());
		assertNull(Tools.convertMapType(null));
	}

	@Test
	public void utcConversionsAndUnsignedBytes() throws Exception {
		int utc = Tools.parseDateStringToUTC("2017-03-08 16:46:33");
		assertEquals("2017-03-08 16:46:33", Tools.parseUTCLongToDate(utc));
		// The UTC value is whole seconds held in an int; multiplying by 1000L avoids int overflow,
		// and the extra 999 ms are dropped, so the same second comes back.
		assertEquals(utc, Tools.parseDateToUTC(new Date(utc * 1000L + 999)));
		assertEquals(255, Tools.unsignedByteToInt((byte) 0xFF));
		assertEquals(127, Tools.unsignedByteToInt((byte) 0x7F));
	}
}
