/*
 * Binds AdmobNativeAdListener to FinalContentActivity: each loaded ad is added to admobAds, then
 * insertAdmobAds runs.
 */
package myobfuscated;

import kotlin.sequences.FinalContentActivity;

/** AdmobNativeAdListener for FinalContentActivity. */
public class AdmobNativeListener extends AdmobNativeAdListener {
    public AdmobNativeListener(FinalContentActivity a) { super(a.admobAds, () -> FinalContentActivity.insertAdmobAds(a)); }
}
