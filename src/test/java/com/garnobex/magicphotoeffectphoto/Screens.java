/*
 * Pictures are written before launch so that the screen's first scan finds them. openViewer goes
 * through a real grid tap, so the viewer gets the gallery's own intent. awaitLoaded and loaded
 * judge a screen by its views alone.
 */
package com.garnobex.magicphotoeffectphoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;

import javax.imageio.ImageIO;

/**
 * What the tests and the start share: the app's picture folder, the app started from its launcher
 * entry, and waiting for the pictures that Picasso loads on its own threads.
 */
final class Screens {

	static File pictureFolder() {
		// Calls AppState.getInstance, which creates the singleton again when a test has just
		// cleared it.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				AppState.getInstance().folderName);
	}

	static File addPicture(String name) throws IOException {
		File file = new File(pictureFolder(), name);
		file.getParentFile().mkdirs();
		// Always writes an 8x8 black image in PNG format, whatever the name's extension, so b.jpg
		// holds PNG data.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	/** Starts the activity that the manifest names for the launcher. */
	static Activity launch() throws ClassNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup runs the lifecycle through create, start and resume, so the screen's first scan
		// has already run when it returns.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}

	/** Taps the gallery cell at index and starts the viewer with the intent that the tap sent. */
	static MyImage openViewer(int index) throws ClassNotFoundException {
		Activity gallery = launch();
		((MyGallery) gallery).gridView.getChildAt(index).performClick();
		// The viewer is built from the exact intent the gallery started, INDEX extra included.
		return Robolectric.buildActivity(MyImage.class, shadowOf(gallery).getNextStartedActivity())
				.setup().get();
	}

	/** Runs the main looper until every cell or page under cells shows its picture, spinner hidden. */
	static void awaitLoaded(ViewGroup cells) throws InterruptedException {
		// Up to 500 rounds of 10 ms of looper time and 10 ms of real sleep, about 5 seconds of
		// real waiting. The sleep lets Picasso's threads finish and post back. On a timeout it
		// returns silently, and the caller's assertions then fail.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (loaded(cells)) {
				return;
			}
			Thread.sleep(10);
		}
	}

	static boolean loaded(ViewGroup cells) {
		// An empty group counts as loaded.
		for (int i = 0; i < cells.getChildCount(); i++) {
			View cell = cells.getChildAt(i);
			if (cell.findViewById(R.id.progressBar1).getVisibility() != View.GONE
					|| ((ImageView) cell.findViewById(R.id.image)).getDrawable() == null) {
				return false;
			}
		}
		return true;
	}
}
