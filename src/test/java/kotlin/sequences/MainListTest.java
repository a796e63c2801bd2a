/*
 * Exercises MainActivity2's list: paging in blocks of 50 as the last row is reached, searches
 * submitted from the toolbar, the list/grid switch, and where row and button clicks lead. Every
 * test runs offline on the installed database and waits for the first page through main. search,
 * submit and title are shared with SearchScreensTest. Background loads are awaited with
 * AppHarness.waitFor, or held with holdTasks when a test needs them to land in a set order.
 */
package kotlin.sequences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import da.cloud.storage.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** MainActivity2, the launcher's main screen: paging, search, list/grid, row and button clicks. */
@RunWith(AppTestRunner.class)
public class MainListTest {
    @Before
    public void setUp() throws Exception {
        offlineWithDatabase();
    }

    /** Offline (no remote calls, which another test's stub server might answer, and no ads), with the database in place. */
    static void offlineWithDatabase() throws Exception {
        AppHarness.offline();
        AppHarness.installDatabase();
    }

    static String title(RecyclerView list, int row) {
        // Throws NullPointerException when the child at the index has no rowTitle view.
        return ((TextView) list.getChildAt(row).findViewById(R.id.rowTitle)).getText().toString();
    }

    /** Opens the toolbar's search view. */
    static MenuItem search(android.app.Activity activity) {
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // Expanding the action view fires the search's expand listener, as a tap on the icon does.
        // Collapsing the returned item is how the tests close the search.
        item.expandActionView();
        return item;
    }

    static void submit(MenuItem search, String query) {
        ((SearchView) search.getActionView()).setQuery(query, true);
    }

    private static MainActivity2 main() {
        MainActivity2 main = AppHarness.launch(MainActivity2.class);
        // Waits only until the first row is laid out. Tests that need the full page check the
        // count themselves.
        AppHarness.waitFor(() -> main.recyclerView.getChildCount() > 0);
        return main;
    }

    @Test
    public void pagesLoadFiftyRowsWhenTheLastRowIsReachedUntilAShortPage() {
        MainActivity2 main = main();
        RecyclerView list = main.recyclerView;
        assertEquals(50, list.getChildCount());
        assertEquals("The 3-2-1 backup rule", title(list, 0));
        // Reaching row 48 loads nothing, so itemOffset stays 0.
        list.scrollToPosition(48);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, main.itemOffset);
        // Row 49 is the last row, and reaching it starts the next page. 23 more rows make 73, a
        // short page of fewer than 50.
        list.scrollToPosition(49);
        AppHarness.waitFor(() -> list.getChildCount() == 73);
        assertEquals("Password tip 23: Try a password manager", title(list, 50));
        list.scrollToPosition(72);
        shadowOf(Looper.getMainLooper()).idle();
        // itemOffset is 50, the second page's offset. It has not moved on to 100, so the short
        // page ended the paging.
        assertEquals(50, main.itemOffset);
    }

    @Test
    public void submittedSearchIsLowerCasedRestartsPagingAndClosingItReloadsAll() {
        MainActivity2 main = main();
        RecyclerView list = main.recyclerView;
        // Scrolling first moves itemOffset to 50, so the search below must start again from the
        // first page.
        list.scrollToPosition(49);
        AppHarness.waitFor(() -> list.getChildCount() == 73);
        MenuItem search = search(main);
        // The query is stored lower-cased as searchQuery. Its 55 matches come as 50 rows, then 55
        // after the last row is reached.
        submit(search, "Password TIP");
        AppHarness.waitFor(() -> list.getChildCount() == 50);
        assertEquals("password tip", main.searchQuery);
        assertEquals("Password tip 55: Turn on two-factor login", title(list, 0));
        list.scrollToPosition(49);
        AppHarness.waitFor(() -> list.getChildCount() == 55);
        submit(search, "no such words");
        AppHarness.waitFor(() -> "Sorry! No data found.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getChildCount());
        // The final scroll to 73 rows shows that this stale count does not shift the paging of the
        // reloaded full list.
        main.adCount = 2; // as if two ads had been inserted into the search's rows
        search.collapseActionView();
        AppHarness.waitFor(() -> list.getChildCount() == 50);
        assertEquals("", main.searchQuery);
        assertEquals("The 3-2-1 backup rule", title(list, 0));
        list.scrollToPosition(49);
        AppHarness.waitFor(() -> list.getChildCount() == 73);
    }

    @Test
    public void aSearchClosedBeforeItsRowsArriveLeavesOnlyTheFullList() {
        MainActivity2 main = main();
        MenuItem search = search(main);
        // The search's load is held, so closing the search happens first. When both held loads
        // run, the full list's rows must be the ones left.
        ArrayList<Runnable> loads = AppHarness.holdTasks();
        submit(search, "password tip");
        search.collapseActionView(); // before the search's load has run
        AppHarness.runHeld(loads);
        assertEquals(50, main.recyclerView.getChildCount());
        assertEquals("The 3-2-1 backup rule", title(main.recyclerView, 0));
    }

    @Test
    public void gridSwitchIsSavedAndAppliedOnRestart() {
        MainActivity2 main = main();
        // Switching view saves GRID in the PREF file and restarts the screen by finishing it and
        // starting a new one.
        main.findViewById(R.id.changeView).performClick();
        assertTrue(main.isFinishing());
        assertEquals("GRID", AppHarness.context().getSharedPreferences("PREF", 0).getString("ITEM_VIEW_TYPE", null));
        MainActivity2 grid = AppHarness.follow(main, MainActivity2.class);
        AppHarness.waitFor(() -> grid.recyclerView.getChildCount() > 0);
        assertTrue(grid.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(25, grid.recyclerView.getChildCount());
    }

    @Test
    public void rowClickOpensTheLinkInTheWebViewOrElseAChromeTabOrTheBrowser() {
        MainActivity2 main = main();
        main.recyclerView.getChildAt(0).performClick();
        WebSiteView_Activity web = AppHarness.follow(main, WebSiteView_Activity.class);
        assertEquals("The 3-2-1 backup rule", ((Toolbar) web.findViewById(R.id.toolbar)).getTitle().toString());
        // With the installed database's link_open_mode, a row opens its stub-server content URL in
        // the in-app WebView, titled with the row's title.
        assertEquals("http://127.0.0.1:8089/content/1", shadowOf(web.webView).getLastLoadedUrl());
        // link_open_mode 0 sends rows out of the app. Without com.android.chrome installed they go
        // out as a plain ACTION_VIEW intent; once it is installed, the intent is bound to that
        // package.
        main.dbHelper.database.execSQL("UPDATE app_info SET link_open_mode = '0'");
        main.recyclerView.getChildAt(1).performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:8089/content/2", browser.getDataString());
        PackageInfo chrome = new PackageInfo();
        chrome.packageName = "com.android.chrome";
        shadowOf(main.getPackageManager()).installPackage(chrome);
        main.recyclerView.getChildAt(2).performClick();
        Intent tab = shadowOf(main).getNextStartedActivity();
        assertEquals("com.android.chrome", tab.getPackage());
        assertEquals("http://127.0.0.1:8089/content/3", tab.getDataString());
    }

    @Test
    public void aToZOpensSearchAllAndMoreAppsTheStoreOrTheListWhoseRowsOpenTheirLinks() {
        MainActivity2 main = main();
        main.findViewById(R.id.AtoZ_Data).performClick();
        AppHarness.started(main, SearchAllActivity.class);
        main.findViewById(R.id.moreApps).performClick();
        // With the installed more_apps_flag, More Apps opens the publisher search in the store.
        // With flag 0 it opens the in-app list of three apps instead.
        assertEquals("market://search?q=pub:Sample Labs", shadowOf(main).getNextStartedActivity().getDataString());
        main.dbHelper.database.execSQL("UPDATE app_info SET more_apps_flag = '0'");
        main.findViewById(R.id.moreApps).performClick();
        MoreApplicationActivity apps = AppHarness.follow(main, MoreApplicationActivity.class);
        assertEquals(3, apps.recyclerView.getChildCount());
        assertEquals("Example Lock", title(apps.recyclerView, 1));
        // Each row opens its own link: a store details page for a package, and the URL itself for
        // a web link.
        apps.recyclerView.getChildAt(1).performClick();
        assertEquals("market://details?id=com.example.lock", shadowOf(apps).getNextStartedActivity().getDataString());
        apps.recyclerView.getChildAt(2).performClick();
        assertEquals("https://127.0.0.1/guide", shadowOf(apps).getNextStartedActivity().getDataString());
    }
}
