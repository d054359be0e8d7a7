/*
 * Holds the highest and lowest cell voltage and the highest and lowest temperature of one report,
 * each paired with the subsystem number and the cell code or probe number where it was found. The
 * values are copied from a decoded LimitValueReq. The constructor sets the vin and collection date
 * on the base class and then copies the twelve values unchanged. The class does not override
 * getColumnAndValues, so the call that RealTimeInfoReqRDO makes on it runs the version inherited
 * from a supertype.
 */
package com.pelvonix.handle.real.model.p650ev2;

import com.pelvonix.iov.collect.protocol.p650ev2.codec.Serialize;
import com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up.LimitValueReq;

import java.util.Date;

public class LimitValueReqRDO extends AbstractRDO {

	private static final long serialVersionUID = 7585448116352723233L;
	/**
	 * 最高电压电池子系统号
	 */
	@Serialize(unit="byte", offset = 0, size = 1, min = 1, max = 0xFA)
	private short highestCellSysCode;
	/**
	 * 最高电压电池单体代号
	 */
	@Serialize(unit="byte", offset = 1, size = 1, min = 1, max = 0xFA)
	private short highestCellSingleCode;
	/**
	 * 电池单体电压最高值
	 */
	@Serialize(unit="byte", offset = 2, size = 2, min = 0, max = 15000, coefficient = 0.001)
	private double cellHighestVoltage;
	/**
	 * 最低电压电池子系统号
	 */
	@Serialize(unit="byte", offset = 4, size = 1, min = 1, max = 0xFA)
	private short lowestCellSysCode;
	/**
	 * 最低电压电池单体代号
	 */
	@Serialize(unit="byte", offset = 5, size = 1, min = 1, max = 0xFA)
	private short lowestCellSingleCode;
	/**
	 * 电池单体电压最低值
	 */
	@Serialize(unit="byte", offset = 6, size = 2, min = 0, max = 15000, coefficient = 0.001)
	private double cellLowestVoltage;
	/**
	 * 最高温度子系统号
	 */
	@Serialize(unit="byte", offset = 8, size = 1, min = 1, max = 0xFA)
	private short highestTemperatureSysCode;
	/**
	 * 最高温度探针序号
	 */
	@Serialize(unit="byte", offset = 9, size = 1, min = 1, max = 0xFA)
	private short highestTemperatureProbeNum;
	/**
	 * 最高温度值      40
	 */
	@Serialize(unit="byte", offset = 10, size = 1, valOffset = 40, min = 0, max = 0xFA)
	private short highestTemperature;
	/**
	 * 最低温度子系统号
	 */
	@Serialize(unit="byte", offset = 11, size = 1, min = 1, max = 0xFA)
	private short lowestTemperatureSysCode;
	/**
	 * 最低温度探针序号
	 */
	@Serialize(unit="byte", offset = 12, size = 1, min = 1, max = 0xFA)
	private short lowestTemperatureProbeNum;
	/**
	 * 最低温度值      40
	 */
	@Serialize(unit="byte", offset = 13, size = 1, valOffset = 40, min = 0, max = 0xFA)
	private short lowestTemperature;

	/**
	 * limitValueReq must be non-null because initAttributes reads its fields directly. vin and
	 * collectDate are stored as given.
	 */
	public LimitValueReqRDO(String vin, Date collectDate, LimitValueReq limitValueReq) {
		super();
		super.setVin(vin);
		super.setCollectDate(collectDate);
		// Runs last, so the base fields are already set when the values are copied.
		initAttributes(limitValueReq);
	}

	/**
	 * Copies each field as it is, so the values keep the scale of the decoded entity. The
	 * valOffset and coefficient declared on the annotations are not applied by this class.
	 */
	private void initAttributes(LimitValueReq l) {
		highestCellSysCode = l.highestCellSysCode;
		highestCellSingleCode = l.highestCellSingleCode;
		// The voltages are doubles because their annotations declare a coefficient, and a
		// coefficient yields fractional values rather than whole counts.
		cellHighestVoltage = l.cellHighestVoltage;
		lowestCellSysCode = l.lowestCellSysCode;
		lowestCellSingleCode = l.lowestCellSingleCode;
		cellLowestVoltage = l.cellLowestVoltage;
		// The temperature block mirrors the voltage block: subsystem number, then probe number,
		// then value, once for the highest reading and once for the lowest.
		highestTemperatureSysCode = l.highestTemperatureSysCode;
		highestTemperatureProbeNum = l.highestTemperatureProbeNum;
		highestTemperature = l.highestTemperature;
		lowestTemperatureSysCode = l.lowestTemperatureSysCode;
		lowestTemperatureProbeNum = l.lowestTemperatureProbeNum;
		lowestTemperature = l.lowestTemperature;
	}

	/**
	 * @return the highestCellSysCode
	 */
	public short getHighestCellSysCode() {
		return highestCellSysCode;
	}

	/**
	 * @param highestCellSysCode
	 *            the highestCellSysCode to set
	 */
	public void setHighestCellSysCode(short highestCellSysCode) {
		// The setters store any short or double as given. They do not check the min and max
		// declared in the @Serialize annotations, so range rules hold only as far as the decoded
		// entity keeps them.
		this.highestCellSysCode = highestCellSysCode;
	}

	/**
	 * @return the highestCellSingleCode
	 */
	public short getHighestCellSingleCode() {
		return highestCellSingleCode;
	}

	/**
	 * @param highestCellSingleCode
	 *            the highestCellSingleCode to set
	 */
	public void setHighestCellSingleCode(short highestCellSingleCode) {
		this.highestCellSingleCode = highestCellSingleCode;
	}

	/**
	 * @return the cellHighestVoltage
	 */
	public double getCellHighestVoltage() {
		return cellHighestVoltage;
	}

	/**
	 * @param cellHighestVoltage
	 *            the cellHighestVoltage to set
	 */
	public void setCellHighestVoltage(double cellHighestVoltage) {
		this.cellHighestVoltage = cellHighestVoltage;
	}

	/**
	 * @return the lowestCellSysCode
	 */
	public short getLowestCellSysCode() {
		return lowestCellSysCode;
	}

	/**
	 * @param lowestCellSysCode
	 *            the lowestCellSysCode to set
	 */
	public void setLowestCellSysCode(short lowestCellSysCode) {
		this.lowestCellSysCode = lowestCellSysCode;
	}

	/**
	 * @return the lowestCellSingleCode
	 */
	public short getLowestCellSingleCode() {
		return lowestCellSingleCode;
	}

	/**
	 * @param lowestCellSingleCode
	 *            the lowestCellSingleCode to set
	 */
	public void setLowestCellSingleCode(short lowestCellSingleCode) {
		this.lowestCellSingleCode = lowestCellSingleCode;
	}

	/**
	 * @return the cellLowestVoltage
	 */
	public double getCellLowestVoltage() {
		return cellLowestVoltage;
	}

	/**
	 * @param cellLowestVoltage
	 *            the cellLowestVoltage to set
	 */
	public void setCellLowestVoltage(double cellLowestVoltage) {
		this.cellLowestVoltage = cellLowestVoltage;
	}

	/**
	 * @return the highestTemperatureSysCode
	 */
	public short getHighestTemperatureSysCode() {
		return highestTemperatureSysCode;
	}

	/**
	 * @param highestTemperatureSysCode
	 *            the highestTemperatureSysCode to set
	 */
	public void setHighestTemperatureSysCode(short highestTemperatureSysCode) {
		this.highestTemperatureSysCode = highestTemperatureSysCode;
	}

	/**
	 * @return the highestTemperatureProbeNum
	 */
	public short getHighestTemperatureProbeNum() {
		return highestTemperatureProbeNum;
	}

	/**
	 * @param highestTemperatureProbeNum
	 *            the highestTemperatureProbeNum to set
	 */
	public void setHighestTemperatureProbeNum(short highestTemperatureProbeNum) {
		this.highestTemperatureProbeNum = highestTemperatureProbeNum;
	}

	/**
	 * @return the highestTemperature
	 */
	public short getHighestTemperature() {
		// Returns the temperature exactly as LimitValueReq held it, since neither this getter nor
		// initAttributes adds or removes the declared valOffset.
		return highestTemperature;
	}

	/**
	 * @param highestTemperature
	 *            the highestTemperature to set
	 */
	public void setHighestTemperature(short highestTemperature) {
		this.highestTemperature = highestTemperature;
	}

	/**
	 * @return the lowestTemperatureSysCode
	 */
	public short getLowestTemperatureSysCode() {
		return lowestTemperatureSysCode;
	}

	/**
	 * @param lowestTemperatureSysCode
	 *            the lowestTemperatureSysCode to set
	 */
	public void setLowestTemperatureSysCode(short lowestTemperatureSysCode) {
		this.lowestTemperatureSysCode = lowestTemperatureSysCode;
	}

	/**
	 * @return the lowestTemperatureProbeNum
	 */
	public short getLowestTemperatureProbeNum() {
		return lowestTemperatureProbeNum;
	}

	/**
	 * @param lowestTemperatureProbeNum
	 *            the lowestTemperatureProbeNum to set
	 */
	public void setLowestTemperatureProbeNum(short lowestTemperatureProbeNum) {
		this.lowestTemperatureProbeNum = lowestTemperatureProbeNum;
	}

	/**
	 * @return the lowestTemperature
	 */
	public short getLowestTemperature() {
		return lowestTemperature;
	}

	/**
	 * @param lowestTemperature
	 *            the lowestTemperature to set
	 */
	public void setLowestTemperature(short lowestTemperature) {
		// Like the other setters, replaces the copied value with no range check.
		this.lowestTemperature = lowestTemperature;
	}
}
