/*
 * Stand-in for the collector protocol library (com.pelvonix.iov.collect.protocol), which can't be had:
 * fills a request from a whole GB/T 32960 frame (start "##", command, response flag, VIN, encryption,
 * data unit length, data unit, XOR check code), big-endian and unsigned. A frame that is not one throws.
 */
package com.pelvonix.iov.collect.protocol.p650ev2.codec;

import com.pelvonix.iov.collect.protocol.p650ev2.dicts.standard.AlarmLevelTag;
import com.pelvonix.iov.collect.protocol.p650ev2.dicts.standard.ChargeStateTag;
import com.pelvonix.iov.collect.protocol.p650ev2.dicts.standard.DateTimeTag;
import com.pelvonix.iov.collect.protocol.p650ev2.dicts.standard.DcStateTag;
import com.pelvonix.iov.collect.protocol.p650ev2.dicts.standard.DriveMotorStateTag;
import com.pelvonix.iov.collect.protocol.p650ev2.dicts.standard.GearStateTag;
import com.pelvonix.iov.collect.protocol.p650ev2.dicts.standard.GeneralAlarmStateTag;
import com.pelvonix.iov.collect.protocol.p650ev2.dicts.standard.LocationStateTag;
import com.pelvonix.iov.collect.protocol.p650ev2.dicts.standard.RunModeTag;
import com.pelvonix.iov.collect.protocol.p650ev2.dicts.standard.VehicleStateTag;
import com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up.AlarmReq;
import com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up.BmsTemperatureInfo;
import com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up.BmsTemperatureReq;
import com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up.BmsVoltageInfo;
import com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up.BmsVoltageReq;
import com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up.DriveMotorInfo;
import com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up.DriveMotorReq;
import com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up.HeartBeatReq;
import com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up.LimitValueReq;
import com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up.RealTimeInfoReq;
import com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up.VehicleAllReq;
import com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up.VehicleGpsReq;
import com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up.VehicleLoginReq;
import com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up.VehicleLogoutReq;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class DataDecoder<T> {

	/** 数据单元之前的字节数 */
	private static final int HEADER_LENGTH = 24;

	public void decode(T request, byte[] frame) {
		ByteBuffer unit = dataUnit(frame);
		String vin = new String(frame, 4, 17, StandardCharsets.US_ASCII);
		if (request instanceof HeartBeatReq) {
			((HeartBeatReq) request).vin = vin;
		} else if (request instanceof VehicleLoginReq) {
			VehicleLoginReq login = (VehicleLoginReq) request;
			login.vin = vin;
			login.collectDate = time(unit);
			login.serialNum = (short) u16(unit);
			login.iccid = new String(bytes(unit, 20), StandardCharsets.US_ASCII);
			login.sysSum = u8(unit);
			login.sysCodeLen = (short) u8(unit);
			login.sysCode = bytes(unit, login.sysSum * login.sysCodeLen);
		} else if (request instanceof VehicleLogoutReq) {
			VehicleLogoutReq logout = (VehicleLogoutReq) request;
			logout.vin = vin;
			logout.logoutDate = time(unit);
		} else if (request instanceof RealTimeInfoReq) {
			RealTimeInfoReq rt = (RealTimeInfoReq) request;
			rt.vin = vin;
			rt.collectDate = time(unit);
			while (unit.hasRemaining()) {
				block(rt, unit);
			}
		} else {
			throw new IllegalArgumentException("no decoding for " + request.getClass().getName());
		}
	}

	/** 校验起始符、长度与校验码，返回数据单元 */
	private static ByteBuffer dataUnit(byte[] frame) {
		if (frame == null || frame.length <= HEADER_LENGTH || frame[0] != '#' || frame[1] != '#') {
			throw new IllegalArgumentException("not a frame");
		}
		int length = ((frame[22] & 0xFF) << 8) | (frame[23] & 0xFF);
		if (frame.length < HEADER_LENGTH + length + 1) {
			throw new IllegalArgumentException("frame of " + frame.length + " bytes, shorter than its length " + length);
		}
		byte check = 0;
		for (int i = 2; i < HEADER_LENGTH + length; i++) {
			check ^= frame[i];
		}
		if (check != frame[HEADER_LENGTH + length]) {
			throw new IllegalArgumentException("wrong check code");
		}
		return ByteBuffer.wrap(frame, HEADER_LENGTH, length).slice();
	}

	/** 实时信息的一个信息体：类型 + 内容 */
	private static void block(RealTimeInfoReq rt, ByteBuffer unit) {
		int type = u8(unit);
		switch (type) {
		case 0x01:
			VehicleAllReq v = new VehicleAllReq();
			v.vehicleState = new VehicleStateTag(unit.get());
			v.chargeState = new ChargeStateTag(unit.get());
			v.runMode = new RunModeTag(unit.get());
			v.speed = u16(unit) * 0.1;
			v.odometer = u32(unit) * 0.1;
			v.totalVoltage = u16(unit) * 0.1;
			v.totalCurrent = u16(unit) * 0.1 - 1000;
			v.soc = unit.get();
			v.dcStateTag = new DcStateTag(unit.get());
			v.gear = new GearStateTag(unit.get());
			v.insResistance = u16(unit);
			v.speedUpValue = unit.get();
			v.brakeTravelValue = unit.get();
			rt.vehicleAllReq = v;
			break;
		case 0x02:
			DriveMotorReq d = new DriveMotorReq();
			d.driveMotorSum = (short) u8(unit);
			for (int i = 0; i < d.driveMotorSum; i++) {
				DriveMotorInfo m = new DriveMotorInfo();
				m.motorSerialNum = (short) u8(unit);
				m.motorState = new DriveMotorStateTag(unit.get());
				m.motorControlTemperature = (short) (u8(unit) - 40);
				m.motorRotateSpeed = u16(unit) - 20000;
				m.motorTorque = u16(unit) * 0.1 - 2000;
				m.motorTemperature = (short) (u8(unit) - 40);
				m.motorControlVoltage = u16(unit) * 0.1;
				m.motorControlCurrent = u16(unit) * 0.1 - 1000;
				d.listDriveMotors.add(m);
			}
			rt.driveMotorReq = d;
			break;
		case 0x05:
			VehicleGpsReq g = new VehicleGpsReq();
			g.locationState = new LocationStateTag(unit.get());
			g.longitude = u32(unit) * 0.000001;
			g.latitude = u32(unit) * 0.000001;
			rt.vehicleGpsReq = g;
			break;
		case 0x06:
			LimitValueReq l = new LimitValueReq();
			l.highestCellSysCode = (short) u8(unit);
			l.highestCellSingleCode = (short) u8(unit);
			l.cellHighestVoltage = u16(unit) * 0.001;
			l.lowestCellSysCode = (short) u8(unit);
			l.lowestCellSingleCode = (short) u8(unit);
			l.cellLowestVoltage = u16(unit) * 0.001;
			l.highestTemperatureSysCode = (short) u8(unit);
			l.highestTemperatureProbeNum = (short) u8(unit);
			l.highestTemperature = (short) (u8(unit) - 40);
			l.lowestTemperatureSysCode = (short) u8(unit);
			l.lowestTemperatureProbeNum = (short) u8(unit);
			l.lowestTemperature = (short) (u8(unit) - 40);
			rt.limitValueReq = l;
			break;
		case 0x07:
			AlarmReq a = new AlarmReq();
			a.alarmLevel = new AlarmLevelTag(unit.get());
			a.generalAlarmState = new GeneralAlarmStateTag(unit.getInt());
			a.storingDeviceFaultSum = unit.get();
			a.storingDeviceFaultData = bytes(unit, (a.storingDeviceFaultSum & 0xFF) * 4);
			a.driveMotorFaultSum = unit.get();
			a.driveMotorFaultData = bytes(unit, (a.driveMotorFaultSum & 0xFF) * 4);
			a.engineFaultSum = unit.get();
			a.engineFaultData = bytes(unit, (a.engineFaultSum & 0xFF) * 4);
			a.otherFaultSum = unit.get();
			a.otherFaultData = bytes(unit, (a.otherFaultSum & 0xFF) * 4);
			rt.alarmReq = a;
			break;
		case 0x08:
			BmsVoltageReq bv = new BmsVoltageReq();
			bv.storageSubSystemSum = (short) u8(unit);
			for (int i = 0; i < bv.storageSubSystemSum; i++) {
				BmsVoltageInfo info = new BmsVoltageInfo();
				info.storageSubSystemCode = (short) u8(unit);
				info.storageVoltage = (short) u16(unit);
				info.storageCurrent = u16(unit);
				info.batteryCellFinally = u16(unit);
				info.batteryCellStartSernum = u16(unit);
				info.batteryCellSum = u8(unit);
				info.batteryCellVoltage = new double[info.batteryCellSum];
				for (int j = 0; j < info.batteryCellSum; j++) {
					info.batteryCellVoltage[j] = u16(unit) * 0.001;
				}
				bv.listBmsVoltages.add(info);
			}
			rt.bmsVoltageReq = bv;
			break;
		case 0x09:
			BmsTemperatureReq bt = new BmsTemperatureReq();
			bt.storageSubSystemSum = (short) u8(unit);
			for (int i = 0; i < bt.storageSubSystemSum; i++) {
				BmsTemperatureInfo info = new BmsTemperatureInfo();
				info.storageSubSystemCode = u8(unit);
				info.storageSubSystemProbeSum = u16(unit);
				info.probeTemperature = new short[info.storageSubSystemProbeSum];
				for (int j = 0; j < info.storageSubSystemProbeSum; j++) {
					info.probeTemperature[j] = (short) (u8(unit) - 40);
				}
				bt.listBmsTemps.add(info);
			}
			rt.bmsTemperatureReq = bt;
			break;
		default:
			throw new IllegalArgumentException("unknown information type " + type);
		}
	}

	private static DateTimeTag time(ByteBuffer unit) {
		return new DateTimeTag(DateTimeTag.toDate(bytes(unit, 6)));
	}

	private static byte[] bytes(ByteBuffer unit, int size) {
		byte[] b = new byte[size];
		unit.get(b);
		return b;
	}

	private static int u8(ByteBuffer unit) {
		return unit.get() & 0xFF;
	}

	private static int u16(ByteBuffer unit) {
		return unit.getShort() & 0xFFFF;
	}

	private static long u32(ByteBuffer unit) {
		return unit.getInt() & 0xFFFFFFFFL;
	}
}
