package com.startapp.android.publish.banner;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the StartApp SDK's banner view. It asks for its ad once it is attached; no ad
 * network can be reached, so the answer is always a failure, on the main thread. It shows nothing.
 */
public class Banner extends FrameLayout {
  private BannerListener bannerListener;

  public Banner(Context context) {
    super(context);
  }

  public void setBannerListener(BannerListener bannerListener) {
    this.bannerListener = bannerListener;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    post(new Runnable() {
      @Override
      public void run() {
        if (bannerListener != null) {
          bannerListener.onFailedToReceiveAd(Banner.this);
        }
      }
    });
  }
}
