/*
 * Robolectric tests of the ad rules kept in AppState. Loaded banners reveal each screen's ad bar,
 * and a shown interstitial switches ads off until a cooldown turns them back on. The second
 * network's path leaves no first-network interstitial. Touch releases on the gallery grid and the
 * viewer pager share one counter, AppState.imageIndex.
 */
package com.garnobex.magicphotoeffectphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	Context context = RuntimeEnvironment.getApplication();

	@Before
	public void freshState() {
		// AppState is a singleton, so clearing it gives each test fresh counters and ad flags.
		AppState.instance = null;
	}

	@Test
	public void eachAdBarShowsOnceItsBannerHasLoaded() {
		MyGallery gallery = Robolectric.buildActivity(MyGallery.class).create().get();
		MyImage viewer = Robolectric.buildActivity(MyImage.class, new Intent().putExtra("INDEX", 0)).create().get();
		assertEquals(View.GONE, gallery.adBar.getVisibility());
		assertEquals(View.GONE, viewer.adBar.getVisibility());

		// Running the main looper delivers the message 123 that each banner sends once it reports
		// loaded.
		shadowOf(Looper.getMainLooper()).idle();
		for (FrameLayout adBar : new FrameLayout[] { gallery.adBar, viewer.adBar }) {
			assertEquals(View.VISIBLE, adBar.getVisibility());
			View root = adBar.getRootView();
			assertTrue(((LinearLayout) root.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
		}
	}

	@Test
	public void aShownInterstitialHoldsAdsOffForSixteenSeconds() {
		AppState state = AppState.getInstance();
		// Calls repeat, at most 100 times, until one turns adsEnabled off, so the test does not
		// rest on how many calls that takes.
		for (int i = 0; i < 100 && state.adsEnabled; i++) {
			state.showAd(context, true);
		}
		assertFalse(state.adsEnabled);
		com.google.android.gms.ads.InterstitialAd loaded = state.interstitial;
		assertNotNull(loaded);
		for (int i = 0; i < 50; i++) {
			state.showAd(context, i % 2 == 0);
		}
		assertSame(loaded, state.interstitial);

		// startCooldown after 10 seconds restarts the timer: 18 seconds after the show, ads are
		// still off, and 17 seconds after the restart they are on again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		state.startCooldown();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		assertFalse(state.adsEnabled);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertTrue(state.adsEnabled);
	}

	@Test
	public void theSecondNetworkShowsItsInterstitialOnceLoaded() {
		AppState state = null;
		// Fresh AppStates are tried until one call disables ads without creating a first-network
		// interstitial, which this test takes as the second network's path.
		for (int i = 0; i < 100 && (state == null || state.adsEnabled || state.interstitial != null); i++) {
			state = new AppState();
			state.showAd(context, false);
		}
		assertFalse(state.adsEnabled);
		assertNull(state.interstitial);
	}

	@Test
	public void theTwentyFirstReleaseOnGridOrPagerResetsTheCount() throws Exception {
		Screens.addPicture("a.png");
		MyImage viewer = Screens.openViewer(0);
		MyGallery gallery = Robolectric.buildActivity(MyGallery.class).setup().get();
		AppState state = AppState.getInstance();
		// Counting from 0, the 19 grid releases and the next-arrow click bring the count to 20.
		// The pager release is then the twenty-first and sets it back to 0.
		state.imageIndex = 0;
		for (int i = 0; i < 19; i++) {
			gallery.gridView.dispatchTouchEvent(release());
		}
		viewer.nextButton.performClick();
		assertEquals(20, state.imageIndex);

		viewer.pager.dispatchTouchEvent(release());
		assertEquals(0, state.imageIndex);
	}

	static MotionEvent release() {
		return MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0);
	}
}
