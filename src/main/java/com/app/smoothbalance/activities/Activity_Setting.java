/*
 * Runs the settings screen: it shows the saved currency, country and language, offers three
 * drop-down popups for changing them, and links to the subscription and profile screens. onCreate
 * fills the labels from shared preferences and the local database, builds the currency popup from
 * the database, starts a network request for the country list and builds the language popup from a
 * fixed list of five names. The country popup is built only when that request succeeds, while a
 * blocking progress dialog stays up until success or an error dialog replaces it. All three popups
 * share one overlay, rlblur, which is shown when a popup opens and hidden when it dismisses.
 */
package com.app.smoothbalance.activities;

import adapter.Adapter_CountryGlobalSetting;
import adapter.Adapter_CurrencySetting;
import adapter.Adapter_LanguageSetting;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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

public class Activity_Setting extends AppCompatActivity {
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.lnrprofile)
  LinearLayout lnrprofile;
  @BindView(R.id.txtappversion)
  TextView txtappversion;
  @BindView(R.id.txtcurrencyname)
  TextView txtcurrencyname;
  @BindView(R.id.txtcurrencysymbol)
  TextView txtcurrencysymbol;
  @BindView(R.id.txtcountry)
  TextView txtcountry;
  @BindView(R.id.rlblur)
  RelativeLayout rlblur;
  @BindView(R.id.lnrdropdowncountry)
  LinearLayout lnrdropdowncountry;

  @BindView(R.id.txtlanguage)
  TextView txtlanguage;
  @BindView(R.id.lnrsubscribe)
  LinearLayout lnrsubscribe;
  /**
   * Parsed country records handed to the country adapter; replaced with a fresh list on each
   * successful response.
   */
  List<Object_Country> list_objcountry;
  @BindView(R.id.lnrcurrencydropdown)
  LinearLayout lnrcurrencydropdown;
  @BindView(R.id.lnrlanguagedropdown)
  LinearLayout lnrlanguagedropdown;
  DbHelper db;
  /**
   * Preference store read for the saved currency id, country id, country name and language, and
   * written with language defaults.
   */
  SharedDataHandler smoothbalancepref;

  List<String> list_language;

  /**
   * Non-cancelable spinner covering the country request; dismissed in fixcountry on success or in
   * the error paths before an alert is shown.
   */
  ProgressDialog progress_setting;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting);
    ButterKnife.bind(this);
    db = new DbHelper(this);
    smoothbalancepref = new SharedDataHandler(this);
    toolbar.setTitle("");
    setSupportActionBar(toolbar);
    // Navigating up opens the landing screen and finishes this one, whereas the system back button
    // only goes through the default back handling.
    toolbar.setNavigationOnClickListener(view -> {
      startActivity(new Intent(Activity_Setting.this, Activity_Landing.class));
      finish();
    });
    // The currency and language popups must exist before any tap, because their click handlers use
    // them without a null check; both are built here during onCreate, while the country popup
    // waits for the network.
    fixview();
    fixcurrency();
    preparenetworkforcountrylist();
    fixspinnerlanguage();
  }

  private void preparenetworkforcountrylist() {
    // The dialog's content is swapped for a custom layout on a transparent window, and both cancel
    // flags are off, so neither back nor an outside tap can close it before the response is
    // handled.
    progress_setting = ProgressDialog.show(this, null, null, true);
    progress_setting.setContentView(R.layout.progress);
    progress_setting.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    progress_setting.setCanceledOnTouchOutside(false);
    progress_setting.setCancelable(false);
    HashMap<String, String> params = new HashMap<>();
    UrlCalls.Instance(Activity_Setting.this, smoothbalancepref).getResponse(UrlBag.COUNTRY_LIST, params, new ServerCallback() {
      @Override
      public void onSuccess(JSONObject response) {
        try {
          // Both lists are rebuilt rather than appended to, so a repeated successful response
          // never produces duplicate countries.
          list_objcountry = new ArrayList<>();
          list_country = new ArrayList<>();
          if (response.getString("status").equals("1")) {
            // Index 0 of list_country is a header string, which shifts every name by one: with
            // three countries, list_objcountry holds 3 items and list_country holds 4, and
            // list_objcountry index i matches list_country index i + 1.
            list_country.add(getResources().getString(R.string.country));
            JSONArray jsonArray = response.getJSONArray("response");
            for (int y = 0; y < jsonArray.length(); y++) {
              JSONObject jsonObject = jsonArray.getJSONObject(y);
              // getString throws JSONException when id, sortname, name or phonecode is missing;
              // the loop then stops, fixcountry is skipped, and the country popup is never built.
              Object_Country object_country = new Object_Country(jsonObject.getString("id"), jsonObject.getString("sortname"), jsonObject.getString("name"), jsonObject.getString("phonecode"));
              list_objcountry.add(object_country);
              list_country.add(jsonObject.getString("name"));
            }
            fixcountry();
          } else if (!isFinishing() && progress_setting != null && progress_setting.isShowing()) {
            progress_setting.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Setting.this, android.R.style.Theme_DeviceDefault_Dialog);
            builder.setCancelable(false);
            builder.setTitle(R.string.dataerror).setMessage(R.string.tryagain).setPositiveButton(R.string.yes, (dialog, which) -> dialog.dismiss()).setIcon(android.R.drawable.ic_dialog_alert).show();
          }
        } catch (JSONException e) {
          if (!isFinishing() && progress_setting != null && progress_setting.isShowing()) {

            progress_setting.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Setting.this, android.R.style.Theme_DeviceDefault_Dialog);
            builder.setCancelable(false);
            builder.setTitle(R.string.dataerror).setMessage(R.string.tryagain).setPositiveButton(R.string.yes, (dialog, which) -> dialog.dismiss()).setIcon(android.R.drawable.ic_dialog_alert).show();

          }
        } catch (NullPointerException e) {
          // A null response object lands here, because the first getString call on it throws
          // before any parsing.
          if (!isFinishing() && progress_setting != null && progress_setting.isShowing()) {
            progress_setting.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Setting.this, android.R.style.Theme_DeviceDefault_Dialog);
            builder.setCancelable(false);
            builder.setTitle(R.string.dataerror).setMessage(R.string.tryagain).setPositiveButton(R.string.yes, (dialog, which) -> dialog.dismiss()).setIcon(android.R.drawable.ic_dialog_alert).show();
          }
        }
      }

      @Override
      public void onFailure(VolleyError error) {
        if (!isFinishing() && progress_setting != null && progress_setting.isShowing()) {
          progress_setting.dismiss();
          // The error is matched by simple class name, so only an error whose runtime class is
          // named NoConnectionError gets the connection message; every other error gets the
          // generic retry message.
          if (error.getClass().getSimpleName().equals(NoConnectionError.class.getSimpleName())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Setting.this, android.R.style.Theme_DeviceDefault_Dialog);
            builder.setCancelable(false);
            builder.setTitle(R.string.noconnection).setMessage(R.string.connecttointernet).setPositiveButton(R.string.yes, (dialog, which) -> dialog.dismiss()).setIcon(android.R.drawable.ic_dialog_alert).show();
          } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Setting.this, android.R.style.Theme_DeviceDefault_Dialog);
            builder.setCancelable(false);
            builder.setTitle(R.string.dataerror).setMessage(R.string.tryagain).setPositiveButton(R.string.yes, (dialog, which) -> dialog.dismiss()).setIcon(android.R.drawable.ic_dialog_alert).show();
          }
        }
      }
    });
  }


  PopupWindow popupwindow_country, popupwindow_currency, popupwindow_language;
  View popupview_country, popupview_currency, popupview_language;
  RecyclerView recyclercountry, recyclercurrency, recyclerlanguagae;

  private void fixcountry() {
    // The spinner is closed before the popup is built, and only while the activity is not
    // finishing.
    if (!isFinishing()) {
      if (progress_setting != null && progress_setting.isShowing()) {
        progress_setting.dismiss();
      }
    }
    LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
    popupview_country = layoutInflater.inflate(R.layout.popup_menu_country, null);
    // The focusable popup takes touches and the back key; with outside touch enabled and a
    // background drawable set, a tap outside dismisses it, and the dismiss listener then hides the
    // overlay.
    popupwindow_country = new PopupWindow(popupview_country, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
    popupwindow_country.setContentView(popupview_country);
    popupwindow_country.setOutsideTouchable(true);
    popupwindow_country.setFocusable(true);
    popupwindow_country.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    popupwindow_country.setOnDismissListener(() -> rlblur.setVisibility(View.GONE));
    recyclercountry = popupview_country.findViewById(R.id.recycler);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclercountry.setHasFixedSize(true);
    recyclercountry.setItemViewCacheSize(5);
    recyclercountry.setDrawingCacheEnabled(true);
    recyclercountry.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    recyclercountry.setLayoutManager(linearLayoutManager);
    // The adapter receives the country records together with the country label, the popup and its
    // anchor, so it can act on all three.
    Adapter_CountryGlobalSetting adapter_country = new Adapter_CountryGlobalSetting(Activity_Setting.this, 0, list_objcountry, txtcountry, popupwindow_country, lnrdropdowncountry);
    recyclercountry.setAdapter(adapter_country);
  }

  private void fixcurrency() {
    // The currency list is read once at creation, so currencies added to the database later appear
    // only after the activity is recreated.
    ArrayList<Object_Currency> list_objcurrency = db.getcurrencylist();
    LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
    popupview_currency = layoutInflater.inflate(R.layout.popup_menu_currency, null);
    popupwindow_currency = new PopupWindow(popupview_currency, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
    popupwindow_currency.setContentView(popupview_currency);
    popupwindow_currency.setOutsideTouchable(true);
    popupwindow_currency.setFocusable(true);
    popupwindow_currency.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    popupwindow_currency.setOnDismissListener(() -> rlblur.setVisibility(View.GONE));
    recyclercurrency = popupview_currency.findViewById(R.id.recycler);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclercurrency.setHasFixedSize(true);
    recyclercurrency.setItemViewCacheSize(1);
    recyclercurrency.setDrawingCacheEnabled(true);
    recyclercurrency.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    recyclercurrency.setLayoutManager(linearLayoutManager);
    Adapter_CurrencySetting adapter_currency = new Adapter_CurrencySetting(Activity_Setting.this, list_objcurrency, popupwindow_currency, lnrcurrencydropdown);
    recyclercurrency.setAdapter(adapter_currency);
  }


  private void fixview() {
    // When the saved currency id is empty, both currency labels keep their layout defaults.
    if (!smoothbalancepref.GetData(SharedDataHandler.CURRENCY_ID_CRED).equals("") && smoothbalancepref.GetData(SharedDataHandler.CURRENCY_ID_CRED) != null) {
      txtcurrencysymbol.setText(db.getcurrencysymbol(smoothbalancepref.GetData(SharedDataHandler.CURRENCY_ID_CRED)));
      txtcurrencyname.setText(db.getCurrencyName(smoothbalancepref.GetData(SharedDataHandler.CURRENCY_ID_CRED)));
    }

    if (!smoothbalancepref.GetData(SharedDataHandler.COUNTRY_ID).equals("") && smoothbalancepref.GetData(SharedDataHandler.COUNTRY_ID) != null) {
      // The saved country name is shown only when a country id is also saved.
      txtcountry.setText(smoothbalancepref.GetData(SharedDataHandler.COUNTRY));
    }
    if (!smoothbalancepref.GetData(SharedDataHandler.LANGUAGE).equals("") && smoothbalancepref.GetData(SharedDataHandler.LANGUAGE) != null) {
      txtlanguage.setText(smoothbalancepref.GetData(SharedDataHandler.LANGUAGE));
    } else {
      txtlanguage.setText("English");
      smoothbalancepref.SaveData(SharedDataHandler.LANGUAGE, "English");
      smoothbalancepref.SaveData(SharedDataHandler.LANGUAGE_POS, "0");
    }
    txtappversion.setText("App Version Live 1.15");
  }


  @OnClick(R.id.lnrcurrencydropdown)
  public void gosettinggeneral() {
    // The anchor toggles the popup; the overlay is hidden here as well as by the dismiss listener.
    if (popupwindow_currency.isShowing()) {
      popupwindow_currency.dismiss();
      rlblur.setVisibility(View.GONE);
    } else {
      rlblur.setVisibility(View.VISIBLE);
      // The offsets are in pixels from the anchor's bottom-left corner: 200 to the right and 30
      // upward.
      popupwindow_currency.showAsDropDown(lnrcurrencydropdown, 200, -30);
    }
  }

  @OnClick(R.id.lnrsubscribe)
  public void lnrsubscribe() {
    startActivity(new Intent(Activity_Setting.this, Activity_Subscription.class));
  }

  @OnClick(R.id.lnrprofile)
  public void lnrprofile() {
    startActivity(new Intent(Activity_Setting.this, Activity_ProfileEdit.class));
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @OnClick(R.id.lnrlanguagedropdown)
  public void openlanguage() {
    if (popupwindow_language.isShowing()) {
      popupwindow_language.dismiss();
      rlblur.setVisibility(View.GONE);
    } else {
      rlblur.setVisibility(View.VISIBLE);
      // This popup is shifted 100 pixels right of the anchor and 30 pixels up.
      popupwindow_language.showAsDropDown(lnrlanguagedropdown, 100, -30);
    }
  }

  List<String> list_country;

  @OnClick(R.id.lnrdropdowncountry)
  public void opencountry() {
    // The country popup only exists once the country list has loaded
    if (popupwindow_country == null) {
      return;
    }
    if (popupwindow_country.isShowing()) {
      popupwindow_country.dismiss();
      rlblur.setVisibility(View.GONE);
    } else {
      rlblur.setVisibility(View.VISIBLE);
      // This popup is shifted 50 pixels right of the anchor and 30 pixels up.
      popupwindow_country.showAsDropDown(lnrdropdowncountry, 50, -30);
    }
  }

  private void fixspinnerlanguage() {
    // The insertion order fixes each language's position: English is 0, French 1, Spanish 2,
    // Chinese 3 and Turkish 4.
    list_language = new ArrayList<>();
    list_language.add("English");
    list_language.add("French");
    list_language.add("Spanish");
    list_language.add("Chinese");
    list_language.add("Turkish");
    LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
    popupview_language = layoutInflater.inflate(R.layout.popup_menu_language, null);
    popupwindow_language = new PopupWindow(popupview_language, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
    popupwindow_language.setContentView(popupview_language);
    popupwindow_language.setOutsideTouchable(true);
    popupwindow_language.setFocusable(true);
    popupwindow_language.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    popupwindow_language.setOnDismissListener(() -> rlblur.setVisibility(View.GONE));
    recyclerlanguagae = popupview_language.findViewById(R.id.recycler);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerlanguagae.setHasFixedSize(true);
    recyclerlanguagae.setItemViewCacheSize(5);
    recyclerlanguagae.setDrawingCacheEnabled(true);
    recyclerlanguagae.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    recyclerlanguagae.setLayoutManager(linearLayoutManager);
    // The adapter receives the language names along with the language label, the popup and its
    // anchor.
    Adapter_LanguageSetting adapter_language = new Adapter_LanguageSetting(Activity_Setting.this, 0, list_language, txtlanguage, popupwindow_language, lnrlanguagedropdown);
    recyclerlanguagae.setAdapter(adapter_language);
  }

  @Override
  protected void attachBaseContext(Context base) {
    // attachBaseContext runs before onCreate, so every resource this activity loads comes from the
    // context that LocaleHelper.onAttach returns.
    super.attachBaseContext(LocaleHelper.onAttach(base));
  }
}
