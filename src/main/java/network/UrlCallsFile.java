/*
 * Sends token-bearing POST requests whose reply is read as raw bytes and handed to a
 * ServerFileCallback. getFile builds an AuthenticatorFile request with the token
 * AuthTokenGenerator returns for the stored preferences and supplies the caller's map as
 * parameters. It sets the timeout and retry rule and adds the request to the shared
 * VolleySingleton queue. Instance keeps one lazily made object in a static field, so the first
 * call's context and preferences serve every later call.
 */
package network;

import android.content.Context;
import android.os.Handler;

import authtoken.AuthTokenGenerator;
import authtoken.AuthenticatorFile;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import custom.VolleySingleton;

import interfaces.ServerFileCallback;

import java.util.Map;

import alsalor.SharedDataHandler;

public class UrlCallsFile {

    private Context con;
    private SharedDataHandler smoothbalancepref;
    private static UrlCallsFile instance;

    public UrlCallsFile(Context con, SharedDataHandler smoothbalancepref) {
        this.con = con;
        this.smoothbalancepref=smoothbalancepref;

    }
    /**
     * Arguments count only on the first call; later calls get the stored instance.
     */
    public static UrlCallsFile Instance(Context con, SharedDataHandler smoothbalancepref) {
        if (instance == null) {
            instance = new UrlCallsFile(con,smoothbalancepref);
        }
        return instance;
    }

    public void getFile(String url,Map<String, String> paramDynamic,
                        final ServerFileCallback callback) {
        // The token is read once, while the request is built; the response listener passes the
        // body bytes on untouched.
        AuthenticatorFile jsonObjectReq = new AuthenticatorFile(Request.Method.POST,url, AuthTokenGenerator.Instance().getToken(smoothbalancepref), new Response.Listener<byte[]>() {


            @Override
            public void onResponse(byte[] response) {
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                // Both branches only post an empty Runnable after 2000 ms; unlike UrlCalls nothing
                // is logged, and onFailure gets the error right away.
                if (e.getClass().getSimpleName().toString().equals(AuthFailureError.class.getSimpleName())) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 2000); //2 seconds delay
                } else if (e.getClass().getSimpleName().toString().equals(NoConnectionError.class.getSimpleName().toString())) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                        }
                    }, 2000); //2 seconds delay

                }
                callback.onFailure(e);
            }}){
            @Override
            public Map<String, String> getParams() {
                // The caller's map is returned as given, not copied, as the request parameters.
                return paramDynamic;
            }
        };

        // A 5000 ms timeout with one retry; the default backoff multiplier of 1 makes the retry
        // wait 5000 + 5000 × 1 = 10000 ms.
        jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(
                5000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Every call joins the process's one request queue.
        VolleySingleton.getInstance(con).addToRequestQueue(jsonObjectReq);
    }
}
