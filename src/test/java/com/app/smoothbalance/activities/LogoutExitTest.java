/*
 * Robolectric tests cover logging out and exiting. setUp signs in and then stores one unsynced
 * local expense, so each test can see whether local data survives. Online logout from home shows a
 * progress dialog, then lands on sign-in with token, sync date and rows cleared. Offline logout
 * from the expense log asks first: No keeps everything, Yes signs out the same way. Back on home
 * closes an open drawer before it asks to exit. awaitNextScreen captures state at the moment of
 * the launch, and assertSignedOut checks that capture.
 */
package com.app.smoothbalance.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.app.smoothbalance.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import alsalor.SharedDataHandler;
import dbhelper.DbHelper;
import host.Host;
import object.Object_Expense;

/** Log out from the home screen and the expense log, and exit from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LogoutExitTest {
    private Application app;
    private DbHelper db;
    private SharedDataHandler pref;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        Host.server();
        Host.setUpProviders();
        app = RuntimeEnvironment.getApplication();
        db = new DbHelper(app);
        pref = new SharedDataHandler(app);
        Host.account("out@example.com", "Otto Out");
        home = Host.signIn("out@example.com", "secret1");
        // The row has status "New", so it counts as unsynced; this is what offline logout warns
        // about losing.
        db.addexpenselist(new Object_Expense(null, null, "123456", "2", "2026-02-01", "Cafe", "4.50", "Cash", "1", "",
                "New", "false", "false", "", "0"), pref);
    }

    /**
     * The active network reports a disconnected Wi-Fi connection, which the log's logout treats as
     * offline.
     */
    private void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    /**
     * Reads the AlertDialog's title and message, joined with " / ", for one-line comparisons.
     */
    private static String titleAndMessage(Dialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText() + " / "
                + ((TextView) dialog.findViewById(android.R.id.message)).getText();
    }

    /**
     * Waits for the dialog to close, so the next assertion sees the state after the button's
     * handler has run.
     */
    private static void tap(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        Host.idleUntil(() -> !dialog.isShowing());
    }

    private void assertSignedOut(Activity from, String[] seen) {
        assertEquals(new ComponentName(app, Activity_Signin.class), shadowOf(from).getNextStartedActivity().getComponent());
        assertTrue(from.isFinishing());
        // "token= syncdate=" means both preferences read back as empty strings when sign-in
        // opened, and no expense rows were left.
        assertEquals("token= syncdate= rows=0", seen[0]);
    }

    /** Runs until the activity opens another; records prefs and rows at that moment (the sync chain may still answer later). */
    private String[] awaitNextScreen(Activity from) {
        // A one-element array lets the polling lambda record the state it captures.
        String[] seen = new String[1];
        Host.idleUntil(() -> {
            if (seen[0] == null && shadowOf(from).peekNextStartedActivity() != null) {
                seen[0] = "token=" + pref.GetData(SharedDataHandler.TOKEN) + " syncdate=" + pref.GetData(SharedDataHandler.SYNCDATE)
                        + " rows=" + db.getallexpense().size();
            }
            return seen[0] != null;
        });
        return seen;
    }

    @Test
    public void logoutOnlineFromHomeSyncsThenClearsAndOpensSignIn() {
        home.findViewById(R.id.lnrlogout).performClick();
        // The progress dialog must show at once, before the sync and the clearing run.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        assertSignedOut(home, awaitNextScreen(home));
        // By the time sign-in opens, the progress dialog has been dismissed.
        assertFalse(progress.isShowing());
    }

    @Test
    public void logoutOfflineFromExpenseLogAsksFirst() throws Exception {
        offline();
        Activity list = Host.start(new Intent(app, Activity_ExpenseList.class));
        Host.idleUntil(() -> list.findViewById(R.id.lnrtotal).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.lnrlogout).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Log out? / You are offline. Unsynced expenses will be lost.", titleAndMessage(ask));
        // No must leave the log open and keep the unsynced row.
        tap(ask, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(list.isFinishing());
        assertEquals(1, db.getallexpense().size());

        list.findViewById(R.id.lnrlogout).performClick();
        tap(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertSignedOut(list, awaitNextScreen(list));
    }

    @Test
    public void backOnHomeClosesTheOpenDrawerElseAsksAndNoKeepsTheApp() {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // The toolbar's ImageButton is its navigation button; clicking it starts the drawer
        // opening.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // The host draws frames: computeScroll moves the drawer along its slide as drawing would.
        Host.idleUntil(() -> { drawer.computeScroll(); return drawer.isDrawerOpen(GravityCompat.START); });
        // The last dialog before Back is remembered: if Back closes the drawer, no new dialog may
        // appear.
        Dialog before = ShadowDialog.getLatestDialog();
        home.onBackPressed();
        Host.idleUntil(() -> { drawer.computeScroll(); return !drawer.isDrawerVisible(GravityCompat.START); });
        assertSame(before, ShadowDialog.getLatestDialog());

        // With the drawer closed, Back shows the exit question instead.
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Exit the app? / Tap Yes to close the app.", titleAndMessage(exit));
        tap(exit, DialogInterface.BUTTON_NEGATIVE);
        // No keeps the home screen running with the signed-in name still shown.
        assertFalse(home.isFinishing());
        assertEquals("Otto Out", ((TextView) home.findViewById(R.id.txttoolbartext)).getText().toString());
    }
}
