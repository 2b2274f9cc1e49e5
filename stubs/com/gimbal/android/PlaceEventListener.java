// Stand-in for the Gimbal beacon SDK's PlaceEventListener (not served by any repository here): hears visits and sightings at places.
package com.gimbal.android;

import java.util.List;

/** Hears what a PlaceManager delivers: visit starts and ends, and sightings with the current visits. */
public abstract class PlaceEventListener {

	public void onVisitStart(Visit visit) {
	}

	public void onVisitEnd(Visit visit) {
	}

	public void onBeaconSighting(BeaconSighting sighting, List<Visit> visits) {
	}
}
