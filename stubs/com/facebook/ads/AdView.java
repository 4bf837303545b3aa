/* Stand-in for the second ad network's banner: it loads nothing and so measures as nothing. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Ignores placement and size, where the SDK's banner requests an ad of that size.
 */
public class AdView extends View implements Ad {

	public AdView(Context context, String placementId, AdSize size) {
		super(context);
	}

	public void loadAd() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
	}
}
