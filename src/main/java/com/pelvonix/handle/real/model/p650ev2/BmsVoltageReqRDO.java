/*
 * Wraps a full voltage report. It records the subsystem count and builds one BmsVoltageInfoRDO per
 * decoded subsystem in order. It then merges their code-suffixed columns, together with
 * bvstoragesubsystemsum, into one map.
 */
package com.pelvonix.handle.real.model.p650ev2;

import com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up.BmsVoltageInfo;
import com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up.BmsVoltageReq;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BmsVoltageReqRDO extends AbstractRDO {

	private static final long serialVersionUID = -3338339694216372742L;
	private short bvStorageSubSystemSum;
	private List<BmsVoltageInfoRDO> listBmsVoltages = new ArrayList<BmsVoltageInfoRDO>();

	public BmsVoltageReqRDO(String vin, Date collectDate,
			BmsVoltageReq bmsVoltageReq) {
		this.setVin(vin);
		this.setCollectDate(collectDate);
		initAttributes(bmsVoltageReq);
	}

	private synchronized void initAttributes(BmsVoltageReq bv) {
		this.bvStorageSubSystemSum = bv.storageSubSystemSum;
		List<BmsVoltageInfo> bvs = bv.getListBmsVoltages();
		// Children are built in list order, and each one updates the shared per-VIN cell cache.
		// With two subsystems of 3 and 2 cells at one collect time, the first child holds 3
		// voltages and the second holds all 5.
		for (BmsVoltageInfo bmsVoltageInfo : bvs) {
			listBmsVoltages.add(new BmsVoltageInfoRDO(this.getVin(),this.getCollectDate(),bmsVoltageInfo));
		}
	}

	@Override
	public Map<String, Object> getColumnAndValues()
			throws NoSuchMethodException, SecurityException,
			IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
		Map<String,Object> cvs=new HashMap<String,Object>();
		// Not annotated, so the count is added by hand. Children with equal subsystem codes
		// overwrite each other's keys.
		cvs.put("bvStorageSubSystemSum".toLowerCase(), this.bvStorageSubSystemSum);
		for(BmsVoltageInfoRDO bvl:listBmsVoltages){
			cvs.putAll(bvl.getColumnAndValues());
		}
		return cvs;
	}

	public short getBvStorageSubSystemSum() {
		return bvStorageSubSystemSum;
	}

	public void setBvStorageSubSystemSum(short bvStorageSubSystemSum) {
		this.bvStorageSubSystemSum = bvStorageSubSystemSum;
	}

	public List<BmsVoltageInfoRDO> getListBmsVoltages() {
		return listBmsVoltages;
	}

	public void setListBmsVoltages(List<BmsVoltageInfoRDO> listBmsVoltages) {
		this.listBmsVoltages = listBmsVoltages;
	}

}
