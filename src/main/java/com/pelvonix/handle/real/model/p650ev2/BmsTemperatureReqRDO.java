/*
 * Wraps a whole temperature report. It records the subsystem count and builds one
 * BmsTemperatureInfoRDO per decoded subsystem. It then merges their code-suffixed columns into a
 * single map alongside btstoragesubsystemsum.
 */
package com.pelvonix.handle.real.model.p650ev2;

import com.pelvonix.iov.collect.protocol.p650ev2.codec.Serialize;
import com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up.BmsTemperatureInfo;
import com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up.BmsTemperatureReq;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BmsTemperatureReqRDO extends AbstractRDO {
	private static final long serialVersionUID = 4388889269540398647L;

	@Serialize
	private short btStorageSubSystemSum;
	/**
	 * Filled only by the constructor; the setter replaces the whole list.
	 */
	private List<BmsTemperatureInfoRDO> listBmsTemps = new ArrayList<BmsTemperatureInfoRDO>();

	public BmsTemperatureReqRDO(String vin, Date collectDate,
			BmsTemperatureReq bmsTemperatureReq) {
		// VIN and collect date are set before initAttributes because each child record is built
		// from this object's getters.
		this.setVin(vin);
		this.setCollectDate(collectDate);
		this.initAttributes(bmsTemperatureReq);
	}

	private void initAttributes(BmsTemperatureReq b) {
		this.btStorageSubSystemSum = b.storageSubSystemSum;
		List<BmsTemperatureInfo> lbts = b.getListBmsTemps();
		for (BmsTemperatureInfo bti : lbts) {
			listBmsTemps.add(new BmsTemperatureInfoRDO(this.getVin(), this
					.getCollectDate(), bti));
		}
	}

	@Override
	public Map<String, Object> getColumnAndValues()
			throws NoSuchMethodException, SecurityException,
			IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
		// Children are merged with putAll in list order, so two children with the same subsystem
		// code share keys and the later one wins. An empty list yields a map holding only the
		// count.
		Map<String, Object> cvs = new HashMap<String, Object>();
		cvs.put("btStorageSubSystemSum".toLowerCase(), this.btStorageSubSystemSum);
		for (BmsTemperatureInfoRDO bt : listBmsTemps) {
			cvs.putAll(bt.getColumnAndValues());
		}
		return cvs;
	}

	public short getBtStorageSubSystemSum() {
		return btStorageSubSystemSum;
	}

	public void setBtStorageSubSystemSum(short btStorageSubSystemSum) {
		this.btStorageSubSystemSum = btStorageSubSystemSum;
	}

	public List<BmsTemperatureInfoRDO> getListBmsTemps() {
		return listBmsTemps;
	}

	public void setListBmsTemps(List<BmsTemperatureInfoRDO> listBmsTemps) {
		this.listBmsTemps = listBmsTemps;
	}

}
