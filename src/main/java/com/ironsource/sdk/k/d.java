/*
 * Runs file downloads on background threads, saving into a "temp" folder under the cache directory
 * named by the constructor's key; building an instance empties and recreates that folder. A
 * synchronized static accessor keeps one shared instance in e until a() clears it. Timeouts come
 * from the JSON config in seconds and become milliseconds for DownloadRequest. One download method
 * starts its thread and keeps it in d for b(); the other returns an unstarted thread that reports
 * through a Handler.
 */
package com.ironsource.sdk.k;

import android.os.Handler;

import com.ironsource.environment.e.a;
import com.ironsource.sdk.utils.IronSourceStorageUtils;

import java.util.concurrent.TimeUnit;

import myobfuscated.DownloadRequest;
import myobfuscated.DownloadRunnable;

import org.json.JSONObject;

public final class d {
    public final String b;

    public c a_3;

    public Thread d;

    public static d e = null;

    public final JSONObject c;

    public d(String cacheKey, JSONObject config) {
        this.b = cacheKey;
        a_3 = new c(a.a());
        this.c = config;

        // Start every session with an empty temp folder
        String tempDirAbsolutePath = IronSourceStorageUtils.buildAbsolutePathToDirInCache(cacheKey, "temp");
        IronSourceStorageUtils.deleteFolder(tempDirAbsolutePath);
        IronSourceStorageUtils.makeDir(tempDirAbsolutePath);
    }

    /**
     * The first call creates the instance; later calls return it unchanged, so their arguments
     * have no effect.
     */
    public static synchronized d a(String cacheRootDir, a envData, JSONObject config) {
        if (e == null) {
            e = new d(cacheRootDir, config);
        }

        return  e;
    }

    /**
     * After clearing, the next factory call builds a new instance, which wipes the temp folder
     * again.
     */
    public final synchronized void a() {
        e = null;
        if (a_3 != null) {
            a_3.a = null;
            a_3 = null;
        }
    }


    public final void a(com.ironsource.sdk.h.c iDownloadListener, String fileURL) {
        // A missing key gives 5 seconds, so the default timeout is 5000 ms.
        int connectionTimeout = c.optInt("connectionTimeout", 5);
        int readTimeout = c.optInt("readTimeout", 5);
        DownloadRequest downloadManager = new DownloadRequest(iDownloadListener, fileURL,
                (int) TimeUnit.SECONDS.toMillis(connectionTimeout),
                (int) TimeUnit.SECONDS.toMillis(readTimeout),
                IronSourceStorageUtils.buildAbsolutePathToDirInCache(b, "temp"));
        DownloadRunnable downloadRunnable = new DownloadRunnable(downloadManager, a_3);

        d = new Thread(downloadRunnable);
        d.start();
    }

    /**
     * Only covers threads started by the two-argument a; the Handler variant never stores its
     * thread in d.
     */
    public final boolean b() {
        return d != null && d.isAlive();
    }

    public Thread a(com.ironsource.sdk.h.c iDownloadListener, String fileURL,
                    int connectionTimeout, int readTimeout,
                    Handler handler) {
        // Zero or negative means use the config value; the returned thread is not started, so the
        // caller must call start().
        if (connectionTimeout <= 0) {
            connectionTimeout = c.optInt("connectionTimeout", 5);
        }
        if (readTimeout <= 0) {
            readTimeout = c.optInt("readTimeout", 5);
        }
        DownloadRequest downloadManager = new DownloadRequest(iDownloadListener, fileURL,
                (int) TimeUnit.SECONDS.toMillis(connectionTimeout),
                (int) TimeUnit.SECONDS.toMillis(readTimeout),
                IronSourceStorageUtils.buildAbsolutePathToDirInCache(b, "temp"));
        DownloadRunnable downloadRunnable = new DownloadRunnable(downloadManager, handler);
        return new Thread(downloadRunnable);
    }
}
