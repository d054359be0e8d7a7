/*
 * Holds vehicles from a remote vehicle service in three maps, keyed by the ICCID of the vehicle's
 * device, by vehicle id and by VIN code. The constructor starts a daemon timer that reloads all
 * three after delay ms and then every period ms, feeding each vehicle through addVehicle. Lookup
 * misses query the remote services and store any hit through addVehicle, so all three maps gain
 * the entry together.
 */
package com.pelvonix.handle.real.cache;

import com.pelvonix.handle.real.util.SpringContextUtils;
import com.pelvonix.iov.vnms.model.device.Device;
import com.pelvonix.iov.vnms.model.vehicle.Vehicle;
import com.pelvonix.iov.vnms.rmi.DeviceRemote;
import com.pelvonix.iov.vnms.rmi.VehicleRemote;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class VehicleCache{

	private final Logger logger = Logger.getLogger(VehicleCache.class);

	private Map<String, Vehicle> vehicleCache = new Hashtable<String, Vehicle>();

	private Map<Long, Vehicle> id_v_Cache = new Hashtable<Long, Vehicle>();

	private Map<String, Vehicle> vin_v_Cache = new Hashtable<String, Vehicle>();

	private VehicleRemote vehicleRemote = (VehicleRemote) SpringContextUtils.getBean("vehicleRemote");

	private DeviceRemote deviceRemote = (DeviceRemote) SpringContextUtils.getBean("deviceRemote");

	private long delay = 10 * 60 * 1000;

	private long period = 10 * 60 * 1000;

	public VehicleCache(long delay, long period) {
		this.delay = delay;
		this.period = period;
		this.start();
	}

	public void start() {
		Timer timer = new Timer("Timer-VehicleCache", true);
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				reload();
			}
		}, delay, period);
	}

	public void init() {
	}

	public void reload() {

		logger.info("start load deivces................");
		this.load();
		logger.info("completed load deivces................");
	}

	private void load() {
		long begin = System.currentTimeMillis();
		try {
			// The fetch comes before clearing, so a failed remote call keeps the old maps.
			List<Vehicle> vehicles = vehicleRemote.getAll(null);
			vehicleCache.clear();
			id_v_Cache.clear();
			vin_v_Cache.clear();
			if (vehicles != null && vehicles.size() > 0)
				for (Vehicle vehicle : vehicles) {
					try {
						// A vehicle with no device makes addVehicle throw a NullPointerException;
						// this catch skips only that vehicle.
						addVehicle(vehicle);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}

		logger.info("The loading[" + id_v_Cache.size() + "]  takes " + (System.currentTimeMillis() - begin) + " ms");

	}

	public synchronized Vehicle getVehicleByIccid(String iccid) {
		// 此方法要注意，要知道device的Id才能找到
		Vehicle vehicle = vehicleCache.get(iccid);
		if (vehicle == null) {
			try {
				Device device = deviceRemote.findUniqueBy(null, "iccid", iccid);
				if (device != null) {
					vehicle = vehicleRemote.findUniqueBy(null, "device", device);
					if (vehicle != null)
						addVehicle(vehicle);
				} else
					return null;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return vehicle;
	}

	/**
	 * Unlike getVehicleByIccid, a RemoteException here reaches the caller.
	 */
	public synchronized Vehicle getVehicleByVin(String vin) throws RemoteException {
		Vehicle vehicle = vin_v_Cache.get(vin);
		if (vehicle == null) {
			// 去远程调用接口查询该车架号数据信息

			vehicle = vehicleRemote.findUniqueBy(null, "vinCode", vin);
			if (vehicle != null)
				addVehicle(vehicle);
		}
		return vehicle;

	}

	public synchronized void addVehicle(Vehicle vehicle) {
		if (vehicle != null) {
			// Each key is written only when non-null, since Hashtable rejects null keys; a vehicle
			// lacking a VIN is still found by ICCID and id.
			if (vehicle.getDevice().getIccid() != null)
				vehicleCache.put(vehicle.getDevice().getIccid(), vehicle);
			if (vehicle.getId() != null)
				id_v_Cache.put(vehicle.getId(), vehicle);

			if (vehicle.getVinCode() != null)
				vin_v_Cache.put(vehicle.getVinCode(), vehicle);
		}
	}

	public synchronized void removeVehicle(Vehicle vehicle) {
		if (vehicle != null) {
			// Removal does not skip null keys, so a null ICCID, id or VIN makes Hashtable.remove
			// throw a NullPointerException before the later maps are touched.
			vehicleCache.remove(vehicle.getDevice().getIccid());
			id_v_Cache.remove(vehicle.getId());
			vin_v_Cache.remove(vehicle.getVinCode());
		}
	}

	public long getDelay() {
		return delay;
	}

	public void setDelay(long delay) {
		this.delay = delay;
	}

	public long getPeriod() {
		return period;
	}

	public void setPeriod(long period) {

		this.period = period;
	}

	public synchronized Vehicle getVehicleById(Long vid) throws RemoteException {
		Vehicle v = id_v_Cache.get(vid);
		if (v == null) {
			// 远程调用接口查询该车ID数据信息
			v = vehicleRemote.findUniqueBy(null, "id", vid);
			if (v != null)
				addVehicle(v);
		}
		return v;
	}

	public List<Vehicle> getAllVehicle() {
		Collection<Vehicle> cols = id_v_Cache.values();
		List<Vehicle> vs = null;
		// Returns null, not an empty list, when the cache is empty; otherwise it returns a new
		// list copied from the id map's values.
		if (cols != null && cols.size() > 0) {
			vs = new ArrayList<Vehicle>(cols.size());
			Iterator<Vehicle> it = cols.iterator();
			while (it.hasNext())
				vs.add(it.next());
			return vs;
		}
		return vs;

	}
}
