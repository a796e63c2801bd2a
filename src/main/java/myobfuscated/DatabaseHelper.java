package myobfuscated;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;

/**
 * The downloaded database "database.db" (tables main_category, sub_category, final_data,
 * more_apps, ad_unit, app_info). The app never creates its schema: the file comes from
 * database.zip. One shared read-write connection, reopened after close, delete and download.
 * Returned cursors stay open for the caller.
 */
public class DatabaseHelper {
    /** The 14 canonical columns, written as ContentDisplayActivity writes them. */
    private static final String COLUMNS = "SELECT final_data.final_id,final_data.final_manual_id,final_data.main_id,final_data.sub_id,final_data.final_title,final_data.final_header,final_data.final_image,final_data.final_description,final_data.final_demo,final_data.final_extra,final_data.final_data,final_data.final_status,final_data.favorite, main_category.main_title";
    private static final String JOIN = " FROM final_data INNER JOIN main_category ON final_data.main_id = main_category.main_id";
    private static final String FILTER = "(final_data.final_title LIKE ? OR final_data.final_description LIKE ? OR final_data.final_header LIKE ? OR final_data.final_demo LIKE ? OR final_data.final_extra LIKE ? OR final_data.final_data LIKE ? OR final_data.final_status LIKE ?)";

    private static DatabaseHelper instance;
    private final Context context;
    /** The open database; both names hold the same object. */
    public SQLiteDatabase database, db;

    private DatabaseHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /** One helper per application object (a test run starts a new one, with its own files, per test). */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    /** Opens the file unless the current handle is open and its file still exists. */
    public synchronized void openDatabase() {
        File file = context.getDatabasePath("database.db");
        if (database != null && database.isOpen() && file.exists()) {
            return;
        }
        if (database != null) {
            database.close();
        }
        database = db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    public void open() { openDatabase(); }

    public void load() { openDatabase(); }

    public synchronized void closeDatabase() {
        if (database != null) {
            database.close();
        }
        database = db = null;
    }

    public void close() { closeDatabase(); }

    /** One column of a one-row table (ad_unit ad_id 1, app_info id 1); "" when the row is missing. */
    private String value(String table, String key, String column) {
        Cursor cursor = database.rawQuery("SELECT " + column + " FROM " + table + " WHERE " + key + " = ?", new String[]{"1"});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }

    private String adUnit(String column) { return value("ad_unit", "ad_id", column); }

    private String appInfo(String column) { return value("app_info", "id", column); }

    public String getAdmobNativeAdId() { return adUnit("admob_native_id"); }

    public String getAdmobNativeId() { return getAdmobNativeAdId(); }

    public String getAdmobAdUnitId() { return getAdmobNativeAdId(); }

    public String getFacebookNativeId() { return adUnit("fb_native_id"); }

    public String getFbNativeId() { return getFacebookNativeId(); }

    public String getFbNativeAdId() { return getFacebookNativeId(); }

    public String getFbPlacementId() { return getFacebookNativeId(); }

    public boolean isFacebookAdsEnabled() { return "1".equals(adUnit("fb_enabled")); }

    public boolean isFacebookEnabled() { return isFacebookAdsEnabled(); }

    public boolean isFbAdsEnabled() { return isFacebookAdsEnabled(); }

    public boolean isFbEnabled() { return isFacebookAdsEnabled(); }

    public boolean isAdmobAdsEnabled() { return "1".equals(adUnit("admob_enabled")); }

    public boolean isAdmobEnabled() { return isAdmobAdsEnabled(); }

    public boolean isStartAppEnabled() { return "1".equals(adUnit("startapp_enabled")); }

    public String getAdStatus() { return adUnit("ad_status"); }

    public String getAdConfig() { return getAdStatus(); }

    public String getProEnabled() { return getAdStatus(); }

    public String getAdSetting() { return getAdStatus(); }

    public int getAdInterval() { return Integer.parseInt(adUnit("ad_interval")); }

    public int getClickInterval() { return getAdInterval(); }

    /** "page/&lt;id&gt;", used after "fb://". */
    public String getFacebookPageId() { return appInfo("facebook_page"); }

    public String getFacebookPath() { return getFacebookPageId(); }

    public String getFacebookPage() { return getFacebookPageId(); }

    public String getDeveloperName() { return appInfo("developer_name"); }

    public String getPublisherName() { return getDeveloperName(); }

    public String getMoreAppsFlag() { return appInfo("more_apps_flag"); }

    public String getPublisherFlag() { return getMoreAppsFlag(); }

    public String getNewAppPackage() { return getMoreAppsFlag(); }

    public String getBreakingNews() { return appInfo("breaking_news"); }

    public String getDatabaseVersion() { return appInfo("database_version"); }

    public String getLinkOpenMode() { return appInfo("link_open_mode"); }

    public boolean isFavorite(String finalId) {
        Cursor cursor = database.rawQuery("SELECT favorite FROM final_data WHERE final_id = ?", new String[]{finalId});
        try {
            return cursor.moveToFirst() && "1".equals(cursor.getString(0));
        } finally {
            cursor.close();
        }
    }

    /** Note the order: the flag ("0"/"1") comes first. */
    public void setFavorite(String flag, String finalId) {
        ContentValues values = new ContentValues();
        values.put("favorite", flag);
        database.update("final_data", values, "final_id = ?", new String[]{finalId});
    }

    public void updateFavorite(String flag, String finalId) { setFavorite(flag, finalId); }

    public void insertMoreApp(AppItem app) {
        database.execSQL("INSERT INTO more_apps (id, app_order, app_name, app_category, app_image, app_package, app_description, link_type) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{app.id, app.order, app.name, app.category, app.image, app.packageName, app.description, app.linkType});
    }

    /** Columns: 0 id, 1 order, 2 name, 3 category, 4 image, 5 package or URL, 6 description, 7 link type. */
    public Cursor getMoreApps() {
        return database.rawQuery("SELECT id, app_order, app_name, app_category, app_image, app_package, app_description, link_type FROM more_apps ORDER BY CAST(app_order AS INTEGER) ASC, id ASC", null);
    }

    public Cursor getCategories() { return getMoreApps(); }

    /** Columns: sub_id, sub_manual_id, main_id, sub_title, sub_description, sub_header, sub_image. */
    public Cursor getSubCategories(String mainId, String query) {
        String sql = "SELECT sub_id, sub_manual_id, main_id, sub_title, sub_description, sub_header, sub_image FROM sub_category WHERE main_id = ?";
        if (query.equals("")) {
            return database.rawQuery(sql + " ORDER BY sub_manual_id ASC", new String[]{mainId});
        }
        String like = "%" + query + "%";
        return database.rawQuery(sql + " AND (LOWER(sub_title) LIKE ? OR LOWER(sub_description) LIKE ? OR LOWER(sub_header) LIKE ?) ORDER BY sub_manual_id ASC",
                new String[]{mainId, like, like, like});
    }

    /** The seven-column filter with its arguments when the query is not empty, else "". */
    private static String filter(String query, String prefix, ArrayList<String> args) {
        if (query.equals("")) {
            return "";
        }
        for (int i = 0; i < 7; i++) {
            args.add("%" + query + "%");
        }
        return prefix + FILTER;
    }

    private Cursor page(String sql, ArrayList<String> args, int offset, int limit) {
        args.add(String.valueOf(limit));
        args.add(String.valueOf(offset));
        return database.rawQuery(sql + " LIMIT ? OFFSET ?", args.toArray(new String[0]));
    }

    /** A page of one category's rows (canonical 14), in ContentDisplayActivity's default order. */
    public Cursor getContents(String mainId, String subId, int offset, int limit, String query) {
        ArrayList<String> args = new ArrayList<>();
        args.add(mainId);
        args.add(subId);
        String where = " where (final_data.main_id=?) AND (final_data.sub_id=?)" + filter(query, " AND ", args);
        return page(COLUMNS + JOIN + where + " ORDER BY final_data.final_manual_id ASC", args, offset, limit);
    }

    /** A page of all rows (canonical 14), in the order of ContentDisplayActivity's "SEARCH_ALL". */
    public Cursor searchPaged(int offset, int limit, String query) {
        ArrayList<String> args = new ArrayList<>();
        String where = filter(query, " WHERE ", args);
        return page(COLUMNS + JOIN + where + " ORDER BY final_data.final_id ASC", args, offset, limit);
    }

    public Cursor getItems(int offset, int limit, String query) { return searchPaged(offset, limit, query); }

    /** All matching rows ordered by main category, then final_id. */
    private Cursor grouped(String columns, String query) {
        ArrayList<String> args = new ArrayList<>();
        String where = filter(query, " WHERE ", args);
        return database.rawQuery(columns + JOIN + where + " ORDER BY final_data.main_id ASC, final_data.final_id ASC", args.toArray(new String[0]));
    }

    /** Canonical 14, then 14 main_header and 15 main_image; contiguous by main_id. */
    public Cursor searchGrouped(String query) {
        return grouped(COLUMNS + ", main_category.main_header, main_category.main_image", query);
    }

    /** The rows of searchGrouped in the same order, canonical 14 columns. */
    public Cursor searchContent(String filter) { return grouped(COLUMNS, filter); }
}
