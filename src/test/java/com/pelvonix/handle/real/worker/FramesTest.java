package com.pelvonix.handle.real.worker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.pelvonix.handle.real.model.p650ev2.AlarmReqRDO;
import com.pelvonix.handle.real.util.Tools;
import com.pelvonix.iov.collect.protocol.p650ev2.dicts.standard.DateTimeTag;
import com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up.HeartBeatReq;
import com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up.VehicleLoginReq;
import com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up.VehicleLogoutReq;
import com.pelvonix.iov.collect.protocol.utils.ByteArrayUtil;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.hadoop.hbase.util.Bytes;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 各类报文经 Kafka、K650EV2Worker、P650EV2Handler 存入 Redis
 */
public class FramesTest {

	@BeforeClass
	public static void startServices() throws Exception {
		TestServices.start();
	}

	@Test
	public void realTimeFrameFillsTheVehicleHashWithTheColumnsOfAllSevenBlocks() throws Exception {
		String vin = "LVFRAME0000000003";
		String key = "realtimeinforeq_" + vin;
		TestServices.redis().del(key);
		TestServices.publish(Frames.realtime(vin, Frames.TIME, 1));
		assertTrue(TestServices.await(() -> TestServices.redis().exists(key), 20000));

		// Each value comes back as the raw bytes written, so it is decoded with the HBase Bytes
		// method for the type expected.
		assertEquals(60.0, Bytes.toDouble(hget(key, "speed")), 1e-9);
		assertEquals(12345.6, Bytes.toDouble(hget(key, "odometer")), 1e-9);
		assertEquals(3000, Bytes.toInt(hget(key, "motorrotatespeed_1")));
		assertEquals(50.0, Bytes.toDouble(hget(key, "motortorque_1")), 1e-9);
		assertEquals(116.397128, Bytes.toDouble(hget(key, "longitude")), 1e-9);
		assertEquals(35, Bytes.toShort(hget(key, "highesttemperature")));
		assertArrayEquals(new byte[] { 2 }, hget(key, "alarmlevel"));
		assertEquals(3500, Bytes.toShort(hget(key, "storagevoltage_1")));
		assertArrayEquals(new byte[] { 0, 25, 0, 26, 0, 27 }, hget(key, "probetemperature_1"));
		// The collect date is stored as the epoch milliseconds of the frame's six time bytes.
		assertEquals(DateTimeTag.toDate(Frames.TIME).getTime(), Bytes.toLong(hget(key, "collectdate")));
	}

	@Test
	public void alarmBlockOfARealTimeFrameIsStoredUnderTheVin() throws Exception {
		String vin = "LVFRAME0000000004";
		TestServices.redis().hdel("alarmreq_null", vin);
		TestServices.publish(Frames.realtime(vin, Frames.TIME, 1));
		AlarmReqRDO alarm = (AlarmReqRDO) awaitRequest("alarmreq_null", vin);
		assertEquals(vin, alarm.getVin());
		assertEquals(2, alarm.getAlarmLevel().getV());
		assertEquals(5, alarm.getGeneralAlarmState().getV());
		// The four-byte value 0x1001 written in the alarm block comes back as the stored device
		// fault data.
		assertArrayEquals(new byte[] { 0, 0, 0x10, 0x01 }, alarm.getStoringDeviceFaultData());
		assertEquals(0, alarm.getOtherFaultData().length);
	}

	@Test
	public void loginIsStoredUnderTheVin() throws Exception {
		String vin = "LVFRAME0000000005";
		TestServices.redis().hdel("vehicleloginreq_null", vin);
		TestServices.publish(Frames.login(vin, "89860012345678901234"));
		VehicleLoginReq login = (VehicleLoginReq) awaitRequest("vehicleloginreq_null", vin);
		assertEquals(vin, login.vin);
		assertEquals("89860012345678901234", login.iccid);
	}

	@Test
	public void logoutIsStoredUnderTheVin() throws Exception {
		String vin = "LVFRAME0000000006";
		TestServices.redis().hdel("vehiclelogoutreq_null", vin);
		TestServices.publish(Frames.logout(vin));
		VehicleLogoutReq logout = (VehicleLogoutReq) awaitRequest("vehiclelogoutreq_null", vin);
		assertEquals(vin, logout.vin);
	}

	@Test
	public void heartbeatIsStoredUnderTheVin() throws Exception {
		String vin = "LVFRAME0000000007";
		TestServices.redis().hdel("heartbeatreq_null", vin);
		TestServices.publish(Frames.heartbeat(vin));
		HeartBeatReq heartbeat = (HeartBeatReq) awaitRequest("heartbeatreq_null", vin);
		assertEquals(vin, heartbeat.vin);

		// 键中没有接收时间（无 "_"）时也解析
		Map<String, Object> row = Tools.parse("heartbeatreq", vin, Frames.heartbeat(vin));
		assertEquals(vin, ((HeartBeatReq) row.get("heartbeatreq_null&" + vin)).vin);
	}

	@Test
	public void brokenFrameIsLoggedAndTheNextRecordOfItsBatchIsStillStored() throws Exception {
		final List<String> errors = new CopyOnWriteArrayList<String>();
		AppenderSkeleton appender = new AppenderSkeleton() {
			@Override
			protected void append(LoggingEvent event) {
				errors.add(event.getRenderedMessage());
			}

			@Override
			public boolean requiresLayout() {
				return false;
			}

			@Override
			public void close() {
			}
		};
		Logger.getLogger(K650EV2Worker.class).addAppender(appender);
		String vin = "LVFRAME0000000008";
		TestServices.redis().hdel("heartbeatreq_null", vin);
		try {
			// 同一 VIN：坏帧与好帧在同一分区、同一批次
			byte[] broken = Frames.heartbeat(vin);
			// Only the last byte, the check byte, changes, so the frame no longer matches its
			// check.
			broken[broken.length - 1]++;
			// Both frames go in one publish call, so they leave in one producer batch, and because
			// they share a VIN key they land in the same partition.
			TestServices.publish(broken, Frames.heartbeat(vin));
			// The logged error must name the topic, the VIN key and a receive time, and must carry
			// the broken frame in hex.
			assertTrue(TestServices.await(() -> errors.stream().anyMatch(
					m -> m.contains("topic=heartbeatreq,key=" + vin + ",reqDateTime=")
							&& m.contains(ByteArrayUtil.toHexString(broken))), 20000));
		} finally {
			// The appender is removed even when the test fails, so it doesn't collect messages
			// during later tests.
			Logger.getLogger(K650EV2Worker.class).removeAppender(appender);
		}
		// The good frame after the broken one is still stored, so one bad record doesn't stop the
		// rest of its batch.
		assertNotNull(awaitRequest("heartbeatreq_null", vin));
	}

	/** BmsVoltageInfoRDO：同一车辆、同一采集时间的单体电压累加，新的采集时间重新开始 */
	@Test
	public void cellVoltagesOfFramesWithTheSameCollectTimeAddUp() throws Exception {
		String vin = "LVCELLS0000000009";
		String key = vin + "_" + System.currentTimeMillis();
		parseCellVoltages(key, Frames.realtime(vin, Frames.TIME, 1));
		// The second frame starts at cell 4, so its three voltages follow the first frame's three,
		// six in all; the frame values 3650, 3660 and 3670 are read back as 3.65, 3.66 and 3.67.
		double[] both = parseCellVoltages(key, Frames.realtime(vin, Frames.TIME, 4));
		assertArrayEquals(new double[] { 3.65, 3.66, 3.67, 3.65, 3.66, 3.67 }, both, 1e-9);
		byte[] later = { 26, 12, 10, 18, 30, 10 };
		// Only the seconds byte differs, but that makes a new collect time, so accumulation starts
		// over with three cells.
		assertEquals(3, parseCellVoltages(key, Frames.realtime(vin, later, 1)).length);
	}

	private static double[] parseCellVoltages(String key, byte[] frame) throws Exception {
		Map<String, Object> row = Tools.parse("realtimeinforeq", key, frame);
		// The column map is stored under realtimeinforeq_ plus the part of the key before the
		// first underscore, which is the VIN.
		Map<?, ?> columns = (Map<?, ?>) row.get("realtimeinforeq_" + key.split("_")[0]);
		return (double[]) columns.get("batterycellvoltage_1");
	}

	private static byte[] hget(String key, String field) {
		return TestServices.redis().hget(key.getBytes(), field.getBytes());
	}

	private static Object awaitRequest(String key, String field) throws Exception {
		assertTrue(TestServices.await(() -> TestServices.redis().hexists(key, field), 20000));
		// Request objects are Java-serialized, so once the field exists they are read back with
		// ObjectInputStream.
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(hget(key, field)))) {
			return in.readObject();
		}
	}
}
