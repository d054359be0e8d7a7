/*
 * Stand-in for the collector protocol library (com.pelvonix.iov.collect.protocol), which can't be had:
 * 最高报警等级, the raw byte of the frame.
 */
package com.pelvonix.iov.collect.protocol.p650ev2.dicts.standard;

import com.pelvonix.iov.collect.protocol.p650ev2.dicts.AbstractDictsEnumTag;

public class AlarmLevelTag extends AbstractDictsEnumTag {

	private static final long serialVersionUID = 1L;

	public AlarmLevelTag(byte v) {
		super(v);
	}
}
