/*
 * Shared mutable statics that any code in the process reads and writes without synchronization;
 * all start as null, false or 0.
 */
package me.actv8.core.util;

/**
 * Process-wide SDK settings: the server base URL (set by the host), debug logging, beacon trigger TTL and namespace.
 */
public class A8DataDic {

	public static String serverBaseURL = null;

	public static boolean isDebugActive = false;

	public static long triggerTTL = 0;

	public static String namespaceId = null;
}
