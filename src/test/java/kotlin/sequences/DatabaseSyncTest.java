/*
 * Drives both main screens and the splash screen against a stub server and checks the database
 * through its rows and files. It covers the first download, including resuming a partial archive
 * with a Range request, and update and delete from the drawer and the menu. It also covers the
 * remote sync of ads, more-apps rows and alerts, and the splash screen's upgrade decision. Tests
 * that need a server start one themselves, and the @After hook stops it. Results come from
 * background tasks through the main looper, so most checks poll with AppHarness.waitFor rather
 * than asserting at once.
 */
package kotlin.sequences;

import static kotlin.sequences.AppHarness.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.showedToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.BaseActivity;
import androidx.annotation.MyApplication;

import backend.StubServer;

import da.cloud.storage.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import myobfuscated.ConfigManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** First download, update and delete of the database, the remote sync of both main screens, and Splash's upgrade check. */
@RunWith(AppTestRunner.class)
public class DatabaseSyncTest {
    /**
     * Both main screens, in the order the loops run them; tests that loop over it share one
     * database and one server between the two launches.
     */
    private static final List<Class<? extends Activity>> SCREENS = Arrays.asList(MainActivity2.class, MainActivity.class);
    /**
     * Set only by tests that need the stub server, so it can stay null; stopServer checks for
     * that.
     */
    private StubServer server;
    /**
     * The connected network as online() first finds it, kept so that online(true) can restore it
     * after online(false) has cleared it.
     */
    private NetworkInfo network;

    @After
    public void stopServer() {
        // Tests such as the offline one never start a server.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void firstStartOfMainActivity2DownloadsTheDatabase() throws Exception {
        firstStart(MainActivity2.class, 0);
    }

    @Test
    public void firstStartOfMainActivityResumesAPartialArchive() throws Exception {
        firstStart(MainActivity.class, 1000);
    }

    @Test
    public void firstStartOfMainActivity2ResumesAPartialArchive() throws Exception {
        firstStart(MainActivity2.class, 1000);
    }

    @Test
    public void mainActivityStartsAfreshWhenTheServerSendsTheWholeArchive() throws Exception {
        firstStart(MainActivity.class, 100000); // longer than the archive: the server answers the Range request with all of it
    }

    @Test
    public void mainActivity2StartsAfreshWhenTheServerSendsTheWholeArchive() throws Exception {
        // Same case for the other screen: 100000 bytes exceed the archive, so firstStart writes
        // zeros instead of a prefix of it.
        firstStart(MainActivity2.class, 100000);
    }

    /** Starts the screen without a database (a favourite in the store, maybe the archive's first bytes already there). */
    private void firstStart(Class<? extends Activity> screen, int leftover) throws Exception {
        server = AppHarness.startServer();
        ConfigManager store = ConfigManager.getInstance(AppHarness.context());
        store.open();
        // The favourite row for id 20 must survive the download: the import must carry it into
        // final_data as favorite = 1.
        store.database.execSQL("INSERT OR REPLACE INTO favorite (final_id, final_title) VALUES (20, 'Tip')");
        // A prefix of the real archive is written when leftover is shorter than the archive,
        // otherwise an all-zero file. Example: leftover 1000 writes the first 1000 bytes and
        // expects a request "bytes=1000-"; leftover 100000 writes zeros and expects
        // "bytes=100000-".
        if (leftover > 0) {
            file("database.zip").getParentFile().mkdirs();
            Files.write(file("database.zip").toPath(), leftover < server.zip.length ? Arrays.copyOf(server.zip, leftover) : new byte[leftover]);
        }
        Activity first = AppHarness.launch(screen);
        // The first launch finishes itself once download and import are done, so isFinishing marks
        // the end of the whole job.
        AppHarness.waitFor(first::isFinishing);
        assertTrue(showedToast("Database Download Successful."));
        // Progress must reach 100 whether or not the download resumed.
        assertEquals(100, ((BaseActivity) first).progressDialog.getProgress());
        // With leftover 0 no Range request may appear; otherwise exactly the request starting at
        // the leftover size must be logged.
        assertEquals(leftover > 0, server.requests.contains("/database.zip bytes=" + leftover + "-"));
        // The archive must be removed after extraction.
        assertFalse(file("database.zip").exists());
        // The imported table must hold the 73 rows the stub archive supplies.
        assertEquals("73", sql("SELECT count(*) FROM final_data"));
        assertEquals("1", sql("SELECT favorite FROM final_data WHERE final_id = 20"));
        // The next screen of the same class must fill its list from the new database.
        Activity main = AppHarness.follow(first, screen);
        AppHarness.waitFor(() -> ((ViewGroup) main.findViewById(R.id.reView)).getChildCount() > 0);
    }

    @Test
    public void failedOrOfflineDownloadLeavesTheButtonAndTheNoInternetDialog() {
        MainActivity2 main = AppHarness.launch(MainActivity2.class); // no server: the address request fails
        AppHarness.waitFor(() -> showedToast("Something Went Wrong. Please try again later."));
        assertEquals(View.VISIBLE, main.downloadButton.getVisibility());
        // Going offline before the retry makes the click open the no-internet dialog rather than
        // start a download.
        online(false);
        main.downloadButton.performClick();
        assertNotNull(showing(R.id.Open_Internet, null));
        // The second screen, launched offline, must also keep its button, toast and open its own
        // dialog, hence two dialogs with Open_Internet.
        MainActivity other = AppHarness.launch(MainActivity.class);
        assertEquals(View.VISIBLE, other.downloadButton.getVisibility());
        assertTrue(showedToast("Please check your Internet connection."));
        assertEquals(2, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.Open_Internet) != null).count());
    }

    @Test
    public void anArchiveWithAnEntryOutsideTheFolderExtractsNothingAndFails() throws Exception {
        server = AppHarness.startServer();
        // Both entries hold the real archive's bytes: one named database.db, one whose name climbs
        // out of the folder. The app must reject the whole archive, so none of the three files may
        // remain.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (String name : new String[]{"database.db", "../evil.db"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(server.zip);
            }
        }
        server.zip = bytes.toByteArray();
        for (Class<? extends Activity> screen : SCREENS) {
            // Cleared for each screen, so the wait below sees this screen's own archive request.
            server.requests.clear();
            BaseActivity main = (BaseActivity) AppHarness.launch(screen);
            View button = main.findViewById(R.id.downloadDatabaseBtn);
            // The failed path ends with the archive requested and the download button visible
            // again.
            AppHarness.waitFor(() -> server.requests.contains("/database.zip") && button.getVisibility() == View.VISIBLE);
            assertTrue(showedToast("Something went wrong, Please try again."));
            assertFalse(file("database.zip").exists() || file("database.db").exists() || main.isFinishing());
            // "../evil.db" resolves beside the databases folder, which is the parent of
            // database.db's folder.
            assertFalse(new File(file("database.db").getParentFile().getParentFile(), "evil.db").exists());
        }
    }

    @Test
    public void mainActivity2UpdatesFromTheMenuAndDeletesFromTheDrawer() throws Exception {
        AppHarness.installDatabase();
        server = AppHarness.startServer();
        MainActivity2 main = AppHarness.launch(MainActivity2.class);
        // Waiting for the start-up sync keeps the update from meeting a running save, which
        // updateAndDeleteWait… shows makes it fail.
        AppHarness.waitFor(() -> main.dataSyncTask.getStatus() == AsyncTask.Status.FINISHED);
        // Marking the row shows the update replaced the database: afterwards it must hold the
        // archive's value again.
        sql("UPDATE app_info SET developer_name = 'old'");
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_update_database));
        yes();
        AppHarness.waitFor(main::isFinishing);
        assertTrue(showedToast("Database Update Successful."));
        assertEquals("Sample Labs", sql("SELECT developer_name FROM app_info"));
        MainActivity2 next = AppHarness.follow(main, MainActivity2.class);
        AppHarness.waitFor(() -> next.dataSyncTask.getStatus() == AsyncTask.Status.FINISHED);
        // Here delete comes from the drawer, and in the next test from the menu, so the two tests
        // cover both paths.
        next.onNavigationItemSelected(new RoboMenuItem(R.id.delete_app_database));
        yes();
        AppHarness.waitFor(next::isFinishing);
        // After the delete the screen downloads again, so both toasts appear and the app reports
        // the database as downloaded.
        assertTrue(showedToast("Database deleted") && showedToast("Database Download Successful."));
        assertTrue(MyApplication.getInstance().isDatabaseDownloaded());
    }

    @Test
    public void mainActivityUpdatesFromTheDrawerAndDeletesFromTheMenu() throws Exception {
        AppHarness.installDatabase();
        server = AppHarness.startServer();
        MainActivity main = AppHarness.launch(MainActivity.class);
        // MainActivity has no dataSyncTask; synced() watches its moreAppsTask instead.
        AppHarness.waitFor(() -> synced(main));
        sql("UPDATE app_info SET developer_name = 'old'");
        main.onNavigationItemSelected(new RoboMenuItem(R.id.update_app_database));
        yes();
        AppHarness.waitFor(main::isFinishing);
        assertTrue(showedToast("Database Update Successful."));
        assertEquals("Sample Labs", sql("SELECT developer_name FROM app_info"));
        MainActivity next = AppHarness.follow(main, MainActivity.class);
        AppHarness.waitFor(() -> synced(next));
        next.onOptionsItemSelected(new RoboMenuItem(R.id.delte_database));
        yes();
        AppHarness.waitFor(next::isFinishing);
        assertTrue(showedToast("Database deleted") && showedToast("Database Download Successful."));
    }

    @Test
    public void updateAndDeleteWaitWhileTheMoreAppsAreBeingSaved() throws Exception {
        // Both screens launch offline, so neither starts its own save. Each save is then started
        // on an executor that drops it, so it stays RUNNING and is never finished.
        AppHarness.installDatabase();
        online(false);
        MainActivity2 main2 = AppHarness.launch(MainActivity2.class); // offline: no sync started
        MainActivity main = AppHarness.launch(MainActivity.class);
        main.moreAppsTask = main.new SaveMoreAppsTask();
        main.moreAppsTask.executeOnExecutor(task -> { }); // both saves are running (on executors that never end them)
        main2.dataSyncTask.executeOnExecutor(task -> { });
        // Back online before update and delete, so the no-internet path is not what the assertions
        // see.
        online(true);
        main2.onNavigationItemSelected(new RoboMenuItem(R.id.update_app_database));
        yes();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.delte_database));
        yes();
        // Each action must cancel the running save and show its own error toast (the two wordings
        // differ), leaving the database in place.
        assertTrue(main2.dataSyncTask.isCancelled() && main.moreAppsTask.isCancelled());
        assertTrue(showedToast("Something went wrong! Please try again.") && showedToast("Something went wrong. Please try again."));
        assertTrue(file("database.db").exists() && MyApplication.getInstance().isDatabaseDownloaded());
    }

    @Test
    public void remoteSyncSavesAppsAndAdsShowsTheAlertAndOffersTheNewerDatabase() throws Exception {
        AppHarness.installDatabase();
        server = AppHarness.startServer();
        // An alert text and version 2 make each screen show the alert and the update offer with
        // BtnYes.
        server.alertMessage = "Stay safe";
        server.version = "2";
        for (Class<? extends Activity> screen : SCREENS) {
            // Reset for each screen, so this sync's effect shows: it must set ad_interval to 2 and
            // save three apps.
            sql("UPDATE ad_unit SET ad_interval = '9'");
            sql("DELETE FROM more_apps");
            Activity main = AppHarness.launch(screen);
            AppHarness.waitFor(() -> synced(main) && "2".equals(sql("SELECT ad_interval FROM ad_unit"))
                    && showing(android.R.id.message, "Stay safe") != null && showing(R.id.BtnYes, null) != null);
            assertEquals("3", sql("SELECT count(*) FROM more_apps"));
            // The icon is stored as Base64; bytes 1 to 3 of the decoded data must be the PNG
            // signature letters.
            byte[] icon = Base64.decode(sql("SELECT app_image FROM more_apps WHERE id = 3"), Base64.DEFAULT);
            assertEquals("PNG", new String(icon, 1, 3));
            ((AlertDialog) showing(android.R.id.message, "Stay safe")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            showing(R.id.BtnYes, null).findViewById(R.id.BtnYes).performClick();
            AppHarness.waitFor(main::isFinishing);
            assertTrue(showedToast("Database Update Successful."));
        }
    }

    @Test
    public void closedScreensGetNoPendingResults() throws Exception {
        AppHarness.installDatabase();
        server = AppHarness.startServer();
        server.alertMessage = "Stay safe";
        for (Class<? extends Activity> screen : SCREENS) {
            server.requests.clear();
            Robolectric.buildActivity(screen).create().destroy(); // closed before any result arrives
            // Waits for at least four requests, then sleeps and drains the main looper so any
            // result posted for the closed screen would have run; no alert may then be showing.
            AppHarness.waitFor(() -> server.requests.size() >= 4);
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(showing(android.R.id.message, "Stay safe"));
        }
    }

    @Test
    public void splashDropsTheDatabaseOnlyForANewerVersionFlaggedForUpgrade() throws Exception {
        AppHarness.installDatabase();
        sql("UPDATE ad_unit SET ad_interval = '9'");
        server = AppHarness.startServer();
        // The server flags its version for upgrade; with the version still 1 the database must
        // stay.
        server.upgrade = "1";
        // Only create() runs, so the main looper stays paused and results queue up behind it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        // Polls up to 5 s for three requests, then allows 300 ms for any further one.
        for (long end = System.currentTimeMillis() + 5000; server.requests.size() < 3 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
        assertEquals(3, server.requests.size()); // the calls run off the main thread, which stays paused,
        assertEquals("0", splash.latestVersion); // and their results wait for it
        // Once the looper runs, the queued results apply: version 1, upgrade flag 1, and ad
        // interval 2.
        AppHarness.waitFor(() -> "1".equals(splash.latestVersion) && "1".equals(splash.needsUpgrade)
                && "2".equals(sql("SELECT ad_interval FROM ad_unit")));
        // Three seconds of looper time are what let the splash start MainActivity2 here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppHarness.started(splash, MainActivity2.class);
        // Version 1 with the flag set must keep the database.
        assertTrue(file("database.db").exists());
        // Version 2 with the same flag must delete the file and mark the database not ready.
        server.version = "2";
        SplashActivity next = AppHarness.launch(SplashActivity.class);
        AppHarness.waitFor(() -> "2".equals(next.latestVersion) && "1".equals(next.needsUpgrade));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppHarness.started(next, MainActivity2.class);
        assertFalse(file("database.db").exists() || MyApplication.getInstance().isDatabaseReady());
    }

    /**
     * Resolves a name in the app's databases folder, where both the archive and the database live.
     */
    private static File file(String name) {
        return AppHarness.context().getDatabasePath(name);
    }

    private void online(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) AppHarness.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (network == null) {
            network = manager.getActiveNetworkInfo();
        }
        // A null active network is the offline state the screens check.
        shadowOf(manager).setActiveNetworkInfo(on ? network : null);
    }

    /** Presses YES in the latest framework alert dialog. */
    private static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the click posted to the main looper before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The showing dialog with a view of that id (and, if given, that text). */
    private static Dialog showing(int id, String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dialogs that were shown and later dismissed are skipped.
            View view = dialog.isShowing() ? dialog.findViewById(id) : null;
            // The view is cast to TextView only when a text is given, so any view type works with
            // null.
            if (view != null && (text == null || text.equals(((TextView) view).getText().toString()))) {
                return dialog;
            }
        }
        return null;
    }

    private static boolean synced(Activity screen) {
        // A task that is still null means no sync has started yet, which counts as not synced.
        AsyncTask task = screen instanceof MainActivity2 ? ((MainActivity2) screen).dataSyncTask : ((MainActivity) screen).moreAppsTask;
        return task != null && task.getStatus() == AsyncTask.Status.FINISHED;
    }
}
