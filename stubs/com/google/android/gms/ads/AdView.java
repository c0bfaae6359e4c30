package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads SDK's banner view, which no registry here serves. No ad
 * network can be reached, so every load is answered with a network error, on the main thread
 * after loadAd returns. It shows nothing, and once destroyed it answers no load.
 */
public class AdView extends FrameLayout {
  private AdListener adListener;

  public AdView(Context context) {
    super(context);
  }

  /**
   * The size is ignored in this stub; the real AdView needs one set before loadAd.
   */
  public void setAdSize(AdSize adSize) {
  }

  public void setAdUnitId(String adUnitId) {
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  public void loadAd(AdRequest adRequest) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (adListener != null) {
          adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        }
      }
    });
  }

  public void destroy() {
    adListener = null;
  }
}
