// Stand-in for the Kontakt beacon SDK's ProximityManagerFactory (not served by any repository here): makes a ProximityManager.
package com.kontakt.sdk.android.ble.manager;

import android.content.Context;

/** Makes proximity managers. */
public class ProximityManagerFactory {

	public static ProximityManager create(Context context) {
		// This stub ignores the context, unlike Kontakt's factory, which uses it for the manager's
		// service.
		return new ProximityManager();
	}
}
