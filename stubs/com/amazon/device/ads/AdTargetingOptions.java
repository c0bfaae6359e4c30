package com.amazon.device.ads;

/**
 * Stand-in for the Amazon Mobile Ads SDK's targeting options; no ad is requested, so none is used.
 */
public class AdTargetingOptions {
  public AdTargetingOptions enableGeoLocation(boolean enable) {
    return this;
  }
}
