/*
 * Lists every file in the folder named by AppState.folderName as a grid of square thumbnails and
 * opens MyImage at the tapped position. onCreate sizes views from the shared AppState screen size,
 * sets up a Handler and two banners, then loadImages fills AppState.imagePaths, which both
 * GalleryAdapter and MyImage read by index. Grid taps feed the shared imageIndex counter, and
 * entering or leaving the screen calls showAd as a page turn.
 */
package com.garnobex.magicphotoeffectphoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;

public class MyGallery extends Activity implements OnClickListener {

	GridView gridView;

	TextView topText;

	FrameLayout adBar, topFrame;
	ImageView backButton;

	GalleryAdapter adapter;
	/**
	 * Shared singleton; the imagePaths filled here is the same list MyImage indexes with the INDEX
	 * extra.
	 */
	AppState state = AppState.getInstance();
	private AdView fbAdView;
	TextView noDataText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_grid);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		topFrame = (FrameLayout) findViewById(R.id.top_frame);
		backButton = (ImageView) findViewById(R.id.back);
		topText = (TextView) findViewById(R.id.top_text);
		noDataText = (TextView) findViewById(R.id.no_data);

		adBar = (FrameLayout) findViewById(R.id.ad_bar);
		gridView = (GridView) findViewById(R.id.gridView);

		// Panels Dimentions

		LinearLayout.LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, state.screenHeight * 100 / 1280);
		// Height is scaled from the 1280 base: at screenHeight 1920 the bar is 1920*100/1280 = 150
		// px.
		topFrame.setLayoutParams(params);

		FrameLayout.LayoutParams fP = new FrameLayout.LayoutParams(
				state.screenHeight * 80 / 1280,
				state.screenHeight * 80 / 1280, Gravity.LEFT | Gravity.CENTER_VERTICAL);
		fP.leftMargin = state.screenHeight * 10 / 1280;
		backButton.setLayoutParams(fP);

		gridView.setVerticalSpacing(state.screenHeight * 20 / 1280);

		// Text sizes

		topText.setTextSize(TypedValue.COMPLEX_UNIT_PX, state.screenWidth * 45 / 720);
		noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, state.screenWidth * 45 / 720);

		backButton.setOnClickListener(this);

		// Grid touch listener for interstitial
		gridView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only finger lifts count, so one tap increments imageIndex once however many move
				// events it has.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					state.imageIndex += 1;
					// Starting from 0 with adInterval 20, the 21st tap makes imageIndex 21, which
					// resets it and asks for a non-page-turn ad.
					if (state.imageIndex > state.adInterval) {
						state.imageIndex = 0;
						state.showAd(getApplicationContext(), false);
					}
				}
				// Returning false leaves the event unconsumed, so the grid still scrolls and item
				// clicks still fire.
				return false;
			}
		});
		
		// Ad banner

		adBar.setVisibility(View.GONE);

		// Stored in a static field so code outside this instance can post to it; the callback runs
		// on the thread that created it, here the main thread.
		mainHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {

				// A message with what 123 reveals the banner bar, which starts hidden.
				if (msg.what == 123) {
					adBar.setVisibility(View.VISIBLE);
				}

				// A message with what 1 re-checks imagePaths, reusing the adapter when one exists,
				// and switches between the grid and the empty-state text.
				if (msg.what == 1) {

					// Create adapter to handle list view
					if (state.imagePaths.size() > 0) {
						if (adapter == null) {
							adapter = new GalleryAdapter();
							gridView.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
						gridView.setVisibility(View.VISIBLE);
						noDataText.setVisibility(View.GONE);

					} else {
						gridView.setVisibility(View.GONE);
						noDataText.setVisibility(View.VISIBLE);
					}

				}
				return false;
			}
		});

		com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
		adView.setAdUnitId(getResources().getString(R.string.banner_id));
		adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
		// The handler is built above, so the listener receives a non-null mainHandler.
		adView.setAdListener(new Ads.BannerListener(this, mainHandler));
		adBar.addView(adView, new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_HORIZONTAL));
		adView.loadAd(new AdRequest.Builder().build());
		
		// Runs after the handler and banner setup, and sets the adapter directly rather than
		// through a message.
		loadImages();

		// Opening the gallery counts as a page turn, so showAd goes down the Google interstitial
		// path.
		state.showAd(getApplicationContext(), true);
		
		// Failures while setting up this banner are swallowed so the screen still opens.
		try {
			fbAdView = new AdView(this, getResources().getString(R.string.banner_id_fb),
					AdSize.BANNER_HEIGHT_50);
			LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
			adContainer.addView(fbAdView);
			fbAdView.loadAd();
		} catch (Exception d) {
		}

	}

	private void loadImages() {
		// Clearing first keeps a reopened screen from duplicating entries, since the list lives in
		// the singleton.
		state.imagePaths.clear();
		final File dir;
		// Below FROYO the folder sits at the external storage root; from FROYO on it sits under
		// the public Pictures directory.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.FROYO) {
			dir = Environment.getExternalStorageDirectory();
		} else {
			dir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		}

		final File myDir = new File(dir, state.folderName);

		if (myDir.isDirectory()) {
			// listFiles returns null on an I/O error, and the check skips that case as well as an
			// empty folder.
			File[] list = myDir.listFiles();
			if (list != null && list.length > 0) {

				for (int i = 0; i < list.length; i++) {

					String path = list[i].getAbsolutePath();
					// Every entry is added without filtering by type, in the order listFiles
					// returns, which is not guaranteed to be sorted.
					state.imagePaths.add(path);
				}
			}
		}
		// A missing or empty folder shows noDataText instead of the grid.
		if (state.imagePaths.size() > 0) {
			adapter = new GalleryAdapter();
			gridView.setAdapter(adapter);
			gridView.setVisibility(View.VISIBLE);
			noDataText.setVisibility(View.GONE);
		} else {
			gridView.setVisibility(View.GONE);
			noDataText.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Handlers
	 * */

	public static Handler mainHandler;

	@Override
	public void onClick(View v) {
		// The back button shows an ad as a page turn before closing.
		if (v == backButton) {
			state.showAd(getApplicationContext(), true);
			finish();
		}
	}

	/**
	 * Adapters
	 */

	final class GalleryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return state.imagePaths.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Items are identified by position only; getView reads imagePaths directly.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * A view holder cached in the cell tag, so recycled cells skip the lookups and resizing.
		 */
		final class GalleryItemHolder {
			FrameLayout frame;
			ImageView image;
			ProgressBar progress;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			final View rowView;
			final GalleryItemHolder holder;

			if (convertView == null) {
				rowView = getLayoutInflater().inflate(R.layout.image_list_item, parent, false);
				holder = new GalleryItemHolder();
				holder.frame = (FrameLayout) rowView.findViewById(R.id.main_frame);
				holder.image = (ImageView) rowView.findViewById(R.id.image);
				holder.progress = (ProgressBar) rowView.findViewById(R.id.progressBar1);

				// A square cell of screenWidth/2.2: a width of 720 gives 327 px.
				FrameLayout.LayoutParams fPparams = new FrameLayout.LayoutParams(
						(int) (state.screenWidth / 2.2), (int) (state.screenWidth / 2.2),
						Gravity.CENTER);
				holder.frame.setLayoutParams(fPparams);

				fPparams = new FrameLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT, Gravity.CENTER);
				// A margin of 4/1280 of the height on each side leaves the frame's white
				// background showing as a border: 4 px at 1280, 6 px at 1920.
				fPparams.topMargin = state.screenHeight * 4 / 1280;
				fPparams.bottomMargin = state.screenHeight * 4 / 1280;
				fPparams.leftMargin = state.screenHeight * 4 / 1280;
				fPparams.rightMargin = state.screenHeight * 4 / 1280;
				holder.image.setLayoutParams(fPparams);

				// The spinner is 1/12 of the width, 60 px at 720.
				fPparams = new FrameLayout.LayoutParams(state.screenWidth / 12, state.screenWidth / 12,
						Gravity.CENTER);
				holder.progress.setLayoutParams(fPparams);

				holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);

				holder.frame.setBackgroundColor(getResources().getColor(
						R.color.accent_white));

				rowView.setTag(holder);
			} else {
				rowView = convertView;
				holder = (GalleryItemHolder) convertView.getTag();
			}

			// Recycled cells also get a new load for the current position. onSuccess hides the
			// progress bar and onError shows it again.
			Picasso.with(getApplicationContext()).load(new File(state.imagePaths.get(position)))
					.noPlaceholder().noFade().into(holder.image, new Callback() {

								@Override
								public void onSuccess() {
							        holder.progress.setVisibility(View.GONE);
								}

								@Override
								public void onError() {
									holder.progress.setVisibility(View.VISIBLE);
								}
							});

			// A new listener on each bind lets a recycled cell open the position it now shows.
			rowView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MyGallery.this, MyImage.class);
					// MyImage reads this as the starting index into the shared imagePaths.
					intent.putExtra("INDEX", position);
					startActivity(intent);
				}
			});
			return rowView;
		}

	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super has begun finishing the activity and uses the application context, so
		// the ad request does not depend on this screen.
		state.showAd(getApplicationContext(), true);
	}

}
