/*
 * Stand-in for the VNMS (vehicle network management system, com.pelvonix.iov.vnms), which can't be
 * had: a vehicle of the registry with its device, only what the consumer calls.
 */
package com.pelvonix.iov.vnms.model.vehicle;

import com.pelvonix.iov.vnms.model.device.Device;

import java.io.Serializable;

public class Vehicle implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;

	private Device device;

	private String vinCode;

	public Vehicle(Long id, Device device, String vinCode) {
		this.id = id;
		this.device = device;
		this.vinCode = vinCode;
	}

	public Long getId() {
		return id;
	}

	public Device getDevice() {
		return device;
	}

	public String getVinCode() {
		return vinCode;
	}
}
