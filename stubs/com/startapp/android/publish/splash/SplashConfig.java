package com.startapp.android.publish.splash;

/**
 * Stand-in for the StartApp SDK's splash settings. The stand-in splash shows nothing, so they are
 * taken and not read.
 */
public class SplashConfig {
  public enum Theme {
    OCEAN
  }

  public enum Orientation {
    PORTRAIT
  }

  public SplashConfig setTheme(Theme theme) {
    return this;
  }

  public SplashConfig setAppName(String appName) {
    return this;
  }

  public SplashConfig setLogo(int logoResource) {
    return this;
  }

  public SplashConfig setOrientation(Orientation orientation) {
    return this;
  }
}
