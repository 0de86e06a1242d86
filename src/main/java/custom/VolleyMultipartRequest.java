package custom;

import authtoken.Authenticator;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * Volley POST request with a multipart/form-data body: one text part per entry of getParams, then
 * one file part per entry of getByteData. The handed-in map is sent as the request headers and the
 * response body is delivered parsed as a JSONObject, as Authenticator does.
 */
public class VolleyMultipartRequest extends Authenticator {
    private final String twoHyphens = "--";
    private final String lineEnd = "\r\n";
    private final String boundary = "apiclient-" + System.currentTimeMillis();

    public VolleyMultipartRequest(String url, Map<String,String> headers,
                                  Response.Listener<JSONObject> reponseListener, Response.ErrorListener errorListener) {
        super(Method.POST, url, headers, reponseListener, errorListener);
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    /**
     * Builds the body when Volley sends the request, so getParams and getByteData are read at that
     * moment. Either may return null, and then its parts are left out.
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        String encoding = getParamsEncoding();
        try {
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    write(bos, twoHyphens + boundary + lineEnd, encoding);
                    write(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + lineEnd, encoding);
                    write(bos, lineEnd, encoding);
                    write(bos, entry.getValue() + lineEnd, encoding);
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    DataPart dataFile = entry.getValue();
                    write(bos, twoHyphens + boundary + lineEnd, encoding);
                    write(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + dataFile.fileName + "\"" + lineEnd, encoding);
                    write(bos, "Content-Type: " + dataFile.type + lineEnd, encoding);
                    write(bos, lineEnd, encoding);
                    bos.write(dataFile.content);
                    write(bos, lineEnd, encoding);
                }
            }
            write(bos, twoHyphens + boundary + twoHyphens + lineEnd, encoding);
        } catch (IOException e) {
            throw new RuntimeException("Encoding not supported: " + encoding, e);
        }
        return bos.toByteArray();
    }

    /**
     * File parts to send, keyed by part name. Returns null here, so only text parts are sent.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        return null;
    }

    private void write(ByteArrayOutputStream bos, String text, String encoding) throws IOException {
        bos.write(text.getBytes(encoding));
    }

    /**
     * One file part: the file name, its bytes and its content type.
     */
    public static class DataPart {
        private String fileName;
        private byte[] content;
        private String type;

        public DataPart(String fileName, byte[] content, String mimeType) {
            this.fileName = fileName;
            this.content = content;
            this.type = mimeType;
        }
    }
}
