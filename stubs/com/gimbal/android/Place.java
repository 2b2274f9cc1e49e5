// Stand-in for the Gimbal beacon SDK's Place (not served by any repository here): a named place with attributes.
package com.gimbal.android;

/** A place with its name and attributes. */
public class Place {

	private final String name;
	private final Attributes attributes;

	public Place(String name, Attributes attributes) {
		this.name = name;
		this.attributes = attributes;
	}

	public String getName() {
		return name;
	}

	public Attributes getAttributes() {
		return attributes;
	}
}
