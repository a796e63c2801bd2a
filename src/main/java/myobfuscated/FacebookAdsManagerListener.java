/*
 * Connects FbAdsManagerListener to MainActivity's facebookAds list and nativeAdsManager, with that
 * activity's appendFacebookAds as its callback.
 */
package myobfuscated;

import kotlin.sequences.MainActivity;

/** FbAdsManagerListener for MainActivity. */
public class FacebookAdsManagerListener extends FbAdsManagerListener {
    public FacebookAdsManagerListener(MainActivity a) { super(a.facebookAds, a.nativeAdsManager, () -> MainActivity.appendFacebookAds(a)); }
}
