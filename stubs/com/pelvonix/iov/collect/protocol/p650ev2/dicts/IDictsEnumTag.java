/*
 * Stand-in for the collector protocol library (com.pelvonix.iov.collect.protocol), which can't be had:
 * a one-byte dictionary value of a frame.
 */
package com.pelvonix.iov.collect.protocol.p650ev2.dicts;

public interface IDictsEnumTag {

	/** 报文中的原始值 */
	byte getV();
}
