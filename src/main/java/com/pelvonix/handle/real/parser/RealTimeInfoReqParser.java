/*
 * Decodes a real-time information packet and turns it into a RealTimeInfoReqRDO dated from the
 * key's epoch milliseconds. It returns that record's column map under a VIN key, plus an alarm
 * entry when the record carries one.
 */
package com.pelvonix.handle.real.parser;

import com.pelvonix.handle.real.model.p650ev2.RealTimeInfoReqRDO;
import com.pelvonix.handle.real.util.Constants;
import com.pelvonix.iov.collect.protocol.p650ev2.codec.DataDecoder;
import com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up.RealTimeInfoReq;
import com.pelvonix.iov.collect.protocol.utils.ByteArrayUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RealTimeInfoReqParser extends AbstractParser {

	private static Logger logger = LoggerFactory.getLogger(RealTimeInfoReqParser.class);

	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	
	@Override
	public Map<String, Object> parse(String key, byte[] bytes)  throws Exception {
		
		RealTimeInfoReq rt = new RealTimeInfoReq();
		DataDecoder<RealTimeInfoReq> decoder = new DataDecoder<RealTimeInfoReq>();
		logger.debug(ByteArrayUtil.toHexString(bytes));
		decoder.decode(rt, bytes);
		// The key has no underscore check here. It must have the form prefix_millis, or split()[1]
		// throws ArrayIndexOutOfBoundsException. A non-numeric part throws NumberFormatException.
		Long reqDateTimeLong = Long.valueOf(key.split("_")[1]);
		
		Map<String, Object> row = new HashMap<String, Object>();
		logger.debug("bytes="+ByteArrayUtil.toHexString(bytes));
		logger.debug("rt="+rt.toString());
		RealTimeInfoReqRDO rtRDO = new RealTimeInfoReqRDO(rt, new Date(reqDateTimeLong));
		
		// The real-time key holds only the VIN, with no city id, and its value is the column map
		// rather than the object.
		row.put("realtimeinforeq_" + rt.vin, rtRDO.getColumnAndValues());

		// The alarm entry is added only when the record has an alarm part, so the map holds either
		// one entry or two.
		if(rtRDO.getAlarmReqRDO() != null) {
			row.put("alarmreq_"+Constants.ORGID_CITYID_MAP.get(Constants.DEFAULT_VEHICLE_ORGID) + "&" + rt.vin, rtRDO.getAlarmReqRDO());
		}

		return row;
	}


}
