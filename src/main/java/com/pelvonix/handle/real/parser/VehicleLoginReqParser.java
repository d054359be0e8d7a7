/*
 * Decodes a login packet into a VehicleLoginReq and returns it in a one-entry map. The map key is
 * "vehicleloginreq_", then the city id for the default organisation, "&" and the VIN.
 */
package com.pelvonix.handle.real.parser;

import com.pelvonix.handle.real.util.Constants;
import com.pelvonix.iov.collect.protocol.p650ev2.codec.DataDecoder;
import com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up.VehicleLoginReq;
import com.pelvonix.iov.collect.protocol.utils.ByteArrayUtil;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VehicleLoginReqParser  extends AbstractParser {
	private static Logger logger = LoggerFactory.getLogger(VehicleLoginReqParser.class);

	@Override
	public Map<String, Object> parse(String key, byte[] data) throws Exception  {
		
		VehicleLoginReq vehicleLoginReq = new VehicleLoginReq();
		DataDecoder<VehicleLoginReq> decoder = new DataDecoder<VehicleLoginReq>();
		
		logger.debug("VehicleLoginReqParser:" + ByteArrayUtil.toHexString(data));
		
		decoder.decode(vehicleLoginReq, data);
		String orgid = Constants.DEFAULT_VEHICLE_ORGID;
		
		Map<String, Object> row = new HashMap<String, Object>();
		// The value is the decoded VehicleLoginReq itself, not a VehicleLoginReqRDO or a column
		// map.
		row.put("vehicleloginreq_" + Constants.ORGID_CITYID_MAP.get(orgid) + "&" + vehicleLoginReq.vin, vehicleLoginReq);
		return row;
	}

}
