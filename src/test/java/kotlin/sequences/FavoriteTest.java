/*
 * Covers favourites: marking rows in the content readers, and FavoriteActivity's grouped list with
 * its delayed search. A mark lives in two places: the favorite column of final_data in
 * DatabaseHelper's database, and the separate favorite table kept by FavoriteRepository. The
 * helpers open a reader or the list and wait for loading to end, read both places into one string
 * through state, and advance the main looper's clock to drive the search delay. The database is
 * installed again before every test.
 */
package kotlin.sequences;

import static kotlin.sequences.ContentDisplayTest.page;
import static kotlin.sequences.ContentDisplayTest.shown;
import static kotlin.sequences.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import backend.StubServer;

import da.cloud.storage.R;

import java.time.Duration;
import java.util.ArrayList;

import myobfuscated.DatabaseHelper;
import myobfuscated.FavoriteAdapter;
import myobfuscated.FavoriteRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class FavoriteTest {
    @Before
    public void database() throws Exception {
        AppHarness.installDatabase();
    }

    /** Marks a row with the favourite button of the single reader. */
    static void mark(String id) {
        shown(ContentDisplayTest.start(SingleContentDisplayActivity.class, new Intent().putExtra("FINAL_ID", id)
                .putExtra("ACTIVITY", "SEARCH_ALL"))).findViewById(R.id.favorite).performClick();
    }

    static FavoriteActivity favorites() {
        FavoriteActivity fav = AppHarness.launch(FavoriteActivity.class);
        // The list loads behind loadingDialog. Once it closes, groupItems and the rows are filled.
        AppHarness.waitFor(() -> !fav.loadingDialog.isShowing());
        return fav;
    }

    /** final_data.favorite, then the store's favorite and main_title ("-" without a store row). */
    static String state(String id) {
        // DatabaseUtils.stringForQuery throws when no row matches, so the id must exist in
        // final_data.
        String flag = DatabaseUtils.stringForQuery(DatabaseHelper.getInstance(AppHarness.context()).database,
                "SELECT favorite FROM final_data WHERE final_id = ?", new String[]{id});
        Cursor c = FavoriteRepository.getInstance(AppHarness.context()).database
                .rawQuery("SELECT favorite, main_title FROM favorite WHERE final_id = ?", new String[]{id});
        // For example, id 4 marked from a reader gives "1 1 Network Security", and id 4 unmarked
        // with no store row gives "0 -".
        flag += c.moveToFirst() ? " " + c.getString(0) + " " + c.getString(1) : " -";
        c.close();
        return flag;
    }

    static int icon(ContentDisplayActivity reader) {
        // Returns the resource id the button's drawable was created from, to be compared with
        // favorite_icon or unfavorite_icon.
        return shadowOf(reader.favoriteButton.getDrawable()).getCreatedFromResId();
    }

    /** Types into the toolbar's search view and lets the given time pass. */
    static void type(FavoriteActivity fav, String text, long millis) {
        fav.searchView.setQuery(text, false);
        idle(millis);
    }

    static void idle(long millis) {
        // Runs main-looper posts that fall due within the time, so the search delay follows this
        // clock and not real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void favouriteRoundTripBetweenTheContentAndTheStore() {
        ContentDisplayActivity reader = ContentDisplayTest.openFromList(0);
        View button = reader.findViewById(R.id.favorite);
        button.performClick();
        // The first click sets both places. The second clears final_data and deletes the store
        // row, which state shows as "0 -".
        assertEquals("1 1 Network Security", state("4"));
        assertEquals(R.drawable.favorite_icon, icon(reader));
        button.performClick();
        assertEquals("0 -", state("4"));
        assertEquals(R.drawable.unfavorite_icon, icon(reader));
        // A third click marks it again, so the favourites list has an entry to open.
        button.performClick();
        // From the favourites list the store row is only flagged, and dropped when the list loads again.
        FavoriteActivity fav = favorites();
        // Child 0 is the group header, so child 1 is the single marked entry.
        fav.recyclerView.getChildAt(1).performClick();
        reader = shown(AppHarness.follow(fav, ContentDisplayActivity.class));
        reader.favoriteButton.performClick();
        // Opened from the list, unmarking keeps the store row with favorite 0 instead of deleting
        // it, and marking again sets it back to 1.
        assertEquals("0 0 Network Security", state("4"));
        assertEquals(R.drawable.unfavorite_icon, icon(reader));
        reader.favoriteButton.performClick();
        assertEquals("1 1 Network Security", state("4"));
        reader.favoriteButton.performClick();
        // Loading the list again drops the row flagged 0, which leaves no favourites: the no-data
        // toast and the empty text appear.
        fav = favorites();
        assertEquals("0 -", state("4"));
        assertEquals("Sorry! No Data found.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, fav.emptyText.getVisibility());
    }

    @Test
    public void favouritesAreGroupedToggledSearchedAndOpened() {
        mark("13");
        mark("11");
        mark("4");
        FavoriteActivity fav = favorites();
        assertEquals("Network Security,Privacy Basics", fav.groupItems.get(0).title + "," + fav.groupItems.get(1).title);
        // Three entries under two headers make 5 rows when expanded. Collapsing leaves the 2
        // headers and flips the button text.
        assertEquals("5 Collapse All", fav.recyclerView.getChildCount() + " " + fav.toggleButton.getText());
        fav.toggleButton.performClick();
        assertEquals("2 Expand All", fav.recyclerView.getChildCount() + " " + fav.toggleButton.getText());
        fav.toggleButton.performClick();
        fav.recyclerView.getChildAt(2).performClick();
        ContentDisplayActivity reader = shown(AppHarness.follow(fav, ContentDisplayActivity.class));
        // The reader's counter shows position 2 of 3 for the opened row, under the group's title.
        assertEquals("Network Security 2/3", reader.toolbar.getTitle() + " " + text(reader, R.id.countData) + "/" + text(reader, R.id.countDataTotal));
        assertTrue(page(reader).contains("When to use a VPN"));
        // The search waits for one second without typing.
        FavoriteAdapter before = fav.adapter;
        // Two edits 600 ms apart: the second restarts the one-second wait. After 1200 ms no search
        // has run yet, so the adapter is the same object.
        type(fav, "coo", 600);
        type(fav, "Cookies", 600);
        assertSame(before, fav.adapter);
        // Another 400 ms completes one second since the last edit, so the search runs and replaces
        // the adapter.
        idle(400);
        AppHarness.waitFor(() -> fav.adapter != before);
        assertEquals(2, fav.recyclerView.getChildCount());
        fav.recyclerView.getChildAt(1).performClick();
        Intent open = AppHarness.started(fav, ContentDisplayActivity.class);
        // The clicked match opens with ACTIVITY FAVORITE, the lower-cased query as FILTER_DATA,
        // and position 0.
        assertEquals("FAVORITE cookies 0", open.getStringExtra("ACTIVITY") + " " + open.getStringExtra("FILTER_DATA") + " " + open.getIntExtra("CURRENT_POSITION", -1));
        type(fav, "zzz", 1000);
        AppHarness.waitFor(() -> fav.emptyText.getVisibility() == View.VISIBLE);
        assertEquals("Sorry! No Data found.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, SearchScreensTest.rows(fav.recyclerView));
    }

    @Test
    public void aSearchFiredWhileTheListStillLoadsShowsOnlyItsGroups() {
        mark("13");
        mark("4");
        // holdTasks collects background loads instead of running them, so the search below is
        // typed before the list's first load has run.
        ArrayList<Runnable> held = AppHarness.holdTasks();
        FavoriteActivity fav = AppHarness.launch(FavoriteActivity.class);
        type(fav, "Cookies", 1000);
        AppHarness.runHeld(held);
        // Both held loads now run, and the search's result must be what remains: 1 group and 2
        // rows, not the two groups of the full list.
        assertEquals("1 2", fav.groupItems.size() + " " + fav.recyclerView.getChildCount());
    }

    @Test
    public void favouritesSurviveADatabaseUpdate() throws Exception {
        StubServer server = AppHarness.startServer();
        try {
            mark("12");
            // Flags id 4 in final_data only. With no store row, the mark is not restored after the
            // update.
            DatabaseHelper.getInstance(AppHarness.context()).setFavorite("1", "4"); // not in the store
            MainActivity2 main = AppHarness.launch(MainActivity2.class);
            // The database update is started only after the startup sync has finished.
            AppHarness.waitFor(() -> main.dataSyncTask.getStatus() == AsyncTask.Status.FINISHED);
            main.onOptionsItemSelected(new RoboMenuItem(R.id.action_update_database));
            ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            AppHarness.waitFor(() -> "Database Update Successful.".equals(ShadowToast.getTextOfLatestToast()));
            // After the update, id 12 is still marked in both places, as its store row holds.
            assertEquals("1 1 Network Security", state("12"));
            assertEquals("0 -", state("4"));
        } finally {
            server.stop();
        }
    }
}
