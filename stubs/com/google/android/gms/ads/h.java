/* Stand-in for the first ad network's interstitial: a load succeeds at once, a show uses it up. */
package com.google.android.gms.ads;

import android.content.Context;

public final class h {

	private boolean loaded;

	public h(Context context) {
	}

	public void a(String adUnitId) {
	}

	public void a(c_2 request) {
		loaded = true;
	}

	public boolean a() {
		return loaded;
	}

	public void b() {
		loaded = false;
	}
}
