/*
 * Robolectric start-up checks: one launches the splash screen, finds nothing started yet, runs the
 * main looper three seconds ahead and then passes the splash and MainActivity2 to
 * AppHarness.started; the other asks the package manager which activities answer the launcher
 * intent and reads both main screens' launch modes.
 */
package kotlin.sequences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class StartTest {
    @Test
    public void splashOpensTheMainScreenAfterThreeSeconds() {
        SplashActivity splash = AppHarness.launch(SplashActivity.class);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // idleFor moves the main looper's clock forward three seconds and runs the work posted for
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppHarness.started(splash, MainActivity2.class);
    }

    @Test
    public void manifestLaunchesSplashAndMainActivityAndRestartsBothMainScreens() throws Exception {
        PackageManager manager = AppHarness.context().getPackageManager();
        Set<String> launchers = new HashSet<>();
        for (ResolveInfo info : manager.queryIntentActivities(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(AppHarness.context().getPackageName()), 0)) {
            launchers.add(info.activityInfo.name);
        }
        // Set comparison: exactly these two launcher entries, in any order.
        assertEquals(new HashSet<>(Arrays.asList(SplashActivity.class.getName(), MainActivity.class.getName())), launchers);
        for (Class<?> screen : Arrays.asList(MainActivity.class, MainActivity2.class)) {
            ActivityInfo info = manager.getActivityInfo(new ComponentName(AppHarness.context(), screen), 0);
            // LAUNCH_MULTIPLE is the standard mode, so each start may make a new instance.
            assertEquals(ActivityInfo.LAUNCH_MULTIPLE, info.launchMode);
        }
    }
}
