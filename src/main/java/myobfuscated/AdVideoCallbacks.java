package myobfuscated;

/** VideoCallbacks under MainActivity's name. */
public class AdVideoCallbacks extends VideoCallbacks {
}
