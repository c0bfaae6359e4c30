/*
 * Collects two names and two simulated fingerprint scans, then opens ResultActivity with the
 * names. A long press on either fingerprint frame shows that side's scanner bar and attaches a
 * 2-second downward TranslateAnimation to it. When that animation ends, counter goes up and the
 * fingerprint image is shown. The result button checks name lengths first and then counter before
 * it hands off. The same activity also places ads: an AdMob banner at the top and an Amazon banner
 * at the bottom, with a StartApp banner added only when the Amazon load fails. Each load listener
 * moves the names layout or the result button so they sit clear of the banner that arrived.
 */
package com.calteren.lovecompatibilitytest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdTargetingOptions;
import com.amazon.device.ads.DefaultAdListener;
import com.amazon.device.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.banner.BannerListener;

import java.util.Random;

public class MainActivity extends Activity {
  // Params.
  public static final int MAX_FINGERPRINTS = 4;
  /**
   * Resource type name passed to getIdentifier, so the lookups by name below search the drawable
   * resources.
   */
  public static final String IMAGES_SOURCE = "drawable";

  /**
   * Built when the field is initialised, with this activity as its context. onResume and onPause
   * forward lifecycle events to it, and the Amazon interstitial listener falls back to it when its
   * own load fails.
   */
  private StartAppAd startAppAd = new StartAppAd(this);
  private AdView adMobBanner;
  private AdLayout amazonBanner;
  private InterstitialAd amazonInterstitial;
  private RelativeLayout mainLayout;
  private Button resultButton;
  private EditText firstNameEditText;
  private EditText secondNameEditText;
  private LinearLayout namesLinearLayout;
  /**
   * mScanner1 and barOneImageView are both found through R.id.bar_one_image_view, so they refer to
   * the same view; the same holds for mScanner2 and barTwoImageView.
   */
  private ImageView mScanner1;
  private ImageView mScanner2;
  /**
   * Assigned near the end of onCreate, after the long-click listeners that read them are
   * registered. Those listeners only run on a later long press, by which time the fields are set.
   */
  private Animation mAnimation1;
  private Animation mAnimation2;
  // Number of finished fingerprint scans.
  private int counter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_main);

    mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
    resultButton = (Button) findViewById(R.id.result_button);
    firstNameEditText = (EditText) findViewById(R.id.first_name_edit_text);
    secondNameEditText = (EditText) findViewById(R.id.second_name_edit_text);
    namesLinearLayout = (LinearLayout) findViewById(R.id.names_linear_layout);
    mScanner1 = (ImageView) findViewById(R.id.bar_one_image_view);
    mScanner2 = (ImageView) findViewById(R.id.bar_two_image_view);

    final ImageView barOneImageView =
      (ImageView) findViewById(R.id.bar_one_image_view);
    final ImageView barTwoImageView =
      (ImageView) findViewById(R.id.bar_two_image_view);
    final ImageView fingerprintOneImageView =
      (ImageView) findViewById(R.id.fingerprint_one_image_view);
    final ImageView fingerprintTwoImageView =
      (ImageView) findViewById(R.id.fingerprint_two_image_view);
    final ImageView fingerprintFrameOneImageView =
      (ImageView) findViewById(R.id.fingerprint_frame_one_image_view);
    final ImageView fingerprintFrameTwoImageView =
      (ImageView) findViewById(R.id.fingerprint_frame_two_image_view);

    // Reset on every creation; the result button needs it to reach 2, one finished scan per side.
    counter = 0;

    // The banners are added to mainLayout in code, with AdMob aligned to the top and Amazon to the
    // bottom, rather than declared in the layout XML.
    loadAdMobBannerAd();
    loadAmazonBannerAd();

    // Set images.
    fingerprintOneImageView.setImageResource(getResources()
                                             .getIdentifier("fingerprint_1",
                                                            IMAGES_SOURCE,
                                                            getPackageName()));
    // Both fingerprint views show the same fingerprint_1 drawable, which is looked up by name at
    // runtime rather than through an R.drawable constant.
    fingerprintTwoImageView.setImageResource(getResources()
                                             .getIdentifier("fingerprint_1",
                                                            IMAGES_SOURCE,
                                                            getPackageName()));

    // Checks run in order: names first, then scans. Only when both pass does it navigate.
    resultButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // length() counts the characters currently typed, so "Al" (2) fails the check while "Ana"
        // (3) passes it.
        if (firstNameEditText.equals("") || firstNameEditText.length() < 3
            || secondNameEditText.equals("") ||
            secondNameEditText.length() < 3) {
          Toast.makeText(MainActivity.this,
                         getString(R.string.incomplete_names_warning),
                         Toast.LENGTH_SHORT).show();
        } else if (counter < 2) {
          // Reached when both names are long enough but fewer than two scan animations have
          // finished.
          Toast.makeText(MainActivity.this,
                         getString(R.string.incomplete_fingerprint_warning),
                         Toast.LENGTH_SHORT).show();
        } else {
          String nameOne = firstNameEditText.getText().toString();
          String nameTwo = secondNameEditText.getText().toString();

          Intent i = new Intent(MainActivity.this, ResultActivity.class);
          // The names travel as string extras under the keys "name_one" and "name_two".
          i.putExtra("name_one", nameOne);
          i.putExtra("name_two", nameTwo);
          startActivity(i);

          // Finishing removes this screen from the back stack, so Back from the result screen does
          // not return to the filled-in form.
          finish();
        }
      }
    });

    // A long press starts the scan for side one. Its completion is recorded only in mAnimation1's
    // end callback, not here.
    fingerprintFrameOneImageView
      .setOnLongClickListener(new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          barOneImageView.setVisibility(View.VISIBLE);
          // The scan runs for 2000 ms and plays once. setFillAfter keeps the bar at its final
          // position instead of snapping back.
          mAnimation1.setDuration(2000);
          mAnimation1.setFillAfter(true);
          mAnimation1.setRepeatCount(0);
          mScanner1.setAnimation(mAnimation1);
          mScanner1.setVisibility(View.VISIBLE);

          // Disabling the frame stops further long presses on this side, so the same scan is not
          // restarted.
          fingerprintFrameOneImageView.setEnabled(false);

          // Returning false reports the long press as not consumed.
          return false;
        }
      });

    // Mirrors the side-one handler for the second frame, bar and animation.
    fingerprintFrameTwoImageView
      .setOnLongClickListener(new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          barTwoImageView.setVisibility(View.VISIBLE);
          mAnimation2.setDuration(2000);
          mAnimation2.setFillAfter(true);
          mAnimation2.setRepeatCount(0);
          mScanner2.setAnimation(mAnimation2);
          mScanner2.setVisibility(View.VISIBLE);

          fingerprintFrameTwoImageView.setEnabled(false);

          return false;
        }
      });

    // Each pair of arguments is measured against the parent's size. X stays at 0, while Y moves
    // from 0 to 1.0, a drop of one full parent height. For example, in a 400 px tall parent the
    // bar slides 400 px down over the 2000 ms.
    mAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                                         0.0f,
                                         Animation.RELATIVE_TO_PARENT,
                                         0.0f,
                                         Animation.RELATIVE_TO_PARENT,
                                         0.0f,
                                         Animation.RELATIVE_TO_PARENT,
                                         1.0f);
    mAnimation1.setAnimationListener(new AnimationListener() {
      @Override
      public void onAnimationEnd(Animation animation) {
        // This is the only place that advances the count for side one. The result button reads
        // counter to decide whether both scans are done.
        MainActivity.this.counter++;

        // When the scan finishes, the bar is hidden and the fingerprint is revealed.
        barOneImageView.setVisibility(View.INVISIBLE);
        fingerprintOneImageView.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }

      @Override
      public void onAnimationStart(Animation animation) {
      }
    });

    mAnimation2 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                                         0.0f,
                                         Animation.RELATIVE_TO_PARENT,
                                         0.0f,
                                         Animation.RELATIVE_TO_PARENT,
                                         0.0f,
                                         Animation.RELATIVE_TO_PARENT,
                                         1.0f);
    // Same as side one: a finished scan increments the shared counter and swaps the bar for the
    // fingerprint.
    mAnimation2.setAnimationListener(new AnimationListener() {
      @Override
      public void onAnimationEnd(Animation animation) {
        MainActivity.this.counter++;

        barTwoImageView.setVisibility(View.INVISIBLE);
        fingerprintTwoImageView.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }

      @Override
      public void onAnimationStart(Animation animation) {
      }
    });
  }

  /**
   * Returns a value from 1 to maxNumber inclusive; for example, 4 gives 1, 2, 3 or 4. maxNumber
   * must be positive, or nextInt throws IllegalArgumentException.
   */
  private int generateRandomNumber(int maxNumber) {
    Random random = new Random();
    return (random.nextInt(maxNumber) + 1);
  }

  /**
   * getIdentifier returns 0 when no resource matches the name. -1 is returned only if the lookup
   * throws, after the stack trace is printed.
   */
  private int getResourceId(String resourceName, String resourceType,
                            String packageName) {
    int resourceId;

    try {
      resourceId =
        getResources().getIdentifier(resourceName, resourceType, packageName);
    } catch (Exception e) {
      resourceId = -1;
      e.printStackTrace();
    }

    return (resourceId);
  }

  @Override
  public void onResume() {
    super.onResume();
    // StartAppAd is told about each resume and pause of this activity.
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
    // Both banners are created in onCreate, so they are not null here once onCreate has completed.
    adMobBanner.destroy();
    amazonBanner.destroy();
  }

  /**
   * Listens for the top AdMob banner's load result. On success it pushes the names layout below
   * the banner, and on failure it only logs a reason.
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

      // Replaces the names layout's params with full width, placed below the banner's id; this
      // works because loadAdMobBannerAd gave the banner R.id.admob_banner.
      LayoutParams params =
        new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                        LayoutParams.WRAP_CONTENT);
      params.addRule(RelativeLayout.BELOW, R.id.admob_banner);
      namesLinearLayout.setLayoutParams(params);
    }
  }

  // Maps an AdMob error code to a readable reason.
  private String getErrorReason(int errorCode) {
    String errorReason = "";

    // Every known code and the default branch assign errorReason, so the empty starting value is
    // never returned.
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
    // Builds the banner in code. The id set here is what the listener's BELOW rule refers to.
    adMobBanner = new AdView(this);
    adMobBanner.setAdSize(AdSize.BANNER);
    adMobBanner
      .setAdUnitId(getResources().getString(R.string.admob_main_banner));
    adMobBanner.setId(R.id.admob_banner);

    AdMobBannerListener adMobBannerListener = new AdMobBannerListener();
    adMobBanner.setAdListener(adMobBannerListener);

    // A default request with no targeting. The result arrives later through AdMobBannerListener.
    AdRequest adRequest = new AdRequest.Builder().build();
    adMobBanner.loadAd(adRequest);

    // Wrap-content banner, centred and pinned to the top of mainLayout.
    RelativeLayout.LayoutParams params =
      new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                      LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

    mainLayout.addView(adMobBanner, params);
  }

  public void loadAmazonBannerAd() {
    // The Amazon banner gets R.id.amazon_banner so the result button can be placed ABOVE it once
    // an ad loads.
    amazonBanner = new AdLayout(this);
    amazonBanner.setId(R.id.amazon_banner);
    // Load timeout in milliseconds, so 20 seconds.
    amazonBanner.setTimeout(20000);

    AmazonBannerListener amazonBannerAdListener = new AmazonBannerListener();
    // The listener decides the fallback: on failure it adds a StartApp banner at the bottom.
    amazonBanner.setListener(amazonBannerAdListener);

    LayoutParams params =
      new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                      LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

    // The view is added to the layout before loadAd is called, so it already occupies the bottom
    // slot while the request is pending.
    mainLayout.addView(amazonBanner, params);

    AdTargetingOptions adTargetingOptions = new AdTargetingOptions();
    adTargetingOptions.enableGeoLocation(true);

    amazonBanner.loadAd(adTargetingOptions);
  }

  /**
   * Requests a full-screen Amazon ad. Its listener shows the ad as soon as it loads, or shows a
   * StartApp interstitial instead if the load fails.
   */
  public void loadAmazonInterstitialAd() {
    amazonInterstitial = new InterstitialAd(this);
    amazonInterstitial.setListener(new AmazonInterstitialAdListener());

    AdTargetingOptions adTargetingOptions = new AdTargetingOptions();
    adTargetingOptions.enableGeoLocation(true);

    amazonInterstitial.loadAd(adTargetingOptions);
  }

  /**
   * Reacts to the bottom Amazon banner. A load repositions the result button, and a failure
   * triggers the StartApp fallback banner.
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

      // Places the result button above the Amazon banner, centred, with the bottom margin from
      // R.dimen.button_margin_bottom converted to whole pixels.
      RelativeLayout.LayoutParams params =
        new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                        LayoutParams.WRAP_CONTENT);
      params.addRule(RelativeLayout.ABOVE, R.id.amazon_banner);
      params.addRule(RelativeLayout.CENTER_HORIZONTAL);

      params.bottomMargin =
        (int) getResources().getDimension(R.dimen.button_margin_bottom);

      resultButton.setLayoutParams(params);
    }

    @Override
    public void onAdFailedToLoad(final Ad ad, final AdError error) {
      // The failed Amazon AdLayout stays in mainLayout; the StartApp banner is added on top of it
      // at the same bottom position.
      Log.e(getResources().getString(R.string.amazon_error), error.getMessage());

      loadStartAppBannerAd();
    }
  }

  class AmazonInterstitialAdListener extends DefaultAdListener {
    @Override
    public void onAdExpanded(Ad ad) {
    }

    @Override
    public void onAdCollapsed(Ad ad) {
    }

    @Override
    public void onAdLoaded(final Ad ad, final AdProperties adProperties) {
      // Showing happens only after a successful load, so showInterstitialAd runs with an ad ready.
      showInterstitialAd();
    }

    @Override
    public void onAdFailedToLoad(final Ad ad, final AdError error) {
      // Shows a StartApp interstitial in place of the failed one, then calls loadAd to request
      // another.
      startAppAd.showAd();
      startAppAd.loadAd();
    }
  }

  private void showInterstitialAd() {
    amazonInterstitial.showAd();
  }

  public void loadStartAppBannerAd() {
    // Kept only in a local variable. Its id matches the ABOVE rule used in StartAppBannerListener.
    Banner startAppBanner = new Banner(this);
    startAppBanner.setId(R.id.startapp_banner);

    StartAppBannerListener startAppBannerListener =
      new StartAppBannerListener();
    startAppBanner.setBannerListener(startAppBannerListener);

    LayoutParams params =
      new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                      LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

    mainLayout.addView(startAppBanner, params);
  }

  /**
   * Listens to the fallback StartApp banner. Only a received ad changes the layout.
   */
  class StartAppBannerListener implements BannerListener {
    @Override
    public void onClick(View view) {
    }

    @Override
    public void onFailedToReceiveAd(View view) {
      // On failure only the banner view's toString is logged, and the result button keeps its
      // current position.
      Log.e(getResources().getString(R.string.startapp_error), view.toString());
    }

    @Override
    public void onReceiveAd(View view) {
      Log.i(getResources().getString(R.string.startapp_success),
            getResources().getString(R.string.startapp_success_message));

      RelativeLayout.LayoutParams params =
        new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                        LayoutParams.WRAP_CONTENT);
      // Same placement as the Amazon success path, but anchored to the StartApp banner's id.
      params.addRule(RelativeLayout.ABOVE, R.id.startapp_banner);
      params.addRule(RelativeLayout.CENTER_HORIZONTAL);

      params.bottomMargin =
        (int) getResources().getDimension(R.dimen.button_margin_bottom);

      resultButton.setLayoutParams(params);
    }
  }
}
