package myobfuscated;

import kotlin.sequences.FinalContentActivity;

/** FbNativeAdListener for FinalContentActivity. */
public class FbAdListener2 extends FbNativeAdListener {
    public FbAdListener2(FinalContentActivity a) { super(a.fbAds, () -> FinalContentActivity.insertFbAds(a)); }
}
