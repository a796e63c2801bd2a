/*
 * Binds AdmobNativeAdListener to SearchAllActivity2: each loaded ad is added to admobAds, then
 * insertAdmobAds runs.
 */
package myobfuscated;

import kotlin.sequences.SearchAllActivity2;

/** AdmobNativeAdListener for SearchAllActivity2. */
public class AdmobAdListener extends AdmobNativeAdListener {
    public AdmobAdListener(SearchAllActivity2 a) { super(a.admobAds, () -> SearchAllActivity2.insertAdmobAds(a)); }
}
