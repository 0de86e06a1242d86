/*
 * Signs a user in by checking the email and password fields, posting them to the sign-in endpoint
 * and, on a status of "1", saving the returned account, subscription and address fields to shared
 * preferences. After that it downloads currencies, expense categories, payment options and the
 * user's expenses into the local database before opening the landing screen. The five requests
 * form a strict chain: each later request is started only from the previous one's success branch,
 * and one progress dialog stays up across the whole chain. A failure at any step dismisses that
 * dialog and shows a snackbar or alert instead of moving on. Back and toolbar navigation return to
 * the splash screen, and the forgot-password link opens its own screen.
 */
package com.app.smoothbalance.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.app.smoothbalance.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;

import dbhelper.DbHelper;

import interfaces.ServerCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import localehelper.LocaleHelper;

import network.UrlBag;
import network.UrlCalls;

import object.Object_Currency;
import object.Object_Expense;
import object.Object_ExpenseCategory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import alsalor.SharedDataHandler;

/**
 * The view fields are filled by ButterKnife inside onCreate, so none of them may be touched before
 * bind runs. The progress dialog field is shared by every network callback below.
 */
public class Activity_Signin extends AppCompatActivity {

    /**
     * Root container of the form; it runs the fall-down layout animation and anchors every
     * Snackbar this screen shows.
     */
    @BindView(R.id.lnrmain)
    LinearLayout lnrmain;
    /**
     * Read three times: by validateemail, when the request map is built, and again after a
     * successful sign-in when it is saved as the remembered sign-in email.
     */
    @BindView(R.id.edtemail)EditText edtemail;
    @BindView(R.id.edtpassword)EditText edtpassword;
    @BindView(R.id.txtforgotpassword)TextView txtforgotpassword;
    @BindView(R.id.txtsignin)TextView txtsignin;
    @BindView(R.id.appbarlayout)AppBarLayout appbarlayout;
    @BindView(R.id.toolbar)Toolbar toolbar;

    @BindView(R.id.collapsing_toolbar)CollapsingToolbarLayout collapsing_toolbar;
    @BindView(R.id.txtcollapsingtitle)TextView txtcollapsingtitle;
    @BindView(R.id.nstscroll)
    NestedScrollView nstscroll;
    @BindView(R.id.txttoolbartext)TextView txttoolbartext;
    /**
     * Preference store written throughout sign-in. It is also handed to every UrlCalls request and
     * to addexpenselist, and it is read back for the client and user ids sent with the expense
     * list request.
     */
    SharedDataHandler smoothbalancepref;

    boolean  switchflag=false;
    /**
     * Created in preparenetworksignin and shared by all five request callbacks. Each handler
     * touches the UI only while this dialog is still showing, so once any step dismisses it, the
     * rest of the chain leaves the screen alone.
     */
    ProgressDialog progress_signin;
    List<Object_Currency> list_objcurrency=null;
    private static final String TAG="Activity_Signin";
    List<Object_ExpenseCategory> list_objexpensecategory=null;

    /**
     * Local database; it is cleared and then refilled by the chained list requests during sign-in.
     */
    DbHelper db;
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        // Must come after setContentView, because ButterKnife looks up the ids in the inflated
        // layout; every bound field is null until this returns.
        ButterKnife.bind(this);
        db=new DbHelper(this);
        smoothbalancepref=new SharedDataHandler(this);
        // fade in the toolbar title as the app bar collapses
        appbarlayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // Fraction of the toolbar height that the app bar has scrolled. An offset of 0 (fully
            // expanded) gives alpha 0, and an offset of -84 with a 168-pixel toolbar gives 0.5, so
            // the small title fades in as the large header scrolls away.
            double t= (double) Math.abs(verticalOffset) /toolbar.getHeight();
            txttoolbartext.setAlpha((float) t);
        });
        // Blank title so setSupportActionBar does not place the activity label in the toolbar; the
        // fading txttoolbartext carries the visible heading instead.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // Goes to the splash screen like onBackPressed, but unlike that method it does not save
        // the typed email and password first.
        toolbar.setNavigationOnClickListener(v -> {
            startActivity(new Intent(Activity_Signin.this,Activity_Splash.class));
            finish();
        });
        LayoutAnimationController anim= AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);
        lnrmain.setLayoutAnimation(anim);
        // Makes the children play the fall-down animation on the next layout pass; the container
        // is made visible right after so that pass happens.
        lnrmain.scheduleLayoutAnimation();
        lnrmain.setVisibility(View.VISIBLE);
        // Runs last, once bind has filled the fields it writes into.
        fixview();
    }

    /**
     * Prefills the form from the remembered EMAIL_SIGNIN and PASSWORD_SIGNIN values, which
     * onBackPressed and a successful sign-in store. It rebuilds the password hint in both
     * branches. An empty stored value clears the field instead of prefilling it.
     */
    private void fixview() {
        if(!smoothbalancepref.GetData(SharedDataHandler.EMAIL_SIGNIN).equals("") &&smoothbalancepref.GetData(SharedDataHandler.EMAIL_SIGNIN)!=null){
            edtemail.setText(smoothbalancepref.GetData(SharedDataHandler.EMAIL_SIGNIN));
        }else {
            edtemail.setText("");
        }
        if(!smoothbalancepref.GetData(SharedDataHandler.PASSWORD_SIGNIN).equals("") && smoothbalancepref.GetData(SharedDataHandler.PASSWORD_SIGNIN)!=null){
            edtpassword.setText(smoothbalancepref.GetData(SharedDataHandler.PASSWORD_SIGNIN));
            // The hint is the password string split at its first "(": the part before it stays
            // full size, and the bracketed tail is re-prefixed with "(" and drawn at 70% size. For
            // example, "Label (note)" becomes "Label ", a space, and a smaller "(note)". The
            // resource must contain "(", otherwise splitStr has one element and index 1 throws.
            String str = getResources().getString(R.string.password);
            String[] splitStr = str.split("\\(");
            SpannableString spnStr2 = new SpannableString("(" + splitStr[1]);
            spnStr2.setSpan(new RelativeSizeSpan(0.7f), 0, spnStr2.length(), 0);
            edtpassword.setHint(TextUtils.concat(splitStr[0]," ",spnStr2));
        }else {
            edtpassword.setText("");
            String str = getResources().getString(R.string.password);
            String[] splitStr = str.split("\\(");
            SpannableString spnStr2 = new SpannableString("(" + splitStr[1]);
            spnStr2.setSpan(new RelativeSizeSpan(0.7f), 0, spnStr2.length(), 0);
            edtpassword.setHint(TextUtils.concat(splitStr[0]," ",spnStr2));
        }
    }

    /**
     * Disables the button first so a second tap cannot start another chain. The button is
     * re-enabled here only when validation fails; otherwise the request error handlers re-enable
     * it.
     */
    @OnClick(R.id.txtsignin)
    public void signin() {
        txtsignin.setClickable(false);
        // With short-circuit evaluation, a bad email stops validatepassword from running, so only
        // the email error is shown. Both validators also save the field to preferences when it
        // passes.
        if (validateemail() && validatepassword()) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when no view holds focus; a placeholder View gives
            // hideSoftInputFromWindow a non-null view to read a token from.
            View v = getCurrentFocus();
            if (v == null) {
                v = new View(this);
            }
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            preparenetworksignin();
        } else {
            txtsignin.setClickable(true);
            Snackbar.make(lnrmain,"One or more fields are empty or invalid!",Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Starts the chain. It clears the stored sign-in credentials and deletes all local expenses
     * before the server answers, so these are gone even if the sign-in attempt then fails.
     */
    private void preparenetworksignin() {
        smoothbalancepref.clearsignincredentials();
        db.deleteallexpense();
        // Shown with no title or message, then its content is swapped for the custom progress
        // layout on a transparent window. The dialog cannot be cancelled, so the user cannot
        // dismiss it mid-chain; this matters because the later handlers use isShowing to decide
        // whether to act.
        progress_signin = ProgressDialog.show(Activity_Signin.this, null, null, true);
        progress_signin.setContentView(R.layout.progress);
        progress_signin.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progress_signin.setCanceledOnTouchOutside(false);
        progress_signin.setCancelable(false);

        // Request body: the raw field text, exactly as validated, plus a fixed client version
        // label.
        Map<String,String> map=new HashMap<>();
        map.put("email",edtemail.getText().toString());
        map.put("password",edtpassword.getText().toString());
        map.put("version","Android 1.15");
        UrlCalls.Instance(Activity_Signin.this,smoothbalancepref).getResponse(UrlBag.SIGNIN, map, new ServerCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    Log.d(TAG, "onSuccess: "+response.optString("status"));
                    // Only the string "1" counts as success. Any other status shows the server's
                    // "response" text in a snackbar. A missing "status" key throws and ends in the
                    // data-error dialog below.
                    if(response.getString("status").equals("1")){
                        // Keeps the button disabled, because the chain continues into the list
                        // downloads.
                        txtsignin.setClickable(false);
                        // The typed credentials become the remembered sign-in values that fixview
                        // prefills next time.
                        smoothbalancepref.SaveData(SharedDataHandler.EMAIL_SIGNIN,edtemail.getText().toString());
                        smoothbalancepref.SaveData(SharedDataHandler.PASSWORD_SIGNIN,edtpassword.getText().toString());
                        smoothbalancepref.SaveData(SharedDataHandler.TOKEN,response.getString("token"));
                        smoothbalancepref.SaveData(SharedDataHandler.WELCOMENAME,response.getString("welcomename"));
                        smoothbalancepref.SaveData(SharedDataHandler.USERID,response.getString("user_id"));
                        smoothbalancepref.SaveData(SharedDataHandler.EMAIL,response.getString("email"));
                        smoothbalancepref.SaveData(SharedDataHandler.CLIENTID,response.getString("client_id"));
                        // The same currency id is stored under two keys.
                        smoothbalancepref.SaveData(SharedDataHandler.CURRENCY_ID_CRED,response.getString("currency_id"));
                        smoothbalancepref.SaveData(SharedDataHandler.CURRENCY_ID,response.getString("currency_id"));
                        smoothbalancepref.SaveData(SharedDataHandler.SOLEORCOMPANY,response.getString("companytype"));

                        smoothbalancepref.SaveData(SharedDataHandler.COUNTRY_ID,response.getString("country_id"));

                        // getJSONObject throws if "subscription_details" is missing. Any
                        // preferences already saved above are kept, and the catch shows the
                        // data-error dialog.
                        JSONObject subscriptiondetails=response.getJSONObject("subscription_details");
                        smoothbalancepref.SaveData(SharedDataHandler.IS_SUBSCRIBED,subscriptiondetails.getString("is_subscribed"));
                        smoothbalancepref.SaveData(SharedDataHandler.CREATED_DATE,subscriptiondetails.getString("created_date"));
                        smoothbalancepref.SaveData(SharedDataHandler.IS_ACTIVE,subscriptiondetails.getString("is_active"));
                        smoothbalancepref.SaveData(SharedDataHandler.SUBSCRIPTION_TYPE,subscriptiondetails.getString("subscription_type"));
                        smoothbalancepref.SaveData(SharedDataHandler.EXPIRATION_DATE,subscriptiondetails.getString("expiration_date"));

                        // Stores the server-chosen language through LocaleHelper.
                        // attachBaseContext passes each new context of this activity through
                        // LocaleHelper.onAttach.
                        LocaleHelper.setLocale(Activity_Signin.this,response.getString("language"));

                        JSONObject addressdetails=response.getJSONObject("address_details");
                        // Only an exact, case-sensitive "Sole Trader" fills the _SOLE keys; every
                        // other company type fills the _COMPANY keys. Both branches write the
                        // shared COUNTRY key and write the state key twice.
                        if(response.getString("companytype").equals("Sole Trader")) {
                            smoothbalancepref.SaveData(SharedDataHandler.LOGOIMAGE_SOLE, response.getString("logourl"));
                            smoothbalancepref.SaveData(SharedDataHandler.COMPANY_TYPE_POS_SOLE, response.getString("business_category_id"));
                            smoothbalancepref.SaveData(SharedDataHandler.COMPANY_NAME_SOLE, response.getString("company_name"));
                            smoothbalancepref.SaveData(SharedDataHandler.STREET_ONE_SOLE, addressdetails.getString("postal_address"));
                            smoothbalancepref.SaveData(SharedDataHandler.CITY_SOLE, addressdetails.getString("city"));
                            smoothbalancepref.SaveData(SharedDataHandler.STREET_TWO_SOLE, addressdetails.getString("street2"));
                            smoothbalancepref.SaveData(SharedDataHandler.STATE_SOLE, addressdetails.getString("state"));
                            smoothbalancepref.SaveData(SharedDataHandler.ZIPCODE_SOLE, addressdetails.getString("zip"));
                            smoothbalancepref.SaveData(SharedDataHandler.BUSINESS_TEL_SOLE, addressdetails.getString("phone1"));
                            smoothbalancepref.SaveData(SharedDataHandler.MOBILE_NUMBER_SOLE, addressdetails.getString("phone2"));
                            smoothbalancepref.SaveData(SharedDataHandler.WEBSITE_SOLE, addressdetails.getString("website"));
                            smoothbalancepref.SaveData(SharedDataHandler.COUNTRY,addressdetails.getString("country"));
                            smoothbalancepref.SaveData(SharedDataHandler.STATE_SOLE, addressdetails.getString("state"));
                        }else {
                            smoothbalancepref.SaveData(SharedDataHandler.LOGOIMAGE_COMPANY, response.getString("logourl"));
                            smoothbalancepref.SaveData(SharedDataHandler.COMPANY_TYPE_POS_COMPANY, response.getString("business_category_id"));
                            smoothbalancepref.SaveData(SharedDataHandler.COMPANY_NAME_COMPANY, response.getString("company_name"));
                            smoothbalancepref.SaveData(SharedDataHandler.STREET_ONE_COMPANY, addressdetails.getString("postal_address"));
                            smoothbalancepref.SaveData(SharedDataHandler.CITY_COMPANY, addressdetails.getString("city"));
                            smoothbalancepref.SaveData(SharedDataHandler.STREET_TWO_COMPANY, addressdetails.getString("street2"));
                            smoothbalancepref.SaveData(SharedDataHandler.STATE_COMPANY, addressdetails.getString("state"));
                            smoothbalancepref.SaveData(SharedDataHandler.ZIPCODE_COMPANY, addressdetails.getString("zip"));
                            smoothbalancepref.SaveData(SharedDataHandler.BUSINESS_TEL_COMPANY, addressdetails.getString("phone1"));
                            smoothbalancepref.SaveData(SharedDataHandler.MOBILE_NUMBER_COMPANY, addressdetails.getString("phone2"));
                            smoothbalancepref.SaveData(SharedDataHandler.WEBSITE_COMPANY, addressdetails.getString("website"));
                            smoothbalancepref.SaveData(SharedDataHandler.COUNTRY,addressdetails.getString("country"));
                            smoothbalancepref.SaveData(SharedDataHandler.STATE_COMPANY, addressdetails.getString("state"));
                        }
                        // Called only after every preference above is written, and just before the
                        // first list request, so the downloads that follow start from whatever
                        // clearall leaves.
                        db.clearall();
                        preparenetworkforcurrencylist();
                    }else {
                        // isFinishing stops UI work on an activity that is closing, and the
                        // isShowing check makes a dialog-less or already-ended chain do nothing.
                        if(!isFinishing()) {
                            if (progress_signin != null && progress_signin.isShowing()) {
                                txtsignin.setClickable(true);
                                progress_signin.dismiss();
                                Snackbar.make(lnrmain,response.getString("response"),Snackbar.LENGTH_LONG).show();
                            }
                        }
                    }
                } catch (JSONException e) {
                    if(!isFinishing()) {
                        if (progress_signin != null && progress_signin.isShowing()) {
                            txtsignin.setClickable(true);
                            progress_signin.dismiss();
                            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Signin.this, android.R.style.Theme_DeviceDefault_Dialog);
                            Log.d(TAG, "onSuccess: "+e.getMessage());
                            builder.setCancelable(false);
                            builder.setTitle(R.string.dataerror)
                                    .setMessage(R.string.tryagain)
                                    .setPositiveButton(R.string.yes, (dialog, which) -> dialog.dismiss())
                                    .setIcon(android.R.drawable.ic_dialog_alert).show();
                        }
                    }

                } catch (NullPointerException e) {
                    if(!isFinishing()) {
                        if (progress_signin != null && progress_signin.isShowing()) {
                            txtsignin.setClickable(true);
                            progress_signin.dismiss();
                            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Signin.this, android.R.style.Theme_DeviceDefault_Dialog);
                            builder.setCancelable(false);
                            builder.setTitle(R.string.dataerror)
                                    .setMessage(R.string.tryagain)
                                    .setPositiveButton(R.string.yes, (dialog, which) -> dialog.dismiss())
                                    .setIcon(android.R.drawable.ic_dialog_alert).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // Runs for transport or HTTP errors reported by Volley rather than for a parsed
                // response.
                if(!isFinishing()) {
                    if (progress_signin != null && progress_signin.isShowing()) {
                        txtsignin.setClickable(true);
                        progress_signin.dismiss();
                        // Compares simple class names, so only an error whose runtime class is
                        // named NoConnectionError gets the connection dialog; every other Volley
                        // error, including subclasses of NoConnectionError, gets the generic
                        // data-error dialog.
                        if (error.getClass().getSimpleName().equals(NoConnectionError.class.getSimpleName())) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Signin.this, android.R.style.Theme_DeviceDefault_Dialog);
                            builder.setCancelable(false);
                            builder.setTitle(R.string.noconnection)
                                    .setMessage(R.string.connecttointernet)
                                    .setPositiveButton(R.string.yes, (dialog, which) -> dialog.dismiss())
                                    .setIcon(android.R.drawable.ic_dialog_alert).show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Signin.this, android.R.style.Theme_DeviceDefault_Dialog);
                            builder.setCancelable(false);
                            Log.d(TAG, "onSuccess: "+error.getMessage());
                            builder.setTitle(R.string.dataerror)
                                    .setMessage(R.string.tryagain)
                                    .setPositiveButton(R.string.yes, (dialog, which) -> dialog.dismiss())
                                    .setIcon(android.R.drawable.ic_dialog_alert).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Second link of the chain. It sends an empty parameter map and inserts every currency
     * returned under the "response" array.
     */
    private void preparenetworkforcurrencylist(){
        HashMap<String, String> map = new HashMap<>();
        UrlCalls.Instance(Activity_Signin.this,smoothbalancepref).getResponse(UrlBag.CURRENCY_LIST, map, new ServerCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    if(response.getString("status").equals("1")) {
                        // Each element must carry id, name, code and symbol. A missing key throws
                        // part-way through, leaving the earlier rows already inserted and the
                        // catch showing the data-error dialog.
                        JSONArray list = response.getJSONArray("response");
                        // Reset to an empty list on each success; the parsed currencies are
                        // written to the database rather than added here.
                        list_objcurrency = new ArrayList<>();
                        for (int j = 0; j < list.length(); ++j) {
                            JSONObject cl = list.getJSONObject(j);
                            Object_Currency objects = new Object_Currency(cl.getString("id"), cl.getString("name"), cl.getString("code"),cl.getString("symbol"));
                            db.addcurrencylist(objects);
                        }
                        // Started only after every currency row is inserted, which keeps the
                        // downloads in strict order.
                        preparenetworkforexpensecategory();
                    } else if (!isFinishing() && progress_signin != null && progress_signin.isShowing()) {
                        txtsignin.setClickable(true);
                        progress_signin.dismiss();
                        Snackbar.make(lnrmain, R.string.tryagain, Snackbar.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    if (!isFinishing()) {
                        if (progress_signin != null && progress_signin.isShowing()) {
                            progress_signin.dismiss();
                            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Signin.this, android.R.style.Theme_DeviceDefault_Dialog);
                            builder.setCancelable(false);
                            Log.d(TAG, "onSuccess: " + e.getMessage());
                            builder.setTitle(R.string.dataerror)
                                    .setMessage(R.string.tryagain)
                                    .setPositiveButton(R.string.yes, (dialog, which) -> dialog.dismiss())
                                    .setIcon(android.R.drawable.ic_dialog_alert).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // Same error handling as the sign-in request: connection dialog or data-error
                // dialog, button re-enabled.
                if(!isFinishing()) {
                    if (progress_signin != null && progress_signin.isShowing()) {
                        txtsignin.setClickable(true);
                        progress_signin.dismiss();
                        if (error.getClass().getSimpleName().equals(NoConnectionError.class.getSimpleName())) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Signin.this, android.R.style.Theme_DeviceDefault_Dialog);
                            builder.setCancelable(false);
                            builder.setTitle(R.string.noconnection)
                                    .setMessage(R.string.connecttointernet)
                                    .setPositiveButton(R.string.yes, (dialog, which) -> dialog.dismiss())
                                    .setIcon(android.R.drawable.ic_dialog_alert).show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Signin.this, android.R.style.Theme_DeviceDefault_Dialog);
                            builder.setCancelable(false);
                            Log.d(TAG, "onSuccess: " + error.getMessage());
                            builder.setTitle(R.string.dataerror)
                                    .setMessage(R.string.tryagain)
                                    .setPositiveButton(R.string.yes, (dialog, which) -> dialog.dismiss())
                                    .setIcon(android.R.drawable.ic_dialog_alert).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Third link. Categories are read from a "data" array, unlike the "response" array used for
     * currencies, and each row needs id, name, description and status.
     */
    private void preparenetworkforexpensecategory(){
        HashMap<String, String> map = new HashMap<>();
        UrlCalls.Instance(Activity_Signin.this,smoothbalancepref).getResponse(UrlBag.EXPENSECATEGORY, map, new ServerCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // Created before the try block, so it is replaced on every callback, whatever the
                // status.
                list_objexpensecategory=new ArrayList<>();
                try {
                    if(response.getString("status").equals("1")) {
                        JSONArray list = response.getJSONArray("data");
                        for (int j = 0; j < list.length(); ++j) {
                            JSONObject cl = list.getJSONObject(j);
                            Object_ExpenseCategory objects = new Object_ExpenseCategory(cl.getString("id"), cl.getString("name"), cl.getString("description"), cl.getString("status"));
                            db.addexpensecategorylist(objects);
                        }
                        // Moves on to payment options only after all categories are inserted.
                        preparenetworkpaymentmethodlist();
                    } else if (!isFinishing() && progress_signin != null && progress_signin.isShowing()) {
                        txtsignin.setClickable(true);
                        progress_signin.dismiss();
                        Snackbar.make(lnrmain, R.string.tryagain, Snackbar.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    if (!isFinishing()) {
                        if (progress_signin != null && progress_signin.isShowing()) {
                            progress_signin.dismiss();
                            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Signin.this, android.R.style.Theme_DeviceDefault_Dialog);
                            builder.setCancelable(false);
                            Log.d(TAG, "onSuccess: " + e.getMessage());
                            builder.setTitle(R.string.dataerror)
                                    .setMessage(R.string.tryagain)
                                    .setPositiveButton(R.string.yes, (dialog, which) -> dialog.dismiss())
                                    .setIcon(android.R.drawable.ic_dialog_alert).show();
                        }
                    }
                }catch (NullPointerException e) {
                    if (!isFinishing()) {
                        if (progress_signin != null && progress_signin.isShowing()) {
                            progress_signin.dismiss();
                            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Signin.this, android.R.style.Theme_DeviceDefault_Dialog);
                            builder.setCancelable(false);
                            Log.d(TAG, "onSuccess: " + e.getMessage());
                            builder.setTitle(R.string.dataerror)
                                    .setMessage(R.string.tryagain)
                                    .setPositiveButton(R.string.yes, (dialog, which) -> dialog.dismiss())
                                    .setIcon(android.R.drawable.ic_dialog_alert).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // Failure handling matches the earlier steps.
                if(!isFinishing()) {
                    if (progress_signin != null && progress_signin.isShowing()) {
                        txtsignin.setClickable(true);
                        progress_signin.dismiss();
                        if (error.getClass().getSimpleName().equals(NoConnectionError.class.getSimpleName())) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Signin.this, android.R.style.Theme_DeviceDefault_Dialog);
                            builder.setCancelable(false);
                            builder.setTitle(R.string.noconnection)
                                    .setMessage(R.string.connecttointernet)
                                    .setPositiveButton(R.string.yes, (dialog, which) -> dialog.dismiss())
                                    .setIcon(android.R.drawable.ic_dialog_alert).show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Signin.this, android.R.style.Theme_DeviceDefault_Dialog);
                            builder.setCancelable(false);
                            Log.d(TAG, "onSuccess: " + error.getMessage());
                            builder.setTitle(R.string.dataerror)
                                    .setMessage(R.string.tryagain)
                                    .setPositiveButton(android.R.string.yes, (dialog, which) -> dialog.dismiss())
                                    .setIcon(android.R.drawable.ic_dialog_alert).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Fourth link. The "response" payload is an object keyed by payment-method name, not an array.
     */
    private void preparenetworkpaymentmethodlist(){
        HashMap<String, String> map = new HashMap<>();
        UrlCalls.Instance(Activity_Signin.this,smoothbalancepref).getResponse(UrlBag.PAYMENTOPTIONS, map, new ServerCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    if(response.getString("status").equals("1")) {
                        // Seventeen fixed keys are read in a fixed order, and each value is added
                        // as soon as it is read. A missing key throws after the earlier options
                        // are stored, and the next step is skipped.
                        JSONObject list = response.getJSONObject("response");
                        db.addpaymentoptions(list.getString("Cash"));
                        db.addpaymentoptions(list.getString("Debit Card"));
                        db.addpaymentoptions(list.getString("Visa"));
                        db.addpaymentoptions(list.getString("Mastercard"));
                        db.addpaymentoptions(list.getString("American Express"));
                        db.addpaymentoptions(list.getString("JCB"));
                        db.addpaymentoptions(list.getString("PayPal"));
                        db.addpaymentoptions(list.getString("Bank transfer"));
                        db.addpaymentoptions(list.getString("Cheque"));
                        db.addpaymentoptions(list.getString("Apple Pay"));
                        db.addpaymentoptions(list.getString("Android Pay"));
                        db.addpaymentoptions(list.getString("Square Pay"));
                        db.addpaymentoptions(list.getString("Stripe Pay"));
                        db.addpaymentoptions(list.getString("Amazon Pay"));
                        db.addpaymentoptions(list.getString("Ali Pay"));
                        db.addpaymentoptions(list.getString("Digital eWallet"));
                        db.addpaymentoptions(list.getString("Other"));
                        // Reached only when all seventeen keys were present.
                        preparenetworkforexpenselist();
                    } else if (!isFinishing() && progress_signin != null && progress_signin.isShowing()) {
                        txtsignin.setClickable(true);
                        progress_signin.dismiss();
                        Snackbar.make(lnrmain, R.string.tryagain, Snackbar.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    if (!isFinishing()) {
                        if (progress_signin != null && progress_signin.isShowing()) {
                            progress_signin.dismiss();
                            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Signin.this, android.R.style.Theme_DeviceDefault_Dialog);
                            builder.setCancelable(false);
                            Log.d(TAG, "onSuccess: " + e.getMessage());
                            builder.setTitle(R.string.dataerror)
                                    .setMessage(R.string.tryagain)
                                    .setPositiveButton(android.R.string.yes, (dialog, which) -> dialog.dismiss())
                                    .setIcon(android.R.drawable.ic_dialog_alert).show();
                        }
                    }
                }catch (NullPointerException e) {
                    if (!isFinishing()) {
                        if (progress_signin != null && progress_signin.isShowing()) {
                            progress_signin.dismiss();
                            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Signin.this, android.R.style.Theme_DeviceDefault_Dialog);
                            builder.setCancelable(false);
                            Log.d(TAG, "onSuccess: " + e.getMessage());
                            builder.setTitle(R.string.dataerror)
                                    .setMessage(R.string.tryagain)
                                    .setPositiveButton(android.R.string.yes, (dialog, which) -> dialog.dismiss())
                                    .setIcon(android.R.drawable.ic_dialog_alert).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // Failure handling matches the earlier steps.
                if(!isFinishing()) {
                    if (progress_signin != null && progress_signin.isShowing()) {
                        txtsignin.setClickable(true);
                        progress_signin.dismiss();
                        if (error.getClass().getSimpleName().equals(NoConnectionError.class.getSimpleName())) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Signin.this, android.R.style.Theme_DeviceDefault_Dialog);
                            builder.setCancelable(false);
                            builder.setTitle(R.string.noconnection)
                                    .setMessage(R.string.connecttointernet)
                                    .setPositiveButton(android.R.string.yes, (dialog, which) -> dialog.dismiss())
                                    .setIcon(android.R.drawable.ic_dialog_alert).show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Signin.this, android.R.style.Theme_DeviceDefault_Dialog);
                            builder.setCancelable(false);
                            Log.d(TAG, "onSuccess: " + error.getMessage());
                            builder.setTitle(R.string.dataerror)
                                    .setMessage(R.string.tryagain)
                                    .setPositiveButton(android.R.string.yes, (dialog, which) -> dialog.dismiss())
                                    .setIcon(android.R.drawable.ic_dialog_alert).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Last link. The client and user ids it sends come from preferences saved by the sign-in
     * success branch, so this must run after that branch.
     */
    private void preparenetworkforexpenselist(){
        Map<String,String> map=new HashMap<>();
        map.put("client_id",smoothbalancepref.GetData(SharedDataHandler.CLIENTID));
        map.put("created_by",smoothbalancepref.GetData(SharedDataHandler.USERID));
        UrlCalls.Instance(Activity_Signin.this,smoothbalancepref).getResponse(UrlBag.EXPENSELIST, map, new ServerCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // Both status branches open the landing screen. A non-"1" status just means no
                    // expenses were inserted, so it is not treated as an error.
                    if(response.getString("status").equals("1")) {
                        JSONObject messagearray=response.getJSONObject("message");
                        JSONArray list = messagearray.getJSONArray("expenselist");
                        for (int j = 0; j < list.length(); ++j) {
                            JSONObject cl = list.getJSONObject(j);
                            // Throws if "notes" is missing, before the emptiness check below is
                            // reached.
                            cl.getString("notes");
                            String notes;
                            // Turns the notes into a "true"/"false" string flag: "" gives "false",
                            // and any other text, such as "Lunch", gives "true".
                            if(cl.getString("notes").equals("")){
                                notes="false";
                            }else {
                                notes="true";
                            }
                            cl.getString("url");
                            String url;
                            // Both an empty url and the literal "N/A" count as no attachment. For
                            // example, "N/A" gives "false", while any other text gives "true".
                            if(cl.getString("url").equals("") || cl.getString("url").equals("N/A")){
                                url="false";
                            }else {
                                url="true";
                            }
                            // The raw notes text is passed alongside the two derived flags; the
                            // remaining positions are filled with fixed literals rather than
                            // server data.
                            Object_Expense objects = new Object_Expense(null, cl.getString("id"), cl.getString("expense_no"), cl.getString("category_id"),cl.getString("expense_date"), cl.getString("vendor"),cl.getString("amount"),cl.getString("payment_type"),cl.getString("currency_id"), cl.getString("notes"), "Server", notes, url,"N/A","0");
                            // The preference store is passed along with each row.
                            db.addexpenselist(objects,smoothbalancepref);
                        }
                        // The only point where the chain completes. The dialog is dismissed, the
                        // landing screen is started, and finish removes sign-in from the back
                        // stack.
                        if(!isFinishing()) {
                            if (progress_signin != null && progress_signin.isShowing()) {
                                progress_signin.dismiss();
                                Intent loginscreen=new Intent(Activity_Signin.this, Activity_Landing.class);
                                startActivity(loginscreen);
                                finish();
                            }
                        }
                    }else {
                        if(!isFinishing()) {
                            if (progress_signin != null && progress_signin.isShowing()) {
                                progress_signin.dismiss();
                                Intent loginscreen=new Intent(Activity_Signin.this, Activity_Landing.class);
                                startActivity(loginscreen);
                                finish();
                            }
                        }
                    }
                } catch (JSONException | NullPointerException e) {
                    if(!isFinishing()) {
                        if (progress_signin != null && progress_signin.isShowing()) {
                            progress_signin.dismiss();
                            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Signin.this, android.R.style.Theme_DeviceDefault_Dialog);
                            builder.setCancelable(false);
                            builder.setTitle(R.string.dataerror)
                                    .setMessage(R.string.tryagain)
                                    .setPositiveButton(android.R.string.yes, (dialog, which) -> dialog.dismiss())
                                    .setIcon(android.R.drawable.ic_dialog_alert).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // Failure handling matches the earlier steps.
                if(!isFinishing()) {
                    if (progress_signin != null && progress_signin.isShowing()) {
                        txtsignin.setClickable(true);
                        progress_signin.dismiss();
                        if (error.getClass().getSimpleName().equals(NoConnectionError.class.getSimpleName())) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Signin.this, android.R.style.Theme_DeviceDefault_Dialog);
                            builder.setCancelable(false);
                            builder.setTitle(R.string.noconnection)
                                    .setMessage(R.string.connecttointernet)
                                    .setPositiveButton(android.R.string.yes, (dialog, which) -> dialog.dismiss())
                                    .setIcon(android.R.drawable.ic_dialog_alert).show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Signin.this, android.R.style.Theme_DeviceDefault_Dialog);
                            builder.setCancelable(false);
                            Log.d(TAG, "onSuccess: " + error.getMessage());
                            builder.setTitle(R.string.dataerror)
                                    .setMessage(R.string.tryagain)
                                    .setPositiveButton(android.R.string.yes, (dialog, which) -> dialog.dismiss())
                                    .setIcon(android.R.drawable.ic_dialog_alert).show();
                        }
                    }
                }
            }
        });
    }


    private boolean validateemail() {
        if (edtemail.getText().toString().equals("")) {
            edtemail.setError("Email Empty!");
            edtemail.requestFocus();
            return false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(edtemail.getText().toString()).matches()) {
            edtemail.setError("Not Valid!");
            edtemail.requestFocus();
            return false;
        } else {
            edtemail.setError(null);
            smoothbalancepref.SaveData(SharedDataHandler.EMAIL_SIGNUP,edtemail.getText().toString());
            return true;
        }
    }

    /**
     * The whitespace scan runs first, but the length check is tested first. So "ab c" (4
     * characters) reports "Too Short!", while "abc def" (7 characters) reports "White Space!".
     */
    private boolean validatepassword() {
        int whitespace = 0;
        // Stops at the first whitespace character of any kind, including tabs and newlines; an
        // empty field skips the loop entirely.
        for (int i = 0, length = edtpassword.length(); i < length; i++) {
            if (Character.isWhitespace(edtpassword.getText().charAt(i))) {
                whitespace = 1;
                break;
            }
        }

        // Six characters is the minimum; exactly six passes.
        if (edtpassword.getText().toString().length() < 6) {
            edtpassword.setError("Too Short!");
            edtpassword.requestFocus();
            return false;
        } else if (whitespace != 0) {
            edtpassword.setError("White Space!");
            edtpassword.requestFocus();
            return false;
        } else {
            // A passing password is saved under the PASSWORD key before the error is cleared.
            smoothbalancepref.SaveData(SharedDataHandler.PASSWORD,edtpassword.getText().toString());
            edtpassword.setError(null);
            return true;
        }
    }



    /**
     * Saves whatever is typed, valid or not, as the remembered sign-in values so that fixview
     * restores them on return, then replaces this screen with the splash screen.
     */
    @Override
    public void onBackPressed() {
        smoothbalancepref.SaveData(SharedDataHandler.EMAIL_SIGNIN,edtemail.getText().toString());
        smoothbalancepref.SaveData(SharedDataHandler.PASSWORD_SIGNIN,edtpassword.getText().toString());
        Intent splash=new Intent(Activity_Signin.this,Activity_Splash.class);
        startActivity(splash);
        finish();
    }

    /**
     * Finishes this activity, so coming back from the forgot-password screen does not return here
     * through the back stack.
     */
    @OnClick(R.id.txtforgotpassword)
    public void goforgotpassword() {
        Intent forgotpassword=new Intent(Activity_Signin.this,Activity_ForgotPassword.class);
        startActivity(forgotpassword);
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before any resources load, so the strings and layouts used in
        // onCreate resolve through whatever LocaleHelper.onAttach returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
