package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's banner size; AdView ignores it.
 */
public final class AdSize {
  public static final AdSize BANNER = new AdSize();

  private AdSize() {
  }
}
