package kotlin.sequences;

import static kotlin.sequences.AppHarness.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import backend.StubServer;

import da.cloud.storage.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * Starts the app as the host would (run with: mvn -q test -Dtest=AppStart): the stub backend, the splash,
 * the first database download and the restarted main screen, whose title and first rows it prints; then the same
 * for the second launcher entry, MainActivity, and its categories.
 */
@RunWith(AppTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        StubServer server = AppHarness.startServer();
        try {
            SplashActivity splash = AppHarness.launch(SplashActivity.class);
            System.out.println("Splash: " + text(splash, R.id.Splash_DeveloperName) + " / " + text(splash, R.id.VersionTxt));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            MainActivity2 main = restarted(AppHarness.follow(splash, MainActivity2.class), MainActivity2.class);
            AppHarness.waitFor(() -> main.adapter != null && main.recyclerView.getChildCount() > 0);
            print(main, main.recyclerView, "Row");
        } finally {
            server.stop();
        }
    }

    /** The second launcher entry (run with: mvn -q test -Dtest=AppStart#mainActivity): MainActivity and its categories. */
    @Test
    public void mainActivity() throws Exception {
        StubServer server = AppHarness.startServer();
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(AppHarness.context(), MainActivity.class.getName());
            MainActivity main = restarted(Robolectric.buildActivity(MainActivity.class, launcher).setup().get(), MainActivity.class);
            AppHarness.waitFor(() -> main.recyclerView.getChildCount() > 0);
            print(main, main.recyclerView, "Category");
        } finally {
            server.stop();
        }
    }

    /** Lets the screen download the database on first start and builds the screen it restarts into. */
    private static <T extends Activity> T restarted(T first, Class<T> screen) {
        System.out.println(screen.getSimpleName() + " started without a database: downloading");
        AppHarness.waitFor(() -> shadowOf(first).peekNextStartedActivity() != null || first.isFinishing());
        return AppHarness.follow(first, screen);
    }

    private static void print(Activity screen, ViewGroup list, String label) {
        System.out.println("Title: " + ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
        for (int i = 0; i < Math.min(10, list.getChildCount()); i++) {
            System.out.println(label + " " + i + ": " + rowText(list.getChildAt(i)));
        }
        System.out.println("Rows shown: " + list.getChildCount());
    }

    private static String rowText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String part = rowText(((ViewGroup) view).getChildAt(i));
                if (!part.isEmpty()) {
                    text.append(text.length() > 0 ? " | " : "").append(part);
                }
            }
        }
        return text.toString();
    }
}
