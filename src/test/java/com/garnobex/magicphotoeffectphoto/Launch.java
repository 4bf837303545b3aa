/*
 * Runs as a Robolectric test so the app's screens build without a device. It asserts nothing and
 * writes one line per fact to standard output.
 */
package com.garnobex.magicphotoeffectphoto;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/**
 * The start, not a test: copies the pictures of the folder given as -Dpictures into
 * Pictures/Magic Photo Effect, opens the app from its launcher entry and prints what its screen
 * shows. Run as: mvn -B -q test -Dtest=Launch -Dpictures=DIR
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		String pictures = System.getProperty("pictures");
		// Without -Dpictures no file is copied, and the File::isFile filter skips subfolders.
		File[] files = pictures == null ? new File[0] : new File(pictures).listFiles(File::isFile);
		File folder = Screens.pictureFolder();
		for (File file : files) {
			// The folder is made only when there is a file to copy, so a run with no pictures
			// shows the no-data case with no folder.
			folder.mkdirs();
			Files.copy(file.toPath(), new File(folder, file.getName()).toPath());
		}
		Activity screen = Screens.launch();
		ViewGroup grid = (ViewGroup) screen.findViewById(R.id.gridView);
		Screens.awaitLoaded(grid);

		System.out.println("Title: " + ((TextView) screen.findViewById(R.id.top_text)).getText());
		TextView noData = (TextView) screen.findViewById(R.id.no_data);
		if (noData.getVisibility() == View.VISIBLE) {
			System.out.println("No cells: " + noData.getText());
		} else {
			System.out.println(grid.getChildCount() + " cells");
		}
		// The visibility guard stops cell lines when the grid is hidden, as happens with no
		// pictures.
		for (int i = 0; i < grid.getChildCount() && grid.getVisibility() == View.VISIBLE; i++) {
			View cell = grid.getChildAt(i);
			Drawable picture = ((ImageView) cell.findViewById(R.id.image)).getDrawable();
			// Cell i is named from imagePaths at index i, the list the grid's cells are drawn
			// from.
			System.out.println("Cell " + (i + 1) + ": " + new File(AppState.getInstance().imagePaths.get(i)).getName()
					+ (picture == null ? ", no picture" : ", picture " + picture.getIntrinsicWidth() + "x"
							+ picture.getIntrinsicHeight())
					+ (cell.findViewById(R.id.progressBar1).getVisibility() == View.GONE ? ", loaded" : ", loading"));
		}
		System.out.println("Ad bar: " + (screen.findViewById(R.id.ad_bar).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
	}
}
