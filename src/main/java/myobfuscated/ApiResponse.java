/*
 * Turns the JSON answer into its status (through RemoteData) and a list holding one TokenData per
 * entry of the "data" array, built from that entry's "url" and "version".
 */
package myobfuscated;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Answer of /database: status and a list of DatabaseInfo (built as TokenData). */
public class ApiResponse extends RemoteData {
    private final List<Object> data = new ArrayList<>();

    public ApiResponse(JSONObject json) {
        super(json);
        JSONArray array = json.optJSONArray("data");
        // A missing or non-array "data" gives an empty list rather than an error.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            data.add(new TokenData(item.optString("url"), item.optString("version")));
        }
    }

    public List<Object> getData() {
        return data;
    }
}
