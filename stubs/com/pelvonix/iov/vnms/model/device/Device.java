/*
 * Stand-in for the VNMS (vehicle network management system, com.pelvonix.iov.vnms), which can't be
 * had: a device (terminal) of the registry, only what the consumer calls.
 */
package com.pelvonix.iov.vnms.model.device;

import java.io.Serializable;

public class Device implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;

	private String iccid;

	public Device(Long id, String iccid) {
		this.id = id;
		this.iccid = iccid;
	}

	public Long getId() {
		return id;
	}

	public String getIccid() {
		return iccid;
	}
}
