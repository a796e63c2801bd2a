/*
 * Lists the sub-categories of one main category, given by the MAIN_ID and MAIN_TITLE extras, with
 * a debounced search and native ads mixed into the list. Each load runs in LoadItemsTask, which
 * queries the database off the main thread. Back on the main thread it appends the rows to items
 * and builds a new ItemAdapter. A search load then inserts ads that were already loaded; a full
 * load starts a fresh ad load and refreshes the category list. items, the ad lists, searchQuery
 * and loadTask are shared by the task, the search callbacks and the static ad helpers, and every
 * caller clears items before starting a load.
 */
package kotlin.sequences;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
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
import myobfuscated.AdmobLoadListener;
import myobfuscated.AppItem;
import myobfuscated.DatabaseHelper;
import myobfuscated.FbAdListener;
import myobfuscated.FbAdsManagerListener;
import myobfuscated.ItemAdapter;
import myobfuscated.ListItem;

public class SubCategoryActivity extends BaseActivity implements ItemAdapter.Listener, ItemAdapter.Callback, SearchView.OnQueryTextListener {
	
	public RecyclerView recyclerView;

	/**
	 * Mixed list of ListItem rows and ad objects handed to the adapter.
	 */
	public ArrayList<Object> items = new ArrayList<>();
	public SearchView searchView;

	/**
	 * searchQuery holds the lower-cased search text that every load passes to the sub-category
	 * query.
	 */
	public String mainId = "", mainTitle = "", searchQuery = "";

	public CountDownTimer searchTimer;

	public ItemAdapter adapter;

	/** The running load; a newer load cancels it, so only the newest publishes its rows. */
	public LoadItemsTask loadTask;

	/**
	 * Refilled from getCategories on each full load and copied into the adapter's category list.
	 */
	public ArrayList<AppItem> categories = new ArrayList<>();

	public int adCounter = 0;

	/**
	 * Cleared at the start of each AdMob load; insertAdmobAds reads its ads from here.
	 */
	public ArrayList admobAds = new ArrayList<>();
	public ArrayList<NativeAd> fbAds = new ArrayList<>();
	/**
	 * Set in onCreate: "FB" wins when both providers are enabled, and the value stays empty when
	 * neither is, so no ads are inserted or loaded.
	 */
	public String adProvider = "";
	public String adUnitId, fbPlacementId;
	public DatabaseHelper helper;
	public FragmentTransaction fragmentTransaction;
	public AdLoader admobLoader;
	public NativeAdsManager fbAdsManager;

	/**
	 * Inserts loaded AdMob ads so that every seventh slot holds an ad, cycling through the ads
	 * when there are fewer ads than slots, then redraws. Scrolling is stopped first because the
	 * data changes under the view. With no ads the list is left unchanged.
	 */
	public static void insertAdmobAds(SubCategoryActivity owner) {
		owner.recyclerView.stopScroll();
		if (owner.admobAds.size() > 0) {
			// Short list: append a single ad at the end, else one ad every 7 positions
			if ((owner.items.size()) <= 6) {
				owner.items.add(owner.items.size(), owner.admobAds.get(0));
			} else {
				int j = 0;
				// Each insert shifts later rows, so stepping by 7 leaves six rows between ads:
				// with 20 rows and ads A and B, A, B and A go to positions 6, 13 and 20, and the
				// list grows to 23.
				for (int i = 6; i < owner.items.size(); i = i + 7) {
					owner.items.add(i, owner.admobAds.get(j));
					j = j + 1;
					if (j == owner.admobAds.size()) {
						j = 0;
					}
				}
			}
			owner.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Same layout as insertAdmobAds, but the loop test is <=, so an ad can land exactly at the
	 * end: with 12 rows, ads go to positions 6 and 13, the second one after the last row.
	 */
	public static void insertFacebookAds(SubCategoryActivity owner) {
		owner.recyclerView.stopScroll();
		if (owner.fbAds.size() > 0) {
			// Short list: append a single ad at the end, else one ad every 7 positions
			if (owner.items.size() <= 6) {
				owner.items.add(owner.items.size(), owner.fbAds.get(0));
			} else {
				int j = 0;
				for (int i = 6; i <= owner.items.size(); i = i + 7) {
					owner.items.add(i, owner.fbAds.get(j));
					j = j + 1;
					if (j == owner.fbAds.size()) {
						j = 0;
					}
				}
			}
			owner.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Drops the previously loaded ads and requests new native ads for the unit id read from the
	 * database; AdmobLoadListener receives this activity to handle them.
	 */
	public static void loadAdmobAds(SubCategoryActivity owner) {
		owner.admobAds.clear();
		owner.admobLoader = new AdLoader.Builder(owner, owner.adUnitId)
				.forNativeAd(new AdmobLoadListener(owner))
				.build();
		owner.admobLoader.loadAd(new AdRequest.Builder().build());
	}
	
	/**
	 * Each non-blank change cancels the pending timer and starts a new one-second timer, so the
	 * search load runs one second after the last change. Blank text only updates searchQuery and
	 * starts no load.
	 */
	@Override
	public final boolean onQueryTextChange(String s) {
		searchQuery = s.toLowerCase();
		
		if(!s.trim().equals("")) {
			if(searchTimer != null) {
				searchTimer.cancel();
			}
			
			searchTimer = new CountDownTimer(1000, 1000) {
				public void onTick(long millisUntilFinished) {}
				
				public void onFinish() {
					// The list and the adapter's category list are emptied first because the task
					// appends rows instead of replacing them.
					recyclerView.removeAllViews();
					items.clear();
					// No adapter exists when the first load found no items
					if (adapter != null) {
						adapter.categoryList.clear();
						adapter.notifyDataSetChanged();
					}
					// The "SEARCH" tag makes onPostExecute insert the ads already loaded instead
					// of fetching new ones, and skip the category refresh.
					new LoadItemsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"SEARCH"});
				}
			}.start();
		}
		return true;
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sub_category);
		
		// The database is opened before the ad ids and ad settings below are read from it.
		helper = DatabaseHelper.getInstance(this);
		helper.openDatabase();
		
		adUnitId = helper.getAdmobNativeId();
		fbPlacementId = helper.getFacebookNativeId();
		
		LinearLayout layout = findViewById(R.id.llView);
		layout.setBackgroundColor(getResources().getColor(Integer.parseInt(app.getBackgroundColor())));
		
		Bundle extras = getIntent().getExtras();
		// Without extras, both ids and the toolbar title stay empty.
		if (extras != null) {
			mainId = getIntent().getExtras().getString("MAIN_ID");
			mainTitle = getIntent().getExtras().getString("MAIN_TITLE");
		}
		
		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle(mainTitle);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}
		
		recyclerView = findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(1));
		
		// Without a ready database no load runs, so the list stays empty.
		if(app.isDatabaseReady()) {
			new LoadItemsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
		}
		
		adStatus = helper.getAdStatus();
		
		if (helper.isFacebookEnabled()) {
			adProvider = "FB";
		} else if (helper.isAdmobEnabled()) {
			adProvider = "ADMOB";
		}
		
		// Replaces whatever adViewLayout held with a new AdFragment, then starts the other ad
		// loads.
		if(isAdEnabled()) {
			((LinearLayout) findViewById(R.id.adViewLayout)).removeAllViews();
			FragmentManager fragmentManager = getSupportFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();
			AdFragment adFragment = new AdFragment();
			fragmentTransaction.add(R.id.adViewLayout, adFragment);
			fragmentTransaction.commit();
			
			loadAds();
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.sub_category, menu);
		SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
		// Sends query changes from the search action to this activity's callbacks.
		searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		searchView.setOnQueryTextListener(this);
		searchView.setIconifiedByDefault(true);
		searchView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View view) { }

			// When the search view leaves the window, the query is reset and the full list
			// reloaded without the "SEARCH" tag, so ads are fetched again and the categories
			// refreshed.
			@Override
			public void onViewDetachedFromWindow(View view) {
				searchQuery = "";
				recyclerView.removeAllViews();
				items.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				new LoadItemsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
			}
		});
		return true;
	}
	
	@Override
	public final void onQueryTextSubmit(String s) { }

	/**
	 * Opens the content screen for the tapped sub-category, passing on the main id and title
	 * together with the sub-category id.
	 */
	@Override
	public final void onSubCategoryClick(ListItem item) {
		startActivity(new Intent(this, FinalContentActivity.class).putExtra("MAIN_ID", mainId).putExtra("MAIN_TITLE", mainTitle).putExtra("SUB_ID", item.id));
	}
	
	@Override
	public final boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}
	
	@Override
	public final void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * Runs one load. onPreExecute cancels the previous task and shows progress, doInBackground
	 * fills rows from the database, and onPostExecute publishes them. The single string argument
	 * becomes searchTag.
	 */
	@SuppressLint("StaticFieldLeak")
	public final class LoadItemsTask extends AsyncTask {
		
		public String searchTag = "";

		/** Collected off the main thread; onPostExecute appends them to items. */
		public final ArrayList<ListItem> rows = new ArrayList<>();
		
		@Override
		public final void onPreExecute() {
			super.onPreExecute();
			if (loadTask != null) {
				loadTask.cancel(false);
			}
			loadTask = this;
			showProgress();
		}
		
		@Override
		public final Object doInBackground(Object[] objects) {
			// Rows are collected here and appended to items in onPostExecute, not replacing them, so
			// every caller clears items before starting this task.
			searchTag = ((String[]) objects)[0];
			
			// Columns 0, 3, 4, 5 and 6 of each row feed the ListItem; searchQuery is read as it
			// stands when this line runs.
			Cursor cursor = helper.getSubCategories(mainId, searchQuery);

			// Returns true only when at least one row came back; onPostExecute uses this to choose
			// between building an adapter and showing the "no data" toast.
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					String id = cursor.getString(0);
					ListItem listItem = new ListItem(
							id, cursor.getString(3), cursor.getString(4),
							cursor.getString(5), cursor.getString(6)
					);

					rows.add(listItem);
				} while (cursor.moveToNext());
				cursor.close();
				return true;
			}
			else {
				cursor.close();
				return false;
			}
		}
		
		@Override
		public final void onPostExecute(Object o) {
			super.onPostExecute((Boolean) o);
			// Rows are appended before the ad and adapter steps, so those see the new list size.
			items.addAll(rows);

			if ((Boolean) o) {
				if (searchTag.equals("SEARCH")) {
					if (adProvider.equals("FB")) {
						insertFacebookAds(SubCategoryActivity.this);
					}
					else if (adProvider.equals("ADMOB")) {
						insertAdmobAds(SubCategoryActivity.this);
					}
				}
				else {
					if (isAdEnabled()) {
						if (adProvider.equals("FB")) {
							// Load FB In List
							int adsCount = (items.size() / 6);
							// One ad per six rows, kept between 1 and 10: 45 rows give 7, 70 rows
							// give 11, capped to 10, and 4 rows give 0, raised to 1.
							if (adsCount >= 10) {
								adsCount = 10;
							}
							else if (adsCount == 0) {
								adsCount = 1;
							}
							
							fbAds.clear();

							// A single ad is loaded directly; larger counts go through a
							// NativeAdsManager asked for adsCount ads.
							if (adsCount == 1) {
								NativeAd nativeAd = new NativeAd(SubCategoryActivity.this, fbPlacementId);
								FbAdListener listener = new FbAdListener(SubCategoryActivity.this);
								nativeAd.loadAd(nativeAd.buildLoadAdConfig()
										.withAdListener(listener)
										.withMediaCacheFlag(NativeAdBase.MediaCacheFlag.NONE)
										.build());

							}
							else if (adsCount > 1) {
								fbAdsManager = new NativeAdsManager(SubCategoryActivity.this, fbPlacementId, adsCount);
								fbAdsManager.setListener(new FbAdsManagerListener(SubCategoryActivity.this));
								fbAdsManager.loadAds();
							}
							
						} else if (adProvider.equals("ADMOB")) {
							loadAdmobAds(SubCategoryActivity.this);
						}
					}
				}
				
				// A new adapter is built on each load that finds rows, so adapter stays null until
				// the first such load.
				adapter = new ItemAdapter(SubCategoryActivity.this, items, SubCategoryActivity.this, SubCategoryActivity.this);
				recyclerView.setAdapter(adapter);
			}
			else {
				Toast.makeText(app, "Sorry! No data found.", Toast.LENGTH_SHORT).show();
			}
			
			hideProgress();
			
			// Only full loads re-read all categories and copy them into the adapter's category
			// list.
			if (!searchTag.equals("SEARCH")) {
				
				categories.clear();
				// Cursor columns 0 to 7 map in order to the AppItem fields.
				Cursor cursor = helper.getCategories();
				
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					do {
						AppItem appItem = new AppItem();
						appItem.setId(cursor.getString(0));
						appItem.setName(cursor.getString(1));
						appItem.setThumb(cursor.getString(2));
						appItem.setCategory(cursor.getString(3));
						appItem.setHot(cursor.getString(4));
						appItem.setRecent(cursor.getString(5));
						appItem.setDescription(cursor.getString(6));
						appItem.setCount(cursor.getString(7));
						categories.add(appItem);
					} while (cursor.moveToNext());
				}
				cursor.close();
				
				// No adapter exists when the first load found no items
				if (adapter != null) {
					adapter.categoryList.clear();
					adapter.categoryList.addAll(categories);
					adapter.notifyDataSetChanged();
				}
				
			}

		}
	}

}
