/*
 * Stand-in for the collector protocol library (com.pelvonix.iov.collect.protocol), which can't be had:
 * 车辆登入 (0x01), filled by DataDecoder.
 */
package com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up;

import com.pelvonix.iov.collect.protocol.p650ev2.dicts.standard.DateTimeTag;

import java.io.Serializable;

public class VehicleLoginReq implements Serializable {

	private static final long serialVersionUID = 1L;

	public String vin;
	/** 数据采集时间 */
	public DateTimeTag collectDate;
	/** 登入流水号 */
	public short serialNum;
	public String iccid;
	/** 可充电储能子系统数 */
	public int sysSum;
	/** 可充电储能系统编码长度 */
	public short sysCodeLen;
	/** 可充电储能系统编码 */
	public byte[] sysCode;
}
