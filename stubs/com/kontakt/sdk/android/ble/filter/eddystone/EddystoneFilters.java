// Stand-in for the Kontakt beacon SDK's EddystoneFilters (not served by any repository here): makes namespace filters; the stand-in applies no filter.
package com.kontakt.sdk.android.ble.filter.eddystone;

/** Makes Eddystone filters. */
public class EddystoneFilters {

	public static EddystoneFilter newNamespaceFilter(String namespace) {
		// This stub ignores the namespace and filters nothing, unlike Kontakt's filter, which
		// keeps only beacons in that namespace.
		return new EddystoneFilter() {
		};
	}
}
