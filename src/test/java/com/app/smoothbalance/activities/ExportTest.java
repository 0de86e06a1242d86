/*
 * Robolectric tests cover the expense log's export menu and the sync started from its last-synced
 * label. setUp posts four expenses, which differ in category, currency and age, to a fresh
 * account, signs in, and opens the log. It then clears the activities recorded so far, so that
 * each assertion only sees launches the test caused. Expected CSV lines use no() to look up the
 * expense numbers the server gave. The PDF test registers a viewer first so the file's VIEW intent
 * can resolve.
 */
package com.app.smoothbalance.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.smoothbalance.R;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alsalor.SharedDataHandler;
import dbhelper.DbHelper;
import host.Host;
import object.Object_Expense;

/** CSV and PDF export from the expense log, and the sync from the expense log's last-synced label. */
@RunWith(RobolectricTestRunner.class)
public class ExportTest {
    /**
     * Taken once per test instance; seeded dates and expected file names derive from it.
     */
    private final LocalDate today = LocalDate.now();
    private Application app;
    private Activity list;
    private String client;

    /** An account whose expenses (on the stand-in, from another device) differ in category, currency and date. */
    @Before
    public void setUp() throws Exception {
        Host.server();
        Host.setUpProviders();
        app = RuntimeEnvironment.getApplication();
        Host.grantPermissions();
        // nanoTime keeps each run's account distinct, so expenses from one test never reach
        // another.
        String email = "export" + System.nanoTime() + "@example.com";
        Host.account(email, "Eve Export");
        Map<String, String> a = Host.server().account(email);
        client = a.get("client_id");
        // The fields are vendor, category id, currency id and date. Euro Hotel uses currency 2,
        // Old Train is two years old, and Lunch is category 2.
        Object[][] expenses = {{"Train", "1", "1", today.minusDays(3)}, {"Euro Hotel", "1", "2", today.minusDays(2)},
                {"Old Train", "1", "1", today.minusYears(2)}, {"Lunch", "2", "1", today.minusDays(2)}};
        for (Object[] e : expenses) {
            // Map.of takes at most ten pairs, so the last two fields are added with putAll. The
            // HashMap copy is needed because Map.of results cannot be changed.
            Map<String, String> f = new HashMap<>(Map.of("created_by", a.get("user_id"), "client_id", a.get("client_id"),
                    "vendor", e[0].toString(), "category_id", e[1].toString(), "currency_id", e[2].toString(),
                    "expense_date", e[3].toString(), "description", "", "is_image", "N", "notes", "", "amount", "10"));
            f.putAll(Map.of("payment_type", "Cash", "expense_no", ""));
            Host.post("createexpense", f);
        }
        Host.signIn(email, "secret1");
        list = Host.start(new Intent(app, Activity_ExpenseList.class));
        // The total row showing marks the log as loaded; exporting before then would work on an
        // unfilled list.
        Host.idleUntil(() -> list.findViewById(R.id.lnrtotal).getVisibility() == View.VISIBLE);
        shadowOf(list).clearNextStartedActivities();
    }

    /**
     * Returns the expense number the server assigned to a vendor, which the CSV must repeat; it
     * throws if no server row has that vendor.
     */
    private String no(String vendor) {
        for (Map<String, String> e : Host.server().expenses(client)) {
            if (e.get("vendor").equals(vendor)) {
                return e.get("expense_no");
            }
        }
        throw new AssertionError(vendor);
    }

    /** Taps an entry of the expense log's export menu. */
    private void export(int entry) {
        // The menu opens as a popup window, so the entry is found in Robolectric's latest popup
        // rather than in the activity.
        list.findViewById(R.id.imgmenu).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
    }

    private void assertSnackbar(String message) {
        // The snackbar view may not exist yet when this is called, so the check polls until it is
        // present and shows the message.
        Host.idleUntil(() -> {
            TextView shown = list.findViewById(com.google.android.material.R.id.snackbar_text);
            return shown != null && shown.getText().toString().equals(message);
        });
    }

    @Test
    public void csvAfterLabelSyncHoldsTheListsExpensesAndGoesToTheEmailIntent() throws Exception {
        // This local row has status "New" and number 123456; it is meant to reach the server
        // through the label's sync.
        new DbHelper(app).addexpenselist(new Object_Expense(null, null, "123456", "2", today.minusDays(1).toString(), "Cafe",
                "4.50", "Cash", "1", "team lunch", "New", "true", "false", "", "0"), new SharedDataHandler(app));
        TextView label = list.findViewById(R.id.txtlastsynced);
        label.performClick();
        // The label is unclickable during the sync. The sync is done once it is clickable again,
        // no unsynced rows remain, and the database holds 4 + 1 = 5 rows.
        Host.idleUntil(() -> label.isClickable() && new DbHelper(app).getexpenselistunsynced().isEmpty()
                && new DbHelper(app).getallexpense().size() == 5);
        assertEquals("Last synced: " + new SharedDataHandler(app).GetData(SharedDataHandler.SYNCDATE), label.getText().toString());

        export(R.id.rldownloadcsv);
        Host.idleUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        // The email is launched for a result with request code 9001, as ACTION_SEND with type
        // message/rfc822.
        assertEquals(9001, shadowOf(list).getNextStartedActivityForResult().requestCode);
        Intent email = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND + " message/rfc822 Expense Email", email.getAction() + " " + email.getType() + " "
                + email.getStringExtra(Intent.EXTRA_SUBJECT));
        File csv = new File(Environment.getExternalStorageDirectory(), "smoothexpense/expense_" + today + ".xlsx");
        assertEquals(Uri.fromFile(csv), email.getParcelableExtra(Intent.EXTRA_STREAM));
        // Default filters leave out Euro Hotel (currency 2) and Old Train (two years old). The
        // other rows come oldest first: Train at 3 days, Lunch at 2, Cafe at 1. Category ids 1 and
        // 2 print as Travel and Meals.
        assertEquals(List.of("Expense No,Date,Category,Vendor,Amount,Currency,Payment Type,Notes",
                no("Train") + "," + today.minusDays(3) + ",Travel,Train,10,GBP,Cash,",
                no("Lunch") + "," + today.minusDays(2) + ",Meals,Lunch,10,GBP,Cash,",
                "123456," + today.minusDays(1) + ",Meals,Cafe,4.50,GBP,Cash,team lunch"), Files.readAllLines(csv.toPath()));

        TextView start = list.findViewById(R.id.txtstartdate);
        TextView end = list.findViewById(R.id.txtenddate);
        String from = start.getText().toString();
        // Blanking a date field is checked before any file is written: CSV reports the missing
        // start and PDF the missing end.
        start.setText("");
        export(R.id.rldownloadcsv);
        assertSnackbar("Select a start date");
        start.setText(from);
        end.setText("");
        export(R.id.rldownloadpdf);
        assertSnackbar("Select an end date");
        // Neither blocked export may start an activity.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void pdfForTheChosenCategoryOpensInAPdfViewer() throws Exception {
        // The test registers a viewer for ACTION_VIEW on application/pdf, so the chooser's inner
        // intent has an activity to resolve to.
        ComponentName viewer = new ComponentName("host.pdf", "host.pdf.Viewer");
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        pdf.addDataType("application/pdf");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, pdf);

        list.findViewById(R.id.lnrexpensecategory).performClick();
        RecyclerView categories = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.recycler);
        // The category rows load asynchronously; the wait ends once more than two are attached
        // before Meals is searched for.
        Host.idleUntil(() -> categories.getChildCount() > 2);
        for (int i = 0; i < categories.getChildCount(); i++) {
            if (((TextView) categories.getChildAt(i).findViewById(R.id.txttext)).getText().toString().equals("Meals")) {
                categories.getChildAt(i).findViewById(R.id.lnrmain).performClick();
            }
        }
        assertEquals("Meals", ((TextView) list.findViewById(R.id.txtexpensecategory)).getText().toString());

        export(R.id.rldownloadpdf);
        Host.idleUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(list).getNextStartedActivity();
        // The PDF goes through a chooser, whose EXTRA_INTENT carries the file URI and the pdf
        // type.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent open = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        File file = new File(Environment.getExternalStorageDirectory(), "smoothexpense/expense_" + today + ".pdf");
        assertEquals(Uri.fromFile(file) + " application/pdf", open.getData() + " " + open.getType());
        assertEquals(viewer, app.getPackageManager().queryIntentActivities(open, PackageManager.MATCH_DEFAULT_ONLY).get(0).activityInfo.getComponentName());
        String text = new PdfTextExtractor(new PdfReader(file.getPath())).getTextFromPage(1);
        // Only Lunch is Meals in GBP within the year, so the PDF lists one expense totalling 10
        // GBP and neither train nor the hotel.
        assertTrue(text, text.contains("Lunch") && text.contains("1 expense, total 10 GBP"));
        assertTrue(text, !text.contains("Train") && !text.contains("Hotel"));
    }
}
