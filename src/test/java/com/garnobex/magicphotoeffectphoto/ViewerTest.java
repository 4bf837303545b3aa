/*
 * Robolectric tests of the viewer, always opened by tapping one of two gallery pictures. They
 * cover the starting page, page turns by arrow and swipe, and the share and com.whatsapp actions,
 * which pass the shown picture as a file URI.
 */
package com.garnobex.magicphotoeffectphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

	File first, second;

	@Before
	public void twoPictures() throws Exception {
		// Cleared first so that pictureFolder below resolves against a fresh AppState.
		AppState.instance = null;
		first = Screens.addPicture("a.png");
		second = Screens.addPicture("b.png");
	}

	@Test
	public void opensAtTheTappedPictureWithItShown() throws Exception {
		MyImage viewer = Screens.openViewer(1);
		Screens.awaitLoaded(viewer.pager);

		assertEquals(1, viewer.pager.getCurrentItem());
		assertEquals(1, viewer.position);
		// With two pictures both pages are built, and awaitLoaded waits for both of them.
		assertEquals(2, viewer.pager.getChildCount());
		assertTrue(Screens.loaded(viewer.pager));
	}

	@Test
	public void arrowsAndSwipesTurnThePage() throws Exception {
		MyImage viewer = Screens.openViewer(0);
		// The arrows do not wrap: previous leaves page 0 at 0, and next on the last page leaves it
		// at 1.
		viewer.previousButton.performClick();
		assertEquals(0, viewer.pager.getCurrentItem());
		viewer.nextButton.performClick();
		assertEquals(1, viewer.pager.getCurrentItem());
		// position follows a page turned by an arrow as well as one turned by a swipe.
		assertEquals(1, viewer.position);
		viewer.nextButton.performClick();
		assertEquals(1, viewer.pager.getCurrentItem());

		// A rightward drag of 500 px goes back from page 1 to page 0.
		swipe(viewer, 100, 600);
		assertEquals(0, viewer.pager.getCurrentItem());
		assertEquals(0, viewer.position);
	}

	/**
	 * Sends one gesture: a down at fromX, ten moves 10 ms apart that each cover a tenth of the
	 * distance, then an up at 110 ms. From 100 to 600 each move steps 50 px, with y held at 300.
	 */
	static void swipe(MyImage viewer, float fromX, float toX) {
		long down = SystemClock.uptimeMillis();
		viewer.pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		for (int i = 1; i <= 10; i++) {
			viewer.pager.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / 10, 300, 0));
		}
		viewer.pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, toX, 300, 0));
	}

	@Test
	public void shareSendsTheStoreLinkAndTheShownPicture() throws Exception {
		MyImage viewer = Screens.openViewer(1);
		viewer.shareText.performClick();

		Intent chooser = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("http://play.google.com/store/apps/details?id=com.garnobex.magicphotoeffectphoto",
				share.getStringExtra(Intent.EXTRA_TEXT));
		// The stream is the second picture, the one that was tapped.
		assertEquals(Uri.parse("file:///" + second.getAbsolutePath()), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void whatsappSetsTheShownPictureOnlyWhereInstalled() throws Exception {
		MyImage viewer = Screens.openViewer(0);
		viewer.whatsappText.performClick();
		// Without the package the click only shows a toast; had it started an activity, the
		// chooser check below would fail.
		assertEquals("Whatsapp is not installed", ShadowToast.getTextOfLatestToast());

		PackageInfo whatsapp = new PackageInfo();
		whatsapp.packageName = "com.whatsapp";
		// Installing a package named com.whatsapp in Robolectric's package manager is enough for
		// the viewer to treat it as installed.
		shadowOf(viewer.getPackageManager()).installPackage(whatsapp);
		viewer.whatsappText.performClick();

		Intent chooser = shadowOf(viewer).getNextStartedActivity();
		assertEquals("Set As", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The ATTACH_DATA intent is aimed at com.whatsapp, with the first picture as its data
		// typed image/png.
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("com.whatsapp", attach.getPackage());
		assertEquals("image/png", attach.getType());
		assertEquals(Uri.parse("file:///" + first.getAbsolutePath()), attach.getData());
	}

	@Test
	public void backArrowAndBackKeyCloseTheViewer() throws Exception {
		MyImage viewer = Screens.openViewer(0);
		viewer.backButton.performClick();
		assertTrue(viewer.isFinishing());

		viewer = Screens.openViewer(0);
		viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(viewer.isFinishing());
	}
}
