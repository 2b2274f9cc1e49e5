// Stand-in for Google Play services' ConnectionResult (device service, not on a class path here): the type only.
package com.google.android.gms.common;

/** The result type a failed connection reports. */
public class ConnectionResult {
}
