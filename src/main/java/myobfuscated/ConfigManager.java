package myobfuscated;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The local favourites store: its own file "favorite.db", created by the app and kept when the
 * downloaded database is deleted or replaced. Table favorite holds the 14 canonical columns.
 * ConfigManager and FavoriteRepository name the same single store.
 */
public class ConfigManager {
    private static final String COLUMNS = "final_id, final_manual_id, main_id, sub_id, final_title, final_header, final_image, final_description, final_demo, final_extra, final_data, final_status, favorite, main_title";

    private static FavoriteRepository instance;
    private static Context appContext;
    /** The open store; both names hold the same object. */
    public SQLiteDatabase database, db;

    /** One store per application object (a test run starts a new one, with its own files, per test). */
    public static synchronized FavoriteRepository getInstance(Context context) {
        if (instance == null || appContext != context.getApplicationContext()) {
            instance = new FavoriteRepository();
        }
        appContext = context.getApplicationContext();
        return instance;
    }

    /** Opens (and on first use creates) the store. */
    public synchronized void open() {
        if (database == null || !database.isOpen()) {
            database = db = appContext.openOrCreateDatabase("favorite.db", Context.MODE_PRIVATE, null);
            database.execSQL("CREATE TABLE IF NOT EXISTS favorite (final_id INTEGER PRIMARY KEY, final_manual_id TEXT, main_id TEXT, sub_id TEXT, final_title TEXT, final_header TEXT, final_image TEXT, final_description TEXT, final_demo TEXT, final_extra TEXT, final_data TEXT, final_status TEXT, favorite TEXT, main_title TEXT)");
        }
    }

    public void load() { open(); }

    public void init() { open(); }

    /** Stores the item's 13 values and the title of its main category (replacing an older copy). */
    public void addFavorite(ContentItem item, String mainTitle) {
        database.execSQL("INSERT OR REPLACE INTO favorite (" + COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{item.finalId, item.manualId, item.mainId, item.subId, item.title, item.header, item.image,
                        item.description, item.demo, item.extra, item.data, item.status, item.favorite, mainTitle});
    }

    public void add(ContentItem item, String mainTitle) { addFavorite(item, mainTitle); }

    public void removeFavorite(String finalId) {
        database.delete("favorite", "final_id = ?", new String[]{finalId});
    }

    public void remove(String finalId) { removeFavorite(finalId); }

    /** Note the order: the id comes first (the reverse of DatabaseHelper.setFavorite). */
    public void updateFavorite(String finalId, String flag) {
        ContentValues values = new ContentValues();
        values.put("favorite", flag);
        database.update("favorite", values, "final_id = ?", new String[]{finalId});
    }

    public void updateStatus(String finalId, String flag) { updateFavorite(finalId, flag); }

    /** Canonical 14 columns, rows of one main_title together; filtered like the content lists. */
    public Cursor queryFavorites(String query) {
        String order = " ORDER BY main_title ASC, final_id ASC";
        if (query.equals("")) {
            return database.rawQuery("SELECT " + COLUMNS + " FROM favorite" + order, null);
        }
        String like = "%" + query + "%";
        return database.rawQuery("SELECT " + COLUMNS + " FROM favorite WHERE final_title LIKE ? OR final_description LIKE ? OR final_header LIKE ? OR final_demo LIKE ? OR final_extra LIKE ? OR final_data LIKE ? OR final_status LIKE ?" + order,
                new String[]{like, like, like, like, like, like, like});
    }
}
