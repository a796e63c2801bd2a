package myobfuscated;

/** Receives one result or one error; once disposed it receives nothing more. */
public abstract class ResultObserver {
    private volatile boolean disposed;

    public abstract void onSuccess(Object result);

    public abstract void onError(Throwable error);

    public void dispose() {
        disposed = true;
    }

    public boolean isDisposed() {
        return disposed;
    }
}
