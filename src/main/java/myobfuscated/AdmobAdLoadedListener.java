/*
 * Binds AdmobNativeAdListener to MainActivity: each loaded ad is added to admobAds, then
 * appendAdmobAds runs.
 */
package myobfuscated;

import kotlin.sequences.MainActivity;

/** AdmobNativeAdListener for MainActivity. */
public class AdmobAdLoadedListener extends AdmobNativeAdListener {
    public AdmobAdLoadedListener(MainActivity a) { super(a.admobAds, () -> MainActivity.appendAdmobAds(a)); }
}
