/*
 * Decodes a heartbeat packet into a HeartBeatReq and returns it in a one-entry map keyed by packet
 * type, the city id for the default organisation, and the VIN. The timestamp can come from the
 * incoming key instead of the packet.
 */
package com.pelvonix.handle.real.parser;

import com.pelvonix.handle.real.util.Constants;
import com.pelvonix.iov.collect.protocol.p650ev2.codec.DataDecoder;
import com.pelvonix.iov.collect.protocol.p650ev2.dicts.standard.DateTimeTag;
import com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up.HeartBeatReq;
import com.pelvonix.iov.collect.protocol.utils.ByteArrayUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HeartBeatReqParser extends AbstractParser {

	private static Logger logger = LoggerFactory.getLogger(HeartBeatReqParser.class);

	@Override
	public Map<String, Object>  parse(String key ,byte[] data) throws Exception {
		
		HeartBeatReq heartBeatReq = new HeartBeatReq();
		DataDecoder<HeartBeatReq> decoder = new DataDecoder<HeartBeatReq>();
		logger.debug(ByteArrayUtil.toHexString(data));
		decoder.decode(heartBeatReq, data);
		Long reqDateTimeLong = null;
		// The key is read as prefix_millis. For "x_1700000000000", part [1] becomes 1700000000000
		// and replaces the decoded time through setDateTimeTag. A non-numeric part [1] throws
		// NumberFormatException. With no underscore, the decoded time is kept.
		if (key.contains("_")) {
			reqDateTimeLong = Long.valueOf(key.split("_")[1]);
		}
		if (reqDateTimeLong != null)
			heartBeatReq.setDateTimeTag(new DateTimeTag(new Date(reqDateTimeLong)));
		String orgid = Constants.DEFAULT_VEHICLE_ORGID;
		
		Map<String, Object> row = new HashMap<String, Object>();
		// The map value is the decoded entity itself, not a column map.
		row.put("heartbeatreq_" + Constants.ORGID_CITYID_MAP.get(orgid) + "&" + heartBeatReq.vin, heartBeatReq);
		return row;
	}

}
