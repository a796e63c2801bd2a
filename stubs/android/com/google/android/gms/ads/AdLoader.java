// Stand-in for the Google Mobile Ads AdLoader: every load ends without an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Never delivers an ad: loadAd makes isLoading() true until the load fails, on the main thread
 * 1000 ms later.
 */
public class AdLoader {
    private boolean loading;

    private AdLoader() {
    }

    public void loadAd(AdRequest request) {
        loading = true;
        new Handler(Looper.getMainLooper()).postDelayed(() -> loading = false, 1000);
    }

    public boolean isLoading() {
        return loading;
    }

    public static class Builder {

        public Builder(Context context, String adUnitId) {
        }

        /** The listener is never called: no ad is ever served. */
        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader();
        }
    }
}
