package myobfuscated;

/** One file download: where from, into which folder, with which timeouts, and who is told. */
public class DownloadRequest {
    public final com.ironsource.sdk.h.c listener;
    public final String url;
    public final int connectTimeoutMs;
    public final int readTimeoutMs;
    public final String tempDir;

    public DownloadRequest(com.ironsource.sdk.h.c listener, String url, int connectTimeoutMs, int readTimeoutMs,
                           String tempDir) {
        this.listener = listener;
        this.url = url;
        this.connectTimeoutMs = connectTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;
        this.tempDir = tempDir;
    }
}
