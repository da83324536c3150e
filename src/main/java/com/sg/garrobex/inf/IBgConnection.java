/*
 * Declares eight callbacks that share one shape: each takes a content string, a parent object and
 * a boolean flag, and returns an int status. An implementing class gets one of them called per
 * kind of result.
 */
package com.sg.garrobex.inf;

public interface IBgConnection {

	int getCarUsageInfoListResultArrive(String contentInfo, Object parentObject,
			boolean isAddCar);

	int getFSDetailInfoResultArrive(String contentInfo, Object parentObject,
			boolean isAddCar);

	int getFSNewsListResultArrive(String contentInfo, Object parentObject,
			boolean isAddCar);

	int getFSNewsDetailResultArrive(String contentInfo, Object parentObject,
			boolean isAddCar);

	int getMaintanRuleResultArrive(String contentInfo, Object parentObject,
			boolean isAddCar);

	int getOBDSystemResultArrive(String contentInfo, Object parentObject,
			boolean isAddCar);

	int geVehicleInfoResultArrive(String contentInfo, Object parentObject,
			boolean isAddCar);
	
	int getLastGpsinfoResultArrive(String contentInfo, Object parentObject,
			boolean isAddCar);

}
