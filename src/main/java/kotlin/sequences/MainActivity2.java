/*
 * Runs the main screen of an app whose list content comes from a downloaded SQLite database. On
 * first run it asks the remote config for a zip archive of that database, downloads and extracts
 * it, then restarts itself. Once the database exists, background tasks page its rows into a
 * RecyclerView and mix in native ads from whichever provider the database enables. Shared mutable
 * fields (items, moreItems, itemOffset, itemLimit, adCount, searchQuery) link the load tasks, the
 * scroll listener and the search callbacks, so a reset of one has to reset the others. Dialogs
 * cover exit, database delete and update, and a missing connection, and all Rx subscriptions are
 * kept in disposables until onDestroy.
 */
package kotlin.sequences;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.BaseActivity;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.startapp.sdk.ads.nativead.NativeAdDetails;
import com.startapp.sdk.ads.nativead.NativeAdPreferences;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import da.cloud.storage.R;

import myobfuscated.AdFragment;
import myobfuscated.AdInfoObserver;
import myobfuscated.AdmobNativeAdListener;
import myobfuscated.ApiResponse;
import myobfuscated.AppComponent;
import myobfuscated.AppData;
import myobfuscated.AppInitializer;
import myobfuscated.AppItem;
import myobfuscated.AppListAdapter;
import myobfuscated.ComponentHolder;
import myobfuscated.ConfigManager;
import myobfuscated.DatabaseHelper;
import myobfuscated.DatabaseInfo;
import myobfuscated.DatabaseInfoObserver;
import myobfuscated.DialogDismissListener;
import myobfuscated.DisposableBag;
import myobfuscated.FbAdsManagerListener;
import myobfuscated.FbNativeAdListener;
import myobfuscated.GlobalDataObserver;
import myobfuscated.IoSchedulers;
import myobfuscated.MainThreadSchedulers;
import myobfuscated.ObserveOnSingle;
import myobfuscated.ResultObserver;
import myobfuscated.ReviewFlowListener;
import myobfuscated.ReviewInfoListener;
import myobfuscated.StartAppClickListener;
import myobfuscated.VideoCallbacks;
import myobfuscated.ZipArchive;
import myobfuscated.ZipExtractor;

/**
 * The activity is itself the drawer, search and adapter listener. It is also passed to
 * setOnClickListener for the change-view, more-apps and download buttons, and onClick below tells
 * those apart by view id.
 */
public class MainActivity2 extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, SearchView.OnQueryTextListener, AppListAdapter.ItemClickListener, AppListAdapter.ItemActionListener {
    public static final int ZERO_VALUE;
    /**
     * Its database holds the favorite table, which DownloadDatabaseTask copies into every freshly
     * extracted database. For that reason it is opened in onCreate before any download can start.
     */
    public ConfigManager adManager;
    /**
     * Assigned in onCreate when a downloaded database exists, and again by DownloadDatabaseTask
     * after extraction. Code that calls it elsewhere assumes one of those two paths has run.
     */
    public DatabaseHelper dbHelper;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public Button downloadButton;
    /**
     * Start row of the next database page. The scroll listener advances it by itemLimit, and a
     * submitted or closed search puts it back to 0.
     */
    public int itemOffset = 0;
    /**
     * Page size passed to getItems. Every task's onPreExecute sets it to 50, and the scroll
     * listener uses it to work out which row ends the loaded page.
     */
    public int itemLimit = 50;
    public DisposableBag disposables = new DisposableBag();
    /**
     * Points at the exit dialog's own-app card each time showExitDialog inflates a new dialog.
     */
    public LinearLayout nativeAdContainer;

    /**
     * File name of the downloaded archive inside the app's databases folder. DownloadDatabaseTask
     * writes to it and then deletes it by the same name.
     */
    public String databaseFileName = "database.zip";
    public File databaseFile;
    public ZipExtractor zipExtractor = new ZipExtractor();

    /**
     * Entries the adapter shows, AppData rows and ad objects mixed together. The adapter is built
     * on this very list, so changes made here appear after a notifyDataSetChanged.
     */
    public ArrayList<Object> items = new ArrayList<>();
    /**
     * Holds one further page while LoadMoreTask builds it. The scroll listener clears it before
     * each task, because the task only ever adds to it.
     */
    public ArrayList<Object> moreItems = new ArrayList<>();
    public AppListAdapter adapter;
    public LoadItemsTask loadItemsTask;

    public AppComponent remoteConfig;

    /**
     * Number of ad objects inserted into the list since the last reset. Ads take list positions
     * but not database rows, so the scroll listener adds this count to find the real last
     * position.
     */
    public int adCount = 0;

    /**
     * The delete and update dialogs check this task's status. While it has not finished they
     * cancel it and ask the user to retry, instead of closing the database under it.
     */
    public MoreAppsSyncTask dataSyncTask;
    /**
     * Lowercased query passed to getItems. The empty string means the list is unfiltered.
     */
    public String searchQuery = "";

    /*Review Manager*/
    public ReviewManager reviewManager;
    /**
     * Preference file and key both named "counter"; together they store the launch count used to
     * decide when to ask for a review.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public ReviewInfo reviewInfo;
    public int launchCount;
    /*Review Manager*/

    public ArrayList<String> moreAppImages = new ArrayList<>();
    /**
     * Apps to cache in the more_apps table. MoreAppsSyncTask downloads one image per entry into
     * moreAppImages in this same order.
     */
    public ArrayList<AppItem> moreAppsList = new ArrayList<>();

    public DrawerLayout drawerLayout;

    public int unusedCounter = 0;

    public SearchView searchView;

    /**
     * Raw list of AdMob native ad objects. Readers cast each element back to the AdMob NativeAd
     * type.
     */
    public ArrayList AdmobAds = new ArrayList();

    /**
     * Batch loader for Facebook native ads. LoadMoreTask inserts Facebook ads only after it
     * reports isLoaded.
     */
    public NativeAdsManager fbAdsManager;
    public ArrayList<NativeAd> fbAds = new ArrayList<>();
    public String fbPlacementId;
    /**
     * Either "FB", "ADMOB" or empty, chosen in onCreate from database flags. Facebook wins when
     * both are enabled, and an empty value means no list ads are loaded or inserted.
     */
    public String adProvider = "";
    /**
     * LoadMoreTask treats AdMob ads as ready once this loader exists and is no longer loading.
     */
    public AdLoader admobLoader;
    public String admobAppId;
    /**
     * A string flag, "0" or "1". A search load that goes through an ad provider sets it to "1",
     * and from then on the exit dialog shows its plain confirmation text instead of the own-app
     * card.
     */
    public String searchAdsShown = "0";

    /*Start App Ads*/
    public StartAppNativeAd startAppAd;
    /**
     * Stays null until the first StartApp load succeeds. showExitDialog reads it inside a try
     * block.
     */
    public ArrayList<NativeAdDetails> startAppAds;
    /**
     * The StartApp ad shown in the exit dialog, taken as the first element of startAppAds.
     */
    public NativeAdDetails selectedStartAppAd = null;
    /*Start App Ads*/

    public FragmentTransaction fragmentTransaction;

    static {
        ZERO_VALUE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The translucent status flag is set before super.onCreate and setContentView, so the
        // window is already configured when the layout is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        LinearLayout llView = findViewById(R.id.llView);
        // The theme color is stored as text holding a color resource id. It is parsed to an int
        // and then resolved through getColor; the same pattern repeats for the text and secondary
        // colors below.
        llView.setBackgroundColor(getResources().getColor(Integer.parseInt(app.getThemeColor())));

        /*Review Manager*/
        prefs = getSharedPreferences("counter", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Each onCreate adds one to the stored launch count. For example, a stored 15 becomes 16,
        // which passes the test below and writes the stored count back to 0.
        launchCount = prefs.getInt("counter", 0) + 1;

        prefsEditor.putInt("counter", launchCount);
        prefsEditor.apply();
        // Every sixteenth launch since the last reset, the counter is reset and a new review flow
        // request starts. The flow itself is launched here only if a ReviewInfo object is already
        // held.
        if (launchCount > 15) {
            if (reviewInfo != null) {
                reviewManager.launchReviewFlow(this, reviewInfo).addOnCompleteListener(new ReviewFlowListener(this));
            }
            prefsEditor.putInt("counter", 0);
            prefsEditor.apply();

            Context context = getApplicationContext();
            if (context == null) {
                // Falls back to the activity itself when getApplicationContext returns null.
                context = this;
            }

            reviewManager = ReviewManagerFactory.create(context);
            reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewInfoListener(this));
        }
        /*Review Manager*/

        /*Initialize Toolbar*/
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);
        /*Initialize Toolbar*/

        LinearLayout function = findViewById(R.id.Function_Layout);
        function.setBackgroundColor(getResources().getColor(Integer.parseInt(app.getThemeColor())));


        /*A to Z Button*/
        Button AtoZ = findViewById(R.id.AtoZ_Data);
        AtoZ.setBackgroundColor(getResources().getColor(Integer.parseInt(app.getThemeColor())));
        AtoZ.setTextColor(getResources().getColor(Integer.parseInt(app.getTextColor())));
        AtoZ.setTextSize(app.getTextSize());
        // The A to Z screen reads the downloaded database, so without it the click only shows a
        // toast.
        AtoZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (app.isDatabaseDownloaded()) {
                    startActivity(new Intent(MainActivity2.this, SearchAllActivity.class));
                } else {
                    Toast.makeText(app, getString(R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
                }
            }
        });
        /*A to Z Button*/

        /*Facebook Like*/
        ImageView Like = (ImageView) findViewById(R.id.FB_Like);
        Like.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                String page = app.isDatabaseDownloaded() ? "fb://" + dbHelper.getFacebookPage() : "fb://page/000000000000000";

                try
                {
                    Intent fb = new Intent(Intent.ACTION_VIEW , Uri.parse(page));
                    startActivity(fb);
                }
                catch(Exception e) // Facebook app is not installed
                {
                    Toast.makeText(app, "Facebook App not Found.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        /*Facebook Like*/

        new AppInitializer(this).init();

        // The built component supplies the Single sources for version info, ad info, global data
        // and database info used below and in downloadDatabase.
        this.remoteConfig = (AppComponent) ComponentHolder.getInstance().build();

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,
                drawerLayout, toolbar);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list keeps each menu icon's own colors instead of tinting them all with one
        // color.
        navigationView.setItemIconTintList(null);

        View headerView = navigationView.getHeaderView(0);
        LinearLayout llNavHeader = headerView.findViewById(R.id.llNavHeader);
        llNavHeader.setBackgroundColor(getResources().getColor(Integer.parseInt(app.getSecondaryColor())));

        recyclerView = (RecyclerView) findViewById(R.id.reView);

        // "LIST" gives a one-column linear layout. Any other stored value gives a grid and
        // switches the page background to the secondary color.
        if (app.getViewType().equals("LIST")) {
            recyclerView.setLayoutManager(new LinearLayoutManager(1));
        } else {
            llView.setBackgroundColor(getResources().getColor(Integer.parseInt(app.getSecondaryColor())));
            recyclerView.setLayoutManager(new GridLayoutManager());
        }

        ImageView changeImg = findViewById(R.id.changeView);
        // This click listener and the two below all go to this activity's onClick.
        changeImg.setOnClickListener(this);

        ImageView moreApps = findViewById(R.id.moreApps);
        moreApps.setOnClickListener(this);

        downloadButton = findViewById(R.id.downloadDatabaseBtn);
        downloadButton.setOnClickListener(this);

        progressBar = findViewById(R.id.progress);

        dataSyncTask = new MoreAppsSyncTask();

        adManager = ConfigManager.getInstance(this);

        adManager.open();

        // With a database present, the list, remote data, ads and breaking news are set up.
        // Without one, the only work is the download path in the else branch.
        if (app.isDatabaseDownloaded()) {
            dbHelper = DatabaseHelper.getInstance(this);
            dbHelper.open();

            // The empty type string marks a normal load, so LoadItemsTask requests fresh ads
            // rather than inserting the ones already loaded, as a search does.
            new LoadItemsTask().executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    new String[]{""});

            // Both ad ids come from the downloaded database, so they are read only in this branch.
            admobAppId = dbHelper.getAdmobAdUnitId();
            fbPlacementId = dbHelper.getFbPlacementId();

            // Each of the four remote calls runs on the IO scheduler and delivers on the main
            // thread. Each observer is added to disposables so onDestroy cancels any call still
            // pending.
            if (isOnline()) {

                VersionInfoObserver versionCodeObserver = new VersionInfoObserver(this);
                new ObserveOnSingle<>(remoteConfig.getVersionInfo(apiKey).subscribeOn(IoSchedulers.IO), MainThreadSchedulers.mainThread()).subscribe(versionCodeObserver);
                disposables.add(versionCodeObserver);

                AdInfoObserver adInfoObserver = new AdInfoObserver(this);
                new ObserveOnSingle<>(remoteConfig.getAdInfo(apiKey).subscribeOn(IoSchedulers.IO), MainThreadSchedulers.mainThread()).subscribe(adInfoObserver);
                disposables.add(adInfoObserver);

                GlobalDataObserver globalDataObserver = new GlobalDataObserver(this);
                new ObserveOnSingle<>(remoteConfig.getGlobalData(apiKey).subscribeOn(IoSchedulers.IO), MainThreadSchedulers.mainThread()).subscribe(globalDataObserver);
                disposables.add(globalDataObserver);

                DatabaseInfoObserver databaseInfoObserver = new DatabaseInfoObserver(this);
                new ObserveOnSingle<>(remoteConfig.getDatabaseInfo(apiKey).subscribeOn(IoSchedulers.IO), MainThreadSchedulers.mainThread()).subscribe(databaseInfoObserver);
                disposables.add(databaseInfoObserver);

                LinearLayout breakingNoticeLayout = findViewById(R.id.adViewLayout);
                // The placeholder is emptied before the AdFragment transaction adds its view.
                breakingNoticeLayout.removeAllViews();

                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.adViewLayout, new AdFragment());
                fragmentTransaction.commit();

                initAds();

                loadStartAppAd();

                LinearLayout breakingLayout = findViewById(R.id.BreakingLayout);
                TextView breakingTxt = findViewById(R.id.BreakingText);

                try {
                    // The news bar appears only when the stored text is longer than five
                    // characters; a shorter value hides it. Any exception in this block is
                    // swallowed, which leaves the bar as the layout defines it.
                    if (dbHelper.getBreakingNews().length() > 5) {
                        breakingLayout.setVisibility(View.VISIBLE);
                        breakingTxt.setText(Html.fromHtml(dbHelper.getBreakingNews()));
                        breakingTxt.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        // A repeat limit of -1 makes the marquee loop without end. A TextView
                        // marquee scrolls only while the view is selected, hence
                        // setSelected(true).
                        breakingTxt.setMarqueeRepeatLimit(-1);
                        breakingTxt.setSelected(true);
                        breakingTxt.setSingleLine(true);
                    } else {
                        breakingLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {}

            }

            // Read whether or not the device is online, unlike the remote calls above.
            adSetting = dbHelper.getAdSetting();
            // Facebook is checked first, so AdMob is used only when Facebook ads are disabled.
            if (dbHelper.isFacebookAdsEnabled() == true) {
                adProvider = "FB";
            } else {
                if (dbHelper.isAdmobEnabled() == true) {
                    adProvider = "ADMOB";
                }
            }

        } else {
            // Without a database, an online device starts the download at once. Offline, the
            // download button is shown for a later try, together with the no-internet dialog.
            if (isOnline()) {
                downloadDatabase("DOWNLOAD");
            } else {
                downloadButton.setVisibility(View.VISIBLE);
                Toast.makeText(app, "Please check your Internet connection.", Toast.LENGTH_SHORT).show();
                showNoInternetDialog();
            }
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView view, int newState) {
                // Example: with offset 0, limit 50 and 8 ads inserted, itemCount is 50 and the
                // trigger position is 57, the last of 58 entries. Reaching it moves itemOffset to
                // 50 and loads database rows 50 to 99.
                int lastItem = BaseActivity.getLastVisibleItemPosition(view);
                int itemCount = itemOffset + itemLimit;
                // the last loaded row is visible, so load the next page
                if (lastItem == (itemCount + adCount - 1)) {
                    itemOffset = itemCount;
                    // moreItems is only ever added to by LoadMoreTask, so it is emptied before
                    // each new page.
                    moreItems.clear();
                    new LoadMoreTask().executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR,
                            new String[]{""});
                }
            }
        });
    }

    /**
     * Loads one page on a worker thread and, on the main thread, appends it to items, starts or
     * inserts ads, and builds a fresh adapter. The single String parameter is "SEARCH" for a
     * submitted query and empty otherwise.
     */
    @SuppressLint("StaticFieldLeak")
    public final class LoadItemsTask extends AsyncTask {
        public String searchType = "";
        /**
         * Rows are collected in this task-local list, so the worker thread does not touch items,
         * which the adapter is reading on the main thread.
         */
        public final ArrayList<AppData> rows = new ArrayList<>();

        @Override
        public final Object doInBackground(Object[] params) {
            Object result;
            searchType = ((String[]) params)[0];
            // Cursor columns 0 to 13 are passed in order to the AppData constructor.
            Cursor cursor = dbHelper.getItems(itemOffset, itemLimit, searchQuery);
            // A cursor with no rows skips the do-while loop, which would otherwise read from an
            // empty cursor, and the task reports FALSE.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    AppData dataItem = new AppData(
                            cursor.getString(0), cursor.getString(1),
                            cursor.getString(2), cursor.getString(3),
                            cursor.getString(4), cursor.getString(5),
                            cursor.getString(6), cursor.getString(7),
                            cursor.getString(8), cursor.getString(9),
                            cursor.getString(10), cursor.getString(11),
                            cursor.getString(12), cursor.getString(13));
                    rows.add(dataItem);
                } while (cursor.moveToNext());
                result = Boolean.TRUE;
            } else {
                result = Boolean.FALSE;
            }
            cursor.close();
            return result;
        }

        @Override
        public final void onPostExecute(Object bool) {
            Boolean success = (Boolean) bool;
            super.onPostExecute(success);
            // The rows are read on the worker thread and put into the adapter's list here.
            items.addAll(rows);

            if (success) {
                // Search results reuse ads that are already loaded instead of requesting new ones.
                // The searchAdsShown flag is set to "1" whenever a provider is chosen, even if the
                // insert finds no ads.
                if (searchType.equals("SEARCH")) {
                    if (adProvider.equals("FB")) {
                        insertFbAds(MainActivity2.this);
                        searchAdsShown = "1";
                    } else {
                        if (adProvider.equals("ADMOB")) {
                            insertAdmobAds(MainActivity2.this);
                            searchAdsShown = "1";
                        }
                    }
                } else {
                    if (isOnline()) {
                        if (adProvider.equals("FB")) {
                            // One ad is requested per six rows, limited to between 1 and 10. For
                            // example, 50 rows give 8, 70 rows give 11, which is capped to 10, and
                            // 3 rows give 0, which is raised to 1.
                            int adToLoad = items.size() / 6;

                            if (adToLoad >= 10) {
                                adToLoad = 10;
                            } else {
                                if (adToLoad == 0) {
                                    adToLoad = 1;
                                }
                            }

                            // Ads from an earlier load are dropped before the new request.
                            fbAds.clear();

                            // A single ad is loaded as one NativeAd with media caching off. More
                            // than one goes through NativeAdsManager, which loads a batch of
                            // adToLoad ads.
                            if (adToLoad == 1) {
                                NativeAdBase fbNativeAd = new NativeAd(MainActivity2.this , fbPlacementId);
                                FbNativeAdListener adListener = new FbNativeAdListener(MainActivity2.this);

                                fbNativeAd.loadAd(
                                        fbNativeAd.buildLoadAdConfig()
                                                .withAdListener(adListener)
                                                .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.NONE)
                                                .build());

                            } else {
                                fbAdsManager = new NativeAdsManager(MainActivity2.this, fbPlacementId, adToLoad);
                                fbAdsManager.setListener(new FbAdsManagerListener(MainActivity2.this));
                                fbAdsManager.loadAds();
                            }
                        } else {
                            if (adProvider.equals("ADMOB")) {
                                // AdMob ads are loaded on every normal online load; they are
                                // inserted into later pages by LoadMoreTask.
                                loadAdmobAds(MainActivity2.this);
                            }
                        }
                    }
                }

                // A new adapter is built on every successful load. It shares the items list and
                // uses this activity for item clicks and actions.
                adapter = new AppListAdapter(MainActivity2.this , app.getViewType() , items , MainActivity2.this , MainActivity2.this);
                recyclerView.setAdapter(adapter);
            } else {
                Toast.makeText(app, "Sorry! No data found.", Toast.LENGTH_SHORT).show();
            }

            // Runs on both paths, so the loading indicator is hidden even when no rows were found.
            hideLoading();
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            showLoading();

            // Drops the child views at once so old rows are not shown while the new page loads.
            recyclerView.removeAllViews();
            // A newer load supersedes a running one, which then shows nothing.
            if (loadItemsTask != null) {
                loadItemsTask.cancel(false);
            }
            // Remembering this task lets the next LoadItemsTask cancel it.
            loadItemsTask = this;

            // Both branches set a page size of 50, the same value the scroll listener adds to
            // itemOffset.
            if (searchQuery.equals("")) {
                itemLimit = 50;
            } else {
                itemLimit = 50;
            }
        }
    }

    /**
     * Loads the page at itemOffset into moreItems and appends it to the adapter's list. Unlike
     * LoadItemsTask, it returns TRUE even for an empty page and does not build a new adapter.
     */
    @SuppressLint("StaticFieldLeak")
    public final class LoadMoreTask extends AsyncTask {
        @Override
        public final Object doInBackground(Object[] params) {
            Cursor cursor = dbHelper.getItems(itemOffset, itemLimit, searchQuery);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    AppData dataItem = new AppData(
                            cursor.getString(0), cursor.getString(1),
                            cursor.getString(2), cursor.getString(3),
                            cursor.getString(4), cursor.getString(5),
                            cursor.getString(6), cursor.getString(7),
                            cursor.getString(8), cursor.getString(9),
                            cursor.getString(10), cursor.getString(11),
                            cursor.getString(12), cursor.getString(13));
                    // These rows are added to moreItems from the worker thread. The main thread
                    // reads the list only after doInBackground returns.
                    moreItems.add(dataItem);

                } while (cursor.moveToNext());
            }
            cursor.close();
            return Boolean.TRUE;
        }

        @Override
        public final void onPostExecute(Object bool) {
            super.onPostExecute((Boolean) bool);

            if (adProvider.equals("FB")) {
                // Facebook ads are inserted only once the batch manager exists and has finished
                // loading.
                if (fbAdsManager != null && fbAdsManager.isLoaded()) {
                    recyclerView.stopScroll();
                    if (fbAds.size() > 0) {
                        // A page of six rows or fewer gets a single ad, placed after its last row.
                        if (moreItems.size() <= 6) {
                            moreItems.add(moreItems.size() , fbAds.get(0));
                            adCount++;
                        } else {
                            // Example: a full page of 50 rows gets ads at 6, 13, 20, 27, 34, 41,
                            // 48 and 55, so each ad follows six rows. The loop stops once position
                            // passes the growing size, reusing ads round-robin when there are
                            // fewer ads than slots, and adCount rises by 8.
                            int position = 6;
                            int adsPosition = 0;
                            while (position < moreItems.size()) {
                                moreItems.add(position , fbAds.get(adsPosition));
                                adsPosition++;
                                if (adsPosition == fbAds.size()) {
                                    adsPosition = 0;
                                }
                                adCount++;
                                position += 7;
                            }
                        }
                    }
                }
            } else {
                if (adProvider.equals("ADMOB")) {
                    // AdMob ads count as ready once the loader exists and reports that it is no
                    // longer loading.
                    if (admobLoader != null && !admobLoader.isLoading()) {
                        recyclerView.stopScroll();
                        if (AdmobAds.size() > 0) {
                            // A page of fewer than six rows gets a single AdMob ad after its last
                            // row. Longer pages use the every-seventh-position pattern shown for
                            // Facebook.
                            if (moreItems.size() < 6) {
                                moreItems.add(moreItems.size() , AdmobAds.get(0));
                                adCount++;
                            } else {
                                int position = 6;
                                int adsPosition = 0;
                                while (position < moreItems.size()) {
                                    moreItems.add(position , AdmobAds.get(adsPosition));
                                    adsPosition++;
                                    if (adsPosition == AdmobAds.size()) {
                                        adsPosition = 0;
                                    }
                                    adCount++;
                                    position += 7;
                                }
                            }
                        }
                    }
                }
            }

            // The adapter shares this list, so appending to it and then calling notifyDataSetChanged() shows the new
            // page.
            adapter.items.addAll(moreItems);
            adapter.notifyDataSetChanged();

            // INVISIBLE keeps the progress bar's space in the layout, so the list does not shift
            // when it hides.
            progressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            // Keeps the page size at 50, which the scroll listener's next trigger position depends
            // on.
            itemLimit = 50;
        }
    }

    // puts a Facebook native ad after every sixth item
    public static void insertFbAds(MainActivity2 activity) {
        // Halts any fling before entries shift under the insertions and the refresh that follows.
        activity.recyclerView.stopScroll();

        // With no loaded ads, the list and adCount are left as they were and the adapter is not
        // refreshed.
        if (activity.fbAds.size() > 0) {
            if (activity.items.size() <= 6) {
                activity.items.add(activity.items.size() , activity.fbAds.get(0));
                // adCount has to grow with each insert, because the scroll listener's trigger
                // position counts ads as list positions.
                activity.adCount++;
            } else {
                // Same pattern as LoadMoreTask, applied to items: the first ad goes at index 6 and
                // each later one 7 further on, so every ad follows six entries.
                int position = 6;
                int adsPosition = 0;
                while (position < activity.items.size()) {
                    activity.items.add(position , activity.fbAds.get(adsPosition));
                    adsPosition++;
                    if (adsPosition == activity.fbAds.size()) {
                        adsPosition = 0;
                    }
                    activity.adCount++;
                    position += 7;
                }
            }

            activity.adapter.notifyDataSetChanged();
        }
    }

    // puts an AdMob native ad after every sixth item
    public static void insertAdmobAds(MainActivity2 activity) {
        // Halts any fling before the insertions and the adapter refresh.
        activity.recyclerView.stopScroll();

        if (activity.AdmobAds.size() > 0) {
            // Fewer than six entries get a single ad at the end. Larger lists get an ad after
            // every six entries, cycling through AdmobAds.
            if (activity.items.size() < 6) {
                activity.items.add(activity.items.size() , activity.AdmobAds.get(0));
                activity.adCount++;
            } else {
                int position = 6;
                int adsPosition = 0;
                while (position < activity.items.size()) {
                    activity.items.add(position , activity.AdmobAds.get(adsPosition));
                    adsPosition++;
                    if (adsPosition == activity.AdmobAds.size()) {
                        adsPosition = 0;
                    }
                    activity.adCount++;
                    position += 7;
                }
            }
            activity.adapter.notifyDataSetChanged();
        }
    }

    public static void loadAdmobAds(MainActivity2 activity) {
        // Earlier AdMob ads are dropped before a new load. The listener passed to forNativeAd
        // receives each ad the loader returns.
        activity.AdmobAds.clear();

        // admobAppId, read from the database, is passed as the ad unit id the loader requests
        // from.
        activity.admobLoader = new AdLoader.Builder(activity , activity.admobAppId)
                .forNativeAd(new AdmobNativeAdListener(activity))
                .build();

        // LoadMoreTask polls admobLoader.isLoading to know when the ads from this request are
        // available.
        activity.admobLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Confirms deleting the local database and then downloads a fresh copy. YES needs a connection
     * and a downloaded database; offline it shows the no-internet dialog, and in every case the
     * dialog is dismissed at the end.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public final void showDeleteDatabaseDialog() {
        androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(this);
        alert.setTitle("Delete Database");
        alert.setIcon(getResources().getDrawable(R.drawable.ic_launcher));

        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                if (isOnline()) {
                    if (app.isDatabaseDownloaded()) {
                        // A running sync task is cancelled with interruption and the user is asked
                        // to retry. The database is left untouched in that case.
                        if (dataSyncTask != null && dataSyncTask.getStatus() != AsyncTask.Status.FINISHED) {
                            dataSyncTask.cancel(true);
                            Toast.makeText(app, "Something went wrong! Please try again.", Toast.LENGTH_SHORT).show();
                        } else {
                            // The helper is closed before the file is deleted. The downloaded flag
                            // and both lists are cleared before the new download starts.
                            recyclerView.removeAllViews();
                            dbHelper.close();
                            deleteDatabase("database.db");
                            Toast.makeText(app, "Database deleted", Toast.LENGTH_SHORT).show();
                            app.setDatabaseDownloaded(false);
                            items.clear();
                            moreItems.clear();
                            downloadDatabase("DOWNLOAD");
                        }
                    }
                } else {
                    Toast.makeText(app, "Please check your Internet connection.", Toast.LENGTH_SHORT).show();
                    showNoInternetDialog();
                }
                dialogInterface.dismiss();
            }
        };
        alert.setPositiveButton("YES", positiveListener);
        alert.setNegativeButton("CANCEL", new MainActivity.DeleteCancelListener());
        // The Html.fromHtml overload that takes FROM_HTML_MODE_LEGACY exists from API 24 (N).
        // Older versions use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            alert.setMessage(Html.fromHtml(getString(R.string.database_delete_msg), Html.FROM_HTML_MODE_LEGACY));
        } else {
            alert.setMessage(Html.fromHtml(getString(R.string.database_delete_msg)));
        }
        alert.create().show();
    }

    /**
     * Same flow as the delete dialog, but it passes "UPDATE", which changes only the success
     * toast, and it shows no deletion toast.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public final void showUpdateDatabaseDialog() {
        androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(this);
        alert.setTitle("Update Database");
        alert.setIcon(getDrawable(R.drawable.ic_launcher));

        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                if (isOnline()) {
                    if (app.isDatabaseDownloaded()) {
                        if (dataSyncTask != null && dataSyncTask.getStatus() != AsyncTask.Status.FINISHED) {
                            dataSyncTask.cancel(true);
                            Toast.makeText(app, "Something went wrong! Please try again.", Toast.LENGTH_SHORT).show();
                        } else {
                            recyclerView.removeAllViews();
                            dbHelper.close();
                            deleteDatabase("database.db");
                            app.setDatabaseDownloaded(false);
                            items.clear();
                            moreItems.clear();
                            downloadDatabase("UPDATE");
                        }
                    }
                } else {
                    Toast.makeText(app, "Please check your Internet connection.", Toast.LENGTH_SHORT).show();
                    showNoInternetDialog();
                }
                dialogInterface.dismiss();
            }
        };
        alert.setPositiveButton("YES", positiveListener);
        alert.setNegativeButton("CANCEL", new MainActivity.UpdateCancelListener());
        alert.setMessage(getString(R.string.update_database_msg));
        alert.create().show();
    }

    /**
     * Replaces the more_apps table with moreAppsList. Each image field is set to the Base64 text of
     * the image at the app's image URL. moreAppImages is filled first and read by index, so it must
     * stay aligned with moreAppsList.
     */
    @SuppressLint("StaticFieldLeak")
    public final class MoreAppsSyncTask extends AsyncTask {

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public final Object doInBackground(Object[] params) {
            // All images are fetched before the table is emptied, so the old rows stay in place
            // during the network work.
            moreAppImages.clear();
            for (int i = 0; i < moreAppsList.size(); ++i) {
                moreAppImages.add(downloadImageAsBase64(moreAppsList.get(i).getImageUrl()));
            }
            DatabaseHelper dbHelper = MainActivity2.this.dbHelper;
            // Delete with null where arguments removes every row from more_apps. It runs only when
            // the table has rows.
            if (dbHelper.getMoreApps().getCount() > 0) {
                SQLiteDatabase sqLiteDatabase = (SQLiteDatabase) dbHelper.database;
                sqLiteDatabase.delete("more_apps" , null , null);
            }
            // moreAppImages receives exactly one entry per moreAppsList element above, so the same
            // index pairs each image with its app.
            for (int i = 0; i < moreAppImages.size(); ++i) {
                AppItem appItem = moreAppsList.get(i);
                appItem.setImage(moreAppImages.get(i));
                MainActivity2.this.dbHelper.insertMoreApp(appItem);
            }
            return Boolean.TRUE;
        }

        @Override
        public final void onPostExecute(Object bool) {
            super.onPostExecute((Boolean) bool);
        }
    }

    /**
     * Deletes a file, or a directory after all of its children, depth first. It returns false at
     * the first child that fails, leaving the rest in place, and also for null or a path that is
     * neither a file nor a directory, such as a missing one.
     */
    public static boolean deleteRecursively(File file) {
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(file , children[i]));

                if (!success) {
                    return false;
                }
            }
            return file.delete();
        } else {
            if (file != null && file.isFile()) {
                return file.delete();
            } else {
                return false;
            }
        }
    }

    /**
     * Builds the exit dialog from dialog_exit. It fills an ad slot from the chosen provider, then
     * promotes one not-installed app from more_apps, or a StartApp ad when the new-app package is
     * "0". YES finishes the activity and empties the cache folder.
     */
    public final void showExitDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_exit , null , false);

        final LinearLayout ADView = dialogView.findViewById(R.id.OwnNativeAds);
        nativeAdContainer = ADView;

        final TextView exitConfirm = dialogView.findViewById(R.id.ExitConfirm);

        // Ads and promotions come from the downloaded database, so without one the dialog shows
        // only its buttons and text.
        if (app.isDatabaseDownloaded()) {
            if (adProvider.equals("FB")) {
                fillFbAd(dialogView);
            } else {
                if (adProvider.equals("ADMOB")) {
                    // With no AdMob ad loaded, this falls back to fillFbAd, which changes the view
                    // only when a loaded Facebook ad is held.
                    if (AdmobAds.size() > 0) {
                        RelativeLayout TxtMsg = dialogView.findViewById(R.id.msg);
                        TxtMsg.setVisibility(View.GONE);

                        FrameLayout frameLayout = dialogView.findViewById(R.id.fl_adplaceholder);
                        frameLayout.setVisibility(View.VISIBLE);

                        // Each asset view is registered with the NativeAdView before setNativeAd
                        // is called. The SDK then knows which views belong to which asset.
                        com.google.android.gms.ads.nativead.NativeAdView adView = (com.google.android.gms.ads.nativead.NativeAdView) getLayoutInflater()
                                .inflate(R.layout.ad_unified_for_dialog, null);
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);

                        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
                        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                        adView.setBodyView(adView.findViewById(R.id.ad_body));
                        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                        adView.setPriceView(adView.findViewById(R.id.ad_price));
                        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                        adView.setStoreView(adView.findViewById(R.id.ad_store));
                        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

                        ((TextView) adView.getHeadlineView()).setText(((com.google.android.gms.ads.nativead.NativeAd) AdmobAds.get(0)).getHeadline());

                        adView.getMediaView().setMediaContent(((com.google.android.gms.ads.nativead.NativeAd) AdmobAds.get(0)).getMediaContent());

                        // Missing optional assets are hidden. INVISIBLE keeps the view's space and
                        // GONE removes it, so the layout shifts only for the call to action, icon,
                        // price and store.
                        if (((com.google.android.gms.ads.nativead.NativeAd) AdmobAds.get(0)).getBody() == null) {
                            adView.getBodyView().setVisibility(View.INVISIBLE);
                        } else {
                            adView.getBodyView().setVisibility(View.VISIBLE);
                            ((TextView) adView.getBodyView()).setText(((com.google.android.gms.ads.nativead.NativeAd) AdmobAds.get(0)).getBody());
                        }

                        if (((com.google.android.gms.ads.nativead.NativeAd) AdmobAds.get(0)).getCallToAction() == null) {
                            adView.getCallToActionView().setVisibility(View.GONE);
                        } else {
                            adView.getCallToActionView().setVisibility(View.VISIBLE);
                            ((Button) adView.getCallToActionView()).setText(((com.google.android.gms.ads.nativead.NativeAd) AdmobAds.get(0)).getCallToAction());
                        }

                        if (((com.google.android.gms.ads.nativead.NativeAd) AdmobAds.get(0)).getIcon() == null) {
                            adView.getIconView().setVisibility(View.GONE);
                        } else {
                            ((ImageView) adView.getIconView()).setImageDrawable(((com.google.android.gms.ads.nativead.NativeAd) AdmobAds.get(0)).getIcon().getDrawable());
                            adView.getIconView().setVisibility(View.VISIBLE);
                        }

                        if (((com.google.android.gms.ads.nativead.NativeAd) AdmobAds.get(0)).getPrice() == null) {
                            adView.getPriceView().setVisibility(View.GONE);
                        } else {
                            adView.getPriceView().setVisibility(View.VISIBLE);
                            ((TextView) adView.getPriceView()).setText(((com.google.android.gms.ads.nativead.NativeAd) AdmobAds.get(0)).getPrice());
                        }

                        if (((com.google.android.gms.ads.nativead.NativeAd) AdmobAds.get(0)).getStore() == null) {
                            adView.getStoreView().setVisibility(View.GONE);
                        } else {
                            adView.getStoreView().setVisibility(View.VISIBLE);
                            ((TextView) adView.getStoreView()).setText(((com.google.android.gms.ads.nativead.NativeAd) AdmobAds.get(0)).getStore());
                        }

                        if (((com.google.android.gms.ads.nativead.NativeAd) AdmobAds.get(0)).getStarRating() == null) {
                            adView.getStarRatingView().setVisibility(View.INVISIBLE);
                        } else {
                            ((RatingBar) adView.getStarRatingView())
                                    .setRating(((com.google.android.gms.ads.nativead.NativeAd) AdmobAds.get(0)).getStarRating().floatValue());
                            adView.getStarRatingView().setVisibility(View.VISIBLE);
                        }

                        if (((com.google.android.gms.ads.nativead.NativeAd) AdmobAds.get(0)).getAdvertiser() == null) {
                            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                        } else {
                            ((TextView) adView.getAdvertiserView()).setText(((com.google.android.gms.ads.nativead.NativeAd) AdmobAds.get(0)).getAdvertiser());
                            adView.getAdvertiserView().setVisibility(View.VISIBLE);
                        }

                        // Called after every asset view has been filled, binding the ad to the
                        // populated layout.
                        adView.setNativeAd((com.google.android.gms.ads.nativead.NativeAd) AdmobAds.get(0));

                        VideoController vc = ((com.google.android.gms.ads.nativead.NativeAd) AdmobAds.get(0)).getMediaContent().getVideoController();

                        // Video callbacks are attached only when the ad's media actually contains
                        // video.
                        if (vc.hasVideoContent()) {
                            vc.setVideoLifecycleCallbacks(new VideoCallbacks());
                        }
                    } else {
                        fillFbAd(dialogView);
                    }
                }
            }



            // A package value of "0" selects the StartApp ad path in the else branch instead of
            // promoting the app's own list.
            String NewAppPkg = dbHelper.getNewAppPackage();

            if (!NewAppPkg.equals("0")) {
                Cursor cursor = dbHelper.getMoreApps();
                int cursorSize = cursor.getCount();

                if (cursorSize > 0) {
                    ArrayList<Integer> idDatasize = new ArrayList<>();
                    cursor.moveToFirst();

                    Integer i;
                    for (i = 0; i < cursorSize; i++) {
                        // Collects the positions of apps whose package in column 5 is
                        // installed.
                        if (isPackageInstalled(cursor.getString(5))) {
                            idDatasize.add(i);
                        }
                        cursor.moveToNext();
                    }

                    // show an own app only when at least one is not installed
                    if (idDatasize.size() != cursorSize) {
                        // pickIndex gets the installed positions and the last valid row position.
                        // Its result is used directly as the cursor row to show.
                        Integer position = pickIndex(idDatasize, (cursorSize - 1));
                        cursor.moveToPosition(position);

                        // Before any search ads were shown, the own-app card replaces the
                        // confirmation text. Afterwards the card stays hidden and the text is
                        // shown.
                        if (searchAdsShown.equals("0")) {
                            ADView.setVisibility(View.VISIBLE);
                            exitConfirm.setVisibility(View.GONE);
                        } else {
                            ADView.setVisibility(View.GONE);
                            exitConfirm.setVisibility(View.VISIBLE);
                        }

                        ImageView app_image = dialogView.findViewById(R.id.NewApps_Image);
                        // Column 4 holds the app image as Base64 text. It is decoded to bytes and
                        // then to a Bitmap; column 2 gives the name and column 6 the description.
                        byte[] decodedString = Base64.decode(cursor.getString(4), Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        app_image.setImageBitmap(decodedByte);

                        TextView appName = dialogView.findViewById(R.id.Ads_AppName);
                        appName.setText(cursor.getString(2));

                        TextView discription = dialogView.findViewById(R.id.Ads_App_Des);
                        discription.setText(cursor.getString(6));

                        // The handler reads the cursor when tapped, so it depends on the cursor
                        // staying open and on the chosen row.
                        ADView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {

                                // Column 7 picks the action: "1" searches the store for the
                                // publisher, "2" opens the store page for the package in column 5,
                                // and "3" treats column 5 as a web address.
                                if (cursor.getString(7).equals("1")) {

                                    try {
                                        // The market: scheme needs a store app. Without one,
                                        // ActivityNotFoundException falls back to the store's web
                                        // address.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + dbHelper.getPublisherName())));
                                    } catch (ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=" + dbHelper.getPublisherName())));
                                    }
                                } else if (cursor.getString(7).equals("2")) {

                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + cursor.getString(5))));
                                    } catch (ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + cursor.getString(5))));
                                    }
                                } else if (cursor.getString(7).equals("3")) {
                                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                                    builder.setToolbarColor(ContextCompat.getColor(getApplication(), R.color.colorPrimaryDarkGreen));
                                    CustomTabsIntent customTabsIntent = builder.build();
                                    // The Custom Tab is pinned to Chrome when it is installed.
                                    // Otherwise a plain VIEW intent lets the system pick a
                                    // browser.
                                    if (isPackageInstalled("com.android.chrome")) {
                                        customTabsIntent.intent.setPackage("com.android.chrome");
                                        customTabsIntent.launchUrl(MainActivity2.this, Uri.parse(cursor.getString(5)));
                                    } else {
                                        Intent openAppStore = new Intent(Intent.ACTION_VIEW, Uri.parse(cursor.getString(5)));
                                        startActivity(openAppStore);
                                    }
                                }
                            }
                        });
                    }
                }
            } else {
                try {
                    // The outer try swallows any failure in this block, for example from the
                    // database lookup, and leaves the StartApp card hidden.
                    if (dbHelper.isStartAppEnabled() == true) {
                        /*Start App Ads*/
                        View startAppNativeLayout = dialogView.findViewById(R.id.startapp_native_template);

                        ImageView StartAppNativeImg = dialogView.findViewById(R.id.startapp_native_image);
                        ImageView StartAppNativeSecImg = dialogView.findViewById(R.id.startapp_native_secondary_image);

                        TextView StartAppNativeTitle = dialogView.findViewById(R.id.startapp_native_title);
                        TextView StartAppNativeDes = dialogView.findViewById(R.id.startapp_native_description);

                        Button StartAppNativeBtn = dialogView.findViewById(R.id.startapp_native_button);
                        StartAppNativeBtn.setOnClickListener(new StartAppClickListener(startAppNativeLayout));
                        try {
                            // The card replaces the confirmation text only when at least one
                            // StartApp ad was received. Any exception while filling it hides the
                            // card again.
                            if (startAppAds.size() > 0) {
                                selectedStartAppAd = startAppAds.get(0);

                                if (selectedStartAppAd != null) {
                                    // Set native ad elements
                                    StartAppNativeImg.setImageBitmap(selectedStartAppAd.getImageBitmap());
                                    StartAppNativeSecImg.setImageBitmap(selectedStartAppAd.getSecondaryImageBitmap());
                                    StartAppNativeTitle.setText(selectedStartAppAd.getTitle());
                                    StartAppNativeDes.setText(selectedStartAppAd.getDescription());
                                    StartAppNativeBtn.setText(selectedStartAppAd.isApp() ? "Install" : "Open");

                                    // Register view for impression and click detection
                                    selectedStartAppAd.registerViewForInteraction(startAppNativeLayout);

                                }
                                startAppNativeLayout.setVisibility(View.VISIBLE);
                                exitConfirm.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            startAppNativeLayout.setVisibility(View.GONE);
                        }
                        /*Start App Ads*/
                    }
                } catch (Exception e) {
                }
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setView(dialogView);

        // setCancelable(false) leaves only the dialog's buttons able to close it; back presses and
        // outside touches do nothing.
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCancelable(false);

        Button BtnYes = dialogView.findViewById(R.id.BtnYes);
        BtnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The dialog is dismissed before finish so it is not left attached to a finishing
                // activity. Any exception while clearing the cache folder is ignored.
                dialog.dismiss();
                MainActivity2.this.finish();
                Context applicationContext = getApplicationContext();
                try {
                    deleteRecursively(applicationContext.getCacheDir());
                } catch (Exception e) {
                }
            }
        });

        Button BtnRate = dialogView.findViewById(R.id.BtnRate);
        BtnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                try {
                    // Opens this app's own store page, falling back to the web address when no
                    // store app handles market: links.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                dialog.dismiss();
            }
        });

        Button BtnNo = dialogView.findViewById(R.id.BtnNo);
        BtnNo.setOnClickListener(new MainActivity.ExitCancelListener(dialog));
    }

    /**
     * A static helper that shows the non-cancelable dialog_db_update. YES goes to
     * DbUpdateConfirmListener and NO to DialogDismissListener, both given the dialog.
     */
    public static void showDbUpdateDialog(MainActivity2 activity) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_db_update , null , false);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setView(dialogView);
        AlertDialog dialog = alertDialog.create();

        dialog.show();
        dialog.setCancelable(false);

        Button BtnYes = dialogView.findViewById(R.id.BtnYes);
        BtnYes.setOnClickListener(new DbUpdateConfirmListener(activity, dialog));

        Button BtnNo = dialogView.findViewById(R.id.BtnNo);
        BtnNo.setOnClickListener(new DialogDismissListener(dialog));
    }

    /**
     * Asks the remote config for the database URL and starts DownloadDatabaseTask with it.
     * downloadType must be "DOWNLOAD" or "UPDATE". A status other than "true" ends silently, with no retry or
     * message.
     */
    public final void downloadDatabase(String downloadType) {

        ResultObserver localSingleObserver = new ResultObserver() {
            @Override
            public final void onError(Throwable e) {
                // A failed config request shows the download button again so the user can retry by
                // hand.
                downloadButton.setVisibility(View.VISIBLE);
                Toast.makeText(app, "Something Went Wrong. Please try again later.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public final void onSuccess(Object result) {
                ApiResponse response = (ApiResponse) result;

                if (response.getStatus().equals("true")) {
                    // Only the first element of the response data is used as the database config.
                    DatabaseInfo configData = (DatabaseInfo) response.getData().get(0);
                    // The task gets the archive address and the download type as its two String
                    // parameters.
                    new DownloadDatabaseTask().executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR,
                            new String[]{configData.getUrl(), downloadType});
                }
            }
        };

        // The request runs on the IO scheduler and reports on the main thread, where AsyncTask has
        // to be started.
        new ObserveOnSingle<>(remoteConfig.getDatabaseInfo(apiKey).subscribeOn(IoSchedulers.IO), MainThreadSchedulers.mainThread()).subscribe(localSingleObserver);
        // Added to disposables so onDestroy cancels a request that is still pending.
        disposables.add(localSingleObserver);
    }

    /**
     * Downloads the database archive from params[0], extracts it into the databases folder and
     * reopens the database. params[1] is "DOWNLOAD" or "UPDATE" and only chooses the success
     * message. The result is TRUE only when the download and extraction completed without an
     * exception.
     */
    @SuppressLint("StaticFieldLeak")
    public final class DownloadDatabaseTask extends AsyncTask {
        /**
         * Counts bytes on disk, including any resumed part, so progress continues from where a
         * partial file ended.
         */
        public long downloadedBytes = 0L;
        /**
         * Set in doInBackground and read in onPostExecute to choose the success message.
         */
        public String downloadType = "";

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            // The flag goes false before any bytes arrive, so a download that does not finish
            // leaves the app treated as having no database.
            app.setDatabaseDownloaded(false);
            recyclerView.removeAllViews();
            items.clear();
            moreItems.clear();
        }

        @Override
        public final Object doInBackground(Object[] params) {
            String[] urlAndName = (String[]) params;
            boolean success = false;

            try {
                URL url = new URL(urlAndName[0]);
                downloadType = urlAndName[1];

                // The archive lives in the databases folder under databaseFileName, next to the
                // files it will be extracted into.
                databaseFile = new File(getDatabasePath(databaseFileName).getAbsolutePath());

                BufferedOutputStream outputStream;
                URLConnection urlConnection = url.openConnection();

                // The length of a leftover partial archive becomes the resume point, for example
                // 4096 bytes already on disk.
                long startByte = databaseFile.exists() ? databaseFile.length() : 0;

                // resume a partial download
                if (databaseFile.exists()) {
                    // The Range header has to be set before connect. With 4096 bytes on disk it
                    // reads "bytes=4096-", and the file is opened in append mode.
                    urlConnection.setRequestProperty("Range", "bytes=" + startByte + "-");
                    outputStream = new BufferedOutputStream(new FileOutputStream(databaseFile, true));
                } else {
                    outputStream = new BufferedOutputStream(new FileOutputStream(databaseFile));
                }

                urlConnection.connect();
                // A server that ignores the Range header answers with the whole file, which then
                // replaces the partial file instead of being appended to it.
                if (startByte > 0 && ((HttpURLConnection) urlConnection).getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    outputStream.close();
                    outputStream = new BufferedOutputStream(new FileOutputStream(databaseFile));
                    startByte = 0;
                }
                BufferedInputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());

                // Reads in 8 KB chunks. Each chunk is counted and reported before it is written.
                byte[] buffer = new byte[8192];
                // Content length covers only the bytes still to come, so the resume point is
                // added. For example, 4096 on disk plus 12288 remaining gives 16384.
                int totalBytes = (int) (urlConnection.getContentLength() + startByte);
                int bytesRead;

                downloadedBytes = startByte;

                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    downloadedBytes += bytesRead;
                    // Multiplying in long before dividing keeps large files from overflowing. For
                    // example, after one 8192-byte read on top of 4096, (12288 * 100) / 16384
                    // gives 75.
                    publishProgress(new String[]{"" + (int) ((downloadedBytes * 100L) / totalBytes)});
                    outputStream.write(buffer, 0, bytesRead);
                }

                inputStream.close();
                outputStream.flush();
                outputStream.close();

                // This local name hides the field and holds the archive's full path.
                // targetLocation is its folder with a trailing slash.
                String databaseFileName = MainActivity2.this.getDatabasePath(MainActivity2.this.databaseFileName).getAbsolutePath();
                String targetLocation = MainActivity2.this.getDatabasePath(MainActivity2.this.databaseFileName).getParent() + "/";

                try {
                    // The check runs before anything is extracted, so an archive with an entry
                    // outside the folder writes no files. The exception is caught by the catch
                    // just below, which drops the archive and fails the download.
                    if (!entriesStayInside(databaseFileName, targetLocation)) {
                        throw new IOException("Archive entry outside target folder");
                    }

                    ZipArchive zipFile = new ZipArchive(databaseFileName);

                    if (zipFile.isLocked()) {
                        zipFile.unlock();
                    }

                    zipFile.extractAll(targetLocation);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Context.deleteDatabase removes the archive by name from the same databases
                    // folder.
                    MainActivity2.this.deleteDatabase("database.zip");
                    return Boolean.FALSE;
                }

                // The archive is removed after extraction, and after a failed one above. A
                // partial archive is left only when the download loop itself throws; the next
                // attempt then resumes from its length.
                MainActivity2.this.deleteDatabase("database.zip");
                success = true;

            } catch (Exception e) {
                success = false;
            }

            if (!success) {
                return Boolean.FALSE;
            }

            // The helper is reopened on the new file from the worker thread, before the favorites
            // below are written into it.
            dbHelper = DatabaseHelper.getInstance(MainActivity2.this);
            dbHelper.open();

            // restore the favorites into the new database
            Cursor cursor = ((SQLiteDatabase) adManager.database).rawQuery("SELECT final_id FROM favorite", null);
            // Each final_id in the favorite table of adManager's database is marked "1" in the new
            // database. An empty table skips the do-while loop, which would otherwise read a
            // missing row.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    dbHelper.setFavorite("1", cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();

            return Boolean.TRUE;
        }

        @Override
        public final void onProgressUpdate(Object[] values) {
            String[] progress = (String[]) values;
            // The percentage arrives as a String and is parsed back to an int for the progress
            // dialog.
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        public final void onPostExecute(Object result) {
            // On success the activity restarts itself, so the new onCreate takes the
            // downloaded-database branch and builds the list from the new file.
            if ((Boolean) result) {
                if (downloadType.equals("DOWNLOAD")) {
                    Toast.makeText(MainActivity2.this, "Database Download Successful.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MainActivity2.this, "Database Update Successful.", Toast.LENGTH_SHORT).show();
                }

                app.setDatabaseDownloaded(true);
                MainActivity2.this.downloadButton.setVisibility(View.GONE);
                progressDialog.dismiss();

                startActivity(new Intent(MainActivity2.this, MainActivity2.class));
                MainActivity2.this.finish();
            } else {
                // On failure the flag stays false and the download button is shown for another
                // try.
                app.setDatabaseDownloaded(false);
                Toast.makeText(MainActivity2.this, "Something went wrong, Please try again.", Toast.LENGTH_SHORT).show();
                MainActivity2.this.downloadButton.setVisibility(View.VISIBLE);
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Resolves each entry name against the canonical target folder and requires the result to be
     * that folder or lie under it. Canonical paths collapse ".." parts, so an entry such as "../x"
     * resolves outside and fails; adding the separator to the prefix keeps a sibling folder whose
     * name merely starts with the base name from passing.
     */
    private static boolean entriesStayInside(String zipPath, String targetLocation) throws IOException {
        String basePath = new File(targetLocation).getCanonicalPath();
        ZipFile zip = new ZipFile(zipPath);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String entryPath = new File(basePath, entries.nextElement().getName()).getCanonicalPath();
                if (!entryPath.equals(basePath) && !entryPath.startsWith(basePath + File.separator)) {
                    return false;
                }
            }
        } finally {
            // The archive is closed in finally, so it is released even after an early false return
            // or a failed read.
            zip.close();
        }
        return true;
    }

    public final void openLink(AppData dataItem) {
        // Link mode "1" opens the link in the in-app WebView activity. Otherwise it uses a Custom
        // Tab, pinned to Chrome when it is installed, or a plain VIEW intent.
        if (dbHelper.getLinkOpenMode().equals("1")) {
            Intent web = new Intent(MainActivity2.this, WebSiteView_Activity.class);
            web.putExtra("Title_Name", dataItem.title);
            web.putExtra("Link", dataItem.link);
            startActivity(web);
        } else {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(ContextCompat.getColor(MainActivity2.this, R.color.colorPrimaryDarkGreen));
            CustomTabsIntent customTabsIntent = builder.build();
            if (isPackageInstalled("com.android.chrome")) {
                customTabsIntent.intent.setPackage("com.android.chrome");
                customTabsIntent.launchUrl(MainActivity2.this, Uri.parse(dataItem.link));
            } else {
                Intent openAppStore = new Intent(Intent.ACTION_VIEW, Uri.parse(dataItem.link));
                startActivity(openAppStore);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each view that registered this activity as its listener is told apart by its id.
        if (v.getId() == R.id.changeView) {
            if (app.isDatabaseDownloaded()) {
                // The layout manager is chosen only in onCreate, so switching the view type
                // restarts the activity with a slide animation.
                if (app.getViewType().equals("LIST")) {
                    app.setViewType("GRID");
                } else {
                    app.setViewType("LIST");
                }
                startActivity(new Intent(MainActivity2.this, MainActivity2.class));
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                Toast.makeText(app, getString(R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
            }
        } else {
            if (v.getId() == R.id.moreApps) {
                if (app.isDatabaseDownloaded()) {
                    // A package value other than "0" opens a store search for the publisher. "0"
                    // opens the in-app more-apps screen instead.
                    if (!dbHelper.getNewAppPackage().equals("0")) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + dbHelper.getPublisherName())));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=" + dbHelper.getPublisherName())));
                        }
                    } else {
                        startActivity(new Intent(MainActivity2.this, MoreApplicationActivity.class));
                    }
                } else {
                    Toast.makeText(app, getString(R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
                }
            } else {
                if (v.getId() == R.id.downloadDatabaseBtn) {
                    // The button re-runs the same download as the first launch. Offline it shows
                    // the no-internet dialog instead.
                    if (isOnline()) {
                        downloadDatabase("DOWNLOAD");
                    } else {
                        showNoInternetDialog();
                    }
                }
            }
        }
    }

    @Override
    public final void onNavigationItemSelected(MenuItem item) {
        // The drawer closes first, so it is already shut when any screen or dialog opened below
        // appears.
        drawerLayout.close();
        switch (item.getItemId()) {
            case R.id.update_apps:
                // Opens this app's store page with a plain VIEW intent and no fallback.
                String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                startActivity(new Intent(Intent.ACTION_VIEW , Uri.parse(url)));
                break;
            case R.id.privacy_policy:
                startActivity(new Intent(Intent.ACTION_VIEW , Uri.parse("http://privacy.example/privacy_policy.html")));
                break;
            case R.id.delete_app_database:
                // The delete dialog checks the connection itself when YES is tapped.
                showDeleteDatabaseDialog();
                break;
            case R.id.exit_apps:
                showExitDialog();
                break;
            case R.id.more_application:
                if (app.isDatabaseDownloaded()) {
                    if (!dbHelper.getNewAppPackage().equals("0")) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + dbHelper.getPublisherName())));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=" + dbHelper.getPublisherName())));
                        }
                    } else {
                        startActivity(new Intent(MainActivity2.this, MoreApplicationActivity.class));
                    }
                } else {
                    Toast.makeText(app, getString(R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.update_app_database:
                // The connection is checked here before the update dialog opens, and again when
                // its YES is tapped.
                if (isOnline()) {
                    showUpdateDatabaseDialog();
                } else {
                    showNoInternetDialog();
                }
                break;
            case R.id.favorite:
                if (app.isDatabaseDownloaded()) {
                    startActivity(new Intent(MainActivity2.this, FavoriteActivity.class));
                } else {
                    Toast.makeText(app, getString(R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.share_apps:
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                // The shared text combines the app name with its store address built from the
                // package name.
                share.putExtra(Intent.EXTRA_TEXT , "App Name : " + getString(R.string.app_name) + "\nApp Download Link :\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                share.setType("text/plain");
                startActivity(Intent.createChooser(share , "Share via"));
                break;
            case R.id.setting_menu:
                if (app.isDatabaseDownloaded()) {
                    startActivity(new Intent(MainActivity2.this, SettingActivity.class));
                } else {
                    Toast.makeText(app, getString(R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.about_apps:
                if (app.isDatabaseDownloaded()) {
                    startActivity(new Intent(MainActivity2.this, AboutAppsActivity.class));
                } else {
                    Toast.makeText(app, getString(R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Back never finishes the activity by itself. It closes an open drawer, and otherwise opens
     * the exit dialog, whose YES button finishes.
     */
    @Override
    public final void onBackPressed() {
        // The drawer is looked up again here rather than relying on the field set in onCreate.
        drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout.isOpen()) {
            drawerLayout.close();
        } else {
            showExitDialog();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu , menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        // Links the search view to this activity's searchable configuration from SearchManager.
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));

        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(true);
        // The submit button, enabled just above, gets the app's own search icon.
        ImageView searchButton = (ImageView) searchView.findViewById(R.id.search_go_btn);
        searchButton.setImageResource(R.drawable.ic_search);

        searchView.setIconifiedByDefault(true);

        searchView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public final void onViewAttachedToWindow(View arg0) {

            }

            @Override
            public final void onViewDetachedFromWindow(View arg0) {
                // search closed: reload the full list
                if (app.isDatabaseDownloaded()) {
                    // Detaching the search view ends the search, so the unfiltered list is
                    // reloaded from offset 0, with no ad rows counted yet.
                    itemOffset = 0;
                    adCount = 0;
                    searchQuery = "";
                    recyclerView.removeAllViews();
                    items.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    moreItems.clear();

                    // An empty type marks this as a normal load, so fresh ads are requested rather
                    // than the already-loaded ones being inserted.
                    new LoadItemsTask().executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR,
                            new String[]{""});
                }
            }
        });

        return true;
    }

    @Override
    public final void onQueryTextSubmit(String s) {
        // A new query restarts paging and ad counting from zero. The adapter is refreshed after
        // clearing items so stale rows go away before results arrive.
        itemOffset = 0;
        adCount = 0;
        // Lowercased here so the value given to getItems has one consistent case.
        searchQuery = s.toLowerCase();
        recyclerView.removeAllViews();
        items.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        moreItems.clear();
        // "SEARCH" makes LoadItemsTask insert already-loaded ads instead of requesting new ones.
        new LoadItemsTask().executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                new String[]{"SEARCH"});
    }

    @Override
    public final boolean onQueryTextChange(String s) {
        // Typing alone does not search; only a submitted query reloads the list.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The update option checks the connection first; the dialog checks it again when YES is
        // tapped.
        if (item.getItemId() == R.id.action_update_database) {
            if (isOnline()) {
                showUpdateDatabaseDialog();
            } else {
                showNoInternetDialog();
            }
        } else if (item.getItemId() == R.id.action_setting) {
            // Settings open only with a database present, and unlike the other options this one
            // shows no toast otherwise.
            if (app.isDatabaseDownloaded()) {
                startActivity(new Intent(MainActivity2.this, SettingActivity.class));
            }
        } else if (item.getItemId() == R.id.delte_database) {
            showDeleteDatabaseDialog();
        } else if (item.getItemId() == R.id.favorite_menu) {
            if (app.isDatabaseDownloaded()) {
                startActivity(new Intent(MainActivity2.this, FavoriteActivity.class));
            } else {
                Toast.makeText(app, getString(R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
            }
        } else if (item.getItemId() == R.id.about_apps) {
            if (app.isDatabaseDownloaded()) {
                startActivity(new Intent(MainActivity2.this, AboutAppsActivity.class));
            } else {
                Toast.makeText(app, getString(R.string.DatabaseDownload), Toast.LENGTH_SHORT).show();
            }
        }
        // Returns true for every item, including ids not handled above.
        return true;
    }

    public final void showNoInternetDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_no_internet_ , null , false);

        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setView(dialogView);

        // Shown before setCancelable(false), leaving only the close button able to end it. The
        // settings button opens system settings and leaves the dialog up.
        final AlertDialog dialog = alert.create();
        dialog.show();
        dialog.setCancelable(false);

        TextView title = dialogView.findViewById(R.id.Database_AppName);
        // The app name is shown bold and underlined through HTML markup.
        title.setText(Html.fromHtml("<b><u>" + getString(R.string.app_name) + "</b></u>"));

        TextView msg = dialogView.findViewById(R.id.Starting_Notice);
        msg.setText(Html.fromHtml(getResources().getString(R.string.noInternetMsg)));

        Button OpenInternetBtn = dialogView.findViewById(R.id.Open_Internet);
        OpenInternetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        });

        Button CloseApp = dialogView.findViewById(R.id.Close_App);
        CloseApp.setOnClickListener(new MainActivity.NoInternetCloseListener(dialog));
    }

    /**
     * Fills the exit dialog's native_ad_container with the first Facebook ad, but only once that
     * ad reports it has loaded. unregisterView first detaches it from any view it was registered
     * to, since the same ad object can also sit in the list.
     */
    public final void fillFbAd(View dialogView) {
        if (fbAds.size() > 0) {
            RelativeLayout TxtMsg = dialogView.findViewById(R.id.msg);
            TxtMsg.setVisibility(View.GONE);
            if (fbAds.get(0).isAdLoaded()) {
                fbAds.get(0).unregisterView();
                NativeAdLayout adLayout = dialogView.findViewById(R.id.native_ad_container);
                adLayout.setVisibility(View.VISIBLE);

                LayoutInflater inflater = LayoutInflater.from(this);
                LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.fb_native_ad_for_dialog , adLayout , false);
                adLayout.addView(adView);

                LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                // The AdOptionsView is placed at index 0 of its emptied container so it appears
                // once.
                AdOptionsView adOptionsView = new AdOptionsView(this , fbAds.get(0) , adLayout);
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView , 0);

                com.facebook.ads.MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                com.facebook.ads.MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                nativeAdTitle.setText(fbAds.get(0).getAdvertiserName());
                nativeAdBody.setText(fbAds.get(0).getAdBodyText());
                nativeAdSocialContext.setText(fbAds.get(0).getAdSocialContext());
                nativeAdCallToAction.setVisibility(fbAds.get(0).hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(fbAds.get(0).getAdCallToAction());
                sponsoredLabel.setText(fbAds.get(0).getSponsoredTranslation());

                // The title and sponsored label are left out of this list, so only these five
                // views respond to taps.
                ArrayList<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdCallToAction);
                clickableViews.add(nativeAdIcon);
                clickableViews.add(nativeAdMedia);
                clickableViews.add(nativeAdSocialContext);
                clickableViews.add(nativeAdBody);

                // Registers the inflated layout with its media and icon views so the SDK can track
                // the impression and the listed clicks.
                fbAds.get(0).registerViewForInteraction(adView , nativeAdMedia , nativeAdIcon , clickableViews);
            }
        }
    }

    /*Start App Ad*/
    public final void loadStartAppAd() {
        // Requests one StartApp native ad with bitmaps fetched automatically. A failed request
        // calls this method again, so requests repeat while StartApp stays enabled, and any setup
        // exception is ignored.
        try {
            if (dbHelper.isStartAppEnabled() == true) {
                startAppAd = new StartAppNativeAd(this);
                NativeAdPreferences nativeAdPreferences = new NativeAdPreferences()
                        .setAdsNumber(1)
                        .setAutoBitmapDownload(true)
                        .setPrimaryImageSize(4) // Ensure primary image size is set
                        .setSecondaryImageSize(1); // Ensure secondary image size is set

                startAppAd.loadAd(nativeAdPreferences, new AdEventListener() {
                    @Override
                    public final void onReceiveAd(Ad ad) {
                        // The received ads are stored for showExitDialog, which shows the first
                        // one.
                        startAppAds = startAppAd.getNativeAds();
                    }

                    @Override
                    public final void onFailedToReceiveAd(Ad ad) {
                        loadStartAppAd();
                    }
                });
            }
        } catch (Exception e) {
        }
    }
    /*Start App Ad*/

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Disposing after super.onDestroy cancels the remote requests still pending, so their
        // observers do not deliver to a destroyed activity.
        disposables.dispose();
    }
}
