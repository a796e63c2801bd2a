/*
 * Binds FbNativeAdListener to two more activities: each constructor passes that activity's fbAds
 * list and a callback that mixes the loaded ad into its rows.
 */
package myobfuscated;

import kotlin.sequences.SearchAllActivity2;
import kotlin.sequences.SubCategoryActivity;

/** FbNativeAdListener for SearchAllActivity2 and SubCategoryActivity. */
public class FbAdListener extends FbNativeAdListener {

    public FbAdListener(SearchAllActivity2 activity) {
        super(activity.fbAds, () -> SearchAllActivity2.insertFbAds(activity));
    }

    public FbAdListener(SubCategoryActivity activity) {
        super(activity.fbAds, () -> SubCategoryActivity.insertFacebookAds(activity));
    }
}
