package myobfuscated;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.List;

import kotlin.sequences.FinalContentActivity;
import kotlin.sequences.MainActivity2;

/**
 * Single Facebook native ad: a loaded ad is added to the activity's ad list and mixed into its
 * rows. The aliases (FbAdListener, FacebookAdListener) bind other activities.
 */
public class FbNativeAdListener implements NativeAdListener {
    private final List<NativeAd> ads;
    private final Runnable insert;

    protected FbNativeAdListener(List<NativeAd> ads, Runnable insert) {
        this.ads = ads;
        this.insert = insert;
    }

    public FbNativeAdListener(MainActivity2 activity) {
        this(activity.fbAds, () -> MainActivity2.insertFbAds(activity));
    }

    public FbNativeAdListener(FinalContentActivity activity) {
        this(activity.fbAds, () -> FinalContentActivity.insertFbAds(activity));
    }

    @Override
    public void onAdLoaded(Ad ad) {
        ads.add((NativeAd) ad);
        insert.run();
    }

    /** No ad: the rows stay as they are. */
    @Override
    public void onError(Ad ad, AdError adError) {
    }
}
