package myobfuscated;

import org.json.JSONObject;

/** A JSON answer of the remote API; "status" is "true" when the key was accepted. */
public class RemoteData {
    public final JSONObject json;

    public RemoteData(JSONObject json) {
        this.json = json;
    }

    public String getStatus() {
        return json.optString("status");
    }

    /** The named string field of the answer, or "" when it is missing. */
    public String getString(String name) {
        return json.optString(name);
    }
}
