/*
 * Robolectric tests of the category screens, run with the device offline and the database in
 * place. The main list, the sub-category screen and the content list are built from extras naming
 * a main id, title and sub id. Each loads its rows off the main thread and is checked once waitFor
 * sees the expected row count. Searches go through the toolbar's search view, with the main
 * looper's clock advanced to cross the one-second delay. holdTasks and runHeld keep loads queued
 * so that a later search, or a closed search, can overtake an earlier load. Clicks are checked
 * through the intent each row starts and its extras.
 */
package kotlin.sequences;

import static kotlin.sequences.MainListTest.search;
import static kotlin.sequences.MainListTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import da.cloud.storage.R;

import java.time.Duration;
import java.util.ArrayList;

import myobfuscated.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** MainActivity started directly, its categories, SubCategoryActivity and FinalContentActivity. */
@RunWith(AppTestRunner.class)
public class CategoryScreensTest {
    @Before
    public void setUp() throws Exception {
        // Each test starts from MainListTest's offline state with the database installed; no
        // server is started here.
        MainListTest.offlineWithDatabase();
    }

    private static MainActivity main() {
        MainActivity main = AppHarness.launch(MainActivity.class);
        // Seven rows: four main categories followed by three link rows, which the first test
        // clicks at indexes 4 to 6.
        AppHarness.waitFor(() -> main.recyclerView.getChildCount() == 7);
        return main;
    }

    /** Types the text into the open search view and lets the given time pass. */
    private static void type(MenuItem search, String text, long millis) {
        ((SearchView) search.getActionView()).setQuery(text, false);
        // idleFor advances the paused main looper's clock, so a delayed search runs only once
        // enough simulated time has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static <T extends android.app.Activity> T open(Class<T> screen, String mainId, String title, String subId) {
        // Builds the screen as its parent list would, with the three extras it reads; a null sub
        // id is put as a null extra.
        return Robolectric.buildActivity(screen, new Intent().putExtra("MAIN_ID", mainId).putExtra("MAIN_TITLE", title)
                .putExtra("SUB_ID", subId)).setup().get();
    }

    @Test
    public void categoriesInManualOrderThenMoreAppsEachOpeningItsScreenOrLink() {
        DatabaseHelper helper = DatabaseHelper.getInstance(AppHarness.context());
        helper.open();
        // Reverses the manual order: main ids 1 to 4 get manual ids 4 to 1, so main id 1, Network
        // Security, moves from first to fourth.
        helper.database.execSQL("UPDATE main_category SET main_manual_id = 5 - main_id");
        MainActivity main = main();
        RecyclerView list = main.recyclerView;
        assertEquals("Safe Backups", title(list, 0));
        assertEquals("Network Security", title(list, 3));
        assertEquals("Example Notes", title(list, 4));
        // Network Security's row opens the sub-category screen, while row 2 (main id 2) goes
        // straight to the content list with SUB_ID 1.
        list.getChildAt(3).performClick();
        Intent sub = AppHarness.started(main, SubCategoryActivity.class);
        assertEquals("1", sub.getStringExtra("MAIN_ID"));
        assertEquals("Network Security", sub.getStringExtra("MAIN_TITLE"));
        list.getChildAt(2).performClick();
        Intent content = AppHarness.started(main, FinalContentActivity.class);
        assertEquals("2", content.getStringExtra("MAIN_ID"));
        assertEquals("1", content.getStringExtra("SUB_ID"));
        // The A-to-Z button opens the all-rows search screen.
        main.findViewById(R.id.AtoZ_Data).performClick();
        AppHarness.started(main, SearchAllActivity2.class);
        String[] links = {"market://search?q=pub:Sample Labs", "market://details?id=com.example.lock", "https://127.0.0.1/guide"};
        for (int i = 0; i < 3; i++) {
            list.getChildAt(4 + i).performClick();
            // Each link row starts an intent whose data is its URL, beginning with the publisher
            // search.
            assertEquals(links[i], shadowOf(main).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void searchRunsOneSecondAfterTheLastChangeAndClosingItReloadsAll() {
        MainActivity main = main();
        MenuItem search = search(main);
        // Changes at 500 ms and then 900 ms apart: the second change restarts the one-second wait,
        // so after 1400 ms no search has run and all seven rows remain.
        type(search, "ONE", 500);
        type(search, "ONE TIP", 900);
        assertEquals(7, main.recyclerView.getChildCount());
        // 100 ms more makes 1000 ms since the last change, which runs the search for ONE TIP.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AppHarness.waitFor(() -> main.recyclerView.getChildCount() == 1);
        // The single match is Password Tips, and the search results label becomes visible.
        assertEquals("Password Tips", title(main.recyclerView, 0));
        assertEquals(View.VISIBLE, main.searchResultsText.getVisibility());
        type(search, "nothing like this", 1000);
        // A query with no match shows the no-data toast.
        AppHarness.waitFor(() -> "Sorry! No data found.".equals(ShadowToast.getTextOfLatestToast()));
        search.collapseActionView();
        // Collapsing the search reloads every category and shows the A-to-Z button again.
        AppHarness.waitFor(() -> main.recyclerView.getChildCount() == 7);
        assertEquals(View.VISIBLE, main.atoZButton.getVisibility());
        // From here on, loads are queued rather than run, so the collapse below happens before the
        // search's own load.
        ArrayList<Runnable> loads = AppHarness.holdTasks();
        type(search(main), "ONE TIP", 1000);
        search.collapseActionView(); // before the search's load has run
        // The held loads run in start order, search first; the list must still end with all seven
        // rows in default order, Network Security first.
        AppHarness.runHeld(loads);
        assertEquals(7, main.recyclerView.getChildCount());
        assertEquals("Network Security", title(main.recyclerView, 0));
    }

    @Test
    public void subCategoriesOfTheMainCategorySearchAndOpenTheirContent() {
        SubCategoryActivity sub = open(SubCategoryActivity.class, "1", "Network Security", null);
        // Network Security has three sub-categories, with Wi-Fi first and VPN last.
        AppHarness.waitFor(() -> sub.recyclerView.getChildCount() == 3);
        assertEquals("Wi-Fi", title(sub.recyclerView, 0));
        assertEquals("VPN", title(sub.recyclerView, 2));
        MenuItem search = search(sub);
        type(search, "Tunnel", 1000);
        AppHarness.waitFor(() -> sub.recyclerView.getChildCount() == 1);
        sub.recyclerView.getChildAt(0).performClick();
        Intent content = AppHarness.started(sub, FinalContentActivity.class);
        assertEquals("1", content.getStringExtra("MAIN_ID"));
        assertEquals("Network Security", content.getStringExtra("MAIN_TITLE"));
        // The content intent carries the parent's id and title together with the clicked
        // sub-category's own id, 3.
        assertEquals("3", content.getStringExtra("SUB_ID"));
        type(search, "nothing like this", 1000);
        AppHarness.waitFor(() -> "Sorry! No data found.".equals(ShadowToast.getTextOfLatestToast()));
        search.collapseActionView();
        // Closing the search restores the three sub-categories.
        AppHarness.waitFor(() -> sub.recyclerView.getChildCount() == 3);
    }

    @Test
    public void contentPagesInManualOrderSearchesAndOpensTheRowAtItsPosition() {
        FinalContentActivity content = open(FinalContentActivity.class, "2", "Password Tips", "1");
        RecyclerView list = content.recyclerView;
        // The content list loads 50 rows at first; scrolling to the last loaded row fetches the
        // next page, here the remaining 5 of 55.
        AppHarness.waitFor(() -> list.getChildCount() == 50);
        assertEquals("Password tip 1: Use a passphrase", title(list, 0));
        list.scrollToPosition(49);
        AppHarness.waitFor(() -> list.getChildCount() == 55);
        assertEquals("Password tip 55: Turn on two-factor login", title(list, 54));
        list.scrollToPosition(54);
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolling to the very end adds no further rows, and offset reads 50, the size of the
        // first page.
        assertEquals(50, content.offset);
        list.getChildAt(51).performClick();
        Intent display = AppHarness.started(content, ContentDisplayActivity.class);
        // The reader receives the row's position in the list, 51, and the mode FINAL.
        assertEquals(51, display.getIntExtra("CURRENT_POSITION", -1));
        assertEquals("FINAL", display.getStringExtra("ACTIVITY"));
        MenuItem search = search(content);
        type(search, "Tip 5", 1000);
        // "Tip 5" matches tips 5 and 50 to 55, which is seven rows; they keep the manual order, so
        // tip 50 is second.
        AppHarness.waitFor(() -> list.getChildCount() == 7);
        assertEquals("Password tip 50: Turn on two-factor login", title(list, 1));
        list.getChildAt(1).performClick();
        display = AppHarness.started(content, ContentDisplayActivity.class);
        assertEquals(1, display.getIntExtra("CURRENT_POSITION", -1));
        // The reader receives the query lowercased, plus the main and sub ids, alongside the
        // position within the filtered list.
        assertEquals("tip 5", display.getStringExtra("FILTER_DATA"));
        assertEquals("2", display.getStringExtra("MAIN_ID"));
        assertEquals("1", display.getStringExtra("SUB_ID"));
        type(search, "nothing like this", 1000);
        AppHarness.waitFor(() -> "Sorry! No data found.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void subCategorySearchAfterAnEmptyFirstLoadAndASearchClosedWhileItLoads() {
        // Password Tips has no sub-categories: the first load finds no rows and builds no list.
        SubCategoryActivity empty = open(SubCategoryActivity.class, "2", "Password Tips", null);
        // The empty first load shows one toast; searching on that screen shows a second, so a
        // search works with no list built.
        AppHarness.waitFor(() -> ShadowToast.shownToastCount() == 1);
        type(search(empty), "tip", 1000);
        AppHarness.waitFor(() -> ShadowToast.shownToastCount() == 2);
        SubCategoryActivity sub = open(SubCategoryActivity.class, "1", "Network Security", null);
        AppHarness.waitFor(() -> sub.recyclerView.getChildCount() == 3);
        MenuItem search = search(sub);
        // Holding the loads keeps the search's load queued until after the search closes; once
        // both run, the three sub-categories must remain with VPN last.
        ArrayList<Runnable> loads = AppHarness.holdTasks();
        type(search, "Tunnel", 1000);
        search.collapseActionView(); // before the search's load has run
        AppHarness.runHeld(loads);
        assertEquals(3, sub.recyclerView.getChildCount());
        assertEquals("VPN", title(sub.recyclerView, 2));
    }

    @Test
    public void aSearchTypedWhileTheLastOneLoadsShowsOnlyItsOwnRows() {
        FinalContentActivity content = open(FinalContentActivity.class, "2", "Password Tips", "1");
        RecyclerView list = content.recyclerView;
        AppHarness.waitFor(() -> list.getChildCount() == 50);
        MenuItem search = search(content);
        ArrayList<Runnable> loads = AppHarness.holdTasks();
        type(search, "Tip 5", 1000);
        // Both searches' loads are queued, Tip 5 first.
        type(search, "Tip 1", 1000); // before the first search's load has run
        AppHarness.runHeld(loads);
        // "Tip 1" matches tip 1 and tips 10 to 19, eleven rows in manual order ending at tip 19,
        // and none of the earlier Tip 5 rows.
        assertEquals(11, list.getChildCount());
        assertEquals("Password tip 1: Use a passphrase", title(list, 0));
        assertTrue(title(list, 10).startsWith("Password tip 19:"));
    }
}
