package myobfuscated;

/** Where the database archive can be downloaded, and the version it holds. */
public class DatabaseInfo {
    private final String url;
    private final String version;

    public DatabaseInfo(String url, String version) {
        this.url = url;
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }
}
