// Stand-in for the StartApp NativeAdPreferences (no ad service is rebuilt).
package com.startapp.sdk.ads.nativead;

/** Request options; no ad is ever served, so the values are not kept. */
public class NativeAdPreferences {

    public NativeAdPreferences setAdsNumber(int adsNumber) {
        return this;
    }

    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int size) {
        return this;
    }

    public NativeAdPreferences setSecondaryImageSize(int size) {
        return this;
    }
}
