/*
 * Robolectric tests drive the expense log from start to finish. Each test posts seeded expenses to
 * the server through Host under a fresh account, signs in, and opens the log from the home drawer.
 * Results are then read two ways: from the screen, through shown() and row(), and from the local
 * database, through stored(). setUp must reach the server and set up providers and permissions
 * before openLog signs in. The edit, photo and swipe tests open a second screen from a row, save
 * it, and take the log that comes back as the next activity.
 */
package com.app.smoothbalance.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.smoothbalance.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dbhelper.DbHelper;
import host.Host;
import object.Object_Expense;

/** The expense log reached from the home screen: total, filters, vendor search, sort, edit and swipe to delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // a tall phone: all rows of these logs on screen at once
public class ExpenseLogTest {
    /**
     * Fixed once for the class, so every seeded date and every expected date string come from the
     * same day.
     */
    private static final LocalDate TODAY = LocalDate.now();

    @Before
    public void setUp() throws Exception {
        // Each test signs in later, so the server, the providers and the permissions must all be
        // ready before any test body runs.
        Host.server();
        Host.setUpProviders();
        Host.grantPermissions();
    }

    /**
     * Makes an account whose expenses (vendor, amount, category id, currency id, days ago) another
     * device saved on the server, signs in (which copies them) and opens the log from the drawer.
     */
    private static Activity openLog(String email, Object[]... expenses) throws Exception {
        // The account is made first so that its client and user ids can be read back and stamped
        // on each seeded expense.
        Host.account(email, "Lou Log");
        Map<String, String> account = Host.server().account(email);
        for (Object[] expense : expenses) {
            Map<String, String> fields = new HashMap<>();
            // Each seed row maps to server fields by position, and its last element becomes a
            // date. For example, {"Rail Co", "40.00", "1", "1", 40} gives expense_date TODAY minus
            // 40 days. Payment type, notes, image flag and number are the same for every row.
            String[][] values = {{"client_id", account.get("client_id")}, {"created_by", account.get("user_id")},
                    {"vendor", (String) expense[0]}, {"amount", (String) expense[1]}, {"category_id", (String) expense[2]},
                    {"currency_id", (String) expense[3]}, {"expense_date", TODAY.minusDays((Integer) expense[4]).toString()},
                    {"payment_type", "Cash"}, {"description", ""}, {"notes", ""}, {"is_image", "N"}, {"expense_no", ""}};
            for (String[] value : values) {
                fields.put(value[0], value[1]);
            }
            Host.post("createexpense", fields);
        }
        // Seeding has to finish before sign-in; the log is the next activity the landing screen
        // starts after its drawer entry is tapped.
        Activity landing = Host.signIn(email, "secret1");
        Host.menuItem(landing, "View expenses");
        return NewExpenseTest.loaded(Host.next(landing));
    }

    /** The vendors of the rows shown and the total, or "none" when the empty view shows. */
    private static String shown(Activity log) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the next frames lay the rows out
        RecyclerView list = log.findViewById(R.id.recycler);
        List<String> vendors = new ArrayList<>();
        // Only attached children are read, so rows scrolled off screen would be missed; the tall
        // h1000dp qualifier keeps every seeded row attached.
        for (int i = 0; i < list.getChildCount(); i++) {
            vendors.add(((TextView) list.getChildAt(i).findViewById(R.id.txtvendor)).getText().toString());
        }
        // Empty counts only when the empty view is visible and the list is GONE at once; otherwise
        // the vendor names are joined.
        boolean empty = log.findViewById(R.id.lnrnoexpense).getVisibility() == View.VISIBLE && list.getVisibility() == View.GONE;
        // The total is always appended, even when the list is empty. Two seeded GBP rows give
        // "Rail Co, Cafe Blue = £52.50", and no match gives "none = £0.00".
        return (empty ? "none" : String.join(", ", vendors)) + " = " + ((TextView) log.findViewById(R.id.txtamountsymbol)).getText()
                + ((TextView) log.findViewById(R.id.txtamountpaid)).getText();
    }

    /**
     * Matches on the vendor followed by "|", so looking up "Rail Co" does not pick "Rail Co
     * North". It throws an AssertionError naming the vendor when no attached row matches.
     */
    private static View row(Activity log, String vendor) {
        RecyclerView list = log.findViewById(R.id.recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Host.texts(list.getChildAt(i)).startsWith(vendor + "|")) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(vendor);
    }

    /** Drags the row to the right across most of the list and lets the swipe animation finish. */
    private static void swipe(Activity log, String vendor) {
        RecyclerView list = log.findViewById(R.id.recycler);
        View row = row(log, vendor);
        // The gesture runs along the row's vertical middle, so it stays on that row while moving
        // sideways.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The gesture is a down at x=10, then ten moves 10 ms apart, each 8% of the list width
        // further, then an up at 110 ms. With a width of 1000 the moves go 90, 170 … 810, and the
        // up lands at 810.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10 + i * list.getWidth() * 0.08f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 10 + list.getWidth() * 0.8f, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Opens the new-expense screen from the log and fills a cash Meals expense at "Kiosk" of 7.20. */
    private static Activity newKiosk(Activity log) throws Exception {
        Host.tap(log.findViewById(R.id.imgadd));
        Activity add = NewExpenseTest.loaded(Host.next(log));
        Host.choose(add, R.id.lnrpaymentmethod, "Cash");
        Host.choose(add, R.id.lnrexpensecategory, "Meals");
        NewExpenseTest.type(add, R.id.edtvendornamehint, R.id.edtvendorname, "Kiosk");
        NewExpenseTest.type(add, R.id.edtamountpaid, R.id.edtamountpaid, "7.20");
        // Returns the filled screen without saving, so each caller decides whether to attach a
        // photo before tapping save.
        return add;
    }

    /**
     * Reads the local database rather than the screen, so it sees status, attachment and id fields
     * that the rows do not show. It returns the first row whose vendor matches exactly, else
     * throws.
     */
    private static Object_Expense stored(Activity screen, String vendor) {
        for (Object_Expense expense : new DbHelper(screen).getallexpense()) {
            if (expense.strvendor.equals(vendor)) {
                return expense;
            }
        }
        throw new AssertionError(vendor);
    }

    @Test
    public void filtersSearchAndSort() throws Exception {
        Activity log = openLog("log@expense-jobs.test", new Object[]{"Rail Co", "40.00", "1", "1", 40},
                new Object[]{"Cafe Blue", "12.50", "2", "1", 10}, new Object[]{"Cafe Rouge", "8.00", "2", "2", 5},
                new Object[]{"Old Hotel", "99.00", "1", "1", 800});
        // The default filters are GBP, all categories, and one year back to today. Cafe Rouge
        // (currency 2, €) and Old Hotel (800 days ago) drop out, leaving 40.00 + 12.50 = 52.50.
        assertEquals("Rail Co, Cafe Blue = £52.50", shown(log));
        assertEquals(TODAY.minusYears(1) + " " + TODAY, ((TextView) log.findViewById(R.id.txtstartdate)).getText() + " "
                + ((TextView) log.findViewById(R.id.txtenddate)).getText());

        Host.choose(log, R.id.lnrexpensecategory, "Meals");
        assertEquals("Cafe Blue = £12.50", shown(log));
        // Filters combine: with Meals still chosen, switching to EUR leaves only Cafe Rouge and
        // the euro symbol.
        Host.choose(log, R.id.lnrcurrency, "EUR");
        assertEquals("Cafe Rouge = €8.00", shown(log));
        Host.choose(log, R.id.lnrexpensecategory, "All Categories");
        Host.choose(log, R.id.lnrcurrency, "GBP");
        assertEquals("Rail Co, Cafe Blue = £52.50", shown(log));
        // Moving the start three years back takes in Old Hotel, which is about 2.2 years old:
        // 99.00 + 40.00 + 12.50 = 151.50.
        Host.pickDate(log, R.id.lnrstartdate, TODAY.minusYears(3));
        assertEquals("Old Hotel, Rail Co, Cafe Blue = £151.50", shown(log));
        // An end date 20 days back drops Cafe Blue, which is 10 days old: 99.00 + 40.00 = 139.00.
        Host.pickDate(log, R.id.lnrenddate, TODAY.minusDays(20));
        assertEquals("Old Hotel, Rail Co = £139.00", shown(log));
        Host.pickDate(log, R.id.lnrenddate, TODAY);

        // The search view's second child is the text field that takes the query.
        AutoCompleteTextView search = (AutoCompleteTextView) ((ViewGroup) log.findViewById(R.id.search)).getChildAt(1);
        search.setText("caf");
        ListAdapter suggestions = search.getAdapter();
        // Suggestions fill in asynchronously and ignore case and the currency filter: "caf"
        // suggests Cafe Rouge (EUR) too, while the GBP list shows only Cafe Blue.
        Host.idleUntil(() -> suggestions.getCount() == 2);
        assertEquals("Cafe Blue, Cafe Rouge", suggestions.getItem(0) + ", " + suggestions.getItem(1));
        assertEquals("Cafe Blue = £12.50", shown(log));
        search.setText("cafx");
        assertEquals("none = £0.00", shown(log));
        search.setText("");
        assertEquals("Old Hotel, Rail Co, Cafe Blue = £151.50", shown(log));

        // The first tap reverses the shown order and the second restores it; the total does not
        // change.
        Host.tap(log.findViewById(R.id.imgsort));
        assertEquals("Cafe Blue, Rail Co, Old Hotel = £151.50", shown(log));
        Host.tap(log.findViewById(R.id.imgsort));
        assertEquals("Old Hotel, Rail Co, Cafe Blue = £151.50", shown(log));
    }

    @Test
    public void sortOrdersIdsAsNumbers() throws Exception {
        // Ten rows V1 to V10 share the same amount and date, so only their order can tell them
        // apart.
        Object[][] expenses = new Object[10][];
        for (int i = 0; i < expenses.length; i++) {
            expenses[i] = new Object[]{"V" + (i + 1), "1.00", "1", "1", 1};
        }
        Activity log = openLog("sort@expense-jobs.test", expenses);
        // After the first tap V10 must come before V9. Comparing "10" and "9" as text would rank
        // them the other way round.
        Host.tap(log.findViewById(R.id.imgsort));
        // The list is passed as the failure message, so a wrong order prints in full; each call to
        // shown() idles the looper again.
        assertTrue(shown(log), shown(log).startsWith("V10, V9, V8, "));
        Host.tap(log.findViewById(R.id.imgsort));
        assertTrue(shown(log), shown(log).startsWith("V1, V2, V3, "));
    }

    @Test
    public void serverExpenseOpensWithoutAttachmentAfterSignIn() throws Exception {
        Activity log = openLog("server@expense-jobs.test", new Object[]{"Rail Co", "40.00", "1", "1", 40});
        Host.tap(row(log, "Rail Co"));
        Activity edit = NewExpenseTest.loaded(Host.next(log));
        // An expense copied from the server opens for editing with the preview area hidden, and
        // saving it records attachment presence as the string "false".
        assertEquals(View.GONE, edit.findViewById(R.id.lnrpreview).getVisibility());
        Host.tap(edit.findViewById(R.id.rlsave));
        log = NewExpenseTest.loaded(Host.next(edit));
        assertEquals("false", stored(log, "Rail Co").strattachmentpresence);

        Host.tap(row(log, "Rail Co"));
        Activity again = NewExpenseTest.loaded(Host.next(log));
        // Even after that save, picking a gallery image on a later edit must still bring the
        // preview up.
        Host.tap(again.findViewById(R.id.lnrgallery));
        Host.pickImage(again, Color.BLUE);
        Host.idleUntil(() -> again.findViewById(R.id.lnrpreview).getVisibility() == View.VISIBLE);
    }

    @Test
    public void photoRemovedOnTheEditScreenIsNotSaved() throws Exception {
        Activity log = openLog("unphoto@expense-jobs.test");
        Activity add = newKiosk(log);
        Host.tap(add.findViewById(R.id.lnrgallery));
        Host.pickImage(add, Color.BLUE);
        Host.idleUntil(() -> add.findViewById(R.id.lnrpreview).getVisibility() == View.VISIBLE);
        Host.tap(add.findViewById(R.id.rlsave));
        log = NewExpenseTest.loaded(Host.next(add));

        Host.tap(row(log, "Kiosk"));
        Activity edit = NewExpenseTest.loaded(Host.next(log));
        // This is the edit screen's own recycler of attachments; its first child's delete button
        // removes the photo before saving.
        Host.tap(((RecyclerView) edit.findViewById(R.id.recycler)).getChildAt(0).findViewById(R.id.btndeletepreview));
        Host.tap(edit.findViewById(R.id.rlsave));
        log = NewExpenseTest.loaded(Host.next(edit));
        // Both the flag and the file path must be cleared, which gives "false|".
        assertEquals("false|", stored(log, "Kiosk").strattachmentpresence + "|" + stored(log, "Kiosk").strfilepath);
    }

    @Test
    public void editKeepsNewRowsNewAndMarksSyncedRowsEdited() throws Exception {
        Activity log = openLog("edit@expense-jobs.test", new Object[]{"Rail Co", "40.00", "1", "1", 40});
        Activity add = newKiosk(log);
        Host.tap(add.findViewById(R.id.rlsave));
        log = NewExpenseTest.loaded(Host.next(add));
        // The new local Kiosk row joins the synced Rail Co row: 40.00 + 7.20 = 47.20.
        assertEquals("Rail Co, Kiosk = £47.20", shown(log));

        Host.tap(row(log, "Kiosk"));
        Activity edit = NewExpenseTest.loaded(Host.next(log));
        ((EditText) edit.findViewById(R.id.edtamountpaid)).setText("7.50");
        Host.tap(edit.findViewById(R.id.rlsave));
        log = NewExpenseTest.loaded(Host.next(edit));
        // Kiosk has not reached the server, so an edit keeps its status "New" while the new amount
        // is stored.
        assertEquals("New 7.50", stored(log, "Kiosk").strstatus + " " + stored(log, "Kiosk").stramount);

        Host.tap(row(log, "Rail Co"));
        edit = NewExpenseTest.loaded(Host.next(log));
        // Host.texts joins the screen's texts with "|". This checks that the synced row opens with
        // its date, Travel category, Cash, GBP and 40.00 filled in.
        assertTrue(Host.texts(edit.findViewById(R.id.lnrmain)).contains("|" + TODAY.minusDays(40) + "|Category|Travel|Payment method|Cash|Currency|GBP ( £ )|Amount paid|£|40.00|"));
        ((EditText) edit.findViewById(R.id.edtvendorname)).setText("Rail Co North");
        ((EditText) edit.findViewById(R.id.edtamountpaid)).setText("45.00");
        // Fuel is stored as category id "4"; the date picked here is saved in strcreateddate.
        Host.choose(edit, R.id.lnrexpensecategory, "Fuel");
        Host.choose(edit, R.id.lnrpaymentmethod, "Cheque");
        Host.pickDate(edit, R.id.txtexpensedate, TODAY.minusDays(30));
        Host.tap(edit.findViewById(R.id.rlsave));
        log = NewExpenseTest.loaded(Host.next(edit));
        // The renamed row is now 45.00 and Kiosk 7.50, so the total is 52.50.
        assertEquals("Rail Co North, Kiosk = £52.50", shown(log));
        Object_Expense edited = stored(log, "Rail Co North");
        // A row that came from the server turns "Edited" on save, while the currency id it was not
        // asked to change stays "1".
        assertEquals(List.of("Edited", "4", "Cheque", TODAY.minusDays(30).toString(), "1"),
                List.of(edited.strstatus, edited.strcategoryid, edited.strpaymenttype, edited.strcreateddate, edited.strcurrencyid));
    }

    @Test
    public void swipeDeletesWithUndo() throws Exception {
        Activity log = openLog("swipe@expense-jobs.test", new Object[]{"Rail Co", "40.00", "1", "1", 40},
                new Object[]{"Cafe Blue", "12.50", "2", "1", 10});
        // A swipe hides the row at once and shows the snackbar; tapping its action puts Rail Co
        // back in place.
        swipe(log, "Rail Co");
        assertEquals("Cafe Blue = £12.50", shown(log));
        assertEquals("Expense deleted", Host.snackbar(log));
        Host.tap(log.findViewById(R.id.snackbar_action));
        assertEquals("Rail Co, Cafe Blue = £52.50", shown(log));

        swipe(log, "Rail Co");
        // Idling four seconds lets the snackbar go without undo. After that, a freshly started log
        // no longer lists the row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // A new log instance is started directly, so the rows it shows come from storage, not from
        // the old screen's adapter.
        Activity again = NewExpenseTest.loaded(Host.start(new Intent(log, Activity_ExpenseList.class)));
        assertEquals("Cafe Blue = £12.50", shown(again));
        // The deleted row is kept in the removed list instead of disappearing from the database.
        assertEquals("Rail Co", new DbHelper(log).getexpenselistremoved().get(0).strvendor);
    }
}
