/*
 * Adds getDatabaseUrl, which returns whatever DatabaseInfo.getUrl returns.
 */
package myobfuscated;

/** Other name of DatabaseInfo. */
public class TokenData extends DatabaseInfo {
    public TokenData(String url, String version) {
        super(url, version);
    }

    public String getDatabaseUrl() {
        return getUrl();
    }
}
