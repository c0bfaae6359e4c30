package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.startapp.android.publish.splash.SplashConfig;

/**
 * Stand-in for the StartApp SDK's full-screen ad and splash. No ad network can be reached, so the
 * splash and the ads show nothing, and the activity's events it is told of change nothing.
 */
public class StartAppAd {
  public StartAppAd(Context context) {
  }

  public static void showSplash(Activity activity, Bundle savedInstanceState,
                                SplashConfig splashConfig) {
  }

  public void onResume() {
  }

  public void onPause() {
  }

  public void onBackPressed() {
  }

  public boolean showAd() {
    return false;
  }

  public void loadAd() {
  }
}
