/*
 * Stand-in for the VNMS (vehicle network management system, com.pelvonix.iov.vnms), which can't be
 * had: its RMI service for vehicles, only what the consumer calls. The consumer passes null as context.
 */
package com.pelvonix.iov.vnms.rmi;

import com.pelvonix.iov.vnms.model.vehicle.Vehicle;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

public interface VehicleRemote extends Remote {

	List<Vehicle> getAll(Object context) throws RemoteException;

	/** the vehicle whose property equals the value, null when none */
	Vehicle findUniqueBy(Object context, String property, Object value) throws RemoteException;
}
