// Stand-in for the Kontakt beacon SDK's OnServiceReadyListener (not served by any repository here): told when the scanning service is ready.
package com.kontakt.sdk.android.ble.connection;

/** Told when a proximity manager has connected. */
public interface OnServiceReadyListener {

	void onServiceReady();
}
