package com.amazon.device.ads;

import android.content.Context;

/**
 * Stand-in for the Amazon Mobile Ads SDK's interstitial. One load runs at a time: a load asked for
 * while another is pending is refused. Every load fails, since no ad network can be reached, so
 * there is never an ad to show.
 */
public class InterstitialAd implements Ad {
  private DefaultAdListener listener;
  private boolean loading;

  public InterstitialAd(Context context) {
  }

  public void setListener(DefaultAdListener listener) {
    this.listener = listener;
  }

  public boolean loadAd(AdTargetingOptions options) {
    if (loading) {
      return false;
    }
    loading = true;
    DefaultAdListener.answerWithFailure(this, new DefaultAdListener() {
      @Override
      public void onAdFailedToLoad(Ad ad, AdError error) {
        loading = false;
        listener.onAdFailedToLoad(ad, error);
      }
    });
    return true;
  }

  public boolean showAd() {
    return false;
  }
}
