// Stand-in for the Gimbal beacon SDK's Attributes (not served by any repository here): a place's key/value attributes.
package com.gimbal.android;

import java.util.Map;

/** A place's attributes by key. */
public class Attributes {

	private final Map<String, String> values;

	public Attributes(Map<String, String> values) {
		this.values = values;
	}

	public String getValue(String key) {
		return values.get(key);
	}
}
