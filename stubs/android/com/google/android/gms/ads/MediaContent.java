// Stand-in for the Google Mobile Ads MediaContent (no ad service is rebuilt).
package com.google.android.gms.ads;

public interface MediaContent {
    VideoController getVideoController();
}
