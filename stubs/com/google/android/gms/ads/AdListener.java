package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's banner listener: AdView calls it.
 */
public abstract class AdListener {
  public void onAdFailedToLoad(int errorCode) {
  }

  public void onAdLoaded() {
  }
}
