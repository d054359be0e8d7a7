/*
 * Stand-in for the collector protocol library (com.pelvonix.iov.collect.protocol), which can't be had:
 * one storage subsystem of block 0x08; voltage and current are the raw counts, filled by DataDecoder.
 */
package com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up;

import java.io.Serializable;

public class BmsVoltageInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public short storageSubSystemCode;
	public short storageVoltage;
	public int storageCurrent;
	/** 单体电池总数 */
	public int batteryCellFinally;
	/** 本帧起始电池序号 */
	public int batteryCellStartSernum;
	/** 本帧单体电池总数 */
	public int batteryCellSum;
	/** V */
	public double[] batteryCellVoltage;
}
