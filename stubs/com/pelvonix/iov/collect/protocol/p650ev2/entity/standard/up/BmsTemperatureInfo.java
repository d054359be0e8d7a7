/*
 * Stand-in for the collector protocol library (com.pelvonix.iov.collect.protocol), which can't be had:
 * one storage subsystem of block 0x09, filled by DataDecoder.
 */
package com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up;

import java.io.Serializable;

public class BmsTemperatureInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public int storageSubSystemCode;
	public int storageSubSystemProbeSum;
	/** ℃ */
	public short[] probeTemperature;
}
