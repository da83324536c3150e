/*
 * Serializable class with no fields or methods beyond its version id.
 */
package com.sg.garrobex.bean;

import java.io.Serializable;

/**
 * 个人信息（SysModel.sysUserProfile），现有代码只置空，不读写任何成员。
 */
public class UserProfile implements Serializable {

	private static final long serialVersionUID = 2132119618617863593L;

}
