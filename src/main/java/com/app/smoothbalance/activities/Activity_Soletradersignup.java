/*
 * Runs the sole-trader sign-up form. On creation it fetches business categories, then the states
 * for the stored country, then fills the fields from the draft kept in SharedDataHandler. Each
 * validator writes its field back into those preferences, and the submit handler builds the
 * request from the preferences rather than from the views, so the validators must run first.
 * Without a chosen logo the sign-up goes through UrlCalls as a form post; with one, a
 * VolleyMultipartRequest adds the scaled image. A successful reply stores the account,
 * subscription and address details and opens Activity_Landing, while back navigation saves the
 * draft and returns to Activity_Soleorcompany.
 */
package com.app.smoothbalance.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.icu.text.SimpleDateFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import authtoken.AuthTokenGenerator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.smoothbalance.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;

import custom.AppHelper;
import custom.SquareImageView;
import custom.VolleyMultipartRequest;
import custom.VolleySingleton;

import dbhelper.DbHelper;

import interfaces.ServerCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import localehelper.LocaleHelper;

import network.UrlBag;
import network.UrlCalls;

import object.Object_BusinessCategory;
import object.Object_State;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import alsalor.SharedDataHandler;

/**
 * State shared across callbacks lives in the fields below: the preferences hold both the draft and
 * the values the request sends, one progress dialog spans the whole load chain and the submit,
 * bitmap decides which kind of request is sent, and two string fields hold spinner or typed
 * choices that are read at submit time.
 */
public class Activity_Soletradersignup extends AppCompatActivity {
    /**
     * Shared store for the draft fields, the chosen category position, the logo path and the
     * account details. FULL_NAME, EMAIL_SIGNUP and PASSWORD are read here but never written by
     * this class, and the success handlers overwrite many keys with server values.
     */
    SharedDataHandler smoothbalancepref;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbarlayout)
    AppBarLayout appbarlayout;
    @BindView(R.id.txttoolbartext)
    TextView txttoolbartext;
    @BindView(R.id.edtcompanyname)
    EditText edtcompanyname;
    @BindView(R.id.edtusertelephone)
    EditText edtusertelephone;
    @BindView(R.id.edtbusinesstel)
    EditText edtbusinesstel;
    @BindView(R.id.edtstreetone)
    EditText edtstreetone;
    @BindView(R.id.edtstreettwo)
    EditText edtstreettwo;
    @BindView(R.id.edtcity)
    EditText edtcity;
    @BindView(R.id.edtstate)
    EditText edtstate;
    @BindView(R.id.edtzipcode)
    EditText edtzipcode;
    @BindView(R.id.edtwebsite)
    EditText edtwebsite;

    /**
     * Category records parsed from the server; entry i matches list_businesscategory entry i + 1,
     * because that list starts with a prompt.
     */
    List<Object_BusinessCategory> list_objbusinesscategory;
    /**
     * State records from callstate, offset by one against list_state in the same way as the
     * category lists.
     */
    List<Object_State> list_objstate;

    /**
     * Spinner labels: index 0 is the localized prompt and index k (k of at least 1) is the name of
     * record k - 1, so a reply with two categories gives a three-entry list.
     */
    List<String> list_businesscategory;
    /**
     * State labels for spnrstate, with the county/state prompt at index 0.
     */
    List<String> list_state;

    @BindView(R.id.spnrbusinesscategory)
    Spinner spnrbusinesscategory;
    @BindView(R.id.spnrstate)
    Spinner spnrstate;
    @BindView(R.id.sqrimgtoggle)
    SquareImageView sqrimgtoggle;
    @BindView(R.id.sqrimguploadimage)
    SquareImageView sqrimguploadimage;
    @BindView(R.id.txtupload)
    TextView txtupload;
    @BindView(R.id.txtdone)
    TextView txtdone;
    @BindView(R.id.lnrimgarrowupdown)
    LinearLayout lnrimgarrowupdown;
    @BindView(R.id.lnrtohideshow)
    LinearLayout lnrtohideshow;

    @BindView(R.id.lnrmain)
    LinearLayout lnrmain;

    public static String TAG = "Activity_Soletradersignup";

    DbHelper db;
    /**
     * Logo to upload. onActivityResult and stringtoimage set it, both scaling it to width 512, and
     * removeimage clears it; golandingpage sends a multipart request when it is non-null and a
     * plain form post otherwise.
     */
    Bitmap bitmap = null;

    /**
     * Request codes passed to startActivityForResult and compared in onActivityResult to tell a
     * gallery pick from a camera capture.
     */
    public static final int FILE_CHOOSE = 1;
    public static final int FILE_CAMERA = 2;

    /**
     * File handed to the camera app; onActivityResult reopens the capture through the path saved
     * in LOGOIMAGE_SOLE rather than through this field.
     */
    File file;
    /**
     * Kept as a field so the Snackbar's own action lambda can refer to it and dismiss it.
     */
    Snackbar snackbarbusinesscategory;

    /**
     * Created in callbusinesscategory during onCreate and reused by callstate, fixspinnerstate and
     * golandingpage, so it exists before the user can press done. Callbacks check isShowing before
     * they navigate or alert, so a reply that arrives after the dialog is gone shows nothing and
     * does not change screen.
     */
    ProgressDialog progress_soletradersignup;

    /**
     * Request code for the permission request made in onCreate.
     */
    int PERMISSION_ALL = 1;
    /**
     * All three permissions are asked for in one request; hasPermissions checks the same three, so
     * the request is skipped only when every one is already granted.
     */
    String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    /**
     * true while lnrtohideshow is collapsed; showhidebottomview flips it on each tap, so the first
     * tap expands the panel.
     */
    boolean hide = true;

    /**
     * strbusinesscategory stays empty until the category spinner reports a position above 0, and
     * validatebusinesscategory rejects the submit while it is empty. strstate comes from the state
     * spinner, or from the edtstate text when that field is shown.
     */
    String strbusinesscategory = "",strstate = "";

    /**
     * Order matters here: the layout must be set before ButterKnife binds the views, the
     * preferences and DbHelper must exist before any listener uses them, and callbusinesscategory,
     * which creates the shared progress dialog, starts the load chain that ends in initfixview.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soletradersignup);
        smoothbalancepref = new SharedDataHandler(this);
        // Binding looks the annotated views up in the layout set just above; bound earlier, the
        // fields would stay empty.
        ButterKnife.bind(this);
        db = new DbHelper(this);

        // The cast selects the OnOffsetChangedListener overload so the lambda has one target type.
        // The title fades in as the bar collapses: an offset of -56 with a 112-pixel toolbar gives
        // 56 / 112 = 0.5 alpha, and offset 0 gives a transparent title.
        appbarlayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            double percentage = (double) Math.abs(verticalOffset) / toolbar.getHeight();
            txttoolbartext.setAlpha((float) percentage);
        });

        // An empty title keeps the action bar from drawing its own text, leaving txttoolbartext as
        // the visible title.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The toolbar arrow does what onBackPressed does: it saves the current field text as the
        // draft, with street two and website lower-cased, then opens Activity_Soleorcompany.
        // Values are saved as typed, without the capital letter the validators add, and the state
        // is not saved here.
        toolbar.setNavigationOnClickListener(view -> {
            smoothbalancepref.SaveData(SharedDataHandler.COMPANY_NAME_SOLE, edtcompanyname.getText().toString());
            smoothbalancepref.SaveData(SharedDataHandler.MOBILE_NUMBER_SOLE, edtusertelephone.getText().toString());
            smoothbalancepref.SaveData(SharedDataHandler.BUSINESS_TEL_SOLE, edtbusinesstel.getText().toString());
            smoothbalancepref.SaveData(SharedDataHandler.STREET_ONE_SOLE, edtstreetone.getText().toString());
            smoothbalancepref.SaveData(SharedDataHandler.STREET_TWO_SOLE, edtstreettwo.getText().toString().toLowerCase());
            smoothbalancepref.SaveData(SharedDataHandler.WEBSITE_SOLE, edtwebsite.getText().toString().toLowerCase());
            smoothbalancepref.SaveData(SharedDataHandler.ZIPCODE_SOLE, edtzipcode.getText().toString());
            smoothbalancepref.SaveData(SharedDataHandler.CITY_SOLE, edtcity.getText().toString());
            // The chooser is started first, then finish removes this screen from the back stack.
            Intent i = new Intent(this, Activity_Soleorcompany.class);
            startActivity(i);
            finish();
        });



        // Permission for the camera and the storage
        if (!hasPermissions(this)) {
            // requestPermissions returns at once and the answer arrives later, so onCreate goes on
            // to load categories whether or not access is granted.
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }

        // Starts the chain callbusinesscategory, then fixspinnerbusinesscategory, then callstate,
        // then fixspinnerstate and initfixview; each step runs from the previous step's success
        // callback.
        callbusinesscategory();
    }


    /**
     * Returns false at the first of camera, read-storage or write-storage that is not granted, and
     * true only when all three are.
     */
    private boolean hasPermissions(Activity_Soletradersignup activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * Submit handler. It validates, shows the progress dialog, then sends one of two requests
     * whose success handlers store the same reply fields and open Activity_Landing.
     */
    @OnClick(R.id.txtdone)
    public void golandingpage() {

        // These two calls run on every tap, before validation, so they take effect even when a
        // field is then rejected.
        db.deleteallexpense();
        smoothbalancepref.clearsignincredentials();

        // The validators short-circuit left to right: the first that fails shows its error and
        // stops the rest, and each one that passes writes its field into the preferences. The
        // request below reads those preference keys, so a field whose validator skips saving keeps
        // its earlier stored value.
        if (
                validatecompanyname()
                && validatebusinesscategory()
                && validatemobilenumber()
                && validatebusinesstelephone()
                && validatestreetone()
                && validatestreettwo()
                && validatewebsite()
                && validatezipcode()
                && validatecity()
        ) {
            // Every callback below acts only while this dialog is showing, so it must be shown
            // before the request goes out.
            progress_soletradersignup.show();
            // Without a state list the state is the text typed into edtstate.
            if (edtstate.getVisibility() == View.VISIBLE) strstate = edtstate.getText().toString();
            // No logo chosen: the sign-up is a form post through UrlCalls with is_logo set to N.
            if (bitmap == null) {
                // Values come from the preference keys the validators just wrote, plus FULL_NAME,
                // EMAIL_SIGNUP, PASSWORD, SOLEORCOMPANY, COUNTRY and CURRENCY_ID_CRED, which this
                // class reads but does not set before sending.
                Map<String, String> params = new HashMap<>();
                params.put("fullname", smoothbalancepref.GetData(SharedDataHandler.FULL_NAME));
                params.put("email", smoothbalancepref.GetData(SharedDataHandler.EMAIL_SIGNUP));
                params.put("password", smoothbalancepref.GetData(SharedDataHandler.PASSWORD));
                params.put("companytype", smoothbalancepref.GetData(SharedDataHandler.SOLEORCOMPANY));
                // business_category_id carries the saved spinner position, so picking the first
                // real category sends 1, because position 0 is the prompt.
                params.put("business_category_id", smoothbalancepref.GetData(SharedDataHandler.COMPANY_TYPE_POS_SOLE));
                params.put("postal_address", smoothbalancepref.GetData(SharedDataHandler.STREET_ONE_SOLE));
                params.put("street2", smoothbalancepref.GetData(SharedDataHandler.STREET_TWO_SOLE));
                params.put("city", smoothbalancepref.GetData(SharedDataHandler.CITY_SOLE));
                // The state comes from strstate rather than from the preferences, so it reflects
                // the spinner choice or the edtstate text copied just above.
                params.put("state", strstate);
                params.put("zip", smoothbalancepref.GetData(SharedDataHandler.ZIPCODE_SOLE));
                params.put("phone1", smoothbalancepref.GetData(SharedDataHandler.BUSINESS_TEL_SOLE));
                params.put("mobile", smoothbalancepref.GetData(SharedDataHandler.MOBILE_NUMBER_SOLE));
                params.put("website", smoothbalancepref.GetData(SharedDataHandler.WEBSITE_SOLE));
                params.put("country", smoothbalancepref.GetData(SharedDataHandler.COUNTRY));
                params.put("currency", smoothbalancepref.GetData(SharedDataHandler.CURRENCY_ID_CRED));
                params.put("companyname", smoothbalancepref.GetData(SharedDataHandler.COMPANY_NAME_SOLE));
                Log.d(TAG, "golandingpage: " + smoothbalancepref.GetData(SharedDataHandler.SOLEORCOMPANY));
                // Maps the stored language position to a code: 0 en, 1 fr, 2 es, 3 zh, 4 tr; any
                // other position is sent as en.
                String language_pos = smoothbalancepref.GetData(SharedDataHandler.LANGUAGE_POS);
                switch (language_pos) {
                    case "0":
                        params.put("language", "en");
                        break;
                    case "1":
                        params.put("language", "fr");
                        break;
                    case "2":
                        params.put("language", "es");
                        break;
                    case "3":
                        params.put("language", "zh");
                        break;
                    case "4":
                        params.put("language", "tr");
                        break;
                    default:
                        params.put("language", "en");
                        break;
                }
                // A fixed client version string and the logo flag; the multipart branch sends the
                // same map with is_logo set to Y.
                params.put("version", "Android 1.15");
                params.put("is_logo", "N");

                // UrlCalls reports either onSuccess with the parsed JSON reply or onFailure with
                // the Volley error; each path below closes the progress dialog before showing
                // anything.
                UrlCalls.Instance(this, smoothbalancepref).getResponse(UrlBag.SIGNUP, params, new ServerCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            // Status "1" means the account was created; any other status shows the
                            // server's response text. Each getString and getJSONObject below
                            // throws JSONException when its key is absent, which jumps to the
                            // catch block after the earlier values have already been saved.
                            if (response.getString("status").equals("1")) {
                                Log.d(TAG, "onSuccess");
                                // The account identity is saved first, so it stays stored even if
                                // a later key is missing and the catch block runs.
                                smoothbalancepref.SaveData(SharedDataHandler.TOKEN, response.getString("token"));
                                smoothbalancepref.SaveData(SharedDataHandler.WELCOMENAME, response.getString("welcomename"));
                                smoothbalancepref.SaveData(SharedDataHandler.USERID, response.getString("user_id"));
                                smoothbalancepref.SaveData(SharedDataHandler.EMAIL, response.getString("email"));
                                smoothbalancepref.SaveData(SharedDataHandler.CLIENTID, response.getString("client_id"));
                                smoothbalancepref.SaveData(SharedDataHandler.CURRENCY_ID_CRED, response.getString("currency_id"));
                                // The same currency_id is written under both CURRENCY_ID_CRED and
                                // CURRENCY_ID.
                                smoothbalancepref.SaveData(SharedDataHandler.CURRENCY_ID, response.getString("currency_id"));
                                smoothbalancepref.SaveData(SharedDataHandler.SOLEORCOMPANY, response.getString("companytype"));
                                smoothbalancepref.SaveData(SharedDataHandler.COUNTRY_ID, response.getString("country_id"));

                                // Subscription fields are read from the nested
                                // subscription_details object.
                                JSONObject jsonObject_SD = response.getJSONObject("subscription_details");

                                smoothbalancepref.SaveData(SharedDataHandler.IS_SUBSCRIBED, jsonObject_SD.getString("is_subscribed"));
                                smoothbalancepref.SaveData(SharedDataHandler.CREATED_DATE, jsonObject_SD.getString("created_date"));
                                smoothbalancepref.SaveData(SharedDataHandler.IS_ACTIVE, jsonObject_SD.getString("is_active"));
                                smoothbalancepref.SaveData(SharedDataHandler.SUBSCRIPTION_TYPE, jsonObject_SD.getString("subscription_type"));
                                smoothbalancepref.SaveData(SharedDataHandler.EXPIRATION_DATE, jsonObject_SD.getString("expiration_date"));

                                // The locale is switched to the language the server returns,
                                // before Activity_Landing is started.
                                LocaleHelper.setLocale(Activity_Soletradersignup.this, response.getString("language"));

                                // Address fields sit under address_details. The reply's
                                // companytype picks the key set: the exact text "Sole Trader"
                                // fills the _SOLE keys and any other value fills the _COMPANY
                                // keys, so the branch follows the server's answer, not the value
                                // that was sent.
                                JSONObject jsonObject_AD = response.getJSONObject("address_details");

                                // For Sole Trader
                                if (response.getString("companytype").equals("Sole Trader")) {
                                    smoothbalancepref.SaveData(SharedDataHandler.LOGOIMAGE_SOLE, response.getString("logourl"));
                                    smoothbalancepref.SaveData(SharedDataHandler.COMPANY_TYPE_POS_SOLE, response.getString("business_category_id"));
                                    smoothbalancepref.SaveData(SharedDataHandler.COMPANY_NAME_SOLE, response.getString("company_name"));
                                    smoothbalancepref.SaveData(SharedDataHandler.STREET_ONE_SOLE, jsonObject_AD.getString("postal_address"));
                                    smoothbalancepref.SaveData(SharedDataHandler.CITY_SOLE, jsonObject_AD.getString("city"));
                                    smoothbalancepref.SaveData(SharedDataHandler.STREET_TWO_SOLE, jsonObject_AD.getString("street2"));
                                    smoothbalancepref.SaveData(SharedDataHandler.STATE_SOLE, jsonObject_AD.getString("state"));
                                    smoothbalancepref.SaveData(SharedDataHandler.ZIPCODE_SOLE, jsonObject_AD.getString("zip"));
                                    smoothbalancepref.SaveData(SharedDataHandler.BUSINESS_TEL_SOLE, jsonObject_AD.getString("phone1"));
                                    smoothbalancepref.SaveData(SharedDataHandler.MOBILE_NUMBER_SOLE, jsonObject_AD.getString("phone2"));
                                    smoothbalancepref.SaveData(SharedDataHandler.WEBSITE_SOLE, jsonObject_AD.getString("website"));
                                    smoothbalancepref.SaveData(SharedDataHandler.COUNTRY, jsonObject_AD.getString("country"));
                                    smoothbalancepref.SaveData(SharedDataHandler.STATE_SOLE, jsonObject_AD.getString("state"));
                                } else { // For Company
                                    smoothbalancepref.SaveData(SharedDataHandler.LOGOIMAGE_COMPANY, response.getString("logourl"));
                                    smoothbalancepref.SaveData(SharedDataHandler.COMPANY_TYPE_POS_COMPANY, response.getString("business_category_id"));
                                    smoothbalancepref.SaveData(SharedDataHandler.COMPANY_NAME_COMPANY, response.getString("company_name"));
                                    smoothbalancepref.SaveData(SharedDataHandler.STREET_ONE_COMPANY, jsonObject_AD.getString("postal_address"));
                                    smoothbalancepref.SaveData(SharedDataHandler.CITY_COMPANY, jsonObject_AD.getString("city"));
                                    smoothbalancepref.SaveData(SharedDataHandler.STREET_TWO_COMPANY, jsonObject_AD.getString("street2"));
                                    smoothbalancepref.SaveData(SharedDataHandler.STATE_COMPANY, jsonObject_AD.getString("state"));
                                    smoothbalancepref.SaveData(SharedDataHandler.ZIPCODE_COMPANY, jsonObject_AD.getString("zip"));
                                    smoothbalancepref.SaveData(SharedDataHandler.BUSINESS_TEL_COMPANY, jsonObject_AD.getString("phone1"));
                                    smoothbalancepref.SaveData(SharedDataHandler.MOBILE_NUMBER_COMPANY, jsonObject_AD.getString("phone2"));
                                    smoothbalancepref.SaveData(SharedDataHandler.WEBSITE_COMPANY, jsonObject_AD.getString("website"));
                                    smoothbalancepref.SaveData(SharedDataHandler.COUNTRY, jsonObject_AD.getString("country"));
                                    smoothbalancepref.SaveData(SharedDataHandler.STATE_COMPANY, jsonObject_AD.getString("state"));
                                }

                                // Navigation happens only while the activity is not finishing and
                                // the dialog is still showing; otherwise the reply's data stays
                                // stored but the screen does not change.
                                if (!isFinishing() && progress_soletradersignup != null && progress_soletradersignup.isShowing()) {
                                    progress_soletradersignup.dismiss();
                                    // The done button stops taking taps before the switch to
                                    // Activity_Landing.
                                    txtdone.setClickable(false);
                                    Intent i = new Intent(Activity_Soletradersignup.this, Activity_Landing.class);
                                    startActivity(i);
                                    finish();
                                }
                            } else {
                                // A non-1 status re-enables the done button and shows the server's
                                // response message as a long toast.
                                if (!isFinishing() && progress_soletradersignup != null && progress_soletradersignup.isShowing()) {
                                    txtdone.setClickable(true);
                                    progress_soletradersignup.dismiss();
                                    Toast.makeText(Activity_Soletradersignup.this, response.getString("response"), Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (JSONException e) {
                            // A missing or mistyped key in the reply ends here; the alert shows
                            // the JSON exception message and the done button is enabled again.
                            if (!isFinishing() && progress_soletradersignup != null && progress_soletradersignup.isShowing()) {
                                progress_soletradersignup.dismiss();
                                txtdone.setClickable(true);
                                AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Soletradersignup.this, android.R.style.Theme_DeviceDefault_Dialog);
                                builder.setCancelable(false);
                                builder.setTitle(R.string.dataerror)
                                        .setMessage(e.getMessage())
                                        .setPositiveButton(R.string.yes, (dialog, which) -> {
                                            dialog.dismiss();
                                        })
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .show();
                            }


                        } catch (NullPointerException e) {
                            // A null met while parsing ends here; the alert text is the exception
                            // message followed by its cause, which prints as null when there is
                            // none.
                            if (!isFinishing() && progress_soletradersignup != null && progress_soletradersignup.isShowing()) {
                                progress_soletradersignup.dismiss();
                                txtdone.setClickable(true);
                                AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Soletradersignup.this, android.R.style.Theme_DeviceDefault_Dialog);
                                builder.setCancelable(false);
                                builder.setTitle(R.string.dataerror)
                                        .setMessage(e.getMessage() + e.getCause())
                                        .setPositiveButton(R.string.yes, (dialog, which) -> {
                                            dialog.dismiss();
                                        })
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .show();
                            }

                        }
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        // Network or server error from UrlCalls: the dialog closes, the button is
                        // re-enabled and one of two alerts is chosen.
                        if (!isFinishing() && progress_soletradersignup != null && progress_soletradersignup.isShowing()) {
                            progress_soletradersignup.dismiss();
                            txtdone.setClickable(true);
                            // The error kind is matched by simple class name, so only an error
                            // whose class is named NoConnectionError gets the no-connection title;
                            // every other error, timeouts included, gets the data-error title with
                            // Volley's message.
                            if (error.getClass().getSimpleName().toString().equals(NoConnectionError.class.getSimpleName().toString())) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Soletradersignup.this, android.R.style.Theme_DeviceDefault_Dialog);
                                builder.setCancelable(false);
                                builder.setTitle(R.string.noconnection)
                                        .setMessage(error.getMessage())
                                        .setPositiveButton(R.string.yes, (dialog, which) -> {
                                            dialog.dismiss();
                                        })
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .show();
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Soletradersignup.this, android.R.style.Theme_DeviceDefault_Dialog);
                                builder.setCancelable(false);
                                builder.setTitle(R.string.dataerror)
                                        .setMessage(error.getMessage())
                                        .setPositiveButton(R.string.yes, (dialog, which) -> {
                                            dialog.dismiss();
                                        })
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .show();
                            }
                        }
                    }
                });
            } else {
                // Logo chosen: a multipart request to the same SIGNUP URL carries the form fields
                // from getParams and the image from getByteData, with a token from
                // AuthTokenGenerator passed to the request.
                VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(UrlBag.SIGNUP, AuthTokenGenerator.Instance().getToken(smoothbalancepref), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Success handling stores the same keys as the form-post branch, but
                            // this branch neither disables nor re-enables txtdone.
                            if (response.getString("status").equals("1")) {
                                Log.d(TAG, "onSuccess");
                                smoothbalancepref.SaveData(SharedDataHandler.TOKEN, response.getString("token"));
                                smoothbalancepref.SaveData(SharedDataHandler.WELCOMENAME, response.getString("welcomename"));
                                smoothbalancepref.SaveData(SharedDataHandler.USERID, response.getString("user_id"));
                                smoothbalancepref.SaveData(SharedDataHandler.EMAIL, response.getString("email"));
                                smoothbalancepref.SaveData(SharedDataHandler.CLIENTID, response.getString("client_id"));
                                smoothbalancepref.SaveData(SharedDataHandler.CURRENCY_ID_CRED, response.getString("currency_id"));
                                smoothbalancepref.SaveData(SharedDataHandler.CURRENCY_ID, response.getString("currency_id"));
                                smoothbalancepref.SaveData(SharedDataHandler.SOLEORCOMPANY, response.getString("companytype"));
                                smoothbalancepref.SaveData(SharedDataHandler.COUNTRY_ID, response.getString("country_id"));

                                JSONObject jsonObject_SD = response.getJSONObject("subscription_details");

                                smoothbalancepref.SaveData(SharedDataHandler.IS_SUBSCRIBED, jsonObject_SD.getString("is_subscribed"));
                                smoothbalancepref.SaveData(SharedDataHandler.CREATED_DATE, jsonObject_SD.getString("created_date"));
                                smoothbalancepref.SaveData(SharedDataHandler.IS_ACTIVE, jsonObject_SD.getString("is_active"));
                                smoothbalancepref.SaveData(SharedDataHandler.SUBSCRIPTION_TYPE, jsonObject_SD.getString("subscription_type"));
                                smoothbalancepref.SaveData(SharedDataHandler.EXPIRATION_DATE, jsonObject_SD.getString("expiration_date"));

                                LocaleHelper.setLocale(Activity_Soletradersignup.this, response.getString("language"));

                                JSONObject jsonObject_AD = response.getJSONObject("address_details");

                                // For Sole Trader
                                if (response.getString("companytype").equals("Sole Trader")) {
                                    smoothbalancepref.SaveData(SharedDataHandler.LOGOIMAGE_SOLE, response.getString("logourl"));
                                    smoothbalancepref.SaveData(SharedDataHandler.COMPANY_TYPE_POS_SOLE, response.getString("business_category_id"));
                                    smoothbalancepref.SaveData(SharedDataHandler.COMPANY_NAME_SOLE, response.getString("company_name"));
                                    smoothbalancepref.SaveData(SharedDataHandler.STREET_ONE_SOLE, jsonObject_AD.getString("postal_address"));
                                    smoothbalancepref.SaveData(SharedDataHandler.CITY_SOLE, jsonObject_AD.getString("city"));
                                    smoothbalancepref.SaveData(SharedDataHandler.STREET_TWO_SOLE, jsonObject_AD.getString("street2"));
                                    smoothbalancepref.SaveData(SharedDataHandler.STATE_SOLE, jsonObject_AD.getString("state"));
                                    smoothbalancepref.SaveData(SharedDataHandler.ZIPCODE_SOLE, jsonObject_AD.getString("zip"));
                                    smoothbalancepref.SaveData(SharedDataHandler.BUSINESS_TEL_SOLE, jsonObject_AD.getString("phone1"));
                                    smoothbalancepref.SaveData(SharedDataHandler.MOBILE_NUMBER_SOLE, jsonObject_AD.getString("phone2"));
                                    smoothbalancepref.SaveData(SharedDataHandler.WEBSITE_SOLE, jsonObject_AD.getString("website"));
                                    smoothbalancepref.SaveData(SharedDataHandler.COUNTRY, jsonObject_AD.getString("country"));
                                    smoothbalancepref.SaveData(SharedDataHandler.STATE_SOLE, jsonObject_AD.getString("state"));
                                } else { // For Company
                                    smoothbalancepref.SaveData(SharedDataHandler.LOGOIMAGE_COMPANY, response.getString("logourl"));
                                    smoothbalancepref.SaveData(SharedDataHandler.COMPANY_TYPE_POS_COMPANY, response.getString("business_category_id"));
                                    smoothbalancepref.SaveData(SharedDataHandler.COMPANY_NAME_COMPANY, response.getString("company_name"));
                                    smoothbalancepref.SaveData(SharedDataHandler.STREET_ONE_COMPANY, jsonObject_AD.getString("postal_address"));
                                    smoothbalancepref.SaveData(SharedDataHandler.CITY_COMPANY, jsonObject_AD.getString("city"));
                                    smoothbalancepref.SaveData(SharedDataHandler.STREET_TWO_COMPANY, jsonObject_AD.getString("street2"));
                                    smoothbalancepref.SaveData(SharedDataHandler.STATE_COMPANY, jsonObject_AD.getString("state"));
                                    smoothbalancepref.SaveData(SharedDataHandler.ZIPCODE_COMPANY, jsonObject_AD.getString("zip"));
                                    smoothbalancepref.SaveData(SharedDataHandler.BUSINESS_TEL_COMPANY, jsonObject_AD.getString("phone1"));
                                    smoothbalancepref.SaveData(SharedDataHandler.MOBILE_NUMBER_COMPANY, jsonObject_AD.getString("phone2"));
                                    smoothbalancepref.SaveData(SharedDataHandler.WEBSITE_COMPANY, jsonObject_AD.getString("website"));
                                    smoothbalancepref.SaveData(SharedDataHandler.COUNTRY, jsonObject_AD.getString("country"));
                                    smoothbalancepref.SaveData(SharedDataHandler.STATE_COMPANY, jsonObject_AD.getString("state"));
                                }

                                if (!isFinishing() && progress_soletradersignup != null && progress_soletradersignup.isShowing()) {
                                    progress_soletradersignup.dismiss();
                                    Intent i = new Intent(Activity_Soletradersignup.this, Activity_Landing.class);
                                    startActivity(i);
                                    finish();
                                }
                            } else {
                                if (!isFinishing() && progress_soletradersignup != null && progress_soletradersignup.isShowing()) {
                                    progress_soletradersignup.dismiss();
                                    Toast.makeText(Activity_Soletradersignup.this, response.getString("response"), Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (JSONException e) {
                            // Unlike the form-post branch, both parse failures here show the
                            // generic tryagain text rather than the exception message.
                            if (!isFinishing() && progress_soletradersignup != null && progress_soletradersignup.isShowing()) {
                                progress_soletradersignup.dismiss();
                                AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Soletradersignup.this, android.R.style.Theme_DeviceDefault_Dialog);
                                builder.setCancelable(false);
                                builder.setTitle(R.string.dataerror)
                                        .setMessage(R.string.tryagain)
                                        .setPositiveButton(R.string.yes, (dialog, which) -> {
                                            dialog.dismiss();
                                        })
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .show();
                            }

                        } catch (NullPointerException e) {
                            if (!isFinishing() && progress_soletradersignup != null && progress_soletradersignup.isShowing()) {
                                progress_soletradersignup.dismiss();
                                AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Soletradersignup.this, android.R.style.Theme_DeviceDefault_Dialog);
                                builder.setCancelable(false);
                                builder.setTitle(R.string.dataerror)
                                        .setMessage(R.string.tryagain)
                                        .setPositiveButton(R.string.yes, (dialog, which) -> {
                                            dialog.dismiss();
                                        })
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .show();
                            }

                        }
                    }
                }, error -> {
                    // Error listener for the multipart request, using the same class-name test as
                    // the form-post branch but fixed message strings.
                    if (!isFinishing() && progress_soletradersignup != null && progress_soletradersignup.isShowing()) {
                        progress_soletradersignup.dismiss();
                        if (error.getClass().getSimpleName().equals(NoConnectionError.class.getSimpleName())) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Soletradersignup.this, android.R.style.Theme_DeviceDefault_Dialog);
                            builder.setCancelable(false);
                            builder.setTitle(R.string.noconnection)
                                    .setMessage(R.string.connecttointernet)
                                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                                        dialog.dismiss();
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Soletradersignup.this, android.R.style.Theme_DeviceDefault_Dialog);
                            builder.setCancelable(false);
                            builder.setTitle(R.string.dataerror)
                                    .setMessage(R.string.tryagain)
                                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                                        dialog.dismiss();
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();
                        }

                    }
                }) {
                    // Builds the same field map as the form-post branch, including strstate and
                    // the language mapping, apart from is_logo.
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("fullname", smoothbalancepref.GetData(SharedDataHandler.FULL_NAME));
                        params.put("email", smoothbalancepref.GetData(SharedDataHandler.EMAIL_SIGNUP));
                        params.put("password", smoothbalancepref.GetData(SharedDataHandler.PASSWORD));
                        params.put("companytype", smoothbalancepref.GetData(SharedDataHandler.SOLEORCOMPANY));
                        params.put("business_category_id", smoothbalancepref.GetData(SharedDataHandler.COMPANY_TYPE_POS_SOLE));
                        params.put("postal_address", smoothbalancepref.GetData(SharedDataHandler.STREET_ONE_SOLE));
                        params.put("street2", smoothbalancepref.GetData(SharedDataHandler.STREET_TWO_SOLE));
                        params.put("city", smoothbalancepref.GetData(SharedDataHandler.CITY_SOLE));
                        params.put("state", strstate);
                        params.put("zip", smoothbalancepref.GetData(SharedDataHandler.ZIPCODE_SOLE));
                        params.put("phone1", smoothbalancepref.GetData(SharedDataHandler.BUSINESS_TEL_SOLE));
                        params.put("mobile", smoothbalancepref.GetData(SharedDataHandler.MOBILE_NUMBER_SOLE));
                        params.put("website", smoothbalancepref.GetData(SharedDataHandler.WEBSITE_SOLE));
                        params.put("country", smoothbalancepref.GetData(SharedDataHandler.COUNTRY));
                        params.put("currency", smoothbalancepref.GetData(SharedDataHandler.CURRENCY_ID_CRED));
                        params.put("companyname", smoothbalancepref.GetData(SharedDataHandler.COMPANY_NAME_SOLE));
                        Log.d(TAG, "golandingpage: " + smoothbalancepref.GetData(SharedDataHandler.SOLEORCOMPANY));
                        String language_pos = smoothbalancepref.GetData(SharedDataHandler.LANGUAGE_POS);
                        switch (language_pos) {
                            case "0":
                                params.put("language", "en");
                                break;
                            case "1":
                                params.put("language", "fr");
                                break;
                            case "2":
                                params.put("language", "es");
                                break;
                            case "3":
                                params.put("language", "zh");
                                break;
                            case "4":
                                params.put("language", "tr");
                                break;
                            default:
                                params.put("language", "en");
                                break;
                        }
                        params.put("version", "Android 1.15");
                        // Y is sent in this branch, where the body also carries an image part; the
                        // form-post branch sends N.
                        params.put("is_logo", "Y");

                        return params;
                    }

                    // Image part of the body, keyed "image" with the file name logo.jpg and a
                    // wildcard MIME type; the bytes come from AppHelper.getFileDataFromDrawable
                    // applied to a BitmapDrawable of the scaled bitmap.
                    @Override
                    protected Map<String, DataPart> getByteData() {
                        Map<String, DataPart> params = new HashMap<>();

                        int maxwidth = 512;
                        // The width ratio is taken in integer arithmetic before multiplying. For a
                        // bitmap from onActivityResult or stringtoimage, already 512 wide, the
                        // factor is 512 / 512 = 1, so a 512 x 384 bitmap stays 512 x 384, and the
                        // rescale is done with filtering on.
                        int maxheight = bitmap.getHeight() * (maxwidth / bitmap.getWidth());
                        Bitmap bm = Bitmap.createScaledBitmap(bitmap, maxwidth, maxheight, true);
                        params.put("image", new DataPart("logo.jpg", AppHelper.getFileDataFromDrawable(Activity_Soletradersignup.this, new BitmapDrawable(getResources(), bm)), "*/*"));

                        return params;
                    }
                };

                //executing the request
                VolleySingleton.getInstance(this).addToRequestQueue(volleyMultipartRequest);
            }
        }
    }

    /**
     * Toggles the optional-fields panel and swaps the arrow icon; hide records which state is
     * current.
     */
    @OnClick(R.id.lnrimgarrowupdown)
    public void showhidebottomview() {
        if (hide) {
            lnrtohideshow.setVisibility(View.VISIBLE);
            sqrimgtoggle.setImageResource(R.drawable.ic_arrowup);
            hide = false;
        } else {
            lnrtohideshow.setVisibility(View.GONE);
            sqrimgtoggle.setImageResource(R.drawable.ic_arrowdown);
            hide = true;
        }
    }

    /**
     * Hardware back saves the typed fields as a draft for initfixview to restore, then opens the
     * chooser and finishes this screen instead of running the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        smoothbalancepref.SaveData(SharedDataHandler.COMPANY_NAME_SOLE, edtcompanyname.getText().toString());
        smoothbalancepref.SaveData(SharedDataHandler.MOBILE_NUMBER_SOLE, edtusertelephone.getText().toString());
        smoothbalancepref.SaveData(SharedDataHandler.BUSINESS_TEL_SOLE, edtbusinesstel.getText().toString());
        smoothbalancepref.SaveData(SharedDataHandler.STREET_ONE_SOLE, edtstreetone.getText().toString());
        smoothbalancepref.SaveData(SharedDataHandler.STREET_TWO_SOLE, edtstreettwo.getText().toString().toLowerCase());
        smoothbalancepref.SaveData(SharedDataHandler.WEBSITE_SOLE, edtwebsite.getText().toString().toLowerCase());
        smoothbalancepref.SaveData(SharedDataHandler.ZIPCODE_SOLE, edtzipcode.getText().toString());
        smoothbalancepref.SaveData(SharedDataHandler.CITY_SOLE, edtcity.getText().toString());
        Intent i = new Intent(this, Activity_Soleorcompany.class);
        startActivity(i);
        finish();
    }

    /**
     * Long-pressing the logo drops it: with bitmap null the next submit uses the form post with
     * is_logo N. LOGOIMAGE_SOLE still holds the old path, which initfixview reads the next time it
     * runs.
     */
    @OnLongClick(R.id.sqrimguploadimage)
    public boolean removeimage() {
        bitmap = null;
        sqrimguploadimage.setImageBitmap(null);
        txtupload.setVisibility(View.VISIBLE);
        // Returning false reports the long click as not consumed.
        return false;
    }

    /**
     * Choose between camera and gallery for the company logo.
     */
    @OnClick(R.id.txtupload)
    public void choosefile() {
        // Builds a two-choice dialog from dialog_selectcameraorgallery; each option's listener
        // dismisses this same dialog before starting its intent.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        LayoutInflater infalter = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View dialogView = infalter.inflate(R.layout.dialog_selectcameraorgallery, null);
        builder.setView(dialogView);
        final AlertDialog alertdialog = builder.create();
        alertdialog.show();

        LinearLayout lnrselectgallery = dialogView.findViewById(R.id.lnrselectgallery);
        LinearLayout lnrselectcamera = dialogView.findViewById(R.id.lnrselectcamera);

        // Gallery pick of any image type, answered in onActivityResult under FILE_CHOOSE with the
        // picked content URI in the result data.
        lnrselectgallery.setOnClickListener(v -> {
            alertdialog.dismiss();
            Intent pick = new Intent("android.intent.action.PICK");
            pick.setType("image/*");
            startActivityForResult(pick, FILE_CHOOSE);
        });

        // Camera capture: the photo is written to a file this app creates, so the result intent
        // needs no image data.
        lnrselectcamera.setOnClickListener(v -> {
            alertdialog.dismiss();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // resolveActivity returns null when no installed app handles image capture; then the
            // tap only logs.
            if (intent.resolveActivity(getPackageManager()) != null)
            {
                // createImageFile also saves the new file's path in LOGOIMAGE_SOLE, which is how
                // onActivityResult finds the photo; it returns null when the file cannot be
                // created.
                file = createImageFile();
                if (file != null)
                {
                    try
                    {
                        // The camera app gets a content URI from FileProvider instead of a file
                        // path. The authority is the package name plus .provider and must match a
                        // provider the app declares; if it doesn't, getUriForFile throws, the
                        // catch logs it and no camera starts.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,FileProvider.getUriForFile(Activity_Soletradersignup.this, getApplicationContext().getPackageName() + ".provider", file));
                        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the target
                        // activity forward instead of starting another one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivityForResult(intent, FILE_CAMERA);
                    }
                    catch (Exception e)
                    {
                        Log.d(TAG, "choosefile: " + e.getMessage());
                    }
                }
                else
                {
                    Log.d(TAG, "choosefile: null");
                }
            }
            else
            {
                Log.d(TAG, "choosefile: else parent");
            }
        });
    }

    /**
     * Creates an empty .jpg in the app's external Pictures directory and records its path; any
     * exception is logged and null is returned.
     */
    private File createImageFile() {
        File image = null;
        try {
            Calendar calendar = Calendar.getInstance();
            // The prefix holds the time of day to the millisecond, so 14:03:27.512 gives
            // JPEG_14:03:27.512_; createTempFile then adds its own unique digits and .jpg, so two
            // captures in the same millisecond still get different files.
            SimpleDateFormat timeStamp = new SimpleDateFormat("HH:mm:ss.SSS");
            String imageFileName = "JPEG_" + timeStamp.format(calendar.getTime()) + "_";
            File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            image = File.createTempFile(imageFileName, ".jpg", storageDir);
            // Saved before the camera runs because the FILE_CAMERA branch of onActivityResult
            // opens the file named by this key; without it that branch would read an older path.
            smoothbalancepref.SaveData(SharedDataHandler.LOGOIMAGE_SOLE, image.getPath());
        } catch (Exception e) {
            Log.d(TAG, "createImageFile: " + e.getMessage());
        }
        return image;
    }

    /**
     * Handles both picker results; any other request code or a cancelled result leaves the logo as
     * it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: ");

        // The gallery branch needs a non-null URI in the result data; a cancelled pick returns
        // RESULT_CANCELED and is ignored.
        if (requestCode == FILE_CHOOSE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                int maxwidth = 512;
                // Height is scaled in proportion, multiplying first so the integer ratio is not
                // truncated: a 2000 x 1500 photo gives 1500 x 512 / 2000 = 384, so it becomes 512
                // x 384.
                int maxheight = bitmap.getHeight() * maxwidth / bitmap.getWidth();
                // filter false samples the nearest pixels instead of smoothing.
                bitmap = Bitmap.createScaledBitmap(bitmap, maxwidth, maxheight, false);
                // The source path is stored so initfixview can reload the logo through
                // stringtoimage; getRealPathFromURI_API19 can return an empty string when it finds
                // no path.
                smoothbalancepref.SaveData(SharedDataHandler.LOGOIMAGE_SOLE, getRealPathFromURI_API19(this, uri));
                sqrimguploadimage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                sqrimguploadimage.setImageBitmap(bitmap);
                // The preview is shown and the upload prompt hidden, so the image takes the
                // prompt's place.
                sqrimguploadimage.setVisibility(View.VISIBLE);
                txtupload.setVisibility(View.GONE);
            } catch (IOException e) {
                Toast.makeText(this, "Image Issues", Toast.LENGTH_SHORT).show();
            }
        }
        else if (requestCode == FILE_CAMERA && resultCode == RESULT_OK)
        {
            try
            {
                // Reads back the path createImageFile stored. If the camera wrote nothing usable,
                // decoding fails and one of the catches below handles it.
                File file = new File(smoothbalancepref.GetData(SharedDataHandler.LOGOIMAGE_SOLE));
                // ImageDecoder exists only from API 28; older devices decode as the gallery does.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    ImageDecoder.Source source = ImageDecoder.createSource(getContentResolver(),Uri.fromFile(file));
                    bitmap = ImageDecoder.decodeBitmap(source);
                } else {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(file));
                }
                // Same proportional scale to width 512 as the gallery branch.
                int maxwidth = 512;
                int maxheight = bitmap.getHeight() * maxwidth / bitmap.getWidth();
                bitmap = Bitmap.createScaledBitmap(bitmap, maxwidth, maxheight, false);
                sqrimguploadimage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                sqrimguploadimage.setImageBitmap(bitmap);
                txtupload.setVisibility(View.GONE);
            }
            catch (IOException e)
            {
                // A decode failure is only logged and the earlier preview stays; memory and
                // runtime errors also show a toast.
                Log.d(TAG, "onActivityResult: ");
            }
            catch (OutOfMemoryError e)
            {
                Log.d(TAG, "onActivityResult: " + e);
                Toast.makeText(this, "Image Issues", Toast.LENGTH_SHORT).show();
            }
            catch (RuntimeException e)
            {
                Log.d(TAG, "onActivityResult: " + e);
                Toast.makeText(this, "Image Issues", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Restores the draft into the form once the load chain ends. It runs from the finally block of
     * callstate's success callback, so it also runs after a state parse error, but not when the
     * state or category request fails.
     */
    private void initfixview() {
        // The fall-down layout animation is attached and scheduled before lnrmain is made visible,
        // so its children animate in as it appears.
        LayoutAnimationController layanimation = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);
        lnrmain.setLayoutAnimation(layanimation);
        lnrmain.scheduleLayoutAnimation();
        lnrmain.setVisibility(View.VISIBLE);
        // Company Name
        if (!smoothbalancepref.GetData(SharedDataHandler.COMPANY_NAME_SOLE).equals("") && smoothbalancepref.GetData(SharedDataHandler.COMPANY_NAME_SOLE) != null)
            edtcompanyname.setText(smoothbalancepref.GetData(SharedDataHandler.COMPANY_NAME_SOLE));
        else
            edtcompanyname.setHint(Html.fromHtml(getString(R.string.namecompany)));


        // Phone Number
        if (!smoothbalancepref.GetData(SharedDataHandler.MOBILE_NUMBER_SOLE).equals("") && smoothbalancepref.GetData(SharedDataHandler.MOBILE_NUMBER_SOLE) != null)
            edtusertelephone.setText(smoothbalancepref.GetData(SharedDataHandler.MOBILE_NUMBER_SOLE));
        else
            edtusertelephone.setHint(Html.fromHtml(getString(R.string.telephone)));

        // Each field follows one rule: a non-empty saved value becomes the text, otherwise the
        // field shows its hint. The company-name and telephone hints go through Html.fromHtml so
        // their string resources can carry markup.
        if (!smoothbalancepref.GetData(SharedDataHandler.BUSINESS_TEL_SOLE).equals("") && smoothbalancepref.GetData(SharedDataHandler.BUSINESS_TEL_SOLE) != null)
            edtbusinesstel.setText(smoothbalancepref.GetData(SharedDataHandler.BUSINESS_TEL_SOLE));
        else
            edtbusinesstel.setHint(getResources().getString(R.string.businesstel));

        if (!smoothbalancepref.GetData(SharedDataHandler.STREET_ONE_SOLE).equals("") && smoothbalancepref.GetData(SharedDataHandler.STREET_ONE_SOLE) != null)
            edtstreetone.setText(smoothbalancepref.GetData(SharedDataHandler.STREET_ONE_SOLE));
        else
            edtstreetone.setHint(getResources().getString(R.string.postaladdress));

        if (!smoothbalancepref.GetData(SharedDataHandler.STREET_TWO_SOLE).equals("") && smoothbalancepref.GetData(SharedDataHandler.STREET_TWO_SOLE) != null)
            edtstreettwo.setText(smoothbalancepref.GetData(SharedDataHandler.STREET_TWO_SOLE));
        else
            edtstreettwo.setHint(getResources().getString(R.string.streettwo));

        if (!smoothbalancepref.GetData(SharedDataHandler.WEBSITE_SOLE).equals("") && smoothbalancepref.GetData(SharedDataHandler.WEBSITE_SOLE) != null)
            edtwebsite.setText(smoothbalancepref.GetData(SharedDataHandler.WEBSITE_SOLE));
        else
            edtwebsite.setHint(getResources().getString(R.string.website));

        if (!smoothbalancepref.GetData(SharedDataHandler.ZIPCODE_SOLE).equals("") && smoothbalancepref.GetData(SharedDataHandler.ZIPCODE_SOLE) != null)
            edtzipcode.setText(smoothbalancepref.GetData(SharedDataHandler.ZIPCODE_SOLE));
        else
            edtzipcode.setHint(getResources().getString(R.string.zipcode));

        // City has no hint fallback; an empty draft just leaves the text empty.
        if (!smoothbalancepref.GetData(SharedDataHandler.CITY_SOLE).equals("") && smoothbalancepref.GetData(SharedDataHandler.CITY_SOLE) != null)
            edtcity.setText(smoothbalancepref.GetData(SharedDataHandler.CITY_SOLE));
        else
            edtcity.setText("");

        // A saved logo path makes stringtoimage decode and scale the file; it also assigns the
        // field bitmap, so a restored logo sends the next submit down the multipart branch. When
        // decoding fails it returns a placeholder drawable and shows the upload prompt again.
        if(!smoothbalancepref.GetData(SharedDataHandler.LOGOIMAGE_SOLE).equals("") && smoothbalancepref.GetData(SharedDataHandler.LOGOIMAGE_SOLE) != null)
        {
            txtupload.setVisibility(View.GONE);
            sqrimguploadimage.setImageBitmap(stringtoimage());
            sqrimguploadimage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            sqrimguploadimage.setVisibility(View.VISIBLE);
        } else
            txtupload.setVisibility(View.VISIBLE);


    }

    /**
     * Retrieve the state records.
     */
    private void callstate() {
        // States are requested for the COUNTRY_ID held in the preferences.
        Map<String, String> params = new HashMap<>();
        params.put("country_id", smoothbalancepref.GetData(SharedDataHandler.COUNTRY_ID));

        UrlCalls.Instance(this, smoothbalancepref).getResponse(UrlBag.STATE, params, new ServerCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // A list reply swaps the free-text state field for the spinner.
                    if (response.getString("status").equals("1")) {
                        edtstate.setVisibility(View.GONE);
                        spnrstate.setVisibility(View.VISIBLE);
                        list_objstate = new ArrayList<>();
                        list_state = new ArrayList<>();
                        // Index 0 is the prompt, so state k of the reply sits at index k + 1.
                        list_state.add(getResources().getString(R.string.countystate));
                        JSONArray jsonArray = response.getJSONArray("response");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Each record keeps id and name, but only the name is shown and later
                            // sent as the state.
                            Object_State object_state = new Object_State(jsonObject.getString("id"), jsonObject.getString("name"));
                            list_objstate.add(object_state);
                            list_state.add(jsonObject.getString("name"));
                        }
                        // fixspinnerstate attaches the adapter and closes the progress dialog,
                        // ending the load chain before initfixview runs in finally.
                        fixspinnerstate();
                    } else {
                        // Any other status means no list: the user types the state into edtstate,
                        // which golandingpage then copies into strstate.
                        edtstate.setVisibility(View.VISIBLE);
                        spnrstate.setVisibility(View.GONE);
                        // The load chain ends here too, so the dialog closes without an alert.
                        progress_soletradersignup.dismiss();
                    }
                }
                catch (JSONException e)
                {
                    // A parse error closes the dialog and shows the generic retry alert; the
                    // finally block still restores the draft.
                    if (!isFinishing() && progress_soletradersignup != null && progress_soletradersignup.isShowing())
                    {
                        progress_soletradersignup.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Soletradersignup.this, android.R.style.Theme_DeviceDefault_Dialog);
                        builder.setCancelable(false);
                        builder.setTitle(R.string.dataerror)
                                .setMessage(R.string.tryagain)
                                .setPositiveButton(R.string.yes, (dialog, which) -> {
                                    dialog.dismiss();
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                }
                catch (NullPointerException e)
                {
                    if (!isFinishing() && progress_soletradersignup != null && progress_soletradersignup.isShowing())
                    {
                        progress_soletradersignup.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Soletradersignup.this, android.R.style.Theme_DeviceDefault_Dialog);
                        builder.setCancelable(false);
                        builder.setTitle(R.string.dataerror)
                                .setMessage(R.string.tryagain)
                                .setPositiveButton(R.string.yes, (dialog, which) -> {
                                    dialog.dismiss();
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                }
                finally {
                    // Runs after every outcome of onSuccess, including the caught exceptions, so
                    // the form appears even when the state list could not be parsed.
                    initfixview();
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // A failed request does not reach initfixview, so the draft is not restored and
                // lnrmain is not made visible by this path.
                if (!isFinishing() && progress_soletradersignup != null && progress_soletradersignup.isShowing())
                {
                    progress_soletradersignup.dismiss();
                    if (error.getClass().getSimpleName().equals(NoConnectionError.class.getSimpleName()))
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Soletradersignup.this, android.R.style.Theme_DeviceDefault_Dialog);
                        builder.setCancelable(false);
                        builder.setTitle(R.string.noconnection)
                                .setMessage(R.string.connecttointernet)
                                .setPositiveButton(R.string.yes, (dialog, which) -> {
                                    dialog.dismiss();
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                    else
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Soletradersignup.this, android.R.style.Theme_DeviceDefault_Dialog);
                        builder.setCancelable(false);
                        builder.setTitle(R.string.dataerror)
                                .setMessage(R.string.tryagain)
                                .setPositiveButton(R.string.yes, (dialog, which) -> {
                                    dialog.dismiss();
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                }
            }
        });
    }

    /**
     * Retrieve the business category records.
     */
    private void callbusinesscategory() {
        // The shared progress dialog is created here with a custom layout and a transparent window
        // background; it stays up across the category and state calls and is closed by
        // fixspinnerstate or an error path.
        progress_soletradersignup = ProgressDialog.show(Activity_Soletradersignup.this, null, null, true);
        progress_soletradersignup.setContentView(R.layout.progress);
        progress_soletradersignup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progress_soletradersignup.setCanceledOnTouchOutside(false);
        // Neither an outside touch nor back can cancel it, so the user waits for the chain to
        // finish.
        progress_soletradersignup.setCancelable(false);

        // The category request sends no parameters.
        HashMap<String, String> params = new HashMap<>();
        UrlCalls.Instance(this, smoothbalancepref).getResponse(UrlBag.BUSINESS_CATEGORY, params, new ServerCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // Parses the categories behind a prompt entry, then hands off to
                    // fixspinnerbusinesscategory, which in turn requests the states.
                    if (response.getString("status").equals("1")) {
                        list_objbusinesscategory = new ArrayList<>();
                        list_businesscategory = new ArrayList<>();
                        list_businesscategory.add(getResources().getString(R.string.businesscategory));
                        JSONArray jsonArray = response.getJSONArray("response");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Object_BusinessCategory object_businesscategory = new Object_BusinessCategory(jsonObject.getString("id"), jsonObject.getString("name"));
                            list_objbusinesscategory.add(object_businesscategory);
                            list_businesscategory.add(jsonObject.getString("name"));
                        }
                        fixspinnerbusinesscategory();
                    } else
                    {
                        // A non-1 status stops the chain: states are not fetched and the draft is
                        // not restored.
                        if (!isFinishing() && progress_soletradersignup != null && progress_soletradersignup.isShowing())
                        {
                            progress_soletradersignup.dismiss();
                            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Soletradersignup.this, android.R.style.Theme_DeviceDefault_Dialog);
                            builder.setCancelable(false);
                            builder.setTitle(R.string.dataerror)
                                    .setMessage(R.string.tryagain)
                                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                                        dialog.dismiss();
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();
                        }

                    }
                }
                catch (JSONException e)
                {
                    if (!isFinishing() && progress_soletradersignup != null && progress_soletradersignup.isShowing())
                    {
                        progress_soletradersignup.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Soletradersignup.this, android.R.style.Theme_DeviceDefault_Dialog);
                        builder.setCancelable(false);
                        builder.setTitle(R.string.dataerror)
                                .setMessage(R.string.tryagain)
                                .setPositiveButton(R.string.yes, (dialog, which) -> {
                                    dialog.dismiss();
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                } catch (NullPointerException e)
                {
                    if (!isFinishing() && progress_soletradersignup != null && progress_soletradersignup.isShowing())
                    {
                        progress_soletradersignup.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Soletradersignup.this, android.R.style.Theme_DeviceDefault_Dialog);
                        builder.setCancelable(false);
                        builder.setTitle(R.string.dataerror)
                                .setMessage(R.string.tryagain)
                                .setPositiveButton(R.string.yes, (dialog, which) -> {
                                    dialog.dismiss();
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // Failures use the same class-name test as the sign-up call, and the chain stops
                // here as well.
                if (!isFinishing() && progress_soletradersignup != null && progress_soletradersignup.isShowing())
                {
                    progress_soletradersignup.dismiss();
                    if (error.getClass().getSimpleName().equals(NoConnectionError.class.getSimpleName()))
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Soletradersignup.this, android.R.style.Theme_DeviceDefault_Dialog);
                        builder.setCancelable(false);
                        builder.setTitle(R.string.noconnection)
                                .setMessage(R.string.connecttointernet)
                                .setPositiveButton(R.string.yes, (dialog, which) -> {
                                    dialog.dismiss();
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                    else
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Soletradersignup.this, android.R.style.Theme_DeviceDefault_Dialog);
                        builder.setCancelable(false);
                        builder.setTitle(R.string.dataerror)
                                .setMessage(R.string.tryagain)
                                .setPositiveButton(R.string.yes, (dialog, which) -> {
                                    dialog.dismiss();
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                }
            }
        });
    }

    /**
     * Set up the state spinner
     */
    private void fixspinnerstate() {
        // Adapter over list_state; the closed spinner uses spnr_normalnopad and the open list
        // spnr_normal, both with their text in txtview.
        ArrayAdapter<String> spnradapterstate = new ArrayAdapter<String>(this, R.layout.spnr_normalnopad, R.id.txtview, list_state) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView.findViewById(R.id.txtview);
                // Row 0 is styled as a hint in the open list; other rows are set visible and given
                // the normal text colour.
                if (position == 0) {
                    mTextView.setText(Html.fromHtml(getResources().getString(R.string.countystate)));
                    mTextView.setTextColor(getResources().getColor(R.color.hintcolor, null));
                } else {
                    mTextView.setVisibility(View.VISIBLE);
                    mTextView.setTextColor(getResources().getColor(R.color.edtcolor, null));
                }
                return mView;
            }

            @Override
            public boolean isEnabled(int position) {

                // Row 0 is disabled so the prompt can be shown but not picked from the list.
                return position != 0;
            }
        };
        spnradapterstate.setDropDownViewResource(R.layout.spnr_normal);
        spnrstate.setAdapter(spnradapterstate);

        spnrstate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Rebinds the selected view through the adapter to recolour it: the prompt in the
                // hint colour, a real state in the normal colour.
                View v = spnradapterstate.getView(position, view, parent);
                TextView mTextView = (TextView) v.findViewById(R.id.txtview);
                if (position == 0) {
                    mTextView.setText(Html.fromHtml(getResources().getString(R.string.countystate), 0));
                    mTextView.setTextColor(getResources().getColor(R.color.hintcolor, null));
                } else {
                    // A real pick sets strstate, which the request sends, and saves the name under
                    // STATE_SOLE.
                    strstate = list_state.get(position);
                    smoothbalancepref.SaveData(SharedDataHandler.STATE_SOLE, strstate);
                    mTextView.setTextColor(getResources().getColor(R.color.edtcolor, null));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Closes the progress dialog that callbusinesscategory opened.
        progress_soletradersignup.dismiss();
    }

    /**
     * Fix and store the business category
     */
    private void fixspinnerbusinesscategory() {
        // Category adapter built like the state one, with a disabled prompt at row 0 and hint
        // colouring.
        ArrayAdapter<String> spnradapterbusinesscategory = new ArrayAdapter<String>(this, R.layout.spnr_normalnopad, R.id.txtview, list_businesscategory) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView.findViewById(R.id.txtview);
                if (position == 0) {
                    mTextView.setText(Html.fromHtml(getResources().getString(R.string.businesscategory)));
                    mTextView.setTextColor(getResources().getColor(R.color.hintcolor, null));
                } else {
                    mTextView.setVisibility(View.VISIBLE);
                    mTextView.setTextColor(getResources().getColor(R.color.edtcolor, null));
                }
                return mView;
            }

            @Override
            public boolean isEnabled(int position) {

                return position != 0;
            }
        };
        spnradapterbusinesscategory.setDropDownViewResource(R.layout.spnr_normal);
        spnrbusinesscategory.setAdapter(spnradapterbusinesscategory);

        // Reselects the saved position, whether it came from onItemSelected below or from the
        // business_category_id stored after a sign-up reply; with nothing saved, the prompt at 0
        // is shown. The saved text is parsed as an integer.
        if (!smoothbalancepref.GetData(SharedDataHandler.COMPANY_TYPE_POS_SOLE).equals("") && smoothbalancepref.GetData(SharedDataHandler.COMPANY_TYPE_POS_SOLE) != null)
            spnrbusinesscategory.setSelection(Integer.parseInt(smoothbalancepref.GetData(SharedDataHandler.COMPANY_TYPE_POS_SOLE)));
        else
            spnrbusinesscategory.setSelection(0);

        spnrbusinesscategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                View v = spnradapterbusinesscategory.getView(position, view, parent);
                TextView mTextView = (TextView) v.findViewById(R.id.txtview);
                if (position == 0) {
                    mTextView.setText(Html.fromHtml(getResources().getString(R.string.businesscategory)));
                    mTextView.setTextColor(getResources().getColor(R.color.hintcolor, null));
                } else {
                    // Saves the list position, not a category record's id: the first real category
                    // is 1, and golandingpage sends this number as business_category_id.
                    smoothbalancepref.SaveData(SharedDataHandler.COMPANY_TYPE_POS_SOLE, String.valueOf(position));
                    // validatebusinesscategory checks this field rather than the preferences, so a
                    // pick must land here before submit can pass.
                    strbusinesscategory = list_businesscategory.get(position);
                    smoothbalancepref.SaveData(SharedDataHandler.COMPANY_TYPE_SOLE, list_businesscategory.get(position));
                    mTextView.setTextColor(getResources().getColor(R.color.edtcolor, null));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The state request starts only after the categories are in place, continuing the load
        // chain.
        callstate();
    }

    // ZipCode
    private boolean validatezipcode() {
        // Zip code is optional; any text, including none, is saved and accepted.
        smoothbalancepref.SaveData(SharedDataHandler.ZIPCODE_SOLE, edtzipcode.getText().toString());
        edtzipcode.setError(null);
        return true;
    }

    // Company Name Validation
    public boolean validatecompanyname() {
        // Company name is required; an empty field shows an error, takes focus and stops the
        // submit chain.
        if (edtcompanyname.getText().toString().equals("")) {
            edtcompanyname.setError("Cannot be empty!");
            edtcompanyname.requestFocus();
            return false;
        }
        String string = edtcompanyname.getText().toString();
        // Only the first character is upper-cased and only the saved copy changes: "acme ltd" is
        // stored as "Acme ltd" while the field still shows "acme ltd". The empty check above keeps
        // substring(0, 1) in range.
        String firstCap = string.substring(0, 1).toUpperCase() + string.substring(1);
        smoothbalancepref.SaveData(SharedDataHandler.COMPANY_NAME_SOLE, firstCap);
        edtcompanyname.setError(null);
        return true;
    }

    // Business Category Validation
    public boolean validatebusinesscategory() {
        // Fails while strbusinesscategory is null or empty; only onItemSelected fills it, for a
        // position above 0.
        if (strbusinesscategory == null || strbusinesscategory.isEmpty()) {
            // A Snackbar anchored to the spinner reports the missing choice; its OK action
            // dismisses it through the field.
            snackbarbusinesscategory = Snackbar.make(spnrbusinesscategory, R.string.selectbusinesscategory, Snackbar.LENGTH_LONG)
                    .setAction(R.string.ok, v -> snackbarbusinesscategory.dismiss());
            snackbarbusinesscategory.show();
            return false;
        }
        // Saves the category name under COMPANY_TYPE_SOLE; the request itself sends the position
        // key instead.
        smoothbalancepref.SaveData(SharedDataHandler.COMPANY_TYPE_SOLE, strbusinesscategory);
        return true;
    }

    // Website Validation
    public boolean validatewebsite() {
        // Website is optional and stored lower-cased, so "MyShop" becomes "myshop".
        smoothbalancepref.SaveData(SharedDataHandler.WEBSITE_SOLE, edtwebsite.getText().toString().toLowerCase());
        edtwebsite.setError(null);
        return true;
    }

    // Street One Validation
    public boolean validatestreetone() {
        // Street one is optional. Empty text skips the save, so a value stored earlier stays in
        // STREET_ONE_SOLE and is what the request sends; non-empty text is saved with its first
        // letter upper-cased.
        if (edtstreetone.getText().toString().equals("")) {
            edtstreetone.setError(null);
        } else {
            String string = edtstreetone.getText().toString();
            String firstCap = string.substring(0, 1).toUpperCase() + string.substring(1);

            smoothbalancepref.SaveData(SharedDataHandler.STREET_ONE_SOLE, firstCap);
            edtstreetone.setError(null);
        }
        return true;
    }

    // Street Two Validation
    public boolean validatestreettwo() {
        // Street two is optional and saved lower-cased, including when empty.
        String string = edtstreettwo.getText().toString().toLowerCase();
        smoothbalancepref.SaveData(SharedDataHandler.STREET_TWO_SOLE, string);
        edtstreettwo.setError(null);
        return true;
    }

    // Mobile Number Validation
    public boolean validatemobilenumber() {
        // Mobile number is required and must match Patterns.PHONE; either failure shows an error,
        // takes focus and stops the chain.
        if (edtusertelephone.getText().toString().equals("")) {
            edtusertelephone.setError("Cannot be empty!");
            edtusertelephone.requestFocus();
            return false;
        }
        // Patterns.PHONE accepts digits with common separators and an optional leading plus, so
        // "+1 555 0100" passes while "abc" fails.
        if (!Patterns.PHONE.matcher(edtusertelephone.getText().toString()).matches()) {
            edtusertelephone.setError("Invalid!");
            edtusertelephone.requestFocus();
            return false;
        }
        smoothbalancepref.SaveData(SharedDataHandler.MOBILE_NUMBER_SOLE, edtusertelephone.getText().toString());
        edtusertelephone.setError(null);
        return true;
    }

    // Business Phone Number Validation
    public boolean validatebusinesstelephone() {
        // Business telephone is optional: empty text clears the error and returns true without
        // saving, leaving any earlier stored value in place, though focus still moves to this
        // field.
        if (edtbusinesstel.getText().toString().equals("")) {
            edtbusinesstel.setError(null);
            edtbusinesstel.requestFocus();

        } else {
            // Non-empty text must match Patterns.PHONE before it is saved.
            if (!Patterns.PHONE.matcher(edtbusinesstel.getText().toString()).matches()) {
                edtbusinesstel.setError("Invalid!");
                edtbusinesstel.requestFocus();
                return false;
            }
            smoothbalancepref.SaveData(SharedDataHandler.BUSINESS_TEL_SOLE, edtbusinesstel.getText().toString());
            edtbusinesstel.setError(null);
        }
        return true;
    }

    // City Validation
    private boolean validatecity() {
        // City is optional and saved as typed.
        smoothbalancepref.SaveData(SharedDataHandler.CITY_SOLE, edtcity.getText().toString());
        edtcity.setError(null);
        return true;
    }

    /**
     * Decodes the file at LOGOIMAGE_SOLE, scales it to width 512 and stores it in the field bitmap
     * as well as returning it. Any failure shows a toast and falls back to a bundled placeholder,
     * which is returned but not assigned to bitmap.
     */
    public Bitmap stringtoimage() {
        Bitmap decodedImage = null;
        try {
            File file = new File(smoothbalancepref.GetData(SharedDataHandler.LOGOIMAGE_SOLE));
            // Uri.fromFile gives a file URI that the content resolver opens directly from the
            // stored path.
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(file));
            int maxwidth = 512;
            // Same multiply-first proportional height as onActivityResult: a 1024 x 768 file gives
            // 768 x 512 / 1024 = 384.
            int maxheight = bitmap.getHeight() * maxwidth / bitmap.getWidth();
            bitmap = Bitmap.createScaledBitmap(bitmap, maxwidth, maxheight, false);
            decodedImage = bitmap;
        } catch (OutOfMemoryError outOfMemoryError) {
            Toast.makeText(this, "Your device is out of memory. Free up some spaces!", Toast.LENGTH_LONG).show();
        } catch (FileNotFoundException ex) {
            Toast.makeText(this, "File not found.", Toast.LENGTH_LONG).show();
        } catch (IOException exc) {
            Toast.makeText(this, "Input Output Error!", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        // decodedImage is still null after any caught failure, so the placeholder and the upload
        // prompt appear; bitmap keeps whatever value it held when the failure happened.
        if (decodedImage == null) {
            decodedImage = BitmapFactory.decodeResource(getResources(), R.drawable.soletraderlogobackground);
            txtupload.setVisibility(View.VISIBLE);
        }
        return decodedImage;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Turns a gallery URI into a file-system path. Media-provider document URIs are resolved
     * through MediaStore by id; any other URI is queried directly by
     * getRealPathFromURI_BelowAPI11.
     */
    public static String getRealPathFromURI_API19(Context context, Uri uri) {
        String filePath = "";
        // Matches any host containing com.android.providers.media, which includes the media
        // documents authority.
        if (uri.getHost().contains("com.android.providers.media")) {
            // Image pick from recent
            String wholeID = DocumentsContract.getDocumentId(uri);

            // Split at colon, use second item in the array
            String id = wholeID.split(":")[1];

            // The DATA column holds the stored file's path.
            String[] column = {MediaStore.Images.Media.DATA};

            // where id is equal to
            String sel = MediaStore.Images.Media._ID + "=?";

            // Looks up the row whose _ID equals the id taken from the document id, so a document
            // id of image:42 queries _ID = 42.
            Cursor cursor = context.getContentResolver().
                    query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            column, sel, new String[]{id}, null);

            int columnIndex = cursor.getColumnIndex(column[0]);

            // With no matching row, filePath stays the empty string it started as.
            if (cursor.moveToFirst()) {
                filePath = cursor.getString(columnIndex);
            }
            cursor.close();
        } else {
            filePath = getRealPathFromURI_BelowAPI11(context, uri);
        }
        return filePath;
    }

    /**
     * Queries the content URI itself for the DATA column and returns the first row's value, or ""
     * when the provider has no such column or no row.
     */
    public static String getRealPathFromURI_BelowAPI11(Context context, Uri contentUri){
        String[] proj = { MediaStore.Images.Media.DATA };
        // try-with-resources closes the cursor on the return and on any exception.
        try (Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null)) {
            int column_index
                    = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            return column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : "";
        }
    }

    /**
     * Wraps the base context through LocaleHelper.onAttach before the activity uses it, so
     * resources such as getString load in the locale that helper supplies.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
