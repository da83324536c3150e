package cn.sharesdk.yixin.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the ShareSDK Yixin module: the activity the Yixin app calls back. The message is
 * built from the Intent it was started (or re-delivered) with and handed to
 * onReceiveMessageFromYX; then the activity finishes, as it has no screen.
 */
public abstract class YixinHandlerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		onReceiveMessageFromYX(new YXMessage(intent.getExtras()));
		finish();
	}

	public abstract void onReceiveMessageFromYX(YXMessage message);
}
