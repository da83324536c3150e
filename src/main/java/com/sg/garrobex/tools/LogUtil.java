/*
 * Appends one line, made of the current time, a space and the message, to log.txt in the app's
 * private files directory, but only while SysModel.doLog is true. The method is synchronized on
 * the class, so concurrent callers write whole lines one after another.
 */
package com.sg.garrobex.tools;

import android.content.Context;

import com.sg.garrobex.appengine.sys.SysModel;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 本地日志：SysModel.doLog 打开时，把带时间的一行追加到程序私有目录下的 log.txt
 */
public class LogUtil {

	public static final String LOG_FILE_NAME = "log.txt";

	public static synchronized void saveLog(String message, Context context) {
		if (!SysModel.doLog) {
			return;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String line = sdf.format(new Date()) + " " + message + "\n";
		FileOutputStream out = null;
		try {
			File logFile = new File(context.getFilesDir(), LOG_FILE_NAME);
			// The true flag opens the file in append mode, so earlier lines are kept and the file
			// is created when absent; any failure is only printed and never reaches the caller.
			out = new FileOutputStream(logFile, true);
			out.write(line.getBytes("UTF-8"));
		} catch (Exception e) {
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
}
