/*
 * Wraps the vehicle overview reply: an int flag where 0 means success, the OBD fault count, and
 * DriveInfo, GpsInfoMain and MaintenanceInfo parts. Only the flag has a getter; the other parts
 * are set here and not read back by this class.
 */
package com.sg.garrobex.bean;

import java.io.Serializable;

/**
 * 车辆信息查询结果（行程、GPS、保养概况）
 */
public class VehicleInfo implements Serializable {

	private static final long serialVersionUID = -4411110354591131516L;

	/**0 为成功*/
	private int flag;
	/**故障数*/
	private int obdCount;
	/**最近行程*/
	private DriveInfo driveInfo;
	/**GPS概况*/
	private GpsInfoMain gpsInfo;
	/**保养提醒*/
	private MaintenanceInfo maintenanceInfo;

	/**
	 * Reads 0 until setFlag is called, and 0 is the success code, so an unfilled bean looks like a
	 * success.
	 */
	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setObdCount(int obdCount) {
		this.obdCount = obdCount;
	}

	public void setDriveInfo(DriveInfo driveInfo) {
		this.driveInfo = driveInfo;
	}

	public void setGpsInfo(GpsInfoMain gpsInfo) {
		this.gpsInfo = gpsInfo;
	}

	public void setMaintenanceInfo(MaintenanceInfo maintenanceInfo) {
		this.maintenanceInfo = maintenanceInfo;
	}
}
