/*
 * Checks the two A-Z screens: SearchAllActivity's collapsible groups, whose search expands only
 * the matching groups, and SearchAllActivity2's flat list, which pages like the main list. Both
 * reuse MainListTest's search helpers and offline setup, and check where a row click leads through
 * the extras of the started intent. The last test holds the first loads of both screens, so each
 * screen must end up showing the search it was given rather than the full list loaded behind it.
 */
package kotlin.sequences;

import static kotlin.sequences.MainListTest.search;
import static kotlin.sequences.MainListTest.submit;
import static kotlin.sequences.MainListTest.title;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.MenuItem;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** SearchAllActivity (MainActivity2's A-Z) and SearchAllActivity2 (MainActivity's A-Z). */
@RunWith(AppTestRunner.class)
public class SearchScreensTest {
    @Before
    public void setUp() throws Exception {
        MainListTest.offlineWithDatabase();
    }

    /** The rows of the list's adapter, which a real RecyclerView lays out again after removeAllViews. */
    static int rows(RecyclerView list) {
        // A null adapter counts as zero rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void groupsToggleAllASubmittedQueryExpandsAllAndARowOpensContent() {
        SearchAllActivity all = AppHarness.launch(SearchAllActivity.class);
        RecyclerView list = all.resultsView;
        // Four group headers show while collapsed. Expand All adds the 73 entries, making 77
        // children.
        AppHarness.waitFor(() -> list.getChildCount() == 4);
        assertEquals("Network Security", title(list, 0));
        all.toggleButton.performClick();
        assertEquals(4 + 73, list.getChildCount());
        assertEquals("Collapse All", all.toggleButton.getText().toString());
        all.toggleButton.performClick();
        assertEquals(4, list.getChildCount());
        // Clicking header 3 expands only that group, and its first entry lands at child 4.
        list.getChildAt(3).performClick();
        assertEquals("The 3-2-1 backup rule", title(list, 4));
        MenuItem search = search(all);
        submit(search, "VPN");
        // A submitted query shows only the matching groups, expanded: 3 children here, with the
        // match at child 2.
        AppHarness.waitFor(() -> list.getChildCount() == 3);
        assertEquals("Choosing a VPN", title(list, 2));
        list.getChildAt(2).performClick();
        Intent display = AppHarness.started(all, ContentDisplayActivity.class);
        // The intent carries position 1 among the query's results, the lower-cased query, and
        // SEARCH_ALL1 as this screen's source.
        assertEquals(1, display.getIntExtra("CURRENT_POSITION", -1));
        assertEquals("vpn", display.getStringExtra("FILTER_DATA"));
        assertEquals("SEARCH_ALL1", display.getStringExtra("ACTIVITY"));
        submit(search, "nothing like this");
        AppHarness.waitFor(() -> "Sorry! No Data found.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(list));
        search.collapseActionView();
        AppHarness.waitFor(() -> list.getChildCount() == 4);
    }

    @Test
    public void allContentPagesASubmittedSearchRestartsAndARowOpensSingleContent() {
        SearchAllActivity2 all = AppHarness.launch(SearchAllActivity2.class);
        RecyclerView list = all.resultsView;
        AppHarness.waitFor(() -> list.getChildCount() == 50);
        assertEquals("The 3-2-1 backup rule", title(list, 0));
        // Paging is the same as on the main list: 50 rows, then 73 once the last row is reached.
        list.scrollToPosition(49);
        AppHarness.waitFor(() -> list.getChildCount() == 73);
        MenuItem search = search(all);
        submit(search, "Password TIP");
        AppHarness.waitFor(() -> list.getChildCount() == 50);
        assertEquals("Password tip 55: Turn on two-factor login", title(list, 0));
        list.getChildAt(0).performClick();
        Intent single = AppHarness.started(all, SingleContentDisplayActivity.class);
        // The single reader gets the row's id, its group title, and SEARCH_ALL as the source.
        assertEquals("19", single.getStringExtra("FINAL_ID"));
        assertEquals("Password Tips", single.getStringExtra("MAIN_TITLE"));
        assertEquals("SEARCH_ALL", single.getStringExtra("ACTIVITY"));
        submit(search, "nothing like this");
        AppHarness.waitFor(() -> "Sorry! No data found.".equals(ShadowToast.getTextOfLatestToast()));
        search.collapseActionView();
        AppHarness.waitFor(() -> list.getChildCount() == 50);
        assertEquals("The 3-2-1 backup rule", title(list, 0));
    }

    @Test
    public void aSearchSubmittedWhileTheListStillLoadsShowsOnlyItsRows() {
        // Tasks are held from before either launch, so both first loads wait until runHeld, behind
        // the searches submitted here.
        ArrayList<Runnable> held = AppHarness.holdTasks();
        SearchAllActivity2 flat = AppHarness.launch(SearchAllActivity2.class);
        submit(search(flat), "Password TIP");
        SearchAllActivity grouped = AppHarness.launch(SearchAllActivity.class);
        submit(search(grouped), "VPN");
        AppHarness.runHeld(held);
        assertEquals(50, flat.resultsView.getChildCount());
        assertEquals("Password tip 55: Turn on two-factor login", title(flat.resultsView, 0));
        assertEquals(3, grouped.resultsView.getChildCount());
        assertEquals("Choosing a VPN", title(grouped.resultsView, 2));
    }
}
