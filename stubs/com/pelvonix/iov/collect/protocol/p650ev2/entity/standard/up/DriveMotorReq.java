/*
 * Stand-in for the collector protocol library (com.pelvonix.iov.collect.protocol), which can't be had:
 * 驱动电机数据 (block 0x02), filled by DataDecoder.
 */
package com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DriveMotorReq implements Serializable {

	private static final long serialVersionUID = 1L;

	public short driveMotorSum;
	public List<DriveMotorInfo> listDriveMotors = new ArrayList<DriveMotorInfo>();
}
