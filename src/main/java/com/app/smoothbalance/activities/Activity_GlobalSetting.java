/*
 * Lets the user pick a country, a language and a currency before going on to sign-up, and loads
 * the choice lists as a chain of steps. If the device is online, onCreate shows a blocking
 * progress dialog and requests the country list. That request's success builds the country popup,
 * which builds the fixed language popup, which requests the currency list. The currency request's
 * success builds the currency popup, dismisses the progress dialog and shows the main layout. The
 * sign-up button checks the stored country, language and currency in that order, and back and
 * toolbar navigation both return to the splash screen.
 */
package com.app.smoothbalance.activities;

import adapter.Adapter_CountryGlobalSetting;
import adapter.Adapter_CurrencyGlobalSetting;
import adapter.Adapter_LanguageGlobalSetting;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.app.smoothbalance.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;

import dbhelper.DbHelper;

import interfaces.ServerCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import localehelper.LocaleHelper;

import network.UrlBag;
import network.UrlCalls;

import object.Object_Country;
import object.Object_Currency;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import alsalor.SharedDataHandler;

import static alsalor.SharedDataHandler.COUNTRY;
import static alsalor.SharedDataHandler.CURRENCY_ID_CRED;
import static alsalor.SharedDataHandler.LANGUAGE_POS;

/**
 * Screen for the three global settings. The progress dialog and the three popup windows are shared
 * between the network callbacks and the click handlers, so they are only valid once the loading
 * chain has reached them.
 */
public class Activity_GlobalSetting extends AppCompatActivity {
    @BindView(R.id.appbarlayout) AppBarLayout appbarlayout;
    @BindView(R.id.lnrdropdowncountry) LinearLayout lnrdropdowncountry;
    @BindView(R.id.lnrlanguagedropdown) LinearLayout lnrlanguagedropdown;
    @BindView(R.id.txtcountry) TextView txtcountry;
    @BindView(R.id.txtlanguage) TextView txtlanguage;
    @BindView(R.id.txtsignup) TextView txtsignup;
    @BindView(R.id.rlblur) RelativeLayout rlblur;
    @BindView(R.id.lnrmain) LinearLayout lnrmain;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.txttoolbartext) TextView txttoolbartext;
    /**
     * Holds the stored COUNTRY, LANGUAGE_POS and CURRENCY_ID_CRED values. These are read to fill
     * the labels and to decide whether sign-up may open.
     */
    SharedDataHandler smoothbalancepref;
    @BindView(R.id.lnrcurrencydropdown) LinearLayout lnrcurrencydropdown;
    @BindView(R.id.txtcurrencyname) TextView txtcurrencyname;
    @BindView(R.id.txtcurrencysymbol) TextView txtcurrencysymbol;
    /**
     * Each popup is created only by its fixspinner method. Until the loading chain reaches that
     * method, the matching field is null and its click handler has no popup to toggle.
     */
    PopupWindow popupwindow_country,popupwindow_language,popupwindow_currency;
    DbHelper db;
    View popupview_country,popupview_language,popupview_currency;
    RecyclerView recyclercountry,recyclerlanguagae,recyclercurrency;
    /**
     * list_country starts with the placeholder country label, so its names sit one index after the
     * matching entries of list_objcountry.
     */
    List<String>list_country,list_language,list_currency;
    /**
     * strcurrency is passed to the currency adapter as its last argument.
     */
    String strcountry=null,strcurrency=null,strlanguage=null;
    List<Object_Country>list_objcountry;
    List<Object_Currency>list_objcurrency;
    /**
     * One progress dialog covers both requests: it is shown before the country request and
     * dismissed only at the end of fixspinnercurrency or on an error path.
     */
    ProgressDialog progress_globalsetting;
    /**
     * Kept as fields so each snackbar's OK action can dismiss the same snackbar that was shown.
     */
    Snackbar snackbarcountry,snackbarlanguage,snackbarcurrency;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Butter Knife binding must run after setContentView, because the bound views are
        // looked up in the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_selection);
        ButterKnife.bind(this);
        db=new DbHelper(this);
        smoothbalancepref=new SharedDataHandler(this);
        // Fades the toolbar title in as the app bar collapses, with alpha equal to the scrolled
        // distance divided by the toolbar height. For example, a toolbar 112 px high with
        // verticalOffset -56 gives 56 / 112 = 0.5.
        appbarlayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            double maxscroll = toolbar.getHeight();
            double offset = Math.abs(verticalOffset);
            double percentage = offset / maxscroll;
            float stubborn = (float) percentage;
            txttoolbartext.setAlpha(stubborn);
        });
        // Clears the default title so that only txttoolbartext, with its faded alpha, shows a
        // title.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The navigation icon does the same as onBackPressed: it opens the splash screen and
        // finishes this activity.
        toolbar.setNavigationOnClickListener(v -> {
            startActivity(new Intent(this, Activity_Splash.class));
            finish();
        });
        // Starts the loading chain. This is its only call in this class, so the lists are fetched
        // once per onCreate.
        prepareview();
    }

    /**
     * Picks between the online and offline start based on isNetworkAvailable at the moment
     * onCreate runs.
     */
    private void prepareview() {
        boolean connected = isNetworkAvailable();
        if (connected){
            preparenetworkforcountrylist();
        }else{
            // When offline, the main layout stays hidden and the non-cancelable dialog's button
            // only closes it. Nothing retries, so the screen stays empty until the activity is
            // created again.
            lnrmain.setVisibility(View.GONE);
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog);
            builder.setCancelable(false);
            builder.setTitle(R.string.noconnection)
                    .setMessage(R.string.connecttointernet)
                    .setPositiveButton(R.string.yes, (dialog, which) -> dialog.dismiss())
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();



        }



    }

    private void preparenetworkforcountrylist() {
        // Indeterminate dialog with a custom layout and a transparent window background. Because
        // it cannot be cancelled or touched away, the user is blocked until the chain finishes or
        // an error path dismisses it.
        progress_globalsetting = ProgressDialog.show(this, null, null, true);
        progress_globalsetting.setContentView(R.layout.progress);
        progress_globalsetting.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progress_globalsetting.setCanceledOnTouchOutside(false);
        progress_globalsetting.setCancelable(false);

        // Both list requests send an empty parameter map.
        final HashMap<String, String> params= new HashMap<>();
        UrlCalls.Instance(this, smoothbalancepref).getResponse(UrlBag.COUNTRY_LIST, params, new ServerCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // The lists are rebuilt on every response rather than appended to, so a
                    // repeated call does not duplicate entries.
                    list_objcountry = new ArrayList<>();
                    list_country= new ArrayList<>();
                    // Only a status string of exactly "1" counts as success; any other value goes
                    // to the error dialog branch.
                    if (result.getString("status").equals("1")){
                        // Placeholder label at index 0 of list_country. The adapter receives
                        // list_objcountry instead, which has no placeholder.
                        list_country.add(getResources().getString(R.string.country));
                        JSONArray jarr = result.getJSONArray("response");
                        for (int i=0;i<jarr.length();i++){
                            JSONObject jobj=jarr.getJSONObject(i);
                            // Every entry must have id, sortname, name and phonecode. A single
                            // missing key throws JSONException and sends the whole response to the
                            // error dialog.
                            Object_Country country=new Object_Country(jobj.getString("id"),
                                    jobj.getString("sortname"),
                                    jobj.getString("name"),
                                    jobj.getString("phonecode"));
                            list_objcountry.add(country);
                            list_country.add(jobj.getString("name"));
                        }
                        // Continues the chain; the progress dialog stays up because
                        // fixspinnercountry leads on to the currency request.
                        fixspinnercountry();

                    }else if (!isFinishing() && progress_globalsetting != null && progress_globalsetting.isShowing()) {
                        progress_globalsetting.dismiss();
                        AlertDialog.Builder builder;
                        builder = new AlertDialog.Builder(Activity_GlobalSetting.this, android.R.style.Theme_DeviceDefault_Dialog);
                        builder.setCancelable(false);
                        builder.setTitle(R.string.dataerror)
                                .setMessage(R.string.tryagain)
                                .setPositiveButton(R.string.yes, (dialog, which) -> dialog.dismiss())
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }

                } catch (JSONException e) {

                    // Skips the dialog when the activity is closing, so that no dialog is attached
                    // to a window that is going away.
                    if (isFinishing()) {
                        return;
                    }
                    if (progress_globalsetting != null && progress_globalsetting.isShowing()) {
                        progress_globalsetting.dismiss();
                        AlertDialog.Builder builder;
                        builder = new AlertDialog.Builder(Activity_GlobalSetting.this, android.R.style.Theme_DeviceDefault_Dialog);
                        builder.setCancelable(false);
                        builder.setTitle(R.string.dataerror)
                                .setMessage(R.string.tryagain)
                                .setPositiveButton(R.string.yes, (dialog, which) -> dialog.dismiss())
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }

                } catch (NullPointerException e) {

                    if (isFinishing()) {
                        return;
                    }
                    if (progress_globalsetting != null && progress_globalsetting.isShowing()) {
                        progress_globalsetting.dismiss();
                        AlertDialog.Builder builder;
                        builder = new AlertDialog.Builder(Activity_GlobalSetting.this, android.R.style.Theme_DeviceDefault_Dialog);
                        builder.setCancelable(false);
                        builder.setTitle(R.string.dataerror)
                                .setMessage(R.string.tryagain)
                                .setPositiveButton(R.string.yes, (dialog, which) -> dialog.dismiss())
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }

                }


            }

            @Override
            public void onFailure(VolleyError error) {
                // The same guard as on success: nothing is shown for a finishing activity, and the
                // dialog depends on the progress dialog still showing.
                if (isFinishing()) {
                    return;
                }
                if (progress_globalsetting != null && progress_globalsetting.isShowing()) {
                    progress_globalsetting.dismiss();
                    // Compares class simple names instead of using instanceof, so only an error
                    // whose class is named exactly NoConnectionError gets the no-connection
                    // message; a subclass gets the generic data error.
                    if (error.getClass().getSimpleName().equals(NoConnectionError.class.getSimpleName())) {
                        AlertDialog.Builder builder;
                        builder = new AlertDialog.Builder(Activity_GlobalSetting.this, android.R.style.Theme_DeviceDefault_Dialog);
                        builder.setCancelable(false);
                        builder.setTitle(R.string.noconnection)
                                .setMessage(R.string.connecttointernet)
                                .setPositiveButton(R.string.yes, (dialog, which) -> dialog.dismiss())
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();

                    } else {
                        AlertDialog.Builder builder;
                        builder = new AlertDialog.Builder(Activity_GlobalSetting.this, android.R.style.Theme_DeviceDefault_Dialog);
                        builder.setCancelable(false);
                        builder.setTitle(R.string.dataerror)
                                .setMessage(R.string.tryagain)
                                .setPositiveButton(R.string.yes, (dialog, which) -> dialog.dismiss())
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                }
            }




        });
    }

    /**
     * Runs from fixspinnerlanguage while the progress dialog from the country request is still
     * showing. The error paths below depend on that dialog, and fixspinnercurrency is the step
     * that dismisses it.
     */
    private void preparenetworkforcurrencylist() {
        final HashMap<String, String> params= new HashMap<>();

        UrlCalls.Instance(this, smoothbalancepref).getResponse(UrlBag.CURRENCY_LIST, params, new ServerCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    if (result.getString("status").equals("1")){
                        list_objcurrency=new ArrayList<>();
                        list_currency=new ArrayList<>();
                        JSONArray json=result.getJSONArray("response");
                        // The database works as a cache keyed only on the row count. For example,
                        // if the server returns 30 currencies and the table holds 30 rows, the
                        // stored rows are used; if the table holds 0 or 29 rows, it is cleared and
                        // refilled from the response.
                        if (json.length()==db.rowcountcurrencylist()){
                            // In this branch list_objcurrency comes from the database and
                            // list_currency is left empty; only the rebuild branch fills
                            // list_currency.
                            list_objcurrency=db.getcurrencylist();
                        }else{
                            // The table is cleared before the loop, so a JSONException partway
                            // through leaves only the currencies inserted before the bad entry.
                            db.deleteallcurrencylist();
                            list_objcurrency=new ArrayList<>();
                            for (int i=0;i<json.length();i++){
                                JSONObject jobj=json.getJSONObject(i);
                                Object_Currency currency=new Object_Currency(jobj.getString("id"),
                                        jobj.getString("name"),
                                        jobj.getString("code"),
                                        jobj.getString("symbol"));
                                list_objcurrency.add(currency);
                                list_currency.add(jobj.getString("name"));
                                db.addcurrencylist(currency);
                            }
                        }
                        // The fall-down animation is scheduled on lnrmain before it is made
                        // visible, so its children animate in as the layout first appears.
                        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(Activity_GlobalSetting.this, R.anim.layout_animation_fall_down);
                        lnrmain.setLayoutAnimation(controller);
                        lnrmain.scheduleLayoutAnimation();
                        lnrmain.setVisibility(View.VISIBLE);
                        // Last step of the chain: builds the currency popup, dismisses the
                        // progress dialog and shows lnrmain again.
                        fixspinnercurrency();

                    }else if (!isFinishing() && progress_globalsetting != null && progress_globalsetting.isShowing()) {
                        progress_globalsetting.dismiss();
                        AlertDialog.Builder builder;
                        builder = new AlertDialog.Builder(Activity_GlobalSetting.this, android.R.style.Theme_DeviceDefault_Dialog);
                        builder.setCancelable(false);
                        builder.setTitle(R.string.dataerror)
                                .setMessage(R.string.tryagain)
                                .setPositiveButton(R.string.yes, (dialog, which) -> dialog.dismiss())
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }


                } catch (JSONException e) {

                    if (isFinishing()) {
                        return;
                    }
                    if (progress_globalsetting != null && progress_globalsetting.isShowing()) {
                        progress_globalsetting.dismiss();
                        AlertDialog.Builder builder;
                        builder = new AlertDialog.Builder(Activity_GlobalSetting.this, android.R.style.Theme_DeviceDefault_Dialog);
                        builder.setCancelable(false);
                        builder.setTitle(R.string.dataerror)
                                .setMessage(R.string.tryagain)
                                .setPositiveButton(R.string.yes, (dialog, which) -> dialog.dismiss())
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }

                } catch (NullPointerException e) {
                    if (isFinishing()) {
                        return;
                    }
                    if (progress_globalsetting != null && progress_globalsetting.isShowing()) {
                        progress_globalsetting.dismiss();
                        AlertDialog.Builder builder;
                        builder = new AlertDialog.Builder(Activity_GlobalSetting.this, android.R.style.Theme_DeviceDefault_Dialog);
                        builder.setCancelable(false);
                        builder.setTitle(R.string.dataerror)
                                .setMessage(R.string.tryagain)
                                .setPositiveButton(R.string.yes, (dialog, which) -> dialog.dismiss())
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }

                }


            }

            @Override
            public void onFailure(VolleyError error) {
                if (isFinishing()) {
                    return;
                }
                if (progress_globalsetting != null && progress_globalsetting.isShowing()) {
                    progress_globalsetting.dismiss();
                    if (error.getClass().getSimpleName().equals(NoConnectionError.class.getSimpleName())) {
                        AlertDialog.Builder builder;
                        builder = new AlertDialog.Builder(Activity_GlobalSetting.this, android.R.style.Theme_DeviceDefault_Dialog);
                        builder.setCancelable(false);
                        builder.setTitle(R.string.noconnection)
                                .setMessage(R.string.connecttointernet)
                                .setPositiveButton(R.string.yes, (dialog, which) -> dialog.dismiss())
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();

                    } else {
                        AlertDialog.Builder builder;
                        builder = new AlertDialog.Builder(Activity_GlobalSetting.this, android.R.style.Theme_DeviceDefault_Dialog);
                        builder.setCancelable(false);
                        builder.setTitle(R.string.dataerror)
                                .setMessage(R.string.tryagain)
                                .setPositiveButton(R.string.yes, (dialog, which) -> dialog.dismiss())
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                }
            }

        });

    }

    /**
     * Toggles the language popup and the blur overlay together. The popup's dismiss listener also
     * hides the overlay when an outside touch closes it.
     */
    @OnClick(R.id.lnrlanguagedropdown)
    public void openlanguage(){
        if (popupwindow_language.isShowing()){
            popupwindow_language.dismiss();
            rlblur.setVisibility(View.GONE);
        }else {
            rlblur.setVisibility(View.VISIBLE);
            // Offsets are in pixels from the anchor's bottom-left corner: 50 to the right and 30
            // upward, so the popup slightly overlaps the dropdown row.
            popupwindow_language.showAsDropDown(lnrlanguagedropdown,50,-30);
        }
    }
    /**
     * Same toggle as openlanguage, for the currency popup anchored on its own row.
     */
    @OnClick(R.id.lnrcurrencydropdown)
    public void opencurrency(){
        if (popupwindow_currency.isShowing()){
            popupwindow_currency.dismiss();
            rlblur.setVisibility(View.GONE);
        }else {
            rlblur.setVisibility(View.VISIBLE);
            popupwindow_currency.showAsDropDown(lnrcurrencydropdown,50,-30);
        }
    }

    /**
     * Same toggle as openlanguage, for the country popup.
     */
    @OnClick(R.id.lnrdropdowncountry)
    public void opencountry(){
        if (popupwindow_country.isShowing()){
            popupwindow_country.dismiss();
            rlblur.setVisibility(View.GONE);
        }else {
            rlblur.setVisibility(View.VISIBLE);
            popupwindow_country.showAsDropDown(lnrdropdowncountry,50,-30);
        }
    }

    /**
     * Checks the stored settings in a fixed order: country, then language, then currency. Only the
     * first missing one is reported, and sign-up opens only when all three hold non-empty values.
     */
    @OnClick(R.id.txtsignup)
    public void gosignuppage(){
        if (!smoothbalancepref.GetData(COUNTRY).equals("")&&smoothbalancepref.GetData(COUNTRY)!=null){
            if (!smoothbalancepref.GetData(LANGUAGE_POS).equals("")&&smoothbalancepref.GetData(LANGUAGE_POS)!=null){
                if (!smoothbalancepref.GetData(CURRENCY_ID_CRED).equals("")&&smoothbalancepref.GetData(CURRENCY_ID_CRED)!=null){
                    // This activity is not finished here, so returning from sign-up comes back to
                    // this screen.
                    startActivity(new Intent(this,Activity_Signup.class));
                }else {
                    // Each snackbar is anchored on the label of the missing setting, and its OK
                    // action dismisses it early.
                    snackbarcurrency=Snackbar.make(txtcurrencyname,R.string.selectcurrency,Snackbar.LENGTH_LONG)
                            .setAction(R.string.ok,view->snackbarcurrency.dismiss());
                    snackbarcurrency.show();
                }
            }else {
                    snackbarlanguage=Snackbar.make(txtlanguage,R.string.selectlanguage,Snackbar.LENGTH_LONG)
                    .setAction(R.string.ok,view->snackbarlanguage.dismiss());
                    snackbarlanguage.show();
            }
        }else {
            snackbarcountry=Snackbar.make(txtcountry,R.string.selectcountry,Snackbar.LENGTH_LONG)
                    .setAction(R.string.ok,view->snackbarcountry.dismiss());
            snackbarcountry.show();
        }
    }

    /**
     * Shows the stored country name if there is one, or else the hint. It then builds the country
     * popup and chains on to the language popup.
     */
    private void fixspinnercountry() {
        if(!smoothbalancepref.GetData(COUNTRY).equals("")&&smoothbalancepref.GetData(COUNTRY)!=null)
        {
            txtcountry.setText(smoothbalancepref.GetData(COUNTRY));
        }
        else
        {
            txtcountry.setHint(Html.fromHtml(getResources().getString(R.string.country), 0));
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, because the view becomes a PopupWindow's content rather
        // than part of the activity's layout.
        popupview_country = inflater.inflate(R.layout.popup_menu_country, null);

        // The last constructor argument makes the popup focusable. Together with the transparent
        // background and outside-touchable flag, this lets a touch outside close it, and the
        // dismiss listener then hides rlblur.
        popupwindow_country = new PopupWindow(popupview_country, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        popupwindow_country.setContentView(popupview_country);
        popupwindow_country.setOutsideTouchable(true);
        popupwindow_country.setFocusable(true);
        popupwindow_country.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupwindow_country.setOnDismissListener(() -> rlblur.setVisibility(View.GONE));
        recyclercountry=popupview_country.findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclercountry.setHasFixedSize(true);
        // Caches up to five off-screen rows before they are recycled.
        recyclercountry.setItemViewCacheSize(5);
        recyclercountry.setDrawingCacheEnabled(true);
        recyclercountry.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclercountry.setLayoutManager(linearLayoutManager);
        // The adapter receives the label, the popup and the anchor row. Any change to the label or
        // the popup after a choice is made is done inside the adapter.
        Adapter_CountryGlobalSetting adapter_country=new Adapter_CountryGlobalSetting(this,0,list_objcountry,txtcountry,popupwindow_country,lnrdropdowncountry);
        recyclercountry.setAdapter(adapter_country);
        // Called here rather than from the network callback, so the language popup always exists
        // whenever the country popup does.
        fixspinnerlanguage();

    }

    /**
     * Languages are a fixed list of five names, and their order defines the meaning of
     * LANGUAGE_POS.
     */
    private void fixspinnerlanguage() {
        list_language=new ArrayList<>();
        list_language.add("English");
        list_language.add("French");
        list_language.add("Spanish");
        list_language.add("Chinese");
        list_language.add("Turkish");
        if(!smoothbalancepref.GetData(LANGUAGE_POS).equals("")&&smoothbalancepref.GetData(LANGUAGE_POS)!=null)
        {
            // LANGUAGE_POS is stored as an index into list_language. For example, "2" shows
            // "Spanish". A value outside 0 to 4 throws IndexOutOfBoundsException, and a
            // non-numeric value throws NumberFormatException.
            txtlanguage.setText(list_language.get(Integer.parseInt(smoothbalancepref.GetData(LANGUAGE_POS))));
        }
        else
        {
            txtlanguage.setHint(Html.fromHtml(getResources().getString(R.string.language)));
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        popupview_language = inflater.inflate(R.layout.popup_menu_language, null);

        popupwindow_language = new PopupWindow(popupview_language, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        popupwindow_language.setContentView(popupview_language);
        popupwindow_language.setOutsideTouchable(true);
        popupwindow_language.setFocusable(true);
        popupwindow_language.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupwindow_language.setOnDismissListener(() -> rlblur.setVisibility(View.GONE));
        recyclerlanguagae=popupview_language.findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerlanguagae.setHasFixedSize(true);
        recyclerlanguagae.setItemViewCacheSize(5);
        recyclerlanguagae.setDrawingCacheEnabled(true);
        recyclerlanguagae.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerlanguagae.setLayoutManager(linearLayoutManager);
        Adapter_LanguageGlobalSetting adapter_language=new Adapter_LanguageGlobalSetting(this,0,list_language,txtlanguage,popupwindow_language,lnrlanguagedropdown);
        recyclerlanguagae.setAdapter(adapter_language);
        // Starts the currency request only after the country and language popups are built, which
        // keeps the progress dialog up across both requests.
        preparenetworkforcurrencylist();
    }

    /**
     * Fills the currency labels from the database row matching the stored currency id, so the rows
     * just cached by the currency request must already be present.
     */
    private void fixspinnercurrency() {
        if(!smoothbalancepref.GetData(CURRENCY_ID_CRED).equals("")&&smoothbalancepref.GetData(CURRENCY_ID_CRED)!=null)
        {
            // The name and symbol are looked up separately by the same stored id.
            txtcurrencyname.setText(db.getCurrencyName(smoothbalancepref.GetData(CURRENCY_ID_CRED)));
            txtcurrencysymbol.setText(db.getcurrencysymbol(smoothbalancepref.GetData(CURRENCY_ID_CRED)));
        }
        else
        {
            txtcurrencyname.setHint(Html.fromHtml(getResources().getString(R.string.currency)));
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        popupview_currency = inflater.inflate(R.layout.popup_menu_currency, null);

        popupwindow_currency = new PopupWindow(popupview_currency, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        popupwindow_currency.setContentView(popupview_currency);
        popupwindow_currency.setOutsideTouchable(true);
        popupwindow_currency.setFocusable(true);
        popupwindow_currency.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupwindow_currency.setOnDismissListener(() -> rlblur.setVisibility(View.GONE));
        recyclercurrency=popupview_currency.findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclercurrency.setHasFixedSize(true);
        recyclercurrency.setItemViewCacheSize(5);
        recyclercurrency.setDrawingCacheEnabled(true);
        recyclercurrency.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclercurrency.setLayoutManager(linearLayoutManager);
        // Receives both currency labels so a choice can fill in the name and the symbol.
        Adapter_CurrencyGlobalSetting adater_currency=new Adapter_CurrencyGlobalSetting(this,0,list_objcurrency,txtcurrencyname,popupwindow_currency,lnrcurrencydropdown,txtcurrencysymbol,strcurrency);
        recyclercurrency.setAdapter(adater_currency);
        // The progress dialog is dismissed only while the activity is still alive and the dialog
        // is showing. This ends the blocking period that began in preparenetworkforcountrylist.
        if (!isFinishing())
        {
            if (progress_globalsetting != null && progress_globalsetting.isShowing()) {
                progress_globalsetting.dismiss();
            }
        }
        // Makes the main layout visible again. Either lnrmain was never hidden because the device
        // was online, or it was already made visible in the currency callback; this call keeps the
        // end state the same on both routes.
        lnrmain.setVisibility(View.VISIBLE);


    }
    /**
     * Back goes to the splash screen and finishes this activity instead of returning to whatever
     * screen lay beneath it.
     */
    @Override
    public void onBackPressed()
    {
        startActivity(new Intent(this, Activity_Splash.class));
        finish();
    }

    /**
     * Returns true only when an active network exists and reports itself as connected. A null
     * network info or any exception thrown while querying it gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

// if no network is available networkInfo will be null, otherwise check if we are connected

        try {
            // getActiveNetworkInfo returns null when there is no active network, which the next
            // check treats as offline.
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                return true;
            }
        }catch (Exception e){

        }

        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Wraps the base context with LocaleHelper.onAttach before the activity uses it, so strings
     * resolved on this screen come from the context it returns.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
