/*
 * Runs the app's main screen. When no content database is present, it downloads a zipped SQLite
 * database; once one exists, it lists the main categories in a list or grid and mixes native ads
 * from the Facebook, AdMob or StartApp libraries into the list and the exit dialog. fetchDatabase
 * asks the server for a token carrying the database URL and passes it to DownloadDatabaseTask,
 * which downloads, checks and extracts the archive, restores favorites and restarts the activity.
 * onCreate then opens the database and runs LoadItemsTask, whose onPostExecute fills listItems,
 * starts ad loading and builds the AppAdapter. The ConfigManager flag for a downloaded database
 * gates navigation, search and the menus. Delete and update close the helper, delete the file and
 * clear that flag before fetching again.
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
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.google.android.gms.ads.nativead.NativeAdView;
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
import myobfuscated.AdVideoCallbacks;
import myobfuscated.AdmobAdLoadedListener;
import myobfuscated.AppAdapter;
import myobfuscated.AppComponent;
import myobfuscated.AppItem;
import myobfuscated.AppListAdapter;
import myobfuscated.ArchiveExtractor;
import myobfuscated.CallbackObserver;
import myobfuscated.ComponentHolder;
import myobfuscated.ConfigManager;
import myobfuscated.DatabaseHelper;
import myobfuscated.DialogDismissListener;
import myobfuscated.DisposableBag;
import myobfuscated.FacebookAdListener;
import myobfuscated.FacebookAdsManagerListener;
import myobfuscated.GlobalAlertObserver;
import myobfuscated.InfoObserver;
import myobfuscated.LaunchHelper;
import myobfuscated.MainCategory;
import myobfuscated.MainThreadProvider;
import myobfuscated.ObserveOnSingle;
import myobfuscated.ReviewFlowListener;
import myobfuscated.ReviewRequestListener;
import myobfuscated.SchedulerProvider;
import myobfuscated.StartAppButtonListener;
import myobfuscated.ThemeApplier;
import myobfuscated.TokenData;
import myobfuscated.TokenObserver;
import myobfuscated.TokenResponse;
import myobfuscated.ZipArchive;

/**
 * Implements the drawer, category, more-app and search listeners itself, so each of these UI
 * callbacks can reach the shared list, adapter, ad lists and database helper held in the fields
 * below.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, AppAdapter.CategoryClickListener, SearchView.OnQueryTextListener, AppAdapter.MoreAppClickListener {
    public static final int placeholderCode = 0;
    public Button atoZButton;
    /**
     * Despite its name, filled in LoadItemsTask.onPostExecute with rows from the more_apps table,
     * which are then copied into the adapter's appItems.
     */
    public ArrayList<AppItem> favoriteItems;
    public TextView searchResultsText;

    public DrawerLayout drawerLayout;

    /**
     * ConfigManager instance opened in onCreate; its db also holds the favorite table, whose
     * final_id values DownloadDatabaseTask reapplies to each freshly extracted database.
     */
    public ConfigManager localDatabase;
    public Button downloadButton;
    /**
     * Archive file inside the database directory; whether it exists and how long it is decide
     * whether DownloadDatabaseTask resumes with a Range request or starts from zero.
     */
    public File databaseFile;
    /**
     * Archive name resolved through getDatabasePath; the same name is removed with deleteDatabase
     * after extraction ends or fails.
     */
    public String databaseArchiveName;
    public RecyclerView recyclerView;
    public AppAdapter itemAdapter;

    public ArchiveExtractor archiveExtractor;
    /**
     * Mixed list shown by the adapter: MainCategory rows from LoadItemsTask plus native ad objects
     * inserted by appendFacebookAds and appendAdmobAds.
     */
    public ArrayList<Object> listItems;
    /**
     * Most recently started LoadItemsTask; a newer one cancels it in onPreExecute.
     */
    public LoadItemsTask loadItemsTask;
    /**
     * Lowercased search text; an empty string makes LoadItemsTask read the whole main_category
     * table instead of filtering it.
     */
    public String searchQuery;
    /**
     * Collects the observers of the network requests so onDestroy can clear them together.
     */
    public DisposableBag disposables;
    public DatabaseHelper databaseHelper;
    /**
     * Pending debounce timer of onQueryTextChange; each text change cancels it and starts a new
     * one.
     */
    public CountDownTimer searchTimer;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Launch number read from the "counter" preference plus one; a value above 15 triggers the
     * review request and resets the stored count.
     */
    public int launchCount;
    public ReviewInfo reviewInfo;
    public ReviewManager reviewManager;
    /**
     * moreAppImages and moreAppItems are parallel lists used by SaveMoreAppsTask: the image at
     * index j is stored with the item at index j.
     */
    public ArrayList<String> moreAppImages;
    public ArrayList<AppItem> moreAppItems;
    /**
     * Checked by the delete and update dialogs, which refuse to drop the database while this task
     * has not finished.
     */
    public SaveMoreAppsTask moreAppsTask;

    public int adIndex = 0;
    /**
     * Loaded AdMob native ads; loadAdmobNativeAds clears them before each new request,
     * appendAdmobAds cycles through them and the exit dialog shows the first one.
     */
    public ArrayList admobAds;
    public AdLoader adLoader;

    /**
     * Loaded Facebook native ads; appendFacebookAds cycles through them and bindFacebookAd shows
     * the first one in the exit dialog.
     */
    public ArrayList<NativeAd> facebookAds;
    public NativeAdsManager nativeAdsManager;

    /**
     * Set by the StartApp listener when ads arrive and null until then; showExitDialog only uses
     * element 0.
     */
    public ArrayList<NativeAdDetails> startAppAds;
    /**
     * "FB", "ADMOB" or empty. onCreate chooses it from the database switches, checking Facebook
     * first; an empty value means no native ads are loaded or mixed into the list.
     */
    public String adProvider;
    /**
     * Becomes "1" once ads were added to search results; the exit dialog then hides the own-app
     * promotion and shows the plain confirmation text.
     */
    public String adsLoadedFlag;
    public AppComponent appComponent;

    public SearchView searchView;
    /**
     * AdMob native ad unit id, read from the downloaded database in onCreate and passed to
     * AdLoader.
     */
    public String adUnitId;
    /**
     * Facebook placement id from the same database, used for both NativeAd and NativeAdsManager
     * requests.
     */
    public String placementId;

    public StartAppNativeAd startAppNativeAd;
    public NativeAdDetails selectedStartAppAd;
    /**
     * Own-app promotion container of the current exit dialog; it is reassigned each time
     * showExitDialog inflates a new dialog.
     */
    public LinearLayout ownNativeAdsLayout;
    public FragmentTransaction fragmentTransaction;

    /**
     * Listener for the CANCEL button of the update dialog: it cancels the dialog and leaves the
     * database untouched.
     */
    public static final class UpdateCancelListener implements DialogInterface.OnClickListener {
        public UpdateCancelListener() {
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int id) {
            dialogInterface.cancel();
        }
    }

    /**
     * Listener for the CANCEL button of the delete dialog: it closes the dialog without deleting
     * anything.
     */
    public static final class DeleteCancelListener implements DialogInterface.OnClickListener {
        public DeleteCancelListener() {
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int id) {
            dialogInterface.cancel();
        }
    }

    /**
     * NO button of the exit dialog; it only dismisses the dialog, so the activity keeps running.
     */
    public static final class ExitCancelListener implements View.OnClickListener {
        private final AlertDialog dialog;

        public ExitCancelListener(AlertDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            this.dialog.dismiss();
        }
    }

    /**
     * Close_App button of the no-internet dialog; it dismisses the dialog without finishing the
     * activity.
     */
    public static final class NoInternetCloseListener implements View.OnClickListener {
        private final AlertDialog dialog;

        public NoInternetCloseListener(AlertDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            this.dialog.dismiss();
        }
    }

    /**
     * Sets the defaults the other methods compare against: an empty searchQuery for the full list,
     * an empty adProvider for no ads, "0" for adsLoadedFlag, plus the archive file name used by
     * the download.
     */
    public MainActivity() {
        ArrayList<Object> arrayList = new ArrayList<>();
        this.listItems = arrayList;
        this.searchQuery = "";
        this.favoriteItems = new ArrayList<>();
        this.disposables = new DisposableBag();
        this.moreAppImages = new ArrayList<>();
        this.moreAppItems = new ArrayList<>();
        this.admobAds = new ArrayList();
        this.facebookAds = new ArrayList<>();
        this.adProvider = "";
        this.adsLoadedFlag = "0";
        this.selectedStartAppAd = null;
        this.databaseArchiveName = "database.zip";
        this.archiveExtractor = new ArchiveExtractor();
    }

    /**
     * Shows a non-cancelable confirmation inflated from dialog_db_update. YES is handed to
     * UpdateConfirmListener with this activity and dialog; NO only dismisses through
     * DialogDismissListener.
     */
    public static void showDatabaseUpdateDialog(MainActivity activity) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_db_update, (ViewGroup) null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCancelable(false);
        ((Button) dialogView.findViewById(R.id.BtnYes)).setOnClickListener(new UpdateConfirmListener(activity, dialog));
        ((Button) dialogView.findViewById(R.id.BtnNo)).setOnClickListener(new DialogDismissListener(dialog));
    }

    // Inserts a Facebook native ad after every sixth list entry, cycling through the loaded ads.
    public static void appendFacebookAds(MainActivity activity) {
        // Scrolling is stopped before the list grows, so no fling keeps running while row
        // positions shift under it.
        activity.recyclerView.stopScroll();
        if (activity.facebookAds.size() > 0) {
            int size = activity.listItems.size();
            int position = 6;
            // Six rows or fewer get exactly one ad, the first one loaded, placed after the last
            // row.
            if (size <= 6) {
                ArrayList<Object> list = activity.listItems;
                list.add(list.size(), activity.facebookAds.get(0));
            } else {
                int adPosition = 0;
                // Each insert grows the list by one, so stepping by 7 leaves six rows between ads.
                // With 13 rows, ads land at indices 6 and 13, and the loop stops at 20 > 15.
                // Because the bound is re-read after every insert, an ad may also end up as the
                // last entry.
                for (; position <= activity.listItems.size(); position += 7) {
                    activity.listItems.add(position, activity.facebookAds.get(adPosition));
                    adPosition++;
                    // Wraps to the first ad when there are more gaps than ads. With 2 ads and 30
                    // rows, the order is ad0, ad1, ad0, ad1, ad0.
                    if (adPosition == activity.facebookAds.size()) {
                        adPosition = 0;
                    }
                }
            }
            activity.itemAdapter.notifyDataSetChanged();
        }
    }

    // Inserts an AdMob native ad after every sixth list entry, cycling through the loaded ads.
    public static void appendAdmobAds(MainActivity activity) {
        activity.recyclerView.stopScroll();
        if (activity.admobAds.size() > 0) {
            int size = activity.listItems.size();
            int position = 6;
            // Below six rows, the single first ad goes at the end of the list.
            if (size < 6) {
                ArrayList<Object> list = activity.listItems;
                list.add(list.size(), activity.admobAds.get(0));
            } else {
                int adPosition = 0;
                // Same stepping as appendFacebookAds, but with a strict bound. With 12 rows only
                // index 6 gets an ad, while the Facebook variant also appends one at 13; with 13
                // rows, ads go to 6 and 13.
                for (; position < activity.listItems.size(); position += 7) {
                    activity.listItems.add(position, activity.admobAds.get(adPosition));
                    adPosition++;
                    if (adPosition == activity.admobAds.size()) {
                        adPosition = 0;
                    }
                }
            }
            activity.itemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Drops ads from an earlier request before building a new AdLoader for adUnitId;
     * AdmobAdLoadedListener is given each native ad as it loads.
     */
    public static void loadAdmobNativeAds(MainActivity activity) {
        activity.admobAds.clear();
        (activity.adLoader = new AdLoader.Builder(activity, activity.adUnitId).forNativeAd(new AdmobAdLoadedListener(activity)).build())
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * Refuses the archive when any entry name would resolve outside destinationPath. It joins the
     * canonical base with each entry name, canonicalizes the result and compares prefixes. Every
     * entry is checked before extraction writes anything, and the zip file is closed even when the
     * check throws.
     */
    private static void ensureEntriesInside(String archivePath, String destinationPath) throws IOException {
        File base = new File(destinationPath).getCanonicalFile();
        // The trailing separator keeps a sibling such as ".../databases2/x" from matching the
        // prefix ".../databases". An entry "../x" canonicalizes to the parent directory and is
        // rejected.
        String basePath = base.getPath() + File.separator;
        ZipFile zip = new ZipFile(archivePath);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String target = new File(base, entries.nextElement().getName()).getCanonicalPath();
                // Allows an entry that resolves to the directory itself as well as anything below
                // it.
                if (!target.equals(base.getPath()) && !target.startsWith(basePath)) {
                    throw new IOException("Zip entry outside of target directory");
                }
            }
        } finally {
            zip.close();
        }
    }

    /**
     * Deletes a file, or a directory tree depth first, because a directory can only be removed
     * once it is empty. It returns false for null or for a path that is neither file nor
     * directory. It stops at the first child that cannot be deleted and leaves the remaining
     * entries in place.
     */
    public static boolean deleteRecursively(final File directory) {
        if ((directory != null) && directory.isDirectory()) {
            for (final String children : directory.list()) {
                final File item = new File(directory, children);
                final boolean success = MainActivity.deleteRecursively(item);
                if (!success) {
                    return false;
                }
            }
            return directory.delete();
        } else if ((directory != null) && directory.isFile()) {
            return directory.delete();
        } else {
            return false;
        }
    }

    /**
     * Asks before deleting the database. On YES, when online and with a downloaded database, it
     * drops the file and immediately downloads a fresh copy with status "DOWNLOAD".
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public final void showDeleteDatabaseDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Delete Database");
        builder.setIcon(getResources().getDrawable(R.drawable.ic_launcher));
        DialogInterface.OnClickListener oKListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                // Offline, nothing is deleted; the user gets a toast and the no-internet dialog
                // instead.
                if (MainActivity.this.isOnline()) {
                    // Without a downloaded database, YES does nothing besides closing the dialog.
                    if (MainActivity.this.configManager.isDatabaseDownloaded()) {
                        SaveMoreAppsTask saveMoreAppsTask = MainActivity.this.moreAppsTask;
                        // A SaveMoreAppsTask that is still writing the more_apps table is
                        // cancelled and the user must try again, so the database is not deleted
                        // while that task runs.
                        if (saveMoreAppsTask != null && saveMoreAppsTask.getStatus() != AsyncTask.Status.FINISHED) {
                            MainActivity.this.moreAppsTask.cancel(true);
                            Toast.makeText(MainActivity.this.configManager, "Something went wrong. Please try again.", 0).show();
                        } else {
                            // Order matters: rows are cleared and the helper closed before
                            // deleteDatabase removes "database.db". The flag is cleared before
                            // fetchDatabase, so an interrupted download leaves the app in the
                            // not-downloaded state.
                            MainActivity.this.recyclerView.removeAllViews();
                            MainActivity.this.databaseHelper.close();
                            MainActivity.this.deleteDatabase("database.db");
                            Toast.makeText(MainActivity.this.configManager, "Database deleted", 0).show();
                            MainActivity.this.configManager.setDatabaseDownloaded(false);
                            MainActivity.this.fetchDatabase("DOWNLOAD");
                        }
                    }
                } else {
                    Toast.makeText(MainActivity.this.configManager, "Please check your Internet connection.", 0).show();
                    MainActivity.this.showNoInternetDialog();
                }
                dialogInterface.dismiss();
            }
        };
        builder.setPositiveButton("YES", oKListener);
        builder.setNegativeButton("CANCEL", new DeleteCancelListener());
        String msg = getString(R.string.database_delete_msg);
        // The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists from API 24 (N); older
        // releases use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setMessage(Html.fromHtml(msg, Html.FROM_HTML_MODE_LEGACY));
        } else {
            builder.setMessage(Html.fromHtml(msg));
        }
        builder.create().show();
    }

    /**
     * Builds the exit confirmation and fills its ad slots only when a database is downloaded. It
     * first places a Facebook or AdMob native ad, then an own-app promotion or a StartApp ad,
     * depending on the more-apps flag. YES finishes the activity and empties the cache directory,
     * RATE opens the store page, and NO only dismisses.
     */
    public final void showExitDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_exit, (ViewGroup) null, false);
        this.ownNativeAdsLayout = (LinearLayout) dialogView.findViewById(R.id.OwnNativeAds);
        TextView exitConfirm = (TextView) dialogView.findViewById(R.id.ExitConfirm);
        if (this.configManager.isDatabaseDownloaded()) {
            if (this.adProvider.equals("FB")) {
                bindFacebookAd(dialogView);
            } else if (this.adProvider.equals("ADMOB")) {
                // With AdMob chosen but no AdMob ad loaded, the Facebook slot is tried instead; it
                // stays empty unless a Facebook ad was loaded.
                if (this.admobAds.size() <= 0) {
                    bindFacebookAd(dialogView);
                } else {
                    ((RelativeLayout) dialogView.findViewById(R.id.msg)).setVisibility(8);
                    // The first loaded AdMob ad replaces the message area. Each optional asset
                    // that is null hides its view (invisible or gone), so no empty text or stale
                    // image is shown.
                    FrameLayout frameLayout = (FrameLayout) dialogView.findViewById(R.id.fl_adplaceholder);
                    frameLayout.setVisibility(0);
                    NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_for_dialog, (ViewGroup) null);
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
                    ((TextView) adView.getHeadlineView()).setText(((com.google.android.gms.ads.nativead.NativeAd) this.admobAds.get(0)).getHeadline());
                    adView.getMediaView().setMediaContent(((com.google.android.gms.ads.nativead.NativeAd) this.admobAds.get(0)).getMediaContent());
                    if (((com.google.android.gms.ads.nativead.NativeAd) this.admobAds.get(0)).getBody() == null) {
                        adView.getBodyView().setVisibility(4);
                    } else {
                        adView.getBodyView().setVisibility(0);
                        ((TextView) adView.getBodyView()).setText(((com.google.android.gms.ads.nativead.NativeAd) this.admobAds.get(0)).getBody());
                    }
                    if (((com.google.android.gms.ads.nativead.NativeAd) this.admobAds.get(0)).getCallToAction() == null) {
                        adView.getCallToActionView().setVisibility(8);
                    } else {
                        adView.getCallToActionView().setVisibility(0);
                        ((Button) adView.getCallToActionView()).setText(((com.google.android.gms.ads.nativead.NativeAd) this.admobAds.get(0)).getCallToAction());
                    }
                    if (((com.google.android.gms.ads.nativead.NativeAd) this.admobAds.get(0)).getIcon() == null) {
                        adView.getIconView().setVisibility(8);
                    } else {
                        ((ImageView) adView.getIconView()).setImageDrawable(((com.google.android.gms.ads.nativead.NativeAd) this.admobAds.get(0)).getIcon().getDrawable());
                        adView.getIconView().setVisibility(0);
                    }
                    if (((com.google.android.gms.ads.nativead.NativeAd) this.admobAds.get(0)).getPrice() == null) {
                        adView.getPriceView().setVisibility(8);
                    } else {
                        adView.getPriceView().setVisibility(0);
                        ((TextView) adView.getPriceView()).setText(((com.google.android.gms.ads.nativead.NativeAd) this.admobAds.get(0)).getPrice());
                    }
                    if (((com.google.android.gms.ads.nativead.NativeAd) this.admobAds.get(0)).getStore() == null) {
                        adView.getStoreView().setVisibility(8);
                    } else {
                        adView.getStoreView().setVisibility(0);
                        ((TextView) adView.getStoreView()).setText(((com.google.android.gms.ads.nativead.NativeAd) this.admobAds.get(0)).getStore());
                    }
                    if (((com.google.android.gms.ads.nativead.NativeAd) this.admobAds.get(0)).getStarRating() == null) {
                        adView.getStarRatingView().setVisibility(4);
                    } else {
                        ((RatingBar) adView.getStarRatingView()).setRating(((com.google.android.gms.ads.nativead.NativeAd) this.admobAds.get(0)).getStarRating().floatValue());
                        adView.getStarRatingView().setVisibility(0);
                    }
                    if (((com.google.android.gms.ads.nativead.NativeAd) this.admobAds.get(0)).getAdvertiser() == null) {
                        adView.getAdvertiserView().setVisibility(4);
                    } else {
                        ((TextView) adView.getAdvertiserView()).setText(((com.google.android.gms.ads.nativead.NativeAd) this.admobAds.get(0)).getAdvertiser());
                        adView.getAdvertiserView().setVisibility(0);
                    }
                    // The ad is attached only after every asset view has been registered and
                    // filled above.
                    adView.setNativeAd((com.google.android.gms.ads.nativead.NativeAd) this.admobAds.get(0));
                    // Video lifecycle callbacks are attached only when the ad's media carries
                    // video.
                    VideoController vc = ((com.google.android.gms.ads.nativead.NativeAd) this.admobAds.get(0)).getMediaContent().getVideoController();
                    if (vc.hasVideoContent()) {
                        vc.setVideoLifecycleCallbacks(new AdVideoCallbacks());
                    }
                }
            }
            // A flag other than "0" shows an own-app promotion taken from the more_apps rows; "0"
            // falls through to the StartApp ad.
            if (!this.databaseHelper.getMoreAppsFlag().equals("0")) {
                Cursor moreAppsCursor = this.databaseHelper.getMoreApps();
                int totalMoreApps = moreAppsCursor.getCount();
                if (totalMoreApps > 0) {
                    // Collects the cursor positions of rows whose package, in column 5, is
                    // installed on the device.
                    ArrayList<Integer> usedAppIndices = new ArrayList<>();
                    moreAppsCursor.moveToFirst();
                    int i = 0;
                    while (i < totalMoreApps) {
                        String appPackageName = moreAppsCursor.getString(5);
                        if (isPackageInstalled(appPackageName)) {
                            usedAppIndices.add(i);
                        }
                        moreAppsCursor.moveToNext();
                        i++;
                    }
                    // When every listed app is installed, no promotion is shown. Otherwise the
                    // cursor moves to the position pickIndex returns for the installed positions
                    // and the last index; for example, 4 rows with row 1 installed give
                    // pickIndex([1], 3).
                    if (usedAppIndices.size() != totalMoreApps) {
                        moreAppsCursor.moveToPosition(pickIndex(usedAppIndices, totalMoreApps - 1));
                        // adsLoadedFlag "0" (no ads added to search results) shows the promotion
                        // in place of the confirmation text; "1" hides the promotion and keeps the
                        // text.
                        if (this.adsLoadedFlag.equals("0")) {
                            this.ownNativeAdsLayout.setVisibility(0);
                            exitConfirm.setVisibility(8);
                        } else {
                            this.ownNativeAdsLayout.setVisibility(8);
                            exitConfirm.setVisibility(0);
                        }
                        ImageView adIcon = (ImageView) dialogView.findViewById(R.id.NewApps_Image);
                        // Column 4 holds the icon as Base64 text, as written by SaveMoreAppsTask,
                        // and is decoded into a bitmap here.
                        byte[] bitmapBytes = Base64.decode(moreAppsCursor.getString(4), 0);
                        adIcon.setImageBitmap(BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length));
                        ((TextView) dialogView.findViewById(R.id.Ads_AppName)).setText(moreAppsCursor.getString(2));
                        ((TextView) dialogView.findViewById(R.id.Ads_App_Des)).setText(moreAppsCursor.getString(6));
                        // The listener reads the cursor only when clicked, so the cursor stays
                        // open at the chosen row. Column 7 picks the target: "1" opens the
                        // publisher search, "2" opens the store page of the package in column 5,
                        // and "3" opens column 5 as a web link.
                        this.ownNativeAdsLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                if (moreAppsCursor.getString(7).equals("1")) {
                                    try {
                                        // market: URIs need a store app; when none handles them,
                                        // ActivityNotFoundException switches to the store's web
                                        // page.
                                        MainActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=pub:" + MainActivity.this.databaseHelper.getPublisherName())));
                                    } catch (ActivityNotFoundException e) {
                                        MainActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/search?q=" + MainActivity.this.databaseHelper.getPublisherName())));
                                    }
                                } else if (moreAppsCursor.getString(7).equals("2")) {
                                    try {
                                        MainActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + moreAppsCursor.getString(5))));
                                    } catch (ActivityNotFoundException e) {
                                        MainActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + moreAppsCursor.getString(5))));
                                    }
                                } else if (moreAppsCursor.getString(7).equals("3")) {
                                    CustomTabsIntent.Builder tabBuilder = new CustomTabsIntent.Builder();
                                    tabBuilder.setToolbarColor(ContextCompat.getColor(MainActivity.this.getApplication(), R.color.colorPrimaryDarkGreen));
                                    CustomTabsIntent tabIntent = tabBuilder.build();
                                    // The custom tab is pinned to Chrome only when that package is
                                    // installed; otherwise a plain VIEW intent lets any browser
                                    // open the link.
                                    if (MainActivity.this.isPackageInstalled("com.android.chrome")) {
                                        tabIntent.intent.setPackage("com.android.chrome");
                                        tabIntent.launchUrl(MainActivity.this, Uri.parse(moreAppsCursor.getString(5)));
                                    } else {
                                        MainActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(moreAppsCursor.getString(5))));
                                    }
                                }
                            }
                        });
                    }
                }
            } else {
                try {
                    // Any failure while filling the StartApp slot is swallowed, leaving the dialog
                    // with its plain text.
                    if (this.databaseHelper.isStartAppEnabled()) {
                        View startAppView = dialogView.findViewById(R.id.startapp_native_template);
                        ImageView image = (ImageView) dialogView.findViewById(R.id.startapp_native_image);
                        ImageView secondryImg = (ImageView) dialogView.findViewById(R.id.startapp_native_secondary_image);
                        TextView name = (TextView) dialogView.findViewById(R.id.startapp_native_title);
                        TextView description = (TextView) dialogView.findViewById(R.id.startapp_native_description);
                        Button btn = (Button) dialogView.findViewById(R.id.startapp_native_button);
                        btn.setOnClickListener(new StartAppButtonListener(startAppView));
                        try {
                            // Only the first StartApp ad is shown. Before any ad has arrived,
                            // startAppAds is null; the resulting exception is caught below and
                            // hides the template again.
                            if (this.startAppAds.size() > 0) {
                                NativeAdDetails nativeAdDetails = this.startAppAds.get(0);
                                this.selectedStartAppAd = nativeAdDetails;
                                if (nativeAdDetails != null) {
                                    image.setImageBitmap(nativeAdDetails.getImageBitmap());
                                    secondryImg.setImageBitmap(this.selectedStartAppAd.getSecondaryImageBitmap());
                                    name.setText(this.selectedStartAppAd.getTitle());
                                    description.setText(this.selectedStartAppAd.getDescription());
                                    // The button label depends on whether the ad promotes an app.
                                    btn.setText(this.selectedStartAppAd.isApp() ? "Install" : "Open");
                                    // Registering the template lets the StartApp library handle
                                    // clicks and impressions on it.
                                    this.selectedStartAppAd.registerViewForInteraction(startAppView);
                                }
                                startAppView.setVisibility(0);
                                exitConfirm.setVisibility(8);
                            }
                        } catch (Exception e) {
                            startAppView.setVisibility(8);
                        }
                    }
                } catch (Exception e2) {
                }
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // Not cancelable, so back presses and outside touches cannot close it; only its buttons
        // can.
        dialog.setCancelable(false);
        ((Button) dialogView.findViewById(R.id.BtnYes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The dialog is dismissed and the activity finished before the cache is cleared;
                // errors while deleting are ignored.
                dialog.dismiss();
                MainActivity.this.finish();
                Context context_ = MainActivity.this.getApplicationContext();
                try {
                    // deleteRecursively removes the cache directory itself as well as its
                    // contents.
                    MainActivity.deleteRecursively(context_.getCacheDir());
                } catch (Exception e) {
                }
            }
        });
        ((Button) dialogView.findViewById(R.id.BtnRate)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                try {
                    // Opens this app's store page by package name, falling back to the web URL
                    // when no app handles market: links.
                    MainActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + MainActivity.this.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    MainActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName())));
                }
                dialog.dismiss();
            }
        });
        ((Button) dialogView.findViewById(R.id.BtnNo)).setOnClickListener(new ExitCancelListener(dialog));
    }

    /**
     * Requests a token on a new thread and handles the answer on the main thread. When its status
     * is "true", the database URL of the first result starts DownloadDatabaseTask, and status
     * ("DOWNLOAD" or "UPDATE") picks the success toast. Any other status does nothing; an error
     * shows the download button again.
     */
    public final void fetchDatabase(String status) {
        CallbackObserver tokenObserver = new CallbackObserver() {
            @Override
            public final void onError(Throwable th) {
                MainActivity.this.downloadButton.setVisibility(0);
                Toast.makeText(MainActivity.this.configManager, "Something Went Wrong. Please try again later.", 0).show();
            }

            @Override
            public final void onSuccess(Object result) {
                TokenResponse tokenResponse = (TokenResponse) result;
                if (tokenResponse.getStatus().equals("true")) {
                    TokenData tokenObj = (TokenData) tokenResponse.getResults().get(0);
                    new DownloadDatabaseTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, tokenObj.getDatabaseUrl(), status);
                }
            }
        };
        new ObserveOnSingle<>(this.appComponent.getToken(this.apiKey).subscribeOn(SchedulerProvider.newThread), MainThreadProvider.scheduler()).subscribe(tokenObserver);
        // Kept in disposables so onDestroy clears it along with the other observers.
        this.disposables.add(tokenObserver);
    }

    /**
     * Opens SubCategoryActivity when the main category has subcategories; otherwise it goes
     * straight to FinalContentActivity with SUB_ID "1".
     */
    public final void openCategory(String mainId, String mainTitle) {
        // Only the row count of this query is used, with an empty second argument.
        if (this.databaseHelper.getSubCategories(mainId, "").getCount() > 0) {
            startActivity(new Intent(this, SubCategoryActivity.class).putExtra("MAIN_ID", mainId).putExtra("MAIN_TITLE", mainTitle));
        } else {
            startActivity(new Intent(this, FinalContentActivity.class).putExtra("MAIN_ID", mainId)
                    .putExtra("MAIN_TITLE", mainTitle).putExtra("SUB_ID", "1"));
        }
    }

    /**
     * Delegates to AppListAdapter.openMoreApp, so more-app clicks on this screen behave as they do
     * in that adapter.
     */
    @Override
    public final void onMoreAppClick(AppItem item) {
        AppListAdapter.openMoreApp(this, item);
    }

    /**
     * Closes the drawer first, then handles the item. Entries that need the downloaded database
     * show the DatabaseDownload message instead when it is missing.
     */
    @Override
    public final void onNavigationItemSelected(MenuItem item) {
        this.drawerLayout.close();
        switch (item.getItemId()) {
            case R.id.about_apps:
                if (this.configManager.isDatabaseDownloaded()) {
                    startActivity(new Intent(this, AboutAppsActivity.class));
                    break;
                }
                Toast.makeText(this.configManager, getString(R.string.DatabaseDownload), 0).show();
                break;
            case R.id.delete_app_database:
                showDeleteDatabaseDialog();
                break;
            case R.id.exit_apps:
                showExitDialog();
                break;
            case R.id.favorite:
                if (this.configManager.isDatabaseDownloaded()) {
                    startActivity(new Intent(this, FavoriteActivity.class));
                    break;
                }
                Toast.makeText(this.configManager, getString(R.string.DatabaseDownload), 0).show();
                break;
            case R.id.more_application:
                if (this.configManager.isDatabaseDownloaded()) {
                    // A flag other than "0" sends the user to the publisher's store search, with a
                    // web fallback; "0" opens MoreApplicationActivity. This is the same rule as
                    // the moreApps button in onClick.
                    if (!this.databaseHelper.getMoreAppsFlag().equals("0")) {
                        try {
                            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=pub:" + this.databaseHelper.getPublisherName())));
                            break;
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/search?q=" + this.databaseHelper.getPublisherName())));
                            break;
                        }
                    }
                    startActivity(new Intent(this, MoreApplicationActivity.class));
                    break;
                }
                Toast.makeText(this.configManager, getString(R.string.DatabaseDownload), 0).show();
                break;
            case R.id.privacy_policy:
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://privacy.example/privacy_policy.html")));
                break;
            case R.id.setting_menu:
                if (this.configManager.isDatabaseDownloaded()) {
                    startActivity(new Intent(this, SettingActivity.class));
                    break;
                }
                Toast.makeText(this.configManager, getString(R.string.DatabaseDownload), 0).show();
                break;
            case R.id.share_apps: {
                // Shares plain text with the app name and its store link through a chooser.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.TEXT", "App Name : " + getString(R.string.app_name)
                        + "\nApp Download Link :\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent, "Share via"));
                break;
            }
            case R.id.update_app_database:
                // Update requires a connection; offline, only the no-internet dialog appears.
                if (isOnline()) {
                    showUpdateDatabaseDialog();
                    break;
                }
                showNoInternetDialog();
                break;
            case R.id.update_apps:
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                break;
            default:
                break;
        }
    }

    // Restarts the search one second after the last query change.
    @Override
    public final boolean onQueryTextChange(String query) {
        // Empty text is ignored here; clearing the search is left to the search view's detach
        // listener, which reloads the full list. For example, typing "Ab" quickly starts a timer
        // at "A", cancels it at "Ab", and one second later searches for "ab".
        if (this.configManager.isDatabaseDownloaded() && !query.equals("")) {
            CountDownTimer countDownTimer = this.searchTimer;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // One interval of one second, so onFinish runs the search. The query is lowercased to
            // match the LOWER(...) LIKE comparisons in LoadItemsTask.
            this.searchTimer = new CountDownTimer(1000L, 1000L) {
                @Override
                public void onFinish() {
                    MainActivity.this.searchQuery = query.toLowerCase();
                    // Old rows and the adapter's more-apps items are cleared, the A-Z button is
                    // hidden and the results label is shown before the SEARCH load starts.
                    MainActivity.this.recyclerView.removeAllViews();
                    MainActivity.this.listItems.clear();
                    AppAdapter appAdapter = MainActivity.this.itemAdapter;
                    appAdapter.appItems.clear();
                    appAdapter.notifyDataSetChanged();
                    MainActivity.this.atoZButton.setVisibility(8);
                    MainActivity.this.searchResultsText.setVisibility(0);
                    new LoadItemsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "SEARCH");
                }

                @Override
                public void onTick(long millisUntilFinished) {
                }
            }.start();
        }
        return true;
    }

    /**
     * Back closes an open drawer first; otherwise it opens the exit dialog instead of leaving at
     * once.
     */
    @Override
    public final void onBackPressed() {
        DrawerLayout it = (DrawerLayout) findViewById(R.id.drawer_layout);
        this.drawerLayout = it;
        if (it.isOpen()) {
            this.drawerLayout.close();
        } else {
            showExitDialog();
        }
    }

    /**
     * Handles the three views that onCreate registers with this activity: the layout toggle, the
     * more-apps icon and the download button.
     */
    @Override
    public void onClick(View view) {
        boolean isListMode = true;
        if (view.getId() == R.id.changeView) {
            if (this.configManager.isDatabaseDownloaded()) {
                String appMode = this.configManager.getAppMode();
                // Any value other than "LIST" counts as grid, so the toggle turns LIST into GRID
                // and every other value into LIST.
                if (!appMode.equals("LIST")) {
                    isListMode = false;
                }
                if (isListMode) {
                    this.configManager.setAppMode("GRID");
                } else {
                    this.configManager.setAppMode("LIST");
                }
                // The activity restarts itself so that onCreate applies the layout manager for the
                // new mode.
                startActivity(new Intent(this, MainActivity.class));
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                Toast.makeText(this.configManager, getString(R.string.DatabaseDownload), 0).show();
            }
        } else if (view.getId() == R.id.moreApps) {
            if (this.configManager.isDatabaseDownloaded()) {
                if (!this.databaseHelper.getMoreAppsFlag().equals("0")) {
                    try {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=pub:" + this.databaseHelper.getPublisherName())));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/search?q=" + this.databaseHelper.getPublisherName())));
                    }
                } else {
                    startActivity(new Intent(this, MoreApplicationActivity.class));
                }
            } else {
                Toast.makeText(this.configManager, getString(R.string.DatabaseDownload), 0).show();
            }
        } else if (view.getId() == R.id.downloadDatabaseBtn) {
            // Download needs a connection; fetchDatabase first asks for the token that carries the
            // database URL.
            if (isOnline()) {
                fetchDatabase("DOWNLOAD");
            } else {
                showNoInternetDialog();
            }
        }
    }

    /**
     * Applies theme colors, toolbar, drawer and list layout, and counts launches for the review
     * prompt. It then either opens the downloaded database with its ads and server data or starts
     * the first download.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        getWindow().setFlags(67108864, 67108864);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        LinearLayout llView = (LinearLayout) findViewById(R.id.llView);
        // Theme, text and header colors are stored as resource ids in decimal text and parsed
        // before each lookup.
        llView.setBackgroundColor(getResources().getColor(Integer.parseInt(this.configManager.getThemeColor())));
        this.prefs = getSharedPreferences("counter", 0);
        this.prefsEditor = this.prefs.edit();
        // Each creation bumps the stored counter. A stored 15 becomes 16, which exceeds 15, so the
        // counter is reset to 0 and a new review request is made.
        int prefCounter = this.prefs.getInt("counter", 0) + 1;
        this.launchCount = prefCounter;
        this.prefsEditor.putInt("counter", prefCounter);
        this.prefsEditor.apply();
        if (this.launchCount > 15) {
            ReviewInfo info = this.reviewInfo;
            // A review flow is launched only if reviewInfo is already set when this runs.
            if (info != null) {
                this.reviewManager.launchReviewFlow(this, info).addOnCompleteListener(new ReviewFlowListener(this));
            }
            this.prefsEditor.putInt("counter", 0);
            this.prefsEditor.apply();
            Context normalContext = getApplicationContext();
            // Falls back to the activity itself when no application context is returned.
            Context context = normalContext == null ? this : normalContext;
            this.reviewManager = ReviewManagerFactory.create(context);
            this.reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewRequestListener(this));
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);
        LinearLayout functionLayout = (LinearLayout) findViewById(R.id.Function_Layout);
        functionLayout.setBackgroundColor(getResources().getColor(Integer.parseInt(this.configManager.getThemeColor())));
        Button button = (Button) findViewById(R.id.AtoZ_Data);
        this.atoZButton = button;
        button.setBackgroundColor(getResources().getColor(Integer.parseInt(this.configManager.getThemeColor())));
        this.atoZButton.setTextColor(getResources().getColor(Integer.parseInt(this.configManager.getTextColor())));
        this.atoZButton.setTextSize(this.configManager.getTextSize());
        this.atoZButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (MainActivity.this.configManager.isDatabaseDownloaded()) {
                    MainActivity.this.startActivity(new Intent(MainActivity.this, SearchAllActivity2.class));
                } else {
                    Toast.makeText(MainActivity.this.configManager, MainActivity.this.getString(R.string.DatabaseDownload), 0).show();
                }
            }
        });
        TextView textView = (TextView) findViewById(R.id.Search_Results);
        this.searchResultsText = textView;
        textView.setBackgroundColor(getResources().getColor(Integer.parseInt(this.configManager.getThemeColor())));
        ThemeApplier.applyTextColor(this.configManager, getResources(), this.searchResultsText);
        this.searchResultsText.setTextSize(this.configManager.getTextSize());
        View dividerLine = findViewById(R.id.all_divider);
        dividerLine.setBackgroundColor(getResources().getColor(Integer.parseInt(this.configManager.getTextColor())));
        ((ImageView) findViewById(R.id.FB_Like)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                String uri;
                // Before a database exists, a fixed page URI is used; if no installed app can open
                // the fb: link, a toast reports it.
                if (MainActivity.this.configManager.isDatabaseDownloaded()) {
                    uri = "fb://" + MainActivity.this.databaseHelper.getFacebookPageId();
                } else {
                    uri = "fb://page/100000000000000";
                }
                try {
                    MainActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(uri)));
                } catch (Exception e) {
                    Toast.makeText(MainActivity.this.configManager, "Facebook App not Found.", 0).show();
                }
            }
        });
        LaunchHelper launchHelper = new LaunchHelper(this);
        launchHelper.start();
        // The component supplies the getToken, getMoreApps, getInfo and getGlobalAlert requests
        // used with apiKey in this class.
        this.appComponent = (AppComponent) ComponentHolder.getInstance().getComponent();
        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, this.drawerLayout, toolbar);
        this.drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);
        View headerLayout = navigationView.getHeaderView(0);
        LinearLayout navHeader = (LinearLayout) headerLayout.findViewById(R.id.llNavHeader);
        navHeader.setBackgroundColor(getResources().getColor(Integer.parseInt(this.configManager.getHeaderColor())));
        this.recyclerView = (RecyclerView) findViewById(R.id.reView);
        String appMode = this.configManager.getAppMode();
        // LIST uses a linear layout manager; every other mode uses a grid and also switches the
        // outer background to the header color.
        boolean isListMode = appMode.equals("LIST");
        if (isListMode) {
            RecyclerView recyclerView = this.recyclerView;
            recyclerView.setLayoutManager(new LinearLayoutManager(1));
        } else {
            llView.setBackgroundColor(getResources().getColor(Integer.parseInt(this.configManager.getHeaderColor())));
            RecyclerView recyclerView2 = this.recyclerView;
            recyclerView2.setLayoutManager(new GridLayoutManager());
        }
        ((ImageView) findViewById(R.id.changeView)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.moreApps)).setOnClickListener(this);
        this.downloadButton = (Button) findViewById(R.id.downloadDatabaseBtn);
        this.downloadButton.setOnClickListener(this);
        this.localDatabase = ConfigManager.getInstance(this);
        this.localDatabase.open();
        // With the database present, this branch opens it and starts LoadItemsTask, then reads the
        // ad ids and provider. Those fields are set before the task's onPostExecute reads them,
        // because that callback runs on the main thread only after onCreate returns.
        if (this.configManager.isDatabaseDownloaded()) {
            this.databaseHelper = DatabaseHelper.getInstance(this);
            this.databaseHelper.open();
            new LoadItemsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
            this.adUnitId = this.databaseHelper.getAdmobNativeId();
            this.placementId = this.databaseHelper.getFacebookNativeId();
            // Offline, the server requests, banner fragment, native ad setup and breaking news are
            // skipped; the list still loads from the local database.
            if (isOnline()) {
                MoreAppsObserver moreAppsObserver = new MoreAppsObserver(this);
                // Each request runs on a new thread and reports on the main thread; every observer
                // is kept in disposables.
                new ObserveOnSingle<>(this.appComponent.getMoreApps(this.apiKey).subscribeOn(SchedulerProvider.newThread), MainThreadProvider.scheduler()).subscribe(moreAppsObserver);
                this.disposables.add(moreAppsObserver);
                InfoObserver infoObserver = new InfoObserver(this);
                new ObserveOnSingle<>(this.appComponent.getInfo(this.apiKey).subscribeOn(SchedulerProvider.newThread), MainThreadProvider.scheduler()).subscribe(infoObserver);
                this.disposables.add(infoObserver);
                GlobalAlertObserver alertObserver = new GlobalAlertObserver(this);
                new ObserveOnSingle<>(this.appComponent.getGlobalAlert(this.apiKey).subscribeOn(SchedulerProvider.newThread), MainThreadProvider.scheduler()).subscribe(alertObserver);
                this.disposables.add(alertObserver);
                TokenObserver tokenObserver = new TokenObserver(this);
                new ObserveOnSingle<>(this.appComponent.getToken(this.apiKey).subscribeOn(SchedulerProvider.newThread), MainThreadProvider.scheduler()).subscribe(tokenObserver);
                this.disposables.add(tokenObserver);
                LinearLayout adLayout = (LinearLayout) findViewById(R.id.adViewLayout);
                // The banner area is emptied and receives a fresh AdFragment on each creation.
                adLayout.removeAllViews();
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                this.fragmentTransaction = supportFragmentManager.beginTransaction();
                this.fragmentTransaction.add(R.id.adViewLayout, new AdFragment());
                this.fragmentTransaction.commit();
                initAds();
                loadStartAppAd();
                LinearLayout breakingLayout = (LinearLayout) findViewById(R.id.BreakingLayout);
                TextView breakingText = (TextView) findViewById(R.id.BreakingText);
                try {
                    // Breaking news is shown only when longer than five characters, as a
                    // single-line marquee that repeats without limit (-1); setSelected(true) is
                    // what makes the marquee move.
                    if (this.databaseHelper.getBreakingNews().length() > 5) {
                        breakingLayout.setVisibility(0);
                        breakingText.setText(Html.fromHtml(this.databaseHelper.getBreakingNews()));
                        breakingText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        breakingText.setMarqueeRepeatLimit(-1);
                        breakingText.setSelected(true);
                        breakingText.setSingleLine(true);
                    } else {
                        breakingLayout.setVisibility(8);
                    }
                } catch (Exception e) {
                }
            }
            proEnabled = this.databaseHelper.getProEnabled();
            // Facebook wins when both networks are enabled; with neither, adProvider stays empty
            // and no native ads are requested or inserted.
            if (this.databaseHelper.isFacebookEnabled()) {
                this.adProvider = "FB";
            } else if (this.databaseHelper.isAdmobEnabled()) {
                this.adProvider = "ADMOB";
            }
        } else if (isOnline()) {
            // Without a database, an online start downloads it at once; offline, the download
            // button and the no-internet dialog appear instead.
            fetchDatabase("DOWNLOAD");
        } else {
            this.downloadButton.setVisibility(0);
            Toast.makeText(this.configManager, "Please check your Internet connection.", 0).show();
            showNoInternetDialog();
        }
    }

    /**
     * Wires the search action to the SearchManager configuration and to this activity's query
     * listener.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService("search");
        MenuItem menuItem = menu.findItem(R.id.action_search);
        this.searchView = (SearchView) menuItem.getActionView();
        this.searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        this.searchView.setOnQueryTextListener(this);
        this.searchView.setIconifiedByDefault(true);
        // When the search view is detached, the query is reset, the full list is reloaded and the
        // A-Z button returns in place of the results label.
        this.searchView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public final void onViewDetachedFromWindow(View view) {
                if (MainActivity.this.configManager.isDatabaseDownloaded()) {
                    MainActivity.this.searchQuery = "";
                    MainActivity.this.recyclerView.removeAllViews();
                    MainActivity.this.listItems.clear();
                    // The adapter can still be null here when no load has finished yet.
                    if (MainActivity.this.itemAdapter != null) {
                        MainActivity.this.itemAdapter.notifyDataSetChanged();
                    }
                    MainActivity.this.atoZButton.setVisibility(0);
                    MainActivity.this.searchResultsText.setVisibility(8);
                    new LoadItemsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                }
            }

            @Override
            public final void onViewAttachedToWindow(View view) {
            }
        });
        return true;
    }

    /**
     * Clears the bag of observers collected by fetchDatabase and onCreate once the activity is
     * destroyed.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.disposables.clear();
    }

    /**
     * Returns true for every item, handled or not. Settings without a database does nothing, while
     * favorites and about show the DatabaseDownload message.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_update_database) {
            if (isOnline()) {
                showUpdateDatabaseDialog();
            } else {
                showNoInternetDialog();
            }
        } else if (menuItem.getItemId() == R.id.action_setting) {
            if (this.configManager.isDatabaseDownloaded()) {
                startActivity(new Intent(this, SettingActivity.class));
            }
        } else if (menuItem.getItemId() == R.id.delte_database) {
            showDeleteDatabaseDialog();
        } else if (menuItem.getItemId() == R.id.favorite_menu) {
            if (this.configManager.isDatabaseDownloaded()) {
                startActivity(new Intent(this, FavoriteActivity.class));
            } else {
                Toast.makeText(this.configManager, getString(R.string.DatabaseDownload), 0).show();
            }
        } else if (menuItem.getItemId() == R.id.about_apps) {
            if (this.configManager.isDatabaseDownloaded()) {
                startActivity(new Intent(this, AboutAppsActivity.class));
            } else {
                Toast.makeText(this.configManager, getString(R.string.DatabaseDownload), 0).show();
            }
        }
        return true;
    }

    @Override
    public final void onQueryTextSubmit(String newText) {
    }

    /**
     * Same flow as showDeleteDatabaseDialog, but it fetches with "UPDATE" so the success toast
     * speaks of an update, and it shows no deletion toast.
     */
    @SuppressLint({"UseCompatLoadingForDrawables"})
    public final void showUpdateDatabaseDialog() {
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        dialogBuilder.setTitle("Update Database");
        dialogBuilder.setIcon(getDrawable(R.drawable.ic_launcher));
        DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                if (MainActivity.this.isOnline()) {
                    if (MainActivity.this.configManager.isDatabaseDownloaded()) {
                        SaveMoreAppsTask saveMoreAppsTask = MainActivity.this.moreAppsTask;
                        // Same guard as in the delete dialog: the database is not dropped while
                        // SaveMoreAppsTask may still write to it.
                        if (saveMoreAppsTask != null && saveMoreAppsTask.getStatus() != AsyncTask.Status.FINISHED) {
                            MainActivity.this.moreAppsTask.cancel(true);
                            Toast.makeText(MainActivity.this.configManager, "Something went wrong! Please try again.", 0).show();
                        } else {
                            MainActivity.this.recyclerView.removeAllViews();
                            MainActivity.this.databaseHelper.close();
                            MainActivity.this.deleteDatabase("database.db");
                            MainActivity.this.configManager.setDatabaseDownloaded(false);
                            MainActivity.this.fetchDatabase("UPDATE");
                        }
                    }
                } else {
                    Toast.makeText(MainActivity.this.configManager, "Please check your Internet connection.", 0).show();
                    MainActivity.this.showNoInternetDialog();
                }
                dialogInterface.dismiss();
            }
        };
        dialogBuilder.setPositiveButton("YES", yesListener);
        dialogBuilder.setNegativeButton("CANCEL", new UpdateCancelListener());
        dialogBuilder.setMessage(getString(R.string.update_database_msg));
        dialogBuilder.create().show();
    }

    /**
     * Downloads the archive from url[0] with url[1] as the mode on the thread pool. onPreExecute
     * and onPostExecute manage the progress dialog and the downloaded flag around the background
     * work.
     */
    @SuppressLint("StaticFieldLeak")
    public final class DownloadDatabaseTask extends AsyncTask<String, String, Boolean> {
        /**
         * Bytes of the archive so far, starting at the size of a leftover partial file.
         */
        public long downloadedBytes;
        /**
         * "DOWNLOAD" or "UPDATE", passed on by fetchDatabase; only the success toast depends on
         * it.
         */
        public String downloadType;

        public DownloadDatabaseTask() {
            this.downloadedBytes = 0L;
            this.downloadType = "";
        }

        // Downloads the zipped database (resuming a partial file), extracts it and restores favorites.
        @Override
        public Boolean doInBackground(String[] url) {
            try {
                final URL address = new URL(url[0]);
                this.downloadType = url[1];
                MainActivity mainActivity = MainActivity.this;
                mainActivity.databaseFile = new File(mainActivity.getDatabasePath(mainActivity.databaseArchiveName).getAbsolutePath());
                URLConnection connection = address.openConnection();
                long fileSize;
                BufferedOutputStream stream;
                // An existing file means an earlier attempt stopped midway, so the request asks
                // for the bytes after its current length and output is appended. For example, 3000
                // bytes on disk send "Range: bytes=3000-".
                if (MainActivity.this.databaseFile.exists()) {
                    fileSize = MainActivity.this.databaseFile.length();
                    connection.setRequestProperty("Range", "bytes=" + fileSize + "-");
                    stream = new BufferedOutputStream(new FileOutputStream(MainActivity.this.databaseFile, true));
                } else {
                    stream = new BufferedOutputStream(new FileOutputStream(MainActivity.this.databaseFile));
                    fileSize = 0L;
                }
                connection.connect();
                // A server that ignores the Range header answers with the whole file, which then
                // replaces the leftover instead of being appended to it.
                if (fileSize > 0 && ((HttpURLConnection) connection).getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    stream.close();
                    stream = new BufferedOutputStream(new FileOutputStream(MainActivity.this.databaseFile));
                    fileSize = 0L;
                }
                BufferedInputStream input = new BufferedInputStream(connection.getInputStream());
                byte[] data = new byte[8192];
                // The total adds the leftover to the bytes still announced, so percentages cover
                // the whole file. With 3000 bytes on disk plus 7000 announced, the total is 10000,
                // and after 2000 more bytes progress reads 50.
                int totalFileLength = (int) (connection.getContentLength() + fileSize);
                this.downloadedBytes = fileSize;
                while (true) {
                    int bytesRead = input.read(data);
                    if (bytesRead == -1) {
                        break;
                    }
                    this.downloadedBytes += (long) bytesRead;
                    // Progress travels as text and is parsed back in onProgressUpdate.
                    publishProgress("" + ((int) ((this.downloadedBytes * 100L) / totalFileLength)));
                    stream.write(data, 0, bytesRead);
                }
                input.close();
                stream.flush();
                stream.close();
                MainActivity mainActivity1 = MainActivity.this;
                String archivePath = mainActivity1.getDatabasePath(mainActivity1.databaseArchiveName).getAbsolutePath();
                String destinationPath = mainActivity1.getDatabasePath(mainActivity1.databaseArchiveName).getParent() + "/";
                try {
                    // The entry check runs before extraction, so nothing is written when any entry
                    // would land outside the directory.
                    MainActivity.ensureEntriesInside(archivePath, destinationPath);
                    ZipArchive archive = new ZipArchive(archivePath);
                    // An encrypted archive is unlocked before extractAll.
                    if (archive.isEncrypted()) {
                        archive.unlock();
                    }
                    archive.extractAll(destinationPath);
                } catch (Exception exc) {
                    // A corrupt or rejected archive is dropped, so the next try downloads it anew.
                    exc.printStackTrace();
                    MainActivity.this.deleteDatabase("database.zip");
                    return false;
                }
                // The archive is also deleted after successful extraction, so a later download
                // starts from zero rather than resuming.
                MainActivity.this.deleteDatabase("database.zip");
            } catch (Exception e) {
                // Network and file errors end the task as failed; bytes that already reached the
                // archive stay on disk and are resumed by the next attempt.
                return false;
            }
            MainActivity mainActivity2 = MainActivity.this;
            // Opens the new database through the helper and marks each final_id from the
            // ConfigManager's favorite table with setFavorite("1", id), so favorites carry over
            // into the new database.
            mainActivity2.databaseHelper = DatabaseHelper.getInstance(mainActivity2);
            MainActivity.this.databaseHelper.open();
            Cursor rawQuery = ((SQLiteDatabase) MainActivity.this.localDatabase.db).rawQuery("SELECT final_id FROM favorite", null);
            if (rawQuery.getCount() > 0) {
                rawQuery.moveToFirst();
                do {
                    MainActivity.this.databaseHelper.setFavorite("1", rawQuery.getString(0));
                } while (rawQuery.moveToNext());
            }
            rawQuery.close();
            return true;
        }

        /**
         * On success, it marks the database downloaded, hides the button and restarts the activity
         * so onCreate takes the loaded branch. On failure, the flag stays false and the download
         * button returns.
         */
        @Override
        public void onPostExecute(Boolean response) {
            if (response.booleanValue()) {
                if (this.downloadType.equals("DOWNLOAD")) {
                    Toast.makeText(MainActivity.this, "Database Download Successful.", 0).show();
                } else {
                    Toast.makeText(MainActivity.this, "Database Update Successful.", 0).show();
                }
                MainActivity.this.configManager.setDatabaseDownloaded(true);
                MainActivity.this.downloadButton.setVisibility(8);
                MainActivity.this.progressDialog.dismiss();
                MainActivity.this.startActivity(new Intent(MainActivity.this, MainActivity.class));
                MainActivity.this.finish();
            } else {
                MainActivity.this.configManager.setDatabaseDownloaded(false);
                Toast.makeText(MainActivity.this, "Something went wrong, Please try again.", 0).show();
                MainActivity.this.downloadButton.setVisibility(0);
                MainActivity.this.progressDialog.dismiss();
            }
            MainActivity.this.progressDialog.dismiss();
        }

        /**
         * The flag is cleared before the download starts, so until onPostExecute succeeds the rest
         * of the screen treats the database as missing.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            MainActivity.this.progressDialog.show();
            MainActivity.this.configManager.setDatabaseDownloaded(false);
            MainActivity.this.recyclerView.removeAllViews();
            MainActivity.this.listItems.clear();
        }

        @Override
        public void onProgressUpdate(String[] progress) {
            // Progress values arrive as whole-number percentages in text form from doInBackground.
            MainActivity.this.progressDialog.setProgress(Integer.parseInt(progress[0]));
        }
    }

    /**
     * Reads main categories, all of them or those matching searchQuery, on the thread pool. mode
     * is "SEARCH" for searches and empty otherwise, which decides how ads are added and whether
     * the more-apps items are reloaded.
     */
    @SuppressLint("StaticFieldLeak")
    public final class LoadItemsTask extends AsyncTask<String, String, Boolean> {
        public String mode;
        /**
         * Rows are built on the worker thread and only handed to listItems in onPostExecute.
         */
        public final ArrayList<MainCategory> rows = new ArrayList<>();

        public LoadItemsTask() {
            this.mode = "";
        }

        @Override
        public Boolean doInBackground(String[] type) {
            this.mode = type[0];
            DatabaseHelper databaseHelper = MainActivity.this.databaseHelper;
            String str = MainActivity.this.searchQuery;
            Cursor result;
            // The query is read once when the task starts; later edits to searchQuery wait for the
            // next load.
            if (str.equals("")) {
                result = ((SQLiteDatabase) databaseHelper.db).rawQuery("SELECT * FROM main_category ORDER BY main_manual_id ASC", null);
            } else {
                // The same text is bound to three placeholders and matched as a substring of the
                // lowercased title, description and header. A "%" or "_" typed by the user acts as
                // a LIKE wildcard.
                result = ((SQLiteDatabase) databaseHelper.db).rawQuery("SELECT * FROM main_category where LOWER(main_title) LIKE ? OR LOWER(main_description) LIKE ? OR LOWER(main_header) LIKE ? ORDER BY main_manual_id ASC",
                        new String[]{"%" + str + "%", "%" + str + "%", "%" + str + "%"});
            }
            if (result.getCount() > 0) {
                result.moveToFirst();
                do {
                    // Column 1 is skipped; columns 0 and 2 to 5 give id, title, description,
                    // header and image.
                    String mainId = result.getString(0);
                    String mainTitle = result.getString(2);
                    String mainDescription = result.getString(3);
                    String mainHeader = result.getString(4);
                    String mainImage = result.getString(5);
                    MainCategory dataObj = new MainCategory(mainId, mainTitle, mainDescription, mainHeader, mainImage);
                    this.rows.add(dataObj);
                } while (result.moveToNext());
                result.close();
                return true;
            }
            result.close();
            // No matching rows returns false, which leads to the no-data toast.
            return false;
        }

        @Override
        public void onPostExecute(Boolean response) {
            super.onPostExecute(response);
            // The rows are read on the worker thread and put into the adapter's list here.
            MainActivity.this.listItems.addAll(this.rows);
            if (response.booleanValue()) {
                if (this.mode.equals("SEARCH")) {
                    // Search results reuse ads that are already loaded and set adsLoadedFlag to
                    // "1"; a full load requests new ads, and only when online.
                    if (MainActivity.this.adProvider.equals("FB")) {
                        MainActivity.appendFacebookAds(MainActivity.this);
                        MainActivity.this.adsLoadedFlag = "1";
                    } else if (MainActivity.this.adProvider.equals("ADMOB")) {
                        MainActivity.appendAdmobAds(MainActivity.this);
                        MainActivity.this.adsLoadedFlag = "1";
                    }
                } else if (MainActivity.this.isOnline()) {
                    String facebookProvider = MainActivity.this.adProvider;
                    if (facebookProvider.equals("FB")) {
                        MainActivity mainActivity = MainActivity.this;
                        int totalListItems = mainActivity.listItems.size();
                        // Requests one ad per six rows, capped at 10 and at least 1: 45 rows ask
                        // for 7, 80 rows for 10, and 3 rows for 1.
                        int allowedAds = totalListItems / 6;
                        int totalAds = 1;
                        if (allowedAds >= 10) {
                            totalAds = 10;
                        } else if (allowedAds != 0) {
                            totalAds = allowedAds;
                        }
                        mainActivity.facebookAds.clear();
                        // A single ad uses a plain NativeAd without media caching; several ads go
                        // through NativeAdsManager with the computed count.
                        if (totalAds == 1) {
                            NativeAdBase nativeAd = new NativeAd(mainActivity, mainActivity.placementId);
                            FacebookAdListener adListener = new FacebookAdListener(mainActivity);
                            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(adListener)
                                    .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.NONE).build());
                        } else {
                            NativeAdsManager adsManager = new NativeAdsManager(mainActivity, mainActivity.placementId, totalAds);
                            mainActivity.nativeAdsManager = adsManager;
                            adsManager.setListener(new FacebookAdsManagerListener(mainActivity));
                            mainActivity.nativeAdsManager.loadAds();
                        }
                    } else if (MainActivity.this.adProvider.equals("ADMOB")) {
                        MainActivity.loadAdmobNativeAds(MainActivity.this);
                    }
                }
                // A new adapter is built for each successful load with the current app mode, and
                // this activity serves as both click listeners.
                MainActivity.this.itemAdapter = new AppAdapter(MainActivity.this, MainActivity.this.configManager.getAppMode(), MainActivity.this.listItems, MainActivity.this, MainActivity.this);
                MainActivity.this.recyclerView.setAdapter(MainActivity.this.itemAdapter);
            } else {
                Toast.makeText(MainActivity.this.configManager, "Sorry! No data found.", 0).show();
            }
            MainActivity.this.hideLoading();
            // Searches stop here; only full loads refresh the more-apps items.
            if (this.mode.equals("SEARCH")) {
                return;
            }
            MainActivity mainActivity3 = MainActivity.this;
            mainActivity3.recyclerView.stopScroll();
            mainActivity3.favoriteItems.clear();
            // Copies every more_apps row (columns 0 to 7) into favoriteItems and then into the
            // adapter's appItems; with no rows, the adapter keeps its earlier items.
            Cursor cursor = mainActivity3.databaseHelper.getMoreApps();
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    AppItem favoriteObj = new AppItem();
                    favoriteObj.setId(cursor.getString(0));
                    favoriteObj.setOrder(cursor.getString(1));
                    favoriteObj.setAppName(cursor.getString(2));
                    favoriteObj.setCategory(cursor.getString(3));
                    favoriteObj.setImage(cursor.getString(4));
                    favoriteObj.setPackageName(cursor.getString(5));
                    favoriteObj.setDescription(cursor.getString(6));
                    favoriteObj.setLinkType(cursor.getString(7));
                    mainActivity3.favoriteItems.add(favoriteObj);
                } while (cursor.moveToNext());
                AppAdapter appAdapter = mainActivity3.itemAdapter;
                ArrayList<AppItem> newLikedList = mainActivity3.favoriteItems;
                appAdapter.appItems.clear();
                appAdapter.appItems.addAll(newLikedList);
                appAdapter.notifyDataSetChanged();
            }
            cursor.close();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Loading is shown before the old row views are removed.
            MainActivity.this.showLoading();
            MainActivity.this.recyclerView.removeAllViews();
            // A newer load supersedes a running one, which then shows nothing.
            if (MainActivity.this.loadItemsTask != null) {
                MainActivity.this.loadItemsTask.cancel(false);
            }
            MainActivity.this.loadItemsTask = this;
        }
    }

    /**
     * Downloads the image of each item in moreAppItems, then replaces the stored more_apps rows
     * with those items carrying their images as Base64 text.
     */
    @SuppressLint({"StaticFieldLeak"})
    public final class SaveMoreAppsTask extends AsyncTask<String, Integer, Boolean> {
        public SaveMoreAppsTask() {
        }

        @Override
        public Boolean doInBackground(String[] url) {
            // The images are downloaded for all items first. moreAppImages[j] then belongs to
            // moreAppItems[j], and the two lists must stay in the same order.
            MainActivity.this.moreAppImages.clear();
            for (int k = 0; k < MainActivity.this.moreAppItems.size(); k++) {
                AppItem moreAppObj = MainActivity.this.moreAppItems.get(k);
                MainActivity mainActivity = MainActivity.this;
                mainActivity.moreAppImages.add(mainActivity.downloadImageAsBase64(moreAppObj.getImage()));
            }
            DatabaseHelper databaseHelper = MainActivity.this.databaseHelper;
            // Existing rows are deleted only after all images have been fetched, so the old table
            // stays intact during the downloads; 3 items give 3 images and then 3 inserted rows.
            if (databaseHelper.getMoreApps().getCount() > 0) {
                ((SQLiteDatabase) databaseHelper.db).delete("more_apps", null, null);
            }
            for (int j = 0; j < MainActivity.this.moreAppImages.size(); j++) {
                // Images and items are paired by index, which requires moreAppItems to stay
                // unchanged while the task runs.
                AppItem moreAppObj2 = MainActivity.this.moreAppItems.get(j);
                moreAppObj2.setImage(MainActivity.this.moreAppImages.get(j));
                MainActivity.this.databaseHelper.insertMoreApp(moreAppObj2);
            }
            return true;
        }

        @Override
        public void onPostExecute(Boolean response) {
            super.onPostExecute(response);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Requests one StartApp native ad with automatic bitmap download when the database enables
     * StartApp; exceptions are swallowed.
     */
    public final void loadStartAppAd() {
        try {
            if (this.databaseHelper.isStartAppEnabled()) {
                this.startAppNativeAd = new StartAppNativeAd(this);
                NativeAdPreferences nativePrefs = new NativeAdPreferences().setAdsNumber(1).setAutoBitmapDownload(true)
                        .setPrimaryImageSize(4).setSecondaryImageSize(1);
                AdEventListener adListener = new AdEventListener() {
                    @Override
                    public final void onFailedToReceiveAd(Ad ad) {
                        // A failed load immediately starts a new request through this method, so
                        // requests repeat until one succeeds or StartApp is disabled.
                        MainActivity.this.loadStartAppAd();
                    }

                    @Override
                    public final void onReceiveAd(Ad ad) {
                        // Stores the received ads for showExitDialog.
                        MainActivity.this.startAppAds = MainActivity.this.startAppNativeAd.getNativeAds();
                    }
                };
                this.startAppNativeAd.loadAd(nativePrefs, adListener);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows a non-cancelable notice with the app name in bold and underlined. Open_Internet opens
     * the system settings, and Close_App only dismisses the notice.
     */
    public final void showNoInternetDialog() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_no_internet_, (ViewGroup) null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(inflate);
        final AlertDialog create = builder.create();
        create.show();
        create.setCancelable(false);
        ((TextView) inflate.findViewById(R.id.Database_AppName)).setText(Html.fromHtml("<b><u>" + getString(R.string.app_name) + "</b></u>"));
        ((TextView) inflate.findViewById(R.id.Starting_Notice)).setText(Html.fromHtml(getResources().getString(R.string.noInternetMsg)));
        ((Button) inflate.findViewById(R.id.Open_Internet)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Opens the general settings screen; the dialog stays open behind it.
                MainActivity.this.startActivity(new Intent("android.settings.SETTINGS"));
            }
        });
        ((Button) inflate.findViewById(R.id.Close_App)).setOnClickListener(new NoInternetCloseListener(create));
    }

    /**
     * Fills the Facebook slot of the exit dialog with the first loaded ad. When ads exist, the
     * message area is hidden, but content is bound only once that ad reports it has loaded.
     */
    public final void bindFacebookAd(final View dialogView) {
        if (this.facebookAds.size() > 0) {
            ((RelativeLayout) dialogView.findViewById(R.id.msg)).setVisibility(8);
            if (this.facebookAds.get(0).isAdLoaded()) {
                // Detaches the ad from any view it was registered to earlier before binding it to
                // this dialog.
                this.facebookAds.get(0).unregisterView();
                NativeAdLayout adContainer = (NativeAdLayout) dialogView.findViewById(R.id.native_ad_container);
                adContainer.setVisibility(0);
                LayoutInflater inflater = LayoutInflater.from(this);
                LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.fb_native_ad_for_dialog, (ViewGroup) adContainer, false);
                adContainer.addView(adView);
                LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
                // AdOptionsView supplies the ad choices control, placed first in its own
                // container.
                AdOptionsView adOptionsView = new AdOptionsView(this, this.facebookAds.get(0), adContainer);
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView, 0);
                com.facebook.ads.MediaView adIcon = (com.facebook.ads.MediaView) adView.findViewById(R.id.native_ad_icon);
                TextView adTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                com.facebook.ads.MediaView adMedia = (com.facebook.ads.MediaView) adView.findViewById(R.id.native_ad_media);
                TextView adSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                TextView adBody = (TextView) adView.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
                adTitle.setText(this.facebookAds.get(0).getAdvertiserName());
                adBody.setText(this.facebookAds.get(0).getAdBodyText());
                adSocialContext.setText(this.facebookAds.get(0).getAdSocialContext());
                // The call-to-action button is made invisible, keeping its space, when the ad has
                // none.
                nativeAdCallToAction.setVisibility(this.facebookAds.get(0).hasCallToAction() ? 0 : 4);
                nativeAdCallToAction.setText(this.facebookAds.get(0).getAdCallToAction());
                sponsoredLabel.setText(this.facebookAds.get(0).getSponsoredTranslation());
                // Only these views react to clicks; the title and the sponsored label are left
                // out.
                ArrayList<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdCallToAction);
                clickableViews.add(adIcon);
                clickableViews.add(adMedia);
                clickableViews.add(adSocialContext);
                clickableViews.add(adBody);
                this.facebookAds.get(0).registerViewForInteraction(adView, adMedia, adIcon, clickableViews);
            }
        }
    }
}
