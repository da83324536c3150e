/*
 * Wraps one OBD system overview reply: an int flag where 0 means success, a paid flag, and the
 * list of OBDSysBean systems. Each field has only a setter.
 */
package com.sg.garrobex.bean;

import java.util.List;
import java.io.Serializable;

/**
 * OBD 系统概况查询结果
 */
public class OBDSysResponseBean implements Serializable {

	private static final long serialVersionUID = 3295382278269955448L;

	/**0 为成功*/
	private int flag;
	/**是否已付费*/
	private boolean ischarged;
	/**系统列表*/
	private List<OBDSysBean> data;

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setIscharged(boolean ischarged) {
		this.ischarged = ischarged;
	}

	public void setData(List<OBDSysBean> data) {
		this.data = data;
	}
}
