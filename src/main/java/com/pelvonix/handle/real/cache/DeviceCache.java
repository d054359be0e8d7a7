/*
 * Keeps two in-memory lookups of devices from a remote device service, one keyed by ICCID and one
 * by the string form of the device id. The constructor starts a daemon timer that reloads both
 * maps after delay ms and then every period ms. Between reloads, a lookup miss queries the remote
 * service and caches any non-null result.
 */
package com.pelvonix.handle.real.cache;

import com.pelvonix.handle.real.util.SpringContextUtils;
import com.pelvonix.iov.vnms.model.device.Device;
import com.pelvonix.iov.vnms.rmi.DeviceRemote;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class DeviceCache  {

	private final Logger logger = Logger.getLogger(DeviceCache.class);

	private Map<String, Device> deviceCache = new Hashtable<String, Device>();

	private Map<String, Device> deviceCacheById = new Hashtable<String, Device>();

	public Map<String, Device> getDeviceCacheById() {
		return deviceCacheById;
	}

	private DeviceRemote deviceRemote = (DeviceRemote) SpringContextUtils.getBean("deviceRemote");

	private long delay = 10 * 60 * 1000;

	private long period = 10 * 60 * 1000;

	/**
	 * The timer is scheduled with these values, so a later setDelay or setPeriod changes only the
	 * stored fields, not the running schedule.
	 */
	public DeviceCache(long delay, long period) {
		this.delay = delay;
		this.period = period;

		this.start();
	}

	public void start() {
		Timer timer = new Timer("Timer-DeviceCache", true);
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
			// The remote fetch runs before the maps are cleared, so a RemoteException keeps the
			// previous contents; between clear and refill, lookups miss and fall through to the
			// remote service.
			List<Device> devices = deviceRemote.getAll(null);
			deviceCache.clear();
			deviceCacheById.clear();
			if (devices != null && devices.size() > 0)
				for (Device device : devices) {
					try {
						// The id entry goes in first because Hashtable rejects null keys: a device
						// with id 7 and no ICCID is stored under "7", then its ICCID put throws
						// and only that entry is skipped.
						deviceCacheById.put(String.valueOf(device.getId()), device);
						deviceCache.put(device.getIccid(), device);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}
		logger.info("The loading[" + deviceCache.size() + "] takes " + (System.currentTimeMillis() - begin) + " ms ");

	}

	public Device getDeviceByIccid(String iccid) {
		Device device = deviceCache.get(iccid);
		if (device == null) {
			// 去远程调用接口查询该卡号数据信息

			try {
				// A RemoteException is only printed, so the caller gets null and nothing is
				// cached.
				device = deviceRemote.findUniqueBy(null, "iccid", iccid);
			} catch (RemoteException e) {

				e.printStackTrace();
			}
			if (device != null)
				deviceCache.put(iccid, device);
		}
		return device;
	}

	public Device getDeviceById(String id) {
		Device device = deviceCacheById.get(id);
		if (device == null) {
			// 去远程调用接口查询该设备数据信息
			try {
				device = deviceRemote.findUniqueBy(null, "id", id);
			} catch (RemoteException e) {

				e.printStackTrace();
			}
			if (device != null)
				deviceCacheById.put(id, device);
		}
		return device;
	}

	public synchronized void addDevice(Device info) {
		if (info != null) {
			deviceCache.put(info.getIccid(), info);
			deviceCacheById.put(String.valueOf(info.getId()), info);
		}
	}

	public void removeICUDevice(Device info) {
		if (info != null) {
			String iccid = info.getIccid();
			deviceCache.remove(iccid);
			deviceCacheById.remove(String.valueOf(info.getId()));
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
}
