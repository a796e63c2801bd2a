/*
 * Robolectric tests of the about screen and the splash screen, run against a local stub server and
 * the database it builds. Each test starts the server and installs the database first, and stops
 * the server afterwards. The first test reaches the about screen from the main screen's navigation
 * drawer and checks its text and the intent each row starts. The second changes the database and
 * the download flag to show the rows reading other values. The third stores colour settings,
 * checks that the splash applies them, and then deletes the database.
 */
package kotlin.sequences;

import static kotlin.sequences.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.annotation.MyApplication;

import backend.StubServer;

import da.cloud.storage.R;

import myobfuscated.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class AboutTest {
    /**
     * Expected text of the version line on both the about screen and the splash.
     */
    private static final String VERSION = "Version : 1.0, Version Code : 1";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        // Marking the download done lets screens read the database, whose developer is Sample
        // Labs; the later tests show Example Studio when the flag is cleared or the file is gone.
        AppHarness.installDatabase();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Clicks the row and returns the intent it started. */
    private static Intent click(Activity activity, int row) {
        activity.findViewById(row).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees the intent
        // started by its own click.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aboutShowsTheAppAndItsRowsStartTheirIntents() {
        MainActivity2 main = AppHarness.launch(MainActivity2.class);
        main.onNavigationItemSelected(new RoboMenuItem(R.id.about_apps));
        AboutAppsActivity about = AppHarness.follow(main, AboutAppsActivity.class);
        assertEquals(VERSION, text(about, R.id.BuildVersion_Description));
        assertEquals("Sample Labs", text(about, R.id.Developer_Description));
        assertEquals(about.email, text(about, R.id.Email_Description));
        assertEquals("fb://page/100000000000001", click(about, R.id.FB_Layout).getDataString());
        // The email row's started intent carries the SENDTO intent in its EXTRA_INTENT extra, as a
        // chooser does.
        Intent mail = click(about, R.id.Email_Layout).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Rebuilds mailto:address from the Uri's scheme and scheme-specific part to compare it
        // with the activity's email field.
        assertEquals("mailto:" + about.email, mail.getScheme() + ":" + mail.getData().getSchemeSpecificPart());
        assertEquals("http://policy.example/privacy_policy.html", click(about, R.id.Term_Layout).getDataString());
        assertEquals("https://play.google.com/store/apps/details?id=da.cloud.storage", click(about, R.id.Rate_Layout).getDataString());
        assertEquals("market://search?q=pub:Sample Labs", click(about, R.id.More_Layout).getDataString());
        // Nothing handles fb:// on this device: a toast instead of a crash.
        shadowOf(about.getApplication()).checkActivities(true);
        // checkActivities(true) makes starting an intent that no activity resolves fail, so this
        // click reaches the app's not-found handling.
        about.findViewById(R.id.FB_Layout).performClick();
        assertEquals("Facebook App not Found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreRowFollowsTheFlagAndRowsWaitForTheDownload() {
        DatabaseHelper helper = DatabaseHelper.getInstance(AppHarness.context());
        helper.openDatabase();
        // With the flag at 0, the More row opens the in-app MoreApplicationActivity rather than
        // the market search seen in the first test.
        helper.database.execSQL("UPDATE app_info SET more_apps_flag = '0'");
        AboutAppsActivity about = AppHarness.launch(AboutAppsActivity.class);
        about.findViewById(R.id.More_Layout).performClick();
        AppHarness.started(about, MoreApplicationActivity.class);
        // With the download flag cleared, the screen shows other developer and Facebook values,
        // and the More row only shows the DatabaseDownload toast.
        MyApplication.getInstance().setDatabaseDownloaded(false);
        about = AppHarness.launch(AboutAppsActivity.class);
        assertEquals("Example Studio", text(about, R.id.Developer_Description));
        assertEquals("fb://page/100000000000000", click(about, R.id.FB_Layout).getDataString());
        about.findViewById(R.id.More_Layout).performClick();
        assertEquals(about.getString(R.string.DatabaseDownload), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void splashShowsTheSettingsColoursTheVersionAndTheDeveloper() {
        MyApplication app = MyApplication.getInstance();
        // Settings hold colour resource ids as decimal strings; the assertions compare them
        // against getColor of the same ids.
        app.saveSetting("BG_COLOR", String.valueOf(R.color.colorPrimaryRed));
        app.saveSetting("TEXT_COLOR", String.valueOf(R.color.black));
        SplashActivity splash = AppHarness.launch(SplashActivity.class);
        assertEquals(splash.getColor(R.color.colorPrimaryRed),
                ((ColorDrawable) splash.findViewById(R.id.Splash_Screen).getBackground()).getColor());
        // All four text views, the version line included, take the TEXT_COLOR setting.
        for (int id : new int[]{R.id.Splash_Text, R.id.Splash_Sponsor, R.id.Splash_DeveloperName, R.id.VersionTxt}) {
            assertEquals(splash.getColor(R.color.black), ((TextView) splash.findViewById(id)).getCurrentTextColor());
        }
        assertEquals(VERSION, text(splash, R.id.VersionTxt));
        assertEquals("Sample Labs", text(splash, R.id.Splash_DeveloperName));
        // The download flag is still set, so this shows the splash falling back to Example Studio
        // when only the file is missing.
        splash.getDatabasePath("database.db").delete();
        assertEquals("Example Studio", text(AppHarness.launch(SplashActivity.class), R.id.Splash_DeveloperName));
    }
}
