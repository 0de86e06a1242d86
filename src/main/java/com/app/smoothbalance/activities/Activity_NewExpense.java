/*
 * Screen for entering one new expense. It loads payment methods, expense categories and currencies
 * from the server into the local DbHelper tables, falls back to the stored rows when offline or
 * when a call fails, and builds a drop-down popup for each list. Loading runs as a strict chain in
 * which each popup builder starts the next request; only the last step, fixview, fills the form,
 * shows the main layout and dismisses the shared progress dialog. Choices and the pending
 * attachment path live in SharedDataHandler preferences, which fixview reads back and the
 * validators check. At most one gallery or camera photo can be attached, and saveandnext writes
 * the expense, lowers the quota and opens the expense list.
 */
package com.app.smoothbalance.activities;

import adapter.Adapter_Currency;
import adapter.Adapter_ExpenseCategory;
import adapter.Adapter_Image;
import adapter.Adapter_Paymentmethod;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.loader.content.CursorLoader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.app.smoothbalance.R;
import com.google.android.material.snackbar.Snackbar;

import custom.MaterialBadgeTextView;

import dbhelper.DbHelper;

import interfaces.ServerCallback;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import localehelper.LocaleHelper;

import network.UrlBag;
import network.UrlCalls;

import object.Object_Bitmap;
import object.Object_Currency;
import object.Object_Expense;
import object.Object_ExpenseCategory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import alsalor.SharedDataHandler;

/**
 * The fields below hold the three option lists, their popups and the pending attachment state,
 * shared by the loading chain, the click handlers and onActivityResult.
 */
public class Activity_NewExpense extends AppCompatActivity {

    public static String TAG = Activity_NewExpense.class.getSimpleName();

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult;
     * ATTACHMENTDETAIL only produces a log line there.
     */
    public static final int FILE_CHOOSE = 1;
    public static final int FILE_CAMERA = 2;
    public static final int ATTACHMENTDETAIL = 3;

    @BindView(R.id.lnrcamera)
    LinearLayout lnrcamera;

    @BindView(R.id.lnrgallery)
    LinearLayout lnrgallery;

    @BindView(R.id.lnrexpensecategory)
    LinearLayout lnrexpensecategory;

    @BindView(R.id.lnrpaymentmethod)
    LinearLayout lnrpaymentmethod;

    @BindView(R.id.lnrcurrency)
    LinearLayout lnrcurrency;

    @BindView(R.id.txtpaymentmethod)
    TextView txtpaymentmethod;

    @BindView(R.id.lnrpreview)
    LinearLayout lnrpreview;

    @BindView(R.id.txtcurrencysf)
    TextView txtcurrencysf;

    @BindView(R.id.btxtpreviewcount)
    MaterialBadgeTextView btxtpreviewcount;

    @BindView(R.id.hrscrlview)
    HorizontalScrollView hrscrlview;

    @BindView(R.id.lnrmain)
    LinearLayout lnrmain;

    @BindView(R.id.rlblur)
    RelativeLayout rlblur;

    @BindView(R.id.rlsave)
    RelativeLayout rlsave;

    @BindView(R.id.txtexpensecategory)
    TextView txtexpensecategory;

    @BindView(R.id.recycler)
    RecyclerView recycler;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.imgpreviewcount)
    ImageView imgpreviewcount;

    @BindView(R.id.imgviewpreview)
    ImageView imgviewpreview;

    @BindView(R.id.txtamountpaid)
    TextView txtamountpaid;

    @BindView(R.id.txtamountsymbol)
    TextView txtamountsymbol;

    @BindView(R.id.edtamountpaid)
    EditText edtamountpaid;

    @BindView(R.id.txtexpenseid)
    TextView txtexpenseid;

    @BindView(R.id.txtexpensedate)
    TextView txtexpensedate;

    @BindView(R.id.edtnotes)
    EditText edtnotes;

    @BindView(R.id.edtnoteshint)
    TextView edtnoteshint;

    @BindView(R.id.edtvendornamehint)
    TextView edtvendornamehint;

    @BindView(R.id.edtvendorname)
    EditText edtvendorname;

    /**
     * Each popup and its view is assigned only inside its fixpopup method, and each open handler
     * dismisses the other two popups, so all three handlers need the loading chain to have reached
     * fixpopupcurrency.
     */
    PopupWindow popupwindow_paymentmethod;
    View popupview_paymentmethod;
    PopupWindow popupwindow_currency;
    View popupview_currency;
    PopupWindow popupwindow_expensecategory;
    View popupview_expensecategory;

    DbHelper db;
    /**
     * Payment method labels, with the select prompt at index 0 once any load path has finished.
     */
    List<String> list_paymentmethod;
    /**
     * Currency entries from the server or the database, with no prompt entry.
     */
    List<Object_Currency> list_objcurrency;
    /**
     * Expense categories, with a placeholder whose id is "-1" at index 0; that id means nothing
     * has been chosen.
     */
    List<Object_ExpenseCategory> list_objexpensecategory;

    RecyclerView recyclerpaymentmethod;
    RecyclerView recyclercurrency;
    RecyclerView recyclerexpensecategory;

    /**
     * One progress dialog spans the whole loading chain. It is created in
     * preparenetworkpaymentmethodlist when online, or in fixpopuppaymentmethod when offline, and
     * fixview dismisses it.
     */
    ProgressDialog progress_newexpense;

    Snackbar snackbar;

    /**
     * myCalendar holds the expense date. sdf prints it with a two-digit year and str puts "20" in
     * front, so 5 March 2024 prints as "24-03-05" and becomes "2024-03-05".
     */
    Calendar myCalendar = Calendar.getInstance();
    String myFormat = "yy-MM-dd";
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
    String str;
    /**
     * Six-digit expense number drawn in fixview and passed to Object_Expense on save.
     */
    String strexpenseno;

    SharedDataHandler smoothbalancepref;

    /**
     * Request code and permission set passed to requestPermissions in onCreate when hasPermissions
     * reports any of them missing.
     */
    int PERMISSION_ALL = 1;
    String[] PERMISSIONS = {android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Badge count of attachments. The add paths increase it, the remove callback decreases it, and
     * a failed gallery load resets it to 0.
     */
    int previewcount = 0;
    /**
     * Attachment path stored with the expense; an empty string means there is no attachment.
     */
    String filepath = "";

    /**
     * Output file handed to the camera app; its path is also kept in the EXPENSE_NEW_FILEPATH
     * preference.
     */
    File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_newexpense);
        // Binding must follow setContentView because the annotated views are looked up in that
        // layout; before this call every bound field is null.
        ButterKnife.bind(this);

        db = new DbHelper(this);
        smoothbalancepref = new SharedDataHandler(this);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The toolbar's navigation button acts like the back button: it opens the landing screen
        // and finishes this one.
        toolbar.setNavigationOnClickListener(view -> {
            startActivity(new Intent(Activity_NewExpense.this, Activity_Landing.class));
            finish();
        });
        // Missing permissions are requested without waiting for the answer, so loading below
        // starts at once.
        if (!hasPermissions(this)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }

        // Swaps the vendor field with its hint text view according to whether the field holds any
        // text.
        edtvendorname.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // An empty field is hidden and its hint shown in its place; tapping the hint runs
                // hideshowvendorhint, which shows the field again.
                if (s.length() == 0) {
                    edtvendorname.setVisibility(View.GONE);
                    edtvendornamehint.setVisibility(View.VISIBLE);
                } else {
                    edtvendorname.setVisibility(View.VISIBLE);
                    edtvendornamehint.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Same swap for the notes field and its hint, handled by hideshownoteshint.
        edtnotes.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.length() == 0) {
                    edtnotes.setVisibility(View.GONE);
                    edtnoteshint.setVisibility(View.VISIBLE);
                } else {
                    edtnotes.setVisibility(View.VISIBLE);
                    edtnoteshint.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Must exist before preparenetwork, because fixview may add a restored attachment to it at
        // the end of the chain.
        list_bitmap = new ArrayList<>();

        // Horizontal strip that previews the attached image.
        LinearLayoutManager layoutmanager = new LinearLayoutManager(getApplicationContext());
        layoutmanager.setOrientation(RecyclerView.HORIZONTAL);
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(layoutmanager);
        // Starts the loading chain: payment methods, then categories, then currencies, then
        // fixview.
        preparenetwork();
    }

    /**
     * Returns false at the first of the three permissions that is not granted, and true only when
     * all of them are granted.
     */
    private boolean hasPermissions(Activity_NewExpense activity) {
        int res = 0;
        //string array of permissions
        String[] permissions = new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

        for (String perms : permissions) {
            res = ContextCompat.checkSelfPermission(activity, perms);
            if (!(res == PackageManager.PERMISSION_GRANTED)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Offline, the payment method request is skipped and the popup is built from stored options at
     * once. The progress dialog is still null here, so fixpopuppaymentmethod creates it.
     */
    private void preparenetwork() {
        if (isNetworkAvailable()) {
            preparenetworkpaymentmethodlist();
        } else {
            list_paymentmethod = db.getpaymentoptions();
            list_paymentmethod.add(0, getResources().getString(R.string.selectpaymentmethod));
            fixpopuppaymentmethod();
        }
    }

    private void preparenetworkpaymentmethodlist() {

        // Shows a no-title, non-cancelable dialog with a custom layout on a transparent window; it
        // blocks input until fixview dismisses it.
        progress_newexpense = ProgressDialog.show(this, null, null, true);
        progress_newexpense.setContentView(R.layout.progress);
        progress_newexpense.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progress_newexpense.setCanceledOnTouchOutside(false);
        progress_newexpense.setCancelable(false);

        HashMap<String, String> params = new HashMap<>();

        UrlCalls.Instance(Activity_NewExpense.this, smoothbalancepref).getResponse(UrlBag.PAYMENTOPTIONS, params, new ServerCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // Only a status of "1" counts as success; every other status, a parse error or
                    // a failed request falls back to the database.
                    if (response.getString("status").equals("1")) {
                        // Stored options are cleared first and then rewritten from seventeen fixed
                        // response keys in a fixed order, so the list and the table are filled in
                        // the same order.
                        db.deleteallpaymentoptions();
                        list_paymentmethod = new ArrayList<>();
                        JSONObject object_response = response.getJSONObject("response");
                        list_paymentmethod.add(object_response.getString("Cash"));
                        db.addpaymentoptions(object_response.getString("Cash"));
                        list_paymentmethod.add(object_response.getString("Debit Card"));
                        db.addpaymentoptions(object_response.getString("Debit Card"));
                        list_paymentmethod.add(object_response.getString("Visa"));
                        db.addpaymentoptions(object_response.getString("Visa"));
                        list_paymentmethod.add(object_response.getString("Mastercard"));
                        db.addpaymentoptions(object_response.getString("Mastercard"));
                        list_paymentmethod.add(object_response.getString("American Express"));
                        db.addpaymentoptions(object_response.getString("American Express"));
                        list_paymentmethod.add(object_response.getString("JCB"));
                        db.addpaymentoptions(object_response.getString("JCB"));
                        list_paymentmethod.add(object_response.getString("PayPal"));
                        db.addpaymentoptions(object_response.getString("PayPal"));
                        list_paymentmethod.add(object_response.getString("Bank transfer"));
                        db.addpaymentoptions(object_response.getString("Bank transfer"));
                        list_paymentmethod.add(object_response.getString("Cheque"));
                        db.addpaymentoptions(object_response.getString("Cheque"));
                        list_paymentmethod.add(object_response.getString("Apple Pay"));
                        db.addpaymentoptions(object_response.getString("Apple Pay"));
                        list_paymentmethod.add(object_response.getString("Android Pay"));
                        db.addpaymentoptions(object_response.getString("Android Pay"));
                        list_paymentmethod.add(object_response.getString("Square Pay"));
                        db.addpaymentoptions(object_response.getString("Square Pay"));
                        list_paymentmethod.add(object_response.getString("Stripe Pay"));
                        db.addpaymentoptions(object_response.getString("Stripe Pay"));
                        list_paymentmethod.add(object_response.getString("Amazon Pay"));
                        db.addpaymentoptions(object_response.getString("Amazon Pay"));
                        list_paymentmethod.add(object_response.getString("Ali Pay"));
                        db.addpaymentoptions(object_response.getString("Ali Pay"));
                        list_paymentmethod.add(object_response.getString("Digital eWallet"));
                        db.addpaymentoptions(object_response.getString("Digital eWallet"));
                        list_paymentmethod.add(object_response.getString("Other"));
                        db.addpaymentoptions(object_response.getString("Other"));
                        // The prompt is inserted after the rows are stored, so it sits at index 0
                        // of the list but is never written to the database.
                        list_paymentmethod.add(0, getResources().getString(R.string.selectpaymentmethod));
                    } else {
                        // Non-success status: the stored options are used with the prompt in
                        // front.
                        list_paymentmethod = db.getpaymentoptions();
                        list_paymentmethod.add(0, getResources().getString(R.string.selectpaymentmethod));
                    }
                } catch (JSONException | NullPointerException e) {
                    // A missing key or a null response ends up here with the stored options.
                    list_paymentmethod = db.getpaymentoptions();
                    list_paymentmethod.add(0, getResources().getString(R.string.selectpaymentmethod));
                } finally {
                    // The finally block builds the popup on every success-callback path, which
                    // keeps the chain moving even after an exception.
                    fixpopuppaymentmethod();
                }
            }

            @Override
            public void onFailure(VolleyError response) {
                // Failed request: same fallback as a bad status, followed by the next step of the
                // chain.
                list_paymentmethod = db.getpaymentoptions();
                list_paymentmethod.add(0, getResources().getString(R.string.selectpaymentmethod));
                fixpopuppaymentmethod();
            }
        });
    }

    /**
     * Second step of the chain, started by fixpopuppaymentmethod; it ends in
     * fixpopupexpensecategory on every path.
     */
    private void preparenetworkforexpensecategorylist() {
        HashMap<String, String> params = new HashMap<>();

        UrlCalls.Instance(Activity_NewExpense.this, smoothbalancepref).getResponse(UrlBag.EXPENSECATEGORY, params, new ServerCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                list_objexpensecategory = new ArrayList<>();

                try {
                    if (response.getString("status").equals("1")) {
                        JSONArray array_data = response.getJSONArray("data");

                        // The cache is reused only when the table holds one row more than the
                        // server sent. For example, 12 categories from the server and 13 stored
                        // rows reuse the table; 12 and 12 clear it and rebuild it from the
                        // response.
                        if (array_data.length() + 1 == db.rowcountexpensecategorylist()) {
                            list_objexpensecategory = db.getexpensecategorylist();
                            // Placeholder with id "-1" heads the list; validateexpensecategory and
                            // fixview treat that id as "no category".
                            list_objexpensecategory.add(0, new Object_ExpenseCategory("-1", getResources().getString(R.string.expensecategory), "-1", "-1"));
                        } else {
                            db.deleteallexpensecategory();

                            for (int i = 0; i < array_data.length(); i++) {
                                JSONObject eachobject = array_data.getJSONObject(i);
                                // Each category is read from its id, name, description and status
                                // fields, then added both to the list and to the table.
                                Object_ExpenseCategory obj_categ = new Object_ExpenseCategory(eachobject.getString("id"), eachobject.getString("name"), eachobject.getString("description"), eachobject.getString("status"));
                                list_objexpensecategory.add(obj_categ);
                                db.addexpensecategorylist(obj_categ);
                            }
                            list_objexpensecategory.add(0, new Object_ExpenseCategory("-1", getResources().getString(R.string.expensecategory), "-1", "-1"));
                        }
                    } else {
                        list_objexpensecategory = db.getexpensecategorylist();
                        list_objexpensecategory.add(0, new Object_ExpenseCategory("-1", getResources().getString(R.string.expensecategory), "-1", "-1"));
                    }
                } catch (JSONException | NullPointerException e) {
                    list_objexpensecategory = db.getexpensecategorylist();
                    list_objexpensecategory.add(0, new Object_ExpenseCategory("-1", getResources().getString(R.string.expensecategory), "-1", "-1"));
                } finally {
                    // The finally block builds the category popup whatever happened above, so the
                    // currency step always runs.
                    fixpopupexpensecategory();
                }
            }

            @Override
            public void onFailure(VolleyError response) {
                list_objexpensecategory = db.getexpensecategorylist();
                list_objexpensecategory.add(0, new Object_ExpenseCategory("-1", getResources().getString(R.string.expensecategory), "-1", "-1"));
                fixpopupexpensecategory();
            }
        });
    }

    /**
     * Last request of the chain; every path ends in fixpopupcurrency followed by fixview.
     */
    private void preparenetworkcurrencylist() {
        HashMap<String, String> params = new HashMap<>();

        UrlCalls.Instance(Activity_NewExpense.this, smoothbalancepref).getResponse(UrlBag.CURRENCY_LIST, params, new ServerCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    if (response.getString("status").equals("1")) {
                        JSONArray array_data = response.getJSONArray("response");

                        // The cached currencies are reused when the stored row count equals the
                        // server count, for example 30 and 30; otherwise the table is cleared and
                        // refilled from id, name, code and symbol.
                        if (array_data.length() == db.rowcountcurrencylist()) {
                            list_objcurrency = db.getcurrencylist();
                        } else {
                            db.deleteallcurrencylist();
                            list_objcurrency = new ArrayList<>();
                            for (int i = 0; i < array_data.length(); i++) {
                                JSONObject eachobject = array_data.getJSONObject(i);
                                Object_Currency obj_currency = new Object_Currency(eachobject.getString("id"), eachobject.getString("name"), eachobject.getString("code"), eachobject.getString("symbol"));
                                list_objcurrency.add(obj_currency);
                                db.addcurrencylist(obj_currency);
                            }
                        }
                    } else {
                        list_objcurrency = db.getcurrencylist();
                    }
                } catch (JSONException | NullPointerException e) {
                    list_objcurrency = db.getcurrencylist();
                } finally {
                    // Builds the currency popup, then fills the form; fixview also dismisses the
                    // progress dialog.
                    fixpopupcurrency();
                    fixview();
                }
            }

            @Override
            public void onFailure(VolleyError response) {
                list_objcurrency = db.getcurrencylist();
                fixpopupcurrency();
                fixview();
            }
        });
    }

    /**
     * Final step of the loading chain. It fills every label from the saved preferences, restores a
     * pending attachment, draws a new expense number and sets today's date. It needs
     * progress_newexpense to be non-null, which fixpopuppaymentmethod makes sure of.
     */
    @SuppressLint("SetTextI18n")
    private void fixview() {
        // A saved category is shown only when both its name and its id are non-empty and the id is
        // not the "-1" placeholder; otherwise the prompt text is shown.
        if (!smoothbalancepref.GetData(SharedDataHandler.EXPENSE_CATEGORY).equals("") && smoothbalancepref.GetData(SharedDataHandler.EXPENSE_CATEGORY) != null && !smoothbalancepref.GetData(SharedDataHandler.EXPENSE_CATEGORY_ID).equals("") && smoothbalancepref.GetData(SharedDataHandler.EXPENSE_CATEGORY_ID) != null && !smoothbalancepref.GetData(SharedDataHandler.EXPENSE_CATEGORY_ID).equals("-1")) {
            txtexpensecategory.setText(smoothbalancepref.GetData(SharedDataHandler.EXPENSE_CATEGORY));
        } else {
            txtexpensecategory.setText(Html.fromHtml(getResources().getString(R.string.expensecategory)));
        }

        // An empty saved payment method shows the select prompt; otherwise the saved label is
        // shown.
        if (smoothbalancepref.GetData(SharedDataHandler.PAYMENT_METHOD).toLowerCase().equals("")) {
            txtpaymentmethod.setText(Html.fromHtml(getResources().getString(R.string.selectpaymentmethod)));
        } else {
            txtpaymentmethod.setText(smoothbalancepref.GetData(SharedDataHandler.PAYMENT_METHOD));
        }

        // With a saved currency id, the label reads as code and symbol, for example code "XYZ" and
        // symbol "¤" give "XYZ ( ¤ )", and the symbol is also placed in front of the amount field.
        if (!smoothbalancepref.GetData(SharedDataHandler.CURRENCY_ID).equals("") && smoothbalancepref.GetData(SharedDataHandler.CURRENCY_ID) != null) {
            txtcurrencysf.setText("" + db.getCurrencyCode(smoothbalancepref.GetData(SharedDataHandler.CURRENCY_ID)) + " ( " + db.getcurrencysymbol(smoothbalancepref.GetData(SharedDataHandler.CURRENCY_ID)) + " )");
            txtamountsymbol.setText(db.getcurrencysymbol(smoothbalancepref.GetData(SharedDataHandler.CURRENCY_ID)));
        } else {
            // Without a saved currency id, the CURRENCY_ID_CRED currency is shown, with different
            // spacing, for example "XYZ    (¤)".
            txtcurrencysf.setText("" + db.getCurrencyCode(smoothbalancepref.GetData(SharedDataHandler.CURRENCY_ID_CRED)) + "    (" + db.getcurrencysymbol(smoothbalancepref.GetData(SharedDataHandler.CURRENCY_ID_CRED)) + ")");
            txtamountsymbol.setText(db.getcurrencysymbol(smoothbalancepref.GetData(SharedDataHandler.CURRENCY_ID_CRED)));
            smoothbalancepref.SaveData(SharedDataHandler.CURRENCY_ID, smoothbalancepref.GetData(SharedDataHandler.CURRENCY_ID_CRED)); // the currency shown is the one saved
        }
        txtamountpaid.setText(Html.fromHtml(getResources().getString(R.string.amountpaid)));

        // A non-empty EXPENSE_NEW_FILEPATH is a pending attachment. It is re-added to the preview
        // list with a badge count of 1.
        if (!smoothbalancepref.GetData(SharedDataHandler.EXPENSE_NEW_FILEPATH).equals("") && smoothbalancepref.GetData(SharedDataHandler.EXPENSE_NEW_FILEPATH) != null) {
            filepath = smoothbalancepref.GetData(SharedDataHandler.EXPENSE_NEW_FILEPATH);
            previewcount = 1;
            lnrpreview.setVisibility(View.VISIBLE);
            list_bitmap.add(new Object_Bitmap(smoothbalancepref.GetData(SharedDataHandler.EXPENSE_NEW_FILEPATH)));

            // Removal callback: it gets the remaining list, lowers the count, and once the list is
            // empty it clears the saved path, adopts that list as list_bitmap and hides the
            // preview. The badge is updated on every removal.
            Adapter_Image adapter_image = new Adapter_Image(Activity_NewExpense.this, 0, list_bitmap -> {
                previewcount--;
                if (list_bitmap.size() == 0) {
                    smoothbalancepref.SaveData(SharedDataHandler.EXPENSE_NEW_FILEPATH, ""); // the removed photo is not restored
                    this.list_bitmap = list_bitmap;
                    lnrpreview.setVisibility(View.GONE);
                    imgpreviewcount.setImageResource(R.drawable.flagoff);
                }
                btxtpreviewcount.setBadgeCount(previewcount);
            }, list_bitmap);
            recycler.setAdapter(adapter_image);
        } else {
            lnrpreview.setVisibility(View.GONE);
        }

        // nextInt(899999) yields 0 to 899998, so adding 100000 gives 100000 to 999998: always six
        // digits.
        Random r = new Random();
        strexpenseno = String.valueOf(r.nextInt(899999) + 100000);

        txtexpenseid.setText(strexpenseno);
        // A new number is drawn and saved on each run of fixview, replacing any earlier
        // EXPENSE_ID.
        smoothbalancepref.SaveData(SharedDataHandler.EXPENSE_ID, strexpenseno);

        // Today's date unless the picker has already changed myCalendar, for example "2024-03-05".
        str = "20" + sdf.format(myCalendar.getTime());

        txtexpensedate.setText(str);

        // The form becomes visible only here, after all three lists are loaded and their popups
        // built.
        lnrmain.setVisibility(View.VISIBLE);
        progress_newexpense.dismiss();
    }

    /**
     * Builds the category popup from list_objexpensecategory, which must already be set, then
     * starts the currency request as the next step.
     */
    private void fixpopupexpensecategory() {
        LayoutInflater paymentmethod_inflater = (LayoutInflater) Activity_NewExpense.this.getSystemService(LAYOUT_INFLATER_SERVICE);

        // Uses the same popup layout as the payment methods, so that layout must contain a view
        // with the recycler id.
        popupview_expensecategory = paymentmethod_inflater.inflate(R.layout.popup_menu_paymentmethod, null);

        popupwindow_expensecategory = new PopupWindow(popupview_expensecategory, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupwindow_expensecategory.setOutsideTouchable(true);
        popupwindow_expensecategory.setFocusable(true);
        popupwindow_expensecategory.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Each popup hides the blur overlay when dismissed, including by an outside touch.
        popupwindow_expensecategory.setOnDismissListener(() -> rlblur.setVisibility(View.GONE));

        recyclerexpensecategory = popupview_expensecategory.findViewById(R.id.recycler);

        LinearLayoutManager layoutmanager = new LinearLayoutManager(getApplicationContext());
        layoutmanager.setOrientation(RecyclerView.VERTICAL);

        recyclerexpensecategory.setHasFixedSize(true);
        recyclerexpensecategory.setLayoutManager(layoutmanager);
        recyclerexpensecategory.setItemViewCacheSize(100);
        recyclerexpensecategory.setDrawingCacheEnabled(true);
        recyclerexpensecategory.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // The adapter receives the category label, the popup and the row layout alongside the
        // list.
        Adapter_ExpenseCategory adapter_expensecategory = new Adapter_ExpenseCategory(Activity_NewExpense.this, 0, list_objexpensecategory, txtexpensecategory, popupwindow_expensecategory, lnrexpensecategory);
        recyclerexpensecategory.setAdapter(adapter_expensecategory);
        // Next step of the chain: the currency request.
        preparenetworkcurrencylist();
    }

    /**
     * Reuses the progress dialog if it exists but is hidden, and creates it when it is null, as on
     * the offline path. If it is already showing, nothing changes.
     */
    private void fixpopuppaymentmethod() {
        if (progress_newexpense != null && !progress_newexpense.isShowing()) {
            progress_newexpense.show();
        } else if (progress_newexpense == null) {
            progress_newexpense = ProgressDialog.show(this, null, null, true);
            progress_newexpense.setContentView(R.layout.progress);
            progress_newexpense.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progress_newexpense.setCanceledOnTouchOutside(false);
            progress_newexpense.setCancelable(false);
        }

        LayoutInflater paymentmethod_inflater = (LayoutInflater) Activity_NewExpense.this.getSystemService(LAYOUT_INFLATER_SERVICE);

        popupview_paymentmethod = paymentmethod_inflater.inflate(R.layout.popup_menu_paymentmethod, null);

        popupwindow_paymentmethod = new PopupWindow(popupview_paymentmethod, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupwindow_paymentmethod.setOutsideTouchable(true);
        popupwindow_paymentmethod.setFocusable(true);
        popupwindow_paymentmethod.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popupwindow_paymentmethod.setOnDismissListener(() -> rlblur.setVisibility(View.GONE));

        recyclerpaymentmethod = popupview_paymentmethod.findViewById(R.id.recycler);

        LinearLayoutManager layoutmanager = new LinearLayoutManager(getApplicationContext());
        layoutmanager.setOrientation(RecyclerView.VERTICAL);

        // Vertical list of payment method labels inside the popup.
        recyclerpaymentmethod.setNestedScrollingEnabled(false);
        recyclerpaymentmethod.setHasFixedSize(true);
        recyclerpaymentmethod.setItemViewCacheSize(5);
        recyclerpaymentmethod.setDrawingCacheEnabled(true);
        recyclerpaymentmethod.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerpaymentmethod.setLayoutManager(layoutmanager);

        // The adapter receives the payment method label, the row layout and the popup alongside
        // the list.
        Adapter_Paymentmethod adapter_paymentmethod = new Adapter_Paymentmethod(Activity_NewExpense.this, 0, list_paymentmethod, txtpaymentmethod, lnrpaymentmethod, popupwindow_paymentmethod);
        recyclerpaymentmethod.setAdapter(adapter_paymentmethod);
        // Next step of the chain: the expense category request.
        preparenetworkforexpensecategorylist();
    }

    /**
     * Built last in the chain from list_objcurrency. The window is created focusable through its
     * constructor and then set focusable again.
     */
    private void fixpopupcurrency() {
        LayoutInflater currency_inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);

        popupview_currency = currency_inflater.inflate(R.layout.popup_menu_currency, null);

        popupwindow_currency = new PopupWindow(popupview_currency, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupwindow_currency.setContentView(popupview_currency);
        popupwindow_currency.setOutsideTouchable(true);
        popupwindow_currency.setFocusable(true);
        popupwindow_currency.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popupwindow_currency.setOnDismissListener(() -> rlblur.setVisibility(View.GONE));

        recyclercurrency = popupview_currency.findViewById(R.id.recycler);

        LinearLayoutManager layoutmanager = new LinearLayoutManager(getApplicationContext());
        layoutmanager.setOrientation(RecyclerView.VERTICAL);

        recyclercurrency.setHasFixedSize(true);
        recyclercurrency.setItemViewCacheSize(5);
        recyclercurrency.setDrawingCacheEnabled(true);
        recyclercurrency.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclercurrency.setLayoutManager(layoutmanager);

        // The currency adapter also receives txtamountsymbol, next to the currency label.
        Adapter_Currency adapter_currency = new Adapter_Currency(Activity_NewExpense.this, 0, list_objcurrency, txtcurrencysf, popupwindow_currency, lnrcurrency, txtamountsymbol);
        recyclercurrency.setAdapter(adapter_currency);
    }

    /**
     * Toggles the payment method popup. Opening it first dismisses the other two popups, so only
     * one shows at a time, and shows the blur overlay. The popup is placed 50 px right of and 30
     * px above the row's lower-left corner.
     */
    @OnClick(R.id.lnrpaymentmethod)
    public void openpaymentmethod() {
        if (popupwindow_paymentmethod.isShowing()) {
            popupwindow_paymentmethod.dismiss();
            rlblur.setVisibility(View.GONE);
        } else {
            popupwindow_currency.dismiss();
            popupwindow_expensecategory.dismiss();
            rlblur.setVisibility(View.VISIBLE);
            popupwindow_paymentmethod.showAsDropDown(lnrpaymentmethod, 50, -30);
        }
    }

    /**
     * Same toggle for the currency popup, with the same offset.
     */
    @OnClick(R.id.lnrcurrency)
    public void opencurrency() {
        if (popupwindow_currency.isShowing()) {
            popupwindow_currency.dismiss();
            rlblur.setVisibility(View.GONE);
        } else {
            popupwindow_paymentmethod.dismiss();
            popupwindow_expensecategory.dismiss();
            rlblur.setVisibility(View.VISIBLE);
            popupwindow_currency.showAsDropDown(lnrcurrency, 50, -30);
        }
    }

    /**
     * Same toggle for the category popup, placed only 10 px to the right.
     */
    @OnClick(R.id.lnrexpensecategory)
    public void openexpensecategory() {
        if (popupwindow_expensecategory.isShowing()) {
            popupwindow_expensecategory.dismiss();
            rlblur.setVisibility(View.GONE);
        } else {
            popupwindow_currency.dismiss();
            popupwindow_paymentmethod.dismiss();
            rlblur.setVisibility(View.VISIBLE);
            popupwindow_expensecategory.showAsDropDown(lnrexpensecategory, 10, -30);
        }
    }

    /**
     * The picker opens on the current myCalendar date; a chosen date is written back, so the next
     * opening starts from it.
     */
    @OnClick(R.id.txtexpensedate)
    public void opendatepicker() {
        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Calendar months count from zero, as the picker reports them, so monthOfYear is
                // stored unchanged.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                myFormat = "yy-MM-dd";
                sdf = new SimpleDateFormat(myFormat, Locale.US);
                // The date text is rebuilt with the same pattern and "20" prefix as in fixview.
                str = "20" + sdf.format(myCalendar.getTime());

                txtexpensedate.setText(str);
            }
        };
        new DatePickerDialog(Activity_NewExpense.this, onDateSetListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Last decoded and scaled image; the preview list holds only the file path.
     */
    Bitmap bitmap;

    /**
     * Any attachment already in list_bitmap blocks another, so an expense has at most one.
     */
    @OnClick(R.id.lnrgallery)
    public void opengallery() {
        if (list_bitmap.size() == 1) {
            Snackbar.make(lnrmain, "Maximum no of attachment exceeded!!!", Snackbar.LENGTH_LONG).show();
        } else {
            Intent gallery_intent = new Intent(Intent.ACTION_PICK);
            gallery_intent.setType("image/*");
            startActivityForResult(gallery_intent, FILE_CHOOSE);
        }
    }

    /**
     * Launches the camera only if an app handles the capture intent and the output file was
     * created. Otherwise nothing happens.
     */
    @OnClick(R.id.lnrcamera)
    public void opencamera() {
        if (list_bitmap.size() == 1) {
            Snackbar.make(lnrmain, "Maximum no of attachment exceeded!!!", Snackbar.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            if (intent.resolveActivity(getPackageManager()) != null) {
                // createImageFile also saves the new path to EXPENSE_NEW_FILEPATH, which the
                // FILE_CAMERA branch reads because the capture result carries no path.
                file = createImageFile();

                if (file != null) {
                    try {
                        // Exposes the file through FileProvider under the authority "<package
                        // name>.provider", which must match the provider the app declares.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file));

                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                        startActivityForResult(intent, FILE_CAMERA);
                    } catch (Exception e) {
                        Log.d(TAG, "choosefile: " + e.getMessage());
                        smoothbalancepref.SaveData(SharedDataHandler.EXPENSE_NEW_FILEPATH, "");
                    }
                }
            }
        }
    }

    /**
     * Back always leads to the landing screen and closes this one.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(Activity_NewExpense.this, Activity_Landing.class));
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imagedata) {
        super.onActivityResult(requestCode, resultCode, imagedata);
        // The gallery branch needs an OK result with a data URI.
        if (requestCode == FILE_CHOOSE && resultCode == Activity.RESULT_OK && imagedata != null && imagedata.getData() != null) {
            Uri uri = imagedata.getData();

            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

                // Scales to a width of 512 px, keeping the aspect ratio; a 4000×3000 photo gives
                // 512×3000/4000 = 384 px of height.
                int h = (512 * bitmap.getHeight()) / bitmap.getWidth();

                bitmap = Bitmap.createScaledBitmap(bitmap, 512, h, false);

                // The resolver can return a path, "" when the media query finds no row, null, or
                // the text "null" from getRealPathFromURI_BelowAPI11.
                filepath = getRealPathFromURI_API19(this, uri);

                // The text "null" means the path could not be resolved, so nothing is attached. A
                // null return makes equals throw a NullPointerException, which the catch below
                // handles.
                if (filepath.equals("null")) {
                    filepath = "";
                } else {
                    // The path is resolved again for the preference and again for the list, and
                    // each call repeats the content query.
                    smoothbalancepref.SaveData(SharedDataHandler.EXPENSE_NEW_FILEPATH, getRealPathFromURI_API19(this, uri));
                    list_bitmap.add(new Object_Bitmap(getRealPathFromURI_API19(this, uri)));

                    lnrpreview.setVisibility(View.VISIBLE);
                    // Same removal callback as in fixview.
                    Adapter_Image adapter_image = new Adapter_Image(Activity_NewExpense.this, 0, list_bitmap -> {
                        previewcount--;
                        if (list_bitmap.size() == 0) {
                            smoothbalancepref.SaveData(SharedDataHandler.EXPENSE_NEW_FILEPATH, ""); // the removed photo is not restored
                            this.list_bitmap = list_bitmap;
                            lnrpreview.setVisibility(View.GONE);
                            imgpreviewcount.setImageResource(R.drawable.flagoff);
                        }
                        btxtpreviewcount.setBadgeCount(previewcount);
                    }, list_bitmap);
                    recycler.setAdapter(adapter_image);

                    // The badge turns on with the new count once the attachment is shown.
                    previewcount += 1;
                    btxtpreviewcount.setBadgeCount(previewcount);
                    imgpreviewcount.setImageResource(R.drawable.flagon);
                }
            } catch (OutOfMemoryError | IOException | NullPointerException e) {
                // Any decode or lookup failure resets the badge to 0 and hides the preview.
                previewcount = 0;
                lnrpreview.setVisibility(View.GONE);
                imgpreviewcount.setImageResource(R.drawable.flagoff);
                btxtpreviewcount.setBadgeCount(previewcount);
            }
        } else if (requestCode == FILE_CAMERA && resultCode == RESULT_OK) {
            try {
                File image_file = new File(smoothbalancepref.GetData(SharedDataHandler.EXPENSE_NEW_FILEPATH));

                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(image_file));

                int h = (512 * bitmap.getHeight()) / bitmap.getWidth();

                bitmap = Bitmap.createScaledBitmap(bitmap, 512, h, false);

                filepath = smoothbalancepref.GetData(SharedDataHandler.EXPENSE_NEW_FILEPATH);
                list_bitmap.add(new Object_Bitmap(smoothbalancepref.GetData(SharedDataHandler.EXPENSE_NEW_FILEPATH)));

                lnrpreview.setVisibility(View.VISIBLE);
                Adapter_Image adapter_image = new Adapter_Image(Activity_NewExpense.this, 0, list_bitmap -> {
                    previewcount--;
                    if (list_bitmap.size() == 0) {
                        smoothbalancepref.SaveData(SharedDataHandler.EXPENSE_NEW_FILEPATH, ""); // the removed photo is not restored
                        this.list_bitmap = list_bitmap;
                        lnrpreview.setVisibility(View.GONE);
                        imgpreviewcount.setImageResource(R.drawable.flagoff);
                    }
                    btxtpreviewcount.setBadgeCount(previewcount);
                }, list_bitmap);
                recycler.setAdapter(adapter_image);

                previewcount += 1;
                btxtpreviewcount.setBadgeCount(previewcount);
                imgpreviewcount.setImageResource(R.drawable.flagon);
            } catch (OutOfMemoryError e) {
                Log.d("imagelink", "outofmemory: " + e.getMessage());
            } catch (IOException e) {
                Log.d("hereornot", "ioexception: " + e.getMessage());
            }
        } else if (requestCode == FILE_CAMERA) {
            // A cancelled capture leaves only the empty file createImageFile made, which is no attachment.
            smoothbalancepref.SaveData(SharedDataHandler.EXPENSE_NEW_FILEPATH, "");
        } else if (requestCode == ATTACHMENTDETAIL && resultCode == Activity.RESULT_OK) {
            // An attachment-detail result only writes a log line.
            Log.d("attachmentdetail", "attachmentdetails: ");
        }
    }

    /**
     * Attachments held by path. The open handlers keep it at one entry at most, and the removal
     * callback replaces it with its own list once that list is empty.
     */
    List<Object_Bitmap> list_bitmap;

    /**
     * Toggles the preview strip and swaps the eye icon. Each time the strip is shown, the
     * fall-down layout animation plays again.
     */
    @OnClick(R.id.imgviewpreview)
    public void hiderecycler() {
        if (hrscrlview.getVisibility() == View.VISIBLE) {
            hrscrlview.setVisibility(View.GONE);
            recycler.setVisibility(View.GONE);
            imgviewpreview.setImageDrawable(getResources().getDrawable(R.drawable.ic_previewtrue));
        } else {
            hrscrlview.setVisibility(View.VISIBLE);

            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(Activity_NewExpense.this, R.anim.layout_animation_fall_down);
            recycler.setLayoutAnimation(controller);
            recycler.scheduleLayoutAnimation();

            recycler.setVisibility(View.VISIBLE);
            imgviewpreview.setImageDrawable(getResources().getDrawable(R.drawable.ic_previewfalse));
        }
    }

    /**
     * Creates an empty .jpg in the app's external Pictures directory and saves its path to
     * EXPENSE_NEW_FILEPATH before the camera starts. Returns null if anything fails.
     */
    private File createImageFile() {
        File mainfile = null;
        try {
            Calendar calendar = Calendar.getInstance();

            android.icu.text.SimpleDateFormat dateformat = new android.icu.text.SimpleDateFormat("HH:mm:ss.SSS");

            String date = dateformat.format(calendar.getTime());

            // The prefix carries the time of day, for example "JPEG_14:05:09.123_"; createTempFile
            // inserts its own unique part before ".jpg".
            String imageFileName = "JPEG_" + date + "_";

            mainfile = File.createTempFile(
                    imageFileName,
                    ".jpg",
                    getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            );
            smoothbalancepref.SaveData(SharedDataHandler.EXPENSE_NEW_FILEPATH, mainfile.getPath());
        } catch (Exception e) {
            Log.d(TAG, "createImageFile: " + e.getMessage());
        }

        return mainfile;
    }

    /**
     * Maps a content URI to a file path. URIs whose host contains the media provider name are
     * looked up by image id; all others go to getRealPathFromURI_API11to18.
     */
    public static String getRealPathFromURI_API19(final Context context, final Uri uri) {
        String result = "";

        if ((uri.getHost().contains("com.android.providers.media"))) {
            // A document id such as "image:42" splits on ":" into a type and an id, and "42" is
            // the id used in the query.
            String document_id = DocumentsContract.getDocumentId(uri);
            String[] imageId = document_id.split(":");
            String id = imageId[1];

            String[] column = {MediaStore.Images.Media.DATA};
            String sel = MediaStore.Images.Media._ID + "=?";

            // Queries the DATA column of external images for the row whose _ID matches.
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, new String[]{id}, null);
            int columnIndex = cursor.getColumnIndex(column[0]);
            // With no matching row the result stays "".
            if (cursor.moveToFirst()) {
                result = cursor.getString(columnIndex);
            }
            cursor.close();
        } else {
            result = getRealPathFromURI_API11to18(context, uri);
        }

        return result;
    }

    /**
     * Runs the CursorLoader synchronously on the calling thread. It returns null when the cursor
     * is null and hands off to getRealPathFromURI_BelowAPI11 on any exception.
     */
    @SuppressLint("NewApi")
    public static String getRealPathFromURI_API11to18(Context context, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        String result = null;

        try {
            CursorLoader cursorLoader = new CursorLoader(context, contentUri, proj, null, null, null);
            Cursor cursor = cursorLoader.loadInBackground();

            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                result = cursor.getString(column_index);
                cursor.close();
            }
        } catch (Exception e) {
            return getRealPathFromURI_BelowAPI11(context, contentUri);
        }
        return result;
    }

    /**
     * Queries the URI directly; any failure returns the text "null", which onActivityResult checks
     * for.
     */
    public static String getRealPathFromURI_BelowAPI11(Context context, Uri contentUri) {
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String path = cursor.getString(column_index);
            cursor.close();
            return path;
        } catch (Exception e) {
            return "null";
        }
    }

    /**
     * Validators run as a short-circuit chain: payment method, date, currency, category, amount.
     * Only the first failure shows its snackbar.
     */
    @OnClick(R.id.rlsave)
    public void saveandnext() {

        if (validatepaymenttype() && validatedate() && validatecurrency() && validateexpensecategory() && validateamount()) {

            // Saving is allowed for subscribers or when the remaining quota read from preferences
            // is not zero.
            if (smoothbalancepref.GetData(SharedDataHandler.IS_SUBSCRIBED).equals("Y") || Integer.parseInt(smoothbalancepref.GetData(SharedDataHandler.EXPENSE_QUOTA)) != 0) {
                boolean hasnotes;

                // The notes and attachment flags are stored as "true" or "false" text through
                // String.valueOf.
                if (edtnotes.getText().toString().equals("")) {
                    hasnotes = false;
                } else {
                    hasnotes = true;
                }

                boolean attachmentname;
                if (list_bitmap.isEmpty()) filepath = ""; // a removed photo is not saved
                if (filepath.equals("")) {
                    attachmentname = false;
                } else {
                    attachmentname = true;
                }

                // The payment method comes from the label text, while the category and currency
                // come from their saved ids; the status is "New" and the two nulls and "0" are
                // fixed values.
                Object_Expense expense_object = new Object_Expense(null, null, strexpenseno, smoothbalancepref.GetData(SharedDataHandler.EXPENSE_CATEGORY_ID), txtexpensedate.getText().toString(), edtvendorname.getText().toString(), edtamountpaid.getText().toString(), txtpaymentmethod.getText().toString(), smoothbalancepref.GetData(SharedDataHandler.CURRENCY_ID), edtnotes.getText().toString(), "New", String.valueOf((hasnotes)), String.valueOf(attachmentname), filepath, "0");

                // The preferences are cleared after the expense object has copied their values, so
                // the object keeps the choices while the next new expense starts empty.
                smoothbalancepref.clearnewexpense();

                db.addexpenselist(expense_object, smoothbalancepref);

                // The quota goes down by one on every save, subscribers included; a quota of 3
                // becomes 2.
                int updatedquota = Integer.parseInt(smoothbalancepref.GetData(SharedDataHandler.EXPENSE_QUOTA)) - 1;

                smoothbalancepref.SaveData(SharedDataHandler.EXPENSE_QUOTA, String.valueOf(updatedquota));

                // After saving, the expense list replaces this screen.
                startActivity(new Intent(Activity_NewExpense.this, Activity_ExpenseList.class));
                finish();
            } else {
                Snackbar.make(lnrmain, "Quota finished.Please subscribe to get unlimited features.", Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Checks the label text, not the preference. fixview always writes brackets into it, so after
     * loading it is never empty.
     */
    private boolean validatecurrency() {
        if (txtcurrencysf.getText().toString().equals("")) {

            txtcurrencysf.setError("Cannot be empty!");
            txtcurrencysf.requestFocus();

            snackbar = Snackbar.make(lnrmain, R.string.selectcurrency, Snackbar.LENGTH_LONG);
            snackbar
                    .setAction(R.string.ok, view -> snackbar.dismiss());
            snackbar.show();

            return false;
        } else {
            txtcurrencysf.setError(null);
            return true;
        }
    }

    /**
     * Checks the saved preference rather than the label, so a label showing the prompt fails as
     * long as nothing has been saved.
     */
    private boolean validatepaymenttype() {
        if (smoothbalancepref.GetData(SharedDataHandler.PAYMENT_METHOD).equals("") || smoothbalancepref.GetData(SharedDataHandler.PAYMENT_METHOD) == null) {

            txtpaymentmethod.setError("");
            txtpaymentmethod.requestFocus();

            snackbar = Snackbar.make(lnrmain, R.string.selectpayment, Snackbar.LENGTH_LONG);
            snackbar
                    .setAction(R.string.ok, view -> snackbar.dismiss());
            snackbar.show();

            return false;
        } else {
            txtpaymentmethod.setError(null);
            return true;
        }
    }

    /**
     * Rejects an empty id and the "-1" placeholder id.
     */
    private boolean validateexpensecategory() {
        if (smoothbalancepref.GetData(SharedDataHandler.EXPENSE_CATEGORY_ID).equals("") || smoothbalancepref.GetData(SharedDataHandler.EXPENSE_CATEGORY_ID) == null || smoothbalancepref.GetData(SharedDataHandler.EXPENSE_CATEGORY_ID).equals("-1")) {

            txtexpensecategory.setError("");
            txtexpensecategory.requestFocus();

            snackbar = Snackbar.make(lnrmain, R.string.expensecategory, Snackbar.LENGTH_LONG);
            snackbar
                    .setAction(R.string.ok, view -> snackbar.dismiss());
            snackbar.show();

            return false;
        } else {
            txtexpensecategory.setError(null);
            return true;
        }
    }

    /**
     * The date text is set by fixview and the picker, so it is empty only before loading finishes.
     */
    private boolean validatedate() {
        if (txtexpensedate.getText().toString().equals("")) {

            txtexpensedate.setError("");
            txtexpensedate.requestFocus();

            snackbar = Snackbar.make(lnrmain, R.string.selectdate, Snackbar.LENGTH_LONG);
            snackbar
                    .setAction(R.string.ok, view -> snackbar.dismiss());
            snackbar.show();

            return false;
        } else {
            txtexpensedate.setError(null);
            return true;
        }
    }

    /**
     * Only an empty amount is rejected; no error text is set on the field when it fails.
     */
    private boolean validateamount() {
        if (edtamountpaid.getText().toString().equals("")) {

            edtamountpaid.requestFocus();

            snackbar = Snackbar.make(lnrmain, R.string.enteramount, Snackbar.LENGTH_LONG);
            snackbar
                    .setAction(R.string.ok, view -> snackbar.dismiss());
            snackbar.show();

            return false;
        } else {
            edtamountpaid.setError(null);
            return true;
        }
    }

    /**
     * True only when there is an active network that reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Makes the vendor field visible next to its hint; the text watcher hides the hint once text
     * is typed.
     */
    @OnClick(R.id.edtvendornamehint)
    public void hideshowvendorhint() {
        edtvendorname.setVisibility(View.VISIBLE);
    }

    /**
     * Same for the notes field and its hint.
     */
    @OnClick(R.id.edtnoteshint)
    public void hideshownoteshint() {
        edtnotes.setVisibility(View.VISIBLE);
    }

    /**
     * Passes the context wrapped by LocaleHelper.onAttach to the base class, so resources for this
     * activity come from that context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext((LocaleHelper.onAttach(newBase)));
    }
}
