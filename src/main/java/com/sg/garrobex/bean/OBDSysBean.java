/*
 * Holds one OBD system as an id, a description text and its list of OBDDetail fault entries. The
 * class has setters only and no getters, so values are set here and no code in this class reads
 * them back.
 */
package com.sg.garrobex.bean;

import java.util.List;
import java.io.Serializable;

/**
 * 一个 OBD 系统及其故障列表
 */
public class OBDSysBean implements Serializable {

	private static final long serialVersionUID = -1824729776967747111L;

	/**系统id*/
	private String obd_id;
	/**系统说明*/
	private String system_explain;
	/**故障列表*/
	private List<OBDDetail> data;

	public void setObd_id(String obd_id) {
		this.obd_id = obd_id;
	}

	public void setSystem_explain(String system_explain) {
		this.system_explain = system_explain;
	}

	public void setData(List<OBDDetail> data) {
		this.data = data;
	}
}
