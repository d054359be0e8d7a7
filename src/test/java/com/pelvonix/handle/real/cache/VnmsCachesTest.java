/*
 * Starts the Spring context and a VNMS server fed from a three-line temporary file. It then checks
 * that DeviceCache and VehicleCache answer lookups by ICCID, VIN and id from that server, return
 * null for unknown keys, and that VehicleCache's add and remove change what it returns.
 */
package com.pelvonix.handle.real.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.pelvonix.handle.real.util.PropertyFactory;
import com.pelvonix.iov.vnms.VnmsServerMain;
import com.pelvonix.iov.vnms.model.device.Device;
import com.pelvonix.iov.vnms.model.vehicle.Vehicle;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * DeviceCache 与 VehicleCache 经 Spring 的 RMI 代理查询 VNMS（替身服务器，三辆车）
 */
public class VnmsCachesTest {

	private static final long HOUR = 3600000;

	@BeforeClass
	public static void startVnms() throws Exception {
		new ClassPathXmlApplicationContext("classpath:spring/application.xml");
		File file = File.createTempFile("vehicles", ".txt");
		// Each line gives an id, an ICCID and a VIN, and the assertions below look up exactly
		// these values.
		Files.write(file.toPath(), Arrays.asList("1,89860000000000000001,LVCACHE0000000001",
				"2,89860000000000000002,LVCACHE0000000002", "3,89860000000000000003,LVCACHE0000000003"));
		VnmsServerMain.main(new String[] { PropertyFactory.getProperty("vnms.port"), file.getPath() });
	}

	@Test
	public void deviceCacheFindsDevicesByIccidAndIdAndLoadsAllOnItsTimer() throws Exception {
		DeviceCache cache = new DeviceCache(HOUR, HOUR);
		assertEquals(Long.valueOf(1), cache.getDeviceByIccid("89860000000000000001").getId());
		assertEquals("89860000000000000002", cache.getDeviceById("2").getIccid());
		// An ICCID that isn't in the file gives null rather than an exception.
		assertNull(cache.getDeviceByIccid("89860000000000000009"));

		// This cache differs from the first only in its first argument, 0; the loop polls every
		// 100 ms, at most 100 times (about 10 s), until its by-id map holds the server's three
		// devices.
		DeviceCache loaded = new DeviceCache(0, HOUR);
		for (int i = 0; i < 100 && loaded.getDeviceCacheById().size() < 3; i++) {
			Thread.sleep(100);
		}
		assertEquals(3, loaded.getDeviceCacheById().size());
	}

	@Test
	public void vehicleCacheFindsVehiclesByVinIccidAndIdAndForgetsARemovedOne() throws Exception {
		VehicleCache cache = new VehicleCache(HOUR, HOUR);
		assertEquals(Long.valueOf(1), cache.getVehicleByVin("LVCACHE0000000001").getDevice().getId());
		assertEquals("LVCACHE0000000002", cache.getVehicleByIccid("89860000000000000002").getVinCode());
		Vehicle third = cache.getVehicleById(3L);
		assertEquals("LVCACHE0000000003", third.getVinCode());
		assertNull(cache.getVehicleByVin("LVCACHE0000000009"));
		assertEquals(3, cache.getAllVehicle().size());

		// Removing the vehicle fetched by id 3 drops it from getAllVehicle and leaves the other
		// two.
		cache.removeVehicle(third);
		assertEquals(2, cache.getAllVehicle().size());
		assertTrue(cache.getAllVehicle().stream().noneMatch(v -> v.getVinCode().equals("LVCACHE0000000003")));

		// 车辆 id 与其设备 id 不同时，按车辆 id 找到它
		Vehicle own = new Vehicle(7L, new Device(70L, "89860000000000000070"), "LVCACHE0000000070");
		cache.addVehicle(own);
		assertSame(own, cache.getVehicleById(7L));
		assertNull(cache.getVehicleById(70L));
	}
}
