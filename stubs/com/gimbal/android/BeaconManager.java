// Stand-in for the Gimbal beacon SDK's BeaconManager (not served by any repository here): a test hands sightings to the listening managers with BeaconManager.deliverBeaconSighting.
package com.gimbal.android;

import java.util.ArrayList;
import java.util.List;

/** Hands beacon sightings to its listeners while it is listening. */
public class BeaconManager {

	private static final List<BeaconManager> listening = new ArrayList<BeaconManager>();

	private final List<BeaconEventListener> listeners = new ArrayList<BeaconEventListener>();

	public void addListener(BeaconEventListener listener) {
		listeners.add(listener);
	}

	public void startListening() {
		listening.add(this);
	}

	public void stopListening() {
		listening.remove(this);
	}

	/** Delivers a sighting to the listeners of every manager that is listening. */
	public static void deliverBeaconSighting(BeaconSighting sighting) {
		for (BeaconManager manager : new ArrayList<BeaconManager>(listening)) {
			for (BeaconEventListener listener : new ArrayList<BeaconEventListener>(manager.listeners)) {
				listener.onBeaconSighting(sighting);
			}
		}
	}
}
