/*
 * Thin static wrapper over android.util.Log that writes every message under one fixed tag and only
 * when LOG_ENABLE is true, so with the flag false nothing reaches Log. Overloads taking a
 * Throwable first log that throwable's top stack frame, so a caller passing a freshly made
 * Throwable gets its own class, method and line logged before the message.
 */
package gmkt.inc.android.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;

import android.util.Log;

public class GMKT_Log {
	public static final String LOG_TAG = "GMKT_COMMON";
	public static final boolean LOG_ENABLE = false;
	
	/**
	 * Logs a separator line preceded by the caller's location, marking entry into a method.
	 */
	public static void currentExecMethodName(Throwable currentThrowable){
		if(LOG_ENABLE)
			i(currentThrowable, "+++++++++++++++++++++++++++++++++++");
	}
	
	public static void i(Throwable currentThrowable, String message){
		if(LOG_ENABLE){
			Log.i(LOG_TAG, getCurrentMethodName(currentThrowable));
			Log.i(LOG_TAG, message);
		}
	}

	public static void w(Throwable currentThrowable, String message){
		if(LOG_ENABLE){
			Log.w(LOG_TAG, getCurrentMethodName(currentThrowable));
			Log.w(LOG_TAG, message);
		}
	}
	
	public static void d(Throwable currentThrowable, String message){
		if(LOG_ENABLE){
			Log.d(LOG_TAG, getCurrentMethodName(currentThrowable));
			Log.d(LOG_TAG, message);
		}

	}
	
	public static void e(Throwable currentThrowable, String message){
		if(LOG_ENABLE){
			Log.e(LOG_TAG, getCurrentMethodName(currentThrowable));
			Log.e(LOG_TAG, message);
		}

	}
	
	public static void i(String message){
		if(LOG_ENABLE){
			Log.i(LOG_TAG, message);
		}
	}
	
	public static void w(String message){
		if(LOG_ENABLE){
			Log.w(LOG_TAG, message);
		}
	}
	
	public static void d(String message){
		if(LOG_ENABLE){
			Log.d(LOG_TAG, message);
		}
	}
	
	public static void e(String message){
		if(LOG_ENABLE){
			Log.e(LOG_TAG, message);
		}
	}
	
	/**
	 * The stack trace string is built before e() checks the flag, so this work happens even when
	 * logging is off.
	 */
	public static void exceptionStackTrace(Exception exception){
		StringWriter sw = new StringWriter();
		exception.printStackTrace(new PrintWriter(sw));
		String exceptionAsStrting = sw.toString();
		e(exceptionAsStrting);
	}
	
	/**
	 * Frame 0 is where the throwable was created; an empty stack trace makes this index throw.
	 */
	public static String getCurrentMethodName(Throwable currentTrowable){
		return currentTrowable.getStackTrace()[0].toString();
	}
}
