// Stand-in for the Kontakt beacon SDK's IEddystoneNamespace (not served by any repository here): the type only.
package com.kontakt.sdk.android.common.profile;

/** The namespace an Eddystone beacon was discovered in. */
public interface IEddystoneNamespace {
}
