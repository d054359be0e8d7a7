/*
 * Flattens a decoded AlarmReq into a record. The constructor copies the alarm level, the general
 * alarm state and the four fault count and fault data pairs. getColumnAndValues maps these through
 * the base class's reflective walk, then adds the two timestamps as epoch milliseconds. Field
 * names and getter names must stay paired, because the base class finds each value by calling get
 * plus the capitalised field name.
 */
package com.pelvonix.handle.real.model.p650ev2;

import com.pelvonix.iov.collect.protocol.p650ev2.codec.Serialize;
import com.pelvonix.iov.collect.protocol.p650ev2.dicts.standard.AlarmLevelTag;
import com.pelvonix.iov.collect.protocol.p650ev2.dicts.standard.GeneralAlarmStateTag;
import com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up.AlarmReq;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.Map;

public class AlarmReqRDO extends AbstractRDO {
	private static final long serialVersionUID = -4431303507963042455L;
	@Serialize(offset = 0, unit = "byte", size = 1)
	private AlarmLevelTag alarmLevel;
	@Serialize(offset = 1, unit = "byte", size = 4)
	private GeneralAlarmStateTag generalAlarmState;
	@Serialize(offset = 5, unit = "byte", size = 1)
	private Byte storingDeviceFaultSum;
	@Serialize
	private byte[] storingDeviceFaultData;
	@Serialize
	private Byte driveMotorFaultSum;
	@Serialize
	private byte[] driveMotorFaultData;
	@Serialize
	private Byte engineFaultSum;
	@Serialize
	private byte[] engineFaultData;
	@Serialize
	private Byte otherFaultSum;
	@Serialize
	private byte[] otherFaultData;
	/**
	 * Not annotated, so the reflective walk skips it; getColumnAndValues adds it explicitly.
	 */
	private Date reqDateTime;

	public AlarmReqRDO(String vin, Date collectDate, Date reqDateTime,
			AlarmReq alarmReq) {
		this.setVin(vin);
		this.setCollectDate(collectDate);
		// initAttributes assigns references only, so the fault byte arrays are the same array
		// objects held by the source AlarmReq.
		initAttributes(alarmReq);
		this.reqDateTime = reqDateTime;
	}

	private void initAttributes(AlarmReq alarmReq) {
		this.alarmLevel = alarmReq.alarmLevel;
		this.driveMotorFaultData = alarmReq.driveMotorFaultData;
		this.driveMotorFaultSum = alarmReq.driveMotorFaultSum;
		this.engineFaultData = alarmReq.engineFaultData;
		this.engineFaultSum = alarmReq.engineFaultSum;
		this.generalAlarmState = alarmReq.generalAlarmState;
		this.otherFaultData = alarmReq.otherFaultData;
		this.otherFaultSum = alarmReq.otherFaultSum;
		this.storingDeviceFaultData = alarmReq.storingDeviceFaultData;
		this.storingDeviceFaultSum = alarmReq.storingDeviceFaultSum;
	}

	@Override
	public Map<String, Object> getColumnAndValues()
			throws NoSuchMethodException, SecurityException,
			IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
		// The base map holds the ten annotated fields keyed by lowercased name, e.g.
		// storingdevicefaultsum. collectDate belongs to the superclass and reqDateTime is
		// unannotated, so neither appears until the two puts below.
		Map<String, Object> cvs = super.getColumnAndValues();
		// Both dates must be non-null here, because getTime is called on them directly.
		cvs.put("collectdate".toLowerCase(), this.getCollectDate().getTime());
		cvs.put("reqdatetime".toLowerCase(), this.getReqDateTime().getTime());
		return cvs;
	}

	public AlarmLevelTag getAlarmLevel() {
		return alarmLevel;
	}

	public void setAlarmLevel(AlarmLevelTag alarmLevel) {
		this.alarmLevel = alarmLevel;
	}

	public GeneralAlarmStateTag getGeneralAlarmState() {
		return generalAlarmState;
	}

	public void setGeneralAlarmState(GeneralAlarmStateTag generalAlarmState) {
		this.generalAlarmState = generalAlarmState;
	}

	public Byte getStoringDeviceFaultSum() {
		return storingDeviceFaultSum;
	}

	public void setStoringDeviceFaultSum(Byte storingDeviceFaultSum) {
		this.storingDeviceFaultSum = storingDeviceFaultSum;
	}

	public byte[] getStoringDeviceFaultData() {
		return storingDeviceFaultData;
	}

	public void setStoringDeviceFaultData(byte[] storingDeviceFaultData) {
		this.storingDeviceFaultData = storingDeviceFaultData;
	}

	public Byte getDriveMotorFaultSum() {
		return driveMotorFaultSum;
	}

	public void setDriveMotorFaultSum(Byte driveMotorFaultSum) {
		this.driveMotorFaultSum = driveMotorFaultSum;
	}

	public byte[] getDriveMotorFaultData() {
		return driveMotorFaultData;
	}

	public void setDriveMotorFaultData(byte[] driveMotorFaultData) {
		this.driveMotorFaultData = driveMotorFaultData;
	}

	public Byte getEngineFaultSum() {
		return engineFaultSum;
	}

	public void setEngineFaultSum(Byte engineFaultSum) {
		this.engineFaultSum = engineFaultSum;
	}

	public byte[] getEngineFaultData() {
		return engineFaultData;
	}

	public void setEngineFaultData(byte[] engineFaultData) {
		this.engineFaultData = engineFaultData;
	}

	public Byte getOtherFaultSum() {
		return otherFaultSum;
	}

	public void setOtherFaultSum(Byte otherFaultSum) {
		this.otherFaultSum = otherFaultSum;
	}

	public byte[] getOtherFaultData() {
		return otherFaultData;
	}

	public void setOtherFaultData(byte[] otherFaultData) {
		this.otherFaultData = otherFaultData;
	}

	public Date getReqDateTime() {
		return reqDateTime;
	}

	public void setReqDateTime(Date reqDateTime) {
		this.reqDateTime = reqDateTime;
	}

}
