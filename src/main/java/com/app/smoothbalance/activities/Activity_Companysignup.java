/*
 * Runs the company branch of account signup: it loads business categories and then states from the
 * server, fills a form from values saved in SharedDataHandler, lets the user add an optional logo
 * from the gallery or the camera, and posts everything to the signup endpoint. Loading is a chain:
 * onCreate calls callbusinesscategory, whose success builds the category spinner and calls
 * callstate, whose success builds the state spinner or keeps a free-text state field, and whose
 * finally block calls initfixview to reveal and prefill the form. One ProgressDialog, created in
 * callbusinesscategory, is shared by the whole chain and shown again by the Done tap. Form values
 * travel through SharedDataHandler: back navigation and the validators write them, initfixview
 * reads them back, and the signup request reads its parameters from the store rather than from the
 * views. A non-null bitmap field switches Done from a plain request to a multipart upload that
 * carries the logo.
 */
package com.app.smoothbalance.activities;

import android.Manifest;
import android.annotation.SuppressLint;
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

import androidx.annotation.RequiresApi;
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

public class Activity_Companysignup extends AppCompatActivity {
    /**
     * Log tag used by the success messages and the image error logs in this activity.
     */
    static public String TAG = "Activity_Companysignup";

    @BindView(R.id.lnrmain)
    LinearLayout lnrmain;

    @BindView(R.id.appbarlayout)
    AppBarLayout appbarlayout;

    @BindView(R.id.lnrimgarrowupdown)
    LinearLayout lnrimgarrowupdown;

    @BindView(R.id.edtusertelephone)
    EditText edtusertelephone;

    @BindView(R.id.edtbusinesstel)
    EditText edtbusinesstel;

    @BindView(R.id.sqrimguploadimage)
    SquareImageView sqrimguploadimage;

    @BindView(R.id.txtdone)
    TextView txtdone;

    @BindView(R.id.lnrtohideshow)
    LinearLayout lnrtohideshow;

    @BindView(R.id.sqrimgtoggle)
    SquareImageView sqrimgtoggle;

    /**
     * True while lnrtohideshow is collapsed. showhidebottomview flips it together with the arrow
     * icon, so the flag, the visibility and the icon always change as one step; setting any of
     * them elsewhere would make the next tap do the opposite of what the icon shows.
     */
    boolean hide = true;

    @BindView(R.id.edtcompanyname)
    EditText edtcompanyname;

    @BindView(R.id.edtstreetone)
    EditText edtstreetone;

    @BindView(R.id.edtstreettwo)
    EditText edtstreettwo;

    @BindView(R.id.edtwebsite)
    EditText edtwebsite;

    @BindView(R.id.edtzipcode)
    EditText edtzipcode;

    @BindView(R.id.edtcity)
    EditText edtcity;

    @BindView(R.id.lnrzipcode)
    LinearLayout lnrzipcode;

    /**
     * Chosen category and state names. Both start as empty strings, and validatebusinesscategory
     * treats an empty strbusinesscategory as nothing chosen; the hint row at spinner position 0
     * never writes either of them.
     */
    String strbusinesscategory = "", strstate = "";

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.spnrbusinesscategory)
    Spinner spnrbusinesscategory;

    @BindView(R.id.spnrstate)
    Spinner spnrstate;

    @BindView(R.id.edtstate)
    EditText edtstate;

    @BindView(R.id.txtupload)
    TextView txtupload;

    @BindView(R.id.txttoolbartext)
    TextView txttoolbartext;

    /**
     * Camera target file created by createImageFile. The camera result is read back through the
     * path stored under LOGOIMAGE_COMPANY, not through this field.
     */
    File file;

    /**
     * Logo to upload, scaled to 512 pixels wide by onActivityResult or stringtoimage. Null means
     * no logo, and golandingpage picks the plain or the multipart request on exactly that test, so
     * anything that sets this field also decides which request Done sends.
     */
    Bitmap bitmap;

    /**
     * Spinner label lists. Index 0 holds the hint string, so the server entry read at loop index i
     * sits at spinner position i + 1.
     */
    List<String> list_state;
    List<String> list_businesscategory;
    /**
     * Id and name pairs parsed from the same server arrays, without the hint row; spinner position
     * 3, for example, matches list_objstate.get(2).
     */
    List<Object_State> list_objstate;
    List<Object_BusinessCategory> list_objbusinesscategory;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell a
     * gallery pick from a camera capture.
     */
    public static final int FILE_CHOOSE = 1, FILE_CAMERA = 2;

    /**
     * Key-value store that carries the form between screens and into the signup request; every
     * value is read back by key, so the key used to write a field must match the key the request
     * or initfixview reads.
     */
    SharedDataHandler smoothbalancepref;
    /**
     * Local database handle; golandingpage uses it to delete all expense rows before signing up.
     */
    DbHelper db;
    /**
     * Created once in callbusinesscategory and shared by the category, state and signup callbacks;
     * golandingpage calls show() on it directly, so it must exist before Done can be tapped.
     */
    ProgressDialog progress_companysignup;

    /**
     * Kept in a field so the Snackbar's own OK action can reach it to dismiss it.
     */
    Snackbar snackbarbusinesscategory;

    /**
     * Request code and the three runtime permissions asked for together in onCreate;
     * hasPermissions checks the same three, so the two lists must change together.
     */
    int PERMISSION_ALL = 1;
    String[] PERMISSIONS = {
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companysignup);
        // ButterKnife.bind must run after setContentView so the @BindView fields find their views
        // in the inflated layout; everything below, including the listeners, uses those fields.
        ButterKnife.bind(this);
        db = new DbHelper(this);
        smoothbalancepref = new SharedDataHandler(this);

        // fade in the toolbar title as the app bar collapses
        appbarlayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // Alpha grows with how far the app bar has collapsed, measured against the toolbar
            // height: with a 168-pixel toolbar an offset of -84 gives 0.5, and an offset of -168
            // gives 1. The offset is negative while collapsing, hence Math.abs.
            double alpha = (double) Math.abs(verticalOffset) / toolbar.getHeight();
            txttoolbartext.setAlpha((float) alpha);
        });

        // fix toolbar
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // Up navigation saves the typed fields as a draft, then returns to Activity_Soleorcompany
        // and finishes. Street two and website are stored lower-cased, e.g. "Unit B" becomes "unit
        // b". initfixview reloads these drafts when this screen is opened again.
        toolbar.setNavigationOnClickListener(v -> {
            smoothbalancepref.SaveData(SharedDataHandler.COMPANY_NAME_COMPANY, edtcompanyname.getText().toString());
            smoothbalancepref.SaveData(SharedDataHandler.MOBILE_NUMBER_COMPANY, edtusertelephone.getText().toString());
            smoothbalancepref.SaveData(SharedDataHandler.BUSINESS_TEL_COMPANY, edtbusinesstel.getText().toString());
            smoothbalancepref.SaveData(SharedDataHandler.STREET_ONE_COMPANY, edtstreetone.getText().toString());
            smoothbalancepref.SaveData(SharedDataHandler.STREET_TWO_COMPANY, edtstreettwo.getText().toString().toLowerCase());
            smoothbalancepref.SaveData(SharedDataHandler.WEBSITE_COMPANY, edtwebsite.getText().toString().toLowerCase());
            smoothbalancepref.SaveData(SharedDataHandler.ZIPCODE_COMPANY, edtzipcode.getText().toString());
            smoothbalancepref.SaveData(SharedDataHandler.CITY_COMPANY, edtcity.getText().toString());
            startActivity(new Intent(Activity_Companysignup.this, Activity_Soleorcompany.class));
            finish();
        });

        // Asks for all three permissions at once when any of them is missing. The request does not
        // block, so loading of categories starts straight after, whatever the user answers.
        if (!hasPermissions(Activity_Companysignup.this)) {
            ActivityCompat.requestPermissions(Activity_Companysignup.this, PERMISSIONS, PERMISSION_ALL);
        }
        // Starts the load chain that ends in initfixview; the form is revealed and prefilled only
        // after both server calls have returned.
        callbusinesscategory();
    }

    /**
     * Returns true only when camera, read storage and write storage are all granted. Checks stop
     * at the first one missing, e.g. camera granted but read storage denied gives false without
     * looking at write storage.
     */
    private boolean hasPermissions(Activity_Companysignup context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        return false;
    }

    /**
     * Called from callstate's finally block once the spinners exist. Plays the fall-down layout
     * animation on lnrmain, makes it visible, then fills each field from its saved draft or, when
     * none is saved, sets a hint instead.
     */
    private void initfixview() {
        LayoutAnimationController layoutAnimationController = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);
        lnrmain.setLayoutAnimation(layoutAnimationController);
        lnrmain.scheduleLayoutAnimation();
        lnrmain.setVisibility(View.VISIBLE);

        // A saved non-empty value fills the field; otherwise only the hint is set, so the field
        // text stays empty and the validators see "".
        if (!smoothbalancepref.GetData(SharedDataHandler.COMPANY_NAME_COMPANY).equals("") && smoothbalancepref.GetData(SharedDataHandler.COMPANY_NAME_COMPANY) != null) {
            edtcompanyname.setText(smoothbalancepref.GetData(SharedDataHandler.COMPANY_NAME_COMPANY));
        } else {
            // Html.fromHtml lets this hint string carry markup; the hints set with plain getString
            // below show their text as is.
            edtcompanyname.setHint(Html.fromHtml(getString(R.string.namecompany)));
        }

        if (!smoothbalancepref.GetData(SharedDataHandler.MOBILE_NUMBER_COMPANY).equals("") && smoothbalancepref.GetData(SharedDataHandler.MOBILE_NUMBER_COMPANY) != null) {
            edtusertelephone.setText(smoothbalancepref.GetData(SharedDataHandler.MOBILE_NUMBER_COMPANY));
        } else {
            edtusertelephone.setHint(Html.fromHtml(getString(R.string.telephone)));
        }

        if (!smoothbalancepref.GetData(SharedDataHandler.BUSINESS_TEL_COMPANY).equals("") && smoothbalancepref.GetData(SharedDataHandler.BUSINESS_TEL_COMPANY) != null) {
            edtbusinesstel.setText(smoothbalancepref.GetData(SharedDataHandler.BUSINESS_TEL_COMPANY));
        } else {
            edtbusinesstel.setHint(getResources().getString(R.string.businesstel));
        }

        if (!smoothbalancepref.GetData(SharedDataHandler.STREET_ONE_COMPANY).equals("") && smoothbalancepref.GetData(SharedDataHandler.STREET_ONE_COMPANY) != null) {
            edtstreetone.setText(smoothbalancepref.GetData(SharedDataHandler.STREET_ONE_COMPANY));
        } else {
            edtstreetone.setHint(getResources().getString(R.string.postaladdress));
        }

        if (!smoothbalancepref.GetData(SharedDataHandler.STREET_TWO_COMPANY).equals("") && smoothbalancepref.GetData(SharedDataHandler.STREET_TWO_COMPANY) != null) {
            edtstreettwo.setText(smoothbalancepref.GetData(SharedDataHandler.STREET_TWO_COMPANY));
        }else {
            edtstreettwo.setHint(getResources().getString(R.string.streettwo));
        }
        if (!smoothbalancepref.GetData(SharedDataHandler.WEBSITE_COMPANY).equals("") && smoothbalancepref.GetData(SharedDataHandler.WEBSITE_COMPANY) != null) {
            edtwebsite.setText(smoothbalancepref.GetData(SharedDataHandler.WEBSITE_COMPANY));
        } else {
            edtwebsite.setHint(getResources().getString(R.string.website));
        }

        if (!smoothbalancepref.GetData(SharedDataHandler.ZIPCODE_COMPANY).equals("") && smoothbalancepref.GetData(SharedDataHandler.ZIPCODE_COMPANY) != null) {
            edtzipcode.setText(smoothbalancepref.GetData(SharedDataHandler.ZIPCODE_COMPANY));
        }else {
            edtzipcode.setHint(getResources().getString(R.string.zipcode));
        }
        // City has no hint branch; with no saved value the field is simply cleared.
        if (!smoothbalancepref.GetData(SharedDataHandler.CITY_COMPANY).equals("") && smoothbalancepref.GetData(SharedDataHandler.CITY_COMPANY) != null) {
            edtcity.setText(smoothbalancepref.GetData(SharedDataHandler.CITY_COMPANY));
        } else {
            edtcity.setText("");
        }

        // A saved logo path is decoded by stringtoimage, which also assigns the bitmap field on
        // success, so a restored logo is uploaded with the multipart request when Done is tapped.
        if (!smoothbalancepref.GetData(SharedDataHandler.LOGOIMAGE_COMPANY).equals("") && smoothbalancepref.GetData(SharedDataHandler.LOGOIMAGE_COMPANY) != null) {
            txtupload.setVisibility(View.GONE);
            // stringtoimage returns the placeholder drawable when the file cannot be read, and in
            // that case shows txtupload again, undoing the GONE set just above.
            sqrimguploadimage.setImageBitmap(stringtoimage());
            sqrimguploadimage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            sqrimguploadimage.setVisibility(View.VISIBLE);
        } else {
            txtupload.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Long-press discards the picked logo: bitmap becomes null, so Done sends the plain request
     * with is_logo N, and the upload prompt is shown again. Returning false leaves the long click
     * unconsumed.
     */
    @OnLongClick(R.id.sqrimguploadimage)
    public boolean removeimage() {
        bitmap = null;
        sqrimguploadimage.setImageBitmap(null);
        txtupload.setVisibility(View.VISIBLE);
        return false;
    }

    /**
     * First step of the load chain. Shows a non-cancellable progress dialog with a custom layout
     * on a transparent window, then requests the business categories with an empty parameter map.
     */
    private void callbusinesscategory() {
        progress_companysignup = ProgressDialog.show(this, null, null, true);
        progress_companysignup.setContentView(R.layout.progress);
        progress_companysignup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Neither touches outside nor the back key close the dialog, so the user waits until a
        // callback dismisses it.
        progress_companysignup.setCanceledOnTouchOutside(false);
        progress_companysignup.setCancelable(false);

        Map<String, String> params = new HashMap<>();
        UrlCalls.Instance(Activity_Companysignup.this, smoothbalancepref).getResponse(UrlBag.BUSINESS_CATEGORY, params, new ServerCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // A status of "1" is the success case. Both lists are created anew with the
                    // hint label first and then each server name in order, so a repeated call
                    // replaces the entries rather than appending duplicates.
                    if (result.getString("status").equals("1")) {
                        list_objbusinesscategory = new ArrayList<>();
                        list_businesscategory = new ArrayList<>();
                        list_businesscategory.add(getResources().getString(R.string.businesscategory));
                        JSONArray jsonArray = result.getJSONArray("response");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Each entry needs both "id" and "name"; a missing key throws
                            // JSONException and lands in the catch below, leaving the spinner
                            // unbuilt.
                            Object_BusinessCategory object_businesscategory = new Object_BusinessCategory(jsonObject.getString("id"), jsonObject.getString("name"));
                            list_objbusinesscategory.add(object_businesscategory);
                            list_businesscategory.add(jsonObject.getString("name"));
                        }
                        // Builds the spinner, which in turn starts callstate; the progress dialog
                        // stays up until the state step dismisses it.
                        fixspinnerbusinesscategory();
                    } else {
                        // Each error path shows its alert only while the activity is alive and the
                        // dialog is still showing. Dismissing first makes the same check false for
                        // any later callback, so at most one alert appears per load.
                        if (!isFinishing() && progress_companysignup != null && progress_companysignup.isShowing()) {
                            progress_companysignup.dismiss();
                            AlertDialog.Builder alert = new AlertDialog.Builder(
                                    Activity_Companysignup.this, android.R.style.Theme_DeviceDefault_Dialog);
                            alert.setCancelable(false);
                            alert.setTitle(R.string.dataerror)
                                    .setMessage(R.string.tryagain)
                                    .setPositiveButton(R.string.yes, (dialog, which) -> dialog.dismiss())
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();
                        }
                    }
                } catch (JSONException e) {
                    // A malformed or incomplete response shows the same generic try-again alert as
                    // a non-1 status.
                    if (!isFinishing() && progress_companysignup != null && progress_companysignup.isShowing()) {
                        progress_companysignup.dismiss();
                        AlertDialog.Builder alert = new AlertDialog.Builder(
                                Activity_Companysignup.this, android.R.style.Theme_DeviceDefault_Dialog);
                        alert.setCancelable(false);
                        alert.setTitle(R.string.dataerror)
                                .setMessage(R.string.tryagain)
                                .setPositiveButton(R.string.yes, (dialog, which) -> dialog.dismiss())
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                } catch (NullPointerException e) {
                    // Same alert as the JSON case; a null result object reaches here through
                    // result.getString.
                    if (!isFinishing() && progress_companysignup != null && progress_companysignup.isShowing()) {
                        progress_companysignup.dismiss();
                        AlertDialog.Builder alert = new AlertDialog.Builder(
                                Activity_Companysignup.this, android.R.style.Theme_DeviceDefault_Dialog);
                        alert.setCancelable(false);
                        alert.setTitle(R.string.dataerror)
                                .setMessage(R.string.tryagain)
                                .setPositiveButton(R.string.yes, (dialog, which) -> dialog.dismiss())
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // Network failures end the chain here: callstate and initfixview are not reached,
                // so the form stays unfilled until the screen is opened again.
                if (!isFinishing() && progress_companysignup != null && progress_companysignup.isShowing()) {
                    progress_companysignup.dismiss();
                    // The error type is told apart by class simple name: NoConnectionError gets
                    // the connect-to-internet message, any other VolleyError the generic try-again
                    // message.
                    if (error.getClass().getSimpleName().equals(NoConnectionError.class.getSimpleName())) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(
                                Activity_Companysignup.this, android.R.style.Theme_DeviceDefault_Dialog);
                        alert.setCancelable(false);
                        alert.setTitle(R.string.noconnection)
                                .setMessage(R.string.connecttointernet)
                                .setPositiveButton(R.string.yes, (dialog, which) -> dialog.dismiss())
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    } else {
                        AlertDialog.Builder alert = new AlertDialog.Builder(
                                Activity_Companysignup.this, android.R.style.Theme_DeviceDefault_Dialog);
                        alert.setCancelable(false);
                        alert.setTitle(R.string.dataerror)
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
     * Second step of the load chain. Sends the saved COUNTRY_ID and, on status "1", swaps the
     * free-text state field for a spinner of that country's states; any other status keeps the
     * free-text field and closes the dialog.
     */
    private void callstate() {
        Map<String, String> params = new HashMap<>();
        // The country id must already be in the store from an earlier screen; it is the only
        // parameter of this call.
        params.put("country_id", smoothbalancepref.GetData(SharedDataHandler.COUNTRY_ID));
        UrlCalls.Instance(Activity_Companysignup.this, smoothbalancepref).getResponse(UrlBag.STATE, params, new ServerCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    if (result.getString("status").equals("1")) {
                        // The spinner replaces the text field, and golandingpage later uses
                        // edtstate's visibility to decide where the state comes from.
                        edtstate.setVisibility(View.GONE);
                        spnrstate.setVisibility(View.VISIBLE);
                        list_objstate = new ArrayList<>();
                        list_state = new ArrayList<>();
                        list_state.add(getResources().getString(R.string.countystate));
                        JSONArray jsonArray = result.getJSONArray("response");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Object_State object_state = new Object_State(jsonObject.getString("id"), jsonObject.getString("name"));
                            list_objstate.add(object_state);
                            list_state.add(jsonObject.getString("name"));
                        }
                        // fixspinnerstate dismisses the shared progress dialog, which has been up
                        // since callbusinesscategory.
                        fixspinnerstate();
                    } else {
                        // No state list for this country: the user types the state, and
                        // golandingpage reads it from edtstate because that field is visible.
                        edtstate.setVisibility(View.VISIBLE);
                        spnrstate.setVisibility(View.GONE);
                        progress_companysignup.dismiss();
                    }
                } catch (JSONException e) {
                    // Parse failures show the generic alert; the finally block below still reveals
                    // the form.
                    if (!isFinishing() && progress_companysignup != null && progress_companysignup.isShowing()) {
                        progress_companysignup.dismiss();
                        AlertDialog.Builder alert = new AlertDialog.Builder(
                                Activity_Companysignup.this, android.R.style.Theme_DeviceDefault_Dialog);
                        alert.setCancelable(false);
                        alert.setTitle(R.string.dataerror)
                                .setMessage(R.string.tryagain)
                                .setPositiveButton(R.string.yes, (dialog, which) -> dialog.dismiss())
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                } catch (NullPointerException e) {
                    if (!isFinishing() && progress_companysignup != null && progress_companysignup.isShowing()) {
                        progress_companysignup.dismiss();
                        AlertDialog.Builder alert = new AlertDialog.Builder(
                                Activity_Companysignup.this, android.R.style.Theme_DeviceDefault_Dialog);
                        alert.setCancelable(false);
                        alert.setTitle(R.string.dataerror)
                                .setMessage(R.string.tryagain)
                                .setPositiveButton(R.string.yes, (dialog, which) -> dialog.dismiss())
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                } finally {
                    // Runs after success, after a non-1 status and after both catch branches
                    // alike, so the form appears and is prefilled even when the state list could
                    // not be parsed; onFailure does not reach it.
                    initfixview();

                }
            }

            @Override
            public void onFailure(VolleyError error) {
                if (!isFinishing() && progress_companysignup != null && progress_companysignup.isShowing()) {
                    progress_companysignup.dismiss();
                    if (error.getClass().getSimpleName().equals(NoConnectionError.class.getSimpleName())) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(
                                Activity_Companysignup.this, android.R.style.Theme_DeviceDefault_Dialog);
                        alert.setCancelable(false);
                        alert.setTitle(R.string.noconnection)
                                .setMessage(R.string.connecttointernet)
                                .setPositiveButton(R.string.yes, (dialog, which) -> dialog.dismiss())
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    } else {
                        AlertDialog.Builder alert = new AlertDialog.Builder(
                                Activity_Companysignup.this, android.R.style.Theme_DeviceDefault_Dialog);
                        alert.setCancelable(false);
                        alert.setTitle(R.string.dataerror)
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
     * Binds list_state to the state spinner with a disabled grey hint at position 0, records the
     * chosen name in strstate and STATE_COMPANY, and closes the progress dialog that has been
     * showing since callbusinesscategory.
     */
    private void fixspinnerstate() {
        // The closed spinner uses spnr_normalnopad and the drop-down rows use spnr_normal; both
        // layouts need a TextView with id txtview, which every lookup below relies on.
        ArrayAdapter spnradapterstate = new ArrayAdapter<String>(Activity_Companysignup.this, R.layout.spnr_normalnopad, R.id.txtview, list_state) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                TextView tv = v.findViewById(R.id.txtview);
                // Row 0 is redrawn as the hint in the hint colour and every other row is set to
                // the edit-text colour; both branches are needed because a recycled row view may
                // still carry the colour from its last position.
                if (position == 0) {
                    // Set the hint text color gray

                    tv.setText(Html.fromHtml(getResources().getString(R.string.countystate)));
                    tv.setTextColor(getResources().getColor(R.color.hintcolor, null));
                } else {
                    tv.setVisibility(View.VISIBLE);
                    tv.setTextColor(getResources().getColor(R.color.edtcolor, null));
                }
                return v;
            }

            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                } else {
                    return true;
                }
            }
        };
        // Drop-down rows use the padded layout while the closed spinner keeps the unpadded one
        // given to the constructor.
        spnradapterstate.setDropDownViewResource(R.layout.spnr_normal);
        // attaching data adapter to spinner
        spnrstate.setAdapter(spnradapterstate);
        spnrstate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // getView re-binds the view the spinner shows for the current selection, so the
                // colour set here is what appears while the spinner is closed.
                View v = spnradapterstate.getView(position, view, parent);
                TextView tv = v.findViewById(R.id.txtview);
                // Position 0 is the spinner's initial selection; it only restyles the hint and
                // leaves strstate empty.
                if (position == 0) {
                    tv.setText(Html.fromHtml(getResources().getString(R.string.countystate)));
                    tv.setTextColor(getResources().getColor(R.color.hintcolor, null));
                } else {
                    // Stores the name, not an id: choosing position 2 stores list_state.get(2),
                    // the second state the server sent, both in strstate and under STATE_COMPANY.
                    strstate = list_state.get(position);
                    smoothbalancepref.SaveData(SharedDataHandler.STATE_COMPANY, strstate);
                    tv.setTextColor(getResources().getColor(R.color.edtcolor, null));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Closes the dialog opened in callbusinesscategory; this is the normal end of the loading
        // chain when a state list exists.
        progress_companysignup.dismiss();
    }

    /**
     * Same hint-row adapter pattern as the state spinner, for business categories. It then
     * restores a saved spinner position and starts callstate, so the state request is made only
     * after this spinner exists.
     */
    private void fixspinnerbusinesscategory() {
        ArrayAdapter spnradapterbusinesscategory = new ArrayAdapter<String>(Activity_Companysignup.this, R.layout.spnr_normalnopad, R.id.txtview, list_businesscategory) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                TextView tv = v.findViewById(R.id.txtview);
                // As for states, both branches set a colour so recycled rows do not keep the hint
                // colour.
                if (position == 0) {
                    // Set the hint text color gray

                    tv.setText(Html.fromHtml(getResources().getString(R.string.businesscategory)));
                    tv.setTextColor(getResources().getColor(R.color.hintcolor, null));
                } else {
                    tv.setVisibility(View.VISIBLE);
                    tv.setTextColor(getResources().getColor(R.color.edtcolor, null));
                }
                return v;
            }

            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                } else {
                    return true;
                }
            }
        };
        spnradapterbusinesscategory.setDropDownViewResource(R.layout.spnr_normal);
        // attaching data adapter to spinner
        spnrbusinesscategory.setAdapter(spnradapterbusinesscategory);

        // COMPANY_TYPE_POS_COMPANY holds a spinner position saved by the listener below as a
        // decimal string, e.g. "3" reselects the third server category. The listener is attached
        // afterwards; the spinner reports its current selection once it lays out, so a restored
        // position also fills strbusinesscategory.
        if (!smoothbalancepref.GetData(SharedDataHandler.COMPANY_TYPE_POS_COMPANY).equals("") && smoothbalancepref.GetData(SharedDataHandler.COMPANY_TYPE_POS_COMPANY) != null) {
            spnrbusinesscategory.setSelection(Integer.parseInt(smoothbalancepref.GetData(SharedDataHandler.COMPANY_TYPE_POS_COMPANY)));
        }
        spnrbusinesscategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Restyles the closed spinner's view for the new selection, as in the state
                // listener.
                View v = spnradapterbusinesscategory.getView(position, view, parent);
                TextView tv = v.findViewById(R.id.txtview);
                if (position == 0) {
                    tv.setText(Html.fromHtml(getResources().getString(R.string.businesscategory)));
                    tv.setTextColor(getResources().getColor(R.color.hintcolor, null));
                } else {
                    // Saves the position so the choice survives leaving the screen, keeps the name
                    // in strbusinesscategory for validation and stores it under
                    // COMPANY_TYPE_COMPANY.
                    smoothbalancepref.SaveData(SharedDataHandler.COMPANY_TYPE_POS_COMPANY, String.valueOf(position));
                    strbusinesscategory = list_businesscategory.get(position);
                    smoothbalancepref.SaveData(SharedDataHandler.COMPANY_TYPE_COMPANY, list_businesscategory.get(position));
                    tv.setTextColor(getResources().getColor(R.color.edtcolor, null));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Chains the state load; its callbacks dismiss the shared progress dialog.
        callstate();
    }

    @OnClick(R.id.txtdone)
    public void golandingpage() {
        db.deleteallexpense();
        smoothbalancepref.clearsignincredentials();
        // Order matters: each passing validator writes its field to SharedDataHandler, and the
        // parameter maps below read those values back, so building the maps before validating
        // would send older drafts.
        if (validatecompanyname() && validatebusinesscategory() && validatemobilenumber() && validatebusinesstelephone() && validatestreetone() && validatestreettwo() && validatewebsite() && validatezipcode() && validatecity()) {
            // Reuses the dialog created in callbusinesscategory; every response and error callback
            // below dismisses it.
            progress_companysignup.show();
            // Without a state list the state is the text typed into edtstate.
            if (edtstate.getVisibility() == View.VISIBLE) strstate = edtstate.getText().toString();

            // No logo: a plain UrlCalls request with is_logo N. With a logo, the else branch sends
            // a multipart request with the same fields plus the image part.
            if (bitmap == null) {
                Map<String, String> params = new HashMap<>();
                // Name, e-mail, password and the sole-or-company choice come from keys saved by
                // earlier signup screens; only the address, phone, website and company name come
                // from this form.
                params.put("fullname", smoothbalancepref.GetData(SharedDataHandler.FULL_NAME));
                params.put("email", smoothbalancepref.GetData(SharedDataHandler.EMAIL_SIGNUP));
                params.put("password", smoothbalancepref.GetData(SharedDataHandler.PASSWORD));
                params.put("companytype", smoothbalancepref.GetData(SharedDataHandler.SOLEORCOMPANY));
                params.put("business_category_id", smoothbalancepref.GetData(SharedDataHandler.COMPANY_TYPE_POS_COMPANY));
                params.put("postal_address", smoothbalancepref.GetData(SharedDataHandler.STREET_ONE_COMPANY));
                params.put("street2", smoothbalancepref.GetData(SharedDataHandler.STREET_TWO_COMPANY));
                params.put("city", smoothbalancepref.GetData(SharedDataHandler.CITY_COMPANY));
                // State comes from strstate: the spinner selection, or the text typed into
                // edtstate. It stays an empty string when nothing was chosen.
                params.put("state", strstate);
                params.put("zip", smoothbalancepref.GetData(SharedDataHandler.ZIPCODE_COMPANY));
                params.put("phone1", smoothbalancepref.GetData(SharedDataHandler.BUSINESS_TEL_COMPANY));
                params.put("mobile", smoothbalancepref.GetData(SharedDataHandler.MOBILE_NUMBER_COMPANY));
                params.put("website", smoothbalancepref.GetData(SharedDataHandler.WEBSITE_COMPANY));
                params.put("country", smoothbalancepref.GetData(SharedDataHandler.COUNTRY));
                params.put("currency", smoothbalancepref.GetData(SharedDataHandler.CURRENCY_ID_CRED));
                params.put("companyname", smoothbalancepref.GetData(SharedDataHandler.COMPANY_NAME_COMPANY));
                // LANGUAGE_POS is mapped to a language code: "0" en, "1" fr, "2" es, "3" zh, "4"
                // tr, and any other value falls back to en. The multipart branch repeats this
                // table, so both must change together.
                switch (smoothbalancepref.GetData(SharedDataHandler.LANGUAGE_POS)) {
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
                params.put("is_logo", "N");
                UrlCalls.Instance(this, smoothbalancepref).getResponse(UrlBag.SIGNUP, params, new ServerCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        try {
                            // On status "1" the account values from the response are stored before
                            // navigating, so Activity_Landing can read token, user, currency and
                            // subscription data from SharedDataHandler.
                            if (result.getString("status").equals("1")) {
                                Log.d(TAG, "onSuccess: signup succeeded");
                                smoothbalancepref.SaveData(SharedDataHandler.TOKEN, result.getString("token"));
                                smoothbalancepref.SaveData(SharedDataHandler.WELCOMENAME, result.getString("welcomename"));
                                smoothbalancepref.SaveData(SharedDataHandler.USERID, result.getString("user_id"));
                                smoothbalancepref.SaveData(SharedDataHandler.EMAIL, result.getString("email"));
                                smoothbalancepref.SaveData(SharedDataHandler.CLIENTID, result.getString("client_id"));
                                smoothbalancepref.SaveData(SharedDataHandler.CURRENCY_ID_CRED, result.getString("currency_id"));
                                smoothbalancepref.SaveData(SharedDataHandler.CURRENCY_ID, result.getString("currency_id"));
                                smoothbalancepref.SaveData(SharedDataHandler.SOLEORCOMPANY, result.getString("companytype"));
                                smoothbalancepref.SaveData(SharedDataHandler.COUNTRY_ID, result.getString("country_id"));
                                // Subscription fields come from a nested object; a missing key
                                // there throws JSONException and shows the error alert instead of
                                // navigating.
                                JSONObject jsonobject = result.getJSONObject("subscription_details");
                                smoothbalancepref.SaveData(SharedDataHandler.IS_SUBSCRIBED, jsonobject.getString("is_subscribed"));
                                smoothbalancepref.SaveData(SharedDataHandler.CREATED_DATE, jsonobject.getString("created_date"));
                                smoothbalancepref.SaveData(SharedDataHandler.IS_ACTIVE, jsonobject.getString("is_active"));
                                smoothbalancepref.SaveData(SharedDataHandler.SUBSCRIPTION_TYPE, jsonobject.getString("subscription_type"));
                                smoothbalancepref.SaveData(SharedDataHandler.EXPIRATION_DATE, jsonobject.getString("expiration_date"));
                                String languagecode = result.getString("language");
                                // Applies the account language the server returned through
                                // LocaleHelper before the next screen is started.
                                LocaleHelper.setLocale(Activity_Companysignup.this, languagecode);

                                JSONObject json = result.getJSONObject("address_details");
                                // The address goes under the sole-trader keys or the company keys
                                // depending on the companytype the server returns: "Sole Trader"
                                // writes the *_SOLE keys and any other value writes the *_COMPANY
                                // keys.
                                if (result.getString("companytype").equals("Sole Trader")) {
                                    smoothbalancepref.SaveData(SharedDataHandler.LOGOIMAGE_SOLE, result.getString("logourl"));
                                    smoothbalancepref.SaveData(SharedDataHandler.COMPANY_TYPE_POS_SOLE, result.getString("business_category_id"));
                                    smoothbalancepref.SaveData(SharedDataHandler.COMPANY_NAME_SOLE, result.getString("company_name"));
                                    smoothbalancepref.SaveData(SharedDataHandler.STREET_ONE_SOLE, json.getString("postal_address"));
                                    smoothbalancepref.SaveData(SharedDataHandler.CITY_SOLE, json.getString("city"));
                                    smoothbalancepref.SaveData(SharedDataHandler.STREET_TWO_SOLE, json.getString("street2"));
                                    smoothbalancepref.SaveData(SharedDataHandler.STATE_SOLE, json.getString("state"));
                                    smoothbalancepref.SaveData(SharedDataHandler.ZIPCODE_SOLE, json.getString("zip"));
                                    smoothbalancepref.SaveData(SharedDataHandler.BUSINESS_TEL_SOLE, json.getString("phone1"));
                                    smoothbalancepref.SaveData(SharedDataHandler.MOBILE_NUMBER_SOLE, json.getString("phone2"));
                                    smoothbalancepref.SaveData(SharedDataHandler.WEBSITE_SOLE, json.getString("website"));
                                    smoothbalancepref.SaveData(SharedDataHandler.COUNTRY, json.getString("country"));
                                    smoothbalancepref.SaveData(SharedDataHandler.STATE_SOLE, json.getString("state"));
                                } else {
                                    smoothbalancepref.SaveData(SharedDataHandler.LOGOIMAGE_COMPANY, result.getString("logourl"));
                                    smoothbalancepref.SaveData(SharedDataHandler.COMPANY_TYPE_POS_COMPANY, result.getString("business_category_id"));
                                    smoothbalancepref.SaveData(SharedDataHandler.COMPANY_NAME_COMPANY, result.getString("company_name"));
                                    smoothbalancepref.SaveData(SharedDataHandler.STREET_ONE_COMPANY, json.getString("postal_address"));
                                    smoothbalancepref.SaveData(SharedDataHandler.CITY_COMPANY, json.getString("city"));
                                    smoothbalancepref.SaveData(SharedDataHandler.STREET_TWO_COMPANY, json.getString("street2"));
                                    smoothbalancepref.SaveData(SharedDataHandler.STATE_COMPANY, json.getString("state"));
                                    smoothbalancepref.SaveData(SharedDataHandler.ZIPCODE_COMPANY, json.getString("zip"));
                                    smoothbalancepref.SaveData(SharedDataHandler.BUSINESS_TEL_COMPANY, json.getString("phone1"));
                                    smoothbalancepref.SaveData(SharedDataHandler.MOBILE_NUMBER_COMPANY, json.getString("phone2"));
                                    smoothbalancepref.SaveData(SharedDataHandler.WEBSITE_COMPANY, json.getString("website"));
                                    smoothbalancepref.SaveData(SharedDataHandler.COUNTRY, json.getString("country"));
                                    smoothbalancepref.SaveData(SharedDataHandler.STATE_COMPANY, json.getString("state"));
                                }

                                // Navigation happens only while the dialog is still showing. Done
                                // is made unclickable so a second tap cannot start another signup
                                // while the landing screen opens.
                                if (!isFinishing() && progress_companysignup != null && progress_companysignup.isShowing()) {
                                    progress_companysignup.dismiss();
                                    txtdone.setClickable(false);
                                    Intent intent = new Intent(Activity_Companysignup.this, Activity_Landing.class);
                                    startActivity(intent);
                                    finish();
                                }
                            } else if (!isFinishing() && progress_companysignup != null && progress_companysignup.isShowing()) {
                                txtdone.setClickable(true);
                                progress_companysignup.dismiss();
                                Toast.makeText(Activity_Companysignup.this, result.getString("response"), Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            // Unlike the load calls, these alerts show the exception message so
                            // the failing key can be seen, and they re-enable Done.
                            if (!isFinishing() && progress_companysignup != null && progress_companysignup.isShowing()) {
                                progress_companysignup.dismiss();
                                txtdone.setClickable(true);
                                AlertDialog.Builder alert = new AlertDialog.Builder(
                                        Activity_Companysignup.this, android.R.style.Theme_DeviceDefault_Dialog);
                                alert.setCancelable(false);
                                alert.setTitle(R.string.dataerror)
                                        .setMessage(e.getMessage())
                                        .setPositiveButton(R.string.yes, (dialog, which) -> dialog.dismiss())
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .show();
                            }
                        } catch (NullPointerException e) {
                            if (!isFinishing() && progress_companysignup != null && progress_companysignup.isShowing()) {
                                progress_companysignup.dismiss();
                                txtdone.setClickable(true);
                                AlertDialog.Builder alert = new AlertDialog.Builder(
                                        Activity_Companysignup.this, android.R.style.Theme_DeviceDefault_Dialog);
                                alert.setCancelable(false);
                                alert.setTitle(R.string.dataerror)
                                        .setMessage(e.getMessage() + e.getCause())
                                        .setPositiveButton(R.string.yes, (dialog, which) -> dialog.dismiss())
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        // Network failure: Done is re-enabled and the alert shows Volley's own
                        // message under a title chosen by the error class.
                        if (!isFinishing() && progress_companysignup != null && progress_companysignup.isShowing()) {
                            progress_companysignup.dismiss();
                            txtdone.setClickable(true);
                            if (error.getClass().getSimpleName().equals(NoConnectionError.class.getSimpleName())) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(
                                        Activity_Companysignup.this, android.R.style.Theme_DeviceDefault_Dialog);
                                alert.setCancelable(false);
                                alert.setTitle(R.string.noconnection)
                                        .setMessage(error.getMessage())
                                        .setPositiveButton(R.string.yes, (dialog, which) -> dialog.dismiss())
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .show();
                            } else {
                                AlertDialog.Builder alert = new AlertDialog.Builder(
                                        Activity_Companysignup.this, android.R.style.Theme_DeviceDefault_Dialog);
                                alert.setCancelable(false);
                                alert.setTitle(R.string.dataerror)
                                        .setMessage(error.getMessage())
                                        .setPositiveButton(R.string.yes, (dialog, which) -> dialog.dismiss())
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .show();
                            }
                        }
                    }
                });
            } else {
                // Multipart signup. The token from AuthTokenGenerator goes with the request,
                // getParams supplies the form fields, getByteData supplies the logo, and the
                // request runs on the shared Volley queue added at the end of this branch.
                VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(UrlBag.SIGNUP, AuthTokenGenerator.Instance().getToken(smoothbalancepref), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Stores the same response values as the plain branch; the two success
                            // paths must be kept in step when a key is added or renamed.
                            if (response.getString("status").equals("1")) {
                                Log.d(TAG, "onResponse: signup succeeded");
                                smoothbalancepref.SaveData(SharedDataHandler.TOKEN, response.getString("token"));
                                smoothbalancepref.SaveData(SharedDataHandler.WELCOMENAME, response.getString("welcomename"));
                                smoothbalancepref.SaveData(SharedDataHandler.USERID, response.getString("user_id"));
                                smoothbalancepref.SaveData(SharedDataHandler.EMAIL, response.getString("email"));
                                smoothbalancepref.SaveData(SharedDataHandler.CLIENTID, response.getString("client_id"));
                                smoothbalancepref.SaveData(SharedDataHandler.CURRENCY_ID_CRED, response.getString("currency_id"));
                                smoothbalancepref.SaveData(SharedDataHandler.CURRENCY_ID, response.getString("currency_id"));
                                smoothbalancepref.SaveData(SharedDataHandler.SOLEORCOMPANY, response.getString("companytype"));
                                smoothbalancepref.SaveData(SharedDataHandler.COUNTRY_ID, response.getString("country_id"));
                                JSONObject jsonobject = response.getJSONObject("subscription_details");
                                smoothbalancepref.SaveData(SharedDataHandler.IS_SUBSCRIBED, jsonobject.getString("is_subscribed"));
                                smoothbalancepref.SaveData(SharedDataHandler.CREATED_DATE, jsonobject.getString("created_date"));
                                smoothbalancepref.SaveData(SharedDataHandler.IS_ACTIVE, jsonobject.getString("is_active"));
                                smoothbalancepref.SaveData(SharedDataHandler.SUBSCRIPTION_TYPE, jsonobject.getString("subscription_type"));
                                smoothbalancepref.SaveData(SharedDataHandler.EXPIRATION_DATE, jsonobject.getString("expiration_date"));
                                String languagecode = response.getString("language");
                                LocaleHelper.setLocale(Activity_Companysignup.this, languagecode);

                                JSONObject json = response.getJSONObject("address_details");
                                if (response.getString("companytype").equals("Sole Trader")) {
                                    smoothbalancepref.SaveData(SharedDataHandler.LOGOIMAGE_SOLE, response.getString("logourl"));
                                    smoothbalancepref.SaveData(SharedDataHandler.COMPANY_TYPE_POS_SOLE, response.getString("business_category_id"));
                                    smoothbalancepref.SaveData(SharedDataHandler.COMPANY_NAME_SOLE, response.getString("company_name"));
                                    smoothbalancepref.SaveData(SharedDataHandler.STREET_ONE_SOLE, json.getString("postal_address"));
                                    smoothbalancepref.SaveData(SharedDataHandler.CITY_SOLE, json.getString("city"));
                                    smoothbalancepref.SaveData(SharedDataHandler.STREET_TWO_SOLE, json.getString("street2"));
                                    smoothbalancepref.SaveData(SharedDataHandler.STATE_SOLE, json.getString("state"));
                                    smoothbalancepref.SaveData(SharedDataHandler.ZIPCODE_SOLE, json.getString("zip"));
                                    smoothbalancepref.SaveData(SharedDataHandler.BUSINESS_TEL_SOLE, json.getString("phone1"));
                                    smoothbalancepref.SaveData(SharedDataHandler.MOBILE_NUMBER_SOLE, json.getString("phone2"));
                                    smoothbalancepref.SaveData(SharedDataHandler.WEBSITE_SOLE, json.getString("website"));
                                    smoothbalancepref.SaveData(SharedDataHandler.COUNTRY, json.getString("country"));
                                    smoothbalancepref.SaveData(SharedDataHandler.STATE_SOLE, json.getString("state"));
                                } else {
                                    smoothbalancepref.SaveData(SharedDataHandler.LOGOIMAGE_COMPANY, response.getString("logourl"));
                                    smoothbalancepref.SaveData(SharedDataHandler.COMPANY_TYPE_POS_COMPANY, response.getString("business_category_id"));
                                    smoothbalancepref.SaveData(SharedDataHandler.COMPANY_NAME_COMPANY, response.getString("company_name"));
                                    smoothbalancepref.SaveData(SharedDataHandler.STREET_ONE_COMPANY, json.getString("postal_address"));
                                    smoothbalancepref.SaveData(SharedDataHandler.CITY_COMPANY, json.getString("city"));
                                    smoothbalancepref.SaveData(SharedDataHandler.STREET_TWO_COMPANY, json.getString("street2"));
                                    smoothbalancepref.SaveData(SharedDataHandler.STATE_COMPANY, json.getString("state"));
                                    smoothbalancepref.SaveData(SharedDataHandler.ZIPCODE_COMPANY, json.getString("zip"));
                                    smoothbalancepref.SaveData(SharedDataHandler.BUSINESS_TEL_COMPANY, json.getString("phone1"));
                                    smoothbalancepref.SaveData(SharedDataHandler.MOBILE_NUMBER_COMPANY, json.getString("phone2"));
                                    smoothbalancepref.SaveData(SharedDataHandler.WEBSITE_COMPANY, json.getString("website"));
                                    smoothbalancepref.SaveData(SharedDataHandler.COUNTRY, json.getString("country"));
                                    smoothbalancepref.SaveData(SharedDataHandler.STATE_COMPANY, json.getString("state"));
                                }

                                if (!isFinishing() && progress_companysignup != null && progress_companysignup.isShowing()) {
                                    progress_companysignup.dismiss();
                                    Intent intent = new Intent(Activity_Companysignup.this, Activity_Landing.class);
                                    startActivity(intent);
                                    finish();
                                }
                            } else if (!isFinishing() && progress_companysignup != null && progress_companysignup.isShowing()) {
                                // Non-1 status: the server's response text is shown as a toast.
                                progress_companysignup.dismiss();
                                Toast.makeText(Activity_Companysignup.this, response.getString("response"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // Parse failures show the exception message and its cause in one alert
                            // and re-enable Done.
                            if (!isFinishing() && progress_companysignup != null && progress_companysignup.isShowing()) {
                                progress_companysignup.dismiss();
                                txtdone.setClickable(true);
                                AlertDialog.Builder alert = new AlertDialog.Builder(
                                        Activity_Companysignup.this, android.R.style.Theme_DeviceDefault_Dialog);
                                alert.setCancelable(false);
                                alert.setTitle(R.string.dataerror)
                                        .setMessage(e.getMessage() + e.getCause())
                                        .setPositiveButton(R.string.yes, (dialog, which) -> dialog.dismiss())
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .show();
                            }
                        } catch (NullPointerException e) {
                            if (!isFinishing() && progress_companysignup != null && progress_companysignup.isShowing()) {
                                progress_companysignup.dismiss();
                                txtdone.setClickable(true);
                                AlertDialog.Builder alert = new AlertDialog.Builder(
                                        Activity_Companysignup.this, android.R.style.Theme_DeviceDefault_Dialog);
                                alert.setCancelable(false);
                                alert.setTitle(R.string.dataerror)
                                        .setMessage(e.getMessage() + e.getCause())
                                        .setPositiveButton(R.string.yes, (dialog, which) -> dialog.dismiss())
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        // Same error handling as the plain request's onFailure, with the error's
                        // own message as the alert text.
                        if (!isFinishing() && progress_companysignup != null && progress_companysignup.isShowing()) {
                            progress_companysignup.dismiss();
                            txtdone.setClickable(true);
                            if (e.getClass().getSimpleName().equals(NoConnectionError.class.getSimpleName())) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(
                                        Activity_Companysignup.this, android.R.style.Theme_DeviceDefault_Dialog);
                                alert.setCancelable(false);
                                alert.setTitle(R.string.noconnection)
                                        .setMessage(e.getMessage())
                                        .setPositiveButton(R.string.yes, (dialog, which) -> dialog.dismiss())
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .show();
                            } else {
                                AlertDialog.Builder alert = new AlertDialog.Builder(
                                        Activity_Companysignup.this, android.R.style.Theme_DeviceDefault_Dialog);
                                alert.setCancelable(false);
                                alert.setTitle(R.string.dataerror)
                                        .setMessage(e.getMessage())
                                        .setPositiveButton(R.string.yes, (dialog, which) -> dialog.dismiss())
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .show();
                            }
                        }
                    }
                }) {
                    // Form fields of the multipart body; they mirror the plain request except
                    // is_logo, which is Y here.
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("fullname", smoothbalancepref.GetData(SharedDataHandler.FULL_NAME));
                        params.put("email", smoothbalancepref.GetData(SharedDataHandler.EMAIL_SIGNUP));
                        params.put("password", smoothbalancepref.GetData(SharedDataHandler.PASSWORD));
                        params.put("companytype", smoothbalancepref.GetData(SharedDataHandler.SOLEORCOMPANY));
                        params.put("business_category_id", smoothbalancepref.GetData(SharedDataHandler.COMPANY_TYPE_POS_COMPANY));
                        params.put("postal_address", smoothbalancepref.GetData(SharedDataHandler.STREET_ONE_COMPANY));
                        params.put("street2", smoothbalancepref.GetData(SharedDataHandler.STREET_TWO_COMPANY));
                        params.put("city", smoothbalancepref.GetData(SharedDataHandler.CITY_COMPANY));
                        // strstate was set just before this request was built, from the spinner or
                        // from edtstate.
                        params.put("state", strstate);
                        params.put("zip", smoothbalancepref.GetData(SharedDataHandler.ZIPCODE_COMPANY));
                        params.put("phone1", smoothbalancepref.GetData(SharedDataHandler.BUSINESS_TEL_COMPANY));
                        params.put("mobile", smoothbalancepref.GetData(SharedDataHandler.MOBILE_NUMBER_COMPANY));
                        params.put("website", smoothbalancepref.GetData(SharedDataHandler.WEBSITE_COMPANY));
                        params.put("country", smoothbalancepref.GetData(SharedDataHandler.COUNTRY));
                        params.put("currency", smoothbalancepref.GetData(SharedDataHandler.CURRENCY_ID_CRED));
                        params.put("companyname", smoothbalancepref.GetData(SharedDataHandler.COMPANY_NAME_COMPANY));
                        switch (smoothbalancepref.GetData(SharedDataHandler.LANGUAGE_POS)) {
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
                        params.put("is_logo", "Y");
                        return params;
                    }

                    // Builds the single file part of the body from the bitmap field, which is
                    // non-null on this branch.
                    @Override
                    protected Map<String, DataPart> getByteData() {
                        Map<String, DataPart> params = new HashMap<>();
                        int newwidth = 512;
                        int newheight = bitmap.getHeight() * (newwidth / bitmap.getWidth());
                        Bitmap sized = Bitmap.createScaledBitmap(bitmap, newwidth, newheight, true);
                        // The logo goes out as a part named image with file name logo.jpg and a
                        // wildcard MIME type; its bytes come from
                        // AppHelper.getFileDataFromDrawable applied to the scaled bitmap.
                        params.put("image", new DataPart("logo.jpg", AppHelper.getFileDataFromDrawable(Activity_Companysignup.this, new BitmapDrawable(Activity_Companysignup.this.getResources(), sized)), "*/*"));
                        return params;
                    }
                };

                // Queued directly rather than through UrlCalls, so the listeners given to the
                // constructor above are the only handlers of the reply.
                VolleySingleton.getInstance(this).addToRequestQueue(multipartRequest);
            }
        }
    }

    /**
     * Toggles lnrtohideshow and swaps the arrow icon; since hide starts true, the first tap
     * expands the section.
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
     * Same draft save and return as the toolbar navigation; both key lists must stay in step so a
     * field typed here is restored by initfixview.
     */
    @Override
    public void onBackPressed() {
        smoothbalancepref.SaveData(SharedDataHandler.COMPANY_NAME_COMPANY, edtcompanyname.getText().toString());
        smoothbalancepref.SaveData(SharedDataHandler.MOBILE_NUMBER_COMPANY, edtusertelephone.getText().toString());
        smoothbalancepref.SaveData(SharedDataHandler.BUSINESS_TEL_COMPANY, edtbusinesstel.getText().toString());
        smoothbalancepref.SaveData(SharedDataHandler.STREET_ONE_COMPANY, edtstreetone.getText().toString());
        smoothbalancepref.SaveData(SharedDataHandler.STREET_TWO_COMPANY, edtstreettwo.getText().toString().toLowerCase());
        smoothbalancepref.SaveData(SharedDataHandler.WEBSITE_COMPANY, edtwebsite.getText().toString().toLowerCase());
        smoothbalancepref.SaveData(SharedDataHandler.ZIPCODE_COMPANY, edtzipcode.getText().toString());
        smoothbalancepref.SaveData(SharedDataHandler.CITY_COMPANY, edtcity.getText().toString());

        startActivity(new Intent(Activity_Companysignup.this, Activity_Soleorcompany.class));
        finish();
    }


    /**
     * Offers gallery or camera in a small dialog; either choice closes it and later returns
     * through onActivityResult with FILE_CHOOSE or FILE_CAMERA.
     */
    @OnClick(R.id.txtupload)
    public void choosefile() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Companysignup.this,
                android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        LayoutInflater factory = LayoutInflater.from(this);
        // The inflated layout must contain lnrselectgallery and lnrselectcamera, looked up below.
        View view = factory.inflate(R.layout.dialog_selectcameraorgallery, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.show();

        LinearLayout lnrgallery = view.findViewById(R.id.lnrselectgallery);
        LinearLayout lnrcamera = view.findViewById(R.id.lnrselectcamera);

        lnrgallery.setOnClickListener(view14 -> {
            dialog.dismiss();
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, FILE_CHOOSE);
        });

        lnrcamera.setOnClickListener(view1 -> {
            dialog.dismiss();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Only proceeds when some app can handle image capture; otherwise the tap just closes
            // the dialog.
            if (intent.resolveActivity(getPackageManager()) != null) {
                // createImageFile also saves the file's path under LOGOIMAGE_COMPANY, which is how
                // the camera result is found again; a null file stops here without launching the
                // camera.
                file = createImageFile();
                if (file != null) {
                    try {
                        // FileProvider.getUriForFile needs a provider declared with this
                        // authority, the package name plus ".provider"; if it throws, the camera
                        // is not started and only a log line is written.
                        String authorities = getApplicationContext().getPackageName() + ".provider";
                        Uri imageUri = FileProvider.getUriForFile(this, authorities, file);
                        // EXTRA_OUTPUT makes the camera write the image into this file, so
                        // onActivityResult reads the file path saved by createImageFile rather
                        // than the result intent.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivityForResult(intent, FILE_CAMERA);

                    } catch (Exception e) {
                        Log.d(TAG, "choosefile: " + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Creates an empty .jpg in the app's external pictures folder and saves its path to
     * LOGOIMAGE_COMPANY before the camera runs. The name is JPEG_ plus the time as HH:mm:ss.SSS
     * plus an underscore, and createTempFile adds a unique suffix. Any failure is logged and null
     * is returned, which stops the camera launch.
     */
    private File createImageFile() {
        @SuppressLint("SimpleDateFormat") String imageFileName;
        File image = null;
        @SuppressLint("SdCardPath") File storageDir = null;
        try {
            Calendar c = Calendar.getInstance();
            @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss.SSS");

            String formattedDate = df.format(c.getTime());
            imageFileName = "JPEG_" + formattedDate + "_";
            // getExternalFilesDir can return null when that storage is unavailable; createTempFile
            // then uses the default temporary directory.
            storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            image = File.createTempFile(imageFileName, ".jpg", storageDir);
            // The path is saved before the capture, so it stays stored even when the user cancels
            // the camera.
            smoothbalancepref.SaveData(SharedDataHandler.LOGOIMAGE_COMPANY, image.getPath());
        } catch (Exception e) {
            Log.d(TAG, "createImageFile: " + e.getMessage());
        }
        return image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery result: decode, scale to 512 wide, store a file path for later reloading, and
        // show the image in place of the upload prompt.
        if (requestCode == FILE_CHOOSE && resultCode == RESULT_OK) {
            // A cancelled or empty pick changes nothing, leaving any earlier logo in place.
            if (data == null || data.getData() == null) {
                return;
            }
            Uri imageUri = data.getData();
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                int newwidth = 512;
                // Height keeps the aspect ratio and is multiplied before dividing so the integer
                // arithmetic keeps it: 3000 x 4000 becomes 512 x 682, since 4000 * 512 / 3000 =
                // 682.67 truncates to 682.
                int newheight = bitmap.getHeight() * newwidth / bitmap.getWidth();
                bitmap = Bitmap.createScaledBitmap(bitmap, newwidth, newheight, false);
                // The saved value is a file path resolved from the content URI and read back by
                // stringtoimage through Uri.fromFile; an empty path means there is no file to
                // reload.
                smoothbalancepref.SaveData(SharedDataHandler.LOGOIMAGE_COMPANY, getRealPathFromURI_API19(Activity_Companysignup.this, imageUri));
                sqrimguploadimage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                sqrimguploadimage.setImageBitmap(bitmap);
                sqrimguploadimage.setVisibility(View.VISIBLE);
                txtupload.setVisibility(View.GONE);

            } catch (IOException e) {
                // Read failures show a short toast with the message and leave bitmap at its last
                // value.
                Toast.makeText(this, "Image Issues" + e.getMessage(), Toast.LENGTH_SHORT).show();
            } catch (OutOfMemoryError e) {
                // Very large images can exhaust memory while decoding; that is caught here so the
                // activity keeps running.
                Log.d("Image Issues", "onActivityResult: " + e);
                Toast.makeText(this, "Image Issues" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == FILE_CAMERA && resultCode == RESULT_OK) {
            try {
                // Camera result: the image is in the file whose path createImageFile saved, not in
                // data.
                File file = new File(smoothbalancepref.GetData(SharedDataHandler.LOGOIMAGE_COMPANY));
                Uri imageUri = Uri.fromFile(file);
                // ImageDecoder exists only from API 28; older devices decode as the gallery does.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    ImageDecoder.Source source = ImageDecoder.createSource(getContentResolver(), imageUri);
                    bitmap = ImageDecoder.decodeBitmap(source);
                } else {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                }
                // Scaled the same way as the gallery image; the bitmap field is set, so Done
                // uploads it.
                int newwidth = 512;
                int newheight = bitmap.getHeight() * newwidth / bitmap.getWidth();
                bitmap = Bitmap.createScaledBitmap(bitmap, newwidth, newheight, false);
                sqrimguploadimage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                sqrimguploadimage.setImageBitmap(bitmap);
                txtupload.setVisibility(View.GONE);
            } catch (IOException e) {
                // Read failures are only logged, so the upload prompt stays visible.
                Log.d(TAG, "onActivityResult: " + e.getMessage());
            } catch (OutOfMemoryError | RuntimeException e) {
                Toast.makeText(this, "Image Issues", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Required field: empty text fails with an error and focus. Otherwise the name is saved with
     * its first character upper-cased, e.g. "acme ltd" is stored as "Acme ltd"; the rest of the
     * text is unchanged and leading spaces count as content.
     */
    public boolean validatecompanyname() {
        if (edtcompanyname.getText().toString().equals("")) {
            edtcompanyname.setError("Cannot be empty!");
            edtcompanyname.requestFocus();
            return false;
        }
        String nameInLowerCase = edtcompanyname.getText().toString().substring(0, 1).toUpperCase() + edtcompanyname.getText().toString().substring(1);
        smoothbalancepref.SaveData(SharedDataHandler.COMPANY_NAME_COMPANY, nameInLowerCase);
        edtcompanyname.setError(null);
        return true;
    }

    /**
     * Passes only once a real category was picked, since position 0 never sets
     * strbusinesscategory; otherwise it shows a long Snackbar anchored on the spinner with an OK
     * action and fails.
     */
    public boolean validatebusinesscategory() {
        if (strbusinesscategory == null || strbusinesscategory.equals("")) {
            snackbarbusinesscategory = Snackbar
                    .make(spnrbusinesscategory, R.string.selectbusinesscategory, Snackbar.LENGTH_LONG)
                    .setAction(R.string.ok, view -> snackbarbusinesscategory.dismiss());
            snackbarbusinesscategory.show();
            return false;
        }

        smoothbalancepref.SaveData(SharedDataHandler.COMPANY_TYPE_COMPANY, strbusinesscategory);
        return true;
    }

    /**
     * Never fails; it only stores the lower-cased text, e.g. "ABC" becomes "abc".
     */
    public boolean validatewebsite() {
        smoothbalancepref.SaveData(SharedDataHandler.WEBSITE_COMPANY, edtwebsite.getText().toString().toLowerCase());
        edtwebsite.setError(null);
        return true;
    }

    /**
     * Optional field: empty text passes without saving anything. Otherwise the first character is
     * upper-cased before saving, e.g. "main street" becomes "Main street".
     */
    public boolean validatestreetone() {
        if (edtstreetone.getText().toString().equals("")) {
            edtstreetone.setError(null);
            return true;
        }
        String nameInLowerCase = edtstreetone.getText().toString().substring(0, 1).toUpperCase() + edtstreetone.getText().toString().substring(1);
        smoothbalancepref.SaveData(SharedDataHandler.STREET_ONE_COMPANY, nameInLowerCase);
        edtstreetone.setError(null);
        return true;
    }

    /**
     * Always passes and stores the text lower-cased, an empty string included.
     */
    public boolean validatestreettwo() {
        String nameInLowerCase = edtstreettwo.getText().toString().toLowerCase();
        smoothbalancepref.SaveData(SharedDataHandler.STREET_TWO_COMPANY, nameInLowerCase);
        edtstreettwo.setError(null);
        return true;
    }

    /**
     * Required field: empty fails, and the text must fully match Android's Patterns.PHONE, e.g.
     * "555-1234" passes and "abc" fails. Only a passing number is saved.
     */
    public boolean validatemobilenumber() {
        if (edtusertelephone.getText().toString().equals("")) {
            edtusertelephone.setError("Cannot be empty!");
            edtusertelephone.requestFocus();
            return false;
        } else if (!Patterns.PHONE.matcher(edtusertelephone.getText().toString()).matches()) {
            edtusertelephone.setError("Invalid!");
            edtusertelephone.requestFocus();
            return false;
        }

        smoothbalancepref.SaveData(SharedDataHandler.MOBILE_NUMBER_COMPANY, edtusertelephone.getText().toString());
        edtusertelephone.setError(null);
        return true;
    }

    /**
     * Optional field: empty text passes, though it still takes focus; a non-empty value must match
     * Patterns.PHONE, and only a matching value is saved.
     */
    public boolean validatebusinesstelephone() {
        if (edtbusinesstel.getText().toString().equals("")) {
            edtbusinesstel.setError(null);
            edtbusinesstel.requestFocus();
            return true;
        } else if (!Patterns.PHONE.matcher(edtbusinesstel.getText().toString()).matches()) {
            edtbusinesstel.setError("Invalid!");
            edtbusinesstel.requestFocus();
            return false;
        }

        smoothbalancepref.SaveData(SharedDataHandler.BUSINESS_TEL_COMPANY, edtbusinesstel.getText().toString());
        edtbusinesstel.setError(null);
        return true;
    }

    /**
     * Never fails; it only copies the text into the store so the request reads the latest zip
     * code.
     */
    private boolean validatezipcode() {
        smoothbalancepref.SaveData(SharedDataHandler.ZIPCODE_COMPANY, edtzipcode.getText().toString());
        edtzipcode.setError(null);
        return true;
    }

    /**
     * Never fails; it only copies the text into the store so the request reads the latest city.
     */
    private boolean validatecity() {
        smoothbalancepref.SaveData(SharedDataHandler.CITY_COMPANY, edtcity.getText().toString());
        edtcity.setError(null);
        return true;
    }

    /**
     * Reloads the saved logo from the path in LOGOIMAGE_COMPANY, scales it to 512 wide like a
     * fresh pick, and stores it in the bitmap field as well as returning it. On any handled
     * failure it returns the bundled placeholder drawable and shows the upload prompt instead.
     */
    public Bitmap stringtoimage() {
        try {
            File file = new File(smoothbalancepref.GetData(SharedDataHandler.LOGOIMAGE_COMPANY));
            Uri imageUri = Uri.fromFile(file);
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            int newwidth = 512;
            // Same aspect-ratio arithmetic as onActivityResult: a 1024 x 768 file becomes 512 x
            // 384.
            int newheight = bitmap.getHeight() * newwidth / bitmap.getWidth();
            bitmap = Bitmap.createScaledBitmap(bitmap, newwidth, newheight, false);
            return bitmap;
        } catch (OutOfMemoryError e) {
            // Out-of-memory and I/O errors show a long toast before falling back to the
            // placeholder.
            Toast.makeText(this, "Your device is out of memory. Free up some spaces!", Toast.LENGTH_LONG).show();
        } catch (FileNotFoundException | NullPointerException ignored) {
            // No file, or an empty one (a cancelled camera capture) that decodes to null.
        } catch (IOException e) {
            Toast.makeText(this, "Input Output Error!", Toast.LENGTH_LONG).show();
        }
        // This local variable shadows the field, so the placeholder is only displayed and never
        // becomes the bitmap that Done uploads.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.companylogobackground);
        txtupload.setVisibility(View.VISIBLE);
        return bitmap;
    }

    /**
     * Turns a picked content URI into a file path. When the host contains the media provider name,
     * the document id, e.g. "image:42", is split at the colon and 42 is looked up in MediaStore's
     * external images table for its DATA column. Other URIs are queried directly by
     * getRealPathFromURI_BelowAPI11. Returns "" when the lookup finds no row.
     */
    @SuppressWarnings("NewApi")
    public static String getRealPathFromURI_API19(Context context, Uri uri) {
        String filePath = "";

        String wholeID = null;
        String host = uri.getHost();
        if (host.contains("com.android.providers.media"))
            wholeID = DocumentsContract.getDocumentId(uri);

        if (wholeID != null) {
            // Split at colon, use second item in the array
            String id = wholeID.split(":")[1];

            // Only the DATA column, which holds the file path, is requested.
            String[] column = {MediaStore.Images.Media.DATA};

            // where id is equal to
            String sel = MediaStore.Images.Media._ID + "=?";

            // The selection binds the id as an argument to _ID=?, so the query returns at most the
            // one image with that id.
            Cursor cursor = context.getContentResolver().
                    query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            column, sel, new String[]{id}, null);

            int columnIndex = cursor.getColumnIndex(column[0]);

            // When moveToFirst finds no row, filePath stays ""; the cursor is closed before
            // returning.
            if (cursor.moveToFirst()) {
                filePath = cursor.getString(columnIndex);
            }
            cursor.close();
            return filePath;
        } else {
            // Non-document URIs are asked for the DATA column directly.
            return getRealPathFromURI_BelowAPI11(context, uri);
        }
    }

    /**
     * Reads the DATA column of the given URI directly, or "" when the provider has no such column
     * or no row.
     */
    public static String getRealPathFromURI_BelowAPI11(Context context, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // try-with-resources closes the cursor on the return and on any exception.
        try (Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null)) {
            int column_index
                    = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            return column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : "";
        }
    }

    /**
     * Wraps the base context with LocaleHelper.onAttach before the activity uses it, so resources,
     * including the strings in the layout, are resolved through that context; this runs before
     * onCreate.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
