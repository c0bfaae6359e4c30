/*
 * Launches the app as Android does and checks the opening screen. It covers the visible controls
 * and the font of the other-apps text, and the view intent that text fires. It also checks that
 * the start button opens MainActivity without finishing the opening screen, and that back finishes
 * it.
 */
package com.calteren.lovecompatibilitytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpeningActivityTest {
  private Activity opening;

  @Before
  public void launch() throws Exception {
    opening = AppLauncher.launch();
  }

  @Test
  public void launcherOpensTheOpeningScreen() {
    assertTrue(opening instanceof OpeningActivity);
    assertTrue(opening.findViewById(R.id.start_button).isShown());
    TextView otherApps = opening.findViewById(R.id.other_apps_text_view);
    assertTrue(otherApps.isShown());
    // The font description's family name holds the asset path the typeface was loaded from.
    assertEquals("fonts/other_apps.ttf",
                 shadowOf(otherApps.getTypeface()).getFontDescription().getFamilyName());
  }

  @Test
  public void otherAppsOpensTheMarketLink() {
    opening.findViewById(R.id.other_apps_text_view).performClick();

    Intent intent = shadowOf(opening).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals(Uri.parse(opening.getString(R.string.market_uri)), intent.getData());
  }

  @Test
  public void startOpensMainActivityAndStaysBeneathIt() {
    opening.findViewById(R.id.start_button).performClick();

    Intent intent = shadowOf(opening).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    // Starting MainActivity leaves the opening screen alive beneath it.
    assertFalse(opening.isFinishing());
  }

  @Test
  public void backClosesTheOpeningScreen() {
    opening.onBackPressed();

    assertTrue(opening.isFinishing());
  }
}
