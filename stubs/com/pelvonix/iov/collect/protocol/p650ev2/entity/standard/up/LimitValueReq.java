/*
 * Stand-in for the collector protocol library (com.pelvonix.iov.collect.protocol), which can't be had:
 * 极值数据 (block 0x06), filled by DataDecoder.
 */
package com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up;

import java.io.Serializable;

public class LimitValueReq implements Serializable {

	private static final long serialVersionUID = 1L;

	public short highestCellSysCode;
	public short highestCellSingleCode;
	/** V */
	public double cellHighestVoltage;
	public short lowestCellSysCode;
	public short lowestCellSingleCode;
	/** V */
	public double cellLowestVoltage;
	public short highestTemperatureSysCode;
	public short highestTemperatureProbeNum;
	/** ℃ */
	public short highestTemperature;
	public short lowestTemperatureSysCode;
	public short lowestTemperatureProbeNum;
	/** ℃ */
	public short lowestTemperature;
}
