package com.calteren.lovecompatibilitytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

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
  public void launcherOpensTheOpeningScreenWithItsBanners() {
    assertTrue(opening instanceof OpeningActivity);
    assertTrue(opening.findViewById(R.id.start_button).isShown());
    assertTrue(opening.findViewById(R.id.other_apps_text_view).isShown());
    assertNotNull(opening.findViewById(R.id.admob_banner));
    assertNotNull(opening.findViewById(R.id.amazon_banner));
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
    assertFalse(opening.isFinishing());
  }

  @Test
  public void backClosesTheOpeningScreen() {
    opening.onBackPressed();

    assertTrue(opening.isFinishing());
  }
}
