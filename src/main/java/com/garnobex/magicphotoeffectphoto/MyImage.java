/*
 * Pages full-screen through AppState.imagePaths, starting at the INDEX extra, with previous and
 * next buttons, a share action and a hand-off of the current file to the package that
 * isWhatsappInstalled checks. The position field follows the selected page, so both share paths
 * act on the image in view. Swipes and button presses go through countPageView, which shares the
 * imageIndex counter with the gallery grid, while opening and leaving the screen call showAd as
 * page turns.
 */
package com.garnobex.magicphotoeffectphoto;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;

public class MyImage extends Activity implements OnClickListener {

	ViewPager pager;
	ImageView backButton;
	TextView topText;
	TextView shareText;
	TextView whatsappText;

	FrameLayout adBar, topFrame;
	LinearLayout bottomLayout;
	ImageView previousButton, nextButton, divider;

	ImagePagerAdapter pagerAdapter;

	Handler handler;

	AppState state = AppState.getInstance();
	/**
	 * Index into imagePaths of the page in view; it is set from the extra, then kept current by
	 * onPageSelected.
	 */
	int position = 0;
	private AdView fbAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pager_screen);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		topFrame = (FrameLayout) findViewById(R.id.top_frame);
		backButton = (ImageView) findViewById(R.id.back);
		topText = (TextView) findViewById(R.id.top_text);

		pager = (ViewPager) findViewById(R.id.pager);
		previousButton = (ImageView) findViewById(R.id.previous);
		nextButton = (ImageView) findViewById(R.id.next);

		adBar = (FrameLayout) findViewById(R.id.ad_bar);

		bottomLayout = (LinearLayout) findViewById(R.id.bottom_linear);
		shareText = (TextView) findViewById(R.id.sharetext);
		whatsappText = (TextView) findViewById(R.id.whatsapptext);

		divider = (ImageView) findViewById(R.id.hori1);

		// Text size

		topText.setTextSize(TypedValue.COMPLEX_UNIT_PX, state.screenWidth * 40 / 720);
		// Text is scaled from the 720 base: a width of 1080 gives 1080*35/720 = 52 px.
		shareText.setTextSize(TypedValue.COMPLEX_UNIT_PX, state.screenWidth * 35 / 720);
		whatsappText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				state.screenWidth * 35 / 720);

		// Panels Dimentions

		LinearLayout.LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, state.screenHeight * 100 / 1280);
		topFrame.setLayoutParams(params);

		params = new LayoutParams(
				LayoutParams.MATCH_PARENT, state.screenHeight * 100 / 1280);
		bottomLayout.setLayoutParams(params);

		// Integer math runs left to right: at a height of 1280 it gives 1280*120/1280 = 120, then
		// 120*80/120 = 80, so 80 px wide by 120 px tall; at 1920 it gives 180 tall and 120 wide.
		FrameLayout.LayoutParams fP = new FrameLayout.LayoutParams(
				state.screenHeight * 120 / 1280 * 80 / 120,
				state.screenHeight * 120 / 1280, Gravity.LEFT | Gravity.CENTER_VERTICAL);
		previousButton.setLayoutParams(fP);
		fP = new FrameLayout.LayoutParams(state.screenHeight * 120 / 1280
				* 80 / 120, state.screenHeight * 120 / 1280, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		nextButton.setLayoutParams(fP);

		// divider
		params = new LayoutParams(state.screenHeight * 3 / 1280,
				LayoutParams.MATCH_PARENT);
		// The divider is 3/1280 of the height wide, 3 px at 1280.
		divider.setLayoutParams(params);

		fP = new FrameLayout.LayoutParams(state.screenHeight * 80 / 1280,
				state.screenHeight * 80 / 1280, Gravity.LEFT | Gravity.CENTER_VERTICAL);
		fP.leftMargin = state.screenHeight * 10 / 1280;
		backButton.setLayoutParams(fP);

		// Listeners

		backButton.setOnClickListener(this);
		shareText.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		whatsappText.setOnClickListener(this);

		// Pager adapter

		pagerAdapter = new ImagePagerAdapter();
		// The adapter is set before setCurrentItem so the pager has items to jump to.
		pager.setAdapter(pagerAdapter);

		// Needs extras carrying INDEX, as the gallery's item click supplies; without any extras
		// getExtras returns null.
		position = getIntent().getExtras().getInt("INDEX");

		pager.setCurrentItem(position);

		// Ad banner

		adBar.setVisibility(View.GONE);

		// Only what 123 is handled here, revealing the banner bar.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {

				if (msg.what == 123) {
					adBar.setVisibility(View.VISIBLE);
				}
				return false;
			}
		});

		com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
		adView.setAdUnitId(getResources().getString(R.string.banner_id));
		adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
		adView.setAdListener(new Ads.BannerListener(this, handler));
		adBar.addView(adView, new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_HORIZONTAL));
		adView.loadAd(new AdRequest.Builder().build());

		try {
			fbAdView = new AdView(this, getResources().getString(R.string.banner_id_fb),
					AdSize.BANNER_HEIGHT_50);
			LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
			adContainer.addView(fbAdView);
			fbAdView.loadAd();
		} catch (Exception d) {
		}

		// Keeps position in step with swipes and button moves, so the share actions use the
		// visible page.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				position = arg0;
			}
		});

		// Opening the viewer counts as a page turn for showAd.
		state.showAd(getApplicationContext(), true);

		pager.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Each finger lift on the pager counts once, whether or not the page changed.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					countPageView();
				}
				// Left unconsumed so the pager still handles the swipe.
				return false;
			}
		});

	}

	@Override
	public void onClick(View v) {
		if (v == shareText) {

			Intent share = new Intent();
			share.setAction(Intent.ACTION_SEND);
			share.setType("image/text");
			share.putExtra(
					Intent.EXTRA_TEXT,
					"http://play.google.com/store/apps/details?id="
							+ getPackageName());
			share.putExtra(Intent.EXTRA_STREAM,
					Uri.parse("file:///" + state.imagePaths.get(position)));

			startActivity(Intent.createChooser(share, "Share Image by..."));

		} else if (v == previousButton) {
			// ViewPager limits the target to its first and last page, so previous on page 0 stays
			// put but still counts a view.
			countPageView();
			pager.setCurrentItem(pager.getCurrentItem() - 1);
		} else if (v == nextButton) {
			countPageView();
			pager.setCurrentItem(pager.getCurrentItem() + 1);
		} else if (v == backButton) {
			state.showAd(getApplicationContext(), true);
			finish();
		} else if (v == whatsappText) {

			if (isWhatsappInstalled()) {
				try {
					String path = state.imagePaths.get(position);
					Intent shareIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					// Takes the extension after the last dot, so /x/photo.jpg gives jpg; a path
					// with no dot gives the whole path, and getMimeTypeFromExtension returns null
					// for unknown extensions.
					String ext = path.substring(path.lastIndexOf('.') + 1);
					String type = MimeTypeMap.getSingleton()
							.getMimeTypeFromExtension(ext);
					shareIntent.setDataAndType(Uri.parse("file:///"
							+ state.imagePaths.get(position)), type);
					shareIntent.putExtra("mimeType", type);
					// Naming the package limits the chooser to that app's matching activities.
					shareIntent.setPackage("com.whatsapp");
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					startActivity(Intent.createChooser(shareIntent, "Set As"));
					// Returning skips the toast below, which is reached both when the package
					// check fails and when building or starting the intent throws.
					return;
				}

				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			Toast.makeText(getApplicationContext(),
					"Whatsapp is not installed", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same rule as the gallery grid on the shared counter: with adInterval 20, every 21st call
	 * resets it and requests a non-page-turn ad.
	 */
	private void countPageView() {
		state.imageIndex += 1;
		if (state.imageIndex > state.adInterval) {
			state.imageIndex = 0;
			state.showAd(getApplicationContext(), false);
		}
	}

	/**
	 * 
	 * Adapters
	 */

	private final class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The page count follows imagePaths, so an empty list gives an empty pager.
			return state.imagePaths.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container,
				final int position) {
			FrameLayout frame;
			View imageLayout = getLayoutInflater().inflate(
					R.layout.image_list_item, container, false);
			assert imageLayout != null;

			frame = (FrameLayout) imageLayout.findViewById(R.id.main_frame);
			final ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image);
			final ProgressBar progress = (ProgressBar) imageLayout
					.findViewById(R.id.progressBar1);

			FrameLayout.LayoutParams fPparams;
			fPparams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, Gravity.CENTER);
			frame.setLayoutParams(fPparams);

			fPparams = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, Gravity.CENTER);
			// A margin of 7/1280 of the height on each side, 7 px at 1280.
			fPparams.topMargin = state.screenHeight * 7 / 1280;
			fPparams.bottomMargin = state.screenHeight * 7 / 1280;
			fPparams.leftMargin = state.screenHeight * 7 / 1280;
			fPparams.rightMargin = state.screenHeight * 7 / 1280;
			imageView.setLayoutParams(fPparams);

			// The spinner is 1/7 of the width, 102 px at 720.
			fPparams = new FrameLayout.LayoutParams(state.screenWidth / 7, state.screenWidth / 7,
					Gravity.CENTER);
			progress.setLayoutParams(fPparams);

			// onSuccess hides the spinner and onError shows it.
			Picasso.with(getApplicationContext()).load(new File(state.imagePaths.get(position)))
			.noPlaceholder().noFade().into(imageView, new Callback() {

						@Override
						public void onSuccess() {
					        progress.setVisibility(View.GONE);
						}

						@Override
						public void onError() {
							progress.setVisibility(View.VISIBLE);
						}
					});

			// The pager expects instantiateItem to attach the page to the container itself before
			// returning it.
			container.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
			// Removes exactly the view that instantiateItem returned as the key.
			arg0.removeView((View) arg2);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The key object is the page view itself, so equality decides the match.
			return arg0.equals(arg1);
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Leaving by the back key counts as a page turn, like the back button.
		state.showAd(getApplicationContext(), true);
	}

	private boolean isWhatsappInstalled() {

		PackageManager pm = getPackageManager();

		boolean isInstalled = true;

		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, so any
			// returned info means it is installed.
			pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			isInstalled = false;
		}
		return isInstalled;
	}
}
