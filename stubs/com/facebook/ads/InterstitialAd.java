/* Stand-in for the second ad network's interstitial: a load reports loaded at once; show does nothing. */
package com.facebook.ads;

import android.content.Context;

public final class InterstitialAd implements Ad {

	private InterstitialAdListener listener;

	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		if (listener != null) {
			// Called synchronously inside loadAd, where the SDK reports a load later.
			listener.onAdLoaded(this);
		}
	}

	public void show() {
	}
}
