/*
 * Stand-in for the collector protocol library (com.pelvonix.iov.collect.protocol), which can't be had:
 * a dictionary value made of flags (several bits set at once).
 */
package com.pelvonix.iov.collect.protocol.p650ev2.dicts;

public interface IDictsMultiEnumTag {

	/** 报文中的原始值 */
	int getV();
}
