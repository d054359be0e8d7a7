/*
 * Holds the readings of one drive motor and flattens them into a map from column name to value for
 * storage. The readings are copied field by field from a decoded DriveMotorInfo. The constructor
 * first sets the vehicle id and collection date on the base class and then copies the readings.
 * getColumnAndValues keys each value by its lowercased field name plus the motor's serial number,
 * so a parent such as DriveMotorReqRDO can merge several motors into one map.
 */
package com.pelvonix.handle.real.model.p650ev2;

import com.pelvonix.iov.collect.protocol.p650ev2.codec.Serialize;
import com.pelvonix.iov.collect.protocol.p650ev2.dicts.standard.DriveMotorStateTag;
import com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up.DriveMotorInfo;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DriveMotorInfoRDO extends AbstractRDO {
	private static final long serialVersionUID = 4800769720291876978L;
	
	/**
	 * 驱动电机序号         1
	 */
	@Serialize(unit="byte", offset = 0, size = 1, min = 1, max = 0xFD)
	private short motorSerialNum;
	/**
	 * 驱动电机状态
	 */
	@Serialize(unit="byte", offset = 1, size = 1)
	private DriveMotorStateTag motorState;
	/**
	 * 驱动电机控制器温度         40
	 */
	@Serialize(unit="byte", offset = 2, size = 1, valOffset = 40, min = 1, max = 0xFA)
	private short motorControlTemperature;
	/**
	 * 驱动电机转速	20000
	 */
	@Serialize(unit="byte", offset = 3, size = 2, valOffset = 20000, min = 0, max = 0xFFFB)
	private int motorRotateSpeed;
	/**
	 * 驱动电机转矩	2000
	 */
	@Serialize(unit="byte", offset = 5, size = 2, valOffset = 2000, min = 0, max = 0xFFFB, coefficient = 0.1)
	private double motorTorque;
	/**
	 * 驱动电机温度         40
	 */
	@Serialize(unit="byte", offset = 7, size = 1, valOffset = 40, min = 0, max = 0xFA)
	private short motorTemperature;
	/**
	 * 电机控制器输入电压
	 */
	@Serialize(unit="byte", offset = 8, size = 2, min = 0, max = 60000, coefficient = 0.1)
	private double motorControlVoltage;
	/**
	 * 电机控制器直流母线电流	1000
	 */
	@Serialize(unit="byte", offset = 10, size = 2, valOffset = 1000, min = 0, max = 20000, coefficient = 0.1)
	private double motorControlCurrent;

	/**
	 * driveMotorInfo must be non-null because initAttributes reads its fields directly.
	 */
	public DriveMotorInfoRDO(String vin, Date collectDate, DriveMotorInfo driveMotorInfo) {
		super();
		super.setVin(vin);
		super.setCollectDate(collectDate);
		initAttributes(driveMotorInfo);
	}

	/**
	 * Copies each reading unchanged. No valOffset or coefficient from the annotations is applied
	 * here, so the values stay in whatever form the decoded DriveMotorInfo holds them.
	 */
	private void initAttributes(DriveMotorInfo d) {
		motorSerialNum = d.motorSerialNum;
		// The state is kept as the tag object. getColumnAndValues later calls getV() on it, so a
		// null state copied here makes that method throw a NullPointerException.
		motorState = d.motorState;
		motorControlTemperature = d.motorControlTemperature;
		motorRotateSpeed = d.motorRotateSpeed;
		motorTorque = d.motorTorque;
		motorTemperature = d.motorTemperature;
		motorControlVoltage = d.motorControlVoltage;
		motorControlCurrent = d.motorControlCurrent;
	}

	/**
	 * Builds a new map on every call with seven entries. motorSerialNum is not a column of its own
	 * and serves only as the key suffix. For serial number 2, the speed lands under
	 * "motorrotatespeed_2" and the state under "motorstate_2".
	 */
	@Override
	public Map<String, Object> getColumnAndValues() throws NoSuchMethodException, SecurityException,
			IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		Map<String, Object> cvs = new HashMap<String, Object>();
		// column names carry the motor serial number as suffix
		cvs.put("motorstate".toLowerCase()+"_"+motorSerialNum, motorState.getV());
		cvs.put("motorControlTemperature".toLowerCase()+"_"+motorSerialNum, motorControlTemperature);
		cvs.put("motorRotateSpeed".toLowerCase()+"_"+motorSerialNum, motorRotateSpeed);
		cvs.put("motorTorque".toLowerCase()+"_"+motorSerialNum, motorTorque);
		cvs.put("motorControlVoltage".toLowerCase()+"_"+motorSerialNum, motorControlVoltage);
		cvs.put("motorTemperature".toLowerCase()+"_"+motorSerialNum, motorTemperature);
		cvs.put("motorControlCurrent".toLowerCase()+"_"+motorSerialNum, motorControlCurrent);
		return cvs;
	}

	/**
	 * @return the motorSerialNum
	 */
	public short getMotorSerialNum() {
		return motorSerialNum;
	}

	/**
	 * @param motorSerialNum the motorSerialNum to set
	 */
	public void setMotorSerialNum(short motorSerialNum) {
		this.motorSerialNum = motorSerialNum;
	}

	/**
	 * @return the motorState
	 */
	public DriveMotorStateTag getMotorState() {
		return motorState;
	}

	/**
	 * @param motorState the motorState to set
	 */
	public void setMotorState(DriveMotorStateTag motorState) {
		this.motorState = motorState;
	}

	/**
	 * @return the motorControlTemperature
	 */
	public short getMotorControlTemperature() {
		return motorControlTemperature;
	}

	/**
	 * @param motorControlTemperature the motorControlTemperature to set
	 */
	public void setMotorControlTemperature(short motorControlTemperature) {
		this.motorControlTemperature = motorControlTemperature;
	}

	/**
	 * @return the motorRotateSpeed
	 */
	public int getMotorRotateSpeed() {
		return motorRotateSpeed;
	}

	/**
	 * @param motorRotateSpeed the motorRotateSpeed to set
	 */
	public void setMotorRotateSpeed(int motorRotateSpeed) {
		this.motorRotateSpeed = motorRotateSpeed;
	}

	/**
	 * @return the motorTorque
	 */
	public double getMotorTorque() {
		return motorTorque;
	}

	/**
	 * @param motorTorque the motorTorque to set
	 */
	public void setMotorTorque(double motorTorque) {
		this.motorTorque = motorTorque;
	}

	/**
	 * @return the motorTemperature
	 */
	public short getMotorTemperature() {
		return motorTemperature;
	}

	/**
	 * @param motorTemperature the motorTemperature to set
	 */
	public void setMotorTemperature(short motorTemperature) {
		this.motorTemperature = motorTemperature;
	}

	/**
	 * @return the motorControlVoltage
	 */
	public double getMotorControlVoltage() {
		return motorControlVoltage;
	}

	/**
	 * @param motorControlVoltage the motorControlVoltage to set
	 */
	public void setMotorControlVoltage(double motorControlVoltage) {
		this.motorControlVoltage = motorControlVoltage;
	}

	/**
	 * @return the motorControlCurrent
	 */
	public double getMotorControlCurrent() {
		return motorControlCurrent;
	}

	/**
	 * @param motorControlCurrent the motorControlCurrent to set
	 */
	public void setMotorControlCurrent(double motorControlCurrent) {
		this.motorControlCurrent = motorControlCurrent;
	}
}
