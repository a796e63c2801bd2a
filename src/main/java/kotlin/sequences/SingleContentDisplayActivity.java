/*
 * Shows one content record from the final_data table, looked up by the FINAL_ID extra, in a web
 * view with its category title, a counter, a favourite toggle, share, copy and navigation
 * controls. onCreate reads the extras and sets up the web view and buttons. It then starts
 * LoadContentTask, which fills contentList and the parallel titleList from the database in the
 * background and calls showContent when any row matches. showContent renders the row at
 * currentIndex as HTML, and the favourite, share and copy handlers act on that same row. Next and
 * previous move the index and share a click counter that periodically shows an interstitial
 * instead.
 */
package kotlin.sequences;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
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

import myobfuscated.DatabaseHelper;
import myobfuscated.ContentItem;
import myobfuscated.AdFragment;
import myobfuscated.ConfigManager;

public class SingleContentDisplayActivity extends BaseActivity {
    /**
     * This is the lowest index; previous stops here.
     */
    public static final int START_INDEX = 0;
    /**
     * contentList and titleList are filled together, so entry i of titleList is the main category
     * title of row i.
     */
    public ArrayList<ContentItem> contentList = new ArrayList<>();
    /**
     * These are filled from the intent extras; if the intent carries no extras they stay empty
     * strings.
     */
    public String mainTitle = "", finalId = "", activityName = "";
    public int currentIndex = START_INDEX;
    public Toolbar toolbar;
    public DatabaseHelper databaseHelper;
    public WebView contentWebView;
    public TextView countLabel, totalCountLabel;
    public ImageView previousButton, nextButton, favoriteButton, copyButton, shareButton, moreAppsButton;
    /**
     * A second favourites store, kept in step with the favorite column in the content database.
     */
    public ConfigManager favoriteManager;
    public ArrayList<String> titleList = new ArrayList<>();
    /**
     * Counts next and previous presses together toward the next interstitial.
     */
    public int clickCount = 0;
    public FragmentTransaction adTransaction;

    /**
     * Builds plain text for the current row: the title, a newline, the screen's main title in
     * parentheses with " --- demo" added when the trimmed demo is not blank, a blank line, then
     * the description with its HTML turned into text. For title A, main title B and demo C the
     * second line reads ( B --- C ).
     */
    public final String buildShareText() {
        return new StringBuilder().append(this.contentList.get(this.currentIndex).title).append("\n( ").append(this.mainTitle)
                .append(!this.contentList.get(this.currentIndex).demo.trim().equals("") ? new StringBuilder(" --- ").append(this.contentList.get(this.currentIndex).demo.trim()).toString() : "")
                .append(" )\n\n").append(Html.fromHtml(this.contentList.get(this.currentIndex).description).toString()).toString();
    }

    /**
     * Renders the row at currentIndex, so contentList must not be empty when this runs. The page
     * is a centred title, an optional subheading and the justified description, loaded as UTF-8
     * HTML with a null base URL.
     */
    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    public final void showContent() {
        this.toolbar.setTitle(this.titleList.get(this.currentIndex));
        String contentHeader = new StringBuilder().append("<h2 style=\"text-align: center;\"><strong>").append(this.contentList.get(this.currentIndex).title).append("</strong></h2>\n").toString();
        // The subheading follows the trimmed extra and demo: both set gives (category title ---
        // demo), only extra gives (extra), only demo gives (demo), and neither gives nothing. With
        // extra X and demo Y the page shows the category title and Y, not X.
        String contentSubHeader = (!this.contentList.get(this.currentIndex).extra.trim().equals("") && !this.contentList.get(this.currentIndex).demo.trim().equals(""))
                ? new StringBuilder("<p style=\"text-align: center;\">( ").append(this.titleList.get(this.currentIndex)).append(" --- ").append(this.contentList.get(this.currentIndex).demo.trim()).append(" )</p>\n").toString()
                : (!this.contentList.get(this.currentIndex).extra.trim().equals("") && this.contentList.get(this.currentIndex).demo.trim().equals(""))
                ? new StringBuilder("<p style=\"text-align: center;\">( ").append(this.contentList.get(this.currentIndex).extra).append(" )</p>\n").toString()
                : (this.contentList.get(this.currentIndex).extra.trim().equals("") && !this.contentList.get(this.currentIndex).demo.trim().equals(""))
                ? new StringBuilder("<p style=\"text-align: center;\">( ").append(this.contentList.get(this.currentIndex).demo).append(" )</p>\n").toString()
                : "";
        String content = new StringBuilder("<div style=\"text-align: justify;\">").append(this.contentList.get(this.currentIndex).description).append("</div>").toString();
        this.contentWebView.loadDataWithBaseURL(null, contentHeader + contentSubHeader + content, "text/html", "UTF-8", null);
        // The favourite flag is a string: only a trimmed 0 shows the empty icon, and any other
        // value shows the filled one.
        if (this.contentList.get(this.currentIndex).favorite.trim().equals("0")) {
            this.favoriteButton.setImageDrawable(this.getDrawable(R.drawable.unfavorite_icon));
        } else {
            this.favoriteButton.setImageDrawable(this.getDrawable(R.drawable.favorite_icon));
        }
        // The counter is one-based: index 0 shows 1, beside the list size.
        this.countLabel.setText(new StringBuilder("").append(this.currentIndex + 1).toString());
        this.totalCountLabel.setText(new StringBuilder("").append(this.contentList.size()).toString());
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_content_display);
        if (this.getIntent().getExtras() != null) {
            this.mainTitle = this.getIntent().getExtras().getString("MAIN_TITLE");
            this.finalId = this.getIntent().getExtras().getString("FINAL_ID");
            this.activityName = this.getIntent().getExtras().getString("ACTIVITY");
        }
        this.toolbar = findViewById(R.id.toolbar);
        if (!this.activityName.equals("SEARCH_ALL")) {
            this.activityName.equals("FAVORITE");
        }
        this.setSupportActionBar(this.toolbar);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Both stores are opened here because the load task and the favourite handler use them.
        this.databaseHelper = DatabaseHelper.getInstance(this);
        this.databaseHelper.open();
        this.favoriteManager = ConfigManager.getInstance(this);
        this.favoriteManager.open();
        this.contentWebView = findViewById(R.id.contentView);
        WebSettings settings = this.contentWebView.getSettings();
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        //for zoom in out
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        // The starting font size follows the content size chosen on the settings screen, 10 to 30.
        settings.setDefaultFontSize(this.app.getContentFontSize());
        this.contentWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        this.contentWebView.setVerticalScrollBarEnabled(true);
        this.contentWebView.setHorizontalScrollBarEnabled(true);
        this.contentWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        this.contentWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        this.contentWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.contentWebView.setOnLongClickListener(new LongClickListener());
        this.contentWebView.setLongClickable(false);
        this.countLabel = findViewById(R.id.countData);
        this.totalCountLabel = findViewById(R.id.countDataTotal);
        this.previousButton = findViewById(R.id.previousBtn);
        this.nextButton = findViewById(R.id.nextBtn);
        this.favoriteButton = findViewById(R.id.favorite);
        this.copyButton = findViewById(R.id.copyToClipBoard);
        this.shareButton = findViewById(R.id.shareContent);
        this.moreAppsButton = findViewById(R.id.moreApps);
        this.previousButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.favoriteButton.setOnClickListener(this);
        this.copyButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        this.moreAppsButton.setOnClickListener(this);
        // Loading starts after every view is bound, because onPostExecute calls showContent, which
        // writes to them.
        LoadContentTask loadContentTask = new LoadContentTask();
        loadContentTask.execute("");

        // When ads are enabled, the placeholder layout is emptied and an AdFragment is added to it
        // in a committed transaction.
        if (shouldShowAds()) {
            ((LinearLayout) findViewById(R.id.adViewLayout)).removeAllViews();
            FragmentManager fragmentManager = getSupportFragmentManager();
            this.adTransaction = fragmentManager.beginTransaction();
            adTransaction.add(R.id.adViewLayout,new AdFragment());
            adTransaction.commit();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        this.onBackPressed();
        return true;
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Favourite, share and copy act on the shown row, so they do nothing when no row was found.
        if (this.contentList.isEmpty() && (id == R.id.favorite || id == R.id.shareContent || id == R.id.copyToClipBoard)) {
            return;
        }
        if (id == R.id.favorite) {
            // The toggle goes by the database's view of the row rather than the item's cached
            // flag. It writes the new flag to the database, to the in-memory item and to the
            // second store. In FAVORITE mode it only updates the flag there; otherwise it removes
            // the entry or adds the whole item with its category title.
            if (this.databaseHelper.isFavorite(this.contentList.get(this.currentIndex).id)) {
                this.databaseHelper.updateFavorite("0", this.contentList.get(this.currentIndex).id);
                this.contentList.get(this.currentIndex).favorite = "0";
                if (this.activityName.equals("FAVORITE")) {
                    this.favoriteManager.updateFavorite(this.contentList.get(this.currentIndex).id, "0");
                } else {
                    this.favoriteManager.removeFavorite(this.contentList.get(this.currentIndex).id);
                }
            } else {
                this.databaseHelper.updateFavorite("1", this.contentList.get(this.currentIndex).id);
                this.contentList.get(this.currentIndex).favorite = "1";
                if (this.activityName.equals("FAVORITE")) {
                    this.favoriteManager.updateFavorite(this.contentList.get(this.currentIndex).id, "1");
                } else {
                    this.favoriteManager.addFavorite(this.contentList.get(this.currentIndex), this.titleList.get(this.currentIndex));
                }
            }
            // Redraws so the icon matches the new flag.
            this.showContent();
        } else if (id == R.id.nextBtn) {
            // When clickCount reaches getAdInterval() + 3, the press shows an interstitial and
            // resets the count instead of moving. With an interval of 2, every fifth press goes to
            // the ad. With an empty list, neither branch moves the index.
            clickCount++;
            if (clickCount == databaseHelper.getAdInterval() + 3) {
                clickCount = 0;
                showInterstitialAd();
            } else if (this.currentIndex < this.contentList.size() - 1) {
                this.currentIndex++;
                this.showContent();
            }
        } else if (id == R.id.previousBtn) {
            clickCount++;
            if (clickCount == databaseHelper.getAdInterval() + 3) {
                clickCount = 0;
                showInterstitialAd();
            } else if (this.currentIndex != START_INDEX) {
                this.currentIndex--;
                this.showContent();
            }
        } else if (id == R.id.shareContent) {
            // The share text is buildShareText plus the app name and a store link built from this
            // package name, offered through a chooser.
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, new StringBuilder().append(this.buildShareText()).append("\n\nSource App Name : ").append(SingleContentDisplayActivity.this.getString(R.string.app_name)).append("\nApp Download Link :\nhttps://play.google.com/store/apps/details?id=").append((this).getPackageName()).toString());
            shareIntent.setType("text/plain");
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        } else if (id == R.id.copyToClipBoard) {
            // Copies the same text the share button sends and confirms with a toast.
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Content Text", new StringBuilder().append(buildShareText()).append("\n\nSource App Name : ").append(SingleContentDisplayActivity.this.getString(R.string.app_name)).append("\nApp Download Link :\nhttps://play.google.com/store/apps/details?id=").append((this).getPackageName()).toString());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(app, "Text Copied", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.moreApps) {
            // Opens the more-apps screen with a slide-to-the-left transition.
            Intent a2AIntent = new Intent(this, MoreApplicationActivity.class);
            startActivity(a2AIntent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final class LoadContentTask extends AsyncTask<String, Object, Boolean> {
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            SingleContentDisplayActivity.this.showLoading();
            SingleContentDisplayActivity.this.contentList.clear();
        }

        @Override
        public final Boolean doInBackground(String[] params) {

            boolean dataFound;

            // Joins each final_data row matching finalId to its main_category to get the category
            // title. Each row becomes a ContentItem built from columns 0 to 12 in select order,
            // and column 13 goes to titleList at the same index.
            Cursor cur = ((SQLiteDatabase) databaseHelper.database)
                    .rawQuery("SELECT final_data.final_id,final_data.final_manual_id,final_data.main_id,final_data.sub_id,final_data.final_title,final_data.final_header,final_data.final_image,final_data.final_description,final_data.final_demo,final_data.final_extra,final_data.final_data,final_data.final_status,final_data.favorite, main_category.main_title FROM final_data INNER JOIN main_category ON final_data.main_id = main_category.main_id WHERE final_data.final_id = ?  ORDER BY final_data.main_id ASC",
                    new String[]{finalId});
            if (cur.getCount() > 0) {
                dataFound = true;
                cur.moveToFirst();
                do {
                    ContentItem contentItem = new ContentItem(cur.getString(0), cur.getString(1),
                            cur.getString(2), cur.getString(3),
                            cur.getString(4), cur.getString(5),
                            cur.getString(6), cur.getString(7),
                            cur.getString(8), cur.getString(9),
                            cur.getString(10), cur.getString(11),
                            cur.getString(12));
                    SingleContentDisplayActivity.this.contentList.add(contentItem);
                    SingleContentDisplayActivity.this.titleList.add(cur.getString(13));
                } while (cur.moveToNext());
            } else {
                // An empty result returns false and leaves the lists empty.
                dataFound = false;
            }
            cur.close();
            return dataFound;
        }

        @Override
        public final void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                SingleContentDisplayActivity.this.showContent();
            }
            SingleContentDisplayActivity.this.hideLoading();
        }
    }
}
