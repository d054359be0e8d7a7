/*
 * Holds one storage subsystem's temperature probe readings for a VIN. It emits them under column
 * names suffixed with the subsystem code, so several subsystems can share one map without their
 * keys clashing.
 */
package com.pelvonix.handle.real.model.p650ev2;

import com.pelvonix.iov.collect.protocol.p650ev2.codec.Serialize;
import com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up.BmsTemperatureInfo;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BmsTemperatureInfoRDO extends AbstractRDO {

	private static final long serialVersionUID = 6518993461489766700L;
	/**
	 * The min and max values on these annotations describe protocol ranges; nothing in this class
	 * checks them.
	 */
	@Serialize(offset = 0, unit = "byte", size = 1, min = 0, max = 250)
	private int storageSubSystemCode;
	@Serialize(offset = 1, unit = "byte", size = 2, min = 0, max = 65531)
	private int storageSubSystemProbeSum;
	@Serialize
	private short[] probeTemperature;

	public BmsTemperatureInfoRDO(String vin, Date collectDate,
			BmsTemperatureInfo bti) {
		this.setVin(vin);
		this.setCollectDate(collectDate);
		initAttributes(bti);
	}

	private void initAttributes(BmsTemperatureInfo bti) {
		this.storageSubSystemCode = bti.storageSubSystemCode;
		this.storageSubSystemProbeSum = bti.storageSubSystemProbeSum;
		this.probeTemperature = bti.probeTemperature;
	}

	@Override
	public Map<String, Object> getColumnAndValues()
			throws NoSuchMethodException, SecurityException,
			IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
		// The base reflective walk is bypassed. Only the probe count and the readings are emitted,
		// and the subsystem code appears solely as a key suffix. For code 3 the keys are
		// storagesubsystemprobesum_3 and probetemperature_3.
		Map<String, Object> cvs = new HashMap<String, Object>();
		cvs.put(("storageSubSystemProbeSum".toLowerCase() + "_" + this.storageSubSystemCode),
				this.storageSubSystemProbeSum);
		cvs.put(("probeTemperature".toLowerCase() + "_" + this.storageSubSystemCode),
				this.probeTemperature);
		return cvs;
	}

	public int getStorageSubSystemCode() {
		return storageSubSystemCode;
	}

	public void setStorageSubSystemCode(int storageSubSystemCode) {
		this.storageSubSystemCode = storageSubSystemCode;
	}

	public int getStorageSubSystemProbeSum() {
		return storageSubSystemProbeSum;
	}

	public void setStorageSubSystemProbeSum(int storageSubSystemProbeSum) {
		this.storageSubSystemProbeSum = storageSubSystemProbeSum;
	}

	public short[] getProbeTemperature() {
		return probeTemperature;
	}

	public void setProbeTemperature(short[] probeTemperature) {
		this.probeTemperature = probeTemperature;
	}

}
