package androidx.annotation;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import da.cloud.storage.R;
import myobfuscated.AppComponent;

/**
 * Base of every activity: the application object, the stored theme, the API key, the progress
 * dialogs, the connectivity check and the StartApp interstitial. Several names of one member are
 * assigned together or delegate in one line.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    public MyApplication app, context, configManager;
    public String apiKey, requestKey;
    /** The horizontal download dialog (0-100). */
    public ProgressDialog progressDialog;
    /** The indeterminate busy indicator of showLoading()/hideLoading(). */
    public ProgressDialog loadingDialog;
    /** Ad settings the activities store; nothing here reads them. */
    public String adStatus, adConfig, proEnabled, adSetting;
    public int adInterval;
    public StartAppAd interstitialAd;
    public boolean interstitialLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        app = context = configManager = (MyApplication) getApplication();
        setTheme(Integer.parseInt(app.appTheme));
        super.onCreate(savedInstanceState);
        apiKey = requestKey = getString(R.string.apiKey);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setTitle("Downloading database");
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading...");
        loadingDialog.setCancelable(false);
    }

    /** Subclasses that register themselves as click listener override this. */
    @Override
    public void onClick(View v) {
    }

    public boolean isOnline() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean shouldShowAds() { return isOnline(); }

    public boolean isAdEnabled() { return isOnline(); }

    public void showLoading() {
        loadingDialog.show();
    }

    public void showProgress() { showLoading(); }

    public void hideLoading() {
        loadingDialog.dismiss();
    }

    public void hideProgress() { hideLoading(); }

    /** Starts loading a StartApp interstitial; showInterstitialAd() shows it once loaded. */
    public void initAds() {
        interstitialAd = new StartAppAd(this);
        interstitialAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                interstitialLoaded = true;
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                interstitialLoaded = false;
            }
        });
    }

    public void loadAds() { initAds(); }

    public void showInterstitialAd() {
        if (interstitialAd != null && interstitialLoaded) {
            interstitialAd.showAd();
        }
    }

    public boolean isPackageInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** A random index in [0, max] that is not in used; the callers make sure one exists. */
    public int pickIndex(ArrayList<Integer> used, int max) {
        Random random = new Random();
        int index;
        do {
            index = random.nextInt(max + 1);
        } while (used.contains(index));
        return index;
    }

    /** Downloads the image at url and returns it Base64-encoded ("" on failure). Worker thread only. */
    public String downloadImageAsBase64(String url) {
        try {
            byte[] image = AppComponent.readBody((HttpURLConnection) new URL(url).openConnection());
            return Base64.encodeToString(image, Base64.DEFAULT);
        } catch (Exception e) {
            return "";
        }
    }

    public static int getLastVisibleItemPosition(RecyclerView recyclerView) {
        return ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
    }

    public static int getLastVisiblePosition(RecyclerView recyclerView) { return getLastVisibleItemPosition(recyclerView); }
}
