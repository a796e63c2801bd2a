/*
 * Reads an /apps answer. The constructor turns each element of the "apps" array into an AppItem
 * once, and getVersion reads the "version" field on each call. A missing field becomes "", because
 * optString returns "" for it.
 */
package myobfuscated;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** Answer of /apps: status, the latest database version and the more-apps list. */
public class VersionInfo extends RemoteData {
    private final ArrayList<AppItem> apps = new ArrayList<>();

    public VersionInfo(JSONObject json) {
        super(json);
        JSONArray array = json.optJSONArray("apps");
        // The null test sits in the loop condition, so an answer without "apps" leaves the list
        // empty.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject app = array.optJSONObject(i);
            AppItem item = new AppItem();
            // Each setter receives "" when its key is missing from that element.
            item.setId(app.optString("id"));
            item.setOrder(app.optString("app_order"));
            item.setAppName(app.optString("app_name"));
            item.setCategory(app.optString("app_category"));
            item.setImage(app.optString("app_image"));
            item.setPackageName(app.optString("app_package"));
            item.setDescription(app.optString("app_description"));
            item.setLinkType(app.optString("link_type"));
            apps.add(item);
        }
    }

    public String getVersion() {
        return json.optString("version");
    }

    /** The more apps; each image is the URL of its icon. */
    public ArrayList<AppItem> getApps() {
        // Returns the list field itself, so any change a caller makes shows up here too.
        return apps;
    }
}
