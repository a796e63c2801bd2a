/*
 * Checks the settings screen opened from MainActivity2's drawer: the two font seek bars, the
 * list/grid choice, the theme and colour pickers, reset, and clearing app data. It also checks
 * that saved choices show on other screens once the application object is set up again. Every test
 * starts the stub server and installs the database first, then reads stored values back through
 * MyApplication and its PREF preferences. drag and pick work the widgets the way touch would.
 */
package kotlin.sequences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.MyApplication;
import androidx.recyclerview.widget.GridLayoutManager;

import backend.StubServer;

import da.cloud.storage.R;

import java.io.File;

import myobfuscated.ColorPickerDialog;
import myobfuscated.ThemePickerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class SettingsTest {
    private StubServer server;
    private MyApplication app;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        AppHarness.installDatabase();
        // Gets the single application object, whose fields and preferences the tests read and
        // change directly.
        app = MyApplication.getInstance();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Settings through MainActivity2's drawer, as the user opens them. */
    private SettingActivity open() {
        MainActivity2 main = AppHarness.launch(MainActivity2.class);
        main.onNavigationItemSelected(new RoboMenuItem(R.id.setting_menu));
        return AppHarness.follow(main, SettingActivity.class);
    }

    /** Drags a seek bar to the progress and lets go. */
    private static void drag(SeekBar bar, int progress) {
        // Wrapping setProgress in the start and stop callbacks lets the listener see a whole drag,
        // release included, rather than only onProgressChanged.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onStopTrackingTouch(bar);
    }

    /** Clicks the button, checks the picker it opens and taps its swatch at the index. */
    private static void pick(View button, Class<?> picker, int index) {
        button.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(picker, dialog.getClass());
        // The picker's content view holds the swatch grid as its first child, and index picks a
        // swatch in layout order.
        ViewGroup grid = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        grid.getChildAt(index).performClick();
        assertFalse(dialog.isShowing());
    }

    private static int color(View view) {
        // A button may carry a ShapeDrawable or a ColorDrawable background. Any other type fails
        // the cast.
        return view.getBackground() instanceof ShapeDrawable ? ((ShapeDrawable) view.getBackground()).getPaint().getColor()
                : ((ColorDrawable) view.getBackground()).getColor();
    }

    private static String thumb(View thumbView) {
        return ((TextView) thumbView.findViewById(R.id.tvProgress)).getText().toString();
    }

    @Test
    public void settingsStoreTheUsersChoices() {
        SettingActivity s = open();
        // Progress 6 shows 16, so a size is progress plus 10: a font drag to 14 gives 24, and a
        // content drag to 20 gives 30.
        assertEquals(6, s.fontSizeSeekBar.getProgress());
        assertEquals("16", thumb(s.fontThumbView));
        drag(s.fontSizeSeekBar, 14);
        drag(s.contentSizeSeekBar, 20);
        assertEquals("24", thumb(s.fontThumbView));
        assertEquals("30", s.contentFontSizeLabel.getText().toString());
        assertEquals(24, app.getFontSize());
        assertEquals(30, app.preferences.getInt("CONTENT_FONT_SIZE", 0));
        s.gridRadioButton.performClick();
        assertEquals("GRID", app.preferences.getString("ITEM_VIEW_TYPE", ""));
        // Swatch indexes used: theme 2 gives the red theme, background 0 gives green, and text 9
        // gives black, as the checks below confirm.
        pick(s.themeButton, ThemePickerDialog.class, 2);
        pick(s.bgColorButton, ColorPickerDialog.class, 0);
        pick(s.textColorButton, ColorPickerDialog.class, 9);
        assertEquals(String.valueOf(R.style.AppTheme_Red), app.preferences.getString("APP_THEME", ""));
        assertEquals(String.valueOf(R.color.colorPrimaryRed), app.getThemePrimaryColor());
        assertEquals(String.valueOf(R.color.colorPrimaryGreen), app.preferences.getString("BG_COLOR", ""));
        assertEquals(String.valueOf(R.color.black), app.getTextColor());
        assertEquals(s.getColor(R.color.colorPrimaryRed), color(s.themeButton));
        assertEquals(s.getColor(R.color.colorPrimaryGreen), color(s.bgColorButton));
        assertEquals(s.getColor(R.color.black), color(s.textColorButton));
        // Clicks every ImageButton in the toolbar, its navigation button included, which returns
        // to MainActivity2.
        ViewGroup toolbar = s.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        AppHarness.started(s, MainActivity2.class);
    }

    @Test
    public void resetRestoresTheDefaults() {
        app.saveSetting("TEXT_COLOR", String.valueOf(R.color.black));
        app.saveSetting("APP_THEME", String.valueOf(R.style.AppTheme_Teal));
        app.setItemViewType("GRID");
        // The field is set as well as the stored key, because the object keeps values it has
        // already read.
        app.fontSize = 25;
        app.preferences.edit().putInt("FONT_SIZE", 25).putInt("CONTENT_FONT_SIZE", 12).commit();
        SettingActivity s = open();
        s.findViewById(R.id.resetSetting).performClick();
        // Reset ends with this toast, so waiting for it means every default has been applied.
        AppHarness.waitFor(() -> ShadowToast.showedToast("Settings Reset Successful"));
        assertEquals(String.valueOf(R.style.AppTheme_Green), app.appTheme);
        assertEquals(String.valueOf(R.color.white), app.getTextColor());
        assertEquals(s.getColor(R.color.white), color(s.textColorButton));
        assertEquals(6, s.fontSizeSeekBar.getProgress());
        assertEquals("16", thumb(s.contentThumbView));
        assertTrue(s.listRadioButton.isChecked());
        // Reset removes keys instead of writing defaults. Reading them again in onCreate then
        // gives content size 16 and LIST.
        assertFalse(app.preferences.contains("FONT_SIZE") || app.preferences.contains("APP_THEME"));
        app.onCreate();
        assertEquals(16, app.getContentFontSize());
        assertEquals("LIST", app.getItemViewType());
    }

    @Test
    public void clearAppsDataAsksThenDeletesAndReturns() throws Exception {
        app.saveSetting("BG_COLOR", String.valueOf(R.color.black));
        SettingActivity s = open();
        File cached = new File(s.getCacheDir(), "x/img.png");
        cached.getParentFile().mkdirs();
        cached.createNewFile();
        s.findViewById(R.id.ClearCaches).performClick();
        // Negative cancels: the dialog closes and the database file stays.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(s.getDatabasePath("database.db").exists());
        s.findViewById(R.id.ClearCaches).performClick();
        // Positive deletes the database file and the cache, clears the downloaded flag, and the
        // background colour falls back to indigo even though black was saved.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(s.getDatabasePath("database.db").exists());
        assertFalse(cached.exists());
        assertFalse(app.isDatabaseDownloaded());
        assertEquals(String.valueOf(R.color.colorPrimaryIndigo), app.getBgColor());
        AppHarness.started(s, MainActivity2.class);
        assertTrue(s.isFinishing());
    }

    @Test
    public void chosenSettingsSurviveARestartAndApplyOnEveryScreen() {
        SettingActivity s = open();
        drag(s.fontSizeSeekBar, 10);
        drag(s.contentSizeSeekBar, 15);
        s.gridRadioButton.performClick();
        pick(s.themeButton, ThemePickerDialog.class, 3);
        pick(s.bgColorButton, ColorPickerDialog.class, 0);
        pick(s.textColorButton, ColorPickerDialog.class, 9);
        // A new process: the fields start empty and the application object reads "PREF" again.
        app.appTheme = app.themePrimaryColor = app.bgColor = app.textColor = app.itemViewType = null;
        app.fontSize = app.contentFontSize = 0;
        app.onCreate();
        MainActivity2 main = AppHarness.launch(MainActivity2.class);
        TypedValue primary = new TypedValue();
        main.getTheme().resolveAttribute(android.R.attr.colorPrimary, primary, true);
        // Theme swatch 3 is teal. It is checked both on the resolved colorPrimary attribute and on
        // llView's background.
        assertEquals(main.getColor(R.color.colorPrimaryTeal), primary.data);
        assertEquals(main.getColor(R.color.colorPrimaryTeal), color(main.findViewById(R.id.llView)));
        assertTrue(main.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        AppHarness.waitFor(() -> main.recyclerView.getChildCount() > 0);
        TextView title = main.recyclerView.getChildAt(0).findViewById(R.id.rowTitle);
        assertEquals(main.getColor(R.color.black), title.getCurrentTextColor());
        // The row title's size in sp: font progress 10 plus 10 gives 20.
        assertEquals(20f, title.getTextSize() / main.getResources().getDisplayMetrics().scaledDensity, 0.01);
        AboutAppsActivity about = AppHarness.launch(AboutAppsActivity.class);
        // Background swatch 0, green, shows on the About screen too.
        assertEquals(main.getColor(R.color.colorPrimaryGreen), color(about.findViewById(R.id.About_App)));
        SingleContentDisplayActivity content = Robolectric.buildActivity(SingleContentDisplayActivity.class,
                new Intent(main, SingleContentDisplayActivity.class).putExtra("FINAL_ID", "1")
                        .putExtra("ACTIVITY", "SEARCH_ALL")).setup().get();
        // Content progress 15 plus 10 gives the reader's WebView a default font size of 25.
        assertEquals(25, content.contentWebView.getSettings().getDefaultFontSize());
    }
}
