/*
 * Static wrapper over android.util.Log that can be switched off through the enabled flag.
 * Single-argument methods tag each entry with the calling source file and prefix the message with
 * the calling method and line, taken from a fresh stack trace. Overloads with an explicit tag pass
 * straight through and drop null messages. Caller details pass through three static fields:
 * recordCaller must fill them before buildMessage reads them, and every auto-tagged method calls
 * the two in that order.
 */
package com.calbedor.cache;

import android.util.Log;

/**
 * 日志记录类。
 */
public class Logger {

	/**
	 * 是否显示日志
	 */
	public static boolean enabled = true;

	/**
	 * 记录调用日志的文件名称
	 */
	private static String callerFile;

	/**
	 * 记录调用日志的方法名称
	 */
	private static String callerMethod;

	/**
	 * 记录调用日志的代码行数
	 */
	private static int callerLine;

	private Logger() {
		super();
	}

	/**
	 * 调试信息
	 */
	public static void logDebug(String message) {
		if (isEnabled()) {
			// The Throwable is created inside this method, so element 0 of the trace is this
			// method and element 1 is whoever called it.
			StackTraceElement[] trace = (new Throwable()).getStackTrace();
			recordCaller(trace);

			Log.d(callerFile, buildMessage(message));
		}
	}

	public static void logDebug(String tag, String message) {
		// Only the tagged overloads skip a null message; the auto-tagged ones pass it on, and it
		// appears as "null" in the built text.
		if (isEnabled() && (message != null)) {
			Log.d(tag, message);
		}
	}

	/**
	 * 信息
	 */
	public static void logInfo(String message) {
		if (isEnabled()) {
			StackTraceElement[] trace = (new Throwable()).getStackTrace();
			recordCaller(trace);

			Log.i(callerFile, buildMessage(message));
		}
	}

	public static void logInfo(String tag, String message) {
		if (isEnabled() && (message != null)) {
			Log.i(tag, message);
		}
	}

	/**
	 * 错误
	 */
	public static void logError(String message) {
		if (isEnabled()) {
			StackTraceElement[] trace = (new Throwable()).getStackTrace();
			recordCaller(trace);

			Log.e(callerFile, buildMessage(message));
		}
	}

	public static void logError(String message, Throwable tr) {
		if (isEnabled()) {
			StackTraceElement[] trace = (new Throwable()).getStackTrace();
			recordCaller(trace);

			Log.e(callerFile, buildMessage(message), tr);
		}
	}

	public static void logError(String tag, String message) {
		if (isEnabled() && (message != null)) {
			Log.e(tag, message);
		}
	}

	public static void logError(String tag, String message, Throwable tr) {
		if (isEnabled() && (message != null)) {
			Log.e(tag, message, tr);
		}
	}

	/**
	 * 警告
	 */
	public static void logWarn(String message) {
		if (isEnabled()) {
			StackTraceElement[] trace = (new Throwable()).getStackTrace();
			recordCaller(trace);

			Log.w(callerFile, buildMessage(message));
		}
	}

	public static void logWarn(String tag, String message) {
		if (isEnabled() && (message != null)) {
			Log.w(tag, message);
		}
	}

	/**
	 * 提示
	 */
	public static void logWtf(String message) {
		if (isEnabled()) {
			StackTraceElement[] trace = (new Throwable()).getStackTrace();
			recordCaller(trace);

			Log.wtf(callerFile, buildMessage(message));
		}
	}

	public static void logWtf(String message, Throwable tr) {
		if (isEnabled()) {
			StackTraceElement[] trace = (new Throwable()).getStackTrace();
			recordCaller(trace);

			Log.wtf(callerFile, buildMessage(message), tr);
		}
	}

	public static void logWtf(String tag, String message, Throwable tr) {
		if (isEnabled() && (message != null)) {
			Log.wtf(tag, message, tr);
		}
	}

	/**
	 * 详细
	 */
	public static void logVerbose(String message) {
		if (isEnabled()) {
			StackTraceElement[] trace = (new Throwable()).getStackTrace();
			recordCaller(trace);

			Log.v(callerFile, buildMessage(message));
		}
	}

	public static void logVerbose(String tag, String message) {
		if (isEnabled() && (message != null)) {
			Log.v(tag, message);
		}
	}

	/**
	 * 记录父调用者
	 */
	private static void recordCaller(StackTraceElement[] trace) {
		// Overwrites the shared caller fields on every call. getFileName can return null when
		// debug info is absent, and that null then becomes the tag.
		callerFile = trace[1].getFileName();
		callerMethod = trace[1].getMethodName();
		callerLine = trace[1].getLineNumber();
	}

	/**
	 * 编织信息
	 */
	private static String buildMessage(String message) {
		return (new StringBuffer().append("[").append(callerMethod).append(":").append(callerLine).append("]")
				.append(message)).toString();
	}

	/**
	 * 是否记录日志
	 */
	public static boolean isEnabled() {
		return enabled;
	}
}
