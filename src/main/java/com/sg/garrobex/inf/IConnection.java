/*
 * Declares result callbacks keyed by a URL string. commonConectResult is overloaded: one form
 * takes only the URL and returns an int, and the other also takes a status and returns nothing.
 */
package com.sg.garrobex.inf;

import com.sg.garrobex.bean.Car;

public interface IConnection {

	int commonConectResult(String url);

	void commonConectResult(String url, int status);

	int getCarHistroyResultArrive(String url, int status);
	
	int loginResultArrive(String url, Object object);
	int getCarHistroyStepResultArrive(String url, Car currentvehicle);
	int containFileUploadConectResult(String url);
	int thirdpartyConectResult(String url);
	int sendCarCommadeResultArrive(String url);
}
