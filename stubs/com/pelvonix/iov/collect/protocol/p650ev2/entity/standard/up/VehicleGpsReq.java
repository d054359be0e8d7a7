/*
 * Stand-in for the collector protocol library (com.pelvonix.iov.collect.protocol), which can't be had:
 * 车辆位置数据 (block 0x05), filled by DataDecoder.
 */
package com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up;

import com.pelvonix.iov.collect.protocol.p650ev2.dicts.standard.LocationStateTag;

import java.io.Serializable;

public class VehicleGpsReq implements Serializable {

	private static final long serialVersionUID = 1L;

	public LocationStateTag locationState;
	/** 度 */
	public double longitude;
	/** 度 */
	public double latitude;
}
