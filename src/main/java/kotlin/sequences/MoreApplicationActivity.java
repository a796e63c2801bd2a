/*
 * Lists the extra apps stored in the local database and opens one when it is tapped. onCreate
 * themes the layout, opens the database helper and reads every more-apps row into apps on the main
 * thread. It then hands the list to an AppListAdapter, with this activity as the click listener.
 * Taps go to AppListAdapter.openMoreApp, and a banner AdFragment is added when shouldShowAds
 * allows it.
 */
package kotlin.sequences;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.BaseActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import da.cloud.storage.R;

import java.util.ArrayList;

import myobfuscated.AdFragment;
import myobfuscated.AppItem;
import myobfuscated.AppListAdapter;
import myobfuscated.DatabaseHelper;

public class MoreApplicationActivity extends BaseActivity implements AppListAdapter.AppItemListener {

    public RecyclerView recyclerView;
    public ArrayList<AppItem> apps = new ArrayList<>();
    public DatabaseHelper dbHelper;

    public FragmentTransaction fragmentTransaction;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_application);

        LinearLayout llView = (LinearLayout) findViewById(R.id.llView);
        // As on the content screen, the theme colour string is parsed into a colour resource id.
        llView.setBackgroundColor(getResources().getColor(Integer.parseInt(QuickApp.getThemeColor())));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.more_application));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        dbHelper = DatabaseHelper.getInstance(this);
        // The helper must be open before getMoreApps is queried below.
        dbHelper.open();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(1);
        recyclerView.setLayoutManager(linearLayoutManager);

        apps.clear();
        // The query runs on the main thread; an empty cursor skips the loop and the adapter gets
        // an empty list.
        Cursor cs = dbHelper.getMoreApps();
        if (cs.getCount() > 0) {
            cs.moveToFirst();
            do {
                AppItem item = new AppItem();
                // more_apps columns: 0 id, 1 order, 2 name, 3 category, 4 image, 5 package or URL,
                // 6 description, 7 link type.
                item.setId(cs.getString(0));
                item.setName(cs.getString(2));
                // Column 5 fills both the package name and the link, so both fields always hold
                // the same value.
                item.setPackageName(cs.getString(5));
                item.setIcon(cs.getString(4));
                item.setDescription(cs.getString(6));
                item.setLink(cs.getString(5));
                item.setCategory(cs.getString(3));
                // Status is filled from column 7.
                item.setStatus(cs.getString(7));
                apps.add(item);
            } while (cs.moveToNext());
        }
        cs.close();

        // The adapter is created once with the finished list; nothing reloads it later in this
        // activity.
        AppListAdapter adapter = new AppListAdapter(this, apps, this);
        recyclerView.setAdapter(adapter);

        if (shouldShowAds()) {
            LinearLayout adViewLayout = (LinearLayout) findViewById(R.id.adViewLayout);
            // Earlier views in the container are removed before the banner fragment is added.
            adViewLayout.removeAllViews();
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.adViewLayout, new AdFragment());
            fragmentTransaction.commit();
        }
    }

    @Override
    public final void onMoreAppClick(AppItem item) {
        // Opening the app is left to the adapter's static helper, with this activity as the
        // context.
        AppListAdapter.openMoreApp(this, item);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The toolbar's up arrow runs the same back handling.
        onBackPressed();
        return true;
    }
}
