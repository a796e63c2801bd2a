/*
 * Same as ApiResponse, except that getResults returns whatever getData returns.
 */
package myobfuscated;

import java.util.List;

import org.json.JSONObject;

/** Other name of ApiResponse. */
public class TokenResponse extends ApiResponse {
    public TokenResponse(JSONObject json) {
        super(json);
    }

    public List<Object> getResults() {
        return getData();
    }
}
