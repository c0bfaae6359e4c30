/*
 * Shows a compatibility score for two names passed in the launching intent by animating a circular
 * progress bar from 0 up to that score, and surrounds it with banner ads. onCreate finds the
 * views, attaches an AdMob banner at the top and an Amazon banner at the bottom, computes the
 * score, sizes and animates the bar, and wires the two buttons. The ad listeners move the buttons
 * next to whichever banner loads, using the view ids set on the banners. An Amazon failure loads a
 * StartApp banner into the same bottom slot. The lifecycle methods forward resume and pause to the
 * StartAppAd field and destroy both stored banners.
 */
package com.calteren.lovecompatibilitytest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.amazon.device.ads.DefaultAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.banner.BannerListener;

import java.util.Calendar;
import java.util.Locale;

public class ResultActivity extends Activity {

	private TextView quoteTextView;
	private Button tryAgainButton;
	private Button otherAppsTextView;

	private RelativeLayout resultLayout;

	/**
	 * Created at field initialization with this activity as its context; onResume and onPause
	 * forward the lifecycle to it.
	 */
	private StartAppAd startAppAd = new StartAppAd(ResultActivity.this);

	/**
	 * Both banners are kept in fields only so that onDestroy can release them.
	 */
	private AdView adMobBanner;
	private AdLayout amazonBanner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);

		final CircularProgressBar circularProgressBar = (CircularProgressBar) findViewById(R.id.circular_progress_bar);

		quoteTextView = (TextView) findViewById(R.id.quote_text_view);

		// Must be assigned before the two banner loaders run below, since both add their views to
		// this layout.
		resultLayout = (RelativeLayout) findViewById(R.id.result_layout);

		otherAppsTextView = (Button) findViewById(R.id.other_apps_text_view);

		Typeface otherAppsFont = Typeface.createFromAsset(getAssets(),
				"fonts/other_apps.ttf");
		Typeface quotesFont = Typeface.createFromAsset(getAssets(),
				"fonts/quotes.ttf");

		loadAdMobBannerAd();
		loadAmazonBannerAd();

		quoteTextView.setTypeface(quotesFont);

		Bundle extras = getIntent().getExtras();

		// These keys must match the ones the launching activity puts in the extras. A missing key
		// yields null, which the concatenation in generatePercentage turns into the text "null".
		String nameOne = extras.getString("name_one");
		String nameTwo = extras.getString("name_two");

		int percentage = generatePercentage(nameOne, nameTwo);

		tryAgainButton = (Button) findViewById(R.id.try_again_button);

		quoteTextView.setText(getString(R.string.compatibility));

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		// The bar is a square half the screen width, centred in its parent; for example, a 1080 px
		// wide screen gives 540 x 540.
		int circularWidthHeight = (int) (displayMetrics.widthPixels * 0.5);

		RelativeLayout.LayoutParams circularParameter = new RelativeLayout.LayoutParams(
				circularWidthHeight, circularWidthHeight);
		circularParameter.addRule(RelativeLayout.CENTER_IN_PARENT);

		circularProgressBar.setLayoutParams(circularParameter);

		// Animates from 0 to the score. Each progress step rewrites the title, so the percentage
		// label counts up along with the arc.
		circularProgressBar.animateProgressTo(0, percentage,
				new CircularProgressBar.ProgressAnimationListener() {

					// Start and finish need no action; only the progress callback updates the
					// title.
					@Override
					public void onAnimationStart() {

					}

					@Override
					public void onAnimationProgress(int progress) {
						circularProgressBar.setTitle(progress + "%");
					}

					@Override
					public void onAnimationFinish() {

					}
				});

		tryAgainButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ResultActivity.this.finish();
			}
		});

		otherAppsTextView.setTypeface(otherAppsFont);

		otherAppsTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opens the store URI from resources with ACTION_VIEW, and the system picks the
				// app that handles it.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(getString(R.string.market_uri)));
				startActivity(intent);

			}
		});

	}

	/**
	 * Sums every character of the upper-cased combined names, each plus 6, multiplies by twice the
	 * day of the month, takes the remainder by 100, and lifts low values. As a result, the score
	 * changes with the date, and swapping the two names gives the same result.
	 */
	private int generatePercentage(String nameOne, String nameTwo) {
		int percentage = 0;

		Calendar calendar = Calendar.getInstance();
		int todayDay = calendar.get(Calendar.DAY_OF_MONTH);

		String combinedName = nameOne + nameTwo;

		for (int ascii : combinedName.toUpperCase(Locale.getDefault())
				.toCharArray()) {

			percentage += (ascii + 6);
		}

		// For example, "A" and "B" give (65+6)+(66+6)=143. On day 3 this becomes 143*6=858, then
		// 58 after the modulo, which the third branch raises to 68.
		percentage *= (todayDay * 2);

		percentage %= 100;

		// For a non-negative remainder, these branches map 0-10 to 60-70, 11-50 to 61-100 and
		// 51-59 to 61-69, while 60-99 pass unchanged. The score therefore lands between 60 and
		// 100.
		if (percentage <= 10) {
			percentage += 60;
		} else if (percentage > 10 && percentage <= 50) {
			percentage += 50;
		} else if (percentage > 50 && percentage < 60) {
			percentage += 10;
		}
		return percentage;
	}

	@Override
	public void onResume() {
		super.onResume();
		startAppAd.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		startAppAd.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both banners are always created in onCreate, so they are not null here.
		adMobBanner.destroy();
		amazonBanner.destroy();
	}

	public void loadAdMobBannerAd() {

		adMobBanner = new AdView(this);
		adMobBanner.setAdSize(AdSize.BANNER);
		adMobBanner.setAdUnitId(getResources().getString(
				R.string.admob_result_banner));
		// The id lets AdMobBannerListener place the try again button below this view with a
		// RelativeLayout rule.
		adMobBanner.setId(R.id.admob_banner);
		adMobBanner.setAdListener(new AdMobBannerListener());

		AdRequest adRequest = new AdRequest.Builder().build();
		adMobBanner.loadAd(adRequest);

		RelativeLayout.LayoutParams parameters = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The banner sits centred along the top edge of the result layout.
		parameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
		parameters.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		resultLayout.addView(adMobBanner, parameters);

	}

	/**
	 * Turns an AdMob error code into a short text for the log; any code not listed gives "unknown
	 * error".
	 */
	private String getErrorReason(int errorCode) {
		String errorReason = "";
		switch (errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			errorReason = "internal error";
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			errorReason = "invalid request";
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			errorReason = "network Error";
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			errorReason = "no fill";
			break;
		default:
			errorReason = "unknown error";
		}
		return errorReason;
	}

	public void loadAmazonBannerAd() {

		// Logging, testing and the app key are set on the registration before the AdLayout is
		// created and loaded.
		AdRegistration.enableLogging(false);
		AdRegistration.enableTesting(false);

		AdRegistration.setAppKey(getResources().getString(R.string.app_key));

		amazonBanner = new AdLayout(this);

		amazonBanner.setId(R.id.amazon_banner);

		amazonBanner.setTimeout(20000);
		amazonBanner.setListener(new AmazonBannerListener());

		// The banner spans the full width along the bottom. Its id set above lets
		// AmazonBannerListener anchor the other apps button just above it.
		RelativeLayout.LayoutParams parameters = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		parameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
		parameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		resultLayout.addView(amazonBanner, parameters);

		AdTargetingOptions adOptions = new AdTargetingOptions();
		// Geo-location targeting is switched on for this banner's request.
		adOptions.enableGeoLocation(true);

		amazonBanner.loadAd(adOptions);

	}

	/**
	 * Called only when the Amazon banner fails, and fills the same bottom slot. The banner is not
	 * kept in a field, so onDestroy does not touch it.
	 */
	public void loadStartAppBannerAd() {

		Banner startAppBanner = new Banner(this);

		startAppBanner.setId(R.id.startapp_banner);
		startAppBanner.setBannerListener(new StartAppBannerListener());

		RelativeLayout.LayoutParams parameters = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		parameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
		parameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		resultLayout.addView(startAppBanner, parameters);
	}

	/**
	 * AdListener implementation for AdMob Banner Ad
	 * 
	 */
	class AdMobBannerListener extends AdListener {

		@Override
		public void onAdFailedToLoad(int errorCode) {
			super.onAdFailedToLoad(errorCode);
			// Logs under a tag taken from resources; the try again button keeps its current
			// position.
			Log.e(getResources().getString(R.string.admob_error),
					getErrorReason(errorCode));
		}

		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			Log.i(getResources().getString(R.string.admob_success),
					getResources().getString(R.string.admob_success_message));

			RelativeLayout.LayoutParams parameters = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			// Replaces the button's layout params entirely, so any rules it had before are
			// dropped. It ends up centred just below the loaded AdMob banner.
			parameters.addRule(RelativeLayout.BELOW, R.id.admob_banner);
			parameters.addRule(RelativeLayout.CENTER_HORIZONTAL);

			tryAgainButton.setLayoutParams(parameters);
		}

	}

	/**
	 * BannerListener implementation for StartApp Banner Ad
	 * 
	 */
	class StartAppBannerListener implements BannerListener {

		/**
		 * Clicks on the StartApp banner need no handling here.
		 */
		@Override
		public void onClick(View view) {

		}

		@Override
		public void onFailedToReceiveAd(View view) {
			// This callback carries no error detail, so only the banner view's string form is
			// logged.
			Log.e(getResources().getString(R.string.startapp_error),
					view.toString());
		}

		@Override
		public void onReceiveAd(View view) {
			Log.i(getResources().getString(R.string.startapp_success),
					getResources()
							.getString(R.string.startapp_success_message));

			RelativeLayout.LayoutParams parameters = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			// Mirrors the Amazon placement: the other apps button moves above the StartApp banner
			// with the same bottom margin.
			parameters.addRule(RelativeLayout.ABOVE, R.id.startapp_banner);
			parameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
			parameters.bottomMargin = (int) getResources().getDimension(
					R.dimen.button_margin_bottom);

			otherAppsTextView.setLayoutParams(parameters);
		}

	}

	/**
	 * DefaultAdListener implementation for Amazon Banner Ad
	 * 
	 */

	class AmazonBannerListener extends DefaultAdListener {

		@Override
		public void onAdLoaded(final Ad ad, final AdProperties adProperties) {
			Log.i(getResources().getString(R.string.amazon_success),
					getResources()
							.getString(R.string.amazon_success_message));

			RelativeLayout.LayoutParams parameters = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			// Anchors the other apps button above the Amazon banner. getDimension returns pixels
			// as a float, which is cast down to an int for the margin.
			parameters.addRule(RelativeLayout.ABOVE, R.id.amazon_banner);
			parameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
			parameters.bottomMargin = (int) getResources().getDimension(
					R.dimen.button_margin_bottom);

			otherAppsTextView.setLayoutParams(parameters);
		}

		@Override
		public void onAdFailedToLoad(final Ad ad, final AdError error) {
			// The error message from the Amazon SDK is logged under a tag from resources before
			// the fallback starts.
			Log.e(getResources().getString(R.string.amazon_error),
					error.getMessage());

			// fall back to the StartApp banner
			loadStartAppBannerAd();

		}

		@Override
		public void onAdExpanded(final Ad ad) {
			// Ad expanded.
		}

		@Override
		public void onAdCollapsed(final Ad ad) {
			// Ad collapsed.
		}
	}
}
