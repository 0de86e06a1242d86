package interfaces;

import com.android.volley.VolleyError;

// Call us back whenever we're interested in knowing when we're done
public interface ServerFileCallback {
 /**
  * Receives the raw response bytes from UrlCallsFile or UrlDownloadFile.
  */
 void onSuccess(byte[] FileDa);
 void onFailure(VolleyError error);

}
