/*
 * Stand-in for the collector protocol library (com.pelvonix.iov.collect.protocol), which can't be had:
 * 整车数据 (block 0x01), filled by DataDecoder.
 */
package com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up;

import com.pelvonix.iov.collect.protocol.p650ev2.dicts.standard.ChargeStateTag;
import com.pelvonix.iov.collect.protocol.p650ev2.dicts.standard.DcStateTag;
import com.pelvonix.iov.collect.protocol.p650ev2.dicts.standard.GearStateTag;
import com.pelvonix.iov.collect.protocol.p650ev2.dicts.standard.RunModeTag;
import com.pelvonix.iov.collect.protocol.p650ev2.dicts.standard.VehicleStateTag;

import java.io.Serializable;

public class VehicleAllReq implements Serializable {

	private static final long serialVersionUID = 1L;

	public VehicleStateTag vehicleState;
	public ChargeStateTag chargeState;
	public RunModeTag runMode;
	/** km/h */
	public double speed;
	/** km */
	public double odometer;
	/** V */
	public double totalVoltage;
	/** A */
	public double totalCurrent;
	public byte soc;
	public DcStateTag dcStateTag;
	public GearStateTag gear;
	/** kΩ */
	public int insResistance;
	public byte speedUpValue;
	public byte brakeTravelValue;
}
