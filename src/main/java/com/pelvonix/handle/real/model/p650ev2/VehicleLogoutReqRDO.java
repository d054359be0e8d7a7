/*
 * Holds a vehicle logout record built from a decoded VehicleLogoutReq. It takes the VIN and logout
 * time from the request and uses that logout time both as the base-class collect date and as
 * logoutDate. The @Serialize annotations map the logout time to bytes 24–29 and the logout serial
 * number to bytes 30–31.
 */
package com.pelvonix.handle.real.model.p650ev2;

import com.pelvonix.iov.collect.protocol.p650ev2.codec.Serialize;
import com.pelvonix.iov.collect.protocol.p650ev2.dicts.standard.DateTimeTag;
import com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up.VehicleLogoutReq;

public class VehicleLogoutReqRDO extends AbstractRDO {
	private static final long serialVersionUID = 3620103366414181003L;
	/**
	 * reqDateTime's 8 bytes at offset 24 cover the same bytes as logoutDate (24–29) and
	 * logoutSerNum (30–31). binaryBytes also starts at 24.
	 */
	@Serialize(unit="byte", offset=24, size=8)
    private Long reqDateTime;
	
	@Serialize(unit="byte", offset=24, size=500)
	private byte[] binaryBytes;
	private static final int header_offset = 24;
	
	/**
	  * 登出时间
	  */
	@Serialize(unit="byte", offset=24, size=6)
	public DateTimeTag logoutDate;
	
	/**
	  * 登出流水号
	  */
	@Serialize(unit="byte", offset=30, size=2)
	public short logoutSerNum;
	
	 public void setLogoutDate(DateTimeTag logoutDate) {
		 this.logoutDate = logoutDate; }
	 
	 public DateTimeTag getLogoutDate() {
		 return logoutDate; }
	 
	 public void setLogoutSerNum(short logoutSerNum) {
		 this.logoutSerNum = logoutSerNum; }
	 
	 public short getLogoutSerNum() { 
	    return logoutSerNum; 
	 }
	 public VehicleLogoutReqRDO(VehicleLogoutReq vehicleLogoutReq){
			initAttributes(vehicleLogoutReq);
	 }

	 private void initAttributes(VehicleLogoutReq vehicleLogoutReq) {
			this.setVin(vehicleLogoutReq.vin);
			// vehicleLogoutReq.logoutDate must be non-null. The same tag feeds both the collect
			// date, via getDate, and logoutDate, so at construction both describe one instant.
			this.setCollectDate(vehicleLogoutReq.logoutDate.getDate());
			this.logoutDate = vehicleLogoutReq.logoutDate;
   }
   public void setReqDateTime(Long reqDateTime) {
					this.reqDateTime = reqDateTime;
   }
   public Long getReqDateTime() {
					return reqDateTime;
   }
   public void setBinaryBytes(byte[] binaryBytes) {
					this.binaryBytes = binaryBytes;
   }
   public byte[] getBinaryBytes() {
			return binaryBytes;
   }
	
}
