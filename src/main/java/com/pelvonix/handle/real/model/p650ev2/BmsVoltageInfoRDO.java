/*
 * Represents one storage subsystem's voltage report for a VIN. Through a static cache keyed by
 * VIN, it accumulates cell voltages across consecutive subsystem reports that share a collection
 * time. The constructor copies the scalar fields, then initBatteryCellVoltage merges the new cells
 * with earlier ones for that VIN and timestamp. getColumnAndValues emits everything under keys
 * suffixed with the subsystem code.
 */
package com.pelvonix.handle.real.model.p650ev2;

import com.pelvonix.iov.collect.protocol.p650ev2.codec.Serialize;
import com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up.BmsVoltageInfo;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BmsVoltageInfoRDO extends AbstractRDO {
	private static final long serialVersionUID = 8201322887467945873L;
	@Serialize(offset = 0, unit = "byte", size = 1,min=0,max=250)
	private short storageSubSystemCode;
	/**
	 * Coefficient and valOffset are annotation metadata only; values are copied and emitted raw,
	 * with no scaling in this class.
	 */
	@Serialize(offset = 1, unit = "byte", size = 2, coefficient = 0.1, min = 0, max = 10000)
	private short storageVoltage;
	@Serialize(offset = 3, unit = "byte", size = 2, coefficient = 0.1, valOffset = 1000, min = 0, max = 20000)
	private int storageCurrent;
	@Serialize(offset = 5, unit = "byte", size = 2,min=1,max=65531)
	private int batteryCellFinally;
	@Serialize(offset = 7, unit = "byte", size = 2,min=1,max=65531)
	private int batteryCellStartSernum;
	@Serialize(offset = 9, unit = "byte", size = 1,min=1,max=200)
	private int batteryCellSum;
	/**
	 * Not annotated. It may hold more cells than batteryCellSum, because it carries the array
	 * accumulated for this VIN and timestamp.
	 */
	private double[] batteryCellVoltage;

	public BmsVoltageInfoRDO(String vin, Date collectDate,
			BmsVoltageInfo bmsVoltageInfo) {
		this.setVin(vin);
		this.setCollectDate(collectDate);
		initAttributes(bmsVoltageInfo);
	}

	private void initAttributes(BmsVoltageInfo bmv) {
		this.storageSubSystemCode = bmv.storageSubSystemCode;
		this.storageVoltage = bmv.storageVoltage;
		this.storageCurrent = bmv.storageCurrent;
		this.batteryCellFinally = bmv.batteryCellFinally;
		this.batteryCellStartSernum = bmv.batteryCellStartSernum;
		this.batteryCellSum = bmv.batteryCellSum;
		initBatteryCellVoltage(bmv);
	}
	
	/**
	 * Shared by all instances and threads, with one entry per VIN: the time string of the last
	 * frame seen and the cell voltages gathered for it.
	 */
	private static Map<String,BatteryCellVoltageRDO> batteryCellVoltageCache=new ConcurrentHashMap<String,BatteryCellVoltageRDO>();
	
	/**
	 * 电池单体电压累积计算
	 * */
	private void initBatteryCellVoltage(BmsVoltageInfo bmv){
		// Equal collect times mark parts of the same report; the time is compared as its
		// millisecond string.
		String timeStr=String.valueOf(this.getCollectDate().getTime());
		String key = this.getVin();
		BatteryCellVoltageRDO bw = batteryCellVoltageCache.get(key);
		double[] tmpBatteryCellVoltage;
		// Example: subsystem 1 at time T sends [3.31, 3.32, 3.30], and the cache has no entry or
		// an older time, so a fresh entry holds those three. Subsystem 2 at T then sends [3.29,
		// 3.33]. The merged five-cell array replaces the entry and becomes this object's value.
		if(bw!=null&&bw.getTimeStr().equalsIgnoreCase(timeStr)){
			double[] last=bw.getBatteryCellVoltage();
			if(last!=null&&last.length>0){
				tmpBatteryCellVoltage = new double[last.length+bmv.batteryCellVoltage.length];
				for(int i=0,index = 0;i<last.length;i++,index++){
					tmpBatteryCellVoltage[index] = last[i];
				}
				for(int i=0,index = last.length;i<bmv.batteryCellVoltage.length;i++,index++){
					tmpBatteryCellVoltage[index]=bmv.batteryCellVoltage[i];
				}
			}else{
				tmpBatteryCellVoltage = bmv.batteryCellVoltage;
			}
			bw.setBatteryCellVoltage(tmpBatteryCellVoltage);
		}else{
			tmpBatteryCellVoltage = bmv.batteryCellVoltage;
			bw = new BatteryCellVoltageRDO(timeStr,tmpBatteryCellVoltage);
		}
		// Stored back on both paths, so the entry reflects the newest frame for this VIN.
		batteryCellVoltageCache.put(key, bw);
		this.batteryCellVoltage = tmpBatteryCellVoltage;
	}
	
	/**
	 * Cache entry pairing a collect-time string with the cell voltages accumulated for it.
	 */
	class BatteryCellVoltageRDO
	{
		private String timeStr;
		private double[] batteryCellVoltage;
		public BatteryCellVoltageRDO(String timeStr,double[] batteryCellVoltage) {
			this.timeStr = timeStr;
			this.batteryCellVoltage = batteryCellVoltage;
		}
		public String getTimeStr() {
			return timeStr;
		}
		public void setTimeStr(String timeStr) {
			this.timeStr = timeStr;
		}
		public double[] getBatteryCellVoltage() {
			return batteryCellVoltage;
		}
		public void setBatteryCellVoltage(double[] batteryCellVoltage) {
			this.batteryCellVoltage = batteryCellVoltage;
		}
	}

	@Override
	public Map<String, Object> getColumnAndValues()
			throws NoSuchMethodException, SecurityException,
			IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
		// The key suffix is the subsystem code, e.g. code 2 gives storagevoltage_2 and
		// batterycellvoltage_2. The code itself is not emitted as a value.
		Map<String, Object> cvs = new HashMap<String, Object>();
		cvs.put(("storageVoltage".toLowerCase() + "_" + this.storageSubSystemCode),
				this.storageVoltage);
		cvs.put(("storageCurrent".toLowerCase() + "_" + this.storageSubSystemCode),
				this.storageCurrent);
		cvs.put(("batteryCellFinally".toLowerCase() + "_" + this.storageSubSystemCode),
				this.batteryCellFinally);
		cvs.put(("batteryCellStartSernum".toLowerCase() + "_" + this.storageSubSystemCode),
				this.batteryCellStartSernum);
		cvs.put(("batteryCellSum".toLowerCase() + "_" + this.storageSubSystemCode),
				this.batteryCellSum);
		cvs.put(("batteryCellVoltage".toLowerCase() + "_" + this.storageSubSystemCode),
				this.batteryCellVoltage);
		return cvs;
	}

	public short getStorageSubSystemCode() {
		return storageSubSystemCode;
	}

	public void setStorageSubSystemCode(short storageSubSystemCode) {
		this.storageSubSystemCode = storageSubSystemCode;
	}

	public short getStorageVoltage() {
		return storageVoltage;
	}

	public void setStorageVoltage(short storageVoltage) {
		this.storageVoltage = storageVoltage;
	}

	public int getStorageCurrent() {
		return storageCurrent;
	}

	public void setStorageCurrent(int storageCurrent) {
		this.storageCurrent = storageCurrent;
	}

	public int getBatteryCellFinally() {
		return batteryCellFinally;
	}

	public void setBatteryCellFinally(int batteryCellFinally) {
		this.batteryCellFinally = batteryCellFinally;
	}

	public int getBatteryCellStartSernum() {
		return batteryCellStartSernum;
	}

	public void setBatteryCellStartSernum(int batteryCellStartSernum) {
		this.batteryCellStartSernum = batteryCellStartSernum;
	}

	public int getBatteryCellSum() {
		return batteryCellSum;
	}

	public void setBatteryCellSum(int batteryCellSum) {
		this.batteryCellSum = batteryCellSum;
	}

	public double[] getBatteryCellVoltage() {
		return batteryCellVoltage;
	}

	public void setBatteryCellVoltage(double[] batteryCellVoltage) {
		this.batteryCellVoltage = batteryCellVoltage;
	}

}
