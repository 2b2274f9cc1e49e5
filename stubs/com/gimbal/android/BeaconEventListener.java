// Stand-in for the Gimbal beacon SDK's BeaconEventListener (not served by any repository here): hears beacon sightings.
package com.gimbal.android;

/** Hears the sightings a BeaconManager delivers. */
public abstract class BeaconEventListener {

	public void onBeaconSighting(BeaconSighting sighting) {
	}
}
