package com.amazon.device.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Amazon Mobile Ads SDK's banner view. Every load fails, since no ad network can
 * be reached; it shows nothing.
 */
public class AdLayout extends FrameLayout implements Ad {
  private DefaultAdListener listener;

  public AdLayout(Context context) {
    super(context);
  }

  public void setTimeout(int timeout) {
  }

  public void setListener(DefaultAdListener listener) {
    this.listener = listener;
  }

  public boolean loadAd(AdTargetingOptions options) {
    DefaultAdListener.answerWithFailure(this, listener);
    return true;
  }

  public void destroy() {
  }
}
