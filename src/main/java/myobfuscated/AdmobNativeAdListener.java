package myobfuscated;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;

import kotlin.sequences.MainActivity2;

/**
 * AdMob native ad: each loaded ad is added to the activity's ad list and mixed into its rows. The
 * aliases (AdmobAdListener, AdmobLoadListener, AdmobNativeListener, AdmobAdLoadedListener) bind
 * other activities.
 */
public class AdmobNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    private final List<Object> ads;
    private final Runnable insert;

    protected AdmobNativeAdListener(List<Object> ads, Runnable insert) {
        this.ads = ads;
        this.insert = insert;
    }

    public AdmobNativeAdListener(MainActivity2 activity) {
        this(activity.AdmobAds, () -> MainActivity2.insertAdmobAds(activity));
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        ads.add(nativeAd);
        insert.run();
    }
}
