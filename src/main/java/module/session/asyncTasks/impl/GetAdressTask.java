/*
 * Reverse-geocodes one Location off the main thread. It asks the Android Geocoder for one Address
 * and copies the postal code, admin area and first address line into a
 * SessionManager.LocationData. A null location, an empty result or any exception gives null
 * instead of data.
 */
package module.session.asyncTasks.impl;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

import me.actv8.core.util.CLog;

import module.session.impl.SessionManager;

/** Reverse-geocodes a location into the zip, state and address line sent with requests. */
public class GetAdressTask extends AsyncTask<Location, Void, SessionManager.LocationData> {

    protected Context mContext;

    public GetAdressTask(Context context) {
        this.mContext = context;
    }

    @Override
    protected SessionManager.LocationData doInBackground(Location... params) {
        // Only the first location passed to execute is used; any further ones are ignored.
        Location location = params[0];
        if (location == null)
            return null;
        try {
            // Geocoder lookups may block on I/O, which is why they run in doInBackground; the last
            // argument limits the lookup to a single result.
            List<Address> addresses = new Geocoder(mContext).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty())
                return null;
            Address address = addresses.get(0);
            SessionManager.LocationData data = new SessionManager.LocationData();
            data.zip = address.getPostalCode();
            data.state = address.getAdminArea();
            data.address = address.getAddressLine(0);
            return data;
        } catch (Exception e) {
            // Errors such as an unavailable geocoder service throw IOException; they are logged
            // here and turned into a null result rather than propagated.
            CLog.e("GetAdressTask Trace:", Log.getStackTraceString(e));
            return null;
        }
    }
}
