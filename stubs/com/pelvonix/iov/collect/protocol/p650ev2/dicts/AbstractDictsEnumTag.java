/*
 * Stand-in for the collector protocol library (com.pelvonix.iov.collect.protocol), which can't be had:
 * the common part of the one-byte tags in dicts.standard, holding the raw value read from the frame.
 */
package com.pelvonix.iov.collect.protocol.p650ev2.dicts;

import java.io.Serializable;

public abstract class AbstractDictsEnumTag implements IDictsEnumTag, Serializable {

	private static final long serialVersionUID = 1L;

	private final byte v;

	protected AbstractDictsEnumTag(byte v) {
		this.v = v;
	}

	@Override
	public byte getV() {
		return v;
	}
}
