/* Stand-in for the first ad network's ad request and its builder; no network is used. */
package com.google.android.gms.ads;

/**
 * Builds an empty request, while the SDK's Builder also takes options such as test devices.
 */
public final class AdRequest {

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
