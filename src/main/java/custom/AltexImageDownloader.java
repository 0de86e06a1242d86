/*
 * Downloads one image from a URL into a local file and returns that file's path as a string.
 * getImageLink builds the target file under external storage, then passes the URL to
 * UrlDownloadFile, whose callback writes the received bytes into that file. The file reference is
 * shared with the callback: on failure the callback clears it.
 */
package custom;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.android.volley.VolleyError;

import interfaces.ServerFileCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import network.UrlDownloadFile;

import alsalor.SharedDataHandler;

public class AltexImageDownloader {

    private Context context;
    /**
     * The target file, set in getImageLink and read or cleared by the download callback.
     */
    private File output;
    String TAG = getClass().getSimpleName();
    private String imageurl;
    private File root;
    final String myFormat = "yyyy-MM-dd";
    private SharedDataHandler smoothbalancepref;

    public AltexImageDownloader(Context context,String filePath,SharedDataHandler smoothbalancepref) {
        this.context = context;
        this.imageurl = filePath;
        this.smoothbalancepref = smoothbalancepref;

    }

    public String getImageLink(){

        Uri uri = Uri.parse(imageurl);

        // mkdir creates only the last folder, so this depends on the external storage root already
        // existing.
        root = new File(Environment.getExternalStorageDirectory()
                + "/smoothexpense");

        if(!root.exists()){
            root.mkdir();
        }

        // The name comes from the URL's last path segment, for example ".../img/a.jpg" gives
        // "expense_a.jpg". If the URL has no path, the segment is null and the name becomes
        // "expense_null".
        output = new File(root,"expense_" +  uri.getLastPathSegment());
        try {
            if(!output.exists()){
                // An empty file is created before the download, and an existing file with the same
                // name is reused.
                output.createNewFile();
            }
        }catch (OutOfMemoryError | IOException e){
            Log.d(TAG, "file create: " + e.getMessage());
        }


        HashMap<String,String> params= new HashMap<>();
        UrlDownloadFile.Instance(context,smoothbalancepref).getFile(imageurl , params, new ServerFileCallback() {
            @Override
            public void onSuccess(byte[] result) {
                try {
                    if(result != null){
                        // Opening the stream replaces any earlier contents, and try-with-resources
                        // closes it even when the write fails.
                        try (FileOutputStream f = new FileOutputStream(output)) {
                            f.write(result);
                            f.flush();
                        } catch (OutOfMemoryError | IOException e) {
                            Log.d(TAG, "catch 1: " + e.getMessage());

                        } catch (Exception e){
                            Log.d(TAG, "catch 2: " + e.getMessage());
                        }
                    }else{
                        Log.d(TAG, "else: ");
                    }
                }catch (NullPointerException e){
                    Log.d(TAG, "null : "+e.getMessage());
                }catch (Exception e){
                    Log.d(TAG, "exception: "+e.getMessage());
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // After a failure, a later String.valueOf(output) returns "null".
                output = null;
                Log.d(TAG, "onfailure: "+error.getMessage());

            }
        });

        // The result reflects output when getFile returns, so it is "null" only if onFailure has
        // already run.
        return String.valueOf(output);
    }

}
