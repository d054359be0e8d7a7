/*
 * Stand-in for the VNMS server (vehicle network management system), which can't be had: binds
 * deviceRemote and vehicleRemote into an RMI registry on a loopback port, over the records of a plain
 * text file, one vehicle a line: device id, ICCID, VIN (a vehicle's id is its device id).
 * Usage: VnmsServerMain <port> <file>
 */
package com.pelvonix.iov.vnms;

import com.pelvonix.iov.vnms.model.device.Device;
import com.pelvonix.iov.vnms.model.vehicle.Vehicle;
import com.pelvonix.iov.vnms.rmi.DeviceRemote;
import com.pelvonix.iov.vnms.rmi.VehicleRemote;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VnmsServerMain {

	/** 导出的对象与注册表须被强引用，否则会被回收 */
	private static final List<Object> EXPORTED = new ArrayList<Object>();

	public static void main(String[] args) throws Exception {
		final List<Vehicle> vehicles = new ArrayList<Vehicle>();
		for (String line : Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8)) {
			String[] cols = line.trim().split("[,\\s]+");
			if (cols.length == 3) {
				vehicles.add(new Vehicle(Long.valueOf(cols[0]), new Device(Long.valueOf(cols[0]), cols[1]), cols[2]));
			}
		}
		InetAddress loopback = InetAddress.getLoopbackAddress();
		System.setProperty("java.rmi.server.hostname", loopback.getHostAddress());
		RMIServerSocketFactory ssf = port -> new ServerSocket(port, 0, loopback);
		Registry registry = LocateRegistry.createRegistry(Integer.parseInt(args[0]), null, ssf);

		DeviceRemote deviceRemote = new DeviceRemote() {
			@Override
			public List<Device> getAll(Object context) {
				List<Device> devices = new ArrayList<Device>();
				for (Vehicle v : vehicles) {
					devices.add(v.getDevice());
				}
				return devices;
			}

			@Override
			public Device findUniqueBy(Object context, String property, Object value) {
				Vehicle v = find(vehicles, property, value);
				return v == null ? null : v.getDevice();
			}
		};
		VehicleRemote vehicleRemote = new VehicleRemote() {
			@Override
			public List<Vehicle> getAll(Object context) {
				return vehicles;
			}

			@Override
			public Vehicle findUniqueBy(Object context, String property, Object value) {
				return find(vehicles, property, value);
			}
		};
		registry.rebind("deviceRemote", UnicastRemoteObject.exportObject(deviceRemote, 0, null, ssf));
		registry.rebind("vehicleRemote", UnicastRemoteObject.exportObject(vehicleRemote, 0, null, ssf));
		EXPORTED.addAll(Arrays.asList(registry, deviceRemote, vehicleRemote));
		System.out.println("VNMS stand-in on " + loopback.getHostAddress() + ":" + args[0] + " with "
				+ vehicles.size() + " vehicles");
	}

	/** 属性值相等的记录：设备按其 id 比较，其余按文本比较（"5" 与 5 相等） */
	private static Vehicle find(List<Vehicle> vehicles, String property, Object value) {
		String wanted = String.valueOf(value instanceof Device ? ((Device) value).getId() : value);
		for (Vehicle v : vehicles) {
			Object own;
			if ("id".equals(property) || "device".equals(property)) {
				own = v.getDevice().getId();
			} else if ("iccid".equals(property)) {
				own = v.getDevice().getIccid();
			} else if ("vinCode".equals(property)) {
				own = v.getVinCode();
			} else {
				throw new IllegalArgumentException("unknown property " + property);
			}
			if (wanted.equals(String.valueOf(own))) {
				return v;
			}
		}
		return null;
	}
}
