/*
 * Stand-in for the collector protocol library (com.pelvonix.iov.collect.protocol), which can't be had:
 * 通用报警标志, the four flag bytes of the alarm block.
 */
package com.pelvonix.iov.collect.protocol.p650ev2.dicts.standard;

import com.pelvonix.iov.collect.protocol.p650ev2.dicts.IDictsMultiEnumTag;

import java.io.Serializable;

public class GeneralAlarmStateTag implements IDictsMultiEnumTag, Serializable {

	private static final long serialVersionUID = 1L;

	private final int v;

	public GeneralAlarmStateTag(int v) {
		this.v = v;
	}

	@Override
	public int getV() {
		return v;
	}
}
