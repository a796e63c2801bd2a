package myobfuscated;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

import java.util.List;

import kotlin.sequences.FinalContentActivity;
import kotlin.sequences.MainActivity2;
import kotlin.sequences.SearchAllActivity2;
import kotlin.sequences.SubCategoryActivity;

/**
 * Facebook native-ad batch: when the manager has loaded, every ad it holds is added to the
 * activity's ad list and mixed into its rows. The alias FacebookAdsManagerListener binds MainActivity.
 */
public class FbAdsManagerListener implements NativeAdsManager.Listener {
    private final List<NativeAd> ads;
    private final NativeAdsManager manager;
    private final Runnable insert;

    protected FbAdsManagerListener(List<NativeAd> ads, NativeAdsManager manager, Runnable insert) {
        this.ads = ads;
        this.manager = manager;
        this.insert = insert;
    }

    public FbAdsManagerListener(MainActivity2 activity) {
        this(activity.fbAds, activity.fbAdsManager, () -> MainActivity2.insertFbAds(activity));
    }

    public FbAdsManagerListener(SearchAllActivity2 activity) {
        this(activity.fbAds, activity.fbAdsManager, () -> SearchAllActivity2.insertFbAds(activity));
    }

    public FbAdsManagerListener(FinalContentActivity activity) {
        this(activity.fbAds, activity.fbAdsManager, () -> FinalContentActivity.insertFbAds(activity));
    }

    public FbAdsManagerListener(SubCategoryActivity activity) {
        this(activity.fbAds, activity.fbAdsManager, () -> SubCategoryActivity.insertFacebookAds(activity));
    }

    @Override
    public void onAdsLoaded() {
        for (int i = manager.getUniqueNativeAdCount(); i > 0; i--) {
            ads.add(manager.nextNativeAd());
        }
        insert.run();
    }

    /** No ads: the rows stay as they are. */
    @Override
    public void onAdError(AdError adError) {
    }
}
