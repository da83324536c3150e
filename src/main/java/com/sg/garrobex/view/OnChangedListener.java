package com.sg.garrobex.view;

/**
 * SlipButton 开关被用户拨动后的回调。
 */
public interface OnChangedListener {

	/**
	 * @param strName
	 *            setOnChangedListener 时给的名字
	 * @param checkState
	 *            拨动后的状态
	 */
	public void OnChanged(String strName, boolean checkState);
}
