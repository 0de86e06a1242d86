/*
 * Uploads expenses that exist only locally and records the ids the server assigns. doInBackground
 * reads getexpenselistunsynced. For each row it either posts plain form fields through UrlCalls,
 * or builds a VolleyMultipartRequest with the token from AuthTokenGenerator and queues it on
 * VolleySingleton. On status "1", the callback writes the returned expense_id and expense_no into
 * the local row through updatesyncupdatelist, then calls deletesyncedexpenselist. All callbacks of
 * one run share one AtomicInteger, so the chain moves on only after the answer count reaches the
 * list size.
 */
package service;

import android.annotation.SuppressLint;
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
 * Second step, started by SyncDeleted. Each unsynced expense is created on the server, as
 * multipart when it has an attachment and as plain fields otherwise. Whatever each request
 * returns, the last answer starts SyncEdited.
 */
public class SyncNewAndDelete extends AsyncTask<String,Void,Boolean> {


    private SharedDataHandler smoothbalancepref;
    private DbHelper dbHelper;
    /**
     * Used for the content resolver and the Volley queue, and passed on to SyncEdited.
     */
    Context context;

    /**
     * Tag for the branch logs. The callbacks log under "Service" instead.
     */
    static String TAG = "SyncNewAndDelete";
    /**
     * Each run builds fresh SharedDataHandler and DbHelper instances from its context.
     */
    SyncNewAndDelete(Context context)
    {
        this.context = context;
        smoothbalancepref= new SharedDataHandler(context);
        dbHelper=new DbHelper(context);
    }


    /**
     * WrongThread is suppressed because this worker-thread method calls execute on SyncEdited
     * directly when the list is empty.
     */
    @SuppressLint("WrongThread")
    protected Boolean doInBackground(String... params) {

        // Rows not yet on the server. They have no server expense_id, which is why neither branch
        // sends one.
        final List<Object_Expense> list_objexpenseunsynced = dbHelper.getexpenselistunsynced();

        if(list_objexpenseunsynced.size()!=0)
        {
            // Counts the answers, so SyncEdited starts with the last answer, whichever request
            // it belongs to.
            final AtomicInteger answered = new AtomicInteger();
            for(int i=0;i<list_objexpenseunsynced.size();i++)
            {
                // finalI only appears in a log line. The counter, not the loop index, decides when
                // SyncEdited starts.
                final int finalI = i;
                final Object_Expense objexpense = list_objexpenseunsynced.get(i);


                // Only the exact value "false" sends plain fields. Anything else, for example
                // "true", goes multipart. SyncEdited uses the same split.
                if(objexpense.strattachmentpresence.equals("false"))
                {

                    Log.d(TAG, "doInBackground: false attachment");

                    Map<String, String> param =new HashMap<>();

                    param.put("category_id",objexpense.strcategoryid);
                    param.put("created_by",smoothbalancepref.GetData(SharedDataHandler.USERID));
                    param.put("client_id", smoothbalancepref.GetData(SharedDataHandler.CLIENTID));
                    param.put("currency_id", objexpense.strcurrencyid);
                    param.put("vendor", objexpense.strvendor);
                    param.put("description", "");
                    // is_image "N" tells the server that no image part comes with this request.
                    param.put("is_image", "N");
                    param.put("notes", objexpense.strnotes);
                    param.put("amount", objexpense.stramount);
                    param.put("payment_type", objexpense.strpaymenttype);
                    param.put("expense_date", objexpense.strcreateddate);
                    // The local expense_no is sent. The expense_no in the reply is what gets
                    // written back on success.
                    param.put("expense_no", objexpense.strexpenseno);


                    // This callback captures objexpense, so each reply updates the local row it
                    // was sent for, in whatever order the replies arrive.
                    UrlCalls.Instance(context, smoothbalancepref).getResponse(UrlBag.CREATEEXPENSE, param, new ServerCallback() {
                        @Override
                        public void onSuccess(JSONObject result) {

                            try
                            {

                                String status=result.getString("status");

                                if(status.equals("1"))
                                {

                                    Log.d("Service","newanddelete if: "+result);
                                    // Stores the server's expense_id and expense_no against the
                                    // local db id. A reply missing either key throws JSONException
                                    // here and is counted in the catch block.
                                    dbHelper.updatesyncupdatelist(objexpense.getStrdbexpenseid(),result.getString("expense_id"),result.getString("expense_no"));
                                    // deletesyncedexpenselist runs after each successful create,
                                    // not once at the end of the run.
                                    dbHelper.deletesyncedexpenselist();
                                    if(answered.incrementAndGet()==list_objexpenseunsynced.size())
                                    {
                                        // The log compares finalI with the last index, but the
                                        // call below depends only on the counter reaching the list
                                        // size.
                                        Log.d("Service", "newanddelete if: "+finalI+" == "+(list_objexpenseunsynced.size()-1));
                                        new SyncEdited(context).execute();
                                    }
                                }
                                else
                                {
                                    // A refused create leaves the row unsynced, but still counts
                                    // as an answer, so SyncEdited is not held back.
                                    if(answered.incrementAndGet()==list_objexpenseunsynced.size())
                                    {
                                        new SyncEdited(context).execute();
                                    }
                                }

                            }
                            catch (JSONException | NullPointerException e)
                            {

                                // A null result or a missing key ends up here, and SyncEdited
                                // still starts if it is the last answer.
                                Log.d("Service","newanddelete error: "+result);
                                if(answered.incrementAndGet()==list_objexpenseunsynced.size())
                                {
                                    new SyncEdited(context).execute();
                                }
                            }
                        }

                        @Override
                        public void onFailure(VolleyError error) {
                            Log.d("Service","newanddelete failure: "+error);
                            // Network errors count too. With 4 rows and 2 failures, the fourth
                            // answer of any kind still starts SyncEdited.
                            if(answered.incrementAndGet()==list_objexpenseunsynced.size())
                            {
                                new SyncEdited(context).execute();
                            }
                        }
                    });

                }
                else
                {
                    //image is presenet
                    Log.d(TAG, "doInBackground: image is presenet");
                    // Built with the CREATEEXPENSE URL and the current token. The anonymous
                    // subclass below supplies the form fields and the image part.
                    VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(UrlBag.CREATEEXPENSE,AuthTokenGenerator.Instance().getToken(smoothbalancepref), new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject result) {
                            try
                            {
                                String status=result.getString("status");

                                if(status.equals("1"))
                                {

                                    Log.d("Service","newanddelete if: "+result);
                                    // The same id write-back as the plain branch, keyed by the
                                    // row's local db id.
                                    dbHelper.updatesyncupdatelist(objexpense.getStrdbexpenseid(),result.getString("expense_id"),result.getString("expense_no"));
                                    dbHelper.deletesyncedexpenselist();
                                    if(answered.incrementAndGet()==list_objexpenseunsynced.size())
                                    {
                                        new SyncEdited(context).execute();
                                    }

                                }
                                else
                                {
                                    Log.d("Service","newanddelete else: "+result);
                                    // A refused multipart create also counts, keeping the shared
                                    // total in step with the requests sent.
                                    if(answered.incrementAndGet()==list_objexpenseunsynced.size())
                                    {
                                        new SyncEdited(context).execute();
                                    }
                                }

                            }
                            catch (JSONException | NullPointerException e)
                            {
                                Log.d("Service","newanddelete error: "+result);
                                if(answered.incrementAndGet()==list_objexpenseunsynced.size())
                                {
                                    new SyncEdited(context).execute();
                                }
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {


                            Log.d("Service","newanddelete failure: "+error);
                            // An upload error is counted like any other answer, so a single failed
                            // image cannot stall the chain.
                            if(answered.incrementAndGet()==list_objexpenseunsynced.size())
                            {
                                new SyncEdited(context).execute();
                            }
                        }
                    }) {

                        @Override
                        protected Map<String, String> getParams() {
                            // These are the same fields as the plain branch; only is_image
                            // differs, being "Y".
                            Map<String, String> param = new HashMap<>();

                            param.put("category_id",objexpense.strcategoryid);
                            param.put("created_by",smoothbalancepref.GetData(SharedDataHandler.USERID));
                            param.put("client_id", smoothbalancepref.GetData(SharedDataHandler.CLIENTID));
                            param.put("currency_id", objexpense.strcurrencyid);
                            param.put("vendor", objexpense.strvendor);
                            param.put("description", "");
                            param.put("is_image", "Y");
                            param.put("notes", objexpense.strnotes);
                            param.put("amount", objexpense.stramount);
                            param.put("payment_type", objexpense.strpaymenttype);
                            param.put("expense_date", objexpense.strcreateddate);
                            param.put("expense_no", objexpense.strexpenseno);

                            return param;
                        }

                        /*
                         * Sends the attached image, scaled to a width of 512 px, as "logo.jpg"
                         * */
                        @Override

                        protected Map<String, DataPart> getByteData() {
                            try {
                                Map<String, DataPart> params = new HashMap<>();
                                // strfilepath must point at a readable image file. A missing file
                                // ends in IOException and a null part map.
                                File imageFile = new File(objexpense.strfilepath);
                                Bitmap bm = MediaStore.Images.Media.getBitmap(context.getContentResolver(),Uri.fromFile(imageFile));
                                int targetWidth = 512;
                                // For example, a 1024x768 image gives scale 0.5 and height 384.
                                // Narrower images get a scale above 1 and are enlarged to width
                                // 512.
                                double scale = (double) targetWidth / (double) bm.getWidth();
                                int targetHeight = (int) (bm.getHeight() * scale);
                                Bitmap result = Bitmap.createScaledBitmap(bm, targetWidth, targetHeight, true);
                                // A single part keyed "image", named "logo.jpg", with a wildcard
                                // MIME type. AppHelper converts the scaled drawable to bytes.
                                params.put("image", new DataPart("logo.jpg", AppHelper.getFileDataFromDrawable(context, new BitmapDrawable(result)), "*/*"));

                                return params;

                            } catch (OutOfMemoryError | IOException e) {
                                // An out-of-memory error while decoding is caught here as well,
                                // and null is returned in place of the part map.
                                Log.d("Service","newanddelete error: "+e);
                                return null;
                            }
                        }
                    };

                    // Queued directly on the shared Volley queue. The answers come back to the
                    // listeners above.
                    VolleySingleton.getInstance(context).addToRequestQueue(volleyMultipartRequest);

                }


            }

        }
        else
        {
            // No unsynced rows: SyncEdited starts at once from this worker method, which is what
            // the SuppressLint above covers.
            new SyncEdited(context).execute();
        }


        // Always returns null, and onPostExecute is empty. Completion is shown only by SyncEdited
        // being started.
        return null;
    }

    protected void onProgressUpdate(Void... progress) {
    }

    protected void onPostExecute(Boolean result) {

    }


}
