package service;

import android.app.job.JobParameters;
import android.app.job.JobService;

import alsalor.SharedDataHandler;

public class SyncServiceMain extends JobService {
    SharedDataHandler smoothbalancepref;
    SyncServiceAfterMain sync_database;

    @Override
    public boolean onStartJob(final JobParameters params) {
        smoothbalancepref=new SharedDataHandler(this);
        // GetData yields "" for a missing token, so sync runs only when a token is stored.
        if(!smoothbalancepref.GetData(SharedDataHandler.TOKEN).equals("") && !smoothbalancepref.GetData(SharedDataHandler.TOKEN).equals(null)){
            sync_database=new SyncServiceAfterMain(this){
                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    // Skips super, so no listener is called. The task returns false once it has
                    // run, as its listeners read it, so no reschedule is requested.
                    jobFinished(params, aBoolean);
                }
            };
            sync_database.execute();
            // The job goes on in the task until jobFinished.
            return true;
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        if (sync_database!=null)
            sync_database.cancel(true);
        // true asks the scheduler to reschedule the stopped job.
        return true;
    }
}
