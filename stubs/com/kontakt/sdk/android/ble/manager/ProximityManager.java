// Stand-in for the Kontakt beacon SDK's ProximityManager (not served by any repository here): a test hands a discovered device to the connected managers with ProximityManager.deliverEddystoneDiscovered.
package com.kontakt.sdk.android.ble.manager;

import com.kontakt.sdk.android.ble.connection.OnServiceReadyListener;
import com.kontakt.sdk.android.ble.filter.eddystone.EddystoneFilter;
import com.kontakt.sdk.android.ble.manager.listeners.EddystoneListener;
import com.kontakt.sdk.android.common.profile.IEddystoneDevice;
import com.kontakt.sdk.android.common.profile.IEddystoneNamespace;

import java.util.ArrayList;
import java.util.List;

/** Hands discovered Eddystone beacons to its listener while it is connected; connecting is ready at once. */
public class ProximityManager {

	/** Takes the filter settings; the stand-in applies none. */
	public static class Filters {
		public void eddystoneFilters(List<EddystoneFilter> filters) {
		}
	}

	private static final List<ProximityManager> connected = new ArrayList<ProximityManager>();

	private final Filters filters = new Filters();
	private EddystoneListener eddystoneListener;

	ProximityManager() {
	}

	public void setEddystoneListener(EddystoneListener listener) {
		this.eddystoneListener = listener;
	}

	public Filters filters() {
		return filters;
	}

	/**
	 * onServiceReady runs before connect returns, and the scanning methods do nothing, so delivery
	 * depends only on being connected; Kontakt's SDK reports ready after binding its scanning
	 * service.
	 */
	public void connect(OnServiceReadyListener listener) {
		connected.add(this);
		listener.onServiceReady();
	}

	public void startScanning() {
	}

	public void stopScanning() {
	}

	public void disconnect() {
		connected.remove(this);
	}

	/** Delivers a discovered device to the listener of every connected manager. */
	public static void deliverEddystoneDiscovered(IEddystoneDevice eddystone, IEddystoneNamespace namespace) {
		for (ProximityManager manager : new ArrayList<ProximityManager>(connected)) {
			manager.eddystoneListener.onEddystoneDiscovered(eddystone, namespace);
		}
	}
}
