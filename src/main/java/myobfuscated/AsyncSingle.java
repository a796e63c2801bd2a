package myobfuscated;

/** Other name of SingleObservable. */
public abstract class AsyncSingle<T> extends SingleObservable<T> {
}
