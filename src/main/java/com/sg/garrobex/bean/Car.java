package com.sg.garrobex.bean;

import java.io.Serializable;

/**
 * 车辆（车辆历史回调 IConnection.getCarHistroyStepResultArrive 的参数类型）。
 * 现有代码只传 null，不读写任何成员。
 */
public class Car implements Serializable {

	private static final long serialVersionUID = 1615659596466767352L;

}
