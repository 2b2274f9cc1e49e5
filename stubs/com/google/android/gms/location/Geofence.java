// Stand-in for Google Play services' Geofence (device service, not on a class path here): the type only.
package com.google.android.gms.location;

/** A geofence; only the type is used. */
public interface Geofence {
}
