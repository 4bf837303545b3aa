/*
 * Stand-in for the first ad network's banner view: a grey box of its ad size that reports loaded
 * as soon as it is asked to load. No network is used.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * The ad unit id is ignored and load is never refused, while the SDK requires an id and a size
 * before loadAd.
 */
public class AdView extends View {

	private AdSize size;
	private AdListener listener;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.GRAY);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize size) {
		this.size = size;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * The listener is called synchronously here, where the SDK calls it once the network answers.
	 */
	public void loadAd(AdRequest request) {
		if (listener != null) {
			listener.onAdLoaded();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (size.width * density), (int) (size.height * density));
	}
}
