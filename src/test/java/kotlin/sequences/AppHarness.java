package kotlin.sequences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.annotation.MyApplication;

import backend.StubServer;

import da.cloud.storage.R;

import java.io.File;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Shared steps of the tests: the stub backend, a ready database, waiting, and following started activities. */
public final class AppHarness {
    private AppHarness() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the stand-in backend at the address and key the app is configured with. */
    public static StubServer startServer() throws Exception {
        Context context = context();
        StubServer server = new StubServer(Uri.parse(context.getString(R.string.base_url)).getPort(),
                context.getString(R.string.apiKey));
        server.start();
        return server;
    }

    /** Puts the stub server's database where the app keeps its download, as after a first start. */
    public static void installDatabase() throws Exception {
        File file = context().getDatabasePath("database.db");
        file.getParentFile().mkdirs();
        StubServer.buildDatabase(file);
        MyApplication.getInstance().setDatabaseDownloaded(true);
    }

    /** Runs a statement on the downloaded database; a SELECT returns its first value. */
    public static String sql(String statement) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context().getDatabasePath("database.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        try {
            if (statement.startsWith("SELECT")) {
                return DatabaseUtils.stringForQuery(db, statement, null);
            }
            db.execSQL(statement);
            return null;
        } finally {
            db.close();
        }
    }

    /** Takes the device off the network. */
    public static void offline() {
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper and lets background threads work until the condition holds (20 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The intent the activity started last, which must target the given screen. */
    public static Intent started(Activity from, Class<? extends Activity> target) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Builds and shows the activity that the given one started, as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> target) {
        return Robolectric.buildActivity(target, started(from, target)).setup().get();
    }

    public static <T extends Activity> T launch(Class<T> target) {
        return Robolectric.buildActivity(target).setup().get();
    }

    /** Holds the AsyncTasks started from now on, so that loads can overlap as on a slow device. */
    public static ArrayList<Runnable> holdTasks() {
        ArrayList<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    /** Runs the held tasks in the order they started, then delivers their results. */
    public static void runHeld(ArrayList<Runnable> held) {
        ShadowPausedAsyncTask.overrideExecutor(null);
        held.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
