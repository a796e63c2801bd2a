/*
 * Lists favorite records grouped by category title in an expandable RecyclerView and reloads them
 * after a debounced search. onCreate opens DatabaseHelper and FavoriteRepository and, when the app
 * database is present, starts FavoriteLoadTask. The task purges rows whose favorite flag is "0",
 * queries by searchQuery, and builds a group from each run of consecutive rows that share a title.
 * onPostExecute appends the groups to groupItems, installs a new FavoriteAdapter and expands every
 * group. Tapping a child opens ContentDisplayActivity in FAVORITE mode with the child's running
 * index and the same search text, so that screen's repository query returns rows in the same order
 * as the index.
 */
package kotlin.sequences;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.BaseActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;

import da.cloud.storage.R;
import myobfuscated.AdBannerFragment;
import myobfuscated.DatabaseHelper;
import myobfuscated.FavoriteAdapter;
import myobfuscated.FavoriteGroup;
import myobfuscated.FavoriteItem;
import myobfuscated.FavoriteRepository;
import myobfuscated.ToggleListClickListener;

public class FavoriteActivity extends BaseActivity implements SearchView.OnQueryTextListener, FavoriteAdapter.GroupListener, FavoriteAdapter.ChildListener {

    public static final int JTINITIAL_VALUE = 0;
    public TextView emptyText;
    public FragmentTransaction adTransaction;
    public RecyclerView recyclerView;
    public FavoriteAdapter adapter;
    public ArrayList<FavoriteGroup> groupItems = new ArrayList<>();
    public Button toggleButton;
    /**
     * Records whether toggleList last expanded or collapsed the groups; it also sets the button
     * label.
     */
    public boolean allExpanded = false;
    public ArrayList<FavoriteItem> favoriteItems = new ArrayList<>();
    public FavoriteRepository favoriteRepository;
    public DatabaseHelper database;
    public int countAppRun = 0;
    /**
     * The most recently started load task, set in its onPreExecute.
     */
    public FavoriteLoadTask loadTask;

    public final int getImageResourceId(String imageName) {
        String idStr = "@drawable/" + imageName.trim();
        return getResources().getIdentifier(idStr, null, getPackageName());
    }

    /**
     * Flips allExpanded and toggles only the groups not already in the target state. Example:
     * expanding with two of three groups open toggles just the third one.
     */
    public final void toggleList() {
        if (allExpanded) {
            allExpanded = false;
            toggleButton.setText(getResources().getString(R.string.expand_list));
            for (int i = 0; i < groupItems.size(); i++) {
                if (adapter.isExpanded(groupItems.get(i))) {
                    adapter.toggleGroup(groupItems.get(i));
                }
            }
        } else {
            allExpanded = true;
            toggleButton.setText(getResources().getString(R.string.collapse_list));
            for (int i = 0; i < groupItems.size(); i++) {
                if (!adapter.isExpanded(groupItems.get(i))) {
                    adapter.toggleGroup(groupItems.get(i));
                }
            }
        }
    }
    /**
     * Lower-cased search text used by every load and passed on to the detail screen.
     */
    public String searchQuery = "";
    public SearchView searchView;
    public CountDownTimer searchTimer;

    @Override
    public final boolean onQueryTextChange(final String query) {
        if (searchTimer != null) {
            searchTimer.cancel();
        }
        searchTimer = new CountDownTimer(1000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                searchQuery = query.toLowerCase();
                // Views and groupItems are cleared before the new task starts, so its groups
                // replace the old ones instead of adding to them.
                recyclerView.removeAllViews();
                groupItems.clear();
                new FavoriteLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "SEARCH");
            }
        }.start();
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }

    @Override
    public final void onQueryTextSubmit(String str) {
    }

    @Override
    public final void onFavoriteClick(FavoriteItem item) {
        // item.index is the row's running position across all groups, counted from 0 in query
        // order. It matches the order of the detail screen's FAVORITE query when the same filter
        // is used.
        startActivity(new Intent(this, ContentDisplayActivity.class).putExtra("CURRENT_POSITION", item.index).putExtra("FILTER_DATA", searchQuery).putExtra("ACTIVITY", "FAVORITE"));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        LinearLayout ll = (LinearLayout) findViewById(R.id.llView);
        // Color settings are stored as strings and parsed into color resource ids.
        ll.setBackgroundColor(getResources().getColor(Integer.parseInt(app.getBackgroundColor())));

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
         toolbar.setTitle("Favorite Items");
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(1);
        recyclerView.setLayoutManager(mLayoutManager);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        emptyText = (TextView) findViewById(R.id.noFavorite);
        emptyText.setTextColor(getResources().getColor(Integer.parseInt(app.getTextColor())));

        database = DatabaseHelper.getInstance(this);
        database.open();

        favoriteRepository = FavoriteRepository.getInstance(this);
        favoriteRepository.open();

        // The list loads only once the app database is downloaded; until then it stays empty.
        if (app.isDatabaseDownloaded()) {
            new FavoriteLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        }

        toggleButton = (Button) findViewById(R.id.toggleList);
        toggleButton.setBackgroundColor(getResources().getColor(Integer.parseInt(app.getThemePrimaryColor())));
        toggleButton.setOnClickListener(new ToggleListClickListener(this));

        // Add the banner ad fragment.
        if (isOnline()) {
            LinearLayout adLayout = (LinearLayout) findViewById(R.id.adViewLayout);
            adLayout.removeAllViews();
            FragmentManager fm = getSupportFragmentManager();
            adTransaction = fm.beginTransaction();
            adTransaction.add(R.id.adViewLayout, new AdBannerFragment());
            adTransaction.commit();
            initAds();
        }

    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Binds the search action to this activity's searchable info and to this query listener.
        this.getMenuInflater().inflate(R.menu.sub_category, menu);
        SearchManager searchManager = (SearchManager) this.getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(this.getComponentName()));
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @SuppressLint("StaticFieldLeak")
    public final class FavoriteLoadTask extends AsyncTask<String, Void, Boolean> {
        public String groupName;
        /**
         * Counts rows across all groups and becomes each item's index.
         */
        public int i = 0;
        public final ArrayList<FavoriteGroup> groups = new ArrayList<>();
        public final ArrayList<FavoriteItem> favorites = new ArrayList<>();

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // A newer load supersedes a running one, which then delivers nothing.
            if (loadTask != null) {
                loadTask.cancel(false);
            }
            loadTask = this;
            showLoading();
        }

        @Override
        public final Boolean doInBackground(String... str) {
            Cursor temp = null;

            SQLiteDatabase db = (SQLiteDatabase) favoriteRepository.database;
            // Rows flipped to "0" on the detail screen in FAVORITE mode are deleted here, so they
            // disappear on the next load.
            db.delete("favorite", "favorite = ?", new String[]{"0"});
            temp = favoriteRepository.queryFavorites(searchQuery);
            if (temp.getCount() > 0) {
                temp.moveToFirst();
                // Grouping depends on the row order: a group starts only when the title differs
                // from the previous row's. Example: titles A, A, B, A give three groups A, B, A.
                groupName = temp.getString(13).trim();
                ArrayList<FavoriteItem> children = new ArrayList<>();
                // The first group starts with an empty list that the first row's else branch
                // fills. Each group's icon comes from column 6 of its first row.
                groups.add(new FavoriteGroup(temp.getString(13), children, getImageResourceId(temp.getString(6))));
                do {
                    if (!groupName.equals(temp.getString(13).trim())) {
                        groupName = temp.getString(13).trim();
                        children = new ArrayList<>();
                        // On a title change a fresh child list is made, the row is added to it,
                        // and the list is wrapped in a new group.
                        FavoriteItem fm = new FavoriteItem(temp.getString(0), temp.getString(1), temp.getString(2), temp.getString(3), temp.getString(4), temp.getString(5), temp.getString(6), temp.getString(7), temp.getString(8), temp.getString(9), temp.getString(10), temp.getString(11), temp.getString(12), i);
                        children.add(fm);
                        favorites.add(fm);

                        groups.add(new FavoriteGroup(temp.getString(13), children, getImageResourceId(temp.getString(6))));
                    } else {
                        FavoriteItem fm = new FavoriteItem(temp.getString(0), temp.getString(1), temp.getString(2), temp.getString(3), temp.getString(4), temp.getString(5), temp.getString(6), temp.getString(7), temp.getString(8), temp.getString(9), temp.getString(10), temp.getString(11), temp.getString(12), i);
                        children.add(fm);
                        favorites.add(fm);
                    }
                    i++;
                } while (temp.moveToNext());
                temp.close();
                return true;
            } else {
                temp.close();
                return false;
            }
        }

        @Override
        public final void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            groupItems.addAll(groups);
            favoriteItems.addAll(favorites);
            // result is false only when the cursor was empty.
            if (result) {
                // The new adapter reads the shared groupItems. Resetting allExpanded to false
                // makes toggleList expand every group and show the collapse label.
                adapter = new FavoriteAdapter(groupItems, FavoriteActivity.this, FavoriteActivity.this, FavoriteActivity.this);
                recyclerView.setAdapter(adapter);
                allExpanded = false;
                toggleList();
                emptyText.setVisibility(View.GONE);
            } else {
                Toast.makeText(app, "Sorry! No Data found.", Toast.LENGTH_SHORT).show();
                // The previous load's adapter is dropped so that its rows are not shown again.
                recyclerView.setAdapter(null);
                emptyText.setVisibility(View.VISIBLE);
            }
            // The loading state is hidden on both paths.
            hideLoading();

        }
    }
}
