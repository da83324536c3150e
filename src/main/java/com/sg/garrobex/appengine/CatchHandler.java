/*
 * Saves the stack trace of any uncaught exception through LogUtil, then passes the exception to
 * the handler that was installed before init, so the usual crash handling still runs.
 */
package com.sg.garrobex.appengine;

import android.content.Context;

import com.sg.garrobex.tools.LogUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常处理：把异常堆栈写入本地日志，再交给系统默认的处理器。
 */
public class CatchHandler implements Thread.UncaughtExceptionHandler {

	private static CatchHandler instance = new CatchHandler();

	private Context context;

	/**
	 * 系统默认的处理器
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CatchHandler() {
	}

	public static CatchHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// 重复 init 时不把自己当作默认处理器
		if (current != this) {
			defaultHandler = current;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The trace is printed into a string so it can be saved with the thread name; closing the
		// PrintWriter flushes it first.
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		printWriter.close();
		LogUtil.saveLog("程序异常，线程 " + thread.getName() + "\n" + writer.toString(), context);

		// If no handler existed before init, the exception stops here once it has been logged.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
