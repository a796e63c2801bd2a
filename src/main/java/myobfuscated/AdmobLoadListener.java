/*
 * Binds AdmobNativeAdListener to SubCategoryActivity: each loaded ad is added to admobAds, then
 * insertAdmobAds runs.
 */
package myobfuscated;

import kotlin.sequences.SubCategoryActivity;

/** AdmobNativeAdListener for SubCategoryActivity. */
public class AdmobLoadListener extends AdmobNativeAdListener {
    public AdmobLoadListener(SubCategoryActivity a) { super(a.admobAds, () -> SubCategoryActivity.insertAdmobAds(a)); }
}
