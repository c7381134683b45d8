package com.prirotor.app.engine.log;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

/**
 * Tagged logcat output filtered by a level threshold whose scale runs opposite to android.util.Log
 * priorities.
 */
public class Logger {

	// Log level constants
	private static final int VERBOSE_LEVEL = 6;
	private static final int DEBUG_LEVEL = 5;
	private static final int INFO_LEVEL = 4;
	private static final int WARN_LEVEL = 3;
	private static final int ERROR_LEVEL = 2;
	
	/**
	 * Equal to android.util.Log priorities; setLogLevel compares against the *_LEVEL scale, not
	 * these.
	 */
	public static final int VERBOSE = 2;
	public static final int DEBUG = 3;
	public static final int INFO = 4;
	public static final int WARN = 5;
	public static final int ERROR = 6;
	
	/**
	 * One tag for all output; the location argument is put inside the message instead.
	 */
	private static String TAG = "make_learn";
	// Default level, log all logs.
	private static int mPrintCtrl = VERBOSE_LEVEL;
	private static boolean mWriteSDCardCtrl = false;

	private Logger() {

	}

	/**
	 * Set the log tag name.
	 * 
	 * @param tag
	 */
	public static final void setTag(String tag) {
		TAG = tag;
	}

	/**
	 * Set level of logging output.
	 * 
	 * @param level
	 */
	public static final void setLogLevel(int level) {
		// Messages print when level is at least their *_LEVEL value: 2 shows errors only, 4 adds
		// warnings and info, 6 shows everything, below 2 shows nothing.
		mPrintCtrl = level;
	}

	/**
	 * Log verbose message.
	 * 
	 * @param location
	 * @param msg
	 */
	public static final void v(final String location, final String msg) {
		if (mPrintCtrl >= VERBOSE_LEVEL) {
			print(Log.VERBOSE, TAG, buildLog(location, msg, null));
		}
	}

	/**
	 * Log verbose message.
	 * 
	 * @param location
	 * @param msg
	 * @param tr
	 */
	public static final void v(final String location, final String msg,
			Throwable tr) {
		if (mPrintCtrl >= VERBOSE_LEVEL) {
			print(Log.VERBOSE, TAG, buildLog(location, msg, tr));
		}
	}

	/**
	 * Log debug message.
	 * 
	 * @param location
	 * @param msg
	 */
	public static final void d(final String location, final String msg) {
		if (mPrintCtrl >= DEBUG_LEVEL) {
			print(Log.DEBUG, TAG, buildLog(location, msg, null));
		}
	}

	/**
	 * Log debug message.
	 * 
	 * @param location
	 * @param msg
	 * @param tr
	 */
	public static final void d(final String location, final String msg, Throwable tr) {
		if (mPrintCtrl >= DEBUG_LEVEL) {
			print(Log.DEBUG, TAG, buildLog(location, msg, tr));
		}
	}

	/**
	 * Log information message.
	 * 
	 * @param location
	 * @param msg
	 */
	public static final void i(final String location, final String msg) {
		if (mPrintCtrl >= INFO_LEVEL) {
			print(Log.INFO, TAG, buildLog(location, msg, null));
		}
	}

	/**
	 * Log information message.
	 * 
	 * @param location
	 * @param msg
	 * @param tr
	 */
	public static final void i(final String location, final String msg, Throwable tr) {
		if (mPrintCtrl >= INFO_LEVEL) {
			print(Log.INFO, TAG, buildLog(location, msg, tr));
		}
	}

	/**
	 * Log warnning message.
	 * 
	 * @param location
	 * @param msg
	 */
	public static final void w(final String location, final String msg) {
		if (mPrintCtrl >= WARN_LEVEL) {
			print(Log.WARN, TAG, buildLog(location, msg, null));
		}
	}

	/**
	 * Log warnning message.
	 * 
	 * @param location
	 * @param msg
	 * @param tr
	 */
	public static final void w(final String location, final String msg, Throwable tr) {
		if (mPrintCtrl >= WARN_LEVEL) {
			print(Log.WARN, TAG, buildLog(location, msg, tr));
		}
	}

	/**
	 * Log error message.
	 * 
	 * @param location
	 * @param msg
	 */
	public static final void e(final String location, final String msg) {
		if (mPrintCtrl >= ERROR_LEVEL) {
			print(Log.ERROR, TAG, buildLog(location, msg, null));
		}
	}

	/**
	 * Log error message.
	 * 
	 * @param location
	 * @param msg
	 * @param tr
	 */
	public static final void e(final String location, final String msg, Throwable tr) {
		if (mPrintCtrl >= ERROR_LEVEL) {
			print(Log.ERROR, TAG, buildLog(location, msg, tr));
		}
	}

	private static final void print(int priority, String tag, String msg) {
		Log.println(priority, tag, msg);
		if (mWriteSDCardCtrl) {
			writeToSdcard();
		}
	}

	/**
	 * Gives "[location]msg", plus a newline and stack trace when tr is set; location "Net" and msg
	 * "timeout" yield "[Net]timeout". Null parts appear as the text null.
	 */
	private static final String buildLog(final String location, final String msg,
			final Throwable tr) {
		String tempMsg = msg;
		if (tr != null) {
			tempMsg = msg + "\n" + getStackTraceString(tr);
		}
		return new StringBuffer().append("[").append(location).append("]")
				.append(tempMsg).toString();
	}

	private static final void writeToSdcard() {

	}

	/**
	 * Null input or an UnknownHostException anywhere in the cause chain yields an empty string,
	 * not a partial trace.
	 */
	public static String getStackTraceString(Throwable tr) {
		if (tr != null) {
			// Don't print stack trace if it is caused by UnknownHostException.
			for (Throwable t = tr; t != null; t = t.getCause()) {
				if (t instanceof UnknownHostException)
					return "";
			}

			StringWriter sw = new StringWriter();
			// Autoflush is off, so the flush below is needed before reading sw.
			PrintWriter pw = new PrintWriter(sw, false);
			tr.printStackTrace(pw);
			pw.flush();
			return sw.toString();
		}
		return "";
	}
}
