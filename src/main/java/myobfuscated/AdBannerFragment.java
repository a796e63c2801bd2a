package myobfuscated;

/** AdFragment under the name ContentDisplayActivity and FavoriteActivity use. */
public class AdBannerFragment extends AdFragment {
}
