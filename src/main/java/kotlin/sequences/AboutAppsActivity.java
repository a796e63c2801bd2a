/*
 * Builds an About screen of tappable rows (Facebook, email, privacy policy, store rating, more
 * apps) and plain rows for app name, version, developer and content, all styled from theme values
 * held by app. DatabaseHelper is loaded in onCreate before any click listener can run, and
 * supplies the Facebook path, developer name and publisher flag, but only once
 * app.isDatabaseDownloaded() is true; otherwise fixed fallbacks are used. Each row pairs a title
 * at the app text size with a description two points smaller and a divider tinted with the divider
 * color. Toolbar up navigation goes through the same back handling as the system back key.
 */
package kotlin.sequences;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.BaseActivity;
import androidx.appcompat.widget.Toolbar;

import da.cloud.storage.R;

import myobfuscated.DatabaseHelper;
import myobfuscated.ThemeApplier;

public class AboutAppsActivity extends BaseActivity {
    //
    // Define Variable
    //
    public DatabaseHelper databaseHelper;

    //
    // Define String
    //
    public String email = "contact@publisher.example";

    //
    // Define Text Views
    //
    public TextView appNameTitle, appNameDescription, buildVersionTitle, buildVersionDescription, developerTitle, developerDescription, fbTitle, fbDescription, emailTitle, emailDescription, termTitle, termDescription, rateTitle, rateDescription, moreTitle, moreDescription, contentTitle, contentDescription;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        //
        // Choose Activity Screen
        //
        setContentView(R.layout.activity_about_apps);

        // Loading here, before the listeners below are set, means the click handlers and developer
        // label can read the helper's values directly.
        this.databaseHelper = DatabaseHelper.getInstance(this);
        this.databaseHelper.load();

        LinearLayout LinearLayout_About_App = (LinearLayout) findViewById(R.id.About_App);
        // The theme stores the color as a decimal resource id in a string, so it is parsed to an
        // int before getColor; a non-numeric value throws NumberFormatException.
        LinearLayout_About_App.setBackgroundColor(getResources().getColor(Integer.parseInt(app.getBackgroundColor())));

        LinearLayout LinearLayout_FB = (LinearLayout) findViewById(R.id.FB_Layout);
        LinearLayout_FB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Used as-is until the database is downloaded; after that the page path comes from
                // the database and is prefixed with the fb scheme.
                String str = "fb://page/100000000000000";
                if (AboutAppsActivity.this.app.isDatabaseDownloaded()) {
                    str = "fb://" + AboutAppsActivity.this.databaseHelper.getFacebookPath();
                }
                // Any exception from starting the activity, such as no app handling the fb scheme,
                // is turned into a short toast instead of a crash.
                try {
                    AboutAppsActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
                } catch (Exception e) {
                    Toast.makeText(AboutAppsActivity.this.app, "Facebook App not Found.", 0).show();
                }
            }
        });
        LinearLayout LinearLayout_email = (LinearLayout) findViewById(R.id.Email_Layout);
        LinearLayout_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SENDTO with a mailto URI limits the choice to email apps, and the address is the
                // same email field shown in emailDescription, so changing it updates both.
                Intent intent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", AboutAppsActivity.this.email, null));
                // Subject and body are blank so the user writes them in the mail app.
                intent.putExtra("android.intent.extra.SUBJECT", "");
                intent.putExtra("android.intent.extra.TEXT", "");
                AboutAppsActivity.this.startActivity(Intent.createChooser(intent, "Send email..."));
            }
        });
        LinearLayout LinearLayout_terms = (LinearLayout) findViewById(R.id.Term_Layout);
        LinearLayout_terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the privacy policy page in whatever app handles web links.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://policy.example/privacy_policy.html"));
                AboutAppsActivity.this.startActivity(intent);
            }
        });
        LinearLayout LinearLayout_Rate = (LinearLayout) findViewById(R.id.Rate_Layout);
        LinearLayout_Rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Building the listing URL from getPackageName() makes it point at this app's own
                // store page without a hard-coded id.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + AboutAppsActivity.this.getPackageName()));
                AboutAppsActivity.this.startActivity(intent);
            }
        });
        LinearLayout LinearLayout_More = (LinearLayout) findViewById(R.id.More_Layout);
        LinearLayout_More.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is opened until the database is downloaded; every branch below returns,
                // so the toast at the end only appears in that not-downloaded case.
                if (app.isDatabaseDownloaded()) {
                    // "0" means the developer has no store listing, so show the in-app list instead
                    if (!AboutAppsActivity.this.databaseHelper.getPublisherFlag().equals("0")) {
                        // The market scheme is tried first; when no store app handles it,
                        // ActivityNotFoundException sends the same developer search to the web
                        // store instead.
                        try {
                            AboutAppsActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=pub:" + AboutAppsActivity.this.databaseHelper.getDeveloperName())));
                            return;
                        } catch (ActivityNotFoundException e) {
                            AboutAppsActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/search?q=" + AboutAppsActivity.this.databaseHelper.getDeveloperName())));
                            return;
                        }
                    } else {
                        // A flag of "0" keeps the user inside the app with its own list of
                        // applications.
                        AboutAppsActivity.this.startActivity(new Intent(AboutAppsActivity.this, MoreApplicationActivity.class));
                        return;
                    }
                }
                Toast.makeText(app, getString(R.string.DatabaseDownload), 0).show();
            }
        });
        // Every row follows the same order: find the title, apply the theme, set the full text
        // size, then the description at two points smaller, then tint the divider.
        appNameTitle = (TextView) findViewById(R.id.AppName_Title);
        ThemeApplier.apply(app, getResources(), appNameTitle);
        appNameTitle.setTextSize(app.getTextSize());
        appNameDescription = (TextView) findViewById(R.id.AppName_Description);
        ThemeApplier.apply(app, getResources(), appNameDescription);
        appNameDescription.setTextSize(app.getTextSize() - 2);
        View findViewById = findViewById(R.id.divider1);
        findViewById.setBackgroundColor(getResources().getColor(Integer.parseInt(app.getDividerColor())));


        buildVersionTitle = (TextView) findViewById(R.id.BuildVersion_Title);
        ThemeApplier.apply(app, getResources(), buildVersionTitle);
        buildVersionTitle.setTextSize(app.getTextSize());
        buildVersionDescription = (TextView) findViewById(R.id.BuildVersion_Description);
        // Version name and code are read from this app's own package, so the label follows the
        // installed build, e.g. "Version : 1.2, Version Code : 12".
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        buildVersionDescription.setText("Version : " + packageInfo.versionName + ", Version Code : " + packageInfo.versionCode);
        ThemeApplier.apply(app, getResources(), buildVersionDescription);
        buildVersionDescription.setTextSize(app.getTextSize() - 2);
        View findViewById2 = findViewById(R.id.divider2);
        findViewById2.setBackgroundColor(getResources().getColor(Integer.parseInt(this.app.getDividerColor())));


        developerTitle = (TextView) findViewById(R.id.Developer_Title);
        ThemeApplier.apply(this.app, getResources(), developerTitle);
        developerTitle.setTextSize(app.getTextSize());
        developerDescription = (TextView) findViewById(R.id.Developer_Description);
        ThemeApplier.apply(this.app, getResources(), developerDescription);
        // With no downloaded database the developer label falls back to a fixed studio name.
        if (this.app.isDatabaseDownloaded()) {
            developerDescription.setText(this.databaseHelper.getDeveloperName());
        } else {
            developerDescription.setText("Example Studio");
        }
        developerDescription.setTextSize(app.getTextSize() - 2);
        View findViewById3 = findViewById(R.id.divider8);
        findViewById3.setBackgroundColor(getResources().getColor(Integer.parseInt(this.app.getDividerColor())));


        fbTitle = (TextView) findViewById(R.id.FB_Title);
        ThemeApplier.apply(this.app, getResources(), fbTitle);
        fbTitle.setTextSize(app.getTextSize());
        fbDescription = (TextView) findViewById(R.id.FB_Description);
        ThemeApplier.apply(this.app, getResources(), fbDescription);
        fbDescription.setTextSize(app.getTextSize() - 2);
        View findViewById4 = findViewById(R.id.divider9);
        findViewById4.setBackgroundColor(getResources().getColor(Integer.parseInt(this.app.getDividerColor())));


        emailTitle = (TextView) findViewById(R.id.Email_Title);
        ThemeApplier.apply(this.app, getResources(), emailTitle);
        emailTitle.setTextSize(app.getTextSize());
        emailDescription = (TextView) findViewById(R.id.Email_Description);
        ThemeApplier.apply(this.app, getResources(), emailDescription);
        // Shows the same address the email row sends to.
        emailDescription.setText(this.email);
        emailDescription.setTextSize(app.getTextSize() - 2);
        View findViewById5 = findViewById(R.id.divider3);
        findViewById5.setBackgroundColor(getResources().getColor(Integer.parseInt(this.app.getDividerColor())));


        termTitle = (TextView) findViewById(R.id.Term_Title);
        ThemeApplier.apply(this.app, getResources(), termTitle);
        termTitle.setTextSize(app.getTextSize());
        termDescription = (TextView) findViewById(R.id.Term_Description);
        ThemeApplier.apply(this.app, getResources(), termDescription);
        termDescription.setTextSize(app.getTextSize() - 2);
        View findViewById6 = findViewById(R.id.divider4);
        findViewById6.setBackgroundColor(getResources().getColor(Integer.parseInt(this.app.getDividerColor())));


        rateTitle = (TextView) findViewById(R.id.Rate_Title);
        ThemeApplier.apply(this.app, getResources(), rateTitle);
        rateTitle.setTextSize(app.getTextSize());
        rateDescription = (TextView) findViewById(R.id.Rate_Description);
        ThemeApplier.apply(this.app, getResources(), rateDescription);
        rateDescription.setTextSize(app.getTextSize() - 2);
        View findViewById7 = findViewById(R.id.divider5);
        findViewById7.setBackgroundColor(getResources().getColor(Integer.parseInt(this.app.getDividerColor())));


        moreTitle = (TextView) findViewById(R.id.More_Title);
        ThemeApplier.apply(this.app, getResources(), moreTitle);
        moreTitle.setTextSize(app.getTextSize());
        moreDescription = (TextView) findViewById(R.id.More_Description);
        ThemeApplier.apply(this.app, getResources(), moreDescription);
        moreDescription.setTextSize(app.getTextSize() - 2);
        View findViewById8 = findViewById(R.id.divider6);
        findViewById8.setBackgroundColor(getResources().getColor(Integer.parseInt(this.app.getDividerColor())));


        contentTitle = (TextView) findViewById(R.id.Content_Title);
        ThemeApplier.apply(this.app, getResources(), contentTitle);
        contentTitle.setTextSize(app.getTextSize());
        contentDescription = (TextView) findViewById(R.id.Content_Description);
        // Text is set before the theme is applied, matching the other description rows.
        this.contentDescription.setText(getString(R.string.Content));
        ThemeApplier.apply(this.app, getResources(), contentDescription);
        contentDescription.setTextSize(app.getTextSize() - 2);
        // The first divider variable is reused here for the last divider of the list.
        findViewById = findViewById(R.id.divider7);
        findViewById.setBackgroundColor(getResources().getColor(Integer.parseInt(this.app.getDividerColor())));


        //
        // Toolbar Initialize
        //
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The action bar must be set from the toolbar before getSupportActionBar() returns it; the
        // null check guards the case where it is still absent.
        toolbar.setTitle(getString(R.string.about_app));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // Together these show the up arrow, whose tap reaches onSupportNavigateUp.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Sends the toolbar up arrow through onBackPressed so it behaves the same as the system back
     * key.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        // Returning true reports that the up navigation was handled here.
        return true;
    }

    /**
     * Keeps the default back behaviour that both the back key and the toolbar up arrow rely on.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }
}
