/*
 * Plain record that Gson writes and reads through its three private fields; it has no getters.
 */
package me.actv8.core.util;

import java.util.Date;

/** A place visit event (enter or exit) kept by GimbalDAO; its date travels as epoch milliseconds. */
public class GimbalEvent {

	public enum TYPE {
		PLACE_ENTER, PLACE_EXIT
	}

	private TYPE type;
	private String placeName;
	private long time;

	public GimbalEvent(TYPE type, String placeName, Date date) {
		this.type = type;
		this.placeName = placeName;
		// A null date throws NullPointerException here.
		this.time = date.getTime();
	}

	// The utilities' hidden strings pass through here; no cipher is kept for them, so each comes back as given.
	public static String decrypt(String s) {
		return s;
	}
}
