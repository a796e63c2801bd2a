package myobfuscated;

import android.content.Context;

import com.startapp.sdk.adsbase.StartAppSDK;

/** Initialises the ad services when the main screen starts (AppInitializer is the other name). */
public class LaunchHelper {
    private final Context context;

    public LaunchHelper(Context context) {
        this.context = context;
    }

    public void start() {
        StartAppSDK.init(context);
    }
}
