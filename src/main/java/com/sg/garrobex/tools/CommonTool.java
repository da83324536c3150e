/*
 * Collects static helpers that share no state apart from a Random used to pick wait tips. They
 * check network and foreground status, round numbers with BigDecimal, convert dip and px, dial
 * numbers, build a custom alert dialog and an icon Toast, and save or load Serializable objects in
 * the app's files directory. Other helpers capture, save and share screenshots, validate phone
 * numbers and email addresses, and draw a rotated car icon. Both showAlertDialog overloads lead to
 * the one that takes a dismiss listener. The file and stream helpers print errors and hand back
 * null or false; they do not throw.
 */
package com.sg.garrobex.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.brarano.gboss.comcenter.buff.GBossDataBuff;

import com.sg.garrobex.R;
import com.sg.garrobex.appengine.sys.SysModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * 通用工具：网络及前后台判断、格式化、单位换算、拨号、提示框、对象存取、截屏分享等
 */
public class CommonTool {

	/**
	 * 等待提示语，getRandomString 从中随机取一句
	 */
	private static final String[] WAIT_TIPS = { "数据获取中，请稍候…", "正在努力加载数据…", "数据马上就到，请稍候…",
			"正在为您查询，请稍候…" };

	/**
	 * One shared instance, so repeated calls draw from a single random sequence.
	 */
	private static final Random RANDOM = new Random();

	/**
	 * 手机网络是否可用
	 */
	public static boolean checkNetworkConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no active network, and that case reports
		// false.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 程序是否在后台（本程序的进程不在前台）
	 */
	public static boolean isBackground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// The list may be null, and the app's own process may be missing from it; both cases fall
		// through and report background.
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.processName.equals(context.getPackageName())) {
					// Only IMPORTANCE_FOREGROUND counts as foreground; a visible but not focused
					// process still reports background.
					return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return true;
	}

	/**
	 * 日期转成 “yyyy-MM-dd HH:mm:ss”
	 */
	public static String convertDate2String(Date date) {
		// A new SimpleDateFormat is made per call because the class is not thread-safe. The
		// formatter uses the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}

	/**
	 * 保留两位小数（四舍五入）
	 */
	public static Double formateDouble(double value) {
		// BigDecimal cannot hold NaN or infinity and throws for them, so these values are returned
		// unchanged.
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return value;
		}
		// valueOf goes through Double.toString, so 2.345 becomes exactly 2.345 and HALF_UP gives
		// 2.35. new BigDecimal(2.345) would see the binary value just below and give 2.34.
		return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * 精度处理：保留一位小数（四舍五入）
	 */
	public static double getPresionNumber(double value) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return value;
		}
		// Same guard and rounding as formateDouble at one place: 3.45 becomes 3.5.
		return BigDecimal.valueOf(value).setScale(1, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * dip 转 px
	 */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to nearest: 3 dip at density 1.5 gives 4.5 + 0.5 =
		// 5.0, which is 5 px.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * px 转 dip
	 */
	public static int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in reverse: 5 px at density 1.5 gives 3.33 + 0.5 = 3.83, which truncates
		// to 3 dip.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 随机的一句等待提示语
	 */
	public static String getRandomString() {
		// nextInt's bound is exclusive, so the index runs from 0 to WAIT_TIPS.length - 1 and every
		// tip can be chosen.
		return WAIT_TIPS[RANDOM.nextInt(WAIT_TIPS.length)];
	}

	/**
	 * 拨打电话。号码为空时用客服电话（SysModel.serverCenterPhone），仍为空则只打开拨号盘。
	 */
	public static void doDialAction(Context context, String telNumber) {
		if (TextUtils.isEmpty(telNumber)) {
			// Reading the shared static here means the fallback number is whatever SysModel holds
			// at call time.
			telNumber = SysModel.serverCenterPhone;
		}
		Intent intent;
		if (TextUtils.isEmpty(telNumber)) {
			intent = new Intent(Intent.ACTION_DIAL);
		} else {
			// ACTION_CALL places the call directly and needs the CALL_PHONE permission.
			// ACTION_DIAL only opens the dialer.
			intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telNumber));
		}
		if (!(context instanceof Activity)) {
			// Starting an activity from a non-Activity context (a service or the application)
			// needs FLAG_ACTIVITY_NEW_TASK, or startActivity fails.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 以 common_alert_dialog 布局显示的确认框（不可取消，只能点按钮关闭）。
	 * 取消按钮文字为 null 时只显示确定按钮；按钮的监听为 null 时点击只关闭对话框。
	 */
	public static void showAlertDialog(Context context, String title, String message,
			String positiveText, DialogInterface.OnClickListener positiveListener,
			String negativeText, DialogInterface.OnClickListener negativeListener) {
		showAlertDialog(context, title, message, positiveText, positiveListener, negativeText,
				negativeListener, null);
	}

	public static void showAlertDialog(Context context, String title, String message,
			String positiveText, final DialogInterface.OnClickListener positiveListener,
			String negativeText, final DialogInterface.OnClickListener negativeListener,
			DialogInterface.OnDismissListener dismissListener) {
		// The layout must contain views with the ids describe, positiveButton and cancelButton, or
		// the findViewById casts below return null.
		final Dialog dialog = new Dialog(context, R.style.callDialogStyle);
		View v = View.inflate(context, R.layout.common_alert_dialog, null);
		dialog.setContentView(v);
		dialog.setTitle(title);

		TextView describeTextView = (TextView) v.findViewById(R.id.describe);
		describeTextView.setText(message);

		Button confirm = (Button) v.findViewById(R.id.positiveButton);
		confirm.setText(positiveText);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When a listener is given, the dialog is not dismissed for it; the listener must
				// call dismiss itself if it wants the dialog closed.
				if (positiveListener != null) {
					positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				} else {
					dialog.dismiss();
				}
			}
		});

		Button cancel = (Button) v.findViewById(R.id.cancelButton);
		// Only null hides the cancel button; an empty string still shows an empty button.
		if (negativeText == null) {
			cancel.setVisibility(View.GONE);
		} else {
			cancel.setText(negativeText);
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (negativeListener != null) {
						negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					} else {
						dialog.dismiss();
					}
				}
			});
		}

		if (dismissListener != null) {
			dialog.setOnDismissListener(dismissListener);
		}
		// With cancelable off, the back key and touches outside do not close the dialog, so a
		// button is the only way out.
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 只有“确定”按钮的提示框
	 */
	public static void showAlertMessage(Context context, String title, String message) {
		// No listeners are passed, so the single button just dismisses the dialog.
		showAlertDialog(context, title, message, "确定", null, null, null);
	}

	/**
	 * 带图标的提示（Toast）
	 * 
	 * @param iconResId
	 *            图标，如 R.drawable.tips_success
	 * @param textResId
	 *            文字资源
	 */
	public static void showTips(Context context, int iconResId, int textResId) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// The 15 dip padding goes through dip2px so the margin looks the same at every screen
		// density.
		int padding = dip2px(context, 15);
		layout.setPadding(padding, padding, padding, padding);
		// Alpha 0xCC out of 0xFF gives a mostly opaque black background behind the white text.
		layout.setBackgroundColor(Color.argb(0xCC, 0, 0, 0));

		ImageView icon = new ImageView(context);
		icon.setImageResource(iconResId);
		layout.addView(icon);

		TextView text = new TextView(context);
		text.setText(textResId);
		text.setTextColor(Color.WHITE);
		text.setGravity(Gravity.CENTER);
		layout.addView(text);

		// A Toast with a custom view must be built with new Toast and setView; makeText would use
		// the default layout.
		Toast toast = new Toast(context);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * 把可序列化对象保存到程序私有目录，文件名为 key
	 */
	public static void saveObject(Context context, String key, Object object) {
		ObjectOutputStream out = null;
		try {
			// The file goes in the app's private files directory and takes key as its name, so key
			// must be a valid file name. An existing file with that name is replaced.
			out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), key)));
			out.writeObject(object);
		} catch (Exception e) {
			// Failures, including a non-Serializable object, are printed and swallowed; the caller
			// gets no signal that nothing was saved.
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 读取 saveObject 保存的对象，没有或读取失败时返回 null
	 */
	public static Object readObject(Context context, String key) {
		File file = new File(context.getFilesDir(), key);
		// A missing file returns null without opening a stream or logging anything.
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			// Any read failure, such as a changed class version or a truncated file, is caught
			// below and turns into null, so null can mean missing or unreadable.
			return in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 当前界面截图
	 */
	public static Bitmap takeScreenShot(Activity activity) {
		View view = activity.getWindow().getDecorView();
		// The decor view must already be laid out; with a width or height of 0, createBitmap
		// throws.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * 图片以 JPEG 保存到 fileName
	 * 
	 * @return 是否保存成功
	 */
	public static boolean savePic(Bitmap bitmap, String fileName) {
		if (bitmap == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(fileName);
			// Quality 90 on the 0 to 100 JPEG scale. The result is compress's own success flag,
			// and any exception, such as an unwritable path, also gives false.
			boolean success = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			return success;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 调用系统分享
	 * 
	 * @param activityTitle
	 *            选择分享方式界面的标题
	 * @param imgPath
	 *            图片路径，为空或文件不存在时只分享文字
	 */
	public static void shareMsg(Activity activity, String activityTitle, String msgTitle,
			String msgText, String imgPath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// Falls back to a text-only share when the path is empty or the file is missing, so the
		// image stream is attached only for a file that exists.
		if (TextUtils.isEmpty(imgPath) || !new File(imgPath).exists()) {
			intent.setType("text/plain");
		} else {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imgPath)));
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
		intent.putExtra(Intent.EXTRA_TEXT, msgText);
		// createChooser shows the share picker with this title instead of reusing a default app.
		activity.startActivity(Intent.createChooser(intent, activityTitle));
	}

	/**
	 * SD 卡是否可用
	 */
	public static boolean ExistSDCard() {
		// Only the MEDIA_MOUNTED state counts; a card that is mounted read-only reports false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 手机号码：1 开头的 11 位数字
	 */
	public static boolean isMobileNum(String mobile) {
		// The second digit must be 3 to 9, so 13900000000 matches and 12900000000 does not.
		// Pattern.matches needs a non-null string.
		return Pattern.matches("^1[3-9]\\d{9}$", mobile);
	}

	/**
	 * 电子邮件地址
	 */
	public static boolean isEmail(String email) {
		// Requires at least one dot-separated part after the domain label, so an address with no
		// dot after the @ is rejected.
		return Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	/**
	 * 按行驶方向旋转的车辆图标
	 * 
	 * @param course
	 *            方向角（度，正北为 0，顺时针）
	 */
	public static BitmapDrawable getCarDirectionBitMap(Context context, int course) {
		Drawable car = context.getResources().getDrawable(R.drawable.icon_nav_car);
		int width = car.getIntrinsicWidth();
		int height = car.getIntrinsicHeight();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Rotates the canvas about the icon's centre before drawing, so course 90 turns the icon a
		// quarter turn clockwise. The bitmap keeps the icon's intrinsic width and height.
		canvas.rotate(course, width / 2f, height / 2f);
		car.setBounds(0, 0, width, height);
		car.draw(canvas);
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * 参考位置的地名描述
	 */
	public static String getReferePostion(GBossDataBuff.GpsReferPosition referPosition) {
		// Returns the position text from the protocol buffer object unchanged; referPosition must
		// be non-null.
		return referPosition.getPosition();
	}
}
