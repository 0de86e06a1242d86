/*
 * Exercises DbHelper on the Robolectric application's database: add inserts rows that differ only
 * in vendor, category, currency, date and status, and each assertion reads a query's result back
 * as its list of vendors. dbid looks a row up by vendor, so vendors must be unique within a test.
 * The queries cover search filtering and how the status and deleted-flag calls move rows between
 * the lists that syncing reads.
 */
package dbhelper;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import alsalor.SharedDataHandler;
import object.Object_Expense;

/** The local expense table's search and the status and deleted-flag transitions the sync rests on. */
@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {
    private DbHelper db;
    private SharedDataHandler pref;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        db = new DbHelper(context);
        pref = new SharedDataHandler(context);
    }

    /**
     * Everything except the five varied values is fixed (amount "10", payment "Cash", a note), and
     * pref is passed along because addexpenselist takes it.
     */
    private void add(String vendor, String category, String currency, String date, String status) {
        db.addexpenselist(new Object_Expense(null, "", "", category, date, vendor, "10", "Cash", currency,
                "note", status, "Y", "N", "", "0"), pref);
    }

    /**
     * Keeps the rows' order, so each assertion also checks the order the query returns.
     */
    private static List<String> vendors(List<Object_Expense> rows) {
        List<String> names = new ArrayList<>();
        for (Object_Expense row : rows) {
            names.add(row.strvendor);
        }
        return names;
    }

    /**
     * Fails with the vendor's name rather than returning null when no row matches.
     */
    private String dbid(String vendor) {
        for (Object_Expense row : db.getallexpense()) {
            if (row.strvendor.equals(vendor)) {
                return row.getStrdbexpenseid();
            }
        }
        throw new AssertionError(vendor);
    }

    @Test
    public void searchFiltersByCategoryVendorCurrencyAndInclusiveDates() {
        add("Blue Cafe", "1", "2", "2026-01-01", "New");
        add("Train", "2", "2", "2026-01-31", "Synced");
        add("Hotel", "1", "3", "2026-01-15", "New");
        add("Late Cafe", "1", "2", "2026-02-01", "New");
        add("Gone Cafe", "1", "2", "2026-01-10", "New");
        // The deleted row matches every filter below but must never appear in the search.
        db.updateexpensedeleted(dbid("Gone Cafe"));

        // A category of "-1" matches any category: Hotel drops out on currency and Late Cafe on
        // date, while the rows on the range's first and last day are both kept, so both ends are
        // inclusive.
        assertEquals(List.of("Blue Cafe", "Train"), vendors(db.getmastersearchexpenselist("-1", "", "2", "2026-01-01", "2026-01-31")));
        assertEquals(List.of("Blue Cafe"), vendors(db.getmastersearchexpenselist("1", "", "2", "2026-01-01", "2026-01-31")));
        // The vendor filter "cafe" still finds "Blue Cafe", so the match ignores case.
        assertEquals(List.of("Blue Cafe"), vendors(db.getmastersearchexpenselist("-1", "cafe", "2", "2026-01-01", "2026-01-31")));
        assertEquals(List.of("Late Cafe"), vendors(db.getmastersearchexpenselist("1", "Cafe", "2", "2026-02-01", "2026-02-28")));
    }

    @Test
    public void syncTransitionsMoveRowsBetweenLists() {
        add("Fresh", "1", "2", "2026-01-01", "New");
        add("Changed", "1", "2", "2026-01-02", "Edited");
        add("Dropped", "1", "2", "2026-01-03", "New");
        db.updateexpensedeleted(dbid("Dropped"));
        // "New" rows are listed as unsynced, "Edited" rows as edited, and deleted rows as removed.
        assertEquals(List.of("Fresh"), vendors(db.getexpenselistunsynced()));
        assertEquals(List.of("Changed"), vendors(db.getexpenselistedited()));
        assertEquals(List.of("Dropped"), vendors(db.getexpenselistremoved()));
        // The count is not the unsynced list's size: it is 2 while that list holds one row.
        assertEquals(2, db.getrowcountunsyncedexpenselist());

        // Marks the row "Synced" and stores "41" as its server expense id; the third value is not
        // checked here.
        db.updatesyncupdatelist(dbid("Fresh"), "41", "000041");
        Object_Expense synced = db.getexpensebyexpenseid(dbid("Fresh"));
        assertEquals("Synced", synced.strstatus);
        assertEquals("41", synced.strexpenseid);
        assertEquals(List.of(), vendors(db.getexpenselistunsynced()));

        // Undoing the delete puts the row back among the unsynced ones.
        db.updateexpenserevertdeleted(dbid("Dropped"));
        assertEquals(List.of("Dropped"), vendors(db.getexpenselistunsynced()));
        db.updateexpensedeleted(dbid("Dropped"));
        // Called for its side effect: afterwards the removed list is empty, and its returned list
        // is not used.
        db.getexpenselistremovedunsynced();
        assertEquals(List.of(), vendors(db.getexpenselistremoved()));

        db.deleteexpensebydbid(dbid("Changed"));
        db.deletesyncedexpenselist();
        assertEquals(List.of(), vendors(db.getallexpense()));
    }
}
