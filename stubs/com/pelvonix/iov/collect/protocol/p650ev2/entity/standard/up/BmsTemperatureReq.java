/*
 * Stand-in for the collector protocol library (com.pelvonix.iov.collect.protocol), which can't be had:
 * 可充电储能装置温度数据 (block 0x09), filled by DataDecoder.
 */
package com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BmsTemperatureReq implements Serializable {

	private static final long serialVersionUID = 1L;

	public short storageSubSystemSum;
	public List<BmsTemperatureInfo> listBmsTemps = new ArrayList<BmsTemperatureInfo>();

	public List<BmsTemperatureInfo> getListBmsTemps() {
		return listBmsTemps;
	}
}
