package myobfuscated;

import com.google.android.gms.ads.VideoController;

/** Video events of an AdMob ad in the exit dialog; nothing is done on them. */
public class VideoCallbacks extends VideoController.VideoLifecycleCallbacks {
}
