package com.startapp.android.publish;

import android.content.Context;

/**
 * Stand-in for the StartApp SDK's set-up. No ad network is reached, so there is nothing to set up.
 */
public final class StartAppSDK {
  private StartAppSDK() {
  }

  public static void init(Context context, String developerId, String appId,
                          boolean returnAds) {
  }
}
