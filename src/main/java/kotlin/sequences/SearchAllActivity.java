/*
 * Shows database search results as collapsible groups and opens a tapped result's detail screen.
 * onCreate opens the database and, when context.canLoad() allows, starts a GroupSearchTask with an
 * empty query. Submitting a query stores it lowercased in the shared query field, clears groups
 * and starts another task in mode "SEARCH". Closing the search view resets query to empty and
 * reloads. Each task builds GroupItems in its own rows list in the background, then on the main
 * thread appends them to groups and installs a new GroupAdapter, which toggleList and
 * onSearchItemClick then rely on.
 */
package kotlin.sequences;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.BaseActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.material.navigation.NavigationView;

import da.cloud.storage.R;

import java.util.ArrayList;

import myobfuscated.AdFragment;
import myobfuscated.ConfigManager;
import myobfuscated.DatabaseHelper;
import myobfuscated.FavoriteItem;
import myobfuscated.GroupAdapter;
import myobfuscated.GroupItem;
import myobfuscated.ToggleClickListener;

public class SearchAllActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, SearchView.OnQueryTextListener, GroupAdapter.ItemListener, GroupAdapter.ActionListener {

    /**
     * Filled only in onPostExecute from a task's rows and cleared before each new load; toggleList
     * walks it to find the groups to open or close.
     */
    public ArrayList<GroupItem> groups;
    public DatabaseHelper database;
    public FragmentTransaction adTransaction;
    public ConfigManager adManager;
    public SearchView searchView;
    /**
     * Lowercased search text, where empty means the unfiltered load. doInBackground reads it,
     * onPostExecute checks it before expanding, and onSearchItemClick passes it on as FILTER_DATA.
     */
    public String query = "";
    public Button toggleButton;
    /**
     * Records whether toggleList last opened or closed the groups; it decides both the button
     * label and which groups get toggled next.
     */
    public boolean expanded = false;
    public static final int NO_FLAGS = 0;
    public int position = 0;
    public RecyclerView resultsView;
    public GroupAdapter resultsAdapter;
    /**
     * Most recently started GroupSearchTask, set in its onPreExecute so the next task can cancel
     * it.
     */
    public GroupSearchTask loadTask;

    public SearchAllActivity() {
        this.groups = new ArrayList();
    }

    public int getDrawableId(final String s) {
        return this.getResources().getIdentifier(new StringBuilder("@drawable/").append(s.trim()).toString(), (String) null, this.getPackageName());
    }

    // Expands or collapses every group and updates the toggle button text.
    public void toggleList() {
        int i = 0;
        // Each group is checked first, so only groups not yet in the target state are passed to
        // toggleGroup.
        if (this.expanded) {
            this.expanded = false;
            this.toggleButton.setText((CharSequence) this.getResources().getString(R.string.expand_list));
            while (i < this.groups.size()) {
                if (this.resultsAdapter.isGroupExpanded(this.groups.get(i))) {
                    this.resultsAdapter.toggleGroup(this.groups.get(i));
                }
                ++i;
            }
        } else {
            this.expanded = true;
            this.toggleButton.setText((CharSequence) this.getResources().getString(R.string.collapse_list));
            while (i < this.groups.size()) {
                if (!this.resultsAdapter.isGroupExpanded(this.groups.get(i))) {
                    this.resultsAdapter.toggleGroup(this.groups.get(i));
                }
                ++i;
            }
        }
    }

    @Override
    public boolean onQueryTextChange(final String s) {
        return true;
    }

    /**
     * The query is stored before the task starts because doInBackground reads it from the field,
     * and groups is cleared so the task's rows replace the old results instead of extending them.
     */
    @Override
    public void onQueryTextSubmit(String lowerCase) {
        lowerCase = lowerCase.toLowerCase();
        this.query = lowerCase;
        this.resultsView.removeAllViews();
        this.groups.clear();
        // Mode "SEARCH" makes onPostExecute open every group of a non-empty result.
        new GroupSearchTask().execute(new String[]{"SEARCH"});
    }

    /**
     * AsyncTask instances run only once, so every load creates a new GroupSearchTask.
     */
    @SuppressLint("StaticFieldLeak")
    public final class GroupSearchTask extends AsyncTask<String, Void, Boolean> {
        /**
         * Category value (cursor column 2) of the group currently being filled.
         */
        public String searchCat;
        /**
         * Running row number across all groups, passed as the last FavoriteItem argument;
         * onSearchItemClick sends item.index as CURRENT_POSITION.
         */
        public int index = 0;
        public String mode = "";
        public final ArrayList<GroupItem> rows = new ArrayList<>();

        // Groups consecutive rows with the same category into one GroupItem each.
        @Override
        protected Boolean doInBackground(final String... array) {
            // The caller must pass at least one argument; it becomes the mode that onPostExecute
            // checks.
            this.mode = array[0];
            // Grouping relies on rows with equal categories being adjacent, because a category
            // that reappears later starts a second group.
            final Cursor cursor = SearchAllActivity.this.database.searchGrouped(SearchAllActivity.this.query);
            boolean found;
            Boolean result;
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                this.searchCat = cursor.getString(2);
                ArrayList list = new ArrayList();
                // The first group is created before the loop with an empty list, which the first
                // iteration fills because the first row always matches searchCat. The title comes
                // from column 13 and the icon name from column 15.
                this.rows.add(new GroupItem(cursor.getString(13), list, SearchAllActivity.this.getDrawableId(cursor.getString(15))));
                do {
                    // Example: categories A, A, B, A give three groups, A with rows 0 and 1, B
                    // with row 2 and A with row 3.
                    if (this.searchCat.equals(cursor.getString(2))) {
                        list.add(new FavoriteItem(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12), this.index));
                    } else {
                        this.searchCat = cursor.getString(2);
                        // list is replaced by a new list that the new GroupItem wraps, so later
                        // matching rows go to the newest group only.
                        list = new ArrayList();
                        list.add(new FavoriteItem(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12), this.index));
                        this.rows.add(new GroupItem(cursor.getString(13), list, SearchAllActivity.this.getDrawableId(cursor.getString(15))));
                    }
                    ++this.index;
                } while (cursor.moveToNext());
                found = true;
            } else {
                found = false;
            }
            // The cursor is closed on both the empty and non-empty paths before the result is
            // returned.
            cursor.close();

            // An empty cursor yields false, which makes onPostExecute show the no-data toast.
            if (found) {
                result = true;
            } else {
                result = false;
            }
            return result;
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            super.onPostExecute(result);
            // rows is appended even when it is empty, so a failed load leaves groups as the caller
            // cleared it.
            SearchAllActivity.this.groups.addAll(this.rows);
            if (result) {
                // Every successful load creates a new adapter over groups instead of updating the
                // old one, and the activity fills the other three constructor arguments.
                SearchAllActivity.this.resultsAdapter = new GroupAdapter(SearchAllActivity.this.groups, SearchAllActivity.this, SearchAllActivity.this, SearchAllActivity.this);
                SearchAllActivity.this.resultsView.setAdapter(SearchAllActivity.this.resultsAdapter);
                // Only a non-empty query in SEARCH mode opens all groups. Forcing expanded to
                // false makes toggleList take its expand branch and relabel the button as
                // collapse.
                if (!SearchAllActivity.this.query.equals("")) {
                    if (this.mode.equals("SEARCH")) {
                        SearchAllActivity.this.expanded = false;
                        SearchAllActivity.this.toggleList();
                    }
                }
            } else {
                Toast.makeText(SearchAllActivity.this.context, (CharSequence) "Sorry! No Data found.", Toast.LENGTH_SHORT).show();
                // The previous results' adapter is dropped so that its rows are not shown again.
                SearchAllActivity.this.resultsView.setAdapter(null);
            }
            // Progress is hidden on both outcomes, matching showProgress in onPreExecute.
            SearchAllActivity.this.hideProgress();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A newer load supersedes a running one, which then delivers nothing.
            if (SearchAllActivity.this.loadTask != null) {
                SearchAllActivity.this.loadTask.cancel(false);
            }
            SearchAllActivity.this.loadTask = this;
            SearchAllActivity.this.showProgress();
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before the findViewById calls. The root background is a colour
        // resource id parsed from context.getBackgroundColor(), so a non-numeric value throws
        // NumberFormatException.
        this.setContentView(R.layout.activity_search_all);
        ((LinearLayout) this.findViewById(R.id.llView)).setBackgroundColor(this.getResources().getColor(Integer.parseInt(this.context.getBackgroundColor())));
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setTitle((CharSequence) "Search Details");
        this.setSupportActionBar(toolbar);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        this.resultsView = (RecyclerView) this.findViewById(R.id.recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(1);
        this.resultsView.setLayoutManager(layoutManager);
        final RecyclerView.ItemAnimator itemAnimator = this.resultsView.getItemAnimator();
        // Change animations are turned off so that item change notifications redraw rows in place
        // without the default crossfade.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        (this.database = DatabaseHelper.getInstance(this)).open();
        this.adManager = ConfigManager.getInstance(this);
        this.adManager.load();
        // The initial unfiltered load runs only when context.canLoad() allows it; otherwise the
        // list stays empty until a query is submitted.
        if (this.context.canLoad()) {
            new GroupSearchTask().execute(new String[]{""});
        }
        // toggleButton is assigned before onPostExecute can call toggleList, because that callback
        // runs later on this same main thread, after onCreate returns.
        this.toggleButton = (Button) this.findViewById(R.id.toggleList);
        // Like the background, the button colour is a resource id parsed from a string and throws
        // on a non-numeric value.
        this.toggleButton.setBackgroundColor(this.getResources().getColor(Integer.parseInt(this.context.getButtonColor())));
        this.toggleButton.setOnClickListener(new ToggleClickListener(this));
        // When ads are enabled, the ad container is emptied and an AdFragment is added in a
        // committed transaction before initAds runs.
        if (this.isAdEnabled()) {
            ((LinearLayout) this.findViewById(R.id.adViewLayout)).removeAllViews();
            final FragmentManager fragmentManager = this.getSupportFragmentManager();
            (this.adTransaction = fragmentManager.beginTransaction()).add(R.id.adViewLayout, new AdFragment());
            this.adTransaction.commit();
            this.initAds();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.sub_category, menu);
        // "search" is the Context.SEARCH_SERVICE name.
        final SearchManager searchManager = (SearchManager) this.getSystemService("search");
        this.searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        this.searchView.setSearchableInfo(searchManager.getSearchableInfo(this.getComponentName()));
        this.searchView.setSubmitButtonEnabled(true);
        ((ImageView) this.searchView.findViewById(R.id.search_go_btn)).setImageResource(R.drawable.ic_search);
        this.searchView.setOnQueryTextListener((SearchView.OnQueryTextListener) this);
        // Detaching the search view, as happens when it collapses, triggers the reload below.
        this.searchView.setIconifiedByDefault(true);
        this.searchView.addOnAttachStateChangeListener((View.OnAttachStateChangeListener) new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(final View view) {
            }

            // Reloads the full list once the search view is closed.
            @Override
            public void onViewDetachedFromWindow(final View view) {
                // query is cleared before the task starts because doInBackground reads it, and
                // mode "" skips the expand step.
                SearchAllActivity.this.query = "";
                SearchAllActivity.this.resultsView.removeAllViews();
                SearchAllActivity.this.groups.clear();
                new GroupSearchTask().execute(new String[]{""});
            }
        });
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onNavigationItemSelected(final MenuItem menuItem) {
    }

    /**
     * CURRENT_POSITION is the row number counted across all groups by GroupSearchTask, not the
     * item's position inside its group.
     */
    @Override
    public void onSearchItemClick(FavoriteItem item) {
        this.startActivity(new Intent(this, ContentDisplayActivity.class).putExtra("CURRENT_POSITION", item.index).putExtra("FILTER_DATA", this.query).putExtra("ACTIVITY", "SEARCH_ALL1"));
    }

    /**
     * Up navigation behaves like the back key.
     */
    @Override
    public boolean onSupportNavigateUp() {
        this.onBackPressed();
        return true;
    }
}
