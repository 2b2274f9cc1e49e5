// Stand-in for the Gimbal beacon SDK's PlaceManager (not served by any repository here): a test hands visits and sightings to its listeners with deliverVisitStart, deliverVisitEnd and deliverBeaconSighting.
package com.gimbal.android;

import java.util.ArrayList;
import java.util.List;

/** The one place manager; it hands visits and sightings to its listeners. */
public class PlaceManager {

	private static final PlaceManager instance = new PlaceManager();

	private final List<PlaceEventListener> listeners = new ArrayList<PlaceEventListener>();

	public static PlaceManager getInstance() {
		return instance;
	}

	public void addListener(PlaceEventListener listener) {
		listeners.add(listener);
	}

	public void removeListener(PlaceEventListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Empty in this stub, so the deliver methods reach listeners whether or not monitoring has
	 * started; Gimbal's PlaceManager begins watching for place events here.
	 */
	public void startMonitoring() {
	}

	public void stopMonitoring() {
	}

	/** Delivers a visit to the listeners as an entry. */
	public void deliverVisitStart(Visit visit) {
		for (PlaceEventListener listener : new ArrayList<PlaceEventListener>(listeners)) {
			listener.onVisitStart(visit);
		}
	}

	/** Delivers a visit to the listeners as an exit. */
	public void deliverVisitEnd(Visit visit) {
		for (PlaceEventListener listener : new ArrayList<PlaceEventListener>(listeners)) {
			listener.onVisitEnd(visit);
		}
	}

	/** Delivers a sighting, with the visits in progress, to the listeners. */
	public void deliverBeaconSighting(BeaconSighting sighting, List<Visit> visits) {
		for (PlaceEventListener listener : new ArrayList<PlaceEventListener>(listeners)) {
			listener.onBeaconSighting(sighting, visits);
		}
	}
}
