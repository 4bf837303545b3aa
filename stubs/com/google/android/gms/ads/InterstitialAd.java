/* Stand-in for the first ad network's interstitial: a load succeeds at once, a show uses it up. */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		// Loaded at once, where the SDK's isLoaded stays false until the network answers.
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
	}
}
