/*
 * Stand-in for the collector protocol library (com.pelvonix.iov.collect.protocol), which can't be had:
 * 可充电储能装置电压数据 (block 0x08), filled by DataDecoder.
 */
package com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BmsVoltageReq implements Serializable {

	private static final long serialVersionUID = 1L;

	public short storageSubSystemSum;
	public List<BmsVoltageInfo> listBmsVoltages = new ArrayList<BmsVoltageInfo>();

	public List<BmsVoltageInfo> getListBmsVoltages() {
		return listBmsVoltages;
	}
}
