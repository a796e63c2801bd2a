package myobfuscated;

import org.json.JSONObject;

/** Other name of VersionInfo. */
public class MoreAppsResponse extends VersionInfo {
    public MoreAppsResponse(JSONObject json) {
        super(json);
    }
}
