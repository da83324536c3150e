/*
 * Full-screen viewer for the image address passed in the "picPath" extra.
 * ImageUtil.setThumbnailView loads the image into the ImageView, and a tap on the background or on
 * the image closes the screen.
 */
package com.sg.garrobex.activity.subActivity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.sg.garrobex.R;
import com.sg.garrobex.activity.BaseActivity;
import com.sg.garrobex.tools.ImageUtil;

/**
 * 图片全屏查看：显示 Intent 中 "picPath" 给出的网络图片地址（CouponActivity 的套餐图片），点击或返回键关闭。
 */
public class PicScanActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; Android throws if this is done
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.pic_scan_layout);

		ImageView picImg = (ImageView) findViewById(R.id.pic_scan_img);
		String picPath = getIntent().getStringExtra("picPath");
		// 下载完成后直接设到控件上
		ImageUtil.setThumbnailView(picPath, picImg, this, null, false);

		findViewById(R.id.pic_scan_root).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Setting a listener makes the image clickable, so the image needs its own finish handler
		// just as the background does.
		picImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
