/*
 * Sends expenses that were removed locally to the server, then hands over to the next sync step.
 * doInBackground reads the removed rows from DbHelper and sends one DELETEEXPENSE request per row,
 * carrying that row's server expense_id. The local row is dropped only when the server answers
 * status "1". Every answer bumps one shared counter, whether it is a success, a refusal, an
 * unreadable reply or a network error. The answer that brings the counter to the list size starts
 * SyncNewAndDelete, which in turn starts SyncEdited and then SyncFreshCopy.
 */
package service;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.VolleyError;

import dbhelper.DbHelper;

import interfaces.ServerCallback;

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

public class SyncDeleted extends AsyncTask<String,Void,Boolean> {
    private SharedDataHandler smoothbalancepref;
    private DbHelper dbHelper;
    private Context context;

    boolean ret = false;

    /**
     * Builds its own SharedDataHandler and DbHelper from the context. The same context is passed
     * to SyncNewAndDelete when the chain moves on.
     */
    SyncDeleted(Context context)
    {
        this.context = context;
        smoothbalancepref= new SharedDataHandler(context);
        dbHelper=new DbHelper(context);
    }

    protected void onPreExecute() {
    }

    @Override
    protected Boolean doInBackground(String... strings) {

        Log.d("Service","executing delete");

        // Each removed row carries two ids: strexpenseid is sent to the server, and strdbexpenseid
        // identifies the local row to drop.
        final List<Object_Expense> list_objexpenseremoved = dbHelper.getexpenselistremoved();


        // With nothing to delete the chain goes straight on. Otherwise the last callback to
        // answer starts the next step.
        if (list_objexpenseremoved.size()!=0) {

            // Counts the answers, so the next step starts with the last answer, whichever
            // request it belongs to.
            final AtomicInteger answered = new AtomicInteger();
            for (int i = 0; i < list_objexpenseremoved.size(); i++) {


                final Object_Expense objexpense = list_objexpenseremoved.get(i);

                Map<String, String> params =new HashMap<>();
                params.put("expense_id", objexpense.strexpenseid);

                // The callback captures objexpense, so each answer deletes the row it was sent
                // for, in whatever order the answers come back.
                UrlCalls.Instance(context, smoothbalancepref).getResponse(UrlBag.DELETEEXPENSE, params, new ServerCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {

                        try
                        {
                            String status=result.getString("status");

                            // Any status other than "1" leaves the local row in place.
                            if(status.equals("1"))
                            {
                                Log.d("Service","Delete if: "+result);
                                dbHelper.deleteremovedexpenselist(objexpense.strdbexpenseid);

                                // the last answer starts the next sync step
                                if(answered.incrementAndGet()==list_objexpenseremoved.size())
                                {
                                    new SyncNewAndDelete(context).execute();
                                }
                            }
                            else
                            {
                                // A refused delete still counts as an answer. If it did not, the
                                // counter would stay below the list size and the chain would stop
                                // here.
                                if(answered.incrementAndGet()==list_objexpenseremoved.size())
                                {
                                    new SyncNewAndDelete(context).execute();
                                }
                                Log.d("Service","Delete else: "+result);
                            }
                        }
                        catch (JSONException | NullPointerException e)
                        {
                            if(answered.incrementAndGet()==list_objexpenseremoved.size())
                            {
                                new SyncNewAndDelete(context).execute();
                            }
                            Log.d("Service"," Delete error "+e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        // Network errors count too. With 3 rows of which one fails, the third
                        // answer of any kind still starts SyncNewAndDelete.
                        if(answered.incrementAndGet()==list_objexpenseremoved.size())
                        {
                            new SyncNewAndDelete(context).execute();
                        }

                        Log.d("Service","Delete onFailure: "+error);
                    }
                });
            }
        }
        else
        {
            new SyncNewAndDelete(context).execute();

        }
        // The Boolean result is always null and onPostExecute ignores it. Progress is signalled
        // only by starting the next task.
        return null;
    }

    protected void onProgressUpdate(Void... progress) {
    }

    protected void onPostExecute(Boolean result) {

    }
}
