/*
 * Holds one vehicle position record, made of a location-state tag plus longitude and latitude,
 * copied from a decoded VehicleGpsReq along with a VIN and collection date supplied by the caller.
 * The @Serialize offsets and sizes lay these out as a 9-byte block: state at byte 0, longitude at
 * bytes 1–4 and latitude at bytes 5–8.
 */
package com.pelvonix.handle.real.model.p650ev2;

import com.pelvonix.iov.collect.protocol.p650ev2.codec.Serialize;
import com.pelvonix.iov.collect.protocol.p650ev2.dicts.standard.LocationStateTag;
import com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up.VehicleGpsReq;

import java.util.Date;

public class VehicleGpsReqRDO extends AbstractRDO {

	private static final long serialVersionUID = 2699297761142633173L;

	/**
	 * VIN and collection date come from the caller, not from vehicleGpsReq, so the caller decides
	 * which timestamp the record carries.
	 */
	public VehicleGpsReqRDO(String vin , Date collectDate, VehicleGpsReq vehicleGpsReq){
		setVin(vin);
		setCollectDate(collectDate);
	    initAttributes(vehicleGpsReq);
	}
	/**
	 * 报文内容 LocationState -- 1位
	 */

	@Serialize(unit="byte",offset=0,size=1)
	private LocationStateTag locationState;
	
	/**
	 * 经度，单位为 0.000001 度。东半球取值为正，西半球取值为负。
	 */
	@Serialize(unit="byte",offset=1,size=4,coefficient=0.000001)
	private double longitude;
	/**
	 * 纬度，单位为 0.000001 度。北纬为正，南纬为负。
	 */
	@Serialize(unit="byte",offset=5,size=4,coefficient=0.000001)
	private double latitude;
	
	/**
	 * Copies the three fields with no conversion, so vg must be non-null.
	 */
	private void initAttributes(VehicleGpsReq vg) {
		this.locationState = vg.locationState;
		this.longitude = vg.longitude;
		this.latitude = vg.latitude;
	}
	public LocationStateTag getLocationState() {
		return locationState;
	}
	public void setLocationState(LocationStateTag locationState) {
		this.locationState = locationState;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
}
