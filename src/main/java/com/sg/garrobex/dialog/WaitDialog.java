/*
 * Shows a modal wait dialog whose text comes from the message field. setMessage stores text that
 * onCreate puts into the layout. Once the view exists, changeMessage stores new text and posts
 * CHANGE_WAIT_DIALOG to a Handler bound to the thread that built the dialog, whose handleMessage
 * then writes the text into the view.
 */
package com.sg.garrobex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.sg.garrobex.R;

public class WaitDialog extends Dialog {

	/**
	 * 修改等待对话框消息
	 */
	public static final int CHANGE_WAIT_DIALOG = 1;

	public WaitDialog(Context context) {
		super(context);
	}

	public WaitDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.common_wait_dialog);
		// Sizes the window to its content and dims whatever lies behind it at 0.8.
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.dimAmount = 0.80f;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(layoutParams);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		messageText = (TextView) findViewById(R.id.waitMessage);
		messageText.setText(message);
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 对话框显示信息
	 */
	private String message = "数据获取中…  ";

	/**
	 * Only takes effect if called before onCreate runs; after that, use changeMessage.
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * 对话框消息文本
	 */
	private TextView messageText = null;

	/**
	 * 修改等待框描述信息
	 * 
	 * @param text
	 *            描述信息
	 */
	public void changeMessage(String text) {
		// Before onCreate the view is null, so the call is dropped and the stored text stays
		// unchanged.
		if (null != messageText) {
			message = text;
			mHandler.sendEmptyMessage(CHANGE_WAIT_DIALOG);
		}
	}

	/**
	 * 处理信息
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the Handler's thread, so the view is only written there, even when
			// changeMessage is called from elsewhere.
			switch (msg.what) {
			case CHANGE_WAIT_DIALOG:
				messageText.setText(message);
				break;
			}
		}
	};

}
