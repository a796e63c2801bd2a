// Stand-in for the StartApp interstitial StartAppAd: every load fails.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

/** loadAd reports a failure on the main thread after 1000 ms, so showAd() has nothing to show. */
public class StartAppAd extends Ad {

    public StartAppAd(Context context) {
    }

    public void loadAd(final AdEventListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> listener.onFailedToReceiveAd(this), 1000);
    }

    public boolean showAd() {
        return false;
    }

    /** There is no splash ad to turn off. */
    public static void disableSplash() {
    }

    /** There is no automatic interstitial to turn off. */
    public static void disableAutoInterstitial() {
    }
}
