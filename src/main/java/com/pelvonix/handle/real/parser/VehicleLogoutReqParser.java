/*
 * Decodes a logout packet into a VehicleLogoutReq and returns it in a one-entry map. The map key
 * is "vehiclelogoutreq_", then the city id for the default organisation, "&" and the VIN.
 */
package com.pelvonix.handle.real.parser;

import com.pelvonix.handle.real.util.Constants;
import com.pelvonix.iov.collect.protocol.p650ev2.codec.DataDecoder;
import com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up.VehicleLogoutReq;
import com.pelvonix.iov.collect.protocol.utils.ByteArrayUtil;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VehicleLogoutReqParser extends AbstractParser {
	private static Logger logger = LoggerFactory.getLogger(VehicleLogoutReqParser.class);
	@Override
	public Map<String, Object> parse(String key, byte[] data) throws Exception {
		VehicleLogoutReq vehicleLogoutReq = new VehicleLogoutReq();
		DataDecoder<VehicleLogoutReq> decoder = new DataDecoder<VehicleLogoutReq>();
		logger.debug("VehicleLogoutReqParser:" + ByteArrayUtil.toHexString(data));
		decoder.decode(vehicleLogoutReq, data);
		String orgid = Constants.DEFAULT_VEHICLE_ORGID;
		
		Map<String, Object> row = new HashMap<String, Object>();
		// The value is the decoded VehicleLogoutReq itself, not a VehicleLogoutReqRDO.
		row.put("vehiclelogoutreq_" + Constants.ORGID_CITYID_MAP.get(orgid) + "&" + vehicleLogoutReq.vin, vehicleLogoutReq);
		return row;
	}

}
