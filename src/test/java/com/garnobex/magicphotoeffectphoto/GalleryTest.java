/*
 * Robolectric tests of the gallery opened from the launcher entry. They check which of the grid
 * and the no-data text shows, how message 1 redraws from AppState.imagePaths, and how cell taps
 * and back presses leave the screen.
 */
package com.garnobex.magicphotoeffectphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	@Before
	public void freshState() {
		AppState.instance = null;
	}

	@Test
	public void listsEveryPictureInTheFolderWithItsSpinnerHidden() throws Exception {
		Screens.addPicture("a.png");
		Screens.addPicture("b.jpg");
		Screens.addPicture("c.png");
		MyGallery gallery = (MyGallery) Screens.launch();
		// Picasso decodes on its own threads, so the looper runs until every cell shows a picture
		// with its spinner hidden.
		Screens.awaitLoaded(gallery.gridView);

		assertEquals(View.VISIBLE, gallery.gridView.getVisibility());
		assertEquals(View.GONE, gallery.noDataText.getVisibility());
		assertEquals(3, gallery.gridView.getChildCount());
		assertTrue(Screens.loaded(gallery.gridView));
	}

	@Test
	public void showsTheNoDataTextWithoutPictures() throws Exception {
		// The screen is checked first with no picture folder at all, then with the folder present
		// but empty.
		MyGallery gallery = (MyGallery) Screens.launch();
		assertEquals(View.GONE, gallery.gridView.getVisibility());
		assertEquals(View.VISIBLE, gallery.noDataText.getVisibility());

		// mkdirs returns true only if it created the folder, which confirms that the folder was
		// absent before.
		assertTrue(Screens.pictureFolder().mkdirs());
		gallery = (MyGallery) Screens.launch();
		assertEquals(View.GONE, gallery.gridView.getVisibility());
		assertEquals(View.VISIBLE, gallery.noDataText.getVisibility());
	}

	@Test
	public void messageOneRedrawsFromImagePathsWithoutRescanning() throws Exception {
		MyGallery gallery = (MyGallery) Screens.launch();
		AppState state = AppState.getInstance();
		state.imagePaths.add(Screens.addPicture("a.png").getAbsolutePath());
		// This file is on disk but not in imagePaths, so the single cell below shows that message
		// 1 lists the paths without rescanning the folder.
		Screens.addPicture("unlisted.png");

		MyGallery.mainHandler.sendEmptyMessage(1);
		Screens.awaitLoaded(gallery.gridView);
		assertEquals(View.VISIBLE, gallery.gridView.getVisibility());
		assertEquals(View.GONE, gallery.noDataText.getVisibility());
		assertEquals(1, gallery.gridView.getChildCount());

		// A second added path gives two cells, so each message 1 redraws from the current list.
		state.imagePaths.add(Screens.addPicture("b.png").getAbsolutePath());
		MyGallery.mainHandler.sendEmptyMessage(1);
		Screens.awaitLoaded(gallery.gridView);
		assertEquals(2, gallery.gridView.getChildCount());
		assertTrue(Screens.loaded(gallery.gridView));
	}

	@Test
	public void tappingACellOpensTheViewerAtItsPosition() throws Exception {
		Screens.addPicture("a.png");
		Screens.addPicture("b.png");
		MyGallery gallery = (MyGallery) Screens.launch();

		gallery.gridView.getChildAt(1).performClick();
		Intent started = shadowOf(gallery).getNextStartedActivity();
		assertEquals(MyImage.class.getName(), started.getComponent().getClassName());
		// The tapped position reaches the viewer through the INDEX extra, here 1 for the second
		// cell.
		assertEquals(1, started.getIntExtra("INDEX", -1));
	}

	@Test
	public void backArrowAndBackKeyCloseTheGallery() throws Exception {
		MyGallery gallery = (MyGallery) Screens.launch();
		gallery.backButton.performClick();
		assertTrue(gallery.isFinishing());

		gallery = (MyGallery) Screens.launch();
		// The key is sent as a full down and up pair, as a hardware key sends it.
		gallery.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		gallery.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(gallery.isFinishing());
	}
}
