package myobfuscated;

/** Other name of BackgroundScheduler. */
public class NewThreadScheduler extends BackgroundScheduler {
}
