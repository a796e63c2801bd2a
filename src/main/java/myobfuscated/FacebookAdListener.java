/*
 * Connects FbNativeAdListener to MainActivity's facebookAds list, with appendFacebookAds on that
 * activity as its callback.
 */
package myobfuscated;

import kotlin.sequences.MainActivity;

/** FbNativeAdListener for MainActivity. */
public class FacebookAdListener extends FbNativeAdListener {
    public FacebookAdListener(MainActivity a) { super(a.facebookAds, () -> MainActivity.appendFacebookAds(a)); }
}
