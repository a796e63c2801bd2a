// Stand-in for the ironSource download listener.
package com.ironsource.sdk.h;

import java.io.File;

/** Told the outcome of one download, on the handler's thread. */
public interface c {
    void onFileDownloaded(File file);

    void onFileDownloadFailed(String url, String error);
}
