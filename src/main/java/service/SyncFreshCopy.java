/*
 * Downloads the full expense list for the stored client and user, and adds its rows to the local
 * database. doInBackground makes one EXPENSELIST call, and its callback turns each JSON entry into
 * an Object_Expense. Each such row gets no local db id, position "Server" and sync flag "0". Any
 * image is first fetched through AltexImageDownloader, and the local path it returns is kept. No
 * further task is started from here, and onPostExecute does nothing.
 */
package service;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.VolleyError;

import custom.AltexImageDownloader;

import dbhelper.DbHelper;

import interfaces.ServerCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.UrlBag;
import network.UrlCalls;

import object.Object_Expense;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import alsalor.SharedDataHandler;

public class SyncFreshCopy extends AsyncTask<Void,Void,Boolean> {

    private SharedDataHandler smoothbalancepref;
    private DbHelper dbHelper;
    Context context;
    /**
     * Filled with the parsed rows in onSuccess, and rebuilt from empty on each successful answer.
     */
    private List<Object_Expense> list_objexpenseunsynced;
    private static String TAG="SyncFreshCopy";

    SyncFreshCopy(Context context)
    {
        this.context = context;
        smoothbalancepref= new SharedDataHandler(context);
        dbHelper=new DbHelper(context);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {

        Map<String, String> params =new HashMap<>();

        // The same stored client and user ids that the upload steps send as client_id and
        // created_by.
        params.put("client_id",smoothbalancepref.GetData(SharedDataHandler.CLIENTID));
        params.put("created_by", smoothbalancepref.GetData(SharedDataHandler.USERID));


        UrlCalls.Instance(context, smoothbalancepref).getResponse(UrlBag.EXPENSELIST, params, new ServerCallback() {
            @Override
            public void onSuccess(JSONObject result) {

                try
                {

                    String status=result.getString("status");

                    // Any status other than "1" is only logged, so the local table gains nothing
                    // from this run.
                    if(status.equals("1"))
                    {
                        JSONObject message=result.getJSONObject("message");

                        JSONArray expenselist=message.getJSONArray("expenselist");

                        list_objexpenseunsynced=new ArrayList<>();

                        for(int i=0;i<expenselist.length();i++)
                        {



                            // strdbexpenseid stays null because the local id of a server row is
                            // not known here. Position "Server" and sync "0" mark where the row
                            // came from.
                            String strdbexpenseid=null;
                            // The flags are strings, not booleans. insertnote becomes "false" only
                            // for empty notes, and insertimage becomes "true" only when a usable
                            // local path comes back.
                            String insertnote="true";
                            String insertimage="false",strfilepath="N/A";
                            String strsync="0";
                            String strposition="Server";

                            JSONObject expenseobject=expenselist.getJSONObject(i);
                            String strnote=expenseobject.getString("notes");
                            if(strnote.equals(""))
                            {
                                insertnote="false";
                            }

                            // An empty url or "N/A" means there is no image, and the downloader is
                            // not used.
                            String strimage=expenseobject.getString("url");
                            if(strimage.equals("")||strimage.equals("N/A"))
                            {
                                insertimage="false";
                                strfilepath="N/A";
                            }
                            else
                            {
                                // The downloader is built with the url and asked for a local path
                                // through getImageLink, once for each row with an image, before
                                // that row is stored.
                                AltexImageDownloader imagedownloader=new AltexImageDownloader(context,strimage,smoothbalancepref);
                                strfilepath=imagedownloader.getImageLink();

                                // A null path, an empty path or one ending in "<" is treated as a
                                // failed fetch. The row is still stored, with "N/A" and no image.
                                if(strfilepath==null||strfilepath.equals("")||strfilepath.endsWith("<"))
                                {
                                    strfilepath="N/A";
                                    insertimage="false";
                                }
                                else
                                {
                                    insertimage="true";
                                }
                            }


                            // Server id, number, category, date, vendor, amount, payment type,
                            // currency and notes come from the JSON. A missing key throws
                            // JSONException, which ends the loop.
                            Object_Expense objexpense=new Object_Expense(strdbexpenseid,expenseobject.getString("id"),expenseobject.getString("expense_no"),expenseobject.getString("category_id"),expenseobject.getString("expense_date"),expenseobject.getString("vendor"),expenseobject.getString("amount"),expenseobject.getString("payment_type"),expenseobject.getString("currency_id"),expenseobject.getString("notes"),strposition,insertnote,insertimage,strfilepath,strsync);
                            list_objexpenseunsynced.add(objexpense);
                            // Rows are stored one at a time. If a later entry fails to parse, the
                            // entries before it are already in the database.
                            dbHelper.addexpenselist(objexpense,smoothbalancepref);
                        }
                        // Logs the local row count after the whole list has been added.
                        Log.d(TAG, "onSuccess: "+dbHelper.getallexpense().size());
                    }
                    else
                    {
                        Log.d(TAG, "onSuccess: "+result.toString());
                    }
                }
                catch (JSONException | NullPointerException e)
                {
                    Log.d(TAG, "onSuccess: "+e.getMessage());
                }

            }

            @Override
            public void onFailure(VolleyError error) {
                // A failed fetch is only logged, and the local database is left as it was.
                Log.d(TAG, "onSuccess: "+error.getMessage());
            }
        });
        return null;
    }

    protected void onPostExecute(Boolean result) {

    }
}
