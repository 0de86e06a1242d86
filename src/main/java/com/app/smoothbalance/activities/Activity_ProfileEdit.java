/*
 * Lets the user edit a sole-trader or company profile and send it to the server. Loading runs as a
 * chain: onCreate fetches the business categories; their success builds that spinner and fetches
 * the states, whose success builds the state spinner and then fills the form from shared
 * preferences. One progress dialog covers the whole chain and is dismissed at its end or at the
 * first error. The profile type stored under SOLEORCOMPANY decides which set of preference keys is
 * read and written. On Done, the validators copy field text into the str fields, and the profile
 * is posted as a plain form or, when a logo bitmap is held, as a multipart request with a
 * 512-pixel-wide image; success saves the fields under the same keys and returns to the settings
 * screen.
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
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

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
 * The activity holds both the view state and the request state of the edit screen. Most fields
 * below are written by one callback and read by another, so the order in which they are set
 * follows the loading chain and the Done handler.
 */
public class Activity_ProfileEdit extends AppCompatActivity {

    /**
     * Log tag used by the save and camera paths below.
     */
    static String TAG="Activity_ProfileEdit";
    /**
     * Request codes passed to startActivityForResult. onActivityResult uses them to tell a camera
     * capture (2) from a gallery pick (1).
     */
    public static final int FILE_CAMERA = 2;
    public static final int FILE_CHOOSE = 1;
    /**
     * Preference store that holds every profile value, with separate keys for sole traders and
     * companies, and also the pending camera file path.
     */
    SharedDataHandler smoothbalancepref;
    /**
     * One dialog is shared by the loading chain and the save request. callbusinesscategory creates
     * it, initfixview or any error dismisses it, and goprofileedit shows it again, so it must
     * exist before Done is tapped.
     */
    ProgressDialog progress_companysignup;
    DbHelper db;
    /**
     * Kept in a field so its own OK action can dismiss it.
     */
    Snackbar snackbarbusinesscategory;
    /**
     * Output file handed to the camera app. The same path is also saved to preferences, and
     * onActivityResult reads it from there.
     */
    File file;

    /**
     * Spinner labels with the hint at index 0, so a category's label sits one position after its
     * entry in list_objbusinesscategory.
     */
    List<String> list_businesscategory;
    List<Object_BusinessCategory> list_objbusinesscategory;
    /**
     * State labels, laid out the same way: the hint is at index 0 and each name sits one position
     * after its entry in list_objstate.
     */
    List<String> list_state;
    List<Object_State> list_objstate;

    /**
     * Logo to upload. When it is null, the next save sends is_logo N with no image. Any non-null
     * value, whether Picasso loaded it or the user picked or captured it, makes the save a
     * multipart request with is_logo Y.
     */
    Bitmap bitmap;
    /** Picasso holds a Target only weakly: this keeps the logo's Target until it has loaded. */
    Target logotarget;

    /**
     * Request code for the permission prompt shown from onCreate.
     */
    int PERMISSION_ALL = 1;
    /**
     * All three are requested together whenever hasPermissions finds any one of them missing.
     */
    String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * True while the optional block lnrtohideshow is collapsed; showhidebottomview flips it.
     */
    boolean hide=true;

    /**
     * Spinner index of the saved state, found by callstate and applied by fixspinnerstate. A value
     * of 0 leaves the hint row selected.
     */
    int statepos=0;

    /**
     * Values sent to the server and saved on success. The validators fill most of them, and the
     * spinner listeners fill strbusinesscategory and strstate. strcity and strstreettwo are null
     * until their validators run.
     */
    String strbusinesscategory="",strcompanyname="",strwebsite="",strstreetone="",strcity,strstreettwo,strstate="",strmobilenumber="",strbusinessnumber="",strzipcode="";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbarlayout)
    AppBarLayout appbarlayout;
    @BindView(R.id.txttoolbartext)
    TextView txttoolbartext;

    /**
     * Root of the form. It is revealed with a fall-down animation once all loading has finished.
     */
    @BindView(R.id.lnrmain)
    LinearLayout lnrmain;
    /**
     * Shows the logo; a long press clears it through removeimage.
     */
    @BindView(R.id.sqrimguploadimage)
    SquareImageView sqrimguploadimage;
    /**
     * Tap target that opens the camera-or-gallery chooser. It is made visible whenever no logo is
     * shown.
     */
    @BindView(R.id.txtupload)
    TextView txtupload;
    /**
     * Tapping this row expands or collapses lnrtohideshow.
     */
    @BindView(R.id.lnrimgarrowupdown)
    LinearLayout lnrimgarrowupdown;
    @BindView(R.id.edtcompanyname)
    EditText edtcompanyname;
    @BindView(R.id.spnrbusinesscategory)
    Spinner spnrbusinesscategory;
    @BindView(R.id.edtusertelephone)
    EditText edtusertelephone;
    @BindView(R.id.edtbusinesstel)
    EditText edtbusinesstel;
    @BindView(R.id.lnrzipcode)
    LinearLayout lnrzipcode;
    @BindView(R.id.edtstreetone)
    EditText edtstreetone;
    @BindView(R.id.edtstreettwo)
    EditText edtstreettwo;
    @BindView(R.id.edtcity)
    EditText edtcity;
    /**
     * After callstate succeeds, this spinner is shown and the free-text field below is hidden.
     */
    @BindView(R.id.spnrstate)
    Spinner spnrstate;
    @BindView(R.id.edtstate)
    EditText edtstate;
    @BindView(R.id.edtzipcode)
    EditText edtzipcode;
    @BindView(R.id.edtwebsite)
    EditText edtwebsite;
    @BindView(R.id.lnrtohideshow)
    LinearLayout lnrtohideshow;
    @BindView(R.id.sqrimgtoggle)
    SquareImageView sqrimgtoggle;
    /**
     * Tapping it runs goprofileedit.
     */
    @BindView(R.id.txtdone)
    TextView txtdone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profileedit);
        // Must run after setContentView, so that the @BindView fields and the click handlers
        // resolve against this layout.
        ButterKnife.bind(this);
        db=new DbHelper(this);
        // Created before the loading chain starts, because every later step reads the profile type
        // from it.
        smoothbalancepref= new SharedDataHandler(this);

        // Fades the toolbar title in as the app bar collapses.
        appbarlayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // Multiplying by a double first makes the division floating point; with ints, 28/56
            // would give 0. Example: an offset of -28 with a toolbar 56 px high gives alpha 0.5,
            // and collapsing by one full toolbar height gives 1.
            double alpha = (double) 1 * Math.abs(verticalOffset) / toolbar.getHeight();
            txttoolbartext.setAlpha((float) alpha);
        });

        // Clears the default title so that only txttoolbartext shows, fading in as above.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // Up navigation opens the settings screen and finishes this one, the same as
        // onBackPressed.
        toolbar.setNavigationOnClickListener(view -> {
            startActivity(new Intent(Activity_ProfileEdit.this,Activity_Setting.class));
            finish();
        });

        // Asks for the camera and storage permissions up front. The result is not awaited; loading
        // starts straight away.
        if (!hasPermissions(this)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }

        // Starts the loading chain. The form stays behind the progress dialog until initfixview
        // runs.
        callbusinesscategory();
    }

    /**
     * Returns true only when all three permissions in PERMISSIONS are granted. It checks them in
     * turn and returns false at the first one that is missing.
     */
    private boolean hasPermissions(Activity_ProfileEdit activity_profileEdit) {
        if (ContextCompat.checkSelfPermission(activity_profileEdit, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (ContextCompat.checkSelfPermission(activity_profileEdit, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (ContextCompat.checkSelfPermission(activity_profileEdit, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * Last step of the loading chain: dismisses the progress dialog, reveals the form and copies
     * the saved profile into it. It runs after both spinners have adapters, so the saved
     * business-category position can be applied. Each text field gets its saved value or, when
     * that is empty, its hint; the city gets empty text instead of a hint.
     */
    private void initfixview() {
        progress_companysignup.dismiss();
        // The layout animation is scheduled before the form becomes visible, so its children
        // animate in on the first layout.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);
        lnrmain.setLayoutAnimation(controller);
        lnrmain.scheduleLayoutAnimation();
        lnrmain.setVisibility(View.VISIBLE);

        // The profile type picks the key set. Exactly "Sole Trader" reads the _SOLE keys; any
        // other value reads the _COMPANY keys.
        if(smoothbalancepref.GetData(SharedDataHandler.SOLEORCOMPANY).equals("Sole Trader")){

            if(!smoothbalancepref.GetData(SharedDataHandler.COMPANY_NAME_SOLE).equals("") && smoothbalancepref.GetData(SharedDataHandler.COMPANY_NAME_SOLE)!=null ){
                edtcompanyname.setText(smoothbalancepref.GetData(SharedDataHandler.COMPANY_NAME_SOLE).toString());
            }else{
                // Html.fromHtml lets these two hints carry markup; the other hints are set as
                // plain strings.
                edtcompanyname.setHint(Html.fromHtml(getString(R.string.namecompany)));
            }

            if(!smoothbalancepref.GetData(SharedDataHandler.MOBILE_NUMBER_SOLE).equals("") && smoothbalancepref.GetData(SharedDataHandler.MOBILE_NUMBER_SOLE)!=null){
                edtusertelephone.setText(smoothbalancepref.GetData(SharedDataHandler.MOBILE_NUMBER_SOLE));
            }else{
                edtusertelephone.setHint(Html.fromHtml(getString(R.string.telephone)));
            }

            if(!smoothbalancepref.GetData(SharedDataHandler.BUSINESS_TEL_SOLE).equals("") && smoothbalancepref.GetData(SharedDataHandler.BUSINESS_TEL_SOLE)!=null){
                edtbusinesstel.setText(smoothbalancepref.GetData(SharedDataHandler.BUSINESS_TEL_SOLE));
            }else{
                edtbusinesstel.setHint(getResources().getString(R.string.businesstel));
            }

            if(!smoothbalancepref.GetData(SharedDataHandler.STREET_ONE_SOLE).equals("") && smoothbalancepref.GetData(SharedDataHandler.STREET_ONE_SOLE)!=null){
                edtstreetone.setText(smoothbalancepref.GetData(SharedDataHandler.STREET_ONE_SOLE));
            }else{
                edtstreetone.setHint(getResources().getString(R.string.postaladdress));
            }

            if(!smoothbalancepref.GetData(SharedDataHandler.STREET_TWO_SOLE).equals("") && smoothbalancepref.GetData(SharedDataHandler.STREET_TWO_SOLE)!=null){
                edtstreettwo.setText(smoothbalancepref.GetData(SharedDataHandler.STREET_TWO_SOLE));
            }else{
                edtstreettwo.setHint(getResources().getString(R.string.streettwo));
            }

            if(!smoothbalancepref.GetData(SharedDataHandler.WEBSITE_SOLE).equals("") && smoothbalancepref.GetData(SharedDataHandler.WEBSITE_SOLE)!=null){
                edtwebsite.setText(smoothbalancepref.GetData(SharedDataHandler.WEBSITE_SOLE));
            }else{
                edtwebsite.setHint(getResources().getString(R.string.website));
            }

            if(!smoothbalancepref.GetData(SharedDataHandler.ZIPCODE_SOLE).equals("") && smoothbalancepref.GetData(SharedDataHandler.ZIPCODE_SOLE)!=null){
                edtzipcode.setText(smoothbalancepref.GetData(SharedDataHandler.ZIPCODE_SOLE));
            }else{
                edtzipcode.setHint(getResources().getString(R.string.zipcode));
            }

            if(!smoothbalancepref.GetData(SharedDataHandler.CITY_SOLE).equals("") && smoothbalancepref.GetData(SharedDataHandler.CITY_SOLE)!=null){
                edtcity.setText(smoothbalancepref.GetData(SharedDataHandler.CITY_SOLE));
            }else{
                // The city gets no hint, only empty text.
                edtcity.setText("");
            }

            // A stored logo value of "N/A" is treated the same as no logo, so the upload prompt
            // shows.
            if(!smoothbalancepref.GetData(SharedDataHandler.LOGOIMAGE_SOLE).equals("") && smoothbalancepref.GetData(SharedDataHandler.LOGOIMAGE_SOLE)!=null &&
                    !smoothbalancepref.GetData(SharedDataHandler.LOGOIMAGE_SOLE).equals("N/A")){
                sqrimguploadimage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                sqrimguploadimage.setVisibility(View.VISIBLE);
                txtupload.setVisibility(View.GONE);

                // Memory and network caches are both bypassed, so a logo replaced on the server
                // under the same URL is fetched again instead of served from a cache.
                Picasso.get().load(smoothbalancepref.GetData(SharedDataHandler.LOGOIMAGE_SOLE))
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                        .into(logotarget = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bm, Picasso.LoadedFrom from) {
                                // The loaded bitmap also becomes the upload logo. Saving without
                                // touching the image therefore resends it as a multipart request
                                // with is_logo Y.
                                sqrimguploadimage.setImageBitmap(bm);
                                bitmap=bm;
                            }

                            @Override
                            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                                // On failure the placeholder stays, and bitmap keeps whatever
                                // value it had.
                                sqrimguploadimage.setImageResource(R.drawable.ic_placeholder);
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                                // The placeholder shows while the download runs.
                                sqrimguploadimage.setImageResource(R.drawable.ic_placeholder);
                            }
                        });
            }else{
                // With no logo, only the upload prompt is made visible; the image view is left as
                // laid out.
                txtupload.setVisibility(View.VISIBLE);
            }

            // The stored value is a spinner position that savedata wrote from strbusinesscategory,
            // so it must parse as an int. Selecting it lets the spinner listener set
            // strbusinesscategory again, which validatebusinesscategory requires.
            if(!smoothbalancepref.GetData(SharedDataHandler.COMPANY_TYPE_POS_SOLE).equals("") && smoothbalancepref.GetData(SharedDataHandler.COMPANY_TYPE_POS_SOLE)!=null){
                spnrbusinesscategory.setSelection(Integer.parseInt(smoothbalancepref.GetData(SharedDataHandler.COMPANY_TYPE_POS_SOLE)));
            }
        }else{

            // Same steps as the sole-trader branch, reading the _COMPANY keys.
            if(!smoothbalancepref.GetData(SharedDataHandler.COMPANY_NAME_COMPANY).equals("") && smoothbalancepref.GetData(SharedDataHandler.COMPANY_NAME_COMPANY)!=null ){
                edtcompanyname.setText(smoothbalancepref.GetData(SharedDataHandler.COMPANY_NAME_COMPANY));
            }else{
                edtcompanyname.setHint(Html.fromHtml(getString(R.string.namecompany)));
            }

            if(!smoothbalancepref.GetData(SharedDataHandler.MOBILE_NUMBER_COMPANY).equals("") && smoothbalancepref.GetData(SharedDataHandler.MOBILE_NUMBER_COMPANY)!=null ){
                edtusertelephone.setText(smoothbalancepref.GetData(SharedDataHandler.MOBILE_NUMBER_COMPANY));
            }else{
                edtusertelephone.setHint(Html.fromHtml(getString(R.string.telephone)));
            }

            if(!smoothbalancepref.GetData(SharedDataHandler.BUSINESS_TEL_COMPANY).equals("") && smoothbalancepref.GetData(SharedDataHandler.BUSINESS_TEL_COMPANY)!=null ){
                edtbusinesstel.setText(smoothbalancepref.GetData(SharedDataHandler.BUSINESS_TEL_COMPANY));
            }else{
                edtbusinesstel.setHint(getResources().getString(R.string.businesstel));
            }

            if(!smoothbalancepref.GetData(SharedDataHandler.STREET_ONE_COMPANY).equals("") && smoothbalancepref.GetData(SharedDataHandler.STREET_ONE_COMPANY)!=null ){
                edtstreetone.setText(smoothbalancepref.GetData(SharedDataHandler.STREET_ONE_COMPANY).toString());
            }else{
                edtstreetone.setHint(getResources().getString(R.string.postaladdress));
            }

            if(!smoothbalancepref.GetData(SharedDataHandler.STREET_TWO_COMPANY).equals("") && !smoothbalancepref.GetData(SharedDataHandler.STREET_TWO_COMPANY).equals(null)){
                edtstreettwo.setText(smoothbalancepref.GetData(SharedDataHandler.STREET_TWO_COMPANY).toString());
            }else{
                edtstreettwo.setHint(getResources().getString(R.string.streettwo));
            }

            if(!smoothbalancepref.GetData(SharedDataHandler.WEBSITE_COMPANY).equals("") && smoothbalancepref.GetData(SharedDataHandler.WEBSITE_COMPANY)!=null ){
                edtwebsite.setText(smoothbalancepref.GetData(SharedDataHandler.WEBSITE_COMPANY));
            }else{
                edtwebsite.setHint(getResources().getString(R.string.website));
            }

            if(!smoothbalancepref.GetData(SharedDataHandler.ZIPCODE_COMPANY).equals("") && smoothbalancepref.GetData(SharedDataHandler.ZIPCODE_COMPANY)!=null){
                edtzipcode.setText(smoothbalancepref.GetData(SharedDataHandler.ZIPCODE_COMPANY));
            }else{
                edtzipcode.setHint(getResources().getString(R.string.zipcode));
            }

            if(!smoothbalancepref.GetData(SharedDataHandler.CITY_COMPANY).equals("") && smoothbalancepref.GetData(SharedDataHandler.CITY_COMPANY)!=null){
                edtcity.setText(smoothbalancepref.GetData(SharedDataHandler.CITY_COMPANY));
            }else{
                edtcity.setText("");
            }

            if(!smoothbalancepref.GetData(SharedDataHandler.LOGOIMAGE_COMPANY).equals("") && smoothbalancepref.GetData(SharedDataHandler.LOGOIMAGE_COMPANY)!=null &&
                    !smoothbalancepref.GetData(SharedDataHandler.LOGOIMAGE_COMPANY).equals("N/A")){
                sqrimguploadimage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                sqrimguploadimage.setVisibility(View.VISIBLE);
                txtupload.setVisibility(View.GONE);

                // Same uncached load as the sole-trader branch; the loaded bitmap likewise becomes
                // the upload logo.
                Picasso.get().load(smoothbalancepref.GetData(SharedDataHandler.LOGOIMAGE_COMPANY))
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                        .into(logotarget = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bm, Picasso.LoadedFrom from) {
                                sqrimguploadimage.setImageBitmap(bm);
                                bitmap=bm;
                            }

                            @Override
                            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                                sqrimguploadimage.setImageResource(R.drawable.ic_placeholder);
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                                sqrimguploadimage.setImageResource(R.drawable.ic_placeholder);
                            }
                        });

            }else{
                txtupload.setVisibility(View.VISIBLE);
            }

            // Same position restore as the sole-trader branch.
            if(!smoothbalancepref.GetData(SharedDataHandler.COMPANY_TYPE_POS_COMPANY).equals("") && smoothbalancepref.GetData(SharedDataHandler.COMPANY_TYPE_POS_COMPANY)!=null ){
                spnrbusinesscategory.setSelection(Integer.parseInt(smoothbalancepref.GetData(SharedDataHandler.COMPANY_TYPE_POS_COMPANY)));
            }
        }

    }

    /**
     * First step of the loading chain: shows the progress dialog and requests the business
     * categories. On status "1" it builds the label lists and continues to
     * fixspinnerbusinesscategory. Any other status, a JSON or null-pointer error, or a network
     * failure dismisses the dialog and shows an alert, and the chain stops there.
     */
    private void callbusinesscategory() {

        // ProgressDialog.show is called with no title or message, and its content is then replaced
        // by the custom progress layout.
        progress_companysignup = ProgressDialog.show(this, null, null, true);
        progress_companysignup.setContentView(R.layout.progress);
        // A transparent window background means only the custom layout is visible.
        progress_companysignup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Neither a touch outside nor back can close it, so the user cannot reach the half-loaded
        // form.
        progress_companysignup.setCanceledOnTouchOutside(false);
        progress_companysignup.setCancelable(false);


        // The category request takes no parameters.
        Map<String, String> getbusinesscategory= new HashMap<>();

        UrlCalls.Instance(Activity_ProfileEdit.this,smoothbalancepref).getResponse(UrlBag.BUSINESS_CATEGORY, getbusinesscategory, new ServerCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // status is compared as a string, and only "1" counts as success.
                    if(result.getString("status").equals("1")){

                        // Both lists are rebuilt on each success rather than appended to.
                        list_objbusinesscategory=new ArrayList<>();
                        list_businesscategory=new ArrayList<>();

                        // Row 0 is the hint label, which the adapter disables, so real categories
                        // start at position 1.
                        list_businesscategory.add(getResources().getString(R.string.businesscategory));

                        JSONArray jsonArray = result.getJSONArray("response");
                        // Example: a response with two categories gives labels [hint, first,
                        // second] and objects [first, second].
                        for(int i=0;i<jsonArray.length();i++){

                            JSONObject jsonObject=jsonArray.getJSONObject(i);
                            Object_BusinessCategory objcat = new Object_BusinessCategory(
                                    jsonObject.getString("id"),jsonObject.getString("name"));

                            list_objbusinesscategory.add(objcat);
                            list_businesscategory.add(jsonObject.getString("name"));

                        }

                        // Continues the chain; the dialog stays up until initfixview.
                        fixspinnerbusinesscategory();

                    }else{
                        // The alert is shown only while the activity is not finishing and the
                        // dialog is still up, so no dialog is attached to a closing activity.
                        if (!isFinishing() && progress_companysignup != null && progress_companysignup.isShowing()) {
                            progress_companysignup.dismiss();
                            // A non-cancelable alert whose only button closes it; the loading
                            // chain does not resume.
                            AlertDialog.Builder builder=new AlertDialog.Builder(Activity_ProfileEdit.this,android.R.style.Theme_DeviceDefault_Dialog);
                            builder.setCancelable(false);
                            builder.setTitle(R.string.dataerror).setMessage(R.string.tryagain)
                                    .setPositiveButton(R.string.yes, (dialog, whichButton) -> dialog.dismiss())
                                    .setIcon(android.R.drawable.ic_dialog_alert).show();
                        }
                    }

                } catch (JSONException e) {
                    if (!isFinishing() && progress_companysignup != null && progress_companysignup.isShowing()) {
                        progress_companysignup.dismiss();
                        AlertDialog.Builder builder=new AlertDialog.Builder(Activity_ProfileEdit.this,android.R.style.Theme_DeviceDefault_Dialog);
                        builder.setCancelable(false);
                        builder.setTitle(R.string.dataerror).setMessage(R.string.tryagain)
                                .setPositiveButton(R.string.yes, (dialog, whichButton) -> dialog.dismiss())
                                .setIcon(android.R.drawable.ic_dialog_alert).show();
                    }
                } catch (NullPointerException e) {
                    if (!isFinishing() && progress_companysignup != null && progress_companysignup.isShowing()) {
                        progress_companysignup.dismiss();
                        AlertDialog.Builder builder=new AlertDialog.Builder(Activity_ProfileEdit.this,android.R.style.Theme_DeviceDefault_Dialog);
                        builder.setCancelable(false);
                        builder.setTitle(R.string.dataerror).setMessage(R.string.tryagain)
                                .setPositiveButton(R.string.yes, (dialog, whichButton) -> dialog.dismiss())
                                .setIcon(android.R.drawable.ic_dialog_alert).show();
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                if (!isFinishing() && progress_companysignup != null && progress_companysignup.isShowing()) {
                    progress_companysignup.dismiss();
                    // Errors are told apart by their class's simple name. A NoConnectionError gets
                    // the connection alert, and every other VolleyError gets the data-error alert.
                    if(error.getClass().getSimpleName().equals(NoConnectionError.class.getSimpleName())){
                        AlertDialog.Builder builder=new AlertDialog.Builder(Activity_ProfileEdit.this,android.R.style.Theme_DeviceDefault_Dialog);
                        builder.setCancelable(false);
                        builder.setTitle(R.string.noconnection).setMessage(R.string.connecttointernet)
                                .setPositiveButton(R.string.yes, (dialog, whichButton) -> dialog.dismiss())
                                .setIcon(android.R.drawable.ic_dialog_alert).show();
                    }else{
                        AlertDialog.Builder builder=new AlertDialog.Builder(Activity_ProfileEdit.this,android.R.style.Theme_DeviceDefault_Dialog);
                        builder.setCancelable(false);
                        builder.setTitle(R.string.dataerror).setMessage(R.string.tryagain)
                                .setPositiveButton(R.string.yes, (dialog, whichButton) -> dialog.dismiss())
                                .setIcon(android.R.drawable.ic_dialog_alert).show();
                    }
                }
            }
        });
    }

    /**
     * Second network step of the chain: requests the states for the stored country, swaps the
     * state text field for a spinner on success, and continues to fixspinnerstate. Its error
     * handling matches callbusinesscategory and likewise ends the chain.
     */
    private void callstate() {

        Map<String,String> getstate=new HashMap<>();
        // The only parameter is the country id read from preferences.
        getstate.put("country_id", smoothbalancepref.GetData(SharedDataHandler.COUNTRY_ID));

        UrlCalls.Instance(Activity_ProfileEdit.this,smoothbalancepref).getResponse(UrlBag.STATE,getstate, new ServerCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    if(result.getString("status").equals("1")){

                        // On success the free-text state field is hidden, and the spinner is shown
                        // in its place.
                        edtstate.setVisibility(View.GONE);
                        spnrstate.setVisibility(View.VISIBLE);

                        list_objstate=new ArrayList<>();
                        list_state=new ArrayList<>();

                        // Row 0 is the county/state hint, as it is for the categories.
                        list_state.add(getResources().getString(R.string.countystate));
                        JSONArray jsonArray = result.getJSONArray("response");
                        for(int i=0;i<jsonArray.length();i++){

                            JSONObject jsonObject=jsonArray.getJSONObject(i);
                            Object_State objcat = new Object_State(jsonObject.getString("id"),jsonObject.getString("name"));

                            // The saved state of the current profile type is matched. If several
                            // names match, the last one wins. statepos is i+1 because row 0 of the
                            // spinner is the hint.
                            if(smoothbalancepref.GetData(SharedDataHandler.SOLEORCOMPANY).equals("Sole Trader")
                                    && smoothbalancepref.GetData(SharedDataHandler.STATE_SOLE).equals(jsonObject.getString("name"))){
                                statepos=i+1;
                                // strstate is preset here, so a save made without touching the
                                // spinner still sends the stored state name.
                                strstate=jsonObject.getString("name");
                            }else if(!smoothbalancepref.GetData(SharedDataHandler.SOLEORCOMPANY).equals("Sole Trader")
                                    && smoothbalancepref.GetData(SharedDataHandler.STATE_COMPANY).equals(jsonObject.getString("name"))){
                                statepos=i+1;
                                strstate=jsonObject.getString("name");
                            }

                            list_objstate.add(objcat);
                            list_state.add(jsonObject.getString("name"));

                        }

                        // Continues the chain with the state spinner, whose setup ends in
                        // initfixview.
                        fixspinnerstate();

                    }else{
                        // Same handling as the rejected-status case in callbusinesscategory.
                        if (!isFinishing() && progress_companysignup != null && progress_companysignup.isShowing()) {
                            progress_companysignup.dismiss();
                            AlertDialog.Builder builder=new AlertDialog.Builder(Activity_ProfileEdit.this,android.R.style.Theme_DeviceDefault_Dialog);
                            builder.setCancelable(false);
                            builder.setTitle(R.string.dataerror).setMessage(R.string.tryagain)
                                    .setPositiveButton(R.string.yes, (dialog, whichButton) -> dialog.dismiss())
                                    .setIcon(android.R.drawable.ic_dialog_alert).show();
                        }
                    }

                } catch (JSONException e) {
                    if (!isFinishing() && progress_companysignup != null && progress_companysignup.isShowing()) {
                        progress_companysignup.dismiss();
                        AlertDialog.Builder builder=new AlertDialog.Builder(Activity_ProfileEdit.this,android.R.style.Theme_DeviceDefault_Dialog);
                        builder.setCancelable(false);
                        builder.setTitle(R.string.dataerror).setMessage(R.string.tryagain)
                                .setPositiveButton(R.string.yes, (dialog, whichButton) -> dialog.dismiss())
                                .setIcon(android.R.drawable.ic_dialog_alert).show();
                    }
                } catch (NullPointerException e) {
                    if (!isFinishing() && progress_companysignup != null && progress_companysignup.isShowing()) {
                        progress_companysignup.dismiss();
                        AlertDialog.Builder builder=new AlertDialog.Builder(Activity_ProfileEdit.this,android.R.style.Theme_DeviceDefault_Dialog);
                        builder.setCancelable(false);
                        builder.setTitle(R.string.dataerror).setMessage(R.string.tryagain)
                                .setPositiveButton(R.string.yes, (dialog, whichButton) -> dialog.dismiss())
                                .setIcon(android.R.drawable.ic_dialog_alert).show();
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                if (!isFinishing() && progress_companysignup != null && progress_companysignup.isShowing()) {
                    progress_companysignup.dismiss();
                    if(error.getClass().getSimpleName().equals(NoConnectionError.class.getSimpleName())){
                        AlertDialog.Builder builder=new AlertDialog.Builder(Activity_ProfileEdit.this,android.R.style.Theme_DeviceDefault_Dialog);
                        builder.setCancelable(false);
                        builder.setTitle(R.string.noconnection).setMessage(R.string.connecttointernet)
                                .setPositiveButton(R.string.yes, (dialog, whichButton) -> dialog.dismiss())
                                .setIcon(android.R.drawable.ic_dialog_alert).show();
                    }else{
                        AlertDialog.Builder builder=new AlertDialog.Builder(Activity_ProfileEdit.this,android.R.style.Theme_DeviceDefault_Dialog);
                        builder.setCancelable(false);
                        builder.setTitle(R.string.dataerror).setMessage(R.string.tryagain)
                                .setPositiveButton(R.string.yes, (dialog, whichButton) -> dialog.dismiss())
                                .setIcon(android.R.drawable.ic_dialog_alert).show();
                    }
                }
            }
        });
    }

    /**
     * Builds the state adapter with a disabled hint row, selects the saved state, and installs the
     * listener that keeps strstate in step. It then finishes the chain by calling initfixview.
     */
    private void fixspinnerstate() {
        // Closed-spinner rows use spnr_normalnopad and dropdown rows use spnr_normal; both layouts
        // must contain a TextView with id txtview.
        ArrayAdapter<String> spnradapterstate= new ArrayAdapter<String>(Activity_ProfileEdit.this,R.layout.spnr_normalnopad,R.id.txtview,list_state){
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view.findViewById(R.id.txtview);

                // Row views are recycled, so the text colour is set in both branches; otherwise a
                // view last used for row 0 would keep the hint colour.
                if(position==0) {
                    tv.setText(Html.fromHtml(getResources().getString(R.string.countystate)));
                    tv.setTextColor(getResources().getColor(R.color.hintcolor));
                }else {
                    tv.setVisibility(View.VISIBLE);
                    tv.setTextColor(getResources().getColor(R.color.edtcolor));
                }
                return view;
            }
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }
        };
        spnradapterstate.setDropDownViewResource(R.layout.spnr_normal);
        spnrstate.setAdapter(spnradapterstate);
        // callstate sets statepos before this runs; it stays 0 when no saved state matched.
        // Example: if the saved state matches the third name in the response, statepos is 3.
        spnrstate.setSelection(statepos);
        spnrstate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // getView is called again to restyle the closed spinner's text for the chosen row.
                View selectedView=spnradapterstate.getView(arg2,arg1,arg0);
                TextView spnrtextview = (TextView) selectedView.findViewById(R.id.txtview);
                // Choosing row 0 leaves strstate as it was, whether empty or preset by callstate.
                if(arg2 == 0){
                    spnrtextview.setText(Html.fromHtml(getResources().getString(R.string.countystate)));
                    spnrtextview.setTextColor(getResources().getColor(R.color.hintcolor));
                }else{
                    // strstate holds the state's name, not its id from list_objstate.
                    strstate=list_state.get(arg2);
                    spnrtextview.setTextColor(getResources().getColor(R.color.edtcolor));
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Called last, so the form is filled only after both spinners have adapters.
        initfixview();
    }

    /**
     * Builds the business-category adapter the same way as the state one and wires a listener that
     * stores the chosen position. It then continues the chain with callstate. No selection is
     * applied here; initfixview applies it later from preferences.
     */
    private void fixspinnerbusinesscategory() {
        ArrayAdapter<String> spnradapterbusinesscategory= new ArrayAdapter<String>(Activity_ProfileEdit.this,R.layout.spnr_normalnopad,R.id.txtview,list_businesscategory){
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view.findViewById(R.id.txtview);

                if(position==0) {
                    tv.setText(Html.fromHtml(getResources().getString(R.string.businesscategory)));
                    tv.setTextColor(getResources().getColor(R.color.hintcolor));
                }else {
                    tv.setVisibility(View.VISIBLE);
                    tv.setTextColor(getResources().getColor(R.color.edtcolor));
                }
                return view;
            }
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }
        };
        spnradapterbusinesscategory.setDropDownViewResource(R.layout.spnr_normal);
        spnrbusinesscategory.setAdapter(spnradapterbusinesscategory);
        spnrbusinesscategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                View selectedView=spnradapterbusinesscategory.getView(arg2,arg1,arg0);
                TextView spnrtextview = (TextView) selectedView.findViewById(R.id.txtview);
                // Position 0 leaves strbusinesscategory unchanged, so a profile with no saved
                // category still fails validatebusinesscategory.
                if(arg2 == 0){
                    spnrtextview.setText(Html.fromHtml(getResources().getString(R.string.businesscategory)));
                    spnrtextview.setTextColor(getResources().getColor(R.color.hintcolor));
                }else{

                    // The spinner position itself, not the category id in
                    // list_objbusinesscategory, becomes strbusinesscategory. It is sent as
                    // business_category_id and saved as the position that initfixview restores.
                    // Example: the first real category is position 1 and is sent as "1".
                    strbusinesscategory= String.valueOf(arg2);
                    spnrtextview.setTextColor(getResources().getColor(R.color.edtcolor));
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // The state request starts only after this adapter is in place.
        callstate();
    }

    @OnLongClick(R.id.sqrimguploadimage)
    public boolean removeimage() {
        bitmap=null;
        sqrimguploadimage.setImageBitmap(null);
        txtupload.setVisibility(View.VISIBLE);
        return false;
    }

    @OnClick(R.id.txtdone)
    public void goprofileedit() {

        if(validatecompanyname() && validatebusinesscategory() && validatemobilenumber() && validatebusinesstelephone()
                && validatestreetone() && validatestreettwo() && validatewebsite() && validatezipcode()&& validatecity()){
                // Reuses the dialog created by callbusinesscategory.
                progress_companysignup.show();

                // With no bitmap, a plain form request goes through UrlCalls with is_logo N and no
                // image.
                if(bitmap==null) {

                    Map<String, String> getprofiledetail = new HashMap<>();
                    // fullname comes from preferences, not from any field on this screen.
                    getprofiledetail.put("fullname", smoothbalancepref.GetData(SharedDataHandler.WELCOMENAME));
                    getprofiledetail.put("business_category_id", strbusinesscategory);
                    getprofiledetail.put("postal_address", strstreetone);
                    getprofiledetail.put("street2", strstreettwo);
                    getprofiledetail.put("city", strcity);
                    getprofiledetail.put("state", strstate);
                    getprofiledetail.put("zip", strzipcode);
                    getprofiledetail.put("phone1", strbusinessnumber);
                    getprofiledetail.put("mobile", strmobilenumber);
                    getprofiledetail.put("website", strwebsite);
                    getprofiledetail.put("companyname", strcompanyname);
                    getprofiledetail.put("is_logo", "N");
                    getprofiledetail.put("user_id", smoothbalancepref.GetData(SharedDataHandler.USERID));

                    // Logs every field that is sent.
                    Log.d(TAG,"goprofileedit: "+getprofiledetail.toString());

                    UrlCalls.Instance(Activity_ProfileEdit.this, smoothbalancepref).getResponse(UrlBag.UPDATEPROFILE, getprofiledetail, new ServerCallback() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            try {
                                if (result.getString("status").equals("1")) {
                                    if (!isFinishing() && progress_companysignup != null && progress_companysignup.isShowing()) {
                                        // On success, savedata stores the fields and finishes the
                                        // activity; the dialog is then dismissed and the server's
                                        // response text is shown.
                                        savedata(result);
                                        progress_companysignup.dismiss();
                                        Toast.makeText(Activity_ProfileEdit.this, result.getString("response"), Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    if (!isFinishing() && progress_companysignup != null && progress_companysignup.isShowing()) {
                                        // On a rejected save, the server's response text is shown
                                        // and the user stays on the form to try again.
                                        txtdone.setClickable(true);
                                        progress_companysignup.dismiss();
                                        Toast.makeText(Activity_ProfileEdit.this, result.getString("response"), Toast.LENGTH_LONG).show();
                                    }
                                }

                            } catch (JSONException e) {
                                if (!isFinishing() && progress_companysignup != null && progress_companysignup.isShowing()) {
                                    progress_companysignup.dismiss();
                                    txtdone.setClickable(true);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Activity_ProfileEdit.this, android.R.style.Theme_DeviceDefault_Dialog);
                                    builder.setCancelable(false);
                                    // The "No image" prefix marks errors from the request without
                                    // a logo; the image branch uses "Image Error".
                                    builder.setTitle(R.string.dataerror).setMessage("No image" + e.getMessage())
                                            .setPositiveButton(R.string.yes, (dialog, whichButton) -> dialog.dismiss())
                                            .setIcon(android.R.drawable.ic_dialog_alert).show();
                                }
                            } catch (NullPointerException e) {
                                if (!isFinishing() && progress_companysignup != null && progress_companysignup.isShowing()) {
                                    progress_companysignup.dismiss();
                                    txtdone.setClickable(true);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Activity_ProfileEdit.this, android.R.style.Theme_DeviceDefault_Dialog);
                                    builder.setCancelable(false);
                                    builder.setTitle(R.string.dataerror).setMessage("No image" + e.getMessage())
                                            .setPositiveButton(R.string.yes, (dialog, whichButton) -> dialog.dismiss())
                                            .setIcon(android.R.drawable.ic_dialog_alert).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(VolleyError error) {
                            if (!isFinishing() && progress_companysignup != null && progress_companysignup.isShowing()) {
                                progress_companysignup.dismiss();
                                txtdone.setClickable(true);
                                if (error.getClass().getSimpleName().toString().equals(NoConnectionError.class.getSimpleName().toString())) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Activity_ProfileEdit.this, android.R.style.Theme_DeviceDefault_Dialog);
                                    builder.setCancelable(false);
                                    builder.setTitle(R.string.noconnection).setMessage("No image" + error.getMessage())
                                            .setPositiveButton(R.string.yes, (dialog, whichButton) -> dialog.dismiss())
                                            .setIcon(android.R.drawable.ic_dialog_alert).show();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Activity_ProfileEdit.this, android.R.style.Theme_DeviceDefault_Dialog);
                                    builder.setCancelable(false);
                                    builder.setTitle(R.string.dataerror).setMessage("No image" + error.getMessage())
                                            .setPositiveButton(R.string.yes, (dialog, whichButton) -> dialog.dismiss())
                                            .setIcon(android.R.drawable.ic_dialog_alert).show();
                                }
                            }
                        }
                    });
                }else{

                    // With a bitmap, a multipart request goes to the same endpoint. It carries the
                    // auth token, the same fields with is_logo Y, and the image part.
                    VolleyMultipartRequest updateprofilevolleyMultipartRequest = new VolleyMultipartRequest(UrlBag.UPDATEPROFILE,
                            AuthTokenGenerator.Instance().getToken(smoothbalancepref),
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject result) {
                                    try {
                                        if (result.getString("status").equals("1")) {
                                            if (!isFinishing() && progress_companysignup != null && progress_companysignup.isShowing()) {
                                                savedata(result);
                                                progress_companysignup.dismiss();
                                                Toast.makeText(Activity_ProfileEdit.this, result.getString("response"), Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            if (!isFinishing() && progress_companysignup != null && progress_companysignup.isShowing()) {
                                                progress_companysignup.dismiss();
                                                Toast.makeText(Activity_ProfileEdit.this, result.getString("response"), Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (JSONException e) {
                                        if (!isFinishing() && progress_companysignup != null && progress_companysignup.isShowing()) {
                                            progress_companysignup.dismiss();
                                            txtdone.setClickable(true);
                                            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_ProfileEdit.this, android.R.style.Theme_DeviceDefault_Dialog);
                                            builder.setCancelable(false);
                                            builder.setTitle(R.string.dataerror).setMessage("Image Error" + e.getMessage())
                                                    .setPositiveButton(R.string.yes, (dialog, whichButton) -> dialog.dismiss())
                                                    .setIcon(android.R.drawable.ic_dialog_alert).show();
                                        }
                                    }catch (NullPointerException e){
                                        if (!isFinishing() && progress_companysignup != null && progress_companysignup.isShowing()) {
                                            progress_companysignup.dismiss();
                                            txtdone.setClickable(true);
                                            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_ProfileEdit.this, android.R.style.Theme_DeviceDefault_Dialog);
                                            builder.setCancelable(false);
                                            builder.setTitle(R.string.dataerror).setMessage("Null Error "+e.getMessage())
                                                    .setPositiveButton(R.string.yes, (dialog, whichButton) -> dialog.dismiss())
                                                    .setIcon(android.R.drawable.ic_dialog_alert).show();
                                        }
                                    }
                                }
                            },new Response.ErrorListener(){
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (!isFinishing() && progress_companysignup != null && progress_companysignup.isShowing()) {
                                progress_companysignup.dismiss();
                                txtdone.setClickable(true);

                                if (error.getClass().getSimpleName().toString().equals(NoConnectionError.class.getSimpleName().toString())) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Activity_ProfileEdit.this, android.R.style.Theme_DeviceDefault_Dialog);
                                    builder.setCancelable(false);
                                    builder.setTitle(R.string.noconnection).setMessage("Image Error "+error.getMessage())
                                            .setPositiveButton(R.string.yes, (dialog, whichButton) -> dialog.dismiss())
                                            .setIcon(android.R.drawable.ic_dialog_alert).show();
                                }else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Activity_ProfileEdit.this, android.R.style.Theme_DeviceDefault_Dialog);
                                    builder.setCancelable(false);
                                    builder.setTitle(R.string.dataerror).setMessage("Image Error" + error.getMessage())
                                            .setPositiveButton(R.string.yes, (dialog, whichButton) -> dialog.dismiss())
                                            .setIcon(android.R.drawable.ic_dialog_alert).show();
                                }
                            }
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> getprofiledetail1 = new HashMap<>();

                            getprofiledetail1.put("fullname", smoothbalancepref.GetData(SharedDataHandler.WELCOMENAME));
                            getprofiledetail1.put("business_category_id", strbusinesscategory);
                            getprofiledetail1.put("postal_address", strstreetone);
                            getprofiledetail1.put("street2", strstreettwo);
                            getprofiledetail1.put("city", strcity);
                            getprofiledetail1.put("state", strstate);
                            getprofiledetail1.put("zip", strzipcode);
                            getprofiledetail1.put("phone1", strbusinessnumber);
                            getprofiledetail1.put("mobile", strmobilenumber);
                            getprofiledetail1.put("website", strwebsite);
                            getprofiledetail1.put("companyname", strcompanyname);
                            getprofiledetail1.put("is_logo", "Y");
                            getprofiledetail1.put("user_id",smoothbalancepref.GetData(SharedDataHandler.USERID));

                            Log.d(TAG,"goprofileedit: "+ getprofiledetail1.toString());
                            return getprofiledetail1;
                        }

                        @Override
                        protected Map<String, DataPart> getByteData() {
                            Map<String, DataPart> params = new HashMap<>();
                            int width = 512;
                            // Scales the logo to 512 px wide, keeping the aspect ratio with
                            // integer division. Example: 1024x768 gives 768*512/1024 = 384, so the
                            // result is 512x384. A bitmap already 512 wide from onActivityResult
                            // keeps its size.
                            int height = bitmap.getHeight() * width / bitmap.getWidth();
                            Bitmap sendbitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                            // The bitmap goes as a part named image with the file name logo.jpg;
                            // AppHelper turns the drawable into bytes.
                            params.put("image", new DataPart("logo.jpg", AppHelper.getFileDataFromDrawable(Activity_ProfileEdit.this, new BitmapDrawable(getResources(), sendbitmap)), "*/*"));
                            return params;
                        }
                    };

                    // Only this branch queues through VolleySingleton; the plain branch goes
                    // through UrlCalls.
                    VolleySingleton.getInstance(Activity_ProfileEdit.this).addToRequestQueue(updateprofilevolleyMultipartRequest);
                }
        }
    }

    /**
     * Saves the submitted values under the current profile type's keys, then returns to the
     * settings screen. logourl is read first: if the response lacks it, getString throws, no field
     * is saved, the empty catch swallows the error, and the activity stays open. The values saved
     * are the ones just sent; only the logo comes from the response.
     */
    private void savedata(JSONObject result) {
        try {
            if(smoothbalancepref.GetData(SharedDataHandler.SOLEORCOMPANY).equals("Sole Trader")){

                // The logo preference becomes the server's URL, replacing any local capture or
                // gallery path saved earlier.
                smoothbalancepref.SaveData(SharedDataHandler.LOGOIMAGE_SOLE,result.getString("logourl").toString());

                // The spinner position, which initfixview passes to setSelection next time.
                smoothbalancepref.SaveData(SharedDataHandler.COMPANY_TYPE_POS_SOLE, strbusinesscategory);
                smoothbalancepref.SaveData(SharedDataHandler.COMPANY_NAME_SOLE, strcompanyname);
                smoothbalancepref.SaveData(SharedDataHandler.STREET_ONE_SOLE, strstreetone);
                smoothbalancepref.SaveData(SharedDataHandler.CITY_SOLE, strcity);
                smoothbalancepref.SaveData(SharedDataHandler.STREET_TWO_SOLE, strstreettwo);
                smoothbalancepref.SaveData(SharedDataHandler.STATE_SOLE, strstate);
                smoothbalancepref.SaveData(SharedDataHandler.ZIPCODE_SOLE, strzipcode);
                smoothbalancepref.SaveData(SharedDataHandler.MOBILE_NUMBER_SOLE, strmobilenumber);
                smoothbalancepref.SaveData(SharedDataHandler.BUSINESS_TEL_SOLE, strbusinessnumber);
                smoothbalancepref.SaveData(SharedDataHandler.WEBSITE_SOLE, strwebsite);

            }else{

                smoothbalancepref.SaveData(SharedDataHandler.LOGOIMAGE_COMPANY,result.getString("logourl").toString());

                smoothbalancepref.SaveData(SharedDataHandler.COMPANY_TYPE_POS_COMPANY, strbusinesscategory);
                smoothbalancepref.SaveData(SharedDataHandler.COMPANY_NAME_COMPANY, strcompanyname);
                smoothbalancepref.SaveData(SharedDataHandler.STREET_ONE_COMPANY, strstreetone);
                smoothbalancepref.SaveData(SharedDataHandler.CITY_COMPANY, strcity);
                smoothbalancepref.SaveData(SharedDataHandler.STREET_TWO_COMPANY, strstreettwo);
                smoothbalancepref.SaveData(SharedDataHandler.STATE_COMPANY, strstate);
                smoothbalancepref.SaveData(SharedDataHandler.ZIPCODE_COMPANY, strzipcode);
                smoothbalancepref.SaveData(SharedDataHandler.MOBILE_NUMBER_COMPANY, strmobilenumber);
                smoothbalancepref.SaveData(SharedDataHandler.BUSINESS_TEL_COMPANY, strbusinessnumber);
                smoothbalancepref.SaveData(SharedDataHandler.WEBSITE_COMPANY, strwebsite);

            }
            // Navigation happens only after every key has been saved.
            startActivity(new Intent(Activity_ProfileEdit.this,Activity_Setting.class));
            finish();
        } catch (JSONException e) {}
    }

    @OnClick(R.id.lnrimgarrowupdown)
    public void showhidebottomview() {

        if(hide){
            lnrtohideshow.setVisibility(View.VISIBLE);
            sqrimgtoggle.setImageResource(R.drawable.ic_arrowup);
            hide=false;
        }else{
            lnrtohideshow.setVisibility(View.GONE);
            sqrimgtoggle.setImageResource(R.drawable.ic_arrowdown);
            hide=true;
        }

    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(Activity_ProfileEdit.this,Activity_Setting.class));
        finish();
    }

    @OnClick(R.id.txtupload)
    public void choosefile() {

        AlertDialog.Builder builder=new AlertDialog.Builder(this,android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogsignup = inflater.inflate(R.layout.dialog_selectcameraorgallery, null);
        builder.setView(dialogsignup);

        // The dialog is shown before the option views are looked up, and each option dismisses it
        // before starting its intent.
        AlertDialog dialog = builder.create();
        dialog.show();

        LinearLayout lnrgallery=dialogsignup.findViewById(R.id.lnrselectgallery);
        LinearLayout lnrcamera=dialogsignup.findViewById(R.id.lnrselectcamera);

        lnrgallery.setOnClickListener(view -> {
            dialog.dismiss();
            Intent getpic = new Intent(Intent.ACTION_PICK);
            getpic.setType("image/*");
            startActivityForResult(getpic, FILE_CHOOSE);
        });

        lnrcamera.setOnClickListener(view -> {
            dialog.dismiss();
            Intent photointent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // resolveActivity returns null when no installed app handles image capture; the camera
            // option then does nothing.
            if (photointent.resolveActivity(getPackageManager()) != null) {

                // createImageFile also stores the file path in preferences, where onActivityResult
                // finds it.
                file = createImageFile();
                if (file != null) {
                    Uri photouri = null;
                    try {

                        // The authority must match the app's FileProvider declaration, which is
                        // the package name plus .provider. Otherwise getUriForFile throws, the
                        // exception is only logged, and no camera starts.
                        photouri = FileProvider.getUriForFile(Activity_ProfileEdit.this, getApplicationContext().getPackageName() + ".provider", file);

                        // EXTRA_OUTPUT makes the camera write the full image to this file instead
                        // of returning a thumbnail.
                        photointent.putExtra(MediaStore.EXTRA_OUTPUT, photouri);

                        photointent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                        startActivityForResult(photointent, FILE_CAMERA);
                    } catch (Exception e) {
                        Log.d(TAG, "choosefile: "+e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Creates an empty .jpg in the app's external Pictures directory and records its path under
     * the current profile type's logo key. The name is JPEG_ plus the time of day, and
     * createTempFile adds a unique part, so repeated taps still get distinct files. Returns null
     * if any step throws.
     */
    private File createImageFile() {
        File image = null;
        try {
            Calendar c = Calendar.getInstance();
            // This android.icu SimpleDateFormat requires API 24. The pattern holds only the time,
            // so it repeats daily; createTempFile's added part keeps names distinct.
            SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss.SSS");
            String formattedDate = df.format(c.getTime());
            String imageFileName = "JPEG_" + formattedDate + "_";
            image = File.createTempFile(imageFileName, ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));

            // Storing the path in preferences, not only in the file field, keeps it available to
            // onActivityResult even if the activity is recreated while the camera runs.
            if(smoothbalancepref.GetData(SharedDataHandler.SOLEORCOMPANY).equals("Sole Trader")){
                smoothbalancepref.SaveData(SharedDataHandler.LOGOIMAGE_SOLE,image.getPath());
            }else{
                smoothbalancepref.SaveData(SharedDataHandler.LOGOIMAGE_COMPANY,image.getPath());
            }

        } catch (Exception e) {
            Log.d(TAG, "createImageFile: "+e.getMessage());
        }
        return image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The gallery result needs RESULT_OK and a data URI. The camera result is not checked for
        // data, because the image is in the EXTRA_OUTPUT file.
        if (requestCode == FILE_CHOOSE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri resulturi = data.getData();
            try {
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resulturi);
                int width = 512;
                // Example: a 3000x4000 photo gives 4000*512/3000 = 682 after integer division, so
                // the result is 512x682.
                int height = bitmap.getHeight() * width / bitmap.getWidth();
                // Passing false scales without bilinear filtering, unlike the true used in
                // getByteData.
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
                // The picked URI is resolved to a file path before it is stored under
                // LOGOIMAGE_COMPANY.
                smoothbalancepref.SaveData(SharedDataHandler.LOGOIMAGE_COMPANY,getRealPathFromURI_API19(Activity_ProfileEdit.this,resulturi));
                sqrimguploadimage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                sqrimguploadimage.setImageBitmap(bitmap);
                sqrimguploadimage.setVisibility(View.VISIBLE);
                txtupload.setVisibility(View.GONE);

            } catch (IOException e) {
                Toast.makeText(this, "Image Issues"+e.getMessage(), Toast.LENGTH_SHORT).show();
            } catch (OutOfMemoryError e) {
                Log.d("Image Issues", "onActivityResult: "+e);
                Toast.makeText(this, "Image Issues"+e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == FILE_CAMERA && resultCode == RESULT_OK) {
            try {
                File imgFile=null;
                // the capture path was stored under the key matching the profile type
                if(smoothbalancepref.GetData(SharedDataHandler.SOLEORCOMPANY).equals("Sole Trader")) {
                    imgFile = new File(smoothbalancepref.GetData(SharedDataHandler.LOGOIMAGE_SOLE));
                }else{
                    imgFile = new File(smoothbalancepref.GetData(SharedDataHandler.LOGOIMAGE_COMPANY));
                }
                // The path is read back from preferences rather than from the file field.
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.fromFile(imgFile));
                int width = 512;
                int height = bitmap.getHeight() * width / bitmap.getWidth();
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
                sqrimguploadimage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                sqrimguploadimage.setImageBitmap(bitmap);
                txtupload.setVisibility(View.GONE);
            } catch (IOException e) {
                Toast.makeText(this, "Image Issues"+e.getMessage(), Toast.LENGTH_SHORT).show();
            } catch (OutOfMemoryError e) {
                Log.d("Image Issues", "onActivityResult: "+e);
                Toast.makeText(this, "Image Issues", Toast.LENGTH_SHORT).show();
            }catch (RuntimeException e) {
                Log.d("Image Issues", "onActivityResult: "+e);
                Toast.makeText(this, "Image Issues", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Requires a non-empty name and stores it with its first character upper-cased; for example,
     * "acme ltd" becomes "Acme ltd", and the rest is kept as typed. On failure it sets the error
     * and focuses the field.
     */
    public boolean validatecompanyname(){
        if( edtcompanyname.getText().toString().equals("") || edtcompanyname.getText().toString().equals(null)){
            edtcompanyname.setError("Cannot be empty!");
            edtcompanyname.requestFocus();
            return false;
        }else {
            // substring(0, 1) cannot fail here, because the empty case has already returned.
            strcompanyname=edtcompanyname.getText().toString()
                    .substring(0, 1).toUpperCase() + edtcompanyname.getText().toString().substring(1);
            edtcompanyname.setError(null);
            return true;
        }
    }

    /**
     * Passes once a spinner listener has set strbusinesscategory to a position. Otherwise it shows
     * a Snackbar anchored on the spinner and fails.
     */
    public boolean validatebusinesscategory(){
        if(strbusinesscategory==null || strbusinesscategory.equals("")){
            snackbarbusinesscategory = (Snackbar.make((spnrbusinesscategory), R.string.selectbusinesscategory, Snackbar.LENGTH_LONG))
                    .setAction(R.string.ok, view -> snackbarbusinesscategory.dismiss());
            snackbarbusinesscategory.show();
            return false;
        }else {
            return true;
        }

    }

    /**
     * The website is optional and always passes. It is stored lower-cased, so "Shop.Example"
     * becomes "shop.example".
     */
    public boolean validatewebsite(){
                strwebsite= edtwebsite.getText().toString()
                        .toLowerCase();
                edtwebsite.setError(null);
                return true;
    }

    public boolean validatestreetone(){
        // Street one is optional. When it is empty, strstreetone is sent as "".
        if( edtstreetone.getText().toString().equals("") || edtstreetone.getText().toString().equals(null)){
            strstreetone="";
            edtstreetone.setError(null);
            return true;
        }else {
            // A non-empty value gets its first character upper-cased, as the company name does.
            strstreetone=edtstreetone.getText().toString()
                    .substring(0, 1).toUpperCase() + edtstreetone.getText().toString().substring(1);
            edtstreetone.setError(null);
            return true;
        }
    }

    /**
     * Always passes. The text is lower-cased, so "Unit 4B" becomes "unit 4b", and an empty field
     * gives "".
     */
    public boolean validatestreettwo() {
            strstreettwo = edtstreettwo.getText().toString()
                    .toLowerCase();
            edtstreettwo.setError(null);
            return true;
    }

    /**
     * Required, and it must also match Patterns.PHONE; text such as plain letters fails with
     * "Invalid!".
     */
    public boolean validatemobilenumber(){
        if( edtusertelephone.getText().toString().equals("") || edtusertelephone.getText().toString().equals(null)){
            edtusertelephone.setError("Cannot be empty!");
            edtusertelephone.requestFocus();
            return false;
        }else if(!Patterns.PHONE.matcher(edtusertelephone.getText().toString()).matches()){
            edtusertelephone.setError("Invalid!");
            edtusertelephone.requestFocus();
            return false;
        }else {
            strmobilenumber=edtusertelephone.getText().toString();
            edtusertelephone.setError(null);
            return true;
        }
    }

    public boolean validatebusinesstelephone(){
        // The business number is optional. When it is empty, the check passes and
        // strbusinessnumber is sent as "".
        if( edtbusinesstel.getText().toString().equals("") || edtbusinesstel.getText().toString().equals(null)){
            strbusinessnumber="";
            edtbusinesstel.setError(null);
            edtbusinesstel.requestFocus();
            return true;
        }else if(!Patterns.PHONE.matcher(edtbusinesstel.getText().toString()).matches()){
            edtbusinesstel.setError("Invalid!");
            edtbusinesstel.requestFocus();
            return false;
        }else {
            strbusinessnumber=edtbusinesstel.getText().toString();
            edtbusinesstel.setError(null);
            return true;
        }
    }

    /**
     * The zip code is optional, taken as typed, and always passes.
     */
    private boolean validatezipcode() {
            strzipcode=edtzipcode.getText().toString();
            edtzipcode.setError(null);
            return true;
    }

    /**
     * The city is optional, taken as typed, and always passes.
     */
    private boolean validatecity() {
            strcity=edtcity.getText().toString();
            edtcity.setError(null);
            return true;
    }

    /**
     * Loads a local image file into the bitmap field, scaled to 512 px wide, and returns it. It
     * shows a message on out-of-memory or I/O failure, but a missing file fails silently. In every
     * failure case it returns the companylogobackground drawable and shows the upload prompt.
     */
    public Bitmap stringtoimage(String logo) {

        try {
            File imgFile = new  File(logo);
            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.fromFile(imgFile));
            int width = 512;
            int height = bitmap.getHeight() * width / bitmap.getWidth();
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);

            return bitmap;

        } catch (OutOfMemoryError e) {
            Toast.makeText(this, "Your device is out of memory. Free up some spaces!", Toast.LENGTH_LONG).show();
        } catch (FileNotFoundException e) {

        } catch (IOException e) {
            Toast.makeText(this, "Input Output Error!", Toast.LENGTH_LONG).show();
        }

        // This local variable shadows the field, so the fallback drawable is returned without
        // becoming the upload logo.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.companylogobackground);
        txtupload.setVisibility(View.VISIBLE);
        return bitmap;
    }

    /**
     * Turns a picked image URI into a file-system path. For a media-provider document URI, the
     * part of the document id after the colon is looked up as an _ID in the external images table,
     * and its DATA column is returned, or "" when no row matches. Any other URI goes to
     * getRealPathFromURI_BelowAPI11, which queries the URI directly.
     */
    public static String getRealPathFromURI_API19(Context context, Uri uri){

        if (uri.getHost().contains("com.android.providers.media")) {
            // A document id such as "image:42" yields "42" on the next line.
            String wholeID = DocumentsContract.getDocumentId(uri);
            // Split at colon, use second item in the array
            String id = wholeID.split(":")[1];
            String[] column = { MediaStore.Images.Media.DATA };
            // where id is equal to
            String sel = MediaStore.Images.Media._ID + "=?";
            Cursor cursor = context.getContentResolver().
                    query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            column, sel, new String[]{ id }, null);
            String filePath = "";
            int columnIndex = cursor.getColumnIndex(column[0]);
            if (cursor.moveToFirst()) {
                filePath = cursor.getString(columnIndex);
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
            return filePath;
        }else{

            return getRealPathFromURI_BelowAPI11(context, uri);
        }
    }

    /**
     * Queries the URI itself for the DATA column; try-with-resources closes the cursor on every
     * exit.
     */
    public static String getRealPathFromURI_BelowAPI11(Context context, Uri contentUri){
        String[] proj = { MediaStore.Images.Media.DATA };
        // "" when the provider has no DATA column or no row.
        try (Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null)) {
            int column_index = cursor
                    .getColumnIndex(MediaStore.Images.Media.DATA);
            return column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : "";
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

}
