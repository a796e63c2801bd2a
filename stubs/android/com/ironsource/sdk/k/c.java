// Stand-in for the ironSource download handler: passes download results on to its listener.
package com.ironsource.sdk.k;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;

/**
 * Messages: what = DOWNLOADED with obj = the File, or what = FAILED with obj = {url, error}
 * (String[]). They reach listener `a` unless it has been cleared (null).
 */
public class c extends Handler {
    public static final int DOWNLOADED = 1;
    public static final int FAILED = 2;

    public com.ironsource.sdk.h.c a;

    public c(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        com.ironsource.sdk.h.c listener = a;
        if (listener == null) {
            return;
        }
        if (msg.what == DOWNLOADED) {
            listener.onFileDownloaded((File) msg.obj);
        } else if (msg.what == FAILED) {
            String[] failure = (String[]) msg.obj;
            listener.onFileDownloadFailed(failure[0], failure[1]);
        }
    }
}
