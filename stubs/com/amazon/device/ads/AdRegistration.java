package com.amazon.device.ads;

/**
 * Stand-in for the Amazon Mobile Ads SDK's registration. No ad network is reached, so the settings
 * are taken and nothing is done with them.
 */
public final class AdRegistration {
  private AdRegistration() {
  }

  public static void enableLogging(boolean enable) {
  }

  public static void enableTesting(boolean enable) {
  }

  public static void setAppKey(String appKey) {
  }
}
