/*
 * Assembles one real-time vehicle report from a decoded RealTimeInfoReq. The constructor takes the
 * vin and collection time from the request and builds a record for each section the request
 * contains. getColumnAndValues merges the two timestamps with the columns of every present section
 * into a single map. Sections missing from the request stay null and add no columns. binaryBytes
 * is carried only through its getter and setter and never enters the map.
 */
package com.pelvonix.handle.real.model.p650ev2;

import com.pelvonix.iov.collect.protocol.p650ev2.dicts.standard.DateTimeTag;
import com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up.RealTimeInfoReq;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RealTimeInfoReqRDO extends AbstractRDO {

	private static final long serialVersionUID = -8819768959970338637L;

	private VehicleAllReqRDO vehicleAllReqRDO;
	private DriveMotorReqRDO driveMotorReqRDO;
	private VehicleGpsReqRDO vehicleGpsReqRDO;
	private LimitValueReqRDO limitValueReqRDO;
	private AlarmReqRDO alarmReqRDO;
	private BmsVoltageReqRDO bmsVoltageReqRDO;
	private BmsTemperatureReqRDO bmsTemperatureReqRDO;
	private byte[] binaryBytes;
	/**
	 * 请求发生时间
	 */
	private Date reqDateTime;
	
	public Date getReqDateTime() {
		return reqDateTime;
	}

	public void setReqDateTime(Date reqDateTime) {
		this.reqDateTime = reqDateTime;
	}

	public void setBinaryBytes(byte[] binaryBytes) {

		this.binaryBytes = binaryBytes;
	}


	public byte[] getBinaryBytes() {

		return binaryBytes;
	}

	public RealTimeInfoReqRDO(RealTimeInfoReq rt, Date reqDateTime) {
		super();
		super.setVin(rt.vin);
		// The collection date comes from the request's own encoded time, decoded from its bytes by
		// DateTimeTag.toDate. It is not taken from the reqDateTime argument.
		super.setCollectDate(DateTimeTag.toDate(rt.getCollectDate().toBytes()));
		// Must be assigned before initAttributes, because the alarm section is built with
		// getReqDateTime(). Moving this line later would hand that section null.
		this.reqDateTime = reqDateTime;
		initAttributes(rt);
	}

	private void initAttributes(RealTimeInfoReq rt) {

		// Each section is optional. A null section leaves its field null, and getColumnAndValues
		// then skips it.
		if (rt.getVehicleAllReq() != null) {
			vehicleAllReqRDO = new VehicleAllReqRDO(getVin(), getCollectDate(), rt.getVehicleAllReq());
		}
		if (rt.getDriveMotorReq() != null) {
			driveMotorReqRDO = new DriveMotorReqRDO(getVin(), getCollectDate(), rt.getDriveMotorReq());
		}
		if (rt.getVehicleGpsReq() != null) {
			vehicleGpsReqRDO = new VehicleGpsReqRDO(getVin(), getCollectDate(), rt.getVehicleGpsReq());
		}
		if (rt.getLimitValueReq() != null) {
			limitValueReqRDO = new LimitValueReqRDO(getVin(), getCollectDate(), rt.getLimitValueReq());
		}
		if (rt.getAlarmReq() != null) {
			alarmReqRDO = new AlarmReqRDO(getVin(), getCollectDate(),getReqDateTime(), rt.getAlarmReq());
		}
		if (rt.getBmsTemperatureReq() != null) {
			bmsTemperatureReqRDO = new BmsTemperatureReqRDO(getVin(), getCollectDate(), rt.getBmsTemperatureReq());
		}
		if (rt.getBmsVoltageReq() != null) {
			bmsVoltageReqRDO = new BmsVoltageReqRDO(getVin(), getCollectDate(), rt.getBmsVoltageReq());
		}
	}

	@Override
	public Map<String, Object> getColumnAndValues() throws NoSuchMethodException, SecurityException,
			IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		Map<String, Object> columnAndValues = new HashMap<String, Object>();
		// Both timestamps are stored as epoch milliseconds. A null reqDateTime passed to the
		// constructor makes this method throw a NullPointerException.
		columnAndValues.put("collectdate".toLowerCase(), this.getCollectDate().getTime());
		columnAndValues.put("reqdatetime".toLowerCase(), this.getReqDateTime().getTime());
		// Sections are merged in a fixed order, ending with BMS voltage. If two sections ever
		// produce the same key, the section merged later wins.
		if (vehicleAllReqRDO != null) {
			columnAndValues.putAll(vehicleAllReqRDO.getColumnAndValues());
		}
		if (driveMotorReqRDO != null) {
			columnAndValues.putAll(driveMotorReqRDO.getColumnAndValues());
		}
		if (vehicleGpsReqRDO != null) {
			columnAndValues.putAll(vehicleGpsReqRDO.getColumnAndValues());
		}
		if (limitValueReqRDO != null) {
			columnAndValues.putAll(limitValueReqRDO.getColumnAndValues());
		}
		if (alarmReqRDO != null) {
			columnAndValues.putAll(alarmReqRDO.getColumnAndValues());
		}
		if (bmsTemperatureReqRDO != null) {
			columnAndValues.putAll(bmsTemperatureReqRDO.getColumnAndValues());
		}
		if (bmsVoltageReqRDO != null) {
			columnAndValues.putAll(bmsVoltageReqRDO.getColumnAndValues());
		}
		return columnAndValues;
	}

	/**
	 * @return the vehicleAllReqRDO
	 */
	public VehicleAllReqRDO getVehicleAllReqRDO() {
		// Each section getter returns null when the request lacked that section.
		return vehicleAllReqRDO;
	}

	/**
	 * @return the driveMotorReqRDO
	 */
	public DriveMotorReqRDO getDriveMotorReqRDO() {
		return driveMotorReqRDO;
	}

	/**
	 * @return the vehicleGpsReqRDO
	 */
	public VehicleGpsReqRDO getVehicleGpsReqRDO() {
		return vehicleGpsReqRDO;
	}

	/**
	 * @return the limitValueReqRDO
	 */
	public LimitValueReqRDO getLimitValueReqRDO() {
		return limitValueReqRDO;
	}

	/**
	 * @return the alarmReqRDO
	 */
	public AlarmReqRDO getAlarmReqRDO() {
		return alarmReqRDO;
	}

	/**
	 * @return the bmsTemperatureReqRDO
	 */
	public BmsTemperatureReqRDO getBmsTemperatureReqRDO() {
		return bmsTemperatureReqRDO;
	}

	/**
	 * @return the bmsVoltageReqRDO
	 */
	public BmsVoltageReqRDO getBmsVoltageReqRDO() {
		return bmsVoltageReqRDO;
	}

}
