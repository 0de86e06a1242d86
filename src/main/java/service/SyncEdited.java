/*
 * Sends locally edited expenses to the server as updates, choosing for each row between a
 * multipart upload and a plain form call. doInBackground reads getexpenselistedited, and both
 * branches build the same thirteen fields, differing only in is_image. On status "1", the local
 * row is deleted by its db id. One AtomicInteger is shared by all callbacks of a run, so the
 * hand-over happens once the count of answers, in any order, reaches the list size. The multipart
 * branch also supplies image bytes through getByteData, which reads and rescales the file at
 * strfilepath.
 */
package service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import authtoken.AuthTokenGenerator;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import custom.AppHelper;
import custom.VolleyMultipartRequest;
import custom.VolleySingleton;

import dbhelper.DbHelper;

import interfaces.ServerCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import network.UrlBag;
import network.UrlCalls;

import object.Object_Expense;

import org.json.JSONException;
import org.json.JSONObject;

import alsalor.SharedDataHandler;

/**
 * Third step, started by SyncNewAndDelete. Each edited expense is sent to the update endpoint with
 * its server expense_id. It goes as multipart with an image, or as plain form fields without one.
 * Whatever the outcome, the last answer starts SyncFreshCopy.
 */
public class SyncEdited extends AsyncTask<String,Void,Boolean> {
    private SharedDataHandler smoothbalancepref;
    private DbHelper dbHelper;
    /**
     * Used for the content resolver in getByteData and for the Volley queue, and passed on to
     * SyncFreshCopy.
     */
    Context context;
    /**
     * Each run builds fresh SharedDataHandler and DbHelper instances from the context it was
     * started with.
     */
    SyncEdited(Context context)
    {
        this.context = context;
        smoothbalancepref= new SharedDataHandler(context);
        dbHelper=new DbHelper(context);
    }

    protected void onPreExecute() {
    }

    @Override
    protected Boolean doInBackground(String... strings) {

        Log.d("Service","executing sync new and delete");

        // Rows flagged as edited locally. Each row's strexpenseid is sent as expense_id, which is
        // the field that names the server record being updated.
        final List<Object_Expense> list_objexpenseedited = dbHelper.getexpenselistedited();


            // An empty list skips the requests and starts SyncFreshCopy in the else branch below.
            if(list_objexpenseedited.size()!=0)
            {
                // Counts the answers, so SyncFreshCopy starts with the last answer, whichever
                // request it belongs to.
                final AtomicInteger answered = new AtomicInteger();
                for(int i=0;i<list_objexpenseedited.size();i++)
                {
                    // finalI is captured only for a log line in the plain branch and plays no part
                    // in deciding when to move on.
                    final int finalI = i;
                    final Object_Expense objexpense = list_objexpenseedited.get(i);

                    // Any value other than "false" takes the multipart branch, for example "true".
                    // Only the exact string "false" sends plain fields. equals is called on
                    // strattachmentpresence, so that field must hold a string here.
                    if(!objexpense.strattachmentpresence.equals("false")&&!objexpense.strattachmentpresence.equals(null))
                    {

                        Log.d("wtfisthis else", "doInBackground: ");
                        // Unlike the plain branch, this request does not go through UrlCalls. It
                        // is built here with the URL and the token from AuthTokenGenerator, and it
                        // is queued on VolleySingleton further down.
                        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(UrlBag.UPDATEEXPENSE,AuthTokenGenerator.Instance().getToken(smoothbalancepref), new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject result) {

                                try
                                {
                                    String status=result.getString("status");

                                    if(status.equals("1"))
                                    {

                                        Log.d("Service","newanddelete if: "+result);
                                        // On success the local row is deleted rather than updated.
                                        // SyncFreshCopy, started later in the chain, then adds the
                                        // rows from the server's expense list.
                                        dbHelper.deleteexpensebydbid(objexpense.getStrdbexpenseid());
                                        if(answered.incrementAndGet()==list_objexpenseedited.size())
                                        {
                                            new SyncFreshCopy(context).execute();
                                        }

                                    }
                                    else
                                    {
                                        Log.d("Service","newanddelete else: "+result);
                                        // A refused update leaves the local row as it is, but
                                        // still counts toward the answer total.
                                        if(answered.incrementAndGet()==list_objexpenseedited.size())
                                        {
                                            new SyncFreshCopy(context).execute();
                                        }
                                    }

                                }
                                catch (JSONException | NullPointerException e)
                                {

                                    // A null result or a missing status key lands here, and the
                                    // chain still goes on if it is the last answer.
                                    Log.d("Service","newanddelete error: "+result);
                                    if(answered.incrementAndGet()==list_objexpenseedited.size())
                                    {
                                        new SyncFreshCopy(context).execute();
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {


                                Log.d("Service","newanddelete failure: "+error);
                                // Transport errors count as answers too. Otherwise one failed
                                // upload would keep SyncFreshCopy from ever starting.
                                if(answered.incrementAndGet()==list_objexpenseedited.size())
                                {
                                    new SyncFreshCopy(context).execute();
                                }
                            }
                        }) {

                            @Override
                            protected Map<String, String> getParams() {
                                // These are the same fields as the plain branch, except that
                                // is_image is "Y" here to go with the image part.
                                Map<String, String> params = new HashMap<>();

                                params.put("category_id",objexpense.strcategoryid);
                                params.put("created_by",smoothbalancepref.GetData(SharedDataHandler.USERID));
                                params.put("client_id", smoothbalancepref.GetData(SharedDataHandler.CLIENTID));
                                params.put("currency_id", objexpense.strcurrencyid);
                                params.put("vendor", objexpense.strvendor);
                                // description is always sent empty, and the expense text travels
                                // in notes.
                                params.put("description", "");
                                params.put("is_image", "Y");
                                params.put("notes", objexpense.strnotes);
                                params.put("amount", objexpense.stramount);
                                params.put("payment_type", objexpense.strpaymenttype);
                                // expense_date is filled from the row's strcreateddate, and
                                // expense_id picks the server record to change.
                                params.put("expense_date", objexpense.strcreateddate);
                                params.put("expense_no", objexpense.strexpenseno);
                                params.put("expense_id",objexpense.strexpenseid);

                                return params;
                            }

                            /*
                             * Sends the attached image, scaled to a width of 512 px, as "logo.jpg"
                             * */
                            @Override

                            protected Map<String, DataPart> getByteData() {
                                try {
                                    Map<String, DataPart> params = new HashMap<>();
                                    // strfilepath must name a readable image file. A missing or
                                    // unreadable file ends in IOException and a null return.
                                    File imageFile = new File(objexpense.strfilepath);
                                    Bitmap bm = MediaStore.Images.Media.getBitmap(context.getContentResolver(),Uri.fromFile(imageFile));
                                    int targetWidth = 512;
                                    // Scaling keeps the aspect ratio. A 2048x1536 photo gives
                                    // scale 0.25 and height 384. A 256x100 image gives scale 2.0,
                                    // so it is enlarged to 512x200.
                                    double scale = (double) targetWidth / (double) bm.getWidth();
                                    // The cast truncates. For example, 1000x333 gives 333 * 0.512
                                    // = 170.496, so the height is 170.
                                    int targetHeight = (int) (bm.getHeight() * scale);
                                    Bitmap result = Bitmap.createScaledBitmap(bm, targetWidth, targetHeight, true);
                                    // A single part keyed "image", with file name "logo.jpg" and a
                                    // wildcard MIME type. AppHelper turns the scaled drawable into
                                    // the bytes sent.
                                    params.put("image", new DataPart("logo.jpg", AppHelper.getFileDataFromDrawable(context, new BitmapDrawable(result)), "*/*"));

                                    return params;
                                } catch (OutOfMemoryError | IOException e) {
                                    Log.d("Service","newanddelete error: "+e);
                                    return null;
                                }
                            }
                        };

                        // Queued on the shared Volley queue. The answer comes back to the two
                        // listeners above, which share the answer counter with the plain branch.
                        VolleySingleton.getInstance(context).addToRequestQueue(volleyMultipartRequest);
                    }
                    else
                    {

                        // Plain branch: the same fields with is_image "N", sent through UrlCalls
                        // like the other sync steps.
                        Map<String, String> params =new HashMap<>();


                        params.put("category_id",objexpense.strcategoryid);
                        params.put("created_by",smoothbalancepref.GetData(SharedDataHandler.USERID));
                        params.put("client_id", smoothbalancepref.GetData(SharedDataHandler.CLIENTID));
                        params.put("currency_id", objexpense.strcurrencyid);
                        params.put("vendor", objexpense.strvendor);
                        params.put("description", "");
                        params.put("is_image", "N");
                        params.put("notes", objexpense.strnotes);
                        params.put("amount", objexpense.stramount);
                        params.put("payment_type", objexpense.strpaymenttype);
                        params.put("expense_date", objexpense.strcreateddate);
                        params.put("expense_no", objexpense.strexpenseno);
                        params.put("expense_id",objexpense.strexpenseid);


                        UrlCalls.Instance(context, smoothbalancepref).getResponse(UrlBag.UPDATEEXPENSE, params, new ServerCallback() {
                            @Override
                            public void onSuccess(JSONObject result) {

                                try
                                {
                                    String status=result.getString("status");

                                    if(status.equals("1"))
                                    {

                                        // Success is handled as in the multipart branch: the local
                                        // row is removed by its db id.
                                        dbHelper.deleteexpensebydbid(objexpense.getStrdbexpenseid());

                                        if(answered.incrementAndGet()==list_objexpenseedited.size())
                                        {
                                            // Answers can arrive in any order, so the index of the
                                            // row that answered last says nothing. The counter,
                                            // not finalI, decides when SyncFreshCopy starts.
                                            Log.d("Service", "newanddelete if: "+finalI+" == "+(list_objexpenseedited.size()-1));
                                            new SyncFreshCopy(context).execute();
                                        }
                                    }
                                    else
                                    {
                                        // A refused update still counts, so that one bad row
                                        // cannot hold back the fresh copy.
                                        if(answered.incrementAndGet()==list_objexpenseedited.size())
                                        {
                                            new SyncFreshCopy(context).execute();
                                        }
                                    }
                                }
                                catch (JSONException | NullPointerException e)
                                {

                                    Log.d("Service","newanddelete error: "+result);
                                    if(answered.incrementAndGet()==list_objexpenseedited.size())
                                    {
                                        new SyncFreshCopy(context).execute();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(VolleyError error) {
                                Log.d("Service","newanddelete failure: "+error);
                                // A network failure counts as an answer, just like in the
                                // multipart branch's error listener.
                                if(answered.incrementAndGet()==list_objexpenseedited.size())
                                {
                                    new SyncFreshCopy(context).execute();
                                }
                            }
                        });
                    }
                }
            }
            else
            {

                // No edited rows: SyncFreshCopy is started from here, directly inside
                // doInBackground.
                new SyncFreshCopy(context).execute();
            }


        // Always returns null, and onPostExecute is empty. The chain's progress shows only in the
        // next task being started.
        return null;
    }

    protected void onProgressUpdate(Void... progress) {
    }

    protected void onPostExecute(Boolean result) {

    }
}
