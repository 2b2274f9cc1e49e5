/*
 * Stores the whole list as one JSON string under a single key, so each save replaces the previous
 * list. Reading with nothing saved returns a new empty list.
 */
package me.actv8.core.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/** Keeps the place visit events, newest first, as JSON in the app's shared preferences. */
public class GimbalDAO {

	private static final String PREFS_NAME = "gimbal_events";
	private static final String EVENTS_KEY = "events";

	public static List<GimbalEvent> getEvents(Context context) {
		String json = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(EVENTS_KEY, null);
		if (json == null) {
			return new ArrayList<GimbalEvent>();
		}
		// The anonymous TypeToken keeps the generic element type, so Gson builds GimbalEvent
		// objects rather than plain maps.
		return new Gson().fromJson(json, new TypeToken<List<GimbalEvent>>() {}.getType());
	}

	public static void setEvents(Context context, List<GimbalEvent> events) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString(EVENTS_KEY, new Gson().toJson(events)).apply();
	}
}
