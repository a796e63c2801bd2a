// Stand-in for the Google Mobile Ads VideoController (no ad service is rebuilt; no instance is made).
package com.google.android.gms.ads;

public abstract class VideoController {

    public abstract boolean hasVideoContent();

    public abstract void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks);

    /** Video events of an ad; the stand-in plays none. */
    public abstract static class VideoLifecycleCallbacks {
    }
}
