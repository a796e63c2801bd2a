/*
 * Shows one category's content rows from the local database as a paged, searchable list, with
 * native ads placed at every seventh row once any have loaded. onCreate reads the category ids
 * from the intent, picks the ad network and starts LoadContentTask for the first page. The scroll
 * listener starts LoadMoreTask for each further page, and a debounced search restarts
 * LoadContentTask from offset zero. Both tasks read offset, pageSize and searchQuery in the
 * background and then add rows on the main thread. adInserted counts the ad rows in the list so
 * that the scroll trigger can find the last row of a full page.
 */
package kotlin.sequences;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import myobfuscated.AdmobNativeListener;
import myobfuscated.ConfigManager;
import myobfuscated.ContentAdapter;
import myobfuscated.ContentItem;
import myobfuscated.DatabaseHelper;
import myobfuscated.FbAdsManagerListener;
import myobfuscated.FbNativeAdListener;

public class FinalContentActivity extends BaseActivity implements ContentAdapter.ItemClickListener, ContentAdapter.AdClickListener, SearchView.OnQueryTextListener {

    public ProgressBar progressBar;
    public CountDownTimer searchTimer;
    public DatabaseHelper dbHelper;
    public ConfigManager configManager;
    public RecyclerView recyclerView;
    public SearchView searchView;

    /**
     * Content rows and inserted ad objects in display order; each new ContentAdapter is built over
     * this list.
     */
    public ArrayList<Object> items = new ArrayList<>();
    public ContentAdapter adapter;
    /** The running LoadContentTask; a newer one cancels it, so only the newest publishes its rows. */
    public LoadContentTask loadTask;
    public AdLoader admobLoader;
    public NativeAdsManager fbAdsManager;

    /**
     * Category ids and title taken from the intent; they stay empty when the intent has no extras.
     */
    public String mainId = "", mainTitle = "", subId = "";
    public String searchQuery = "";
    /**
     * offset counts the content rows already requested and advances by pageSize for each extra
     * page.
     */
    public int offset = 0;
    public int pageSize = 50;
    /**
     * Number of ad rows added to the list so far; a new search resets it together with offset.
     */
    public int adInserted = 0;

    /**
     * Holds one page for LoadMoreTask; the scroll listener clears it before starting the task, and
     * the task fills it in the background.
     */
    public ArrayList<Object> pageItems = new ArrayList<>();

    public FragmentTransaction fragmentTransaction;

    public String adUnitId, fbPlacementId;
    public int adStep = 0;
    /**
     * Cached native ads that the inserters cycle through, starting again from index 0 when the
     * cache runs out.
     */
    public ArrayList admobAds = new ArrayList();
    public ArrayList<NativeAd> fbAds = new ArrayList<>();
    /**
     * FB, ADMOB or empty; when it is empty, every native-ad insertion branch is skipped.
     */
    public String adNetwork = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_content);

        LinearLayout llView = (LinearLayout) findViewById(R.id.llView);
        // The theme colour arrives as a numeric string and is parsed into a colour resource id
        // before the lookup.
        llView.setBackgroundColor(getResources().getColor(Integer.parseInt(QuickApp.getThemeColor())));

        if (getIntent().getExtras() != null) {
            mainId = getIntent().getExtras().getString("MAIN_ID");
            mainTitle = getIntent().getExtras().getString("MAIN_TITLE");
            subId = getIntent().getExtras().getString("SUB_ID");
        }

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(mainTitle);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        dbHelper = DatabaseHelper.getInstance(this);
        // The helper is opened before the ad ids and ad settings below are read from it.
        dbHelper.open();
        configManager = ConfigManager.getInstance(this);
        configManager.init();
        adUnitId = dbHelper.getAdmobNativeAdId();
        fbPlacementId = dbHelper.getFbNativeAdId();

        progressBar = (ProgressBar) findViewById(R.id.progress);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(1);
        recyclerView.setLayoutManager(linearLayoutManager);

        adInterval = dbHelper.getAdInterval();
        adInterval = dbHelper.getAdInterval();
        // FB wins when both networks are enabled.
        if (dbHelper.isFbEnabled()) {
            adNetwork = "FB";
        } else if (dbHelper.isAdmobEnabled()) {
            adNetwork = "ADMOB";
        }

        if (QuickApp.canLoadContent()) {
            // The empty tag sends LoadContentTask down its non-search branch, which requests fresh
            // ads.
            new LoadContentTask().execute(new String[]{""});
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastPosition = BaseActivity.getLastVisibleItemPosition(recyclerView);
                int currentOffset = (offset + pageSize);
                // value is the index of the last row when every page so far was full. For example,
                // offset 0, pageSize 50 and adInserted 7 give 56, the last index of 57 rows. The
                // trigger fires only when the last visible row is exactly that index.
                int value = currentOffset + adInserted - 1;

                // Load the next page once the last loaded row is reached
                if (lastPosition == value) {
                    // offset moves forward before the task starts, so the background query reads
                    // the next page.
                    offset = offset + pageSize;
                    pageItems.clear();

                    new LoadMoreTask().execute(new String[]{""});
                }
            }
        });

        if (shouldShowAds()) {
            LinearLayout adViewLayout = (LinearLayout) findViewById(R.id.adViewLayout);
            // The ad container is emptied before the banner fragment is added to it.
            adViewLayout.removeAllViews();
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.adViewLayout, new AdFragment());
            fragmentTransaction.commit();

            loadAds();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sub_category, menu);

        // Wires the search action's view to this activity, so that text changes reach
        // onQueryTextChange.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(this);
        searchView.setIconifiedByDefault(true);
        return true;
    }

    @Override
    public final boolean onQueryTextChange(final String query) {

        // Cancelling the pending timer means that only the last change within one second runs a
        // search.
        if (searchTimer != null)
            searchTimer.cancel();

        // Debounce the query: search one second after the last change
        searchTimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Offset and the ad count restart at zero, so the scroll trigger lines up with the
                // new result list.
                offset = 0;
                adInserted = 0;
                // The query is lowercased before it reaches the database.
                searchQuery = query.toLowerCase();

                recyclerView.removeAllViews();
                items.clear();
                if (adapter != null) {
                    // The adapter is told at once, so no stale rows stay on screen while the
                    // search runs.
                    adapter.notifyDataSetChanged();
                }

                // The SEARCH tag makes onPostExecute place ads that are already cached instead of
                // requesting new ones.
                new LoadContentTask().execute(new String[]{"SEARCH"});
            }
        }.start();

        return true;
    }

    @Override
    public final void onQueryTextSubmit(String query) {

    }

    /**
     * Loads a page for the current offset and query. If rows came back, it places or requests ads
     * and installs a new adapter on the list; otherwise it shows a no-data toast.
     */
    @SuppressLint("StaticFieldLeak")
    public final class LoadContentTask extends AsyncTask {

        /**
         * Either SEARCH or empty, taken from the first execute argument; it selects the ad branch
         * in onPostExecute.
         */
        public String searchTerm = "";
        /** Collected off the main thread; onPostExecute appends them to items. */
        public final ArrayList<ContentItem> rows = new ArrayList<>();

        @Override
        public final Object doInBackground(Object[] params) {
            Boolean isDataAvailable = false;
            searchTerm = ((String[]) params)[0];

            // Rows are collected here and appended to items in onPostExecute without clearing it.
            // Callers clear it before a fresh search.
            Cursor cs = dbHelper.getContents(mainId, subId, offset, pageSize, searchQuery);
            // An empty cursor leaves isDataAvailable false, which leads to the no-data toast.
            if (cs.getCount() > 0) {
                isDataAvailable = true;
                cs.moveToFirst();
                do {
                    ContentItem item = new ContentItem(cs.getString(0), cs.getString(1), cs.getString(2), cs.getString(3), cs.getString(4), cs.getString(5), cs.getString(6), cs.getString(7), cs.getString(8), cs.getString(9), cs.getString(10), cs.getString(11), cs.getString(12));
                    rows.add(item);
                } while (cs.moveToNext());
            }
            cs.close();

            return isDataAvailable;
        }

        @Override
        public final void onPostExecute(Object dataAvailable) {
            super.onPostExecute((Boolean) dataAvailable);
            items.addAll(rows);
            if ((Boolean) dataAvailable) {
                if (searchTerm.equals("SEARCH")) {
                    if (adNetwork.equals("FB")) {
                        insertFbAds(FinalContentActivity.this);
                    } else if (adNetwork.equals("ADMOB")) {
                        insertAdmobAds(FinalContentActivity.this);
                    }
                } else {
                    if (shouldShowAds()) {
                        if (adNetwork.equals("FB")) {
                            // One FB ad is requested per six rows, clamped to the range 1 to 10.
                            // For example, 50 rows give 8, 70 rows give 11 capped to 10, and 5
                            // rows give 0 raised to 1.
                            int numAdsNeeded = items.size() / 6;
                            if (numAdsNeeded >= 10) {
                                numAdsNeeded = 10;
                            } else if (numAdsNeeded == 0) {
                                numAdsNeeded = 1;
                            }
                            // Ads from an earlier request are dropped before the new one starts.
                            fbAds.clear();

                            // A single ad loads through NativeAd; larger counts use
                            // NativeAdsManager, which LoadMoreTask later checks with isLoaded.
                            if (numAdsNeeded == 1) {
                                NativeAdBase nativeAd = new NativeAd(FinalContentActivity.this, fbPlacementId);
                                FbNativeAdListener adListener = new FbNativeAdListener(FinalContentActivity.this);
                                nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(adListener)
                                        .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.NONE).build());
                            } else {
                                fbAdsManager = new NativeAdsManager(FinalContentActivity.this, fbPlacementId, numAdsNeeded);
                                fbAdsManager.setListener(new FbAdsManagerListener(FinalContentActivity.this));
                                fbAdsManager.loadAds();
                            }

                        } else if (adNetwork.equals("ADMOB")) {
                            loadAdmobNative(FinalContentActivity.this);
                        }
                    }
                }
                // A fresh adapter over items replaces the previous one each time data is found.
                adapter = new ContentAdapter(FinalContentActivity.this, items, FinalContentActivity.this, FinalContentActivity.this);
                recyclerView.setAdapter(adapter);
            } else {
                Toast.makeText(context, "Sorry! No data found.", Toast.LENGTH_SHORT).show();
            }

            hideLoading();
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // The previous task is cancelled without interrupting its thread, and this task
            // becomes the current loadTask.
            if (loadTask != null) {
                loadTask.cancel(false);
            }
            loadTask = this;
            showLoading();

            if (searchQuery.equals("")) {
                pageSize = 50;
            } else {
                pageSize = 50;
            }
        }
    }

    /**
     * Fetches the next page into pageItems and places cached ads into that page. It then appends
     * the page to the current adapter, which LoadContentTask must already have created.
     */
    @SuppressLint("StaticFieldLeak")
    public final class LoadMoreTask extends AsyncTask {

        @Override
        public final Object doInBackground(Object[] params) {
            Cursor cs = dbHelper.getContents(mainId, subId, offset, pageSize, searchQuery);
            if (cs.getCount() > 0) {
                cs.moveToFirst();
                do {
                    ContentItem item = new ContentItem(cs.getString(0), cs.getString(1), cs.getString(2), cs.getString(3), cs.getString(4), cs.getString(5), cs.getString(6), cs.getString(7), cs.getString(8), cs.getString(9), cs.getString(10), cs.getString(11), cs.getString(12));
                    pageItems.add(item);
                } while (cs.moveToNext());
            }
            cs.close();

            // The result is always TRUE, so onPostExecute appends pageItems even when the page
            // came back empty.
            return Boolean.TRUE;
        }

        @Override
        public final void onPostExecute(Object dataAvailable) {
            super.onPostExecute((Boolean) dataAvailable);

            if (adNetwork.equals("FB")) {
                // FB ads go into the page only after the manager has finished loading.
                if (fbAdsManager != null && fbAdsManager.isLoaded()) {
                    recyclerView.stopScroll();

                    if (fbAds.size() > 0) {
                        if (pageItems.size() <= 6) {
                            pageItems.add(pageItems.size(), fbAds.get(0));
                            adInserted += 1;
                        } else {
                            int k = 0;
                            // Positions count from the start of the page, and k restarts at 0 for
                            // every page. With 50 rows and 2 ads, ads land at 6, 13, 20, 27, 34,
                            // 41, 48 and 55, alternating between the two ads, and adInserted grows
                            // by 8.
                            for (int i = 6; i <= pageItems.size(); i += 7) {
                                pageItems.add(i, fbAds.get(k));

                                k++;
                                if (k == fbAds.size()) {
                                    k = 0;
                                }
                                adInserted += 1;
                            }
                        }
                    }
                }
            } else if (adNetwork.equals("ADMOB")) {
                // For ADMOB, the check is that the loader exists and is no longer loading.
                if (admobLoader != null && !admobLoader.isLoading()) {
                    recyclerView.stopScroll();

                    if (admobAds.size() > 0) {
                        if (pageItems.size() <= 6) {
                            pageItems.add(pageItems.size(), admobAds.get(0));
                            adInserted += 1;
                        } else {
                            int k = 0;
                            for (int i = 6; i < pageItems.size(); i += 7) {
                                pageItems.add(i, admobAds.get(k));

                                k++;
                                if (k == admobAds.size()) {
                                    k = 0;
                                }
                                adInserted += 1;
                            }
                        }
                    }
                }
            }

            // The page goes onto the end of the adapter's own list, and the whole list is then
            // redrawn.
            adapter.items.addAll(pageItems);
            adapter.notifyDataSetChanged();
            progressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // The bar stays visible until onPostExecute hides it.
            progressBar.setVisibility(View.VISIBLE);

            pageSize = 50;
        }
    }

    // Inserts a loaded native ad after every six content items
    public static void insertFbAds(FinalContentActivity context) {
        context.recyclerView.stopScroll();

        if (context.fbAds.size() > 0) {
            // Six or fewer rows get one ad appended at the end. Longer lists get an ad at index 6
            // and at every seventh index after it. For example, 20 rows and 2 ads put ads 0, 1 and
            // 0 at indexes 6, 13 and 20, and adInserted grows by 3.
            if (context.items.size() <= 6) {

                context.items.add(context.items.size(), context.fbAds.get(0));
                context.adInserted += 1;
            } else {
                int k = 0;
                // The list grows with each insert and the bound is re-read on every pass; the <=
                // test lets an ad go at the very end.
                for (int i = 6; i <= context.items.size(); i += 7) {
                    context.items.add(i, context.fbAds.get(k));

                    k++;
                    if (k == context.fbAds.size()) {
                        k = 0;
                    }
                    context.adInserted += 1;
                }
            }

            // When no ads are cached, nothing is inserted and nothing is redrawn.
            context.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the cached ADMOB ads and starts a single request on adUnitId, with
     * AdmobNativeListener receiving the results. admobLoader is kept so that LoadMoreTask can tell
     * when loading has finished.
     */
    public static void loadAdmobNative(final FinalContentActivity context) {
        context.admobAds.clear();

        AdLoader.Builder builder = new AdLoader.Builder(context, context.adUnitId);
        context.admobLoader = builder.forNativeAd(new AdmobNativeListener(context)).build();
        context.admobLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Places ads the same way as insertFbAds but over admobAds, with a strict loop bound. With 12
     * rows, for example, one ad goes in at index 6 and none is appended at 13.
     */
    public static void insertAdmobAds(FinalContentActivity context) {
        context.recyclerView.stopScroll();

        if (context.admobAds.size() > 0) {

            if (context.items.size() <= 6) {
                context.items.add(context.items.size(), context.admobAds.get(0));
                context.adInserted += 1;
            } else {
                int k = 0;
                for (int i = 6; i < context.items.size(); i += 7) {
                    context.items.add(i, context.admobAds.get(k));

                    k++;
                    if (k == context.admobAds.size()) {
                        k = 0;
                    }
                    context.adInserted += 1;
                }
            }

            context.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onContentClick(ContentItem item, int position) {
        // Opens the display screen with the category ids, the clicked position, the current search
        // text and the tag FINAL.
        startActivity(new Intent(this, ContentDisplayActivity.class).putExtra("MAIN_ID", mainId).putExtra("SUB_ID", subId)
                .putExtra("CURRENT_POSITION", position).putExtra("FILTER_DATA", searchQuery).putExtra("ACTIVITY", "FINAL"));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The toolbar's up arrow runs the same back handling.
        onBackPressed();
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
