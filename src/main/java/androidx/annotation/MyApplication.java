/*
 * Loads the app's settings from the private preferences file "PREF" into public fields when the
 * process starts, and keeps each later change in both the field and the file. onCreate publishes
 * the object through getInstance before calling loadSettings, so activities always find either
 * stored values or defaults. Writes go through saveSetting or setDatabaseDownloaded, and the many
 * other getters and setters are aliases that delegate to one of these few fields.
 */
package androidx.annotation;

import android.app.Application;
import android.content.SharedPreferences;

import da.cloud.storage.R;

/**
 * The application object: the settings of the preferences file "PREF", held in fields. Colours
 * and the theme are resource ids kept as decimal strings.
 */
public class MyApplication extends Application {
    /**
     * Set in onCreate; getInstance returns null if it is called before the application object has
     * been created.
     */
    private static MyApplication instance;
    public SharedPreferences preferences;
    public String appTheme, themePrimaryColor, bgColor, textColor, itemViewType;
    public int fontSize, contentFontSize;
    public boolean databaseDownloaded;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Mode 0 is Context.MODE_PRIVATE. The preferences must be open before loadSettings runs,
        // since it reads every value from them.
        preferences = getSharedPreferences("PREF", 0);
        loadSettings();
    }

    /** Reads every setting; a missing key gives the default of SettingActivity's reset. */
    public void loadSettings() {
        appTheme = preferences.getString("APP_THEME", String.valueOf(R.style.AppTheme_Green));
        themePrimaryColor = preferences.getString("THEME_PRIMARY_COLOR", String.valueOf(R.color.colorPrimaryGreen));
        itemViewType = preferences.getString("ITEM_VIEW_TYPE", "LIST");
        bgColor = preferences.getString("BG_COLOR", String.valueOf(R.color.colorPrimaryIndigo));
        textColor = preferences.getString("TEXT_COLOR", String.valueOf(R.color.white));
        // Sizes are stored as ints and default to 16, unlike the colours and theme, which are kept
        // as strings.
        fontSize = preferences.getInt("FONT_SIZE", 16);
        contentFontSize = preferences.getInt("CONTENT_FONT_SIZE", 16);
        databaseDownloaded = preferences.getBoolean("DATABASE_DOWNLOADED", false);
    }

    /** Stores one of the String settings APP_THEME, THEME_PRIMARY_COLOR, BG_COLOR, TEXT_COLOR, ITEM_VIEW_TYPE. */
    public void saveSetting(String key, String value) {
        // A key outside these five cases changes no field but is still written to the file. A null
        // key makes the switch throw NullPointerException before anything is stored.
        switch (key) {
            case "APP_THEME": appTheme = value; break;
            case "THEME_PRIMARY_COLOR": themePrimaryColor = value; break;
            case "BG_COLOR": bgColor = value; break;
            case "TEXT_COLOR": textColor = value; break;
            case "ITEM_VIEW_TYPE": itemViewType = value; break;
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a later loadSettings already sees the value.
        preferences.edit().putString(key, value).apply();
    }

    public String getBackgroundColor() { return bgColor; }

    /**
     * The theme colour is the background colour: both names return bgColor, not themePrimaryColor.
     */
    public String getThemeColor() { return getBackgroundColor(); }

    public String getBgColor() { return getBackgroundColor(); }

    public String getTextColor() { return textColor; }

    public String getDividerColor() { return getTextColor(); }

    public String getThemePrimaryColor() { return themePrimaryColor; }

    public String getHeaderColor() { return getThemePrimaryColor(); }

    public String getSecondaryColor() { return getThemePrimaryColor(); }

    public String getButtonColor() { return getThemePrimaryColor(); }

    public int getFontSize() { return fontSize; }

    public int getTextSize() { return getFontSize(); }

    public int getContentFontSize() { return contentFontSize; }

    public String getItemViewType() { return itemViewType; }

    public String getViewType() { return getItemViewType(); }

    public String getAppMode() { return getItemViewType(); }

    /**
     * Goes through saveSetting, so the new type is both held in the field and stored.
     */
    public void setItemViewType(String type) { saveSetting("ITEM_VIEW_TYPE", type); }

    public void setViewType(String type) { setItemViewType(type); }

    public void setAppMode(String type) { setItemViewType(type); }

    public boolean isDatabaseDownloaded() { return databaseDownloaded; }

    public boolean isDatabaseReady() { return isDatabaseDownloaded(); }

    public boolean canLoad() { return isDatabaseDownloaded(); }

    public boolean canLoadContent() { return isDatabaseDownloaded(); }

    public void setDatabaseDownloaded(boolean downloaded) {
        databaseDownloaded = downloaded;
        // Same order as saveSetting: the field first, then the asynchronous write.
        preferences.edit().putBoolean("DATABASE_DOWNLOADED", downloaded).apply();
    }

    public void setDatabaseReady(boolean ready) { setDatabaseDownloaded(ready); }
}
