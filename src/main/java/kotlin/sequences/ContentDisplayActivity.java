/*
 * Shows one content record at a time in a WebView and pages through a list loaded in the
 * background, with favorite toggling, copy, share and a button that opens another screen. onCreate
 * reads the launch extras (ids, start position, filter text and a mode string), wires the views
 * and starts ContentLoadTask. That task fills contentItems and titles from a query chosen by the
 * mode, then calls displayFinal to render the record at currentPosition. Both lists are read by
 * the same index, so entry i of each describes the same row. Previous and next clicks move
 * currentPosition and re-render; favorite clicks write to both DatabaseHelper and
 * FavoriteRepository before re-rendering.
 */
package kotlin.sequences;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.BaseActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import da.cloud.storage.R;
import myobfuscated.AdBannerFragment;
import myobfuscated.ContentItem;
import myobfuscated.DatabaseHelper;
import myobfuscated.FavoriteRepository;

public class ContentDisplayActivity extends BaseActivity {
    public static final int JTINITIAL_VALUE = 0;
    /**
     * Filled from the launch extras in onCreate. activityName picks the query in ContentLoadTask
     * and decides how favorite clicks update the repository.
     */
    public String mainId = "";
    public String subId = "";
    public String activityName = "";
    /**
     * Index into contentItems and titles. The previous and next handlers keep it between 0 and
     * size - 1.
     */
    public int currentPosition = JTINITIAL_VALUE;
    /**
     * Filled together by ContentLoadTask, one entry per cursor row. titles holds the joined
     * main_category title, which becomes the toolbar title.
     */
    public ArrayList<ContentItem> contentItems = new ArrayList<>();
    public ArrayList<String> titles = new ArrayList<>();
    public WebView contentWebView;
    public TextView countView, countTotalView;
    public ImageView nextButton, previousButton;
    public ImageView favoriteButton, copyButton, shareButton, moreAppsButton;
    public DatabaseHelper database;
    public FavoriteRepository favoriteRepository;
    /**
     * Hold the HTML last rendered by displayFinal, so copy and share always send the record
     * currently on screen.
     */
    public String headerText, bodyText;
    public FragmentTransaction adTransaction;

    /**
     * Counts previous and next presses since the last interstitial; both buttons add to the same
     * counter.
     */
    public int countAppRun=0;

    public Toolbar toolbar;
    /**
     * Search text from the launch intent, wrapped in %...% for the LIKE filters.
     */
    public String filterData;

    /**
     * Renders the record at currentPosition. It wraps the title in a centered h2 and the
     * description in a justified div, loads them as HTML with no base URL, picks the favorite icon
     * and shows the 1-based position and the total. It needs at least one loaded item and an
     * in-range currentPosition, because each get indexes the lists directly.
     */
    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    public final void displayFinal() {
        toolbar.setTitle(titles.get(currentPosition));
        headerText = "<h2 style=\"text-align: center;\"><strong>" + contentItems.get(currentPosition).title + "</strong></h2>";
        bodyText = "<div style=\"text-align: justify;\">" + contentItems.get(currentPosition).description + "</div>";

        String str = headerText + bodyText;

        contentWebView.loadDataWithBaseURL(null, str, "text/html", "UTF-8", null);


        // Only a trimmed "0" counts as not favorite; "1" or any other value shows the filled icon.
        if (contentItems.get(currentPosition).favorite.trim().equals("0")) {
            favoriteButton.setImageDrawable(getDrawable(R.drawable.unfavorite_icon));
        } else {
            favoriteButton.setImageDrawable(getDrawable(R.drawable.favorite_icon));
        }

        // Example: at index 2 of 5 items the counter reads 3 and the total reads 5.
        countView.setText("" + (currentPosition + 1));
        countTotalView.setText("" + contentItems.size());

    }

    @Override
    public void onClick(View v) {
        // Previous and next presses share one countAppRun. When it reaches getClickInterval() + 3,
        // the counter resets and showInterstitialAd() runs instead of paging, so that press does not move. With an
        // interval of 2, presses 1 to 4 page and press 5 does not.
        switch (v.getId()) {
            case R.id.previousBtn: {
                countAppRun++;
                if(countAppRun==database.getClickInterval()+3){
                    countAppRun=0;
                    showInterstitialAd();
                    return;
                }
                // On the first item the press still counts toward countAppRun but does not move.
                if (currentPosition != 0) {
                    --currentPosition;
                    displayFinal();
                }
                break;
            }
            case R.id.nextBtn: {
                countAppRun++;
                if(countAppRun==database.getClickInterval()+3){
                    countAppRun=0;
                    showInterstitialAd();
                    return;
                }
                // On the last item the press still counts toward countAppRun but does not move.
                if (currentPosition != contentItems.size() - 1) {
                    currentPosition++;
                    displayFinal();
                }
                break;
            }
            case R.id.favorite: {
                // The stored state decides the direction, not the in-memory favorite field. In
                // FAVORITE mode the list came from the repository, so the row is kept and only its
                // status flips. In other modes the row is removed, or added along with its
                // category title.
                if (database.isFavorite(contentItems.get(currentPosition).finalId)) {
                    database.setFavorite("0", contentItems.get(currentPosition).finalId);
                    // Updating the in-memory copy lets displayFinal pick the right icon without
                    // reloading the list.
                    contentItems.get(currentPosition).favorite = "0";
                    if (activityName.equals("FAVORITE")) {
                        favoriteRepository.updateStatus(contentItems.get(currentPosition).finalId, "0");
                    } else {
                        favoriteRepository.remove(contentItems.get(currentPosition).finalId);
                    }
                } else {
                    database.setFavorite("1", contentItems.get(currentPosition).finalId);
                    contentItems.get(currentPosition).favorite = "1";
                    if (activityName.equals("FAVORITE")) {
                        favoriteRepository.updateStatus(contentItems.get(currentPosition).finalId, "1");
                    } else {
                        favoriteRepository.add(contentItems.get(currentPosition), titles.get(currentPosition));
                    }
                }
                displayFinal();
                break;
            }
            case R.id.copyToClipBoard: {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Html.fromHtml turns the stored markup into text. The app name and a store
                // listing address built from getPackageName() are appended after it.
                ClipData clip = ClipData.newPlainText("Content Text", Html.fromHtml(headerText + "\n" + bodyText) + "\n\nSource App Name : " + getString(R.string.app_name) + "\nApp Download Link :\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                // Set the clipboard's primary clip.
                clipboard.setPrimaryClip(clip);
                Toast.makeText(app, "Text Copied", Toast.LENGTH_SHORT).show();
                break;
            }
            case R.id.shareContent: {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // Sends the same text that the copy action puts on the clipboard.
                shareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(headerText + "\n" + bodyText) + "\n\nSource App Name : " + getString(R.string.app_name) + "\nApp Download Link :\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                shareIntent.setType("text/plain");
                String title = "Share via";
                // Create intent to show chooser
                Intent chooser = Intent.createChooser(shareIntent, title);
                startActivity(chooser);
                break;
            }
            case R.id.moreApps: {
                startActivity(new Intent(this, MoreApplicationActivity.class));
                // The slide animation is set right after startActivity so it applies to this
                // transition.
                this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_display);
        // Keys read: MAIN_ID, SUB_ID, CURRENT_POSITION, FILTER_DATA and ACTIVITY. getInt gives 0
        // for a missing position, so the first item is shown.
        if (getIntent().getExtras() != null) {
            mainId = this.getIntent().getExtras().getString("MAIN_ID");
            subId = this.getIntent().getExtras().getString("SUB_ID");
            currentPosition = this.getIntent().getExtras().getInt("CURRENT_POSITION");
            filterData = this.getIntent().getExtras().getString("FILTER_DATA");
            activityName = this.getIntent().getExtras().getString("ACTIVITY");
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (!activityName.equals("SEARCH_ALL")) {
            activityName.equals("FAVORITE");
        }

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Both stores are singletons and are opened here, before the load task starts, because
        // doInBackground queries them.
        database = DatabaseHelper.getInstance(this);
        database.open();

        favoriteRepository = FavoriteRepository.getInstance(this);
        favoriteRepository.open();

        contentWebView = (WebView) findViewById(R.id.contentView);
        WebSettings settings = contentWebView.getSettings();

        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        // The default font size comes from the app-wide content font size setting.
        settings.setDefaultFontSize(app.getContentFontSize());

        contentWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        contentWebView.setVerticalScrollBarEnabled(true);
        contentWebView.setHorizontalScrollBarEnabled(true);
        contentWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        contentWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        contentWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        countView = (TextView) findViewById(R.id.countData);
        countTotalView = (TextView) findViewById(R.id.countDataTotal);

        previousButton = (ImageView) findViewById(R.id.previousBtn);
        nextButton = (ImageView) findViewById(R.id.nextBtn);

        favoriteButton = (ImageView) findViewById(R.id.favorite);
        copyButton = (ImageView) findViewById(R.id.copyToClipBoard);
        shareButton = (ImageView) findViewById(R.id.shareContent);
        moreAppsButton = (ImageView) findViewById(R.id.moreApps);

        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);

        copyButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        moreAppsButton.setOnClickListener(this);

        // Now call the AsyncTask to fetch and parse data
        new ContentLoadTask().execute("");

        // Add the banner ad fragment.
        if (isOnline()) {
            // The banner is added only when online. The container is emptied first, so the
            // fragment is its only child.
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

    @SuppressLint("StaticFieldLeak")
    public final class ContentLoadTask extends AsyncTask<String, Void, Boolean> {
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            showLoading();
            contentItems.clear();
        }

        @Override
        public final Boolean doInBackground(String... str) {
            Cursor tmp;
            String data1;

            // Mode "SEARCH_ALL1" uses searchContent; "SEARCH_ALL" searches every row ordered by
            // final_id; "FAVORITE" reads the repository; any other mode is limited to mainId and
            // subId and ordered by final_manual_id.
            if (activityName.equals("SEARCH_ALL1")) {
                tmp = database.searchContent(filterData);
            } else if (activityName.equals("SEARCH_ALL")) {
                data1 = filterData;
                // An empty filter returns the whole join with no WHERE clause.
                if (data1.equals("")) {
                    tmp = ((SQLiteDatabase) database.db).rawQuery("SELECT final_data.final_id,final_data.final_manual_id,final_data.main_id,final_data.sub_id,final_data.final_title,final_data.final_header,final_data.final_image,final_data.final_description,final_data.final_demo,final_data.final_extra,final_data.final_data,final_data.final_status,final_data.favorite, main_category.main_title FROM final_data INNER JOIN main_category ON final_data.main_id = main_category.main_id ORDER BY final_data.final_id ASC", null);
                } else {
                    // All seven text columns are matched as substrings, bound as arguments.
                    // Example: the filter "tea" gives the pattern "%tea%" for each column, so a
                    // row matches when any of those columns contains "tea".
                    tmp = ((SQLiteDatabase) database.db).rawQuery("SELECT final_data.final_id,final_data.final_manual_id,final_data.main_id,final_data.sub_id,final_data.final_title,final_data.final_header,final_data.final_image,final_data.final_description,final_data.final_demo,final_data.final_extra,final_data.final_data,final_data.final_status,final_data.favorite, main_category.main_title FROM final_data INNER JOIN main_category ON final_data.main_id = main_category.main_id WHERE final_data.final_title LIKE ? OR final_data.final_description LIKE ? OR final_data.final_header LIKE ? OR final_data.final_demo LIKE ? OR final_data.final_extra LIKE ? OR final_data.final_data LIKE ? OR final_data.final_status LIKE ? ORDER BY final_data.final_id ASC",
                            new String[]{"%" + data1 + "%", "%" + data1 + "%", "%" + data1 + "%", "%" + data1 + "%",
                                    "%" + data1 + "%", "%" + data1 + "%", "%" + data1 + "%"});
                }
            } else if (activityName.equals("FAVORITE")) {
                data1 = filterData;
                tmp = favoriteRepository.queryFavorites(data1);
            } else {
                data1 = filterData;
                if (data1.equals("")) {
                    // Rows are ordered by final_manual_id, so the CURRENT_POSITION sent by the
                    // caller has to index this same order.
                    tmp = ((SQLiteDatabase) database.db).rawQuery("SELECT final_data.final_id,final_data.final_manual_id,final_data.main_id,final_data.sub_id,final_data.final_title,final_data.final_header,final_data.final_image,final_data.final_description,final_data.final_demo,final_data.final_extra,final_data.final_data,final_data.final_status,final_data.favorite, main_category.main_title FROM final_data INNER JOIN main_category ON final_data.main_id = main_category.main_id where final_data.main_id=? AND final_data.sub_id=? ORDER BY final_data.final_manual_id ASC",
                            new String[]{mainId, subId});
                } else {
                    tmp = ((SQLiteDatabase) database.db).rawQuery("SELECT final_data.final_id,final_data.final_manual_id,final_data.main_id,final_data.sub_id,final_data.final_title,final_data.final_header,final_data.final_image,final_data.final_description,final_data.final_demo,final_data.final_extra,final_data.final_data,final_data.final_status,final_data.favorite, main_category.main_title FROM final_data INNER JOIN main_category ON final_data.main_id = main_category.main_id where (final_data.main_id=?) AND (final_data.sub_id=?) AND (final_data.final_title LIKE ? OR final_data.final_description LIKE ? OR final_data.final_header LIKE ? OR final_data.final_demo LIKE ? OR final_data.final_extra LIKE ? OR final_data.final_data LIKE ? OR final_data.final_status LIKE ?) ORDER BY final_data.final_manual_id ASC",
                            new String[]{mainId, subId, "%" + data1 + "%", "%" + data1 + "%", "%" + data1 + "%",
                                    "%" + data1 + "%", "%" + data1 + "%", "%" + data1 + "%", "%" + data1 + "%"});
                }
            }

            // Columns 0 to 12 go into ContentItem in query order, and column 13 (main_title) goes
            // into titles. An empty cursor leaves both lists empty.
            if (tmp.getCount() > 0) {
                tmp.moveToFirst();
                do {
                    ContentItem fd = new ContentItem(tmp.getString(0), tmp.getString(1), tmp.getString(2), tmp.getString(3), tmp.getString(4), tmp.getString(5), tmp.getString(6), tmp.getString(7), tmp.getString(8), tmp.getString(9), tmp.getString(10), tmp.getString(11), tmp.getString(12));
                    contentItems.add(fd);
                    titles.add(tmp.getString(13));
                } while (tmp.moveToNext());
            }
            // The cursor is closed whether or not it had rows.
            tmp.close();
            return true;
        }

        @Override
        public final void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            displayFinal();
            hideLoading();
        }
    }
}
