// Stand-in for the Kontakt beacon SDK's IEddystoneDevice (not served by any repository here): an Eddystone beacon known by its instance id.
package com.kontakt.sdk.android.common.profile;

/** A discovered Eddystone beacon. */
public interface IEddystoneDevice {

	String getInstanceId();
}
