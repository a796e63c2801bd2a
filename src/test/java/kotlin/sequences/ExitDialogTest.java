/*
 * Drives the exit dialog that Back opens on each screen in SCREENS and checks which block it
 * shows: the own-app card, a native ad block, or the plain confirm text. exit opens and returns
 * the dialog, install registers a fake installed package with Robolectric's package manager, and
 * shown reads a view's visibility. The tests mix these with database edits through sql and the
 * offline switch from AppHarness. Each test loops over the screens on one shared database state,
 * and some tests change that state as they go.
 */
package kotlin.sequences;

import static kotlin.sequences.AppHarness.offline;
import static kotlin.sequences.AppHarness.sql;
import static kotlin.sequences.DrawerMenuTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.BaseActivity;

import backend.StubServer;

import com.startapp.sdk.ads.nativead.NativeAdDetails;

import da.cloud.storage.R;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** The exit dialog of both main screens: its own-app card, the ad blocks and its buttons. */
@RunWith(AppTestRunner.class)
public class ExitDialogTest {
    /**
     * Back is the only trigger used here. The BtnRate check makes sure the latest dialog is the
     * exit dialog and not another dialog that was shown last.
     */
    static Dialog exit(BaseActivity a) {
        a.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing() && d.findViewById(R.id.BtnRate) != null);
        return d;
    }

    /**
     * Registers a bare PackageInfo under the name so the app's installed-package checks see it. No
     * other package fields are set.
     */
    static void install(BaseActivity a, String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        shadowOf(a.getPackageManager()).installPackage(info);
    }

    /**
     * Returns View.VISIBLE, INVISIBLE or GONE, and throws NullPointerException when the dialog has
     * no view with that id.
     */
    static int shown(Dialog d, int id) {
        return d.findViewById(id).getVisibility();
    }

    @Test
    public void exitDialogShowsAnOwnAppWithItsIconAndItsButtonsClose() throws Exception {
        StubServer server = AppHarness.startServer();
        try {
            AppHarness.installDatabase();
            for (Class<? extends BaseActivity> screen : SCREENS) {
                BaseActivity a = AppHarness.launch(screen);
                // Waits for the screen's own background task to finish: moreAppsTask on
                // MainActivity, dataSyncTask on MainActivity2. This way the own-app data from the
                // stub server is in place before Back is pressed.
                AppHarness.waitFor(() -> {
                    AsyncTask<?, ?, ?> sync = a instanceof MainActivity ? ((MainActivity) a).moreAppsTask : ((MainActivity2) a).dataSyncTask;
                    return sync != null && sync.getStatus() == AsyncTask.Status.FINISHED;
                });
                Dialog d = exit(a);
                assertEquals(View.VISIBLE, shown(d, R.id.OwnNativeAds));
                assertEquals(View.GONE, shown(d, R.id.ExitConfirm));
                assertTrue(text(d.findViewById(R.id.Ads_AppName)).startsWith("Example "));
                assertFalse(text(d.findViewById(R.id.Ads_App_Des)).isEmpty());
                Bitmap icon = ((BitmapDrawable) ((ImageView) d.findViewById(R.id.NewApps_Image)).getDrawable()).getBitmap();
                // A width of 48 shows that the icon's bitmap, and not just some drawable, reached
                // the ImageView.
                assertEquals(48, icon.getWidth());
                // No must close the dialog and leave the activity running.
                d.findViewById(R.id.BtnNo).performClick();
                assertFalse(d.isShowing() || a.isFinishing());
                d = exit(a);
                d.findViewById(R.id.BtnRate).performClick();
                assertFalse(d.isShowing());
                // Rate closes the dialog and opens the store page for the app's own package.
                assertEquals("market://details?id=da.cloud.storage", opened(a));
                // Creates a file in the cache directory so the Yes path can be checked: quitting
                // finishes the activity, and the file must be gone afterwards.
                File cached = new File(a.getCacheDir(), "images/icon.png");
                cached.getParentFile().mkdirs();
                assertTrue(cached.createNewFile());
                exit(a).findViewById(R.id.BtnYes).performClick();
                assertTrue(a.isFinishing());
                assertFalse(cached.exists());
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void theOwnAppIsNeverAnInstalledOneAndOpensByItsLinkType() throws Exception {
        AppHarness.installDatabase();
        // Offline means no remote calls and no ads, so the own-app candidates come only from the
        // installed database.
        offline();
        // Lists three own apps, each paired with the link it must open: a publisher search, a
        // store details page, and a plain https link that opens as is.
        String[][] apps = {{"com.example.notes", "market://search?q=pub:Sample Labs"},
                {"com.example.lock", "market://details?id=com.example.lock"}, {"https://127.0.0.1/guide", "https://127.0.0.1/guide"}};
        for (Class<? extends BaseActivity> screen : SCREENS) {
            BaseActivity a = AppHarness.launch(screen);
            // For each app, every other app is installed and this one stays removed, so app is the
            // only uninstalled candidate.
            for (String[] app : apps) {
                for (String[] other : apps) {
                    // Removing each package first resets whatever the previous round installed.
                    shadowOf(a.getPackageManager()).removePackage(other[0]);
                    // Compares array identity, which is enough because both loops walk the same
                    // apps array.
                    if (other != app) {
                        install(a, other[0]);
                    }
                }
                // All six openings through the drawer's Exit item must give the same link, because
                // only one candidate is left.
                for (int i = 0; i < 6; i++) {
                    nav(a, "Exit");
                    Dialog d = ShadowDialog.getLatestDialog();
                    d.findViewById(R.id.OwnNativeAds).performClick();
                    assertEquals(app[1], opened(a));
                    d.dismiss();
                }
            }
            // Once all three are installed, no candidate is left: the card hides and the confirm
            // text shows instead.
            install(a, apps[2][0]);
            Dialog d = exit(a);
            assertEquals(View.GONE, shown(d, R.id.OwnNativeAds));
            assertEquals(View.VISIBLE, shown(d, R.id.ExitConfirm));
            d.dismiss();
        }
    }

    @Test
    public void withFlagZeroTheStartAppBlockShowsOnlyWhenEnabledAndLoadedAndNoFillShowsNoAdBlock() throws Exception {
        AppHarness.installDatabase();
        offline();
        // With more_apps_flag 0 the own-app card stays hidden, so the dialog falls back to the ad
        // blocks.
        sql("UPDATE app_info SET more_apps_flag = '0'");
        // fb_enabled is turned on, but offline neither native_ad_container nor fl_adplaceholder
        // gets anything to show, so msg and the confirm text remain.
        sql("UPDATE ad_unit SET fb_enabled = '1'");
        ArrayList<NativeAdDetails> loaded = new ArrayList<>();
        // A stub native ad with a title and no images. It is put into the screen's public
        // startAppAds list by reflection, as if the SDK had loaded it.
        loaded.add(new NativeAdDetails() {
            public Bitmap getImageBitmap() { return null; }
            public Bitmap getSecondaryImageBitmap() { return null; }
            public String getTitle() { return "Ad title"; }
            public String getDescription() { return "Ad text"; }
            public boolean isApp() { return true; }
            public void registerViewForInteraction(View view) { }
        });
        for (Class<? extends BaseActivity> screen : SCREENS) {
            BaseActivity a = AppHarness.launch(screen);
            Dialog d = exit(a);
            for (int id : new int[]{R.id.OwnNativeAds, R.id.startapp_native_template, R.id.native_ad_container, R.id.fl_adplaceholder}) {
                assertEquals(View.GONE, shown(d, id));
            }
            assertEquals(View.VISIBLE, shown(d, R.id.msg));
            assertEquals(View.VISIBLE, shown(d, R.id.ExitConfirm));
            d.dismiss();
            // With an ad loaded and startapp_enabled still on, the startapp block replaces the
            // confirm text and shows the ad's title.
            screen.getField("startAppAds").set(a, loaded);
            d = exit(a);
            assertEquals(View.VISIBLE, shown(d, R.id.startapp_native_template));
            assertEquals(View.GONE, shown(d, R.id.ExitConfirm));
            assertEquals("Ad title", text(d.findViewById(R.id.startapp_native_title)));
            d.dismiss();
            // Turning startapp_enabled off hides the block even though the loaded list is still
            // set. The flag is set back to 1 before the next screen.
            sql("UPDATE ad_unit SET startapp_enabled = '0'");
            d = exit(a);
            assertEquals(View.GONE, shown(d, R.id.startapp_native_template));
            d.dismiss();
            sql("UPDATE ad_unit SET startapp_enabled = '1'");
        }
    }
}
