/*
 * Stand-in for the VNMS (vehicle network management system, com.pelvonix.iov.vnms), which can't be
 * had: its RMI service for devices, only what the consumer calls. The consumer passes null as context.
 */
package com.pelvonix.iov.vnms.rmi;

import com.pelvonix.iov.vnms.model.device.Device;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

public interface DeviceRemote extends Remote {

	List<Device> getAll(Object context) throws RemoteException;

	/** the device whose property equals the value, null when none */
	Device findUniqueBy(Object context, String property, Object value) throws RemoteException;
}
