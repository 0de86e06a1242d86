/*
 * Result hooks for UrlCalls: the reply JSONObject on success, the VolleyError otherwise.
 */
package interfaces;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface ServerCallback {
    void onSuccess(JSONObject result);
    void onFailure(VolleyError result);
}
