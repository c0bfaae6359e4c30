package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Amazon Mobile Ads SDK's listener, whose callbacks do nothing until overridden.
 */
public class DefaultAdListener {
  public void onAdLoaded(Ad ad, AdProperties adProperties) {
  }

  public void onAdFailedToLoad(Ad ad, AdError error) {
  }

  public void onAdExpanded(Ad ad) {
  }

  public void onAdCollapsed(Ad ad) {
  }

  // No ad network can be reached: a load is answered with its failure on the main thread, after
  // the call that asked for it has returned.
  static void answerWithFailure(final Ad ad, final DefaultAdListener listener) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (listener != null) {
          listener.onAdFailedToLoad(ad, new AdError("No ad network can be reached"));
        }
      }
    });
  }
}
