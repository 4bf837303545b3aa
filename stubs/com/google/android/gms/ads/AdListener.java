/* Stand-in for the first ad network's banner listener. */
package com.google.android.gms.ads;

/**
 * Only onAdLoaded here, while the SDK's AdListener also has onAdFailedToLoad and onAdClosed.
 */
public abstract class AdListener {

	public void onAdLoaded() {
	}
}
