/*
 * Turns a banner's load callback into message 123 on the owning screen's Handler, so the screen
 * reacts from that handler's queue rather than inside the ad callback.
 */
package com.garnobex.magicphotoeffectphoto;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;

/**
 * Ad callbacks shared by the screens.
 */
public final class Ads {

	/**
	 * Sends what 123 to the screen's handler once its banner has loaded; the screen then shows its
	 * ad bar.
	 */
	public static final class BannerListener extends AdListener {

		private final Handler handler;

		public BannerListener(Context context, Handler handler) {
			this.handler = handler;
		}

		@Override
		public void onAdLoaded() {
			handler.sendEmptyMessage(123);
		}
	}
}
