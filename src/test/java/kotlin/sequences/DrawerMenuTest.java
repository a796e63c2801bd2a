/*
 * Exercises the navigation drawer, options menu and dialogs of both main screens through their
 * views and checks what each click opened. open() and nav() press the toolbar's ImageButton and
 * then a drawer row found by its text. opened() turns the last outcome into one string: the
 * started activity's class name, its data URI or action, or a showing dialog named by a view id or
 * its title. It dismisses that dialog, so the next check starts clean. Tests cover the state with
 * no database, each destination once a database exists, the no-internet dialog, the breaking-news
 * marquee, the review counter and the ad setup.
 */
package kotlin.sequences;

import static kotlin.sequences.AppHarness.offline;
import static kotlin.sequences.AppHarness.sql;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.BaseActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import backend.StubServer;

import da.cloud.storage.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import myobfuscated.AppData;
import myobfuscated.MainCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Drawer, options menu, no-internet dialog, breaking news, review prompt and ads glue of both main screens. */
@RunWith(AppTestRunner.class)
public class DrawerMenuTest {
    /**
     * The same two screens as the sync tests; loops run MainActivity2 first.
     */
    static final List<Class<? extends BaseActivity>> SCREENS = Arrays.asList(MainActivity2.class, MainActivity.class);

    /** Opens the drawer with the toolbar's button. */
    static DrawerLayout open(Activity a) {
        ViewGroup bar = a.findViewById(R.id.toolbar);
        // Clicks every ImageButton in the toolbar; the assertion below fails if none of them
        // opened the drawer.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isOpen());
        return drawer;
    }

    /** Opens the drawer and clicks the row with that title. */
    static void nav(Activity a, String title) {
        DrawerLayout drawer = open(a);
        ArrayList<View> rows = new ArrayList<>();
        // Matching is by visible text, and index 0 is taken as the drawer row; an absent title
        // throws.
        a.findViewById(R.id.nav_view).findViewsWithText(rows, title, View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();
        assertFalse(drawer.isOpen());
    }

    /** What the last step opened: the started screen, the intent's data or action, or the shown dialog (dismissed). */
    static String opened(Activity a) {
        // getNextStartedActivity consumes the intent, so each call sees only what happened since
        // the last one.
        Intent i = shadowOf(a).getNextStartedActivity();
        if (i != null) {
            // Explicit intents give the class name, view intents the URI, and others the action,
            // such as ACTION_CHOOSER for sharing.
            return i.getComponent() != null ? i.getComponent().getClassName() : i.getData() != null ? i.getDataString() : i.getAction();
        }
        Dialog d = ShadowDialog.getLatestDialog();
        // null means nothing new happened: no intent and no showing dialog.
        if (d == null || !d.isShowing()) {
            return null;
        }
        // Dismissing makes a second call return null unless a new dialog opened.
        d.dismiss();
        // BtnRate marks the exit dialog and Open_Internet the offline one; any other must be an
        // AlertDialog, named by its title.
        return d.findViewById(R.id.BtnRate) != null ? "exit" : d.findViewById(R.id.Open_Internet) != null ? "offline"
                : String.valueOf(shadowOf((AlertDialog) d).getTitle());
    }

    static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void withoutDatabaseDrawerAndMenuAskForTheDownloadAndBackClosesTheDrawerFirst() {
        // Offline and without a database, each launch first shows the no-internet dialog.
        offline();
        for (Class<? extends BaseActivity> screen : SCREENS) {
            BaseActivity a = AppHarness.launch(screen);
            assertEquals("offline", opened(a));
            for (String title : new String[]{"Favorites", "Settings", "About App", "More Apps"}) {
                ShadowToast.reset();
                nav(a, title);
                // Each drawer row and menu item needing data must toast the DatabaseDownload text;
                // the row title is the failure message.
                assertEquals(title, a.getString(R.string.DatabaseDownload), ShadowToast.getTextOfLatestToast());
            }
            for (int id : new int[]{R.id.favorite_menu, R.id.about_apps}) {
                ShadowToast.reset();
                shadowOf(a).clickMenuItem(id);
                assertEquals(a.getString(R.string.DatabaseDownload), ShadowToast.getTextOfLatestToast());
            }
            // Offline, Update Database must lead to the no-internet dialog.
            nav(a, "Update Database");
            assertEquals("offline", opened(a));
            DrawerLayout drawer = open(a);
            // The first back press only closes the drawer and opens nothing; the second brings up
            // the exit dialog.
            a.onBackPressed();
            assertFalse(drawer.isOpen());
            assertNull(opened(a));
            a.onBackPressed();
            assertEquals("exit", opened(a));
        }
    }

    @Test
    public void drawerItemsAndMenuItemsOpenTheirScreensAndDialogs() throws Exception {
        AppHarness.installDatabase();
        String store = "https://play.google.com/store/apps/details?id=da.cloud.storage";
        for (Class<? extends BaseActivity> screen : SCREENS) {
            BaseActivity a = AppHarness.launch(screen);
            // Waiting for the loading dialog to close keeps it from being the dialog opened()
            // finds.
            AppHarness.waitFor(() -> !a.loadingDialog.isShowing());
            // Each row pairs a drawer title with the expected opened() string; More Apps must open
            // a store search for the developer name while more_apps_flag is 1.
            String[][] drawer = {{"Favorites", FavoriteActivity.class.getName()}, {"Settings", SettingActivity.class.getName()},
                    {"About App", AboutAppsActivity.class.getName()}, {"More Apps", "market://search?q=pub:Sample Labs"},
                    {"Share App", Intent.ACTION_CHOOSER}, {"Update App", store},
                    {"Privacy Policy", "http://privacy.example/privacy_policy.html"},
                    {"Update Database", "Update Database"}, {"Delete Database", "Delete Database"}, {"Exit", "exit"}};
            for (String[] row : drawer) {
                nav(a, row[0]);
                assertEquals(row[0], row[1], opened(a));
            }
            Object[][] menu = {{R.id.action_update_database, "Update Database"}, {R.id.action_setting, SettingActivity.class.getName()},
                    {R.id.delte_database, "Delete Database"}, {R.id.favorite_menu, FavoriteActivity.class.getName()},
                    {R.id.about_apps, AboutAppsActivity.class.getName()}};
            for (Object[] row : menu) {
                shadowOf(a).clickMenuItem((Integer) row[0]);
                assertEquals(row[1], opened(a));
            }
            // With the flag at 0, More Apps must open the in-app list; the flag is set back to 1
            // so the next screen starts the same way.
            sql("UPDATE app_info SET more_apps_flag = '0'");
            nav(a, "More Apps");
            assertEquals(MoreApplicationActivity.class.getName(), opened(a));
            sql("UPDATE app_info SET more_apps_flag = '1'");
        }
    }

    @Test
    public void noInternetDialogShowsTheAppAndOpensSettings() {
        offline();
        for (Class<? extends BaseActivity> screen : SCREENS) {
            BaseActivity a = AppHarness.launch(screen);
            Dialog d = ShadowDialog.getLatestDialog();
            // The dialog shows the app name and the HTML message rendered as plain text.
            assertEquals(a.getString(R.string.app_name), text(d.findViewById(R.id.Database_AppName)));
            assertEquals(Html.fromHtml(a.getString(R.string.noInternetMsg)).toString(), text(d.findViewById(R.id.Starting_Notice)));
            d.findViewById(R.id.Open_Internet).performClick();
            assertEquals(Settings.ACTION_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
            // Opening settings leaves the dialog up; only Close_App dismisses it.
            assertTrue(d.isShowing());
            d.findViewById(R.id.Close_App).performClick();
            assertFalse(d.isShowing());
        }
    }

    @Test
    public void breakingNewsRunsAsMarqueeOnlyWhenLongerThanFiveCharacters() throws Exception {
        AppHarness.installDatabase();
        for (Class<? extends BaseActivity> screen : SCREENS) {
            BaseActivity a = AppHarness.launch(screen);
            TextView news = a.findViewById(R.id.BreakingText);
            assertEquals(View.VISIBLE, a.findViewById(R.id.BreakingLayout).getVisibility());
            assertEquals("New: 55 password tips and a backup guide were added.", text(news));
            // Text longer than five characters must scroll as a selected marquee.
            assertEquals(TextUtils.TruncateAt.MARQUEE, news.getEllipsize());
            assertTrue(news.isSelected());
        }
        // 'News!' is exactly five characters, so the news strip must be hidden.
        sql("UPDATE app_info SET breaking_news = 'News!'");
        for (Class<? extends BaseActivity> screen : SCREENS) {
            assertEquals(View.GONE, AppHarness.launch(screen).findViewById(R.id.BreakingLayout).getVisibility());
        }
    }

    @Test
    public void reviewIsRequestedPastFifteenLaunchesAndTheCounterResets() throws Exception {
        offline();
        SharedPreferences counter = AppHarness.context().getSharedPreferences("counter", 0);
        for (Class<? extends BaseActivity> screen : SCREENS) {
            // Starting from 14, launch 15 stores 15 and gets no review; launch 16 wraps to 0 (16 %
            // 16) and must request review info.
            counter.edit().putInt("counter", 14).commit();
            for (int launch = 15; launch <= 16; launch++) {
                BaseActivity a = AppHarness.launch(screen);
                // Idling lets the posted review request complete before the field is read.
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(launch % 16, counter.getInt("counter", -1));
                assertEquals(launch == 16, screen.getField("reviewInfo").get(a) != null);
            }
        }
    }

    @Test
    public void adsGlueEndsInNoFillWithoutAdRows() throws Exception {
        StubServer server = AppHarness.startServer();
        try {
            AppHarness.installDatabase();
            for (String provider : new String[]{"fb_enabled", "admob_enabled"}) {
                for (Class<? extends BaseActivity> screen : SCREENS) {
                    // Enables exactly one provider for each pass, with the other flag at 0.
                    sql("UPDATE ad_unit SET fb_enabled = '0', admob_enabled = '0', " + provider + " = '1'");
                    // setup() takes the screen through create, start and resume.
                    ActivityController<? extends BaseActivity> started = Robolectric.buildActivity(screen).setup();
                    BaseActivity a = started.get();
                    AppHarness.waitFor(() -> !a.loadingDialog.isShowing());
                    // Two seconds of looper time let ad loading run to its end.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                    // Exactly one ad view must be added, and adProvider must name the chosen
                    // provider as FB or ADMOB.
                    assertEquals(1, ((ViewGroup) a.findViewById(R.id.adViewLayout)).getChildCount());
                    assertEquals(provider.startsWith("fb") ? "FB" : "ADMOB", screen.getField("adProvider").get(a));
                    // The interstitial exists but never loaded, and calling showInterstitialAd on
                    // it must not throw.
                    assertTrue(a.interstitialAd != null && !a.interstitialLoaded);
                    a.showInterstitialAd();
                    // MainActivity keeps its rows in listItems and MainActivity2 in items; with no
                    // ad rows, each entry must be app data or a category.
                    List<?> rows = (List<?>) screen.getField(a instanceof MainActivity ? "listItems" : "items").get(a);
                    assertFalse(rows.isEmpty());
                    for (Object row : rows) {
                        assertTrue(row instanceof AppData || row instanceof MainCategory);
                    }
                    started.destroy();
                }
            }
        } finally {
            // Stopped in finally, so a failed assertion still frees the server.
            server.stop();
        }
    }
}
