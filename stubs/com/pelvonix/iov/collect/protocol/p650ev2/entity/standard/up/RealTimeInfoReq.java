/*
 * Stand-in for the collector protocol library (com.pelvonix.iov.collect.protocol), which can't be had:
 * 实时信息上报 (0x02): a block is null where the frame has none, filled by DataDecoder.
 */
package com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up;

import com.pelvonix.iov.collect.protocol.p650ev2.dicts.standard.DateTimeTag;

import java.io.Serializable;

public class RealTimeInfoReq implements Serializable {

	private static final long serialVersionUID = 1L;

	public String vin;
	public DateTimeTag collectDate;
	public VehicleAllReq vehicleAllReq;
	public DriveMotorReq driveMotorReq;
	public VehicleGpsReq vehicleGpsReq;
	public LimitValueReq limitValueReq;
	public AlarmReq alarmReq;
	public BmsVoltageReq bmsVoltageReq;
	public BmsTemperatureReq bmsTemperatureReq;

	public DateTimeTag getCollectDate() {
		return collectDate;
	}

	public VehicleAllReq getVehicleAllReq() {
		return vehicleAllReq;
	}

	public DriveMotorReq getDriveMotorReq() {
		return driveMotorReq;
	}

	public VehicleGpsReq getVehicleGpsReq() {
		return vehicleGpsReq;
	}

	public LimitValueReq getLimitValueReq() {
		return limitValueReq;
	}

	public AlarmReq getAlarmReq() {
		return alarmReq;
	}

	public BmsVoltageReq getBmsVoltageReq() {
		return bmsVoltageReq;
	}

	public BmsTemperatureReq getBmsTemperatureReq() {
		return bmsTemperatureReq;
	}
}
