/*
 * Runs a background pass that clears local expense lists through DbHelper, starts a SyncDeleted
 * task, then stores the current time under SYNCDATE. The result arrives in onPostExecute on the
 * main thread. It is handed on only to a listener set before the task finishes. SyncServiceMain
 * overrides onPostExecute to end its job instead.
 */
package service;

import android.content.Context;
import android.os.AsyncTask;

import dbhelper.DbHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import alsalor.SharedDataHandler;

public class SyncServiceAfterMain extends AsyncTask<Void, Boolean, Boolean> {
    private Context context;
    private SharedDataHandler smoothbalancepref;
    private DbHelper dbHelper;
    private SyncServiceAfterMainListener syncServiceAfterMainlistener;
    public SyncServiceAfterMain(Context context) {
        this.context=context;
        smoothbalancepref=new SharedDataHandler(context);
        dbHelper=new DbHelper(context);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        //delete serverexpense list and synced item
        dbHelper.deleteserverexpenselist();
        dbHelper.deletesyncedexpenselist();
        dbHelper.getexpenselistremovedunsynced();
        // execute returns at once without waiting, so SyncDeleted may still be running when
        // SYNCDATE is stamped.
        new SyncDeleted(context).execute();
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        String formattedTime = timeFormat.format(date);
        String formattedDate = dateFormat.format(date);
        // For example, 14:07:09 on a day formatted as dd-MM-yyyy becomes that date followed by
        // "@14:07:09", using the device's default time zone.
        String datetime = formattedDate + "@" + formattedTime;
        smoothbalancepref.SaveData(SharedDataHandler.SYNCDATE, String.valueOf(datetime));
        // Always false: a listener, and SyncServiceMain's jobFinished, read false as "sync has run".
        return false;
    }
    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // With no listener set, the result is dropped.
        if(syncServiceAfterMainlistener!=null){
            syncServiceAfterMainlistener.SyncServiceAfterMainFinished(aBoolean);
        }
    }
    public void setListener(SyncServiceAfterMainListener syncServiceAfterMainlistener){
        this.syncServiceAfterMainlistener=syncServiceAfterMainlistener;
    }
    public interface SyncServiceAfterMainListener{
        void SyncServiceAfterMainFinished(Boolean aBoolean);
    }
}
