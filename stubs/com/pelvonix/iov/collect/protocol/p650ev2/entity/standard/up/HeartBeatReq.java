/*
 * Stand-in for the collector protocol library (com.pelvonix.iov.collect.protocol), which can't be had:
 * 车辆心跳 (0x07), filled by DataDecoder.
 */
package com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up;

import com.pelvonix.iov.collect.protocol.p650ev2.dicts.standard.DateTimeTag;

import java.io.Serializable;

public class HeartBeatReq implements Serializable {

	private static final long serialVersionUID = 1L;

	public String vin;

	private DateTimeTag dateTimeTag;

	public void setDateTimeTag(DateTimeTag dateTimeTag) {
		this.dateTimeTag = dateTimeTag;
	}
}
