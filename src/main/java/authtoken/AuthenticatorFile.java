/*
 * Sends a Volley request and delivers the raw response body as bytes, using one map both as HTTP
 * headers and as form parameters. The first constructor defaults to POST, while the second takes
 * any Volley method.
 */
package authtoken;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

public class AuthenticatorFile extends Request<byte[]> {
    private Response.Listener<byte[]> listener;
    private Map<String,String> params;

    public AuthenticatorFile(String url, Map<String,String> params,
                             Response.Listener<byte[]> reponseListener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.listener = reponseListener;
        this.params=params;
    }

    public AuthenticatorFile( int method,String url, Map<String,String> params,
                              Response.Listener<byte[]> reponseListener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = reponseListener;
        this.params=params;
    }

    @Override
    public Map<String,String> getHeaders() throws AuthFailureError {
        // The same map is returned as headers here and as parameters below. For methods that carry
        // a body, every entry is therefore sent twice, once as a header and once encoded in the
        // body.
        return params;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    protected void deliverResponse(byte[] response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // The body is passed on unparsed, and the cache entry is built from the response headers,
        // so Volley's cache follows what the server sent.
        return Response.success(response.data,HttpHeaderParser.parseCacheHeaders(response));
    }
}
