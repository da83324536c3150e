/*
 * Holds the outcome of a login: error flag, success flag, error message, the DepartmentBean, the
 * UserBean, the login name, password and session id. Callers check isSuccess and getErrorMsg, and
 * read getSessionId for later requests. The flag and the password can only be set here, not read
 * back.
 */
package com.sg.garrobex.bean;

import java.io.Serializable;

/**
 * 登录结果及当前用户信息（登录后保存并序列化）
 */
public class UserInfo implements Serializable {

	/**
	 * Changing this value makes any copy written earlier with Java serialization fail to read
	 * back.
	 */
	private static final long serialVersionUID = 1395869605590202526L;

	/**错误码 errorCode*/
	private int flag;
	/**是否登录成功*/
	private boolean success;
	/**错误信息*/
	private String errorMsg;
	/**所属公司*/
	private DepartmentBean depart;
	/**用户*/
	private UserBean user;
	/**登录名*/
	private String loginName;
	/**登录密码*/
	private String pwd;
	/**会话id，随请求发送*/
	private String sessionId;

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public DepartmentBean getDepart() {
		return depart;
	}

	public void setDepart(DepartmentBean depart) {
		this.depart = depart;
	}

	public UserBean getUser() {
		return user;
	}

	public void setUser(UserBean user) {
		this.user = user;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	/**
	 * The password is stored as passed in and has no getter in this class.
	 */
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	/**
	 * Returns null until setSessionId is called.
	 */
	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
