package cn.sharesdk.yixin.utils;

import android.os.Bundle;

/**
 * Stand-in for the ShareSDK Yixin module: a message the Yixin app sent back, kept as the extras
 * of the Intent it came in.
 */
public class YXMessage {

	Bundle extras;

	YXMessage(Bundle extras) {
		this.extras = extras;
	}
}
