// Stand-in for the Gimbal beacon SDK's BeaconSighting (not served by any repository here): a beacon seen with a signal strength at a time.
package com.gimbal.android;

/** One sighting of a beacon: the beacon, its RSSI and the time in epoch milliseconds. */
public class BeaconSighting {

	private final Beacon beacon;
	private final int rssi;
	private final long timeInMillis;

	public BeaconSighting(Beacon beacon, int rssi, long timeInMillis) {
		this.beacon = beacon;
		this.rssi = rssi;
		this.timeInMillis = timeInMillis;
	}

	public Beacon getBeacon() {
		return beacon;
	}

	public int getRSSI() {
		return rssi;
	}

	public long getTimeInMillis() {
		return timeInMillis;
	}
}
