/*
 * Stand-in for the first ad network's banner view: a grey box of its ad size that reports loaded
 * as soon as it is asked to load. No network is used.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class e_2 extends View {

	private d_2 size;
	private AdListener listener;

	public e_2(Context context) {
		super(context);
		setBackgroundColor(Color.GRAY);
	}

	public void a(String adUnitId) {
	}

	public void a(d_2 size) {
		this.size = size;
	}

	public void a(AdListener listener) {
		this.listener = listener;
	}

	public void a(c_2 request) {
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
