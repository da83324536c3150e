/*
 * Declares two callbacks that take a URL, an object and a boolean flag.
 */
package com.sg.garrobex.inf;

public interface IUserSetting {
	int getUserMotifyPWDResultArrive(String url, Object obj, boolean isUserService);
	void  getUserServicePwdModifyArrive(String url, Object obj, boolean isUserService);	
}
