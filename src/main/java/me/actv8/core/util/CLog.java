/*
 * A debug-only logger. Each level method returns at once unless A8DataDic.isDebugActive is set,
 * runs init on first use, and then passes tag and message by reflection to a static two-String
 * method on a class looked up by name. If that lookup failed, it prints to the console instead.
 * The five method handles and the isInit and oneArg flags are static state shared by every level
 * method.
 */
package me.actv8.core.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CLog {
	/**
	 * Each handle is invoked with a null receiver, so each target method must be static and take
	 * exactly (String, String).
	 */
	static Method info, verbose, debug, warning, error;
	static boolean isInit = false;
	/**
	 * Set when any lookup in init throws; from then on every level prints to the console instead
	 * of invoking a handle.
	 */
	static boolean oneArg = false;

	public static void init() {

		Class<?> logClass = null;
		try {
			logClass = Class.forName(GimbalEvent.decrypt(""));
			info = logClass.getMethod(GimbalEvent.decrypt(""),
					String.class, String.class);
			verbose = logClass.getMethod(GimbalEvent.decrypt(""),
					String.class, String.class);
			debug = logClass.getMethod(GimbalEvent.decrypt(""),
					String.class, String.class);
			warning = logClass.getMethod(GimbalEvent.decrypt(""),
					String.class, String.class);
			error = logClass.getMethod(GimbalEvent.decrypt(""),
					String.class, String.class);
		} catch (Exception e) {
			System.err.println(GimbalEvent.decrypt("")
					+ e.getLocalizedMessage());
			// A single failure switches all five levels to the console fallback, including the
			// handles that were already resolved before the failure.
			oneArg = true;
		}

		// Set after a failure too, so the lookup isn't retried on later log calls.
		isInit = true;
	}

	private CLog() {
	}

	public static void i(String tag, String message) {
		// With debugging off, nothing is printed and init is never run.
		if (!A8DataDic.isDebugActive)
			return;
		if (!isInit)
			init();
		try {
			if (oneArg) {
				System.out.println(tag + GimbalEvent.decrypt("") + message);
			} else {
				// An exception thrown inside the target arrives wrapped in
				// InvocationTargetException and is printed below, never passed back to the caller.
				info.invoke(null, tag, message);
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

	}

	public static void d(String tag, String message) {
		if (!A8DataDic.isDebugActive)
			return;
		if (!isInit)
			init();
		try {
			if (oneArg) {
				System.out.println(tag + GimbalEvent.decrypt("") + message);
			} else {
				debug.invoke(null, tag, message);
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

	}

	public static void v(String tag, String message) {
		if (!A8DataDic.isDebugActive)
			return;
		if (!isInit)
			init();
		try {
			if (oneArg) {
				System.out.println(tag + GimbalEvent.decrypt("") + message);
			} else {
				verbose.invoke(null, tag, message);
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

	}

	public static void w(String tag, String message) {
		if (!A8DataDic.isDebugActive)
			return;
		if (!isInit)
			init();
		try {
			if (oneArg) {
				System.out.println(tag + GimbalEvent.decrypt("") + message);
			} else {
				warning.invoke(null, tag, message);
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

	}

	public static void e(String tag, String message) {
		if (!A8DataDic.isDebugActive)
			return;
		if (!isInit)
			init();
		try {
			if (oneArg) {
				// The error level is the only one whose fallback writes to System.err rather than
				// System.out.
				System.err.println(tag + GimbalEvent.decrypt("") + message);
			} else {
				error.invoke(null, tag, message);
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

	}

}
