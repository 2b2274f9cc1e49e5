// Stand-in for Google Play services' LocationServices (device service, not on a class path here): the last location comes from the system LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;

/** The location API token and a fused provider that reads the system's last known fix. */
public class LocationServices {

    public static final Object API = new Object();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    public static class FusedLocationProviderApi {
        /** The last GPS fix, else the last network fix, from the client's context; null when there is none. */
        public Location getLastLocation(GoogleApiClient client) {
            // Reads the system LocationManager, GPS first and then network, and never checks that
            // the client is connected; Play services fuses its providers and needs a connected
            // client.
            LocationManager lm = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
            Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            return location;
        }
    }
}
