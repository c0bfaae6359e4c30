/*
 * Brings up the app's three screens and checks how each one handles its banner ads. Setup launches
 * the opening screen, follows its start button to MainActivity, and builds ResultActivity with two
 * names. It then idles the main looper so the ad answers queued during setup are delivered. One
 * test reads the logs those failed loads leave, and one feeds every AdMob error code to each
 * screen's listener. The last calls the loaded callbacks directly and checks the RelativeLayout
 * rules that tie each screen's controls to its banners.
 */
package com.calteren.lovecompatibilitytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
  private OpeningActivity opening;
  private MainActivity main;
  private ResultActivity result;

  @Before
  public void openEachScreen() throws Exception {
    opening = (OpeningActivity) AppLauncher.launch();
    opening.findViewById(R.id.start_button).performClick();
    // MainActivity is built from the intent the start button fired, so it starts as it would from
    // the opening screen.
    Intent toMain = shadowOf(opening).getNextStartedActivity();
    main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
    Intent toResult = new Intent(main, ResultActivity.class)
      .putExtra("name_one", "Anna")
      .putExtra("name_two", "Ben");
    result = Robolectric.buildActivity(ResultActivity.class, toResult).setup().get();
    // Each banner answers its load with a failure posted to the main looper, not inside the call,
    // so without this idle no failure would be logged yet.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static String lastLog(Activity activity, int tag) {
    List<LogItem> logs = ShadowLog.getLogsForTag(activity.getString(tag));
    // Returns the newest message under the tag named by the string resource; if nothing was logged
    // under that tag, the get at index -1 throws.
    return logs.get(logs.size() - 1).msg;
  }

  /**
   * Checks that the control's rule for the verb anchors it to bannerId. For ABOVE it also checks
   * the bottom margin, which the dimension gives as a float and the test truncates to whole
   * pixels.
   */
  private static void assertPlaced(Activity activity, int controlId, int verb, int bannerId) {
    View control = activity.findViewById(controlId);
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) control.getLayoutParams();
    assertEquals(bannerId, params.getRule(verb));
    if (verb == RelativeLayout.ABOVE) {
      assertEquals((int) activity.getResources().getDimension(R.dimen.button_margin_bottom),
                   params.bottomMargin);
    }
  }

  @Test
  public void failedAmazonBannerGivesWayToStartApp() {
    for (Activity screen : new Activity[] {opening, main, result}) {
      assertNotNull(screen.findViewById(R.id.admob_banner));
      assertNotNull(screen.findViewById(R.id.amazon_banner));
      assertNotNull(screen.findViewById(R.id.startapp_banner));
    }
    // The AdView in this build answers every load with ERROR_CODE_NETWORK_ERROR, so the last
    // reason logged is the one for that code.
    assertEquals("network Error", lastLog(opening, R.string.admob_error));
    // Three screens, each with one Amazon and one StartApp banner, give one failure log apiece
    // under each tag.
    assertEquals(3, ShadowLog.getLogsForTag(opening.getString(R.string.amazon_error)).size());
    assertEquals(3, ShadowLog.getLogsForTag(opening.getString(R.string.startapp_error)).size());
  }

  @Test
  public void adMobErrorCodesAreLoggedAsReasons() {
    // 99 matches none of the four codes, so it checks the fallback reason.
    int[] codes = {AdRequest.ERROR_CODE_INTERNAL_ERROR, AdRequest.ERROR_CODE_INVALID_REQUEST,
                   AdRequest.ERROR_CODE_NETWORK_ERROR, AdRequest.ERROR_CODE_NO_FILL, 99};
    String[] reasons = {"internal error", "invalid request", "network Error", "no fill",
                        "unknown error"};
    // The listeners are inner classes of each activity, so each is created through a built
    // activity.
    AdListener[] listeners = {opening.new AdMobBannerListener(), main.new AdMobBannerListener(),
                              result.new AdMobBannerListener()};
    for (AdListener listener : listeners) {
      for (int i = 0; i < codes.length; i++) {
        listener.onAdFailedToLoad(codes[i]);
        // All three screens log under the same tag string, so reading it through the opening
        // screen's resources also finds the messages from main's and result's listeners.
        assertEquals(reasons[i], lastLog(opening, R.string.admob_error));
      }
    }
  }

  @Test
  public void loadedBannersMoveTheControlsClearOfThem() {
    opening.new AdMobBannerListener().onAdLoaded();
    // The ad and its properties are passed as null; the test relies on the listener needing
    // neither of them.
    opening.new AmazonBannerListener().onAdLoaded(null, null);
    assertPlaced(opening, R.id.other_apps_text_view, RelativeLayout.BELOW, R.id.admob_banner);
    assertEquals((int) opening.getResources().getDimension(R.dimen.other_apps_margin_top),
                 ((RelativeLayout.LayoutParams) opening.findViewById(R.id.other_apps_text_view)
                  .getLayoutParams()).topMargin);
    assertPlaced(opening, R.id.start_button, RelativeLayout.ABOVE, R.id.amazon_banner);
    // Loaded after the Amazon banner, the StartApp banner takes over as the anchor that
    // start_button sits above.
    opening.new StartAppBannerListener().onReceiveAd(null);
    assertPlaced(opening, R.id.start_button, RelativeLayout.ABOVE, R.id.startapp_banner);

    main.new AdMobBannerListener().onAdLoaded();
    main.new AmazonBannerListener().onAdLoaded(null, null);
    assertPlaced(main, R.id.names_linear_layout, RelativeLayout.BELOW, R.id.admob_banner);
    assertPlaced(main, R.id.result_button, RelativeLayout.ABOVE, R.id.amazon_banner);
    main.new StartAppBannerListener().onReceiveAd(null);
    assertPlaced(main, R.id.result_button, RelativeLayout.ABOVE, R.id.startapp_banner);

    // The result screen hangs try_again_button under the top banner and other_apps_text_view over
    // the bottom one.
    result.new AdMobBannerListener().onAdLoaded();
    result.new AmazonBannerListener().onAdLoaded(null, null);
    assertPlaced(result, R.id.try_again_button, RelativeLayout.BELOW, R.id.admob_banner);
    assertPlaced(result, R.id.other_apps_text_view, RelativeLayout.ABOVE, R.id.amazon_banner);
    result.new StartAppBannerListener().onReceiveAd(null);
    assertPlaced(result, R.id.other_apps_text_view, RelativeLayout.ABOVE, R.id.startapp_banner);
  }
}
