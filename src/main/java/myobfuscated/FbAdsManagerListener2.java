package myobfuscated;

import kotlin.sequences.FinalContentActivity;

/** FbAdsManagerListener for FinalContentActivity. */
public class FbAdsManagerListener2 extends FbAdsManagerListener {
    public FbAdsManagerListener2(FinalContentActivity a) { super(a.fbAds, a.fbAdsManager, () -> FinalContentActivity.insertFbAds(a)); }
}
