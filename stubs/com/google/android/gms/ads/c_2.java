/* Stand-in for the first ad network's ad request and its builder; no network is used. */
package com.google.android.gms.ads;

public final class c_2 {

	public static final class a_2 {

		public c_2 a() {
			return new c_2();
		}
	}
}
