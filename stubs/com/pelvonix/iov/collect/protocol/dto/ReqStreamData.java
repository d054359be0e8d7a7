/*
 * Stand-in for the collector protocol library (com.pelvonix.iov.collect.protocol), which can't be had:
 * what the collector publishes to Kafka for each frame it gets.
 */
package com.pelvonix.iov.collect.protocol.dto;

import java.io.Serializable;
import java.util.Date;

public class ReqStreamData implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 整帧报文 */
	public byte[] dataBytes;
	/** 采集器收到报文的时间 */
	public Date reqDateTime;
}
