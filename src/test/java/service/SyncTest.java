/*
 * Runs the expense sync end to end under Robolectric. Each test seeds the account's server through
 * Host.post and puts rows into the DbHelper table in the states the expense screens leave them:
 * "New", "Edited" or removed. A sync starts either from a click on the home screen's last-synced
 * label or from SyncServiceMain.onStartJob. awaitFreshCopy then polls until the table holds only
 * newly inserted "Server" rows, as many as the server lists, plus a stated number of kept rows.
 * After that the tests compare vendors on both sides, downloaded photos and the stored sync date.
 */
package service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.app.smoothbalance.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alsalor.SharedDataHandler;
import dbhelper.DbHelper;
import host.Host;
import object.Object_Expense;

/** The sync chain, from the home screen's last-synced label and from the background job, and its rules. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    /**
     * Rebuilt by setUp for every test, after Host's server and providers are prepared, so db and
     * pref wrap the Robolectric application that the activities under test also use.
     */
    private Application app;
    private DbHelper db;
    private SharedDataHandler pref;

    @Before
    public void setUp() throws Exception {
        Host.server();
        Host.setUpProviders();
        app = RuntimeEnvironment.getApplication();
        db = new DbHelper(app);
        pref = new SharedDataHandler(app);
    }

    /** An expense the stand-in already holds, as another device of the account made it. */
    private static String serverExpense(String email, String vendor, String category) throws Exception {
        // The expense carries the account's user_id and client_id, so it lands in that client's
        // list as if another device had created it.
        Map<String, String> a = Host.server().account(email);
        Map<String, String> f = new HashMap<>();
        String[][] values = {{"category_id", category}, {"created_by", a.get("user_id")}, {"client_id", a.get("client_id")},
                {"currency_id", "1"}, {"vendor", vendor}, {"description", ""}, {"is_image", "N"}, {"notes", ""},
                {"amount", "12"}, {"payment_type", "Cash"}, {"expense_date", "2026-01-05"}, {"expense_no", ""}};
        for (String[] v : values) {
            f.put(v[0], v[1]);
        }
        String answer = Host.post("createexpense", f);
        // Pulls the digits out of the JSON reply, so a reply containing "expense_id":"42" gives
        // "42"; if the pattern does not match, replaceAll leaves the whole reply unchanged.
        return answer.replaceAll(".*\"expense_id\":\"(\\d+)\".*", "$1");
    }

    /** A "New" row as Activity_NewExpense saves it (photo path or ""). */
    private void newExpense(String vendor, String category, String photo) {
        // The db and server ids are null because neither exists yet, and the "New" status marks
        // the row as never sent; the attachment flag is "true" exactly when a photo path is given.
        db.addexpenselist(new Object_Expense(null, null, "123456", category, "2026-02-01", vendor, "4.50",
                "Cash", "1", "", "New", "false", String.valueOf(!photo.isEmpty()), photo, "0"), pref);
    }

    /**
     * Returns the first row with that vendor, so vendors must be unique within a test; an absent
     * vendor fails the test with the vendor as its message.
     */
    private Object_Expense row(String vendor) {
        for (Object_Expense e : db.getallexpense()) {
            if (e.strvendor.equals(vendor)) {
                return e;
            }
        }
        throw new AssertionError(vendor);
    }

    /** Saves the row with a new vendor, amount and photo path ("" for none) as Activity_EditExpense does. */
    private void edit(String vendor, String newVendor, String amount, String photo) {
        Object_Expense e = row(vendor);
        // A row that was never sent keeps "New" so that the sync still creates it; any other
        // status becomes "Edited". Every other field is copied from the current row.
        db.editexpense(new Object_Expense(e.strdbexpenseid, e.strexpenseid, e.strexpenseno, e.strcategoryid, e.strcreateddate,
                newVendor, amount, e.strpaymenttype, e.strcurrencyid, e.strnotes, e.strstatus.equals("New") ? "New" : "Edited",
                e.strnotepresence, String.valueOf(!photo.isEmpty()), photo, "0"), pref);
    }

    private static List<String> vendors(List<Object_Expense> rows) {
        List<String> names = new ArrayList<>();
        for (Object_Expense row : rows) {
            names.add(row.strvendor);
        }
        // Natural ordering, so the comparisons ignore the order in which the table or the server
        // returns rows.
        names.sort(null);
        return names;
    }

    private static List<String> serverVendors(String client) {
        List<String> names = new ArrayList<>();
        for (Map<String, String> e : Host.server().expenses(client)) {
            names.add(e.get("vendor"));
        }
        names.sort(null);
        return names;
    }

    /**
     * Gives 0 for an empty table; it assumes numeric local ids, and Integer.parseInt would throw
     * on any other id.
     */
    private static int maxDbId(List<Object_Expense> rows) {
        int max = 0;
        for (Object_Expense e : rows) {
            max = Math.max(max, Integer.parseInt(e.strdbexpenseid));
        }
        return max;
    }

    /** Waits until SyncFreshCopy has rebuilt the table: only "Server" rows, all new, as many as the stand-in holds plus kept. */
    private void awaitFreshCopy(String client, int kept) {
        // Rows inserted by the rebuild must get ids above this baseline. For example, with before
        // = 5 and a rebuild that inserts ids 6, 7 and 8 as "Server", fresh is 3.
        int before = maxDbId(db.getallexpense());
        Host.idleUntil(() -> {
            int fresh = 0;
            for (Object_Expense e : db.getallexpense()) {
                fresh += e.strstatus.equals("Server") && Integer.parseInt(e.strdbexpenseid) > before ? 1 : 0;
            }
            // Both counts must hold. Otherwise stale rows from before the sync, or a rebuild still
            // in progress, could end the wait early.
            return fresh == Host.server().expenses(client).size() && db.getallexpense().size() == fresh + kept;
        });
    }

    private void network(boolean connected) {
        NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        // Replaces the active network that ConnectivityManager reports with a Wi-Fi entry in the
        // requested state, which is what the sync's connectivity check sees.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.valueOf(state.name()), ConnectivityManager.TYPE_WIFI, 0, true, state));
    }

    @Test
    public void labelSyncSendsNewEditedAndDeletedRowsThenRebuildsTheTable() throws Exception {
        Host.account("sync@example.com", "Sam Sync");
        String client = Host.server().account("sync@example.com").get("client_id");
        serverExpense("sync@example.com", "Taxi", "1");
        serverExpense("sync@example.com", "Lunch", "2");
        Activity home = Host.signIn("sync@example.com", "secret1");
        TextView label = home.findViewById(R.id.txtlastsynced);
        // Seeds one row of each kind: two new rows, one of them with a photo, an edited server row
        // with a new photo, and a removed server row.
        newExpense("Cafe", "2", "");
        newExpense("Stationer", "3", Host.photo(new File(app.getExternalFilesDir(null), "receipt.jpg"), Color.RED).getPath());
        edit("Taxi", "Airport Taxi", "30", Host.photo(new File(app.getExternalFilesDir(null), "taxi.jpg"), Color.BLUE).getPath());
        db.updateexpensedeleted(row("Lunch").strdbexpenseid);

        network(false);
        // While offline, the click only shows the connect-to-internet snackbar and leaves the
        // label at "Not synced yet".
        label.performClick();
        Host.idleUntil(() -> home.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("Please connect to the internet.", ((TextView) home.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertEquals("Not synced yet", label.getText().toString());

        network(true);
        label.performClick();
        // Zero kept rows: every local change was accepted, so the rebuilt table mirrors the server
        // exactly.
        awaitFreshCopy(client, 0);
        List<Map<String, String>> server = Host.server().expenses(client);
        assertEquals(List.of("Airport Taxi", "Cafe", "Stationer"), serverVendors(client));
        assertEquals(List.of("Airport Taxi", "Cafe", "Stationer"), vendors(db.getallexpense()));
        for (Map<String, String> s : server) {
            Object_Expense local = row(s.get("vendor"));
            assertEquals(s.get("id") + " " + s.get("expense_no") + " " + s.get("amount"),
                    local.strexpenseid + " " + local.strexpenseno + " " + local.stramount);
            // Cafe is the only expense saved without a photo, so it is the only one whose server
            // entry has an empty url.
            assertEquals(!s.get("vendor").equals("Cafe"), !s.get("url").isEmpty());
            if (!s.get("url").isEmpty()) {
                // The local copy is expected under external storage at smoothexpense/expense_
                // followed by the url's last path segment.
                File image = new File(Environment.getExternalStorageDirectory(), "smoothexpense/expense_" + Uri.parse(s.get("url")).getLastPathSegment());
                assertEquals(image.getPath() + " true", local.strfilepath + " " + local.strattachmentpresence);
                byte[] uploaded;
                try (InputStream in = new URL(s.get("url")).openStream()) {
                    uploaded = in.readAllBytes();
                }
                // Waits until the download reaches the uploaded size, because the file can still
                // be written after the row appears.
                Host.idleUntil(() -> image.length() == uploaded.length);
                assertArrayEquals(uploaded, Files.readAllBytes(image.toPath()));
            }
        }
        // The first server entry is the Taxi expense created first, which must now carry the
        // edited amount of 30.
        assertEquals("30", server.get(0).get("amount"));
        assertTrue(label.isClickable());
        assertEquals("Last synced: " + pref.GetData(SharedDataHandler.SYNCDATE), label.getText().toString());
        // The date is stored as dd-MM-yyyy@HH:mm:ss, and the label shows it after "Last synced: ".
        assertTrue(pref.GetData(SharedDataHandler.SYNCDATE).matches("\\d\\d-\\d\\d-\\d{4}@\\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void backgroundJobScheduledByHomeScreenSyncsOnlyWhenSignedIn() throws Exception {
        // The service reads nothing from its JobParameters; it only hands them back to jobFinished.
        SyncServiceMain signedOut = Robolectric.buildService(SyncServiceMain.class).create().get();
        // When signed out, the job reports that no work is pending, writes no sync date and never
        // calls jobFinished.
        assertEquals(false, signedOut.onStartJob(null));
        Host.idleUntil(() -> true);
        assertEquals("", pref.GetData(SharedDataHandler.SYNCDATE));
        assertEquals(false, shadowOf(signedOut).getIsJobFinished());

        Host.account("job@example.com", "Jo Job");
        String client = Host.server().account("job@example.com").get("client_id");
        Activity home = Host.signIn("job@example.com", "secret1");
        // Signing in reaches the home screen, which must have scheduled SyncServiceMain as a
        // periodic job under id 7165, every 900000 ms (15 minutes).
        JobInfo job = ((JobScheduler) home.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(7165);
        assertEquals(SyncServiceMain.class.getName(), job.getService().getClassName());
        assertEquals(900000L, job.getIntervalMillis());
        newExpense("Parking", "1", "");

        SyncServiceMain service = Robolectric.buildService(SyncServiceMain.class).create().get();
        // true means the sync goes on in the background. The checks below show that it ends by
        // calling jobFinished without asking for a reschedule.
        assertEquals(true, service.onStartJob(null));
        awaitFreshCopy(client, 0);
        assertEquals(List.of("Parking"), serverVendors(client));
        assertEquals("Server", row("Parking").strstatus);
        assertTrue(shadowOf(service).getIsJobFinished());
        assertEquals(false, shadowOf(service).getIsRescheduleNeeded());
    }

    @Test
    public void refusedRowsStayForTheNextSyncAndRemovedRowsAreDeletedWhateverTheirStatus() throws Exception {
        Host.account("rules@example.com", "Rue Rules");
        String client = Host.server().account("rules@example.com").get("client_id");
        serverExpense("rules@example.com", "Kept", "1");
        serverExpense("rules@example.com", "Edited Then Removed", "1");
        // The ids of Gone A and Gone B are kept so that both can be deleted on the server after
        // sign-in, leaving local copies that point at missing expenses.
        String goneA = serverExpense("rules@example.com", "Gone A", "1");
        String goneB = serverExpense("rules@example.com", "Gone B", "1");
        Activity home = Host.signIn("rules@example.com", "secret1");
        Host.post("deleteexpense", Map.of("expense_id", goneA));
        Host.post("deleteexpense", Map.of("expense_id", goneB));

        // Category 99 is one the server refuses, so this row stays unsynced, as the test checks.
        newExpense("Bad Category", "99", "");
        newExpense("Never Sent", "1", "");
        // Removed before it was ever sent: the row is simply dropped and never reaches the server.
        db.updateexpensedeleted(row("Never Sent").strdbexpenseid);
        edit("Edited Then Removed", "Edited Then Removed", "99", "");
        // Edited and then removed: the row is deleted on the server whatever its earlier status.
        db.updateexpensedeleted(row("Edited Then Removed").strdbexpenseid);
        edit("Gone A", "Gone A", "5", "");
        // Gone A is edited and Gone B removed locally, but both are already gone on the server, so
        // each stays in its own pending list.
        db.updateexpensedeleted(row("Gone B").strdbexpenseid);

        home.findViewById(R.id.txtlastsynced).performClick();
        // Three rows outlive the rebuild: the refused new row and the two rows whose server
        // expense no longer exists.
        awaitFreshCopy(client, 3);
        assertEquals(List.of("Kept"), serverVendors(client));
        assertEquals(List.of("Bad Category"), vendors(db.getexpenselistunsynced()));
        assertEquals(List.of("Gone A"), vendors(db.getexpenselistedited()));
        assertEquals(List.of("Gone B"), vendors(db.getexpenselistremoved()));
        assertEquals(List.of("Bad Category", "Gone A", "Gone B", "Kept"), vendors(db.getallexpense()));

        Object_Expense refused = row("Bad Category");
        // Changes the refused row to category 2 and keeps it "New" with no server id, so the next
        // sync creates it.
        db.editexpense(new Object_Expense(refused.strdbexpenseid, null, refused.strexpenseno, "2", refused.strcreateddate, "Good Category",
                refused.stramount, refused.strpaymenttype, refused.strcurrencyid, "", "New", "false", "false", "", "0"), pref);
        home.findViewById(R.id.txtlastsynced).performClick();
        // Only Gone A and Gone B are kept now, because Good Category has become a server row.
        awaitFreshCopy(client, 2);
        assertEquals(List.of("Good Category", "Kept"), serverVendors(client));
        assertEquals(List.of("Gone A", "Gone B", "Good Category", "Kept"), vendors(db.getallexpense()));
    }
}
