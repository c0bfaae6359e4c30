package com.calteren.lovecompatibilitytest;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
