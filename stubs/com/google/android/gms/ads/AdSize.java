/* Stand-in for the first ad network's banner size, in dp. */
package com.google.android.gms.ads;

/**
 * Fixed dp dimensions here, while the SDK's smart banner fits the screen width.
 */
public final class AdSize {

	/** Shown as a box of the standard 320x50 dp banner. */
	public static final AdSize SMART_BANNER = new AdSize(320, 50);

	final int width;
	final int height;

	AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
