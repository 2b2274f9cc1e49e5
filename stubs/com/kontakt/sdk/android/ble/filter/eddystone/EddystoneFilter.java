// Stand-in for the Kontakt beacon SDK's EddystoneFilter (not served by any repository here): the type only.
package com.kontakt.sdk.android.ble.filter.eddystone;

/** A filter on discovered Eddystone beacons. */
public interface EddystoneFilter {
}
