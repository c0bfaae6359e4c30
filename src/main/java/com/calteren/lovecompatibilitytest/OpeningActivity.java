/*
 * Entry screen of the app. It initialises the StartApp SDK, shows its splash, and then offers two
 * actions: the start button opens MainActivity, and the other-apps text opens the store link held
 * in R.string.market_uri. It places ads the same way MainActivity does: an AdMob banner at the top
 * and an Amazon banner at the bottom, with a StartApp banner added if Amazon fails. Each ad
 * listener moves the other-apps text or the start button clear of the banner that loaded. Before
 * creating its banner, the Amazon setup here also applies the AdRegistration logging, testing and
 * app-key settings.
 */
package com.calteren.lovecompatibilitytest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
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
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.banner.BannerListener;
import com.startapp.android.publish.splash.SplashConfig;

public class OpeningActivity extends Activity {
  /**
   * Created when the field is initialised and used for lifecycle forwarding and the back-press
   * hook.
   */
  private StartAppAd startAppAd = new StartAppAd(this);
  private AdView adMobBanner;
  private AdLayout amazonBanner;
  private RelativeLayout openingLayout;
  private Button startButton;
  private TextView otherAppsTextView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The StartApp SDK is initialised before the splash is requested and before any StartApp banner
    // can be created by the fallback path in the Amazon failure listener.
    StartAppSDK.init(this,
                     getResources().getString(R.string.developer_id),
                     getResources().getString(R.string.app_id),
                     false);

    // The splash is requested before setContentView and receives savedInstanceState, with theme,
    // app name, logo and portrait orientation set through SplashConfig.
    StartAppAd.showSplash(this,
                          savedInstanceState,
                          new SplashConfig()
                            .setTheme(SplashConfig.Theme.OCEAN)
                            .setAppName(getString(R.string.app_name))
                            .setLogo(R.drawable.logo)
                            .setOrientation(SplashConfig.Orientation.PORTRAIT));
    setContentView(R.layout.activity_opening);

    openingLayout = (RelativeLayout) findViewById(R.id.opening_layout);
    startButton = (Button) findViewById(R.id.start_button);
    otherAppsTextView = (TextView) findViewById(R.id.other_apps_text_view);

    // Loaded from the APK assets; createFromAsset fails at runtime if fonts/other_apps.ttf is
    // absent.
    Typeface otherAppsFont = Typeface.createFromAsset(getAssets(),
                                                      "fonts/other_apps.ttf");

    loadAdMobBannerAd();
    loadAmazonBannerAd();

    otherAppsTextView.setTypeface(otherAppsFont);

    // Opens the store URI from resources with ACTION_VIEW, letting the system pick an app that
    // handles it.
    otherAppsTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getString(R.string.market_uri)));
        startActivity(intent);
      }
    });

    startButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // This activity is not finished here, so Back from MainActivity returns to this screen.
        Intent i = new Intent(OpeningActivity.this, MainActivity.class);
        startActivity(i);
      }
    });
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
  public void onBackPressed() {
    // StartAppAd handles the back press first, before the default behaviour, which finishes the
    // activity.
    startAppAd.onBackPressed();
    super.onBackPressed();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Both banners are set in onCreate, through loadAdMobBannerAd and loadAmazonBannerAd.
    adMobBanner.destroy();
    amazonBanner.destroy();
  }

  /**
   * When the top AdMob banner loads, it moves the other-apps text below it. A failure is only
   * logged.
   */
  class AdMobBannerListener extends AdListener {
    @Override
    public void onAdFailedToLoad(int errorCode) {
      super.onAdFailedToLoad(errorCode);

      Log.e(getResources().getString(R.string.admob_error),
            getErrorReason(errorCode));
    }

    @Override
    public void onAdLoaded() {
      super.onAdLoaded();

      Log.i(getResources().getString(R.string.admob_success),
            getResources().getString(R.string.admob_success_message));

      LayoutParams params =
        new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                        LayoutParams.WRAP_CONTENT);
      params.addRule(RelativeLayout.BELOW, R.id.admob_banner);
      params.addRule(RelativeLayout.CENTER_HORIZONTAL);
      // The top margin from R.dimen.other_apps_margin_top is converted to whole pixels. It is the
      // gap between the banner and the other-apps text.
      params.topMargin =
        (int) getResources().getDimension(R.dimen.other_apps_margin_top);

      otherAppsTextView.setLayoutParams(params);
    }
  }

  // Maps an AdMob error code to a readable reason.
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
        break;
    }

    return errorReason;
  }

  public void loadAdMobBannerAd() {
    adMobBanner = new AdView(this);
    adMobBanner.setAdSize(AdSize.BANNER);
    // Uses the opening-screen ad unit string, separate from the one MainActivity uses.
    adMobBanner.setAdUnitId(getResources().getString(R.string.admob_opening_banner));
    adMobBanner.setId(R.id.admob_banner);

    AdMobBannerListener adMobBannerListener = new AdMobBannerListener();
    adMobBanner.setAdListener(adMobBannerListener);

    AdRequest adRequest = new AdRequest.Builder().build();
    adMobBanner.loadAd(adRequest);

    RelativeLayout.LayoutParams params =
      new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                      LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

    openingLayout.addView(adMobBanner, params);
  }

  public void loadAmazonBannerAd() {
    // Both flags follow BuildConfig.DEBUG, which is false here, so Amazon logging and test ads are
    // off. The app key is set before the AdLayout is created and loaded.
    AdRegistration.enableLogging(BuildConfig.DEBUG);
    AdRegistration.enableTesting(BuildConfig.DEBUG);
    AdRegistration.setAppKey(getResources().getString(R.string.app_key));

    amazonBanner = new AdLayout(this);
    amazonBanner.setId(R.id.amazon_banner);
    // 20 000 ms load timeout, as in MainActivity.
    amazonBanner.setTimeout(20000);

    AmazonBannerListener amazonBannerAdListener = new AmazonBannerListener();
    amazonBanner.setListener(amazonBannerAdListener);

    LayoutParams params =
      new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                      LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

    // Added to the layout before the load request, pinned to the bottom at full width.
    openingLayout.addView(amazonBanner, params);

    AdTargetingOptions adTargetingOptions = new AdTargetingOptions();
    adTargetingOptions.enableGeoLocation(true);

    amazonBanner.loadAd(adTargetingOptions);
  }

  /**
   * A successful load moves the start button above this banner. A failure adds the StartApp
   * fallback banner.
   */
  class AmazonBannerListener extends DefaultAdListener {
    @Override
    public void onAdExpanded(Ad ad) {
    }

    @Override
    public void onAdCollapsed(Ad ad) {
    }

    @Override
    public void onAdLoaded(final Ad ad, final AdProperties adProperties) {
      Log.i(getResources().getString(R.string.amazon_success),
            getResources().getString(R.string.amazon_success_message));

      RelativeLayout.LayoutParams params =
        new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                        LayoutParams.WRAP_CONTENT);
      params.addRule(RelativeLayout.ABOVE, R.id.amazon_banner);
      params.addRule(RelativeLayout.CENTER_HORIZONTAL);

      params.bottomMargin =
        (int) getResources().getDimension(R.dimen.button_margin_bottom);

      // The start button's params are replaced: centred above the banner's id, with the shared
      // bottom margin.
      startButton.setLayoutParams(params);
    }

    @Override
    public void onAdFailedToLoad(final Ad ad, final AdError error) {
      Log.e(getResources().getString(R.string.amazon_error), error.getMessage());

      // StartAppSDK.init in onCreate has already run, so the StartApp banner can be created here.
      loadStartAppBannerAd();
    }
  }

  public void loadStartAppBannerAd() {
    Banner startAppBanner = new Banner(this);
    // This id is the anchor for the ABOVE rule in StartAppBannerListener.
    startAppBanner.setId(R.id.startapp_banner);

    StartAppBannerListener startAppBannerListener =
      new StartAppBannerListener();
    startAppBanner.setBannerListener(startAppBannerListener);

    LayoutParams params =
      new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                      LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

    openingLayout.addView(startAppBanner, params);
  }

  /**
   * Listener for the fallback banner; only onReceiveAd changes the layout.
   */
  class StartAppBannerListener implements BannerListener {
    @Override
    public void onClick(View view) {
    }

    @Override
    public void onFailedToReceiveAd(View view) {
      Log.e(getResources().getString(R.string.startapp_error), view.toString());
    }

    @Override
    public void onReceiveAd(View view) {
      Log.i(getResources().getString(R.string.startapp_success),
            getResources().getString(R.string.startapp_success_message));

      RelativeLayout.LayoutParams params =
        new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                        LayoutParams.WRAP_CONTENT);
      params.addRule(RelativeLayout.ABOVE, R.id.startapp_banner);
      params.addRule(RelativeLayout.CENTER_HORIZONTAL);

      params.bottomMargin =
        (int) getResources().getDimension(R.dimen.button_margin_bottom);

      // Same placement as the Amazon success path, anchored to the StartApp banner instead.
      startButton.setLayoutParams(params);
    }
  }
}
