// Stand-in for the Kontakt beacon SDK's EddystoneListener (not served by any repository here): hears discovered Eddystone beacons.
package com.kontakt.sdk.android.ble.manager.listeners;

import com.kontakt.sdk.android.common.profile.IEddystoneDevice;
import com.kontakt.sdk.android.common.profile.IEddystoneNamespace;

/** Hears the Eddystone beacons a proximity manager discovers. */
public interface EddystoneListener {

	void onEddystoneDiscovered(IEddystoneDevice eddystone, IEddystoneNamespace namespace);
}
