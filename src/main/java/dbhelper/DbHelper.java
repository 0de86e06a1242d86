/*
 * Stores an expense tracker's data in one local SQLite database: expenses, notifications, payment
 * options, expense categories and currencies. Each public method opens the helper's database, runs
 * one statement or query, and either returns plain Java objects or writes rows. Expense rows carry
 * a text status ('New', 'Edited', 'Synced', 'Server') and a soft-delete flag ('0' or 'one'), so
 * insert, edit, status update and delete calls combine to move a row through a local-to-remote
 * sync cycle. The category, currency and payment tables are reference lists: a caller empties them
 * with the deleteall methods and then refills them with the add methods.
 */
package dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

import object.Object_Currency;
import object.Object_Expense;
import object.Object_ExpenseCategory;
import object.Object_Notification;

import alsalor.SharedDataHandler;

/**
 * SQLiteOpenHelper opens the file lazily: the first getWritableDatabase or getReadableDatabase
 * call runs onCreate for a new file, or onUpgrade when the stored version is lower than
 * DATABASE_VERSION.
 */
public class DbHelper extends SQLiteOpenHelper {
    // TAG
    private static final String TAG = "DbHelper";
    //DB Version
    private static final int DATABASE_VERSION = 11;
    // DB NAME
    private static final String DATABASE_NAME = "db_name";
    // EXPENSES LIST COLUMNS
    private static final String EXPENSE_LIST_DB_ID = "expense_list_db_id";
    /**
     * Filled from the expense object on insert and overwritten by updatesyncupdatelist together
     * with the status change to 'Synced'; editexpense never touches it.
     */
    private static final String EXPENSE_LIST_ID = "expense_list_id";
    private static final String EXPENSE_LIST_NO = "expense_list_no";
    private static final String EXPENSE_LIST_CATEGORY_ID = "expense_list_category_id";
    private static final String EXPENSE_LIST_CREATED_BY = "expense_list_created_by";
    private static final String EXPENSE_LIST_CLIENTID = "expense_list_clientid";
    private static final String EXPENSE_LIST_CURRENCY_ID = "expense_list_currency_id";
    private static final String EXPENSE_LIST_VENDOR = "expense_list_vendor";
    private static final String EXPENSE_LIST_DESCRIPTION = "expense_list_description";
    private static final String EXPENSE_LIST_NOTES = "expense_list_notes";
    /**
     * Amounts are kept as TEXT, so any SQL comparison or sort on this column would compare
     * characters rather than numbers.
     */
    private static final String EXPENSE_LIST_AMOUNT = "expense_list_amount";
    private static final String EXPENSE_LIST_PAYMENT_TYPE = "expense_list_payment_type";
    /**
     * Also TEXT; the date filter in getmastersearchexpenselist compares these strings character by
     * character, so a range only matches chronologically when the stored format sorts as text in
     * time order, such as zero-padded year first.
     */
    private static final String EXPENSE_LIST_DATE = "expense_list_date";
    /**
     * The methods below match this column against the literals 'New', 'Edited', 'Synced' and
     * 'Server'. Any other value is returned only by getallexpense and by the search and by-id
     * lookups, which do not filter on status.
     */
    private static final String EXPENSE_LIST_STATUS = "expense_list_status";
    private static final String EXPENSE_LIST_IMAGE_LINK_ONE = "expense_list_image_link_one";
    private static final String EXPENSE_LIST_IMAGE_LINK_TWO = "expense_list_image_link_two";
    private static final String EXPENSE_LIST_IMAGE_LINK_THREE = "expense_list_image_link_three";
    /**
     * These two presence columns and the image link are written from the expense object exactly as
     * given, with no check.
     */
    private static final String EXPENSE_LIST_NOTE_PRESENCE = "expense_list_note_presence";
    private static final String EXPENSE_LIST_ATTACHMENT_PRESENCE = "expense_list_attachment_presence";
    /**
     * Soft-delete flag. Queries treat '0' as visible and the literal text 'one' as removed;
     * updateexpensedeleted and updateexpenserevertdeleted switch between the two.
     */
    private static final String EXPENSE_LIST_DELETED = "expense_list_deleted";
    // TABLE NAMES
    private static final String TABLE_EXPENSE = "table_expense";
    // NOTIFICATION TABLE COLUMNS
    private static final String NOTIFICATION_ID = "notification_id";
    /**
     * Notification rows get an autoincrement id; title, message and timestamp are stored as text
     * exactly as passed in.
     */
    private static final String NOTIFICATION_TITLE = "notification_title";
    private static final String NOTIFICATION_MSG = "notification_msg";
    private static final String NOTIFICATION_TS = "notification_ts";
    private static final String TABLE_NOTIFICATION = "table_notification";
    //payment type
    private static final String TABLE_PAYMENTOPTIONS = "table_paymentoptions";
    /**
     * The autoincrement id is never exposed; getpaymentoptions returns only the type strings.
     */
    private static final String PAYMENTOPTIONS_ID = "paymentoptions_id";
    private static final String PAYMENTOPTIONS_TYPE = "paymentoptions_type";
    //expense category list
    private static final String TABLE_EXPENSECATEGORY = "table_expensecategory";
    /**
     * Category columns have no primary key or unique constraint. The same category id can be
     * stored twice if add is called without first clearing the table.
     */
    private static final String EXPENSE_CATEGORY_NAME = "expense_name";
    private static final String EXPENSE_CATEGORY_DESCRIPTION = "expense_description";
    private static final String EXPENSE_CATEGORY_ID = "expense_id";
    //currency
    private static final String TABLE_CURRENCYLIST = "table_currencylist";
    /**
     * Currency id is TEXT with no key. The single-value lookups below return whichever matching
     * row the cursor yields first.
     */
    private static final String CURRENCY_NAME = "currency_name";
    private static final String CURRENCY_CODE = "currency_code";
    private static final String CURRENCY_SYMBOL = "currency_symbol";
    private static final String CURRENCY_ID = "currency_id";
    // creating table command expenses
    private static final String CREATE_TABLE_EXPENSE_LIST = "CREATE TABLE IF NOT EXISTS " + TABLE_EXPENSE + "("
            + EXPENSE_LIST_DB_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + EXPENSE_LIST_ID + " TEXT,"
            + EXPENSE_LIST_NO + " TEXT,"
            + EXPENSE_LIST_CATEGORY_ID + " TEXT,"
            + EXPENSE_LIST_CREATED_BY + " TEXT,"
            + EXPENSE_LIST_CLIENTID + " TEXT,"
            + EXPENSE_LIST_CURRENCY_ID + " TEXT,"
            + EXPENSE_LIST_VENDOR + " TEXT,"
            + EXPENSE_LIST_DESCRIPTION + " TEXT,"
            + EXPENSE_LIST_NOTES + " TEXT,"
            + EXPENSE_LIST_AMOUNT + " TEXT,"
            + EXPENSE_LIST_PAYMENT_TYPE + " TEXT,"
            + EXPENSE_LIST_DATE + " TEXT,"
            + EXPENSE_LIST_STATUS + " TEXT,"
            + EXPENSE_LIST_IMAGE_LINK_ONE + " TEXT,"
            + EXPENSE_LIST_IMAGE_LINK_TWO + " TEXT,"
            + EXPENSE_LIST_IMAGE_LINK_THREE + " TEXT,"
            + EXPENSE_LIST_NOTE_PRESENCE + " TEXT,"
            + EXPENSE_LIST_ATTACHMENT_PRESENCE + " TEXT,"
            + EXPENSE_LIST_DELETED + " TEXT)";
    // table create notification
    private static final String CREATE_TABLE_NOTIFICATION = "CREATE TABLE IF NOT EXISTS " + TABLE_NOTIFICATION + "("
            + NOTIFICATION_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + NOTIFICATION_TITLE + " TEXT,"
            + NOTIFICATION_MSG + " TEXT,"
            + NOTIFICATION_TS + " TEXT)";
    // table create expense category
    private static final String CREATE_TABLE_EXPENSECATEGORY = "CREATE TABLE IF NOT EXISTS " + TABLE_EXPENSECATEGORY + "("
            + EXPENSE_CATEGORY_ID + " TEXT,"
            + EXPENSE_CATEGORY_NAME + " TEXT,"
            + EXPENSE_CATEGORY_DESCRIPTION + " TEXT)";
    // table create currency
    private static final String CREATE_TABLE_CURRENCYLIST = "CREATE TABLE IF NOT EXISTS " + TABLE_CURRENCYLIST + "("
            + CURRENCY_ID + " TEXT,"
            + CURRENCY_NAME + " TEXT,"
            + CURRENCY_CODE + " TEXT,"
            + CURRENCY_SYMBOL + " TEXT)";
    //paymentoptions
    private static final String CREATE_TABLE_PAYMENTOPTIONS = "CREATE TABLE IF NOT EXISTS " + TABLE_PAYMENTOPTIONS + "("
            + PAYMENTOPTIONS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + PAYMENTOPTIONS_TYPE + " TEXT)";

    public DbHelper(Context ctx) {
        // A null CursorFactory makes SQLite use its default cursor. Raising DATABASE_VERSION makes
        // the next open run onUpgrade, which wipes every table.
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // CREATE TABLE IF NOT EXISTS makes each statement a no-op for a table that already exists,
        // so running onCreate twice, as onUpgrade does, does not fail.
        sqLiteDatabase.execSQL(CREATE_TABLE_PAYMENTOPTIONS);
        sqLiteDatabase.execSQL(CREATE_TABLE_EXPENSECATEGORY);
        sqLiteDatabase.execSQL(CREATE_TABLE_EXPENSE_LIST);
        sqLiteDatabase.execSQL(CREATE_TABLE_CURRENCYLIST);
        sqLiteDatabase.execSQL(CREATE_TABLE_NOTIFICATION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // An upgrade keeps no data. All five tables are dropped and recreated empty, including
        // expenses still marked 'New' that updatesyncupdatelist has not yet marked 'Synced'.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_PAYMENTOPTIONS);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_EXPENSECATEGORY);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_CURRENCYLIST);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_EXPENSE);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATION);
        onCreate(sqLiteDatabase);
    }

    public void addnotification(Object_Notification objectNotification) {
        // The notification id is left out so SQLite assigns the next autoincrement value.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(NOTIFICATION_TITLE, objectNotification.strnotificationtitle);
        values.put(NOTIFICATION_MSG, objectNotification.strnotificationmsg);
        values.put(NOTIFICATION_TS, objectNotification.strtimestamp);

        db.insert(TABLE_NOTIFICATION, null, values);
    }

    public ArrayList<Object_Notification> getallnotification() {
        // Columns are read by position from SELECT *, so the constructor receives id, title,
        // message and timestamp in the CREATE_TABLE_NOTIFICATION order. An empty table gives an
        // empty list, never null.
        ArrayList<Object_Notification> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_NOTIFICATION;
        Cursor cursor = db.rawQuery(selectQuery, null);
        // The count check and the moveToFirst check both guard the do-while loop, which would
        // otherwise read a row before testing that one exists.
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    Object_Notification object_expense = new Object_Notification(
                            cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3));
                    list.add(object_expense);

                } while (cursor.moveToNext());

            }
        }
        cursor.close();
        return list;
    }

    //delete all expenses
    public void deleteallexpense() {
        // Deletes every expense whatever its status or soft-delete flag. clearall calls this as
        // its last step.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_EXPENSE);
    }

    //    Insert in expense table
    public void addexpenselist(Object_Expense objectExpense, SharedDataHandler sharedDataHandler) {
        // The local db id is not set, so SQLite autoincrements it. The image link two and three
        // columns are left NULL here.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(EXPENSE_LIST_ID, objectExpense.strexpenseid);
        values.put(EXPENSE_LIST_NO, objectExpense.strexpenseno);
        values.put(EXPENSE_LIST_CATEGORY_ID, objectExpense.strcategoryid);
        // Creator and client come from SharedDataHandler rather than from the expense object, so
        // they reflect the user stored at insert time.
        values.put(EXPENSE_LIST_CREATED_BY, sharedDataHandler.GetData(SharedDataHandler.USERID));
        values.put(EXPENSE_LIST_CLIENTID, sharedDataHandler.GetData(SharedDataHandler.CLIENTID));
        values.put(EXPENSE_LIST_CURRENCY_ID, objectExpense.strcurrencyid);
        values.put(EXPENSE_LIST_VENDOR, objectExpense.strvendor);
        values.put(EXPENSE_LIST_DESCRIPTION, objectExpense.strnotes);
        values.put(EXPENSE_LIST_NOTES, objectExpense.strnotes);
        values.put(EXPENSE_LIST_AMOUNT, objectExpense.stramount);
        values.put(EXPENSE_LIST_PAYMENT_TYPE, objectExpense.strpaymenttype);
        values.put(EXPENSE_LIST_DATE, objectExpense.strcreateddate);
        values.put(EXPENSE_LIST_STATUS, objectExpense.strstatus);
        values.put(EXPENSE_LIST_NOTE_PRESENCE, objectExpense.strnotepresence);
        values.put(EXPENSE_LIST_ATTACHMENT_PRESENCE, objectExpense.strattachmentpresence);
        values.put(EXPENSE_LIST_IMAGE_LINK_ONE, objectExpense.strfilepath);
        values.put(EXPENSE_LIST_DELETED, objectExpense.strdeleted);

        db.insert(TABLE_EXPENSE, null, values);
    }

    //    Get list
    public ArrayList<Object_Expense> getmastersearchexpenselist(String category, String Vendor, String currency, String startdate, String enddate) {
        // Picks one of four parameterised queries from two switches: a category of "-1" drops the
        // category filter, and an empty vendor drops the vendor filter. Every branch keeps only
        // rows with deleted '0' in the given currency and date range. Neither category nor Vendor
        // may be null, because equals is called on each of them first.
        ArrayList<Object_Expense> objectExpenseArrayList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery;
        Cursor cursor;
        // Example: category "-1" with Vendor "" takes the first branch and filters on currency and
        // dates only.
        if (category.equals("-1")) {
            if (Vendor.equals("")) {
                Log.d(TAG, "getmastersearchexpenselist: " + "startdate" + startdate);
                Log.d(TAG, "getmastersearchexpenselist: " + "enddate" + enddate);
                // BETWEEN includes both ends, so rows dated exactly startdate or enddate are
                // returned. If startdate sorts after enddate as text, nothing matches.
                selectQuery = "SELECT * FROM " + TABLE_EXPENSE + " WHERE " + EXPENSE_LIST_DELETED + "='0' AND " + EXPENSE_LIST_CURRENCY_ID + "=? AND " + EXPENSE_LIST_DATE + " BETWEEN ? AND ?";
                cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(currency), String.valueOf(startdate), String.valueOf(enddate)});
                if (cursor.getCount() != 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            // Columns are passed by position in this order: db id, id, no,
                            // category, date, vendor, amount, payment type, currency, notes,
                            // status, note presence, attachment presence, image one, deleted. The
                            // same mapping is repeated in every expense reader, so inserting a
                            // column in the middle of CREATE_TABLE_EXPENSE_LIST shifts all of
                            // them.
                            Object_Expense object_expense = new Object_Expense(
                                    cursor.getString(0),
                                    cursor.getString(1),
                                    cursor.getString(2),
                                    cursor.getString(3),
                                    cursor.getString(12),
                                    cursor.getString(7),
                                    cursor.getString(10),
                                    cursor.getString(11),
                                    cursor.getString(6),
                                    cursor.getString(9),
                                    cursor.getString(13),
                                    cursor.getString(17),
                                    cursor.getString(18),
                                    cursor.getString(14),
                                    cursor.getString(19));
                            objectExpenseArrayList.add(object_expense);

                        } while (cursor.moveToNext());

                    }
                }
                cursor.close();
            } else {
                Log.d(TAG, "getmastersearchexpenselist: " + "startdate" + startdate);
                Log.d(TAG, "getmastersearchexpenselist: " + "enddate" + enddate);
                selectQuery = "SELECT * FROM " + TABLE_EXPENSE + " WHERE " + EXPENSE_LIST_DELETED + "='0' AND " + EXPENSE_LIST_CURRENCY_ID + "=? AND " + EXPENSE_LIST_VENDOR + " LIKE ? AND " + EXPENSE_LIST_DATE + " BETWEEN ? AND ?";
                // The vendor is wrapped in % so it matches anywhere in the stored name. SQLite
                // LIKE ignores ASCII case by default, and any % or _ the user types acts as a
                // wildcard.
                cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(currency), "%" + Vendor + "%", String.valueOf(startdate), String.valueOf(enddate)});
                if (cursor.getCount() != 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            Object_Expense object_expense = new Object_Expense(
                                    cursor.getString(0),
                                    cursor.getString(1),
                                    cursor.getString(2),
                                    cursor.getString(3),
                                    cursor.getString(12),
                                    cursor.getString(7),
                                    cursor.getString(10),
                                    cursor.getString(11),
                                    cursor.getString(6),
                                    cursor.getString(9),
                                    cursor.getString(13),
                                    cursor.getString(17),
                                    cursor.getString(18),
                                    cursor.getString(14),
                                    cursor.getString(19));
                            objectExpenseArrayList.add(object_expense);

                        } while (cursor.moveToNext());

                    }
                }
                cursor.close();
            }
        } else {
            // With a real category id, a non-empty vendor adds the LIKE filter; otherwise the
            // query filters on category, currency and dates only.
            if (!Vendor.equals("") && !Vendor.equals(null)) {
                Log.d(TAG, "getmastersearchexpenselist: " + "startdate" + startdate);
                Log.d(TAG, "getmastersearchexpenselist: " + "enddate" + enddate);
                // The category id is bound as the first parameter, matching the order of the
                // placeholders.
                selectQuery = "SELECT * FROM " + TABLE_EXPENSE + " WHERE " + EXPENSE_LIST_CATEGORY_ID + "=? AND " + EXPENSE_LIST_DELETED + "='0' AND " + EXPENSE_LIST_CURRENCY_ID + "=? AND " + EXPENSE_LIST_VENDOR + " LIKE ? AND " + EXPENSE_LIST_DATE + " BETWEEN ? AND ?";
                cursor = db.rawQuery(selectQuery, new String[]{category, String.valueOf(currency), "%" + Vendor + "%", String.valueOf(startdate), String.valueOf(enddate)});
                if (cursor.getCount() != 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            Object_Expense object_expense = new Object_Expense(
                                    cursor.getString(0),
                                    cursor.getString(1),
                                    cursor.getString(2),
                                    cursor.getString(3),
                                    cursor.getString(12),
                                    cursor.getString(7),
                                    cursor.getString(10),
                                    cursor.getString(11),
                                    cursor.getString(6),
                                    cursor.getString(9),
                                    cursor.getString(13),
                                    cursor.getString(17),
                                    cursor.getString(18),
                                    cursor.getString(14),
                                    cursor.getString(19));
                            objectExpenseArrayList.add(object_expense);

                        } while (cursor.moveToNext());

                    }
                }
                cursor.close();
            } else {
                Log.d(TAG, "getmastersearchexpenselist: " + "startdate" + startdate);
                Log.d(TAG, "getmastersearchexpenselist: " + "enddate" + enddate);
                selectQuery = "SELECT * FROM " + TABLE_EXPENSE + " WHERE " + EXPENSE_LIST_CATEGORY_ID + "=? AND " + EXPENSE_LIST_DELETED + "='0' AND " + EXPENSE_LIST_CURRENCY_ID + "=? AND " + EXPENSE_LIST_DATE + " BETWEEN ? AND ?";
                cursor = db.rawQuery(selectQuery, new String[]{category, String.valueOf(currency), String.valueOf(startdate), String.valueOf(enddate)});

                if (cursor.getCount() != 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            Object_Expense object_expense = new Object_Expense(
                                    cursor.getString(0),
                                    cursor.getString(1),
                                    cursor.getString(2),
                                    cursor.getString(3),
                                    cursor.getString(12),
                                    cursor.getString(7),
                                    cursor.getString(10),
                                    cursor.getString(11),
                                    cursor.getString(6),
                                    cursor.getString(9),
                                    cursor.getString(13),
                                    cursor.getString(17),
                                    cursor.getString(18),
                                    cursor.getString(14),
                                    cursor.getString(19));
                            objectExpenseArrayList.add(object_expense);

                        } while (cursor.moveToNext());

                    }
                }
                cursor.close();
            }
        }
        // An empty list is returned when no rows match.
        return objectExpenseArrayList;
    }

    //    Get list
    public ArrayList<Object_Expense> getallexpense() {
        // Unlike the other readers, this applies no status or deleted filter and returns every
        // stored expense row.
        ArrayList<Object_Expense> objectExpenseArrayList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery;

        selectQuery = "SELECT * FROM " + TABLE_EXPENSE;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    Object_Expense object_expense = new Object_Expense(
                            cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(12),
                            cursor.getString(7),
                            cursor.getString(10),
                            cursor.getString(11),
                            cursor.getString(6),
                            cursor.getString(9),
                            cursor.getString(13),
                            cursor.getString(17),
                            cursor.getString(18),
                            cursor.getString(14),
                            cursor.getString(19));
                    objectExpenseArrayList.add(object_expense);

                } while (cursor.moveToNext());

            }
        }
        cursor.close();
        return objectExpenseArrayList;
    }

    public ArrayList<String> getVendor() {
        ArrayList<String> vendor = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // GROUP BY on vendor collapses repeated names, so each visible vendor appears once.
        // Soft-deleted rows do not contribute.
        String selectQuery = "SELECT " + EXPENSE_LIST_VENDOR + " FROM " + TABLE_EXPENSE + " WHERE " + EXPENSE_LIST_DELETED + "='0' group by " + EXPENSE_LIST_VENDOR;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    // Empty vendor names are skipped, so the result can be shorter than the number
                    // of groups.
                    if (!cursor.getString(0).equals("") && !cursor.getString(0).equals(null)) {
                        vendor.add(cursor.getString(0));
                    }

                } while (cursor.moveToNext());

            }
        }
        cursor.close();
        return vendor;
    }

    // get expense by dbid
    public Object_Expense getexpensebyexpenseid(String dbid) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The db id is the autoincrement primary key, so at most one row matches. A soft-deleted
        // or missing row leaves object_expense null, and the caller gets null.
        String selectQuery = "SELECT * FROM " + TABLE_EXPENSE + " WHERE " + EXPENSE_LIST_DELETED + "='0' AND " + EXPENSE_LIST_DB_ID + "=?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(dbid)});
        // Null is returned when no row matches. Otherwise the loop runs once and keeps that row.
        Object_Expense object_expense = null;
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    object_expense = new Object_Expense(
                            cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(12),
                            cursor.getString(7),
                            cursor.getString(10),
                            cursor.getString(11),
                            cursor.getString(6),
                            cursor.getString(9),
                            cursor.getString(13),
                            cursor.getString(17),
                            cursor.getString(18),
                            cursor.getString(14),
                            cursor.getString(19));

                } while (cursor.moveToNext());

            }
        }
        cursor.close();
        return object_expense;
    }


    //    Get Unsynced expense list
    public ArrayList<Object_Expense> getexpenselistunsynced() {
        ArrayList<Object_Expense> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Lists visible rows still marked 'New'. updatesyncupdatelist changes the status to
        // 'Synced', after which a row stops appearing here.
        String selectQuery = "SELECT * FROM " + TABLE_EXPENSE + " WHERE " + EXPENSE_LIST_STATUS + "='New' AND " + EXPENSE_LIST_DELETED + "='0'";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    Object_Expense object_expense = new Object_Expense(
                            cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(12),
                            cursor.getString(7),
                            cursor.getString(10),
                            cursor.getString(11),
                            cursor.getString(6),
                            cursor.getString(9),
                            cursor.getString(13),
                            cursor.getString(17),
                            cursor.getString(18),
                            cursor.getString(14),
                            cursor.getString(19));
                    list.add(object_expense);

                } while (cursor.moveToNext());

            }
        }
        cursor.close();
        return list;
    }

    //    Get edited expense list
    public ArrayList<Object_Expense> getexpenselistedited() {
        ArrayList<Object_Expense> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Same as the 'New' reader but for rows whose status was set to 'Edited', typically
        // through editexpense with that status on the object.
        String selectQuery = "SELECT * FROM " + TABLE_EXPENSE + " WHERE " + EXPENSE_LIST_STATUS + "='Edited' AND " + EXPENSE_LIST_DELETED + "='0'";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    Object_Expense object_expense = new Object_Expense(
                            cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(12),
                            cursor.getString(7),
                            cursor.getString(10),
                            cursor.getString(11),
                            cursor.getString(6),
                            cursor.getString(9),
                            cursor.getString(13),
                            cursor.getString(17),
                            cursor.getString(18),
                            cursor.getString(14),
                            cursor.getString(19));
                    list.add(object_expense);

                } while (cursor.moveToNext());

            }
        }
        cursor.close();
        return list;
    }

    //    Get removed expense list
    public ArrayList<Object_Expense> getexpenselistremoved() {
        ArrayList<Object_Expense> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Only the deleted flag is checked, so soft-deleted rows of every status are returned,
        // including 'New' ones that getexpenselistremovedunsynced would remove.
        String selectQuery = "SELECT * FROM " + TABLE_EXPENSE + " WHERE " + EXPENSE_LIST_DELETED + "='one'";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    Object_Expense object_expense = new Object_Expense(
                            cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(12),
                            cursor.getString(7),
                            cursor.getString(10),
                            cursor.getString(11),
                            cursor.getString(6),
                            cursor.getString(9),
                            cursor.getString(13),
                            cursor.getString(17),
                            cursor.getString(18),
                            cursor.getString(14),
                            cursor.getString(19));
                    list.add(object_expense);

                } while (cursor.moveToNext());

            }
        }
        cursor.close();
        return list;
    }

    //    delete unsynced removed expense list
    public void getexpenselistremovedunsynced() {
        Log.d("Service", " Delete new and deleted ");
        SQLiteDatabase db = this.getWritableDatabase();
        // Despite its get name, this method returns nothing and deletes rows. It removes only rows
        // that are both 'New' and soft-deleted, which have never been through
        // updatesyncupdatelist.
        db.delete(TABLE_EXPENSE, EXPENSE_LIST_STATUS + "='New' AND " + EXPENSE_LIST_DELETED + "='one'", null);
    }

    //  delete synced
    public void deletesyncedexpenselist() {
        Log.d("Service", " Delete synced ");
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes visible 'Synced' rows. Soft-deleted synced rows remain, so getexpenselistremoved
        // can still report them.
        db.delete(TABLE_EXPENSE, EXPENSE_LIST_STATUS + "='Synced' AND " + EXPENSE_LIST_DELETED + "='0'", null);
    }

    // delete an edited, not removed expense by db id
    public void deleteexpensebydbid(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The row is deleted only if it is also 'Edited' and visible. For any other status or a
        // soft-deleted row the call changes nothing.
        db.delete(TABLE_EXPENSE, EXPENSE_LIST_STATUS + "='Edited' AND " + EXPENSE_LIST_DELETED + "='0' AND " + EXPENSE_LIST_DB_ID + "=?", new String[]{String.valueOf(id)});
    }

    //    delete server
    public void deleteserverexpenselist() {
        Log.d("Service", " Delete server ");
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes visible rows with status 'Server'. 'Server' is not set anywhere in this class,
        // so such rows arrive through addexpenselist or editexpense with that status on the
        // object.
        db.delete(TABLE_EXPENSE, EXPENSE_LIST_STATUS + "='Server' AND " + EXPENSE_LIST_DELETED + "='0'", null);
    }

    //    Delete row By ID
    public void deleteremovedexpenselist(String valuedbid) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Hard delete by db id with no status or flag condition, unlike deleteexpensebydbid.
        db.delete(TABLE_EXPENSE, EXPENSE_LIST_DB_ID + "=?", new String[]{String.valueOf(valuedbid)});
    }

    // Count of un synced expenselist
    public int getrowcountunsyncedexpenselist() {
        // This count includes soft-deleted 'New' rows, so it can exceed the size of the list from
        // getexpenselistunsynced.
        String countQuery = "SELECT count(*) FROM " + TABLE_EXPENSE + " WHERE " + EXPENSE_LIST_STATUS + "='New'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        // count(*) without GROUP BY always yields exactly one row, so moveToFirst succeeds even on
        // an empty table and the result is 0.
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    // Update  after sync

    //UPDATE THE STATUS OF THE TABLE FORM NEW TO SYNCED
    public void updatesyncupdatelist(String valueinternaldbid, String valuelistexpenseid, String valueexpenseno) {
        // Writes the id and number given by the caller into the row with this db id and marks it
        // 'Synced'. An unknown db id updates zero rows silently.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues data = new ContentValues();
        data.put(EXPENSE_LIST_ID, valuelistexpenseid);
        data.put(EXPENSE_LIST_NO, valueexpenseno);
        data.put(EXPENSE_LIST_STATUS, "Synced");
        db.update(TABLE_EXPENSE, data, EXPENSE_LIST_DB_ID + "=?", new String[]{String.valueOf(valueinternaldbid)});
    }

    // UPDATE THE EXPENSE LIST OF ASINGLE ROW
    public void editexpense(Object_Expense objectExpense, SharedDataHandler sharedDataHandler) {
        // Rewrites every editable column from the object but leaves the id, the expense number and
        // image links two and three as they were.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(EXPENSE_LIST_CATEGORY_ID, objectExpense.strcategoryid);
        values.put(EXPENSE_LIST_CREATED_BY, sharedDataHandler.GetData(SharedDataHandler.USERID));
        values.put(EXPENSE_LIST_CLIENTID, sharedDataHandler.GetData(SharedDataHandler.CLIENTID));
        values.put(EXPENSE_LIST_CURRENCY_ID, objectExpense.strcurrencyid);
        values.put(EXPENSE_LIST_VENDOR, objectExpense.strvendor);
        values.put(EXPENSE_LIST_DESCRIPTION, objectExpense.strnotes);
        values.put(EXPENSE_LIST_NOTES, objectExpense.strnotes);
        values.put(EXPENSE_LIST_AMOUNT, objectExpense.stramount);
        values.put(EXPENSE_LIST_PAYMENT_TYPE, objectExpense.strpaymenttype);
        values.put(EXPENSE_LIST_DATE, objectExpense.strcreateddate);
        values.put(EXPENSE_LIST_STATUS, objectExpense.strstatus);
        values.put(EXPENSE_LIST_NOTE_PRESENCE, objectExpense.strnotepresence);
        values.put(EXPENSE_LIST_ATTACHMENT_PRESENCE, objectExpense.strattachmentpresence);
        values.put(EXPENSE_LIST_IMAGE_LINK_ONE, objectExpense.strfilepath);
        values.put(EXPENSE_LIST_DELETED, objectExpense.strdeleted);
        // The row is found by strdbexpenseid. If that is null or matches no row, nothing is
        // updated.
        db.update(TABLE_EXPENSE, values, EXPENSE_LIST_DB_ID + "=?", new String[]{String.valueOf(objectExpense.strdbexpenseid)});
    }


    // UPDATE EXPENSE LIST OF A SINGLE ROW
    public void updateexpensedeleted(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Soft delete: the row stays in the table but drops out of every query that requires
        // deleted '0'.
        values.put(EXPENSE_LIST_DELETED, "one");
        db.update(TABLE_EXPENSE, values, EXPENSE_LIST_DB_ID + "=?", new String[]{String.valueOf(id)});
    }

    // UPDATE EXPENSE LIST OF A SINGLE ROW
    public void updateexpenserevertdeleted(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Restores a soft-deleted row to visible. Its status is left as it was before the delete.
        values.put(EXPENSE_LIST_DELETED, "0");
        db.update(TABLE_EXPENSE, values, EXPENSE_LIST_DB_ID + "=?", new String[]{String.valueOf(id)});
    }

    //payment options
    //delete all
    public void deleteallpaymentoptions() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row. The autoincrement counter is not reset, so later
        // ids keep increasing.
        db.delete(TABLE_PAYMENTOPTIONS, null, null);
    }

    public void addpaymentoptions(String type) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(PAYMENTOPTIONS_TYPE, type);
        // No duplicate check is made, so adding the same type twice stores two rows.
        db.insert(TABLE_PAYMENTOPTIONS, null, values);
    }

    public ArrayList<String> getpaymentoptions() {
        ArrayList<String> paymentoptions = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_PAYMENTOPTIONS;
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    // Column 1 is the type string. Column 0 is the autoincrement id.
                    paymentoptions.add(cursor.getString(1));
                    // Each loop pass runs a separate count query only to log the payment option
                    // total.
                    Log.d("database", "getoptions: " + rowcountpaymentoptions());
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return paymentoptions;
    }

    //count
    public int rowcountpaymentoptions() {
        String countQuery = "SELECT count(*) FROM " + TABLE_PAYMENTOPTIONS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    //expense category
    //delete all
    public void deleteallexpensecategory() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Used before refilling the category list, since the table has no key to stop duplicate
        // rows.
        db.execSQL("delete from " + TABLE_EXPENSECATEGORY);
    }

    // Insert in expense category table
    public void addexpensecategorylist(Object_ExpenseCategory object_expenseCategory) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Id, name and description come from the category object's getters, in the column order of
        // CREATE_TABLE_EXPENSECATEGORY.
        values.put(EXPENSE_CATEGORY_ID, object_expenseCategory.getstrexpid());
        values.put(EXPENSE_CATEGORY_NAME, object_expenseCategory.getStrexpname());
        values.put(EXPENSE_CATEGORY_DESCRIPTION, object_expenseCategory.getStrexpdesc());

        db.insert(TABLE_EXPENSECATEGORY, null, values);
    }

    public ArrayList<Object_ExpenseCategory> getexpensecategorylist() {
        ArrayList<Object_ExpenseCategory> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_EXPENSECATEGORY;
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    // Columns 0 to 2 are id, name and description. The constructor's fourth
                    // argument gets null because the table has no matching column.
                    Object_ExpenseCategory objectExpenseCategory = new Object_ExpenseCategory(
                            cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            null);
                    arrayList.add(objectExpenseCategory);
                    Log.d("database", "getoptions: " + rowcountpaymentoptions());
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return arrayList;
    }

    public String getexpensecategory(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns only the name of the category with this id, through a bound parameter.
        String selectQuery = "SELECT " + EXPENSE_CATEGORY_NAME + " FROM " + TABLE_EXPENSECATEGORY + " WHERE " + EXPENSE_CATEGORY_ID + " =?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        // moveToFirst returning false means no category has this id.
        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            String result = cursor.getString(0);
            cursor.close();
            return result;
        } else {
            cursor.close();
            // With no match the string "0" is returned instead of null, so callers can always
            // print the result.
            return "0";
        }
    }


    //count
    public int rowcountexpensecategorylist() {
        String countQuery = "SELECT count(*) FROM " + TABLE_EXPENSECATEGORY;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    //currency opt
    //delete all
    public void deleteallcurrencylist() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_CURRENCYLIST);
    }

    public void addcurrencylist(Object_Currency objectCurrency) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Id, name, code and symbol are inserted in the same order as the table's columns, which
        // getcurrencylist relies on when it reads by position.
        values.put(CURRENCY_ID, objectCurrency.getstrcurid());
        values.put(CURRENCY_NAME, objectCurrency.getStrcurname());
        values.put(CURRENCY_CODE, objectCurrency.getStrcurcode());
        values.put(CURRENCY_SYMBOL, objectCurrency.getStrcursymbol());
        db.insert(TABLE_CURRENCYLIST, null, values);
    }

    // get symbol
    public String getcurrencysymbol(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Same lookup pattern as getexpensecategory: the first matching row's symbol, or "0" when
        // the id is unknown.
        String selectQuery = "SELECT " + CURRENCY_SYMBOL + " FROM " + TABLE_CURRENCYLIST + " WHERE " + CURRENCY_ID + " =?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            String code = cursor.getString(0);
            cursor.close();
            return code;
        } else {
            cursor.close();
            // The fallback is the string "0", the same as the code and name lookups below.
            return "0";
        }
    }

    public String getCurrencyCode(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns the code column for the id, or "0" when no currency has it.
        String selectQuery = "SELECT " + CURRENCY_CODE + " FROM " + TABLE_CURRENCYLIST + " WHERE " + CURRENCY_ID + " =?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            String code = cursor.getString(0);
            cursor.close();
            return code;
        } else {
            cursor.close();
            return "0";
        }
    }

    public String getCurrencyName(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns the name column for the id, or "0" when no currency has it.
        String selectQuery = "SELECT " + CURRENCY_NAME + " FROM " + TABLE_CURRENCYLIST + " WHERE " + CURRENCY_ID + " =?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            String code = cursor.getString(0);
            cursor.close();
            return code;
        } else {
            cursor.close();
            return "0";
        }
    }

    //get currency list
    public ArrayList<Object_Currency> getcurrencylist() {
        ArrayList<Object_Currency> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_CURRENCYLIST;
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    // Columns 0 to 3 are id, name, code and symbol, passed in the table's order.
                    Object_Currency objectCurrency = new Object_Currency(
                            cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3));
                    arrayList.add(objectCurrency);
                    Log.d("database", "getoptions: " + rowcountpaymentoptions());
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return arrayList;
    }

    //count
    public int rowcountcurrencylist() {
        // count(*) always returns one row, so an empty currency table gives 0.
        String countQuery = "SELECT count(*) FROM " + TABLE_CURRENCYLIST;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    public void clearall() {
        // Empties categories, payment options, currencies and expenses, one statement each in that
        // order; the notification table is kept.
        deleteallexpensecategory();
        deleteallpaymentoptions();
        deleteallcurrencylist();
        deleteallexpense();
    }
}
