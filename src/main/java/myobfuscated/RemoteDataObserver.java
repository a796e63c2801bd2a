package myobfuscated;

import kotlin.sequences.SplashActivity;

/** InfoObserver for SplashActivity (runs on a background thread there). */
public class RemoteDataObserver extends InfoObserver {
    public RemoteDataObserver(SplashActivity activity) {
        super(activity.helper);
    }
}
