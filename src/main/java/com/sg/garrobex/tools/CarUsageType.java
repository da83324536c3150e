/*
 * Lists car usage modes, each with the integer code that getMode returns; DEFAULT and BYDAY both
 * carry 0.
 */
package com.sg.garrobex.tools;

public enum CarUsageType {

	DEFAULT(0), BYDAY(0), BYMONTH(2), BYTIME(3);

	private CarUsageType(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	private int mode;

}
