/*
 * Settings screen where the user picks a theme colour, a background colour, a text colour, a list
 * or grid item layout and two font sizes, and can reset them or clear app data. Current values are
 * read from the shared app object when the screen is built. Seek bars and the radio group write
 * back to app and its preferences as the user changes them. Colour and theme choices go through
 * picker dialogs whose listeners receive this activity. The three update…Button methods repaint
 * the swatches from app's stored resource ids, both at start and after ResetSettingsTask deletes
 * the saved keys and restores default fields.
 */
package kotlin.sequences;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.BaseActivity;
import androidx.annotation.MyApplication;
import androidx.appcompat.widget.Toolbar;

import da.cloud.storage.R;

import myobfuscated.DatabaseHelper;
import myobfuscated.ThemePickerDialog;
import myobfuscated.ColorPickerDialog;
import myobfuscated.CancelClearListener;
import myobfuscated.ConfirmClearListener;
import myobfuscated.TextColorClickListener;
import myobfuscated.BgColorClickListener;
import myobfuscated.ThemeClickListener;

public class SettingActivity extends BaseActivity {

    public RadioButton listRadioButton, gridRadioButton;
    /**
     * Both bars run from 0 to 20 and stand for sizes offset by 10.
     */
    public SeekBar fontSizeSeekBar,contentSizeSeekBar;
    public RadioGroup viewTypeGroup;
    public Button themeButton,bgColorButton,textColorButton;
    public DatabaseHelper databaseHelper;
    public TextView fontSizeLabel,contentFontSizeLabel;
    /**
     * Inflated thumb layouts, one per seek bar, reused by createThumbDrawable each time that bar's
     * value changes; each holds the tvProgress label drawn into the thumb.
     */
    public View fontThumbView;
    public View contentThumbView;

    /**
     * Writes the given number into the thumb's label, measures the view at its natural size, lays
     * it out at the origin and draws it into a new ARGB_8888 bitmap of that size, so each call
     * returns a fresh snapshot of the shared view.
     */
    public static BitmapDrawable createThumbDrawable(View thumbView, int progress) {
        TextView tv = (TextView) thumbView.findViewById(R.id.tvProgress);
        tv.setText(progress + "");
        thumbView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        Bitmap bitmap = Bitmap.createBitmap(thumbView.getMeasuredWidth(), thumbView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        thumbView.layout(0, 0, thumbView.getMeasuredWidth(), thumbView.getMeasuredHeight());
        thumbView.draw(canvas);

        return new BitmapDrawable(bitmap);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_setting);
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setTitle(this.getString(R.string.setting));
        this.setSupportActionBar(toolbar);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The shared helper is opened before its database field is queried below.
        this.databaseHelper = DatabaseHelper.getInstance(this);
        this.databaseHelper.open();
        // Reads the reward ad unit; the parsed value is not used
        Cursor rewardCursor = ((SQLiteDatabase) this.databaseHelper.database)
                .rawQuery("SELECT fb_reward FROM ad_unit WHERE ad_id = ?", new String[]{"1"});
        // The result of moveToFirst is not checked, so onCreate expects ad_unit to hold a row with
        // ad_id 1. A non-empty value there must parse as an integer, or parseInt throws.
        rewardCursor.moveToFirst();
        if (rewardCursor.getString(0).length() > 0) {
            Cursor checkCursor = ((SQLiteDatabase) this.databaseHelper.database)
                    .rawQuery("SELECT fb_reward FROM ad_unit WHERE ad_id = ?", new String[]{"1"});
            checkCursor.moveToFirst();
            Integer.parseInt(checkCursor.getString(0).toString());
            checkCursor.close();
        }
        rewardCursor.close();
        this.themeButton = findViewById(R.id.selectTheme);
        // These buttons use the activity's own onClick, which switches on the view id.
        this.themeButton.setOnClickListener(this);
        this.bgColorButton = findViewById(R.id.selectBgColor);
        this.bgColorButton.setOnClickListener(this);
        this.textColorButton = findViewById(R.id.selectTextColor);
        this.textColorButton.setOnClickListener(this);
        Button cleatButton = findViewById(R.id.ClearCaches);
        cleatButton.setOnClickListener(this);
        this.viewTypeGroup = findViewById(R.id.mainViewType);
        this.listRadioButton = findViewById(R.id.typeList);
        this.gridRadioButton = findViewById(R.id.typeGrid);
        Button resetButton = findViewById(R.id.resetSetting);
        resetButton.setOnClickListener(this);
        ((TextView) findViewById(R.id.fontMin)).setText("10");
        ((TextView) findViewById(R.id.fontMax)).setText("30");
        ((TextView) findViewById(R.id.contentFontMin)).setText("10");
        ((TextView) findViewById(R.id.contentFontMax)).setText("30");

        // The labels set above show the ends of the range this bar covers: progress 0..20 plus 10
        // gives 10..30.
        this.fontSizeSeekBar = findViewById(R.id.seekFontSize);
        this.fontSizeSeekBar.setMax(20);
        // Inflated without a parent, so it never joins the layout; it only serves as a template
        // rendered into a bitmap.
        fontThumbView = LayoutInflater.from(this).inflate(R.layout.layout_seekbar_thumb, null, false);
        this.contentSizeSeekBar = findViewById(R.id.seekContentSize);
        this.contentSizeSeekBar.setMax(20);
        contentThumbView = LayoutInflater.from(this).inflate(R.layout.layout_seekbar_thumb, null, false);
        this.fontSizeLabel = (TextView) findViewById(R.id.tvFontSize);
        this.contentFontSizeLabel = (TextView) findViewById(R.id.contentFontSize);
        // The swatches need the buttons found above, so they are painted only after those lookups.
        updateThemeButton();
        updateBgColorButton();
        updateTextColorButton();
        // Seek bar progress 0..20 maps to font sizes 10..30
        this.fontSizeSeekBar.setProgress(this.app.getFontSize() - 10);
        // The thumb shows the font size itself, not the raw progress: a stored size of 16 sets
        // progress 6 and draws 16.
        this.fontSizeSeekBar.setThumb(createThumbDrawable(fontThumbView, this.app.getFontSize()));
        this.fontSizeLabel.setText(this.app.getFontSize() + "");
        this.contentSizeSeekBar.setProgress(this.app.getContentFontSize() - 10);
        this.contentSizeSeekBar.setThumb(createThumbDrawable(contentThumbView, this.app.getContentFontSize()));
        this.contentFontSizeLabel.setText(this.app.getContentFontSize() + "");
        // Any value other than LIST, including GRID, checks the grid button.
        if (this.app.getItemViewType().equals("LIST")) {
            listRadioButton.setChecked(true);
        } else {
            gridRadioButton.setChecked(true);
        }
        // Listeners are added only after the initial progress and check are set, so loading the
        // stored values fires none of them: no redraw, no toast and no call to setItemViewType.
        this.fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Gives live feedback only: thumb and label follow the drag, so progress 14 shows
                // 24, but nothing is saved until the touch ends.
                seekBar.setThumb(createThumbDrawable(fontThumbView, i + 10));
                SettingActivity.this.fontSizeLabel.setText((i + 10) + "");
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the size is stored on app and under FONT_SIZE in its preferences, and
                // apply writes it asynchronously. Calls to setProgress from code do not reach this
                // method, so a reset never writes a size back here.
                MyApplication app = SettingActivity.this.app;
                int fontSize = app.fontSize = seekBar.getProgress() + 10;
                SharedPreferences.Editor editor = app.preferences.edit();
                editor.putInt("FONT_SIZE", fontSize);
                editor.apply();
            }
        });
        this.contentSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                seekBar.setThumb(createThumbDrawable(contentThumbView, i + 10));
                SettingActivity.this.contentFontSizeLabel.setText((i + 10) + "");
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Works like the font bar but saves under CONTENT_FONT_SIZE; the content display
                // screen reads app.getContentFontSize() for its web view's default font size.
                MyApplication app = SettingActivity.this.app;
                int contentFontSize = app.contentFontSize = seekBar.getProgress() + 10;
                SharedPreferences.Editor editor = app.preferences.edit();
                editor.putInt("CONTENT_FONT_SIZE", contentFontSize);
                editor.apply();
            }
        });
        // Selecting the list button shows a short toast and stores LIST; any other id stores GRID.
        // Because the group reacts to every change, checking a button from code after this point,
        // as the reset does, also lands here.
        this.viewTypeGroup.setOnCheckedChangeListener((radioGroup, id) -> {
            if (id == R.id.typeList) {
                Toast.makeText(app, "List", Toast.LENGTH_SHORT).show();
                SettingActivity.this.app.setItemViewType("LIST");
            } else {
                SettingActivity.this.app.setItemViewType("GRID");
            }
        });
    }

    /**
     * Builds a filled oval whose colour comes from parsing app.getTextColor() as a colour resource
     * id and sets it as the button's background. The string must be numeric; values the reset
     * writes with String.valueOf of an R.color id parse back to that id.
     */
    public final void updateTextColorButton() {
        ShapeDrawable greenCircle = new ShapeDrawable(new OvalShape());
        greenCircle.setBounds(50, 50, 50, 50);
        greenCircle.getPaint().setStyle(Paint.Style.FILL);
        greenCircle.getPaint().setStrokeWidth(1);
        greenCircle.getPaint().setColor(getResources().getColor(Integer.parseInt(app.getTextColor())));
        this.textColorButton.setBackground(greenCircle);
    }

    /**
     * Draws the same swatch as updateTextColorButton, coloured from the stored background colour
     * id.
     */
    public final void updateBgColorButton() {
        ShapeDrawable greenCircle = new ShapeDrawable(new OvalShape());
        greenCircle.setBounds(50, 50, 50, 50);
        greenCircle.getPaint().setStyle(Paint.Style.FILL);
        greenCircle.getPaint().setColor(getResources().getColor(Integer.parseInt(app.getBgColor())));
        this.bgColorButton.setBackground(greenCircle);
    }

    /**
     * Resets the preferences in the background and refreshes the screen on the main thread; the
     * string passed to execute is ignored.
     */
    @SuppressLint("StaticFieldLeak")
    public final class ResetSettingsTask extends AsyncTask<String, Object, Boolean> {
        @Override
        public final Boolean doInBackground(String[] params) {
            MyApplication app = SettingActivity.this.app;
            // Deletes the saved keys from the PREF file (mode 0, private) and then sets app's
            // fields to defaults directly, so the defaults hold in memory without being written
            // back. Each colour or theme is kept as the decimal string of its resource id.
            app.getSharedPreferences("PREF", 0).edit().remove("APP_THEME").remove("THEME_PRIMARY_COLOR")
                    .remove("ITEM_VIEW_TYPE").remove("BG_COLOR").remove("TEXT_COLOR").remove("FONT_SIZE")
                    .remove("CONTENT_FONT_SIZE").apply();
            app.appTheme = String.valueOf(R.style.AppTheme_Green);
            app.themePrimaryColor = String.valueOf(R.color.colorPrimaryGreen);
            app.itemViewType = "LIST";
            app.bgColor = String.valueOf(R.color.colorPrimaryIndigo);
            app.textColor = String.valueOf(R.color.white);
            // A size of 16 puts both seek bars at progress 6 once onPostExecute runs.
            app.fontSize = 16;
            app.contentFontSize = 16;
            return true;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public final void onPostExecute(Boolean result) {
            Toast.makeText(SettingActivity.this.app, "Settings Reset Successful", Toast.LENGTH_SHORT).show();
            SettingActivity.this.updateThemeButton();
            SettingActivity.this.updateBgColorButton();
            SettingActivity.this.updateTextColorButton();
            SettingActivity.this.fontSizeSeekBar.setProgress(app.getFontSize() - 10);
            SettingActivity.this.fontSizeLabel.setText(app.getFontSize() + "");
            SettingActivity.this.contentSizeSeekBar.setProgress(app.getContentFontSize() - 10);
            SettingActivity.this.contentFontSizeLabel.setText(app.getContentFontSize() + "");
            if (SettingActivity.this.app.getItemViewType().equals("LIST")) {
                listRadioButton.setChecked(true);
            } else {
                gridRadioButton.setChecked(true);
            }
        }
    }

    /**
     * Draws the same swatch again, coloured from the theme's primary colour id rather than from
     * the theme style id.
     */
    public final void updateThemeButton() {
        ShapeDrawable greenCircle = new ShapeDrawable(new OvalShape());
        greenCircle.setBounds(50, 50, 50, 50);
        greenCircle.getPaint().setStyle(Paint.Style.FILL);
        greenCircle.getPaint().setColor(getResources().getColor(Integer.parseInt(app.getThemePrimaryColor())));
        this.themeButton.setBackground(greenCircle);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        this.onBackPressed();
        return true;
    }

    @Override
    public final void onBackPressed() {
        // Back starts MainActivity2 with CLEAR_TOP instead of taking the default path. If that
        // activity is already in the task, the activities above it, this one included, are
        // removed, and a slide-to-the-right transition plays.
        Intent upIntent = new Intent(this, MainActivity2.class);
        upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(upIntent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View view) {
        // The two colour pickers share ColorPickerDialog and differ only in the listener that
        // receives the choice. Every dialog is non-cancelable, so a back press or an outside touch
        // does not dismiss it.
        switch (view.getId()) {
            case R.id.selectBgColor:
                Dialog dialog = new ColorPickerDialog(this, new BgColorClickListener(this));
                dialog.setCancelable(false);
                dialog.show();
                break;
            case R.id.selectTextColor:
                dialog = new ColorPickerDialog(this, new TextColorClickListener(this));
                dialog.setCancelable(false);
                dialog.show();
                break;
            case R.id.selectTheme:
                dialog = new ThemePickerDialog(this, new ThemeClickListener(this));
                dialog.setCancelable(false);
                dialog.show();
                break;
            case R.id.resetSetting:
                // A new task is created on each press, because an AsyncTask can execute only once.
                ResetSettingsTask task = new ResetSettingsTask();
                task.execute("");
                break;
            case R.id.ClearCaches:
                // Clearing data needs confirmation: Yes is handled by ConfirmClearListener, given
                // this activity, and No by CancelClearListener.
                new AlertDialog.Builder(this, 5).setTitle("Clear Apps Data").setIcon(R.drawable.ic_launcher).setCancelable(true).setMessage(Html.fromHtml("Are you sure to delete Apps Data?")).setPositiveButton("Yes", new ConfirmClearListener(this)).setNegativeButton("No", new CancelClearListener()).show();
        }
    }
}
