/*
 * Shows paged search results mixed with native ads and opens a tapped result's detail screen.
 * SearchTask loads the first page of pageSize rows at offset for the shared query, appends them to
 * items and installs a new ResultsAdapter. On a non-SEARCH load it also requests ads from the
 * network chosen in onCreate. In SEARCH mode it splices already loaded ads in through insertFbAds
 * or insertAdmobAds. Reaching the last row of the current page advances offset and runs
 * LoadMoreTask, which mixes ads into pageItems and appends them to the adapter's list. Submitting
 * a query and closing the search view both reset offset, adsInserted, items and pageItems before
 * starting a new SearchTask.
 */
package kotlin.sequences;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.BaseActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import da.cloud.storage.R;

import java.util.ArrayList;

import myobfuscated.AdFragment;
import myobfuscated.AdmobAdListener;
import myobfuscated.ConfigManager;
import myobfuscated.DatabaseHelper;
import myobfuscated.FbAdListener;
import myobfuscated.FbAdsManagerListener;
import myobfuscated.ResultsAdapter;
import myobfuscated.SearchItem;

public class SearchAllActivity2 extends BaseActivity implements ResultsAdapter.ItemListener, ResultsAdapter.ActionListener, SearchView.OnQueryTextListener {

    public RecyclerView resultsView;
    public DatabaseHelper database;
    public ConfigManager adManager;
    public ResultsAdapter adapter;
    public ProgressBar progressBar;
    public FragmentTransaction adTransaction;
    public String admobUnitId;
    public AdLoader admobLoader;
    public NativeAdsManager fbAdsManager;
    public String fbPlacementId;
    public SearchView searchView;
    /**
     * Results and ads in display order, handed to each new ResultsAdapter; SearchTask appends to
     * it and the insert helpers splice ads into it.
     */
    public ArrayList<Object> items = new ArrayList<>();
    public String query = "";
    /**
     * Row offset of the latest page requested. The scroll listener advances it by pageSize, and it
     * goes back to 0 for each new search.
     */
    public int offset = 0;
    public int pageSize = 50;
    /**
     * Number of ads placed since the last reset; the scroll listener adds it to the row count to
     * find the adapter position of the last loaded row.
     */
    public int adsInserted = 0;
    /**
     * Rows of the page LoadMoreTask is loading, filled in the background and then mixed with ads
     * on the main thread.
     */
    public ArrayList<Object> pageItems = new ArrayList<>();
    public int pendingCount = 0;
    public ArrayList admobAds = new ArrayList<>();
    public ArrayList<NativeAd> fbAds = new ArrayList<>();
    /**
     * "FB", "ADMOB" or empty, chosen once in onCreate; FB is checked first, so it wins when both
     * networks are enabled.
     */
    public String adNetwork = "";
    /**
     * Most recently started SearchTask, set in its onPreExecute so the next one can cancel it.
     */
    public SearchTask loadTask;

    // Inserts a loaded Facebook native ad after every six results.
    public static void insertFbAds(final SearchAllActivity2 activity) {
        // Scrolling is stopped before the list is changed under the RecyclerView.
        activity.resultsView.stopScroll();
        // Ads cycle through fbAds, and the loop bound grows with every insert; the step of 7 is
        // six results plus the ad just placed. Example with 14 items: an ad goes in at 6 (size
        // 15), another at 13 (size 16), and 20 ends the loop, adding 2 to adsInserted. A list of
        // six or fewer gets one ad at its end.
        if (activity.fbAds.size() > 0) {
            int size = activity.items.size();
            int position = 6;
            if (size <= 6) {
                ArrayList<Object> list = activity.items;
                list.add(list.size(), activity.fbAds.get(0));
                ++activity.adsInserted;
            } else {
                int adIndex = 0;
                for (; position <= activity.items.size(); position += 7) {
                    activity.items.add(position, activity.fbAds.get(adIndex));
                    ++adIndex;
                    if (adIndex == activity.fbAds.size()) {
                        adIndex = 0;
                    }
                    ++activity.adsInserted;
                }
            }
            activity.adapter.notifyDataSetChanged();
        }
    }

    // Inserts a loaded AdMob native ad after every six results.
    public static void insertAdmobAds(final SearchAllActivity2 activity) {
        activity.resultsView.stopScroll();
        // Same pattern with strict comparisons. Example with 13 items: ads go in at 6 (size 14)
        // and 13 (size 15), and 20 ends the loop.
        if (activity.admobAds.size() > 0) {
            int size = activity.items.size();
            int position = 6;
            if (size < 6) {
                ArrayList<Object> list = activity.items;
                list.add(list.size(), activity.admobAds.get(0));
                ++activity.adsInserted;
            } else {
                int adIndex = 0;
                for (; position < activity.items.size(); position += 7) {
                    activity.items.add(position, activity.admobAds.get(adIndex));
                    ++adIndex;
                    if (adIndex == activity.admobAds.size()) {
                        adIndex = 0;
                    }
                    ++activity.adsInserted;
                }
            }
            activity.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears previously collected AdMob ads and starts a new request for admobUnitId. Each loaded
     * ad goes to AdmobAdListener, and admobLoader is kept so LoadMoreTask can check isLoading.
     */
    public static void loadAdmobAds(final SearchAllActivity2 activity) {
        activity.admobAds.clear();
        (activity.admobLoader = new AdLoader.Builder(activity, activity.admobUnitId).forNativeAd(new AdmobAdListener(activity)).build())
                .loadAd(new AdRequest.Builder().build());
    }

    @Override
    public boolean onQueryTextChange(final String s) {
        return true;
    }

    /**
     * offset and query are reset before the task starts because doInBackground reads them, and
     * adsInserted because the scroll listener depends on it. The adapter is notified after items
     * is cleared so that it stops showing removed rows.
     */
    @Override
    public void onQueryTextSubmit(final String s) {
        this.offset = 0;
        this.adsInserted = 0;
        this.query = s.toLowerCase();
        this.resultsView.removeAllViews();
        this.items.clear();
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        this.pageItems.clear();
        // THREAD_POOL_EXECUTOR runs the task alongside other tasks instead of queuing it behind
        // them on the default serial executor.
        new SearchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"SEARCH"});
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_search_all2);
        ((LinearLayout) this.findViewById(R.id.llView)).setBackgroundColor(this.getResources().getColor(Integer.parseInt(this.context.getBackgroundColor())));
        final Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setTitle((CharSequence) this.getResources().getString(R.string.search_all));
        this.setSupportActionBar(toolbar);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        (this.database = DatabaseHelper.getInstance(this)).open();
        (this.adManager = ConfigManager.getInstance(this)).load();
        // Native ad unit ids are read only after the database has been opened.
        this.admobUnitId = this.database.getAdmobNativeId();
        this.fbPlacementId = this.database.getFbNativeId();
        this.progressBar = (ProgressBar) this.findViewById(R.id.progress);
        this.resultsView = (RecyclerView) this.findViewById(R.id.recyclerView);
        this.resultsView.setLayoutManager(new LinearLayoutManager(1));
        // The first page loads only when context.canLoad() allows it.
        if (this.context.canLoad()) {
            new SearchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
        }
        this.resultsView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Loads the next page once the last item of the current page is reached.
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int n) {
                final int lastPosition = BaseActivity.getLastVisiblePosition(recyclerView);
                final SearchAllActivity2 activity = SearchAllActivity2.this;
                final int nextOffset = activity.offset + activity.pageSize;
                // Example: offset 0, pageSize 50 and 7 ads inserted give a trigger position of 56,
                // the last of 57 rows (50 results plus 7 ads). The check is an equality, so it
                // fires only if that exact position is the last visible one when the scroll state
                // changes.
                if (lastPosition == activity.adsInserted + nextOffset - 1) {
                    // offset is advanced before the task starts because LoadMoreTask reads it in
                    // doInBackground, and pageItems is cleared so the new page does not carry the
                    // previous one's rows.
                    activity.offset = nextOffset;
                    activity.pageItems.clear();
                    new LoadMoreTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
                }
            }
        });
        this.adConfig = this.database.getAdConfig();
        // Only one network is used, with FB taking precedence.
        if (this.database.isFbAdsEnabled()) {
            this.adNetwork = "FB";
        } else if (this.database.isAdmobAdsEnabled()) {
            this.adNetwork = "ADMOB";
        }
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
        final SearchManager searchManager = (SearchManager) this.getSystemService("search");
        this.searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        this.searchView.setSearchableInfo(searchManager.getSearchableInfo(this.getComponentName()));
        this.searchView.setOnQueryTextListener((SearchView.OnQueryTextListener) this);
        this.searchView.setSubmitButtonEnabled(true);
        ((ImageView) this.searchView.findViewById(R.id.search_go_btn)).setImageResource(R.drawable.ic_search);
        this.searchView.setIconifiedByDefault(true);
        this.searchView.addOnAttachStateChangeListener((View.OnAttachStateChangeListener) new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(final View view) {
            }

            // Reloads the full list once the search view is closed.
            @Override
            public void onViewDetachedFromWindow(final View view) {
                // Paging, ad count, query and lists are reset together, as in onQueryTextSubmit,
                // so the reload starts at offset 0 with an empty query.
                SearchAllActivity2.this.offset = 0;
                SearchAllActivity2.this.adsInserted = 0;
                SearchAllActivity2.this.query = "";
                SearchAllActivity2.this.resultsView.removeAllViews();
                SearchAllActivity2.this.items.clear();
                if (SearchAllActivity2.this.adapter != null) {
                    SearchAllActivity2.this.adapter.notifyDataSetChanged();
                }
                SearchAllActivity2.this.pageItems.clear();
                new SearchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
            }
        });
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        this.onBackPressed();
        return true;
    }

    /**
     * Unlike the grouped screen, the detail screen receives the item's id and title rather than a
     * list position and query.
     */
    @Override
    public void onResultClick(SearchItem item) {
        this.startActivity(new Intent(this, SingleContentDisplayActivity.class).putExtra("FINAL_ID", item.finalId).putExtra("MAIN_TITLE", item.mainTitle).putExtra("ACTIVITY", "SEARCH_ALL"));
    }

    /**
     * Loads the page at the already advanced offset and appends it, with ads mixed in, to the
     * adapter's list.
     */
    @SuppressLint("StaticFieldLeak")
    public final class LoadMoreTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(final String... array) {
            final SearchAllActivity2 activity = SearchAllActivity2.this;
            // Always returns TRUE, so an empty page still reaches onPostExecute, where it gets no
            // ad.
            final Cursor cursor = activity.database.searchPaged(activity.offset, activity.pageSize, activity.query);
            // Rows go straight into the activity's pageItems, which the scroll listener cleared
            // before starting this task.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    final SearchItem item = new SearchItem(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12), cursor.getString(13));
                    SearchAllActivity2.this.pageItems.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return Boolean.TRUE;
        }

        // Mixes already loaded native ads into the new page before appending it.
        @Override
        protected void onPostExecute(final Boolean result) {
            super.onPostExecute(result);
            final SearchAllActivity2 activity = SearchAllActivity2.this;
            // Ad slots are counted from the start of the page, not of the whole list. Example: a
            // 50-row page gets ads at 6, 13, 20, 27, 34, 41, 48 and 55, ending at 58 entries with
            // adsInserted raised by 8.
            int position = 6;
            if (activity.adNetwork.equals("FB")) {
                final NativeAdsManager manager = activity.fbAdsManager;
                // FB ads are mixed in only once a NativeAdsManager has loaded; the single-ad
                // request path never assigns fbAdsManager, so its ad is not used here.
                if (manager != null && manager.isLoaded()) {
                    activity.resultsView.stopScroll();
                    if (activity.fbAds.size() > 0 && activity.pageItems.size() > 0) {
                        if (activity.pageItems.size() <= 6) {
                            final ArrayList<Object> list = activity.pageItems;
                            list.add(list.size(), activity.fbAds.get(0));
                            ++activity.adsInserted;
                        } else {
                            int adIndex = 0;
                            for (; position <= activity.pageItems.size(); position += 7) {
                                activity.pageItems.add(position, activity.fbAds.get(adIndex));
                                ++adIndex;
                                if (adIndex == activity.fbAds.size()) {
                                    adIndex = 0;
                                }
                                ++activity.adsInserted;
                            }
                        }
                    }
                }
            } else if (activity.adNetwork.equals("ADMOB")) {
                final AdLoader loader = activity.admobLoader;
                // AdMob ads are used only when a loader exists and has stopped loading.
                if (loader != null && !loader.isLoading()) {
                    activity.resultsView.stopScroll();
                    if (activity.admobAds.size() > 0 && activity.pageItems.size() > 0) {
                        if (activity.pageItems.size() < 6) {
                            final ArrayList<Object> list = activity.pageItems;
                            list.add(list.size(), activity.admobAds.get(0));
                            ++activity.adsInserted;
                        } else {
                            int adIndex = 0;
                            for (; position < activity.pageItems.size(); position += 7) {
                                activity.pageItems.add(position, activity.admobAds.get(adIndex));
                                ++adIndex;
                                if (adIndex == activity.admobAds.size()) {
                                    adIndex = 0;
                                }
                                ++activity.adsInserted;
                            }
                        }
                    }
                }
            }
            // The page goes into adapter.items, so an adapter must already have been installed by
            // SearchTask.
            activity.adapter.items.addAll(activity.pageItems);
            activity.adapter.notifyDataSetChanged();
            // 4 is View.INVISIBLE, hiding the bar that onPreExecute showed with 0, View.VISIBLE.
            activity.progressBar.setVisibility(4);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SearchAllActivity2.this.progressBar.setVisibility(0);
            // pageSize is set back to 50 before the query runs, so the offset steps and the page
            // size agree.
            SearchAllActivity2.this.pageSize = 50;
        }
    }

    /**
     * Loads the first page for the current query and offset; mode "SEARCH" marks a submitted
     * query, and any other mode an initial or reset load.
     */
    @SuppressLint("StaticFieldLeak")
    public final class SearchTask extends AsyncTask<String, Void, Boolean> {
        public String mode = "";
        public final ArrayList<Object> rows = new ArrayList<>();

        @Override
        protected Boolean doInBackground(final String... array) {
            // Collects into rows, which onPostExecute appends to items. Callers clear the list
            // before a fresh search.
            this.mode = array[0];
            final SearchAllActivity2 activity = SearchAllActivity2.this;
            // Reads offset, pageSize and query as the caller left them, usually offset 0 after a
            // reset.
            final Cursor cursor = activity.database.searchPaged(activity.offset, activity.pageSize, activity.query);
            Boolean result;
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    final SearchItem item = new SearchItem(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12), cursor.getString(13));
                    this.rows.add(item);
                } while (cursor.moveToNext());
                // TRUE only when the page has at least one row.
                result = Boolean.TRUE;
            } else {
                result = Boolean.FALSE;
            }
            cursor.close();
            return result;
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            super.onPostExecute(result);
            // rows is appended before the result is checked, so the list reflects the load even
            // when it is empty.
            SearchAllActivity2.this.items.addAll(this.rows);
            if (result) {
                // A submitted search reuses ads collected by earlier requests, while other loads
                // request new ones.
                if (this.mode.equals("SEARCH")) {
                    if (SearchAllActivity2.this.adNetwork.equals("FB")) {
                        SearchAllActivity2.insertFbAds(SearchAllActivity2.this);
                    } else if (SearchAllActivity2.this.adNetwork.equals("ADMOB")) {
                        SearchAllActivity2.insertAdmobAds(SearchAllActivity2.this);
                    }
                } else if (SearchAllActivity2.this.isAdEnabled()) {
                    if (SearchAllActivity2.this.adNetwork.equals("FB")) {
                        final SearchAllActivity2 activity = SearchAllActivity2.this;
                        // One ad per six results, between 1 and 10 ads.
                        int count = activity.items.size() / 6;
                        // Example: 50 rows give 8 ads, 70 or more give 10, and fewer than 6 give
                        // 1.
                        if (count >= 10) {
                            count = 10;
                        } else if (count == 0) {
                            count = 1;
                        }
                        activity.fbAds.clear();
                        // One ad is loaded as a single NativeAd handled by FbAdListener with no
                        // media caching; larger counts go through a NativeAdsManager with
                        // FbAdsManagerListener.
                        if (count == 1) {
                            final NativeAdBase nativeAd = new NativeAd(activity, activity.fbPlacementId);
                            final FbAdListener listener = new FbAdListener(activity);
                            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(listener).withMediaCacheFlag(NativeAdBase.MediaCacheFlag.NONE).build());
                        } else {
                            (activity.fbAdsManager = new NativeAdsManager(activity, activity.fbPlacementId, count)).setListener(new FbAdsManagerListener(activity));
                            activity.fbAdsManager.loadAds();
                        }
                    } else if (SearchAllActivity2.this.adNetwork.equals("ADMOB")) {
                        SearchAllActivity2.loadAdmobAds(SearchAllActivity2.this);
                    }
                }
                // Every successful load installs a new adapter over items, and LoadMoreTask relies
                // on this adapter being set.
                SearchAllActivity2.this.adapter = new ResultsAdapter(SearchAllActivity2.this, SearchAllActivity2.this.items, SearchAllActivity2.this, SearchAllActivity2.this);
                SearchAllActivity2.this.resultsView.setAdapter(SearchAllActivity2.this.adapter);
            } else {
                // On no data the current adapter stays in place, over items as the caller cleared
                // it.
                Toast.makeText(SearchAllActivity2.this.context, (CharSequence) "Sorry! No data found.", Toast.LENGTH_SHORT).show();
            }
            SearchAllActivity2.this.hideProgress();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A newer load supersedes a running one, which then delivers nothing.
            if (SearchAllActivity2.this.loadTask != null) {
                SearchAllActivity2.this.loadTask.cancel(false);
            }
            SearchAllActivity2.this.loadTask = this;
            SearchAllActivity2.this.showProgress();
            // Both branches set the same page size, so every page is 50 rows whether or not a
            // query is present.
            if (SearchAllActivity2.this.query.equals("")) {
                SearchAllActivity2.this.pageSize = 50;
            } else {
                SearchAllActivity2.this.pageSize = 50;
            }
        }
    }
}
