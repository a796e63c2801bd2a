/*
 * Performs one blocking HTTP download on whatever thread runs it and reports the result through
 * the Handler, so that thread's looper processes it. The two constructors differ only in that the
 * second also gives the handler the request's listener before any run. For success or any
 * Exception, run() sends exactly one message.
 */
package myobfuscated;

import android.os.Handler;
import android.os.Message;

import com.ironsource.sdk.k.c;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the request's URL into its temp folder (file name = last path segment) and sends the
 * outcome to the handler: c.DOWNLOADED with the File, or c.FAILED with {url, reason}.
 */
public class DownloadRunnable implements Runnable {
    private final DownloadRequest request;
    private final Handler handler;

    public DownloadRunnable(DownloadRequest request, Handler handler) {
        this.request = request;
        this.handler = handler;
    }

    /** The ironSource handler reports to the request's listener. */
    public DownloadRunnable(DownloadRequest request, c handler) {
        // The handler must be a Handler subclass for this cast to work.
        this(request, (Handler) handler);
        handler.a = request.listener;
    }

    @Override
    public void run() {
        Message message;
        try {
            message = handler.obtainMessage(c.DOWNLOADED, download());
        } catch (Exception e) {
            // Some exceptions carry no message, so the reason falls back to toString(), which
            // gives at least the class name.
            String reason = e.getMessage() != null ? e.getMessage() : e.toString();
            message = handler.obtainMessage(c.FAILED, new String[] {request.url, reason});
        }
        handler.sendMessage(message);
    }

    private File download() throws IOException {
        URL url = new URL(request.url);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(request.connectTimeoutMs);
        connection.setReadTimeout(request.readTimeoutMs);
        try {
            // getResponseCode() performs the request. Any status but 200, for example a redirect
            // or 404, fails with a reason such as "HTTP 404".
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            String path = url.getPath();
            // The name comes from the URL path. For example, "/files/db.zip" becomes "db.zip" in
            // tempDir, and an existing file with that name is overwritten.
            File file = new File(request.tempDir, path.substring(path.lastIndexOf('/') + 1));
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // The partly written file is deleted so no truncated copy remains, and the error
                // is rethrown so run() reports FAILED.
                file.delete();
                throw e;
            }
            return file;
        } finally {
            // The connection is released on both the success and the failure path.
            connection.disconnect();
        }
    }
}
