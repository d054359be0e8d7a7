/*
 * Stand-in for the collector protocol library (com.pelvonix.iov.collect.protocol), which can't be had:
 * 报警数据 (block 0x07): each fault list holds its codes, 4 bytes a code, empty when there are none, filled by DataDecoder.
 */
package com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up;

import com.pelvonix.iov.collect.protocol.p650ev2.dicts.standard.AlarmLevelTag;
import com.pelvonix.iov.collect.protocol.p650ev2.dicts.standard.GeneralAlarmStateTag;

import java.io.Serializable;

public class AlarmReq implements Serializable {

	private static final long serialVersionUID = 1L;

	public AlarmLevelTag alarmLevel;
	public GeneralAlarmStateTag generalAlarmState;
	public byte storingDeviceFaultSum;
	public byte[] storingDeviceFaultData;
	public byte driveMotorFaultSum;
	public byte[] driveMotorFaultData;
	public byte engineFaultSum;
	public byte[] engineFaultData;
	public byte otherFaultSum;
	public byte[] otherFaultData;
}
