package com.amazon.device.ads;

/**
 * Stand-in for the Amazon Mobile Ads SDK's ad: what its listeners are handed.
 */
public interface Ad {
}
