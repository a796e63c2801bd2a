/*
 * Shows a full-screen splash with themed colours, the app version and an animated logo, then after
 * three seconds opens MainActivity2 and finishes. When the database is flagged ready and its file
 * exists, it opens the database, shows the developer name from it, and starts three remote
 * requests whose observers receive this activity. Their subscriptions go into the disposable bag
 * that onDestroy releases. The delayed check then compares latestVersion with the stored database
 * version and, when an upgrade is flagged, deletes the local database before moving on.
 */
package kotlin.sequences;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.BaseActivity;

import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import da.cloud.storage.R;

import myobfuscated.AppComponent;
import myobfuscated.ComponentHolder;
import myobfuscated.DatabaseHelper;
import myobfuscated.DisposableBag;
import myobfuscated.IoSchedulers;
import myobfuscated.MainSchedulers;
import myobfuscated.Observable;
import myobfuscated.ObservableObserveOn;
import myobfuscated.RemoteDataObserver;
import myobfuscated.UpgradeObserver;
import myobfuscated.VersionObserver;

public class SplashActivity extends BaseActivity {
	
	public AppComponent component;
	public DisposableBag disposables;
	
	public DatabaseHelper helper;
	public Handler handler;
	
	/**
	 * Read by the delayed check in onCreate; both start at "0", so unless they are replaced before
	 * it runs, latestVersion parses to 0, needsUpgrade is not "1" and the database is kept.
	 */
	public String needsUpgrade = "0";
	public String latestVersion = "0";
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 1024 is the platform's full-screen window flag, passed as both value and mask to hide
		// the status bar.
		getWindow().setFlags(1024, 1024);
		setContentView(R.layout.activity_splash);
		// Records consent for the ad SDK, then turns off its built-in splash ad and automatic
		// interstitial ads.
		StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), true);
		StartAppAd.disableSplash();
		StartAppAd.disableAutoInterstitial();
		
		RelativeLayout splash = findViewById(R.id.Splash_Screen);
		// Theme colours are stored as strings holding colour resource ids, so each is parsed to
		// int before the lookup.
		splash.setBackgroundColor(getResources().getColor(Integer.parseInt(app.getBackgroundColor())));
		
		TextView txt = findViewById(R.id.Splash_Text);
		txt.setTextColor(getResources().getColor(Integer.parseInt(app.getTextColor())));
		
		TextView sponsor = findViewById(R.id.Splash_Sponsor);
		sponsor.setTextColor(getResources().getColor(Integer.parseInt(app.getTextColor())));
		
		TextView txtd = findViewById(R.id.Splash_DeveloperName);
		txtd.setTextColor(getResources().getColor(Integer.parseInt(app.getTextColor())));
		
		TextView txtv = findViewById(R.id.VersionTxt);
		txtv.setTextColor(getResources().getColor(Integer.parseInt(app.getTextColor())));
		
		PackageManager manager = this.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		txtv.setText("Version : " + info.versionName + ", Version Code : " + info.versionCode);

		
		final ImageView logo = findViewById(R.id.logo);
		
		Animation zoomOut = AnimationUtils.loadAnimation(this, R.anim.zoom_out);
		logo.startAnimation(zoomOut);
		
		// The progress bar is shown only once the logo's zoom-out animation has ended.
		zoomOut.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationEnd(Animation animation) {
				ProgressBar pb = findViewById(R.id.progressBar);
				pb.setVisibility(View.VISIBLE);
			}
		});
		
		// Created before the branch so that onDestroy can dispose it whether or not any request
		// was started.
		disposables = new DisposableBag();
		
		// Needs both the ready flag and the file on disk; otherwise the flag is cleared, and the
		// delayed check below then skips the upgrade path without touching helper.
		if(app.isDatabaseReady() && getDatabasePath("database.db").exists()) {
			component = (AppComponent) ComponentHolder.getInstance().getComponent();
			helper = DatabaseHelper.getInstance(SplashActivity.this);
			helper.openDatabase();
			
			txtd.setText(helper.getDeveloperName());
			
			// Each request runs on the IO scheduler and is delivered on the main thread; adding
			// each observer to disposables lets onDestroy cancel it.
			Observable remoteData = new ObservableObserveOn<>(component.getRemoteData(requestKey).subscribeOn(IoSchedulers.io()), MainSchedulers.mainThread);
			RemoteDataObserver remoteDataObserver = new RemoteDataObserver(this);
			remoteData.subscribe(remoteDataObserver);
			disposables.add(remoteDataObserver);
			
			Observable versionInfo = new ObservableObserveOn<>(component.getVersionInfo(requestKey).subscribeOn(IoSchedulers.io()), MainSchedulers.mainThread);
			VersionObserver versionObserver = new VersionObserver(this);
			versionInfo.subscribe(versionObserver);
			disposables.add(versionObserver);
			
			Observable upgradeInfo = new ObservableObserveOn<>(component.getUpgradeInfo(requestKey).subscribeOn(IoSchedulers.io()), MainSchedulers.mainThread);
			UpgradeObserver upgradeObserver = new UpgradeObserver(this);
			upgradeInfo.subscribe(upgradeObserver);
			disposables.add(upgradeObserver);
		}
		else {
			app.setDatabaseReady(false);
			txtd.setText("Example Studio");
		}
		
		handler = new Handler();
		// Runs 3000 ms after onCreate, whatever the requests have returned by then.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Upgrades only if the database is ready, the fetched version is numerically
				// greater than the stored one (e.g. 5 > 4) and the flag is "1"; && short-circuits,
				// so helper is read only when the ready flag is set.
				if (app.isDatabaseReady() && Integer.parseInt(latestVersion) > Integer.parseInt(helper.getDatabaseVersion()) && needsUpgrade.equals("1")) {
					// The database is closed before its file is deleted, and the ready flag is
					// cleared afterwards.
					helper.closeDatabase();
					deleteDatabase("database.db");
					app.setDatabaseReady(false);
					startActivity(new Intent(SplashActivity.this, MainActivity2.class));
					finish();
				}
				else {
					// Both branches open the same screen and finish, so the splash does not stay
					// on the back stack.
					startActivity(new Intent(SplashActivity.this, MainActivity2.class));
					finish();
				}
			}
		}, 3000);
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Cancels the observers added in onCreate and the delayed check if the screen goes away
		// before they finish.
		disposables.dispose();
		handler.removeCallbacksAndMessages(null);
	}
	
}
