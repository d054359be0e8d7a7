/*
 * Stand-in for the collector protocol library (com.pelvonix.iov.collect.protocol), which can't be had:
 * one drive motor of block 0x02, filled by DataDecoder.
 */
package com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up;

import com.pelvonix.iov.collect.protocol.p650ev2.dicts.standard.DriveMotorStateTag;

import java.io.Serializable;

public class DriveMotorInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public short motorSerialNum;
	public DriveMotorStateTag motorState;
	/** ℃ */
	public short motorControlTemperature;
	/** r/min */
	public int motorRotateSpeed;
	/** N·m */
	public double motorTorque;
	/** ℃ */
	public short motorTemperature;
	/** V */
	public double motorControlVoltage;
	/** A */
	public double motorControlCurrent;
}
