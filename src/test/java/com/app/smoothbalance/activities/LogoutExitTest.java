package com.app.smoothbalance.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.app.smoothbalance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import alsalor.SharedDataHandler;
import dbhelper.DbHelper;
import host.Host;
import object.Object_Expense;

@RunWith(RobolectricTestRunner.class)
public class LogoutExitTest {
    @Test
    public void explore() throws Exception {
        Host.server();
        Host.setUpProviders();
        Application app = RuntimeEnvironment.getApplication();
        Host.account("out@example.com", "Otto Out");
        Activity home = Host.signIn("out@example.com", "secret1");
        DbHelper db = new DbHelper(app);
        SharedDataHandler pref = new SharedDataHandler(app);
        db.addexpenselist(new Object_Expense(null, null, "123456", "2", "2026-02-01", "Cafe", "4.50", "Cash", "1", "", "New", "false", "false", "", "0"), pref);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        home.findViewById(R.id.toolbar);
        androidx.appcompat.widget.Toolbar tb = home.findViewById(R.id.toolbar);
        for (int i = 0; i < tb.getChildCount(); i++) { System.out.println("child " + tb.getChildAt(i)); if (tb.getChildAt(i) instanceof android.widget.ImageButton) tb.getChildAt(i).performClick(); }
        try { Host.idleUntil(() -> { drawer.computeScroll(); return drawer.isDrawerOpen(Gravity.START); }); } catch (AssertionError e) { System.out.println("never opened"); }
        System.out.println("open " + drawer.isDrawerOpen(Gravity.START));
        home.onBackPressed();
        try { Host.idleUntil(() -> { drawer.computeScroll(); return !drawer.isDrawerVisible(Gravity.START); }); } catch (AssertionError e) { System.out.println("never closed"); }
        System.out.println("open after back " + drawer.isDrawerOpen(Gravity.START) + " dialog " + ShadowDialog.getLatestDialog());
        home.onBackPressed();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("dialog " + d + " " + d.isShowing());
        System.out.println(" title " + ((TextView) d.findViewById(android.R.id.message)).getText());
        ((androidx.appcompat.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idleUntil(() -> true);
        System.out.println("after no " + d.isShowing() + " finishing " + home.isFinishing());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        home.findViewById(R.id.txtlastsynced).performClick();
        Host.idleUntil(() -> true);
        TextView snack = home.findViewById(com.google.android.material.R.id.snackbar_text);
        System.out.println("snack " + (snack == null ? null : snack.getText()));
        home.findViewById(R.id.lnrlogout).performClick();
        d = ShadowDialog.getLatestDialog();
        System.out.println("logout dialog " + d.isShowing() + " " + ((TextView) d.findViewById(android.R.id.message)).getText());
        ((androidx.appcompat.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idleUntil(() -> true);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        home.findViewById(R.id.lnrlogout).performClick();
        System.out.println("progress " + ShadowDialog.getLatestDialog() + " syncdate " + pref.GetData(SharedDataHandler.SYNCDATE));
        try { Host.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null); } catch (AssertionError e) { System.out.println("no start; syncdate " + pref.GetData(SharedDataHandler.SYNCDATE) + " " + shadowOf(home).peekNextStartedActivity()); }
        System.out.println("next " + shadowOf(home).getNextStartedActivity() + " token '" + pref.GetData(SharedDataHandler.TOKEN) + "' rows " + db.getallexpense().size() + " finishing " + home.isFinishing());
        String client = Host.server().account("out@example.com").get("client_id");
        System.out.println("server " + Host.server().expenses(client));
        Host.idleUntil(() -> Host.server().expenses(client).size() > 0);
        System.out.println("server " + Host.server().expenses(client));
        System.out.println("rows " + db.getallexpense().size());
    }
}
