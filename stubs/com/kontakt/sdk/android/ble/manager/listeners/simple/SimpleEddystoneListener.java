// Stand-in for the Kontakt beacon SDK's SimpleEddystoneListener (not served by any repository here): an EddystoneListener that does nothing until overridden.
package com.kontakt.sdk.android.ble.manager.listeners.simple;

import com.kontakt.sdk.android.ble.manager.listeners.EddystoneListener;
import com.kontakt.sdk.android.common.profile.IEddystoneDevice;
import com.kontakt.sdk.android.common.profile.IEddystoneNamespace;

/** An EddystoneListener with an empty callback. */
public abstract class SimpleEddystoneListener implements EddystoneListener {

	@Override
	public void onEddystoneDiscovered(IEddystoneDevice eddystone, IEddystoneNamespace namespace) {
	}
}
