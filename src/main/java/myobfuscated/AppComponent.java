package myobfuscated;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The remote API: each call is a plain HTTP GET of baseUrl + path + "?key=" + key whose JSON
 * answer becomes the single's value. The GET runs on the thread that subscribes, unless that is
 * the main thread: then it is handed to IoSchedulers.IO, since the main thread must not block.
 */
public class AppComponent {
    private final String baseUrl;

    /** Builds a response object from a JSON answer. */
    interface Parser<T> {
        T parse(JSONObject json) throws JSONException;
    }

    public AppComponent(String baseUrl) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    /** /database: where to download the database and its version (a TokenResponse). */
    public AsyncSingle<TokenResponse> getToken(String key) {
        return call("database", key, TokenResponse::new);
    }

    public AsyncSingle<ApiResponse> getDatabaseInfo(String key) {
        return call("database", key, TokenResponse::new);
    }

    /** /apps: the more-apps list and the latest version (a MoreAppsResponse). */
    public AsyncSingle<MoreAppsResponse> getMoreApps(String key) {
        return call("apps", key, MoreAppsResponse::new);
    }

    public AsyncSingle<VersionInfo> getVersionInfo(String key) {
        return call("apps", key, MoreAppsResponse::new);
    }

    /** /ads: the ad settings, under "ads". */
    public AsyncSingle<RemoteData> getInfo(String key) {
        return call("ads", key, RemoteData::new);
    }

    public AsyncSingle<RemoteData> getAdInfo(String key) {
        return getInfo(key);
    }

    public AsyncSingle<RemoteData> getRemoteData(String key) {
        return getInfo(key);
    }

    /** /alert: a message for every user, under "message" (may be empty). */
    public AsyncSingle<RemoteData> getGlobalAlert(String key) {
        return call("alert", key, RemoteData::new);
    }

    public AsyncSingle<RemoteData> getGlobalData(String key) {
        return getGlobalAlert(key);
    }

    /** /upgrade: "upgrade" is "1" when the local database must be dropped. */
    public AsyncSingle<RemoteData> getUpgradeInfo(String key) {
        return call("upgrade", key, RemoteData::new);
    }

    private <T> AsyncSingle<T> call(final String path, final String key, final Parser<? extends T> parser) {
        return new AsyncSingle<T>() {
            @Override
            public void subscribe(final ResultObserver observer) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    IoSchedulers.IO.execute(() -> subscribe(observer));
                    return;
                }
                Object result;
                try {
                    result = parser.parse(get(path, key));
                } catch (Exception e) {
                    observer.onError(e);
                    return;
                }
                observer.onSuccess(result);
            }
        };
    }

    private JSONObject get(String path, String key) throws IOException, JSONException {
        URL url = new URL(baseUrl + path + "?key=" + URLEncoder.encode(key, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        return new JSONObject(new String(readBody(connection), "UTF-8"));
    }

    /** The whole body of an HTTP answer; the connection is closed afterwards. */
    public static byte[] readBody(HttpURLConnection connection) throws IOException {
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
