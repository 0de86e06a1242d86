/*
 * Robolectric tests check the home screen after sign-in: name labels, the last-synced label, the
 * scheduled sync job, the upload of the push token, the notification badge and the drawer's
 * navigation. The second test skips sign-in and saves a sync date and a zero badge count in
 * preferences before starting the landing screen. In that case the landing screen shows the date
 * and schedules no job.
 */
package com.app.smoothbalance.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.smoothbalance.R;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import alsalor.SharedDataHandler;
import fcm.MyFireBaseInstanceIDService;
import host.Host;
import service.SyncServiceMain;

/** The home screen after sign-in: welcome name, drawer, last-synced label, badge, push token and the sync job. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Every test reaches the server and sets up providers before touching any screen.
        context = RuntimeEnvironment.getApplication();
        Host.server();
        Host.setUpProviders();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Lists the jobs still pending in the activity's JobScheduler; the first test expects a sync
     * job there.
     */
    private static List<JobInfo> jobs(Activity landing) {
        return ((JobScheduler) landing.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
    }

    @Test
    public void homeScreenAfterSignIn() throws Exception {
        Host.account("home@expense-jobs.test", "Hana Home");
        Activity landing = Host.signIn("home@expense-jobs.test", "secret1");

        assertEquals("Hana Home", text(landing, R.id.txttoolbartext));
        assertEquals("Hana Home", text(landing, R.id.txtnavwelcomeuser));
        assertEquals("Not synced yet", text(landing, R.id.txtlastsynced));
        // After sign-in the first pending job is id 7165. It runs SyncServiceMain every 900000 ms,
        // which is 15 minutes, and survives reboots.
        JobInfo job = jobs(landing).get(0);
        assertEquals(7165, job.getId());
        assertEquals(SyncServiceMain.class.getName(), job.getService().getClassName());
        assertEquals(900000L, job.getIntervalMillis());
        assertTrue(job.isPersisted());

        // The push token is read from the firebase_instance_id preferences. The wait ends when the
        // server's device_token for the account equals it.
        String token = context.getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE).getString("token", null);
        Host.idleUntil(() -> token.equals(Host.server().account("home@expense-jobs.test").get("device_token")));

        assertEquals(View.GONE, landing.findViewById(R.id.txtnotcount).getVisibility());
        // Two messages delivered straight to a created service raise the badge from hidden to "2".
        MyFireBaseInstanceIDService push = Robolectric.buildService(MyFireBaseInstanceIDService.class).create().get();
        push.onMessageReceived(new RemoteMessage("Reminder", "Add your receipts"));
        push.onMessageReceived(new RemoteMessage("Reminder", "Sync today"));
        Host.idleUntil(() -> landing.findViewById(R.id.txtnotcount).getVisibility() == View.VISIBLE);
        assertEquals("2", text(landing, R.id.txtnotcount));

        Host.tap(landing.findViewById(R.id.lnrsettings));
        assertEquals(Activity_Setting.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        // Rate us is expected to open the web store link for this package.
        Host.tap(landing.findViewById(R.id.lnrrateus));
        assertEquals("https://play.google.com/store/apps/details?id=com.app.smoothbalance",
                shadowOf(landing).getNextStartedActivity().getDataString());
        Host.tap(landing.findViewById(R.id.lnrsubscribe));
        assertEquals(Activity_Subscription.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());

        // A fresh landing screen is started for each drawer item: choosing View expenses finishes
        // the landing screen it came from.
        Activity again = Host.start(new Intent(context, Activity_Landing.class));
        Host.menuItem(again, "New expense");
        assertEquals(Activity_NewExpense.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        Activity third = Host.start(new Intent(context, Activity_Landing.class));
        Host.menuItem(third, "View expenses");
        assertEquals(Activity_ExpenseList.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
        assertTrue(third.isFinishing());
        // The expense shortcut on the home screen opens the same new-expense screen as the drawer
        // entry.
        Host.tap(again.findViewById(R.id.lnrexpense));
        assertEquals(Activity_NewExpense.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void syncedAccountShowsDateAndSchedulesNoJob() throws Exception {
        SharedDataHandler pref = new SharedDataHandler(context);
        pref.SaveData(SharedDataHandler.SYNCDATE, "2026-01-05 10:30");
        pref.SaveData(SharedDataHandler.NOTIFICATION_COUNT, "0");
        Activity landing = Host.start(new Intent(context, Activity_Landing.class));

        // A saved sync date is shown with the "Last synced: " prefix, and a count of "0" keeps the
        // badge hidden.
        assertEquals("Last synced: 2026-01-05 10:30", text(landing, R.id.txtlastsynced));
        assertEquals(View.GONE, landing.findViewById(R.id.txtnotcount).getVisibility());
        assertTrue(jobs(landing).isEmpty());
    }
}
