// Stand-in for the Facebook Audience Network NativeAdListener (no ad service is rebuilt).
package com.facebook.ads;

/** Result of a single native-ad load. */
public interface NativeAdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);
}
