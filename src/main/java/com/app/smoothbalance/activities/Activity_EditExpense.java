/*
 * Loads one stored expense into an editing form where the user can change its payment method,
 * category, currency, date, vendor, notes, amount and a single photo attachment, then writes the
 * result back through db.editexpense. Setup runs as a chain of callbacks: payment methods, then
 * expense categories, then currencies are each fetched from the server, with a fallback to the
 * local database. Each step builds its dropdown popup before starting the next, and fixview
 * finally fills the form and dismisses the shared progress dialog. The chosen payment type,
 * category id, currency id and camera file path are passed between steps through SharedDataHandler
 * keys. Saving reads category and currency from those keys rather than from the visible text.
 */
package com.app.smoothbalance.activities;

import adapter.Adapter_CurrencyEdit;
import adapter.Adapter_ExpenseCategoryEdit;
import adapter.Adapter_ImageEdit;
import adapter.Adapter_PaymentmethodEdit;

import android.Manifest;
import android.annotation.SuppressLint;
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
import androidx.constraintlayout.widget.ConstraintLayout;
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

import interfaces.EditImageCallback;
import interfaces.ServerCallback;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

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
 * The expense is looked up by the id stored under SharedDataHandler.EXPENSE_ID_EDIT, so whatever
 * starts this activity must save that key first. Leaving by save, by back or by the toolbar arrow
 * each opens Activity_ExpenseList and finishes this activity.
 */
public class Activity_EditExpense extends AppCompatActivity {

    public static String TAG = "Activity_EditExpense";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.lnrcurrency)
    LinearLayout lnrcurrency;
    @BindView(R.id.lnrcamera)
    LinearLayout lnrcamera;
    @BindView(R.id.lnrgallery)
    LinearLayout lnrgallery;
    @BindView(R.id.lnrpreview)
    LinearLayout lnrpreview;
    @BindView(R.id.lnrmain)
    LinearLayout lnrmain;
    @BindView(R.id.txtcurrencysf)
    TextView txtcurrencysf;
    @BindView(R.id.txtpaymentmethod)
    TextView txtpaymentmethod;
    @BindView(R.id.edtamountpaid)
    EditText edtamountpaid;
    @BindView(R.id.edtnotes)
    EditText edtnotes;
    @BindView(R.id.edtnoteshint)
    TextView edtnoteshint;
    @BindView(R.id.edtvendorname)
    EditText edtvendorname;
    @BindView(R.id.edtvendornamehint)
    TextView edtvendornamehint;
    @BindView(R.id.lnrexpensecategory)
    LinearLayout lnrexpensecategory;
    @BindView(R.id.imgviewpreview)
    ImageView imgviewpreview;
    @BindView(R.id.txtamountsymbol)
    TextView txtamountsymbol;
    @BindView(R.id.lnrpaymentmethod)
    LinearLayout lnrpaymentmethod;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.hrscrlview)
    HorizontalScrollView hrscrlview;
    @BindView(R.id.rlblur)
    RelativeLayout rlblur;
    @BindView(R.id.imgpreviewcount)
    ImageView imgpreviewcount;
    @BindView(R.id.btxtpreviewcount)
    MaterialBadgeTextView btxtpreviewcount;
    @BindView(R.id.txtexpensedate)
    TextView txtexpensedate;
    @BindView(R.id.rlsave)
    RelativeLayout rlsave;
    @BindView(R.id.txtexpenseid)
    TextView txtexpenseid;
    @BindView(R.id.txtamountpaid)
    TextView txtamountpaid;
    @BindView(R.id.txtexpensecategory)
    TextView txtexpensecategory;

    /**
     * Holds the most recently shown validation snackbar so that its OK action can dismiss that
     * same instance.
     */
    Snackbar snackbar;
    DbHelper db;
    SharedDataHandler smoothbalancepref;
    /**
     * Starts at the moment the activity is created and takes each date the user picks, so the
     * picker reopens on the last chosen date, not on the stored expense date.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Two-digit year pattern. onDateSet prefixes "20" to the formatted text to get a four-digit
     * year.
     */
    String myFormat = "yy-MM-dd";
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
    ProgressDialog progress_newexpense;
    /**
     * str keeps the last date text produced by the picker, the same value that is written into
     * txtexpensedate.
     */
    String strexpenseno, str;
    /**
     * Requested together, under request code PERMISSION_ALL, whenever hasPermissions finds any of
     * the three missing.
     */
    String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    int PERMISSION_ALL = 1;

    /**
     * Each of these lists is replaced on every fetch. The payment and category lists get a
     * placeholder entry at index 0; the currency list does not.
     */
    List<String> list_paymentmethod;
    List<Object_ExpenseCategory> list_objexpensecategory;
    List<Object_Currency> list_objcurrency;

    /**
     * Each popup field stays null until its fixpopup method runs. Each open click handler
     * dereferences all three popups, so the handlers rely on the setup chain having reached
     * fixpopupcurrency.
     */
    PopupWindow popupwindow_expensecategory, popupwindow_paymentmethod, popupwindow_currency;
    RecyclerView recyclerexpensecategory, recyclerpaymentmethod, recyclercurrency;
    View popupview_expensecategory, popupview_paymentmethod, popupview_currency;

    /**
     * Number shown on the attachment badge. It rises by one per attached image, falls by one on
     * each delete callback and is reset to 0 when a gallery image fails to load.
     */
    int previewcount = 0;
    /**
     * Loaded in onCreate. It supplies the initial form values and, at save time, the database id,
     * the expense id and the status.
     */
    Object_Expense object_expense;
    /**
     * Receives the decoded picked image scaled to 512 px wide. Saving uses filepath, not this
     * bitmap.
     */
    Bitmap bitmap;
    /**
     * Path saved as the attachment. An empty string means no attachment, and saveandnext clears it
     * when list_bitmap is empty.
     */
    String filepath = "";
    File file;
    /**
     * One Object_Bitmap per attached image. opengallery and opencamera refuse to add another once
     * this holds one entry, so at most one attachment is kept.
     */
    List<Object_Bitmap> list_bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editexpense);
        // Binding must come before any of the view fields below are touched.
        ButterKnife.bind(this);
        db = new DbHelper(this);
        smoothbalancepref = new SharedDataHandler(this);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The toolbar arrow behaves exactly like onBackPressed: it opens the expense list and
        // finishes this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Activity_EditExpense.this, Activity_ExpenseList.class));
                finish();
            }
        });

        // The request is asynchronous and onCreate continues regardless of the outcome.
        if (!hasPermissions(Activity_EditExpense.this)) {
            ActivityCompat.requestPermissions(Activity_EditExpense.this, PERMISSIONS, PERMISSION_ALL);
        }

        // When the vendor text becomes empty, the EditText is hidden and the hint TextView takes
        // its place; hideshowvendorhint makes the field visible again. Because fixview calls
        // setText, a loaded expense with a vendor name shows the field and one without shows the
        // hint.
        edtvendorname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 0) {
                    edtvendorname.setVisibility(View.GONE);
                    edtvendornamehint.setVisibility(View.VISIBLE);
                } else {
                    edtvendorname.setVisibility(View.VISIBLE);
                    edtvendornamehint.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Same hint swap as for the vendor name, applied to the notes field and edtnoteshint.
        edtnotes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 0) {
                    edtnotes.setVisibility(View.GONE);
                    edtnoteshint.setVisibility(View.VISIBLE);
                } else {
                    edtnotes.setVisibility(View.VISIBLE);
                    edtnoteshint.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // Created here because fixview adds the stored attachment to this list at the end of the
        // setup chain.
        list_bitmap = new ArrayList<>();
        // Attachment previews scroll horizontally in the main screen's recycler.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(linearLayoutManager);

        // Must run before preparenetwork, because every later step of the chain reads
        // object_expense to seed preferences and fill the form.
        object_expense = db.getexpensebyexpenseid(smoothbalancepref.GetData(SharedDataHandler.EXPENSE_ID_EDIT));
        preparenetwork();

    }

    /**
     * Returns true only when camera, read-storage and write-storage are all granted. The checks
     * run in that order and the first missing permission returns false.
     */
    private boolean hasPermissions(Activity_EditExpense activity_newExpense) {
        if (ContextCompat.checkSelfPermission(activity_newExpense, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else if (ContextCompat.checkSelfPermission(activity_newExpense, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else
            return ContextCompat.checkSelfPermission(activity_newExpense, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Connectivity decides only where the payment list comes from. The category and currency
     * requests are still attempted later, with fallback on failure. The offline path reaches
     * fixpopuppaymentmethod without a progress dialog, and that method creates one.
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
        // The dialog cannot be cancelled by touch or back, and it stays on screen until fixview
        // dismisses it at the end of the chain.
        progress_newexpense = ProgressDialog.show(this, null, null, true);
        progress_newexpense.setContentView(R.layout.progress);
        progress_newexpense.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progress_newexpense.setCanceledOnTouchOutside(false);
        progress_newexpense.setCancelable(false);
        HashMap<String, String> parmas = new HashMap<>();
        // The request carries an empty parameter map, and the callback below decides what the
        // payment list becomes.
        UrlCalls.Instance(this, smoothbalancepref).getResponse(UrlBag.PAYMENTOPTIONS, parmas, new ServerCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // A status of "1" marks a usable response; any other value falls back to the
                    // stored options.
                    if (jsonObject.getString("status").equals("1")) {
                        // The stored options are cleared and then re-added one by one in the same
                        // order as the in-memory list.
                        db.deleteallpaymentoptions();
                        list_paymentmethod = new ArrayList<>();
                        // The response object is read by seventeen fixed keys, and the value of
                        // each key becomes its display label. If a key is absent, getString throws
                        // a JSONException, and the catch block below reloads from the database.
                        JSONObject jsonObject1 = jsonObject.getJSONObject("response");
                        list_paymentmethod.add(jsonObject1.getString("Cash"));
                        db.addpaymentoptions(jsonObject1.getString("Cash"));
                        list_paymentmethod.add(jsonObject1.getString("Debit Card"));
                        db.addpaymentoptions(jsonObject1.getString("Debit Card"));
                        list_paymentmethod.add(jsonObject1.getString("Visa"));
                        db.addpaymentoptions(jsonObject1.getString("Visa"));
                        list_paymentmethod.add(jsonObject1.getString("Mastercard"));
                        db.addpaymentoptions(jsonObject1.getString("Mastercard"));
                        list_paymentmethod.add(jsonObject1.getString("American Express"));
                        db.addpaymentoptions(jsonObject1.getString("American Express"));
                        list_paymentmethod.add(jsonObject1.getString("JCB"));
                        db.addpaymentoptions(jsonObject1.getString("JCB"));
                        list_paymentmethod.add(jsonObject1.getString("PayPal"));
                        db.addpaymentoptions(jsonObject1.getString("PayPal"));
                        list_paymentmethod.add(jsonObject1.getString("Bank transfer"));
                        db.addpaymentoptions(jsonObject1.getString("Bank transfer"));
                        list_paymentmethod.add(jsonObject1.getString("Cheque"));
                        db.addpaymentoptions(jsonObject1.getString("Cheque"));
                        list_paymentmethod.add(jsonObject1.getString("Apple Pay"));
                        db.addpaymentoptions(jsonObject1.getString("Apple Pay"));
                        list_paymentmethod.add(jsonObject1.getString("Android Pay"));
                        db.addpaymentoptions(jsonObject1.getString("Android Pay"));
                        list_paymentmethod.add(jsonObject1.getString("Square Pay"));
                        db.addpaymentoptions(jsonObject1.getString("Square Pay"));
                        list_paymentmethod.add(jsonObject1.getString("Stripe Pay"));
                        db.addpaymentoptions(jsonObject1.getString("Stripe Pay"));
                        list_paymentmethod.add(jsonObject1.getString("Amazon Pay"));
                        db.addpaymentoptions(jsonObject1.getString("Amazon Pay"));
                        list_paymentmethod.add(jsonObject1.getString("Ali Pay"));
                        db.addpaymentoptions(jsonObject1.getString("Ali Pay"));
                        list_paymentmethod.add(jsonObject1.getString("Digital eWallet"));
                        db.addpaymentoptions(jsonObject1.getString("Digital eWallet"));
                        list_paymentmethod.add(jsonObject1.getString("Other"));
                        db.addpaymentoptions(jsonObject1.getString("Other"));

                        // The placeholder label goes to index 0, so seventeen options become
                        // eighteen entries.
                        list_paymentmethod.add(0, getResources().getString(R.string.selectpaymentmethod));
                    } else {
                        list_paymentmethod = db.getpaymentoptions();
                        list_paymentmethod.add(0, getResources().getString(R.string.selectpaymentmethod));
                    }
                } catch (JSONException | NullPointerException e) {
                    list_paymentmethod = db.getpaymentoptions();
                    list_paymentmethod.add(0, getResources().getString(R.string.selectpaymentmethod));
                } finally {
                    fixpopuppaymentmethod();
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                list_paymentmethod = db.getpaymentoptions();
                list_paymentmethod.add(0, getResources().getString(R.string.selectpaymentmethod));
                fixpopuppaymentmethod();
            }
        });
    }

    private void preparenetworkforexpensecategorylist() {
        HashMap<String, String> parmas = new HashMap<>();
        UrlCalls.Instance(this, smoothbalancepref).getResponse(UrlBag.EXPENSECATEGORY, parmas, new ServerCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // A fresh list is started here; the reuse and fallback branches replace it with
                // the database list.
                list_objexpensecategory = new ArrayList<>();
                try {
                    if (jsonObject.getString("status").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // The database is reused when its row count is exactly one more than the
                        // server's count. For example, 12 categories from the server and 13 stored
                        // rows keep the stored list. Any other count clears the table and rewrites
                        // it from the response in server order.
                        if (jsonArray.length() + 1 == db.rowcountexpensecategorylist()) {
                            list_objexpensecategory = db.getexpensecategorylist();
                            // Placeholder whose id is "-1". validateexpensecategory rejects that
                            // id, so leaving the placeholder selected blocks saving.
                            list_objexpensecategory.add(0, new Object_ExpenseCategory("-1", getResources().getString(R.string.expensecategory), "-1", "-1"));
                        } else {
                            db.deleteallexpensecategory();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                Object_ExpenseCategory obj = new Object_ExpenseCategory(jsonObject1.getString("id"), jsonObject1.getString("name"), jsonObject1.getString("description"), jsonObject1.getString("status"));
                                list_objexpensecategory.add(obj);
                                db.addexpensecategorylist(obj);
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
                    // The category popup is built on every success path, and that method then
                    // starts the currency request.
                    fixpopupexpensecategory();
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                // On a network error the stored categories are used with the same "-1" placeholder
                // at index 0.
                list_objexpensecategory = db.getexpensecategorylist();
                list_objexpensecategory.add(0, new Object_ExpenseCategory("-1", getResources().getString(R.string.expensecategory), "-1", "-1"));
                fixpopupexpensecategory();
            }
        });
    }

    private void preparenetworkcurrencylist() {
        HashMap<String, String> parmas = new HashMap<>();
        UrlCalls.Instance(this, smoothbalancepref).getResponse(UrlBag.CURRENCY_LIST, parmas, new ServerCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    if (jsonObject.getString("status").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("response");
                        // Unlike categories, the counts are compared with no offset: 30 currencies
                        // from the server and 30 stored rows reuse the database list.
                        if (jsonArray.length() == db.rowcountcurrencylist()) {
                            list_objcurrency = db.getcurrencylist();
                        } else {
                            db.deleteallcurrencylist();
                            // No placeholder is added, so the currency list holds only real
                            // entries.
                            list_objcurrency = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                Object_Currency obj = new Object_Currency(jsonObject1.getString("id"), jsonObject1.getString("name"), jsonObject1.getString("code"), jsonObject1.getString("symbol"));
                                list_objcurrency.add(obj);
                                db.addcurrencylist(obj);
                            }
                        }
                    } else {
                        list_objcurrency = db.getcurrencylist();
                    }
                } catch (JSONException | NullPointerException e) {
                    list_objcurrency = db.getcurrencylist();
                } finally {
                    // The popup is built before fixview, so the form is filled only after all
                    // three lists exist.
                    fixpopupcurrency();
                    fixview();
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                list_objcurrency = db.getcurrencylist();
                fixpopupcurrency();
                fixview();
            }
        });
    }

    private void fixview() {
        // The stored category id and currency id are turned into display name, code and symbol
        // through database lookups.
        txtexpensecategory.setText(db.getexpensecategory(object_expense.strcategoryid));
        txtpaymentmethod.setText(object_expense.strpaymenttype);
        // Produces text shaped like "USD ( $ )". The " ( " literal keeps this text non-empty even
        // when both lookups return empty strings, and validatecurrency relies only on
        // non-emptiness.
        txtcurrencysf.setText(db.getCurrencyCode(object_expense.strcurrencyid) + " ( " + db.getcurrencysymbol(object_expense.strcurrencyid) + " )");
        txtamountsymbol.setText(db.getcurrencysymbol(object_expense.strcurrencyid));
        // The label string resource is parsed as HTML before display.
        txtamountpaid.setText(Html.fromHtml(getResources().getString(R.string.amountpaid)));
        edtamountpaid.setText(object_expense.stramount);
        txtexpenseid.setText(object_expense.strexpenseno);
        txtexpensedate.setText(object_expense.strcreateddate);
        // These setText calls trigger the text watchers from onCreate, which choose between each
        // field and its hint.
        edtvendorname.setText(object_expense.strvendor);
        edtnotes.setText(object_expense.strnotes);
        String filepathstring = object_expense.strfilepath;
        Log.d("Image path", "fixview: " + filepathstring);
        // The entry is added before the check and removed in the else branch. The list therefore
        // ends with one entry when the stored path is real, and empty when it is "" or "N/A".
        list_bitmap.add(new Object_Bitmap(filepathstring));
        // Example: a stored path of "N/A" takes the else branch, so the preview stays hidden, the
        // badge is not set and attaching a new image is allowed.
        if (!filepathstring.equals("") && !filepathstring.equals(null) && !filepathstring.equals("N/A")) {
            filepath = filepathstring;
            previewcount = 1;
            lnrpreview.setVisibility(View.VISIBLE);
            // The delete callback lowers the badge count and hides the preview strip once the
            // adapter reports an empty list.
            Adapter_ImageEdit adapter = new Adapter_ImageEdit(this, 0, new EditImageCallback() {
                @Override
                public void onPreviewDelete(List<Object_Bitmap> list_bitmap) {
                    previewcount--;
                    if (list_bitmap.size() == 0) {
                        lnrpreview.setVisibility(View.GONE);
                        imgpreviewcount.setImageResource(R.drawable.flagoff);
                    }
                    btxtpreviewcount.setBadgeCount(previewcount);
                }
            }, list_bitmap);
            recycler.setAdapter(adapter);
            btxtpreviewcount.setBadgeCount(previewcount);
            imgpreviewcount.setImageResource(R.drawable.flagon);
        } else {
            list_bitmap.remove(0);
        }
        lnrmain.setVisibility(View.VISIBLE);
        // This is the only dismiss of the progress dialog, so the dialog closes only if the whole
        // chain reaches this point.
        progress_newexpense.dismiss();
    }

    /**
     * Seeds the category preference with the stored id, so saving without opening the popup keeps
     * the original category. It reuses the payment-method popup layout, hands the adapter the
     * list, the label, the popup and the anchor, and then starts the currency request.
     */
    private void fixpopupexpensecategory() {
        smoothbalancepref.SaveData(SharedDataHandler.EXPENSE_ID_EDIT_CATEGORYID, object_expense.strcategoryid);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        popupview_expensecategory = layoutInflater.inflate(R.layout.popup_menu_paymentmethod, null);
        popupwindow_expensecategory = new PopupWindow(popupview_expensecategory, ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        popupwindow_expensecategory.setOutsideTouchable(true);
        popupwindow_expensecategory.setFocusable(true);
        popupwindow_expensecategory.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Any dismissal, whether by selection, by an outside tap or by the toggle handlers, hides
        // the blur overlay.
        popupwindow_expensecategory.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rlblur.setVisibility(View.GONE);
            }
        });

        recyclerexpensecategory = popupview_expensecategory.findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerexpensecategory.setHasFixedSize(true);
        recyclerexpensecategory.setLayoutManager(linearLayoutManager);
        // A cache of 100 item views keeps most category rows bound while the popup scrolls.
        recyclerexpensecategory.setItemViewCacheSize(100);
        recyclerexpensecategory.setDrawingCacheEnabled(true);
        recyclerexpensecategory.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Adapter_ExpenseCategoryEdit adapter_expenseCategory = new Adapter_ExpenseCategoryEdit(this, 0, list_objexpensecategory, txtexpensecategory, popupwindow_expensecategory, lnrexpensecategory);
        recyclerexpensecategory.setAdapter(adapter_expenseCategory);

        // Next step of the chain: currencies are fetched only after the category popup exists.
        preparenetworkcurrencylist();
    }

    /**
     * Seeds the payment preference with the stored payment type; validatepaymenttype checks this
     * key, so an expense with a stored type passes without opening the popup. It then builds the
     * payment popup and starts the category request.
     */
    private void fixpopuppaymentmethod() {

        smoothbalancepref.SaveData(SharedDataHandler.EXPENSE_ID_EDIT_PAYMENT, object_expense.strpaymenttype);

        // The online path arrives with a dialog already created. The offline path arrives with
        // null and creates one here, and an existing but hidden dialog is shown again.
        if (progress_newexpense != null && !progress_newexpense.isShowing()){
            progress_newexpense.show();
        } else if (progress_newexpense == null){
            progress_newexpense = ProgressDialog.show(this, null, null, true);
            progress_newexpense.setContentView(R.layout.progress);
            progress_newexpense.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progress_newexpense.setCanceledOnTouchOutside(false);
            progress_newexpense.setCancelable(false);
        }
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        popupview_paymentmethod = layoutInflater.inflate(R.layout.popup_menu_paymentmethod, null);
        popupwindow_paymentmethod = new PopupWindow(popupview_paymentmethod, ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        popupwindow_paymentmethod.setOutsideTouchable(true);
        popupwindow_paymentmethod.setFocusable(true);
        popupwindow_paymentmethod.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupwindow_paymentmethod.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rlblur.setVisibility(View.GONE);
            }
        });

        recyclerpaymentmethod = popupview_paymentmethod.findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Nested scrolling is switched off for the recycler inside the popup.
        recyclerpaymentmethod.setNestedScrollingEnabled(false);
        recyclerpaymentmethod.setHasFixedSize(true);
        recyclerpaymentmethod.setItemViewCacheSize(5);
        recyclerpaymentmethod.setDrawingCacheEnabled(true);
        recyclerpaymentmethod.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerpaymentmethod.setLayoutManager(linearLayoutManager);
        Adapter_PaymentmethodEdit paymentmethod_adapter = new Adapter_PaymentmethodEdit(this, 0, list_paymentmethod, txtpaymentmethod, lnrpaymentmethod, popupwindow_paymentmethod);
        recyclerpaymentmethod.setAdapter(paymentmethod_adapter);

        // Next step of the chain. This request runs whether or not a network was detected, and its
        // onFailure falls back to the stored categories.
        preparenetworkforexpensecategorylist();
    }

    /**
     * Seeds the currency preference with the stored currency id, which saveandnext writes back as
     * the expense currency. The adapter receives both txtcurrencysf and txtamountsymbol along with
     * the popup and the anchor.
     */
    private void fixpopupcurrency() {
        smoothbalancepref.SaveData(SharedDataHandler.EXPENSE_ID_EDIT_CURRENCY, object_expense.strcurrencyid);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        popupview_currency = layoutInflater.inflate(R.layout.popup_menu_currency, null);
        // The fourth constructor argument already makes the popup focusable; setFocusable below
        // repeats that setting.
        popupwindow_currency = new PopupWindow(popupview_currency, ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT, true);
        popupwindow_currency.setContentView(popupview_currency);
        popupwindow_currency.setOutsideTouchable(true);
        popupwindow_currency.setFocusable(true);
        popupwindow_currency.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupwindow_currency.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rlblur.setVisibility(View.GONE);
            }
        });

        recyclercurrency = popupview_currency.findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclercurrency.setHasFixedSize(true);
        recyclercurrency.setItemViewCacheSize(5);
        recyclercurrency.setDrawingCacheEnabled(true);
        recyclercurrency.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclercurrency.setLayoutManager(linearLayoutManager);
        Adapter_CurrencyEdit currency_adapter = new Adapter_CurrencyEdit(this, 0, list_objcurrency, txtcurrencysf, popupwindow_currency, lnrcurrency, txtamountsymbol);
        recyclercurrency.setAdapter(currency_adapter);
    }

    /**
     * Acts as a toggle. Before showing, the other two popups are dismissed (a no-op for a popup
     * that is not showing), so at most one popup and one blur overlay are visible. The popup drops
     * 50 px right of and 30 px above the anchor's lower left corner.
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
     * Same toggle rule as the payment popup, anchored on the currency row with the same offsets.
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
     * Same toggle rule, with a horizontal offset of 10 px instead of 50.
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

    @OnClick(R.id.txtexpensedate)
    public void opendatepicker() {

        // The picked date is stored in myCalendar, formatted with the two-digit year pattern and
        // widened with a "20" prefix.
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                myFormat = "yy-MM-dd";
                sdf = new SimpleDateFormat(myFormat, Locale.US);
                // Example: picking 5 March 2024 formats as "24-03-05", and the prefix makes it
                // "2024-03-05".
                str = "20" + sdf.format(myCalendar.getTime());
                txtexpensedate.setText(str);
            }

        };
        // Calendar.MONTH is zero-based like the picker's month, so the value passes straight
        // through with no adjustment.
        new DatePickerDialog(this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Blocks a second attachment with a snackbar; otherwise it opens a system image picker whose
     * result comes back under FILE_CHOOSE.
     */
    @OnClick(R.id.lnrgallery)
    public void opengallery() {
        if (list_bitmap.size() == 1) {
            Snackbar.make(lnrmain, "Maximum no of attachment exceeded!!!", Snackbar.LENGTH_LONG).show();
        } else {
            Intent chooseIntent = new Intent(Intent.ACTION_PICK);
            chooseIntent.setType("image/*");
            startActivityForResult(chooseIntent, FILE_CHOOSE);
        }
    }

    /**
     * Same one-attachment limit. The capture intent is started only if an activity can handle it
     * and createImageFile returned a file. The camera writes to that file through a FileProvider
     * URI, and the result comes back under FILE_CAMERA.
     */
    @OnClick(R.id.lnrcamera)
    public void opencamera() {
        if (list_bitmap.size() == 1) {
            Snackbar.make(lnrmain, "Maximum no of attachment exceeded!!!", Snackbar.LENGTH_LONG).show();
        } else {
            Intent chooseIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (chooseIntent.resolveActivity(getPackageManager()) != null) {
                file = createImageFile();
                if (file != null) {
                    try {
                        // The authority must match a FileProvider declared under that name;
                        // getUriForFile throws when it does not, or when the file lies outside the
                        // provider's configured paths, and the catch only logs.
                        Uri photoUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
                        chooseIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        chooseIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivityForResult(chooseIntent, FILE_CAMERA);
                    } catch (Exception e) {
                        Log.d(TAG, "choosefile: " + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Back opens the expense list explicitly instead of popping the stack, mirroring the toolbar
     * arrow.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(Activity_EditExpense.this, Activity_ExpenseList.class));
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery branch requires a returned URI. A cancelled picker gives a result other than
        // RESULT_OK and does nothing.
        if (requestCode == FILE_CHOOSE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri path = data.getData();
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), path);
                // Scales to 512 px wide and keeps the aspect ratio with integer math. For example,
                // 4000x3000 gives 3000*512/4000 = 384, so the result is 512x384.
                int nh = bitmap.getHeight() * 512 / bitmap.getWidth();
                bitmap = Bitmap.createScaledBitmap(bitmap, 512, nh, false);
                // The string "null" is the sentinel that getRealPathFromURI_BelowAPI11 returns on
                // failure. With that value nothing is attached and the badge is left unchanged.
                filepath = getRealPathFromURI_API19(Activity_EditExpense.this, data.getData());
                if (!filepath.equals("null")) {
                    // The path is resolved a second time here for the list entry, which runs the
                    // same queries again.
                    list_bitmap.add(new Object_Bitmap(getRealPathFromURI_API19(Activity_EditExpense.this, data.getData())));
                    lnrpreview.setVisibility(View.VISIBLE);
                    // When the adapter reports an empty list, the field is pointed at that list,
                    // so the size checks in opengallery, opencamera and saveandnext see the
                    // removal.
                    Adapter_ImageEdit adapter = new Adapter_ImageEdit(this, 0, new EditImageCallback() {
                        @Override
                        public void onPreviewDelete(List<Object_Bitmap> list_bitmap) {
                            previewcount--;
                            if (list_bitmap.size() == 0) {
                                Activity_EditExpense.this.list_bitmap = list_bitmap;
                                lnrpreview.setVisibility(View.GONE);
                                imgpreviewcount.setImageResource(R.drawable.flagoff);
                            }
                            btxtpreviewcount.setBadgeCount(previewcount);
                        }
                    }, list_bitmap);
                    recycler.setAdapter(adapter);

                    // The count is raised only after the adapter is set, and the badge shows the
                    // new value.
                    previewcount = previewcount + 1;
                    btxtpreviewcount.setBadgeCount(previewcount);
                    imgpreviewcount.setImageResource(R.drawable.flagon);

                }
            } catch (OutOfMemoryError | IOException | java.lang.NullPointerException e) {
                previewcount = 0;
                lnrpreview.setVisibility(View.GONE);
                imgpreviewcount.setImageResource(R.drawable.flagoff);
                btxtpreviewcount.setBadgeCount(previewcount);
            }
        } else if (requestCode == FILE_CAMERA && resultCode == RESULT_OK) {
            try {
                File file = new File(smoothbalancepref.GetData(SharedDataHandler.EXPENSE_ID_EDIT_FILEPATH));
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), (Uri.fromFile(file)));
                int nh = bitmap.getHeight() * 512 / bitmap.getWidth();
                bitmap = Bitmap.createScaledBitmap(bitmap, 512, nh, false);
                filepath = smoothbalancepref.GetData(SharedDataHandler.EXPENSE_ID_EDIT_FILEPATH).toString();
                list_bitmap.add(new Object_Bitmap(smoothbalancepref.GetData(SharedDataHandler.EXPENSE_ID_EDIT_FILEPATH)));
                lnrpreview.setVisibility(View.VISIBLE);
                Adapter_ImageEdit adapter = new Adapter_ImageEdit(this, 0, new EditImageCallback() {
                    @Override
                    public void onPreviewDelete(List<Object_Bitmap> list_bitmap) {
                        previewcount--;
                        if (list_bitmap.size() == 0) {
                            Activity_EditExpense.this.list_bitmap = list_bitmap;
                            lnrpreview.setVisibility(View.GONE);
                            imgpreviewcount.setImageResource(R.drawable.flagoff);
                        }
                        btxtpreviewcount.setBadgeCount(previewcount);
                    }
                }, list_bitmap);
                recycler.setAdapter(adapter);
                previewcount = previewcount + 1;
                btxtpreviewcount.setBadgeCount(previewcount);
                imgpreviewcount.setImageResource(R.drawable.flagon);
            } catch (OutOfMemoryError outofmemory) {
                Log.d("imagelink", "outofmemory: " + outofmemory.getMessage());
            } catch (IOException ioException) {
                Log.d("hereornot", "ioexception: " + ioException.getMessage());
            }
        } else if (requestCode == ATTACHMENTDETAIL && resultCode == RESULT_OK) {
            Log.d("attachmentdetail", "attachmentdetails: ");
        }
    }

    /**
     * Toggles the preview strip. Showing it replays the fall-down layout animation on the
     * recycler, and the icon swaps to match the new state.
     */
    @OnClick(R.id.imgviewpreview)
    public void hiderecycler() {
        if (hrscrlview.getVisibility() == View.VISIBLE) {
            hrscrlview.setVisibility(View.GONE);
            recycler.setVisibility(View.GONE);
            imgviewpreview.setImageDrawable(getResources().getDrawable(R.drawable.ic_previewtrue));
        } else {
            hrscrlview.setVisibility(View.VISIBLE);
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);
            recycler.setLayoutAnimation(controller);
            recycler.scheduleLayoutAnimation();
            recycler.setVisibility(View.VISIBLE);
            imgviewpreview.setImageDrawable(getResources().getDrawable(R.drawable.ic_previewfalse));
        }
    }

    private File createImageFile() {
       File image = null;
        try {
            // The android.icu formatter used here is only available from API 24.
            @SuppressLint("SimpleDateFormat") String timeStamp = new android.icu.text.SimpleDateFormat("HH:mm:ss.SSS").format(Calendar.getInstance().getTime());
            // Example: 14:05:09.123 gives the prefix "JPEG_14:05:09.123_"; createTempFile appends
            // generated digits and ".jpg" inside the app's own Pictures directory.
            String imageFileName = "JPEG_" + timeStamp + "_";
            File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            image = File.createTempFile(imageFileName, ".jpg", storageDir);
            // The path is stored before returning so that onActivityResult can find the photo
            // through SharedDataHandler.EXPENSE_ID_EDIT_FILEPATH.
            smoothbalancepref.SaveData(SharedDataHandler.EXPENSE_ID_EDIT_FILEPATH, image.getPath());
        } catch (Exception ex) {
            // Any failure is logged and null is returned, which makes opencamera skip launching
            // the camera.
            Log.d(TAG, "createImageFile: " + ex.getMessage());
        }
        return image;
    }

    /**
     * Turns a picked image URI into a file path. Media-provider document URIs are looked up in
     * MediaStore by id; any other host goes to getRealPathFromURI_API11to18. The result is "" when
     * no row matches.
     */
    public static String getRealPathFromURI_API19(Context context, Uri uri) {
        String filePath = "";
        String wholeID;
        if (uri.getHost().contains("com.android.providers.media")) {
            wholeID = DocumentsContract.getDocumentId(uri);
            // The document id has the form type:id, so "image:42" yields "42" for the _ID
            // selection.
            String id = wholeID.split(":")[1];
            String[] column = {MediaStore.Images.Media.DATA};
            String sel = MediaStore.Images.Media._ID + "=?";
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, new String[]{id}, null);
            int columnIndex = cursor.getColumnIndex(column[0]);
            // With no matching row, filePath stays "", and onActivityResult then attaches an empty
            // path.
            if (cursor.moveToFirst()) {
                filePath = cursor.getString(columnIndex);
            }
            cursor.close();
            return filePath;
        } else {
            return getRealPathFromURI_API11to18(context, uri);
        }
    }

    /**
     * loadInBackground is called directly, so the query runs on the calling thread. A null cursor
     * leaves the result null, and any exception falls through to getRealPathFromURI_BelowAPI11.
     */
    @SuppressLint("NewApi")
    public static String getRealPathFromURI_API11to18(Context context, Uri contentUri) {
        String result = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            CursorLoader cursorLoader = new CursorLoader(context, contentUri, proj, null, null, null);
            Cursor cursor = cursorLoader.loadInBackground();
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // The boolean result of moveToFirst is ignored, so an empty cursor reaches
                // getString, and the exception it throws takes the fallback path.
                cursor.moveToFirst();
                result = cursor.getString(column_index);
                cursor.close();
            }
        } catch (Exception e) {
            result = getRealPathFromURI_BelowAPI11(context, contentUri);
        }
        return result;
    }

    /**
     * Queries the URI itself for the data column and returns the string "null", not a null
     * reference, on any exception; onActivityResult compares against that string.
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
     * The validators run in a fixed order (payment, date, currency, category, amount). The first
     * failure shows its own snackbar and stops, so only one message appears per tap.
     */
    @OnClick(R.id.rlsave)
    public void saveandnext() {

        if (validatepaymenttype()) {
            if (validatedate()) {
                if (validatecurrency()) {
                    if (validateexpensecategory()) {
                        if (validateamount()) {
                            String noteflag = "", attflag = "";
                            // The note and attachment flags are the strings "true" or "false", not
                            // booleans.
                            if (edtnotes.getText().toString() != null && !edtnotes.getText().toString().equals(""))
                                noteflag = "true";
                            else noteflag = "false";
                            if (list_bitmap.isEmpty()) filepath = ""; // a removed photo is not saved
                            // attflag is "true" only when a non-empty path survives the clearing
                            // step above.
                            if (!filepath.equals(null) && !filepath.equals(""))
                                attflag = "true";
                            else attflag = "false";

                            Object_Expense object_expense;
                            // An expense whose stored status is "New" keeps "New"; any other
                            // status becomes "Edited". Category and currency come from the
                            // preference keys, while the payment method, date, vendor, amount and
                            // notes come from the on-screen views.
                            if (this.object_expense.strstatus.equals("New"))
                                object_expense = new Object_Expense(Activity_EditExpense.this.object_expense.strdbexpenseid,
                                        Activity_EditExpense.this.object_expense.strexpenseid,
                                        strexpenseno,
                                        smoothbalancepref.GetData(SharedDataHandler.EXPENSE_ID_EDIT_CATEGORYID),
                                        txtexpensedate.getText().toString(),
                                        edtvendorname.getText().toString(),
                                        edtamountpaid.getText().toString(),
                                        txtpaymentmethod.getText().toString(),
                                        smoothbalancepref.GetData(SharedDataHandler.EXPENSE_ID_EDIT_CURRENCY),
                                        edtnotes.getText().toString(),
                                        "New",
                                        noteflag,
                                        attflag,
                                        filepath, "0");
                            else
                                object_expense = new Object_Expense(Activity_EditExpense.this.object_expense.strdbexpenseid,
                                        Activity_EditExpense.this.object_expense.strexpenseid,
                                        strexpenseno,
                                        smoothbalancepref.GetData(SharedDataHandler.EXPENSE_ID_EDIT_CATEGORYID),
                                        txtexpensedate.getText().toString(),
                                        edtvendorname.getText().toString(),
                                        edtamountpaid.getText().toString(),
                                        txtpaymentmethod.getText().toString(),
                                        smoothbalancepref.GetData(SharedDataHandler.EXPENSE_ID_EDIT_CURRENCY),
                                        edtnotes.getText().toString(),
                                        "Edited",
                                        noteflag,
                                        attflag,
                                        filepath, "0");


                            // After the edit is written, the new-expense preferences are cleared
                            // and the expense list replaces this screen.
                            db.editexpense(object_expense, smoothbalancepref);
                            smoothbalancepref.clearnewexpense();
                            startActivity(new Intent(Activity_EditExpense.this, Activity_ExpenseList.class));
                            finish();
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks only that the displayed currency text is non-empty; after fixview that text always
     * contains at least " ( ".
     */
    private boolean validatecurrency() {
        if (!txtcurrencysf.getText().toString().equals("") && txtcurrencysf.getText().toString() != null) {
            txtcurrencysf.setError(null);
            return true;
        } else {
            txtcurrencysf.setError("Cannot be empty!");
            txtcurrencysf.requestFocus();
            snackbar = Snackbar.make(lnrmain, R.string.selectcurrency, Snackbar.LENGTH_LONG)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
            snackbar.show();
            return false;
        }
    }

    /**
     * Reads the payment preference seeded in fixpopuppaymentmethod, not the text shown in
     * txtpaymentmethod.
     */
    private boolean validatepaymenttype() {
        if (!smoothbalancepref.GetData(SharedDataHandler.EXPENSE_ID_EDIT_PAYMENT).equals("") && !smoothbalancepref.GetData(SharedDataHandler.EXPENSE_ID_EDIT_PAYMENT).equals(null)) {
            txtpaymentmethod.setError(null);
            return true;
        } else {
            txtpaymentmethod.setError("");
            txtpaymentmethod.requestFocus();
            snackbar = Snackbar.make(lnrmain, R.string.selectpayment, Snackbar.LENGTH_LONG)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
            snackbar.show();
            return false;
        }
    }

    /**
     * Besides an empty id, this rejects "-1", the id of the placeholder entry at index 0 of the
     * category list.
     */
    private boolean validateexpensecategory() {
        if (!smoothbalancepref.GetData(SharedDataHandler.EXPENSE_ID_EDIT_CATEGORYID).equals("") && !smoothbalancepref.GetData(SharedDataHandler.EXPENSE_ID_EDIT_CATEGORYID).equals(null) && !smoothbalancepref.GetData(SharedDataHandler.EXPENSE_ID_EDIT_CATEGORYID).equals("-1")) {
            txtexpensecategory.setError(null);
            return true;
        } else {
            txtexpensecategory.setError("");
            txtexpensecategory.requestFocus();
            snackbar = Snackbar.make(lnrmain, R.string.expensecategory, Snackbar.LENGTH_LONG)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
            snackbar.show();
            return false;
        }
    }

    /**
     * Passes for any non-empty date text. The text comes either from the stored expense or from
     * the picker's "20yy-MM-dd" output.
     */
    private boolean validatedate() {
        if (txtexpensedate.getText().toString().equals("")) {
            txtexpensedate.setError("");
            txtexpensedate.requestFocus();
            snackbar = Snackbar.make(lnrmain, R.string.selectdate, Snackbar.LENGTH_LONG)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
            snackbar.show();
            return false;
        } else {
            txtexpensedate.setError(null);
            return true;
        }
    }

    /**
     * Only emptiness is checked, so any non-empty text, "0" included, passes.
     */
    private boolean validateamount() {
        if (edtamountpaid.getText().toString().equals("") || edtamountpaid.getText().toString().equals(null)) {
            edtamountpaid.requestFocus();
            snackbar = Snackbar.make(lnrmain, R.string.enteramount, Snackbar.LENGTH_LONG)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
            snackbar.show();
            return false;
        } else {
            edtamountpaid.setError(null);
            return true;
        }
    }

    /**
     * Reports true only for an active network that is connected. A network that is present but not
     * connected counts as unavailable.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Tapping the vendor hint reveals the vendor field; the hint itself is hidden later by the
     * text watcher once text is entered.
     */
    @OnClick(R.id.edtvendornamehint)
    public void hideshowvendorhint() {
        edtvendorname.setVisibility(View.VISIBLE);
    }

    /**
     * Same reveal for the notes field; edtnoteshint is hidden by its watcher once notes are typed.
     */
    @OnClick(R.id.edtnoteshint)
    public void hideshownoteshint() {
        edtnotes.setVisibility(View.VISIBLE);
    }

    /**
     * The activity's resources, including the placeholder labels inserted at index 0 of the
     * payment and category lists, come from the context that LocaleHelper.onAttach returns.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * Request codes that onActivityResult branches on: FILE_CHOOSE for the gallery picker,
     * FILE_CAMERA for the capture intent, and ATTACHMENTDETAIL, which only logs.
     */
    public static final int FILE_CHOOSE = 1, FILE_CAMERA = 2, ATTACHMENTDETAIL = 3;
    }
