/*
 * Holds a vehicle login record built only from a decoded VehicleLoginReq. VIN and collection date
 * go to the base class. The login serial number, ICCID and the energy-storage subsystem count,
 * code length and code are copied into fields. The @Serialize annotations place the fields from
 * byte 24 onward. reqDateTime (8 bytes) and binaryBytes (500 bytes) are also mapped at offset 24,
 * so they span the same bytes as the serial number and ICCID.
 */
package com.pelvonix.handle.real.model.p650ev2;

import com.pelvonix.iov.collect.protocol.p650ev2.codec.Serialize;
import com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up.VehicleLoginReq;

public class VehicleLoginReqRDO extends AbstractRDO {

	private static final long serialVersionUID = -3718347506642766687L;
	
	/**
	 * vr and its collectDate must both be non-null, because initAttributes dereferences them
	 * before any field is set.
	 */
	public VehicleLoginReqRDO(VehicleLoginReq vr) {
		this.initAttributes(vr);
	}
	
	private void initAttributes(VehicleLoginReq vr) {
		this.setVin(vr.vin);
		this.setCollectDate(vr.collectDate.getDate());
		this.iccid = vr.iccid;
		this.serialNum = vr.serialNum;
		this.sysCode = vr.sysCode;
		this.sysCodeLen = vr.sysCodeLen;
		// sysCode is assigned by reference, so the record and vr share one array, and changes made
		// through either show in both.
		this.sysSum = vr.sysSum;
	}
  /**
   * The constructor does not set reqDateTime or binaryBytes; they stay null until their setters
   * are called.
   */
  @Serialize(unit="byte", offset=24, size=8)
  private Long reqDateTime;
	
	@Serialize(unit="byte", offset=24, size=500)
	private byte[] binaryBytes;
	
	
	private static final int header_offset = 24;

	public void setBinaryBytes(byte[] binaryBytes) {
		this.binaryBytes = binaryBytes;
	}
	
	public byte[] getBinaryBytes() {
		return binaryBytes;
	}
	public Long getReqDateTime() {
		return reqDateTime;
	}
	public void setReqDateTime(Long reqDateTime) {
		this.reqDateTime = reqDateTime;
	}
	/**
	  * 登入流水号
	  */
	@Serialize(unit="byte", offset=30, size=2)
	private short serialNum;
	
	/**
	  * ICCID
	  */
	@Serialize(unit="byte", offset=32, size=20)
	private String iccid;
	
	/**
	  * 可充电储能子系统数
	  * 没有是0
	  */
	@Serialize(unit="byte", offset=52, size=1)
	private int sysSum;
	
	/**
	  * 可充电储能系统编码长度
	  * 没有是0
	  */
	@Serialize(unit="byte", offset=53, size=1)
	private short sysCodeLen = 0;
	 
	/**
	  * 可充电储能系统编码
	  * 没有为空
	  */
	@Serialize(unit="byte", offset=54, size=-1)
	private byte[] sysCode;

	public byte[] getSysCode() {
		return sysCode;
	}

	public short getSerialNum() {
		return serialNum;
	}
	public void setSerialNum(short serialNum) {
		this.serialNum = serialNum;
	}
	public String getIccid() {
		return iccid;
	}
	public void setIccid(String iccid) {
		this.iccid = iccid;
	}
	public int getSysSum() {
		return sysSum;
	}
	public short getSysCodeLen() {
		return sysCodeLen;
	}
	public void setSysCodeLen(short sysCodeLen) {
		this.sysCodeLen = sysCodeLen;
	}
	public void setSysSum(int sysSum) {
		this.sysSum = sysSum;
	}
	/**
	 * This byte overload widens to short, keeping the sign: a byte of -1 is stored as -1, not 255.
	 */
	public void setSysCodeLen(byte sysCodeLen) {
		this.sysCodeLen = sysCodeLen;
	}
	public void setSysCode(byte[] sysCode) {
		this.sysCode = sysCode;
	}

	
}
