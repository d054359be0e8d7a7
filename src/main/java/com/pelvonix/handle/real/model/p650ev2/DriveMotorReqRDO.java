/*
 * Groups the per-motor records of one report. The constructor wraps each decoded DriveMotorInfo in
 * a DriveMotorInfoRDO that carries this object's vin and collection date. getColumnAndValues
 * merges the motor count with every motor's suffixed columns into one map.
 */
package com.pelvonix.handle.real.model.p650ev2;

import com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up.DriveMotorInfo;
import com.pelvonix.iov.collect.protocol.p650ev2.entity.standard.up.DriveMotorReq;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DriveMotorReqRDO extends AbstractRDO {
	private static final long serialVersionUID = 2182774343233636333L;
	/**
	 * 驱动电机总数
	 */
	private short driveMotorSum;
	/**
	 * 驱动电机数据
	 */
	private List<DriveMotorInfoRDO> listDriveMotors = new ArrayList<DriveMotorInfoRDO>();

	public DriveMotorReqRDO(String vin, Date collectDate, DriveMotorReq driveMotorReq) {
		super();
		super.setVin(vin);
		super.setCollectDate(collectDate);
		// This call must come after the vin and date are set, because each child record is built
		// from getVin() and getCollectDate().
		initAttributes(driveMotorReq);
	}

	private void initAttributes(DriveMotorReq d) {
		this.setDriveMotorSum(d.driveMotorSum);
		// Creates one child per entry, in list order. driveMotorSum is copied as it is and is not
		// compared with the list size.
		for (DriveMotorInfo dmi : d.listDriveMotors) {
			listDriveMotors.add(new DriveMotorInfoRDO(getVin(), getCollectDate(), dmi));
		}
	}

	@Override
	public Map<String, Object> getColumnAndValues() throws NoSuchMethodException, SecurityException,
			IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		Map<String, Object> cvs = new HashMap<String, Object>();
		cvs.put("driveMotorSum".toLowerCase(), driveMotorSum);
		for (DriveMotorInfoRDO dm : listDriveMotors) {
			// Child keys end in the motor serial number, so motors with distinct numbers never
			// clash. If two motors share a number, the later motor's values overwrite the earlier
			// ones.
			cvs.putAll(dm.getColumnAndValues());
		}
		return cvs;
	}

	/**
	 * @return the driveMotorSum
	 */
	public short getDriveMotorSum() {
		return driveMotorSum;
	}

	/**
	 * @param driveMotorSum
	 *            the driveMotorSum to set
	 */
	public void setDriveMotorSum(short driveMotorSum) {
		this.driveMotorSum = driveMotorSum;
	}

	/**
	 * @return the listDriveMotors
	 */
	public List<DriveMotorInfoRDO> getListDriveMotors() {
		return listDriveMotors;
	}

	/**
	 * @param listDriveMotors
	 *            the listDriveMotors to set
	 */
	public void setListDriveMotors(List<DriveMotorInfoRDO> listDriveMotors) {
		this.listDriveMotors = listDriveMotors;
	}
}
