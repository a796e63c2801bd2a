package myobfuscated;

/** Other name of ResultObserver. */
public abstract class CallbackObserver extends ResultObserver {
}
