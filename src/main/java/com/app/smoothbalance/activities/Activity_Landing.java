/*
 * Runs the main screen: it binds views, shows the stored welcome name, sets up the navigation
 * drawer with a one-group expandable menu, and keeps a notification badge in step with a count
 * held in SharedDataHandler. On creation it fetches the Firebase instance token and posts it with
 * the user id to the server. If no sync date is stored, it schedules a persisted periodic
 * JobScheduler job for SyncServiceMain. Manual sync, logout and confirmed exit each start a
 * SyncServiceAfterMain task; sync and logout act on its finished callback, and onDestroy detaches
 * that callback. A broadcast receiver, registered in onResume and unregistered in onPause,
 * refreshes the badge while the screen is in front.
 */
package com.app.smoothbalance.activities;

import adapter.Adapter_Expandablelist;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.app.smoothbalance.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import custom.MaterialBadgeTextView;

import dbhelper.DbHelper;

import interfaces.ServerCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import localehelper.LocaleHelper;

import network.UrlBag;
import network.UrlCalls;

import org.json.JSONException;
import org.json.JSONObject;

import service.SyncServiceAfterMain;
import service.SyncServiceMain;

import alsalor.SharedDataHandler;

public class Activity_Landing extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txtlastsynced)
    TextView txtlastsynced;
    @BindView(R.id.rlblur)
    RelativeLayout rlblur;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.lnrexpense)
    LinearLayout lnrexpense;
    @BindView(R.id.pgrsyncing)
    ProgressBar pgrsyncing;
    @BindView(R.id.appbarlayout)
    AppBarLayout appbarlayout;
    @BindView(R.id.txttoolbartext)
    TextView txttoolbartext;
    @BindView(R.id.lnrlogout)
    LinearLayout lnrlogout;
    @BindView(R.id.expandablelistview)
    ExpandableListView expandablelistview;
    @BindView(R.id.nav_view)
    NavigationView navigationView;
    @BindView(R.id.txtnavwelcomeuser)
    TextView txtnavwelcomeuser;
    @BindView(R.id.lnrsubscribe)
    LinearLayout lnrsubscribe;
    @BindView(R.id.rlNotification)
    RelativeLayout rlNotification;
    @BindView(R.id.txtnotcount)
    MaterialBadgeTextView txtnotcount;
    /**
     * Local expense store; logout wipes all expenses through it.
     */
    DbHelper db;
    /**
     * Key-value store for the user id, welcome name, sync date, expense quota and notification
     * count; logout clears all of it.
     */
    SharedDataHandler smoothbalancepref;
    /**
     * The most recently started sync task, kept so onDestroy can detach its listener.
     */
    SyncServiceAfterMain sync_database;

    @Override
    protected void onResume() {
        super.onResume();

        // The count is kept as text and is never parsed: an empty value or "0" hides the badge,
        // and any other value, e.g. "3", shows the badge with that text.
        String notificationcount = smoothbalancepref.GetData(SharedDataHandler.NOTIFICATION_COUNT);
        if (!notificationcount.equals("") && !notificationcount.equals("0")) {
            txtnotcount.setVisibility(View.VISIBLE);
            txtnotcount.setBadgeCount(notificationcount);
        } else {
            txtnotcount.setVisibility(View.GONE);
        }

        //register brodcast receiver function

        getApplicationContext().registerReceiver(mMessageReceiver, new IntentFilter("SmoothExpense Notification"));

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must stay paired with the registration in onResume, because unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        getApplicationContext().unregisterReceiver(mMessageReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);
        smoothbalancepref = new SharedDataHandler(this);
        db = new DbHelper(this);

        // Must run after setContentView, because it looks the views up in the content just set;
        // every @BindView field is null before this line.
        ButterKnife.bind(this);

        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        // The token arrives later on this listener; if the task fails, the error is only logged
        // and no token is sent.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.d("Landing", "getInstanceId failed", task.getException());
                            return;
                        }
                        String token = task.getResult().getToken();
                        Log.d("Landing", "onComplete");

                        sendtokentoserver(token);
                    }
                });

        // Resets the stored expense quota to "10" on every creation of this screen, whatever value
        // was there before.
        smoothbalancepref.SaveData(SharedDataHandler.EXPENSE_QUOTA, "10");
        toolbar.setTitle("");
        txttoolbartext.setText(smoothbalancepref.GetData(SharedDataHandler.WELCOMENAME));
        txtnavwelcomeuser.setText(smoothbalancepref.GetData(SharedDataHandler.WELCOMENAME));
        setSupportActionBar(toolbar);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState puts the drawer toggle's own icon on the toolbar, which is why the custom
        // navigation icon is set after it.
        toggle.syncState();

        // A transparent scrim leaves the content behind an open drawer undimmed.
        drawer.setScrimColor(getResources().getColor(android.R.color.transparent));

        navigationView.setNavigationItemSelectedListener(this);

        toolbar.setNavigationIcon(R.drawable.ic_navicon);

        createExpandableListViewForMenu();


        // The stored sync date picks the case: a non-empty date shows the "last synced" label
        // followed by the date, and an empty one means no sync has happened yet, so the background
        // job is scheduled.
        if (!smoothbalancepref.GetData(SharedDataHandler.SYNCDATE).equals("") && smoothbalancepref.GetData(SharedDataHandler.SYNCDATE) != null)
            txtlastsynced.setText(getResources().getString(R.string.lastsynced) + " " + smoothbalancepref.GetData(SharedDataHandler.SYNCDATE));
        else {
            // Never synced: schedule a periodic background sync job
            txtlastsynced.setText(R.string.notsyncedyet);
            mServiceComponent = new ComponentName(this, SyncServiceMain.class);
            builder = new JobInfo.Builder(mJobId, mServiceComponent);
            // 900000 ms is 15 minutes, the shortest period JobScheduler allows for periodic jobs.
            builder.setPeriodic(900000L);
            // A persisted job survives a device reboot; the system requires the
            // RECEIVE_BOOT_COMPLETED permission for this.
            builder.setPersisted(true);
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            tm = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // Scheduling again with the same job id replaces the existing job instead of adding a
            // second one.
            tm.schedule(builder.build());
        }

    }


    JobInfo.Builder builder;
    JobScheduler tm;
    private ComponentName mServiceComponent;
    /**
     * A fixed id, so every launch that reaches the scheduling step targets the same job.
     */
    private int mJobId = 7165;
    int i;

    /**
     * Posts the map {token, user_id} to UrlBag.SENDTOKEN through UrlCalls. A reply whose status is
     * "1" needs no further action, a reply that can't be read shows a connection toast, and a
     * network failure is only logged.
     */
    private void sendtokentoserver(String token) {

        HashMap<String, String> sendtoken = new HashMap<>();
        sendtoken.put("token", token);
        sendtoken.put("user_id", smoothbalancepref.GetData(SharedDataHandler.USERID));

        UrlCalls.Instance(Activity_Landing.this, smoothbalancepref).getResponse(UrlBag.SENDTOKEN, sendtoken, new ServerCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // If the reply has no "status" key, getString throws JSONException, which the
                    // user sees as the connection toast below.
                    if (response.getString("status").equals("1")) {
                        //token send successfully
                    }

                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "Couldn't connect to server right now.", Toast.LENGTH_SHORT).show();


                } catch (NullPointerException e) {
                    Toast.makeText(getApplicationContext(), "Couldn't connect to server right now.", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(VolleyError response) {
                Log.d("khate", "onFailure: " + response);


            }
        });
    }

    @OnClick(R.id.lnrexpense)
    public void gonewexpense() {
        startActivity(new Intent(this, Activity_NewExpense.class));
        // Finishing means the expense screen, not this one, is left on the back stack.
        finish();
    }

    @OnClick(R.id.lnrrateus)
    public void gorateus() {
        // Opens the app's store page for this package through a generic view intent.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.app.smoothbalance")));

    }

    @OnClick(R.id.lnrsettings)
    public void gosettings() {
        startActivity(new Intent(this, Activity_Setting.class));

    }

    @OnClick(R.id.txtlastsynced)
    public void gosync() {
        // Offline taps show a snackbar and start no sync.
        if (isNetworkAvailable()) {
            // Disabled during the sync so that a second tap cannot start another one. Either result
            // restores the label and clickability.
            txtlastsynced.setClickable(false);
            txtlastsynced.setText("Syncing");
            pgrsyncing.setVisibility(View.VISIBLE);

            sync_database = new SyncServiceAfterMain(this);
            sync_database.setListener(new SyncServiceAfterMain.SyncServiceAfterMainListener() {
                @Override
                public void SyncServiceAfterMainFinished(Boolean b) {

                    if (b) Log.d("Async", "bool true: ");
                    txtlastsynced.setClickable(true);
                    pgrsyncing.setVisibility(View.INVISIBLE);

                    // The label is rebuilt from the stored date, so it shows a new date only if
                    // the sync task saved one.
                    if (!smoothbalancepref.GetData(SharedDataHandler.SYNCDATE).equals("") && smoothbalancepref.GetData(SharedDataHandler.SYNCDATE) != null)
                        txtlastsynced.setText(getResources().getString(R.string.lastsynced) + " " + smoothbalancepref.GetData(SharedDataHandler.SYNCDATE));
                    else
                        txtlastsynced.setText(R.string.notsyncedyet);
                }
            });
            sync_database.execute();


        } else {
            Snackbar.make(lnrexpense, R.string.connecttointernet, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching the listener keeps a sync that finishes after this activity is destroyed from
        // touching its views.
        if (sync_database != null) {
            sync_database.setListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only when the drawer is closed does it ask before
        // exiting.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this,
                    android.R.style.Theme_DeviceDefault_Dialog)
                    .setTitle(R.string.sureexit);

            helpBuilder.setMessage(R.string.clickexit)
                    .setCancelable(false)
                    .setPositiveButton(R.string.yes, (dialog, id) -> {
                        // Confirming starts one more sync, then sends the task to the background
                        // and ends the process.
                        sync_database = new SyncServiceAfterMain(this);
                        sync_database.execute();
                        moveTaskToBack(true);
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(1);
                    })
                    .setNegativeButton(R.string.no, (dialog, id) -> dialog.dismiss());
            // Remember, create doesn't show the dialog
            AlertDialog helpDialog = helpBuilder.create();

            helpDialog.show();

        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        // Every navigation menu item only closes the drawer; returning true marks the selection as
        // handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * The adapter takes the parent names plus a map keyed by those names, so each key must match a
     * parentList entry exactly. Here the single group, the "expense" string, maps to the list
     * named income, which holds the news and view-log entries.
     */
    private void createExpandableListViewForMenu() {
        //defining the Parent List

        List<String> parentList = new ArrayList<String>();

        parentList.add(getResources().getString(R.string.expense));

        //defining the Child List, keyed by parent name
        HashMap<String, List<String>> childList = new HashMap<String, List<String>>();

        List<String> expense = new ArrayList<String>();

        expense.add(getResources().getString(R.string.news));
        expense.add(getResources().getString(R.string.viewlog));


        List<String> income = new ArrayList<String>();

        income.add(getResources().getString(R.string.news));
        income.add(getResources().getString(R.string.viewlog));

        //here we assign parent name as key and child list as value


        childList.put(parentList.get(0), income);

        Adapter_Expandablelist adapter = new Adapter_Expandablelist(this, parentList, childList);

        // The group divider is one pixel in dividercolor and the child divider is transparent, so
        // only groups look separated.
        expandablelistview.setChildDivider(getResources().getDrawable(R.color.transparent));
        expandablelistview.setDivider(getResources().getDrawable(R.color.dividercolor));
        expandablelistview.setDividerHeight(1);
        expandablelistview.setAdapter(adapter);

        expandablelistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                Log.d("onclick", "onGroupClick: ");
                // Returning false lets the list do its own expand and collapse when a group is
                // clicked.
                return false;
            }
        });

    }


    /**
     * Reacts to the "SmoothExpense Notification" broadcast without reading its extras and rereads
     * the stored count instead, so the sender must save the count before broadcasting.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String notificationcount = smoothbalancepref.GetData(SharedDataHandler.NOTIFICATION_COUNT);
            if (!notificationcount.equals("") && !notificationcount.equals("0")) {
                txtnotcount.setVisibility(View.VISIBLE);
                txtnotcount.setBadgeCount(notificationcount);
            } else {
                txtnotcount.setVisibility(View.GONE);
            }
        }
    };

    @SuppressLint("RestrictedApi")
    @OnClick(R.id.rlNotification)
    public void opennotification() {

        startActivity(new Intent(this, Activity_Notification.class));
        finish();
    }

    /**
     * True only when an active network exists and reports itself connected; no active network,
     * e.g. in airplane mode, gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @OnClick(R.id.lnrsubscribe)
    public void gosubscribe() {
        startActivity(new Intent(this, Activity_Subscription.class));
        finish();
    }

    /**
     * Online, it runs a final sync behind a progress dialog the user cannot dismiss. Offline, it
     * asks for confirmation first. Each path then clears preferences, deletes local expenses,
     * resets the locale to English and opens the sign-in screen.
     */
    @OnClick(R.id.lnrlogout)
    public void gologout() {
        if (isNetworkAvailable()) {

            final ProgressDialog ringProgressDialog = ProgressDialog.show(this, null, null, true);
            // Replacing the content after show swaps the default spinner for the progress layout,
            // and the transparent background hides the dialog frame.
            ringProgressDialog.setContentView(R.layout.progress);
            ringProgressDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            ringProgressDialog.setCanceledOnTouchOutside(false);
            ringProgressDialog.setCancelable(false);
            sync_database = new SyncServiceAfterMain(this);
            // Both branches do the same clean-up, so the sync result only changes the order of the
            // steps, not whether logout happens.
            sync_database.setListener(b -> {
                if (!b) {
                    ringProgressDialog.dismiss();
                    smoothbalancepref.ClearAllData();
                    db.deleteallexpense();
                    Intent i = new Intent(Activity_Landing.this, Activity_Signin.class);
                    LocaleHelper.setLocale(Activity_Landing.this, "en");
                    startActivity(i);
                    finish();

                } else {
                    ringProgressDialog.dismiss();
                    smoothbalancepref.ClearAllData();
                    LocaleHelper.setLocale(Activity_Landing.this, "en");

                    db.deleteallexpense();

                    startActivity(new Intent(this, Activity_Signin.class));
                    finish();
                }
            });
            sync_database.execute();
        } else {
            AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this,
                    android.R.style.Theme_DeviceDefault_Dialog)
                    .setTitle(R.string.surelogout);

            helpBuilder.setMessage(R.string.leavewithoutsync)
                    .setCancelable(false)
                    .setPositiveButton(R.string.yes, (dialog, id) -> {
                        smoothbalancepref.ClearAllData();
                        LocaleHelper.setLocale(Activity_Landing.this, "en");
                        db.deleteallexpense();
                        startActivity(new Intent(this, Activity_Signin.class));
                        finish();
                    })
                    .setNegativeButton(R.string.no, (dialog, id) -> dialog.dismiss());
            // Remember, create doesn't show the dialog
            AlertDialog helpDialog = helpBuilder.create();
            helpDialog.show();

        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context with LocaleHelper makes this screen's resources load in the
        // saved language; the setLocale("en") calls at logout change that language for later
        // screens.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }
}
