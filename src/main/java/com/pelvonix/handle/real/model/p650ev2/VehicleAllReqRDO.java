package com.pelvonix.handle.real.model.p650ev2;

import com.pelvonix.iov.collect.protocol.p650ev2.codec.Serialize;
import com.pelvonix.iov.collect.protocol.p650ev2.dicts.standard.ChargeStateTag;
import com.pelvonix.iov.collect.protocol.p650ev2.dicts.standard.DcStateTag;
import com.pelvonix.iov.collect.protocol.p650ev2.dicts.standard.GearStateTag;
import com.pelvonix.iov.collect.protocol.p650ev2.dicts.standard.RunModeTag;
import com.pelvonix.iov.collect.protocol.p650ev2.dicts.standard.VehicleStateTag;
import com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up.VehicleAllReq;

import java.util.Date;

public class VehicleAllReqRDO extends AbstractRDO {

	private static final long serialVersionUID = -2193056230016812773L;

	@Serialize(unit="byte", offset = 0, size = 1)
	private VehicleStateTag vehicleState;
	@Serialize(unit="byte", offset = 1, size = 1)
	private ChargeStateTag chargeState;
	@Serialize(unit="byte", offset = 2, size = 1)
	private RunModeTag runMode;
	@Serialize(unit="byte", offset = 3, size = 2, min = 0, max = 2200, coefficient = 0.1)
	private double speed;
	@Serialize(unit="byte", offset = 5, size = 4, min = 0, max = 9999999, coefficient = 0.1)
	private double odometer;
	@Serialize(unit="byte", offset = 9, size = 2, min = 0, max = 10000, coefficient = 0.1)
	private double totalVoltage;
	/**
	 * Declared with both valOffset 1000 and coefficient 0.1, unlike totalVoltage, which has no
	 * offset.
	 */
	@Serialize(unit="byte", offset = 11, size = 2, min = 0, max = 20000, valOffset = 1000, coefficient = 0.1)
	private double totalCurrent;
	/**
	 * A signed byte is enough, since the declared range 0 to 100 stays under 127.
	 */
	@Serialize(unit="byte", offset = 13, size = 1, min = 0, max = 100)
	private byte soc;
	@Serialize(unit="byte", offset = 14, size = 1)
	private DcStateTag dcStateTag;
	@Serialize(unit="byte", offset = 15, size = 1)
	private GearStateTag gear;
	/**
	 * An int, because the declared max 60000 is above the short limit of 32767.
	 */
	@Serialize(unit="byte", offset = 16, size = 2, min = 0, max = 60000)
	private int insResistance;
	/**
	 * No range is declared for this field or for brakeTravelValue, and as Java bytes they can only
	 * hold -128 to 127.
	 */
	@Serialize(unit="byte", offset = 18, size = 1)
	private byte speedUpValue;
	@Serialize(unit="byte", offset = 19, size = 1)
	private byte brakeTravelValue;

	public VehicleAllReqRDO(String vin, Date collectDate, VehicleAllReq vehicleAllReq) {
		super();
		super.setVin(vin);
		super.setCollectDate(collectDate);
		initAttributes(vehicleAllReq);
	}
	/**
	 * Every setter here only assigns, so the order of these calls does not matter. v must not be
	 * null.
	 */
	private void initAttributes(VehicleAllReq v) {
		this.setBrakeTravelValue(v.brakeTravelValue);
		this.setChargeState(v.chargeState);
		this.setDcStateTag(v.dcStateTag);
		this.setGear(v.gear);
		this.setInsResistance(v.insResistance);
		this.setOdometer(v.odometer);
		this.setRunMode(v.runMode);
		this.setSoc(v.soc);
		this.setSpeed(v.speed);
		this.setSpeedUpValue(v.speedUpValue);
		this.setTotalCurrent(v.totalCurrent);
		this.setTotalVoltage(v.totalVoltage);
		this.setVehicleState(v.vehicleState);
	}

	/**
	 * @return the vehicleState
	 */
	public VehicleStateTag getVehicleState() {
		return vehicleState;
	}

	/**
	 * @param vehicleState
	 *            the vehicleState to set
	 */
	public void setVehicleState(VehicleStateTag vehicleState) {
		this.vehicleState = vehicleState;
	}

	/**
	 * @return the chargeState
	 */
	public ChargeStateTag getChargeState() {
		return chargeState;
	}

	/**
	 * @param chargeState
	 *            the chargeState to set
	 */
	public void setChargeState(ChargeStateTag chargeState) {
		this.chargeState = chargeState;
	}

	/**
	 * @return the runMode
	 */
	public RunModeTag getRunMode() {
		return runMode;
	}

	/**
	 * @param runMode
	 *            the runMode to set
	 */
	public void setRunMode(RunModeTag runMode) {
		this.runMode = runMode;
	}

	/**
	 * @return the speed
	 */
	public double getSpeed() {
		return speed;
	}

	/**
	 * @param speed
	 *            the speed to set
	 */
	public void setSpeed(double speed) {
		this.speed = speed;
	}

	/**
	 * @return the odometer
	 */
	public double getOdometer() {
		return odometer;
	}

	/**
	 * @param odometer
	 *            the odometer to set
	 */
	public void setOdometer(double odometer) {
		this.odometer = odometer;
	}

	/**
	 * @return the totalVoltage
	 */
	public double getTotalVoltage() {
		return totalVoltage;
	}

	/**
	 * @param totalVoltage
	 *            the totalVoltage to set
	 */
	public void setTotalVoltage(double totalVoltage) {
		this.totalVoltage = totalVoltage;
	}

	/**
	 * @return the totalCurrent
	 */
	public double getTotalCurrent() {
		return totalCurrent;
	}

	/**
	 * @param totalCurrent
	 *            the totalCurrent to set
	 */
	public void setTotalCurrent(double totalCurrent) {
		this.totalCurrent = totalCurrent;
	}

	/**
	 * @return the soc
	 */
	public byte getSoc() {
		return soc;
	}

	/**
	 * @param soc
	 *            the soc to set
	 */
	public void setSoc(byte soc) {
		this.soc = soc;
	}

	/**
	 * @return the dcStateTag
	 */
	public DcStateTag getDcStateTag() {
		return dcStateTag;
	}

	/**
	 * @param dcStateTag
	 *            the dcStateTag to set
	 */
	public void setDcStateTag(DcStateTag dcStateTag) {
		this.dcStateTag = dcStateTag;
	}

	/**
	 * @return the gear
	 */
	public GearStateTag getGear() {
		return gear;
	}

	/**
	 * @param gear
	 *            the gear to set
	 */
	public void setGear(GearStateTag gear) {
		this.gear = gear;
	}

	/**
	 * @return the insResistance
	 */
	public int getInsResistance() {
		return insResistance;
	}

	/**
	 * @param insResistance
	 *            the insResistance to set
	 */
	public void setInsResistance(int insResistance) {
		this.insResistance = insResistance;
	}

	/**
	 * @return the speedUpValue
	 */
	public byte getSpeedUpValue() {
		return speedUpValue;
	}

	/**
	 * @param speedUpValue
	 *            the speedUpValue to set
	 */
	public void setSpeedUpValue(byte speedUpValue) {
		this.speedUpValue = speedUpValue;
	}

	/**
	 * @return the brakeTravelValue
	 */
	public byte getBrakeTravelValue() {
		return brakeTravelValue;
	}

	/**
	 * @param brakeTravelValue
	 *            the brakeTravelValue to set
	 */
	public void setBrakeTravelValue(byte brakeTravelValue) {
		this.brakeTravelValue = brakeTravelValue;
	}
}
