package myobfuscated;

/** Holds the background scheduler under the names MainActivity2 and SplashActivity use. */
public class IoSchedulers {
    public static final BackgroundScheduler IO = new BackgroundScheduler();

    public static BackgroundScheduler io() {
        return IO;
    }
}
