// Stand-in for the Gimbal beacon SDK's Visit (not served by any repository here): a visit to a place with arrival and departure times.
package com.gimbal.android;

/** A visit to a place; times are epoch milliseconds. */
public class Visit {

	private final Place place;
	private final long arrivalTimeInMillis;
	private final long departureTimeInMillis;

	public Visit(Place place, long arrivalTimeInMillis, long departureTimeInMillis) {
		this.place = place;
		this.arrivalTimeInMillis = arrivalTimeInMillis;
		this.departureTimeInMillis = departureTimeInMillis;
	}

	public Place getPlace() {
		return place;
	}

	public long getArrivalTimeInMillis() {
		return arrivalTimeInMillis;
	}

	public long getDepartureTimeInMillis() {
		return departureTimeInMillis;
	}
}
