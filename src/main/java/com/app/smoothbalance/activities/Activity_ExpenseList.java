/*
 * Shows the user's expenses from the local database, filtered by currency, expense category, a
 * date range and free search text, and exports the same filtered set as a spreadsheet or PDF
 * report fetched from the server. Startup runs a fixed chain: preparenetwork or a refresh calls
 * callcurrency, whose callback runs fixpopupcurrency, which starts callexpensecategory, whose
 * callback runs fixpopupexpensecategory, which ends in fixpopupmenu; that last step sets default
 * filters, queries the database and fills the list. Filter values live in SharedDataHandler keys,
 * so each query reads the same stored currency, category and dates. Exports, manual sync and
 * logout first run a SyncServiceAfterMain task and act in its listener.
 */
package com.app.smoothbalance.activities;

import adapter.Adapter_CurrencySearch;
import adapter.Adapter_Expandablelist;
import adapter.Adapter_ExpenseCategorySearch;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.app.smoothbalance.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import dbhelper.DbHelper;

import interfaces.ServerCallback;
import interfaces.ServerFileCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import localehelper.LocaleHelper;

import materialsearchbar.MaterialSearchBar;

import network.UrlBag;
import network.UrlCalls;
import network.UrlCallsFile;

import object.Object_Currency;
import object.Object_Expense;
import object.Object_ExpenseCategory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import recyclersupport.SwipeRecyclerViewAdapter;

import service.SyncServiceAfterMain;

import alsalor.SharedDataHandler;

import static android.view.View.GONE;

public class Activity_ExpenseList extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, MaterialSearchBar.OnSearchActionListener {

    private static String TAG = Activity_ExpenseList.class.getSimpleName();
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;

    @BindView(R.id.recycler)
    RecyclerView recycler;


    @BindView(R.id.imgsort)
    ImageView imgsort;
    @BindView(R.id.appbarlayout)
    AppBarLayout appbarlayout;

    /**
     * The popup views and windows stay null until the popup chain builds them, and each run of the
     * chain replaces them with new objects; the click handlers that open them depend on the chain
     * having finished at least once.
     */
    View popupview_currency;
    PopupWindow popupwindow_currency;
    View popupview_expensecategory;
    PopupWindow popupwindow_expensecategory;
    RecyclerView recyclercurrency;
    RecyclerView recyclerexpensecategory;
    @BindView(R.id.search)
    MaterialSearchBar search;
    @BindView(R.id.rlblur)
    RelativeLayout rlblur;
    /**
     * The same yyyy-MM-dd pattern formats the default dates, the dates picked by the user and the
     * download file names, so stored filter dates and label text stay in one format the database
     * query and the server both receive.
     */
    String myFormat = "yyyy-MM-dd";

    @BindView(R.id.nav_view)
    NavigationView navigationView;
    @BindView(R.id.lnrnoexpense)
    LinearLayout lnrnoexpense;
    @BindView(R.id.imgmenu)
    ImageView imgmenu;
    @BindView(R.id.lnrmain)
    LinearLayout lnrmain;
    @BindView(R.id.lnrcurrency)
    LinearLayout lnrcurrency;
    @BindView(R.id.lnrstartdate)
    LinearLayout lnrstartdate;
    @BindView(R.id.lnrenddate)
    LinearLayout lnrenddate;
    @BindView(R.id.lnrexpensecategory)
    LinearLayout lnrexpensecategory;
    @BindView(R.id.lnrtotal)
    LinearLayout lnrtotal;
    @BindView(R.id.txtnavwelcomeuser)
    TextView txtnavwelcomeuser;
    @BindView(R.id.swiper)
    SwipeRefreshLayout swiper;
    @BindView(R.id.txtlastsynced)
    TextView txtlastsynced;
    @BindView(R.id.pgrsyncing)
    ProgressBar pgrsyncing;

    @BindView(R.id.txtcurrencysf)
    TextView txtcurrencysf;
    @BindView(R.id.txtenddate)
    TextView txtenddate;
    @BindView(R.id.txtstartdate)
    TextView txtstartdate;
    @BindView(R.id.txtexpensecategory)
    TextView txtexpensecategory;
    @BindView(R.id.txtamountpaid)
    TextView txtamountpaid;
    @BindView(R.id.expandablelistview)
    ExpandableListView expandablelistview;

    @BindView(R.id.imgadd)
    ImageView imgadd;

    @BindView(R.id.txtamountsymbol)
    TextView txtamountsymbol;

    View popupview_menu;
    PopupWindow popupwindow_menu;
    /**
     * false means the next sort click orders by descending expense id; each click flips it.
     */
    boolean sortflag = false;

    /**
     * Rebuilt from the database on every filter, search, sort or date change and handed straight
     * to a new list adapter.
     */
    List<Object_Expense> list_objexpense;
    List<Object_Currency> list_objcurrency;
    /**
     * On every load path callexpensecategory puts an "All Categories" entry with id "-1" at index
     * 0, ahead of the real categories.
     */
    List<Object_ExpenseCategory> list_objexpensecategory;
    SwipeRecyclerViewAdapter adapter_expense;

    DbHelper db;
    SharedDataHandler smoothbalancepref;
    Snackbar snackbar;
    SyncServiceAfterMain sync_database;
    /**
     * One dialog shared by the popup chain, both download flows and logout; each user checks it
     * for null and showing state before reusing or dismissing it.
     */
    ProgressDialog progress_expenselist;

    /**
     * Request code that lets onActivityResult tell the result of the email share from other
     * results.
     */
    int EMAIL_REQUEST = 9001;

    int PERMISSION_ALL = 1;
    /**
     * All three permissions are requested together in one call with code PERMISSION_ALL when any
     * of them is missing.
     */
    String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    /**
     * Starts the popup chain online: shows the blocking progress dialog, requests the currency
     * list, syncs the local currency table against it, then calls fixpopupcurrency whatever the
     * outcome.
     */
    private void callcurrency() {

        // A non-cancelable dialog with a custom layout and transparent window background, so only
        // the progress layout is visible and the user cannot dismiss it; fixpopupmenu dismisses it
        // at the end of the chain.
        progress_expenselist =
                ProgressDialog.show(Activity_ExpenseList.this, null, null, true);
        progress_expenselist.setContentView(R.layout.progress);
        progress_expenselist.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progress_expenselist.setCanceledOnTouchOutside(false);
        progress_expenselist.setCancelable(false);

        HashMap<String, String> params = new HashMap<String, String>();
        UrlCalls.Instance(Activity_ExpenseList.this, smoothbalancepref).getResponse(UrlBag.CURRENCY_LIST, params, new ServerCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                list_objcurrency = new ArrayList<>();
                try {
                    String status = response.getString("status");
                    // Only status "1" counts as success; any other status falls back to the
                    // currency rows already stored locally.
                    if (status.equals("1")) {
                        JSONArray jsondata = response.getJSONArray("response");
                        // The row count decides whether to rewrite the table: if the server
                        // returns 12 currencies and 12 are stored, the stored rows are used
                        // untouched; if 10 are stored, the table is cleared and all 12 server rows
                        // are inserted. Changed rows with an unchanged count are not picked up.
                        if (jsondata.length() == db.rowcountcurrencylist()) {

                            list_objcurrency = db.getcurrencylist();

                        } else {

                            // Clearing first means no stale local row survives once the counts
                            // differ.
                            db.deleteallcurrencylist();
                            for (int i = 0; i < jsondata.length(); ++i) {
                                JSONObject obj = jsondata.getJSONObject(i);
                                Object_Currency objcurrency = new Object_Currency(obj.getString("id"), obj.getString("name"),
                                        obj.getString("code"), obj.getString("symbol"));

                                list_objcurrency.add(objcurrency);
                                db.addcurrencylist(objcurrency);

                            }
                        }
                    } else {
                        list_objcurrency = db.getcurrencylist();
                    }
                } catch (JSONException | NullPointerException e) {
                    // A missing key, a bad type or a null value in the response falls back to the
                    // local currency rows, so the popup can still be built.
                    list_objcurrency = db.getcurrencylist();
                } finally {

                    // Running in finally makes the chain go on after a success, a non-success
                    // status and a caught parse error alike.
                    fixpopupcurrency();

                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // A network or server error also falls back to stored currencies and continues the
                // chain, so the list still loads offline.
                list_objcurrency = db.getcurrencylist();
                fixpopupcurrency();
            }
        });
    }

    /**
     * Builds the currency popup from list_objcurrency and then starts the category request. It
     * also runs on the offline path, where callcurrency never ran, so it first makes sure the
     * progress dialog exists and is visible.
     */
    private void fixpopupcurrency() {
        // Three cases: an existing hidden dialog is shown again, a missing one is created with the
        // same settings as in callcurrency, and one already showing is left as it is.
        if (progress_expenselist != null && !progress_expenselist.isShowing()) {
            Log.d("if", "fixpopupcurrency: ");

            progress_expenselist.show();
        } else if (progress_expenselist == null) {
            Log.d("else if", "fixpopupcurrency: ");
            progress_expenselist = ProgressDialog.show(Activity_ExpenseList.this, null, null, true);
            progress_expenselist.setContentView(R.layout.progress);
            progress_expenselist.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progress_expenselist.setCanceledOnTouchOutside(false);
            progress_expenselist.setCancelable(false);

        }
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        popupview_currency = layoutInflater.inflate(R.layout.popup_menu_currency, null);
        // Outside-touchable plus focusable plus a background drawable is the PopupWindow setup
        // that lets a tap outside the popup close it.
        popupwindow_currency = new PopupWindow(popupview_currency, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupwindow_currency.setOutsideTouchable(true);
        popupwindow_currency.setFocusable(true);
        popupwindow_currency.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupwindow_currency.setAnimationStyle(R.style.PopUp);

        // Hides the dimming overlay on every close, including outside taps that bypass the toggle
        // handlers.
        popupwindow_currency.setOnDismissListener(() -> rlblur.setVisibility(GONE));

        recyclercurrency = (RecyclerView) popupview_currency.findViewById(R.id.recycler);

        LinearLayoutManager llm_currency = new LinearLayoutManager(this.getApplicationContext());
        llm_currency.setOrientation(LinearLayoutManager.VERTICAL);

        recyclercurrency.setHasFixedSize(true);
        recyclercurrency.setLayoutManager(llm_currency);

        // Keeps up to five off-screen rows built so short scrolls in the popup do not rebind them.
        recyclercurrency.setItemViewCacheSize(5);
        recyclercurrency.setDrawingCacheEnabled(true);
        recyclercurrency.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // The adapter receives the popup, the currency label and the main list, symbol,
        // empty-panel and total views; this activity has no currency-selection handler of its own.
        Adapter_CurrencySearch adapter_currencysearch = new Adapter_CurrencySearch(Activity_ExpenseList.this, 0, list_objcurrency, txtcurrencysf, popupwindow_currency, lnrcurrency, db, recycler, txtamountsymbol, lnrnoexpense, txtamountpaid);
        recyclercurrency.setAdapter(adapter_currencysearch);

        // Starting the category request here runs the two server calls one after another, never at
        // the same time.
        callexpensecategory();

    }


    /**
     * Same pattern as callcurrency for categories: compare the server count with the local count,
     * rewrite the table on a mismatch, fall back to local rows on any error, and put the "All
     * Categories" sentinel first before building the popup.
     */
    private void callexpensecategory() {
        HashMap<String, String> params = new HashMap<String, String>();


        UrlCalls.Instance(Activity_ExpenseList.this, smoothbalancepref).getResponse(UrlBag.EXPENSECATEGORY, params, new ServerCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                list_objexpensecategory = new ArrayList<>();
                try {
                    String status = response.getString("status");
                    if (status.equals("1")) {
                        // Categories come under the "data" key, whereas currencies come under
                        // "response".
                        JSONArray jsondata = response.getJSONArray("data");
                        if (jsondata.length() == db.rowcountexpensecategorylist()) {

                            list_objexpensecategory = db.getexpensecategorylist();
                            // The sentinel id "-1" matches the category id fixpopupmenu stores
                            // when no category filter is saved.
                            Object_ExpenseCategory obj = new Object_ExpenseCategory("-1", "All Categories", "-1", "-1");
                            list_objexpensecategory.add(0, obj);


                        } else {
                            // Cleared before the loop, so once the counts differ the local table
                            // holds exactly the server's categories.
                            db.deleteallexpensecategory();
                            for (int i = 0; i < jsondata.length(); ++i) {
                                JSONObject obj = jsondata.getJSONObject(i);
                                Object_ExpenseCategory objexpensecategory = new Object_ExpenseCategory(obj.getString("id"), obj.getString("name"),
                                        obj.getString("description"), obj.getString("status"));

                                list_objexpensecategory.add(objexpensecategory);

                                db.addexpensecategorylist(objexpensecategory);

                            }

                            Object_ExpenseCategory obj = new Object_ExpenseCategory("-1", "All Categories", "-1", "-1");
                            list_objexpensecategory.add(0, obj);
                        }
                    } else {

                        list_objexpensecategory = db.getexpensecategorylist();
                        Object_ExpenseCategory obj = new Object_ExpenseCategory("-1", "All Categories", "-1", "-1");
                        list_objexpensecategory.add(0, obj);
                    }
                } catch (JSONException | NullPointerException e) {
                    // Parse or null errors use the locally stored categories, still headed by the
                    // sentinel, so the popup always has an "All Categories" choice.
                    list_objexpensecategory = new ArrayList<>();
                    list_objexpensecategory = db.getexpensecategorylist();
                    Object_ExpenseCategory obj = new Object_ExpenseCategory("-1", "All Categories", "-1", "-1");
                    list_objexpensecategory.add(0, obj);


                } finally {
                    fixpopupexpensecategory();
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // A request failure takes the same local fallback, so the category popup works
                // offline.
                list_objexpensecategory = new ArrayList<>();
                list_objexpensecategory = db.getexpensecategorylist();
                Object_ExpenseCategory obj = new Object_ExpenseCategory("-1", "All Categories", "-1", "-1");
                list_objexpensecategory.add(0, obj);
                fixpopupexpensecategory();
            }
        });
    }

    /**
     * Builds the category popup the same way as the currency one, with the outside-tap close and
     * overlay reset, then continues to the menu popup and the first list load.
     */
    private void fixpopupexpensecategory() {
        LayoutInflater layoutInflater_expensecategory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        popupview_expensecategory = layoutInflater_expensecategory.inflate(R.layout.popup_menu_paymentmethod, null);
        popupwindow_expensecategory = new PopupWindow(popupview_expensecategory, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupwindow_expensecategory.setOutsideTouchable(true);
        popupwindow_expensecategory.setFocusable(true);
        popupwindow_expensecategory.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupwindow_expensecategory.setAnimationStyle(R.style.PopUp);

        popupwindow_expensecategory.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rlblur.setVisibility(GONE);
            }
        });

        recyclerexpensecategory = (RecyclerView) popupview_expensecategory.findViewById(R.id.recycler);

        LinearLayoutManager llm_expensecategory = new LinearLayoutManager(this.getApplicationContext());
        llm_expensecategory.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerexpensecategory.setHasFixedSize(true);
        recyclerexpensecategory.setLayoutManager(llm_expensecategory);

        recyclerexpensecategory.setItemViewCacheSize(5);
        recyclerexpensecategory.setDrawingCacheEnabled(true);
        recyclerexpensecategory.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // The adapter gets the category label, its popup, the main list and the empty-panel and
        // total views; no category-selection handler exists in this activity.
        Adapter_ExpenseCategorySearch adapter_expensecategory = new Adapter_ExpenseCategorySearch(Activity_ExpenseList.this, 0,
                list_objexpensecategory, txtexpensecategory, popupwindow_expensecategory,
                lnrexpensecategory, recycler, lnrnoexpense, txtamountpaid,txtamountsymbol);
        recyclerexpensecategory.setAdapter(adapter_expensecategory);

        // The last step of the chain; it sets the default filters, loads the list and dismisses
        // the progress dialog.
        fixpopupmenu();
    }

    /**
     * Builds the export menu popup, resets the search text, restores or defaults the currency and
     * category filters, resets the date range to the last year, queries matching expenses and
     * shows them. Because each refresh, sync or export reruns this method, dates the user picked
     * are replaced by the default range each time.
     */
    private void fixpopupmenu() {
        LayoutInflater layoutInflater_menu = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        popupview_menu = layoutInflater_menu.inflate(R.layout.popup_menu_newexpense, null);
        popupwindow_menu = new PopupWindow(popupview_menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupwindow_menu.setOutsideTouchable(true);
        popupwindow_menu.setFocusable(true);
        popupwindow_menu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        popupwindow_menu.setOnDismissListener(() -> rlblur.setVisibility(GONE));

        RelativeLayout rldownloadcsv = popupview_menu.findViewById(R.id.rldownloadcsv);
        // validatestartdate and validateenddate each toggle this popup, so a tap while it is open
        // closes it and then reopens it; the popup therefore shows as open here, and it is
        // dismissed and the spreadsheet export starts. Empty date text stops before the export.
        rldownloadcsv.setOnClickListener(view -> {

            if (validatestartdate() && validateenddate()) {
                if (popupwindow_menu.isShowing()) {

                    popupwindow_menu.dismiss();
                    rlblur.setVisibility(GONE);
                    calldownloadcsv();
                } else {
                    rlblur.setVisibility(View.VISIBLE);
                    popupwindow_menu.showAsDropDown(imgmenu, 50, -30);

                }

            }

        });


        RelativeLayout rldownloadpdf = popupview_menu.findViewById(R.id.rldownloadpdf);
        // Same double toggle and date checks as the spreadsheet item, ending in the PDF export.
        rldownloadpdf.setOnClickListener(view -> {

            if (validatestartdate() && validateenddate()) {
                if (popupwindow_menu.isShowing()) {

                    popupwindow_menu.dismiss();
                    rlblur.setVisibility(GONE);
                    calldownloadpdf();
                } else {
                    rlblur.setVisibility(View.VISIBLE);
                    popupwindow_menu.showAsDropDown(imgmenu, 50, -30);

                }

            }

        });

        // Clears the saved search text, since the query below always runs with an empty search
        // string.
        smoothbalancepref.SaveData(SharedDataHandler.SEARCH_STRING, "");


        // A stored search currency id is reused and its code and symbol are looked up in the local
        // currency table; otherwise the account's own currency from the CRED keys becomes the
        // search currency.
        if (!smoothbalancepref.GetData(SharedDataHandler.CURRENCY_ID_SEARCH).equals("") && smoothbalancepref.GetData(SharedDataHandler.CURRENCY_ID_SEARCH) != null) {

            txtcurrencysf.setText(db.getCurrencyCode(smoothbalancepref.GetData(SharedDataHandler.CURRENCY_ID_SEARCH)));
            txtamountsymbol.setText(db.getcurrencysymbol(smoothbalancepref.GetData(SharedDataHandler.CURRENCY_ID_SEARCH)));
        } else {
            smoothbalancepref.SaveData(SharedDataHandler.CURRENCY_ID_SEARCH, smoothbalancepref.GetData(SharedDataHandler.CURRENCY_ID_CRED));
            smoothbalancepref.SaveData(SharedDataHandler.CURRENCY_SYMBOL_SEARCH, smoothbalancepref.GetData(SharedDataHandler.CURRENCY_SYMBOL_CRED));

            txtcurrencysf.setText(db.getCurrencyCode(smoothbalancepref.GetData(SharedDataHandler.CURRENCY_ID_CRED)));
            txtamountsymbol.setText(db.getcurrencysymbol(smoothbalancepref.GetData(SharedDataHandler.CURRENCY_ID_CRED)));
        }

        // With no saved category name the filter falls back to the sentinel: the label shows "All
        // Categories" and the id "-1" is stored for the queries.
        if (!smoothbalancepref.GetData(SharedDataHandler.EXPENSE_CATEGORY_SEARCH).equals("") && smoothbalancepref.GetData(SharedDataHandler.EXPENSE_CATEGORY_SEARCH) != null) {
            txtexpensecategory.setText(smoothbalancepref.GetData(SharedDataHandler.EXPENSE_CATEGORY_SEARCH));
        } else {

            txtexpensecategory.setText("All Categories");
            smoothbalancepref.SaveData(SharedDataHandler.EXPENSE_CATEGORY_SEARCH, "All Categories");
            smoothbalancepref.SaveData(SharedDataHandler.EXPENSE_CATEGORY_ID_SEARCH, "-1");
        }

        final Calendar myCalenderenddate = Calendar.getInstance();

        // The end date is taken before the calendar is moved, so it is today.
        String strenddate = new SimpleDateFormat(myFormat, Locale.US).format(myCalenderenddate.getTime());

        // default range: the last year up to today
        myCalenderenddate.add(Calendar.YEAR, -1);
        // Calendar.add moves the year back by one and keeps month and day, so an end date of the
        // 15th of some month gives a start date of the same day one year earlier; a leap-day end
        // date is pinned to the 28th of February.
        String strstartdate = new SimpleDateFormat(myFormat, Locale.US).format(myCalenderenddate.getTime());

        txtenddate.setText(strenddate);
        txtstartdate.setText(strstartdate);

        // Stored dates are what every later query reads; the labels only display them, and the
        // exports read the labels.
        smoothbalancepref.SaveData(SharedDataHandler.START_DATE, strstartdate);
        smoothbalancepref.SaveData(SharedDataHandler.END_DATE, strenddate);


        // Query with the stored category id, empty search text, the stored currency id and the
        // default date range.
        list_objexpense = db.getmastersearchexpenselist(smoothbalancepref.GetData(SharedDataHandler.EXPENSE_CATEGORY_ID_SEARCH), "", smoothbalancepref.GetData(SharedDataHandler.CURRENCY_ID_SEARCH), smoothbalancepref.GetData(SharedDataHandler.START_DATE), smoothbalancepref.GetData(SharedDataHandler.END_DATE));

        loadexpenseadapter(list_objexpense);

        // The dialog is dismissed only while the activity is not finishing; the main and total
        // panels are made visible only in this branch, which runs when the progress dialog is up.
        if (!isFinishing() && progress_expenselist!=null && progress_expenselist.isShowing()) {

            lnrmain.setVisibility(View.VISIBLE);
            lnrtotal.setVisibility(View.VISIBLE);
            progress_expenselist.dismiss();
        }

    }


    /**
     * Exports the filtered expenses as a spreadsheet: syncs local data first, then in the sync
     * listener posts the current filters to the server, saves the returned bytes to external
     * storage and opens an email share with the file attached. Without a network it only shows a
     * snackbar.
     */
    private void calldownloadcsv() {
        if (isNetworkAvailable()) {
            sync_database = new SyncServiceAfterMain(Activity_ExpenseList.this);
            sync_database.setListener(isError -> {
                // An error result only logs, so no download is attempted after a failed sync.
                if (!isError) {

                    // Refreshes the last-synced label from the date the sync stored.
                    if (!smoothbalancepref.GetData(SharedDataHandler.SYNCDATE).equals("") && smoothbalancepref.GetData(SharedDataHandler.SYNCDATE) != null) {

                        txtlastsynced.setText(getResources().getString(R.string.lastsynced) + " " + smoothbalancepref.GetData(SharedDataHandler.SYNCDATE));

                    } else {
                        txtlastsynced.setText(R.string.notsyncedyet);
                    }


                    // Reuses or recreates the shared dialog, since the popup chain started below
                    // may have dismissed it.
                    if (progress_expenselist != null && !progress_expenselist.isShowing()) {
                        progress_expenselist.show();
                    } else if (progress_expenselist == null) {
                        progress_expenselist =
                                ProgressDialog.show(Activity_ExpenseList.this, null, null, true);
                        progress_expenselist.setContentView(R.layout.progress);
                        progress_expenselist.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        progress_expenselist.setCanceledOnTouchOutside(false);
                        progress_expenselist.setCancelable(false);
                    }

                    // The server filters by the logged-in user and client ids plus the same
                    // category, currency and dates the list uses, so the report matches the
                    // screen.
                    Map<String, String> params = new HashMap<>();
                    params.put("created_by", smoothbalancepref.GetData(SharedDataHandler.USERID));
                    params.put("client_id", smoothbalancepref.GetData(SharedDataHandler.CLIENTID));
                    params.put("category_id", smoothbalancepref.GetData(SharedDataHandler.EXPENSE_CATEGORY_ID_SEARCH));
                    params.put("currency_id", smoothbalancepref.GetData(SharedDataHandler.CURRENCY_ID_SEARCH));
                    // The dates are read from the labels, which always carry the same values as
                    // the stored START_DATE and END_DATE.
                    params.put("start_date", txtstartdate.getText().toString());
                    params.put("end_date", txtenddate.getText().toString());

                    UrlCallsFile.Instance(Activity_ExpenseList.this, smoothbalancepref).getFile(UrlBag.DOWNLOADCSV, params, new ServerFileCallback() {
                        @Override
                        public void onSuccess(byte[] response) {
                            try {
                                if (response != null) {
                                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                    StrictMode.setVmPolicy(builder.build());
                                    File direct =
                                            new File(Environment.getExternalStorageDirectory() + "/smoothexpense");

                                    if (!direct.exists()) {
                                        direct.mkdir();
                                    }

                                    // The name holds only the day, as in expense_ followed by the
                                    // yyyy-MM-dd date and .xlsx, so two exports on the same day
                                    // write the same file.
                                    File file = new File(direct, "expense_" + (new SimpleDateFormat(myFormat, Locale.US).format(Calendar.getInstance().getTime())) + ".xlsx");
                                    try {
                                        if (!file.exists()) {
                                            file.createNewFile();
                                        }

                                        // A FileOutputStream opened without append truncates the
                                        // file, so a same-day export replaces the earlier content
                                        // rather than appending to it.
                                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                                        fileOutputStream.write(response);
                                        fileOutputStream.close(); //close file writing output stream
                                        // message/rfc822 narrows the chooser to mail apps; the
                                        // result comes back to onActivityResult under
                                        // EMAIL_REQUEST.
                                        Intent email = new Intent(Intent.ACTION_SEND);
                                        email.setType("message/rfc822");
                                        email.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                                        email.putExtra(Intent.EXTRA_SUBJECT, "Expense Email");
                                        email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivityForResult(email, EMAIL_REQUEST);
                                    } catch (OutOfMemoryError e) {
                                        snackbar = Snackbar.make(lnrmain, "Your device is low on memory.Please free up some space.", Snackbar.LENGTH_LONG).setAction(R.string.ok, view -> snackbar.dismiss());
                                        snackbar.show();
                                    } catch (IOException e) {
                                        snackbar = Snackbar.make(lnrmain, "Error occurred while saving.Please check your app settings.", Snackbar.LENGTH_LONG).setAction(R.string.ok, view -> snackbar.dismiss());
                                        snackbar.show();
                                    }
                                } else {
                                    // A null body counts as a failed download and asks the user to
                                    // try again.
                                    snackbar = Snackbar.make(lnrmain, R.string.tryagain, Snackbar.LENGTH_LONG).setAction(R.string.ok, view -> snackbar.dismiss());
                                    snackbar.show();
                                }
                            } catch (NullPointerException e) {
                                // A null pointer in the save or share steps only closes the
                                // progress dialog; the finally block below does the same, so the
                                // dialog is closed on every outcome of the try.
                                if (!isFinishing() && progress_expenselist != null && progress_expenselist.isShowing())
                                    progress_expenselist.dismiss();
                            } finally {
                                if (!isFinishing() && progress_expenselist != null && progress_expenselist.isShowing())
                                    progress_expenselist.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(VolleyError error) {
                            // Failure dialogs appear only when the progress dialog was still
                            // showing and the activity is not finishing, so a failure after the
                            // user left the screen shows nothing.
                            if (!isFinishing() && progress_expenselist != null && progress_expenselist.isShowing()) {
                                progress_expenselist.dismiss();

                                // The error is matched by simple class name; a no-connection error
                                // gets its own message and every other error gets the generic
                                // data-error message.
                                if (error.getClass().getSimpleName().equals(NoConnectionError.class.getSimpleName())) {
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                            Activity_ExpenseList.this, android.R.style.Theme_DeviceDefault_Dialog);
                                    alertDialogBuilder.setCancelable(false);
                                    alertDialogBuilder.setTitle(R.string.noconnection).setMessage(R.string.connecttointernet)
                                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).setIcon(android.R.drawable.ic_dialog_alert).show();
                                } else {
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                            Activity_ExpenseList.this, android.R.style.Theme_DeviceDefault_Dialog);
                                    alertDialogBuilder.setCancelable(false);
                                    alertDialogBuilder.setTitle(R.string.dataerror).setMessage(R.string.tryagain)
                                            .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                                                dialog.dismiss();
                                            }).setIcon(android.R.drawable.ic_dialog_alert).show();

                                }
                            }
                        }
                    });
                } else {
                    Log.d("Async", "bool true: ");
                }
            });

            // The sync and the popup chain run together; both use progress_expenselist, and the
            // chain ends by dismissing it.
            sync_database.execute();
            callcurrency();
        } else {
            Snackbar.make(lnrmain, R.string.connecttointernet, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Only a cancelled result for the email request shows a message; other request codes and
     * results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == EMAIL_REQUEST) {
            if (resultCode == RESULT_CANCELED) {
                snackbar = Snackbar.make(lnrmain, "File has been download preparing for email", Snackbar.LENGTH_LONG).setAction(R.string.ok, view -> snackbar.dismiss());
                snackbar.show();
            }
        }

    }

    /**
     * Toggles the export menu popup and checks that an end date is present. Empty text marks the
     * label with an error, focuses it, shows a snackbar and returns false; otherwise it clears the
     * error and returns true.
     */
    private boolean validateenddate() {
        if (popupwindow_menu.isShowing()) {
            popupwindow_menu.dismiss();
            rlblur.setVisibility(GONE);
        } else {
            rlblur.setVisibility(View.VISIBLE);
            popupwindow_menu.showAsDropDown(imgmenu, 50, -30);
        }
        if (txtenddate.getText().toString().equals("") || txtenddate.getText().toString().equals(R.string.enddate)) {
            txtenddate.setError("");
            txtenddate.requestFocus();
            snackbar = Snackbar.make(lnrmain, R.string.enddate, Snackbar.LENGTH_LONG).setAction(R.string.ok, view -> snackbar.dismiss());
            snackbar.show();
            return false;
        } else {
            txtenddate.setError(null);
            return true;
        }
    }

    /**
     * Same toggle and empty-text check as validateenddate, for the start date label; it always
     * runs first, so an empty start date stops the export before the end date is checked.
     */
    private boolean validatestartdate() {

        if (popupwindow_menu.isShowing()) {
            popupwindow_menu.dismiss();
            rlblur.setVisibility(GONE);
        } else {
            rlblur.setVisibility(View.VISIBLE);
            popupwindow_menu.showAsDropDown(imgmenu, 50, -30);
        }

        if (txtstartdate.getText().toString().equals("") || txtstartdate.getText().toString().equals(R.string.startdate)) {
            txtstartdate.setError("");
            txtstartdate.requestFocus();
            snackbar = Snackbar.make(lnrmain, R.string.startdate, Snackbar.LENGTH_LONG).setAction(R.string.ok, view -> snackbar.dismiss());
            snackbar.show();
            return false;
        } else {
            txtstartdate.setError(null);
            return true;
        }
    }

    /**
     * Opens the category popup under its filter row with the dimming overlay, or closes it if
     * already open; popupwindow_expensecategory must already exist from the popup chain.
     */
    @OnClick(R.id.lnrexpensecategory)
    public void openexpensecategory() {
        if (popupwindow_expensecategory.isShowing()) {
            popupwindow_expensecategory.dismiss();
            rlblur.setVisibility(GONE);
        } else {
            rlblur.setVisibility(View.VISIBLE);
            popupwindow_expensecategory.showAsDropDown(lnrexpensecategory, 50, -30);
        }

    }

    /**
     * Binds views, sets up the search bar, drawer and menu, requests permissions, starts the first
     * data load, then wires the list, pull-to-refresh and search listener. The database and
     * preferences are created before preparenetwork because the popup chain uses both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_list);
        // Must run before any bound field is used, including the label set a few lines below.
        ButterKnife.bind(Activity_ExpenseList.this);

        db = new DbHelper(Activity_ExpenseList.this);

        smoothbalancepref = new SharedDataHandler(Activity_ExpenseList.this);
        txtnavwelcomeuser.setText(smoothbalancepref.GetData(SharedDataHandler.WELCOMENAME));


        search.setOnSearchActionListener(Activity_ExpenseList.this);
        search.setCardViewElevation(10);
        search.setMaxSuggestionCount(5);
        search.setHint(getResources().getString(R.string.search));
        // Vendor names from the database become the search bar's suggestion list, capped at five
        // shown.
        ArrayList<String> lastsuggestions = db.getVendor();
        search.setLastSuggestions(lastsuggestions);

        // A transparent scrim leaves the content behind an open drawer undimmed.
        drawer.setScrimColor(getResources().getColor(android.R.color.transparent));

        navigationView.setNavigationItemSelectedListener(this);
        createExpandableListViewForMenu();

        // Requested only when at least one of the three permissions is missing; the outcome is not
        // handled here.
        if (!hasPermissions(Activity_ExpenseList.this)) {
            ActivityCompat.requestPermissions(Activity_ExpenseList.this, PERMISSIONS, PERMISSION_ALL);
        }

        // Starts the popup chain, online through callcurrency or offline straight from stored
        // currencies.
        preparenetwork();


        // Shows the last sync time when one is stored, otherwise a not-synced-yet message.
        if (!smoothbalancepref.GetData(SharedDataHandler.SYNCDATE).equals("") && smoothbalancepref.GetData(SharedDataHandler.SYNCDATE) != null) {

            txtlastsynced.setText(getResources().getString(R.string.lastsynced) + " " + smoothbalancepref.GetData(SharedDataHandler.SYNCDATE));

        } else {
            txtlastsynced.setText(R.string.notsyncedyet);
        }


        LinearLayoutManager llm_expense = new LinearLayoutManager(this.getApplicationContext());

        recycler.setLayoutManager(llm_expense);

        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setHasFixedSize(true);

        // A pull reruns the whole popup chain, online or from local data; the refresh spinner is
        // cleared at once because the progress dialog covers the wait.
        swiper.setOnRefreshListener(() -> {
            if (isNetworkAvailable()) {
                callcurrency();
            } else {
                list_objcurrency = db.getcurrencylist();
                fixpopupcurrency();
            }
            swiper.setRefreshing(false);
        });


        ///enter filter text

        search.addTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                smoothbalancepref.SaveData(SharedDataHandler.SEARCH_STRING, String.valueOf(s));

                list_objexpense = db.getmastersearchexpenselist(smoothbalancepref.GetData(SharedDataHandler.EXPENSE_CATEGORY_ID_SEARCH),
                        String.valueOf(s), smoothbalancepref.GetData(SharedDataHandler.CURRENCY_ID_SEARCH), smoothbalancepref.GetData(SharedDataHandler.START_DATE), smoothbalancepref.GetData(SharedDataHandler.END_DATE));

                // The symbol is re-read from the stored search currency in case a popup selection
                // changed it.
                txtamountsymbol.setText(db.getcurrencysymbol(smoothbalancepref.GetData(SharedDataHandler.CURRENCY_ID_SEARCH)));
                // No match shows the empty panel, hides the list and sets the total to 0.00
                // instead of building an empty adapter.
                if (list_objexpense.size() == 0) {

                    lnrnoexpense.setVisibility(View.VISIBLE);
                    recycler.setVisibility(GONE);
                    txtamountpaid.setText("0.00");

                } else {
                    loadexpenseadapter(list_objexpense);

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * True only when camera, read-storage and write-storage are all granted; one missing
     * permission makes it false.
     */
    private boolean hasPermissions(Activity_ExpenseList activity_expenseList) {

        return (ContextCompat.checkSelfPermission(activity_expenseList, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(activity_expenseList, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(activity_expenseList, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);


    }

    /**
     * Picks the online or offline start of the popup chain; both paths end in fixpopupmenu and the
     * first list load.
     */
    private void preparenetwork() {


        if (isNetworkAvailable()) {
            callcurrency();
        } else {
            list_objcurrency = db.getcurrencylist();
            fixpopupcurrency();
        }

    }

    /**
     * True only when there is an active network and it reports connected; with no active network
     * it returns false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Builds the drawer's expandable menu: one header with two children, keyed in the child map by
     * the header's display text.
     */
    private void createExpandableListViewForMenu() {
        List<String> listDataHeader = new ArrayList<>();

        listDataHeader.add(getResources().getString(R.string.expense));

        HashMap<String, List<String>> listDataChild = new HashMap<String, List<String>>();
        List<String> listHeaderOne = new ArrayList<>();

        listHeaderOne.add(getResources().getString(R.string.news));
        listHeaderOne.add(getResources().getString(R.string.viewlog));


        listDataChild.put(listDataHeader.get(0), listHeaderOne);

        Adapter_Expandablelist adapter_expandablelist = new Adapter_Expandablelist(Activity_ExpenseList.this, listDataHeader, listDataChild);
        expandablelistview.setChildDivider(getResources().getDrawable(R.color.transparent));
        expandablelistview.setDivider(getResources().getDrawable(R.color.dividercolor));
        expandablelistview.setDividerHeight(1);
        expandablelistview.setAdapter(adapter_expandablelist);
        // Returning false leaves group clicks to the default handling, so the header expands and
        // collapses on tap.
        expandablelistview.setOnGroupClickListener((expandableListView, view, i, l) -> false);


    }

    /**
     * Every drawer item only closes the drawer; returning true marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);

        return true;
    }

    @Override
    protected void onDestroy() {
        // Detaches this activity's listener from the last sync task, since the listener captures
        // this activity's views and preferences.
        if (sync_database != null)
            sync_database.setListener(null);
        super.onDestroy();

    }

    /**
     * Manual sync from the last-synced label: disables the label, shows the spinner, runs the sync
     * and reruns the popup chain. On success the label, spinner and click state are restored.
     */
    @OnClick(R.id.txtlastsynced)
    public void gosync() {
        if (isNetworkAvailable()) {
            txtlastsynced.setClickable(false);
            txtlastsynced.setText("Syncing");
            pgrsyncing.setVisibility(View.VISIBLE);
            sync_database = new SyncServiceAfterMain(Activity_ExpenseList.this);
            sync_database.setListener(isError -> {


                if (!isError) {

                    txtlastsynced.setClickable(true);
                    pgrsyncing.setVisibility(View.INVISIBLE);
                    if (!smoothbalancepref.GetData(SharedDataHandler.SYNCDATE).equals("") && smoothbalancepref.GetData(SharedDataHandler.SYNCDATE) != null) {

                        txtlastsynced.setText(getResources().getString(R.string.lastsynced) + " " + smoothbalancepref.GetData(SharedDataHandler.SYNCDATE));

                    } else {
                        txtlastsynced.setText(R.string.notsyncedyet);
                    }

                } else {
                    // On a sync error only a log line is written, so the label keeps "Syncing",
                    // the spinner stays visible and the label stays unclickable.
                    Log.d("Async", "bool true: ");
                }
            });

            sync_database.execute();
            callcurrency();
        } else {
            Snackbar.make(lnrmain, R.string.connecttointernet, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Toggles the list order by numeric expense id. Each click reloads from the database with
     * empty search text and the stored category, currency and dates, so any typed search is not
     * applied to the sorted list.
     */
    @OnClick(R.id.imgsort)
    public void sortlist() {


        if (!sortflag) {

            list_objexpense = db.getmastersearchexpenselist(smoothbalancepref.GetData(SharedDataHandler.EXPENSE_CATEGORY_ID_SEARCH),
                    "", smoothbalancepref.GetData(SharedDataHandler.CURRENCY_ID_SEARCH), smoothbalancepref.GetData(SharedDataHandler.START_DATE), smoothbalancepref.GetData(SharedDataHandler.END_DATE));

            if (list_objexpense.size() == 0) {
                lnrnoexpense.setVisibility(View.VISIBLE);
                recycler.setVisibility(GONE);
                txtamountpaid.setText("0.00");
            } else {

                // Descending order: ids "3", "12" and "7" compare as numbers and sort to 12, 7, 3;
                // a non-numeric id makes parseInt throw NumberFormatException.
                Collections.sort(list_objexpense, (obj_one, obj_two) -> Integer.compare(Integer.parseInt(obj_two.strdbexpenseid), Integer.parseInt(obj_one.strdbexpenseid)));
                loadexpenseadapter(list_objexpense);
            }
            sortflag = true;
        } else {

            list_objexpense = db.getmastersearchexpenselist(smoothbalancepref.GetData(SharedDataHandler.EXPENSE_CATEGORY_ID_SEARCH),
                    "", smoothbalancepref.GetData(SharedDataHandler.CURRENCY_ID_SEARCH), smoothbalancepref.GetData(SharedDataHandler.START_DATE), smoothbalancepref.GetData(SharedDataHandler.END_DATE));

            if (list_objexpense.size() == 0) {
                lnrnoexpense.setVisibility(View.VISIBLE);
                recycler.setVisibility(GONE);
                txtamountpaid.setText("0.00");
            } else {

                // Ascending order: the same ids sort to 3, 7, 12.
                Collections.sort(list_objexpense, (obj_one, obj_two) -> Integer.compare(Integer.parseInt(obj_one.strdbexpenseid), Integer.parseInt(obj_two.strdbexpenseid)));
                loadexpenseadapter(list_objexpense);
            }
            sortflag = false;
        }
    }

    @OnClick(R.id.lnrsettings)
    public void gosettings() {
        startActivity(new Intent(Activity_ExpenseList.this, Activity_Setting.class));
    }
    @OnClick(R.id.lnrrateus)
    public void gorateus() {
        // Opens this app's store listing through any app that handles the view intent.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.app.smoothbalance")));
    }

    @OnClick(R.id.imgadd)
    public void gonewepense() {
        // Finishing removes this screen from the back stack when the new-expense screen opens.
        startActivity(new Intent(Activity_ExpenseList.this, Activity_NewExpense.class));
        finish();
    }

    /**
     * Opens the currency popup under its filter row with the overlay, or closes it if already
     * open; it depends on fixpopupcurrency having built popupwindow_currency.
     */
    @OnClick(R.id.lnrcurrency)
    public void opencurrency() {
        if (!popupwindow_currency.isShowing()) {
            rlblur.setVisibility(View.VISIBLE);
            popupwindow_currency.showAsDropDown(lnrcurrency, 50, -30);
        } else {
            popupwindow_currency.dismiss();
            rlblur.setVisibility(GONE);
        }
    }

    /**
     * Same show-or-close toggle for the export menu popup anchored to the menu icon.
     */
    @OnClick(R.id.imgmenu)
    public void openmenu() {
        if (!popupwindow_menu.isShowing()) {
            rlblur.setVisibility(View.VISIBLE);
            popupwindow_menu.showAsDropDown(imgmenu, 50, -30);
        } else {
            popupwindow_menu.dismiss();
            rlblur.setVisibility(GONE);
        }
    }

    @OnClick(R.id.lnrsubscribe)
    public void gosubscribe() {
        startActivity(new Intent(Activity_ExpenseList.this, Activity_Subscription.class));
    }

    /**
     * Signs out. Online, it syncs first and then signs out whatever the sync result; offline, it
     * asks for confirmation because unsynced data would be lost. Signing out clears all
     * preferences, resets the locale to English, deletes local expenses and goes to the sign-in
     * screen.
     */
    @OnClick(R.id.lnrlogout)
    public void gologout() {

        if (isNetworkAvailable()) {
            // Uses the shared progress dialog as is, so it relies on callcurrency or
            // fixpopupcurrency having created it.
            progress_expenselist.show();

            sync_database = new SyncServiceAfterMain(Activity_ExpenseList.this);
            sync_database.setListener(isError -> {

                // Both sync results run the same sign-out steps; only the logged outcome differs.
                if (!isError) {
                    progress_expenselist.dismiss();
                    smoothbalancepref.ClearAllData();

                    LocaleHelper.setLocale(Activity_ExpenseList.this, "en");

                    db.deleteallexpense();
                    startActivity(new Intent(Activity_ExpenseList.this, Activity_Signin.class));
                    finish();

                } else {
                    progress_expenselist.dismiss();
                    smoothbalancepref.ClearAllData();

                    LocaleHelper.setLocale(Activity_ExpenseList.this, "en");

                    db.deleteallexpense();
                    startActivity(new Intent(Activity_ExpenseList.this, Activity_Signin.class));
                    finish();
                }
            });

            sync_database.execute();

        } else {

            // Offline, signing out needs an explicit yes; no only closes the dialog and keeps the
            // session.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    Activity_ExpenseList.this, android.R.style.Theme_DeviceDefault_Dialog).setTitle(R.string.surelogout);

            alertDialogBuilder
                    .setMessage(R.string.leavewithoutsync)
                    .setCancelable(false)
                    .setPositiveButton(R.string.yes, (dialog, id) -> {
                        smoothbalancepref.ClearAllData();

                        LocaleHelper.setLocale(Activity_ExpenseList.this, "en");

                        db.deleteallexpense();
                        startActivity(new Intent(Activity_ExpenseList.this, Activity_Signin.class));
                        finish();

                    })
                    .setNegativeButton(R.string.no, (dialog, id) -> {
                        dialog.dismiss();
                    });


            AlertDialog alertDialog = alertDialogBuilder.create();

            alertDialog.show();
        }


    }

    /**
     * Back leads to the landing screen and closes this one instead of the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(Activity_ExpenseList.this, Activity_Landing.class));
        finish();
    }

    /**
     * Opens a date picker starting at today; a chosen date is stored as START_DATE, shown in the
     * label and the list is requeried with empty search text and the stored filters.
     */
    @OnClick(R.id.lnrstartdate)
    public void opendatepickerstartdate() {
        final Calendar myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = (view, year, month, dayOfMonth) -> {
            myCalendar.set(Calendar.YEAR, year);
            // DatePickerDialog and Calendar both count months from 0, so the month passes through
            // unchanged.
            myCalendar.set(Calendar.MONTH, month);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            myFormat = "yyyy-MM-dd";
            smoothbalancepref.SaveData(SharedDataHandler.START_DATE, new SimpleDateFormat(myFormat, Locale.US).format(myCalendar.getTime()));
            txtstartdate.setText(new SimpleDateFormat(myFormat, Locale.US).format(myCalendar.getTime()));


            list_objexpense = db.getmastersearchexpenselist(smoothbalancepref.GetData(SharedDataHandler.EXPENSE_CATEGORY_ID_SEARCH),
                    "", smoothbalancepref.GetData(SharedDataHandler.CURRENCY_ID_SEARCH), smoothbalancepref.GetData(SharedDataHandler.START_DATE), smoothbalancepref.GetData(SharedDataHandler.END_DATE));
            // No match shows the empty panel and a 0.00 total; a match rebuilds the adapter
            // without changing the list or empty-panel visibility here.
            if (list_objexpense.size() == 0) {
                lnrnoexpense.setVisibility(View.VISIBLE);
                recycler.setVisibility(GONE);
                txtamountpaid.setText("0.00");
            } else {
                loadexpenseadapter(list_objexpense);
            }


        };

        new DatePickerDialog(Activity_ExpenseList.this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();

    }

    /**
     * Same flow as the start picker for END_DATE; the end date is not checked against the start
     * date, so a range ending before its start is simply queried as given.
     */
    @OnClick(R.id.lnrenddate)
    public void opendatepickerenddate() {

        final Calendar myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = (view, year, month, dayOfMonth) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, month);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            myFormat = "yyyy-MM-dd";
            smoothbalancepref.SaveData(SharedDataHandler.END_DATE, new SimpleDateFormat(myFormat, Locale.US).format(myCalendar.getTime()));
            txtenddate.setText(new SimpleDateFormat(myFormat, Locale.US).format(myCalendar.getTime()));
            list_objexpense = db.getmastersearchexpenselist(smoothbalancepref.GetData(SharedDataHandler.EXPENSE_CATEGORY_ID_SEARCH),
                    "", smoothbalancepref.GetData(SharedDataHandler.CURRENCY_ID_SEARCH), smoothbalancepref.GetData(SharedDataHandler.START_DATE), smoothbalancepref.GetData(SharedDataHandler.END_DATE));

            if (list_objexpense.size() == 0) {
                lnrnoexpense.setVisibility(View.VISIBLE);
                recycler.setVisibility(GONE);
                txtamountpaid.setText("0.00");
            } else {
                // Unlike the start picker, this branch restores the list and hides the empty panel
                // before loading, undoing an earlier empty result.
                lnrnoexpense.setVisibility(GONE);
                recycler.setVisibility(View.VISIBLE);
                loadexpenseadapter(list_objexpense);
            }

        };

        new DatePickerDialog(Activity_ExpenseList.this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * PDF export with the same sync-first flow, filters and file handling as calldownloadcsv; the
     * file gets a .pdf name and is opened in a viewer chosen by the user instead of being emailed.
     */
    private void calldownloadpdf() {
        if (isNetworkAvailable()) {
            sync_database = new SyncServiceAfterMain(Activity_ExpenseList.this);
            sync_database.setListener(isError -> {
                if (!isError) {

                    if (!smoothbalancepref.GetData(SharedDataHandler.SYNCDATE).equals("") && smoothbalancepref.GetData(SharedDataHandler.SYNCDATE) != null) {

                        txtlastsynced.setText(getResources().getString(R.string.lastsynced) + " " + smoothbalancepref.GetData(SharedDataHandler.SYNCDATE));

                    } else {
                        txtlastsynced.setText(R.string.notsyncedyet);
                    }


                    if (progress_expenselist != null && !progress_expenselist.isShowing()) {
                        progress_expenselist.show();
                    } else if (progress_expenselist == null) {
                        progress_expenselist =
                                ProgressDialog.show(Activity_ExpenseList.this, null, null, true);
                        progress_expenselist.setContentView(R.layout.progress);
                        progress_expenselist.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        progress_expenselist.setCanceledOnTouchOutside(false);
                        progress_expenselist.setCancelable(false);
                    }

                    Map<String, String> params = new HashMap<>();
                    params.put("created_by", smoothbalancepref.GetData(SharedDataHandler.USERID));
                    params.put("client_id", smoothbalancepref.GetData(SharedDataHandler.CLIENTID));
                    params.put("category_id", smoothbalancepref.GetData(SharedDataHandler.EXPENSE_CATEGORY_ID_SEARCH));
                    params.put("currency_id", smoothbalancepref.GetData(SharedDataHandler.CURRENCY_ID_SEARCH));
                    params.put("start_date", txtstartdate.getText().toString());
                    params.put("end_date", txtenddate.getText().toString());

                    UrlCallsFile.Instance(Activity_ExpenseList.this, smoothbalancepref).getFile(UrlBag.DOWNLOADPDF, params, new ServerFileCallback() {
                        @Override
                        public void onSuccess(byte[] response) {
                            try {
                                if (response != null) {

                                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                    StrictMode.setVmPolicy(builder.build());

                                    File direct =
                                            new File(Environment.getExternalStorageDirectory() + "/smoothexpense");


                                    if (!direct.exists()) {
                                        direct.mkdir();
                                    }

                                    // Same day-only name scheme as the spreadsheet export, so two
                                    // PDF exports on the same day overwrite one file.
                                    File file = new File(direct, "expense_" + (new SimpleDateFormat(myFormat, Locale.US).format(Calendar.getInstance().getTime())) + ".pdf");

                                    try {
                                        if (!file.exists()) {
                                            file.createNewFile();
                                        }

                                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                                        fileOutputStream.write(response);
                                        fileOutputStream.close(); //close file writing output stream
                                        snackbar = Snackbar.make(lnrmain, "Downloaded  " + file, Snackbar.LENGTH_LONG).setAction(R.string.ok, view -> snackbar.dismiss());
                                        snackbar.show();
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setDataAndType(Uri.fromFile(file), "application/pdf");
                                        Intent j = Intent.createChooser(i, "Open Report");
                                        startActivity(j);
                                    } catch (OutOfMemoryError e) {
                                        snackbar = Snackbar.make(lnrmain, "Your device is low on memory.Please free up some space.", Snackbar.LENGTH_LONG).setAction(R.string.ok, view -> snackbar.dismiss());
                                        snackbar.show();
                                    } catch (IOException e) {
                                        snackbar = Snackbar.make(lnrmain, "Error occurred while saving.Please check your app setting.", Snackbar.LENGTH_LONG).setAction(R.string.ok, view -> snackbar.dismiss());
                                        snackbar.show();
                                    }
                                } else {
                                    snackbar = Snackbar.make(lnrmain, R.string.tryagain, Snackbar.LENGTH_LONG).setAction(R.string.ok, view -> snackbar.dismiss());
                                    snackbar.show();
                                }
                            } catch (NullPointerException e) {
                                // As in the spreadsheet export, the dialog is closed on every
                                // outcome of the try.
                                if (!isFinishing() && progress_expenselist != null && progress_expenselist.isShowing())
                                    progress_expenselist.dismiss();
                            } finally {
                                if (!isFinishing() && progress_expenselist != null && progress_expenselist.isShowing())
                                    progress_expenselist.dismiss();
                            }
                        }


                        @Override
                        public void onFailure(VolleyError error) {
                            if (!isFinishing() && progress_expenselist != null && progress_expenselist.isShowing()) {
                                progress_expenselist.dismiss();

                                // Same error split as the spreadsheet export: no connection versus
                                // any other error.
                                if (error.getClass().getSimpleName().equals(NoConnectionError.class.getSimpleName())) {
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                            Activity_ExpenseList.this, android.R.style.Theme_DeviceDefault_Dialog);
                                    alertDialogBuilder.setCancelable(false);
                                    alertDialogBuilder.setTitle(R.string.noconnection).setMessage(R.string.connecttointernet)
                                            .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                                                dialog.dismiss();
                                            }).setIcon(android.R.drawable.ic_dialog_alert).show();
                                } else {
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                            Activity_ExpenseList.this, android.R.style.Theme_DeviceDefault_Dialog);
                                    alertDialogBuilder.setCancelable(false);
                                    alertDialogBuilder.setTitle(R.string.dataerror).setMessage(R.string.tryagain)
                                            .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                                                dialog.dismiss();
                                            }).setIcon(android.R.drawable.ic_dialog_alert).show();

                                }
                            }
                        }
                    });
                } else {
                    Log.d("Async", "bool true: ");
                }
            });

            sync_database.execute();
            callcurrency();
        } else {
            Snackbar.make(lnrmain, R.string.connecttointernet, Snackbar.LENGTH_LONG).show();
        }
    }


    /**
     * Searching is driven by the text listener in onCreate, so the search-bar state and confirm
     * events need no handling.
     */
    @Override
    public void onSearchStateChanged(boolean b) {

    }

    @Override
    public void onSearchConfirmed(CharSequence charSequence) {
    }

    /**
     * The navigation button opens the drawer and the back button leaves search mode; other button
     * codes are ignored.
     */
    @Override
    public void onButtonClicked(int i) {
        switch (i) {
            case MaterialSearchBar.BUTTON_NAVIGATION:
                drawer.openDrawer(Gravity.START);
                break;
            case MaterialSearchBar.BUTTON_BACK:
                search.disableSearch();
                break;
        }


    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate and passes the base context through LocaleHelper, so every resource
        // lookup in this activity uses the locale LocaleHelper provides.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    /**
     * Builds a new adapter for each load, handing it the expense list, the total view and the
     * empty panel.
     */
    public void loadexpenseadapter(List<Object_Expense> list_objexpense) {

        adapter_expense = new SwipeRecyclerViewAdapter(Activity_ExpenseList.this, 0, list_objexpense, recycler, txtamountpaid, lnrnoexpense);
        // A cache size of 0 keeps no off-screen rows, so every row shown after a reload is bound
        // from the new list.
        recycler.setItemViewCacheSize(0);
        recycler.setAdapter(adapter_expense);

    }
}
