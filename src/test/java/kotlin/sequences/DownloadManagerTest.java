/*
 * Tests a file download class against a JDK HttpServer on a loopback port. Its /note.txt reply is
 * held until the gate latch opens, so a test can see a download in progress or let it time out.
 * The listener records each reported file or failure text in results, in arrival order. manager()
 * builds the instance with the cache folder and one-second timeouts. tearDown opens the gate so
 * waiting handlers end, stops the server and calls a() on d.e when it is set.
 */
package kotlin.sequences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.ironsource.sdk.k.c;
import com.ironsource.sdk.k.d;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class DownloadManagerTest {
    /**
     * Holds /note.txt replies until a test counts it down; other paths wait zero seconds.
     */
    private final CountDownLatch gate = new CountDownLatch(1);
    private final List<Object> results = new ArrayList<>();
    /**
     * Successes are stored as File objects and failures as "url error" strings, so a whole list
     * can be compared in one assertion.
     */
    private final com.ironsource.sdk.h.c listener = new com.ironsource.sdk.h.c() {
        public void onFileDownloaded(File file) {
            results.add(file);
        }

        public void onFileDownloadFailed(String url, String error) {
            results.add(url + " " + error);
        }
    };
    private HttpServer server;
    private File cache;

    /** Serves "hello" at /note.txt once the gate opens; anything else is 404. */
    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/note.txt");
            try {
                // Waits up to 10 s for /note.txt, so a held reply outlasts the one-second read
                // timeout.
                gate.await(found ? 10 : 0, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // 5 is the length of "hello"; -1 sends a 404 with no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? 5 : -1);
            if (found) {
                exchange.getResponseBody().write("hello".getBytes());
            }
            exchange.close();
        });
        // A thread pool lets one request wait at the gate without blocking the others.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        cache = AppHarness.context().getCacheDir();
    }

    @After
    public void tearDown() {
        gate.countDown();
        server.stop(0);
        if (d.e != null) {
            d.e.a();
        }
    }

    private String url(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }

    private d manager() throws Exception {
        return d.a(cache.getPath(), null, new JSONObject("{connectionTimeout:1,readTimeout:1}"));
    }

    @Test
    public void downloadsIntoTheTempFolderAndReportsTheFile() throws Exception {
        d manager = manager();
        manager.a(listener, url("note.txt"));
        // The test expects b() true while the reply is held at the gate and false once the result
        // is in.
        assertTrue(manager.b());
        gate.countDown();
        AppHarness.waitFor(() -> !results.isEmpty() && !manager.b());
        // The file must land under temp in the cache folder, named after the URL's last segment.
        File file = new File(cache, "temp/note.txt");
        assertEquals(List.of(file), results);
        assertEquals("hello", new String(Files.readAllBytes(file.toPath())));
    }

    /** A missing file fails; a thread made with zero timeouts uses the config's 1 s and fails on the stalled file. */
    @Test
    public void missingOrStalledFileReportsFailure() throws Exception {
        d manager = manager();
        manager.a(listener, url("missing.txt"));
        AppHarness.waitFor(() -> !results.isEmpty());
        // A 404 must be reported as the URL, a space and "HTTP 404".
        assertEquals(List.of(url("missing.txt") + " HTTP 404"), results);

        c handler = new c(Looper.getMainLooper());
        handler.a = listener;
        // The returned thread is expected not yet started, with b() still false.
        Thread thread = manager.a(listener, url("note.txt"), 0, 0, handler);
        assertEquals(Thread.State.NEW, thread.getState());
        assertFalse(manager.b());
        results.clear();
        thread.start();
        AppHarness.waitFor(() -> !results.isEmpty());
        // Only the URL prefix is checked, since the error text after it may vary.
        assertTrue(results.get(0).toString(), results.get(0).toString().startsWith(url("note.txt") + " "));
        // The gate is still closed, so the failure came from a timeout and not from a served
        // reply.
        assertEquals(1, gate.getCount());
    }

    @Test
    public void aNewInstanceEmptiesTheTempFolder() throws Exception {
        d first = manager();
        File old = new File(cache, "temp/sub/old.txt");
        assertTrue(old.getParentFile().mkdirs() && old.createNewFile());
        // A second call must return the same object and leave old files alone; after a() a new
        // object must be built and temp emptied, sub folder included.
        assertSame(first, manager());
        assertTrue(old.exists());
        first.a();
        assertNotSame(first, manager());
        assertEquals(0, new File(cache, "temp").list().length);
    }
}
