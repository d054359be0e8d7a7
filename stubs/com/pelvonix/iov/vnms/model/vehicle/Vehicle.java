/*
 * Stand-in for the VNMS (vehicle network management system, com.pelvonix.iov.vnms), which can't be
 * had: a vehicle of the registry with its device, only what the consumer calls.
 */
package com.pelvonix.iov.vnms.model.vehicle;

import com.pelvonix.iov.vnms.model.device.Device;

import java.io.Serializable;

public class Vehicle implements Serializable {

	private static final long serialVersionUID = 1L;

	private Device device;

	private String vinCode;

	public Vehicle(Device device, String vinCode) {
		this.device = device;
		this.vinCode = vinCode;
	}

	public Device getDevice() {
		return device;
	}

	public String getVinCode() {
		return vinCode;
	}
}
