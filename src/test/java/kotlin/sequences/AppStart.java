package kotlin.sequences;

import static kotlin.sequences.AppHarness.text;
import static org.robolectric.Shadows.shadowOf;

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
 * the first database download and the restarted main screen, whose title and first rows it prints.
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
            MainActivity2 first = AppHarness.follow(splash, MainActivity2.class);
            System.out.println("MainActivity2 started without a database: downloading");
            AppHarness.waitFor(() -> shadowOf(first).getNextStartedActivity() != null || first.isFinishing());
            MainActivity2 main = Robolectric.buildActivity(MainActivity2.class, shadowOf(first).peekNextStartedActivity()).setup().get();
            AppHarness.waitFor(() -> main.adapter != null && main.recyclerView.getChildCount() > 0);
            System.out.println("Title: " + ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
            ViewGroup list = main.recyclerView;
            for (int i = 0; i < Math.min(10, list.getChildCount()); i++) {
                System.out.println("Row " + i + ": " + rowText(list.getChildAt(i)));
            }
            System.out.println("Rows shown: " + list.getChildCount());
        } finally {
            server.stop();
        }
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
