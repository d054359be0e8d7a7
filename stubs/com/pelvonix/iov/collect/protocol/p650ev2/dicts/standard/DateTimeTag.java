/*
 * Stand-in for the collector protocol library (com.pelvonix.iov.collect.protocol), which can't be had:
 * the six time bytes of a frame (year - 2000, month, day, hour, minute, second), local time.
 */
package com.pelvonix.iov.collect.protocol.p650ev2.dicts.standard;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class DateTimeTag implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Date date;

	public DateTimeTag(Date date) {
		this.date = date;
	}

	public Date getDate() {
		return date;
	}

	public byte[] toBytes() {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return new byte[] { (byte) (c.get(Calendar.YEAR) - 2000), (byte) (c.get(Calendar.MONTH) + 1),
				(byte) c.get(Calendar.DAY_OF_MONTH), (byte) c.get(Calendar.HOUR_OF_DAY),
				(byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND) };
	}

	public static Date toDate(byte[] bytes) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2000 + (bytes[0] & 0xFF), (bytes[1] & 0xFF) - 1, bytes[2] & 0xFF, bytes[3] & 0xFF,
				bytes[4] & 0xFF, bytes[5] & 0xFF);
		return c.getTime();
	}
}
