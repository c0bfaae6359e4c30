package com.amazon.device.ads;

/**
 * Stand-in for the Amazon Mobile Ads SDK's properties of a loaded ad. No ad loads here.
 */
public class AdProperties {
}
