// Stand-in for the Gimbal beacon SDK's Beacon (not served by any repository here): a beacon with its identifier.
package com.gimbal.android;

/** A sighted beacon, known by its identifier. */
public class Beacon {

	private final String identifier;

	public Beacon(String identifier) {
		this.identifier = identifier;
	}

	public String getIdentifier() {
		return identifier;
	}
}
