/*
 * Keeps process-wide state shared by the gallery and viewer screens through the singleton from
 * getInstance: the base screen size for layout scaling, the image paths, a tap counter and
 * interstitial pacing. showAd chooses between the Google Mobile Ads interstitial held in
 * interstitial and a freshly built com.facebook.ads one. Each shown or attempted ad calls
 * startCooldown, which blocks further ads for 16 seconds.
 */
package com.garnobex.magicphotoeffectphoto;

import android.content.Context;
import android.os.CountDownTimer;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.Random;

public final class AppState {

	/**
	 * Base 720x1280 size that the activities scale from, as screenHeight*n/1280 or
	 * screenWidth*n/720, so with these defaults n comes out unchanged.
	 */
	public int screenWidth = 720;
	public int screenHeight = 1280;
	public final String folderName = "Magic Photo Effect";
	public ArrayList<String> imagePaths;
	/**
	 * Tap counter shared by both screens; they reset it and call showAd once it exceeds
	 * adInterval, which with 20 means every 21st counted tap.
	 */
	public int imageIndex = 0;
	public int adInterval = 20;

	boolean adsEnabled = true;
	CountDownTimer cooldownTimer = null;
	com.google.android.gms.ads.InterstitialAd interstitial = null;

	public static AppState instance = null;
	
	public static AppState getInstance() {
		if (instance == null) {
			instance = new AppState();
		}
		return instance;
	}
	
	public AppState() {
		imagePaths = new ArrayList<String>();
	}

	public final void startCooldown() {

		try {
			// Cancelling any running timer keeps a single cooldown, so an older timer cannot
			// re-enable ads before the new 16 seconds pass.
			if (cooldownTimer != null) {
				cooldownTimer.cancel();
				cooldownTimer = null;
			}
		} catch (Exception e) {
		}

		adsEnabled = false;
		cooldownTimer = new CountDownTimer(16000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				adsEnabled = true;
			}
		}.start();
	}

	public final void showAd(Context context, boolean pageturn) {

		if (adsEnabled == true) {

			// Page turns go straight to showInterstitial, which acts only half the time. Other
			// calls split evenly, giving a quarter chance of a Google attempt and a quarter chance
			// of a com.facebook.ads load.
			if (pageturn) {
				showInterstitial(context);
			} else if (new Random().nextInt(2) == 1) {
				showInterstitial(context);
			} else {
				if (new Random().nextInt(2) == 1) {
					try {
						final InterstitialAd interstitialAd = new InterstitialAd(
								context,
								context.getResources().getString(R.string.interstitial_id_fb));
						interstitialAd.setAdListener(new InterstitialAdListener() {
							@Override
							public void onLoggingImpression(Ad arg0) {
							}

							@Override
							public void onError(Ad arg0, AdError arg1) {
							}

							@Override
							public void onAdLoaded(Ad arg0) {
								// The cooldown starts only once this ad actually loads; load
								// errors are ignored.
								interstitialAd.show();
								startCooldown();
							}

							@Override
							public void onAdClicked(Ad arg0) {
							}

							@Override
							public void onInterstitialDisplayed(Ad arg0) {
							}

							@Override
							public void onInterstitialDismissed(Ad arg0) {
							}
						});
						interstitialAd.loadAd();
					} catch (Exception ee) {
					}
				}
			}
		}
	}

	private void showInterstitial(Context context) {
		if (new Random().nextInt(2) == 1) {
			// The cooldown starts even when nothing is loaded yet, and the current interstitial is
			// then replaced by a new load for the next call.
			startCooldown();
			try {
				if (interstitial != null && interstitial.isLoaded()) {
					interstitial.show();
				}
			} catch (Exception d) {
			}
			loadInterstitial(context);
		}
	}

	public final void loadInterstitial(Context context) {
		// Prepare the Interstitial Ad
		interstitial = new com.google.android.gms.ads.InterstitialAd(context);
		interstitial.setAdUnitId(context.getResources().getString(R.string.interstitial_id));
		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);
	}
}
