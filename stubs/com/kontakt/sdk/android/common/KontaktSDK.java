// Stand-in for the Kontakt beacon SDK's KontaktSDK (not served by any repository here): initializing with an API key does nothing.
package com.kontakt.sdk.android.common;

/** Entry point of the beacon SDK; only initialized with an API key. */
public class KontaktSDK {

	/**
	 * This stub ignores the key, unlike Kontakt's SDK, which sets itself up with it.
	 */
	public static void initialize(String apiKey) {
	}
}
