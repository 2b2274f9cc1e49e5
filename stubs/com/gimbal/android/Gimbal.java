// Stand-in for the Gimbal beacon SDK's Gimbal (not served by any repository here): setting the API key does nothing.
package com.gimbal.android;

import android.app.Application;

/** Entry point of the beacon SDK; only the API key is set. */
public class Gimbal {

	/**
	 * This stub ignores the key, unlike Gimbal's SDK, which sets itself up with it.
	 */
	public static void setApiKey(Application application, String apiKey) {
	}
}
